/*
 * Shows a list of followed playlists as rows with a title and cover image, and opens a playlist's
 * detail screen when a row is tapped. RecyclerView asks onCreateViewHolder for a row layout, then
 * onBindViewHolder fills it from the list entry at that position, picks text colours from the
 * stored "theme" preference and starts an asynchronous image load. The list is held by reference
 * and is replaced wholesale through setdata, which makes every row rebind. The context must be a
 * VibezActivity for taps to work, and the PlaylistFragment passed in is dismissed before the new
 * screen is shown.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.model.FollowedPlaylistsItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UpdatedPlaylist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes compared in onCreateViewHolder: 0 inflates a playlist row and 1 inflates a
     * loading row with a spinner.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private LoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Reference to this same adapter object, used by setdata to send the change notice.
     */
    UpdatedPlaylist customPagerAdapter = this;
    /**
     * Rows to show, held by reference rather than copied; it may be null, in which case
     * getItemCount reports zero.
     */
    private List<FollowedPlaylistsItem> arrayListViewPager;
    private Context activity;
    PlaylistFragment playlistFragment;

    /**
     * The context is used for inflating, resources, Glide and the tap handler's cast to
     * VibezActivity, so it must be an activity of that type for taps to work.
     */
    public UpdatedPlaylist(List<FollowedPlaylistsItem> arrayListViewPager, Context activity, PlaylistFragment playlistFragment) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.playlistFragment = playlistFragment;
    }

    // This method creates different RecyclerView.ViewHolder objects based on the item view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, viewGroup, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }

        // Any view type other than 0 or 1 yields no holder.
        return null;
    }

    // This method passes the data from our itemList to our viewHolder object. The viewHolder object is then used to display the data to our RecyclerView.
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof UserViewHolder) {

                final UserViewHolder userViewHolder = (UserViewHolder) holder;
                // The position indexes straight into the list, so the list must not change size
                // between getItemCount and binding unless RecyclerView is told.
                FollowedPlaylistsItem musicVO = arrayListViewPager.get(position);


                userViewHolder.txtCategory.setText(musicVO.getTitle());
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                userViewHolder.txtCategory.setText(musicVO.getTitle());

                // A stored value of "1", compared ignoring case, gives white title and subtitle
                // text; any other value, including the default when the key is absent, gives a
                // black title and a colorPrimary subtitle. In both branches the subtitle is filled
                // with the user name but kept hidden.
                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                    userViewHolder.txtCategory.setTextColor(Color.WHITE);
                    userViewHolder.txtSubcat.setText(musicVO.getUserName());
                    userViewHolder.txtSubcat.setVisibility(View.GONE);
                    userViewHolder.txtSubcat.setTextColor(Color.WHITE);
                } else {
                    userViewHolder.txtCategory.setTextColor(Color.BLACK);
                    userViewHolder.txtSubcat.setText(musicVO.getUserName());
                    userViewHolder.txtSubcat.setVisibility(View.GONE);

                    userViewHolder.txtSubcat.setTextColor(activity.getResources().getColor(R.color.colorPrimary));


                }

                // The thumbnail URL is preferred, and the full image URL is used only when the
                // thumbnail is null.
                String imageUrl = null;

                if (musicVO.getThumb() != null)
                    imageUrl = musicVO.getThumb();
                else
                    imageUrl = musicVO.getImage();


                // Glide loads asynchronously into the row's image, caches both source and
                // transformed data on disk and shows the placeholder until done. Both callbacks
                // only hide the row's spinner, null-checked because the layout may lack it, and
                // return false so Glide still puts the result or error drawable into the view.
                Glide.with(activity)
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn)
                              )
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (userViewHolder.progress != null)
                                    userViewHolder.progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                if (userViewHolder.progress != null)
                                    userViewHolder.progress.setVisibility(View.GONE);

                                return false;
                            }
                        })
                        .into(userViewHolder.imgcategory);


                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker fragment is dismissed first, then the activity swaps in the
                        // curated-playlist screen built from the tapped item's fields. The
                        // position is the one captured at bind time, read from whatever list the
                        // adapter holds when the tap happens.
                        playlistFragment.dismiss();

                        ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(2, arrayListViewPager.get(position).getId(), playlistFragment,
                                arrayListViewPager.get(position).getUserName(),arrayListViewPager.get(position).getTitle(),
                                arrayListViewPager.get(position).getImage(),arrayListViewPager.get(position).getUpdatedAgo(),
                                arrayListViewPager.get(position).getDescription(),arrayListViewPager.get(position).getMusicCount()));

                    }
                });


            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Loading rows carry no data and only show an indeterminate spinner.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

    }


    /**
     * Looks up every row view once per holder so later binds skip the hierarchy search; an id
     * missing from the inflated layout leaves the matching field null.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView txtSubcat, txtCategory;
        public ImageView imgDownload, imgLike, imgMore, imgcategory;
        ProgressBar progress;
        GifImageView playState;
        TextView txtcomment;
        View view;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            playState = (GifImageView) itemView.findViewById(R.id.playState);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);

        }
    }

    /**
     * Holder for the loading row, keeping only its spinner.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }



    /**
     * Swaps in the given list by reference and rebinds every row; since the whole set is reported
     * changed, no per-item animations run.
     */
    public void setdata(List<FollowedPlaylistsItem> tracks) {
        this.arrayListViewPager = tracks;
        customPagerAdapter.notifyDataSetChanged();
    }

}
