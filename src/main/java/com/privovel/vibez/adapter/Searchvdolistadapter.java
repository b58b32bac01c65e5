/*
 * Shows a paged list of video search results in a RecyclerView, using one of two row layouts
 * chosen by the screen flag. The scroll listener added in the constructor calls the registered
 * LoadMoreListener once the user nears the end and then sets isLoading. refreshData swaps in the
 * longer list, resets count and clears isLoading so the next page can be requested. On screen 0
 * each row has a like toggle that flips the item at once, posts a like or unlike request through
 * APIController, and settles the item in completionHandler using the index saved in arrPositon.
 * Tapping a row opens the video detail fragment, or the subscription screen when
 * Utils.checkForSubscription returns false.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Searchvdolistadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements APIResponse {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Chooses the row layout: 0 uses recyclervdo_item, with title, artist and like button; any
     * other value uses newmysong_list, with title and artist only.
     */
    int screen;
    private List<VideosItem> arrayListViewPager;
    private Context activity;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;
    private int lastVisibleItem;
    /**
     * Index of the item most recently liked or unliked. completionHandler applies the server
     * result to whatever index is stored here when the response arrives.
     */
    int arrPositon;
    private int totalItemCount;
    /**
     * The value getItemCount reports. It is only tied to the list size once refreshData runs, so a
     * constructor caller must pass a count no larger than the list it hands in.
     */
    int count = 0;
    /**
     * Rows of slack before load more fires. With 20 items the check 20 <= last + 5 first passes
     * when position 15 becomes visible.
     */
    private int visibleThreshold = 5;

    public Searchvdolistadapter(int screen, RecyclerView recyclerView, List<VideosItem> homePodcasts, Context activity, int count) {
        this.arrayListViewPager = homePodcasts;
        this.activity = activity;
        this.screen = screen;
        this.count = count;
        // The RecyclerView must already have a LinearLayoutManager set, because this cast and the
        // scroll callback below depend on it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The flag is set even when no listener is registered yet. A listener added later
                // therefore gets no call until refreshData clears the flag.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set here and cleared in refreshData, so load more fires once
                    // per page of results.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Register this before the list can be scrolled to its end, or that first trigger is lost.
     */
    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both screen values use view_load_more for the loading type. Any viewType other than 0 or
        // 1 makes this method return null.
        if (screen == 0) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.recyclervdo_item, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        } else {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final VideosItem musicVO = arrayListViewPager.get(position);
            if (screen == 0) {
                userViewHolder.txtSubcat.setText(musicVO.getTitle());

                if (musicVO.isIsLiked()) {
                    userViewHolder.imGlike.setImageResource(R.mipmap.heartpink);
                } else {
                    userViewHolder.imGlike.setImageResource(R.mipmap.heartpinkfill);
                }

                // Only the first artist's name is shown. With no artists, the artist text is left
                // as the recycled view had it.
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0) {
                    userViewHolder.txtarts.setText(musicVO.getArtists().get(0).getName());
                }


                // Like toggle, on screen 0 only. The item's flag is flipped and the list redrawn
                // before the request is sent, so the heart changes at once. completionHandler then
                // sets the flag again from the server's answer.
                userViewHolder.imGlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();



                        // A user without a subscription is sent to SubscriptionFragments, and no
                        // like request is made.
                        if (Utils.checkForSubscription(activity)) {

                            if (musicVO.isIsLiked()) {
                                arrPositon = position;
                                userViewHolder.imGlike.setImageResource(R.mipmap.heartpinkfill);
                                arrayListViewPager.get(arrPositon).setIsLiked(false);
                                notifyDataSetChanged();
                                videoRequest("unlike", arrayListViewPager.get(position).getId());
                            } else {
                                arrPositon = position;
                                userViewHolder.imGlike.setImageResource(R.mipmap.heartpink);
                                arrayListViewPager.get(arrPositon).setIsLiked(true);
                                notifyDataSetChanged();
                                videoRequest("like", arrayListViewPager.get(position).getId());
                            }
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }


                    }
                });
            } else {
                userViewHolder.txtCategory.setText(musicVO.getTitle());
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0) {
                    userViewHolder.txtSubcat.setText(musicVO.getArtists().get(0).getName());
                }
            }

            // One holder class serves both layouts, so these views may be absent and come back
            // null from findViewById.
            if (userViewHolder.imgMore != null) {
                userViewHolder.imgMore.setVisibility(View.GONE);
            }

            if (userViewHolder.imgDownload != null) {
                userViewHolder.imgDownload.setVisibility(View.GONE);
            }


            // The thumbnail is preferred, and the full image is used only when the thumbnail is
            // null.
            String imageUrl;
            if (musicVO.getThumb() != null) {
                imageUrl = musicVO.getThumb();
            } else {
                imageUrl = musicVO.getImage();
            }
            // Both listener methods return false, so Glide still sets the loaded image, or its
            // failure state, on the view itself.
            Glide.with(activity).load(imageUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(userViewHolder.imgcategory);


            // A tap passes the whole list, the row position and this adapter to
            // VideoDetailsFragment with mode 4. The context must be a VibezActivity for the cast
            // to hold.
            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.checkForSubscription(activity)) {
                        ((VibezActivity) activity).setFragment(VideoDetailsFragment.newInstance(4, arrayListViewPager, position, Searchvdolistadapter.this));

                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }


                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds the endpoint from the verb, giving "video/like" or "video/unlike", and posts the id
     * as video_id. Passing this as the APIResponse routes the reply to completionHandler.
     */
    public void videoRequest(String url, int id) {
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("video_id", "" + id);
        apiController.postRequest("video/" + url, hashMap, true, 0, activity, this);
    }

    @Override
    public int getItemCount() {

        // This is the count from the constructor, or the list size after refreshData.
        return count;
    }

    /**
     * The list is replaced and count follows its size, so rows of later pages show.
     */
    public void refreshData(List<VideosItem> homePodcasts) {
        this.arrayListViewPager = homePodcasts;
        this.count = homePodcasts.size();
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Acts only when code is "200". A message equal to the like confirmation marks the stored item
     * as liked, and any other 200 message marks it as not liked. A missing code or a JSON error is
     * caught and ignored, which leaves the optimistic state from the tap in place.
     */
    @Override
    public void completionHandler(JSONObject json) {
        try {
            if (json.getString("code").equalsIgnoreCase("200")) {

                if (json.optString("message").equalsIgnoreCase("You liked Video successfully.")) {
                    arrayListViewPager.get(arrPositon).setIsLiked(true);
                    notifyDataSetChanged();
                } else {
                    arrayListViewPager.get(arrPositon).setIsLiked(false);
                    notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Holds views for both row layouts. Views a layout lacks are null, and the bind code reads
     * only those that belong to the current screen, apart from the null-checked imgMore and
     * imgDownload.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDownload, imgMore, imgcategory, imGlike;
        TextView txtCategory, txtarts, txtSubcat;
        View view;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;

            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgMore = itemView.findViewById(R.id.imgMore);
            imgcategory = itemView.findViewById(R.id.imgcategory);
            imGlike = itemView.findViewById(R.id.imGlike);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtarts = itemView.findViewById(R.id.txtarts);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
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
     * One timestamp is shared by every row's like button, so the one-second guard also blocks a
     * quick tap on a different row.
     */
    private long mLastClickTime = 0;
}
