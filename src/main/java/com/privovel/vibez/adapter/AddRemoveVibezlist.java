/*
 * Shows an editable list of DataItem rows in a RecyclerView: each row swipes open to a delete
 * control, reorders by dragging a handle, and shows a title, the first artist's name and a picture
 * loaded with Glide. The caller's list is changed in place. The delete tap, onViewSwiped and
 * onViewMoved remove or reinsert entries and then send the matching notify call so that only the
 * changed rows animate. SwipeAndDragHelper.ActionCompletionContract delivers the drag and swipe
 * results, and dragging needs the ItemTouchHelper given through setTouchHelper. Swipe state lives
 * in a ViewBinderHelper keyed by item id and can be saved to and restored from a Bundle.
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
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AddRemoveVibezlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    /**
     * Tracks which rows are swiped open, keyed by item id, so recycled views show the right state
     * for their new item.
     */
    private final ViewBinderHelper binderHelper;
    private Context activity;
    /**
     * Stored by reference, so removals and moves below also change the caller's list; null means
     * zero rows.
     */
    private List<DataItem> arrayListViewPager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Rows and their views exist only for the value 9; any other value makes onCreateViewHolder
     * return null.
     */
    private int screen = 0;
    private ItemTouchHelper touchHelper;
    private long mLastClickTime = 0;

    public AddRemoveVibezlist(List<DataItem> arrayListViewPager, Context activity, int screen) {
        this.binderHelper = new ViewBinderHelper();
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;


        // Without a getItemViewType override, RecyclerView reports 0 for every position, which
        // picks the row_list layout.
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
            final DataItem data = arrayListViewPager.get(position);

            if (screen == 9) {
                // Using the id as the swipe-state key means items sharing an id also share one
                // open/closed state.
                binderHelper.bind(userViewHolder.swipeLayout, "" + data.getId());

                // The holder hands itself in so the drag handle can pass this exact holder to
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
        // A null list is reported as empty.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }


    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Copies the dragged item into a new DataItem, removes the original, then inserts the copy
        // at newPosition. For example, moving index 2 to 0 in [A, B, C] gives [A, B] after the
        // remove and [C', A, B] after the add.
        final DataItem targetItem = arrayListViewPager.get(oldPosition);

        DataItem artistData = new DataItem();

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
        // String concatenation stores the text form of albums and playlists, so a null value is
        // stored as the text "null".
        artistData.setAlbums("" + targetItem.getAlbums());
        artistData.setPlaylists("" + targetItem.getPlaylists());


        // Artists are carried over only when present and non-empty; otherwise the copy keeps the
        // DataItem constructor's value.
        if (targetItem.getArtists() != null && targetItem.getArtists().size() > 0) {
            artistData.setArtists(targetItem.getArtists());
        }

        arrayListViewPager.remove(oldPosition);
        arrayListViewPager.add(newPosition, artistData);

        // A single move notification lets RecyclerView animate one row and skip rebinding the
        // rest.
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onViewSwiped(int position) {
        // Runs after a full swipe; an index outside the list makes List.remove throw.
        arrayListViewPager.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Holds one row_list row. Its views are looked up only when screen is 9, and several declared
     * fields are never assigned.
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
         * Sets the delete, front and drag-handle listeners, then fills the title, subtitle and
         * picture from the item at position.
         */
        public void bindPlayList(final UserViewHolder holder, final int position) {
            // Setting the listener again on each bind replaces the one from the view's previous
            // item.
            deleteLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // The swipe layout is closed before removal. getAdapterPosition() is read
                    // once for the log, the remove and the notify; it may return
                    // NO_POSITION (-1) if the row is already detached, and then nothing is removed.
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }
                    int adapterPosition = getAdapterPosition();
                    Log.e("adapterpos", "" + adapterPosition);
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    arrayListViewPager.remove(adapterPosition);

                    notifyItemRemoved(adapterPosition);
                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap within 1000 ms of mLastClickTime is ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                }
            });


            txtTitle.setText(arrayListViewPager.get(position).getTitle());
            txtTitle.setVisibility(View.VISIBLE);

            // The subtitle is cleared when there are no artists, so a reused row does not keep
            // stale text.
            if (arrayListViewPager.get(position).getArtists() != null && arrayListViewPager.get(position).getArtists().size() > 0) {
                txtSubtitle.setText(arrayListViewPager.get(position).getArtists().get(0).getName());
            } else {
                txtSubtitle.setText("");
            }

            String url = null;
            // The thumb URL wins whenever it is non-null; otherwise the full image URL is loaded.
            if (arrayListViewPager.get(position).getThumb() != null) {

                url = arrayListViewPager.get(position).getThumb();
            } else {

                url = arrayListViewPager.get(position).getImage();
            }
            // Both source and decoded images are cached on disk, and the placeholder shows while
            // loading.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn);

            Glide.with(activity)
                    .load(url)
                    .apply(options).
                    listener(new RequestListener<Drawable>() {
                        // Success and failure both hide the spinner; returning false lets Glide
                        // still place the resource or its failure drawable into imguser.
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
                    // Finger-down on the handle starts the drag right away. touchHelper is used
                    // without a null check, so setTouchHelper must come first, and returning false
                    // lets other handlers see the event.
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
     * Wraps the view_load_more row; its bar is set to indeterminate when bound.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }

    }


    /**
     * Saves the rows' open/closed state into the host's Bundle so restoreStates can reapply it
     * after recreation.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    //    Restore the swiping state from Bundle
    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }


    /**
     * Supplies the ItemTouchHelper used by the reorder handles; dragging needs it set beforehand.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }


}
