/*
 * Shows playlists found by search in a RecyclerView, with screen choosing the row layout, text
 * colours and which controls respond, and asks for more rows as scrolling nears the end. The
 * scroll listener attached in the constructor calls the LoadMoreListener and then holds off
 * through isLoading until refreshData installs a new list. On screens other than 3, tapping a row
 * opens CuratedPlaylistfragment with the list and this adapter. Tapping the heart flips the like
 * state at once, then likeplayLists sends the request and sets the flag again from the reply. Text
 * colours come from theme attributes resolved on the Context, which is also cast to VibezActivity
 * for navigation and logout.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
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
import com.privovel.vibez.allsearch.PlaylistsItem;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The row count is taken straight from count: the constructor's value at first, then the list size
 * after refreshData.
 */
public class SearchPlaylistadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Chooses the layout and behaviour. 3 gives the recyclerlist_itemsearch layout with swapped
     * colours and no click handling. 1 hides the heart. Any other value shows the heart and wires
     * it up.
     */
    int screen;
    int count = 0;
    private Context activity;
    private List<PlaylistsItem> arrayListViewPager;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Time of the last accepted heart tap on the elapsedRealtime clock. It is shared by all rows,
     * so an accepted tap on one row also blocks taps on every other row for the next second.
     */
    private long mLastClickTime = 0;

    public SearchPlaylistadapter(int screen,
            RecyclerView recyclerView, List<PlaylistsItem> arrayList, Context context,
            int count) {
        this.arrayListViewPager = arrayList;
        this.activity = context;
        this.count = count;
        this.screen = screen;

        // The layout manager is read and cast to LinearLayoutManager once, here, so it has to be
        // set on the RecyclerView before the adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A load triggers within five rows of the end. isLoading is reset by refreshData,
                // so the next trigger waits until new data arrives.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
        // Loading rows inflate view_load_more on every screen, and only the item layout depends on
        // screen.
        if (screen == 3) {

            if (viewType == VIEW_TYPE_ITEM) {
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_itemsearch, parent, false);
                return new UserViewHolder(layoutView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(layoutView);
            }
        } else {

            if (viewType == VIEW_TYPE_ITEM) {
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.item_songs, parent, false);
                return new UserViewHolder(layoutView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                return new LoadingViewHolder(layoutView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // position indexes the list directly, so count must not exceed the list size when rows
            // bind.
            final PlaylistsItem musicVO = arrayListViewPager.get(position);
            userViewHolder.txtCategory.setText(musicVO.getTitle());
            userViewHolder.txtSubcat.setText(musicVO.getUserName());

            // Screen 1 also enters the screen != 3 block below, which sets the heart's image and
            // listener. With visibility GONE, the heart neither shows nor takes taps.
            if (screen == 1) {
                userViewHolder.imGlike.setVisibility(View.GONE);

                // resolveAttribute with true follows references to the final value, and data then
                // holds it as a packed colour int.
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
                int color = typedValue.data;

                userViewHolder.txtCategory.setTextColor(color);

                TypedValue typedValue1 = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValue1, true);
                int color1 = typedValue1.data;

                userViewHolder.txtSubcat.setTextColor(color1);


            }


            // Every screen except 3 gets the title in icon_color and the subtitle in
            // toolbaricon_color, along with the heart and row click handling.
            if (screen != 3) {

                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
                int color = typedValue.data;

                userViewHolder.txtCategory.setTextColor(color);

                TypedValue typedValue1 = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValue1, true);
                int color1 = typedValue1.data;

                userViewHolder.txtSubcat.setTextColor(color1);

                // A liked playlist shows heartpink, and an unliked one shows heartpinkfill.
                if (musicVO.isIsLiked()) {
                    userViewHolder.imGlike.setImageResource(R.mipmap.heartpink);
                } else {
                    userViewHolder.imGlike.setImageResource(R.mipmap.heartpinkfill);
                }

                // The click reads the list at the bind-time position. After notifyDataSetChanged,
                // every row is rebound, so the listeners get fresh positions. The list and this
                // adapter are passed as references to the same objects.
                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) activity).setFragment(
                                CuratedPlaylistfragment.newInstance(4,
                                        arrayListViewPager.get(position).getId(),
                                        arrayListViewPager.get(position).getUserName(),
                                        arrayListViewPager, position, SearchPlaylistadapter.this)
                        );
                    }
                });

                userViewHolder.imGlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // If Utils.checkForSubscription returns false, the tap opens
                        // SubscriptionFragments instead and the like state is left unchanged.
                        if (Utils.checkForSubscription(activity)) {
                            if (musicVO.isIsLiked()) {

                                // The icon and flag flip before the request. notifyDataSetChanged
                                // rebinds the row from the flag, so the icon follows the data, and
                                // the reply later sets the same flag again.
                                userViewHolder.imGlike.setImageResource(R.mipmap.heartpinkfill);
                                arrayListViewPager.get(position).setIsLiked(false);
                                notifyDataSetChanged();
                                likeplayLists("unlike", arrayListViewPager.get(position).getId() + "", position);
                            } else {

                                userViewHolder.imGlike.setImageResource(R.mipmap.heartpink);
                                arrayListViewPager.get(position).setIsLiked(true);
                                notifyDataSetChanged();
                                likeplayLists("like", arrayListViewPager.get(position).getId() + "", position);
                            }

                        } else {

                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());

                        }
                    }
                });
            }

            // Screen 3 swaps the colours the other screens use: the subtitle takes icon_color and
            // the title takes toolbaricon_color.
            if (screen == 3) {

                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
                int color = typedValue.data;

                userViewHolder.txtSubcat.setTextColor(color);

                TypedValue typedValue1 = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValue1, true);
                int color1 = typedValue1.data;

                userViewHolder.txtCategory.setTextColor(color1);

            }


            // The thumbnail is preferred, and the full image is used only when the thumbnail is
            // null.
            String url = musicVO.getThumb() != null ?
                    musicVO.getThumb() :
                    musicVO.getImage();

            Glide.with(activity).load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // findViewById returns null when the inflated layout has no view with
                            // the id progress, so the spinner is hidden only where it exists,
                            // whether the image loaded or failed. Returning false lets Glide set
                            // the target itself.
                            if (userViewHolder.progressBar != null) {
                                userViewHolder.progressBar.setVisibility(View.GONE);

                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            if (userViewHolder.progressBar != null) {
                                userViewHolder.progressBar.setVisibility(View.GONE);

                            }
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
        // Any row at or beyond the list size would make the list lookup in onBindViewHolder throw,
        // so count and the list size have to agree whenever rows bind.
        return count;
    }


    /**
     * Looks up the row's views once. Views missing from a screen's layout are left null.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView imgDownload, imGlike, imgcategory, imgMore;
        TextView txtSubcat, txtCategory;

        View view;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            imGlike = (ImageView) itemView.findViewById(R.id.imGlike);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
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
     * The list is swapped by reference and count follows its size, so rows of later pages show.
     */
    public void refreshData(List<PlaylistsItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        this.count = arrayListViewPager.size();
        isLoading = false;
        notifyDataSetChanged();
    }


    /**
     * A case-insensitive "like" sends the like request, and any other value sends unlike. Both
     * carry the value stored under "token" and the playlist id as a string. pos is the list index
     * updated when a reply arrives.
     */
    public void likeplayLists(final String like, String id, final int pos) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (like.equalsIgnoreCase("like")) {
            call = apii.likeplayLists(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apii.unlikeplayLists(SharedPreferenceUtil.getString("token", ""), id);
        }


        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A reply with no body is ignored. 401 shows the server message and 403 logs the
                // user out.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity,
                            response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", response + "");
                    // The flag is set from the requested action alone, and the body is read only
                    // for its code and the log line.
                    if (like.equalsIgnoreCase("like")) {
                        arrayListViewPager.get(pos).setIsLiked(true);
                        notifyDataSetChanged();

                    } else {
                        arrayListViewPager.get(pos).setIsLiked(false);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Cancelling marks the call as finished so it is not reused before the toast
                // reports the failure.
                call.cancel();
                // A failure without a message or a host lookup failure shows the generic error
                // string, and other failures show the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
}
