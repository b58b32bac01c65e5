/*
 * Plays one video or livestream and shows its title, artist, description, likes and comment count.
 * It also handles liking, sharing, commenting and stepping through an up-next list. Each
 * newInstance variant stores a source and a screen code; onViewCreated reads the chosen item by
 * that code. videoDetailsRequest then fetches details whose reply sets url, comments and related
 * artists and calls setvideo. Plain paths play in videoView, while live screens 7, 9 and 11 hand
 * the url to a YouTube player. The static views and context belong to the most recent instance and
 * feed the static layout helpers.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.CommentAdapter;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.MusicplayerAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.Searchvdolistadapter;
import com.privovel.vibez.adapter.UpNextAdapter;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.LiveStreamItem;
import com.privovel.vibez.model.Livestream;
import com.privovel.vibez.model.Livestreams;
import com.privovel.vibez.model.RelatedArtistItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.models.Video;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class VideoDetailsFragment extends Fragment implements APIResponse , Updateview, YouTubePlayer.OnInitializedListener {

    TextView txtTitle, txtUpnext;
    ImageView imgEdit, imgLike, imgShare;
    /**
     * Static so the static layout helpers can reach it. It is assigned in onViewCreated, and the
     * back handlers set it to null after stopPlayback. Because it is shared, a second instance's
     * onViewCreated replaces the player the first one was using.
     */
    public static VideoView videoView;
    public static ProgressBar mainProgress;
    public static RelativeLayout root, firstlayout;
    public static View toolbar;
    public static ImageView imgFullscreen;
    RecyclerView recyclerView, recyclerViewUpnext;
    /**
     * Set to the hosting activity in onViewCreated. Many methods cast it to VibezActivity or
     * Activity, so the fragment must be hosted by a VibezActivity.
     */
    public static Context context;
    /**
     * 0 for the normal layout and 90 for fullscreen. The fullscreen button toggles it and passes
     * it to setLayoutParams. The same value is also handed to videoView as the rotation in
     * degrees.
     */
    public static int rotateValue;
    TextView likescount, txtCategory, txtSubcat, txtmiddle, txtComments;
    RecyclerViewNewVibezlist updatevideo;
    ImageView txtDots, usericon, imgComment, imgLikeVideo;
    UpNextAdapter upNextAdapter;
    ImageView imgThumbnail;
    String url;
    ProgressBar progressBar_nextvideo;
    public static ImageView imgVideo;
    ImageView imgVideo_new;
    ImageView videoThumbnail;

    /**
     * Static so setLayoutParams can hide downBtn in fullscreen and show it again afterwards.
     */
    static ImageView downBtn, upBtn;
    CommentAdapter customPagerAdapter;
    RelativeLayout rel_nextvideo_wait, tv_user_name, lin_main;
    /**
     * View link of the item shown now. While it is empty, the share button shows a toast instead
     * of sharing.
     */
    public String shareUrl = "";
    String videoThubnail, thumbnail;
    LinearLayoutManager layoumanger;
    /**
     * arrlist is the source list for DataItem screens and is never copied, so flag changes made
     * here reach the caller's list. arrlist2 holds the comments of the current video. Every
     * details reply replaces it, and posting a comment inserts at its front.
     */
    List<DataItem> arrlist, arrlist2;
    List<VideosItem> vdoList;
    List<LiveStreamItem> liveStreamItem;
    RelatedArtistsadapter artistAdapter;
    /**
     * arrPositon is the index the factory was given and stays fixed. currentPosition starts equal
     * to it and moves with forward, backward and the auto-advance countdown.
     */
    int arrPositon = -1;
    /**
     * Custom control bar (play, backward, forward, seek bar). The built-in controls' visibility
     * listener shows and hides it in step with them.
     */
    static View videocontrolls;
    /**
     * One debounce clock for the like, play, backward, forward and send-comment buttons. A tap
     * within 1000 ms of the last accepted tap on any of them is dropped. For example, a like at
     * 5000 ms blocks a forward tap at 5600 ms.
     */
    private long mLastClickTime = 0;

    RelativeLayout upnextBottom, layoutArtists;
    List<RelatedArtistItem> relatedArtistItemList;
    /**
     * totalLikes is the count shown beside the heart, changed by one per like or unlike tap.
     * maxVideoPos is the size of the source list and stays 0 without one. videoCount is the view
     * count, raised by one on each start.
     */
    int totalLikes, maxVideoPos = 0, videoCount;
    /**
     * Alternate path that the playback error listener tries once for each load. It stays null for
     * screens 7 and 9, which never set it.
     */
    String streamURl;
    Searchvdolistadapter searchvdolistadapter;
    CustomNewPagerAdapter customNewPagerAdapter;
    MusicplayerAdapter musicplayerAdapter;
    /**
     * Index of the item shown now. It stays -1 for the single-item factories, which the prepared
     * listener and the thumbnail lookup both rely on.
     */
    int currentPosition = -1;
    RelativeLayout rel_bottomdialog_arrow;

    /**
     * Request code passed to the YouTube error dialog when initialisation fails with a recoverable
     * error.
     */
    private static final int RQS_ErrorDialog = 1;

    /**
     * Created and initialised with the developer key in each onViewCreated. The player it yields
     * arrives later in onInitializationSuccess, so youTubePlayer is null until then.
     */
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    FrameLayout fragmentyoutubeplayer;
    ImageView btn_backward, btn_play, btn_forward;
    /**
     * Screen height and width in pixels, read once in onViewCreated.
     */
    int sHeight, sntWidth;
    /**
     * handler and r are the auto-advance countdown made by waitForNextVideo. They are kept in
     * fields so the imgVideo_new tap and onDestroy can cancel the pending step.
     */
    Handler handler;
    Runnable r;
    /**
     * Countdown step from 0 to 100. waitForNextVideo resets it before each run.
     */
    int progressVideo = 0;
    int nextPosition = 0;
    int nextPositionData = 0;

    TextView slidepanel_time_progress, slidepanel_time_total;
    /**
     * Seek bar of the custom controls, in percent from 0 to 100. mUpdateTimeTask moves it, and
     * dragging it seeks.
     */
    SeekBar audioPg;
    /**
     * The player's built-in controls. They are kept hidden, and their visibility events drive
     * imgFullscreen and videocontrolls instead.
     */
    VideoControls controls;
    APIInterface apiInterface;

    /**
     * Runs mUpdateTimeTask on the thread that creates the fragment.
     */
    Handler mHandler = new Handler();

    // Refreshes the time labels and the seek bar while the video is playing
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reposts itself every 100 ms as long as videoView is non-null. A back handler that nulls
        // videoView therefore ends the loop. The seek bar listener removes it while a drag is in
        // progress.
        public void run() {
            if (videoView != null) {
                long totalDuration = videoView.getDuration();
                long currentDuration = videoView.getCurrentPosition();
                slidepanel_time_total.setText("" + milliSecondsToTimer(totalDuration));
                slidepanel_time_progress.setText("" + milliSecondsToTimer(currentDuration));
                // Percent of whole seconds played. For example, 30 s of 120 s moves the bar to 25.
                int progress = getProgressPercentage(currentDuration, totalDuration);
                audioPg.setProgress(progress);
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Switches between fullscreen and the normal layout, using only static fields. It therefore
     * acts on whichever instance ran onViewCreated last. Fullscreen fills the parent below the
     * toolbar and hides root and the toolbar. It moves the fullscreen button right with a 100 px
     * top margin and sets the activity's panel height to 0. The normal layout makes the player
     * _160sdp tall and puts the button on the left with equal margins. It also restores the panel
     * height from the stored actionBarHeight.
     */
    public static void setLayoutParams(int rotateValue) {
        // 90 switches the player to fullscreen, anything else restores the normal layout
        if (rotateValue == 90) {
            RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout_description.addRule(RelativeLayout.BELOW, toolbar.getId());
            firstlayout.setLayoutParams(layout_description);


            videoView.setFitsSystemWindows(true);
            // Passes the rotation in degrees to the video view, so fullscreen turns the picture by
            // 90.
            videoView.setVideoRotation(rotateValue);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            videoView.setLayoutParams(param);
            root.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            float pixels = context.getResources().getDimension(R.dimen._25sdp);
            int margin = (int) context.getResources().getDimension(R.dimen._8sdp);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int)pixels, (int)pixels);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Left, right and bottom margins are _8sdp, but the top is a fixed 100 px, which keeps
            // the button below the top edge in fullscreen.
            mLayoutParams.setMargins(margin, 100, margin, margin);
            imgFullscreen.setImageResource(R.mipmap.back_rt);
            imgFullscreen.setLayoutParams(mLayoutParams);
            imgVideo.setVisibility(View.GONE);
            downBtn.setVisibility(View.GONE);
            ((VibezActivity) context).setPanelHeight(0);
        } else {
            float pixelsHeight = context.getResources().getDimension(R.dimen._160sdp);
            RelativeLayout.LayoutParams layoutParamsDES = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) pixelsHeight);
            layoutParamsDES.addRule(RelativeLayout.BELOW, toolbar.getId());
            firstlayout.setLayoutParams(layoutParamsDES);

            videoView.setFitsSystemWindows(false);
            videoView.setVideoRotation(rotateValue);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) pixelsHeight);

            videoView.setLayoutParams(param);
            root.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            float pixels = context.getResources().getDimension(R.dimen._25sdp);
            int margin = (int) context.getResources().getDimension(R.dimen._8sdp);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int)pixels, (int)pixels);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.setMargins(margin, margin, margin, margin);
            imgFullscreen.setImageResource(R.mipmap.fullscreengray);
            imgFullscreen.setLayoutParams(mLayoutParams);
            imgVideo.setVisibility(View.GONE);
            // Read from shared preferences, with 0 when it was never stored.
            int actionbarHeight = SharedPreferenceUtil.getInt("actionBarHeight", 0);
            downBtn.setVisibility(View.VISIBLE);
            ((VibezActivity) context).setPanelHeight(actionbarHeight);
        }
    }


    /**
     * Reapplies the window's current attributes and clears FLAG_LAYOUT_NO_LIMITS, so the layout is
     * again limited to the screen. It casts the static context to Activity.
     */
    public static void changeToPortrait() {
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        Window mWindow = ((Activity) context).getWindow();
        mWindow.setAttributes(attrs);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Mirror of changeToPortrait. Adding FLAG_LAYOUT_NO_LIMITS lets the window layout extend past
     * the screen bounds.
     */
    public static void changeToLandscape() {
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        Window mWindow = ((Activity) context).getWindow();
        mWindow.setAttributes(attrs);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The single video for screen 8, later replaced by the video object of each non-live details
     * reply.
     */
    Video video;
    /**
     * screen is the factory's code that decides where onViewCreated, setUpdatedData and the back
     * button read from. id is the server id of the item shown. Likes, comments, play reports and
     * details requests use id, and it is replaced whenever the item changes.
     */
    int screen, id;
    String channelName = "";
    /**
     * livestream comes from the live details reply, and live comments are posted against its id.
     * livestreams is the container given to the screen 9 factory, of which only element 0 is used.
     */
    Livestream livestream;
    Livestreams livestreams;

    /**
     * Search-results entry, used with screen 4. All factories set fields directly and leave the
     * arguments Bundle empty, so the values live only on this instance. maxVideoPos is read from
     * the list size here, so the list must be non-null.
     */
    public static VideoDetailsFragment newInstance(int flag, List<VideosItem> arrlist, int arrPositon, Searchvdolistadapter searchvdolistadapter) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.vdoList = arrlist;
        fragment.searchvdolistadapter = searchvdolistadapter;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.maxVideoPos = arrlist.size();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single-video entry, read by onViewCreated as screen 8. With no list, maxVideoPos stays 0 and
     * currentPosition stays -1, so there is no next item.
     */
    public static VideoDetailsFragment newInstance(int flag, Video video) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.video = video;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Livestream container entry. Screen 9 reads only its first data element.
     */
    public static VideoDetailsFragment newInstance(int flag, Livestreams livestreams) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.livestreams = livestreams;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Live list entry for screen 7. url, id, share link and thumbnail come from the item at
     * arrPositon.
     */
    public static VideoDetailsFragment newInstance(int flag, List<LiveStreamItem> arrlist, int arrPositon, String string) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.liveStreamItem = arrlist;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.maxVideoPos = arrlist.size();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * DataItem list entry. The channel name for the title bar is read from the item at arrPositon,
     * which must be inside the list.
     */
    public static VideoDetailsFragment newInstance(int flag, List<DataItem> arrlist, int arrPositon) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.arrlist = arrlist;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.maxVideoPos = arrlist.size();
        fragment.channelName = arrlist.get(arrPositon).getChannel_name();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Same as the plain DataItem factory, but it also keeps the pager adapter. updateView, new
     * comments and likes refresh that adapter with setdata.
     */
    public static VideoDetailsFragment newInstance(int flag, List<DataItem> arrlist, int arrPositon, CustomNewPagerAdapter customNewPagerAdapter) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.arrlist = arrlist;
        fragment.customNewPagerAdapter = customNewPagerAdapter;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.maxVideoPos = arrlist.size();
        fragment.channelName = arrlist.get(arrPositon).getChannel_name();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the plain DataItem factory, but it keeps the music player adapter. Like changes
     * notify that adapter at currentPosition, and view and comment updates call its setdata.
     */
    public static VideoDetailsFragment newInstance(int flag, List<DataItem> arrlist, int arrPositon, MusicplayerAdapter musicplayerAdapter) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.arrlist = arrlist;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.musicplayerAdapter = musicplayerAdapter;
        fragment.maxVideoPos = arrlist.size();
        fragment.channelName = arrlist.get(arrPositon).getChannel_name();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the plain DataItem factory, but it keeps the list adapter given as updatevideo.
     */
    public static VideoDetailsFragment newInstance(int flag, List<DataItem> arrlist, int arrPositon, RecyclerViewNewVibezlist updatevideo) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.arrlist = arrlist;
        fragment.arrPositon = arrPositon;
        fragment.currentPosition = arrPositon;
        fragment.updatevideo = updatevideo;
        fragment.maxVideoPos = arrlist.size();
        fragment.channelName = arrlist.get(arrPositon).getChannel_name();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry by id alone, parsed with Integer.parseInt, which throws on text that is not an
     * integer. With screen 10 or 11, onViewCreated reads no list item and the details request
     * fetches everything by this id.
     */
    public static VideoDetailsFragment newInstance(int flag, String art_id) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.screen = flag;
        fragment.id = Integer.parseInt(art_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * Builds the whole screen. It binds views, starts the YouTube fragment and reads the first
     * item for the screen code. It then installs the back, share, seek and artist handlers, builds
     * the up-next list and requests details. The reply of that request is what finally starts
     * playback. The static fields are overwritten here, which hands the static helpers to this
     * instance.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        root = view.findViewById(R.id.root);
        toolbar = view.findViewById(R.id.toolbar_video);
        firstlayout = view.findViewById(R.id.firstlayout);

        videoView = view.findViewById(R.id.videoView);
        imgFullscreen = view.findViewById(R.id.imgFullscreen);
        imgVideo = view.findViewById(R.id.imgVideo);
        mainProgress = view.findViewById(R.id.mainProgress);
        imgShare = view.findViewById(R.id.imgShare);
        fragmentyoutubeplayer = view.findViewById(R.id.fragment_youtube_player);
        recyclerView = view.findViewById(R.id.recyclerView);
        usericon = view.findViewById(R.id.usericon);
        imgEdit = view.findViewById(R.id.imgEdit);
        imgLike = view.findViewById(R.id.imgLike);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtmiddle = view.findViewById(R.id.txtmiddle);
        txtSubcat = view.findViewById(R.id.txtSubcat);
        txtCategory = view.findViewById(R.id.txtCategory);
        imgLikeVideo = view.findViewById(R.id.imgLikeVideo);
        likescount = view.findViewById(R.id.likescount);
        txtComments = view.findViewById(R.id.txtComments);
        imgComment = view.findViewById(R.id.imgComment);
        txtDots = view.findViewById(R.id.txtDots);
        tv_user_name = view.findViewById(R.id.tv_user_name);

        imgThumbnail = view.findViewById(R.id.imgThumbnail);
        rel_nextvideo_wait = view.findViewById(R.id.rel_nextvideo_wait);
        progressBar_nextvideo = view.findViewById(R.id.progressBar_nextvideo);
        imgVideo_new = view.findViewById(R.id.imgVideo_new);
        videoThumbnail = view.findViewById(R.id.videoThumbnail);
        txtUpnext = view.findViewById(R.id.txtUpnext);
        lin_main = view.findViewById(R.id.lin_main);
        recyclerViewUpnext = view.findViewById(R.id.recyclerViewUpnext);
        rel_bottomdialog_arrow = view.findViewById(R.id.rel_bottomdialog_arrow);


        // Screen size in pixels from the default display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sHeight = displayMetrics.heightPixels;
        sntWidth = displayMetrics.widthPixels;


        // Early replay listener. setvideo replaces it once the details reply arrives.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoThumbnail.setVisibility(View.GONE);
                rel_nextvideo_wait.setVisibility(View.GONE);
                setplayer(1);
            }
        });


        lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        imgVideo_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoThumbnail.setVisibility(View.GONE);
                rel_nextvideo_wait.setVisibility(View.GONE);
                setplayer(1);
            }
        });

        // The YouTube fragment replaces whatever is in fragment_youtube_player, using this
        // fragment's own manager. onInitializationSuccess keeps the resulting player and loads url
        // if it is already known by then.
        youTubePlayerFragment = new YouTubePlayerSupportFragment();
        youTubePlayerFragment.initialize(getString(R.string.DEVELOPER_KEY), this);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_youtube_player, youTubePlayerFragment);
        transaction.commit();

        myPlayerStateChangeListener = new MyPlayerStateChangeListener();

        usericon.setImageResource(R.mipmap.back);
        // Title bar shows the channel name from the list item, or "Video" when there is none. A
        // details reply can later overwrite it.
        if (channelName != null && channelName.length() > 0) {
            txtTitle.setText(channelName);
        } else {
            txtTitle.setText("Video");
        }
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // Theme "1" tints the comment icon white and uses bottom_arrow_bg. Any other value,
        // including the empty default, uses black text, colorPrimary and bottomsheet_white.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            imgLike.setImageResource(R.mipmap.addcommentpink);
            imgLike.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            txtUpnext.setTextColor(Color.WHITE);
            rel_bottomdialog_arrow.setBackground(context.getResources().getDrawable(R.drawable.bottom_arrow_bg));
        } else {
            txtUpnext.setTextColor(Color.BLACK);
            imgLike.setImageResource(R.mipmap.addcommentpink);
            imgLike.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
            rel_bottomdialog_arrow.setBackground(context.getResources().getDrawable(R.drawable.bottomsheet_white));
        }

        ((VibezActivity) context).getSupportActionBar().hide();

        // screen picks where the first item is read. 3 reads the banner inside an arrlist item, 4
        // the search vdoList, 7 liveStreamItem and 8 the single video. 9 reads the first
        // livestream, 10 and 11 only log, and any other value reads a plain arrlist item. Each
        // reading branch sets url, shareUrl, id and thumbnail for the setup that follows.
        if (screen == 3) {
            streamURl = arrlist.get(arrPositon).getBannerable().getStreamUrl();
            url = arrlist.get(arrPositon).getBannerable().getUrl();
            shareUrl = arrlist.get(arrPositon).getBannerable().getViewLink();
            thumbnail = arrlist.get(arrPositon).getBannerable().getImage();
            id = arrlist.get(arrPositon).getBannerable().getId();
            if (arrlist.get(arrPositon).getBannerable().getArtists().size() > 0) {
                txtCategory.setText(arrlist.get(arrPositon).getBannerable().getArtists().get(0).getName());
            }
            txtSubcat.setText(arrlist.get(arrPositon).getBannerable().getTitle());
            // getDescription() must be non-null for this branch. An empty description hides the
            // line.
            if (arrlist.get(arrPositon).getBannerable().getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(arrPositon).getBannerable().getDescription());
            }
            like = arrlist.get(arrPositon).getBannerable().isIsLiked();
            // currentPosition still equals arrPositon here, because both come from the factory.
            likescount.setText("" + arrlist.get(currentPosition).getBannerable().getTotalLikes());
            txtComments.setText("" + arrlist.get(currentPosition).getBannerable().getTotalComments());
            if (like) {
                imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
            } else {
                imgLikeVideo.setImageResource(R.mipmap.heartwht);
            }
            if (arrlist.get(currentPosition).getBannerable().getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(currentPosition).getBannerable().getDescription());
            }
        } else if (screen == 4) {
            streamURl = vdoList.get(arrPositon).getStreamUrl();
            url = vdoList.get(arrPositon).getUrl();
            shareUrl = vdoList.get(arrPositon).getViewLink();
            id = vdoList.get(arrPositon).getId();
            thumbnail = vdoList.get(arrPositon).getImage();
            if (vdoList.get(arrPositon).getArtists().size() > 0) {
                txtCategory.setText(vdoList.get(arrPositon).getArtists().get(0).getName());
            }
            txtSubcat.setText(vdoList.get(arrPositon).getTitle());
            like = vdoList.get(arrPositon).isIsLiked();
            if (vdoList.get(arrPositon).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(vdoList.get(arrPositon).getDescription());
            }
            likescount.setText("" + vdoList.get(currentPosition).getTotalLikes());
            txtComments.setText("" + vdoList.get(currentPosition).getTotalComments());
            if (like) {
                imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
            } else {
                imgLikeVideo.setImageResource(R.mipmap.heartwht);
            }
            if (vdoList.get(currentPosition).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(vdoList.get(currentPosition).getDescription());
            }
        } else if (screen == 7) {
            url = liveStreamItem.get(arrPositon).getUrl();
            id = liveStreamItem.get(arrPositon).getId();
            shareUrl = liveStreamItem.get(arrPositon).getViewLink();
            thumbnail = liveStreamItem.get(arrPositon).getImage();
            // Live items show the viewer count, e.g. "120 Watching", instead of an artist, and
            // carry no likes.
            txtCategory.setText(liveStreamItem.get(arrPositon).getView_count() + " Watching");
            txtSubcat.setText(liveStreamItem.get(arrPositon).getTitle());
            if (liveStreamItem.get(arrPositon).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(liveStreamItem.get(arrPositon).getDescription());
            }

        } else if (screen == 8) {
            streamURl = video.getStreamurl();

            url = video.getUrl();

            shareUrl = video.getViewLink();
            id = video.getId();
            thumbnail = video.getImage();
            txtSubcat.setText(video.getTitle());
            like = video.isIsLiked();
            // Only this branch checks the description for null. A null description leaves the line
            // as the layout had it.
            if (video.getDescription() != null) {
                if (video.getDescription().isEmpty()) {
                    txtmiddle.setVisibility(View.GONE);
                } else {
                    txtmiddle.setVisibility(View.VISIBLE);
                    txtmiddle.setText(video.getDescription());
                }
            }

        } else if (screen == 9) {
            // Screen 9 always uses element 0 of the container, whatever arrPositon is.
            url = livestreams.getData().get(0).getUrl();

            shareUrl = livestreams.getData().get(0).getViewLink();
            id = livestreams.getData().get(0).getId();
            thumbnail = livestreams.getData().get(0).getImage();
            txtCategory.setText(livestreams.getData().get(0).getViewCount() + " Watching");
            txtSubcat.setText(livestreams.getData().get(0).getTitle());
            if (livestreams.getData().get(0).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(livestreams.getData().get(0).getDescription());
            }

        } else if (screen != 10 && screen != 11) {
            streamURl = arrlist.get(arrPositon).getstreamurl();
            url = arrlist.get(arrPositon).getUrl();
            shareUrl = arrlist.get(arrPositon).getViewLink();
            id = arrlist.get(arrPositon).getId();
            thumbnail = arrlist.get(arrPositon).getImage();
            if (arrlist.get(arrPositon).getArtists().size() > 0) {
                txtCategory.setText(arrlist.get(arrPositon).getArtists().get(0).getName());
            }
            txtSubcat.setText(arrlist.get(arrPositon).getTitle());
            if (arrlist.get(arrPositon).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(arrPositon).getDescription());
            }
            like = arrlist.get(arrPositon).isIsLiked();
            likescount.setText("" + arrlist.get(currentPosition).getTotalLikes());
            txtComments.setText("" + arrlist.get(currentPosition).getTotalComments());
            if (like) {
                imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
            } else {
                imgLikeVideo.setImageResource(R.mipmap.heartwht);
            }
            if (arrlist.get(currentPosition).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(currentPosition).getDescription());
            }
        } else {
            // Screens 10 and 11 only log here. Their url stays null until the details reply.
            Log.e("screen", "++++" + screen);
        }

        // Pauses the activity's audio player whenever one has a current song, before any video
        // starts.
        if (((VibezActivity) context).currentSong != null) {
            ((VibezActivity) context).streamingManager.onPause();
        }
        // Back behaviour depends on the screen code. 1, 2, 5 and 8 hide the keyboard first; 1 uses
        // remove and the rest of that group use removeFragment. 0 and 3 use remove, and 4, 7, 9,
        // 10 and 11 use removeFragment. Any other code gets no back handler.
        if (screen == 2 || screen == 1 || screen == 5 || screen == 8) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            {
                                youTubePlayer = null;
                                mainProgress.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (videoView != null) {
                            // videoView is static, so nulling it also stops mUpdateTimeTask. It
                            // also makes later setplayer calls skip the player.
                            videoView.stopPlayback();
                            mainProgress.setVisibility(View.GONE);
                            videoView = null;
                        }
                    }
                    if (screen == 1) {
                        ((VibezActivity) context).remove(VideoDetailsFragment.this);
                    } else {
                        ((VibezActivity) context).removeFragment(VideoDetailsFragment.this);
                    }
                }
            });
        } else if (screen == 0 || screen == 3) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            {
                                youTubePlayer = null;
                                mainProgress.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (videoView != null) {
                            videoView.stopPlayback();
                            videoView = null;
                            mainProgress.setVisibility(View.GONE);
                        }
                    }
                    ((VibezActivity) context).remove(VideoDetailsFragment.this);
                }
            });
        } else if (screen == 4 || screen == 5 || screen == 7 || screen == 9 || screen == 11 || screen == 10) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            {
                                youTubePlayer = null;
                                mainProgress.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (videoView != null) {
                            videoView.stopPlayback();
                            videoView = null;
                            mainProgress.setVisibility(View.GONE);
                        }
                    }
                    ((VibezActivity) context).removeFragment(VideoDetailsFragment.this);
                }
            });
        }

        // Animated placeholder shown in imgThumbnail until buffering starts or a tap hides it.
        Glide.with(this).asGif().load(R.mipmap.tv_).into(imgThumbnail);

        // layoumanger is reassigned by showArtistDialog, setupCommentList and the details replies.
        // It always holds whichever manager was made last.
        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoumanger);

        // Runs with the url read from the source. For screens 10 and 11 url is still null, so
        // nothing is wired until the details reply calls setUrl again.
        setUrl();
        imgLike.setImageResource(R.mipmap.addcommentpink);
        imgLike.setVisibility(View.GONE);
        // Fetches details without the progress dialog. The activity's refresh listener repeats the
        // same request through onRefreshApiData.
        videoDetailsRequest(false);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshApiData() {
                videoDetailsRequest(false);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares only a non-empty link. Otherwise it toasts and leaves shareUrl as it is.
                if (shareUrl.length() > 0) {
                    ((VibezActivity) context).shareUrl(shareUrl);
                } else {
                    Toast.makeText(context, "Share url not be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Requires videoView non-null, which holds right after findViewById. The built-in controls
        // stay hidden, and their listener mirrors shown or hidden onto imgFullscreen and
        // videocontrolls.
        controls = videoView.getVideoControls();

        controls.setVisibility(View.GONE);

        controls.setVisibilityListener(new VideoControlsVisibilityListener() {
            @Override
            public void onControlsShown() {
                imgFullscreen.setVisibility(View.VISIBLE);
                // videocontrolls is looked up further down. The listener fires only after
                // onViewCreated has finished, by which time the field is set.
                videocontrolls.setVisibility(View.VISIBLE);
                controls.setVisibility(View.GONE);

            }

            @Override
            public void onControlsHidden() {
                imgFullscreen.setVisibility(View.GONE);
                videocontrolls.setVisibility(View.GONE);
                controls.setVisibility(View.GONE);
            }
        });

        controls.setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
                // Ties the built-in play button to the activity's audio. While the video is
                // playing a paused song is resumed, and otherwise a playing song is paused.
                // Returning false lets the controls do their own play or pause as well.
                if (videoView.isPlaying()) {
                    setAudioVideoPlay();
                } else {
                    setAudioVideoPause();
                }
                return false;
            }

            @Override
            public boolean onPreviousClicked() {
                return false;
            }

            @Override
            public boolean onNextClicked() {
                return false;
            }

            @Override
            public boolean onRewindClicked() {
                return false;
            }

            @Override
            public boolean onFastForwardClicked() {
                return false;
            }
        });


        videocontrolls = view.findViewById(R.id.videocontrolls);
        slidepanel_time_progress = view.findViewById(R.id.slidepanel_time_progress);
        slidepanel_time_total = view.findViewById(R.id.slidepanel_time_total);
        audioPg = view.findViewById(R.id.audio_progress_control);
        btn_backward = view.findViewById(R.id.btn_backward);
        btn_play = view.findViewById(R.id.btn_play);
        btn_forward = view.findViewById(R.id.btn_forward);


        // Up-next is built for every screen except 3 when either list has items. setUpNextData
        // also sets id and requests details for the current item.
        if (screen != 3) {
            if (arrlist != null && arrlist.size() > 0) {
                setUpNextData(arrlist, vdoList);
            } else if (vdoList != null && vdoList.size() > 0) {
                setUpNextData(arrlist, vdoList);
            }
        }

        audioPg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Stops the refresh loop during the drag, so the bar does not jump back under the
                // finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = (int) videoView.getDuration();
                // Converts the percent back to milliseconds. For example, 50 of 200000 ms gives
                // 100000, then the loop restarts.
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);

                videoView.seekTo(currentPosition);

                updateProgressBar();
            }
        });

        downBtn = view.findViewById(R.id.downBtn);
        upBtn = view.findViewById(R.id.upBtn);
        upnextBottom = view.findViewById(R.id.upnextBottom);
        layoutArtists = view.findViewById(R.id.layoutArtists);

        // upBtn hides the artist panel and shows the up-next panel again. downBtn opens the
        // related-artist sheet instead of toggling the panel.
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutArtists.setVisibility(View.GONE);
                upnextBottom.setVisibility(View.VISIBLE);
                downBtn.setVisibility(View.VISIBLE);
                upBtn.setVisibility(View.GONE);

            }
        });

        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArtistDialog();
            }
        });
    }


    //handle the playback pause
    private void setAudioVideoPause() {
        // Acts only when the activity has a current song in STATE_PLAYING. In any other state
        // nothing changes.
        if (((VibezActivity) context).currentSong != null) {
            if (((VibezActivity) context).currentSong.getPlayState() == PlaybackStateCompat.STATE_PLAYING) {
                ((VibezActivity) context).streamingManager.onPause();
                mainProgress.setVisibility(View.GONE);
            }
        }
    }

    //handle the playback play
    private void setAudioVideoPlay() {
        // Resumes the activity's song only when it is in STATE_PAUSED, passing the same current
        // song back to the streaming manager.
        if (((VibezActivity) context).currentSong != null) {
            if (((VibezActivity) context).currentSong.getPlayState() == PlaybackStateCompat.STATE_PAUSED) {
                mainProgress.setVisibility(View.GONE);
                ((VibezActivity) context).streamingManager.onPlay(((VibezActivity) context).currentSong);
            }
        }
    }

    /**
     * Builds the up-next list from the items after currentPosition, and also sets id and requests
     * details for the current item. The list is copied, then indexes currentPosition down to 0 are
     * removed. Removing downward keeps lower indexes valid: 5 items at position 1 drop index 1,
     * then 0, leaving items 2, 3 and 4. Screen 3 keeps the whole list. arrlist wins when it has
     * items; otherwise vdoList must be non-null.
     */
    public void setUpNextData(List<DataItem> arrlist, List<VideosItem> vdoList) {
        LinearLayoutManager upNextManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewUpnext.setLayoutManager(upNextManager);
        List<DataItem> list1 = new ArrayList<>();
        List<VideosItem> videosItems = new ArrayList<>();
        if (arrlist != null && arrlist.size() > 0) {
            // An item id of 0 falls back to the banner's id. If neither applies, id keeps its old
            // value.
            if (arrlist.get(currentPosition).getId() != 0) {
                getArtists(arrlist.get(currentPosition).getId());
                id = arrlist.get(currentPosition).getId();
            } else if (arrlist.get(currentPosition).getBannerable() != null) {
                getArtists(arrlist.get(currentPosition).getBannerable().getId());
                id = arrlist.get(currentPosition).getBannerable().getId();
            }
            list1.addAll(arrlist);
            if (screen != 3) {
                for (int i = currentPosition; i >= 0; i--) {
                    list1.remove(i);
                }
            }
        } else {
            if (vdoList.get(currentPosition).getId() != 0) {
                getArtists(vdoList.get(currentPosition).getId());
                id = vdoList.get(currentPosition).getId();
            }
            videosItems.addAll(vdoList);
            for (int i = currentPosition; i >= 0; i--) {
                videosItems.remove(i);
            }
        }
        // Both lists are passed in, and the one not used is empty.
        upNextAdapter = new UpNextAdapter(context, list1, videosItems, VideoDetailsFragment.this);
        recyclerViewUpnext.setAdapter(upNextAdapter);
        recyclerViewUpnext.setNestedScrollingEnabled(false);

    }

    /**
     * Does nothing while url is null. Screens 7 and 9 get the red dot in place of the user name.
     * Every other screen gets the heart drawn from like and the like toggle installed. The toggle
     * changes the heart and count at once and then calls videoRequest. completionHandler later
     * sets like from the server's reply.
     */
    private void setUrl() {
        if (url != null) {
            if (screen == 7 || screen == 9) {
                if (screen == 7 || screen == 9 || screen == 11) {
                    txtDots.setVisibility(View.VISIBLE);
                    tv_user_name.setVisibility(View.GONE);
                    txtDots.setImageResource(R.drawable.red_circle);
                }
            } else {
                if (like) {
                    imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
                } else {
                    imgLikeVideo.setImageResource(R.mipmap.heartwht);
                }

                imgLikeVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Shared 1000 ms debounce, so a quick second tap does not send two
                        // requests.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();


                        String action;
                        if (like) {
                            // action holds the like action, so url keeps the video address.
                            // videoRequest then posts to "video/unlike" or "video/like".
                            action = "unlike";
                            imgLikeVideo.setImageResource(R.mipmap.heartwht);
                            action = "unlike";
                            imgLike.setImageResource(R.mipmap.heartwht);
                            // The count changes only locally. setUpdatedData and the details
                            // replies set it again from the server's numbers.
                            if (totalLikes >= 0) {
                                totalLikes = totalLikes - 1;
                                likescount.setText("" + totalLikes);
                            }


                            // Marks the list entry so the list screen shows the new state when it
                            // is refreshed. vdoList is checked first, then arrlist.
                            if (vdoList != null) {
                                vdoList.get(currentPosition).setIsLiked(false);
                                if (searchvdolistadapter != null) {
                                    searchvdolistadapter.notifyItemChanged(currentPosition);
                                }
                            } else if (arrlist != null) {
                                if (musicplayerAdapter != null) {
                                    musicplayerAdapter.notifyItemChanged(currentPosition);
                                }
                            }

                        } else {
                            action = "like";
                            imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
                            action = "like";
                            imgLike.setImageResource(R.mipmap.heartwhtfill);
                            if (totalLikes >= 0) {
                                totalLikes = totalLikes + 1;
                                likescount.setText("" + totalLikes);
                            }
                            if (vdoList != null) {
                                vdoList.get(currentPosition).setIsLiked(true);
                                if (searchvdolistadapter != null) {
                                    searchvdolistadapter.notifyItemChanged(currentPosition);
                                }
                            } else if (arrlist != null) {
                                arrlist.get(currentPosition).setIsLiked(true);
                                if (musicplayerAdapter != null) {
                                    musicplayerAdapter.notifyItemChanged(currentPosition);
                                }
                            }
                        }
                        // Sends "like" or "unlike" for the id of the video shown now.
                        videoRequest(action, id);
                    }
                });

            }
        }
    }

    /**
     * Writes videoCount onto every arrlist item whose id equals id. It also writes the comment
     * count unless the text is "0"; playback starts pass "0", so only the view count changes then.
     * It then hands arrlist to whichever pager or music adapter exists. A non-numeric count throws
     * NumberFormatException.
     */
    private void updateView(String videoCommentCount) {

        if (arrlist != null && arrlist.size() > 0) {
            for (int i = 0; i < arrlist.size(); i++) {
                if (arrlist.get(i).getId() == id) {
                    arrlist.get(i).setViewCount(videoCount);
                    if (!videoCommentCount.equalsIgnoreCase("0")) {
                        arrlist.get(i).setTotalComments(Integer.parseInt(videoCommentCount));
                    }
                }
            }
        }

        if (customNewPagerAdapter != null) {
            customNewPagerAdapter.setdata(arrlist);
        }
        if (musicplayerAdapter != null) {
            musicplayerAdapter.setdata(arrlist);
        }

    }

    /**
     * Plays a tapped up-next entry at once. setplayer first writes the title and artist from the
     * list at currentPosition, and the lines after it overwrite them with the tapped item.
     * currentPosition does not change. The item needs at least one artist, and a DataItem also a
     * non-null description.
     */
    public void playVideoFromUpNextList(String mUrl, DataItem dataItem, VideosItem videosItems11) {
        url = mUrl;
        setplayer(0);
        if (dataItem != null) {
            txtSubcat.setText(dataItem.getTitle());
            txtCategory.setText(dataItem.getArtists().get(0).getName());
            txtComments.setText("" + dataItem.getTotalComments());
            likescount.setText("" + dataItem.getTotalLikes());
            shareUrl = dataItem.getViewLink();
            totalLikes = dataItem.getTotalLikes();
            if (dataItem.getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(dataItem.getDescription());
            }
            // A non-zero item id is used, otherwise the banner's id. Either one also reloads
            // comments and related artists.
            if (dataItem.getDescription() != null && dataItem.getId() != 0) {
                getArtists(dataItem.getId());
                id = dataItem.getId();
            } else if (dataItem.getBannerable() != null) {
                getArtists(dataItem.getBannerable().getId());
                id = dataItem.getBannerable().getId();
            }

        } else if (videosItems11 != null) {
            txtSubcat.setText(videosItems11.getTitle());
            txtCategory.setText(videosItems11.getArtists().get(0).getName());
            txtComments.setText("" + videosItems11.getTotalComments());
            likescount.setText("" + videosItems11.getTotalLikes());
            totalLikes = videosItems11.getTotalLikes();
            shareUrl = videosItems11.getViewLink();
            // A null description fails the first check and takes the else branch.
            if (videosItems11.getDescription() != null && videosItems11.getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(videosItems11.getDescription());
            }
            getArtists(videosItems11.getId());
            id = videosItems11.getId();
        }


    }

    /**
     * For non-live screens this starts the plain player at once. For every screen it replaces the
     * tap handlers on imgVideo, imgVideo_new and imgThumbnail. Live screens (7, 9, 11) play only
     * on a tap. The tap pauses the activity's audio, shows the YouTube container and loads the
     * stripped id. Non-live taps call setplayer(0) again.
     */
    public void setvideo() {
        if (screen == 7 || screen == 9 || screen == 11) {
        } else {
            setplayer(0);
        }

        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoThumbnail.setVisibility(View.GONE);
                rel_nextvideo_wait.setVisibility(View.GONE);
                if (screen == 7 || screen == 9 || screen == 11) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (((VibezActivity) context).currentSong != null) {
                            ((VibezActivity) context).streamingManager.onPause();
                        }
                        imgVideo.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        imgThumbnail.setVisibility(View.GONE);
                        fragmentyoutubeplayer.setVisibility(View.VISIBLE);
                        youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());

                        playVideo(1);
                    }
                } else {
                    setplayer(0);
                }
            }
        });

        imgVideo_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending auto-advance, so this tap replaces it. handler exists only
                // after waitForNextVideo has run.
                handler.removeCallbacks(r);
                videoThumbnail.setVisibility(View.GONE);
                rel_nextvideo_wait.setVisibility(View.GONE);
                if (screen == 7 || screen == 9 || screen == 11) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (((VibezActivity) context).currentSong != null) {
                            ((VibezActivity) context).streamingManager.onPause();
                        }
                        imgVideo.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        imgThumbnail.setVisibility(View.GONE);
                        fragmentyoutubeplayer.setVisibility(View.VISIBLE);
                        youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());
                        playVideo(1);
                    }
                } else {
                    setplayer(0);
                }
            }
        });


        imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screen == 7 || screen == 9 || screen == 11) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (((VibezActivity) context).currentSong != null) {
                            ((VibezActivity) context).streamingManager.onPause();
                        }

                        videoView.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        imgThumbnail.setVisibility(View.GONE);
                        fragmentyoutubeplayer.setVisibility(View.VISIBLE);
                        // Unlike the other two taps, this one loads the video without reporting a
                        // live play.
                        youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());
                    }
                } else {
                    setplayer(0);
                }
            }
        });
    }

    /**
     * Loads url into videoView and installs its buffer, completion and error listeners. Playback
     * starts in the prepared listener from setVideoPlayer. A non-zero i shows videoView and hides
     * the placeholder at once; with 0 they change when buffering or preparation reports. The title
     * and artist come from the list at currentPosition, and that item must have an artist. Nothing
     * happens to the player once videoView is null.
     */
    private void setplayer(int i) {
        if (((VibezActivity) context).currentSong != null) {
            ((VibezActivity) context).streamingManager.onPause();
        }
        imgVideo.setVisibility(View.GONE);
        if (videoView != null) {
            videoView.setVideoPath(url);
            if (vdoList != null && vdoList.size() > 0) {
                txtSubcat.setText(vdoList.get(currentPosition).getTitle());
                txtCategory.setText(vdoList.get(currentPosition).getArtists().get(0).getName());
            } else if (arrlist != null && arrlist.size() > 0) {
                if (screen == 3) {
                    txtSubcat.setText(arrlist.get(currentPosition).getBannerable().getTitle());
                    txtCategory.setText(arrlist.get(currentPosition).getBannerable().getArtists().get(0).getName());
                } else {
                    txtSubcat.setText(arrlist.get(currentPosition).getTitle());
                    txtCategory.setText(arrlist.get(currentPosition).getArtists().get(0).getName());
                }
            }
            setVideoPlayer();

            videoView.setOnBufferUpdateListener(new OnBufferUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    // Any buffer above 0 percent hides the spinner and placeholders and arms the
                    // fullscreen toggle. The toggle is reinstalled on each update. At 0 percent
                    // the spinner and fullscreen button show.
                    if (percent > 0) {
                        imgFullscreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggles between the two layouts: 0 becomes 90 (fullscreen), and
                                // a second tap goes back to 0.
                                if (rotateValue == 0) {
                                    rotateValue = 90;
                                    setLayoutParams(rotateValue);
                                } else {
                                    rotateValue = 0;
                                    setLayoutParams(rotateValue);
                                }
                            }
                        });
                        mainProgress.setVisibility(View.GONE);
                        imgThumbnail.setVisibility(View.GONE);
                        videoThumbnail.setVisibility(View.GONE);
                    } else {
                        mainProgress.setVisibility(View.VISIBLE);
                        imgFullscreen.setVisibility(View.VISIBLE);
                    }
                }
            });
            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // On completion, non-banner screens show the next-video card and start the
                    // 5-second countdown. Screen 3 instead resets the player and shows the current
                    // banner's image with the play overlay.
                    if (screen != 3) {
                        imgVideo.setVisibility(View.VISIBLE);
                        imgThumbnail.setVisibility(View.GONE);
                        rel_nextvideo_wait.setVisibility(View.VISIBLE);
                        videoThumbnail.setVisibility(View.VISIBLE);
                        progressBar_nextvideo.setProgress(0);
                        imgFullscreen.setVisibility(View.GONE);
                        waitForNextVideo();
                        // The countdown runs on posted steps, so resetting the player right after
                        // starting it does not stop it.
                        videoView.reset();
                        controls.setVisibility(View.GONE);
                        videocontrolls.setVisibility(View.GONE);

                    } else {
                        videoView.reset();
                        imgVideo.setVisibility(View.VISIBLE);
                        imgThumbnail.setVisibility(View.VISIBLE);
                        rel_nextvideo_wait.setVisibility(View.GONE);
                        controls.setVisibility(View.GONE);
                        videocontrolls.setVisibility(View.GONE);
                        videoThumbnail.setVisibility(View.GONE);
                        thumbnail = arrlist.get(currentPosition).getBannerable().getImage();
                        if (thumbnail != null && thumbnail.length() > 0) {
                            Glide.with(getActivity()).load(thumbnail).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).into(imgThumbnail);
                        }
                    }
                }
            });

            videoView.setOnErrorListener(new OnErrorListener() {
                // Each setplayer call makes a new listener, so every load gets its own single
                // retry.
                boolean triedStream;

                @Override
                public boolean onError(Exception e) {
                    // On a playback error the player retries once with streamURl and installs a
                    // new prepared listener. streamURl may be null for screens that never set it,
                    // such as 7 and 9; then, and once the stream has failed too, nothing is tried.
                    if (triedStream || streamURl == null) {
                        return false;
                    }
                    triedStream = true;
                    videoView.setVideoPath(streamURl);
                    setVideoPlayer();
                    return false;
                }
            });

            if (i != 0) {
                videoView.setVisibility(View.VISIBLE);
                imgThumbnail.setVisibility(View.GONE);
            }
        }
        // The _160sdp height is only measured for the log.
        int height = (int) getResources().getDimension(R.dimen._160sdp);
        Log.e("Measuredheight", height + "");
    }

    /**
     * Counts the "up next" bar from 0 to 100, one step every 50 ms, which takes about 5 seconds.
     * At 100 it moves currentPosition forward by one and starts that item, when there is one.
     */
    public void waitForNextVideo() {
        // Restarts the bar at 0 on every call.
        progressBar_nextvideo.setProgress(0);
        progressVideo = 0;
        // A new Handler on each call, so handler and r always refer to the latest countdown.
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                // Reposts before checking. At 100, removeCallbacks cancels that last post, which
                // ends the loop; 100 steps of 50 ms take about 5 s.
                handler.postDelayed(this, 50);
                if (progressVideo != 100) {
                    videoThumbnail.setVisibility(View.VISIBLE);
                    rel_nextvideo_wait.setVisibility(View.VISIBLE);
                    progressVideo++;
                    progressBar_nextvideo.setProgress(progressVideo);
                } else {
                    handler.removeCallbacks(r);
                    videoThumbnail.setVisibility(View.GONE);
                    rel_nextvideo_wait.setVisibility(View.GONE);
                    // As for the forward button: no next item after the last, nor without a list.
                    if (currentPosition + 1 >= maxVideoPos) {
                        return;
                    }
                    // Order matters: move the index, reset, load the new item's data (which sets
                    // url), rebuild up-next, then setplayer(1) loads url.
                    currentPosition = currentPosition + 1;
                    videoView.reset();
                    setUpdatedData();
                    setUpNextData(arrlist, vdoList);
                    setplayer(1);
                }
            }
        };
        handler.postDelayed(r, 50);
    }

    /**
     * Installs the prepared listener that starts playback. On prepare it counts a view, reports
     * the play and sets the control buttons' enabled state and handlers. It then starts the
     * progress loop, pauses the activity's audio and loads the next item's image into the
     * countdown card. Each prepare installs the button handlers again.
     */
    private void setVideoPlayer() {
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                mainProgress.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoCount = videoCount + 1;
                // "0" leaves comment counts alone, so this only stores the new view count.
                updateView("0");
                playVideo(0);
                imgVideo.setVisibility(View.GONE);

                videocontrolls.setVisibility(View.VISIBLE);
                btn_play.setImageResource(R.mipmap.play);

                // Backward is disabled at index 0 and forward at the last index; e.g. 5 items at
                // index 4 disable forward. Screen 3 disables both. Without a list, currentPosition
                // is -1 and maxVideoPos 0, so -1 == 0 - 1 disables forward.
                if (screen == 3) {
                    btn_backward.setAlpha(.5f);
                    btn_backward.setEnabled(false);
                    btn_forward.setAlpha(.5f);
                    btn_forward.setEnabled(false);
                } else {
                    if (currentPosition == 0) {
                        btn_backward.setAlpha(.5f);
                        btn_backward.setEnabled(false);
                    } else {
                        btn_backward.setAlpha(1f);
                        btn_backward.setEnabled(true);
                    }

                    if (currentPosition == maxVideoPos - 1) {
                        btn_forward.setAlpha(.5f);
                        btn_forward.setEnabled(false);
                    } else {
                        btn_forward.setAlpha(1f);
                        btn_forward.setEnabled(true);
                    }
                }

                btn_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        if (videoView.isPlaying()) {
                            btn_play.setImageResource(R.mipmap.pause);
                            videoView.pause();
                        } else {
                            btn_play.setImageResource(R.mipmap.play);
                            videoView.start();
                        }
                    }
                });

                btn_backward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Never moves below 0. After the move the button greys out again when
                        // index 0 is reached.
                        if (currentPosition != 0) {
                            currentPosition = currentPosition - 1;
                        }
                        if (currentPosition == 0) {
                            btn_backward.setAlpha(.5f);
                            btn_backward.setEnabled(false);
                        } else {
                            btn_backward.setAlpha(1f);
                            btn_backward.setEnabled(true);
                        }

                        // Same order as the countdown. setUpdatedData refreshes url before
                        // setVideoPath, and setVideoPlayer reinstalls the prepared listener for
                        // the new load.
                        videoView.reset();
                        setUpdatedData();
                        setUpNextData(arrlist, vdoList);
                        videoView.setVideoPath(url);
                        setVideoPlayer();
                    }
                });

                btn_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Checks no bound itself. It relies on the button being disabled at the
                        // last index.
                        currentPosition = currentPosition + 1;
                        videoView.reset();
                        setUpdatedData();
                        setUpNextData(arrlist, vdoList);
                        videoView.setVideoPath(url);
                        setVideoPlayer();
                    }
                });

                updateProgressBar();

                try {
                    if (((VibezActivity) context).currentSong != null) {
                        ((VibezActivity) context).streamingManager.onPause();
                    }
                } catch (Exception e) {

                }

                // load the thumbnail of the next video
                if (currentPosition != -1) {
                    // Looks one item ahead for the countdown card's image. Screen 9 always uses
                    // its only item. With no next item, thumbnail keeps its current value.
                    int nextPosition = currentPosition + 1;
                    if (nextPosition < maxVideoPos) {
                        if (screen == 3) {
                            thumbnail = arrlist.get(nextPosition).getBannerable().getImage();
                        } else if (screen == 4) {
                            thumbnail = vdoList.get(nextPosition).getImage();
                        } else if (screen == 7) {
                            thumbnail = liveStreamItem.get(nextPosition).getImage();
                        } else if (screen == 9) {
                            thumbnail = livestreams.getData().get(0).getImage();
                        } else {
                            thumbnail = arrlist.get(nextPosition).getImage();
                        }
                    }
                }
                // videoThubnail keeps the last non-null image, so the card still has a picture
                // when thumbnail is null.
                if (thumbnail != null) {
                    videoThubnail = thumbnail;
                }
                if (videoThubnail != null && videoThubnail.length() > 0) {
                    Glide.with(getActivity()).load(videoThubnail).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(videoThumbnail);
                }

            }
        });
    }

    /**
     * Moves url, the labels, shareUrl, totalLikes and like (the heart) to the item at the new
     * currentPosition. It reads from the same source that screen chose in onViewCreated.
     */
    public void setUpdatedData() {
        // Screen 3 reads every field from the banner, and the banner needs at least one artist.
        if (screen == 3) {
            url = arrlist.get(currentPosition).getBannerable().getUrl();
            txtSubcat.setText(arrlist.get(currentPosition).getBannerable().getTitle());
            txtCategory.setText(arrlist.get(currentPosition).getBannerable().getArtists().get(0).getName());
            txtComments.setText("" + arrlist.get(currentPosition).getBannerable().getTotalComments());
            likescount.setText("" + arrlist.get(currentPosition).getBannerable().getTotalLikes());
            shareUrl = arrlist.get(currentPosition).getBannerable().getViewLink();
            totalLikes = arrlist.get(currentPosition).getBannerable().getTotalLikes();
            like = arrlist.get(currentPosition).getBannerable().isIsLiked();
            imgLikeVideo.setImageResource(like ? R.mipmap.heartwhtfill : R.mipmap.heartwht);
            if (arrlist.get(currentPosition).getBannerable().getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(currentPosition).getBannerable().getDescription());
            }
        } else if (screen == 4) {
            url = vdoList.get(currentPosition).getUrl();
            txtSubcat.setText(vdoList.get(currentPosition).getTitle());
            txtCategory.setText(vdoList.get(currentPosition).getArtists().get(0).getName());
            txtComments.setText("" + vdoList.get(currentPosition).getTotalComments());
            likescount.setText("" + vdoList.get(currentPosition).getTotalLikes());
            shareUrl = vdoList.get(currentPosition).getViewLink();
            totalLikes = vdoList.get(currentPosition).getTotalLikes();
            like = vdoList.get(currentPosition).isIsLiked();
            imgLikeVideo.setImageResource(like ? R.mipmap.heartwhtfill : R.mipmap.heartwht);
            if (vdoList.get(currentPosition).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(vdoList.get(currentPosition).getDescription());
            }
        } else if (screen == 7) {
            url = liveStreamItem.get(currentPosition).getUrl();
            if (liveStreamItem.get(currentPosition).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(liveStreamItem.get(currentPosition).getDescription());
            }
        } else if (screen == 9) {
            url = livestreams.getData().get(0).getUrl();
        } else {
            // Any other screen reads the plain arrlist item at currentPosition, which needs at
            // least one artist.
            url = arrlist.get(currentPosition).getUrl();
            txtSubcat.setText(arrlist.get(currentPosition).getTitle());
            txtCategory.setText(arrlist.get(currentPosition).getArtists().get(0).getName());
            txtComments.setText("" + arrlist.get(currentPosition).getTotalComments());
            likescount.setText("" + arrlist.get(currentPosition).getTotalLikes());
            shareUrl = arrlist.get(currentPosition).getViewLink();
            totalLikes = arrlist.get(currentPosition).getTotalLikes();
            like = arrlist.get(currentPosition).isIsLiked();
            imgLikeVideo.setImageResource(like ? R.mipmap.heartwhtfill : R.mipmap.heartwht);
            if (arrlist.get(currentPosition).getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(arrlist.get(currentPosition).getDescription());
            }
        }
    }


    /**
     * Opens a bottom sheet that lists relatedArtistItemList, the list the details replies set.
     * Both the peek height and the layout height are the screen height divided by 2.5: 2000 px
     * gives 800 px. setHideable(false) keeps it from being swiped down to hidden, and upBtn
     * dismisses it.
     */
    public void showArtistDialog() {
        View view = getLayoutInflater().inflate(R.layout.artists_details_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RelativeLayout rel_bottomdialog = view.findViewById(R.id.rel_bottomdialog);
        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.mainlayout);
        RelativeLayout pdLanguage = view.findViewById(R.id.layoutArtists);
        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoumanger);


        // Theme "1" gives the sheet bottom_arrow_bg, and any other value gives a white panel with
        // bottomsheet_white.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            coordinatorLayout.setBackground(context.getResources().getDrawable(R.drawable.bottom_arrow_bg));
        } else {
            pdLanguage.setBackgroundColor(Color.WHITE);
            rel_bottomdialog.setBackground(context.getResources().getDrawable(R.drawable.bottomsheet_white));
        }

        ImageView upBtn = view.findViewById(R.id.upBtn);

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);
        // -1 has every bit set, so this clears all of the dialog window's flags.
        dialog.getWindow().clearFlags(-1);

        artistAdapter = new RelatedArtistsadapter(recyclerView, relatedArtistItemList, getActivity(), dialog);
        recyclerView.setAdapter(artistAdapter);

        // The parent is the sheet container created by setContentView, so this lookup must come
        // after it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.e("LOG", "Screen Height11=> " + displayMetrics.heightPixels);
        int screenHeight = (int) (displayMetrics.heightPixels / 2.5);
        Log.e("LOG", "Screen Height22=> " + screenHeight);
        bottomSheetBehavior.setPeekHeight(screenHeight);
        bottomSheetBehavior.setHideable(false);
        params.height = screenHeight;
        parent.setLayoutParams(params);
        dialog.show();

        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The comment sheet lists arrlist2, which is filled from the details response, and shows its
     * empty message when that list is empty.
     */
    private void showCommentdailog() {

        // Builds the comment sheet each time it is opened. The list, send button and input field
        // share this one dialog.
        View view = getLayoutInflater().inflate(R.layout.layout_commets, null);
        View toolbarlayout = view.findViewById(R.id.layoutToolbar);
        RecyclerView scrollableview = view.findViewById(R.id.scrollableview);
        ImageView imgLike = view.findViewById(R.id.imgLike);
        ImageView usericon = view.findViewById(R.id.imgUser);
        ProgressBar progress = view.findViewById(R.id.progress);
        ImageView imgEdit = view.findViewById(R.id.imgEdit);
        ImageView imgComments = view.findViewById(R.id.imgComments);
        TextView txtcomment = view.findViewById(R.id.txtcomment);
        RelativeLayout relative = view.findViewById(R.id.relative);
        EditText inputEditText = view.findViewById(R.id.inputEditText);
        relative.setVisibility(View.VISIBLE);
        // The toolbar colour is fixed and does not follow the theme setting.
        toolbarlayout.setBackgroundColor(Color.parseColor("#ED213A"));

        ImageView usericon1 = toolbarlayout.findViewById(R.id.usericon);
        usericon1.setVisibility(View.GONE);

        TextView toolbar_title = toolbarlayout.findViewById(R.id.txtTitle);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);
        dialog.show();

        scrollableview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        toolbar_title.setText("BACK TO VIDEO DETAILS");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTextSize(12);
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Utils.hideKeyboard(getActivity());
                } catch (Exception e) {
                }
            }
        });
        // The adapter wraps the same arrlist2 object that addVideosCommennts inserts into, so new
        // comments appear after notifyDataSetChanged.
        setupCommentList(scrollableview, dialog);

        // arrlist2 is assigned only by a details reply. An empty list shows the empty message in
        // place of the list.
        if (arrlist2.size() == 0) {
            txtcomment.setVisibility(View.VISIBLE);
            scrollableview.setVisibility(View.INVISIBLE);
        } else {
            txtcomment.setVisibility(View.INVISIBLE);
            scrollableview.setVisibility(View.VISIBLE);
        }

        try {
            // Loads the user's image from shared preferences. The progress spinner hides whether
            // the load fails or succeeds.
            Glide.with(this).load(SharedPreferenceUtil.getString("image", "")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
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
            }).into(usericon);
        } catch (Exception e) {

        }

        imgComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Utils.hideKeyboard(getActivity());
                } catch (Exception e) {
                }
                // Three checks in a row. Only text whose trimmed form is non-empty is posted, so "
                // " gets the toast.
                if (inputEditText.getText().toString().length() > 0) {
                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        if (inputEditText.getText().toString().trim().matches("")) {
                            Toast.makeText(getActivity(), "Please enter comment ", Toast.LENGTH_SHORT).show();
                        } else {
                            addVideosCommennts(inputEditText, imgComments, scrollableview);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter comment ", Toast.LENGTH_SHORT).show();
                }

            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send icon turns pink while the field has text and grey when it is empty.
                if (editable.length() > 0) {
                    imgComments.setImageResource(R.mipmap.addcommentpink);
                } else {
                    imgComments.setImageResource(R.mipmap.addcomentgray);
                }
            }
        });


    }

    /**
     * The live screens (7, 9, 11) post against livestream.getId(), which the details response sets
     * first; every other screen against id, the video shown now.
     */
    public void addVideosCommennts(EditText comments, ImageView imgComments, RecyclerView scrollableview) {


        // A new client interface on each call. The token comes from shared preferences and is
        // empty if never stored.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> loginCall;
        if (screen == 7 || screen == 9 || screen == 11) {
            loginCall = apiInterface.addLiveVideoComments(SharedPreferenceUtil.getString("token", ""), "" + livestream.getId(), comments.getText().toString());
        } else {
            loginCall = apiInterface.addVideoComments(SharedPreferenceUtil.getString("token", ""), "" + id, comments.getText().toString());
        }

        loginCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                Log.e("response", "" + String.valueOf(response.body()));
                // Without a body the reply is ignored, and the input keeps its text.
                if (response.body() == null) {
                    return;
                }
                // 401 shows the server message and 403 logs out through the activity. Any other
                // code counts as success and reads the new comment from the body.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    DataItem dataItem = new DataItem();
                    dataItem.setAuthor(response.body().getComment().getAuthor());
                    dataItem.setBody(response.body().getComment().getBody());
                    dataItem.setImage(response.body().getComment().getAuthor().getImage());
                    dataItem.setCreatedAt(response.body().getComment().getCreatedAt());
                    dataItem.setId(response.body().getComment().getId());
                    // Inserts the new comment at position 0 so it shows first, then the sheet
                    // scrolls to the top.
                    arrlist2.add(0, dataItem);
                    customPagerAdapter.notifyDataSetChanged();
                    imgComments.setImageResource(R.mipmap.addcomentgray);
                    comments.setText("");
                    // The count is read back from the label, so "12" becomes 13. The label must
                    // hold a plain integer.
                    int counts = Integer.parseInt(txtComments.getText().toString());
                    counts = counts + 1;
                    txtComments.setText("" + counts);
                    // A screen opened without a list (from a link or notification) has none to update.
                    if (arrlist != null) {
                        for (int i = 0; i < arrlist.size(); i++) {
                            if (arrlist.get(i).getId() == id) {
                                // Matching items take the size of arrlist2 as their comment total.
                                // The label above instead adds one to what it showed.
                                arrlist.get(i).setTotalComments(arrlist2.size());
                            }
                        }
                    }
                    if (customNewPagerAdapter != null) {
                        customNewPagerAdapter.setdata(arrlist);
                    }
                    if (musicplayerAdapter != null) {
                        musicplayerAdapter.setdata(arrlist);
                    }
                    layoumanger.smoothScrollToPosition(scrollableview, new RecyclerView.State(), 0);
                    try {
                        Utils.hideKeyboard(getActivity());
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A null message or a failed host lookup shows the generic err string. Any other
                // failure shows its own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Posts video_id to "video/" plus the action, e.g. "video/like", through APIController with
     * this fragment as the APIResponse. The reply arrives in completionHandler.
     */
    public void videoRequest(String url, int watchId) {
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", "" + watchId);
        apiController.postRequest("video/" + url, params, true, 0, getActivity(), this);
    }

    /**
     * Like state of the video shown. It is read from the source, flipped by a tap and set again by
     * completionHandler and setVideoData.
     */
    boolean like;


    /**
     * Only code "200" counts. Among those, only the message "You liked Video successfully." is
     * taken as a like, and every other 200 reply as an unlike. Other codes show the server
     * message. Any exception, such as a missing code, is dropped without notice.
     */
    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("code").equalsIgnoreCase("200")) {
                if (jsonObject.optString("message").equalsIgnoreCase("You liked Video successfully.")) {
                    like = true;
                    // arrlist takes precedence. The single video is updated only when no arrlist
                    // was given.
                    if (arrlist != null) {
                        if (arrlist.size() > 0) {
                            arrlist.get(currentPosition).setIsLiked(true);
                            if (customNewPagerAdapter != null && screen != 3) {
                                customNewPagerAdapter.setdata(arrlist);
                            }
                        }
                        if (musicplayerAdapter != null && screen != 3) {
                            arrlist.get(currentPosition).setIsLiked(true);
                            musicplayerAdapter.notifyItemChanged(currentPosition);
                        }
                        if (searchvdolistadapter != null) {
                            vdoList.get(currentPosition).setIsLiked(true);
                            searchvdolistadapter.notifyItemChanged(currentPosition);
                        }
                    } else if (video != null) {
                        video.setIsLiked(true);
                        if (customNewPagerAdapter != null && screen != 3) {
                            customNewPagerAdapter.setdata(arrlist);
                        }
                        if (musicplayerAdapter != null && screen != 3) {
                            arrlist.get(currentPosition).setIsLiked(true);
                            musicplayerAdapter.notifyItemChanged(currentPosition);
                        }
                        if (searchvdolistadapter != null) {
                            if (vdoList != null) {
                                vdoList.get(currentPosition).setIsLiked(true);
                                searchvdolistadapter.notifyItemChanged(currentPosition);
                            }
                        }
                    }
                    // A like stores the video shown (its arrlist or vdoList item, else the single
                    // video) as JSON under its id in the local "favVideos" table when it is not
                    // already there. An unlike deletes the entry by the same id.
                    if (!VibezDAO.isExits("" + id, "favVideos")) {
                        Gson gson1 = new Gson();
                        // Stores the arrlist item, else the vdoList item, else the single video,
                        // under the id as text.
                        VibezDAO.insertFav("" + id, gson1.toJson(arrlist != null ? arrlist.get(currentPosition) : vdoList != null ? vdoList.get(currentPosition) : video), "favVideos");
                    }
                } else {
                    like = false;
                    // An unlike clears the flag on vdoList first, then arrlist, and only without
                    // either on the single video.
                    if (vdoList != null || (arrlist != null && arrlist.size() > 0)) {
                        if (vdoList != null) {
                            vdoList.get(currentPosition).setIsLiked(false);
                            if (searchvdolistadapter != null) {
                                searchvdolistadapter.notifyItemChanged(currentPosition);
                            }
                        } else {
                            if (arrlist != null) {
                                arrlist.get(currentPosition).setIsLiked(false);
                                if (musicplayerAdapter != null) {
                                    musicplayerAdapter.notifyItemChanged(currentPosition);
                                }
                            }
                        }
                    } else {
                        if (video != null) {
                            video.setIsLiked(false);
                            if (vdoList != null) {
                                vdoList.get(currentPosition).setIsLiked(false);
                                if (searchvdolistadapter != null) {
                                    searchvdolistadapter.notifyItemChanged(currentPosition);
                                }
                            } else if (arrlist != null) {
                                arrlist.get(currentPosition).setIsLiked(false);
                                if (musicplayerAdapter != null) {
                                    musicplayerAdapter.notifyItemChanged(currentPosition);
                                }
                            }
                        }
                    }
                    VibezDAO.deletFav(id, "favVideos");
                }

            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports a play for id: type 0 uses the video endpoint and any other value the live endpoint.
     * Only the codes 401 and 403 trigger an action, and other bodies are logged. Replies that are
     * not successful are ignored.
     */
    private void playVideo(int typeVideo) {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call1;
        if (typeVideo == 0) {
            call1 = apiInterface.playVideo(SharedPreferenceUtil.getString("token", ""), "" + id);
        } else {
            call1 = apiInterface.playLiveVideo(SharedPreferenceUtil.getString("token", ""), "" + id);
        }

        call1.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("response", "" + String.valueOf(response.body()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Despite the name, this fetches full details for the given id, live or plain by screen. It
     * keeps only the comments and related artists and notifies the artist adapter if the sheet has
     * made one. The parameter shadows the field, so callers set id themselves.
     */
    private void getArtists(int id) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        if (screen == 7 || screen == 9 || screen == 11) {
            call = apiInterface.getLivestreamVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiInterface.getVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(final Call<Response> call, final retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // Closes any open progress dialog before looking at the reply code.
                    Utils.closeProgressDialog();
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        if (screen == 7 || screen == 9 || screen == 11) {
                            try {

                                arrlist2 = response.body().getData().getComments().getData();
                                relatedArtistItemList = response.body().getData().getRelatedArtist();
                                if (artistAdapter != null) {
                                    artistAdapter.notifyDataSetChanged();
                                }


                            } catch (Exception e) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                arrlist2 = response.body().getData().getComments().getData();
                                relatedArtistItemList = response.body().getData().getRelatedArtist();
                                if (artistAdapter != null) {
                                    artistAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // Unlike the other requests, a null message or a failed host lookup shows nothing
                // here.
                if (t.getMessage() != null && !t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The progress dialog shows only when b is true. It is closed on any reply and on failure.
     */
    private void videoDetailsRequest(boolean b) {
        // Same endpoint choice as getArtists. The reply fills far more, and for live screens it is
        // where url first becomes known.
        if (b == true) {
            Utils.showProgressDialog(getActivity());
        }
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call;
        if (screen == 7 || screen == 9 || screen == 11) {
            call = apiInterface.getLivestreamVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiInterface.getVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        }
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(final Call<Response> call, final retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // The channel name is read from the reply's video object, which live replies
                        // carry too. A reply without one (a video not found) skips it.
                        if (response.body().getData().getVideo() != null && response.body().getData().getVideo().getChannel_name() != null && response.body().getData().getVideo().getChannel_name().length() > 0) {
                            txtTitle.setText(response.body().getData().getVideo().getChannel_name());
                        }
                        // Live reply: it stores livestream, takes its url and runs setUrl, then
                        // fills comments, view count, title and viewer count. setvideo binds the
                        // play taps, and the comment button opens the sheet. Any exception in this
                        // block shows the server message instead.
                        if (screen == 7 || screen == 9 || screen == 11) {
                            try {
                                livestream = response.body().getData().getLivestream();
                                url = livestream.getUrl();
                                setUrl();
                                arrlist2 = response.body().getData().getComments().getData();
                                videoCount = livestream.getViewCount();
                                txtSubcat.setText(livestream.getTitle());
                                txtCategory.setText(livestream.getViewCount() + " Watching");
                                layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoumanger);
                                relatedArtistItemList = response.body().getData().getRelatedArtist();
                                txtDots.setImageResource(R.drawable.red_circle);
                                txtDots.setOnClickListener(null);
                                txtDots.setVisibility(View.VISIBLE);
                                tv_user_name.setVisibility(View.GONE);
                                setvideo();
                                imgComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCommentdailog();
                                    }
                                });
                                thumbnail = livestream.getImage();
                                if (livestream.getDescription().length() == 0) {
                                    txtmiddle.setVisibility(View.GONE);
                                } else {
                                    txtmiddle.setVisibility(View.VISIBLE);
                                    txtmiddle.setText(livestream.getDescription());
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Non-live replies are applied by setVideoData.
                            Log.e("LOG", "RESPONSE=>  " + response.body().getData().getRelatedArtist());
                            setVideoData(response);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Utils.closeProgressDialog();
            }
        });

    }

    private void setupCommentList(RecyclerView scrollableview, BottomSheetDialog dialog) {
        // Replaces the shared layoumanger with the vertical comment manager, which
        // addVideosCommennts scrolls after a post.
        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollableview.setLayoutManager(layoumanger);
        customPagerAdapter = new CommentAdapter(scrollableview, arrlist2, getActivity(), 0, this, dialog);
        scrollableview.setAdapter(customPagerAdapter);
    }

    /**
     * url is set twice. The page URL wins over the stream URL, and non-YouTube URLs are loaded
     * into videoView right away. Any exception is logged, the rest of the setup is skipped and the
     * server's message (e.g. a video not found) is shown, unless the page was already left.
     */
    public void setVideoData(retrofit2.Response<Response> response) {
        // Fills the screen from the non-live reply. setvideo then calls setplayer(0), which loads
        // url into videoView again and starts it.
        try {
            video = response.body().getData().getVideo();
            txtComments.setText("" + video.getTotalComments());
            likescount.setText("" + video.getTotalLikes());
            totalLikes = video.getTotalLikes();
            url = video.getStreamurl();
            url = video.getUrl();
            // YouTube pages are not loaded into videoView here. They play through the YouTube
            // player when it loads url.
            if (!url.contains("www.youtube.com")) {
                videoView.setVideoPath(url);
            }
            setUrl();
            arrlist2 = response.body().getData().getComments().getData();
            like = video.isIsLiked();
            videoCount = video.getViewCount();
            thumbnail = video.getImage();
            txtSubcat.setText(video.getTitle());
            if (video.getArtists() != null && video.getArtists().size() > 0) {
                txtCategory.setText(video.getArtists().get(0).getName());
            }
            if (like) {
                imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
            } else {
                imgLikeVideo.setImageResource(R.mipmap.heartwht);
            }
            if (video.getDescription().length() == 0) {
                txtmiddle.setVisibility(View.GONE);
            } else {
                txtmiddle.setVisibility(View.VISIBLE);
                txtmiddle.setText(video.getDescription());
            }
            layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoumanger);
            relatedArtistItemList = new ArrayList<>();
            // Replaces the list object, so an artist adapter made earlier still holds the old
            // list.
            relatedArtistItemList = response.body().getData().getRelatedArtist();
            setvideo();
            imgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentdailog();
                }
            });
        } catch (Exception e) {
            Log.e("LOG", "EXCEPTION-> " + e.getMessage());
            if (getActivity() != null) {
                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the action bar again and toasts the new orientation. It runs only when the activity
     * handles configuration changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            ((VibezActivity) context).getSupportActionBar().hide();
        } catch (Exception e) {
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(context, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(context, "portrait", Toast.LENGTH_SHORT).show();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Updateview callback that forwards a comment count to updateView.
     */
    @Override
    public void update(String videoCommentCount) {
        updateView(videoCommentCount);
    }

    /**
     * Keeps the player, uses the minimal style and attaches the state listener. It loads url at
     * once only when the player was not restored and url is already set; otherwise the taps in
     * setvideo load it.
     */
    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        this.youTubePlayer = youTubePlayer;
        this.youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);

        this.youTubePlayer.setFullscreen(false);

        // Load the video if the player wasn't restored.
        if (!wasRestored && null != url) {
            this.youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());

        }
    }

    /**
     * Only recoverable errors get the YouTube error dialog, with request code 1. Other failures
     * leave the player null.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(getActivity(), RQS_ErrorDialog).show();
        }
    }

    /**
     * videoView is static, so it points at the latest instance's player: it is released only while
     * it is this instance's own (beside imgThumbnail). The pending countdown is also cancelled, so
     * it cannot touch the views after destroy.
     */
    @Override
    public void onDestroy() {
        // Live screens play in the YouTube fragment, so videoView is released only for other
        // screens.
        if (screen != 7 && screen != 9 && screen != 11) {
            if (videoView != null && imgThumbnail != null && videoView.getParent() == imgThumbnail.getParent()) {
                videoView.release();
            }
        }
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Non-live screens call start on every resume, including the first one after the view is
        // made.
        if (screen != 7 && screen != 9 && screen != 11) {
            if (videoView != null) {
                videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the plain player when the fragment leaves the foreground. Live screens leave the
        // YouTube player alone.
        if (screen != 7 && screen != 9 && screen != 11) {
            if (videoView != null) {
                videoView.pause();
            }
        }
        super.onPause();
    }

    /**
     * Formats as [h:]m:ss, with minutes not padded. For example, 3725000 ms gives 1 hour,
     * remainder 125000, 2 minutes and 5 seconds, so "1:2:05". 65000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long remainder = milliseconds % (1000 * 60 * 60);
        int minutes = (int) remainder / (1000 * 60);
        int seconds = (int) (remainder % (1000 * 60) / 1000);
        String hoursString = hours > 0 ? hours + ":" : "";
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return hoursString + minutes + ":" + secondsString;
    }

    /**
     * Works in whole seconds: 30500 of 120000 ms becomes 30 of 120, which is 25. A total under
     * 1000 ms makes the divisor 0. 0/0 is NaN and yields 0, while any positive count over 0 is
     * infinite and yields Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        Double percentage = (double) currentSeconds / totalSeconds * 100;
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage, cut to whole seconds. 25 percent of 120500 ms uses 120 s
     * and gives 30, returned as 30000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = (int) (progress / 100.0 * (totalDuration / 1000));
        return currentDuration * 1000;
    }

    /**
     * The first tick comes 100 ms after the call, and mUpdateTimeTask keeps itself going from
     * there.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Counts a view and reports a live play when YouTube playback starts. The end of the video
     * leaves the screen as it is.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String videoId) {
        }

        @Override
        public void onAdStarted() {
        }

        /**
         * Hides the spinner, stores the raised view count without changing comment counts and
         * reports a live play.
         */
        @Override
        public void onVideoStarted() {
            mainProgress.setVisibility(View.GONE);
            videoCount = videoCount + 1;
            updateView("0");
            playVideo(1);
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
        }
    }

    /**
     * Updateview callback that this fragment leaves empty.
     */
    @Override
    public void updateList(int position) {

    }

}
