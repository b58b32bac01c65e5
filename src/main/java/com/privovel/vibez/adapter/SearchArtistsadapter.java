/*
 * Shows artist search results as rows with a name, fan count, picture, country flag and follow
 * button, and asks for more results as scrolling nears the end. The scroll listener set up in the
 * constructor calls the LoadMoreListener and sets isLoading, which stays set until refreshData
 * installs the next list, resets count and redraws. Follow and unfollow taps pass a subscription
 * check, flip the button at once and call followArtists, whose server reply updates the
 * ArtistsItem at that position and redraws through setdata. Tapping a row opens the artist details
 * screen inside VibezActivity, and getTextToShowInBubble supplies the fast scroller's bubble
 * letter.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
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
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.SubscriptionFragmentArtists;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SearchArtistsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {
    /**
     * Used to inflate rows, load images and show toasts, and cast to specific activities to open
     * screens or log out; the 403 branch casts it to VibezActivity when it is none of the three
     * other activities.
     */
    private Context activity;
    /**
     * The same list object is handed to ArtistsDetailsFragment and changed in place by
     * followArtists, so both see follow updates.
     */
    private List<ArtistsItem> arrayListViewPager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Row count reported to the RecyclerView. It comes from the constructor, and refreshData sets
     * it to the new list's size; it must not exceed the list size or binding fails with an index error.
     */
    int count = 0;
    /**
     * One timestamp serves every row, so the one-second guard blocks a second tap on any row, not
     * just the same one.
     */
    long mLastClickTime = 0;
    /**
     * Load more fires once the total reaches the last visible position plus this value; for
     * example, with 20 rows and row 15 last visible, 20 <= 15 + 5 triggers it.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * If no listener is set when the threshold is reached, isLoading still becomes true, so no
     * later call happens until refreshData clears it.
     */
    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here once and
     * kept by the scroll listener.
     */
    public SearchArtistsadapter(RecyclerView recyclerView,
                                final List<ArtistsItem> arrayListViewPager, Context activity, int count) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.count = count;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager's item count comes from getItemCount, which is the count
                // field, not the list size.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();

                // isLoading is set here and cleared by refreshData, so no further load-more calls
                // are made until the next page arrives.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
            return new UserViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
        // No other view type is handled, so any other value yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // The row is read by adapter position, so this relies on count not exceeding the list
            // size.
            final ArtistsItem user = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(user.getName());
            // For example, a follow count of 12 shows as "12 Fans".
            userViewHolder.txtSubcat.setText(user.getFollowCount() + " Fans");
            userViewHolder.txtSubcat.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            // The thumbnail is preferred, and the full image is used only when the thumbnail is
            // null.
            String s;
            if (user.getThumb() != null) {
                s = user.getThumb();
            } else {
                s = user.getImage();
            }
            // Both listener methods return false, so Glide still applies its own handling of the
            // loaded drawable or the failure.
            Glide.with(activity)
                    .load(s)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                                dataSource, boolean isFirstResource) {

                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);
            // The flag string is expected to be non-null. The visible branch must reset visibility
            // because a recycled holder may still be hidden from an earlier row.
            if (user.getCountry_flag().isEmpty()) {
                userViewHolder.flag.setVisibility(View.GONE);
            } else {
                userViewHolder.flag.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(user.getCountry_flag())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))

                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource
                                    dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(userViewHolder.flag);
            }

            // The text, background, colour and listener are set in both branches on every bind
            // because holders are reused for other artists.
            if (user.isIsFollowed()) {
                userViewHolder.btnfollow.setText("Unfollow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                userViewHolder.btnfollow.setTextColor(Color.GRAY);
                userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a subscription the subscription screen (in the main screen) or
                        // sheet (in the onboarding screens) opens instead and the button keeps its
                        // current look. With one, the button flips before the request, and the
                        // list entry is only updated when the response arrives.
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Follow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                            userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            // The position captured at bind time picks the artist id and is passed
                            // on, so followArtists updates the entry at that index.
                            followArtists("UnFollow", arrayListViewPager.get(position).getId() + "", position);
                        } else if (activity instanceof VibezActivity) {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        } else {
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
                    public void onClick(View view) {
                        if (Utils.checkForSubscription(activity)) {
                            userViewHolder.btnfollow.setText("Unfollow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                            userViewHolder.btnfollow.setTextColor(Color.GRAY);
                            followArtists("Follow", arrayListViewPager.get(position).getId() + "", position);
                        } else if (activity instanceof VibezActivity) {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        } else {
                            SubscriptionFragmentArtists.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager(), "subscriptionArtist");
                        }

                    }
                });
            }

            // Row taps go through a debounce before any navigation happens.
            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Only the main screen has a place for the artist's page.
                    if (activity instanceof VibezActivity) {
                        ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(5, position, arrayListViewPager, SearchArtistsadapter.this));
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            // The progress bar is set to indeterminate because a page has no known length while it
            // loads.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Replaces the list and redraws every row, but leaves count and isLoading as they were, unlike
     * refreshData.
     */
    public void setdata(List<ArtistsItem> allignsHodModels) {
        arrayListViewPager = allignsHodModels;
        notifyDataSetChanged();
    }

    /**
     * The value is compared case-insensitively with "follow", and any other value, such as
     * "UnFollow", calls the unfollow endpoint. The stored token goes with the artist id. The
     * request runs asynchronously, and Retrofit delivers the callback on the main thread on
     * Android.
     */
    public void followArtists(String value, String artist, final int position) {

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<Response> responseCall;
        if (value.equalsIgnoreCase("follow")) {
            responseCall = apiService.followartists(SharedPreferenceUtil.getString("token", ""), artist);
        } else {
            responseCall = apiService.unFollowartists(SharedPreferenceUtil.getString("token", ""), artist);
        }
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                // A missing body is ignored. A code of 401 only shows the
                // server message, while 403 logs the user out.
                if (response.body() == null) {
                    return;
                }
                // The string parses to 401; 403 is matched the same way below.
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
                    // The whole response is logged at error level before the body is examined.
                    Log.e("response", "" + response);
                    // Only this exact success text (ignoring case) marks the artist as followed;
                    // any other message here marks it unfollowed. Either way, the follow count is
                    // copied from the reply.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this Artist successfully.")) {

                        arrayListViewPager.get(position).setIsFollowed(true);
                        arrayListViewPager.get(position).setFollowCount(response.body().getFollowCount());
                        // Redrawing through setdata rebinds the row, so its button is rebuilt from
                        // the updated item.
                        setdata(arrayListViewPager);
                    } else {

                        arrayListViewPager.get(position).setIsFollowed(false);
                        arrayListViewPager.get(position).setFollowCount(response.body().getFollowCount());
                        setdata(arrayListViewPager);
                    }

                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // The call is cancelled before any error message is shown.
                call.cancel();
                // Host-resolution failures and failures without a message show the
                // app's string resource, and all other failures show the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The RecyclerView calls onBindViewHolder for positions 0 to count - 1.
     */
    @Override
    public int getItemCount() {
        // This returns the constructor count, or the list size after refreshData.
        return count;
    }

    /**
     * Looks up the child views once for each inflated row, so binding does not search the layout
     * again.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        TextView txtSubcat, txtCategory;
        Button btnfollow;
        ImageView imgDownload, imgMore;

        View view;
        ImageView imgcategory, flag;

        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            btnfollow = (Button) itemView.findViewById(R.id.btnfollow);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);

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
     * Sets count from the new list size and clears isLoading, so the scroll listener may ask for
     * the next page again.
     */
    public void refreshData(List<ArtistsItem> photos) {
        arrayListViewPager = photos;
        count = photos.size();
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the first character of the name at that position, for example "A" for "Adele", and
     * null when the position is out of range or the name is null or empty.
     */
    @Override
    public String getTextToShowInBubble(int pos) {
        if (pos < 0 || pos >= arrayListViewPager.size())
            return null;

        ArtistsItem photo = arrayListViewPager.get(pos);
        if (photo.getName() == null || photo.getName().length() < 1)
            return null;

        return photo.getName().substring(0, 1);
    }
}
