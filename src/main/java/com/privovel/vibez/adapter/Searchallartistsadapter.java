/*
 * Binds a list of artists into RecyclerView rows that show a name, a fan count, a country flag, an
 * avatar and a follow toggle, and asks a listener for more data as the user scrolls near the end.
 * The constructor attaches a scroll listener that fires the load-more callback and then holds
 * isLoading true. onBindViewHolder wires each follow button to followArtists, which flips the
 * button at once and sends a follow or unfollow request. When that request succeeds, followArtists
 * writes the server's state into the shared list and rebinds every row through setdata. Follow
 * actions need an active subscription; without one, a subscription dialog opens on the host
 * activity.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.privovel.vibez.activities.LauncherActivity;
import com.privovel.vibez.activities.SelectArtistActivity;
import com.privovel.vibez.activities.ThemeselectionActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.SubscriptionFragmentArtists;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also supplies the fast-scroller bubble text through getTextToShowInBubble.
 */
public class Searchallartistsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {
    /**
     * Number of rows reported to the RecyclerView; only the constructor sets it, so replacing the
     * list through setdata does not change it.
     */
    int count=0;
    /**
     * List the rows read from; followArtists edits its items in place by position.
     */
    private List<ArtistsItem> arrayListViewPager;
    /**
     * Host context; it must also be a FragmentActivity for the subscription dialog, and for a 403
     * reply it must be a LauncherActivity, ThemeselectionActivity, SelectArtistActivity or
     * VibezActivity, or the final cast throws ClassCastException.
     */
    private Context activity;
    long mLastClickTime = 0;
    /**
     * View-type codes that onCreateViewHolder maps to layouts.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private LoadMoreListener onLoadMoreListener;

    /**
     * Set true once load-more fires; while it stays true, scrolling triggers nothing.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many rows before the end start a load-more request.
     */
    private int visibleThreshold = 5;

    public Searchallartistsadapter(RecyclerView recyclerView, List<ArtistsItem> arrayListViewPager, Context activity,int count) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.count=count;
        // The cast requires the RecyclerView to already have a LinearLayoutManager before this
        // adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recomputed on every scroll event. For example, with 20 items and row 15 last
                // visible, 20 <= 15 + 5, so load-more fires; with row 14 last visible it does not.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so a listener registered
                    // later is not called by further scrolls while the flag stays true.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Callback run by the scroll listener; if it is null, the threshold check still marks loading.
     */
    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known view types get a holder; any other value returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows only start their spinner; item rows get the full binding below.
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // position indexes arrayListViewPager directly, so the list must hold at least count
            // items.
            userViewHolder.txtCategory.setText(arrayListViewPager.get(position).getName());
            // For example, a follow count of 12 shows "12 Fans".
            userViewHolder.txtSubcat.setText(arrayListViewPager.get(position).getFollowCount() + " Fans");
            userViewHolder.txtSubcat.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            // The label, background and click action come from the item's current followed flag,
            // and each rebind replaces the listener set by the previous bind.
            if (arrayListViewPager.get(position).isIsFollowed()) {
                userViewHolder.btnfollow.setText("Unfollow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                userViewHolder.btnfollow.setTextColor(Color.GRAY);
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button takes its new look before the request is sent; the server
                        // reply later rewrites the item and rebinds. A failed request leaves the
                        // flipped look in place until the next rebind.
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Follow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                            userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            // The position captured at bind time is the list index that
                            // followArtists updates when the reply arrives.
                            followArtists("UnFollow", "" + arrayListViewPager.get(position).getId(), position);
                        } else {
                            // Without a subscription the row is left unchanged; the dialog opens
                            // on the host's support fragment manager.
                            SubscriptionFragmentArtists.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager(), "subscriptionArtist");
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

                        // This mirrors the unfollow branch above, with the opposite look and a
                        // "Follow" request.
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Unfollow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                            userViewHolder.btnfollow.setTextColor(Color.GRAY);
                            followArtists("Follow", "" + arrayListViewPager.get(position).getId(), position);
                        } else {
                            SubscriptionFragmentArtists.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager(), "subscriptionArtist");
                        }
                    }
                });

            }

            // An empty flag URL hides the flag view, and GONE also frees its space in the row
            // layout.
            if (arrayListViewPager.get(position).getCountry_flag().isEmpty()) {
                userViewHolder.flag.setVisibility(View.GONE);
            } else {

                userViewHolder.flag.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(arrayListViewPager.get(position).getCountry_flag())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            // Returning false lets Glide go on to set the loaded image, or keep
                            // the placeholder, on the target as usual.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        })
                        .into(userViewHolder.flag);

            }

            // The thumbnail is preferred; the full image is used only when the thumbnail is null,
            // so an empty thumbnail string is still loaded as it is.
            String imgUrl="";

            if ( arrayListViewPager.get(position).getThumb()!=null)
            {
                imgUrl=arrayListViewPager.get(position).getThumb();
            }else
            {
                imgUrl=arrayListViewPager.get(position).getImage();
            }

            // Both original and transformed data are cached on disk, and the placeholder shows
            // while loading.
            Glide.with(activity)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        // As with the flag, both callbacks return false, so Glide handles the
                        // result normally.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {

        // Returns the constructor's count, not the list size.
        return count;

    }

    /**
     * Replaces the list and redraws all rows; followArtists passes the same list back after
     * editing one item, so here this acts as a full refresh.
     */
    public void setdata(List<ArtistsItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        notifyDataSetChanged();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Out-of-range positions return null, which also covers an empty list.
        if (pos < 0 || pos >= arrayListViewPager.size())
            return null;
        ArtistsItem item = arrayListViewPager.get(pos);
        // For example, "Adele" gives "A"; a null or empty name gives null.
        if (item.getName() != null && item.getName().length() >= 1) {
            return item.getName().substring(0, 1);
        } else {
            return null;
        }
    }

    /**
     * Caches the item_artists views once per holder so that binding avoids repeated lookups.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDownload;
        ImageView imgMore;
        ImageView flag;
        ImageView imgcategory;
        Button btnfollow;
        TextView txtCategory, txtSubcat;
        View view;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            btnfollow = (Button) itemView.findViewById(R.id.btnfollow);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        }
    }

    /**
     * Holds the spinner of the view_load_more layout.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * from is compared to "follow" ignoring case: "Follow" follows, and every other value, such as
     * "UnFollow", unfollows. id is the artist id as text, and position is the list index to
     * update.
     */
    public void followArtists(final String from, String id, final int position) {
        // A new service proxy is built for each call from the client returned by APIClient.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call;

        if (from.equalsIgnoreCase("follow")) {
            // Sends the token stored under "token" in shared preferences, together with the artist
            // id.
            call = apiInterface.followartists(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiInterface.unFollowartists(SharedPreferenceUtil.getString("token", ""), id);
        }
        // Retrofit on Android delivers these callbacks on the main thread, which the toasts and
        // notifyDataSetChanged below need.
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // A missing body is ignored, and the same code is checked again in each branch.
                // 401 only shows the server message; 403 logs the user out.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    // Each host of this list logs out through its own logout.
                    if (activity instanceof LauncherActivity) {
                        ((LauncherActivity) activity).logout(0);
                    } else if (activity instanceof ThemeselectionActivity) {
                        ((ThemeselectionActivity) activity).logout(0);
                    } else if (activity instanceof SelectArtistActivity) {
                        ((SelectArtistActivity) activity).logout(0);
                    } else {
                        ((VibezActivity) activity).logout(0);
                    }
                } else {
                    // Logs the Retrofit response summary for any code other than 401 and 403.
                    Log.e("response", response + "");
                    // Only this exact message, ignoring case, marks the item followed; any other
                    // reply here, including an unfollow confirmation, marks it not followed. In
                    // both cases the fan count is taken from the server reply.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this Artist successfully.")) {
                        arrayListViewPager.get(position).setIsFollowed(true);
                        arrayListViewPager.get(position).setFollowCount(response.body().getFollowCount());
                        setdata(arrayListViewPager);
                    } else {
                        arrayListViewPager.get(position).setIsFollowed(false);
                        arrayListViewPager.get(position).setFollowCount(response.body().getFollowCount());
                        setdata(arrayListViewPager);
                    }
                }

            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                // A missing or host-lookup message is mapped to the app's own error string. Other
                // failures show the raw throwable message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
