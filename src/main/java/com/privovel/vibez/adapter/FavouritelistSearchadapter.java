/*
 * Shows search results of type MusicsItem as rows with a title, the first artist, a cover image
 * and an add toggle, over a list that the caller supplies and keeps sharing. onCreateViewHolder
 * builds the row holders, and onBindViewHolder passes each position to
 * UserViewHolder.bindPlayList, which fills the row and attaches the click handlers. The delete
 * handler removes entries from the shared list in place. The toggle handler flips an entry's added
 * flag and mirrors it into listAdded, which callers read through getdata.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.privovel.vibez.R;
import com.privovel.vibez.allsearch.MusicsItem;

import java.util.ArrayList;
import java.util.List;

public class FavouritelistSearchadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes checked in onCreateViewHolder; with no getItemViewType override RecyclerView reports 0
     * for each position, which equals VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Entries switched on by the toggle. It starts empty and is changed in place, so whatever list
     * setdata installs receives the additions and removals.
     */
    private List<MusicsItem> listAdded = new ArrayList<>();

    /**
     * Rows come straight from this caller-owned list; deletions change it directly, and
     * getItemCount reads its live size.
     */
    private List<MusicsItem> arrayListViewPager;
    private Context activity;
    /**
     * Only the value 9 produces holders; any other value makes onCreateViewHolder return null and
     * skips binding.
     */
    int screen = 0;


    public FavouritelistSearchadapter(List<MusicsItem> arrayListViewPager,
                                      Context activity, int screen) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (screen == 9) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.rowfav_list, parent, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
        }
        return viewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Picks the binding by holder class, because both holder kinds are passed in through the
        // common base type.
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;


            if (screen == 9) {

                userViewHolder.bindPlayList(userViewHolder, position);
            }
        } else if (holder instanceof LoadingViewHolder) {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            // The load-more spinner has no known progress, so it is set to indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }


    /**
     * Stores the given list itself rather than a copy, so the caller's list is the one the toggle
     * edits.
     */
    public void setdata(List<MusicsItem> listAdded) {
        this.listAdded = listAdded;
    }

    public List<MusicsItem> getdata() {
        return listAdded;
    }

    /**
     * Row holder whose child views are found once and reused, so every bind has to reset the
     * subtitle and icon to avoid showing data from a recycled row.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView imguser;
        View view;


        private TextView txtTitle;
        private TextView txtSubtitle;
        private View deleteLayout;
        private View frontLayout;
        private ImageView reorderView;
        ProgressBar progress;


        public UserViewHolder(View view) {
            super(view);

            this.view = view;
            frontLayout = itemView.findViewById(R.id.front_layout);
            this.deleteLayout = itemView.findViewById(R.id.delete_layout);
            this.txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            this.reorderView = (ImageView) itemView.findViewById(R.id.reorderView);
            imguser = (ImageView) itemView.findViewById(R.id.imguser);

            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        /**
         * Populates the row from the entry at the bound position and installs new listeners each
         * time, replacing those from an earlier bind. The click handlers look up
         * getAdapterPosition at click time, because the bound position can be out of date.
         */
        public void bindPlayList(final UserViewHolder myViewHolder, final int position) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read before logging so that the logged value and the checked value are the
                    // same one; NO_POSITION appears while the row is being removed or laid out.
                    int current = getAdapterPosition();
                    Log.e("adapterpos", current + "");
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The list shrinks before the notify so that getItemCount already agrees; for
                    // a removal at 1 in a list of 4, the rows at 2 and 3 become 1 and 2.
                    arrayListViewPager.remove(current);
                    notifyItemRemoved(current);
                }
            });
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            txtTitle.setText(arrayListViewPager.get(position).getTitle());

            txtTitle.setVisibility(View.VISIBLE);

            // The subtitle uses only the first artist. With a null or empty artist list the text
            // stays empty.
            txtSubtitle.setText("");
            if (arrayListViewPager.get(position).getArtists() != null) {
                if (arrayListViewPager.get(position).getArtists().size() > 0) {
                    txtSubtitle.setText(arrayListViewPager.get(position).getArtists().get(0).getName());

                }
            }
            //############ Picture Loding  ##### //
            String image = arrayListViewPager.get(position).getThumb() != null ? arrayListViewPager.get(position).getThumb() : arrayListViewPager.get(position).getImage();
            // The placeholder is shown while loading, and both the original and the transformed
            // image are kept in Glide's disk cache.
            Glide.with(activity).load(image)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The progress view may be absent from the layout, hence the guard.
                            if (progress != null) {

                                progress.setVisibility(View.GONE);
                            }
                            // Returning false leaves the failure to Glide's default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (progress != null) {

                                progress.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide deliver the drawable to imguser as usual.
                            return false;
                        }
                    }).into(imguser)


            ;

            // The icon is reapplied from the entry's flag on each bind, so a recycled row shows
            // the state of its current entry.
            if (arrayListViewPager.get(position).isadded()) {

                reorderView.setImageResource(R.drawable.correct);
            } else {

                reorderView.setImageResource(R.drawable.add);
            }
            reorderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound position goes stale once a row above is deleted
                    int current = getAdapterPosition();
                    // A click during a removal animation can report NO_POSITION, and get(-1) would
                    // throw, so the click is ignored.
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The icon, the entry's added flag and listAdded change together; remove
                    // deletes the first element equal to the entry.
                    if (arrayListViewPager.get(current).isadded()) {
                        reorderView.setImageResource(R.drawable.add);
                        (arrayListViewPager.get(current)).setadded(false);
                        listAdded.remove(arrayListViewPager.get(current));
                    } else {
                        reorderView.setImageResource(R.drawable.correct);
                        (arrayListViewPager.get(current)).setadded(true);
                        listAdded.add(arrayListViewPager.get(current));
                    }
                }
            });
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
