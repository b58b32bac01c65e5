/*
 * Binds a list of songs to RecyclerView rows whose layout and controls depend on a screen code,
 * refreshing each row's play state from the stored "play" preference and its download state from
 * the local download table. A row tap hands the adapter's list to the host activity to start
 * playback, and a row's more button opens a bottom sheet whose actions call Retrofit endpoints for
 * likes, the library and playlists. Downloads start DownloadService and, on some screens, take
 * progress back through a local broadcast receiver. The row tap, most sheet buttons and the player
 * buttons share one 1-second debounce.
 */
package com.privovel.vibez.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.servicenew.DownloadService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;
import com.privovel.vibez.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;

public class AlbumsVibezlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {
    /**
     * View type 0 is the only type the base adapter reports, because getItemViewType is not
     * overridden. onBindViewHolder casts every holder to UserViewHolder, which holds for type 0.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * These are local broadcast actions. The two album actions are the ones download() registers
     * for, and the two playlist actions are matched only when the screen code is 11 or 21.
     */
    public static final String ALBUMSINGLEPROGRESS = "albumprogress";
    public static final String ALBUMSINGLECOMPLETED = "albumcompleted";
    public static final String PLAYLISTSINGLEPROGRESS = "psprogress";
    public static final String PLAYLISTSINGLECOMPLETED = "pscompleted";
    /**
     * Keys each row's swipe-reveal state by the song id as a string. A recycled row view therefore
     * picks up the open or locked state of the song it now shows, not that of the previous one.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * The backing list, held by reference as passed in. Moves, swipes, deletes and download
     * updates change it in place, and row taps hand this same list to the activity.
     */
    private List<MusicsItem> arrayListViewPager;
    /**
     * Cast to the host activity, to Activity and to FragmentActivity in click handlers, so any
     * other Context fails at the first such cast.
     */
    private Context activity;
    ArrayList<UserViewHolder> myViewHolders = new ArrayList<>();
    int count = 0;
    /**
     * Hold the action chosen by the last like toggle ("like" or "unlike") and by the last library
     * toggle ("add" or "remove").
     */
    String url = "";
    String urlLib = "";
    /**
     * Like and library flags of the song in the most recently opened sheet. The sheet's toggles
     * read them to choose the request, and the request callbacks write them back on success.
     */
    boolean like = false;
    boolean isAdded = false;
    /**
     * Screen code chosen by the caller. 12, 11 and 21 pick their own row layouts; 1, 12, 13, 11
     * and 21 adjust row controls; 21 caps the count at three; 11 and 21 disable move and swipe.
     */
    private int screen = 0;
    private ItemTouchHelper touchHelper;
    /**
     * Shared by the row tap, the sheet's buttons other than the artist line, and the player
     * buttons. A tap within 1000 ms of the last recorded tap on any of them is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Assigned only when download() registers the receiver. The receiver unregisters itself
     * through it on completion.
     */
    LocalBroadcastManager bManager;
    /**
     * Sent as the playlist id when a track is removed. It stays 0 when the four-argument
     * constructor is used.
     */
    private int playlistID;
    /**
     * Record of the last move only. It is rebuilt on each move, read through getObject, and stays
     * null until the first move.
     */
    JSONObject mainObject;
    StringBuilder stringBuilder;
    /**
     * Save/remove label of the most recently opened sheet. deleteSong writes to it after that
     * sheet has closed, so it always refers to the last sheet shown.
     */
    TextView txtsaveOffline;
    /**
     * Accepts loadType but keeps only the list, the context and the screen code. playlistID stays
     * 0, so a track removal from an adapter built this way sends 0.
     */
    public AlbumsVibezlist(List<MusicsItem> arrayListViewPager, Context activity, int playState,int loadType) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = playState;
    }

    /**
     * Same as the four-argument form, plus the playlist id that removeTrackFromPlaylist sends with
     * each removed track.
     */
    public AlbumsVibezlist(List<MusicsItem> arrayListViewPager, Context activity, int playState, int loadType, int playListId) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = playState;
        this.playlistID = playListId;
    }

    /**
     * Layouts by screen code: 12 uses row_listfav, 11 and 21 use rowalbum_list, and every other
     * code uses row_list. Each branch inflates the load-more view for type 1. A view type other
     * than 0 or 1 returns null. Example: screen 21 with view type 0 inflates rowalbum_list into a
     * UserViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        if (screen == 12) {
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(activity).inflate(R.layout.row_listfav, parent, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
        } else if (screen == 11 || screen == 21) {
            if (viewType == VIEW_TYPE_ITEM) {
                view = LayoutInflater.from(activity).inflate(R.layout.rowalbum_list, parent, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
        } else {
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

    /**
     * Returns the live list itself, so callers see any later changes to it.
     */
    public ArrayList<UserViewHolder> allViewHolders() {
        return myViewHolders;
    }

    /**
     * Before binding, the row's item is refreshed from stored state: its play state, its
     * downloaded flag and its local audio path. The row is then bound either as a playlist entry
     * or as a normal entry, depending on isadded().
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final MusicsItem musicVO = arrayListViewPager.get(position);
        // The id is turned into a string and compared, ignoring case, with the stored id. Example:
        // preference "42" and item id 42 set play state 3, which getDrawableByState turns into a
        // visible animation; every other row gets 0 and a hidden one.
        if (SharedPreferenceUtil.getString("play", "").equalsIgnoreCase("" + arrayListViewPager.get(position).getId())) {
            arrayListViewPager.get(position).setPlayState(3);
        } else {
            arrayListViewPager.get(position).setPlayState(0);
        }
        try {
            // The stored file name is read from VibezDAO.title just after the lookup for this id.
            // A name without ".mp3" gets it appended, so "song1" becomes <files
            // dir>/Download/song1.mp3, while "song1.mp3" is used as is. Any exception from the
            // lookup is swallowed, leaving the item's download fields as they were.
            if (VibezDAO.isExits("" + arrayListViewPager.get(position).getId(), "downloadsongs")) {
                arrayListViewPager.get(position).setDownloaded(true);
                arrayListViewPager.get(position).setMediaTempName(VibezDAO.title);
                if (!VibezDAO.title.contains(".mp3")) {
                    arrayListViewPager.get(position).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title + ".mp3");
                } else {
                    arrayListViewPager.get(position).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title);
                }
            } else {
                arrayListViewPager.get(position).setDownloaded(false);
            }
        } catch (Exception x) {

        }
        // Rows already added to the playlist have swiping unlocked and a drag handle. In this
        // branch they get no play-on-tap listener and no download icon update.
        if (musicVO.isadded()) {
            binderHelper.bind(userViewHolder.swipeLayout, musicVO.getId() + "");
            binderHelper.unlockSwipe(musicVO.getId() + "");
            userViewHolder.bindPlayList(musicVO, position);
            // A touch-down on the handle starts the drag at once, without a long press, so
            // touchHelper must already be set through setTouchHelper. Returning false leaves the
            // event to the rest of the view's handling.
            userViewHolder.reorderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() ==
                            MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(userViewHolder);
                    }
                    return false;
                }
            });
        } else {
            // Other rows have swipe locked, except on screens 11 and 21, where the binder helper
            // is not used at all.
            if (screen != 11 && screen != 21) {
                binderHelper.bind(userViewHolder.swipeLayout, musicVO.getId() + "");
                binderHelper.lockSwipe(musicVO.getId() + "");
                userViewHolder.bindPlayList(musicVO, position);
            } else if (screen == 11 || screen == 21) {
                userViewHolder.bindPlayList(musicVO, position);
            }
            // The percentage maps to the download controls. 100 or more hides both. 0 shows the
            // download icon. 1 shows the bar at 0, because download() writes 1 as its started
            // marker. Any other value shows the bar at that value, for example 37 shows 37. The
            // bar's click listener is cleared while it is shown.
            if (arrayListViewPager.get(position).getPercentage() >= 100) {
                userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                userViewHolder.imgDProgress.setVisibility(View.INVISIBLE);
            } else if (arrayListViewPager.get(position).getPercentage() == 0) {
                userViewHolder.imgDownload.setVisibility(View.VISIBLE);
                userViewHolder.imgDProgress.setVisibility(View.INVISIBLE);
            } else if (arrayListViewPager.get(position).getPercentage() == 1) {
                userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                userViewHolder.imgDProgress.setVisibility(View.VISIBLE);
                userViewHolder.imgDProgress.setProgress(0);
                userViewHolder.imgDProgress.setOnClickListener(null);
            } else {
                userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                userViewHolder.imgDProgress.setVisibility(View.VISIBLE);
                userViewHolder.imgDProgress.setProgress((int) arrayListViewPager.get(position).getPercentage());
                userViewHolder.imgDProgress.setOnClickListener(null);
            }
            userViewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last recorded tap are ignored, so a double tap
                    // does not restart playback.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Wrapping the list in a one-element list and unwrapping it again gives back
                    // the adapter's own list when that list is an ArrayList. The activity then
                    // plays from this same list object.
                    List<MusicsItem> newList = (List) Collections.singletonList(arrayListViewPager);
                    Object obj = newList.get(0);
                    if (obj instanceof ArrayList) {
                        newList = (ArrayList) obj;
                    }
                    // The player is torn down before it is configured again, and the progress and
                    // loader views are made visible. Then the song at this row's bind-time
                    // position is played with the screen code. Any exception skips the remaining
                    // steps without a message. Afterwards the player bar's heart and more buttons
                    // act through this adapter.
                    try {
                        ((VibezActivity) activity).setArryList((List) newList, 0);
                        ((VibezActivity) activity).streamingManager.cleanupPlayer(true, true);
                        ((VibezActivity) activity).getProgress().setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).configAudio();
                        ((VibezActivity) activity).configAudioStreamerList((List) newList);
                        ((VibezActivity) activity).playMusic(newList.get(position), position, screen);
                        ((VibezActivity) activity).setPlayer();
                        setFavandMoreClick();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Screen 21 shows at most three rows: the three branches together give the smaller of the size
     * and 3. Example: 5 items give 3, 2 give 2, and 3 give 3. Other screens show the whole list.
     * The result is also kept in count.
     */
    @Override
    public int getItemCount() {
        if (screen == 21) {
            if (arrayListViewPager.size() > 3) {
                count = 3;
            } else if (arrayListViewPager.size() < 3) {
                count = arrayListViewPager.size();
            } else if (arrayListViewPager.size() == 3) {
                count = arrayListViewPager.size();
            }
        } else {
            count = arrayListViewPager.size();

        }
        return count;
    }



    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Moves happen only on screens other than 11 and 21; on those two screens the list and the
        // view stay unchanged.
        if (screen != 11 && screen != 21) {
            final MusicsItem targetItem = arrayListViewPager.get(oldPosition);
            // The original instance is reinserted, so all of its state carries over to the moved
            // entry.
            arrayListViewPager.remove(oldPosition);
            arrayListViewPager.add(newPosition, targetItem);
            notifyItemMoved(oldPosition, newPosition);
            // After the move, the ids now at the old and new positions are each mapped to their
            // current index as a string, replacing any earlier record. Example: moving A from 0 to
            // 2 in [A, B, C] gives [B, C, A] and the record {B: {position: "0"}, A: {position:
            // "2"}}. A JSON exception leaves mainObject empty or partly filled.
            try {
                mainObject = new JSONObject();
                JSONObject second = new JSONObject();
                second.put("position", "" + oldPosition);

                JSONObject third = new JSONObject();
                third.put("position", "" + newPosition);
                mainObject.put("" + arrayListViewPager.get(oldPosition).getId(), second);
                mainObject.put("" + arrayListViewPager.get(newPosition).getId(), third);
                Log.e("mainObject", "" + mainObject.toString());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the record of the latest move, or null if no move has happened since this adapter
     * was created.
     */
    public JSONObject getObject() {
        return mainObject;
    }

    /**
     * A swipe removes the row from the local list only. No server request is made here, unlike the
     * delete button in bindPlayList. On screens 11 and 21 nothing is removed.
     */
    @Override
    public void onViewSwiped(int position) {
        if (screen != 11 && screen != 21) {
            arrayListViewPager.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Replaces the list reference and rebinds every row, so the next bind recomputes play and
     * download state for the new items. setdata does the same.
     */
    public void refreshData(List<MusicsItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        notifyDataSetChanged();
    }

    /**
     * Every state returns the same themed animation resource, and only the animation view's
     * visibility differs. State 3 shows the view; 2 and any other value hide it.
     */
    private int getDrawableByState(int playState, GifImageView gifImageView) {
        switch (playState) {
            case 2:
                gifImageView.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);

            case 3:
                gifImageView.setVisibility(View.VISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            default:
                gifImageView.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
        }
    }

    /**
     * Holds the load-more progress view that is created for view type 1.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up every control once per view. A control missing from the inflated layout stays null,
     * which is why bindPlayList checks some of them before use.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private View deleteLayout;
        private ImageView imgcategory, imgLike, reorderView;
        private TextView txtSubcat, txtCategory, txtcomment, txtSubtitle, txtTitle;
        private ViewPager view_pager;
        ImageView imgDownload, imgMore, imguser;
        ProgressBar progress, imgDProgress;
        GifImageView playState;
        private TextView albumstext;
        RelativeLayout downloadlayout;

        public UserViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            frontLayout = itemView.findViewById(R.id.front_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            reorderView = (ImageView) itemView.findViewById(R.id.reorderView);
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            imguser = (ImageView) itemView.findViewById(R.id.imguser);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            imgDProgress = (ProgressBar) itemView.findViewById(R.id.imgDProgress);
            playState = (GifImageView) itemView.findViewById(R.id.playState);
            downloadlayout = (RelativeLayout) itemView.findViewById(R.id.downloadlayout);
            albumstext = (TextView) itemView.findViewById(R.id.albumstext);
        }


        /**
         * Sets the row's controls for the screen code, wires its delete, more and download buttons
         * and its image, and takes over the player buttons when this list holds the current song.
         * Screen codes other than 1, 11, 12, 13 and 21 leave visibility as the layout set it.
         */
        public void bindPlayList(final MusicsItem musicVO, final int position) {

            if (screen == 12) {
                downloadlayout.setVisibility(View.GONE);
                reorderView.setVisibility(View.GONE);
            } else if (screen == 1) {
                if (musicVO.isadded()) {
                    reorderView.setVisibility(View.VISIBLE);
                    downloadlayout.setVisibility(View.INVISIBLE);
                } else {
                    reorderView.setVisibility(View.INVISIBLE);
                    downloadlayout.setVisibility(View.VISIBLE);
                    imgMore.setVisibility(View.VISIBLE);

                }
            } else if (screen == 13) {
                reorderView.setVisibility(View.INVISIBLE);
                imgDownload.setVisibility(View.INVISIBLE);
            } else if (screen == 11 || screen == 21) {
                if (reorderView != null) {
                    reorderView.setVisibility(View.INVISIBLE);
                }
                if (imgMore != null) {
                    imgMore.setVisibility(View.VISIBLE);
                }
                if (albumstext != null) {
                    albumstext.setVisibility(View.VISIBLE);
                }
                if (imguser != null) {
                    imguser.setVisibility(View.GONE);
                }
                // Album screens show a track number from the position in place of the image:
                // position 0 shows "1", and position 4 shows "5".
                int value = position + 1;
                albumstext.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                albumstext.setText(value + "");
                txtSubtitle.setVisibility(View.GONE);
            }
            if (deleteLayout != null) {
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (swipeLayout != null) {
                            swipeLayout.close(true);
                        }
                        // The server removal is requested before the local removal, and its
                        // outcome never restores the row. getAdapterPosition() is read once. It is
                        // NO_POSITION (-1) while the row is being removed, and then the tap is
                        // ignored.
                        if (Utils.checkForSubscription(activity)) {
                            int adapterPosition = getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            removeTrackFromPlaylist(arrayListViewPager.get(adapterPosition));
                            arrayListViewPager.remove(adapterPosition);
                            notifyItemRemoved(adapterPosition);
                            // Rows from the removed index onward are rebound, so their captured
                            // positions and shown numbers match their new places. After a removal
                            // at index 2, the row that was at 3 binds as 2.
                            notifyItemRangeChanged(adapterPosition, getItemCount());
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });
            }
            txtTitle.setText(arrayListViewPager.get(position).getTitle());
            txtTitle.setVisibility(View.VISIBLE);

            // Without artists, the subtitle is cleared.
            if (arrayListViewPager.get(position).getArtists() != null && arrayListViewPager.get(position).getArtists().size() > 0) {
                txtSubtitle.setText(arrayListViewPager.get(position).getArtists().get(0).getName());
            } else {
                txtSubtitle.setText("");
            }
            // The sheet gets this row's progress bar and download icon, so its save or cancel
            // label can read and reset the row's download state.
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomSheetDialog(arrayListViewPager.get(position), R.layout.popup, imgDProgress, imgDownload, position);
                }
            });
            // A non-null thumbnail is preferred; otherwise the full image is loaded.
            String imgTempUrl = "";
            if (musicVO.getThumb() != null) {
                imgTempUrl = arrayListViewPager.get(position).getThumb();
            } else {
                imgTempUrl = arrayListViewPager.get(position).getImage();
            }
            // All disk cache variants are kept, and the placeholder shows while loading. The row's
            // spinner is hidden on success or on failure. Returning false lets Glide still set the
            // image or the error drawable itself.
            Glide.with(activity)
                    .load(imgTempUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.INVISIBLE);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.INVISIBLE);
                            }

                            return false;
                        }
                    }).into(imguser);
            // playState here is the holder's animation view. It is passed in so the helper can set
            // its visibility for the item's state.
            playState.setImageResource(getDrawableByState(musicVO.getPlayState(), playState));

            // Starts the download only with an active subscription; otherwise the subscription
            // screen is shown.
            imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.checkForSubscription(activity)) {
                        download(musicVO, position);
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
            // The player's heart and "more" act on the current song through this adapter while
            // its list holds that song: when a row of it plays, or binds while it plays.
            if (getVo() != null) {
                setFavandMoreClick();
            }
        }

    }

    /**
     * Resolves a theme attribute to its resource id. The id is 0 when the theme does not define
     * the attribute.
     */
    @Nullable
    public int getAttributeDrawable(Context context, @AttrRes int attrRes) {
        final TypedValue drawableFromTheme = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, drawableFromTheme, true);
        return drawableFromTheme.resourceId;
    }

    /**
     * Must be set before any drag handle is touched, because the handle's listener calls startDrag
     * on it.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * An empty callback, so attaching it changes no sheet behaviour.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                }

                @Override
                public void onSlide(@NonNull View view, float v) {

                }
            };

    /**
     * Builds and shows the options sheet for one song. imgDProgress and imgDownload are null when
     * the sheet is opened from the player bar, and position is then 0. Subscription-gated actions
     * open the subscription screen when the check fails.
     */
    public void showBottomSheetDialog(final MusicsItem musicVO, int layout, final ProgressBar imgDProgress, final ImageView imgDownload, final int position) {

        View view = ((Activity) activity).getLayoutInflater().inflate(layout, null);
        final TextView txtArtist = (TextView) view.findViewById(R.id.txtArtist);
        final TextView txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
        final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final TextView txtAdded = (TextView) view.findViewById(R.id.txtAdded);
        final TextView txtlike = (TextView) view.findViewById(R.id.txtlike);
        final ImageView imguser = (ImageView) view.findViewById(R.id.imguser);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.custumdialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // The parent container exists only after setContentView and show, so its behaviour is read
        // after those calls.
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        parent.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The peek height equals the full display height, so the sheet opens fully expanded. With
        // hiding disabled, dragging it down cannot hide it.
        int screenHeight = metrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(screenHeight);
        bottomSheetBehavior.setHideable(false);
        if (params.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) params.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        txtTitle.setText(musicVO.getTitle());
        // A song without artists throws here. The exception is swallowed, and the layout's
        // subtitle text stays.
        try {
            txtSubtitle.setText(musicVO.getArtists().get(0).getName());
        } catch (Exception e) {

        }
        // Opens the artist page of the song now playing, not necessarily this sheet's song, after
        // collapsing the player panel. getArtists2 is used when getArtists is null. Nothing opens
        // when no song is playing, though the sheet is still dismissed.
        txtSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (((VibezActivity) activity).currentSong != null) {
                    if (((VibezActivity) activity).currentSong.getArtists() != null) {
                        ((VibezActivity) activity).mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(6, ((VibezActivity) activity).currentSong.getArtists()));
                    } else {
                        ((VibezActivity) activity).mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        ((VibezActivity) activity).setFragment(ArtistsDetailsFragment.newInstance(6, ((VibezActivity) activity).currentSong.getArtists2()));
                    }
                }
            }
        });
        txtArtist.setText(musicVO.getAlbums());

        Glide.with(activity)
                .load(musicVO.getImage())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.mipmap.placeholderbn))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imguser);

        // Opens the playlist picker and hands the song and its position to the activity through
        // setCurrentSongPlayList.
        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (Utils.checkForSubscription(activity)) {
                    dialog.dismiss();
                    PlaylistFragment.newInstance(1, "Playlists").show(((FragmentActivity) activity).getSupportFragmentManager(), "PlaylistFragment");
                    ((VibezActivity) activity).setCurrentSongPlayList(musicVO, position);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });
        // Shares the song's view link through the activity. The sheet closes before the
        // subscription check.
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(activity)) {
                    ((VibezActivity) activity).shareUrl(musicVO.getViewLink());
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });

        // The sheet starts from the song's own like flag. A liked song shows heartpink with
        // "Unlike"; any other song shows heartpinkfill with "Like".
        like = musicVO.isIsLiked();
        final ImageView imgLike = (ImageView) view.findViewById(R.id.imglike);
        if (like) {
            imgLike.setImageResource(R.mipmap.heartpink);
            txtlike.setText("Unlike");
        } else {
            imgLike.setImageResource(R.mipmap.heartpinkfill);
            txtlike.setText("Like");

        }

        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The sheet icon and the player heart flip before the request is sent. likeSongs
                // sets the sheet icon, the list entries and the flags again once the server
                // accepts. The choice of action uses the shared like flag, which likeSongs also
                // updates.
                if (Utils.checkForSubscription(activity)) {
                    if (like) {
                        url = "unlike";
                        like = false;
                        imgLike.setImageResource(R.mipmap.heartpinkfill);
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(false);
                        }
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwht);
                    } else {
                        url = "like";
                        like = true;
                        imgLike.setImageResource(R.mipmap.heartpink);
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(true);
                        }
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwhtfill);
                    }
                    // Position 0 and this sheet's icon and label are passed, so likeSongs can set
                    // them after the server answers.
                    likeSongs(url, musicVO, 0, imgLike, txtlike);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

        // The label decides which handler is attached below. A downloaded song gets "Remove
        // downloaded". Otherwise a row bar above 0 gives "Cancel download", no bar gives "Save
        // Offline", and a bar at 0 leaves the layout's text as it is.
        txtsaveOffline = (TextView) view.findViewById(R.id.txtsaveOffline);
        if (musicVO.isDownloaded()) {
            txtsaveOffline.setText("Remove downloaded");
        } else {
            if (imgDProgress != null) {
                if (imgDProgress.getProgress() > 0) {
                    txtsaveOffline.setText("Cancel download");
                }
            } else {
                txtsaveOffline.setText("Save Offline");
            }
        }
        // The comparison ignores case, so the branch chosen follows the text set just above.
        if (txtsaveOffline.getText().toString().equalsIgnoreCase("Save Offline")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The label switches before the permission check. The download starts only
                    // when setPermissionUtils returns true, and the sheet closes in every case.
                    if (Utils.checkForSubscription(activity)) {
                        txtsaveOffline.setText("Cancel download");
                        if (((VibezActivity) activity).setPermissionUtils()) {
                            download(musicVO, position);
                        }
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                    dialog.dismiss();
                }
            });
        } else if (txtsaveOffline.getText().toString().equalsIgnoreCase("Remove downloaded")) {
            // Removal asks for confirmation in deleteSong, after the sheet has closed.
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    dialog.dismiss();
                    if (Utils.checkForSubscription(activity)) {
                        deleteSong(musicVO, position);
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
        } else {
            // Resets only the row's controls and the label to the save state. The debounce time is
            // checked here but not updated.
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    imgDProgress.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    txtsaveOffline.setText("Save Offline");
                }
            });
        }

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
        // The label starts from the song's library flag.
        isAdded = musicVO.isAdded_library();
        if (isAdded) {
            txtAdded.setText("Remove from Library");
        } else {
            txtAdded.setText("Add to Library");
        }
        view.findViewById(R.id.linerlib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The label flips at once, but isAdded changes only when the request in
                // addToLibrary succeeds. Until then, a second tap sends the same action again.
                if (Utils.checkForSubscription(activity)) {
                    if (isAdded) {
                        urlLib = "remove";
                        txtAdded.setText("Add to Library");
                    } else {
                        urlLib = "add";
                        txtAdded.setText("Remove from Library");
                    }
                    addToLibrary(urlLib, musicVO, txtAdded, position);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });

    }

    /**
     * Asks for confirmation, then deletes the download record and the audio file, resets the last
     * sheet's label, and clears the entry's flag at its bind-time position. Choosing No restores
     * the label to "Remove downloaded".
     */
    private void deleteSong(final MusicsItem vo, final int position) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        }
        builder.setCancelable(true);
        builder.setTitle("Vibez")
                .setMessage("\n" +
                        "Do you want to remove this song ?"
                        + "\n" + "\n");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                        // The record is removed first, so the row shows as not downloaded on the
                        // next bind even if the file remains.
                        VibezDAO.deletFav(vo.getId(), "downloadsongs");
                        // The temp name set at bind is the stored file name, which already ends in
                        // ".mp3". If the first delete leaves the file, it retries through the
                        // canonical file and then through Context.deleteFile by name.
                        File file = new File(activity.getFilesDir() + "/Download/" + vo.getMediaTempName());
                        boolean deleted = file.delete();
                        Log.e("song delete", "" + deleted);
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                                if (file.exists()) {
                                    deleted = activity.deleteFile(file.getName());
                                    Log.e("song delete 2", "" + deleted);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // notifyDataSetChanged rebinds every row. Each bind repeats the table
                        // lookup, which now finds no record for this song.
                        txtsaveOffline.setText("Save Offline");
                        arrayListViewPager.get(position).setDownloaded(false);
                        notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                        txtsaveOffline.setText("Remove downloaded");
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the add or remove request with the stored token; any url other than "add" removes. A
     * successful add also starts a download when the "isdownload" preference equals "true",
     * ignoring case.
     */
    public void addToLibrary(String url, final MusicsItem musicvo, final TextView textView, final int position) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (url.equalsIgnoreCase("add")) {
            call = apiService.addToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        } else {
            call = apiService.removeToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.e("response", "" + response);
                // Body code 401 shows the server message, and 403 logs the user out. Any other
                // code counts as success. A response without a body is ignored.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    // On success, the sheet label, the shared isAdded flag and the song's library
                    // flag follow the action taken.
                    if (url.equalsIgnoreCase("add")) {
                        isAdded = true;
                        if (textView != null) {
                            textView.setText("Remove from Library");
                        }
                        musicvo.setadded_library(true);
                        boolean isdownload = SharedPreferenceUtil.getString("isdownload", "").equalsIgnoreCase("true");
                        if (isdownload) {
                            download(musicvo, position);
                        }

                    } else {
                        isAdded = false;
                        if (textView != null) {
                            textView.setText("Add to Library");
                        }
                        musicvo.setadded_library(false);
                    }
                }
            }

            // A null message or an unresolved host shows the generic error string; any other
            // failure shows its raw message. likeSongs and deletPlayList handle failures the same
            // way.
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
     * Identical to refreshData: swaps the list reference and rebinds every row.
     */
    public void setdata(List<MusicsItem> vibezlist) {
        this.arrayListViewPager = vibezlist;
        notifyDataSetChanged();
    }

    /**
     * Sends the like or unlike request; any url other than "like" unlikes. textView and txtlike
     * are null when this is called from the player bar, and then only the data and the player
     * state change.
     */
    public void likeSongs(String url, final MusicsItem musicvo, final int position, final ImageView textView, final TextView txtlike) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (url.equalsIgnoreCase("like")) {
            call = apiService.likeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        } else {
            call = apiService.unlikeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    // On a like, the first list entry with the same id is marked liked and every
                    // row rebinds. The play state 0 set on musicvo here is recomputed from the
                    // "play" preference when the row binds again.
                    if (url.equalsIgnoreCase("like")) {
                        if (textView != null) {
                            textView.setImageResource(R.mipmap.heartpink);
                            txtlike.setText("Unlike");
                        }
                        musicvo.setIsLiked(true);
                        like = true;
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(true);
                        }
                        for (int i = 0; i < arrayListViewPager.size(); i++) {
                            if (arrayListViewPager.get(i).getId() == musicvo.getId()) {
                                arrayListViewPager.get(i).setIsLiked(true);
                                AlbumsVibezlist.this.notifyDataSetChanged();
                                break;
                            }
                        }
                        try {
                            musicvo.setPlayState(0);
                        } catch (Exception e) {

                        }
                    } else {
                        // An unlike also drops the song from the local "favSongs" table; a failure
                        // there is swallowed.
                        if (textView != null) {
                            textView.setImageResource(R.mipmap.heartpinkfill);
                            txtlike.setText("Like");
                        }
                        for (int i = 0; i < arrayListViewPager.size(); i++) {
                            if (arrayListViewPager.get(i).getId() == musicvo.getId()) {
                                arrayListViewPager.get(i).setIsLiked(false);
                                AlbumsVibezlist.this.notifyDataSetChanged();
                                break;
                            }
                        }
                        musicvo.setIsLiked(false);
                        musicvo.setPlayState(0);
                        like = false;
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(false);
                        }
                        try {
                            VibezDAO.deletFav(musicvo.getId(), "favSongs");
                        } catch (Exception e) {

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
     * Replaces the activity's favourite and more click listeners: this adapter then owns those
     * player-bar buttons.
     */
    private void setFavandMoreClick() {
        ((VibezActivity) activity).imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Acts only when a song is playing and that song is in this list. The heart
                // follows the current song's own like flag, flips before the request, and the
                // request goes out for this list's matching entry.
                if (((VibezActivity) activity).currentSong != null && getVo() != null) {
                    if (((VibezActivity) activity).currentSong.isIslike()) {
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwht);
                        ((VibezActivity) activity).currentSong.setIslike(false);
                        likeSongs("unlike", getVo(), 0, null, null);
                    } else {
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwhtfill);
                        ((VibezActivity) activity).currentSong.setIslike(true);
                        likeSongs("like", getVo(), 0, null, null);
                    }
                }
            }
        });

        ((VibezActivity) activity).imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Only the player's more button is handled here.
                switch (view.getId()) {
                    case R.id.imgMore:
                        // A player title of "..." keeps the sheet closed. Otherwise the sheet
                        // opens with no row controls and position 0, so its label is "Remove
                        // downloaded" for a downloaded song and "Save Offline" for any other.
                        if (!(((VibezActivity) activity).txt_playesongname.getText().toString().equalsIgnoreCase("...")) && getVo() != null) {
                            MusicsItem vo = getVo();
                            showBottomSheetDialog(vo, R.layout.popup, null, null, 0);
                        }
                        break;
                }
            }
        });
        // A long press on the player's "more" opens the "go to" sheet of the playing song.
        ((VibezActivity) activity).imgMore.setOnLongClickListener(v -> {
            gotoDetails();
            return true;
        });
    }

    /**
     * Starts the service unless the table already holds the song. In that case the item is set to
     * 100 and rebinds with both download controls hidden.
     */
    private void download(MusicsItem musicvo, int position) {
        boolean isdownloaded = VibezDAO.isExits("" + musicvo.getId(), "downloadsongs");
        if (!isdownloaded) {
            // Percentage 1 marks a started download, which bind shows as the bar at 0.
            musicvo.setPercentage(1);
            notifyItemChanged(position);
            Intent intent = new Intent(activity, DownloadService.class);
            // size is 1 for this single-song download, and the song's own id is sent under
            // "playListID".
            intent.putExtra("position", position);
            intent.putExtra("size", 1);
            intent.putExtra("playListID", musicvo.getId());
            intent.putExtra("link", musicvo.getAudio());
            intent.putExtra("type", "playlist");
            stringBuilder = new StringBuilder();
            // This builds one "###"-separated record with 13 fields in a fixed order. Whatever
            // reads the "musicsData" extra splits on that order. The record needs a non-null title,
            // or it throws before the service starts. Without artists the artist field is empty.
            // The third field is always "1" here, because the percentage was just set to 1.
            stringBuilder.append(musicvo.getId() + "###" + musicvo.getMediaTempName() + "###" + musicvo.getPercentage()
                    + "###" + musicvo.getTitle().trim() + "###" + (musicvo.getArtists() != null && musicvo.getArtists().size() > 0 ? musicvo.getArtists().get(0).getName() : "") + "###" + musicvo.getAlbums()
                    + "###" + "comp" + "###" + musicvo.getDuration() + "###" + musicvo.getImage() + "###" + musicvo.getToptitle()
                    + "###" + musicvo.isIsLiked() + "###" + "0" + "###" + SharedPreferenceUtil.getString("vibez_id", ""));
            intent.putExtra("musicsData", stringBuilder.toString());
            // Screens 1, 11 and 21 follow the download in their fragment's own receiver; on the
            // others this adapter's receiver does, until the service has finished.
            if (screen != 1 && screen != 11 && screen != 21) {
                bManager = LocalBroadcastManager.getInstance(activity);
                IntentFilter intentFilter = new IntentFilter(ALBUMSINGLEPROGRESS);
                intentFilter.addAction(ALBUMSINGLECOMPLETED);
                bManager.registerReceiver(broadcastReceiver, intentFilter);
            }
            // The receiver is registered before the service starts.
            activity.startService(intent);
        } else {
            musicvo.setPercentage(100);
            notifyItemChanged(position);
        }
    }

    /**
     * This returns the entry whose id matches the current song, or null when the current song is
     * not in this list.
     */
    private MusicsItem getVo() {
        // The first id match wins. With no current song, the loop finishes without a match and
        // null is returned.
        for (int i = 0; i < arrayListViewPager.size(); i++) {
            if (((VibezActivity) activity).currentSong != null) {
                if (((VibezActivity) activity).currentSong.getId() == arrayListViewPager.get(i).getId()) {
                    MusicsItem musicsItem = arrayListViewPager.get(i);
                    Log.e("trending ID :", "" + musicsItem.getTitle());
                    return musicsItem;
                }
            }

        }
        return null;
    }

    /**
     * Does nothing while no song is playing.
     */
    private void gotoDetails() {
        if (((VibezActivity) activity).currentSong != null) {
            ((VibezActivity) activity).showGotopopUp(((VibezActivity) activity).currentSong);

        }
    }

    /**
     * Deletes a whole playlist by id. Only successful HTTP responses are read: 401 shows the
     * server message, 403 logs out, and any other code shows the message as a toast.
     */
    private void deletPlayList(int playListId) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.deletePlaylist(SharedPreferenceUtil.getString("token", ""), playListId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) activity).logout(0);
                    } else {
                        Log.e("", "" + response.body().getData());
                        Toast.makeText(activity, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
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
     * Sends the song id and this adapter's playlistID as strings. The server's message is shown
     * when a body arrives, and a failure shows nothing.
     */
    public void removeTrackFromPlaylist(MusicsItem musicvo) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.removeTrackFromlayList(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "", playlistID + "");
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() != null) {
                    Toast.makeText(activity, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

            }
        });
    }

    /**
     * Kept in a field, so download() and the receiver itself refer to the same instance when
     * registering and unregistering.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // download() registers this receiver only on screens other than 1, 11 and 21, so the
            // album actions (the ones DownloadService sends) are handled; the playlist branch
            // for 11 and 21 is not reached. Every download's progress arrives, so only the row at
            // "position" holding the song downloading ("musicId") takes it. The completion, sent
            // once the service has finished, names no song: it changes no row, and the receiver
            // unregisters itself through bManager. Any exception there is swallowed.
            if (screen == 11 || screen == 21) {
                if (intent.getAction().equalsIgnoreCase(PLAYLISTSINGLEPROGRESS)) {
                    // A missing percentage counts as 0, which bind shows as the download icon
                    // again.
                    long percentage = intent.getLongExtra("percentage", 0);
                    arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(percentage);
                    notifyItemChanged(intent.getIntExtra("position", 0));

                } else if (intent.getAction().equalsIgnoreCase(PLAYLISTSINGLECOMPLETED)) {
                    try {
                        arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(100);
                        notifyItemChanged(intent.getIntExtra("position", 0));
                        bManager.unregisterReceiver(broadcastReceiver);
                    } catch (Exception e) {

                    }
                }
            } else {
                if (intent.getAction().equalsIgnoreCase(ALBUMSINGLEPROGRESS)) {
                    long percentage = intent.getLongExtra("percentage", 0);
                    // A position past the end, or a row that now holds another song, drops the
                    // update. Example: position 4 with three items is ignored, and so is a row
                    // moved since the download began.
                    if (intent.getIntExtra("position", 0) >= arrayListViewPager.size() || arrayListViewPager.get(intent.getIntExtra("position", 0)).getId() != intent.getIntExtra("musicId", 0)) return;
                    arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(percentage);
                    notifyItemChanged(intent.getIntExtra("position", 0));
                } else if (intent.getAction().equalsIgnoreCase(ALBUMSINGLECOMPLETED)) {
                    try {
                        if (arrayListViewPager.get(intent.getIntExtra("position", 0)).getId() == intent.getIntExtra("musicId", 0)) {
                            arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(100);
                            notifyItemChanged(intent.getIntExtra("position", 0));
                        }
                        bManager.unregisterReceiver(broadcastReceiver);
                    } catch (Exception e) {

                    }
                }
            }
        }
    };
}
