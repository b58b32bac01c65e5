/*
 * Shows a list of song items in a RecyclerView and uses the screen code (0, 2 or 9) and the `more`
 * tag to choose each row's layout and actions. Tapping a row hands the whole list and the tapped
 * position to the host VibezActivity, which starts playback. On screen 2 a row can queue a
 * download through DownloadService, or open a bottom sheet whose like, library, offline, share and
 * playlist actions call the server through Retrofit and mirror the results into VibezDAO tables.
 * Screen 9 rows can be swiped open to delete or dragged to reorder, and each change is pushed back
 * with setnewList. The rows and both sheets share one click timestamp, the like and isAdded flags
 * and the labels of the last sheet opened.
 */
package com.privovel.vibez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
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
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.servicenew.DownloadService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;
import com.privovel.vibez.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also acts as the callback target for SwipeAndDragHelper moves and swipes, and supplies the fast
 * scroller's bubble letter.
 */
public class Trendingadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract, RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * Row type ids that onCreateViewHolder compares against viewType.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Keeps each SwipeRevealLayout's open or closed state keyed by song id, so a recycled row does
     * not show another song's reveal state; saveStates and restoreStates carry it through a
     * Bundle.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * The list that is actually bound, moved, swiped and handed to the activity; it may be the
     * nested first element of arrayListObj.
     */
    List<Object> arrayListViewPager;
    /**
     * The list as passed in, kept alongside the bound list.
     */
    List<Object> arrayListObj;
    RecyclerView recyclerView;
    /**
     * "fav" (any case) selects the favourites layout on screen 2 and hides the row's more and
     * download buttons.
     */
    String more = "";
    private Context activity;
    /**
     * Callback with empty bodies that the bottom sheet behaviour is given in
     * showBottomSheetDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback;
    /**
     * Last like action ("like" or "unlike") and last library action ("add" or "remove") chosen in
     * the sheet or the download button.
     */
    String url = "", urlLib = "";
    StringBuilder stringBuilder;
    /**
     * Library label of the most recently opened sheet; the screen 2 download button and the
     * library response update it even after that sheet has closed.
     */
    TextView txtAdded;
    /**
     * Offline label of the most recently opened sheet; deleteSong's dialog buttons write to it.
     */
    TextView txtsaveOffline;
    /**
     * Set through setTouchHelper; screen 9 reorder handles call startDrag on it, so it must be set
     * before a handle is touched.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Like and library state of the sheet's song, loaded when a sheet opens and flipped by clicks
     * and server responses.
     */
    boolean like = false, isAdded = false;
    int downloadId;
    private int screen = 0;
    /**
     * Shared debounce timestamp: a guarded tap within 1000 ms of the previous guarded tap on any
     * row, sheet or player button is dropped.
     */
    private long mLastClickTime = 0;

    /**
     * The list must be non-empty, because its first element is read to choose the bound list. If
     * that element is itself an ArrayList, the nested list is shown; otherwise the given list is
     * shown. For example, [[A, B, C]] and [A, B, C] both show three rows.
     */
    public Trendingadapter(RecyclerView recyclerView, List<Object> arrayListObj, Context activity, int screen, String more) {
        this.arrayListObj = arrayListObj;
        if ((this.arrayListObj.get(0)) instanceof ArrayList) {
            arrayListViewPager = (ArrayList) this.arrayListObj.get(0);
        } else {
            arrayListViewPager = this.arrayListObj;
        }
        this.activity = activity;
        this.screen = screen;
        this.more = more;
        mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        this.recyclerView = recyclerView;
    }

    /**
     * Every branch returns the resource of the theme's gif_ attribute; only the state decides
     * visibility. State 3 shows the GIF view, and 0, 2 or any other value hides it while keeping
     * its space in the layout.
     */
    private int getDrawableByState(int playState, GifImageView imgplay) {
        switch (playState) {
            case 0:
                imgplay.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            case 2:
                imgplay.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            case 3:
                imgplay.setVisibility(View.VISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            default:
                imgplay.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
        }
    }

    /**
     * Resolves the attribute through the context's theme with reference resolution on, so the
     * result is the final resource id; if the attribute does not resolve, the TypedValue keeps its
     * default id of 0.
     */
    @Nullable
    public int getAttributeDrawable(Context context, int attribute) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Layouts exist here only for screens 0, 2 and 9. Screen 2 uses the favourites layout when
     * `more` is "fav", otherwise the song-list layout, and each screen uses the shared load-more
     * layout for the loading type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (screen == 0) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, parent, false);
                vh = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                vh = new LoadingViewHolder(view);
            }
        } else if (screen == 2) {
            // Assumes `more` is non-null whenever screen is 2.
            if (more.equalsIgnoreCase("fav")) {
                if (viewType == VIEW_TYPE_ITEM) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.follower_listfav, parent, false);
                    vh = new UserViewHolder(view);
                } else if (viewType == VIEW_TYPE_LOADING) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                    vh = new LoadingViewHolder(view);
                }
            } else {
                if (viewType == VIEW_TYPE_ITEM) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, parent, false);
                    vh = new UserViewHolder(view);
                } else if (viewType == VIEW_TYPE_LOADING) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                    vh = new LoadingViewHolder(view);
                }
            }
        } else if (screen == 9) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.row_list, parent, false);
                vh = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
                vh = new LoadingViewHolder(view);
            }
        }
        return vh;
    }

    /**
     * Refreshes the item's play and download flags from shared preferences and VibezDAO on every
     * bind, then wires the row for its screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final DataItem musicVO = (DataItem) arrayListViewPager.get(position);

            // The flag is recomputed on each bind, so a recycled row follows the stored "play" id.
            // For example, a stored "42" gives the row whose id is 42 state 3 and every other row
            // state 0.
            if (SharedPreferenceUtil.getString("play", "").equalsIgnoreCase("" + ((DataItem) arrayListViewPager.get(position)).getId())) {
                Log.e("play", "+++++++" + SharedPreferenceUtil.getString("play", ""));
                Log.e("play", "+++++++" + ((DataItem) arrayListViewPager.get(position)).getId());
                ((DataItem) arrayListViewPager.get(position)).setPlayState(3);
            } else {
                ((DataItem) arrayListViewPager.get(position)).setPlayState(0);
            }

            // Reads the file name from VibezDAO.title right after the lookup. A name without
            // ".mp3" gets it appended, so "song1" becomes filesDir/Download/song1.mp3. Any
            // exception leaves the item's download flags unchanged.
            try {
                boolean exists = VibezDAO.isExits(musicVO.getId() + "", "downloadsongs");
                if (exists) {
                    ((DataItem) arrayListViewPager.get(position)).setDownloaded(true);
                    ((DataItem) arrayListViewPager.get(position)).setMediaTempName(VibezDAO.title);
                    if (!VibezDAO.title.contains(".mp3")) {
                        ((DataItem) arrayListViewPager.get(position)).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title + ".mp3");
                    } else {
                        ((DataItem) arrayListViewPager.get(position)).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title);
                    }
                    Log.e("Downloaded Song Exists", "");
                } else {
                    ((DataItem) arrayListViewPager.get(position)).setDownloaded(false);
                    Log.e("Song Not Exists", "");
                }
            } catch (Exception e) {

            }

            // Any exception here, for example from a row layout with no imgMore view, is ignored.
            try {
                if (more != null && more.equalsIgnoreCase("fav")) {
                    userViewHolder.imgMore.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // On screen 0 the first artist goes in txtCategory and the title in txtSubcat; screen
            // 2 uses the opposite order below.
            if (screen == 0) {
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0) {
                    userViewHolder.txtCategory.setText(musicVO.getArtists().get(0).getName());
                }
                userViewHolder.txtSubcat.setText(musicVO.getTitle());
                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // The order matters: the activity gets the list first, then the old player
                        // is cleaned up and the loaders are shown, then audio is configured with
                        // the list. Only then does playback start at this row's bind-time
                        // position, and finally the player's heart and more buttons are rebound to
                        // this adapter.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ((VibezActivity) activity).setArryList(arrayListViewPager, 0);
                        ((VibezActivity) activity).streamingManager.cleanupPlayer(true, true);
                        ((VibezActivity) activity).getProgress().setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).configAudio();
                        ((VibezActivity) activity).configAudioStreamerList(arrayListViewPager);
                        ((VibezActivity) activity).playMusic(arrayListViewPager.get(position), position, screen);
                        ((VibezActivity) activity).setPlayer();
                        setFavandMoreClick();
                    }
                });
            } else if (screen == 2) {
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0) {
                    userViewHolder.txtSubcat.setText(musicVO.getArtists().get(0).getName());
                }
                userViewHolder.txtCategory.setText(musicVO.getTitle());
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);

                // A favourites list never offers a download; other lists hide the button once the
                // song is downloaded.
                if (more.equalsIgnoreCase("fav")) {
                    userViewHolder.imgDownload.setVisibility(View.GONE);
                }

                if (!more.equalsIgnoreCase("fav")) {
                    if (musicVO.isDownloaded()) {
                        userViewHolder.imgDownload.setVisibility(View.GONE);
                    } else {
                        userViewHolder.imgDownload.setVisibility(View.VISIBLE);
                    }
                }

                // Percentage is the row's download state, and it overrides the visibility set just
                // above. 100 hides both the button and the bar; 0 shows the button. 1 is the mark
                // download() sets before starting the service, so it shows an empty bar. Any other
                // value, e.g. 45, shows the bar at 45. Clearing the bar's click listener stops
                // taps on a running download.
                if(musicVO.getPercentage() == 100){
                    userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                    userViewHolder.imgDProgress.setVisibility(View.INVISIBLE);
                }else if(musicVO.getPercentage() == 0){
                    userViewHolder.imgDownload.setVisibility(View.VISIBLE);
                    userViewHolder.imgDProgress.setVisibility(View.INVISIBLE);
                }else if(musicVO.getPercentage() == 1){
                    userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                    userViewHolder.imgDProgress.setVisibility(View.VISIBLE);
                    userViewHolder.imgDProgress.setProgress(0);
                    userViewHolder.imgDProgress.setOnClickListener(null);

                }else{
                    userViewHolder.imgDownload.setVisibility(View.INVISIBLE);
                    userViewHolder.imgDProgress.setVisibility(View.VISIBLE);
                    userViewHolder.imgDProgress.setProgress((int) musicVO.getPercentage());
                    userViewHolder.imgDProgress.setOnClickListener(null);

                }

                // Needs an active subscription and granted permissions before download() runs. It
                // also marks the song as added and updates the last sheet's library label, but no
                // library request is sent from here.
                userViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        if (Utils.checkForSubscription(activity)) {
                            if (((VibezActivity) activity).setPermissionUtils()) {
                                isAdded = true;
                                urlLib = "add";
                                if (txtAdded != null) {
                                    txtAdded.setText("Remove from Library");
                                }
                                download(musicVO, position);
                            }
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }
                });

                // Shows or hides the playing GIF from the state computed at the top of this bind.
                userViewHolder.playState.setImageResource(getDrawableByState(musicVO.getPlayState(), userViewHolder.playState));

                userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ((VibezActivity) activity).setArryList(arrayListViewPager, 0);
                        ((VibezActivity) activity).streamingManager.cleanupPlayer(true, true);
                        ((VibezActivity) activity).getProgress().setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).configAudio();
                        ((VibezActivity) activity).configAudioStreamerList(arrayListViewPager);
                        ((VibezActivity) activity).playMusic(arrayListViewPager.get(position), position, screen);
                        ((VibezActivity) activity).setPlayer();
                        setFavandMoreClick();
                    }
                });

                userViewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Passes this holder so the sheet can read and reset the row's download
                        // progress views.
                        showBottomSheetDialog(musicVO, R.layout.popup, userViewHolder, position);
                    }
                });

                String urlImage = "";

                // The thumbnail is preferred over the full image when present.
                if (musicVO.getThumb() != null) {
                    urlImage = musicVO.getThumb();
                } else {
                    urlImage = musicVO.getImage();
                }

                // Both listener methods hide the row's spinner, whether the load succeeds or
                // fails. Returning false lets Glide still place the image or the placeholder into
                // the view.
                Glide.with(activity).load(urlImage).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (userViewHolder.progress != null)
                            userViewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (userViewHolder.progress != null)
                            userViewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(userViewHolder.imgcategory);
            } else if (screen == 9) {
                // Binding the reveal state by song id before wiring the row restores a swiped-open
                // row only for the same song.
                if (userViewHolder.swipeLayout != null) {
                    binderHelper.bind(userViewHolder.swipeLayout, musicVO.getId() + "");
                    userViewHolder.bind(arrayListViewPager.get(position), userViewHolder, position);
                }
            }

            // Screens 3, 7, 9, 2 and 6 skip this generic image load; screens 2 and 9 have already
            // loaded their own image above.
            if (screen == 3 || screen == 7 || screen == 9 || screen == 2 || screen == 6) {

            } else {
                // Loads the full image, not the thumbnail, for screen 0 and any other screen not
                // listed above.
                Glide.with(activity).load(musicVO.getImage()).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (userViewHolder.progress != null)
                            userViewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (userViewHolder.progress != null)
                            userViewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(userViewHolder.imgcategory);
            }

            // The player's heart and "more" act on the current song through this adapter while
            // its list holds that song: when a row of it plays, or binds while it plays.
            if (getVo() != null) {
                setFavandMoreClick();
            }
        } else if (holder instanceof LoadingViewHolder) {
            // The loading row only shows a spinner with no fixed progress.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * If the song is already in the "downloadsongs" table, the row is only marked complete (100)
     * and no service is started. Otherwise the row is marked 1 and refreshed before the service
     * starts, so the empty progress bar appears at once.
     */
    private void download(DataItem vo, int downloadPosition) {
        boolean exists = VibezDAO.isExits("" + vo.getId(), "downloadsongs");
        if (!exists) {
            vo.setPercentage(1);
            notifyItemChanged(downloadPosition);
            Intent i = new Intent(activity, DownloadService.class);
            // "size" is 1 because a single song is sent, and "playListID" carries the song's own
            // id.
            i.putExtra("position", downloadPosition);
            i.putExtra("size", 1);
            i.putExtra("playListID", vo.getId());
            i.putExtra("link", vo.getAudio());
            i.putExtra("type", "playlist");
            // Song fields joined with "###" for the download service
            stringBuilder = new StringBuilder();
            // The artist field is empty when the song has no artists. Field order: id, temp name,
            // percentage, title, artist, albums, "comp", duration, image, toptitle, liked, 0,
            // vibez_id.
            stringBuilder.append(vo.getId() + "###" + vo.getMediaTempName() + "###" + vo.getPercentage() + "###" + vo.getTitle().trim() + "###" + ((vo.getArtists() != null && vo.getArtists().size() > 0) ? vo.getArtists().get(0).getName() : "") + "###" +
                    vo.getAlbums() + "###" + "comp" + "###" + vo.getDuration() + "###" + vo.getImage() + "###" + vo.getToptitle() + "###" + vo.isIsLiked() + "###0###" + SharedPreferenceUtil.getString("vibez_id", ""));
            i.putExtra("musicsData", stringBuilder.toString());
            activity.startService(i);
        } else {
            vo.setPercentage(100);
            notifyItemChanged(downloadPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != arrayListViewPager ? arrayListViewPager.size() : 0);
    }


    /**
     * Called by the drag helper. Removing and then inserting shifts the rows in between. For
     * example, [A, B, C, D] moved from 0 to 2 becomes [B, C, A, D]. The activity then gets the
     * reordered list with flag 1.
     */
    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        if (arrayListViewPager.size() > 0) {
            DataItem Info = (DataItem) arrayListViewPager.get(oldPosition);
            arrayListViewPager.remove(oldPosition);
            arrayListViewPager.add(newPosition, Info);
            notifyItemMoved(oldPosition, newPosition);
            ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
        }
    }

    @Override
    public void onViewSwiped(int position) {
        arrayListViewPager.remove(position);
        notifyItemRemoved(position);
        ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
    }

    @Nullable
    @Override
    public String getTextToShowInBubble(int pos) {
        if (pos < 0 || pos >= arrayListViewPager.size())
            return null;

        DataItem vo = (DataItem) arrayListViewPager.get(pos);
        if (vo.getTitle() == null || vo.getTitle().length() < 1)
            return null;

        return vo.getTitle().substring(0, 1);
    }

    /**
     * Replaces arrayListObj and picks the backing list from it the same way the constructor does.
     */
    public void setdata(List<Object> arrayindex) {
        this.arrayListObj = arrayindex;
        // Unlike the constructor, an empty list is accepted here and shows no rows.
        if (!arrayindex.isEmpty() && arrayindex.get(0) instanceof ArrayList) {
            arrayListViewPager = (ArrayList) arrayindex.get(0);
        } else {
            arrayListViewPager = arrayindex;
        }
        notifyDataSetChanged();
    }

    /**
     * Saves the swipe-reveal states; call from the host's state saving so restoreStates can reopen
     * the same rows after recreation.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    /**
     * Must be called before a screen 9 reorder handle is touched, because the handle calls
     * startDrag on this helper.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * Holds the views of all three row layouts. findViewById returns null for ids that the
     * inflated layout lacks, so any field may be null depending on the screen.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progress, imgDProgress;
        ImageView imgDownload, imgLike, imgMore, imguser, imgcategory;
        GifImageView playState;
        TextView txtSubcat, txtCategory, txtcomment;
        View view;
        private ImageView reorderView;
        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private View deleteLayout;
        private TextView txtSubtitle, txtTitle;

        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgDProgress = itemView.findViewById(R.id.imgDProgress);
            imgLike = itemView.findViewById(R.id.imgLike);
            imgMore = itemView.findViewById(R.id.imgMore);
            progress = itemView.findViewById(R.id.progress);
            playState = itemView.findViewById(R.id.playState);
            imgcategory = itemView.findViewById(R.id.imgcategory);
            txtSubcat = itemView.findViewById(R.id.txtSubcat);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtcomment = itemView.findViewById(R.id.txtcomment);
            // Only screen 9 rows have the swipe, reorder and title views; progress is looked up
            // again from the same row.
            if (screen == 9) {
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                reorderView = itemView.findViewById(R.id.reorderView);
                imguser = itemView.findViewById(R.id.imguser);
                progress = itemView.findViewById(R.id.progress);
            }
        }

        /**
         * Wires a screen 9 row: the revealed delete area, the front area that plays the song, the
         * title and artist texts, the image, and the drag handle.
         */
        public void bind(Object data, UserViewHolder holder, final int position) {
            final DataItem musicVO = (DataItem) data;
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeLayout != null) {
                        swipeLayout.close(true);
                    }
                    // getAdapterPosition() is read once at click time; a row already being removed
                    // has no position and is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The removal, the row notification and the activity update happen in that
                    // order, so the activity always receives the list without the deleted song.
                    arrayListViewPager.remove(pos);
                    notifyItemRemoved(pos);
                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Prefers the row's current position, which may have changed since bind
                    // through a drag or a delete, and falls back to the position captured at bind
                    // time.
                    int current = getAdapterPosition() != RecyclerView.NO_POSITION ? getAdapterPosition() : position;
                    ((VibezActivity) activity).dialog.dismiss();
                    ((VibezActivity) activity).setnewList(arrayListViewPager, 1);
                    ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                    ((VibezActivity) activity).playMusic(arrayListViewPager.get(current), current, screen);
                    ((VibezActivity) activity).setPlayer();
                }
            });

            if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0) {
                txtSubtitle.setText(musicVO.getArtists().get(0).getName());
            }

            if (musicVO.getTitle() != null) {
                txtTitle.setText(musicVO.getTitle());
            } else {
                txtTitle.setText(musicVO.getTitle());
            }

            // The spinner is hidden whether or not the image loads; false lets Glide still set the
            // image or the placeholder.
            Glide.with(activity).load(musicVO.getImage()).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (progress != null)
                                progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imguser);

            reorderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging starts as soon as the handle is pressed. Returning false does not
                    // consume the event.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Row for the load-more layout, holding only its spinner.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Builds a bottom sheet for one song with its title, artist, album and image, and offers
     * playlist, share, offline, like and library actions. holder is null when the player's more
     * button opens it, and the offline label logic depends on that.
     */
    public void showBottomSheetDialog(final DataItem musicVO, int itemLayout, final UserViewHolder holder, final int position) {

        View view = ((Activity) activity).getLayoutInflater().inflate(itemLayout, null);

        TextView txtArtist = (TextView) view.findViewById(R.id.txtArtist);
        TextView txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtlike = (TextView) view.findViewById(R.id.txtlike);
        txtAdded = (TextView) view.findViewById(R.id.txtAdded);
        ImageView imguser = (ImageView) view.findViewById(R.id.imguser);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.custumdialogStyle);
        dialog.setContentView(view);
        dialog.show();

        // The view's parent is the container that the dialog wraps the content in, so it can only
        // be read after setContentView.
        final CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);

        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A peek height equal to the screen height, e.g. 1920 px on a 1920 px screen, makes the
        // sheet open fully expanded; making it not hideable stops it from being dragged away.
        bottomSheetBehavior.setPeekHeight(displayMetrics.heightPixels);
        bottomSheetBehavior.setHideable(false);
        if ((layoutParams.getBehavior()) instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior1 = (BottomSheetBehavior) (layoutParams.getBehavior());
            behavior1.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        txtTitle.setText(musicVO.getTitle());

        // Falls back to the first artist of the item's first music entry; if both lookups throw,
        // the subtitle keeps its layout text.
        try {
            txtSubtitle.setText(musicVO.getArtists().get(0).getName());
        } catch (Exception e) {
            try {
                txtSubtitle.setText(musicVO.getMusics().get(0).getArtists().get(0).getName());
            } catch (Exception e1) {

            }
        }

        // Opens artist details for the activity's current song, not for this sheet's item, after
        // collapsing the sliding panel. It uses getArtists2 when getArtists is null.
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
        Glide.with(activity).load(musicVO.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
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

        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(activity)) {
                    // With a subscription it opens the playlist picker dialog and tells the
                    // activity which song and position to add; without one it opens the
                    // subscription screen.
                    PlaylistFragment newFragment = PlaylistFragment.newInstance(1, "Playlists");
                    newFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "PlaylistFragment");
                    ((VibezActivity) activity).setCurrentSongTrending(musicVO, position);
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                // Shares the song's view link through the activity when subscribed.
                if (Utils.checkForSubscription(activity)) {
                    ((VibezActivity) activity).shareUrl(musicVO.getViewLink());
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });


        // The sheet starts from the item's own flags. Because these fields are shared, the most
        // recently opened sheet owns them.
        like = musicVO.isIsLiked();
        isAdded = musicVO.isAdded_library();
        final ImageView imageView = (ImageView) view.findViewById(R.id.imglike);
        txtsaveOffline = (TextView) view.findViewById(R.id.txtsaveOffline);
        // The label decides the offline action below. Downloaded songs get "Remove downloaded". A
        // row whose progress bar is above 0 gets "Cancel download". A sheet opened from the
        // player, with no holder, gets "Save Offline". A row with progress 0 keeps the layout's
        // text.
        if (musicVO.isDownloaded()) {
            txtsaveOffline.setText("Remove downloaded");
        } else {
            if (holder != null) {
                if(holder.imgDProgress.getProgress() > 0)
                    txtsaveOffline.setText("Cancel download");
            }else{
                txtsaveOffline.setText("Save Offline");
            }
        }


        // The offline row's action is chosen once from the label when the sheet opens; later label
        // changes do not rewire it.
        if (txtsaveOffline.getText().toString().equalsIgnoreCase("Save Offline")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    dialog.dismiss();
                    if (Utils.checkForSubscription(activity)) {
                        if (((VibezActivity) activity).setPermissionUtils()) {
                            txtsaveOffline.setText("Cancel download");
                            download(musicVO, position);
                        }
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
        } else if (txtsaveOffline.getText().toString().equalsIgnoreCase("Remove downloaded")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Any other label, such as "Cancel download", resets the row to its download button,
            // closes the sheet right away and sets the label back to "Save Offline".
            holder.imgDProgress.setVisibility(View.GONE);
            holder.imgDownload.setVisibility(View.VISIBLE);
            dialog.dismiss();
            txtsaveOffline.setText("Save Offline");
        }

        // An outline heart with "Unlike" is shown for a liked song, and a filled heart with "Like"
        // otherwise.
        if (like) {
            imageView.setImageResource(R.mipmap.heartpink);
            txtlike.setText("Unlike");
        } else {
            imageView.setImageResource(R.mipmap.heartpinkfill);
            txtlike.setText("Like");
        }
        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The sheet icon, the activity's current song flag, the player heart and the item
                // all change before the request is sent. likeSongs then confirms the change and
                // updates the same sheet views when the server answers.
                if (Utils.checkForSubscription(activity)) {
                    if (like) {
                        url = "unlike";
                        like = false;
                        imageView.setImageResource(R.mipmap.heartpinkfill);
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(false);
                        }
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwht);
                        musicVO.setIsLiked(false);
                        notifyDataSetChanged();
                    } else {
                        url = "like";
                        like = true;
                        imageView.setImageResource(R.mipmap.heartpink);
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(true);
                        }
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwhtfill);
                        musicVO.setIsLiked(true);
                        notifyDataSetChanged();
                    }
                    likeSongs(url, musicVO, 0, imageView, txtlike);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

        // The label follows isAdded as just loaded from the item.
        if (isAdded) {
            txtAdded.setText("Remove from Library");
        } else {
            txtAdded.setText("Add to Library");
        }

        view.findViewById(R.id.linerlib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkForSubscription(activity)) {
                    // The label flips before the request, but isAdded itself changes only when
                    // addToLibrary gets a successful response. This tap has no debounce.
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
     * Asks for confirmation first. "Yes" removes the song from the "downloadsongs" table and its
     * file from storage, then resets the item to not downloaded. "No" restores the "Remove
     * downloaded" label.
     */
    private void deleteSong(final DataItem dataItem, int pos) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        }

        builder.setCancelable(true);
        builder.setTitle("Vibez").setMessage("\nDo you want to remove this song ?\n\n");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                VibezDAO.deletFav(dataItem.getId(), "downloadsongs");
                // The temp name set in onBindViewHolder is the stored file name, which already ends
                // in ".mp3". A canonical delete and then Context.deleteFile are tried if the file
                // still exists.
                File file = new File(activity.getFilesDir() + "/Download/" + dataItem.getMediaTempName());
                Log.e("song delete", "" + file.delete());
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                        if (file.exists()) {
                            Log.e("song delete 2", "" + activity.deleteFile(file.getName()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The label written here belongs to the most recently opened sheet.
                txtsaveOffline.setText("Save Offline");
                dataItem.setDownloaded(false);
                // The row's download state is its percentage too: back to 0, it offers the
                // download again.
                dataItem.setPercentage(0);
                notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                txtsaveOffline.setText("Remove downloaded");
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends add or remove to the library with the stored token, choosing by the "add" tag in any
     * case. A body code of 401 shows the server message, 403 makes the activity log out with 0,
     * and any other code records the new state on the item and the label.
     */
    public void addToLibrary(final String url, final DataItem musicvo, final TextView txtAdded, final int pos) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;

        if (url.equalsIgnoreCase("add")) {
            call = apii.addToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        } else {
            call = apii.removeToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        }

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.e("response", "" + response);
                // An HTTP error response with no parsed body is ignored.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    if (url.equalsIgnoreCase("add")) {
                        isAdded = true;
                        if (txtAdded != null) {
                            txtAdded.setText("Remove from Library");
                        }
                        musicvo.setadded_library(true);
                        // When the "isdownload" preference is "true", a successful add also starts
                        // the song's download, which updates the row at pos.
                        if (SharedPreferenceUtil.getString("isdownload", "").equalsIgnoreCase("true")) {
                            download(musicvo, pos);
                        }
                    } else {
                        isAdded = false;
                        if (txtAdded != null) {
                            txtAdded.setText("Add to Library");
                        }
                        musicvo.setadded_library(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A missing message or a host-resolution failure shows the app's generic error
                // string; any other message is shown as it is.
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
     * Sends like or unlike to the server for the song. On success it updates the item, the bound
     * row with the same id and the local "favSongs" table. textView and txtlike are null when the
     * player heart calls this, and then only the data is updated. The int argument is not read.
     */
    public void likeSongs(final String url, final DataItem musicvo, int i, final ImageView textView, final TextView txtlike) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);

        Call<Response> call = null;

        if (url.equalsIgnoreCase("like")) {
            call = apii.likeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        } else {
            call = apii.unlikeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        }

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() == null) {
                    return;
                }
                // The codes in the body are checked rather than the HTTP status: 401 shows the
                // server message and 403 logs the user out.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) activity).logout(0);
                } else {
                    Log.e("response", "" + response);
                    if (url.equalsIgnoreCase("like")) {
                        if (textView != null) {
                            textView.setImageResource(R.mipmap.heartpink);
                            txtlike.setText("Unlike");
                        }
                        musicvo.setIsLiked(true);
                        like = true;
                        // Play state is reset to 0 before the item is serialized, so the stored
                        // favourite never carries a playing state. An existing entry is not
                        // rewritten, and any storage exception is ignored.
                        try {
                            musicvo.setPlayState(0);
                            boolean exits = VibezDAO.isExits(musicvo.getId() + "", "favSongs");
                            if (!exits) {
                                Gson gson = new Gson();
                                VibezDAO.insertFav(musicvo.getId() + "", gson.toJson(musicvo), "favSongs");
                            }
                        } catch (Exception e) {

                        }

                        // Marks the first row with the same id, which may be a different object
                        // from musicvo, and refreshes the list only when such a row is found.
                        for (int i = 0; i < arrayListViewPager.size(); i++) {
                            if (((DataItem) arrayListViewPager.get(i)).getId() == musicvo.getId()) {
                                ((DataItem) arrayListViewPager.get(i)).setIsLiked(true);
                                notifyDataSetChanged();
                                break;
                            }
                        }

                    } else {
                        if (textView != null) {
                            textView.setImageResource(R.mipmap.heartpinkfill);
                            txtlike.setText("Like");
                        }
                        musicvo.setIsLiked(false);
                        musicvo.setPlayState(0);
                        for (int j = 0; j < arrayListViewPager.size(); j++) {
                            if (((DataItem) arrayListViewPager.get(j)).getId() == musicvo.getId()) {
                                ((DataItem) arrayListViewPager.get(j)).setIsLiked(false);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                        like = false;

                        try {
                            // Any exception while removing the stored favourite is ignored, so the
                            // like state on screen has already been updated.
                            VibezDAO.deletFav(musicvo.getId(), "favSongs");
                        } catch (Exception e) {

                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Same error handling as the library request: a generic message for a missing
                // message or an unresolved host, otherwise the exception text.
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
     * Returns the row whose id matches the current song, or null when the current song is not in
     * this list.
     */
    private DataItem getVo() {
        DataItem vo = null;

        // Scans the list in order and returns the first id match; a null current song leaves the
        // result null.
        for (int i = 0, size = arrayListViewPager.size(); i < size; i++) {
            if (((VibezActivity) activity).currentSong != null) {
                if (((VibezActivity) activity).currentSong.getId() == ((DataItem) arrayListViewPager.get(i)).getId()) {
                    vo = (DataItem) arrayListViewPager.get(i);
                    Log.e("trending ID :", "" + vo.getTitle());
                    break;
                }
            }
        }
        return vo;
    }

    /**
     * Replaces the player's heart and more listeners, so the adapter that last calls this owns
     * those buttons until another one calls it.
     */
    private void setFavandMoreClick() {
        ((VibezActivity) activity).imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The heart only works while the playing song is in this list. It flips the
                // current song's flag and the player icon first, then sends the request with no
                // sheet views to update.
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
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (v.getId() == R.id.imgMore) {
                    // Ignored while the player's song name still reads "..."; otherwise it opens
                    // the sheet for the playing song with no row holder and position 0.
                    if (!((VibezActivity) activity).txt_playesongname.getText().toString().equalsIgnoreCase("...") && getVo() != null) {
                        showBottomSheetDialog(getVo(), R.layout.popup, null, 0);
                    }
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
     * Does nothing when no song is current.
     */
    private void gotoDetails() {
        if (((VibezActivity) activity).currentSong != null) {
            ((VibezActivity) activity).showGotopopUp(((VibezActivity) activity).currentSong);
        }
    }
}
