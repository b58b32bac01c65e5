/*
 * Shows related artists as rows with a name, an optional country flag and a thumbnail, and opens
 * an artist detail screen when a row is tapped. Both constructors store the given list in
 * arrayListObj and in arrayListViewPager, but binding, counting and navigation read only
 * arrayListViewPager, which setdata replaces. A tap must first pass a one-second debounce that
 * every row shares through mLastClickTime. It then dismisses the optional bottom sheet, stops the
 * video view held by the video details screen, and hands the list, the position and this adapter
 * to the artist details fragment. Images load through Glide with full disk caching and a
 * placeholder.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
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
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.RelatedArtistItem;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RelatedArtistsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds this same adapter, set in both constructors; it is the instance passed to the artist
     * details fragment and the one that setdata notifies.
     */
    RelatedArtistsadapter customPagerAdapter;
    List<RelatedArtistItem> arrayListViewPager ;
    private List<RelatedArtistItem> arrayListObj;
    private Context activity;
    /**
     * Stays null with the three-argument constructor, so row taps then skip the dismiss step.
     */
    private BottomSheetDialog dialog;
    RecyclerView recyclerView;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by every row: an accepted tap on one
     * row at 5000 ms blocks taps on any row until 6000 ms.
     */
    private long mLastClickTime = 0;

    public RelatedArtistsadapter(RecyclerView recyclerView, List<RelatedArtistItem> arrayListObj, Context activity) {
        customPagerAdapter = this;
        this.arrayListObj = arrayListObj;
        this.arrayListViewPager = arrayListObj;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * Same as the other constructor, but also keeps a bottom sheet that is closed before the
     * detail screen opens.
     */
    public RelatedArtistsadapter(RecyclerView recyclerView, List<RelatedArtistItem> arrayListObj, Context activity, BottomSheetDialog dialog) {
        customPagerAdapter = this;
        this.arrayListObj = arrayListObj;
        this.arrayListViewPager = arrayListObj;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // View type 0 inflates an artist row and view type 1 a loading row; any other type returns
        // a null holder.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_artistitem, parent, false);
            holder = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Safe to index because getItemCount sizes the row count from this same list.
            final RelatedArtistItem musicVO = arrayListViewPager.get(position);
            userViewHolder.txtSubcat.setText((musicVO.getName()));
            // Only the artist name is shown; the second text line is hidden on every bind.
            userViewHolder.txtCategory.setVisibility(View.GONE);
            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a tap that comes less than 1000 ms after the last accepted one; for
                    // example, taps at 10000 ms and 10800 ms open the screen only once.
                    // elapsedRealtime is not moved by wall-clock changes.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Closes the sheet before the fragment switch so it does not stay over the new
                    // screen.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Stops playback in the static video view of the video details screen; any
                    // exception is swallowed so navigation still happens.
                    try {
                        if (VideoDetailsFragment.videoView != null) {
                            VideoDetailsFragment.videoView.stopPlayback();
                        }
                    } catch (Exception e) { }
                    ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(4, position, arrayListViewPager, customPagerAdapter));
                }
            });
            // An empty flag URL hides the flag. The visible branch has to reset the visibility
            // because a recycled row may have been hidden earlier.
            if (musicVO.getCountry_flag().isEmpty()){
                userViewHolder.flag.setVisibility(View.GONE);
            }else {
                userViewHolder.flag.setVisibility(View.VISIBLE);
                // Both listener callbacks return false, so Glide still places the loaded image or
                // the placeholder into the flag view itself.
                Glide.with(activity).load(musicVO.getCountry_flag()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false; }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) { return false; }

                }).into(userViewHolder.flag);
            }
            // Uses the thumbnail when it is non-null, even if it is empty, and falls back to the
            // full image only when it is null.
            String thumb = null;
            if (musicVO.getThumb() != null) {
                thumb = musicVO.getThumb();
            } else {
                thumb = musicVO.getImage();
            }
            // The spinner is hidden on success and on failure alike. The null checks let layouts
            // without a progress view still bind.
            Glide.with(activity).load(thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener( new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row shows a spinner with no progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    private void checkedArtist(final UserViewHolder holder, final int position) {
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                arrayListViewPager.get(position).setSelected(true);
                notifyItemChanged(position);
                return false;
            }
        });
        if (arrayListViewPager.get(position).isSelected()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the view tree
     * again. An id missing from the layout leaves its field null.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ProgressBar progress;
        private View deleteLayout;
        private ImageView reorderView;
        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private TextView txtTitle, txtSubtitle;
        ImageView imguser,tick,flag;
        ImageView imgMore, imgDownload;
        TextView txtcomment;
        GifImageView playState;
        ImageView imgcategory, imgLike;
        TextView txtSubcat,txtCategory;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            tick = (ImageView) itemView.findViewById(R.id.tick);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress=(ProgressBar) itemView.findViewById(R.id.progress);
            playState=(GifImageView) itemView.findViewById(R.id.playState);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Replaces only the list used for rows, count and navigation; arrayListObj keeps the list
     * given at construction. All rows are then rebound.
     */
    public void setdata(List<RelatedArtistItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        customPagerAdapter.notifyDataSetChanged();
    }
}
