/*
 * Shows users found by search in a RecyclerView, binding a name, follower count, picture and
 * follow toggle for each row, and asks for the next page as scrolling nears the end. The
 * constructor attaches a scroll listener that calls the registered LoadMoreListener and then holds
 * off through isLoading until refreshData installs a new list. Tapping the follow button relabels
 * it at once. followUser then sends the follow or unfollow request and, when a reply arrives,
 * writes the item's flag and follower count back into the shared list and rebinds all rows.
 * Tapping a row opens ProfileFragment through the Context, which is cast to VibezActivity for
 * navigation and logout.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.allsearch.UsersItem;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adapter for a paged list of users found by search. Row count comes from the total passed in,
 * capped at the list size, until refreshData hands over a longer list.
 */
public class SearchPeopleadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes passed between getItemViewType and onCreateViewHolder; 0 is a user row and 1
     * is a spinner row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Upper bound on the rows shown. It starts as the constructor's total and becomes the list
     * size in refreshData.
     */
    int count = 0;
    private Context activity;
    private List<UsersItem> arrayListViewPager;
    /**
     * Refreshed from the layout manager on every scroll event and read only by the threshold check
     * that follows.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * How close to the end a load starts. With 20 rows, position 15 as the last visible row gives
     * 20 <= 15 + 5, so a load fires. Position 14 gives 20 <= 19, so it does not.
     */
    private int visibleThreshold = 5;
    private LoadMoreListener onLoadMoreListener;

    /**
     * The RecyclerView's layout manager is read and cast to LinearLayoutManager here, once, so it
     * has to be set before the adapter is built. The scroll listener keeps using that same manager
     * object.
     */
    public SearchPeopleadapter(RecyclerView recyclerView, List<UsersItem> arrayList, Context context, int total) {
        this.arrayListViewPager = arrayList;
        this.activity = context;
        this.count = total;


        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered. Only refreshData
                    // clears it, so no more loads fire from scrolling until new data arrives.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by view type. Any other type falls through to the null return.
        if (viewType == VIEW_TYPE_ITEM) {
            View layoutView = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
            return new UserViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // position indexes the list directly. getItemCount's cap at the list size keeps it in
            // range.
            final UsersItem musicVO = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(musicVO.getName());
            userViewHolder.txtSubcat.setText(musicVO.getFollowers() + " Followers");

            // The thumbnail is preferred, and the full image is used only when the thumbnail is
            // null.
            String url = musicVO.getThumb() != null ?
                    musicVO.getThumb() :
                    musicVO.getImage();

            // Images are cached on disk in every form Glide keeps, and the placeholder shows while
            // the load runs.
            Glide.with(activity).load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false in both callbacks leaves the load unhandled here, so
                            // Glide itself puts the result or failure state into the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);

            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's id is compared with the number stored under the key "id". A match
                    // opens the profile with 3 and the stored id. Any other user opens it with 2
                    // and that user's id as a string.
                    if (musicVO.getId() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(3, SharedPreferenceUtil.getString("id", "")));
                    } else {
                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(2, musicVO.getId() + ""));
                    }
                }
            });

            // The label, background, colour and listener are all rebuilt from isFollowed on every
            // bind, so a recycled view never keeps the previous row's button state.
            if (musicVO.isIsFollowed()) {
                userViewHolder.btnfollow.setText("UnFollow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                userViewHolder.btnfollow.setTextColor(Color.GRAY);
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button flips before the request is sent. The reply later sets the
                        // item's flag and count, and the rebind then redraws the button from that
                        // data.
                        userViewHolder.btnfollow.setText("Follow");
                        userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                        userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        // The current state's label is passed on: "UnFollow" fails the
                        // case-insensitive "follow" test in followUser, so the unfollow request
                        // goes out.
                        followUser("UnFollow", position, musicVO);
                    }
                });

            } else {
                userViewHolder.btnfollow.setText("Follow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userViewHolder.btnfollow.setText("UnFollow");
                        userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                        userViewHolder.btnfollow.setTextColor(Color.GRAY);
                        followUser("Follow", position, musicVO);
                    }
                });


            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Picks the request by a case-insensitive match on "follow" and sends it with the value stored
     * under "token" and the user's id as a string. pos is the bind-time position, which the reply
     * handler uses to find the item to update.
     */
    public void followUser(final String follow, final int pos, UsersItem usersItem) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (follow.equalsIgnoreCase("follow")) {
            call = apii.followuser(SharedPreferenceUtil.getString("token", ""), usersItem.getId() + "");
        } else {
            call = apii.unfollowuser(SharedPreferenceUtil.getString("token", ""), usersItem.getId() + "");
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A null body, which Retrofit gives for non-2xx replies, is ignored.
                // Code 401 shows the server message and 403 logs the user out.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity,
                            response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("follow response", response.body().getMessage() + "");
                    // Only this exact message, ignoring case, counts as a follow: the item is
                    // marked followed and its count rises, for example from 12 to 13. Any other
                    // message on this path marks it unfollowed and lowers the count, for example
                    // from 12 to 11.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this User successfully.")) {
                        arrayListViewPager.get(pos).setIsFollowed(true);
                        // The count is read from usersItem, the object bound when the button was
                        // tapped, and written to the item at pos in the current list.
                        int follower = usersItem.getFollowers();
                        follower++;
                        arrayListViewPager.get(pos).setFollowers(follower);
                        notifyDataSetChanged();
                    } else {

                        int follower = usersItem.getFollowers();
                        follower--;

                        arrayListViewPager.get(pos).setIsFollowed(false);
                        arrayListViewPager.get(pos).setFollowers(follower);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                } else {
                }
            }
        });

    }

    /**
     * Holder for a spinner row inflated from view_load_more.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * This returns the count given to the constructor capped at the list size, or the list size
     * after refreshData.
     */
    @Override
    public int getItemCount() {
        return Math.min(count, arrayListViewPager.size());
    }


    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDownload, imgcategory, imgMore;
        TextView txtSubcat, txtCategory;
        View view;
        Button btnfollow;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            btnfollow = (Button) itemView.findViewById(R.id.btnfollow);

        }
    }

    /**
     * The new list replaces the old one by reference and count follows its size, so rows of
     * later pages show.
     */
    public void refreshData(List<UsersItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        this.count = arrayListViewPager.size();
        isLoading = false;
        // Every row is rebound, because no change ranges are tracked.
        notifyDataSetChanged();
    }
}
