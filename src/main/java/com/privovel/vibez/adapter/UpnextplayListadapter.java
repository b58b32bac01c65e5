/*
 * Shows the up-next queue as swipeable, reorderable rows and keeps the activity's playing list in
 * step with every edit. The constructor picks the rows list, onCreateViewHolder builds rows only
 * for screen 9, and onBindViewHolder keys each row's swipe layout by track id before bind wires
 * the delete, play and drag handlers. Deleting, swiping and dragging all change the shared rows
 * list in place, notify RecyclerView of the exact change, then pass the list to
 * VibezActivity.setnewList. setTouchHelper must be called before a drag handle is touched, and
 * saveStates and restoreStates carry which rows are swiped open across state saves.
 */
package com.privovel.vibez.adapter;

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
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.myiterface.Updateplaystate;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UpnextplayListadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Remembers the open or closed state of each SwipeRevealLayout under the key given in
     * onBindViewHolder, so a recycled row does not reappear open for another track.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    UpnextplayListadapter customPagerAdapter = this;
    /**
     * Outer list as passed in; its rows may be nested inside its first element.
     */
    private List<Object> arrayListObj;
    /**
     * Rows actually shown and edited; removals and moves change this list in place.
     */
    List<Object> arrayListViewPager;
    private Context activity;
    private int screen = 0;
    /**
     * Time of the last accepted play tap, shared by all rows, so the one-second guard spans taps
     * on different rows.
     */
    private long mLastClickTime = 0;
    private int arrpositon = 0;
    String more = "";
    private ItemTouchHelper touchHelper; // For being fired when a row is being dragged
    int newsposition;
    /**
     * Last MusicsItem seen while binding, shared across all rows rather than kept per holder.
     */
    MusicsItem musicVO;
    Updateplaystate updateplaystate;
    RecyclerView recyclerView;


    /**
     * The list must be non-empty because its first element is read. When that element is itself an
     * ArrayList, the rows are that inner list: [[a, b, c]] shows a, b and c, while [a, b] shows a
     * and b. No copy is made in either case, so edits here change the caller's list.
     */
    public UpnextplayListadapter(RecyclerView recyclerView, List<Object> arrayListViewPager, Context activity, int screen, int arrpositon, String more) {
        this.arrayListObj = arrayListViewPager;

        if (arrayListObj.get(0) instanceof ArrayList) {
            this.arrayListViewPager = (ArrayList<Object>) arrayListObj.get(0);
        } else {
            this.arrayListViewPager = arrayListObj;
        }


        this.activity = activity;
        this.screen = screen;
        this.arrpositon = arrpositon;
        this.more = more;
        this.recyclerView = recyclerView;


    }

    /**
     * Replaces only the outer list; the shown rows and their count stay as they are, and nothing
     * is notified.
     */
    public void refreshData(List<Object> arrayListViewPager) {
        this.arrayListObj = arrayListViewPager;
    }

    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    // This method creates different RecyclerView.ViewHolder objects based on the item view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only screen 9 inflates rows; on any other screen, or for an unknown view type, no holder
        // is made.
        if (screen == 9) {

            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.row_list, viewGroup, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, viewGroup, false);
                return new LoadingViewHolder(view);
            }

        }
        return null;
    }

    // This method passes the data from our itemList to our viewHolder object. The viewHolder object is then used to display the data to our RecyclerView.
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof UserViewHolder) {

                final UserViewHolder userViewHolder = (UserViewHolder) holder;

                // The check is on the exact class, so a subclass of MusicsItem or any other type
                // leaves musicVO holding the item from an earlier bind.
                if (arrayListViewPager.get(position).getClass() == MusicsItem.class) {
                    musicVO = (MusicsItem) arrayListViewPager.get(position);

                }


                try {
                    // Adapters opened with "fav" hide the more button; the catch swallows any
                    // failure here, such as the layout lacking that button.
                    if (more != null && more.equalsIgnoreCase("fav")) {
                        userViewHolder.imgMore.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                }


                // The swipe layout is keyed by the track id as text, so its open state follows the
                // track rather than the row position.
                if (screen == 9 && userViewHolder.swipeLayout != null) {
                    binderHelper.bind(userViewHolder.swipeLayout, musicVO.getId() + "");
                    userViewHolder.bind(arrayListViewPager.get(position), userViewHolder, position);
                }


            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
    }


    private class UserViewHolder extends RecyclerView.ViewHolder {


        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private View deleteLayout;
        private TextView txtSubtitle, txtTitle;
        private ImageView reorderView;
        public TextView txtSubcat, txtCategory;
        public ImageView imgDownload, imgLike, imgMore, imgcategory;
        ProgressBar progress;
        GifImageView playState;
        TextView txtcomment;
        View view;
        ImageView imguser;


        public UserViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            playState = (GifImageView) itemView.findViewById(R.id.playState);
            imgcategory = (ImageView) itemView.findViewById(R.id.imgcategory);
            txtSubcat = (TextView) itemView.findViewById(R.id.txtSubcat);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);

            // These views are looked up only for screen 9; on other screens they stay null.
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


        /**
         * The object must be a MusicsItem or the cast fails. Listeners are set again on every
         * bind, replacing those left from the track this holder showed before.
         */
        public void bind(Object objContact, final UserViewHolder holder, final int position) {
            final MusicsItem contact = (MusicsItem) objContact;


            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }

                    // The current adapter position is used instead of the bound one because
                    // earlier removals shift rows; NO_POSITION means the holder is already leaving
                    // the list, so nothing is removed.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Shrinking the list before notifyItemRemoved keeps its size equal to what
                    // RecyclerView expects after the notice.
                    arrayListViewPager.remove(pos);
                    notifyItemRemoved(pos);

                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);

                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        // Taps at 5000 ms and then 5600 ms return here for the second one (600 <
                        // 1000), while a tap at 6100 ms passes (1100). elapsedRealtime counts from
                        // boot, so wall-clock changes do not affect the gap.
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    ((VibezActivity) activity).dialog.dismiss();
                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
                    ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);


                    // Falls back to the bound position when the holder has no adapter position.
                    // The activity receives the list before playMusic, so the index points into
                    // the list it now holds.
                    int current = getAdapterPosition() != RecyclerView.NO_POSITION ? getAdapterPosition() : position;
                    ((VibezActivity) activity).playMusic(arrayListViewPager.get(current), current, screen);
                    ((VibezActivity) activity).setPlayer();


                }
            });

            // Only the first artist's name is shown; with no artists, the subtitle keeps whatever
            // text the recycled view last held.
            if (contact.getArtists() != null && contact.getArtists().size() > 0) {
                txtSubtitle.setText(contact.getArtists().get(0).getName());
            }

            if (contact.getTitle() != null)
                txtTitle.setText(contact.getTitle());
            else
                txtTitle.setText(contact.getTitle());

            // The thumbnail is preferred, and the image URL is used only when the thumbnail is
            // null.
            String imageUrl = null;

            if (contact.getThumb() != null)
                imageUrl = contact.getThumb();
            else
                imageUrl = contact.getImage();


            // Loads into imguser and hides the spinner on success or failure; returning false lets
            // Glide still set the result or error drawable.
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn)
                           )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (progress != null)
                                progress.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .into(imguser);


            reorderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing the handle starts a drag at once instead of waiting for a long
                    // press, so touchHelper must already be set; returning false leaves the event
                    // for other handlers.
                    if (event.getActionMasked() ==
                            MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }


    }


    /**
     * Holder for the loading row, keeping only its spinner.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }


    @Override
    public int getItemCount() {
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }



    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // A move builds a fresh MusicsItem from the old one's fields, removes the old entry at
        // oldPosition, then inserts the copy at newPosition. With [A, B, C, D] and a move from 1
        // to 3, removal gives [A, C, D] and insertion gives [A, C, D, B], matching
        // notifyItemMoved(1, 3).
        if (arrayListViewPager.size() > 0) {
            MusicsItem prev = (MusicsItem) arrayListViewPager.get(oldPosition);
            MusicsItem item = new MusicsItem();
            if (prev.getTitle() != null)
                item.setTitle(prev.getTitle());
            else
                item.setTitle(prev.getTitle());
            item.setId(prev.getId());
            item.setImage(prev.getImage());
            item.setAudio(prev.getAudio());
            item.setDuration(prev.getDuration());
            item.setPlaylistsName(prev.getPlaylistsName());
            item.setSuffle(prev.getSuffle());
            item.setRepeat(prev.getRepeat());
            item.setPlayState(prev.getPlayState());
            item.setToptitle(prev.getToptitle());
            // Albums and playlists are stored in their text form, so a null value becomes the text
            // "null".
            item.setAlbums(prev.getAlbums() + "");
            item.setPlaylists(prev.getPlaylists() + "");
            // Artists are copied only when the list is non-empty.
            if (prev.getArtists() != null && prev.getArtists().size() > 0)
                item.setArtists(prev.getArtists());
            arrayListViewPager.remove(oldPosition);
            arrayListViewPager.add(newPosition, item);
            notifyItemMoved(oldPosition, newPosition);
            ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
        }
    }

    @Override
    public void onViewSwiped(int position) {
        // Like the delete button, a swipe hands the shortened list to the activity.
        arrayListViewPager.remove(position);
        // The position comes from the swipe helper, and the list is shortened before this notice
        // so the counts agree.
        notifyItemRemoved(position);
        ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
    }

    /**
     * Replaces only the shown rows, leaving the outer list untouched, and rebinds every row.
     */
    public void setdata(List<Object> tracks) {
        this.arrayListViewPager = tracks;
        customPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Writes which swipe layouts are open into the bundle; restoreStates reads it back, so the two
     * are called from the host's save and restore steps.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    /**
     * Must be set before any drag handle is pressed, because the touch listener added in bind
     * calls startDrag on it.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

}
