/*
 * Shows user search results as rows with a name, a picture and a Block or UnBlock button, and asks
 * for more results as scrolling nears the end. The constructor's scroll listener calls the
 * LoadMoreListener and then sets isLoading. A button tap records the chosen action in the url
 * field and calls blockUser, which uses that field to pick the block or unblock endpoint. When the
 * reply's message is not the block success text, blockUser finds the user's row by id and removes
 * it. Tapping a row opens ProfileFragment in VibezActivity, and the row count always follows the
 * list size.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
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

public class SearchBlockedusradapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to VibezActivity both to open profiles and to log out on a 403 reply.
     */
    private Context activity;
    private List<UsersItem> arrayListViewPager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Shared between the button handler and blockUser: the handler sets it to "block" or "UnBlock"
     * just before each call, and blockUser reads it to choose the endpoint.
     */
    String url = "";

    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public SearchBlockedusradapter(RecyclerView recyclerView,
                                   final List<UsersItem> arrayListViewPager, Context activity) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();

                // For example, with 30 rows and row 25 last visible, 30 <= 25 + 5 triggers one
                // load-more call, and isLoading then blocks further calls.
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
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            final UsersItem userItem = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(userItem.getName());
            // The follower text is set, but the view is hidden for every row.
            userViewHolder.txtSubcat.setVisibility(View.GONE);
            userViewHolder.txtSubcat.setText(userItem.getFollowers() + " Followers");
            String s;
            if (userItem.getThumb() != null) {
                s = userItem.getThumb();
            } else {
                s = userItem.getImage();
            }
            // The thumbnail is preferred and the full image used when it is null; both listener
            // methods return false, so Glide's own handling goes on.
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
            // The label is set on every bind because holders are reused for other users.
            if (userItem.isIsBlocked()) {
                userViewHolder.btnfollow.setText("UnBlock");
            } else {
                userViewHolder.btnfollow.setText("Block");
            }
            userViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url field has to be set before blockUser runs, because that method reads
                    // it; for a user who is not blocked, "block" matches "Block" ignoring case and
                    // the block endpoint is called.
                    if (!userItem.isIsBlocked()) {
                        userViewHolder.btnfollow.setText("Block");
                        url = "block";
                        blockUser(userItem.getId(), position);

                    } else {
                        url = "UnBlock";
                        userViewHolder.btnfollow.setText("UnBlock");
                        blockUser(userItem.getId(), position);

                    }

                }
            });

            // The row's user id is compared with the id stored in preferences, parsed as an int.
            // The user's own row opens ProfileFragment with 3 and the stored id, and any other row
            // opens it with 2 and that user's id.
            userViewHolder.view.setOnClickListener(view -> {

                if (userItem.getId() == (Integer.parseInt(SharedPreferenceUtil.getString("id", "")))) {
                    ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(3, SharedPreferenceUtil.getString("id", "")));
                } else {
                    ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(2, userItem.getId() + ""));
                }


            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    /**
     * The user id is sent as a string with the stored token, and the request runs asynchronously.
     */
    public void blockUser(int user, final int position) {

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<Response> responseCall;
        if (url.equalsIgnoreCase("Block")) {
            responseCall = apiService.blockUser(SharedPreferenceUtil.getString("token", ""), user + "");
        } else {
            responseCall = apiService.unBlockUser(SharedPreferenceUtil.getString("token", ""), user + "");
        }
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {


                if (response.body() == null) {
                    return;
                }
                // The server message is logged before the code is checked, and a null message is
                // logged as "null".
                Log.e("block response", response.body().getMessage() + "");
                if (response.body().getCode() == Integer.parseInt("401")) {

                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.body().getCode() == Integer.parseInt("403")) {

                    ((VibezActivity) activity).logout(0);

                } else {

                    // Any reply not equal to the block success text (ignoring case), such as an
                    // unblock reply, leads to the row being removed.
                    if (!response.body().getMessage().equalsIgnoreCase("You blocked this User successfully.")) {

                        // The row is looked up by the user id, so the removed index is its current
                        // place in the list; nothing is removed if it is already gone.
                        int index = -1;
                        for (int i = 0; i < arrayListViewPager.size(); i++) {
                            if (arrayListViewPager.get(i).getId() == user) index = i;
                        }
                        if (index >= 0) {
                            arrayListViewPager.remove(index);
                            notifyItemRemoved(index);
                            // Rows from the removed index onward are rebound, so the positions
                            // their click handlers captured match their new places.
                            notifyItemRangeChanged(index, getItemCount());
                        }

                    }


                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The count is read from the list each time, so a removal in blockUser shrinks it at once.
     */
    @Override
    public int getItemCount() {
        return arrayListViewPager.size();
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
        ImageView imgcategory;

        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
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


}
