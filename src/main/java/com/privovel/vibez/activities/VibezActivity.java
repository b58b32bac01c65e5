/*
 * Hosts the app's single main screen: a navigation drawer and toolbar over a fragment container,
 * plus a sliding bottom panel that drives the shared AudioStreamingManager and mirrors its
 * callbacks. Other screens call back into it to play songs (playMusic, setArryList, setnewList),
 * push fragments and open the up-next sheet. Items of three model classes (DataItem, MusicsItem,
 * RecentPlayedItem) are turned into MediaMetaData before they reach the player. Playback state
 * lives in shared fields (currentSong, list, newList, upnextList, sufflelist and the shuffle and
 * repeat tags) and in SharedPreferenceUtil keys such as "play" and "token". onCreate runs its
 * setup steps in a fixed order, because each later step reads views or preferences that an earlier
 * one binds, and every Retrofit call treats a body code of 403 as a reason to log out.
 */
package com.privovel.vibez.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.facebook.login.LoginManager;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.adapter.DrawerAdapter;
import com.privovel.vibez.adapter.Trendingadapter;
import com.privovel.vibez.adapter.UpnextplayListadapter;
import com.privovel.vibez.adapter.UpnextrecentlyListadapter;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.application.Vibezmusicapp;
import com.privovel.vibez.audiostreamer.AudioStreamingManager;
import com.privovel.vibez.audiostreamer.CurrentSessionCallback;
import com.privovel.vibez.audiostreamer.Logger;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.fragments.ArtistsDetailsFragment;
import com.privovel.vibez.fragments.ChannelsFragment;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.HelpFragments;
import com.privovel.vibez.fragments.HomeFragment;
import com.privovel.vibez.fragments.LibraryFragment1;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.NewsFragment;
import com.privovel.vibez.fragments.PlaylistFragment;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.fragments.RecentMoreFragment;
import com.privovel.vibez.fragments.RecentSearchFragment;
import com.privovel.vibez.fragments.SearchFragment;
import com.privovel.vibez.fragments.SettingsFragment;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.TabsFragment;
import com.privovel.vibez.fragments.TrendingFragment;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.models.DrawerItem;
import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.recyclerviewutils.ItemClickSupport;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privovel.vibez.uicomponent.Slider;
import com.privovel.vibez.utils.CustumDrawerLayout;
import com.privovel.vibez.utils.NotificationUtils;
import com.privovel.vibez.utils.PermissionResultCallback;
import com.privovel.vibez.utils.PermissionUtils;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;
import com.privovel.vibez.utils.ToastUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;

/**
 * The activity is the listener for the player session, the seek slider, connectivity changes and
 * permission results, so all these events arrive on this one instance and share its fields.
 */
public class VibezActivity extends AppCompatActivity implements View.OnClickListener, PermissionResultCallback, ActivityCompat.OnRequestPermissionsResultCallback,
        Slider.OnValueChangedListener, CurrentSessionCallback,
        ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = "VibezActivity";
    /**
     * Position in the repeat button's cycle, always "0", "1" or "2". setRepeatTag moves it
     * 0→1→2→0. It starts at "1", so the first tap moves it to "2", turns off multiple play and
     * marks every item with repeat "1".
     */
    public String repeatTag = "1";
    /**
     * "1" while shuffle is on and "0" otherwise. The shuffle button toggles it, and the skip
     * buttons, the more icon and showPlayList read it to pick between the plain and the shuffled
     * order.
     */
    public String suffleTag = "0";

    public SlidingUpPanelLayout mLayout;
    public ImageView bottombar_moreicon, btn_playpause, btn_playpausePanel, imgFavorite, imgaddplaylist, imgMore, songAlbumbg,
            image_roundTop;
    public Slider audioPg;
    public TextView time_progress_slide, time_total_slide, txtSonganem, txtSubtile, txt_playesongname, txt_songartistname;
    private TextView txt_playesongname_slidetoptwo, txt_songartistname_slidetoptwo;
    public BottomSheetDialog dialog;
    /**
     * currentSong is the song the panel shows. showMediaInfo replaces it, setPGTime reloads it
     * from the player's current audio, and the setCurrentSong methods set it without starting
     * playback, so many methods here assume it is non-null once a song has been chosen.
     */
    public MediaMetaData currentSong, playListcurrentSong;
    /**
     * Reference to the list last passed to setArryList, not a copy. Shuffle and repeat flags
     * written through it land in the caller's own item objects.
     */
    public List<Object> list;
    public CustumDrawerLayout mDrawerLayout;
    public GifImageView loader;
    public ProgressBar progressBar;
    public Context context;
    public AudioStreamingManager streamingManager;
    /**
     * Source-screen code from the last playSong call. configAudioStreamerList reads it to choose
     * the banner form for DataItem and to blank the playlist name for recently played MusicsItem
     * lists. showPlayList overwrites it with Utils.SHOW_PLAYLIST.
     */
    public int screen = 0;
    public ImageView image_songAlbumbg_mid;
    /**
     * Static handle on the most recently created instance, set in onCreate so that code without a
     * context of its own can reach the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context publicContext;
    public static AlertDialog alertDialog;
    FrameLayout maincontainer;
    RelativeLayout include_sliding_panel_childtwo;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView recyclerViewDrawer;
    private RecyclerView.Adapter adapterDrawer;
    private int POOR_BANDWIDTH = 128;
    private int AVERAGE_BANDWIDTH = 190;
    private int GOOD_BANDWIDTH = 256;
    private int BEST_BANDWIDTH = 320;
    private ImageView img_bottom_slideone, img_bottom_slidetwo, imgNextRight, logo;
    private TextView toolbarTitle;
    private ImageView imgbtn_backward, imgbtn_forward, imgbtn_toggle, imgbtn_suffel;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences sharedPreferences;
    private ImageView frstaction, scndaction, thrdaction;
    private LinearLayout slidepanelchildtwo_topviewone;
    private RelativeLayout slidepanelchildtwo_topviewtwo;
    /**
     * Working copy of the played list whose order setnewList and showPlayList rewrite. After a
     * reorder or a shuffle view, this list is what goes to configAudioStreamerList.
     */
    List<Object> newList;
    ConnectivityReceiver receiver;
    IntentFilter intentFilter;
    View include_sliding_panel;
    NotificationUtils notificationUtils;
    long fileSize;
    /**
     * Set by setnewList. A value of 1 makes the more icon pass upnextList as it is and makes
     * showPlayList rebuild the up-next items from newList.
     */
    int swipe = 0;
    /**
     * Second copy of the played list. setnewList replaces its contents with the reordered up-next
     * items, and its size decides how much of newList's tail gets overwritten.
     */
    List<Object> upnextList;
    BroadcastReceiver mbBroadcastReceiver;
    /**
     * Shuffled copy built by setSuffle("1"). showPlayList copies it over newList element by
     * element, so the two lists must be the same length.
     */
    List<Object> sufflelist;
    Thread thread;
    /**
     * isFirst is true right after shuffle is turned on. It makes showPlayList show the whole
     * shuffled list once, and both showPlayList and the skip buttons clear it.
     */
    boolean isAdded = false, like = false, isFirst = false;
    PermissionUtils permissionUtils;
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Position passed along with the list to setArryList.
     */
    int playListpos;
    private FragmentRefreshListener fragmentRefreshListener;
    private Toolbar toolbar;
    /**
     * Mirrors the panel state reported by the slide listener. A drawer item click collapses the
     * panel only when this is true.
     */
    private boolean isExpand = false;
    /**
     * One timestamp shared by every debounced control. A tap on any control within 1000 ms of an
     * accepted tap on another control is dropped too.
     */
    private long mLastClickTime = 0;
    /**
     * Empty callback attached to each bottom sheet, so the sheets' slide and state changes need no
     * handling here.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }
    };

    /**
     * The activity holds one listener at a time. Setting a new one replaces the previous one, and
     * while it is null every refresh call here does nothing.
     */
    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Swaps positions i and j, choosing the cast from the class of the element at i. When that
     * element is none of the three model classes, the list is left unchanged. shuffleList is the
     * only caller.
     */
    private static void swap(List<Object> a, int i, int j) {
        if (a.get(i).getClass() == DataItem.class) {
            DataItem itemsItem = (DataItem) a.get(i);
            a.set(i, a.get(j));
            a.set(j, itemsItem);
        } else if (a.get(i).getClass() == RecentPlayedItem.class) {
            RecentPlayedItem recentsItem = (RecentPlayedItem) a.get(i);
            a.set(i, a.get(j));
            a.set(j, recentsItem);
        } else if (a.get(i).getClass() == MusicsItem.class) {
            MusicsItem recentsItem = (MusicsItem) a.get(i);
            a.set(i, a.get(j));
            a.set(j, recentsItem);
        }
    }

    /**
     * Hides the action bar and all four toolbar icons, and shows the given layout when it is not
     * null. The context field is this activity, so the casts resolve to this same instance.
     */
    public void hideToolbar(RelativeLayout layout) {
        ((VibezActivity) context).getSupportActionBar().hide();
        if (layout != null)
            layout.setVisibility(View.VISIBLE);
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getLogo().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
    }

    /**
     * Turns the custom layout's paging and the drawer lock on or off together.
     */
    public void getDrawer(boolean value) {
        mDrawerLayout.setPagingEnabled(value);
        setDrawerState(value);
    }

    /**
     * ActionBarDrawerToggle accepts the custom layout, so the layout must be a DrawerLayout. That
     * makes 0 and 1 its unlocked and locked-closed lock modes. The hamburger indicator stays
     * enabled in both branches, and syncState redraws it.
     */
    public void setDrawerState(boolean isEnabled) {
        if (isEnabled) {
            mDrawerLayout.setDrawerLockMode(0);
            mDrawerToggle.onDrawerStateChanged(0);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerToggle.syncState();

        } else {
            mDrawerLayout.setDrawerLockMode(1);
            mDrawerToggle.onDrawerStateChanged(1);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and publicContext are set before anything else, because later setup steps and
        // the Retrofit callbacks show toasts and cast through context.
        context = VibezActivity.this;
        publicContext = context;
        // theme() only opens the "VALUES" preferences. It runs before super.onCreate so that
        // sharedPreferences exists before setFragment(0) stores the drawer index.
        theme();
        super.onCreate(savedInstanceState);
        Utils.setOrientation(context);
        // A stored theme of "1" picks the black theme, and any other value, unset included, picks
        // white. This runs before setContentView so the layout inflates with the chosen theme.
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            Utils.setTheme(this, R.color.black);
        } else {
            Utils.setTheme(this, R.color.white);
        }
        setContentView(R.layout.activity_vibezbase);
        // Stores the action bar height that setPlayer later uses as the height of the collapsed
        // player panel.
        getActionBarSize();
        // register internet-connection-listener
        intentFilter = new IntentFilter();
        // The connectivity receiver is registered here and unregistered only in onDestroy, so
        // network changes are tracked for the activity's whole life. The local broadcast receiver
        // is live only between onResume and onPause.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new ConnectivityReceiver();
        this.registerReceiver(receiver, intentFilter);
        Vibezmusicapp.getAppInstance().setConnectivityListener(this);
        // callBroadcast only builds the local receiver. Registering it waits for onResume.
        callBroadcast();
        // Shows the online or offline notice at once, so starting without a network opens the
        // network alert straight away.
        checkConnection();
        // The order below matters. toolbarStatusBar sets the support action bar that
        // navigationDrawer reads, initiSlidingUpPanel binds the panel views that
        // configAudioStreamer and setPlayer use, and setFragment(0) needs the toolbar title bound
        // first.
        toolbarStatusBar();
        navigationDrawer();
        initiSlidingUpPanel(0);
        configAudioStreamer();
        // Puts the home screen in the container, unless the title already names home.
        setFragment(0);
        // Opens the panel to the action bar height only if configAudioStreamer restored a song
        // name.
        setPlayer();

        // A link passed in the "appLinkData" extra opens the screen it names on top of home. The
        // first matching branch wins, and a link that matches none opens nothing more.
        if (getIntent().getStringExtra("appLinkData") != null) {
            Log.e("DONE", "" + getIntent().getStringExtra("appLinkData"));
            if (getIntent().getStringExtra("appLinkData").toString().contains("share/Music/")) {
                // For music links the id is the query text after "?". A link ending in
                // "share/Music/x?42" opens the album screen with id 42, and a link without a "?"
                // has no second element to read.
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("\\?");
                String strs1 = strs[0].replaceAll(BuildConfig.REPLACE, "").trim().toString();
                String strs2 = strs[1];
                ((VibezActivity) context).setFragment(SingleAlbumsFragment.newInstance(0, Integer.parseInt(strs2)));
            } else if (getIntent().getStringExtra("appLinkData").toString().contains("share/User")) {
                // User, playlist, news, video and live stream links take the last "/" segment as
                // the id, so ".../share/User/17" opens the profile of user 17. User and playlist
                // ids go through Integer.parseInt, and a segment that is not a number throws.
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("/");
                Log.e("str", "" + strs.length);
                Log.e("str value", "" + strs[strs.length - 1]);
                ((VibezActivity) context).setFragment(ProfileFragment.newInstance(4, "" + Integer.parseInt(strs[strs.length - 1])));
            } else if (getIntent().getStringExtra("appLinkData").toString().contains("share/Playlist/")) {
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("/");
                Log.e("str", "" + strs.length);
                Log.e("str value", "" + strs[strs.length - 1]);
                ((VibezActivity) context).setFragment(CuratedPlaylistfragment.newInstance(0, Integer.parseInt(strs[strs.length - 1]), ""));
            } else if (getIntent().getStringExtra("appLinkData").toString().contains("share/News/")) {
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("/");
                Log.e("str", "" + strs.length);
                Log.e("str value", "" + strs[strs.length - 1]);
                // A news link opens the article only with an active subscription. Without one, the
                // subscription screen opens instead.
                if (Utils.checkForSubscription(VibezActivity.this)) {
                    ((VibezActivity) context).setFragment(NewDetailsFragment.newInstance(7, strs[strs.length - 1]));
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
            } else if (getIntent().getStringExtra("appLinkData").toString().contains("share/Video/")) {
                // Video and live stream links open the same fragment class and differ only in the
                // first argument, 10 or 11.
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("/");
                Log.e("str", "" + strs.length);
                Log.e("str value", "" + strs[strs.length - 1]);
                ((VibezActivity) context).setFragment(VideoDetailsFragment.newInstance(10, strs[strs.length - 1]));

            } else if (getIntent().getStringExtra("appLinkData").toString().contains("share/LiveStream/")) {
                String strs[] = getIntent().getStringExtra("appLinkData").toString().split("/");
                Log.e("str", "" + strs.length);
                Log.e("str value", "" + strs[strs.length - 1]);
                ((VibezActivity) context).setFragment(VideoDetailsFragment.newInstance(11, strs[strs.length - 1]));
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute into pixels and saves it as "actionBarHeight".
     * For example, 56dp on a density-3 screen is stored as 168. If the theme lacks the attribute
     * nothing is saved, and setPlayer then reads the default 0.
     */
    private void getActionBarSize() {
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            SharedPreferenceUtil.putValue("actionBarHeight", actionBarHeight);
            SharedPreferenceUtil.save();
        }
    }

    private void callBroadcast() {

        // The token action sends the new messaging token to the server. Every other action handled
        // here marks the inbox and posts a notification. Actions are compared ignoring case, and
        // an action not listed here is ignored.
        mbBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getAction().equalsIgnoreCase("REFRESh_TOKEN")) {
                        String token = intent.getStringExtra("token");
                        refreshfcmToken(token);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.message.new")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.news.new")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.playlist.new")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.playlist.update")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.video.new")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.album.new")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.album.update")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.chat.invite")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.user.follow")) {
                        setRedDots(intent);
                    } else if (intent.getAction().equalsIgnoreCase("vibez.announcement.new")) {

                        setRedDots(intent);
                    }
                }
            }
        };
    }

    /**
     * Switches the inbox icon to its red variant for the current theme, posts a system
     * notification from the broadcast's "title" and "message" extras, and asks the registered
     * fragment to refresh. Tapping the inbox in the toolbar brings back the plain icon.
     */
    private void setRedDots(Intent intent) {
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            frstaction.setImageResource(R.mipmap.inboxwhtred);
        } else {
            frstaction.setImageResource(R.mipmap.inboxred);
        }
        String notification = intent.getStringExtra("message");
        String title = intent.getStringExtra("title");
        String largeimage = "";
        if (TextUtils.isEmpty(largeimage)) {
            showNotificationMessage(getApplicationContext(), title, notification, intent);
        } else {
            showNotificationMessageWithBigImage(getApplicationContext(), title, notification, intent, largeimage);
        }
        if (getFragmentRefreshListener() != null)
            getFragmentRefreshListener().onRefresh();
    }

    /**
     * The received broadcast intent becomes the notification's tap intent. NEW_TASK together with
     * CLEAR_TASK makes a tap start a fresh task.
     */
    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }

    /**
     * An intent delivered to the running activity is checked for an inline notification reply.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processInlineReply(intent);
    }

    /**
     * Requests the user's library with the stored token. In a successful response, a body code of
     * 401 shows the server's message and 403 forces a logout. Other codes and the returned data
     * are not used here.
     */
    public void getMySongs() {
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.getLibrary(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == (Integer.parseInt("401"))) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                        ((VibezActivity) context).logout(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A failure whose message names an unreachable host, or that carries no message,
                // gets a generic message. Any other failure shows its own message.
                if (t.getMessage() == null || t.getMessage().contains(context.getResources().getString(R.string.unable_resolve_host))) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressWarnings("StatementWithEmptyBody")
    private void processInlineReply(Intent intent) {
        // A reply arrives under the "key_reply" result key. A missing results bundle or missing
        // reply text means the intent was not a reply, and nothing happens.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            CharSequence reply = remoteInput.getCharSequence("key_reply");
            if (reply != null) {
                String message = reply.toString();
                Toast.makeText(getApplicationContext(), "Replay" + message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every action the receiver handles is registered here. An action that no registration
        // covers never reaches the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.message.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.news.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.playlist.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.playlist.update"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.album.update"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.album.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.video.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.chat.invite"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.user.follow"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("vibez.announcement.new"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mbBroadcastReceiver, new IntentFilter("REFRESh_TOKEN"));
        // Any notifications still showing are cleared each time the activity comes to the front.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistering all actions at once mirrors the registrations in onResume. Any video
        // playing in the detail fragment is paused so it doesn't keep playing in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mbBroadcastReceiver);
        if (VideoDetailsFragment.videoView != null && VideoDetailsFragment.videoView.isPlaying()) {
            VideoDetailsFragment.videoView.pause();
        }
        super.onPause();
    }

    /**
     * Nulling the receiver after unregistering keeps a second pass from unregistering it twice.
     * Dropping the player callback stops the singleton from calling back into this destroyed
     * instance.
     */
    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (streamingManager != null) {
            streamingManager.unSubscribeCallBack();
            streamingManager = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the new messaging token together with the stored auth token. The response handling
     * matches getMySongs, including the forced logout on 403.
     */
    private void refreshfcmToken(String token) {
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.refreshFcm(SharedPreferenceUtil.getString("token", ""), token);
        call.enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == (Integer.parseInt("401"))) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                        ((VibezActivity) context).logout(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains(context.getResources().getString(R.string.unable_resolve_host))) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for external storage read and write through PermissionUtils with request code 1. The
     * answer comes back through onRequestPermissionsResult.
     */
    public void addpermission() {
        permissionUtils = new PermissionUtils(this);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionUtils.check_permission(permissions, getResources().getString(R.string.explain_here_why_the_app_needs_permissions), 1);
    }

    /**
     * Writes a reordered up-next list over the tail of newList and hands newList back to the
     * player. For example, with six songs in newList and three up next, positions 3 to 5 get the
     * new order and the index is set to 2, the element just before that tail. Nothing happens
     * while upnextList is empty or its first element is not one of the three model classes.
     */
    public void setnewList(List<Object> list, int swipe) {
        this.swipe = swipe;
        if (upnextList.size() > 0) {
            if (upnextList.get(0).getClass() == DataItem.class) {
                if (upnextList != null) {
                    upnextList.clear();
                    upnextList.addAll(list);
                } else {
                    upnextList = new ArrayList<>();
                    upnextList.addAll(list);
                }
                // value is where the up-next tail starts in newList. val walks the new list from 0
                // while i walks newList from value to the end.
                int value = newList.size() - upnextList.size(), val = -1;
                for (int i = value; i < newList.size(); i++) {
                    val++;
                    newList.set(i, upnextList.get(val));
                }
                configAudioStreamerList(newList);
                // configAudioStreamerList replaces the whole queue, so the index is set
                // afterwards. Playback then continues from the element just before the reordered
                // tail.
                streamingManager.setIndex(value - 1);

            } else if (upnextList.get(0).getClass() == MusicsItem.class) {
                if (upnextList != null) {
                    upnextList.clear();
                    upnextList.addAll(list);
                } else {
                    upnextList = new ArrayList<>();
                    upnextList.addAll(list);
                }
                // Same tail replacement as the DataItem branch, here for MusicsItem lists.
                int value = newList.size() - upnextList.size(), val = -1;
                for (int i = value; i < newList.size(); i++) {
                    val++;
                    newList.set(i, upnextList.get(val));
                }
                configAudioStreamerList(newList);
                streamingManager.setIndex(value - 1);

            } else if (upnextList.get(0).getClass() == RecentPlayedItem.class) {
                if (upnextList != null) {
                    upnextList.clear();
                    upnextList.addAll(list);
                } else {
                    upnextList = new ArrayList<>();
                    upnextList.addAll(list);
                }
                // Same tail replacement again, here for recently played items.
                int value = newList.size() - upnextList.size(), val = -1;
                for (int i = value; i < newList.size(); i++) {
                    val++;
                    newList.set(i, upnextList.get(val));
                }
                configAudioStreamerList(newList);
                streamingManager.setIndex(value - 1);
            }
        }
    }

    /**
     * Any song name other than the "..." placeholder means a song is loaded. In that case a hidden
     * panel opens to the saved action bar height, while a panel that is already visible keeps its
     * height. With no song loaded, the panel stays hidden.
     */
    public void setPlayer() {
        Log.e("PanelHeight", "" + mLayout.getPanelHeight());
        if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
            int value = SharedPreferenceUtil.getInt("actionBarHeight", 0);
            if (mLayout.getPanelHeight() == 0) {
                setPanelHeight(value);
            }
        } else {
            setPanelHeight(0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Removes the fragment, pops the back stack and then sets the toolbar from the remaining entry
     * count and the current title. The remove commit and popBackStack are both queued rather than
     * run at once, so the count is read before they execute.
     */
    public void remove(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .remove(fragment)
                .commit();
        manager.popBackStack();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Log.e("remove count", "" + count);
        Log.e("remove Title", "" + toolbarTitle.getText().toString());
        // With one entry left, the action bar is shown, and on the profile screen its settings
        // icon, inbox and title come back. Deeper stacks keep the action bar hidden.
        if (count == 1) {
            if (toolbarTitle.getText().toString().equalsIgnoreCase("Profile")) {
                getUserProfile().setImageResource(R.drawable.ic_settings);
                getUserProfile().setVisibility(View.VISIBLE);
                getInbox().setVisibility(View.VISIBLE);
                getLogo().setVisibility(View.GONE);
                getToolbarTitle().setVisibility(View.VISIBLE);
            }
            getSupportActionBar().show();
        } else if (count > 1) {
            getSupportActionBar().hide();
        }
        // A home title shows the logo and all icons in place of the title text. Any other title
        // hides the logo.
        if (toolbarTitle.getText().toString().trim().equalsIgnoreCase("Home")) {
            getLogo().setVisibility(View.VISIBLE);
            getToolbarTitle().setVisibility(View.GONE);
            getUserProfile().setVisibility(View.VISIBLE);
            getSearchIcon().setVisibility(View.VISIBLE);
            getInbox().setVisibility(View.VISIBLE);
        } else {
            getLogo().setVisibility(View.GONE);
        }
        // Makes the static video thumbnail visible again, in case a video screen hid it.
        if (VideoDetailsFragment.imgVideo != null)
            VideoDetailsFragment.imgVideo.setVisibility(View.VISIBLE);
        try {
            Utils.hideKeyboard(context);
        } catch (Exception e) {
        }
        // Tells the fragment now in the container to refresh its song rows. Any failure is
        // ignored.
        try {
            refreshMusicsData();
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as remove, except that it does not hide the keyboard and it checks for home after
     * the thumbnail step. With a title other than home, the logo is left as it was.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .remove(fragment)
                .commit();
        manager.popBackStack();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            if (toolbarTitle.getText().toString().equalsIgnoreCase("Profile")) {
                getUserProfile().setImageResource(R.drawable.ic_settings);
                getUserProfile().setVisibility(View.VISIBLE);
                getInbox().setVisibility(View.VISIBLE);
                getLogo().setVisibility(View.GONE);
                getToolbarTitle().setVisibility(View.VISIBLE);
            }
            getSupportActionBar().show();
        } else if (count > 1) {
            getSupportActionBar().hide();
        }
        if (VideoDetailsFragment.imgVideo != null)
            VideoDetailsFragment.imgVideo.setVisibility(View.VISIBLE);
        if (toolbarTitle.getText().toString().trim().equalsIgnoreCase("Home")) {
            getLogo().setVisibility(View.VISIBLE);
            getToolbarTitle().setVisibility(View.GONE);
            getUserProfile().setVisibility(View.VISIBLE);
            getInbox().setVisibility(View.VISIBLE);
            getSearchIcon().setVisibility(View.VISIBLE);
        }
        try {
            refreshMusicsData();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog that back presses and outside taps can't close. Its only button opens the
     * help screen and dismisses the dialog. The logo follows the stored theme, and the message
     * starts with the stored user name.
     */
    public void suspendDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_suspend, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        TextView update, subtitle;
        ImageView title;
        update = (TextView) view.findViewById(R.id.update);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        title = (ImageView) view.findViewById(R.id.title);
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            title.setImageResource(R.mipmap.logo_light);
        } else {
            title.setImageResource(R.mipmap.logo_dark);
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) context).setFragment(HelpFragments.newInstance("Help", 1));
                dialog.dismiss();
            }
        });
        subtitle.setText("\n\n" + "\"Hey '" + SharedPreferenceUtil.getString("name", "") +
                "'," + context.getResources().getString(R.string.your_profile_is_suspended));
        dialog.show();
    }

    /**
     * Adds the fragment on top of the container and records it on the back stack, so back removes
     * it and reveals the screen below. A class whose name contains "PlayListFragment" (a
     * case-sensitive match) is not added.
     */
    public void setFragment(Fragment fragment) {
        if (!fragment.getClass().toString().contains("PlayListFragment")) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.maincontainer, fragment);
            ft.addToBackStack(null).commit();
            try {
                Utils.hideKeyboard(context);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the caller's screen code, then starts playback and refreshes the panel only when the
     * media URL is set. With no streaming manager or a null URL, only a log line is written.
     * Exceptions are printed and swallowed.
     */
    public void playSong(MediaMetaData data, int screen) {
        if (streamingManager != null) {
            try {
                this.screen = screen;
                if (data.getMediaUrl() != null) {
                    streamingManager.onPlay(data);
                    showMediaInfo(data);
                } else {
                    Log.e("err++", "err+++++");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("err", "err+++++");
        }
    }

    /**
     * Binds the toolbar and its three action icons and picks the white inbox icon for theme "1".
     * It then wires the icons to the inbox tabs, the user's own profile and recent searches.
     * setSupportActionBar runs last, after the title has been cleared.
     */
    public void toolbarStatusBar() {
        toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitle("");
        toolbarTitle = findViewById(R.id.toolbar_title);
        frstaction = findViewById(R.id.frstaction);
        scndaction = findViewById(R.id.scndaction);
        thrdaction = findViewById(R.id.thrdaction);
        logo = findViewById(R.id.homelogo);
        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
            frstaction.setImageResource(R.mipmap.inboxwht);
        } else {
            frstaction.setImageResource(R.mipmap.inbox);
        }


        frstaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                    frstaction.setImageResource(R.mipmap.inboxwht);
                } else {
                    frstaction.setImageResource(R.mipmap.inbox);
                }
                setFragment(TabsFragment.newInstance(0));
            }
        });
        scndaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(ProfileFragment.newInstance(1, SharedPreferenceUtil.getString("id", "")));
            }
        });
        thrdaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(RecentSearchFragment.newInstance(1));
            }
        });

        setSupportActionBar(toolbar);
    }

    public CustumDrawerLayout getdrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Sizes the drawer, attaches the toggle, colors the status bar, fills the drawer list and
     * wires item clicks. It calls getSupportActionBar, so toolbarStatusBar must run first.
     */
    public void navigationDrawer() {
        mDrawerLayout = findViewById(R.id.drawerLayout);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        mDrawerLayout.setPagingEnabled(true);

        ViewGroup.LayoutParams params = findViewById(R.id.scrimInsetsFrameLayout).getLayoutParams();

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        // In portrait the drawer is the screen width less 56 density units: 1080 px at density 3
        // gives 1080 − 168 = 912. In landscape it is half the width plus 20 units: 1920 px at
        // density 3 gives 1920 + 60 − 960 = 1020. Math.round makes a density of 2.625 count as 3.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = metrics.widthPixels - Math.round(metrics.density) * 56;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = metrics.widthPixels + Math.round(metrics.density) * 20 + ((-1 * metrics.widthPixels) / 2);
        }


        // Every open, close and slide of the drawer hides the soft keyboard, and opening or
        // closing also rebuilds the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle.syncState();
        // The status bar behind the drawer takes the theme's colorPrimaryDark. colorPrimary is
        // kept aside for tinting the selected item.
        TypedValue typedValueColor = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValueColor, true);
        @ColorInt int color = typedValueColor.data;
        mDrawerLayout.setStatusBarBackgroundColor(color);
        TypedValue typedValueColorPrimary = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValueColorPrimary, true);
        final @ColorInt int colorPrimary = typedValueColorPrimary.data;

        recyclerViewDrawer = findViewById(R.id.recyclerViewDrawer);
        recyclerViewDrawer.setHasFixedSize(true);
        recyclerViewDrawer.setLayoutManager(new LinearLayoutManager(this));
        // Titles and icons come from two parallel resource arrays paired by index. The icon array
        // needs at least as many entries as the title array.
        ArrayList<DrawerItem> arrayList = new ArrayList<>();
        final String[] drawerTitles = getResources().getStringArray(R.array.drawer);
        TypedArray drawerIcons = getResources().obtainTypedArray(R.array.drawerIcons);
        for (int i = 0; i < drawerTitles.length; i++) {
            arrayList.add(new DrawerItem(drawerTitles[i], drawerIcons.getDrawable(i)));
        }
        // The TypedArray is recycled only after every Drawable has been read from it.
        drawerIcons.recycle();
        adapterDrawer = new DrawerAdapter(arrayList);
        recyclerViewDrawer.setAdapter(adapterDrawer);


        // After the first layout, the item saved under "FRAGMENT" is highlighted and every other
        // item is dimmed. The listener then removes itself, so this runs only once.
        recyclerViewDrawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override

            public void onGlobalLayout() {
                for (int i = 0; i < drawerTitles.length; i++) {
                    // setFragment stores this index only for positions 0 to 4, so opening profile
                    // or settings leaves the previous highlight saved.
                    int index = sharedPreferences.getInt("FRAGMENT", 0);
                    // Rows come from getChildAt, which covers only the children that have been
                    // laid out. A row that throws while being styled is skipped by the empty
                    // catch, and the loop goes on.
                    try {
                        if (i == index) {
                            ImageView drawerItemIcon = recyclerViewDrawer.getChildAt(i).findViewById(R.id.imageViewDrawerIcon);
                            TextView drawerItemTitle = recyclerViewDrawer.getChildAt(i).findViewById(R.id.textViewDrawerItemTitle);
                            drawerItemIcon.setColorFilter(colorPrimary);
                            // API 16 and later use setImageAlpha, and older versions fall back to
                            // setAlpha. A value of 255 is fully opaque.
                            if (Build.VERSION.SDK_INT > 15) {
                                drawerItemIcon.setImageAlpha(255);
                            } else {
                                drawerItemIcon.setAlpha(255);
                            }
                            drawerItemTitle.setTextColor(colorPrimary);
                            RelativeLayout relativeLayout = recyclerViewDrawer.getChildAt(i).findViewById(R.id.relativeLayoutDrawerItem);
                            TypedValue typedValueColor = new TypedValue();
                            getTheme().resolveAttribute(R.attr.secondary_bg_color, typedValueColor, true);
                            @ColorInt int color = typedValueColor.data;
                            // The highlight background keeps the theme color's RGB and sets its
                            // alpha byte to 0x30, about 19% opacity. For example, 0xFF2196F3
                            // becomes 0x302196F3.
                            int alpha = 0x30000000;
                            int opac = color & 0x00ffffff;
                            relativeLayout.setBackgroundColor(alpha | opac);
                        } else {
                            ImageView drawerItemIcon = recyclerViewDrawer.getChildAt(i).findViewById(R.id.imageViewDrawerIcon);
                            TextView drawerItemTitle = recyclerViewDrawer.getChildAt(i).findViewById(R.id.textViewDrawerItemTitle);
                            TypedValue typedValueColor = new TypedValue();
                            getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValueColor, true);
                            @ColorInt int color = typedValueColor.data;
                            drawerItemTitle.setTextColor(color);
                            drawerItemIcon.setColorFilter(color);
                            if (Build.VERSION.SDK_INT > 15) {
                                // Unselected icons use an alpha of 138 out of 255, about 54%.
                                drawerItemIcon.setImageAlpha(138);
                            } else {
                                drawerItemIcon.setAlpha(138);
                            }
                            RelativeLayout relativeLayout = recyclerViewDrawer.getChildAt(i).findViewById(R.id.relativeLayoutDrawerItem);
                            TypedValue typedValueColor1 = new TypedValue();
                            getTheme().resolveAttribute(R.attr.secondary_bg_color, typedValueColor1, true);
                            @ColorInt int color1 = typedValueColor1.data;
                            relativeLayout.setBackgroundColor(color1);
                        }
                    } catch (Exception e) {
                    }
                }
                recyclerViewDrawer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // A click restyles every row at once, closes the drawer and switches the screen 250 ms
        // later on the main thread. The delayed step also collapses the player panel if it was
        // expanded.
        ItemClickSupport.addTo(recyclerViewDrawer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View v, final int position, long id) {
                for (int i = 0; i < drawerTitles.length; i++) {
                    if (i == position) {
                        ImageView drawerItemIcon = recyclerViewDrawer.getChildAt(i).findViewById(R.id.imageViewDrawerIcon);
                        TextView drawerItemTitle = recyclerViewDrawer.getChildAt(i).findViewById(R.id.textViewDrawerItemTitle);
                        drawerItemIcon.setColorFilter(colorPrimary);
                        drawerItemIcon.setImageAlpha(255);
                        drawerItemTitle.setTextColor(colorPrimary);
                        RelativeLayout relativeLayout = recyclerViewDrawer.getChildAt(i).findViewById(R.id.relativeLayoutDrawerItem);
                        TypedValue typedValueColor = new TypedValue();
                        // Here the clicked row's background comes from colorPrimary, while the
                        // saved-index path above uses secondary_bg_color.
                        getTheme().resolveAttribute(R.attr.colorPrimary, typedValueColor, true);
                        @ColorInt int color = typedValueColor.data;
                        int alpha = 0x30000000;
                        int opac = color & 0x00ffffff;
                        relativeLayout.setBackgroundColor(alpha | opac);
                    } else {
                        ImageView drawerItemIcon = recyclerViewDrawer.getChildAt(i).findViewById(R.id.imageViewDrawerIcon);
                        TextView drawerItemTitle = recyclerViewDrawer.getChildAt(i).findViewById(R.id.textViewDrawerItemTitle);
                        TypedValue typedValueColor = new TypedValue();
                        getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValueColor, true);
                        @ColorInt int color = typedValueColor.data;
                        drawerItemTitle.setTextColor(color);
                        drawerItemIcon.setColorFilter(color);
                        drawerItemIcon.setImageAlpha(138);
                        drawerItemTitle.setTextColor(color);
                        RelativeLayout relativeLayout = recyclerViewDrawer.getChildAt(i).findViewById(R.id.relativeLayoutDrawerItem);
                        TypedValue typedValueColor1 = new TypedValue();
                        getTheme().resolveAttribute(R.attr.secondary_bg_color, typedValueColor1, true);
                        @ColorInt int color1 = typedValueColor1.data;
                        relativeLayout.setBackgroundColor(color1);
                    }
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        setFragment(position);
                        if (isExpand) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }
                };
                handler.postDelayed(runnable, 250);
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * When online, it shows the online notice and, if the shared network alert is open, asks the
     * fragment to reload its API data and dismisses the alert. When offline, it shows the offline
     * notice with a "Retry!" action and opens the network alert.
     */
    @SuppressLint("WrongConstant")
    // show on internet connectivity
    public void showSnack(boolean isConnected) {
        if (isConnected) {
            ToastUtil.showNetWork(this, context.getResources().getString(R.string.online), coordinatorLayout, "");
            if (Utils.alertDialog != null) {
                try {
                    if (getFragmentRefreshListener() != null) {
                        getFragmentRefreshListener().onRefreshApiData();
                    }
                    Utils.alertDialog.dismiss();
                } catch (Exception e) {

                }
            }
        } else {
            ToastUtil.showNetWork(this, context.getResources().getString(R.string.offline), coordinatorLayout, "Retry!");
            Utils.setNetworkAlert(this);
        }
    }

    /**
     * Binds the player panel, points its buttons at this activity's onClick, starts the panel
     * hidden and keeps the two header views in step with the panel state. The extraheight argument
     * is not read.
     */
    public void initiSlidingUpPanel(int extraheight) {

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        maincontainer = (FrameLayout) findViewById(R.id.maincontainer);
        imgbtn_backward = (ImageView) findViewById(R.id.btn_backward);
        imgbtn_forward = (ImageView) findViewById(R.id.btn_forward);
        imgbtn_toggle = (ImageView) findViewById(R.id.btn_toggle);
        progressBar = findViewById(R.id.pg);
        loader = findViewById(R.id.loader);
        imgbtn_suffel = (ImageView) findViewById(R.id.btn_suffel);
        btn_playpause = (ImageView) findViewById(R.id.btn_play);
        audioPg = (Slider) findViewById(R.id.audio_progress_control);
        btn_playpausePanel = (ImageView) findViewById(R.id.bottombar_play);
        imgNextRight = (ImageView) findViewById(R.id.imgNextRight);
        imgFavorite = (ImageView) findViewById(R.id.bottombar_img_Favorite);
        imgaddplaylist = (ImageView) findViewById(R.id.imgaddplaylist);
        imgMore = (ImageView) findViewById(R.id.imgMore);
        bottombar_moreicon = (ImageView) findViewById(R.id.bottombar_moreicon);
        image_songAlbumbg_mid = (ImageView) findViewById(R.id.image_songAlbumbg_mid);
        // songAlbumbg and image_songAlbumbg_mid are bound to the same view.
        songAlbumbg = (ImageView) findViewById(R.id.image_songAlbumbg_mid);
        image_roundTop = (ImageView) findViewById(R.id.image_roundTop);

        audioPg.setBackgroundColor(Color.WHITE);
        audioPg.setValue(0);
        // Moving the slider calls onValueChanged, which seeks the player.
        audioPg.setOnValueChangedListener(this);
        imgbtn_backward.setOnClickListener(this);
        imgbtn_forward.setOnClickListener(this);
        imgbtn_toggle.setOnClickListener(this);
        imgbtn_suffel.setOnClickListener(this);
        // The large play button starts on the pause image. The images change as playback states
        // arrive.
        btn_playpause.setImageResource(R.mipmap.pause);
        imgNextRight.setOnClickListener(this);

        img_bottom_slideone = (ImageView) findViewById(R.id.img_bottom_slideone);
        img_bottom_slidetwo = (ImageView) findViewById(R.id.img_bottom_slidetwo);
        txtSonganem = (TextView) findViewById(R.id.txtSonganem);
        txtSubtile = (TextView) findViewById(R.id.txtSubtile);
        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        txt_playesongname_slidetoptwo = (TextView) findViewById(R.id.txt_playesongname_slidetoptwo);
        txt_songartistname_slidetoptwo = (TextView) findViewById(R.id.txt_songartistname_slidetoptwo);
        include_sliding_panel = findViewById(R.id.include_sliding_panel);
        time_progress_slide = (TextView) findViewById(R.id.slidepanel_time_progress);
        time_total_slide = (TextView) findViewById(R.id.slidepanel_time_total);

        slidepanelchildtwo_topviewone = findViewById(R.id.slidepanelchildtwo_topviewone);
        slidepanelchildtwo_topviewtwo = findViewById(R.id.slidepanelchildtwo_topviewtwo);
        include_sliding_panel_childtwo = (RelativeLayout) findViewById(R.id.include_sliding_panel_childtwo);
        slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
        slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
        // No song is loaded yet, so the panel starts at height 0. setPlayer and setPanelHeight
        // open it later.
        setPanelHeight(0);
        imgaddplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every panel control drops taps that come within 1000 ms of the last accepted
                // one, using the shared mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (view.getId() == R.id.imgaddplaylist) {
                    // The playlist picker opens only when a song is loaded.
                    if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                        PlaylistFragment dialogFragment = PlaylistFragment.newInstance(1, "Playlists");
                        dialogFragment.show(getSupportFragmentManager(), "PlaylistFragment");
                    }
                }
            }
        });
        bottombar_moreicon.setOnClickListener(this);

        // The expanded header collapses the panel, and the collapsed header below expands it. Both
        // first set the heart icon from the current song's like flag.
        slidepanelchildtwo_topviewtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSong != null) {
                    if (currentSong.isIslike()) {
                        imgFavorite.setImageResource(R.mipmap.heartwhtfill);
                    } else {
                        imgFavorite.setImageResource(R.mipmap.hearttop);
                    }
                }
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidepanelchildtwo_topviewone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSong != null) {
                    if (currentSong.isIslike()) {
                        ((VibezActivity) context).imgFavorite.setImageResource(R.mipmap.heartwhtfill);
                    } else {
                        ((VibezActivity) context).imgFavorite.setImageResource(R.mipmap.hearttop);
                    }
                }
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        ((ImageView) findViewById(R.id.bottombar_play)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_play)).setOnClickListener(this);
        // The collapsed and dragging states show the compact header, and the expanded state shows
        // the full one. isExpand changes only on collapse and expand, so a drag leaves it as it
        // was.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState.name().equalsIgnoreCase("COLLAPSED")) {
                    Log.i(TAG, "onPanelStateChanged " + newState);
                    isExpand = false;
                    slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
                } else if (newState.name().equalsIgnoreCase("DRAGGING")) {
                    Log.i(TAG, "onPanelStateChanged " + newState);
                    slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
                } else if (newState.name().equalsIgnoreCase("EXPANDED")) {
                    Log.i(TAG, "onPanelStateChanged " + newState);
                    isExpand = true;
                    slidepanelchildtwo_topviewone.setVisibility(View.INVISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The requested height applies only while a song name is set. With the "..." placeholder the
     * panel stays at 0, whatever is passed in.
     */
    public void setPanelHeight(int height) {
        if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
            mLayout.setPanelHeight(height);
        } else
            mLayout.setPanelHeight(0);
    }

    /**
     * Replaces the container, without a back stack entry, with the drawer screen at this position.
     * The toolbar title guards each case, so reselecting the current screen does nothing.
     * Positions 0 to 4 also save the index under "FRAGMENT" for the drawer highlight, position 7
     * logs out, and any other value does nothing.
     */
    public void setFragment(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (pos) {
            case 0:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_home))) {
                    sharedPreferences.edit().putInt("FRAGMENT", pos).apply();
                    ft.replace(R.id.maincontainer, new HomeFragment());
                    ft.commit();
                    toolbarTitle.setText(R.string.menu_home);
                    // Home hides the title text, and the logo takes its place.
                    toolbarTitle.setVisibility(View.GONE);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_lib))) {
                    sharedPreferences.edit().putInt("FRAGMENT", pos).apply();
                    ft.replace(R.id.maincontainer, new LibraryFragment1());
                    ft.commit();
                    toolbarTitle.setText(R.string.menu_lib);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 2:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_news))) {
                    sharedPreferences.edit().putInt("FRAGMENT", pos).apply();
                    ft.replace(R.id.maincontainer, NewsFragment.newInstance(0, "more"));
                    ft.commit();
                    toolbarTitle.setText(R.string.menu_news);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 3:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_livestream))) {
                    sharedPreferences.edit().putInt("FRAGMENT", pos).apply();
                    ft.replace(R.id.maincontainer, ChannelsFragment.newInstance(0));
                    ft.commit();
                    toolbarTitle.setText(R.string.menu_livestream);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 4:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_search))) {
                    sharedPreferences.edit().putInt("FRAGMENT", pos).apply();
                    ft.replace(R.id.maincontainer, new RecentSearchFragment());
                    ft.commit();
                    toolbarTitle.setText(R.string.menu_search);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                // Profile and settings compare against fixed English titles rather than string
                // resources, and they commit their own transactions instead of ft.
                if (!toolbarTitle.getText().toString().equalsIgnoreCase("Profile")) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.maincontainer,
                                    ProfileFragment.newInstance(7, SharedPreferenceUtil.getString("id", "")))
                            .commit();
                    toolbarTitle.setText("Profile");
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 6:
                if (!toolbarTitle.getText().toString().equalsIgnoreCase("Settings")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction();
                    fragmentManager.beginTransaction()
                            .replace(R.id.maincontainer, SettingsFragment.newInstance(2)).commit();
                    toolbarTitle.setText("Settings");
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
                break;
            case 7:
                // Logging out from the drawer uses the user logout call (value 1), so the welcome
                // screen later receives "screen" = "1".
                logout(1);
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Calls the logout endpoint for value 1 and the force-logout endpoint for any other value,
     * with a progress dialog while the call runs. Any successful response whose body code is not
     * 401 clears the session through loginScreen. A 401 only shows the server's message, and a
     * network failure leaves the user logged in.
     */
    public void logout(final int value) {
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        String getToken = SharedPreferenceUtil.getString("token", "");
        // The stored token carries a "Bearer" prefix. Removing it and any "%20" leaves the bare
        // token, so "Bearer abc" and "Bearer%20abc" both become "abc".
        String token = getToken.replaceAll("Bearer", "").trim().replaceAll("%20", "").trim();
        Call<Response> call;
        if (value == 1)
            call = apiService.logout(token);
        else
            call = apiService.forceLogout(token);

        // The progress dialog is neither shown nor closed while the activity is finishing.
        if (!isFinishing())
            Utils.showProgressDialog(context);
        call.enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (!isFinishing())
                    Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == (Integer.parseInt("401"))) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                        loginScreen(value);

                    } else {
                        loginScreen(value);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (!isFinishing())
                    Utils.closeProgressDialog();
                // This check matches a fixed English message, while the other calls compare
                // against a string resource.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Blanks the stored token and profile keys, resets "design" to "light", logs out of the social
     * login SDK, stops the player if a song was set, removes all notifications and starts the
     * welcome screen in a new, cleared task. The "screen" extra is "1" after a user logout and "0"
     * after a forced one.
     */
    private void loginScreen(int value) {
        SharedPreferenceUtil.putValue("token", "");
        SharedPreferenceUtil.putValue("id", "");
        SharedPreferenceUtil.putValue("email", "");
        SharedPreferenceUtil.putValue("vibez_id", "");
        SharedPreferenceUtil.putValue("name", "");
        SharedPreferenceUtil.putValue("image", "");
        SharedPreferenceUtil.putValue("email_otp", "");
        SharedPreferenceUtil.putValue("email_verify", "");
        SharedPreferenceUtil.putValue("is_social_login", "");
        SharedPreferenceUtil.putValue("dob", "");
        SharedPreferenceUtil.putValue("gender", "");
        SharedPreferenceUtil.putValue("design", "light");
        SharedPreferenceUtil.save();
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        if (currentSong != null) {
            if (streamingManager != null)
                streamingManager.cleanupPlayer(true, true);
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        Intent loginIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (value == 1)
            loginIntent.putExtra("screen", "1");
        else
            loginIntent.putExtra("screen", "0");
        startActivity(loginIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only opens the private "VALUES" preferences that hold the drawer index. It does not change
     * the theme.
     */
    public void theme() {
        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
    }

    /**
     * Seeks the player to the slider value, in the same millisecond scale that showMediaInfo uses
     * for the slider maximum, then restarts the periodic position updates.
     */
    @Override
    public void onValueChanged(int value) {
        if (streamingManager != null) {
            streamingManager.onSeekTo(value);
            Log.e("value", "" + value);
            streamingManager.scheduleSeekBarUpdate();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageView getLogo() {
        return logo;
    }

    /**
     * The inbox, profile and search icons are the first, second and third toolbar action views.
     */
    public ImageView getInbox() {
        return frstaction;
    }

    public ImageView getUserProfile() {
        return scndaction;
    }

    public ImageView getSearchIcon() {
        return thrdaction;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    /**
     * Takes the player singleton, subscribes this activity to its callbacks and allows multiple
     * play. If the player already holds audio that is playing (PlaybackStateCompat 3) or paused
     * (2), as after the activity is recreated, the panel is restored to that song and state.
     */
    public void configAudioStreamer() {
        streamingManager = AudioStreamingManager.getInstance(context);
        if (streamingManager != null) {
            streamingManager.subscribesCallBack(this);
        }
        streamingManager.setPlayMultiple(true);
        if (streamingManager.getCurrentAudio() != null) {
            if (streamingManager.getCurrentAudio().getPlayState() == 3 || streamingManager.getCurrentAudio().getPlayState() == 2) {
                if (streamingManager.getCurrentAudio().getPlayState() == 3) {
                    btn_playpause.setImageResource(R.mipmap.play);
                    btn_playpausePanel.setImageResource(R.mipmap.play);
                    // showMediaInfo sets currentSong, so it has to run before currentSong.getId()
                    // below. The paused branch also calls it before the top-title check.
                    showMediaInfo(streamingManager.getCurrentAudio());
                    streamingManager.getCurrentAudio().setPlayState(3);
                    SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                    SharedPreferenceUtil.save();
                } else {
                    btn_playpause.setImageResource(R.mipmap.pause);
                    btn_playpausePanel.setImageResource(R.mipmap.pause);
                    streamingManager.getCurrentAudio().setPlayState(2);
                    showMediaInfo(streamingManager.getCurrentAudio());
                    SharedPreferenceUtil.putValue("play", "");
                    SharedPreferenceUtil.save();
                }
                // The screen code is recovered from the song's top title: "trending", "newmusic"
                // or "playlist". Any other title keeps the previous code.
                if (currentSong.getToptitle().equalsIgnoreCase("trending")) {
                    screen = Utils.FROM_TrendingFragment;
                } else if (currentSong.getToptitle().equalsIgnoreCase("newmusic")) {
                    screen = Utils.NEW_MUSIC;
                } else if (currentSong.getToptitle().equalsIgnoreCase("playlist")) {
                    screen = Utils.FROM_CuratedPlaylistfragment;
                }
                notifyAdapter();
            }
        }
    }

    /**
     * Does the subscribe and multiple-play part of configAudioStreamer without restoring the
     * panel. playSongComplete uses it before reloading the queue.
     */
    public void configAudio() {
        streamingManager = AudioStreamingManager.getInstance(context);
        if (streamingManager != null) {
            streamingManager.subscribesCallBack(this);
        }
        streamingManager.setPlayMultiple(true);
    }

    /**
     * Without an active subscription, this opens the subscription screen. Otherwise the item
     * becomes a MediaMetaData and is played. Banner DataItems from the pager use the banner's
     * fields with media id "0" and shuffle and repeat "0", while other items use pos as the media
     * id. An item of any other class does nothing.
     */
    public void playMusic(Object object, int pos, int fromScreen) {
        if (Utils.checkForSubscription(VibezActivity.this)) {
            if (object.getClass() == DataItem.class) {
                DataItem data = (DataItem) object;
                if (fromScreen == Utils.FROM_CustomNewPagerAdapter) {
                    MediaMetaData model = new MediaMetaData();
                    model.setMediaUrl(data.getBannerable().getAudio());
                    model.setMediaId("0");
                    model.setMediaArtist(data.getBannerable().getArtists().get(0).getName());
                    model.setToptitle("playlist");
                    model.setSuffle("0");
                    model.setRepeat("0");
                    model.setMediaArt(data.getBannerable().getImage());
                    model.setMediaDuration(String.valueOf(data.getBannerable().getDuration()));
                    // ""+ would turn a null album into the text "null", which showGotopopUp treats
                    // as absent.
                    model.setPlaylistsName("" + data.getBannerable().getAlbums());
                    model.setIslike(data.getBannerable().isIsLiked());
                    model.setId(data.getBannerable().getId());
                    model.setMediaTitle(data.getBannerable().getTitle());
                    model.setMediaTempName(data.getMediaTempName());
                    model.setMediaAlbum("" + data.getBannerable().getAlbums());
                    model.setAlbumID("" + data.getBannerable().getId());
                    model.setPlayListID("" + data.getBannerable().getId());
                    model.setArtists(data.getBannerable().getArtists().get(0));
                    playSong(model, fromScreen);
                } else {
                    MediaMetaData model = new MediaMetaData();
                    model.setMediaUrl(data.getAudio());
                    model.setMediaId("" + pos);
                    // An empty artist list gives an empty artist name, and a null list leaves the
                    // name unset. The later getArtists().get(0) still needs at least one artist.
                    if (data.getArtists() != null) {
                        if (data.getArtists().size() > 0) {
                            model.setMediaArtist(data.getArtists().get(0).getName());
                        } else {
                            model.setMediaArtist("");
                        }
                    }
                    model.setPlayState(data.getPlayState());
                    if (data.getTitle() != null) {
                        if (data.getToptitle().contains("playlist")) {
                            model.setMediaTitle(data.getTitle());
                        } else {
                            model.setMediaTitle(data.getTitle());
                        }
                    } else {
                        model.setMediaTitle(data.getTitle());
                    }
                    model.setSuffle(data.getSuffle());
                    model.setRepeat(data.getRepeat());
                    model.setMediaArt(data.getImage());
                    model.setMediaDuration(String.valueOf(data.getDuration()));
                    model.setToptitle(data.getToptitle());
                    model.setPlaylistsName("" + data.getPlaylistsName());
                    // For playlist items the like flag comes from the nested music at pos, so pos
                    // must be a valid index into getMusics().
                    if (data.getToptitle().contains("playlist")) {
                        model.setId(data.getId());
                        model.setMediaAlbum("" + data.getAlbums());
                        model.setIslike(data.getMusics().get(pos).isIsLiked());
                    } else {
                        model.setId(data.getId());
                        model.setMediaAlbum(data.getAlbums());
                        model.setIslike(data.isIsLiked());
                    }
                    model.setMediaTempName(data.getMediaTempName());
                    model.setId(data.getId());
                    model.setAlbumID("" + data.getAlbumsId());
                    model.setPlayListID("" + data.getPlaylistId());
                    model.setArtists(data.getArtists().get(0));
                    playSong(model, fromScreen);
                }
            } else if (object.getClass() == MusicsItem.class) {
                // A MusicsItem or RecentPlayedItem without an audio URL plays nothing. A null top
                // title becomes "playlist".
                MusicsItem data = (MusicsItem) object;
                MediaMetaData model = new MediaMetaData();
                if (data.getAudio() != null) {
                    model.setMediaUrl(data.getAudio());
                    model.setMediaId("" + pos);
                    if (data.getArtists() != null) {
                        if (data.getArtists().size() > 0) {
                            model.setMediaArtist(data.getArtists().get(0).getName());
                        } else {
                            model.setMediaArtist("");
                        }
                    }
                    model.setToptitle(data.getToptitle());
                    try {
                        if (model.getToptitle() != null) {
                            if (model.getToptitle().contains("playlist")) {
                                model.setMediaTitle(data.getTitle());
                            } else {
                                model.setMediaTitle(data.getTitle());
                            }
                        } else {
                            model.setToptitle("playlist");
                            model.setMediaTitle(data.getTitle());
                        }
                    } catch (Exception e) {
                        model.setToptitle("playlist");
                        model.setMediaTitle(data.getTitle());
                    }
                    model.setSuffle(data.getSuffle());
                    model.setRepeat(data.getRepeat());
                    model.setMediaArt(data.getImage());
                    model.setMediaDuration(String.valueOf(data.getDuration()));
                    // Songs from the recently played list get an empty playlist name, so the go-to
                    // sheet hides its playlist row.
                    if (fromScreen == Utils.FROM_RecentlyPlayedVibezlist) {
                        model.setPlaylistsName("");
                    } else {
                        model.setPlaylistsName("" + data.getPlaylists());
                    }
                    model.setIslike(data.isIsLiked());
                    model.setId(data.getId());
                    model.setMediaAlbum("" + data.getAlbums());
                    model.setMediaTempName(data.getMediaTempName());
                    model.setAlbumID("" + data.getAlbumsId());
                    model.setPlayListID("" + data.getPlaylistId());
                    // A MusicsItem stores its first artist through setArtists2. The artist links
                    // fall back to getArtists2 when getArtists is null.
                    model.setArtists2(data.getArtists().get(0));
                    playSong(model, fromScreen);
                }
            } else if (object.getClass() == RecentPlayedItem.class) {
                RecentPlayedItem data = (RecentPlayedItem) object;
                MediaMetaData model = new MediaMetaData();
                if (data.getAudio() != null) {
                    model.setMediaUrl(data.getAudio());
                    model.setMediaId("" + pos);
                    if (data.getArtists() != null) {
                        if (data.getArtists().size() > 0) {
                            model.setMediaArtist(data.getArtists().get(0).getName());
                        } else {
                            model.setMediaArtist("");
                        }
                    }
                    model.setToptitle(data.getToptitle());
                    try {
                        if (model.getToptitle() != null) {
                            if (model.getToptitle().contains("playlist")) {
                                model.setMediaTitle(data.getTitle());
                            } else {
                                model.setMediaTitle(data.getTitle());
                            }
                        } else {
                            model.setToptitle("playlist");
                            model.setMediaTitle(data.getTitle());
                        }
                    } catch (Exception e) {
                        model.setToptitle("playlist");
                        model.setMediaTitle(data.getTitle());
                    }
                    model.setSuffle(data.getSuffle());
                    model.setRepeat(data.getRepeat());
                    model.setMediaArt(data.getImage());
                    model.setMediaDuration(String.valueOf(data.getDuration()));
                    model.setPlaylistsName("" + data.getPlaylists());
                    model.setIslike(data.isIsLiked());
                    model.setId(data.getId());
                    model.setMediaAlbum("" + data.getAlbums());
                    model.setMediaTempName(data.getMediaTempName());
                    model.setAlbumID("" + data.getAlbumsId());
                    model.setPlayListID("" + data.getPlaylistId());
                    model.setArtists(data.getArtists().get(0));
                    playSong(model, fromScreen);
                }
            }
        } else {
            setFragment(SubscriptionFragments.newInstance());
        }
    }

    /**
     * Turns each item into a MediaMetaData and installs the result as the player's queue, with the
     * player notification opening this activity. Items without an audio URL are left out, but
     * media ids keep the source index: for [A, B without audio, C] the queue is [A, C] with ids
     * "0" and "2". The branch is chosen per item by class, so a mixed list is accepted.
     */
    public void configAudioStreamerList(List<Object> list) {
        List<MediaMetaData> mMetaDataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == DataItem.class) {
                DataItem data = (DataItem) list.get(i);
                // While screen is FROM_CustomNewPagerAdapter, every DataItem takes the banner
                // form, matching playMusic's branch for that screen.
                if (screen == Utils.FROM_CustomNewPagerAdapter) {
                    MediaMetaData model = new MediaMetaData();
                    if (data.getBannerable().getAudio() != null) {
                        model.setMediaUrl(data.getBannerable().getAudio());
                        model.setMediaId("" + i);
                        model.setMediaArtist(data.getBannerable().getArtists().get(0).getName());
                        model.setToptitle("playlist");
                        model.setSuffle("0");
                        model.setRepeat("0");
                        model.setMediaArt(data.getBannerable().getImage());
                        model.setMediaDuration(String.valueOf(data.getBannerable().getDuration()));
                        model.setPlaylistsName("" + data.getBannerable().getAlbums());
                        model.setIslike(data.getBannerable().isIsLiked());
                        model.setId(data.getBannerable().getId());
                        model.setMediaTitle(data.getBannerable().getTitle());
                        model.setMediaAlbum("" + data.getBannerable().getAlbums());
                        model.setMediaTempName(data.getMediaTempName());
                        model.setAlbumID("" + data.getBannerable().getId());
                        model.setPlayListID("" + data.getBannerable().getId());
                        model.setArtists(data.getBannerable().getArtists().get(0));
                        mMetaDataList.add(model);
                    }
                } else {
                    if (data.getAudio() != null) {
                        MediaMetaData model = new MediaMetaData();
                        model.setMediaUrl(data.getAudio());
                        model.setMediaId("" + i);
                        if (data.getArtists() != null) {
                            if (data.getArtists().size() > 0) {
                                model.setMediaArtist(data.getArtists().get(0).getName());
                            } else {
                                model.setMediaArtist("");
                            }
                        }
                        model.setToptitle(data.getToptitle());
                        try {
                            if (model.getToptitle() != null) {
                                if (model.getToptitle().contains("playlist")) {
                                    model.setMediaTitle(data.getTitle());
                                } else {
                                    model.setMediaTitle(data.getTitle());
                                }
                            } else {
                                model.setToptitle(data.getToptitle());
                                model.setMediaTitle(data.getTitle());
                            }
                        } catch (Exception e) {
                            model.setToptitle(data.getToptitle());
                            model.setMediaTitle(data.getTitle());
                        }
                        model.setSuffle(data.getSuffle());
                        model.setRepeat(data.getRepeat());
                        model.setMediaArt(data.getImage());
                        model.setMediaDuration(String.valueOf(data.getDuration()));
                        model.setPlaylistsName("" + data.getPlaylistsName());
                        model.setIslike(data.isIsLiked());
                        model.setId(data.getId());
                        model.setMediaAlbum("" + data.getAlbums());
                        model.setMediaTempName(data.getMediaTempName());
                        model.setAlbumID("" + data.getAlbumsId());
                        model.setPlayListID("" + data.getPlaylistId());
                        model.setArtists(data.getArtists().get(0));
                        mMetaDataList.add(model);
                    }
                }
            } else if (list.get(i).getClass() == MusicsItem.class) {
                MediaMetaData model = new MediaMetaData();
                MusicsItem data = (MusicsItem) list.get(i);
                if (data.getAudio() != null) {
                    model.setMediaUrl(data.getAudio());
                    model.setMediaId("" + i);
                    if (data.getArtists() != null) {
                        if (data.getArtists().size() > 0) {
                            model.setMediaArtist(data.getArtists().get(0).getName());
                        } else {
                            model.setMediaArtist("");
                        }
                    }
                    model.setToptitle(data.getToptitle());
                    try {
                        if (model.getToptitle() != null) {
                            if (model.getToptitle().contains("playlist")) {
                                model.setMediaTitle(data.getTitle());
                            } else {
                                model.setMediaTitle(data.getTitle());
                            }
                        } else {
                            model.setToptitle(data.getToptitle());
                            model.setMediaTitle(data.getTitle());
                        }
                    } catch (Exception e) {
                        model.setToptitle(data.getToptitle());
                        model.setMediaTitle(data.getTitle());
                    }
                    model.setSuffle(data.getSuffle());
                    model.setRepeat(data.getRepeat());
                    model.setMediaArt(data.getImage());
                    model.setMediaDuration(String.valueOf(data.getDuration()));
                    if (screen == Utils.FROM_RecentlyPlayedVibezlist) {
                        model.setPlaylistsName("");
                    } else {
                        model.setPlaylistsName("" + data.getPlaylists());
                    }
                    model.setIslike(data.isIsLiked());
                    model.setId(data.getId());
                    model.setMediaAlbum("" + data.getAlbums());
                    model.setMediaTempName(data.getMediaTempName());
                    model.setAlbumID("" + data.getAlbumsId());
                    model.setPlayListID("" + data.getPlaylistId());
                    model.setArtists2(data.getArtists().get(0));
                    mMetaDataList.add(model);
                }
            } else if (list.get(i).getClass() == RecentPlayedItem.class) {
                MediaMetaData model = new MediaMetaData();
                RecentPlayedItem data = (RecentPlayedItem) list.get(i);
                if (data.getAudio() != null) {
                    model.setMediaUrl(data.getAudio());
                    model.setMediaId("" + i);
                    if (data.getArtists() != null) {
                        if (data.getArtists().size() > 0) {
                            model.setMediaArtist(data.getArtists().get(0).getName());
                        } else {
                            model.setMediaArtist("");
                        }
                    }
                    model.setToptitle(data.getToptitle());
                    try {
                        if (model.getToptitle() != null) {
                            if (model.getToptitle().contains("playlist")) {
                                model.setMediaTitle(data.getTitle());
                            } else {
                                model.setMediaTitle(data.getTitle());
                            }
                        } else {
                            model.setToptitle(data.getToptitle());
                            model.setMediaTitle(data.getTitle());
                        }
                    } catch (Exception e) {
                        model.setToptitle(data.getToptitle());
                        model.setMediaTitle(data.getTitle());
                    }
                    model.setSuffle(data.getSuffle());
                    model.setRepeat(data.getRepeat());
                    model.setMediaArt(data.getImage());
                    model.setMediaDuration(String.valueOf(data.getDuration()));
                    model.setPlaylistsName("" + data.getPlaylists());
                    model.setIslike(data.isIsLiked());
                    model.setId(data.getId());
                    model.setMediaAlbum("" + data.getAlbums());
                    model.setMediaTempName(data.getMediaTempName());
                    model.setAlbumID("" + data.getAlbumsId());
                    model.setPlayListID("" + data.getPlaylistId());
                    model.setArtists(data.getArtists().get(0));
                    mMetaDataList.add(model);
                }
            }
        }
        // setMediaList replaces the whole queue. Callers that need a particular position set the
        // index after this call.
        streamingManager.setMediaList(mMetaDataList);
        streamingManager.setShowPlayerNotification(true);
        streamingManager.setPendingIntentAct(getNotificationPendingIntent());
    }

    /**
     * Returns true only if both storage permissions are already granted. Otherwise it starts the
     * request and returns false, and the caller has to try again once the answer arrives.
     */
    public boolean setPermissionUtils() {
        boolean permissionSet;
        PackageManager pm = getApplicationContext().getPackageManager();
        int hasWriteStorage = pm.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getApplicationContext().getPackageName());
        int hasReadStorage = pm.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getApplicationContext().getPackageName());
        if ((hasWriteStorage == PackageManager.PERMISSION_GRANTED)
                && (hasReadStorage == PackageManager.PERMISSION_GRANTED)) {
            permissionSet = true;
        } else {
            addpermission();
            permissionSet = false;
        }
        return permissionSet;
    }

    /**
     * Player callbacks are subscribed here and dropped in onStop, so position and state updates
     * reach the panel only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (streamingManager != null) {
                streamingManager.subscribesCallBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            if (streamingManager != null) {
                streamingManager.unSubscribeCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();

    }

    @Override
    public void PermissionGranted(int request_code) {
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
    }

    @Override
    public void PermissionDenied(int request_code) {
    }

    @Override
    public void NeverAskAgain(int request_code) {
    }

    /**
     * The screens ask for storage through this activity (PermissionUtils), so the answer is handed
     * on to the screen in front, which resumes what it asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.maincontainer);
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Toggles playback from the tapped button. Pausing shows the pause image and clears "play".
     * Resuming calls onPlay with currentSong, shows the play image and stores the song id under
     * "play". Either way the registered fragment refreshes its rows. Only the tapped view changes
     * here, and the other play button follows through updatePlaybackState.
     */
    public void playPauseEvent(View view) {
        if (streamingManager.isPlaying()) {
            streamingManager.onPause();
            ((ImageView) view).setImageResource(R.mipmap.pause);
            SharedPreferenceUtil.putValue("play", "");
            SharedPreferenceUtil.save();
            if (getFragmentRefreshListener() != null)
                getFragmentRefreshListener().onRefresh();
        } else {
            streamingManager.onPlay(currentSong);
            ((ImageView) view).setImageResource(R.mipmap.play);
            SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
            SharedPreferenceUtil.save();
            if (getFragmentRefreshListener() != null)
                getFragmentRefreshListener().onRefresh();
        }
    }

    /**
     * Makes the song current and sets the slider to run from 0 to the duration in milliseconds, so
     * a duration of "215.5" seconds gives a maximum of 215500. An unparsable duration gives 0.
     * Labels, texts and artwork follow, and any video in the detail screen is paused with its
     * progress hidden.
     */
    public void showMediaInfo(MediaMetaData currentSong) {
        this.currentSong = currentSong;
        audioPg.setValue(0);
        audioPg.setMin(0);
        Log.e("media duration ", "" + currentSong.getMediaDuration());
        float dur = 0;
        try {
            dur = Float.parseFloat(currentSong.getMediaDuration());
        } catch (Exception e) {

        }
        audioPg.setMax((int) (dur * 1000.0f));
        setPGTime(0);
        setMaxTime();
        loadSongDetails(currentSong);
        try {
            if (VideoDetailsFragment.videoView != null) {
                VideoDetailsFragment.videoView.pause();
                VideoDetailsFragment.mainProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public TextView getPlayerName() {
        return txt_playesongname;
    }

    /**
     * A missing top title is set to "newmusic" on the object itself. New music and trending songs
     * leave the header blank. Playlist and album songs show "Playlist" or "Album" with the
     * playlist name, and other songs show the title and artist. Those header checks read
     * currentSong, so showMediaInfo must set it first.
     */
    public void loadSongDetails(MediaMetaData mediaMetaData) {
        if (mediaMetaData.getToptitle() == null) {
            mediaMetaData.setToptitle("newmusic");
        }
        if (mediaMetaData.getToptitle().contains("newmusic") || mediaMetaData.getToptitle().contains("trending")) {
            txt_playesongname_slidetoptwo.setText("");
            txt_songartistname_slidetoptwo.setText("");
        } else {
            if (currentSong.getToptitle().contains("playlist")) {
                txt_playesongname_slidetoptwo.setText("Playlist");
                txt_songartistname_slidetoptwo.setText(currentSong.getPlaylistsName());
            } else if (currentSong.getToptitle().contains("album")) {
                txt_playesongname_slidetoptwo.setText("Album");
                txt_songartistname_slidetoptwo.setText(currentSong.getPlaylistsName());
            } else {
                txt_playesongname_slidetoptwo.setText(mediaMetaData.getMediaTitle());
                txt_songartistname_slidetoptwo.setText(mediaMetaData.getMediaArtist());
            }
        }
        txt_playesongname.setText(mediaMetaData.getMediaTitle());
        txtSonganem.setText(mediaMetaData.getMediaTitle());
        // The subtitle reads "artist - album", and the artist part gets a clickable span that
        // opens that artist. For "Ayo - Sunrise" the span covers characters 0 to 3. A null album
        // shows as "null".
        txtSubtile.setText(mediaMetaData.getMediaArtist() + " - " + mediaMetaData.getMediaAlbum());
        SpannableString spannableString = new SpannableString(txtSubtile.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // artist name clicked: open the artist details
                if (currentSong != null) {
                    if (currentSong.getArtists() != null) {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        setFragment(ArtistsDetailsFragment.newInstance(6, currentSong.getArtists()));
                    } else {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        setFragment(ArtistsDetailsFragment.newInstance(6, currentSong.getArtists2()));
                    }
                }
            }
        };
        // The whole subtitle is white and drawn without an underline through URLSpanNoUnderline.
        // LinkMovementMethod lets the spans respond to taps.
        spannableString.setSpan(clickableSpan, 0, mediaMetaData.getMediaArtist().length(), 0);
        spannableString.setSpan(new URLSpanNoUnderline(txtSubtile.getText().toString()), 0, txtSubtile.getText().toString().length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, txtSubtile.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSubtile.setMovementMethod(LinkMovementMethod.getInstance());
        txtSubtile.setText(spannableString);
        if (mediaMetaData.isIslike()) {
            imgFavorite.setImageResource(R.mipmap.heartwhtfill);
        } else {
            imgFavorite.setImageResource(R.mipmap.heartwht);
        }

        // The artwork loads three times: the round cover, the compact header image, and the
        // blurred panel background (blur radius 14, sampling 2) at 30% alpha. Glide caches every
        // version on disk, and load errors are swallowed.
        try {
            Glide.with(this)
                    .load(mediaMetaData.getMediaArt())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholder))
                    .into(image_roundTop);
        } catch (Exception e) {
        }
        try {
            Glide.with(this)
                    .load(mediaMetaData.getMediaArt())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(img_bottom_slideone);
        } catch (Exception e) {

        }
        try {
            Glide.with(this)
                    .load(mediaMetaData.getMediaArt())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 2)))
                    .into(image_songAlbumbg_mid);
            image_songAlbumbg_mid.setAlpha(0.3f);
        } catch (Exception e) {

        }
    }

    /**
     * Reports the song to the server as played, using the stored token. It is called on every
     * STATE_PLAYING update, and a 403 forces a logout.
     */
    private void recentplaySong(int songId) {
        Log.e("recentplaySong First", "" + songId);
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.playSong(SharedPreferenceUtil.getString("token", ""), "" + songId);
        call.enqueue(new retrofit2.Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == (Integer.parseInt("401"))) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == (Integer.parseInt("403"))) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("", "" + response.body().getData());
                        if (response.body().getCode() == 200) {
                            Log.e("recentplaySong response", "" + songId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains(context.getResources().getString(R.string.unable_resolve_host))) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public ProgressBar getProgress() {
        return progressBar;
    }

    /**
     * Handles the panel buttons, each debounced by 1000 ms. The skip buttons act only with a song
     * loaded, show the loader and store under "play" the id of the song that is current at tap
     * time. The player's later callbacks then update it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backward:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                    if (streamingManager != null) {
                        loader.setVisibility(View.VISIBLE);
                        // With shuffle on, a skip clears isFirst, so the next up-next sheet shows
                        // only the songs after the current one.
                        if (suffleTag.equalsIgnoreCase("1")) {
                            isFirst = false;
                        }
                        streamingManager.onSkipToPrevious();
                        SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                        SharedPreferenceUtil.save();
                    }
                }
                break;
            case R.id.btn_forward:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                    if (streamingManager != null) {
                        loader.setVisibility(View.VISIBLE);
                        if (suffleTag.equalsIgnoreCase("1")) {
                            isFirst = false;
                        }
                        streamingManager.onSkipToNext();
                        SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                        SharedPreferenceUtil.save();
                    }
                }
                break;
            case R.id.imgNextRight: {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                    if (streamingManager != null) {
                        loader.setVisibility(View.VISIBLE);
                        // The right arrow also shows the progress bar, and it saves the id before
                        // skipping rather than after.
                        progressBar.setVisibility(View.VISIBLE);
                        if (suffleTag.equalsIgnoreCase("1")) {
                            isFirst = false;
                        }
                        SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                        SharedPreferenceUtil.save();
                        streamingManager.onSkipToNext();
                    }
                }
                break;
            }
            case R.id.btn_toggle:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (currentSong != null) {
                        setRepeatTag();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.btn_suffel:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (currentSong != null) {
                        // Shuffle flips between "0" and "1". setSuffle rewrites the queue first,
                        // and then the icon, the tag and the current song follow.
                        if (suffleTag.equalsIgnoreCase("0")) {
                            setSuffle("1");
                            imgbtn_suffel.setImageResource(R.mipmap.suffleselect);
                            suffleTag = "1";
                            currentSong.setSuffle("1");
                        } else {
                            setSuffle("0");
                            imgbtn_suffel.setImageResource(R.mipmap.suffle);
                            suffleTag = "0";
                            currentSong.setSuffle("0");
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.btn_play:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (currentSong != null) {
                    if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                        playPauseEvent(v);
                    }
                }
                break;
            case R.id.bottombar_play:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                    if (currentSong != null) {
                        playPauseEvent(v);
                    }
                }
                break;
            case R.id.bottombar_moreicon: {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The up-next data depends on shuffle and swipe. After a reorder (swipe 1), the
                // stored upnextList is shown as it is. With shuffle on and swipe 0, the shuffled
                // list is passed. Otherwise upnext computes the songs after the current one.
                if (!txt_playesongname.getText().toString().equalsIgnoreCase("...")) {
                    if (currentSong.getSuffle().equalsIgnoreCase("1")) {
                        if (swipe == 1) {
                            showPlayList(1, upnextList, 1);
                        } else if (swipe == 0) {
                            showPlayList(1, sufflelist, 1);
                        } else {
                            showPlayList(1, upnext(upnextList), 1);
                        }
                    } else {
                        if (swipe == 1) {
                            showPlayList(0, upnextList, 1);
                        } else {
                            showPlayList(0, upnext(upnextList), 1);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs a Fisher–Yates shuffle on a copy, so the caller's list keeps its order. Each step swaps
     * position i with a random position from i to the end. For three items, i=0 picks from 0–2,
     * i=1 from 1–2, and i=2 only itself. The first nextInt result is discarded.
     */
    public List<Object> shuffleList(List<Object> a) {
        List<Object> b = new ArrayList<>(a);
        final int n = b.size();
        final Random random = new Random();
        random.nextInt();
        for (int i = 0; i < n; i++) {
            int change = i + random.nextInt(n - i);
            swap(b, i, change);
        }
        return b;
    }

    /**
     * Moves the button through three states. From "0": the repeat-selected icon, multiple play on
     * and items marked repeat "0". From "1": the second selected icon, multiple play off and items
     * marked "1", which makes playSongComplete reload the queue. From "2": the plain icon,
     * multiple play on and items marked "2".
     */
    public void setRepeatTag() {
        if (repeatTag.equalsIgnoreCase("0")) {
            imgbtn_toggle.setImageResource(R.mipmap.repeatselected);
            repeatTag = "1";
            streamingManager.setPlayMultiple(true);
            currentSong.setRepeat("0");
            setRepeat("0");
        } else if (repeatTag.equalsIgnoreCase("1")) {
            imgbtn_toggle.setImageResource(R.mipmap.repeatselected1);
            repeatTag = "2";
            streamingManager.setPlayMultiple(false);
            currentSong.setRepeat("1");
            setRepeat("1");
        } else if (repeatTag.equalsIgnoreCase("2")) {
            imgbtn_toggle.setImageResource(R.mipmap.repeat);
            repeatTag = "0";
            streamingManager.setPlayMultiple(true);
            currentSong.setRepeat("2");
            setRepeat("2");
        }
    }

    /**
     * Returns the items after the current song, found by id. For ids [5, 8, 2, 9] with song 2
     * current, the result is [9]. When no id matches, pos stays 0 and every item but the first is
     * returned. An empty list, or a DataItem list titled "playlist", gives an empty result, and a
     * thrown exception returns whatever was collected so far.
     */
    private List<Object> upnext(List<Object> list) {
        List<Object> upnextList = new ArrayList<>();
        int pos = 0;
        try {
            if (list.size() > 0) {
                if (list.get(0).getClass() == DataItem.class) {
                    DataItem data = (DataItem) list.get(0);
                    if (!data.getToptitle().equalsIgnoreCase("playlist")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (((DataItem) list.get(i)).getId() == currentSong.getId()) {
                                pos = i;
                                break;
                            }
                        }
                        for (int i = pos; i < list.size(); i++) {
                            if (i != pos)
                                upnextList.add(list.get(i));
                        }
                        return upnextList;
                    }
                } else if (list.get(0).getClass() == MusicsItem.class) {
                    for (int i = 0; i < list.size(); i++) {
                        if (((MusicsItem) list.get(i)).getId() == currentSong.getId()) {
                            pos = i;
                            break;
                        }
                    }
                    for (int i = pos; i < list.size(); i++) {
                        if (i != pos)
                            upnextList.add(list.get(i));
                    }
                    return upnextList;
                } else if (list.get(0).getClass() == RecentPlayedItem.class) {
                    for (int i = 0; i < list.size(); i++) {
                        if (((RecentPlayedItem) list.get(i)).getId() == currentSong.getId()) {
                            pos = i;
                            break;
                        }
                    }
                    for (int i = pos; i < list.size(); i++) {
                        if (i != pos)
                            upnextList.add(list.get(i));
                    }
                    return upnextList;
                }
            }
        } catch (Exception e) {

        }
        return upnextList;
    }

    /**
     * Connectivity changes come in through the application-wide listener set in onCreate and go
     * straight to showSnack.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Reads the current connection state once, shows the matching notice and returns the state.
     */
    public boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    /**
     * Called with the list a screen plays from. The reference is kept in list, while newList and
     * upnextList get their own copies whose order can change without touching the caller's list.
     * Existing copies are cleared and refilled in place, so anything else holding them sees the
     * new content.
     */
    public void setArryList(List<Object> list, int pos) {
        this.list = list;
        if (newList != null) {
            newList.clear();
            newList.addAll(list);
        } else {
            newList = new ArrayList<>();
            newList.addAll(list);
        }
        if (upnextList != null) {
            upnextList.clear();
            upnextList.addAll(list);
        } else {
            upnextList = new ArrayList<>();
            upnextList.addAll(list);
        }
        playListpos = pos;
    }

    /**
     * Updates the elapsed label from a position in milliseconds, so 75000 shows "01:15". The label
     * reads "00.00" while no current song is known or when time equals the parsed duration. It
     * also reloads currentSong from the player, and a positive time while playing hides the
     * loaders and shows the play images.
     */
    public void setPGTime(int time) {
        try {
            String currentDuration = "00.00";
            currentSong = streamingManager.getCurrentAudio();
            long dur = 0;
            try {
                dur = (long) Float.parseFloat(currentSong.getMediaDuration());
            } catch (Exception e) {

            }
            if (currentSong != null) {
                if (time != dur) {
                    currentDuration = DateUtils.formatElapsedTime(time / 1000);
                }
            }
            time_progress_slide.setText(currentDuration);
            if (time > 0 && currentSong.getPlayState() == 3) {
                progressBar.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                btn_playpause.setImageResource(R.mipmap.play);
                btn_playpausePanel.setImageResource(R.mipmap.play);
            }
        } catch (NumberFormatException i) {
            i.printStackTrace();

        }
    }

    /**
     * Shows the duration as elapsed time with the fraction dropped, so "215.5" shows "03:35". An
     * unparsable duration shows "00:00".
     */
    private void setMaxTime() {
        try {
            float dur = 0;
            try {
                dur = Float.parseFloat(currentSong.getMediaDuration());
            } catch (Exception e) {

            }
            String currentDuration = DateUtils.formatElapsedTime((long) dur);
            Log.e("setMaxTime...", "" + currentDuration);
            time_total_slide.setText(currentDuration);
        } catch (NumberFormatException i) {
            i.printStackTrace();

        }

    }

    /**
     * A notification tap starts this activity with the action "openplayer" and clears the task.
     * With request code 0 and flags 0, an existing matching PendingIntent is reused.
     */
    private PendingIntent getNotificationPendingIntent() {
        Intent intent = new Intent(context, VibezActivity.class);
        intent.setAction("openplayer");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Deals with a video in the detail screen before the normal back step. With one entry on the
     * stack, a playing video turned to 90 degrees is only turned back, and back goes no further.
     * Otherwise the video stops, the toolbar comes back and the screen is popped. Deeper stacks do
     * the same but keep the toolbar hidden. Every path ends by refreshing the song rows of the
     * screen now shown.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (VideoDetailsFragment.imgVideo != null) {
            VideoDetailsFragment.imgVideo.setVisibility(View.VISIBLE);
        }
        if (count == 1) {
            if (VideoDetailsFragment.videoView != null) {
                if (VideoDetailsFragment.videoView.isPlaying()) {
                    if (VideoDetailsFragment.rotateValue == 90) {
                        VideoDetailsFragment.rotateValue = 0;
                        VideoDetailsFragment.setLayoutParams(VideoDetailsFragment.rotateValue);
                    } else {
                        VideoDetailsFragment.videoView.stopPlayback();
                        VideoDetailsFragment.videoView.release();
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        getToolbar().setVisibility(View.VISIBLE);
                        getUserProfile().setVisibility(View.VISIBLE);
                        getInbox().setVisibility(View.VISIBLE);
                        getSearchIcon().setVisibility(View.VISIBLE);
                        if (toolbarTitle.getText().toString().equalsIgnoreCase("Home")) {
                            getLogo().setVisibility(View.VISIBLE);
                            getToolbarTitle().setVisibility(View.GONE);
                        }
                        super.onBackPressed();
                    }
                    VideoDetailsFragment.mainProgress.setVisibility(View.GONE);
                    // If a song is set, music is paused as the playing video is left.
                    if (currentSong != null) {
                        streamingManager.onPause();
                    }
                } else {
                    VideoDetailsFragment.videoView.stopPlayback();
                    VideoDetailsFragment.mainProgress.setVisibility(View.GONE);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    getToolbar().setVisibility(View.VISIBLE);
                    if (currentSong != null) {
                        currentSong.getPlayState();
                    }
                    // Nulling the static view marks that no video screen is active for later back
                    // presses and pauses.
                    VideoDetailsFragment.videoView = null;
                    super.onBackPressed();
                }
            } else {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // The Library and Watch screens show the toolbar without the profile, inbox and
                // search icons, while other screens show all three.
                if (toolbarTitle.getText().toString().equalsIgnoreCase("Library") || toolbarTitle.getText().toString().equalsIgnoreCase("Watch")) {
                    getToolbar().setVisibility(View.VISIBLE);
                    getUserProfile().setVisibility(View.GONE);
                    getInbox().setVisibility(View.GONE);
                    getSearchIcon().setVisibility(View.GONE);
                } else {
                    getToolbar().setVisibility(View.VISIBLE);
                    getUserProfile().setVisibility(View.VISIBLE);
                    getInbox().setVisibility(View.VISIBLE);
                    getSearchIcon().setVisibility(View.VISIBLE);
                }
                if (toolbarTitle.getText().toString().equalsIgnoreCase("Home")) {
                    getLogo().setVisibility(View.VISIBLE);
                    getToolbarTitle().setVisibility(View.GONE);
                }
                super.onBackPressed();
            }
        } else {
            if (VideoDetailsFragment.videoView != null) {
                if (VideoDetailsFragment.videoView.isPlaying()) {
                    if (VideoDetailsFragment.rotateValue == 90) {
                        VideoDetailsFragment.rotateValue = 0;
                        VideoDetailsFragment.setLayoutParams(VideoDetailsFragment.rotateValue);
                    } else {
                        VideoDetailsFragment.videoView.stopPlayback();
                        VideoDetailsFragment.videoView.release();
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        getToolbar().setVisibility(View.GONE);
                        if (toolbarTitle.getText().toString().equalsIgnoreCase("Home")) {
                            getLogo().setVisibility(View.VISIBLE);
                            getToolbarTitle().setVisibility(View.GONE);
                        }
                        super.onBackPressed();
                    }
                } else {
                    VideoDetailsFragment.videoView.stopPlayback();
                    VideoDetailsFragment.mainProgress.setVisibility(View.GONE);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    getToolbar().setVisibility(View.GONE);
                    VideoDetailsFragment.videoView = null;
                    super.onBackPressed();
                }
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.maincontainer);
                // A settings screen with a pending theme change applies it before it is popped.
                if (fragment instanceof SettingsFragment) {
                    SettingsFragment fragment1 = (SettingsFragment) fragment;
                    if (fragment1.changetheme == 1) {
                        fragment1.setTheme();
                    }
                }
                super.onBackPressed();
            }
        }
        try {
            refreshMusicsData();
        } catch (Exception e) {
        }
    }

    /**
     * Tells the fragment in the container to refresh its song rows when it is one of six screen
     * classes. Any other fragment, or any exception, is ignored.
     */
    private void refreshMusicsData() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.maincontainer);
            if (fragment instanceof CuratedPlaylistfragment) {
                ((CuratedPlaylistfragment) fragment).onMusicAdapterChange();
            } else if (fragment instanceof SingleAlbumsFragment) {
                ((SingleAlbumsFragment) fragment).onMusicAdapterChange();
            } else if (fragment instanceof RecentMoreFragment) {
                ((RecentMoreFragment) fragment).onMusicAdapterChange();
            } else if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).onMusicAdapterChange();
            } else if (fragment instanceof TrendingFragment) {
                ((TrendingFragment) fragment).onMusicAdapterChange();

            } else if (fragment instanceof LibraryFragment1) {
                ((LibraryFragment1) fragment).onMusicAdapterChange();
            }
        } catch (Exception r) {

        }
    }

    /**
     * Mirrors player states into the panel buttons, the "play" preference and currentSong's state,
     * then notifies the fragment. Playing shows the play images, and paused or stopped shows the
     * pause images.
     */
    @Override
    public void updatePlaybackState(int state) {
        Logger.e("updatePlaybackState: ", "" + state);
        switch (state) {
            // STATE_NONE clears "play" and resets the song's own state.
            case PlaybackStateCompat.STATE_NONE:
                SharedPreferenceUtil.putValue("play", "");
                SharedPreferenceUtil.save();
                currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                notifyAdapter();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                SharedPreferenceUtil.putValue("play", "");
                SharedPreferenceUtil.save();
                btn_playpause.setImageResource(R.mipmap.pause);
                btn_playpausePanel.setImageResource(R.mipmap.pause);
                // A stop also returns the slider to the start.
                audioPg.setValue(0);
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter();
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                SharedPreferenceUtil.putValue("play", "");
                SharedPreferenceUtil.save();
                btn_playpause.setImageResource(R.mipmap.pause);
                btn_playpausePanel.setImageResource(R.mipmap.pause);
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    notifyAdapter();
                }
                break;
            // On playing, the song id is stored and Vibezmusicapp.isClick is set so that
            // notifyAdapter refreshes the fragment. The song is then reported to the server and
            // the loaders are hidden.
            case PlaybackStateCompat.STATE_PLAYING:

                SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                SharedPreferenceUtil.save();
                Vibezmusicapp.isClick = true;
                recentplaySong(currentSong.getId());
                progressBar.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                btn_playpause.setImageResource(R.mipmap.play);
                btn_playpausePanel.setImageResource(R.mipmap.play);
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    notifyAdapter();
                }
                break;
            // Buffering stores the id under both "play" and "stop" and marks the song NONE until
            // the playing state arrives.
            case PlaybackStateCompat.STATE_BUFFERING:
                Log.e("currentSong", "++++" + currentSong.getId());

                SharedPreferenceUtil.putValue("play", "" + currentSong.getId());
                SharedPreferenceUtil.putValue("stop", "" + currentSong.getId());
                SharedPreferenceUtil.save();
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter();
                }
                break;

        }
    }

    /**
     * Refreshes the fragment only when Vibezmusicapp.isClick is set, then clears the flag. Several
     * calls after one trigger therefore cause a single refresh.
     */
    public void notifyAdapter() {
        try {
            if (getFragmentRefreshListener() != null) {
                Log.e("frst", "frst");
                if (Vibezmusicapp.isClick) {
                    getFragmentRefreshListener().onRefresh();
                    Vibezmusicapp.isClick = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the time labels and the slider. When the finished song's repeat value is "1", the
     * player is cleaned up, every item is marked repeat "1", callbacks are resubscribed and the
     * queue is reloaded from list. The class of the first item decides the cast for every item.
     */
    @Override
    public void playSongComplete() {
        Log.e("playSongComplete", "playSongComplete");
        time_total_slide.setText("00.00");
        time_progress_slide.setText("00.00");
        audioPg.setValue(0);
        if (currentSong != null) {
            if (currentSong.getRepeat() != null) {
                if (currentSong.getRepeat().equalsIgnoreCase("1")) {
                    streamingManager.cleanupPlayer(true, true);
                    getProgress().setVisibility(View.VISIBLE);
                    if (list.size() > 0) {
                        if (list.get(0).getClass() == DataItem.class) {
                            for (int i = 0; i < list.size(); i++) {
                                ((DataItem) list.get(i)).setRepeat("1");
                            }
                        } else {
                            if (list.get(0).getClass() == RecentPlayedItem.class) {
                                for (int i = 0; i < list.size(); i++) {
                                    ((RecentPlayedItem) list.get(i)).setRepeat("1");
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    ((MusicsItem) list.get(i)).setRepeat("1");
                                }
                            }
                        }
                        configAudio();
                        configAudioStreamerList(list);
                    }
                }
            }
        }

    }

    /**
     * Player position updates move the slider and the elapsed label.
     */
    @Override
    public void currentSeekBarPosition(int progress) {
        audioPg.setValue(progress);
        setPGTime(progress);
    }

    /**
     * A newly started song refreshes the panel and, if isClick is set, the fragment. playNext and
     * playPrevious refresh only the panel.
     */
    @Override
    public void playCurrent(int indexP, MediaMetaData mediaMetaData1) {
        showMediaInfo(mediaMetaData1);
        notifyAdapter();
    }

    @Override
    public void playNext(int indexP, MediaMetaData mediaMetaData1) {
        showMediaInfo(mediaMetaData1);
    }

    @Override
    public void playPrevious(int indexP, MediaMetaData mediaMetaData1) {
        showMediaInfo(mediaMetaData1);
    }

    /**
     * Writes the shuffle flag into every item. Turning shuffle off moves the player index to the
     * current song's position and reloads the unshuffled up-next list. Turning it on builds a
     * fresh shuffled copy and hands it to the player; the -2 index makes the next skip play its
     * first song, and isFirst = true tells showPlayList to show the whole shuffled list on its
     * next opening.
     */
    public void setSuffle(String value) {
        // The flag is written into the caller's item objects through list, so the screen that
        // passed the list sees it too.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == DataItem.class) {
                DataItem data = (DataItem) list.get(i);
                Log.e("list==>", "" + data.getId());
                data.setSuffle(value);
            } else if (list.get(i).getClass() == RecentPlayedItem.class) {
                RecentPlayedItem data = (RecentPlayedItem) list.get(i);
                Log.e("list==>", "" + data.getId());
                data.setSuffle(value);
            } else if (list.get(i).getClass() == MusicsItem.class) {
                MusicsItem data = (MusicsItem) list.get(i);
                Log.e("list==>", "" + data.getId());
                data.setSuffle(value);
            }
        }
        // Indexes read from list while the bound is upnextList's size. setArryList fills both with
        // the same items.
        if (!value.equalsIgnoreCase("1")) {
            for (int i = 0; i < upnextList.size(); i++) {
                if (list.get(i).getClass() == DataItem.class) {
                    if (((DataItem) list.get(i)).getId() == currentSong.getId()) {
                        streamingManager.setIndex(i);
                        break;
                    }
                } else if (list.get(i).getClass() == RecentPlayedItem.class) {
                    if (((RecentPlayedItem) list.get(i)).getId() == currentSong.getId()) {
                        streamingManager.setIndex(i);
                        break;
                    }
                } else if (list.get(i).getClass() == MusicsItem.class) {
                    if (((MusicsItem) list.get(i)).getId() == currentSong.getId()) {
                        streamingManager.setIndex(i);
                        break;
                    }
                }
            }
            configAudioStreamerList(upnextList);
        } else {
            sufflelist = shuffleList(list);
            configAudioStreamerList(sufflelist);
            streamingManager.setNewIndex(-2);
            isFirst = true;
        }
    }

    /**
     * Marks every item in list with the repeat value, reloads the queue from list and notifies.
     * Items that are neither DataItem nor RecentPlayedItem are cast to MusicsItem.
     */
    public void setRepeat(String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == DataItem.class) {
                DataItem data = (DataItem) list.get(i);
                data.setRepeat(value);
            } else if (list.get(i).getClass() == RecentPlayedItem.class) {
                RecentPlayedItem data = (RecentPlayedItem) list.get(i);
                data.setRepeat(value);
            } else {
                MusicsItem data = (MusicsItem) list.get(i);
                data.setRepeat(value);
            }
        }
        configAudioStreamerList(list);
        notifyAdapter();
    }

    /**
     * Shows the up-next bottom sheet at full screen height, and a clickAction of -1 builds it
     * without showing it. fromScreen 1 trims the list to the songs after the current one and, with
     * shuffle on, applies the shuffled order to newList and to the player queue. The adapter then
     * depends on the first item's class.
     */
    public void showPlayList(int fromScreen, List<Object> uList, int clickAction) {
        View view = getLayoutInflater().inflate(R.layout.layout_playlist, null);
        RecyclerView grid_view = view.findViewById(R.id.recyclerView);
        ImageView userIcon = view.findViewById(R.id.usericon);
        TextView textView = view.findViewById(R.id.txtTitle);
        BottomSheetBehavior bottomSheetBehavior;
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        final CoordinatorLayout.LayoutParams lp = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams());
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        View sheet = (View) view.getParent();
        sheet.setFitsSystemWindows(true);

        bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from(sheet);
        // The sheet's peek height and layout height are both the screen height in pixels, so it
        // opens fully and, being not hideable, can't be dragged away.
        view.measure(0, 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        int peakHeight = screenHeight;

        bottomSheetBehavior.setPeekHeight(peakHeight);
        bottomSheetBehavior.setHideable(false);
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) lp.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        lp.height = peakHeight;
        sheet.setLayoutParams(lp);
        if (clickAction != -1) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
        userIcon.setImageResource(R.mipmap.back);
        textView.setText("Up next");
        userIcon.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                Utils.hideKeyboard(context);
            } catch (Exception e) {
            }
        });
        // Only fromScreen 1 with a non-empty list is trimmed. DataItem lists titled "playlist"
        // keep uList as it was given.
        if (fromScreen == 1 && uList.size() > 0) {
            List<Object> list = uList;
            if (uList.get(0).getClass() == DataItem.class) {
                if (!((DataItem) uList.get(0)).getToptitle().equalsIgnoreCase("playlist")) {
                    if (!suffleTag.equalsIgnoreCase("1")) {
                        // The current song is looked up by id in uList over newList's size, and
                        // the up-next items are then copied from newList after that position.
                        int val = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            if (((DataItem) uList.get(i)).getId() == currentSong.getId()) {
                                val = i;
                                break;
                            }
                        }
                        list = new ArrayList<>();
                        for (int i = val; i < newList.size(); i++) {
                            if (i != val)
                                list.add(newList.get(i));
                        }
                    } else {
                        // The first opening after shuffle is turned on (isFirst true) shows the
                        // whole shuffled list. Later openings show only the songs after the
                        // current one, in shuffled order. Both cases copy the shuffled order into
                        // newList and reload the player.
                        if (!isFirst) {
                            int val = 0;
                            for (int i = 0; i < sufflelist.size(); i++) {
                                if (((DataItem) sufflelist.get(i)).getId() == currentSong.getId()) {
                                    val = i;
                                    break;
                                }
                            }
                            for (int j = 0; j < newList.size(); j++) {
                                newList.set(j, sufflelist.get(j));
                            }
                            list = new ArrayList<>();
                            for (int i = val; i < newList.size(); i++) {
                                if (i != val)
                                    list.add(newList.get(i));
                            }
                            isFirst = false;
                        } else {
                            list = sufflelist;
                            for (int i = 0; i < newList.size(); i++) {
                                newList.set(i, sufflelist.get(i));
                            }
                            isFirst = false;
                        }
                        configAudioStreamerList(newList);
                    }
                }
            } else if (uList.get(0).getClass() == MusicsItem.class) {
                if (!suffleTag.equalsIgnoreCase("1")) {
                    int val = 0;
                    for (int i = 0; i < newList.size(); i++) {
                        if (((MusicsItem) uList.get(i)).getId() == currentSong.getId()) {
                            val = i;
                            break;
                        }
                    }
                    list = new ArrayList<>();
                    for (int i = val; i < newList.size(); i++) {
                        if (i != val)
                            list.add(newList.get(i));
                    }
                } else {
                    if (!isFirst) {
                        int val = 0;
                        for (int i = 0; i < sufflelist.size(); i++) {
                            if (((MusicsItem) sufflelist.get(i)).getId() == currentSong.getId()) {
                                val = i;
                                break;
                            }
                        }
                        for (int j = 0; j < newList.size(); j++) {
                            newList.set(j, sufflelist.get(j));
                        }
                        list = new ArrayList<>();
                        for (int i = val; i < newList.size(); i++) {
                            if (i != val)
                                list.add(newList.get(i));
                        }
                        isFirst = false;
                    } else {
                        list = sufflelist;
                        for (int i = 0; i < newList.size(); i++) {
                            newList.set(i, sufflelist.get(i));
                        }
                        isFirst = false;
                    }
                    configAudioStreamerList(newList);
                }
            } else if (uList.get(0).getClass() == RecentPlayedItem.class) {
                if (!suffleTag.equalsIgnoreCase("1")) {
                    int val = 0;
                    for (int i = 0; i < newList.size(); i++) {
                        if (((RecentPlayedItem) uList.get(i)).getId() == currentSong.getId()) {
                            val = i;
                            break;
                        }
                    }
                    list = new ArrayList<>();
                    for (int i = val; i < newList.size(); i++) {
                        if (i != val)
                            list.add(newList.get(i));
                    }
                } else {
                    if (!isFirst) {
                        int val = 0;
                        for (int i = 0; i < sufflelist.size(); i++) {
                            if (((RecentPlayedItem) sufflelist.get(i)).getId() == currentSong.getId()) {
                                val = i;
                                break;
                            }
                        }
                        for (int j = 0; j < newList.size(); j++) {
                            newList.set(j, sufflelist.get(j));
                        }
                        list = new ArrayList<>();
                        for (int i = val; i < newList.size(); i++) {
                            if (i != val)
                                list.add(newList.get(i));
                        }
                        isFirst = false;
                    } else {
                        list = sufflelist;
                        for (int i = 0; i < newList.size(); i++) {
                            newList.set(i, sufflelist.get(i));
                        }
                        isFirst = false;
                    }
                    configAudioStreamerList(newList);
                }
            }
            uList = list;
        }

        // After a reorder (swipe 1), the items are rebuilt from newList, which setnewList kept in
        // the new order, as everything after the current song.
        if (swipe == 1 && uList.size() > 0) {
            List<Object> list = uList;
            if (uList.get(0).getClass() == DataItem.class) {
                if (!((DataItem) uList.get(0)).getToptitle().equalsIgnoreCase("playlist")) {
                    int val = 0;
                    for (int i = 0; i < newList.size(); i++) {
                        if (((DataItem) newList.get(i)).getId() == currentSong.getId()) {
                            val = i;
                            break;
                        }
                    }
                    list = new ArrayList<>();
                    for (int i = val; i < newList.size(); i++) {
                        if (i != val)
                            list.add(newList.get(i));
                    }
                } else {
                    list = uList;
                }
            } else if (uList.get(0).getClass() == MusicsItem.class) {
                int val = 0;
                for (int i = 0; i < newList.size(); i++) {
                    if (((MusicsItem) newList.get(i)).getId() == currentSong.getId()) {
                        val = i;
                        break;
                    }
                }
                list = new ArrayList<>();
                for (int i = val; i < newList.size(); i++) {
                    if (i != val)
                        list.add(newList.get(i));
                }
            } else if (uList.get(0).getClass() == RecentPlayedItem.class) {
                int val = 0;
                for (int i = 0; i < newList.size(); i++) {
                    if (((RecentPlayedItem) newList.get(i)).getId() == currentSong.getId()) {
                        val = i;
                        break;
                    }
                }
                list = new ArrayList<>();
                for (int i = val; i < newList.size(); i++) {
                    if (i != val)
                        list.add(newList.get(i));
                }
            }
            uList = list;
        }
        grid_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each class gets its own adapter with drag and swipe through SwipeAndDragHelper.
        // MusicsItem lists get one only for playlist, album or trending titles, and DataItem
        // playlists get none, which leaves the sheet's list empty.
        if (uList.size() > 0) {
            if (uList.get(0).getClass() == DataItem.class) {
                if (!((DataItem) uList.get(0)).getToptitle().equalsIgnoreCase("playlist")) {
                    screen = Utils.SHOW_PLAYLIST;
                    Trendingadapter adapter = new Trendingadapter(grid_view, uList, context, screen, "");
                    ItemTouchHelper.Callback callback = new SwipeAndDragHelper(adapter);
                    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                    adapter.setTouchHelper(touchHelper);
                    grid_view.setAdapter(adapter);
                    touchHelper.attachToRecyclerView(grid_view);
                }
            } else if (uList.get(0).getClass() == MusicsItem.class) {
                MusicsItem data = (MusicsItem) uList.get(0);
                if (data.getToptitle().equalsIgnoreCase("playlist") || data.getToptitle().equalsIgnoreCase("album")
                        || data.getToptitle().equalsIgnoreCase("trending")) {
                    screen = Utils.SHOW_PLAYLIST;
                    UpnextplayListadapter adapter = new UpnextplayListadapter(grid_view, uList, context, screen, 0, "");
                    ItemTouchHelper.Callback callback = new SwipeAndDragHelper(adapter);
                    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                    adapter.setTouchHelper(touchHelper);
                    grid_view.setAdapter(adapter);
                    touchHelper.attachToRecyclerView(grid_view);
                }
            } else if (uList.get(0).getClass() == RecentPlayedItem.class) {
                screen = Utils.SHOW_PLAYLIST;
                UpnextrecentlyListadapter adapter = new UpnextrecentlyListadapter(grid_view, uList, context, screen, 0, "");
                ItemTouchHelper.Callback callback = new SwipeAndDragHelper(adapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                adapter.setTouchHelper(touchHelper);
                grid_view.setAdapter(adapter);
                touchHelper.attachToRecyclerView(grid_view);
            }
        }
    }

    /**
     * Opens the share chooser with plain text naming the app and the store listing for this
     * package. Any failure is ignored.
     */
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nHey check out the " + getResources().getString(R.string.app_name) + "\n\n";
            shareBody += "African music to the world\n\n" +
                    "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share link!"));
        } catch (Exception e) {

        }
    }

    /**
     * Shares the given link as plain text, with the app name as the subject.
     */
    public void shareUrl(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }

    /**
     * Shows a bottom sheet with links to the song's playlist, album and artist. A name that is
     * null or contains "null" hides its row, and ""+ concatenation in playMusic turns null names
     * into "null". The row views are reused: like opens the album, download opens the artist, and
     * linerAddPlay opens the playlist.
     */
    public void showGotopopUp(MediaMetaData mediaMetaData) {
        final BottomSheetDialog dialogLayout = new BottomSheetDialog(this, R.style.custumdialogStyle);
        View viewInflated;
        if (mediaMetaData.getPlaylistsName() != null && !mediaMetaData.getPlaylistsName().contains("null")) {
            viewInflated = getLayoutInflater().inflate(R.layout.gotopopup, null);
            dialogLayout.setContentView(viewInflated);
        } else {
            viewInflated = getLayoutInflater().inflate(R.layout.gotopopupwithoutplaylist, null);
            dialogLayout.setContentView(viewInflated);
        }
        dialogLayout.show();
        TextView txtPlaylist, txtalbum, txtarts;
        RelativeLayout add_Play, like, download;
        txtPlaylist = viewInflated.findViewById(R.id.txtPlaylist);
        txtalbum = viewInflated.findViewById(R.id.txtalbum);
        txtarts = viewInflated.findViewById(R.id.txtarts);
        add_Play = viewInflated.findViewById(R.id.linerAddPlay);
        like = viewInflated.findViewById(R.id.linerLike);
        download = viewInflated.findViewById(R.id.linerDownload);

        if (mediaMetaData.getPlaylistsName() != null && !mediaMetaData.getPlaylistsName().contains("null")) {
            txtPlaylist.setText("Go to Playlist\n" + mediaMetaData.getPlaylistsName());
            add_Play.setVisibility(View.VISIBLE);
            SpannableStringBuilder str = new SpannableStringBuilder(txtPlaylist.getText().toString());
            RelativeSizeSpan span1 = new RelativeSizeSpan(1.25f);
            RelativeSizeSpan span2 = new RelativeSizeSpan(1.0f);
            // The header is drawn at 1.25 times size and the name at normal size. The black color
            // covers the first 14 characters, exactly "Go to Playlist".
            str.setSpan(span1, txtPlaylist.getText().toString().indexOf("Go to Playlist"), txtPlaylist.getText().toString().indexOf("Go to Playlist") + String.valueOf("Go to Playlist").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(span2, txtPlaylist.getText().toString().indexOf(mediaMetaData.getPlaylistsName()), txtPlaylist.getText().toString().indexOf(mediaMetaData.getPlaylistsName()) + String.valueOf(mediaMetaData.getPlaylistsName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPlaylist.setText(str);
        } else {
            txtPlaylist.setVisibility(View.GONE);
            add_Play.setVisibility(View.GONE);
        }
        if (mediaMetaData.getMediaAlbum() != null && !mediaMetaData.getMediaAlbum().contains("null")) {
            txtalbum.setText("Go to Album\n" + mediaMetaData.getMediaAlbum());
            like.setVisibility(View.VISIBLE);
            SpannableStringBuilder str = new SpannableStringBuilder(txtalbum.getText().toString());
            RelativeSizeSpan span1 = new RelativeSizeSpan(1.25f);
            RelativeSizeSpan span2 = new RelativeSizeSpan(1.0f);
            str.setSpan(span1, txtalbum.getText().toString().indexOf("Go to Album"), txtalbum.getText().toString().indexOf("Go to Album") + String.valueOf("Go to Album").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(span2, txtalbum.getText().toString().indexOf(mediaMetaData.getMediaAlbum()), txtalbum.getText().toString().indexOf(mediaMetaData.getMediaAlbum()) + String.valueOf(mediaMetaData.getMediaAlbum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The album's black color covers 12 characters, the header plus its line break.
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtalbum.setText(str);
        } else {
            txtalbum.setVisibility(View.GONE);
            like.setVisibility(View.GONE);
        }
        if (mediaMetaData.getMediaArtist() != null && !mediaMetaData.getMediaArtist().contains("null")) {
            txtarts.setText("Go to Artist\n" + mediaMetaData.getMediaArtist());
            download.setVisibility(View.VISIBLE);
            SpannableStringBuilder str = new SpannableStringBuilder(txtarts.getText().toString());
            // The artist header is drawn at 1.4 times size, and its black color covers exactly "Go
            // to Artist".
            RelativeSizeSpan span1 = new RelativeSizeSpan(1.4f);
            RelativeSizeSpan span2 = new RelativeSizeSpan(1.0f);
            str.setSpan(span1, txtarts.getText().toString().indexOf("Go to Artist"), txtarts.getText().toString().indexOf("Go to Artist") + String.valueOf("Go to Artist").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(span2, txtarts.getText().toString().indexOf(mediaMetaData.getMediaArtist()), txtarts.getText().toString().indexOf(mediaMetaData.getMediaArtist()) + String.valueOf(mediaMetaData.getMediaArtist()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtarts.setText(str);
        } else {
            txtarts.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The artist comes from getArtists when it is set, and otherwise from getArtists2,
                // as stored for MusicsItem songs.
                if (mediaMetaData.getArtists() != null) {
                    dialogLayout.dismiss();
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    setFragment(ArtistsDetailsFragment.newInstance(6, mediaMetaData.getArtists()));
                } else {
                    dialogLayout.dismiss();
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    setFragment(ArtistsDetailsFragment.newInstance(6, mediaMetaData.getArtists2()));
                }
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The album id goes through Integer.parseInt, so it must be numeric.
                dialogLayout.dismiss();
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                ((VibezActivity) context).setFragment(SingleAlbumsFragment.newInstance(0, Integer.parseInt(mediaMetaData.getAlbumID())));
            }
        });
        add_Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.e("getPlayListID++++", "++++" + mediaMetaData.getPlayListID());
                // Only the first comma-separated playlist id is used, so "12, 40" opens playlist
                // 12.
                String strs[] = mediaMetaData.getPlayListID().split(",");
                dialogLayout.dismiss();
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                if (strs.length > 0) {
                    ((VibezActivity) context).setFragment(CuratedPlaylistfragment.newInstance(0, Integer.parseInt(strs[0].replace(",", "").trim()), ""));
                }
            }
        });
        viewInflated.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialogLayout.dismiss();
            }
        });

        // Applies the same full-height, non-hideable sheet setup as showPlayList, here after the
        // sheet is already shown.
        final CoordinatorLayout.LayoutParams lp = ((CoordinatorLayout.LayoutParams) ((View) viewInflated.getParent()).getLayoutParams());
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        View sheet = (View) viewInflated.getParent();
        sheet.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        viewInflated.measure(0, 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(screenHeight);
        bottomSheetBehavior.setHideable(false);
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) lp.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Sets currentSong and playListcurrentSong from a trending item without starting playback, and
     * changes nothing if the item has no audio URL. Unlike playMusic, it does not copy album and
     * playlist ids, the playlist name or artists.
     */
    public void setCurrentSongTrending(final DataItem data, int pos) {
        MediaMetaData model = new MediaMetaData();
        if (data.getAudio() != null) {
            model.setMediaUrl(data.getAudio());
            model.setMediaId("" + pos);
            if (data.getArtists() != null) {
                if (data.getArtists().size() > 0) {
                    model.setMediaArtist(data.getArtists().get(0).getName());
                } else {
                    model.setMediaArtist("");
                }
            }
            model.setToptitle(data.getToptitle());
            try {
                if (model.getToptitle() != null) {
                    if (model.getToptitle().contains("playlist")) {
                        model.setMediaTitle(data.getTitle());
                    } else {
                        model.setMediaTitle(data.getTitle());
                    }
                } else {
                    model.setToptitle(data.getToptitle());
                    model.setMediaTitle(data.getTitle());
                }
            } catch (Exception e) {
                model.setToptitle(data.getToptitle());
                model.setMediaTitle(data.getTitle());
            }
            model.setSuffle(data.getSuffle());
            model.setRepeat(data.getRepeat());
            model.setMediaArt(data.getImage());
            model.setMediaDuration(String.valueOf(data.getDuration()));
            model.setIslike(data.isIsLiked());
            model.setId(data.getId());
            model.setMediaAlbum("" + data.getAlbums());
            model.setMediaTempName(data.getMediaTempName());
            currentSong = model;
            playListcurrentSong = model;
        }
    }

    /**
     * Same as setCurrentSongTrending, for a MusicsItem.
     */
    public void setCurrentSongPlayList(MusicsItem data, int pos) {
        MediaMetaData model = new MediaMetaData();
        if (data.getAudio() != null) {
            model.setMediaUrl(data.getAudio());
            model.setMediaId("" + pos);
            if (data.getArtists() != null) {
                if (data.getArtists().size() > 0) {
                    model.setMediaArtist(data.getArtists().get(0).getName());
                } else {
                    model.setMediaArtist("");
                }
            }
            model.setToptitle(data.getToptitle());
            try {
                if (model.getToptitle() != null) {
                    if (model.getToptitle().contains("playlist")) {
                        model.setMediaTitle(data.getTitle());
                    } else {
                        model.setMediaTitle(data.getTitle());
                    }
                } else {
                    model.setToptitle(data.getToptitle());
                    model.setMediaTitle(data.getTitle());
                }
            } catch (Exception e) {
                model.setToptitle(data.getToptitle());
                model.setMediaTitle(data.getTitle());
            }
            model.setSuffle(data.getSuffle());
            model.setRepeat(data.getRepeat());
            model.setMediaArt(data.getImage());
            model.setMediaDuration(String.valueOf(data.getDuration()));
            model.setIslike(data.isIsLiked());
            model.setId(data.getId());
            model.setMediaAlbum("" + data.getAlbums());
            model.setMediaTempName(data.getMediaTempName());
            currentSong = model;
            playListcurrentSong = model;
        }
    }

    /**
     * Same as setCurrentSongTrending, for a recently played item.
     */
    public void setCurrentSongRecents(RecentPlayedItem data, int pos) {
        MediaMetaData model = new MediaMetaData();
        if (data.getAudio() != null) {
            model.setMediaUrl(data.getAudio());
            model.setMediaId("" + pos);
            if (data.getArtists() != null) {
                if (data.getArtists().size() > 0) {
                    model.setMediaArtist(data.getArtists().get(0).getName());
                } else {
                    model.setMediaArtist("");
                }
            }
            model.setToptitle(data.getToptitle());
            try {
                if (model.getToptitle() != null) {
                    if (model.getToptitle().contains("playlist")) {
                        model.setMediaTitle(data.getTitle());
                    } else {
                        model.setMediaTitle(data.getTitle());
                    }
                } else {
                    model.setToptitle(data.getToptitle());
                    model.setMediaTitle(data.getTitle());
                }
            } catch (Exception e) {
                model.setToptitle(data.getToptitle());
                model.setMediaTitle(data.getTitle());
            }
            model.setSuffle(data.getSuffle());
            model.setRepeat(data.getRepeat());
            model.setMediaArt(data.getImage());
            model.setMediaDuration(String.valueOf(data.getDuration()));
            model.setIslike(data.isIsLiked());
            model.setId(data.getId());
            model.setMediaAlbum("" + data.getAlbums());
            model.setMediaTempName(data.getMediaTempName());
            currentSong = model;
            playListcurrentSong = model;
        }
    }

    public void pauseVideo() {
    }

    /**
     * onRefresh runs after playback changes, play and pause taps and incoming notifications.
     * onRefreshApiData runs when the connection returns while the network alert is open.
     */
    public interface FragmentRefreshListener {
        void onRefresh();

        void onRefreshApiData();
    }

    /**
     * A URLSpan drawn without an underline, so the subtitle shows only its color styling.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
