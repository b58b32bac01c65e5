/*
 * Lists album search results with a title, a user name, a like heart and a cover, asks for more
 * pages as the user scrolls near the end, and sends like or unlike requests. The row count comes
 * from the count field, not from the list size: the constructor sets it, and refreshData resets it
 * to the new list's size. A scroll listener added in the constructor calls the load-more listener
 * once the last visible row is within five rows of the end, and isLoading then blocks further
 * calls until refreshData runs. Tapping the heart flips the item's liked flag at once and then
 * calls likealbums, whose successful response sets the flag to match the request. Tapping the row
 * opens the single album screen with the whole list, the position and this adapter.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.privovel.vibez.allsearch.AlbumsItem;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SearchAlbumsadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AlbumsItem> arrayListViewPager;
    private Context activity;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Rows left before the end that trigger loading: with 20 rows, a last visible position of 15
     * triggers (20 <= 15 + 5), while 14 does not.
     */
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Row count reported to the RecyclerView; it must not exceed the list size, because binding
     * indexes the list with every position below it.
     */
    int count = 0;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Debounce stamp for heart taps only; row taps that open the album are not debounced.
     */
    private long mLastClickTime = 0;

    /**
     * May be left null. The scroll listener then still sets isLoading, so loading stays blocked
     * until refreshData.
     */
    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) { this.onLoadMoreListener = mOnLoadMoreListener; }

    /**
     * Replaces the list and takes its size as count, so rows of later pages show.
     */
    public void refreshData(List<AlbumsItem> arrayListObj) {
        this.arrayListViewPager = arrayListObj;
        this.count = arrayListObj.size();
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * recyclerView must already have a LinearLayoutManager set, because it is cast here and read
     * on every scroll.
     */
    public SearchAlbumsadapter(RecyclerView recyclerView, List<AlbumsItem> arrayListObj, Context activity, int count) {
        this.arrayListViewPager = arrayListObj;
        this.activity = activity;
        this.count = count;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager's count comes from this adapter's getItemCount, so this is
                // the count field, not the list size.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so paging fires at most once.
                    // refreshData resets it to false when the next page arrives.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // View type 0 inflates a song-style row and view type 1 a loading row; any other type
        // returns a null holder.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_songs, parent, false);
            holder = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final AlbumsItem musicVO = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText((musicVO.getTitle()));
            userViewHolder.txtSubcat.setText((musicVO.getUserName()));
            // A liked album shows the heartpink icon and an unliked one shows heartpinkfill; the
            // click handler below uses the same mapping.
            if (musicVO.isIsLiked()) {
                userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
            } else {
                userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
            }
            userViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops heart taps that come less than 1000 ms after the last accepted one,
                    // for example a second tap 400 ms after the first.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Flips the flag and the icon before the request, so the heart changes without
                    // waiting for the server; notifyDataSetChanged then rebinds every row.
                    if (musicVO.isIsLiked()) {
                        userViewHolder.imgLike.setImageResource(R.mipmap.heartpinkfill);
                        arrayListViewPager.get(position).setIsLiked(false);
                        notifyDataSetChanged();
                        // The numeric id is sent as a string, and unlike selects the unlike
                        // endpoint in likealbums.
                        likealbums("unlike", "" + arrayListViewPager.get(position).getId(), position);
                    } else {
                        userViewHolder.imgLike.setImageResource(R.mipmap.heartpink);
                        arrayListViewPager.get(position).setIsLiked(true);
                        notifyDataSetChanged();
                        likealbums("like", "" + arrayListViewPager.get(position).getId(), position);
                    }
                }
            });

            // Passes the whole list and this adapter so the album screen can work with the same
            // data.
            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) activity).setFragment(SingleAlbumsFragment.newInstance(0, arrayListViewPager, position, SearchAlbumsadapter.this));
                }
            });
            // Uses the thumbnail when it is non-null, even if it is empty, and falls back to the
            // full image only when it is null.
            String thumb = null;
            if (musicVO.getThumb() != null) {
                thumb = musicVO.getThumb();
            } else {
                thumb = musicVO.getImage();
            }
            // Both callbacks return false, so Glide still sets the loaded image or the placeholder
            // on the cover view.
            Glide.with(activity).load(thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(userViewHolder.imgcategory);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Sends the request asynchronously with the stored token, using an empty string when none is
     * saved. A url of like, in any letter case, picks the like endpoint; any other value picks
     * unlike. Retrofit on Android runs the callbacks on the main thread, so they can update views
     * and the adapter directly.
     */
    public void likealbums(final String url, String id, final int position) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        if (url.equalsIgnoreCase("like")) {
            call = apii.likealbums(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apii.unlikealbums(SharedPreferenceUtil.getString("token", ""), id);
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // An HTTP error response with no body is ignored. Code 401 shows the server
                // message and 403 logs the user out.
                if (response.body() == null) {
                    return;
                }
                // The branch is chosen by the code field in the response body, not by the HTTP
                // status.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    // Any other body code sets the item at the captured position to the state that
                    // was requested and rebinds the rows.
                    Log.e("response", response + "");
                    if (url.equalsIgnoreCase("like")) {
                        arrayListViewPager.get(position).setIsLiked(true);
                        notifyDataSetChanged();
                    } else {
                        arrayListViewPager.get(position).setIsLiked(false);
                        notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // An error without a message or with a host resolution failure shows the generic
                // error string. Other errors show the raw message.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Paging depends on this count growing through refreshData; with a count of 10 and 30 loaded
     * items, only ten rows show.
     */
    @Override
    public int getItemCount() {
        // Uses the count given at construction, or the list size after refreshData.
        return count;
    }

    /**
     * Caches the row's child views. The heart is looked up under the id imGlike, which is spelled
     * differently from the other adapter's imgLike.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgMore, imgDownload;
        ImageView imgcategory, imgLike;
        TextView txtSubcat, txtCategory;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            imgLike = (ImageView) itemView.findViewById(R.id.imGlike);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        }
    }

    /**
     * Row that holds only the spinner used by the loading view type.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
