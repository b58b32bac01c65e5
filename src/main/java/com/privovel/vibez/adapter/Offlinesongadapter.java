/*
 * Shows locally held songs (MediaMetaData) as rows with a title, an artist and cover art, each
 * with a toggle that marks the song as added. A toggle flips the song's added flag, switches the
 * row icon between the correct and add drawables, and adds the song to listAdded or removes it.
 * getdata returns listAdded to the caller. setdata replaces that selection list, not the displayed
 * one. The displayed list is held by reference, so flags changed here are seen by whoever passed
 * it in.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.privovel.vibez.R;
import com.privovel.vibez.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.List;

public class Offlinesongadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context activity;
    private List<MediaMetaData> arrayListViewPager;
    /**
     * Selected songs in the order they were toggled on; it starts empty.
     */
    private List<MediaMetaData> listAdded = new ArrayList<>();

    int screen = 0;
    public Offlinesongadapter(List<MediaMetaData> arrayListViewPager, final Context activity, int screen) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.rowfav_list, parent, false);
            return new Offlinesongadapter.UserViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new Offlinesongadapter.LoadingViewHolder(v);
        }
        // Any other view type gets no holder.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Offlinesongadapter.UserViewHolder) {
            Offlinesongadapter.UserViewHolder userHolder = (Offlinesongadapter.UserViewHolder) holder;
            userHolder.bindPlayList(userHolder, position);
        } else if (holder instanceof Offlinesongadapter.LoadingViewHolder) {
            Offlinesongadapter.LoadingViewHolder loadingViewHolder = (Offlinesongadapter.LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }
    /**
     * Replaces only the selection list and does not redraw; row icons keep following each song's
     * own added flag.
     */
    public void setdata(List<MediaMetaData> arrayListViewPager) {
        this.listAdded = arrayListViewPager;
    }

    public List<MediaMetaData> getdata(){
        return listAdded;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        private View frontLayout;
        private View deleteLayout;
        private TextView txtSubtitle;
        private TextView txtTitle;

        private ImageView reorderView;
        ImageView imguser;
        ProgressBar progress;

        public UserViewHolder(View view) {
            super(view);

            this.view = view;
            frontLayout = itemView.findViewById(R.id.front_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            reorderView = itemView.findViewById(R.id.reorderView);

            imguser = itemView.findViewById(R.id.imguser);
            progress = itemView.findViewById(R.id.progress);

        }


        /**
         * Fills the row from the song at position and wires its add toggle.
         */
        public void bindPlayList(final UserViewHolder holder, final int position) {

            txtTitle.setText(arrayListViewPager.get(position).getMediaTitle());
            txtTitle.setVisibility(View.VISIBLE);
            // When the artist is null, the subtitle text is left as it was.
            if (arrayListViewPager.get(position).getMediaArtist() != null) {
                txtSubtitle.setText(arrayListViewPager.get(position).getMediaArtist());
            }

            // Cover art is cached on disk behind a placeholder; both callbacks hide the progress
            // bar and return false so that Glide still sets the drawable.
            Glide.with(activity)
                    .load(arrayListViewPager.get(position).getMediaArt())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imguser);


            // The icon is set from the flag on each bind, so a recycled row shows the right state.
            if (arrayListViewPager.get(position).isadded()) {
                reorderView.setImageResource(R.drawable.correct);
            } else {
                reorderView.setImageResource(R.drawable.add);
            }
            reorderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at tap time, and because add only happens when it was
                    // false, a song enters listAdded once for each time it is turned on.
                    if (arrayListViewPager.get(position).isadded()) {
                        reorderView.setImageResource(R.drawable.add);
                        arrayListViewPager.get(position).setadded(false);
                        listAdded.remove(arrayListViewPager.get(position));
                    } else {
                        reorderView.setImageResource(R.drawable.correct);
                        arrayListViewPager.get(position).setadded(true);
                        listAdded.add(arrayListViewPager.get(position));
                    }
                }
            });

        }
    }

    /**
     * Holds the spinning progress bar used for loading rows.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        }
    }
}
