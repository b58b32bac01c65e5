/*
 * Shows a list of users (name, fan count, picture and a Follow/UnFollow button) and lets the
 * signed-in user follow or unfollow each one through the server. onBindViewHolder fills each row
 * from its FollowersItem and wires two taps: the row opens that user's profile, and the button
 * passes through a one-second debounce and a subscription check before calling followUser.
 * followUser sends the follow or unfollow request with the stored token and updates the same list
 * when the reply arrives. The reply can flip the row's followed flag or remove the row, depending
 * on the reply message and on the screen value passed to the constructor.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.FollowersItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FollowersFolllowingList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned to onCreateViewHolder; the loading type inflates a progress row
     * instead of a user row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Screen 1 keeps an unfollowed user in the list; any other value removes that row once the
     * server accepts the unfollow.
     */
    int screen;
    private Context activity;
    private LoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    FollowersFolllowingList customPagerAdapter;
    PlaylistFragment playlistFragment;
    private List<FollowersItem> arrayListViewPager;
    /**
     * Time of the last accepted button tap, on the elapsedRealtime clock; one value is shared by
     * every row.
     */
    long mLastClickTime = 0;

    /**
     * The list is held as given, not copied, so followUser's removals and flag changes also change
     * the caller's list.
     */
    public FollowersFolllowingList(int screen, List<FollowersItem> arrayList, Context activity) {
        this.arrayListViewPager = arrayList;
        this.activity = activity;
        this.screen = screen;
        this.customPagerAdapter = this;
        this.playlistFragment = playlistFragment;

    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than these two returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            // inflate your layout and pass it to view holder
            View view = LayoutInflater.from(activity).inflate(R.layout.item_artists, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The item is read once and captured by the click listeners, so they act on the user
            // that was bound to this holder.
            final FollowersItem followersItem = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(followersItem.getName());
            userViewHolder.txtCategory.setVisibility(View.VISIBLE);

            // Fan count comes from getFollowers; for example 12 becomes "12 Fans".
            userViewHolder.txtSubcat.setText(followersItem.getFollowers()+" Fans");
            userViewHolder.txtSubcat.setTextColor(activity.getResources().getColor(R.color.dot_dark_screen1));
            // A stored theme of "1" gives white names; any other value, including a missing one,
            // gives black.
            if(SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1"))
                userViewHolder.txtCategory.setTextColor(Color.WHITE);
            else
                userViewHolder.txtCategory.setTextColor(Color.BLACK);
            // Ids are compared as strings, so the signed-in user's own row shows no follow button.
            if(SharedPreferenceUtil.getString("id","").equalsIgnoreCase(followersItem.getId()+""))
            {
                userViewHolder.btnfollow.setVisibility(View.GONE);
            }
            else
                userViewHolder.btnfollow.setVisibility(View.VISIBLE);
                // That else has no braces and covers only the setVisibility call, so the image,
                // row click and button setup below run for every row.
                String imageUrl = null;
                if (followersItem.getThumb() !=null) {
                    imageUrl = followersItem.getThumb();
                } else {
                    imageUrl = followersItem.getImage();
                }
                // Glide caches both the source and the resized image on disk and shows the
                // placeholder until the load finishes.
                Glide.with(activity).load(imageUrl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks lets Glide handle the target as
                            // usual: it sets the image on success and its failure drawable on
                            // error.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                        }).into(userViewHolder.imgcategory);

                // Opens the tapped user's profile, passing mode 2 and the user id as a string.
                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(2, followersItem.getId() + ""));
                    }
                });
            // The button shows the current state: "UnFollow" for a followed user, "Follow"
            // otherwise.
            if(followersItem.isIsFollowed())
            {
                userViewHolder.btnfollow.setText("UnFollow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                userViewHolder.btnfollow.setTextColor(Color.GRAY);
            }
            else
            {
                userViewHolder.btnfollow.setText("Follow");
                userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }

            // The tap only sends a request; the followed flag and the row change later, in
            // followUser's reply handler.
            userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted tap are dropped: a tap at 5000 ms
                    // is accepted, one at 5600 ms is ignored, one at 6100 ms is accepted.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    // The time is stamped before the request is sent, so a failed request still
                    // blocks taps for one second.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Without a subscription the subscription screen opens and no request is made.
                    if (Utils.checkForSubscription(activity)) {

                        // The button keeps its current look here; the action sent is the opposite
                        // of the current state, unfollow for a followed user.
                        if (followersItem.isIsFollowed()) {
                            userViewHolder.btnfollow.setText("UnFollow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.unfollow);
                            userViewHolder.btnfollow.setTextColor(Color.GRAY);
                            // The id is read again from the list at the bound position and passed
                            // on, so the reply can find the row by id.
                            followUser("UnFollow", position, arrayListViewPager.get(position).getId() + "");
                        } else {
                            userViewHolder.btnfollow.setText("Follow");
                            userViewHolder.btnfollow.setBackgroundResource(R.drawable.follow);
                            userViewHolder.btnfollow.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                            followUser("Follow", position, arrayListViewPager.get(position).getId() + "");
                        }
                    } else
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());

                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Holder for the progress row that view type 1 inflates.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Caches the row's child views so binding does not look them up again.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgcategory, imgDownload, imgMore;
        TextView txtCategory, txtSubcat;
        Button btnfollow;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgMore = itemView.findViewById(R.id.imgMore);
            imgcategory = itemView.findViewById(R.id.imgcategory);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            btnfollow = itemView.findViewById(R.id.btnfollow);
        }
    }

    /**
     * Any follow value matching "follow" with case ignored sends a follow request; every other
     * value, such as "UnFollow", sends an unfollow.
     */
    public void followUser(final String follow, final int position, final String id) {

        // A new APIInterface is built for each call, using the stored token; a missing token is
        // sent as an empty string.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if(follow.equalsIgnoreCase("follow"))
            call=apiInterface.followuser(SharedPreferenceUtil.getString("token", ""), id);
        else
            call=apiInterface.unfollowuser(SharedPreferenceUtil.getString("token", ""), id);

        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the main thread on Android, so the Toasts and list updates run there.
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // An HTTP error with no parsed body is ignored; 401 only shows the server message
                // and 403 logs the user out.
                if (response.body() == null)
                    return;
                // The parsed values are plain numbers, 401 and 403; these codes come from the
                // response body, not the HTTP status.
                if(response.body().getCode()==Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                else if(response.body().getCode()==Integer.parseInt("403"))
                {
                    ((VibezActivity)activity).logout(0);
                }
                else {
                    Log.e("follow response", response.body().getMessage() + "");
                    // The row is found again by id because rows may have been removed since the
                    // tap, which would leave the captured position stale; a row that is gone drops
                    // the reply.
                    final int index = indexOfId(id);
                    if (index < 0)
                        return;
                    // Only this exact success text, with case ignored, marks the user as followed.
                    if (response.body().getMessage().equalsIgnoreCase("You followed this User successfully.")) {
                        arrayListViewPager.get(index).setIsFollowed(true);
                        notifyDataSetChanged();
                    } else if (screen == 1) {
                        // On the Followers list (screen 1) the user still follows you: the row
                        // stays, marked unfollowed.
                        arrayListViewPager.get(index).setIsFollowed(false);
                        notifyDataSetChanged();
                    } else {
                        // Any other non-401/403 reply drops the row with the requested id.
                        arrayListViewPager.remove(index);
                        notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Cancels the failed call before showing the error.
                call.cancel();
                // A DNS failure or a failure without a message gets the app's own error string;
                // other failures show the raw exception message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Linear search for the first row whose id, as a string, equals the given id; returns -1 when
     * no row matches.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < arrayListViewPager.size(); i++) {
            if ((arrayListViewPager.get(i).getId() + "").equals(id))
                return i;
        }
        return -1;
    }
}
