/*
 * Adapter that shows a list of DataItem rows whose layout, subtitle and tap target depend on the
 * integer screen mode passed at construction. onCreateViewHolder picks a row layout from screen
 * and the view type. onBindViewHolder fills the texts, loads the image with Glide and attaches a
 * tap handler that opens a fragment in the hosting VibezActivity. refreshData swaps in a new list.
 * A single click timestamp is shared by every row.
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
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

/**
 * The list reference held here is what getItemCount, onBindViewHolder and the click handlers read.
 * refreshData replaces it, so those calls see the new list.
 */
public class CuratedMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     Context context;
    private List<DataItem> arrayListViewPager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Screen mode: 0, 7 and any other value get different layouts. The click handler also treats 1
     * and 7 apart from the rest.
     */
    int screen;
    RecyclerView recyclerView;
    /**
     * One timestamp for the whole adapter, so a tap on any row is measured against the last
     * accepted tap on any other row.
     */
    private long mLastClickTime = 0;
    /**
     * Leaves recyclerView null.
     */
    public CuratedMoreAdapter(int screen, Context context, List<DataItem> arrayListViewPager) {


        this.arrayListViewPager = arrayListViewPager;
        this.screen = screen;
        this.context = context;

    }


    /**
     * Keeps recyclerView only as a flag; onBindViewHolder issues the same Glide request whether or
     * not it is set.
     */
    public CuratedMoreAdapter(RecyclerView recyclerView, int screen, Context context, List<DataItem> arrayListViewPager) {


        this.arrayListViewPager = arrayListViewPager;
        this.screen = screen;
        this.recyclerView = recyclerView;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a view type other than the two constants, no branch returns and the method falls
        // through to null.
        View view = null;
        if (screen == 0) {


            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(context).inflate(R.layout.recyclerlist_item1, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        } else if (screen == 7) {
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(context).inflate(R.layout.item_channel_videos, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        } else{
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(context).inflate(R.layout.recyclerlist_artisvdoitem, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderMain, final int position) {
        if (holderMain instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holderMain;

            // Values are read from the list at bind time, so the list must hold at least position
            // + 1 items.
            DataItem response = arrayListViewPager.get(position);
            // In mode 0 the subtitle is filled but hidden with INVISIBLE, which keeps its layout
            // space. Every other mode shows the first artist's name, so each item must have a
            // non-empty artist list there.
            if(screen == 0){
                userViewHolder.txtSubcat.setVisibility(View.INVISIBLE);
                userViewHolder.txtSubcat.setText(response.getUserName());
            }else{
                userViewHolder.txtSubcat.setVisibility(View.VISIBLE);
                userViewHolder.txtSubcat.setText(response.getArtists().get(0).getName());
                // The single-argument setTextSize takes scaled pixels, so this is 10sp.
                userViewHolder.txtSubcat.setTextSize(10);
            }
            userViewHolder.txtCategory.setText(response.getTitle());

            // An empty default means a missing "theme" preference falls to the black branch; only
            // a stored "1" (any case) gives white titles.
            if(SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1")){
                userViewHolder.txtCategory.setTextColor(Color.WHITE);
            }else{
                userViewHolder.txtCategory.setTextColor(Color.BLACK);
            }

            if(recyclerView !=null){

                // Caches both source and transformed images on disk and shows the placeholder
                // while loading. The listener only hides the row's spinner, whatever the outcome.
                // Returning false from both callbacks lets Glide still place the image or error
                // state into the target itself.
                Glide.with(context).load(response.getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The null check covers row layouts that have no view with the
                                // progress id, where findViewById gave null.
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
            }else{
                Glide.with(context).load(response.getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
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
            }


            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    // Example: a tap accepted at 5000 ms makes one at 5600 ms be dropped (600 <
                    // 1000), while one at 6100 ms is accepted. Because the field starts at 0, the
                    // first tap passes unless it comes within a second of boot.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Taps read the current list at the bound position. Every mode except 1 and 7
                    // opens a playlist screen built from the item's fields. Modes 1 and 7 open
                    // video details for the whole list or, without a subscription, the
                    // subscription screen. The casts require that context is a VibezActivity.
                    if(screen != 1 && screen != 7){
                        ((VibezActivity)context).setFragment(CuratedPlaylistfragment.newInstance(1,arrayListViewPager.get(position).getId(),
                                arrayListViewPager.get(position).getUserName(),arrayListViewPager.get(position).getTitle(),arrayListViewPager.get(position).getImage(),
                                arrayListViewPager.get(position).getUpdatedAgo(),arrayListViewPager.get(position).getDescription(),
                                arrayListViewPager.get(position).getMusicCount()));
                    }else {
                        if(Utils.checkForSubscription(context)){
                            ((VibezActivity)context).setFragment(VideoDetailsFragment.newInstance(5, arrayListViewPager, position));
                        }else{
                            ((VibezActivity)context).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                }
            });
        } else if (holderMain instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holderMain).progressBar.setIndeterminate(true);
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so stale positions and click handlers are
     * replaced.
     */
    public void refreshData(List<DataItem> filteredModelList) {
        this.arrayListViewPager = filteredModelList;
        notifyDataSetChanged();
    }

    /**
     * Holds the lookups for one row. Any id missing from the inflated layout leaves its field
     * null.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView imgDownload,imgMore;

        ProgressBar progress;

        ImageView imgcategory;

        TextView txtSubcat, txtCategory;


        public UserViewHolder(View view) {
            super(view);
            // Kept so the click handler can be set on the whole row.
            this.view = view;

            imgDownload = (ImageView)itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView)itemView.findViewById(R.id.imgMore);

            progress = (ProgressBar)itemView.findViewById(R.id.progress);

            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);


            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);


        }
    }

    /**
     * Row with an indeterminate spinner. onBindViewHolder only switches it to indeterminate mode.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
