/*
 * Shows an editable list of MusicsItem rows in a RecyclerView: each row can be swiped open to
 * reveal a delete control, dragged by a handle to reorder, and shows a title, the first artist's
 * name and a picture loaded with Glide. The adapter edits the caller's list in place. The delete
 * tap, onViewSwiped and onViewMoved each remove or reinsert entries and then send the matching
 * notify call, so RecyclerView animates only that change. Drag and swipe results arrive through
 * SwipeAndDragHelper.ActionCompletionContract, and a drag can start only after setTouchHelper has
 * supplied the ItemTouchHelper. Swipe open/closed state is kept in a ViewBinderHelper keyed by
 * item id, and saveStates/restoreStates carry it across a Bundle.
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
import android.util.Log;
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
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AddRemoveSearchVibezlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    /**
     * Remembers which rows are swiped open, keyed by the id string given to bind, so a recycled
     * view does not show another item's open state.
     */
    private final ViewBinderHelper binderHelper;
    private Context activity;
    /**
     * Held by reference, not copied, so every remove and add below also changes the caller's list;
     * a null list yields zero rows.
     */
    private List<MusicsItem> arrayListViewPager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Only the value 9 leads to inflated rows and looked-up views; for any other value
     * onCreateViewHolder returns null.
     */
    private int screen = 0;
    private ItemTouchHelper touchHelper;
    private long mLastClickTime = 0;

    public AddRemoveSearchVibezlist(List<MusicsItem> arrayListViewPager, Context activity, int screen) {
        this.binderHelper = new ViewBinderHelper();
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;


        // getItemViewType is not overridden, so RecyclerView's default gives 0 for every position,
        // which selects the row_list layout.
        if (screen == 9) {
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(activity).inflate(R.layout.row_list, parent, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
        }
        return viewHolder;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = ((UserViewHolder) holder);
            final MusicsItem data = arrayListViewPager.get(position);

            if (screen == 9) {
                // The item id becomes the swipe-state key, so two items with the same id share one
                // open/closed state.
                binderHelper.bind(userViewHolder.swipeLayout, "" + data.getId());

                // The holder passes itself so that the drag handle can give this exact holder to
                // ItemTouchHelper.startDrag.
                userViewHolder.bindPlayList(userViewHolder, position);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }


    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Builds a new MusicsItem from the dragged one field by field, removes the old entry, then
        // inserts the copy at newPosition. For example, moving index 0 to 2 in [A, B, C] gives [B,
        // C] after the remove and [B, C, A'] after the add, where A' is the copy.
        final MusicsItem targetItem = arrayListViewPager.get(oldPosition);

        MusicsItem artistData = new MusicsItem();

        if (targetItem.getTitle() != null) {
            artistData.setTitle(targetItem.getTitle());
        } else {
            artistData.setTitle(targetItem.getTitle());
        }
        artistData.setId(targetItem.getId());
        artistData.setImage(targetItem.getImage());
        artistData.setAudio(targetItem.getAudio());

        artistData.setDuration(targetItem.getDuration());
        artistData.setPlaylistsName(targetItem.getPlaylistsName());
        artistData.setSuffle(targetItem.getSuffle());
        artistData.setRepeat(targetItem.getRepeat());
        artistData.setPlayState(targetItem.getPlayState());
        artistData.setToptitle(targetItem.getToptitle());
        // Concatenating with an empty string stores the text form of albums and playlists, so a
        // null value becomes the text "null" instead of staying null.
        artistData.setAlbums("" + targetItem.getAlbums());
        artistData.setPlaylists("" + targetItem.getPlaylists());


        // Artists are copied only when the list is non-empty; otherwise the copy keeps whatever
        // the MusicsItem constructor sets.
        if (targetItem.getArtists() != null && targetItem.getArtists().size() > 0) {
            artistData.setArtists(targetItem.getArtists());
        }

        arrayListViewPager.remove(oldPosition);
        arrayListViewPager.add(newPosition, artistData);

        // Reports a single move so RecyclerView animates one row and does not rebind the whole
        // list.
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onViewSwiped(int position) {
        // Called after a full swipe. The position must be a valid index, or List.remove throws.
        arrayListViewPager.remove(position);
        notifyItemRemoved(position);
    }

    public void setData(List<MusicsItem> arrayListViewPager) {
        // Swaps the list reference and redraws every row; later removes and moves act on this new
        // list.
        this.arrayListViewPager = arrayListViewPager;

        notifyDataSetChanged();
    }


    /**
     * Holds one row_list row. Its views are looked up only when screen is 9, and only swipe,
     * front, delete, title, subtitle, reorder, image and progress are assigned.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView imgcategory, imguser, imgDownload;

        ImageView imgMore, imgLike;
        TextView txtcomment;
        TextView txtCategory;
        TextView txtSubcat;
        GifImageView playState;
        View view;
        private SwipeRevealLayout swipeLayout;
        private View frontLayout, deleteLayout;
        private TextView txtSubtitle, txtTitle;
        private ImageView reorderView;
        ProgressBar progress;

        public UserViewHolder(View v) {
            super(v);
            this.view = v;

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
         * Wires the delete, front and drag-handle controls, then fills the text and picture from
         * the item at position.
         */
        public void bindPlayList(final UserViewHolder holder, final int position) {
            // setOnClickListener replaces the listener from the view's previous item, so each bind
            // leaves one handler per control.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is read once for the remove and the notify. It can be
                    // NO_POSITION (-1) while the row is being removed, and then the tap is ignored.
                    int adapterPosition = getAdapterPosition();
                    Log.e("adapterpos", "" + adapterPosition);
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The row is closed with animation before its item leaves the list.
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }
                    arrayListViewPager.remove(adapterPosition);

                    notifyItemRemoved(adapterPosition);
                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive within 1000 ms of mLastClickTime are dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                }
            });


            txtTitle.setText(arrayListViewPager.get(position).getTitle());
            txtTitle.setVisibility(View.VISIBLE);

            // When there are no artists the subtitle is cleared, so a recycled row does not keep
            // the previous item's artist name.
            if (arrayListViewPager.get(position).getArtists() != null && arrayListViewPager.get(position).getArtists().size() > 0) {
                txtSubtitle.setText(arrayListViewPager.get(position).getArtists().get(0).getName());
            } else {
                txtSubtitle.setText("");
            }

            String url = null;
            // The thumb URL is preferred; the full image URL is used only when thumb is null.
            if (arrayListViewPager.get(position).getThumb() != null) {

                url = arrayListViewPager.get(position).getThumb();
            } else {

                url = arrayListViewPager.get(position).getImage();
            }
            // DiskCacheStrategy.ALL caches both the fetched source and the decoded result on disk;
            // the placeholder shows until the load ends.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn);

            Glide.with(activity)
                    .load(url)
                    .apply(options).
                    listener(new RequestListener<Drawable>() {
                        // Both callbacks hide the row's spinner, whichever way the load ends, and
                        // return false so Glide still applies the resource or its failure drawable
                        // to imguser.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imguser);


            reorderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The drag starts on finger-down on the handle, not after a long press.
                    // touchHelper is used unchecked, so setTouchHelper must run before any handle
                    // is touched. Returning false leaves the event to other handlers.
                    if (motionEvent.getActionMasked() ==
                            MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    return false;
                }
            });

        }


    }


    /**
     * Holds the view_load_more row; binding only switches its bar to indeterminate mode.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }

    }


    /**
     * Writes the open/closed state of the rows into the host's Bundle so restoreStates can bring
     * it back after recreation.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    //    Restore the swiping state from Bundle
    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }


    /**
     * Attaches the ItemTouchHelper that the reorder handles call to start a drag; it must be set
     * before rows can be dragged.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}
