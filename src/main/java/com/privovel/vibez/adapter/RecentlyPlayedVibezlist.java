/*
 * Shows recently played songs in a RecyclerView and ties each row to the host VibezActivity's
 * player, download service and server calls. Binding sets each item's play state from the "play"
 * preference and its downloaded flag and audio path from the local download store. A row tap hands
 * the whole list to the activity's player and starts the tapped position. The row and player
 * "more" buttons open a bottom sheet for playlist, share, like, offline and library actions, most
 * of them gated on a subscription check. Downloads report progress back through local broadcasts,
 * and like and library changes go to the server through Retrofit. One shared timestamp,
 * mLastClickTime, makes all click handlers ignore a tap that comes within one second of the last
 * accepted tap on any of them.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.servicenew.DownloadService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adapter over a list it mutates in place: binding writes play state, downloaded flag, audio path
 * and percentage into the items, and the click paths and server callbacks change further fields
 * and redraw.
 */
public class RecentlyPlayedVibezlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Local broadcast actions the receiver below listens for while a download started here is
     * running.
     */
    public static final String COMPLETED = "albumcompleted";
    public static final String PROGRESS = "albumprogress";

    /**
     * The list passed in, not a copy, so item changes are visible to whoever owns it; setdata and
     * setsuffleRepeat can replace the reference.
     */
    private List<RecentPlayedItem> arrayListViewPager;

    /**
     * Cast to VibezActivity, Activity and FragmentActivity throughout, so the context given must
     * be a VibezActivity.
     */
    private Context activity;
    /**
     * Save-offline label of the most recently opened sheet; deleteSong writes to it after that
     * sheet has been dismissed.
     */
    TextView txtsaveOffline;
    StringBuilder stringBuilder;
    String more = "";
    String url = "";
    String urlLib = "";
    /**
     * Liked state of the open sheet, seeded from the item when the sheet opens and flipped by its
     * like row and by likeSongs on success.
     */
    boolean like = false;
    /**
     * Library state of the open sheet, seeded from the item's added_library flag and set by
     * addToLibrary's response.
     */
    boolean isAdded = false;
    /**
     * Screen 3 picks the recyclerlist_item layout and swaps title and artist; screen 1 makes
     * download() skip this adapter's receiver.
     */
    private int screen = 0;
    RecyclerView recyclerView;
    /**
     * Elapsed-realtime of the last accepted tap, shared by every click handler in this adapter,
     * including those it installs on the player.
     */
    private long mLastClickTime = 0;
    /**
     * Stores the caller's list and views as given; no copy is made.
     */
    public RecentlyPlayedVibezlist(RecyclerView recyclerView, List<RecentPlayedItem> arrayListViewPager, Context activity, int screen) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
        this.more = more;
        this.recyclerView = recyclerView;
    }

    /**
     * Attached to each sheet's BottomSheetBehavior; both callbacks do nothing, so sliding and
     * state changes have no side effects.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        // Screen 3 inflates recyclerlist_item; every other screen value inflates newmysong_list.
        if (screen == 3) {
            view = LayoutInflater.from(activity).inflate(R.layout.recyclerlist_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.newmysong_list, viewGroup, false);
        }

        return new UserViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final RecentPlayedItem musicVO = arrayListViewPager.get(position);
            // The "play" preference holds the playing song's id as text; a match, compared
            // case-insensitively against the id as a string, sets state 3 (playing), anything else
            // 0. For example "42" against id 42 gives 3.
            if (SharedPreferenceUtil.getString("play", "").equalsIgnoreCase("" + arrayListViewPager.get(position).getId())) {
                arrayListViewPager.get(position).setPlayState(3);
            } else {
                arrayListViewPager.get(position).setPlayState(0);
            }

            try {
                // When the store has the id under "downloadsongs", the name in VibezDAO.title,
                // read just after this lookup, becomes the temp name and the local audio path. Any
                // exception from the lookup is swallowed and leaves the item's flags as they were.
                if (VibezDAO.isExits("" + musicVO.getId(), "downloadsongs")) {
                    arrayListViewPager.get(position).setDownloaded(true);
                    arrayListViewPager.get(position).setMediaTempName(VibezDAO.title);
                    // The ".mp3" suffix is added only when the stored name lacks it: "song" gives
                    // <filesDir>/Download/song.mp3, while "song.mp3" is used as is.
                    if (!VibezDAO.title.contains(".mp3")) {
                        arrayListViewPager.get(position).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title + ".mp3");

                    } else {
                        arrayListViewPager.get(position).setAudio(activity.getFilesDir() + "/Download/" + VibezDAO.title);
                    }
                } else {
                    arrayListViewPager.get(position).setDownloaded(false);
                    Log.e("Song Not Exists", "");
                }
            } catch (Exception e) {

            }
            // Screen 3 shows the first artist in txtCategory and the title in txtSubcat; other
            // screens do the reverse. The artist is set only when the item has at least one.
            if (screen == 3) {
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0)
                    userViewHolder.txtCategory.setText(musicVO.getArtists().get(0).getName());
                userViewHolder.txtSubcat.setText(musicVO.getTitle());
            } else {
                userViewHolder.txtCategory.setVisibility(View.VISIBLE);
                if (musicVO.getArtists() != null && musicVO.getArtists().size() > 0)
                    userViewHolder.txtSubcat.setText(musicVO.getArtists().get(0).getName());
                userViewHolder.txtCategory.setText(musicVO.getTitle());

            }

            // Percentage drives the download widgets: 100 or more hides both, 0 shows only the
            // icon, 1 (set by download() before the service reports) shows an empty bar, and any
            // other value shows the bar at that value, so 37 draws the bar at 37. The isDownloaded
            // block further down runs after this and sets the icon's visibility again.
            if (userViewHolder.imgDownload != null && userViewHolder.imgDProgress != null) {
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
            }


            // A row tap loads this whole list into the activity's player and starts it at the
            // tapped position; any exception along the way is swallowed and the tap does nothing
            // more.
            userViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Stamps every item with the activity's repeat and shuffle tags and the
                        // "newmusic" top title (from 3), and resets each percentage to 0 or 100
                        // from the store.
                        arrayListViewPager = setsuffleRepeat(arrayListViewPager, 3);
                        // The list is wrapped in a one-element list; when it is an ArrayList it is
                        // unwrapped again so objects holds the songs themselves, otherwise objects
                        // stays the one-element wrapper.
                        List<Object> objects = Collections.singletonList(arrayListViewPager);
                        Object object = objects.get(0);
                        if (object instanceof ArrayList) {
                            objects = (ArrayList) object;
                        }

                        ((VibezActivity) activity).setArryList(objects, 0);
                        ((VibezActivity) activity).streamingManager.cleanupPlayer(true, true);
                        ((VibezActivity) activity).getProgress().setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).loader.setVisibility(View.VISIBLE);
                        ((VibezActivity) activity).configAudio();
                        ((VibezActivity) activity).configAudioStreamerList(objects);

                        ((VibezActivity) activity).playMusic(objects.get(position), position, Utils.FROM_RecentlyPlayedVibezlist);
                        ((VibezActivity) activity).setPlayer();
                        // After the player is set, its heart and more buttons are pointed at this
                        // adapter so they act on the song just started.
                        setFavandMoreClick();

                    } catch (Exception e) {
                    }
                }
            });

            // The thumbnail is preferred; the full image is used only when the thumbnail is null.
            String imageUrl = musicVO.getThumb() != null ? musicVO.getThumb() : musicVO.getImage();
            // Both listener callbacks hide the row's spinner, so it disappears whether the image
            // loads or fails.
            Glide.with(activity).load(imageUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (userViewHolder.progress != null) {
                                userViewHolder.progress.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide set the loaded drawable or the failure
                            // drawable on the target as usual.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (userViewHolder.progress != null) {
                                userViewHolder.progress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(userViewHolder.imgcategory);

            // The play-state GIF is updated only on screens other than 3.
            if (screen != 3) {
                userViewHolder.playState.setImageResource(getDrawableByState(musicVO.getPlayState(), userViewHolder.playState));
            }


            // A downloaded song hides the icon with GONE; otherwise the icon is made visible and
            // tapping it downloads, or opens the subscription screen for users without a
            // subscription.
            if (userViewHolder.imgDownload != null) {
                if (musicVO.isDownloaded()) userViewHolder.imgDownload.setVisibility(View.GONE);
                else {
                    userViewHolder.imgDownload.setVisibility(View.VISIBLE);

                    userViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Utils.checkForSubscription(activity)) {
                                download(musicVO, position);
                            } else {
                                ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                            }
                        }
                    });
                }
            }

            // The row's more button opens the sheet with this row's progress bar and download
            // icon, which the sheet reads to pick its offline label and may reset.
            if (userViewHolder.imgMore != null) {
                userViewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        showBottomSheetDialog(arrayListViewPager.get(position), R.layout.popup, userViewHolder.imgDProgress, userViewHolder.imgDownload, position);
                    }
                });
            }


            // The player's heart and "more" act on the current song through this adapter while
            // its list holds that song: when a row of it plays, or binds while it plays.
            if (getVo() != null) {
                setFavandMoreClick();
            }

        }
    }

    /**
     * Every branch returns the same theme drawable; only the visibility differs, visible for state
     * 3 and invisible for every other state.
     */
    private int getDrawableByState(int playState, pl.droidsonroids.gif.GifImageView btnPlay) {
        switch (playState) {
            case 3:
                btnPlay.setVisibility(View.VISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            case 0:
                btnPlay.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
            default:
                btnPlay.setVisibility(View.INVISIBLE);
                return getAttributeDrawable(activity, R.attr.gif_);
        }
    }

    /**
     * Resolves a theme attribute to the resource id it points at, following references; the id is
     * read back from the TypedValue filled by resolveAttribute.
     */
    @Nullable
    public int getAttributeDrawable(@NonNull Context context, int attrResId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, value, true);
        return value.resourceId;
    }

    @Override
    public int getItemCount() {
        int size;

        // A null list counts as empty, so the RecyclerView draws no rows instead of failing.
        if (arrayListViewPager == null) {
            size = 0;
        } else
            size = arrayListViewPager.size();

        return size;
    }

    /**
     * Writes repeat, shuffle, top title and percentage into every item of the given list and
     * returns that same list. Each item is handled in its own try, so an exception, for example
     * from a null tag, skips the rest of that item only and the loop goes on.
     */
    public List<RecentPlayedItem> setsuffleRepeat(List<RecentPlayedItem> arrayListViewPager, int from) {
        for (int i = 0; i < arrayListViewPager.size(); i++) {
            try {
                // The repeat value stored is shifted from the tag: tag "1" stores "0", "2" stores
                // "1", "0" stores "2"; any other tag leaves repeat unchanged. Each setting also
                // re-runs setpercentage, which discards any in-progress percentage.
                if (((VibezActivity) activity).repeatTag.equalsIgnoreCase("1")) {
                    arrayListViewPager.get(i).setRepeat("0");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                } else if (((VibezActivity) activity).repeatTag.equalsIgnoreCase("2")) {
                    arrayListViewPager.get(i).setRepeat("1");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                } else if (((VibezActivity) activity).repeatTag.equalsIgnoreCase("0")) {
                    arrayListViewPager.get(i).setRepeat("2");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                }
                // Shuffle is copied unchanged for tags "0" and "1" only.
                if (((VibezActivity) activity).suffleTag.equalsIgnoreCase("0")) {
                    arrayListViewPager.get(i).setSuffle("0");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                } else if (((VibezActivity) activity).suffleTag.equalsIgnoreCase("1")) {
                    arrayListViewPager.get(i).setSuffle("1");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                }

                // The caller's code becomes the top title: 1 "playlist", 2 "trending", 3
                // "newmusic"; other values leave it alone.
                if (from == 1) {
                    arrayListViewPager.get(i).setToptitle("playlist");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                } else if (from == 2) {
                    arrayListViewPager.get(i).setToptitle("trending");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                } else if (from == 3) {
                    arrayListViewPager.get(i).setToptitle("newmusic");
                    arrayListViewPager = setpercentage(i, arrayListViewPager);
                }

            } catch (Exception e) {

            }
        }
        return arrayListViewPager;
    }

    /**
     * Sets the item's percentage to 100 when the store has its id under "downloadsongs" and to 0
     * otherwise; no value in between survives this call.
     */
    private List<RecentPlayedItem> setpercentage(int i, List<RecentPlayedItem> arrayListViewPager) {
        if (!VibezDAO.isExits("" + arrayListViewPager.get(i).getId(), "downloadsongs")) {
            arrayListViewPager.get(i).setPercentage(0);
        } else {
            arrayListViewPager.get(i).setPercentage(100);
        }
        return arrayListViewPager;
    }

    /**
     * Replaces the listeners on the activity's player heart and more buttons, so whichever adapter
     * called this last decides what they act on.
     */
    private void setFavandMoreClick() {

        ((VibezActivity) activity).imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares mLastClickTime with the rows, so a player tap within a second of a row
                // tap is also ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Acts only when the current song is also in this list. The heart icon and
                // currentSong flag flip before the request is sent and are not rolled back if it
                // fails.
                if (((VibezActivity) activity).currentSong != null && getVo() != null) {
                    if (((VibezActivity) activity).currentSong.isIslike()) {
                        ((VibezActivity) activity).imgFavorite.setImageResource(R.mipmap.heartwht);
                        ((VibezActivity) activity).currentSong.setIslike(false);
                        // Null views tell likeSongs there is no sheet to update; it still updates
                        // the list items and currentSong.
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
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Only the imgMore id reaches the sheet; a click from any other view is ignored.
                switch (view.getId()) {
                    case R.id.imgMore:
                        // A player title of "..." is treated as nothing loaded. Opened from here,
                        // the sheet gets no row views and position 0.
                        if (!((VibezActivity) activity).txt_playesongname.getText().toString().equalsIgnoreCase("...") && getVo() != null)
                            showBottomSheetDialog(getVo(), R.layout.popup, null, null, 0);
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
     * Opens the activity's "go to" popup for the current song; does nothing while no song is
     * current.
     */
    private void gotoDetails() {
        if (((VibezActivity) activity).currentSong != null) {
            ((VibezActivity) activity).showGotopopUp(((VibezActivity) activity).currentSong);
        }

    }

    /**
     * Holds one row's views. findViewById returns null for an id the inflated layout lacks, which
     * is why binding checks the download icon, bar, spinner and more button for null before use.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imguser;

        private TextView txtTitle;

        private ImageView reorderView;
        private TextView txtSubtitle;

        private View deleteLayout;
        private View frontLayout;
        private SwipeRevealLayout swipeLayout;

        ImageView imgDownload;
        ProgressBar imgDProgress;
        ProgressBar progress;
        ImageView imgLike;
        ImageView imgMore;
        TextView txtSubcat;
        TextView txtCategory;

        GifImageView playState;
        ImageView imgcategory;
        TextView txtcomment;

        /**
         * Looks up every view once when the row is created so binding does not search the layout
         * again.
         */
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

        }
    }

    /**
     * Lets the anonymous receiver and setdata reach this adapter's notify methods.
     */
    RecentlyPlayedVibezlist customPagerAdapter = this;


    /**
     * Set by download() when it registers the receiver, and used by the receiver to unregister
     * itself.
     */
    LocalBroadcastManager bManager;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // download() registers this receiver on screens other than 1 for the actions
            // DownloadService sends. Every download's progress arrives, so PROGRESS updates only the
            // row at "position" holding the song downloading ("musicId"), from "percentage".
            // COMPLETED, sent once the service has finished, names no song: it changes no row, and
            // the receiver unregisters itself.
            if (intent.getAction().equalsIgnoreCase(PROGRESS)) {

                // The service sends the percentage as a long; a missing extra reads as 0.
                long meRepeat = intent.getLongExtra("percentage", 0);
                // A broadcast for another row or another list is dropped: position 4 with three
                // items fails the size check, and an id mismatch at a valid position also returns.
                if (intent.getIntExtra("position", 0) >= arrayListViewPager.size() || arrayListViewPager.get(intent.getIntExtra("position", 0)).getId() != intent.getIntExtra("musicId", 0)) return;
                arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(meRepeat);
                // Only the changed row is redrawn, and its bind turns the new percentage into icon
                // and bar visibility.
                customPagerAdapter.notifyItemChanged(intent.getIntExtra("position", 0));
            } else if (intent.getAction().equalsIgnoreCase(COMPLETED)) {
                try {
                    if (arrayListViewPager.get(intent.getIntExtra("position", 0)).getId() == intent.getIntExtra("musicId", 0)) {
                        arrayListViewPager.get(intent.getIntExtra("position", 0)).setPercentage(100);
                        setdata(arrayListViewPager);
                    }
                    // Unregistering here means only the first COMPLETED after registration is
                    // heard, unless download() registers again.
                    bManager.unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {

                }


            }
        }
    };

    /**
     * Swaps in the given list and redraws every row.
     */
    public void setdata(List<RecentPlayedItem> arrayListViewPager) {
        this.arrayListViewPager = arrayListViewPager;
        customPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The first argument is the action: "like" sends the like request and any other value sends
     * unlike, both with the saved token. The position argument is not read.
     */
    public void likeSongs(final String url, RecentPlayedItem musicvo, final int position, final ImageView imgLike, final TextView txtlike) {

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        // The song id goes to the server as text.
        if (url.equalsIgnoreCase("like"))
            call = apiService.likeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        else
            call = apiService.unlikeSongs(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.e("response", "" + response);
                // A null body ends handling. Code 401 shows the server's message, 403 logs the
                // user out, and any other code is taken as success.
                if (response.body() == null) return;
                if (response.body().getCode() == Integer.parseInt("401"))
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                else if (response.body().getCode() == Integer.parseInt("403"))
                    ((VibezActivity) activity).logout(0);
                else {
                    if (url.equalsIgnoreCase("like")) {
                        // The sheet passes its heart and label together; only the heart is checked
                        // for null, so a call with a heart also needs the label.
                        if (imgLike != null) {
                            imgLike.setImageResource(R.mipmap.heartpink);
                            txtlike.setText("Unlike");
                        }
                        // Only the first item with the same id is marked, and the whole list
                        // redraws once.
                        for (int i = 0; i < arrayListViewPager.size(); i++) {

                            if (arrayListViewPager.get(i).getId() == musicvo.getId()) {
                                arrayListViewPager.get(i).setIsLiked(true);
                                notifyDataSetChanged();
                                break;

                            }
                        }
                        // The passed item is updated even when it is not in this list, for example
                        // a song opened from the player.
                        musicvo.setIsLiked(true);
                        like = true;
                        if (((VibezActivity) activity).currentSong != null) {
                            ((VibezActivity) activity).currentSong.setIslike(true);
                        }
                        try {
                            // Play state is reset to 0 on the passed item after a like or unlike
                            // succeeds.
                            musicvo.setPlayState(0);
                        } catch (Exception e) {

                        }
                    } else {
                        if (imgLike != null) {
                            imgLike.setImageResource(R.mipmap.heartpinkfill);
                            txtlike.setText("Like");
                        }
                        for (int i = 0; i < arrayListViewPager.size(); i++) {

                            if (arrayListViewPager.get(i).getId() == musicvo.getId()) {
                                arrayListViewPager.get(i).setIsLiked(false);
                                notifyDataSetChanged();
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
                            // After a server unlike, the song's local "favSongs" record is
                            // removed; a failure there is ignored.
                            VibezDAO.deletFav(musicvo.getId(), "favSongs");
                        } catch (Exception e) {

                        }

                    }


                }


            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A DNS failure or a failure without a message is reported with the generic error
                // string; any other failure shows the throwable's own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns the item whose id matches the activity's current song, or null when the current song
     * is not in this list.
     */
    private RecentPlayedItem getVo() {

        // Scans the list in order; the first item whose id equals the current song's id wins, and
        // a null current song always gives null.
        RecentPlayedItem musicVO = null;

        for (int i = 0; i < arrayListViewPager.size(); i++) {
            if (((VibezActivity) activity).currentSong != null && ((VibezActivity) activity).currentSong.getId() == arrayListViewPager.get(i).getId()) {
                musicVO = arrayListViewPager.get(i);
                Log.e("trending ID :", "" + musicVO.getTitle());
                break;
            }
        }
        return musicVO;
    }

    /**
     * Builds and shows the actions sheet for one song. The row passes its bar, icon and position;
     * the player passes nulls and 0, which the offline section below relies on.
     */
    public void showBottomSheetDialog(RecentPlayedItem music, int layout, ProgressBar imgDProgress, ImageView imgDownload, int position) {

        View view = ((Activity) activity).getLayoutInflater().inflate(layout, null);
        TextView txtArtist = view.findViewById(R.id.txtArtist);
        TextView txtSubtitle = view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtAdded = view.findViewById(R.id.txtAdded);
        TextView txtlike = view.findViewById(R.id.txtlike);
        ImageView imgArt = view.findViewById(R.id.imguser);
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.custumdialogStyle);
        dialog.setContentView(view);
        // The sheet's container is the content view's parent, which exists once the content has
        // been set on the dialog, and it is read from here on.
        dialog.show();


        // The BottomSheetBehavior lives on the container's CoordinatorLayout params; the no-op
        // callback is attached only when that behavior is present.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        View bottomSheetInternal = (View) view.getParent();
        bottomSheetInternal.setFitsSystemWindows(true);

        // Peek height is the full display height in pixels, so a 1920-pixel-tall screen peeks 1920
        // and the sheet opens fully; it cannot be dragged away.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(height);
        bottomSheetBehavior.setHideable(false);

        if (params.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) params.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        // The subtitle is the first artist; with no artists the exception is caught and the
        // subtitle keeps the layout's text.
        txtTitle.setText(music.getTitle());
        try {
            txtSubtitle.setText(music.getArtists().get(0).getName());
        } catch (Exception e) {
            try {
                txtSubtitle.setText(music.getArtists().get(0).getName());
            } catch (Exception c) {

            }
        }
        // Tapping the artist opens details for the player's current song, not for this sheet's
        // song, and collapses the sliding panel first; getArtists2 is used when getArtists is
        // null.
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
        // The artist field shows the album text.
        txtArtist.setText(music.getAlbums());
        Glide.with(activity).load(music.getImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholderbn)
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(imgArt);
        // This row adds the song to a playlist: it opens PlaylistFragment and hands the song and
        // position to the activity, after a subscription check.
        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(activity)) {
                    PlaylistFragment addBookmarkDialogFragment = PlaylistFragment.newInstance(1, "Playlists");
                    addBookmarkDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "PlaylistFragment");
                    ((VibezActivity) activity).setCurrentSongRecents(music, position);
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });
        // This row shares the song's view link, after a subscription check.
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(activity)) {
                    ((VibezActivity) activity).shareUrl(music.getViewLink());
                } else {
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });

        // The sheet starts from the item's liked flag: liked shows the filled pink heart and
        // "Unlike", otherwise the outline heart and "Like".
        like = music.isIsLiked();
        ImageView imgLike = view.findViewById(R.id.imglike);
        if (like) {
            imgLike.setImageResource(R.mipmap.heartpink);
            txtlike.setText("Unlike");
        } else {
            imgLike.setImageResource(R.mipmap.heartpinkfill);
            txtlike.setText("Like");
        }
        // The sheet's heart, the current song's flag and the player heart flip at once; likeSongs
        // sets the label and list items only when the server accepts.
        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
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

                    likeSongs(url, music, 0, imgLike, txtlike);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });

        // Downloaded songs get "Remove downloaded"; a row bar above 0 gives "Cancel download"; no
        // bar (opened from the player) gives "Save Offline"; a row bar at 0 leaves the layout's
        // own text.
        txtsaveOffline = view.findViewById(R.id.txtsaveOffline);
        if (music.isDownloaded()) txtsaveOffline.setText("Remove downloaded");
        else {
            if (imgDProgress != null) {
                if (imgDProgress.getProgress() > 0) {
                    txtsaveOffline.setText("Cancel download");
                }
            } else {
                txtsaveOffline.setText("Save Offline");
            }
        }
        // The label decides the action: "Save Offline" downloads, "Remove downloaded" asks to
        // delete, and any other label takes the branch below as soon as the sheet opens.
        if (txtsaveOffline.getText().toString().equalsIgnoreCase("Save Offline")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    dialog.dismiss();
                    if (Utils.checkForSubscription(activity)) {
                        txtsaveOffline.setText("Cancel download");
                        // The download starts only when the activity's permission check returns
                        // true.
                        if (((VibezActivity) activity).setPermissionUtils()) download(music, position);
                    } else {
                        ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                    }

                }
            });
        } else if (txtsaveOffline.getText().toString().equalsIgnoreCase("Remove downloaded")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    dialog.dismiss();
                    deleteSong(music, position);
                }
            });
        } else {


            // Runs at once when the label is neither of the two above, for example "Cancel
            // download" for a bar at 37: the row shows the download icon again, the sheet closes
            // and the label is reset. With no bar the label is always one of the two above, so
            // this branch only runs with row views.
            imgDProgress.setVisibility(View.GONE);
            imgDownload.setVisibility(View.VISIBLE);
            dialog.dismiss();
            txtsaveOffline.setText("Save Offline");

        }
        // Closes the sheet, subject to the shared one-second tap guard.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

        // Library label starts from the item's added_library flag.
        isAdded = music.isAdded_library();
        if (isAdded) {
            txtAdded.setText("Remove from Library");
        } else {
            txtAdded.setText("Add to Library");
        }
        // The label flips before the request; addToLibrary sets the final label, flag and isAdded
        // only on success.
        view.findViewById(R.id.linerlib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (Utils.checkForSubscription(activity)) {
                    if (isAdded) {

                        urlLib = "remove";

                        txtAdded.setText("Add to Library");
                    } else {

                        urlLib = "add";
                        txtAdded.setText("Remove from Library");
                    }

                    addToLibrary(urlLib, music, txtAdded, position);
                } else {
                    dialog.dismiss();
                    ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

    }


    /**
     * Starts a download unless the store already has the song, in which case the row is just
     * marked complete. The intent carries the row position and song id, which the receiver above
     * matches against.
     */
    private void download(RecentPlayedItem music, int position) {
        if (!VibezDAO.isExits("" + music.getId(), "downloadsongs")) {
            // Percentage 1 makes the row show an empty bar until the service reports progress.
            music.setPercentage(1);
            notifyItemChanged(position);
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("position", position);
            intent.putExtra("size", 1);
            intent.putExtra("playListID", music.getId());
            intent.putExtra("link", music.getAudio());
            intent.putExtra("type", "playlist");
            stringBuilder = new StringBuilder();
            // The service receives one "###"-separated record: id, temp name, percentage (1 here),
            // trimmed title, first artist, album, "comp", duration, image, top title, liked flag,
            // "0" and the vibez_id preference. Field order must match what DownloadService parses.
            // A missing artist is sent as an empty field.
            stringBuilder.append(music.getId() + "###" + music.getMediaTempName() + "###" + music.getPercentage() + "###" + music.getTitle().trim() + "###" + (music.getArtists() != null && music.getArtists().size() > 0 ? music.getArtists().get(0).getName() : "") + "###"
                    + music.getAlbums() + "###" + "comp###" + music.getDuration() + "###" + music.getImage() + "###"
                    + music.getToptitle() + "###" + music.isIsLiked() + "###" + "0###"

                    + SharedPreferenceUtil.getString("vibez_id", ""));


            intent.putExtra("musicsData", stringBuilder.toString());
            // Screen 1 (RecentMoreFragment) follows the download in its own receiver; on the others
            // this adapter's receiver does, until the service has finished.
            if (screen != 1) {
                bManager = LocalBroadcastManager.getInstance(activity);
                IntentFilter intentFilter = new IntentFilter(PROGRESS);
                intentFilter.addAction(COMPLETED);
                bManager.registerReceiver(broadcastReceiver, intentFilter);
            }
            // The service is started after the receiver is registered, so no broadcast is sent
            // before it can be heard.
            activity.startService(intent);
        } else {
            // Percentage 100 hides both the icon and the bar on redraw.
            music.setPercentage(100);
            notifyItemChanged(position);
        }
    }

    /**
     * Asks before removing a downloaded song; both SDK branches build the same dialog.
     */
    private void deleteSong(final RecentPlayedItem dataItem, final int position) {

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        }
        builder.setCancelable(true);
        builder.setTitle("Vibez").setMessage("\nDo you want to remove this song ?\n\n");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The store entry goes first, so the song reads as not downloaded from then on
                // even if the file delete fails.
                VibezDAO.deletFav(dataItem.getId(), "downloadsongs");

                // The temp name set in onBindViewHolder is the stored title; ".mp3" is appended
                // when it is absent, matching the audio path built there.
                File sdDir = new File(activity.getFilesDir() + "/Download/" + dataItem.getMediaTempName() + (dataItem.getMediaTempName().contains(".mp3") ? "" : ".mp3"));
                // If the file still exists after a plain delete, its canonical path is tried, then
                // Context.deleteFile with the file's name; each result is only logged.
                boolean deleted = sdDir.delete();
                Log.e("song delete", "" + deleted);
                if (sdDir.exists()) {
                    try {
                        sdDir.getCanonicalFile().delete();
                        if (sdDir.exists()) {
                            Log.e("song delete 2", "" + activity.deleteFile(sdDir.getName()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The item at the given position is marked not downloaded and every row redraws.
                txtsaveOffline.setText("Save Offline");
                arrayListViewPager.get(position).setDownloaded(false);
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Declining restores the label; nothing is deleted.
                txtsaveOffline.setText("Remove downloaded");
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Adds or removes the song from the user's library on the server: "add" adds, any other value
     * removes. A null label is allowed and skipped.
     */
    public void addToLibrary(final String url, RecentPlayedItem musicvo, TextView txtAdded, int position) {
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        if (url.equalsIgnoreCase("add"))
            call = apiService.addToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");
        else
            call = apiService.removeToLibrary(SharedPreferenceUtil.getString("token", ""), musicvo.getId() + "");

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.e("response", "" + response);
                // Same outcome rules as likeSongs: null body ignored, 401 shows the message, 403
                // logs out, anything else is success.
                if (response.body() == null) return;
                if (response.body().getCode() == Integer.parseInt("401"))
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                else if (response.body().getCode() == Integer.parseInt("403"))
                    ((VibezActivity) activity).logout(0);
                else {
                    if (url.equalsIgnoreCase("add")) {
                        isAdded = true;
                        if (txtAdded != null)
                            txtAdded.setText("Remove from Library");
                        musicvo.setadded_library(true);
                        // With the "isdownload" preference set to "true" (any case), a successful
                        // add also starts an offline download of the song.
                        if (SharedPreferenceUtil.getString("isdownload", "").equalsIgnoreCase(Boolean.TRUE.toString()))
                            download(musicvo, position);


                    } else {
                        isAdded = false;
                        if (txtAdded != null)
                            txtAdded.setText("Add to Library");
                        musicvo.setadded_library(false);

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
     * Records the song as downloaded without a network fetch: it builds a MediaMetaData marked
     * "offline" at percentage "100", inserts it into the store, then asks the server to add it to
     * the library.
     */
    private void songDownload(RecentPlayedItem music, int position) {
        MediaMetaData metaData = new MediaMetaData();
        metaData.setMediaUrl(music.getAudio());
        metaData.setMediaId("" + position);
        metaData.setId(music.getId());
        // A null artist list leaves the artist unset; an empty one stores "".
        if (music.getArtists() != null) {
            if (music.getArtists().size() > 0) {

                metaData.setMediaArtist(music.getArtists().get(0).getName());
            } else {

                metaData.setMediaArtist("");
            }
        }
        metaData.setToptitle("offline");
        metaData.setMediaTitle(music.getTitle());
        metaData.setSuffle(music.getSuffle());
        metaData.setRepeat(music.getRepeat());
        metaData.setMediaArt(music.getImage());
        metaData.setMediaDuration(String.valueOf(music.getDuration()));
        metaData.setPlaylistsName(music.getPlaylists() + "");
        metaData.setIslike(music.isIsLiked());
        metaData.setId(music.getId());
        metaData.setMediaAlbum(music.getAlbums() + "");
        metaData.setPlayState(0);
        metaData.setPercentage("100");
        metaData.setMediaTempName(music.getMediaTempName());
        try {


            // If the insert throws, the exception is swallowed and the library request is not
            // sent.
            VibezDAO.insertDownload(metaData);
            urlLib = "add";
            addToLibrary(urlLib, music, null, position);

        } catch (Exception e) {

        }
    }
}
