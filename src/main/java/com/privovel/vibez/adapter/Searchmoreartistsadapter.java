/*
 * Shows a paged list of artists as RecyclerView rows, each with a name, fan count, country flag,
 * picture and a follow toggle. The constructor attaches a scroll listener to the given
 * RecyclerView. That listener asks the registered LoadMoreListener for more rows as the end of the
 * list comes near. setdata and refreshData replace the backing list. A follow tap changes the
 * button at once. followArtists then calls the follow or unfollow endpoint and, when the reply
 * arrives, writes the new state and fan count into the shared list and rebinds every row.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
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
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class Searchmoreartistsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Set as soon as a load-more request fires. While it is true, the scroll listener makes no
     * further requests.
     */
    private boolean isLoading;
    private Context activity;
    private List<DataItem> arrayListViewPager;
    /**
     * The number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;


    //      constructor
    public Searchmoreartistsadapter(RecyclerView recyclerView, List<DataItem> arrayListViewPager, Context activity) {
        // Only the reference to the list is kept, so followArtists edits the caller's items in
        // place.
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager. Any other manager fails this
        // cast, and a missing one leaves null here, which then fails on the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Fires when the last visible row is within visibleThreshold of the end.
                        // With 20 items and the last visible row at 15, 20 <= 15 + 5, so it fires;
                        // at 14 it does not. isLoading is set even when no listener is registered.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            isLoading = true;
                        }
                    }
                });
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates an artist row and 1 inflates a load-more spinner row. Any other
        // value returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Time of the last accepted row tap. It is shared by every row, so a tap on any row within
     * 1000 ms of the last accepted one is ignored.
     */
    long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final DataItem item = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(item.getName());
            userViewHolder.txtSubcat.setText(item.getFollowCount() + " Fans");
            userViewHolder.txtSubcat.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            // The button offers the opposite of the current follow state. Each branch installs a
            // listener that changes the button's look before the server replies, then hands the
            // action to followArtists. Without an active subscription, the tap opens the
            // subscription screen instead and nothing changes.
            if (item.isIsFollowed()) {
                userViewHolder.btnfollow.setText("Unfollow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                userViewHolder.btnfollow.setTextColor(Color.GRAY);
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Follow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                            userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            // The position captured at bind time picks the artist id. The reply
                            // later writes back to that same index.
                            followArtists("UnFollow", "" + arrayListViewPager.get(position).getId(), position);
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });
            } else {
                userViewHolder.btnfollow.setText("Follow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Unfollow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                            userViewHolder.btnfollow.setTextColor(Color.GRAY);
                            followArtists("Follow", "" + arrayListViewPager.get(position).getId(), position);
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });
            }

            // An empty flag URL hides the flag. Otherwise the flag is made visible again, because
            // a recycled row may have hidden it for an earlier artist.
            if (item.getCountry_flag().isEmpty()) {
                userViewHolder.flag.setVisibility(View.GONE);
            } else {
                userViewHolder.flag.setVisibility(View.VISIBLE);
                Glide
                        .with(activity)
                        .load(item.getCountry_flag())
                        .apply(new RequestOptions().
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(userViewHolder.flag);
            }

            // The thumbnail is preferred. Only a null thumb falls back to the full image.
            String thumb = null;
            if (item.getThumb() != null) {
                thumb = item.getThumb();
            } else {
                thumb = item.getImage();
            }

            Glide
                    .with(activity)
                    .load(thumb)
                    .apply(new RequestOptions().
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);



            userViewHolder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Drops a tap that comes within 1000 ms of the last accepted one on any row,
                    // so a double tap does not push the details screen twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Opens the artist details and passes the tapped position, the whole list and
                    // this adapter.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(2, position, arrayListViewPager, Searchmoreartistsadapter.this, ""));

                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows only show an endless spinner and carry no data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list directly, so replacing the list through setdata
        // keeps the count and the data in step.
        return arrayListViewPager.size();
    }

    /**
     * Replaces the backing list and rebinds all rows. followArtists also calls this with the same
     * list, just to redraw after changing an item.
     */
    public void setdata(List<DataItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list without notifying the RecyclerView. The caller must notify the
     * adapter itself before the next layout.
     */
    public void refreshData(List<DataItem> arrayListViewPager1) {
        this.arrayListViewPager = arrayListViewPager1;
    }

    /**
     * Holds one artist row's views, which are looked up once when the row is inflated.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtSubcat, txtCategory;
        ImageView imgcategory, imgDownload, imgMore, flag;
        Button btnfollow;

        public UserViewHolder(View view) {

            super(view);
            this.view = view;

            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            btnfollow = (Button) itemView.findViewById(R.id.btnfollow);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        }

    }

    /**
     * Sends a follow or unfollow request for the artist id and, on reply, stores the result at
     * position. search is compared case-insensitively with "follow". Any other value, including
     * "UnFollow", takes the unfollow endpoint.
     */
    public void followArtists(final String search, final String id, final int position) {


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = null;
        if (search.equalsIgnoreCase("follow")) {
            // Sends the stored "token" preference, or an empty string when none is stored.
            call = apiInterface.followartists(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiInterface.unFollowartists(SharedPreferenceUtil.getString("token", ""), id);
        }

        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread, so
        // they may touch the adapter directly, and by then the button already shows the tapped
        // state.
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {

                // Code 401 shows the server message, 403 logs out, and any other code counts as
                // success; a reply without a body is ignored.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    // Only this exact message marks the artist as followed. Any other success
                    // message, such as an unfollow reply, marks it unfollowed. The server's fan
                    // count replaces the local one as text, and setdata rebinds the rows so the
                    // button matches the stored state.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this Artist successfully.")) {
                        arrayListViewPager.get(position).setIsFollowed(true);
                        arrayListViewPager.get(position).setFollowcount("" + response.body().getFollowCount());
                        setdata(arrayListViewPager);
                    } else {
                        arrayListViewPager.get(position).setIsFollowed(false);
                        arrayListViewPager.get(position).setFollowcount("" + response.body().getFollowCount());
                        setdata(arrayListViewPager);
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // Cancels the failed call before reporting the error.
                call.cancel();

                // A DNS failure or a failure without a message shows the app's own error string,
                // and other failures show the raw exception message.
                if(t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Row holder for the load-more spinner row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
