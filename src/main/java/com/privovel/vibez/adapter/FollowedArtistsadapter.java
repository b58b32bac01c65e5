/*
 * Shows a list of followed artists in a RecyclerView, with the row layout chosen by a screen flag:
 * 0 gives a name-only row, any other value gives a row with follower count, and 1 also wires a
 * follow/unfollow button. Binding loads the artist image and country flag with Glide, and a row
 * tap opens the artist details fragment with the current list, the position and this adapter. A
 * follow tap passes a subscription check, flips the button text, then calls followArtists. That
 * method sends the request and, on a normal reply, updates the item and refreshes everything
 * through setdata. All rows share the one list and the one last-click timestamp.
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
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.FollowedArtistsItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.Updateplaystate;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;

public class FollowedArtistsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Updateplaystate updateplaystate;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private List<FollowedArtistsItem> arrayListObj;
    private Context activity;
    private ItemTouchHelper touchHelper;
    /**
     * Selects both the inflated row layout and how the row is filled; 0 is the compact list, and 1
     * enables the follower count and follow button.
     */
    private int screen = 0;
    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime; one value is shared by
     * every row.
     */
    private long mLastClickTime = 0;
    private int arrpositon = 0;
    RecyclerView recyclerView;
    /**
     * Always this adapter; it is handed to the details fragment, and setdata notifies it.
     */
    FollowedArtistsadapter customPagerAdapter = this;
    /**
     * The list every bind, click and follow reply reads by position; it starts as the same list
     * object as arrayListObj and is replaced only by setdata.
     */
    List<FollowedArtistsItem> arrayListViewPager;

    /**
     * Keeps the caller's list object itself in both list fields, so later changes the caller makes
     * to that list show on the next bind.
     */
    public FollowedArtistsadapter(int screen,RecyclerView recyclerView, List<FollowedArtistsItem> arrayListObj, Context activity) {
        this.arrayListObj = arrayListObj;
        this.screen = screen;
        arrayListViewPager = arrayListObj;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both screen branches use the same loading layout; only the item row layout differs.
        if (screen == 0) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.list_artistitem, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
        } else {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(view);
            }

        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Bind-time position; the click listeners below capture this index and use it later to
            // find the item and report it.
            final FollowedArtistsItem arrayList = arrayListViewPager.get(position);
            // Compact rows put the artist name in txtSubcat and hide txtCategory; screen 1 fills
            // both further down.
            if (screen == 0) {
                ((UserViewHolder) holder).txtSubcat.setText(arrayList.getName());
                ((UserViewHolder) holder).txtCategory.setVisibility(View.GONE);

            }
            // An empty flag string hides the flag view, so a recycled row doesn't keep the
            // previous artist's flag visible.
            if (arrayList.getCountry_flag().isEmpty()) {
                ((UserViewHolder) holder).flag.setVisibility(View.GONE);
            } else {
                ((UserViewHolder) holder).flag.setVisibility(View.VISIBLE);

                // The flag and the thumbnail load share one progress view, and whichever finishes
                // first hides it.
                Glide.with(activity).load(arrayList.getCountry_flag()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (userViewHolder.progress != null) {
                            userViewHolder.progress.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide still do its normal handling of the target
                        // after the spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (userViewHolder.progress != null) {
                            userViewHolder.progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(((UserViewHolder) holder).flag);
            }
            ((UserViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Only accepted taps update the stamp, so the one-second window counts from
                    // the last tap that went through. Example: taps at 5000, 5600 and 6100 ms open
                    // details at 5000 and 6100 only. The stamp is shared, so a tap on a different
                    // row within that window is also ignored.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(3, position, arrayListViewPager, customPagerAdapter));
                }

            });

            // Falls back to the full image only when the thumb is null.
            String thumb = arrayListViewPager.get(position).getThumb() != null ? arrayListViewPager.get(position).getThumb() : arrayListViewPager.get(position).getImage();
            Glide.with(activity).load(thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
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
            }).into(((UserViewHolder) holder).imgcategory);

            // Screen 1 rows show the name in txtCategory and the follower count in txtSubcat; a
            // count of 12 reads "12 Fans".
            if (screen == 1) {
                ((UserViewHolder) holder).txtCategory.setText(arrayList.getName());
                ((UserViewHolder) holder).txtCategory.setVisibility(View.VISIBLE);
                ((UserViewHolder) holder).txtSubcat.setText(arrayList.getFollowCount() + " Fans");
                ((UserViewHolder) holder).txtSubcat.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
                // The button shows the current state and its listener sends the opposite action; a
                // followed artist gets "Unfollow" and sends "UnFollow".
                if (arrayList.isIsFollowed()) {
                    ((UserViewHolder) holder).btnfollow.setText("Unfollow");
                    ((UserViewHolder) holder).btnfollow.setBackgroundResource(R.drawable.unfollow);
                    ((UserViewHolder) holder).btnfollow.setTextColor(Color.GRAY);
                    ((UserViewHolder) holder).btnfollow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Without a subscription the tap opens the subscription screen
                            // instead, and nothing is sent.
                            if (Utils.checkForSubscription(activity)) {
                                userViewHolder.btnfollow.setText("Follow");
                                userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                                userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                // The button shows the new state before the server answers; the
                                // item's followed flag and count change only in followArtists'
                                // onResponse.
                                followArtists("UnFollow", arrayListViewPager.get(position).getId() + "", position);
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });

                } else {
                    ((UserViewHolder) holder).btnfollow.setText("Follow");
                    ((UserViewHolder) holder).btnfollow.setBackgroundResource(R.drawable.follow);
                    ((UserViewHolder) holder).btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    ((UserViewHolder) holder).btnfollow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (Utils.checkForSubscription(activity)) {
                                userViewHolder.btnfollow.setText("Unfollow");
                                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                                userViewHolder.btnfollow.setTextColor(Color.GRAY);
                                followArtists("Follow", arrayListViewPager.get(position).getId() + "", position);
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });

                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds a fresh API client for each call and sends the stored token with the artist id. Any
     * action other than "follow", compared ignoring case, goes to the unfollow endpoint. The
     * callbacks write into the item at the given position.
     */
    public void followArtists(String action, String artistID, final int position) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (action.equalsIgnoreCase("follow")) {
            call = apii.followartists(SharedPreferenceUtil.getString("token", ""), artistID);
        } else {
            call = apii.unFollowartists(SharedPreferenceUtil.getString("token", ""), artistID);
        }
        call.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A missing body ends the callback quietly, leaving the item and the button as
                // they are.
                if (response.body() == null) {
                    return;
                }
                // Code 401 shows the server's message and 403 logs the user out through the
                // activity. Any other code is read as a follow or unfollow result.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", response + "");
                    // The success message text, compared ignoring case, decides the new state. Any
                    // other message, including the unfollow reply, marks the artist as not
                    // followed. Both paths copy the server's follow count and rebind the whole
                    // list.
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
            public void onFailure(Call<Response> call, Throwable throwable) {
                // An unresolved host or a failure without a message gets the generic error
                // string; any other failure shows the raw exception message.
                call.cancel();
                if (throwable.getMessage() == null || throwable.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Replaces only the bound list reference, leaving arrayListObj as it was, and redraws every
     * row.
     */
    public void setdata(List<FollowedArtistsItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        customPagerAdapter.notifyDataSetChanged();

    }

    /**
     * One holder serves both row layouts. Views a layout lacks come back null from findViewById,
     * which is why the Glide listeners check progress before using it.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imguser;
        View view;
        ProgressBar progress;
        ImageView imgLike;
        ImageView imgDownload;
        ImageView imgMore;
        GifImageView playState;
        TextView txtSubcat;
        TextView txtCategory;
        TextView txtcomment;
        ImageView imgcategory;
        ImageView flag;
        Button btnfollow;

        public UserViewHolder(View v) {
            super(v);
            view = v;
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgLike = itemView.findViewById(R.id.imgLike);
            imgMore = itemView.findViewById(R.id.imgMore);
            progress = itemView.findViewById(R.id.progress);
            playState = itemView.findViewById(R.id.playState);
            imgcategory = itemView.findViewById(R.id.imgcategory);
            flag = itemView.findViewById(R.id.flag);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtcomment = itemView.findViewById(R.id.txtcomment);
            btnfollow = itemView.findViewById(R.id.btnfollow);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to indeterminate on each bind, so it spins with no progress value.
         */
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
