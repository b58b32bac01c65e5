/*
 * Shows the signed-in user's playlists as swipeable rows and drives the actions on each one.
 * onBindViewHolder fills a row and wires three taps: open the playlist screen, delete through the
 * swipe layer, or open a bottom sheet. The sheet offers like, follow, share, add and cancel. Like
 * and follow each send a request whose reply updates the item in the shared list and the
 * adapter-wide like and follow flags, so the sheet shows the new state the next time it opens. The
 * playlist list, these flags and the one click timestamp are shared by every row and every sheet.
 */
package com.privovel.vibez.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.PlaylistItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adapter over a caller-supplied list of PlaylistItem that the delete, like and follow paths
 * change in place.
 */
public class Userlistscreenadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {
    /**
     * Row types chosen in onCreateViewHolder: 0 inflates a playlist row and 1 inflates the
     * load-more spinner.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * Held by reference, so removals and flag changes made here are made on the caller's list
     * object itself.
     */
    private List<PlaylistItem> arrayListViewPager;
    private LoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private Context activity;
    private ItemTouchHelper touchHelper;
    /**
     * Endpoint word ("like" or "unlike") picked by the sheet's like tap and then handed to
     * likeplayLists.
     */
    String url;
    /**
     * Liked state of the playlist whose sheet is open; reloaded from the item each time a sheet
     * opens and flipped after a successful like or unlike reply.
     */
    boolean like;
    /**
     * Followed state of the playlist whose sheet is open; loaded from the item when the more
     * button is tapped and flipped after a successful follow or unfollow reply.
     */
    boolean follow;
    /**
     * Dismissed before the playlist screen opens, and also passed to that screen.
     */
    PlaylistFragment playlistFragment;
    /**
     * Time of the last accepted tap on any sheet button, measured with elapsedRealtime; all sheet
     * buttons share it, so one accepted tap blocks every button for 1000 ms.
     */
    private long mLastClickTime = 0L;
    /**
     * Attached to the sheet's BottomSheetBehavior; both handlers are empty, so state changes and
     * drags trigger nothing here.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int newState) {
        }

        @Override
        public void onSlide(@NonNull View view, float slideOffset) {
        }
    };

    public Userlistscreenadapter(List<PlaylistItem> arrayListViewPager, Context activity, PlaylistFragment playlistFragment) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.playlistFragment = playlistFragment;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_listuserplaylist, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userviewHolder = (UserViewHolder) holder;
            PlaylistItem data = arrayListViewPager.get(position);
            userviewHolder.txtTitle.setText(data.getTitle());
            userviewHolder.txtSubtitle.setText(data.getUserName());
            // Reordering is hidden and the download area is shown, but the download icon inside it
            // is hidden further down.
            userviewHolder.reorderView.setVisibility(View.GONE);
            userviewHolder.downloadlayout.setVisibility(View.VISIBLE);
            // A stored "theme" value of "1" gives white title and subtitle text; any other value,
            // including an empty one, gives a black subtitle and a colorPrimary title.
            if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                userviewHolder.txtSubtitle.setText(data.getUserName());
                userviewHolder.txtTitle.setTextColor(Color.WHITE);
                userviewHolder.txtSubtitle.setTextColor(Color.WHITE);
            } else {
                userviewHolder.txtSubtitle.setTextColor(Color.BLACK);
                userviewHolder.txtSubtitle.setText(data.getUserName());
                userviewHolder.txtTitle.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
            // The thumbnail is preferred and the full image is used only when the thumbnail is
            // null.
            String imgUrl = (data.getThumb() == null) ? data.getImage() : data.getThumb();
            // Both listener methods return false, so Glide still puts the placeholder, the loaded
            // image or the failure result into the view as usual.
            Glide.with(activity).load(imgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(userviewHolder.imguser);
            // Tapping the row body opens the playlist screen with mode 2 and the item's id, owner
            // name, title, image, update text, description and track count.
            userviewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playlistFragment.dismiss();
                    ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(2, arrayListViewPager.get(position).getId(), playlistFragment, arrayListViewPager.get(position).getUserName(), arrayListViewPager.get(position).getTitle(), arrayListViewPager.get(position).getImage(), arrayListViewPager.get(position).getUpdatedAgo(), arrayListViewPager.get(position).getDescription(), arrayListViewPager.get(position).getMusicCount()));

                }
            });
            userviewHolder.imgDownload.setVisibility(View.GONE);
            // Wires the delete button; pos is not used there, because the tap reads the holder's
            // current position instead.
            userviewHolder.bindPlayList(position);
            userviewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet reads the shared follow flag, so it is loaded from this item
                    // before the sheet is built.
                    follow = arrayListViewPager.get(position).isIsFollowed();
                    showBottomSheetDialog(arrayListViewPager.get(position), position);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Spinner shown by the load-more row while the next page is fetched.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // Counts only playlist items, so the size never includes an extra loading row.
        return arrayListViewPager.size();
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {

    }

    @Override
    public void onViewSwiped(int position) {

    }

    /**
     * Holds one playlist row: the swipe container, a front layout for normal taps and a delete
     * layout revealed behind it.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private View deleteLayout;
        private TextView txtSubtitle, txtTitle;
        private ImageView reorderView;
        ProgressBar progress;
        ImageView imguser;
        RelativeLayout downloadlayout;
        private ImageView imgDownload, imgMore;
        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            frontLayout = itemView.findViewById(R.id.front_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            reorderView = itemView.findViewById(R.id.reorderView);
            progress = (ProgressBar)itemView.findViewById(R.id.progress);
            imguser = (ImageView)itemView.findViewById(R.id.imguser);
            progress = (ProgressBar)itemView.findViewById(R.id.progress);
            downloadlayout = itemView.findViewById(R.id.downloadlayout);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgMore = itemView.findViewById(R.id.imgMore);
        }

        /**
         * The position is read at tap time through getAdapterPosition, so it stays correct after
         * earlier rows were removed.
         */
        public void bindPlayList(int pos) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPos = getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an item, for example
                    // during a pending removal, so the tap is ignored.
                    if (adapterPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The server request starts first, but the row is removed at once without
                    // waiting for the reply, and a failed delete does not put it back.
                    deletPlayList(arrayListViewPager.get(adapterPos).getId());
                    arrayListViewPager.remove(adapterPos);
                    notifyItemRemoved(adapterPos);
                    // Rebinding every row from the removed index refreshes the positions captured
                    // by their listeners; for example, removing index 2 of 5 leaves 4 items, and
                    // rows 2 and 3 are rebound.
                    notifyItemRangeChanged(adapterPos, getItemCount());
                }
            });
        }
    }
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Sends the stored token and the playlist id, and reports the outcome only through toasts, a
     * log line or a logout.
     */
    private void deletPlayList(int playlistId) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.deletePlaylist(SharedPreferenceUtil.getString("token", ""), playlistId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Replies that are not successful are ignored. In a successful body, code 401
                // shows the server message, code 403 calls logout(0) on the host activity, and any
                // other code logs the data and shows the message.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == (Integer.parseInt("401"))) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                        ((VibezActivity) activity).logout(0);
                    } else {
                        Log.e("", "" + response.body().getData());
                        Toast.makeText(activity, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // The failed call is cancelled before the error toast is shown.
                call.cancel();
                // A failed DNS lookup or a failure without a message shows the app's own error
                // string, and any other failure shows the exception message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a new sheet on every call, so listeners and labels apply only to this playlist and
     * this position.
     */
    public void showBottomSheetDialog(PlaylistItem dataItem, int position) {
        // Inflated without a parent because setContentView on the dialog supplies the container.
        View view = ((Activity) activity).getLayoutInflater().inflate(R.layout.popup_playlist, null);
        TextView txtSubtitle = view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtfollowlist = view.findViewById(R.id.txtfollowlist);
        ImageView imguser = view.findViewById(R.id.imguser);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.custumdialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // After show(), the content view sits inside the design library's sheet frame, whose
        // CoordinatorLayout params carry the BottomSheetBehavior; the casts below depend on that.
        final View parentView = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        parentView.setFitsSystemWindows(true);
        // The peek height is set to the full display height, so the sheet opens fully expanded; on
        // a 1920-pixel-tall display the peek height is 1920. Since it is not hideable, it cannot
        // be dragged off screen.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parentView);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bottomSheetBehavior.setPeekHeight(displayMetrics.heightPixels);
        bottomSheetBehavior.setHideable(false);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        CoordinatorLayout.Behavior behaviorC = layoutParams.getBehavior();
        if (behaviorC instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behaviorC).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        txtTitle.setText(dataItem.getTitle());
        txtSubtitle.setText(dataItem.getUserName());
        Glide.with(activity).load(dataItem.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imguser);
        // This row acts as the follow toggle. The follow count changes locally before the request
        // is sent; unfollow never takes it below zero, so 0 stays 0, while follow adds one, so 3
        // becomes 4.
        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 1000 ms after the last accepted tap on any sheet button is
                // dropped; a tap at 5000 ms followed by one at 5600 ms ignores the second.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                String urlfollow;
                if (follow) {
                    urlfollow = "unfollow";
                    txtfollowlist.setText("Follow Playlist");
                    int followcount = dataItem.getFollowCount();
                    if (followcount != 0) {
                        followcount = followcount - 1;
                        dataItem.setFollowCount(followcount);
                    }
                } else {
                    urlfollow = "follow";
                    txtfollowlist.setText("Unfollow Playlist");
                    int followcount = dataItem.getFollowCount();
                    followcount = followcount + 1;
                    dataItem.setFollowCount(followcount);
                }
                dialog.dismiss();
                // The item's id is sent as a string, and the position lets the reply update the
                // same list entry.
                followplayLists(urlfollow, "" + dataItem.getId(), txtfollowlist, position);
            }
        });
        // Share and add-to-playlist only close the sheet after the debounce check.
        view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
        ImageView plylistlike = view.findViewById(R.id.plylistlike);
        TextView plylistliketext = view.findViewById(R.id.plylistliketext);
        // The like state shown here comes from the adapter-wide field, which is reloaded from the
        // tapped item before the sheet's label and the like toggle read it.
        like = dataItem.isIsLiked();
        if (like) {
            plylistlike.setImageResource(R.mipmap.heartpink);
            plylistliketext.setText("Unlike");
        } else {
            plylistlike.setImageResource(R.mipmap.heartpinkfill);
            plylistliketext.setText("Like");
        }
        // The label comes from the shared flag that the more button loaded from this item.
        if (follow) {
            txtfollowlist.setText("Unfollow Playlist");
        } else {
            txtfollowlist.setText("Follow Playlist");
        }
        // The icon changes as soon as the tap is accepted, but the label and the shared like flag
        // change only when likeplayLists gets a successful reply; any exception in the handler is
        // swallowed.
        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // This listener is set only on linerLike, so the id always matches the first
                    // case.
                    switch (v.getId()) {
                        case R.id.linerLike:
                            if (like) {
                                url = "unlike";
                                plylistlike.setImageResource(R.mipmap.heartpink);
                            } else {
                                url = "like";
                                plylistlike.setImageResource(R.mipmap.heartpinkfill);
                            }
                            likeplayLists(url, "" + dataItem.getId(), position, plylistlike, plylistliketext);
                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {
                }
            }
        });
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

    }

    /**
     * Picks the like or unlike endpoint from url; podcastID carries the playlist id, and pos is
     * the list entry updated when the reply arrives.
     */
    public void likeplayLists(String url, String podcastID, int pos, ImageView plylistlike, TextView plylistliketext) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = null;
        if (url.equalsIgnoreCase("like")) {
            call = apiInterface.likeplayLists(SharedPreferenceUtil.getString("token", ""), podcastID);
        } else {
            call = apiInterface.unlikeplayLists(SharedPreferenceUtil.getString("token", ""), podcastID);
        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // Replies without a body, such as non-success HTTP statuses, are ignored here.
                if (response.body() == null) {
                    return;
                }
                // Same code handling as delete: 401 shows the message, 403 logs out, and any other
                // code counts as success.
                if (response.body().getCode() == (Integer.parseInt("401"))) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    // On a like, the item and the shared flag are marked liked, and the item is
                    // stored as JSON in the local "favPlayLists" table unless its id is already
                    // there.
                    if (url.equalsIgnoreCase("like")) {
                        plylistlike.setImageResource(R.mipmap.heartpink);
                        plylistliketext.setText("Unlike");
                        arrayListViewPager.get(pos).setIsLiked(true);
                        like = true;
                        try {
                            if (!VibezDAO.isExits("" + arrayListViewPager.get(pos).getId(), "favPlayLists")) {
                                Gson gson = new Gson();
                                String json = gson.toJson(arrayListViewPager.get(pos));
                                VibezDAO.insertFav("" + arrayListViewPager.get(pos).getId(), json, "favPlayLists");
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // On an unlike, the item and the shared flag are cleared and the local
                        // favourite row is deleted. A return of 1 reloads the remaining favourites
                        // and parses each into a DataItem inside this block. Storage errors are
                        // swallowed, so the screen state changes even if the local table does not.
                        like = false;
                        plylistlike.setImageResource(R.mipmap.heartpinkfill);
                        plylistliketext.setText("Like");
                        arrayListViewPager.get(pos).setIsLiked(false);
                        try {
                            int success = VibezDAO.deletFav(arrayListViewPager.get(pos).getId(), "favPlayLists");
                            if (success == 1) {
                                List<String> episodeModelList = VibezDAO.getFavList("favPlayLists");
                                List<DataItem> arrayListPodcast = new ArrayList<>(episodeModelList.size());
                                for (int i = 0; i < episodeModelList.size(); i++) {
                                    Gson gson = new Gson();
                                    DataItem data = gson.fromJson(episodeModelList.get(i), DataItem.class);
                                    arrayListPodcast.add(data);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * Follow or unfollow by the same pattern as likeplayLists; txtfollowlist is null-checked
     * before its label is set.
     */
    public void followplayLists(String url, String podcastID, TextView txtfollowlist, int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = null;
        if (url.equalsIgnoreCase("follow")) {
            call = apiInterface.followPlaylist(SharedPreferenceUtil.getString("token", ""), podcastID);
        } else {
            call = apiInterface.unfollowPlaylist(SharedPreferenceUtil.getString("token", ""), podcastID);
        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == (Integer.parseInt("401"))) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    // A successful reply stores the new state both on the list item and in the
                    // shared follow flag, which the next sheet reads for its label.
                    if (url.equalsIgnoreCase("follow")) {
                        arrayListViewPager.get(position).setIsFollowed(true);
                        follow = true;
                        if (txtfollowlist != null) {
                            txtfollowlist.setText("Unfollow Playlist");
                        }
                    } else {
                        if (txtfollowlist != null) {
                            txtfollowlist.setText("Follow Playlist");
                        }
                        arrayListViewPager.get(position).setIsFollowed(false);
                        follow = false;

                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                // Same failure handling as the other calls: a missing message or an "Unable to
                // resolve host" message shows the app's error string, and any other message is
                // shown as-is.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
