/*
 * Runs one video or live-stream page inside VibezActivity. It first fills the title, description
 * and artist fields from whatever the chosen newInstance factory stored. It then asks the server
 * for full details, and the reply sets the url, like state, counts, comments and related artists
 * and wires up playback. Regular videos play in an ExoMedia VideoView and the live screens (7, 9,
 * 11) play in a YouTube player fragment; when the activity has a current song, its streaming
 * manager is paused before either starts. Likes travel through APIController and come back in
 * completionHandler, while comments, play reports and details use Retrofit calls. Several views
 * and the context are static, so the newest page's onViewCreated decides which views the static
 * helpers act on.
 */
package com.privovel.vibez.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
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
import android.widget.LinearLayout;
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
import com.privovel.vibez.Constant;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.CommentAdapter;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.MusicplayerAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.Searchvdolistadapter;
import com.privovel.vibez.allsearch.VideosItem;
import com.privovel.vibez.application.APIController;
import com.privovel.vibez.application.APIResponse;
import com.privovel.vibez.application.ServiceVolley;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.LiveStreamItem;
import com.privovel.vibez.model.Livestream;
import com.privovel.vibez.model.Livestreams;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.models.Video;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements APIResponse so the like or unlike reply lands in completionHandler. It implements
 * Updateview so a holder of this page can push a count string into updateView, and the YouTube
 * initialization listener so the player handle arrives in onInitializationSuccess.
 */
public class VideoDetailsNew extends Fragment implements APIResponse, Updateview, YouTubePlayer.OnInitializedListener {
    /**
     * Request code handed to the YouTube error dialog in onInitializationFailure; nothing in this
     * class reads a result for it.
     */
    private static final int RQS_ErrorDialog = 1;
    /**
     * Assigned in onViewCreated to the hosting activity. The static helpers cast it to Activity or
     * VibezActivity, so they need a page whose view has already been created.
     */
    public static Context context;
    /**
     * Holds 0 or 90 and is toggled by the fullscreen button, then passed to setLayoutParams.
     * Because it is static, a new page starts with whatever value the last page left behind.
     */
    public static int rotateValue;
    /**
     * These static view fields are overwritten by every page's onViewCreated. That lets
     * setLayoutParams be static, but it also means the fields always refer to the most recently
     * created page's views.
     */
    public static RelativeLayout root;
    public static RelativeLayout firstlayout;
    public static VideoView videoView;
    public static ImageView imgFullscreen, imgVideo;
    public static ProgressBar mainProgress;
    public static View toolbar;
    /**
     * Filled from the source item's view link in onViewCreated. If it stays empty, the share
     * button shows a toast instead of sharing.
     */
    public String shareUrl = "";
    ImageView imgThumbnail, videoThumbnail;
    /**
     * Screen height and width in pixels, read from the default display's metrics in onViewCreated.
     */
    int sHeight;
    int sntWidth;
    /**
     * url is the address that gets played, and the details response replaces it. streamURl is the
     * one fallback the error listener tries. thumbnail is the image shown behind the next-video
     * overlay after completion.
     */
    String url, thumbnail, streamURl;
    /**
     * Chooses the data source. 3 is a bannerable item in arrlist, 4 is vdoList, 7 is
     * liveStreamItem, 8 is video, 9 is the first entry of livestreams, and 10 and 11 carry only
     * id. Any other value reads a plain arrlist item. Screens 7, 9 and 11 take the live paths
     * throughout.
     */
    int screen;
    ImageView usericon, imgEdit, imgLike, imgShare, imgLikeVideo, imgComment, txtDots;
    TextView txtTitle, txtmiddle, txtSubcat, txtCategory, likescount, txtComments;
    /**
     * arrlist is the caller's list and is changed in place, so its adapters see like and count
     * updates. arrlist2 holds the comments from the latest details response.
     */
    List<DataItem> arrlist, arrlist2;
    List<VideosItem> vdoList;
    List<LiveStreamItem> liveStreamItem;
    /**
     * Index into whichever list the screen value selects; it must be within that list's bounds.
     */
    int arrPositon;
    CommentAdapter customPagerAdapter;
    CustomNewPagerAdapter customNewPagerAdapter;
    MusicplayerAdapter musicplayerAdapter;
    RecyclerViewNewVibezlist updatevideo;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    Searchvdolistadapter searchvdolistadapter;
    LinearLayoutManager layoumanger;
    /**
     * Starts from the details response and is then moved by one on each like or unlike tap.
     */
    int totalLikes;
    Video video;
    Livestream livestream;
    Livestreams livestreams;
    FrameLayout fragmentyoutubeplayer;
    RelativeLayout tv_user_name, rel_nextvideo_wait;
    ProgressBar progressBar_nextvideo;
    Thread thread;
    /**
     * Item id sent with the details, like, comment and play requests. It comes from the source
     * item, or is parsed from the string factory argument.
     */
    int id;
    ImageView imgVideo_new;
    /**
     * Current like state; it decides whether a tap calls the "like" or the "unlike" endpoint.
     */
    boolean like;
    /**
     * Starts at the server's view count and goes up by one each time the VideoView prepares or the
     * YouTube video starts. updateView then copies it into the matching arrlist items.
     */
    int videoCount;
    String videoThubnail;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    /**
     * Shared by the like button and the comment send button, so a tap on either within one second
     * of a tap on the other is also ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Handler and runnable of the next-video ticker. They are kept as fields so the ticker can be
     * cancelled by a later completion or by onDestroy.
     */
    Handler handler;
    Runnable r;

    /**
     * For 90, expands the player to fill the screen, hides the details and toolbar, moves the
     * button to the top right with the back icon and sets the activity's panel height to 0. Any
     * other value restores the 160sdp player, the details, the top-left fullscreen icon and the
     * stored panel height. Both branches hide imgVideo. It acts only on the static views, so it
     * changes the newest page.
     */
    public static void setLayoutParams(int rotate) {
        if (rotate == 90) {
            LinearLayout.LayoutParams layoutParams_first = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            firstlayout.setLayoutParams(layoutParams_first);
            videoView.setFitsSystemWindows(true);
            videoView.setVideoRotation(rotate);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(layoutParams);
            root.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            // Dimension resources are turned into whole pixels. The top margin is a fixed 100
            // pixels, while the other margins come from _8sdp.
            int size = (int) context.getResources().getDimension(R.dimen._25sdp);
            int margin = (int) context.getResources().getDimension(R.dimen._8sdp);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(size, size);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.setMargins(margin, 100, margin, margin);
            imgFullscreen.setImageResource(R.mipmap.back_rt);
            imgFullscreen.setLayoutParams(layoutParams1);
            imgVideo.setVisibility(View.GONE);
            ((VibezActivity) context).setPanelHeight(0);
        } else {

            // The portrait player height is _160sdp, and both firstlayout and the VideoView get
            // that height.
            int size = (int) context.getResources().getDimension(R.dimen._160sdp);
            LinearLayout.LayoutParams layoutParams_first = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
            firstlayout.setLayoutParams(layoutParams_first);
            videoView.setFitsSystemWindows(false);
            videoView.setVideoRotation(rotate);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
            videoView.setLayoutParams(layoutParams);
            root.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            int sizeFullscree = (int) context.getResources().getDimension(R.dimen._25sdp);
            int margin = (int) context.getResources().getDimension(R.dimen._8sdp);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(sizeFullscree, sizeFullscree);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams1.setMargins(margin, margin, margin, margin);
            imgFullscreen.setImageResource(R.mipmap.fullscreengray);
            imgFullscreen.setLayoutParams(layoutParams1);
            imgVideo.setVisibility(View.GONE);

            // The panel height saved under "actionBarHeight", or 0 when it was never stored.
            int i = SharedPreferenceUtil.getInt("actionBarHeight", 0);
            ((VibezActivity) context).setPanelHeight(i);
        }
    }

    /**
     * Writes the window attributes back unchanged and clears FLAG_LAYOUT_NO_LIMITS, so the
     * window's layout is again kept inside the screen's decor. changeToLandscape below sets the
     * same flag instead.
     */
    public static void changeToPortrait() {
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        Window window = ((Activity) context).getWindow();
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void changeToLandscape() {
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        Window window = ((Activity) context).getWindow();
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Every factory stores its inputs straight into instance fields and attaches an empty Bundle.
     * The screen value passed must match the data given, because onViewCreated reads only the
     * field that the screen selects.
     */
    public static VideoDetailsNew newInstance(int screen, List<VideosItem> vdoList, int arrPositon, Searchvdolistadapter searchvdolistadapter) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.vdoList = vdoList;
        fragment.searchvdolistadapter = searchvdolistadapter;
        fragment.arrPositon = arrPositon;
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoDetailsNew newInstance(int screen, Video video) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.video = video;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Screen 9 uses only element 0 of the data in this object.
     */
    public static VideoDetailsNew newInstance(int screen, Livestreams livestream) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.livestreams = livestream;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Screen 7 reads the url, id, link, image, count and title of the item at arrPositon in this
     * list.
     */
    public static VideoDetailsNew newInstance(int screen, List<LiveStreamItem> liveStreamItem, int arrPositon, String url) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.liveStreamItem = liveStreamItem;
        fragment.arrPositon = arrPositon;
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoDetailsNew newInstance(int screen, List<DataItem> arrlist, int arrPositon) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.arrlist = arrlist;
        fragment.arrPositon = arrPositon;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter passed here receives setdata with the whole list after a like on screens other
     * than 3, and after comment or view-count changes.
     */
    public static VideoDetailsNew newInstance(int screen, List<DataItem> allData, int postion, CustomNewPagerAdapter adapter) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.arrlist = allData;
        fragment.customNewPagerAdapter = adapter;
        fragment.arrPositon = postion;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter passed here is told to redraw the item at arrPositon when the like state
     * changes, and gets setdata after count changes.
     */
    public static VideoDetailsNew newInstance(int screen, List<DataItem> allData, int postion, MusicplayerAdapter adapter) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.arrlist = allData;
        fragment.arrPositon = postion;
        fragment.musicplayerAdapter = adapter;
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoDetailsNew newInstance(int screen, List<DataItem> allData, int postion, RecyclerViewNewVibezlist adapter) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.arrlist = allData;
        fragment.arrPositon = postion;
        fragment.updatevideo = adapter;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The string must hold a decimal integer, or Integer.parseInt throws NumberFormatException. It
     * becomes id, and everything else about the page comes from videoDetailsRequest.
     */
    public static VideoDetailsNew newInstance(int screen, String url) {
        Bundle args = new Bundle();
        VideoDetailsNew fragment = new VideoDetailsNew();
        fragment.screen = screen;
        fragment.id = Integer.parseInt(url);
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
        // Only inflates fragment_main. All lookups and wiring happen in onViewCreated, which runs
        // once this view exists.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The static context must be set first, because the theme colours and all later casts to
        // VibezActivity read it.
        context = getActivity();
        root = (RelativeLayout) view.findViewById(R.id.root);
        toolbar = view.findViewById(R.id.toolbar);
        firstlayout = (RelativeLayout) view.findViewById(R.id.firstlayout);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        imgFullscreen = (ImageView) view.findViewById(R.id.imgFullscreen);
        imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        mainProgress = (ProgressBar) view.findViewById(R.id.mainProgress);
        imgShare = (ImageView) view.findViewById(R.id.imgShare);
        fragmentyoutubeplayer = (FrameLayout) view.findViewById(R.id.fragment_youtube_player);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        usericon = (ImageView) view.findViewById(R.id.usericon);
        imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtmiddle = (TextView) view.findViewById(R.id.txtmiddle);
        txtSubcat = (TextView) view.findViewById(R.id.txtSubcat);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        imgLikeVideo = (ImageView) view.findViewById(R.id.imgLikeVideo);
        likescount = (TextView) view.findViewById(R.id.likescount);
        txtComments = (TextView) view.findViewById(R.id.txtComments);
        imgComment = (ImageView) view.findViewById(R.id.imgComment);
        txtDots = (ImageView) view.findViewById(R.id.txtDots);
        tv_user_name = (RelativeLayout) view.findViewById(R.id.tv_user_name);
        imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
        videoThumbnail = (ImageView) view.findViewById(R.id.videoThumbnail);
        rel_nextvideo_wait = (RelativeLayout) view.findViewById(R.id.rel_nextvideo_wait);
        progressBar_nextvideo = (ProgressBar) view.findViewById(R.id.progressBar_nextvideo);
        imgVideo_new = (ImageView) view.findViewById(R.id.imgVideo_new);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sHeight = displayMetrics.heightPixels;
        sntWidth = displayMetrics.widthPixels;

        // This first handler is only temporary. Tapping before the details arrive starts the
        // VideoView with setplayer(1), which also shows it at once. setvideo later replaces this
        // handler.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoThumbnail.setVisibility(View.GONE);
                rel_nextvideo_wait.setVisibility(View.GONE);
                setplayer(1);
            }
        });

        // A YouTube fragment is created and initialized for every screen and placed in
        // fragment_youtube_player. youTubePlayer stays null until onInitializationSuccess delivers
        // the handle.
        youTubePlayerFragment = new YouTubePlayerSupportFragment();
        youTubePlayerFragment.initialize(getString(R.string.DEVELOPER_KEY), this);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_youtube_player, youTubePlayerFragment);
        transaction.commit();
        myPlayerStateChangeListener = new MyPlayerStateChangeListener();

        usericon.setImageResource(R.mipmap.back);
        txtTitle.setText("Video");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        // Theme "1" tints the icon white and any other value uses colorPrimary. Both branches use
        // the same icon, and imgLike is hidden later in this method anyway.
        String theme = SharedPreferenceUtil.getString("theme", "");
        if (theme.equalsIgnoreCase("1")) {
            imgLike.setImageResource(R.mipmap.addcommentpink);
            imgLike.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            imgLike.setImageResource(R.mipmap.addcommentpink);
            imgLike.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
        ((VibezActivity) context).getSupportActionBar().hide();
        // Fills the header from the source chosen by screen. Every branch except screen 8 calls
        // getDescription().length() directly, so it expects a non-null description. An empty
        // description hides txtmiddle instead of showing blank text.
        if (screen == 3) {
            streamURl = arrlist.get(arrPositon).getBannerable().getStreamUrl();
            url = arrlist.get(arrPositon).getBannerable().getUrl();
            shareUrl = arrlist.get(arrPositon).getBannerable().getViewLink();
            thumbnail = arrlist.get(arrPositon).getBannerable().getImage();
            id = arrlist.get(arrPositon).getBannerable().getId();
            // Only the first artist's name is shown, and only when the list has at least one
            // entry.
            if (arrlist.get(arrPositon).getBannerable().getArtists().size() > 0)
                txtCategory.setText(arrlist.get(arrPositon).getBannerable().getArtists().get(0).getName());
            txtSubcat.setText(arrlist.get(arrPositon).getBannerable().getTitle());
            if (arrlist.get(arrPositon).getBannerable().getDescription().length() == 0)
                txtmiddle.setVisibility(View.GONE);
            else
                txtmiddle.setText(arrlist.get(arrPositon).getBannerable().getDescription());
            like = arrlist.get(arrPositon).getBannerable().isIsLiked();
        } else if (screen == 4) {
            streamURl = vdoList.get(arrPositon).getStreamUrl();
            url = vdoList.get(arrPositon).getUrl();
            shareUrl = vdoList.get(arrPositon).getViewLink();
            id = vdoList.get(arrPositon).getId();
            thumbnail = vdoList.get(arrPositon).getImage();
            if (vdoList.get(arrPositon).getArtists().size() > 0)
                txtCategory.setText(vdoList.get(arrPositon).getArtists().get(0).getName());
            txtSubcat.setText(vdoList.get(arrPositon).getTitle());
            like = vdoList.get(arrPositon).isIsLiked();
            if (vdoList.get(arrPositon).getDescription().length() == 0)
                txtmiddle.setVisibility(View.GONE);
            else
                txtmiddle.setText(vdoList.get(arrPositon).getDescription());

        } else if (screen == 7) {
            url = liveStreamItem.get(arrPositon).getUrl();
            id = liveStreamItem.get(arrPositon).getId();
            shareUrl = liveStreamItem.get(arrPositon).getViewLink();
            thumbnail = liveStreamItem.get(arrPositon).getImage();
            // The view count is followed by a fixed word; for example, a count of 12 shows "12
            // Watching".
            txtCategory.setText(liveStreamItem.get(arrPositon).getView_count() + " Watching");
            txtSubcat.setText(liveStreamItem.get(arrPositon).getTitle());
            if (liveStreamItem.get(arrPositon).getDescription().length() == 0)
                txtmiddle.setVisibility(View.GONE);
            else
                txtmiddle.setText(liveStreamItem.get(arrPositon).getDescription());
        } else if (screen == 8) {
            streamURl = video.getStreamurl();
            url = video.getUrl();
            shareUrl = video.getViewLink();
            id = (video.getId());
            thumbnail = (video.getImage());
            txtSubcat.setText(video.getTitle());
            like = video.isIsLiked();
            if (video.getDescription() != null) {
                if (video.getDescription().isEmpty()) {
                    txtmiddle.setVisibility(View.GONE);
                } else {
                    txtmiddle.setText(video.getDescription());
                }
            }
        } else if (screen == 9) {
            url = (livestreams.getData().get(0).getUrl());
            shareUrl = (livestreams.getData().get(0).getViewLink());
            id = (livestreams.getData().get(0).getId());
            thumbnail = livestreams.getData().get(0).getImage();
            txtCategory.setText(livestreams.getData().get(0).getViewCount() + " Watching");
            txtSubcat.setText(livestreams.getData().get(0).getTitle());
            if (livestreams.getData().get(0).getDescription().length() == 0)
                txtmiddle.setVisibility(View.GONE);
            else
                txtmiddle.setText(livestreams.getData().get(0).getDescription());
        } else if (screen == 10 || screen == 11) {
            // Screens 10 and 11 have nothing to read here. url stays null, so setUrl below does
            // nothing until the details response arrives.
            Log.e("screen", "++++" + screen);
        } else {
            streamURl = arrlist.get(arrPositon).getstreamurl();
            url = arrlist.get(arrPositon).getUrl();
            shareUrl = arrlist.get(arrPositon).getViewLink();
            id = (arrlist.get(arrPositon).getId());
            thumbnail = (arrlist.get(arrPositon).getImage());
            if (arrlist.get(arrPositon).getArtists().size() > 0)
                txtCategory.setText(arrlist.get(arrPositon).getArtists().get(0).getName());
            txtSubcat.setText(arrlist.get(arrPositon).getTitle());
            if (arrlist.get(arrPositon).getDescription().length() == 0)
                txtmiddle.setVisibility(View.GONE);
            else
                txtmiddle.setText(arrlist.get(arrPositon).getDescription());
            like = arrlist.get(arrPositon).isIsLiked();
        }

        // Pauses the activity's song as soon as a video page opens, so its audio does not play
        // over the video.
        if (((VibezActivity) context).currentSong != null) {
            ((VibezActivity) context).streamingManager.onPause();
        }

        // Back-button wiring by screen. Screens 1, 2, 5 and 8 also hide the keyboard, and only
        // screen 1 leaves through remove. Screens 4, 7, 9, 10 and 11 use removeFragment, and
        // screens 0 and 3 use remove. Screens not named in any branch get no back listener.
        if (screen == 2 ||
                screen == 1 ||
                screen == 5 || screen == 8) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            // Only the reference is dropped here; the player fragment goes away
                            // with the page.
                            youTubePlayer = null;
                            mainProgress.setVisibility(View.GONE);
                        }
                    } else {
                        // Stops playback and clears the static videoView. As a result, the null
                        // checks in onPause, onResume, onDestroy and setplayer skip it from now
                        // on.
                        if (videoView != null) {
                            videoView.stopPlayback();
                            mainProgress.setVisibility(View.GONE);
                            videoView = null;
                        }
                    }
                    if (screen == 1) {
                        ((VibezActivity) context).remove(VideoDetailsNew.this);
                    } else {
                        ((VibezActivity) context).removeFragment(VideoDetailsNew.this);
                    }
                }
            });
        } else if (screen == 4 || screen == 5 || screen == 7 || screen == 9 || screen == 11 || screen == 10)
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            youTubePlayer = null;
                            mainProgress.setVisibility(View.GONE);
                        }
                    } else {
                        if (videoView != null) {
                            videoView.stopPlayback();
                            mainProgress.setVisibility(View.GONE);
                            videoView = null;
                        }
                    }
                    ((VibezActivity) context).removeFragment(VideoDetailsNew.this);
                }
            });

        else if (screen == 0 || screen == 3)
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (youTubePlayer != null) {
                            youTubePlayer = null;
                            mainProgress.setVisibility(View.GONE);
                        }
                    } else {
                        if (videoView != null) {
                            videoView.stopPlayback();
                            mainProgress.setVisibility(View.GONE);
                            videoView = null;
                        }
                    }
                    ((VibezActivity) context).remove(VideoDetailsNew.this);
                }
            });
        // Shows an animated GIF in imgThumbnail. The buffer listener hides it once buffering
        // reports a positive percent.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.tv_)
                .into(imgThumbnail);
        // Horizontal list for related artists. videoDetailsRequest sets a new manager and the
        // adapter once the response is in.
        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoumanger);
        // Uses the url read from the source above. The like button is wired only when that url is
        // non-null, so screens 10 and 11 get it only after the details response.
        setUrl();
        // Sets url and thumbnail again from the same source as the first block. The other values
        // from that block are left unchanged. Screens 10 and 11 have no source until
        // videoDetailsRequest answers.
        if (screen == 3) {
            url = (arrlist.get(arrPositon).getBannerable().getUrl());
            thumbnail = (arrlist.get(arrPositon).getBannerable().getImage());
        } else if (screen == 4) {
            url = (vdoList.get(arrPositon).getUrl());
            thumbnail = (vdoList.get(arrPositon).getImage());
        } else if (screen == 7) {
            url = (liveStreamItem.get(arrPositon).getUrl());
            thumbnail = (liveStreamItem.get(arrPositon).getImage());
        } else if (screen == 8) {
            url = (video.getUrl());
            thumbnail = (video.getImage());
        } else if (screen == 9) {
            url = (livestreams.getData().get(0).getUrl());
            thumbnail = livestreams.getData().get(0).getImage();
        } else if (screen != 10 && screen != 11) {
            url = (arrlist.get(arrPositon).getUrl());
            thumbnail = (arrlist.get(arrPositon).getImage());
        }
        // imgLike is hidden on every screen regardless of the theme tint set earlier.
        imgLike.setImageResource(R.mipmap.addcommentpink);
        imgLike.setVisibility(View.GONE);
        // The response replaces url, the like state and the counts, and calls setUrl again. That
        // replaces the like listener attached just above.
        videoDetailsRequest();
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                videoDetailsRequest();
            }


        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares through the activity only when a view link was found.
                if (shareUrl.length() > 0)
                    ((VibezActivity) context).shareUrl(shareUrl);
                else
                    Toast.makeText(context, "Share url not be empty", Toast.LENGTH_LONG).show();

            }
        });

        // Reads the controls of the static videoView, so this page's view must still be the one
        // held there.
        VideoControls videoControls = videoView.getVideoControls();

        // The fullscreen button follows the controls: it shows when they show and hides when they
        // hide.
        videoControls.setVisibilityListener(new VideoControlsVisibilityListener() {
            @Override
            public void onControlsShown() {
                imgFullscreen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onControlsHidden() {
                imgFullscreen.setVisibility(View.GONE);

            }
        });
        // The check runs before the controls toggle playback. While the video plays (so a pause is
        // coming) the activity's paused song is resumed, and while it is stopped the playing song
        // is paused. Returning false leaves the controls to do their own play or pause.
        videoControls.setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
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
    }

    /**
     * Acts only when there is a current song whose state is STATE_PLAYING, and hides the spinner
     * afterwards.
     */
    private void setAudioVideoPause() {
        if (((VibezActivity) context).currentSong != null && ((VibezActivity) context).currentSong.getPlayState() == PlaybackStateCompat.STATE_PLAYING) {
            ((VibezActivity) context).streamingManager.onPause();
            mainProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the current song only when its state is STATE_PAUSED.
     */
    private void setAudioVideoPlay() {
        if (((VibezActivity) context).currentSong != null && ((VibezActivity) context).currentSong.getPlayState() == PlaybackStateCompat.STATE_PAUSED) {
            mainProgress.setVisibility(View.GONE);
            ((VibezActivity) context).streamingManager.onPlay(((VibezActivity) context).currentSong);
        }
    }

    /**
     * Does nothing while url is null. Live screens 7 and 9 show the red dot and hide the user-name
     * row. Other screens set the heart from like and attach a new tap handler, which replaces any
     * earlier one each time this runs.
     */
    private void setUrl() {
        if (url != null) {
            if (screen == 7 || screen == 9) {
                txtDots.setVisibility(View.VISIBLE);
                tv_user_name.setVisibility(View.GONE);
                txtDots.setImageResource(R.drawable.red_circle);
            } else {
                if (like)
                    imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
                else
                    imgLikeVideo.setImageResource(R.mipmap.heartwht);
                imgLikeVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The endpoint name "like" or "unlike" goes into its own variable, so url
                        // keeps the video address for later playback.
                        String endPoint;
                        // The icons, count and caller list are updated before the server answers.
                        // The like field itself changes only in completionHandler, when the reply
                        // arrives.
                        if (like) {
                            endPoint = "unlike";
                            imgLikeVideo.setImageResource(R.mipmap.heartwht);
                            endPoint = "unlike";
                            imgLike.setImageResource(R.mipmap.heartwht);
                            // The count moves only while it is not negative; for example, 5
                            // becomes 4 on unlike and 6 on like.
                            if (totalLikes >= 0) {
                                totalLikes = totalLikes - 1;
                                likescount.setText("" + totalLikes);
                            }
                            // On unlike, a search list item is cleared here. An arrlist item's
                            // flag is left for completionHandler to clear, and only its adapter is
                            // told to redraw.
                            if (vdoList != null) {
                                vdoList.get(arrPositon).setIsLiked(false);
                                if (searchvdolistadapter != null)
                                    searchvdolistadapter.notifyItemChanged(arrPositon);
                            } else {
                                if (arrlist != null) {
                                    if (musicplayerAdapter != null) {
                                        musicplayerAdapter.notifyItemChanged(arrPositon);
                                    }
                                }
                            }
                        } else {
                            endPoint = "like";
                            imgLikeVideo.setImageResource(R.mipmap.heartwhtfill);
                            endPoint = "like";
                            imgLike.setImageResource(R.mipmap.heartwhtfill);
                            if (totalLikes >= 0) {
                                totalLikes = totalLikes + 1;
                                likescount.setText("" + totalLikes);
                            }
                            if (vdoList != null) {
                                vdoList.get(arrPositon).setIsLiked(true);
                                if (searchvdolistadapter != null)
                                    searchvdolistadapter.notifyItemChanged(arrPositon);
                            } else {
                                if (arrlist != null) {
                                    arrlist.get(arrPositon).setIsLiked(true);
                                    if (musicplayerAdapter != null)
                                        musicplayerAdapter.notifyItemChanged(arrPositon);
                                }
                            }
                        }
                        // Posts "video/like" or "video/unlike" with the current id, and the reply
                        // comes back through completionHandler.
                        videoRequest(endPoint, id);
                    }
                });
            }
        }
    }

    /**
     * Finds every arrlist item whose id matches and writes videoCount into it. The comment string
     * sets the item's comment total unless it is "0": "7" sets 7, while "0" leaves the total
     * unchanged. A non-numeric string other than "0" makes parseInt throw. The list is then pushed
     * to whichever adapters are present.
     */
    private void updateView(String comment) {
        if (arrlist != null) {
            if (arrlist.size() > 0) {
                for (int i = 0; i < arrlist.size(); i++) {
                    if (arrlist.get(i).getId() == id) {
                        arrlist.get(i).setViewCount(videoCount);
                        if (!comment.equalsIgnoreCase("0"))
                            arrlist.get(i).setTotalComments(Integer.parseInt(comment));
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
     * Regular screens start the VideoView at once with setplayer(0), while live screens wait for a
     * tap. This method also replaces the tap handlers on imgVideo and imgThumbnail.
     */
    private void setvideo() {
        if (screen == 7 || screen == 9 || screen == 11) {

        } else
            setplayer(0);
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Reports a live play to the server, because any value other than 0
                        // selects playLiveVideo.
                        playVideo(1);
                    }
                } else
                    setplayer(0);

            }
        });
        imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screen == 7 || screen == 9 || screen == 11) {
                    if (screen == 7 || screen == 9 || screen == 11) {
                        if (((VibezActivity) context).currentSong != null) {
                            ((VibezActivity) context).streamingManager.onPause();
                        }
                        videoView.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        imgThumbnail.setVisibility(View.GONE);
                        fragmentyoutubeplayer.setVisibility(View.VISIBLE);
                        // Loads the same id as the imgVideo handler, but this handler does not
                        // call playVideo itself.
                        youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());
                    }
                } else
                    setplayer(0);
            }
        });
    }

    /**
     * Pauses the current song, hides imgVideo, loads url into the VideoView and attaches the
     * buffer, completion, error and prepared listeners. A non-zero i shows the VideoView at once;
     * with 0 it waits for onPrepared. Nothing is loaded once the back button has cleared
     * videoView.
     */
    private void setplayer(int i) {
        if (((VibezActivity) context).currentSong != null) {
            ((VibezActivity) context).streamingManager.onPause();
        }
        imgVideo.setVisibility(View.GONE);
        if (videoView != null) {
            // setVideoPath starts loading the media; the prepared listener attached by
            // setVideoPlayer then starts playback.
            videoView.setVideoPath(url);
            setVideoPlayer();
            videoView.setOnBufferUpdateListener(new OnBufferUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    // The fullscreen toggle is attached only after the first positive buffer
                    // report. Each tap flips rotateValue, 0 to 90 and back to 0, and passes it to
                    // setLayoutParams. At 0 percent the spinner shows and the button stays hidden.
                    if (percent > 0) {
                        imgFullscreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                    } else {
                        mainProgress.setVisibility(View.VISIBLE);
                        imgFullscreen.setVisibility(View.GONE);
                    }
                }
            });

            // On completion, shows the next-video overlay with its progress bar reset to 0, starts
            // the ticker and loads the thumbnail into videoThumbnail. If thumbnail is null, url is
            // used as the image address instead.
            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    imgVideo.setVisibility(View.GONE);
                    imgThumbnail.setVisibility(View.GONE);

                    rel_nextvideo_wait.setVisibility(View.VISIBLE);
                    videoThumbnail.setVisibility(View.VISIBLE);
                    progressBar_nextvideo.setProgress(0);
                    waitForNextVideo();

                    imgFullscreen.setVisibility(View.GONE);
                    if (thumbnail != null) {
                        videoThubnail = thumbnail;
                    } else {
                        videoThubnail = url;
                    }
                    Log.e("LOG", "ThumbNail=> " + videoThubnail);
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
                    // reset unloads the finished media and setControls(null) removes the controls,
                    // so the view holds nothing until setplayer loads a path again.
                    videoView.reset();
                    videoView.setControls(null);
                }
            });
            // fall back to the stream url when the main url fails to play
            videoView.setOnErrorListener(new OnErrorListener() {
                // Each setplayer call attaches a new listener instance, so this flag starts out
                // false again for every load.
                boolean triedStream;

                @Override
                public boolean onError(Exception e) {
                    // When playback fails, the same view is reloaded with streamURl, once and only
                    // when there is one, and a new prepared listener is attached. The error
                    // listener stays registered, so a failing stream url ends here.
                    if (triedStream || streamURl == null)
                        return false;
                    triedStream = true;
                    videoView.setVideoPath(streamURl);
                    setVideoPlayer();
                    return false;
                }
            });
            // With i set, the view is shown now and the loading GIF is hidden, without waiting for
            // buffering.
            if (i != 0) {
                videoView.setVisibility(View.VISIBLE);
                imgThumbnail.setVisibility(View.GONE);
            }
        }
        // The _160sdp height is only converted to pixels and logged.
        int i1 = (int) getResources().getDimension(R.dimen._160sdp);
        Log.e("Measuredheight", "" + i1);
    }

    /**
     * Starts a one-second ticker for the "next video" progress bar, counting in the shared static
     * Constant.count. A ticker from an earlier completion is cancelled first, and onDestroy
     * cancels the running one.
     */
    public void waitForNextVideo() {

        // Resets the shared count, which the runnable compares with Constant.max.
        Constant.count = 0;
        Log.e("LOG", "COUNT11=> " + Constant.count);
        if (handler != null)
            handler.removeCallbacks(r);
        handler = new Handler();

        // advance the "next video" progress bar once per second
        r = new Runnable() {
            @Override
            public void run() {
                // The next tick is scheduled before the count check. After 100 ticks
                // removeCallbacks(r) cancels that tick, so the ticker stops.
                handler.postDelayed(this, 1000);
                Constant.count++;
                Log.e("LOG", "COUNT11=> " + progressBar_nextvideo.getProgress());
                // The first tick whose count goes past Constant.max cancels the ticker and returns
                // before touching the progress bar.
                if(Constant.count > Constant.max) {
                    handler.removeCallbacks(r);
                    return;
                }
                // The two-argument setProgress exists only on API 24 and later, so older devices
                // keep the bar at 0. Each tick adds 20 to the bar: 20, 40, 60 and so on, limited
                // by the bar's maximum from the layout.
                if(Build.VERSION.SDK_INT>=24){
                    Log.e("LOG", "COUNT=> "+progressBar_nextvideo.getProgress());
                    progressBar_nextvideo.setProgress((progressBar_nextvideo.getProgress()+20), true);
                }
            }
        };
        // The first tick runs one second after the video completes.
        handler.postDelayed(r, 1000);
    }

    /**
     * When the media is prepared, playback starts, the spinner hides, the view shows and the view
     * count goes up. updateView("0") then copies that count into the list without touching comment
     * totals, and playVideo(0) reports a regular-video play. The song is paused once more at the
     * moment the video begins.
     */
    private void setVideoPlayer() {
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                mainProgress.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoCount++;
                updateView("0");
                playVideo(0);
                imgVideo.setVisibility(View.GONE);

                try {
                    if (((VibezActivity) context).currentSong != null) {
                        ((VibezActivity) context).streamingManager.onPause();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Opens the comments as a bottom sheet. The list and its empty-state text follow arrlist2, so
     * the details request must have set it before this is called.
     */
    private void showCommentdailog() {
        // The locals toolbar, imgEdit, usericon, imgComment and txtTitle hide the fields of the
        // same names; inside this method they all refer to views of the bottom sheet, not the
        // page.
        View sheetView = getLayoutInflater().inflate(R.layout.layout_commets, null);
        RelativeLayout relative = null;
        View toolbar = sheetView.findViewById(R.id.layoutToolbar);
        RecyclerView scrollable = (RecyclerView) sheetView.findViewById(R.id.scrollableview);
        ImageView imgEdit = (ImageView) sheetView.findViewById(R.id.imgLike);
        ImageView usericon = (ImageView) sheetView.findViewById(R.id.imgUser);
        ProgressBar progressBar = (ProgressBar) sheetView.findViewById(R.id.progress);
        ImageView imgDots2 = (ImageView) sheetView.findViewById(R.id.imgEdit);
        ImageView imgComment = (ImageView) sheetView.findViewById(R.id.imgComments);
        TextView txtComment = (TextView) sheetView.findViewById(R.id.txtcomment);
        relative = (RelativeLayout) sheetView.findViewById(R.id.relative);
        EditText inputEditText = (EditText) sheetView.findViewById(R.id.inputEditText);
        relative.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(Color.parseColor("#ED213A"));
        ImageView usericon3 = (ImageView) toolbar.findViewById(R.id.usericon);
        usericon3.setVisibility(View.GONE);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        scrollable.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        txtTitle.setText("BACK TO VIDEO DETAILS");
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(12f);
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                try {
                    Utils.hideKeyboard(getActivity());
                } catch (Exception e) {

                }
            }
        });
        // An empty comment list shows the txtcomment text and makes the list INVISIBLE, which
        // keeps its space in the layout.
        setupCommentList(scrollable, mBottomSheetDialog);
        if (arrlist2.size() == 0) {
            txtComment.setVisibility(View.VISIBLE);
            scrollable.setVisibility(View.INVISIBLE);
        } else {
            txtComment.setVisibility(View.INVISIBLE);
            scrollable.setVisibility(View.VISIBLE);
        }
        try {
            // Loads the user's picture stored under "image" in preferences. The sheet's progress
            // bar hides when loading either fails or succeeds, and returning false lets Glide set
            // the image or the error placeholder itself.
            Glide.with(this).load(SharedPreferenceUtil.getString("image", ""))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(usericon);
        } catch (Exception e) {
        }
        imgComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses the same one-second guard as the like button.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Utils.hideKeyboard(getActivity());
                } catch (Exception e) {
                }
                // Only text with at least one non-space character is sent. For example, "  "
                // passes the first two checks, but trims to "" and shows the toast.
                if (inputEditText.getText().toString().length() > 0) {
                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        if (!inputEditText.getText().toString().trim().matches("")) {
                            addVideosCommennts(inputEditText, imgComment, scrollable);
                        } else
                            Toast.makeText(getActivity(), "Please enter comment ", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getActivity(), "Please enter comment ", Toast.LENGTH_SHORT).show();
            }
        });
        // The send icon turns pink while the field holds text and gray when it is empty.
        inputEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                if (arg0.length() > 0) {
                    imgComment.setImageResource(R.mipmap.addcommentpink);
                } else
                    imgComment.setImageResource(R.mipmap.addcomentgray);
            }

            public void beforeTextChanged(CharSequence arg0, int i1, int i2, int i3) {
            }

            public void onTextChanged(CharSequence arg0, int i1, int i2, int i3) {
            }
        });
    }

    /**
     * Posts the comment for the current item. The live screens (7, 9, 11) use the live stream's id,
     * and every other screen uses the video's id. livestream or video must therefore have been
     * loaded by videoDetailsRequest first.
     */
    public void addVideosCommennts(EditText inputEditText, ImageView imgComments, RecyclerView scrollableview) {
        // Builds the Retrofit interface on each call. The token is read from preferences under
        // "token", and is empty when nothing is stored.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall;
        if (screen == 7 || screen == 9 || screen == 11) {
            responseCall = apiInterface.addLiveVideoComments(SharedPreferenceUtil.getString("token", ""), "" + livestream.getId(), inputEditText.getText().toString());
        } else {
            responseCall = apiInterface.addVideoComments(SharedPreferenceUtil.getString("token", ""), "" + video.getId(), inputEditText.getText().toString());
        }
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.e("response", "" + response.body());
                // A missing body, such as a non-2xx reply, ends the callback without any message.
                if (response.body() == null) {
                    return;
                }
                // Code 401 shows the server's message and 403 logs out through the activity. Any
                // other code is treated as a posted comment.
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    // Builds a list item from the returned comment and inserts it at index 0, so
                    // the newest comment shows first. The input and send icon are then reset.
                    DataItem dataItem = new DataItem();
                    dataItem.setAuthor(response.body().getComment().getAuthor());
                    dataItem.setBody(response.body().getComment().getBody());
                    dataItem.setImage(response.body().getComment().getAuthor().getImage());
                    dataItem.setCreatedAt(response.body().getComment().getCreatedAt());
                    dataItem.setId(response.body().getComment().getId());
                    arrlist2.add(0, dataItem);
                    customPagerAdapter.notifyDataSetChanged();
                    imgComments.setImageResource(R.mipmap.addcomentgray);
                    inputEditText.setText("");
                    // A page opened without a DataItem list (search results, a single video or an
                    // id) has none to update.
                    if (arrlist != null) {
                        for (int i = 0; i < arrlist.size(); i++) {
                            if (arrlist.get(i).getId() == id) {
                                arrlist.get(i).setTotalComments(arrlist2.size());
                            }
                        }
                    }
                    if (customNewPagerAdapter != null)
                        customNewPagerAdapter.setdata(arrlist);
                    if (musicplayerAdapter != null)
                        musicplayerAdapter.setdata(arrlist);
                    // layoumanger here is the vertical manager that setupCommentList put on the
                    // sheet, so this scrolls the comment list back to the new first entry.
                    layoumanger.smoothScrollToPosition(scrollableview, new RecyclerView.State(), 0);
                    try {
                        Utils.hideKeyboard(getActivity());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A null message or an unknown-host error shows the generic err string; any other
                // failure shows its own message.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts to "video/" plus the endpoint, with video_id as a form field. This page is the
     * APIResponse, so the reply arrives in completionHandler.
     */
    public void videoRequest(String urlEndPoint, int id) {
        ServiceVolley serviceVolley = new ServiceVolley();
        APIController apiController = new APIController(serviceVolley);
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", id + "");
        apiController.postRequest("video/" + urlEndPoint, params, true, 0, getActivity(), this);
    }

    /**
     * Success means a code string equal to "200". Only the exact liked message counts as a like,
     * and any other success message is handled as an unlike. Any other code shows the server's
     * message, and exceptions are swallowed.
     */
    @Override
    public void completionHandler(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("code").equalsIgnoreCase("200")) {
                if (jsonObject.optString("message").equalsIgnoreCase("You liked Video successfully.")) {
                    like = true;
                    if (arrlist != null) {
                        if (arrlist.size() > 0) {
                            arrlist.get(arrPositon).setIsLiked(true);
                            // Screen 3 pages never push the list to their adapters here.
                            if (customNewPagerAdapter != null && screen != 3)
                                customNewPagerAdapter.setdata(arrlist);
                        }
                        if (musicplayerAdapter != null && screen != 3) {
                            arrlist.get(arrPositon).setIsLiked(true);
                            musicplayerAdapter.notifyItemChanged(arrPositon);
                        }
                        if (searchvdolistadapter != null) {
                            vdoList.get(arrPositon).setIsLiked(true);
                            searchvdolistadapter.notifyItemChanged(arrPositon);
                        }
                    } else {
                        if (video != null) {
                            video.setIsLiked(true);
                            if (customNewPagerAdapter != null && screen != 3) {
                                customNewPagerAdapter.setdata(arrlist);
                            }
                            if (musicplayerAdapter != null && screen != 3) {
                                arrlist.get(arrPositon).setIsLiked(true);
                                musicplayerAdapter.notifyItemChanged(arrPositon);
                            }
                            if (searchvdolistadapter != null && vdoList != null) {
                                vdoList.get(arrPositon).setIsLiked(true);
                                searchvdolistadapter.notifyItemChanged(arrPositon);
                            }
                        }
                    }
                    // Favourites are stored locally, keyed by the id of the video shown as a string,
                    // in the "favVideos" table: the list item where the page has a list, else the
                    // loaded video. The item is inserted only if that key is not already present.
                    if (!VibezDAO.isExits(id + "", "favVideos")) {
                        // Gson turns the list item, or the loaded video when there is no list,
                        // into JSON for the local row.
                        Gson gson = new Gson();
                        VibezDAO.insertFav(id + "", gson.toJson(arrlist != null ? arrlist.get(arrPositon) : video), "favVideos");
                    }
                } else {
                    like = false;
                    // The unlike is copied into vdoList if present, else into arrlist, else into
                    // the loaded video. After that the id is removed from the local favourites
                    // table.
                    if (vdoList != null || (arrlist != null && arrlist.size() > 0)) {
                        if (vdoList != null) {
                            vdoList.get(arrPositon).setIsLiked(false);
                            if (searchvdolistadapter != null)
                                searchvdolistadapter.notifyItemChanged(arrPositon);
                        } else {
                            if (arrlist != null) {
                                arrlist.get(arrPositon).setIsLiked(false);
                                if (musicplayerAdapter != null)
                                    musicplayerAdapter.notifyItemChanged(arrPositon);
                            }
                        }
                    } else {
                        if (video != null) {
                            video.setIsLiked(false);
                            if (vdoList != null) {
                                vdoList.get(arrPositon).setIsLiked(false);
                                if (searchvdolistadapter != null)
                                    searchvdolistadapter.notifyItemChanged(arrPositon);
                            } else {
                                if (arrlist != null) {
                                    arrlist.get(arrPositon).setIsLiked(false);
                                    if (musicplayerAdapter != null)
                                        musicplayerAdapter.notifyItemChanged(arrPositon);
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
     * The parameter hides the screen field. 0 reports a regular video play and any other value a
     * live play. Only 401 and 403 replies lead to action; other successful replies are just
     * logged.
     */
    private void playVideo(int screen) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall;
        if (screen == 0) {
            responseCall = apiInterface.playVideo(SharedPreferenceUtil.getString("token", ""), "" + id);
        } else {
            responseCall = apiInterface.playLiveVideo(SharedPreferenceUtil.getString("token", ""), "" + id);
        }
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // On a successful response the body is read without a null check.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("response", "" + response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress dialog, which both callbacks close. Live screens ask for live-stream
     * details and all others ask for video details, both by id. The response then replaces what
     * onViewCreated read from the source.
     */
    private void videoDetailsRequest() {
        Utils.showProgressDialog(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> responseCall;
        if (screen == 7 || screen == 9 || screen == 11) {
            responseCall = apiInterface.getLivestreamVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            responseCall = apiInterface.getVideosDetails(SharedPreferenceUtil.getString("token", ""), id);
        }
        responseCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        if (screen == 7 || screen == 9 || screen == 11) {
                            try {
                                // Until this branch runs, the comment button has no handler, and
                                // the live tap handlers are not set until setvideo below. A
                                // missing field in the reply lands in the catch, which shows the
                                // server's message.
                                livestream = response.body().getData().getLivestream();
                                url = livestream.getUrl();
                                setUrl();
                                arrlist2 = (response.body().getData().getComments().getData());
                                videoCount = livestream.getViewCount();
                                txtSubcat.setText(livestream.getTitle());
                                txtCategory.setText(livestream.getViewCount() + " Watching");
                                layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoumanger);
                                RelatedArtistsadapter relatedArtistsadapter = new RelatedArtistsadapter(recyclerView, response.body().getData().getRelatedArtist(), getActivity());
                                recyclerView.setAdapter(relatedArtistsadapter);
                                txtDots.setImageResource(R.drawable.red_circle);
                                // The red dot is decoration only, so any earlier click handler is
                                // removed.
                                txtDots.setOnClickListener(null);
                                txtDots.setVisibility(View.VISIBLE);
                                tv_user_name.setVisibility(View.GONE);
                                setvideo();
                                imgComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showCommentdailog();
                                    }
                                });
                                thumbnail = livestream.getImage();
                                if (livestream.getDescription().length() == 0)
                                    txtmiddle.setVisibility(View.GONE);
                                else
                                    txtmiddle.setText(livestream.getDescription());
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                video = response.body().getData().getVideo();
                                txtComments.setText("" + video.getTotalComments());
                                likescount.setText("" + video.getTotalLikes());
                                totalLikes = (video.getTotalLikes());
                                url = video.getStreamurl();
                                // The value kept in url is getUrl(). streamURl, the error
                                // fallback, still holds what onViewCreated read from the source
                                // item.
                                url = video.getUrl();
                                if (!url.contains("www.youtube.com")) {
                                    videoView.setVideoPath(url);
                                }
                                setUrl();
                                arrlist2 = (response.body().getData().getComments().getData());
                                // The server's like flag replaces the one taken from the source
                                // item, and the heart icon is redrawn to match it.
                                like = video.isIsLiked();
                                videoCount = (video.getViewCount());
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
                                if (video.getDescription().length() == 0)
                                    txtmiddle.setVisibility(View.GONE);
                                else
                                    txtmiddle.setText(video.getDescription());
                                // A fresh horizontal manager is set because showing the comment
                                // sheet points layoumanger at the sheet's vertical list.
                                layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoumanger);
                                RelatedArtistsadapter relatedArtistsadapter = new RelatedArtistsadapter(recyclerView, response.body().getData().getRelatedArtist(), getActivity());
                                recyclerView.setAdapter(relatedArtistsadapter);
                                setvideo();
                                imgComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showCommentdailog();
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while filling the video page (a video not found, or
                                // one without a url, comments or description) shows the server's
                                // message instead, unless the page was already left.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Stores the vertical manager in layoumanger for the scroll after posting. The CommentAdapter
     * gets this page as its Updateview and the dialog it lives in.
     */
    private void setupCommentList(RecyclerView scrollable, BottomSheetDialog mBottomSheetDialog) {
        layoumanger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollable.setLayoutManager(layoumanger);
        customPagerAdapter = new CommentAdapter(scrollable, arrlist2, getActivity(), 0, this, mBottomSheetDialog);
        scrollable.setAdapter(customPagerAdapter);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The action bar is hidden again on every configuration change.
        try {
            ((VibezActivity) context).getSupportActionBar().hide();
        } catch (Exception c) {
        }
        // Orientation 2 is ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Both only show a
        // toast; layout changes come from setLayoutParams.
        if (newConfig.orientation == 2) {
            Toast.makeText(context, "landscape", Toast.LENGTH_SHORT).show();

        } else if (newConfig.orientation == 1) {
            Toast.makeText(context, "portrait", Toast.LENGTH_SHORT).show();

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void updateList(int i) {
    }

    /**
     * Passes the string to updateView, which treats it as a comment count and ignores "0".
     */
    @Override
    public void update(String id) {
        updateView(id);
    }

    /**
     * Uses the minimal player style, attaches the state listener and stays out of fullscreen. A
     * video is loaded only on a fresh start and only when url is already known; otherwise it waits
     * for a live tap.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        this.youTubePlayer = youTubePlayer;
        this.youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);
        this.youTubePlayer.setFullscreen(false);
        if (!restored) {
            if (url != null)
                this.youTubePlayer.loadVideo(url.replace("https://www.youtube.com/embed/", "").trim());
        }

    }

    /**
     * Live screens skip the VideoView release because they play through the YouTube fragment.
     */
    @Override
    public void onDestroy() {
        if (screen == 7 || screen == 9 || screen == 11) {

        } else {
            // videoView is static: it is released only while it is still this page's own (beside
            // imgThumbnail), not a newer page's.
            if (videoView != null && imgThumbnail != null && videoView.getParent() == imgThumbnail.getParent()) {
                videoView.release();
            }
        }
        // The "next video" ticker must not run on after the page is gone.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        super.onDestroy();
    }

    /**
     * Restarts the VideoView on return for regular screens; after the back button has cleared
     * videoView, nothing happens.
     */
    @Override
    public void onResume() {
        if (screen == 7 || screen == 9 || screen == 11) {

        } else {
            if (videoView != null) {
                videoView.start();
            }
        }

        super.onResume();
    }

    /**
     * Pauses the VideoView for regular screens when the page leaves the foreground.
     */
    @Override
    public void onPause() {
        if (screen == 7 || screen == 9 || screen == 11) {

        } else {
            if (videoView != null) {
                videoView.pause();
            }
        }

        super.onPause();
    }

    /**
     * Only user-recoverable errors show the YouTube error dialog; any other failure is not
     * reported.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(getActivity(), RQS_ErrorDialog).show();
        }
    }

    /**
     * Reacts only to starts and ends. A start counts a view and reports a live play. An end
     * finishes the whole hosting activity, not just this page.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
        }

        @Override
        public void onLoaded(String arg0) {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
            ((Activity) context).finish();
        }

        @Override
        public void onVideoStarted() {
            // Same bookkeeping as the VideoView's prepared listener, except that playVideo(1)
            // reports the play as live.
            mainProgress.setVisibility(View.GONE);
            videoCount++;
            updateView("0");
            playVideo(1);
        }
    }
}
