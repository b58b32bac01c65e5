/*
 * Lists albums from a list of DataItem entries, each row showing the title and a Glide-loaded
 * thumbnail with a progress indicator that hides once loading ends. Only screen value 0 produces
 * rows; tapping one asks the hosting VibezActivity to open a SingleAlbumsFragment for that album's
 * id. Taps less than a second apart are ignored. The list can be swapped with refreshData, after
 * which the caller must notify the adapter itself.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RecyclerViewartisalbumList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int newsposition;
    RecyclerViewartisalbumList customPagerAdapter;
    int screen;
    RecyclerView recyclerView;
    String more = "";
    private List<DataItem> arrayListViewPager;
    private Context activity;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private ItemTouchHelper touchHelper;

    /**
     * The Context must be a VibezActivity for row clicks to work, and screen selects the branch
     * used when creating and binding rows.
     */
    public RecyclerViewartisalbumList(List<DataItem> arrayListViewPager, Context activity, int screen) {
        this.customPagerAdapter = this;
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;

    }

    /**
     * Replaces the backing list without any notify call, so the caller has to trigger a refresh
     * for the change to show.
     */
    public void refreshData(List<DataItem> data) {
        this.arrayListViewPager = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // For any screen other than 0 no holder is built and null is returned.
        if (screen == 0) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        }
        return null;

    }

    /**
     * Elapsed-realtime of the last accepted row click, shared by all rows so the debounce applies
     * across the whole list.
     */
    long mLastClickTime;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            if (screen == 0) {
                // The title goes into both text views, but only txtCategory is shown.
                userViewHolder.txtSubcat.setText(arrayListViewPager.get(position).getTitle());
                userViewHolder.txtSubcat.setVisibility(View.GONE);
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                userViewHolder.txtCategory.setText(arrayListViewPager.get(position).getTitle());
                // Theme preference "1" gives white title text, any other value black.
                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1"))
                    userViewHolder.txtCategory.setTextColor(Color.WHITE);
                else userViewHolder.txtCategory.setTextColor(Color.BLACK);
                String Thumb = null;
                // Falls back to the full image URL when no thumbnail is set.
                if (arrayListViewPager.get(position).getThumb() != null) {
                    Thumb = arrayListViewPager.get(position).getThumb();
                } else {
                    Thumb = arrayListViewPager.get(position).getImage();
                }
                // Caches both source and transformed images on disk, center-crops into the row's
                // image and shows the placeholder while loading. Both listener callbacks return
                // false, so Glide still delivers the image or the failure to the target after the
                // progress view is hidden.
                Glide.with(activity).load(Thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Checked for null since findViewById returns null when the
                                // inflated layout has no view with that id.
                                if (userViewHolder.progress != null) {
                                    userViewHolder.progress.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (userViewHolder.progress != null) {
                                    userViewHolder.progress.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        }).into(userViewHolder.imgcategory);
                // The position is captured at bind time, so the id opened is the one for the item
                // bound here.
                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: an accepted tap at 5000 ms blocks taps until 6000 ms; one at
                        // 5600 ms is dropped, one at 6100 ms opens the album.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ((VibezActivity) activity).setFragment(SingleAlbumsFragment.newInstance(1, arrayListViewPager.get(position).getId()));

                    }
                });
            }


        } else if (holder instanceof LoadingViewHolder) {
            // The loading row only shows an indeterminate spinner.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Views are looked up by id in whatever layout was inflated; ids that layout lacks leave their
     * field null.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgDownload, imgLike, imgMore;
        ImageView imguser;
        GifImageView playState;
        ProgressBar progress;
        ImageView imgcategory;
        TextView txtSubcat, txtCategory, txtcomment;
        private View deleteLayout;
        private View frontLayout;
        private SwipeRevealLayout swipeLayout;
        private ImageView reorderView;
        private TextView txtTitle;
        private TextView txtSubtitle;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgLike = itemView.findViewById(R.id.imgLike);
            imgMore = itemView.findViewById(R.id.imgMore);
            progress = itemView.findViewById(R.id.progress);
            playState = itemView.findViewById(R.id.playState);
            imgcategory = itemView.findViewById(R.id.imgcategory);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtcomment = itemView.findViewById(R.id.txtcomment);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
