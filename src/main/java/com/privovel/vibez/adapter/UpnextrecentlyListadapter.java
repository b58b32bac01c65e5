/*
 * Shows a queue of recently played tracks in a RecyclerView. The user can tap a row to play it,
 * remove it by swiping or with the revealed delete panel, and reorder it by dragging its handle.
 * Holders are built only when screen is 9, and each row binds a RecentPlayedItem from
 * arrayListViewPager, the list the adapter edits in place. Each delete, swipe and non-empty move
 * changes that list, notifies RecyclerView, then hands the same list to VibezActivity.setnewList
 * with 1. A row tap hands it over too, before asking the activity to play. onViewMoved and
 * onViewSwiped implement SwipeAndDragHelper.ActionCompletionContract, and the ItemTouchHelper
 * passed to setTouchHelper starts drags from the reorder handle.
 */
package com.privovel.vibez.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.myiterface.Updateplaystate;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UpnextrecentlyListadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context activity;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private LoadMoreListener onLoadMoreListener;
    /**
     * arrayListViewPager holds the rows that are shown and edited: either the list given to the
     * constructor or that list's nested first element.
     */
    private List<Object> arrayListObj, arrayListViewPager;
    UpnextrecentlyListadapter customPagerAdapter;
    /**
     * Selects the layouts; onCreateViewHolder builds holders only when this is 9.
     */
    private int screen;
    RecyclerView recyclerView;
    /**
     * Time of the last accepted row tap, in elapsedRealtime milliseconds, shared by every row of
     * the adapter.
     */
    private long mLastClickTime = 0;
    private int arrpositon = 0;
    Updateplaystate updateplaystate;
    /**
     * Keeps each row's swipe-open state keyed by item id, so the state follows the item rather
     * than the recycled view.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    int newsposition;
    String more;
    /**
     * The last RecentPlayedItem seen by onBindViewHolder, read there to build the swipe key.
     */
    RecentPlayedItem musicVO;
    private ItemTouchHelper touchHelper;

    /**
     * The list must not be empty, because its first element is read to choose what to display. The
     * more argument replaces the empty string set just before it.
     */
    public UpnextrecentlyListadapter(RecyclerView recyclerView, List<Object> arrayListObj, Context activity, int screen, int position, String more) {
        this.more = "";
        // Holds the adapter itself; setdata notifies through it.
        customPagerAdapter = UpnextrecentlyListadapter.this;
        this.arrayListObj = arrayListObj;
        // With a nested list such as [[A, B, C]], the rows are A, B and C and getItemCount is 3;
        // otherwise the given list is shown directly.
        if (arrayListObj.get(0) instanceof ArrayList) {
            this.arrayListViewPager = (List<Object>) arrayListObj.get(0);
        } else {
            this.arrayListViewPager = arrayListObj;
        }
        this.activity = activity;
        this.screen = screen;
        this.arrpositon = position;
        this.more = more;
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces only arrayListObj; binding and getItemCount read arrayListViewPager, which setdata
     * replaces.
     */
    public void refreshData(List<Object> arrayListObj) {
        this.arrayListObj = arrayListObj;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any screen other than 9, or a view type other than 0 or 1, this returns null.
        if (screen == 9) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.row_list, parent, false);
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
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The exact-class check means musicVO is overwritten only when the element is
            // precisely a RecentPlayedItem, not a subclass.
            if (arrayListViewPager.get(position).getClass() == RecentPlayedItem.class) {
                musicVO = (RecentPlayedItem) arrayListViewPager.get(position);
            }
            try {
                if (more != null) {
                    // Matches "fav" in any letter case and hides the overflow icon on that row.
                    if (more.equalsIgnoreCase("fav")) {
                        userViewHolder.imgMore.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
            if (screen == 9) {
                if (userViewHolder.swipeLayout != null) {
                    // The item id turned into a string is the ViewBinderHelper key; for example,
                    // id 42 becomes "42".
                    binderHelper.bind(userViewHolder.swipeLayout, musicVO.getId() + "");
                    userViewHolder.bind(arrayListViewPager.get(position), userViewHolder, position);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (arrayListViewPager == null) {
            return 0;
        } else {
            return arrayListViewPager.size();
        }
    }

    /**
     * Finds the row views once per created holder. The swipe, title, subtitle, reorder and image
     * views are looked up only when screen is 9, the only screen for which holders are built.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDownload, imgLike, imgMore, imgcategory;
        TextView txtSubcat, txtCategory, txtcomment, txtTitle, txtSubtitle;
        ProgressBar progress;
        View view;
        GifImageView playState;
        private SwipeRevealLayout swipeLayout;
        private View frontLayout, deleteLayout;
        private ImageView reorderView, imguser;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            playState = (GifImageView) itemView.findViewById(R.id.playState);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);
            if (screen == 9) {
                swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                reorderView = (ImageView) itemView.findViewById(R.id.reorderView);
                imguser = (ImageView) itemView.findViewById(R.id.imguser);
                progress = (ProgressBar) itemView.findViewById(R.id.progress);
            }
        }

        @SuppressLint({"ClickableViewAccessibility", "RestrictedApi"})
        public void bind(final Object obj, final UserViewHolder holder, final int position) {
            final RecentPlayedItem item;
            item = (RecentPlayedItem) obj;
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removal and notification both use getAdapterPosition read at click
                    // time, so a row that moved since binding removes its current entry rather
                    // than its bound index; a row already being removed has none and is ignored.
                    int current = getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    arrayListViewPager.remove(current);
                    notifyItemRemoved(current);
                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
                }
            });
            // A tap dismisses the activity's dialog and passes the current list before playMusic,
            // so the activity holds the present order. It then shows the loader, plays the entry
            // at the live position and calls setPlayer.
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The debounce is adapter-wide, so a tap on any row within 1000 ms of the last
                    // accepted one is dropped. A tap at 5000 is accepted, one at 5600 is ignored,
                    // and one at 6000 passes because 1000 is not below 1000.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // moves and removals don't rebind, so the bound position may be stale
                    int current = getAdapterPosition() != RecyclerView.NO_POSITION ? getAdapterPosition() : position;
                    ((VibezActivity) activity).dialog.dismiss();
                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
                    ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                    ((VibezActivity) activity).playMusic(arrayListViewPager.get(current), current, screen);
                    ((VibezActivity) activity).setPlayer();
                }
            });

            // The subtitle is the first artist's name; with a null or empty artist list, the view
            // keeps whatever text it already had.
            if (item.getArtists() != null && item.getArtists().size() > 0) {
                txtSubtitle.setText(item.getArtists().get(0).getName());
            }
            //title
            if (item.getTitle() != null) {
                txtTitle.setText(item.getTitle());
            } else {
                txtTitle.setText(item.getTitle());
            }
            //set Image
            String imgUrl = item.getThumb() != null ? item.getThumb() : item.getImage();
            // imgUrl prefers the thumbnail and falls back to the full image. DiskCacheStrategy.ALL
            // caches both the source data and the transformed result on disk.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(imgUrl).apply(requestOptions.placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                // Both callbacks hide the row spinner and return false, so Glide still sets the
                // loaded drawable, or its default failure image, into imguser.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(imguser);

            reorderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag, through the helper from setTouchHelper,
                    // which must be set before the first touch on a handle.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    // Returning false leaves the event unconsumed so other handlers still receive
                    // it.
                    return false;
                }
            });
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
     * Moves a row by removing the old entry and inserting a copy at newPosition. For example,
     * moving [A, B, C] from 0 to 2 first removes A to give [B, C], then inserts the copy at 2 to
     * give [B, C, A]. Because removal comes first, newPosition indexes the shortened list.
     */
    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // An empty list makes a move do nothing: no change, no notification and no hand-off to the
        // activity.
        if (arrayListViewPager.size() > 0) {
            RecentPlayedItem item = (RecentPlayedItem) arrayListViewPager.get(oldPosition);
            // The copy is filled field by field; albums and playlists are passed in their string
            // form through concatenation with "".
            RecentPlayedItem recentPlayedItem = new RecentPlayedItem();
            if (item.getTitle() != null) {
                recentPlayedItem.setTitle(item.getTitle());
            } else {
                recentPlayedItem.setTitle(item.getTitle());
            }
            recentPlayedItem.setId(item.getId());
            recentPlayedItem.setImage(item.getImage());
            recentPlayedItem.setAudio(item.getAudio());
            recentPlayedItem.setDuration(item.getDuration());
            recentPlayedItem.setPlaylistsName(item.getPlaylistsName());
            recentPlayedItem.setSuffle(item.getSuffle());
            recentPlayedItem.setRepeat(item.getRepeat());
            recentPlayedItem.setPlayState(item.getPlayState());
            recentPlayedItem.setToptitle(item.getToptitle());
            recentPlayedItem.setAlbums(item.getAlbums() + "");
            recentPlayedItem.setPlaylists(item.getPlaylists() + "");
            // Artists are copied only when the source has at least one.
            if (item.getArtists() != null && item.getArtists().size() > 0) {
                recentPlayedItem.setArtists(item.getArtists());
            }

            arrayListViewPager.remove(oldPosition);
            arrayListViewPager.add(newPosition, recentPlayedItem);

            // RecyclerView is notified before the reordered list goes to the activity.
            notifyItemMoved(oldPosition, newPosition);
            ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
        }
    }

    @Override
    public void onViewSwiped(int position) {
        // Like the delete button, a swipe hands the shortened list to the activity.
        arrayListViewPager.remove(position);
        notifyItemRemoved(position);
        ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
    }

    /**
     * Stores the given list object itself, so later deletes and moves edit the caller's list, then
     * redraws every row.
     */
    public void setdata(List<Object> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        customPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Persists which swipe rows are open under the ids bound in onBindViewHolder; restoreStates
     * reads the same Bundle keys back.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    /**
     * Must be called before the user touches a reorder handle, since the touch listener calls
     * startDrag on this field.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}
