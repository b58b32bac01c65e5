/*
 * Shows one playlist screen. It has a three-page header pager (banner and title, description,
 * track count and last update), the song list in scrollableview, a row of featured artists, and a
 * bottom-sheet menu for follow, save-offline or remove, like and share. The owner can also edit
 * the title, description, banner image and song order, and add songs. Data enters either from the
 * factory arguments and a JSON cache kept in SharedPreferenceUtil under the playlist ID, or from
 * getPlayList; both paths end in setDataOnUI, which fills the views and then calls setupList.
 * Downloads are started through DownloadService, and their progress comes back as local broadcasts
 * to the receiver registered in onStart and removed in onStop. The fields list, data, newlist,
 * count, screenNew and mainProgress are shared by the click handlers, network callbacks and pager
 * adapters, so most handlers assume setDataOnUI has already run.
 */
package com.privovel.vibez.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.adapter.CustomViewPager;
import com.privovel.vibez.adapter.Favouritelist;
import com.privovel.vibez.adapter.FavouritelistSearchadapter;
import com.privovel.vibez.adapter.Offlinesongadapter;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.allsearch.PlaylistsItem;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Playlist;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.servicenew.DownloadService;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.PermissionUtils;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.VolleyMultipartRequest;
import com.privovel.vibez.utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class CuratedPlaylistfragment extends Fragment implements View.OnClickListener {

    /**
     * Set to getActivity() in onCreateView and cast to VibezActivity almost everywhere, so the
     * fragment must be hosted by that activity; it stays null until the view is created.
     */
    Context context;
    View rootView;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    /**
     * The three header page layouts; their count drives getCount of both header adapters and the
     * number of dots drawn by addBottomDots.
     */
    private int[] layouts;
    /**
     * Adapter for the favourites page of the add-songs sheet; it is only created when favourites
     * exist, and whether it is null decides which source addTrackToPlayList and the done handler
     * read from.
     */
    Favouritelist customPagerAdapter;
    private String updatedAgo;
    private String description;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.txtfollowercount)
    TextView txtfollowercount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutbottom)
    RelativeLayout layoutbottom;
    @BindView(R.id.btnfollow)
    Button btnfollow;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Adapter behind scrollableview, rebuilt in setupList; rows are refreshed through it by
     * position, so its positions must match indexes in list.
     */
    AlbumsVibezlist albumsVibezlist;
    @BindView(R.id.scrollableview)
    RecyclerView scrollableview;
    StringBuilder stringBuilder;
    APIInterface apiInterface;
    /**
     * The playlist loaded by setDataOnUI; it is null until then, and the menu, edit, like and
     * follow paths all read it.
     */
    Playlist data;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;
    private TextView[]dots;
    @BindView(R.id.addsongslayout)
    RelativeLayout addsongslayout;
    LocalBroadcastManager bManager;
    int downloadId;
    /**
     * Compared with newlist.size() when the menu label for saving offline is chosen.
     */
    int downloadCounter;
    @BindView(R.id.imgDownload)
    public ImageView imgMainDownload;
    @BindView(R.id.imgDProgress)
    ProgressBar imgMainProgress;
    /**
     * Label in the most recently built bottom sheet; deleteSong writes back to it, so it tracks
     * whichever sheet was built last.
     */
    TextView txtsaveOffline;

    /**
     * Values go into fields rather than into the arguments Bundle, which stays empty, so they live
     * only as long as this instance and are not restored if the system recreates the fragment.
     */
    public static CuratedPlaylistfragment newInstance(int screen) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.setArguments(b);
        return cur;
    }

    /**
     * Chooses how the back icon closes the screen in onCreateView; 7 also makes the ID come from
     * the activity's intent, and 2 forces a network fetch instead of the cache.
     */
    int screen;
    /**
     * Server ID of the playlist; 0 means none was given. It is the cache key in
     * SharedPreferenceUtil and is compared with the "ID" extra of download broadcasts.
     */
    int playListID = 0;
    /**
     * One timestamp shared by the menu rows, the follow button and play-all, so a tap on any of
     * them within 1000 ms of a tap on another is ignored too.
     */
    long mLastClickTime = 0;
    /**
     * Shown again when the user leaves through the back icon on screens 2 and 4.
     */
    PlaylistFragment playlistFragment;
    String userName = "";
    private String playlistTitle;
    private String featureImage;
    /**
     * list holds the playlist's songs, newlist the subset for which isExits on downloadsongs was
     * false when last computed, and searchlist the results of searchAllSongs.
     */
    List<MusicsItem> list, newlist, searchlist;
    /**
     * Favourite songs loaded by getFavourites for the add-songs sheet.
     */
    List<DataItem> arrList;
    Offlinesongadapter offlinesongadapter;
    FavouritelistSearchadapter favouritelistSearchadapter;
    MyViewPagerAdapter myViewPagerAdapter;
    MyViewPagerAdapterListData myViewPagerListDataAdapter;
    String url;
    /**
     * Mirror the server state: set from data in setDataOnUI, and changed only when a like or
     * follow request succeeds, while icons and labels change at tap time.
     */
    boolean like, follow;
    /**
     * The last albumprogress broadcast, stored by the receiver; setupList reads its ID and type to
     * restore download progress when the list is rebuilt.
     */
    Intent serviceIntent;
    SearchAdapter searchAdapter;
    LinearLayoutManager  verticalManager;
    /**
     * Index of this playlist in arrayListViewPager, used to flip that row's liked flag in the
     * caller's list.
     */
    int position;
    List<PlaylistsItem> arrayListViewPager;
    SearchPlaylistadapter searchPlaylistadapter;
    BottomSheetDialog addsongdialog;
    /**
     * Two pages for the add-songs pager; SearchAdapter.getCount returns this length.
     */
    int[] addsonglayouts;
    EditText edTtitle, edDesc;
    EditText searchview;
    private String userChoosenTask;
    /**
     * Banner picked by camera or gallery; when it is non-null, editPlayList attaches the banner
     * image as a multipart part.
     */
    Bitmap thumbnail;
    ImageView imgbanner;
    ArrayList<String> permissions = new ArrayList<>();
    PermissionUtils permissionUtils;
    /**
     * Taps on the edit icon: 1 enters edit mode, 2 saves. A successful update resets it to 0, and
     * a failed order change or update sets it to 1, so the next tap reaches 2 and saves again.
     */
    int count = 0;
    /**
     * 0 while the add-songs sheet shows downloads and favourites, 1 while it shows search results;
     * the SearchAdapter constructor sets it, and addTrackToPlayList and the done handler branch on
     * it.
     */
    int screenNew = 0;
    CustomViewPager viewpager;
    TextView txtuName, txtShortDesc, txtTitle;
    boolean flag = false;


    /**
     * Keeps references to the caller's playlist list and adapter so that a like or unlike here can
     * update and redraw the caller's row at position.
     */
    public static CuratedPlaylistfragment newInstance(int screen, int playListID, String userName, List<PlaylistsItem> arrayListViewPager, int position, SearchPlaylistadapter searchPlaylistadapter) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.playListID = playListID;
        cur.userName = userName;
        cur.position = position;
        cur.arrayListViewPager = arrayListViewPager;
        cur.searchPlaylistadapter = searchPlaylistadapter;
        cur.setArguments(b);
        return cur;
    }

    public static CuratedPlaylistfragment newInstance(int screen, int playListID, String userName) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.playListID = playListID;
        cur.userName = userName;
        cur.setArguments(b);
        return cur;
    }

    /**
     * A non-null playlistTitle passed here lets onCreateView draw the header from these values
     * before any network data arrives; musicCount then gates the play-all button.
     */
    public static CuratedPlaylistfragment newInstance(int screen, int playListID, String userName, String playlistTitle, String image, String updatedAgo, String desc, int musicCount) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.playListID = playListID;
        cur.userName = userName;
        cur.playlistTitle = playlistTitle;
        cur.featureImage = image;
        cur.updatedAgo = updatedAgo;
        cur.description = desc;
        cur.musicCount = musicCount;
        Log.e("LOG","TITLE=> "+playlistTitle+"\nFeatureImage=> "+image);
        Log.e("LOG","Updated Ago=> "+updatedAgo+"\nDescription=> "+desc+"\nMusicCount=> "+musicCount);
        cur.setArguments(b);
        return cur;
    }
    public static CuratedPlaylistfragment newInstance(int screen, int playListID, PlaylistFragment playlistFragment, String userName, String playlistTitle, String image, String updatedAgo, String desc, int musicCount) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.playListID = playListID;
        cur.playlistFragment = playlistFragment;
        cur.userName = userName;
        cur.playlistTitle = playlistTitle;
        cur.featureImage = image;
        cur.updatedAgo = updatedAgo;
        cur.description = desc;
        cur.musicCount = musicCount;
        cur.setArguments(b);
        return cur;
    }

    public static CuratedPlaylistfragment newInstance(int screen, int playListID, PlaylistFragment playlistFragment) {
        Bundle b = new Bundle();
        CuratedPlaylistfragment cur;
        cur = new CuratedPlaylistfragment();
        cur.screen = screen;
        cur.playListID = playListID;
        cur.playlistFragment = playlistFragment;
        cur.setArguments(b);
        return cur;
    }

    /**
     * The two storage permissions are appended to the field list and asked for with request code
     * 1; the answer is handled by onRequestPermissionsResult.
     */
    private void addpermission() {
        permissionUtils = new PermissionUtils(context);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionUtils.check_permission(permissions, getResources().getString(R.string.explain_here_why_the_app_needs_permissions), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Saving starts once the storage permission asked for is granted (VibezActivity hands the
        // answer on); a refusal leaves the download bar as the tap set it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveToOffline();
        }
    }

    /**
     * Downloading starts at once only when both storage permissions are already granted; otherwise
     * the request goes out and saving waits for the result.
     */
    public void permisson() {

        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        int hasPerm1 = pm.checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED && hasPerm1 == PackageManager.PERMISSION_GRANTED) {
            saveToOffline();
        } else {
            addpermission();
        }
    }

    /**
     * Builds the song list after setDataOnUI has set data and list: it applies the player's
     * shuffle and repeat flags, sets up drag-and-swipe through SwipeAndDragHelper, computes
     * newlist, and restores download progress if one is running for this playlist.
     */
    private void setupList() {
        verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollableview.setLayoutManager(verticalManager);
        scrollableview.setNestedScrollingEnabled(false);
        // Passing 1 marks each song as coming from a playlist and stamps it with data's title,
        // which is why data must be set first.
        list = setsuffleRepeat(list, 1);
        albumsVibezlist = new AlbumsVibezlist(list, getActivity(), 1, 0, playListID);
        SwipeAndDragHelper helper = new SwipeAndDragHelper(albumsVibezlist);
        ItemTouchHelper touchHelper = new ItemTouchHelper(helper);
        albumsVibezlist.setTouchHelper(touchHelper);
        scrollableview.setAnimation(null);
        scrollableview.setAdapter(albumsVibezlist);
        // The touch helper is attached after the adapter is set and after the adapter has been
        // given the helper, so drags started from a row can reach it.
        touchHelper.attachToRecyclerView(scrollableview);
        newlist = new ArrayList<>();
        // newlist collects the songs that isExits does not find in downloadsongs; when it is empty
        // every song is already saved, so the header download icon is hidden.
        for (int i = 0; i < list.size(); i++) {
            if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                newlist.add(list.get(i));
            }
        }
        if (newlist.size() == 0) {
            imgMainDownload.setVisibility(View.GONE);
        } else {
            imgMainDownload.setVisibility(View.VISIBLE);
        }
        // Tag 1 builds the menu sheet without showing it, so txtsaveOffline and the row listeners
        // are ready before the user opens it.
        showBottomSheetDialog(data, R.layout.popup_playlist, 1);
        // serviceIntent is null until a progress broadcast arrives, so this block only runs when
        // the last broadcast was for this playlist's download.
        if (serviceIntent != null && playListID == serviceIntent.getIntExtra("ID", 0) && "playlist".equalsIgnoreCase(serviceIntent.getStringExtra("type"))) {
            // Any stored non-numeric value would throw here; since setupList runs inside
            // setDataOnUI's try, that would stop the rest of the setup silently.
            if (SharedPreferenceUtil.getString("mainProgress", "").isEmpty()) {
                mainProgress = 0;
            } else {
                mainProgress = Integer.parseInt(SharedPreferenceUtil.getString("mainProgress", "").trim());
            }
            // Songs still missing get percentage 1 so their rows show as started; each saved song
            // gets 100 and adds 1 to mainProgress. Example: stored "30" with 2 of 4 songs saved
            // gives 30 + 2 = 32 on the header bar.
            for (int i = 0; i < list.size(); i++) {
                if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                    list.get(i).setPercentage(1L);
                    albumsVibezlist.notifyItemChanged(i);
                } else {
                    list.get(i).setPercentage(100L);
                    mainProgress = mainProgress + 1;
                    albumsVibezlist.notifyItemChanged(i);
                }
            }
            imgMainDownload.setVisibility(View.GONE);
            imgMainProgress.setVisibility(View.VISIBLE);
            imgMainProgress.setProgress((int) mainProgress);
        }
    }

    /**
     * Mutates every item of the given list in place and returns that same list. It copies the
     * player's repeatTag and suffleTag onto each song and sets the source label chosen by from;
     * the last matching branch decides the download percentage.
     */
    public List<MusicsItem> setsuffleRepeat(List<MusicsItem> list, int from) {
        for (int i = 0; i < list.size(); i++) {
            try {
                // repeatTag is mapped to the song's repeat value: "1" gives "0", "2" gives "1",
                // "0" gives "2"; any other tag leaves repeat unchanged.
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    //repeat one
                    list.get(i).setRepeat("0");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    //repeat all
                    list.get(i).setRepeat("1");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    //off repeat listener
                    list.get(i).setRepeat("2");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                }
                // With suffleTag "0" the percentage is zeroed even for saved songs, but for from
                // values 1 to 3 the branch below sets it again from isExits, so only other from
                // values keep the 0.
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    //suffle on
                    list.get(i).setSuffle("0");
                    list.get(i).setPercentage(0);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    //suffle off
                    list.get(i).setSuffle("1");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                }
                // from 1 labels songs "playlist" and needs data non-null; 2 labels them "trending"
                // and 3 "newmusic". Any exception skips the rest of that one item and moves on to
                // the next.
                if (from == 1) {
                    list.get(i).setToptitle("playlist");
                    list.get(i).setPlaylists(data.getTitle());
                    list.get(i).setadded(false);
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (from == 2) {
                    list.get(i).setToptitle("trending");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (from == 3) {
                    list.get(i).setToptitle("newmusic");
                    if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                    }
            } catch (Exception e) {

            }
        }
        return list;
    }

    private void updateSongPercentage(MusicsItem data, long percent) {
        VibezDAO.updateDownload(data.getId(), percent);
    }
    /**
     * Re-marks the playing row only when the list is loaded and the activity has a current song.
     */
    public void onMusicAdapterChange() {
        if (list != null && ((VibezActivity) context).currentSong != null) {
            notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
        }
    }
    @Override
    public void onClick(View view) {
        // Handles the header download icon, the header progress bar and the edit icon;
        // onCreateView routes the first and last here.
        switch (view.getId()) {

            // Downloading needs a subscription; the icon is swapped for the progress bar before
            // the permission check, so the bar already shows while permission is being asked for.
            case R.id.imgDownload:
                if (Utils.checkForSubscription(context)) {
                    imgMainDownload.setVisibility(View.INVISIBLE);
                    imgMainProgress.setVisibility(View.VISIBLE);
                    flag = true;
                    permisson();
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
                break;
            // Resets the download display: the header icon comes back, and for each attached child
            // of scrollableview the row's progress bar is swapped back to its icon and the
            // matching item is marked not downloaded. Children that are not attached return null
            // and are skipped.
            case R.id.imgDProgress:
                imgMainDownload.setVisibility(View.VISIBLE);
                imgMainProgress.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    try {
                        if (scrollableview.getChildAt(i) != null) {
                            RecyclerView.ViewHolder holder = scrollableview.getChildViewHolder(scrollableview.getChildAt(i));
                            ProgressBar imgDownload = holder.itemView.findViewById(R.id.imgDProgress);
                            ImageView imgProgress = holder.itemView.findViewById(R.id.imgDownload);
                            imgDownload.setVisibility(View.GONE);
                            imgProgress.setVisibility(View.VISIBLE);
                            list.get(i).setDownloaded(false);
                            }
                        } catch (Exception e){

                    }
                }
                albumsVibezlist.setdata(list);
                    break;
            // The first tap (count 1) opens edit mode and copies the current title and description
            // into the edit fields; later taps keep whatever the user typed. Every row is flagged
            // as added, and the add-songs row and banner get their listeners.
            case R.id.imgEdit:
                count = count + 1;
                edDesc.setVisibility(View.VISIBLE);
                txtuName.setVisibility(View.VISIBLE);
                txtuName.setText(Html.fromHtml("<h4>" + data.getUserName() + "</h4>"));
                edTtitle.setVisibility(View.VISIBLE);
                addsongslayout.setVisibility(View.VISIBLE);
                if (count == 1) {
                    edTtitle.setText(data.getTitle());
                    edDesc.setText(txtShortDesc.getText().toString());
                }
                txtShortDesc.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setadded(true);
                }
                albumsVibezlist.setdata(list);
                addsongslayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 0 tells getFavourites to open the add-songs sheet rather than refresh an
                        // open one.
                        getFavourites(0);
                    }
                });
                imgbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageManager pm = getActivity().getPackageManager();
                        int hasPerm = pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName());
                        int hasPerm1 = pm.checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName());
                        if (hasPerm == PackageManager.PERMISSION_GRANTED && hasPerm1 == PackageManager.PERMISSION_GRANTED) {
                            // The banner can only be changed with both storage permissions;
                            // otherwise the activity is asked to request them and the user must
                            // tap again.
                            selectImage();
                        } else {
                            ((VibezActivity) context).addpermission();
                        }
                    }
                });
                // The second tap saves: when the adapter reports a reordered object, the new order
                // is sent first and its success handler then sends the title and description;
                // otherwise only the update is sent.
                if (count == 2) {
                    if (albumsVibezlist.getObject() != null) {
                        changeMusicOrder(playListID + "");
                    } else {
                        editPlayList(imgbanner, edTtitle, edDesc);
                    }
                }

                break;
        }
    }

    /**
     * Fills the "Recently Downloaded" page from VibezDAO.getDownloadedSongs(table);
     * offlinesongadapter is only assigned when there is at least one song, so an empty table
     * leaves the earlier adapter, or null, in place.
     */
    private void setupOffline(String table, RecyclerView list, RelativeLayout layoutnodata) {
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        List<MediaMetaData> list1 = VibezDAO.getDownloadedSongs(table);
        Log.e("list", list1.size() + "");
        if (list1.size() > 0) {
            offlinesongadapter = new Offlinesongadapter(list1, context, 0);
            list.setAdapter(offlinesongadapter);
            list.setVisibility(View.VISIBLE);
            layoutnodata.setVisibility(View.GONE);
        } else {
            layoutnodata.setVisibility(View.VISIBLE);
            TextView txtnodatatext = layoutnodata.findViewById(R.id.txtnodatatext);
            txtnodatatext.setText("You haven't download any song yet.");
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the favourites page from arrList after clearing each item's added flag;
     * customPagerAdapter is only created when arrList has items, which is what later makes
     * favourites the source for adding tracks.
     */
    private void setupNewsList(RecyclerView list, RelativeLayout layoutnodata) {
        for (int i = 0; i < arrList.size(); i++) {
            arrList.get(i).setadded(false);
        }
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        list.setNestedScrollingEnabled(false);
        if (arrList.size() > 0) {
            customPagerAdapter = new Favouritelist(arrList, getActivity(), 9);
            list.setAdapter(customPagerAdapter);
            list.setNestedScrollingEnabled(false);
            layoutnodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            layoutnodata.setVisibility(View.VISIBLE);
            TextView txtnodatatext = layoutnodata.findViewById(R.id.txtnodatatext);
            txtnodatatext.setText("You haven't favorite any song yet.");
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Shows searchlist with the given adapter mode (SearchAdapter passes 9) and jumps the sheet's
     * pager to page 0; with no results the no-data text quotes the query still in searchview.
     */
    private void setSeachList(RecyclerView recyclerView, int type, RelativeLayout layoutnodata) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        for (int i = 0; i < searchlist.size(); i++) {
            searchlist.get(i).setadded(false);
        }
        if (searchlist.size() > 0) {
            favouritelistSearchadapter = new FavouritelistSearchadapter(searchlist, getActivity(), type);
            recyclerView.setAdapter(favouritelistSearchadapter);
            recyclerView.setNestedScrollingEnabled(false);
            viewpager.setCurrentItem(0);
            recyclerView.setVisibility(View.VISIBLE);
            layoutnodata.setVisibility(View.GONE);
        } else {
            TextView txtnodatatext = layoutnodata.findViewById(R.id.txtnodatatext);
            txtnodatatext.setText("Nothing Found\n We got nothing to show for " + searchview.getText().toString());
            recyclerView.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the playlist ID and a JSON array of song IDs to api/playlist/add-tracks as multipart
     * form fields. The IDs come from the search results when screenNew is 1, otherwise from the
     * favourites adapter if one was built, else from the offline adapter.
     */
    private void addTrackToPlayList(final String id) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/playlist/add-tracks",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Utils.closeProgressDialog();
                        String resultResponse = new String(response.data);
                        JSONObject js = null;
                        try {
                            js = new JSONObject(resultResponse);
                            Toast.makeText(context, js.optString("message"), 200).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        error.printStackTrace();
                        Utils.closeProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Any exception while the ID array is built is swallowed and music_ids is left
                // out, while playlist_id is still sent.
                Map<String, String> params = new HashMap<>();
                params.put("playlist_id", id);
                try {
                    JSONArray jsonArray = new JSONArray();
                    if (screenNew == 1) {
                        // Example: search data with IDs 12 and 40 gives music_ids "[12,40]".
                        for (int i = 0; i < favouritelistSearchadapter.getdata().size(); i++) {
                            jsonArray.put(i, favouritelistSearchadapter.getdata().get(i).getId());

                        }
                    } else {
                        if (customPagerAdapter != null) {
                            for (int i = 0; i < customPagerAdapter.getdata().size(); i++) {
                                jsonArray.put(i, customPagerAdapter.getdata().get(i).getId());
                            }
                        } else {
                            for (int i = 0; i < offlinesongadapter.getdata().size(); i++) {
                                jsonArray.put(i, offlinesongadapter.getdata().get(i).getId());
                            }
                        }
                    }
                    params.put("music_ids", jsonArray.toString());
                } catch (Exception e) {

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The raw stored token is sent as the Authorization header, with no scheme prefix
                // added here.
                headers.put("Authorization", SharedPreferenceUtil.getString("token", ""));
                return headers;
            }
        };
        // The progress dialog opens before the request is queued and is closed by both the success
        // and error listeners.
        Utils.showProgressDialog(getActivity());
        // Each attempt may take 24000 ms, with Volley's default retry count and backoff
        // multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Builds a new menu sheet for the playlist each call; tag 0 shows it, while tag 1 only builds
     * it so the labels and listeners are ready. playlist must be non-null, which in practice means
     * setDataOnUI has run.
     */
    public void showBottomSheetDialog(Playlist playlist, int layout, int tag) {
        View view = getActivity().getLayoutInflater().inflate(layout, null);
        TextView txtSubtitle = view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtfollowlist = view.findViewById(R.id.txtfollowlist);
        ImageView imguser = view.findViewById(R.id.imguser);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.custumdialogStyle);
        dialog.setContentView(view);
        if (tag == 0) {
            dialog.show();
        }
        // setContentView puts the view inside the dialog's bottom-sheet container, whose
        // CoordinatorLayout params carry the BottomSheetBehavior; the callback attached here does
        // nothing in either method.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        final View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Using the full screen height as the peek height makes the sheet open fully expanded, and
        // hideable false stops it being dragged away.
        int height = displayMetrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(height);
        bottomSheetBehavior.setHideable(false);
        if (params.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) params.getBehavior()).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        txtTitle.setText(playlist.getTitle());
        txtSubtitle.setText(playlist.getUserName());
        Glide.with(getActivity())
                .load(playlist.getImage())
                .apply((new RequestOptions())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholderbn))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both listener methods return false, so Glide still shows the image, or
                        // the placeholder on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imguser);
        //Handle click
        view.findViewById(R.id.linerDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example of the 1000 ms debounce: a tap 400 ms after the previous menu tap
                // returns at once without dismissing the sheet.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(context)) {
                    // Recovers the number from the shown text. For "12 Followers", removing
                    // "Follower" leaves "12 s", which the trim and " s" removal turn into 12;
                    // unfollowing then writes "11 Followers", and a result of 1 uses the singular
                    // "1 Follower".
                    String s = txtfollowercount.getText().toString().replaceAll("Follower", "").replaceAll("Followers", "").replaceAll(" followers", "").replaceAll(" follower", "");
                    String url;
                    if (follow) {
                        url = "unfollow";
                        txtfollowlist.setText("Follow Playlist");
                        int d = Integer.parseInt(s.trim().replace(" s", "").replaceAll("s", "").trim());
                        if (d >= 0) {
                            d = d - 1;
                            if (d == 1) {
                                txtfollowercount.setText(d + " Follower");
                            } else {
                                txtfollowercount.setText(d + " Followers");
                            }
                        }
                    } else {
                        url = "follow";
                        txtfollowlist.setText("Unfollow Playlist");
                        int d = Integer.parseInt(s.trim().replace(" s", "").replaceAll("s", "").trim());
                        if (d >= 0) {
                            d = d + 1;
                            if (d == 1) {
                                txtfollowercount.setText(d + " Follower");
                            } else {
                                txtfollowercount.setText(d + " Followers");
                            }
                        }
                    }
                    dialog.dismiss();
                    // The label view is passed so that a successful response can set it again in
                    // followplayLists.
                    followplayLists(url, playlist.getId() + "", txtfollowlist);
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });
        // Chooses the save-offline label: a downloaded playlist offers removal. While the header
        // bar shows progress, removal is offered only once downloadCounter equals newlist.size(),
        // otherwise cancelling; with no progress the label is set only in the equal case and
        // otherwise keeps the layout's text. For example, when every song was already saved,
        // newlist is empty and a counter of 0 matches it, so removal is offered.
        txtsaveOffline = view.findViewById(R.id.txtsaveOffline);
        if (playlist.isDownloaded()) {
            txtsaveOffline.setText("Remove downloaded");
        } else {
            if (imgMainProgress != null) {
                if (imgMainProgress.getProgress() > 0) {
                    if (downloadCounter == newlist.size()) {
                        txtsaveOffline.setText("Remove downloaded");
                    } else {
                        txtsaveOffline.setText("Cancel download");
                    }
                } else {
                    if (downloadCounter == newlist.size()) {
                        txtsaveOffline.setText("Remove downloaded");
                    }
                }

            } else {
                txtsaveOffline.setText("Save Offline");
            }
        }
        // A listener is attached only for the exact labels "Save Offline" and "Remove downloaded",
        // ignoring case; a sheet showing "Cancel download" gets no action on this row.
        if (txtsaveOffline.getText().toString().equalsIgnoreCase("Save Offline")) {
            view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    dialog.dismiss();
                    if (Utils.checkForSubscription(context)) {
                        txtsaveOffline.setText("Cancel download");
                        // Only a true result from the activity's permission check starts saving
                        // here; otherwise saving is left to onRequestPermissionsResult.
                        if(((VibezActivity) context).setPermissionUtils()) {
                            saveToOffline();
                        }
                    } else {
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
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
                    deleteSong();
                }
            });
        }

        // The sheet's like icon uses heartpink with "Unlike" when the playlist is liked and
        // heartpinkfill with "Like" when it is not.
        ImageView plylistlike = view.findViewById(R.id.plylistlike);
        TextView plylistliketext = view.findViewById(R.id.plylistliketext);
        if (like) {
            plylistlike.setImageResource(R.mipmap.heartpink);
            plylistliketext.setText("Unlike");
        } else {
            plylistlike.setImageResource(R.mipmap.heartpinkfill);
            plylistliketext.setText("Like");
        }
        if (follow) {
            txtfollowlist.setText("Unfollow Playlist");
        } else {
            txtfollowlist.setText("Follow Playlist");
        }
        // Switches the sheet icon and the caller's liked flag at tap time, then sends the request
        // with mode 1 so that success updates this sheet's icon and text. It shares the url field
        // with the header like handler, and any exception, such as a position outside
        // arrayListViewPager, is swallowed.
        view.findViewById(R.id.linerLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (Utils.checkForSubscription(context)) {
                        if (view.getId() == R.id.linerLike) {
                            if (like) {
                                url = "unlike";
                                plylistlike.setImageResource(R.mipmap.heartpink);
                                if (arrayListViewPager != null) {
                                    arrayListViewPager.get(position).setIsLiked(false);
                                }
                                if (searchPlaylistadapter != null) {
                                    searchPlaylistadapter.notifyItemChanged(position);
                                }
                            } else {
                                url = "like";
                                plylistlike.setImageResource(R.mipmap.heartpinkfill);
                                if (arrayListViewPager != null) {
                                    arrayListViewPager.get(position).setIsLiked(true);
                                }
                                if (searchPlaylistadapter != null) {
                                    searchPlaylistadapter.notifyItemChanged(position);
                                }
                            }
                            likeplayLists(url, playlist.getId() + "", 1, plylistlike, plylistliketext);
                        }
                    } else {
                        dialog.dismiss();
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }
                } catch (Exception e) {

                }
            }
        });

        // This row shares the playlist's view link through the activity, again only for
        // subscribers.
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(context)) {
                    ((VibezActivity) context).shareUrl(playlist.getviewLink());
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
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
    }

    /**
     * Asks for confirmation, then removes every song of the playlist from downloadsongs and
     * deletes its file. The label and the list rows are reset inside the loop, once per song.
     */
    private void deleteSong() {
        AlertDialog.Builder builder = null;
        // Both SDK branches build the same dialog with the AlertDialogCustom style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        }
        builder.setCancelable(true);
        builder.setTitle("Vibez")
                .setMessage("\nDo you want to remove this song ?\n\n");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //remove song from db
                        dialog.cancel();
                        for (int i = 0; i < list.size(); i++) {
                            // isExits leaves the song's downloadsongs row's file name in
                            // VibezDAO.title, read before the row goes.
                            VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs");
                            VibezDAO.deletFav(list.get(i).getId(), "downloadsongs");
                            File toBeDeleted = null;
                            Log.e("getMediaTempName", "" + VibezDAO.title);
                            // The file is the one the download service wrote, in the Download
                            // folder of the app's files directory.
                            toBeDeleted = new File(context.getFilesDir() + "/Download/" + VibezDAO.title);
                            // If the first delete leaves the file in place, the canonical path is
                            // tried next and then Context.deleteFile, which only looks in the
                            // app's files directory under the bare file name.
                            boolean deleted = toBeDeleted.delete();
                            Log.e("song delete", deleted + "");
                            if (toBeDeleted.exists()) {
                                try {
                                    toBeDeleted.getCanonicalFile().delete();
                                    if (toBeDeleted.exists()) {
                                        boolean delssdeleted1 = context.deleteFile(toBeDeleted.getName());
                                        Log.e("song delete 2", delssdeleted1 + "");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            txtsaveOffline.setText("Save Offline");
                            list.get(i).setDownloaded(false);
                            albumsVibezlist.notifyDataSetChanged();
                        }
                    }
                });


        // Declining puts the removal label back, since the user chose to keep the downloads.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        txtsaveOffline.setText("Remove downloaded");
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Attached to every menu sheet; both methods are empty, so sliding and state changes have no
     * effect here.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is set before anything else, because the click handlers and casts below all read
        // it.
        context = getActivity();
        if (userName != null) {
            // Every branch inflates the same layout, whatever the user name is.
            if (userName.equalsIgnoreCase("By Vibez") || userName.equalsIgnoreCase("By Vibez") || userName.equalsIgnoreCase("By vibez")) {
                rootView = inflater.inflate(R.layout.layout_cuaretdplaylist, container, false);
            } else {
                rootView = inflater.inflate(R.layout.layout_cuaretdplaylist, container, false);
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_cuaretdplaylist, container, false);
        }
        // ButterKnife must bind before any bound view is touched; the bound fields stay null until
        // this call.
        ButterKnife.bind(this, rootView);
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getSupportActionBar().hide();
        // Back-icon behaviour by screen: 2, 4 and 6 call removeFragment, with 2 and 4 also hiding
        // the keyboard and reopening playlistFragment, and 2 showing the action bar again. Screens
        // 0, 3, 5 and 7 call remove, and any other value calls removeFragment and hides the
        // keyboard.
        if (screen == 0 || screen == 2 || screen == 3 || screen == 4 || screen == 5 || screen == 6 || screen == 7) {
            if (screen == 4 || screen == 2 || screen == 6) {
                usericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (screen == 6) {
                            ((VibezActivity) context).removeFragment(CuratedPlaylistfragment.this);
                        } else {
                            try {
                                Utils.hideKeyboard(context);
                            } catch (Exception e) {

                            }
                            ((VibezActivity) context).removeFragment(CuratedPlaylistfragment.this);
                            if (playlistFragment != null) {
                                playlistFragment.show(getActivity().getSupportFragmentManager(), "PlaylistFragment");
                            }
                            if (screen == 2) {
                                ((VibezActivity) context).getSupportActionBar().show();
                            }
                        }
                    }
                });
            } else {
                usericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) context).remove(CuratedPlaylistfragment.this);
                    }
                });
            }
        } else {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).removeFragment(CuratedPlaylistfragment.this);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                }
            });
        }

        // Takes focus away from LibraryFragment1's static list when it exists, so focus goes to
        // its temp view instead.
        if (LibraryFragment1.recyclerView != null) {
            LibraryFragment1.recyclerView.setFocusable(false);
            LibraryFragment1.temp.requestFocus();
        }
        layouts = new int[]{
                R.layout.layout_followerlist1,
                R.layout.layout_followerlist2,
                R.layout.layout_followerlist3};
        BitmapFactory.decodeResource(getResources(), R.mipmap.playlist1);
        // Draws the first dot as active before the header pager has any pages.
        addBottomDots(0);
        // Screen 7 takes the playlist from the activity's intent extra "playlist" and overrides
        // any ID given to the factory.
        if (screen == 7) {
            Playlist playlist = (com.privovel.vibez.model.Playlist) getActivity().getIntent().
                    getSerializableExtra("playlist");
            playListID = playlist.getId();
        }
        Log.e("playListID", playListID + "");
        Log.e("albumID", "1.." + SharedPreferenceUtil.getString("albumID", ""));
        Log.e("playListID.....", playListID + "");
        // flag is true when no albumID is stored or when it equals this playlist's ID, and false
        // otherwise.
        if (!SharedPreferenceUtil.getString("albumID", "").isEmpty()) {
            if (SharedPreferenceUtil.getString("albumID", "").equalsIgnoreCase(playListID + "")) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = true;
        }
        // A usable factory title (non-null, not empty and not the text "null") lets the header be
        // drawn from the factory values at once; isDataSet then stops setDataOnUI from replacing
        // this adapter with the data-driven one.
        if (playlistTitle != null) {
            if (playlistTitle.length() > 0) {
                if (!playlistTitle.equalsIgnoreCase("null")) {
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    view_pager.setAdapter(myViewPagerAdapter);
                    // With three pages, an offscreen limit of 2 keeps all of them instantiated, so
                    // the fields that edit mode needs from pages 1 and 2 (txtShortDesc, edDesc)
                    // exist without the user swiping.
                    view_pager.setOffscreenPageLimit(2);
                    myViewPagerAdapter.notifyDataSetChanged();
                    view_pager.addOnPageChangeListener(viewPagerPageChangeListener);
                    isDataSet = true;
                }
            }
        }
        // Screen 2, or no ID, always fetches. Otherwise the JSON cached by getPlayList under the
        // playlist ID is used when it holds a playlist; with nothing stored Gson gives null and
        // the request is made. The cached view is not refreshed until the user pulls down or the
        // activity asks for new data.
        if (screen != 2 && playListID != 0) {
            Log.e("LOG","RESPONSE CACHE=> "+SharedPreferenceUtil.getString(String.valueOf(playListID), ""));
            Data responseCache = new Gson().fromJson(SharedPreferenceUtil.getString(String.valueOf(playListID), ""), Data.class);
            if (responseCache != null && responseCache.getPlaylist() != null) {
                setDataOnUI(responseCache);
            } else {
                getPlayList();
            }
        } else {
            getPlayList();
        }

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                if (list != null && ((VibezActivity) context).currentSong != null) {
                    Log.e("onRefresh cplaylist", "onRefresh");
                    notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
                }
            }
            @Override
            public void onRefreshApiData() {
            getPlayList();
            }
        });

        // Pulling down always goes to the network; getPlayList's response handler stops the
        // spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPlayList();
            }
        });
        // Scheme colors for animation
        swipeLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorsndPrimary,
                R.color.colorAccent);
        imgEdit.setOnClickListener(this);
        imgMainDownload.setOnClickListener(this);
        // The progress bar gets no click listener, so tapping it during a download does nothing.
        imgMainProgress.setOnClickListener(null);
        return rootView;
    }

    /**
     * Uses the song IDs stored under "play" and "stop" rather than state. When "play" is set, the
     * matching row gets play state 3 and every other row 0; otherwise only the row of the
     * activity's current song is redrawn. Both values must be numeric, because parseInt is not
     * guarded here.
     */
    public void notifyPlayState(List<MusicsItem> list, int state) {
        if (list != null) {
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));
            String stop = SharedPreferenceUtil.getString("stop", "");
            String play = SharedPreferenceUtil.getString("play", "");
            for (int i = 0; i < list.size(); i++) {
                if (play.length() > 0) {
                    // notifyItemChanged only schedules a rebind, so setting the state right after
                    // it still shows. Example: play "57" with IDs [12, 57, 90] gives states 0, 3,
                    // 0.
                    if (Integer.parseInt(play) == list.get(i).getId()) {
                        Log.e("currentSong ref", "play Done");
                        albumsVibezlist.notifyItemChanged(i);
                        list.get(i).setPlayState(3);
                    } else {
                        list.get(i).setPlayState(0);
                    }
                } else {
                    if (list.get(i).getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        albumsVibezlist.notifyItemChanged(i);
                    }
                }
                if (stop.length() > 0) {
                    if (Integer.parseInt(stop) == list.get(i).getId()) {
                        Log.e("currentSong ref", "stop Done");
                        albumsVibezlist.notifyItemChanged(i);
                    }
                }
            }
        }
    }private void addBottomDots(int currentPage) {
        // Draws one bullet per header page; the colour arrays are indexed by currentPage, so each
        // needs at least as many entries as there are pages. dotsLayout is reassigned in
        // showAddSongs, so the dots go into whichever row the field points at.
        dots = new TextView[layouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        // Example: currentPage 1 of 3 paints all three bullets with the inactive colour at index
        // 1, then repaints the second bullet with the active colour at index 1.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }


    /**
     * Fetches the playlist with the stored token, its ID and 1. A body code of 401 shows the
     * server's message, 403 logs the user out, and any other code caches the data and shows it.
     */
    private void getPlayList() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Utils.showProgressDialog(getActivity());
        apiInterface.getPlayList(SharedPreferenceUtil.getString("token", ""), playListID, 1).enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // The swipe spinner stops on every HTTP response, but not when the call fails
                // outright.
                swipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Utils.closeProgressDialog();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        Utils.closeProgressDialog();
                        ((VibezActivity) context).logout(0);}
                    else {
                        // The data is cached as JSON under the playlist ID before it is shown;
                        // onCreateView reads the same key on the next visit.
                        String json = new Gson().toJson(response.body().getData());
                        SharedPreferenceUtil.putValue(String.valueOf(playListID), json);
                        SharedPreferenceUtil.save();
                        Utils.closeProgressDialog();
                        setDataOnUI(response.body().getData());

                    }
                } else {
                    Log.e("LOG", "FAIL=> " + response.toString());
                    // For a non-2xx HTTP status Retrofit's body() is null, so the toast shows the
                    // HTTP status message instead.
                    Utils.closeProgressDialog();
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
                call.cancel();
                // The host-lookup text or a missing message is shown with the app's own message.
                // Any other failure shows the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Copies the response into the header, like and follow controls and the featured artists, then
     * builds the song list last. Everything runs inside one try, so an exception logs a message
     * and skips every later step, including setupList.
     */
    public void setDataOnUI(Data dataR) {
        try {
            data = new Playlist();
            list = new ArrayList<>();
            data = dataR.getPlaylist();
            list = data.getMusics();
            // The count is written as "Followers" and read back so the singular can be chosen.
            // Example: a count of 1 gives "1 Followers", which is parsed back to 1 and rewritten
            // as "1 Follower".
            txtfollowercount.setText(data.getFollowCount() + " Followers");
            String s = txtfollowercount.getText().toString().replaceAll("Follower", "").replaceAll("Followers", "").replaceAll(" followers", "").replaceAll(" follower", "");
            int d = Integer.parseInt(s.trim().replace(" s", "").replaceAll("s", "").trim());
            if (d == 1) {
                txtfollowercount.setText(d + " Follower");
            } else {
                txtfollowercount.setText(d + " Followers");
            }
            // The data-driven header is only installed when the factory gave no title; otherwise
            // the header keeps the factory's values.
            if (!isDataSet) {
                myViewPagerListDataAdapter = new MyViewPagerAdapterListData();
                view_pager.setAdapter(myViewPagerListDataAdapter);
                view_pager.setOffscreenPageLimit(2);
                myViewPagerListDataAdapter.notifyDataSetChanged();
                view_pager.addOnPageChangeListener(viewPagerPageChangeListener);
            }
            like = data.isIsLiked();
            follow = data.isIsFollowed();
            if (like) {
                imgLike.setImageResource(R.mipmap.heartwhtfill);
            } else {
                imgLike.setImageResource(R.mipmap.hearttop);
            }
            // Editing is offered only when the owner name is not "By Vibez" and the owner's
            // vibez_id equals the stored vibez_id.
            if (data.getUserName().equalsIgnoreCase("By Vibez")) {
                imgEdit.setVisibility(View.GONE);
            } else {
                if (!data.getUser().getVibezId().equalsIgnoreCase(SharedPreferenceUtil.getString("vibez_id", ""))) {
                    imgEdit.setVisibility(View.GONE);
                } else {
                    imgEdit.setVisibility(View.VISIBLE);
                }
            }
            // The header heart changes at tap time and mode 0 is sent; the like and data fields
            // change only when likeplayLists succeeds.
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.checkForSubscription(context)) {
                        if (like) {
                            url = "unlike";
                            imgLike.setImageResource(R.mipmap.hearttop);
                            if (arrayListViewPager != null) {
                                arrayListViewPager.get(position).setIsLiked(false);
                                if (searchPlaylistadapter != null) {
                                    searchPlaylistadapter.notifyItemChanged(position);
                                }
                            }
                        } else {
                            url = "like";
                            imgLike.setImageResource(R.mipmap.heartwhtfill);
                            if (arrayListViewPager != null) {
                                arrayListViewPager.get(position).setIsLiked(true);
                                if (searchPlaylistadapter != null) {
                                    searchPlaylistadapter.notifyItemChanged(position);
                                }
                            }
                        }
                        likeplayLists(url, data.getId() + "", 0, imgLike, null);
                    } else {
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }
                }
            });
            if (data.isIsFollowed()) {
                btnfollow.setText("Unfollow");
                btnfollow.setBackgroundResource(R.drawable.unfollow);
                btnfollow.setTextColor(Color.GRAY);
            } else {
                btnfollow.setText("Follow");
                btnfollow.setBackgroundResource(R.drawable.follow);
                btnfollow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            // The direction comes from the button's current text rather than the follow field, and
            // the follower count text is adjusted before the request, in the same way as in the
            // menu sheet.
            btnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        if (Utils.checkForSubscription(context)) {
                            if (view.getId() == R.id.btnfollow) {
                                if (btnfollow.getText().toString().equalsIgnoreCase("Unfollow")) {
                                    btnfollow.setText("Follow");
                                    btnfollow.setBackgroundResource(R.drawable.follow);
                                    btnfollow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                    String s = txtfollowercount.getText().toString().replaceAll("Follower", "").replaceAll("Followers", "").replaceAll(" followers", "").replaceAll(" follower", "");
                                    int d = Integer.parseInt(s.trim().replace(" s", "").replaceAll("s", "").trim());
                                    if (d >= 0) {
                                        d = d - 1;
                                        if (d == 1) {
                                            txtfollowercount.setText(d + " Follower");
                                        } else {
                                            txtfollowercount.setText(d + " Followers");
                                        }
                                    }
                                    followplayLists("unfollow", data.getId() + "", null);
                                } else {
                                    btnfollow.setText("Unfollow");
                                    btnfollow.setBackgroundResource(R.drawable.unfollow);
                                    btnfollow.setTextColor(Color.GRAY);
                                    String s = txtfollowercount.getText().toString().replaceAll("Follower", "").replaceAll("Followers", "").replaceAll(" followers", "").replaceAll(" follower", "");
                                    int d = Integer.parseInt(s.trim().replace(" s", "").replaceAll("s", "").trim());
                                    if (d >= 0) {
                                        d = d + 1;
                                        if (d == 1) {
                                            txtfollowercount.setText(d + " Follower");
                                        } else {
                                            txtfollowercount.setText(d + " Followers");
                                        }
                                    }
                                    followplayLists("follow", data.getId() + "", null);
                                }
                            }
                        } else {
                            ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // With no featured artists, the artist row is hidden and the song list gets 65sdp of
            // bottom padding; with some, the artist list is padded instead. A null list leaves
            // both untouched.
            if (dataR.getFeatureArtist() != null) {
                if (dataR.getFeatureArtist().size() == 0) {
                    layoutbottom.setVisibility(View.GONE);
                    scrollableview.setClipToPadding(false);
                    int bottom = (int) getResources().getDimension(R.dimen._65sdp);
                    scrollableview.setPadding(0, 0, 0, bottom);
                } else {
                    layoutbottom.setVisibility(View.VISIBLE);
                    recyclerView.setClipToPadding(false);
                    int bottom = (int) getResources().getDimension(R.dimen._65sdp);
                    recyclerView.setPadding(0, 0, 0, bottom);
                }
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                RelatedArtistsadapter relatedArtistsadapter = new RelatedArtistsadapter(recyclerView, dataR.getFeatureArtist(), context);
                recyclerView.setAdapter(relatedArtistsadapter);
            }
            setupList();
        }catch (Exception e){
            Log.e("LOG","EXCEPTION=> "+e.getMessage());
        }
    }

    /**
     * position is a mode rather than an index: 0 updates the header heart, and any other value
     * updates the sheet icon plus textView, which must then be non-null. url picks the like or
     * unlike endpoint.
     */
    public void likeplayLists(String url, String playlistID, int position, ImageView plylistlike, TextView textView) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = null;
        String authorization = SharedPreferenceUtil.getString("token", "");
        if (url.equalsIgnoreCase("like")) {
            call = apii.likeplayLists(authorization, playlistID);
        } else {
            call = apii.unlikeplayLists(authorization, playlistID);
        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                // A non-2xx status has no body, so nothing is changed for it.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("response", response + "");
                    // After a like, the header heart, data and the like field are all set, and the
                    // playlist JSON is stored under its ID in favPlayLists unless isExits already
                    // finds it.
                    if (url.equalsIgnoreCase("like")) {
                        if (position == 0) {
                            plylistlike.setImageResource(R.mipmap.heartwhtfill);
                        } else {
                            plylistlike.setImageResource(R.mipmap.heartpink);
                            textView.setText("Unlike");
                        }
                        imgLike.setImageResource(R.mipmap.heartwhtfill);
                        data.setIsLiked(true);
                        like = true;
                        try {
                            // The liked playlist is stored under its id, the key the unlike below
                            // deletes. Any exception here is swallowed.
                            if (!VibezDAO.isExits(data.getId() + "", "favPlayLists")) {
                                Gson gson = new Gson();
                                String json = gson.toJson(data);
                                VibezDAO.insertFav(data.getId() + "", json, "favPlayLists");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        imgLike.setImageResource(R.mipmap.hearttop);
                        like = false;
                        if (position == 0) {
                            plylistlike.setImageResource(R.mipmap.hearttop);
                        } else {
                            plylistlike.setImageResource(R.mipmap.heartpinkfill);
                            textView.setText("Like");
                        }
                        data.setIsLiked(false);
                        try {
                            // An unlike removes the favPlayLists row for the playlist's ID; the
                            // remaining rows are then read and parsed, but only into a local list.
                            if (VibezDAO.deletFav(data.getId(), "favPlayLists") == 1) {
                                List<String> allSong = VibezDAO.getFavList("favPlayLists");
                                List<DataItem> fav = new ArrayList<>(allSong.size());
                                for (int i = 0; i < allSong.size(); i++) {
                                    Gson gson = new Gson();
                                    fav.add(gson.fromJson(allSong.get(i), DataItem.class));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * Sends follow or unfollow. On success it updates data, the follow field, the header button
     * and, when given, the menu label; the button path passes null for the label.
     */
    public void followplayLists(String url, String playlistid, TextView textView) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = null;
        String authorization = SharedPreferenceUtil.getString("token", "");
        if (url.equalsIgnoreCase("follow")) {
            call = apii.followPlaylist(authorization, playlistid);
        } else {
            call = apii.unfollowPlaylist(authorization, playlistid);
        }
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("response", response + "");
                    if (url.equalsIgnoreCase("follow")) {
                        data.setIsFollowed(true);
                        follow = true;
                        if (textView != null) {
                            textView.setText("Unfollow Playlist");
                        }
                        btnfollow.setText("Unfollow");
                        btnfollow.setBackgroundResource(R.drawable.unfollow);
                        btnfollow.setTextColor(Color.GRAY);
                    } else {
                        if (textView != null) {
                            textView.setText("Follow Playlist");
                        }
                        btnfollow.setText("Follow");
                        btnfollow.setBackgroundResource(R.drawable.follow);
                        btnfollow.setTextColor(getResources().getColor(R.color.colorPrimary));
                        data.setIsFollowed(false);
                        follow = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * Keeps the dots in step with the header page being shown; the other two callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Set once the factory header is installed, so setDataOnUI leaves that header in place.
     */
    private boolean isDataSet = false;
    /**
     * Track count from the factory; the factory header shows it and enables play-all only when it
     * is above 0.
     */
    private int musicCount = 0;
    /**
     * Header pages built from the factory values before the fetch returns. Page 0 assigns the
     * shared fields txtTitle, imgbanner, edTtitle and txtuName, and page 1 assigns txtShortDesc
     * and edDesc; edit mode and editPlayList use all of these.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            ImageView header = view.findViewById(R.id.header);
            switch (position) {
                case 0:
                    txtTitle = view.findViewById(R.id.txtTitle);
                    imgbanner = view.findViewById(R.id.imgbanner);
                    ProgressBar progress = view.findViewById(R.id.progress);
                    Button button = view.findViewById(R.id.btnPlayall);
                    edTtitle = view.findViewById(R.id.edTtitle);
                    txtuName = view.findViewById(R.id.txtuName);
                    if (playlistTitle != null) {
                        try {
                            // The title is bold and 1.22 times larger over its own length, with
                            // the user name two lines below. Example: "Chill" is styled over
                            // characters 0 to 5.
                            String abs = playlistTitle + "\n\n" + userName;
                            SpannableString spannableString = new SpannableString(abs);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            spannableString.setSpan(boldSpan, 0, playlistTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(1.22f), 0, playlistTitle.length(), 0);
                            txtTitle.setText(spannableString);
                        } catch (Exception e) {

                        }
                        // Centre-cropped with corners rounded by 12 pixels. The spinner is hidden
                        // whether the load succeeds or fails, and returning false lets Glide set
                        // the result or the placeholder.
                        Glide.with(getActivity())
                                .load(featureImage)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.placeholderbn)
                                        .transforms(new CenterCrop(), new RoundedCorners(12)))
                                .listener(new RequestListener<Drawable>() {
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
                                })
                                .into(imgbanner);
                    }
                    RelativeLayout rlMore = view.findViewById(R.id.rlMore);
                    rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens and shows the menu sheet; it needs data from setDataOnUI.
                            showBottomSheetDialog(data, R.layout.popup_playlist, 0);
                        }
                    });

                    if (musicCount > 0) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return;
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime();
                                    if (Utils.checkForSubscription(context)) {
                                        // Re-applies the player's flags, then hands the list to
                                        // the player. Collections.singletonList wraps the list,
                                        // and when the wrapped list is an ArrayList, listcopy
                                        // becomes that same list, so the player receives the songs
                                        // themselves rather than a one-element wrapper. The
                                        // activity is then reset, configured and started on the
                                        // first song in that order, and any exception is
                                        // swallowed.
                                        list = setsuffleRepeat(list, 1);
                                        List listcopy = Collections.singletonList(list);
                                        Object e = listcopy.get(0);
                                        if (e instanceof ArrayList)
                                            listcopy = (ArrayList) e;
                                        ((VibezActivity) context).setArryList(listcopy, 0);
                                        ((VibezActivity) context).streamingManager.cleanupPlayer(true, true);
                                        ((VibezActivity) context).getProgress().setVisibility(View.VISIBLE);
                                        ((VibezActivity) context).loader.setVisibility(View.VISIBLE);
                                        ((VibezActivity) context).configAudio();
                                        ((VibezActivity) context).configAudioStreamerList(listcopy);
                                        ((VibezActivity) context).playMusic(listcopy.get(0), 0, Utils.FROM_CuratedPlaylistfragment);
                                        ((VibezActivity) context).setPlayer();
                                    } else {
                                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                    break;
                case 1:
                    txtShortDesc = view.findViewById(R.id.txtShortDesc);
                    txtShortDesc.setText(description);
                    edDesc = view.findViewById(R.id.edDesc);
                    break;
                case 2:
                    TextView txttrack = view.findViewById(R.id.txttrack);
                    TextView txtupdated = view.findViewById(R.id.txtupdated);
                    try {
                        txttrack.setText("Track\n" + musicCount);
                    } catch (Exception e) {

                    }
                    try {
                        txtupdated.setText("Updated\n" + updatedAgo);
                    } catch (Exception e) {

                    }
                    break;
            }
            // The page background is the feature image blurred with radius 24 and sampling 2.
            if (playlistTitle != null) {
                Glide.with(getActivity())
                        .load(featureImage)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(24, 2)))
                        .into(header);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        /**
         * instantiateItem returns the page's view itself, so a page and its key are the same
         * object.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
    /**
     * Header pages built from data after a fetch or a cache hit, for when the factory gave no
     * title. It assigns the same shared fields as MyViewPagerAdapter, repeats the edit-icon check,
     * and enables play-all only when list is non-empty.
     */
    public class MyViewPagerAdapterListData extends PagerAdapter {
        private LayoutInflater layoutInflater;
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            ImageView header = view.findViewById(R.id.header);
            switch (position) {
                case 0:
                    txtTitle = view.findViewById(R.id.txtTitle);
                    imgbanner = view.findViewById(R.id.imgbanner);
                    ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
                    Button button = (Button) view.findViewById(R.id.btnPlayall);
                    edTtitle = (EditText) view.findViewById(R.id.edTtitle);
                    txtuName = (TextView) view.findViewById(R.id.txtuName);
                    if (data.getUserName().equalsIgnoreCase("By Vibez")) {
                        imgEdit.setVisibility(View.GONE);
                    } else {
                        if (!data.getUser().getVibezId().equalsIgnoreCase(SharedPreferenceUtil.getString("vibez_id", ""))) {
                            imgEdit.setVisibility(View.GONE);
                        } else {
                            imgEdit.setVisibility(View.VISIBLE);
                        }

                    }
                    if (data.getTitle() != null) {
                        try {
                            String abs = data.getTitle() + "\n\n" + data.getUserName();
                            SpannableString spannableString = new SpannableString(abs);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            spannableString.setSpan(boldSpan, 0, data.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(1.22f), 0, data.getTitle().length(), 0);
                            txtTitle.setText(spannableString);
                        } catch (Exception e) {

                        }
                        Glide.with(getActivity())
                                .load(data.getImage())
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.placeholderbn)
                                        .transforms(new CenterCrop(), new RoundedCorners(12)))
                                .listener(new RequestListener<Drawable>() {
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
                                })
                                .into(imgbanner);
                    }
                    RelativeLayout rlMore = view.findViewById(R.id.rlMore);
                    rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBottomSheetDialog(data, R.layout.popup_playlist, 0);
                        }
                    });
                    if (list.size() > 0) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return;
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime();
                                    list = setsuffleRepeat(list, 1);
                                    List listcopy = Collections.singletonList(list);
                                    Object e = listcopy.get(0);
                                    if (e instanceof ArrayList)
                                        listcopy = (ArrayList) e;
                                    ((VibezActivity) context).setArryList(listcopy, 0);
                                    ((VibezActivity) context).streamingManager.cleanupPlayer(true, true);
                                    ((VibezActivity) context).getProgress().setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).loader.setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).configAudio();
                                    ((VibezActivity) context).configAudioStreamerList(listcopy);
                                    ((VibezActivity) context).playMusic(listcopy.get(0), 0, Utils.FROM_CuratedPlaylistfragment);
                                    ((VibezActivity) context).setPlayer();
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                    break;
                case 1:
                    txtShortDesc = view.findViewById(R.id.txtShortDesc);
                    txtShortDesc.setText(data.getDescription());
                    edDesc = view.findViewById(R.id.edDesc);
                    break;
                case 2:
                    TextView txttrack = view.findViewById(R.id.txttrack);
                    TextView txtupdated = view.findViewById(R.id.txtupdated);
                    try {
                        // The track count here is the loaded list's size, not the factory count.
                        txttrack.setText("Track\n" + list.size());
                    } catch (Exception e) {

                    }
                    try {
                        txtupdated.setText("Updated\n" + data.getUpdatedAgo());
                    } catch (Exception e) {

                    }

                    break;
            }
            if (data.getTitle() != null) {
                Glide.with(getActivity())
                        .load(data.getImage())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(24, 2)))
                        .into(header);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Posts the playlist ID and the text form of albumsVibezlist.getObject() to
     * api/playlist/change-order. When the reply parses as JSON, the title and description are
     * saved next through editPlayList, so an edit save sends the order first.
     */
    private void changeMusicOrder(final String playListID) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/playlist/change-order",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Utils.closeProgressDialog();
                        String resultResponse = new String(response.data);
                        Log.e("response", "" + resultResponse);
                        JSONObject js = null;
                        try {
                            js = new JSONObject(resultResponse);
                            Toast.makeText(context, js.optString("message"), 200).show();
                            editPlayList(imgbanner, edTtitle, edDesc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        error.printStackTrace();
                        Utils.closeProgressDialog();
                        // count is set to 1 so the next tap on the edit icon makes it 2 and tries
                        // the save again.
                        count = 1;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("playlist_id", playListID);
                    params.put("music_ids", albumsVibezlist.getObject() + "");
                } catch (Exception e) {

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPreferenceUtil.getString("token", ""));
                return headers;
            }

        };
        Utils.showProgressDialog(getActivity());
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Posts the edited title, description and playlist ID to api/playlist/update, plus the banner
     * image when one was picked. Success closes edit mode and shows the new texts; failure keeps
     * edit mode open and sets count to 1 so the next tap saves again.
     */
    private void editPlayList(final ImageView image, final EditText edTtitle, final EditText edDesc) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, BuildConfig.BASE_URL + "api/playlist/update",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Utils.closeProgressDialog();
                        String resultResponse = new String(response.data);
                        JSONObject js = null;
                        try {
                            js = new JSONObject(resultResponse);
                            Toast.makeText(context, js.optString("message"), 200).show();
                            Log.e("js", js + "");
                            txtTitle.setVisibility(View.VISIBLE);
                            txtShortDesc.setVisibility(View.VISIBLE);
                            edDesc.setVisibility(View.GONE);
                            edTtitle.setVisibility(View.INVISIBLE);
                            txtuName.setVisibility(View.VISIBLE);
                            addsongslayout.setVisibility(View.GONE);
                            // count returns to 0 so the next tap on the edit icon opens edit mode
                            // again, and the rows drop their added flags.
                            count = 0;
                            imgEdit.setImageResource(R.mipmap.edit);
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setadded(false);
                            }
                            txtTitle.setText(edTtitle.getText().toString());
                            txtShortDesc.setText(edDesc.getText().toString());
                            albumsVibezlist.setdata(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        String errorMsg = getResources().getString(R.string.unknown_error);
                        // errorMsg is worked out from the status and message and shown as a toast.
                        if (response == null) {
                            // Without a response body, only a TimeoutError or NoConnectionError
                            // (matched by exact class) replaces the unknown-error text. With one,
                            // 404 uses a fixed text and 401, 400 and 500 prefix the server's
                            // message; other statuses, or a body that is not JSON, keep the
                            // unknown-error text.
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMsg = getResources().getString(R.string.request_timeout);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = getResources().getString(R.string.failed_to_connect_server);
                            }
                        } else {
                            String result = new String(response.data);
                            try {
                                JSONObject js = new JSONObject(result);
                                String message = js.getString("message");
                                if (response.statusCode == 404) {
                                    errorMsg = getResources().getString(R.string.resource_not_found);
                                } else if (response.statusCode == 401) {
                                    errorMsg = message + getResources().getString(R.string.please_login_again);
                                } else if (response.statusCode == 400) {
                                    errorMsg = message + getResources().getString(R.string.check_your_inputs);
                                } else if (response.statusCode == 500) {
                                    errorMsg = message + getResources().getString(R.string.something_wrong_happened);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        error.printStackTrace();
                        Utils.closeProgressDialog();
                        count = 1;
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("title", edTtitle.getText().toString());
                params.put("description", edDesc.getText().toString());
                params.put("playlist_id", playListID + "");
                return params;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The bytes are taken from the banner's current drawable rather than from
                // thumbnail, so that drawable must be a BitmapDrawable when the request is built.
                if (thumbnail != null) {
                    params.put("image", new VolleyMultipartRequest.DataPart("image.jpg", getFileDataFromDrawable(getActivity(), image.getDrawable()), "image/jpeg"));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPreferenceUtil.getString("token", ""));
                return headers;
            }

        };
        Utils.showProgressDialog(getActivity());
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Re-encodes the drawable's bitmap as JPEG at quality 100; anything other than a
     * BitmapDrawable throws ClassCastException at the cast.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Loads the user's favourite songs into arrList. from 1 rebuilds the open add-songs pager
     * (used after the search box is cleared), any other value opens the sheet. Only a body code of
     * 200 acts, and the dialog is closed before the body is read.
     */
    private void getFavourites(int from) {
        Utils.showProgressDialog(getActivity());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getFavourites(SharedPreferenceUtil.getString("token", "")).enqueue(new Callback<com.privovel.vibez.favourite.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.favourite.Response> call, retrofit2.Response<com.privovel.vibez.favourite.Response> response) {
                Utils.closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("", response.body().getData() + "");
                        if (response.body().getCode() == 200) {
                            arrList = response.body().getData().getMusics().getData();
                            if (from == 1) {
                                searchAdapter = new SearchAdapter(0);
                                viewpager.setAdapter(searchAdapter);
                                viewpager.setOffscreenPageLimit(2);
                                viewpager.setPagingEnabled(true);
                                searchAdapter.notifyDataSetChanged();
                            } else {
                                showAddSongs();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.favourite.Response> call, Throwable t) {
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

    /**
     * Matches the tapped label against the same string resources to pick the camera or gallery,
     * and remembers the choice in userChoosenTask.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_from_library),
                getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    userChoosenTask = getResources().getString(R.string.take_photo);
                    cameraIntent();
                } else if (items[item].equals(getResources().getString(R.string.choose_from_library))) {
                    userChoosenTask = getResources().getString(R.string.choose_from_library);
                    galleryIntent();
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets any app that returns an image content URI answer; the result comes back
        // with SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The two request codes tell onActivityResult which picker answered.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so the banner and thumbnail keep their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap in the "data" extra; a
        // JPEG copy at quality 90 is written to the external storage root as the current
        // millisecond count plus ".jpg", and write errors only print.
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgbanner.setImageBitmap(thumbnail);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // With no returned intent, or a failed read, thumbnail keeps its earlier value, which is
        // then shown on the banner.
        if (data != null) {
            try {
                thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imgbanner.setImageBitmap(thumbnail);
    }

    /**
     * Opens a full-height sheet for picking songs to add. Its pager starts on downloads and
     * favourites, and the search box switches it to search results. viewpager and dotsLayout are
     * reassigned to the sheet's views, and done appends the chosen songs to list before sending
     * them to the server.
     */
    public void showAddSongs() {
        View modeSheet = getLayoutInflater().inflate(R.layout.layout_favaddsong, null);
        viewpager = modeSheet.findViewById(R.id.viewpager);
        dotsLayout = modeSheet.findViewById(R.id.layoutDots);
        dotsLayout.setVisibility(View.VISIBLE);
        Toolbar toolbar = modeSheet.findViewById(R.id.toolbarMain);
        addsonglayouts = new int[]{
                R.layout.layout_fav,
                R.layout.layout_fav};
        toolbar.setVisibility(View.VISIBLE);
        searchview = modeSheet.findViewById(R.id.searchview);
        TextView txtCancel = (TextView) toolbar.findViewById(R.id.txtCancel);
        TextView txtdone = toolbar.findViewById(R.id.txtdone);
        addBottomDots(0);
        addsongdialog = new BottomSheetDialog(getActivity());
        addsongdialog.setContentView(modeSheet);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) modeSheet.getParent()).getLayoutParams();
        params.getBehavior();
        final View parent = (View) modeSheet.getParent();
        parent.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        modeSheet.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        bottomSheetBehavior.setPeekHeight(height);
        bottomSheetBehavior.setHideable(false);
        // The container's height is also set to the screen height so the sheet fills the screen,
        // not just its peek area.
        params.height = height;
        parent.setLayoutParams(params);
        addsongdialog.show();
        // Creating the adapter with 0 sets screenNew to 0, so the pages show downloads and
        // favourites.
        searchAdapter = new SearchAdapter(0);
        viewpager.setAdapter(searchAdapter);
        viewpager.setOffscreenPageLimit(2);
        viewpager.setPagingEnabled(true);
        searchAdapter.notifyDataSetChanged();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addsongdialog.dismiss();
            }
        });
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addsongdialog.dismiss();
                // Search results are appended as they are, every row is put in edit state, both
                // lists are redrawn, and the add request is sent without waiting for it to
                // succeed.
                if (screenNew == 1) {
                    list.addAll(favouritelistSearchadapter.getdata());
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setadded(true);
                    }
                    albumsVibezlist.setdata(list);
                    // The header pager's adapter is either kind, depending on how the screen was opened.
                    view_pager.getAdapter().notifyDataSetChanged();
                    addTrackToPlayList(playListID + "");
                } else {
                    // Favourites win over downloads, the same order addTrackToPlayList uses, so
                    // the songs appended here match the IDs sent. Each DataItem is copied field by
                    // field into a MusicsItem, including a copy of each artist, and getArtists()
                    // must not be null.
                    List<MusicsItem> listnew = new ArrayList<>();
                    if (customPagerAdapter != null) {
                        List<DataItem> listnew1 = customPagerAdapter.getdata();
                        for (int i = 0; i < listnew1.size(); i++) {
                            MusicsItem temp = new MusicsItem();
                            DataItem datacart = listnew1.get(i);
                            temp.setadded(datacart.isadded());
                            temp.setImage(datacart.getImage());
                            temp.setPlaylistsName(datacart.getPlaylistsName());
                            temp.setPlaylists(datacart.getPlaylists());
                            temp.setIsLiked(datacart.isIsLiked());
                            temp.setadded_library(datacart.isAdded_library());
                            temp.setAlbums(datacart.getAlbums());
                            List<ArtistsItem> listnew11 = new ArrayList<>();
                            for (int z = 0; z < datacart.getArtists().size(); z++) {
                                List<com.privovel.vibez.model.ArtistsItem> listnew2 = datacart.getArtists();
                                ArtistsItem cart = new ArtistsItem();
                                cart.setImage(listnew2.get(z).getImage());
                                cart.setUpdatedAt(listnew2.get(z).getUpdatedAt());
                                cart.setDob(listnew2.get(z).getDob());
                                cart.setFollowCount(listnew2.get(z).getFollowCount());
                                cart.setName(listnew2.get(z).getName());
                                cart.setBio(listnew2.get(z).getBio());
                                cart.setCreatedAt(listnew2.get(z).getCreatedAt());
                                cart.setId(listnew2.get(z).getId());
                                cart.setIsFeatured(listnew2.get(z).getIsFeatured());
                                cart.setStatus(listnew2.get(z).getStatus());
                                listnew11.add(cart);
                            }
                            temp.setArtists(listnew11);
                            temp.setAudio(datacart.getAudio());
                            temp.setViewLink(datacart.getViewLink());
                            temp.setToptitle(datacart.getToptitle());
                            temp.setSuffle(datacart.getSuffle());
                            temp.setRepeat(datacart.getRepeat());
                            temp.setTitle(datacart.getTitle());
                            temp.setDuration(datacart.getDuration());
                            temp.setId(datacart.getId());
                            listnew.add(temp);

                        }
                    } else {
                        // Downloaded songs become MusicsItems; when the media has no artist
                        // object, a single artist is made from the media's artist name.
                        if (offlinesongadapter != null) {
                            listnew = new ArrayList<>();
                            for (int i = 0; i < offlinesongadapter.getdata().size(); i++) {
                                MediaMetaData listnew1 = offlinesongadapter.getdata().get(i);
                                MusicsItem datanew = new MusicsItem();
                                datanew.setAudio(listnew1.getMediaUrl());
                                datanew.setId(listnew1.getId());
                                if (listnew1.getArtists()!=null){
                                    List<ArtistsItem> listArtist = new ArrayList<>();
                                    ArtistsItem artists = new ArtistsItem();
                                    artists.setImage(listnew1.getArtists().getImage());
                                    artists.setUpdatedAt(listnew1.getArtists().getUpdatedAt());
                                    artists.setDob(listnew1.getArtists().getDob());
                                    artists.setFollowCount(listnew1.getArtists().getFollowCount());
                                    artists.setName(listnew1.getArtists().getName() + "");
                                    artists.setBio(listnew1.getArtists().getBio());
                                    artists.setCreatedAt(listnew1.getArtists().getCreatedAt());
                                    artists.setId(listnew1.getArtists().getId());
                                    artists.setIsFeatured(listnew1.getArtists().getIsFeatured());
                                    artists.setStatus(listnew1.getArtists().getStatus());
                                    listArtist.add(artists);
                                    datanew.setArtists(listArtist);
                                }else {
                                    List<ArtistsItem> listArtist = new ArrayList<>();
                                    ArtistsItem artists = new ArtistsItem();
                                    artists.setName(listnew1.getMediaArtist() + "");
                                    listArtist.add(artists);
                                    datanew.setArtists(listArtist);
                                }
                                datanew.setToptitle(datanew.getToptitle());
                                datanew.setTitle(listnew1.getMediaTitle());
                                datanew.setSuffle(listnew1.getSuffle());
                                datanew.setRepeat(listnew1.getRepeat());
                                datanew.setImage(listnew1.getMediaArt());
                                // The stored duration must be numeric text, such as "215.0" giving
                                // 215.0; no catch surrounds this parse.
                                datanew.setDuration(Double.parseDouble(listnew1.getMediaDuration()));
                                datanew.setPlaylistsName(listnew1.getPlaylistsName() + "");
                                datanew.setIsLiked(listnew1.isIslike());
                                datanew.setId(listnew1.getId());
                                datanew.setAlbums(listnew1.getMediaAlbum() + "");
                                datanew.setPlayState(0);
                                listnew.add(datanew);
                            }
                        }
                    }
                    list.addAll(listnew);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setadded(true);
                    }
                    albumsVibezlist.setdata(list);
                    view_pager.getAdapter().notifyDataSetChanged();
                    addTrackToPlayList(playListID + "");

                }
            }
        });
        // Clearing the search box sets screenNew back to 0 and refetches favourites with from 1,
        // which rebuilds the default pages in the open sheet.
        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    screenNew = 0;
                    getFavourites(1);
                }
            }
        });
        // The search key runs a search when there is text and shows a hint when there is none; the
        // keyboard is hidden either way, and returning true consumes the action.
        searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchview.getText().toString().length() > 0) {
                        searchAllSongs(searchview.getText().toString());
                        try {
                            hideKeyborad(searchview);
                        } catch (Exception e) {

                        }
                    } else {
                        Toast.makeText(context, "Please enter first", Toast.LENGTH_SHORT).show();
                        try {
                            hideKeyborad(searchview);
                        } catch (Exception e) {

                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void hideKeyborad(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Searches all songs for the query; the results replace searchlist, and a SearchAdapter made
     * with 1 switches the sheet to a single results page with paging turned off.
     */
    private void searchAllSongs(String query) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.searchAllSongs(SharedPreferenceUtil.getString("token", ""), query).enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("", response.body().getData().getMusics().size() + "");
                        searchlist = new ArrayList<>();
                        searchlist = response.body().getData().getMusics();
                        searchAdapter = new SearchAdapter(1);
                        viewpager.setAdapter(searchAdapter);
                        viewpager.setOffscreenPageLimit(1);
                        viewpager.setPagingEnabled(false);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {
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
     * Pages of the add-songs sheet. Its constructor writes the fragment's screenNew, so making an
     * adapter also changes which source addTrackToPlayList and the done handler use.
     */
    public class SearchAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public SearchAdapter(int from) {
            screenNew = from;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(addsonglayouts[position], container, false);
            switch (position) {
                case 0:
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    RelativeLayout layoutnodata = view.findViewById(R.id.layoutnodata);
                    txtTitle.setText("Recently Downloaded");
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    // Page 0 shows search results in mode 9 when screenNew is 1, otherwise the
                    // songs from downloadsongs.
                    if (screenNew == 1) {
                        txtTitle.setText("Search Results");
                        setSeachList(recyclerView, 9, layoutnodata);
                    } else {
                        setupOffline("downloadsongs", recyclerView, layoutnodata);
                    }
                    break;
                case 1:
                    TextView txtTitle1 = view.findViewById(R.id.txtTitle);
                    RelativeLayout layoutnodata1 = view.findViewById(R.id.layoutnodata);
                    RecyclerView recyclerView1 = view.findViewById(R.id.recyclerView);
                    txtTitle1.setText("Favourite Songs");
                    // Page 1 shows favourites only outside search mode; while searching, its title
                    // and list are hidden.
                    if (screenNew == 1) {
                        txtTitle1.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                    } else {
                        recyclerView1.setVisibility(View.VISIBLE);
                        txtTitle1.setVisibility(View.VISIBLE);
                        setupNewsList(recyclerView1, layoutnodata1);
                    }
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return addsonglayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Queues one DownloadService start for each song that isExits does not find in downloadsongs,
     * and marks saved songs at 100. Each start carries the song's index in list as "position" and
     * the running size of newlist as "size". Example: with A saved and B and C missing, B goes
     * with position 1 and size 1, and C with position 2 and size 2.
     */
    private void saveToOffline() {
        newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs")) {
                newlist.add(list.get(i));
                // dt is the same object as the list entry, so the percentage written into
                // musicsData is the 1 set just below.
                MusicsItem dt = list.get(i);
                list.get(i).setPercentage(1L);
                albumsVibezlist.notifyItemChanged(i);
                Intent serviceIntent = new Intent(context, DownloadService.class);
                serviceIntent.putExtra("position", i);
                serviceIntent.putExtra("size", newlist.size());
                serviceIntent.putExtra("playListID", playListID);
                serviceIntent.putExtra("link", list.get(i).getAudio());
                serviceIntent.putExtra("type", "playlist");
                stringBuilder = new StringBuilder();
                // The song travels as one "###"-joined string: ID, temp name, percentage, trimmed
                // title, first artist's name, album, "comp", duration, image, source label, liked
                // flag, "0" and the stored vibez_id. The title must be non-null and there must be
                // at least one artist.
                stringBuilder.append(dt.getId() + "###" + dt.getMediaTempName() + "###" + dt.getPercentage() + "###" + dt.getTitle().trim() + "###" + dt.getArtists().get(0).getName() + "###" + dt.getAlbums() + "###" + "comp" + "###" + dt.getDuration() + "###" + dt.getImage() + "###" + dt.getToptitle() + "###" + dt.isIsLiked() + "###" + "0" + "###" + SharedPreferenceUtil.getString("vibez_id", ""));
                serviceIntent.putExtra("musicsData", stringBuilder.toString());
                getActivity().startService(serviceIntent);
            } else {
                list.get(i).setPercentage(100L);
                albumsVibezlist.notifyItemChanged(i);
            }
        }
        ((VibezActivity) context).getMySongs();
    }

    /**
     * Registered for three actions, but only albumprogress and albumcompleted are handled here;
     * every progress broadcast is stored in serviceIntent first, for setupList.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress broadcasts for any non-zero ID reach setBroadcastProgress, which applies them
            // only to the row whose song is the one downloading.
            if (intent.getAction().equalsIgnoreCase("albumprogress")) {
                serviceIntent = intent;
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastProgress(intent);
                } else {
                    if (intent.getIntExtra("ID", 0) != 0) {
                        Log.e("playListID...", intent.getIntExtra("ID", 0) + "");
                        setBroadcastProgress(intent);
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("albumcompleted")) {
                // Completion broadcasts for this playlist or any other non-zero ID update the
                // header bar.
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastCompleted(intent);
                } else {
                    if (intent.getIntExtra("ID", 0) != 0) {
                        setBroadcastCompleted(intent);
                    }
                }
            }
        }
    };

    /**
     * Running total for the header bar: setBroadcastProgress adds 100 per finished song and
     * divides by newlist's size to get a percentage. Example: 4 songs with 3 finished gives 300 /
     * 4 = 75.
     */
    long mainProgress = 0;

    private void setBroadcastCompleted(Intent intent) {
        long total=intent.getLongExtra("progress", 0);
        // The "progress" total divided by "size" becomes the bar value and is saved under
        // "mainProgress" for setupList. Example: 300 over size 4 gives 75. A size of 0 throws
        // ArithmeticException, and nothing here catches it.
        int oneSong = (int) (total / intent.getIntExtra("size", 0));
        SharedPreferenceUtil.putValue("mainProgress", oneSong + "");
        imgMainProgress.setProgress(oneSong);
        Log.e("mainProgress...", "mainProgress.." + SharedPreferenceUtil.getString("mainProgress", ""));
        SharedPreferenceUtil.save();
    }

    private void setBroadcastProgress(Intent intent) {
        long percentage = 0;
        percentage = intent.getLongExtra("percentage", 0);
        try {
            // "position" is the index in the list the download was started from, this one or
            // another screen's: the row takes it only when its song is the one downloading. An
            // index out of range is swallowed by the catch.
            if (list.get(intent.getIntExtra("position", 0)).getId() != intent.getIntExtra("musicId", 0)) return;
            list.get(intent.getIntExtra("position", 0)).setPercentage(percentage);
            // Removing the item animator lets the frequent percentage updates redraw the row
            // without the change animation each time.
            scrollableview.setItemAnimator(null);
            albumsVibezlist.notifyItemChanged(intent.getIntExtra("position", 0));
            // Each song reaching 100 adds to the header bar, and the bar is hidden when the
            // finished song is the last entry of newlist. An empty newlist makes the division
            // throw, which the catch swallows.
            if (percentage == 100) {
                mainProgress = mainProgress + 100;
                int oneSong = (int) (mainProgress / newlist.size());
                imgMainProgress.setProgress(oneSong);
                if (newlist.size() > 0 && list.get(intent.getIntExtra("position", 0)).getId() == newlist.get(newlist.size() - 1).getId()) {
                    imgMainProgress.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means broadcasts sent while the
        // fragment is stopped are not seen; setupList restores progress from serviceIntent and the
        // stored "mainProgress" instead.
        registerReceiver();
    }

    private void registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("albumprogress");
        intentFilter.addAction("albumcompleted");
        intentFilter.addAction("albumallcompleted");
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // bManager is set in onStart, so this relies on onStart having run first.
        bManager.unregisterReceiver(broadcastReceiver);
    }
}
