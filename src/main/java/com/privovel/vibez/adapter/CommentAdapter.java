/*
 * Shows comments in a RecyclerView. Each row has the author's name, avatar, text, time and a like
 * toggle, and the signed-in user's own comments get a swipe-to-reveal delete. Scrolling near the
 * end asks a LoadMoreListener for more rows, and setLoaded must be called before it can ask again.
 * Like, unlike and delete taps change the list right away and post to the server through
 * APIController. Replies reach completionHandler, which reads the shared apiRequest flag to pick
 * the reply kind and newsposition to find the row.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own APIResponse so that delete replies, and like replies forwarded from
 * commentsRequest, all end up in one completionHandler.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements APIResponse {
    private List<DataItem> arrayListViewPager;
    private Context activity;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    private int visibleThreshold = 5;
    TextView txtcommnets;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so one scroll gesture
     * cannot ask for the same page many times.
     */
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Keeps each row's swipe open/closed and lock state keyed by comment id, so recycled views do
     * not carry another comment's state.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private int screen = 0;
    Updateview mCallback;
    BottomSheetDialog dialog;
    /**
     * Row index that completionHandler updates when a like or unlike reply arrives; it is written
     * by the click handlers and restored per request in commentsRequest.
     */
    int newsposition;
    /**
     * 0 marks a like/unlike request and 1 a delete; completionHandler branches on whatever value
     * it holds when a reply arrives.
     */
    int apiRequest;
    private long mLastClickTime = 0;

    public CommentAdapter(RecyclerView recyclerView, List<DataItem> feedlist, Context activity, int screen, Updateview mCallback, BottomSheetDialog dialog) {

        arrayListViewPager = feedlist;
        this.activity = activity;
        this.screen = screen;
        this.mCallback = mCallback;
        this.dialog = dialog;

        // The RecyclerView must already have a LinearLayoutManager attached, or this cast throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For example, with 20 items and the last visible row at index 15, 20 <= 15 + 5
                // holds, so the next page is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });


    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Replaces the backing list reference instead of copying it, then redraws all rows and, when a
     * label is given, writes the count, e.g. a list of 4 gives "4 Comments".
     */
    public void setdata(List<DataItem> feedlist, TextView txtcommnets) {
        arrayListViewPager = feedlist;
        this.txtcommnets = txtcommnets;
        notifyDataSetChanged();
        if (this.txtcommnets != null)
            txtcommnets.setText(arrayListViewPager.size() + " Comments");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The inflated layout depends on the view type: item rows get the comment layout and
        // loading rows get the progress layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View viewChat = LayoutInflater.from(activity).inflate(R.layout.layout_commentitem, viewGroup, false);
            viewHolder = new UserViewHolder(viewChat);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View viewLoading = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
            viewHolder = new LoadingViewHolder(viewLoading);
        }
        return viewHolder;
    }

    /**
     * Host code should call this from its own state saving, and restoreStates on recreation, so
     * open swipe rows come back as they were.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            DataItem commentVO = arrayListViewPager.get(position);
            // Binding by comment id lets lockSwipe and unlockSwipe in bind target this row.
            binderHelper.bind(userViewHolder.swipeLayout, "" + commentVO.getId());
            userViewHolder.bind(commentVO, position);
        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Posts to "comment/like" or "comment/unlike" with the comment id and flags the request as a
     * like kind.
     */
    public void commentsRequest(String url, String commentId) {
        apiRequest = 0;
        ServiceVolley serviceVolley = new ServiceVolley();

        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        // newsposition is captured now and put back in the reply callback, so a later tap on
        // another row does not redirect this reply to the wrong comment.
        final int requestPosition = newsposition;
        apiController.postRequest("comment/" + url, params, true, 1, activity, new APIResponse() {
            @Override
            public void completionHandler(JSONObject response) {
                newsposition = requestPosition;
                CommentAdapter.this.completionHandler(response);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty adapter rather than throwing.
        return (arrayListViewPager == null) ? 0 : arrayListViewPager.size();
    }

    /**
     * The host calls this once the requested page has been added, which re-arms the scroll
     * trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void completionHandler(JSONObject responseObject) {
        // Any exception while reading the response, such as a missing "code" key, is caught and
        // leaves the list unchanged.
        if (apiRequest == 0) {
            try {
                if (responseObject.getString("code").equalsIgnoreCase("200")) {
                    // Only this exact message, compared without case, marks the row liked; any
                    // other 200 reply marks it unliked.
                    if (responseObject.optString("message").equalsIgnoreCase("You liked comment successfully.")) {
                        arrayListViewPager.get(newsposition).setIsLiked(true);
                        notifyDataSetChanged();
                    } else {
                        arrayListViewPager.get(newsposition).setIsLiked(false);
                        notifyDataSetChanged();
                    }
                } else {
                    // Non-200 replies show the server's message and leave the like state as it
                    // was.
                    Toast.makeText(activity, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        } else if (apiRequest == 1) {
            try {
                // Either 200 message reports the current list size to the callback, and that size
                // already excludes the removed comment.
                if (responseObject.getString("code").equalsIgnoreCase("200")) {
                    if (responseObject.optString("message").equalsIgnoreCase("Comment has been removed successfully.")) {
                        mCallback.update(arrayListViewPager.size() + "");
                    } else {
                        mCallback.update(arrayListViewPager.size() + "");
                    }
                } else {
                    Toast.makeText(activity, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }


    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser, imgLike;
        ProgressBar progress;
        RelativeLayout frontLayout;
        SwipeRevealLayout swipeLayout;
        private View deleteLayout;

        TextView txtName, txtDesc, txtTime, txtlikes;
        View view;

        public UserViewHolder(View userView) {
            super(userView);
            view = userView;
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            frontLayout = (RelativeLayout) itemView.findViewById(R.id.front_layout);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtlikes = (TextView) itemView.findViewById(R.id.txtlikes);
            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
        }

        /**
         * Fills the row and rebuilds every listener on each bind, so the handlers always refer to
         * this comment and position.
         */
        public void bind(final DataItem commentVO, final int position) {
            txtName.setText(commentVO.getAuthor().getName());
            txtDesc.setText(commentVO.getBody());
            txtTime.setText(commentVO.getCreatedAt());
            // Only comments whose author vibez_id matches the stored one, ignoring case, can be
            // swiped open to delete.
            if (commentVO.getAuthor().getVibezId().equalsIgnoreCase(SharedPreferenceUtil.getString("vibez_id", ""))) {
                Log.e("true", "true");
                binderHelper.unlockSwipe("" + commentVO.getId());
            } else {
                Log.e("false", "false");
                binderHelper.lockSwipe("" + commentVO.getId());
            }

            // The liked flag decides which listener is attached: a tap on a liked row sends unlike
            // and lowers the count, and a tap on an unliked row sends like and raises it.
            if (commentVO.isIsLiked()) {
              imgLike.setImageResource(R.mipmap.heartpink);

                // A count of exactly 1 uses the singular word, and 0 or more than 1 uses "likes".
                if (commentVO.getTotalLikes() == 1) {
                    txtlikes.setText(commentVO.getTotalLikes() + " like");
                } else {
                    txtlikes.setText(commentVO.getTotalLikes() + " likes");
                }

                // The one-element array lets the listener update the last tap time; since it
                // starts at bind time, taps within a second of binding are ignored too.
                final long[] mLastClickTime = {SystemClock.elapsedRealtime()};
                imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                            return;
                        }
                        // completionHandler reads newsposition when the like or unlike response
                        // arrives, so it must be set before commentsRequest is called, which keeps
                        // it for that request and sets it again before its reply is handled.
                        newsposition = position;
                        mLastClickTime[0] = SystemClock.elapsedRealtime();

                        imgLike.setImageResource(R.mipmap.heartpinkfill);
                        // strip the "like"/"likes" suffix to read the current count
                        int count = Integer.parseInt(txtlikes.getText().toString().replaceAll("like", "").replaceAll("likes", "").replaceAll(" like", "").replaceAll(" likes", "").trim()
                                .replace(" s", "").replaceAll("s", "").trim());
                        // Parsing traces "3 likes" to "3 s" after the first replace, then to "3",
                        // and "1 like" to "1"; a tap on 3 likes then shows "2 likes".
                        if (count >= 0) {
                            count = count - 1;
                            if (count == 1) {
                                txtlikes.setText(count + " like");
                            } else {
                                txtlikes.setText(count + " likes");
                            }

                            // Stores the new count in the model so a rebind shows it before the
                            // server replies.
                            arrayListViewPager.get(position).setTotalLikes(count);
                        }

                        // The request goes out after the local change, and the liked flag is only
                        // updated once completionHandler sees the reply.
                        commentsRequest("unlike", arrayListViewPager.get(position).getId() + "");
                    }
                });
            } else {
                // Same one-second tap guard as the liked branch, started when the row is bound.
                final long[] mLastClickTime = {SystemClock.elapsedRealtime()};
                imgLike.setImageResource(R.mipmap.heartpinkfill);

                if (commentVO.getTotalLikes() == 1) {
                    txtlikes.setText(commentVO.getTotalLikes() + " like");
                } else {
                    txtlikes.setText(commentVO.getTotalLikes() + " likes");
                }
                imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                            return;
                        }
                        mLastClickTime[0] = SystemClock.elapsedRealtime();
                       newsposition = position;
                        imgLike.setImageResource(R.mipmap.heartpink);
                        // strip the "like"/"likes" suffix to read the current count
                        int count = Integer.parseInt(txtlikes.getText().toString().replaceAll("like", "").replaceAll("likes", "").replaceAll(" like", "").replaceAll(" likes", "").trim().replace(" s", "").replaceAll("s", "").trim());
                        // For example, "0 likes" parses to 0 and becomes "1 like"; "1 like"
                        // becomes "2 likes".
                        if (count >= 0) {
                            count = count + 1;
                            if (count == 1) {
                                txtlikes.setText(count + " like");
                            } else {
                                txtlikes.setText(count + " likes");
                            }

                            arrayListViewPager.get(position).setTotalLikes(count);
                        }
                        commentsRequest("like", arrayListViewPager.get(position).getId() + "");
                    }
                });
            }



            // An author with an empty image string gets the placeholder and no network load.
            if (commentVO.getAuthor().getImage().isEmpty()) {
                Glide.with(activity)
                        .load(R.mipmap.placeholderbn).into(imgUser);
            } else {
                // Remote avatars are cached on disk and show the placeholder while loading.
                Glide.with(activity)
                        .load(commentVO.getAuthor().getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        // Returning false in both callbacks lets Glide still set the image or
                        // error itself; the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(imgUser);
            }

            // Closes the bottom sheet first, then opens the profile, using mode 3 with the stored
            // id when the author is the current user and mode 2 with the author's id otherwise.
            imgUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (commentVO.getAuthor().getId() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {

                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(3, SharedPreferenceUtil.getString("id", "")));
                    } else {
                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(2, commentVO.getAuthor().getId() + ""));

                    }
                }
            });


            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is NO_POSITION (-1) while the row is being removed, and
                    // then the tap is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Closing the swipe with animation keeps it from staying open on a view that
                    // will be recycled.
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }
                    // The server delete is sent before the row is removed locally, and its reply
                    // goes to completionHandler under apiRequest 1.
                    deleteCommennts("" + arrayListViewPager.get(position).getId());

                    // getAdapterPosition() is used for removal because the bound position can be
                    // stale after earlier removals. It is read once, before anything changes the
                    // adapter.
                    arrayListViewPager.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinds the following rows so their captured positions shift down after the
                    // removal.
                    notifyItemRangeChanged(position, getItemCount());
                    // Refreshes the whole list and the "N Comments" label to the new size.
                    setdata(arrayListViewPager, txtcommnets);
                }
            });

        }
    }

    /**
     * Holds the spinner shown for a loading row; onBindViewHolder keeps it indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Posts to "comment/remove" with this adapter as the callback, so the reply takes the
     * apiRequest 1 branch of completionHandler.
     */
    public void deleteCommennts(String id) {

        // Set before the request is sent, so the reply is read as a delete reply.
        apiRequest = 1;
        ServiceVolley serviceVolley = new ServiceVolley();
        Boolean check = true;
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", "" + id);
        apiController.postRequest("comment/remove", params, check, 0, activity, this);
    }


}
