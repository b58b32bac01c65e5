/*
 * Shows one album: a three-page header pager, the album's song list, a row of featured artists,
 * like and follow actions, and a whole-album download with progress. onCreateView works out the
 * album id from the arguments or from the caller's list. It then takes the album either from JSON
 * cached in SharedPreferenceUtil under that id or from the getAlbumsList call, which caches its
 * reply. Both routes end in setData, which fills the shared list, data, like and follow fields and
 * calls setupList to build the pager and song adapter. Downloading runs permisson, then
 * saveToOffline, which starts DownloadService once per missing song; progress comes back as local
 * broadcasts, handled only while the fragment is started. Repeat and shuffle choices are read from
 * VibezActivity, and play state from SharedPreferenceUtil, then written onto the song items.
 */
package com.privovel.vibez.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.adapter.RelatedArtistsadapter;
import com.privovel.vibez.adapter.SearchAlbumsadapter;
import com.privovel.vibez.adapter.SearchPlaylistadapter;
import com.privovel.vibez.allsearch.AlbumsItem;
import com.privovel.vibez.allsearch.ArtistsItem;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.model.Album;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.servicenew.DownloadService;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.PermissionResultCallback;
import com.privovel.vibez.utils.PermissionUtils;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Call;
import retrofit2.Callback;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * Both permission callback interfaces are implemented; saving after a grant runs through
 * onRequestPermissionsResult, while the PermissionResultCallback hooks near the end have empty
 * bodies.
 */
public class SingleAlbumsFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    /**
     * Holds one bullet TextView per pager page; addBottomDots clears and refills it on every page
     * change.
     */
    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    /**
     * Featured artists, laid out horizontally by setData; its container layoutbottom is hidden
     * when the album has none.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutbottom)
    RelativeLayout layoutbottom;
    /**
     * Header like toggle wired by setLikeClick; likeplayLists also resets its icon on each reply
     * whose code is not 401 or 403.
     */
    @BindView(R.id.imgLike)
    ImageView imgLike;
    /**
     * The album's song list; setupList gives it a vertical layout manager and the AlbumsVibezlist
     * adapter, and download broadcasts update its rows in place.
     */
    @BindView(R.id.scrollableview)
    RecyclerView scrollableview;
    @BindView(R.id.usericon)
    ImageView usericon;
    /**
     * Hidden in onCreateView on every creation.
     */
    @BindView(R.id.includefollowers)
    View includefollowers;
    /**
     * "Show all" link; made visible only on screen 21 when more than three songs are listed.
     */
    @BindView(R.id.txtShowc)
    TextView txtShowc;

    /**
     * Adapter for the three header pages in layouts; setupList creates a new one on each call.
     */
    MyViewPagerAdapter myViewPagerAdapter;
    private TextView[] dots;
    /**
     * Page layouts; their count sets both the pager page count and the number of dots, and their
     * order matches the cases in instantiateItem.
     */
    private int[] layouts;

    /**
     * Action names the receiver listens for between onStart and onStop.
     */
    public static final String ALBUMPROGRESS = "albumprogress";
    public static final String ALBUMCOMPLETED = "albumcompleted";
    public static final String ALBUMALLCOMPLETED = "albumallcompleted";
    LinearLayoutManager verticalManager;
    /**
     * Fallback header image, used by the pager only when data has no title.
     */
    String image = "";
    String updated = "";
    String desc = "";
    Context context;
    AlbumsVibezlist albumsVibezlist;
    /**
     * Songs on show. Screen 21 first fills it from MysongsFragment.listNew; setData later swaps in
     * the album's own song list, and setsuffleRepeat changes its items in place.
     */
    List<MusicsItem> list = new ArrayList<>();
    /**
     * Together with maintitle, forms the fallback header text when data has no title; a user_name
     * of "fav" also picks the back action on screens 3, 4 and 5.
     */
    String user_name = "";
    String maintitle = "";
    /**
     * Caller's screen code. Screen 21 skips the progress dialog, uses adapter mode 21 and builds
     * its first list from local songs; screens 3, 4 and 5 may get a different back action.
     */
    int screen;
    /**
     * Starts as an empty Album so the pager and bottom sheet have an object before any load;
     * setData replaces it with the album parsed from the server or the cache.
     */
    Album data = new Album();
    /**
     * Caller's result list; its entry at arrpositon supplies the album id when none was passed and
     * gets its isLiked flag mirrored on like taps, as does playlistsItems below.
     */
    List<AlbumsItem> albumsItem;
    List<DataItem> playlistsItems;
    SearchPlaylistadapter searchPlaylistadapter;
    SearchAlbumsadapter searchAlbumsadapter;
    /**
     * Album id; 0 means not yet known. It is also the SharedPreferenceUtil key for the cached
     * album JSON and is compared with the ID extra of download broadcasts.
     */
    int playListID;
    APIInterface apiInterface;
    /**
     * Current server-side like and follow state; set by setData and changed only by a successful
     * like or follow reply, and each tap chooses its request from it.
     */
    boolean like;
    boolean follow;
    /**
     * "like" or "unlike", chosen on each like tap and passed on to likeplayLists.
     */
    String url;
    /**
     * Index of this album in albumsItem or playlistsItems; it is also the row notified in
     * searchAlbumsadapter.
     */
    int arrpositon;

    /**
     * Rebuilt for every song sent to DownloadService in saveToOffline.
     */
    StringBuilder stringBuilder;

    @BindView(R.id.imgDownload)
    ImageView imgMainDownload;
    @BindView(R.id.imgDProgress)
    ProgressBar imgMainProgress;
    /**
     * Last ALBUMPROGRESS intent received, kept so setupList can redraw an album download already
     * under way. It is not the intent sent to DownloadService.
     */
    Intent serviceIntent;
    /**
     * Overall download progress. setBroadcastProgress adds 100 for each finished song and divides
     * by newlist.size(); setupList reloads it from the mainProgress preference and adds 1 per song
     * already downloaded.
     */
    long mainProgress = 0;
    /**
     * Static handle on the description text of pager page 1; instantiateItem sets it and setData
     * writes the description into it.
     */
    public static TextView txtTitle_;

    PermissionUtils permissionUtils;
    LocalBroadcastManager bManager;
    /**
     * Storage permissions handed to PermissionUtils; addpermission appends the same two entries on
     * each call.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Songs not yet in the downloadsongs table. Its size divides overall progress, and its last
     * entry marks when the progress bar is hidden.
     */
    List<MusicsItem> newlist;

    /**
     * screen and playListID are kept in the arguments Bundle as well as in fields, so a recreated
     * fragment reads them back.
     */
    public static SingleAlbumsFragment newInstance(int screen, int id) {
        SingleAlbumsFragment fragment = new SingleAlbumsFragment();
        Bundle args = new Bundle();
        fragment.screen = screen;
        fragment.playListID = id;
        args.putInt("screen", screen);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened from an album search result: the id is left out of the arguments and taken later from
     * albumsItem.get(arrpositon), and the list, position and adapter live only in fields, so a
     * recreated fragment keeps just screen.
     */
    public static SingleAlbumsFragment newInstance(int screen, List<AlbumsItem> albumsItem, int arrpositon, SearchAlbumsadapter searchAlbumsadapter) {
        SingleAlbumsFragment fragment = new SingleAlbumsFragment();
        Bundle args = new Bundle();
        fragment.screen = screen;
        fragment.albumsItem = albumsItem;
        args.putInt("screen", screen);
        fragment.arrpositon = arrpositon;
        fragment.searchAlbumsadapter = searchAlbumsadapter;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened from a list of DataItem entries: onCreateView takes the id from the bannerable item
     * at arrpositon; as in the album-list version, only screen goes into the arguments.
     */
    public static SingleAlbumsFragment newInstance(int screen, List<DataItem> playlistsItems, int arrpositon) {
        SingleAlbumsFragment fragment = new SingleAlbumsFragment();
        Bundle args = new Bundle();
        fragment.screen = screen;
        fragment.playlistsItems = playlistsItems;
        args.putInt("screen", screen);
        fragment.arrpositon = arrpositon;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the screen in order: bind views, restore screen and id from the arguments, hide the
     * action bar, pause video, wire the back icon, draw the dots, resolve the album id, show local
     * songs for screen 21, then load from cache or network. It also registers the activity refresh
     * hooks and the download button, and asks for storage permission on every creation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_singlealbumchange, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        if (getArguments() != null) {
            // Field values are the defaults, so an argument missing its key keeps what newInstance
            // set; the list-based constructors put no id, leaving playListID at 0 here.
            screen = getArguments().getInt("screen", screen);
            playListID = getArguments().getInt("id", playListID);
        }
        includefollowers.setVisibility(View.GONE);
        ((VibezActivity) context).getSupportActionBar().hide();
        ((VibezActivity) context).pauseVideo();

        // Back icon: every screen except 3, 4 and 5 hides the keyboard and calls removeFragment;
        // screens 3, 4 and 5 do the same only when user_name is "fav", otherwise they call remove.
        // For example, screen 21 takes the first branch.
        if (screen != 0 && screen != 3 && screen != 4 && screen != 5) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A failure while hiding the keyboard is ignored so the fragment is still
                    // removed.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                    ((VibezActivity) context).removeFragment(SingleAlbumsFragment.this);
                }
            });
        } else if (screen == 0) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {

                    }
                    ((VibezActivity) context).removeFragment(SingleAlbumsFragment.this);
                }
            });
        } else {
            if (user_name.equalsIgnoreCase("fav")) {
                usericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Utils.hideKeyboard(context);
                        } catch (Exception e) {

                        }
                        ((VibezActivity) context).removeFragment(SingleAlbumsFragment.this);
                    }
                });
            } else {
                usericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) context).remove(SingleAlbumsFragment.this);
                    }
                });
            }
        }

        layouts = new int[]{
                R.layout.layout_followerlist1,
                R.layout.layout_followerlist2,
                R.layout.layout_albumfollowerlist3};

        // Needs layouts set just above, since the dot count is layouts.length; page 0 starts
        // selected.
        addBottomDots(0);

        // Without an id, the bannerable id at arrpositon is tried first; any exception there, such
        // as playlistsItems being null, falls back to albumsItem. With both lists null the id
        // stays 0 and the album is requested with "0".
        if (playListID == 0) {
            try {
                playListID = playlistsItems.get(arrpositon).getBannerable().getId();
            } catch (Exception e) {
                if (albumsItem != null) {
                    playListID = albumsItem.get(arrpositon).getId();
                }
            }
        }
        // Saving the resolved id lets a recreated fragment read it through the getInt above
        // instead of needing its list fields.
        if (getArguments() != null) getArguments().putInt("id", playListID);

        // Screen 21 shows the user's own songs from this album first: every
        // MysongsFragment.listNew entry whose albums id parses to playListID becomes a MusicsItem,
        // and data is overwritten from each match, so the last match fills the header. A
        // non-numeric albums id throws NumberFormatException.
        if (screen == 21) {
            if (MysongsFragment.listNew != null) {
                for (int i = 0; i < MysongsFragment.listNew.size(); i++) {
                    if (Integer.parseInt(MysongsFragment.listNew.get(i).getAlbumsId()) == playListID) {
                        DataItem dataItem = MysongsFragment.listNew.get(i);

                        MusicsItem musicsItem = new MusicsItem();

                        musicsItem.setadded(dataItem.isadded());
                        musicsItem.setImage(dataItem.getImage());
                        musicsItem.setPlaylistsName(dataItem.getPlaylistsName());
                        musicsItem.setPlaylists(dataItem.getPlaylists());
                        musicsItem.setIsLiked(dataItem.isIsLiked());
                        musicsItem.setadded_library(dataItem.isAdded_library());
                        musicsItem.setAlbums(dataItem.getAlbums());
                        musicsItem.setTitle(dataItem.getTitle());
                        // The two ArtistsItem types are separate classes, so each artist is copied
                        // field by field.
                        List<ArtistsItem> item = new ArrayList<>();
                        for (int j = 0; j < dataItem.getArtists().size(); j++) {
                            List<com.privovel.vibez.model.ArtistsItem> subItem = dataItem.getArtists();
                            com.privovel.vibez.allsearch.ArtistsItem artistsItem = new ArtistsItem();
                            artistsItem.setImage(subItem.get(j).getImage());
                            artistsItem.setUpdatedAt(subItem.get(j).getUpdatedAt());
                            artistsItem.setDob(subItem.get(j).getDob());
                            artistsItem.setFollowCount(subItem.get(j).getFollowCount());
                            artistsItem.setName(subItem.get(j).getName());
                            artistsItem.setBio(subItem.get(j).getBio());
                            artistsItem.setCreatedAt(subItem.get(j).getCreatedAt());
                            artistsItem.setId(subItem.get(j).getId());
                            artistsItem.setIsFeatured(subItem.get(j).getIsFeatured());
                            artistsItem.setStatus(subItem.get(j).getStatus());
                            item.add(artistsItem);
                        }

                        musicsItem.setArtists(item);
                        musicsItem.setAudio(dataItem.getAudio());
                        musicsItem.setViewLink(dataItem.getViewLink());
                        musicsItem.setToptitle(dataItem.getToptitle());
                        musicsItem.setSuffle(dataItem.getSuffle());
                        musicsItem.setRepeat(dataItem.getRepeat());
                        musicsItem.setTitle(dataItem.getTitle());
                        musicsItem.setDuration(dataItem.getDuration());
                        musicsItem.setId(dataItem.getId());

                        data.setImage(dataItem.getImage());
                        data.setUpdatedAt(dataItem.getUpdatedAt());
                        data.setId(dataItem.getId());
                        data.setIsLiked(dataItem.isIsLiked());
                        data.setIsFollowed(dataItem.isIsFollowed());
                        // The header title is the song's album name and the subtitle its first
                        // artist's name; the description is left blank.
                        data.setTitle(dataItem.getAlbums());
                        if (dataItem.getArtists() != null) {
                            data.setUserName(dataItem.getArtists().get(0).getName());
                        }
                        data.setDescription("");
                        list.add(musicsItem);
                    }
                }
            }
            // This first setupList shows the local songs at once; the cache or network load below
            // calls setupList again through setData, replacing list with the album's full song
            // list.
            setupList();
        }

        // A cached Data that holds an album is used with no network call; otherwise, or when the
        // id is 0, singleAlbums fetches it. Fresh data can still be pulled later through
        // onRefreshApiData.
        if (playListID != 0) {
            Log.e("LOG", "RESPONSE CACHE=> " + SharedPreferenceUtil.getString(String.valueOf(playListID), ""));
            Data data = new Gson().fromJson(SharedPreferenceUtil.getString(String.valueOf(playListID), ""), Data.class);
            if (data != null && data.getAlbum() != null) {
                setData(data);
            } else {
                singleAlbums();
            }
        } else {
            singleAlbums();
        }

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                if (list != null) {
                    if (((VibezActivity) context).currentSong != null) {
                        Log.e("onRefresh Single album", "onRefresh");
                        notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
                    }
                }
            }

            @Override
            public void onRefreshApiData() {
                singleAlbums();
            }
        });

        // Download all: without a subscription the subscription screen opens; with one, the button
        // is swapped for the progress bar, and permisson either starts saving or asks for storage
        // permission.
        imgMainDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkForSubscription(context)) {
                    imgMainDownload.setVisibility(View.GONE);
                    imgMainProgress.setVisibility(View.VISIBLE);
                    permisson();
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

        imgMainProgress.setOnClickListener(null);
        // Asks for storage permission every time the view is built, before any download tap.
        addpermission();
        return view;
    }

    /**
     * Same redraw as the refresh listener, for callers that change the playing song; it does
     * nothing until the activity has a current song.
     */
    public void onMusicAdapterChange() {
        if (list != null) {
            if (((VibezActivity) context).currentSong != null) {
                notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
            }
        }
    }

    /**
     * Rows are matched against song ids stored as strings under "play" and "stop". With "play"
     * set, the matching row gets state 3 and every other row state 0; without it, only the row of
     * the activity's current song is redrawn. Example: play "42" and ids [7, 42, 9] give states 0,
     * 3, 0. The int argument is not read, and albumsVibezlist must already exist from setupList.
     */
    public void notifyPlayState(List<MusicsItem> list, int i) {
        if (list != null) {
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));
            String stop = SharedPreferenceUtil.getString("stop", "");
            String play = SharedPreferenceUtil.getString("play", "");

            for (int k = 0; k < list.size(); k++) {
                if (play.length() > 0) {
                    // A non-numeric stored id throws NumberFormatException here.
                    if (Integer.parseInt(play) == list.get(k).getId()) {
                        Log.e("currentSong ref", "play Done");
                        albumsVibezlist.notifyItemChanged(k);
                        list.get(k).setPlayState(3);
                    } else list.get(k).setPlayState(0);
                } else {
                    if (list.get(k).getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        albumsVibezlist.notifyItemChanged(k);
                    }
                }

                if (stop.length() > 0) {
                    if (Integer.parseInt(stop) == list.get(k).getId()) {
                        Log.e("currentSong ref", "stop Done");
                        albumsVibezlist.notifyItemChanged(k);
                    }
                }
            }
        }
    }

    /**
     * The receiver is live only between onStart and onStop, so progress broadcasts sent while
     * stopped are not seen; the kept serviceIntent is what lets setupList redraw a running
     * download.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // bManager is set by registerReceiver in onStart, so this relies on onStart having run
        // first.
        bManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Builds a fresh album options sheet on each call; i equal to 0 shows it, while setupList
     * passes 1, which builds and wires it without showing it. The like row reflects like and the
     * follow row reflects follow, and every row except the download row shares the one-second
     * debounce in mLastClickTime.
     */
    public void showBottomSheetDialog(Album album, int layout, int i) {
        View view = getActivity().getLayoutInflater().inflate(layout, null);

        TextView txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtfollowlist = (TextView) view.findViewById(R.id.txtfollowlist);
        ImageView imguser = (ImageView) view.findViewById(R.id.imguser);

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.custumdialogStyle);
        dialog.setContentView(view);
        if (i == 0) {
            dialog.show();
        }


        // setContentView places the view inside the sheet container, whose CoordinatorLayout
        // params hold the BottomSheetBehavior; the callback it is given does nothing.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        View view1 = (View) view.getParent();
        view1.setFitsSystemWindows(true);
        BottomSheetBehavior behavior1 = BottomSheetBehavior.from(view1);
        view.measure(0, 0);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A peek height of the full display height opens the sheet fully at once, and it cannot be
        // swiped into the hidden state.
        behavior1.setPeekHeight(metrics.heightPixels);
        behavior1.setHideable(false);

        if ((lp.getBehavior() instanceof BottomSheetBehavior)) {
            BottomSheetBehavior behavior2 = (BottomSheetBehavior) lp.getBehavior();
            behavior2.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        txtTitle.setText(album.getTitle());
        txtSubtitle.setText(album.getUserName());
        Glide.with(getActivity())
                .load(album.getImage())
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
                .into(imguser);

        ImageView plylistlike = (ImageView) view.findViewById(R.id.plylistlike);
        TextView plylistliketext = (TextView) view.findViewById(R.id.plylistliketext);

        // When liked the row shows heartpink and "Unlike", otherwise heartpinkfill and "Like";
        // likeplayLists uses the same pairing when i is 1.
        if (like) {
            plylistlike.setImageResource(R.mipmap.heartpink);
            plylistliketext.setText("Unlike");
        } else {
            plylistlike.setImageResource(R.mipmap.heartpinkfill);
            plylistliketext.setText("Like");
        }

        if (follow) {
            txtfollowlist.setText("Unfollow Albums");
        } else {
            txtfollowlist.setText("Follow Albums");
        }
        // Follow row: closes the sheet, then follows or unfollows by the current follow flag; the
        // label changes only when the reply succeeds.
        txtfollowlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                if (Utils.checkForSubscription(context)) {
                    followAlbums(follow ? "unfollow" : "follow", "" + data.getId(), txtfollowlist);
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });

        // Like row: swaps the icon at once and mirrors the new flag onto the caller's list item
        // and search row, while like itself changes only when the reply succeeds; the sheet stays
        // open, and any exception inside is swallowed. Example: like false gives url "like" and
        // icon heartpinkfill, then a successful reply sets heartpink and "Unlike".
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
                                if (albumsItem != null) {
                                    albumsItem.get(arrpositon).setIsLiked(false);
                                } else if (playlistsItems != null) {
                                    playlistsItems.get(arrpositon).setIsLiked(false);
                                }
                                if (searchAlbumsadapter != null) searchAlbumsadapter.notifyItemChanged(arrpositon);
                            } else {
                                url = "like";
                                plylistlike.setImageResource(R.mipmap.heartpinkfill);
                                if (albumsItem != null) {
                                    albumsItem.get(arrpositon).setIsLiked(true);
                                } else if (playlistsItems != null) {
                                    playlistsItems.get(arrpositon).setIsLiked(true);
                                }
                                if (searchAlbumsadapter != null) searchAlbumsadapter.notifyItemChanged(arrpositon);
                            }
                            likeplayLists(url, "" +  data.getId(), 1, plylistlike, plylistliketext);
                        }
                    } else {
                        dialog.dismiss();
                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }
                } catch (Exception e) {

                }
            }
        });

        // This row shares data's view link through the activity, after the debounce and a
        // subscription check.
        view.findViewById(R.id.linerAddPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                dialog.dismiss();
                if (Utils.checkForSubscription(context)) {
                    ((VibezActivity) context).shareUrl(data.getviewLink());
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }

            }
        });

        // This row starts the offline save through permisson; unlike the other rows it has no
        // debounce.
        view.findViewById(R.id.linerShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Utils.checkForSubscription(context)) {
                    permisson();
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
     * Shared by every debounced button here, so a tap within 1000 ms of any other debounced tap is
     * dropped; for example, like at 5000 ms then follow at 5600 ms ignores the follow.
     */
    private long mLastClickTime = 0;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Keeps the dots in step with the header pager.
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
     * Rebuilds one bullet per page, each coloured with the inactive colour for currentPage, then
     * gives the current dot the active colour for currentPage. Example: page 2 colours every dot
     * with colorsInactive[2] and dot 2 with colorsActive[2], so both colour arrays need an entry
     * for every page.
     */
    private void addBottomDots(int currentPage) {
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

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Builds everything that depends on list and data: header pager, song adapter, download
     * button, the unshown options sheet, any running download's progress and the like icon. It
     * runs after each setData and, on screen 21, once more before the load.
     */
    private void setupList() {
        myViewPagerAdapter = new MyViewPagerAdapter();
        view_pager.setAdapter(myViewPagerAdapter);
        // With three pages, a limit of two keeps every page alive, so page 1 is built and
        // txtTitle_ is set as soon as the pager is.
        view_pager.setOffscreenPageLimit(2);
        view_pager.addOnPageChangeListener(viewPagerPageChangeListener);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollableview.setLayoutManager(horizontalLayoutManagaer);

        verticalManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        scrollableview.setLayoutManager(verticalManager);
        // Tags every song with this album and resets each row's percentage from the downloadsongs
        // table.
        list = setsuffleRepeat(list, 1);
        // Screen 21 uses adapter mode 21; every other screen uses mode 11.
        if (screen != 21) {
            albumsVibezlist = new AlbumsVibezlist(list, getActivity(), 11, list.size());
        } else {
            albumsVibezlist = new AlbumsVibezlist(list, getActivity(), 21, list.size());
            // On screen 21, more than three songs show the link, which opens a new fragment for
            // the same album on screen 1.
            if (list.size() > 3) {
                txtShowc.setVisibility(View.VISIBLE);
                txtShowc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VibezActivity) context).setFragment(SingleAlbumsFragment.newInstance(1, playListID));
                    }
                });
            } else txtShowc.setVisibility(View.GONE);
        }
        scrollableview.setAdapter(albumsVibezlist);
        // No item animator, so the frequent notifyItemChanged calls from progress broadcasts
        // redraw rows without change animations.
        scrollableview.setItemAnimator(null);
        scrollableview.setNestedScrollingEnabled(false);

        // Only songs missing from downloadsongs count as pending; with none pending the download
        // button is hidden.
        newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                newlist.add(list.get(i));
            }
        }

        if (newlist.size() == 0) {
            imgMainDownload.setVisibility(View.GONE);
        } else {
            imgMainDownload.setVisibility(View.VISIBLE);
        }

        // Builds the options sheet without showing it.
        if (data != null) {
            showBottomSheetDialog(data, R.layout.popup_albums, 1);
        }

        // Redraws an album download already running for this id. serviceIntent is set only by the
        // receiver, so this needs a progress broadcast received earlier in this fragment's life.
        // Pending rows show 1 and finished rows 100.
        if (serviceIntent != null) {
            if (playListID == serviceIntent.getIntExtra("ID", 0)) {
                if ("album".equalsIgnoreCase(serviceIntent.getStringExtra("type"))) {
                    if (SharedPreferenceUtil.getString("mainProgress", "").isEmpty()) {
                        mainProgress = 0;
                    } else {
                        // The stored value comes from setBroadcastCompleted, and each song already
                        // finished adds 1 to it. Example: stored "40" and two finished songs put
                        // 42 on the progress bar.
                        mainProgress = Integer.parseInt(SharedPreferenceUtil.getString("mainProgress", "").trim());
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                            list.get(i).setPercentage(1);
                            albumsVibezlist.notifyItemChanged(i);
                        } else {
                            list.get(i).setPercentage(100);
                            mainProgress = mainProgress + 1;
                            albumsVibezlist.notifyItemChanged(i);
                        }
                    }
                    imgMainDownload.setVisibility(View.GONE);
                    imgMainProgress.setVisibility(View.VISIBLE);
                    imgMainProgress.setProgress((int) mainProgress);
                }
            }
        }
        // Reapplies the like icon and click handler from like.
        setLikeClick();
    }

    /**
     * Queues one DownloadService start per song missing from downloadsongs and marks those rows at
     * 1 and saved rows at 100, then has the activity reload its songs. Example: four songs with
     * the second already saved send positions 0, 2 and 3 with sizes 1, 2 and 3, as size is the
     * pending count so far.
     */
    private void saveToOffline() {
        newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                MusicsItem song = list.get(i);
                newlist.add(list.get(i));
                list.get(i).setPercentage(1);
                albumsVibezlist.notifyItemChanged(i);
                // This local intent shadows the serviceIntent field, which keeps holding the last
                // broadcast.
                Intent serviceIntent = new Intent(context, DownloadService.class);
                serviceIntent.putExtra("position", i);
                serviceIntent.putExtra("size", newlist.size());
                serviceIntent.putExtra("playListID", playListID);
                serviceIntent.putExtra("link", list.get(i).getAudio());
                serviceIntent.putExtra("type", "album");
                stringBuilder = new StringBuilder();
                // Fields are joined by "###" in a fixed order; the song title and the first
                // artist's name must be present or this throws.
                stringBuilder.append(song.getId() + "###" + song.getMediaTempName() + "###" + song.getPercentage() + "###" + song.getTitle().trim() + "###" + song.getArtists().get(0).getName() + "###" +
                        song.getAlbums() + "###" + "comp" + "###" + song.getDuration() + "###"
                        + song.getImage() + "###" + song.getToptitle() + "###" + song.isIsLiked() + "###" + "0" + "###" + SharedPreferenceUtil.getString("vibez_id", ""));

                serviceIntent.putExtra("musicsData", stringBuilder.toString());
                getActivity().startService(serviceIntent);
            } else {
                list.get(i).setPercentage(100);
                albumsVibezlist.notifyItemChanged(i);
            }
        }
        ((VibezActivity) context).getMySongs();
    }

    /**
     * checkPermission returns PERMISSION_GRANTED, which is 0, so both storage permissions must be
     * granted before saving starts; otherwise they are requested, and the grant reply starts
     * saving.
     */
    public void permisson() {
        PackageManager permissionCheck = context.getPackageManager();
        int hasWriteStoragePermission = permissionCheck.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        int hasReadStoragePermission = permissionCheck.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName());
        if ((hasWriteStoragePermission == 0) && (hasReadStoragePermission == 0)) {
            saveToOffline();
        } else {
            addpermission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Saving starts once the storage permission asked for is granted (VibezActivity hands the
        // answer on); only the first entry's grant is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveToOffline();
        }
    }

    /**
     * PermissionUtils is recreated on each call and asked with request code 1 and the explanation
     * text from resources.
     */
    private void addpermission() {
        permissionUtils = new PermissionUtils(context);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionUtils.check_permission(permissions, getResources().getString(R.string.explain_here_why_the_app_needs_permissions), 1);
    }

    /**
     * Progress and completion are acted on for this album's id and also for any other non-zero id;
     * setBroadcastProgress applies progress only to the row whose song is the one downloading. A
     * zero or missing id is skipped. ALBUMALLCOMPLETED is received but has no branch here.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ALBUMPROGRESS)) {
                // Every progress intent is kept, whatever its id, for setupList to check later.
                serviceIntent = intent;
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastProgress(intent);
                } else if (intent.getIntExtra("ID", 0) != 0) {
                    Log.e("playListID...", "" + intent.getIntExtra("ID", 0));
                    setBroadcastProgress(intent);
                }
            }

            if (intent.getAction().equalsIgnoreCase(ALBUMCOMPLETED)) {
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastCompleted(intent);
                } else if (intent.getIntExtra("ID", 0) != 0) {
                    setBroadcastCompleted(intent);
                }
            }
        }
    };

    /**
     * Overall progress is the progress extra divided by size with integer division, saved as a
     * string under mainProgress for setupList. Example: 250 over 3 gives 83. A size of 0 throws
     * ArithmeticException.
     */
    private void setBroadcastCompleted(Intent intent) {
        long percentage = intent.getLongExtra("progress", 0);
        int progress = (int) percentage / intent.getIntExtra("size", 0);
        SharedPreferenceUtil.putValue("mainProgress", "" + progress);
        imgMainProgress.setProgress(progress);
        Log.e("mainProgress...", "mainProgress.." + SharedPreferenceUtil.getString("mainProgress", ""));
        SharedPreferenceUtil.save();
    }

    private void setBroadcastProgress(Intent intent) {
        // Per-song percentage from 0 to 100; the row is found by the position extra and checked
        // against musicId.
        long percentage = intent.getLongExtra("percentage", 0);
        try {
            // The position may be another screen's list: only the row holding the song downloading
            // takes it.
            if (list.get(intent.getIntExtra("position", 0)).getId() != intent.getIntExtra("musicId", 0)) return;
            list.get(intent.getIntExtra("position", 0)).setPercentage(percentage);
            scrollableview.setItemAnimator(null);
            albumsVibezlist.notifyItemChanged(intent.getIntExtra("position", 0));
            // Each finished song adds 100 before dividing by the pending count. Example: three
            // pending songs give 33, 66 and 100. An empty newlist makes the division throw, which
            // the catch below absorbs.
            if (percentage == 100) {
                mainProgress = mainProgress + 100;
                int p = (int) mainProgress / newlist.size();
                imgMainProgress.setProgress(p);
                if (newlist.size() > 0) {
                    // The bar is hidden when the finished song is the last pending one, so this
                    // assumes songs finish in the order they were queued.
                    if (list.get(intent.getIntExtra("position", 0)).getId() == newlist.get(newlist.size() - 1).getId()) {
                        imgMainProgress.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * All three actions go to the one receiver through the app-local broadcast manager.
     */
    private void registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALBUMPROGRESS);
        intentFilter.addAction(ALBUMCOMPLETED);
        intentFilter.addAction(ALBUMALLCOMPLETED);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * i equal to 0 means the header icon, so plylistliketext may be null; any other i means the
     * sheet row with its label. A successful reply also sets imgLike and data's liked flag.
     */
    public void likeplayLists(String url, String id, int i, ImageView plylistlike, TextView plylistliketext) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (url.equalsIgnoreCase("like")) {
            call = apiService.likealbums(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiService.unlikealbums(SharedPreferenceUtil.getString("token", ""), id);
        }

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Code 401 shows the server message and 403 logs out. Only other codes change
                // like, data and the icons. An empty body changes nothing.
                if (response.body() == null) return;
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("response", "" + response);
                    if (url.equalsIgnoreCase("like")) {
                        if (i == 0) {
                            plylistlike.setImageResource(R.mipmap.heartwhtfill);
                        } else {
                            plylistlike.setImageResource(R.mipmap.heartpink);
                            plylistliketext.setText("Unlike");
                        }
                        imgLike.setImageResource(R.mipmap.heartwhtfill);
                        data.setIsLiked(true);
                        like = true;

                    } else {
                        imgLike.setImageResource(R.mipmap.hearttop);
                        like = false;
                        if (i == 0) {
                            plylistlike.setImageResource(R.mipmap.hearttop);
                        } else {
                            plylistlike.setImageResource(R.mipmap.heartpinkfill);
                            plylistliketext.setText("Like");
                        }
                        data.setIsLiked(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A missing message or a DNS failure shows the generic error string; any other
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
     * Follows or unfollows by url; txtFollow may be null and is relabelled only on a successful
     * reply, which also sets follow and data's followed flag.
     */
    public void followAlbums(String url, String id, TextView txtFollow) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = null;
        if (url.equalsIgnoreCase("follow")) {
            call = apiService.followAlbums(SharedPreferenceUtil.getString("token", ""), id);
        } else {
            call = apiService.unfollowAlbums(SharedPreferenceUtil.getString("token", ""), id);
        }

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() == null) return;
                if (response.body().getCode() == Integer.parseInt("401")) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == Integer.parseInt("403")) {
                    ((VibezActivity) context).logout(0);
                } else {
                    Log.e("response", "" + response);
                    if (url.equalsIgnoreCase("follow")) {
                        data.setIsFollowed(true);
                        follow = true;
                        if (txtFollow != null) {
                            txtFollow.setText("Unfollow Albums");
                        }
                    } else {
                        if (txtFollow != null) {
                            txtFollow.setText("Follow Albums");
                        }
                        data.setIsFollowed(false);
                        follow = false;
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
     * Fetches the album with the saved token; screen 21 skips the progress dialog. A successful
     * reply whose code is neither 401 nor 403 is cached as JSON under the album id before setData,
     * so the next creation can skip this call.
     */
    private void singleAlbums() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        if (screen != 21) Utils.showProgressDialog(getActivity());
        Call<Response> call = apiInterface.getAlbumsList(SharedPreferenceUtil.getString("token", ""), "" +
                playListID);

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Unsuccessful HTTP replies only close the progress dialog.
                if (response.isSuccessful()) {

                    if (response.body().getCode() == Integer.parseInt("401")) {
                        if (screen != 21) Utils.closeProgressDialog();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        if (screen != 21) Utils.closeProgressDialog();
                        ((VibezActivity) context).logout(0);
                    } else {
                        String responseData = new Gson().toJson(response.body().getData());
                        SharedPreferenceUtil.putValue(String.valueOf(playListID), responseData);
                        SharedPreferenceUtil.save();

                        setData(response.body().getData());

                    }
                } else {
                    if (screen != 21) Utils.closeProgressDialog();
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
                if (screen != 21) Utils.closeProgressDialog();
            }
        });
    }

    /**
     * Replaces the shown album: closes the progress dialog, takes list, like and follow from the
     * album, updates the description and like icon, lays out featured artists, then calls
     * setupList. Any exception, such as a null album, is swallowed and the remaining steps are
     * skipped.
     */
    private void setData(Data data) {
        try {
            this.data = new Album();
            this.data = data.getAlbum();
            if (screen != 21) Utils.closeProgressDialog();
            list = new ArrayList<>();
            list = this.data.getMusics();
            like = this.data.isIsLiked();
            follow = this.data.isIsFollowed();
            if (txtTitle_ != null) {
                txtTitle_.setText(this.data.getDescription());
            }
            setLikeClick();
            // No featured artists hides their row and pads the bottom of the song list by _65sdp;
            // otherwise the row is shown and the padding goes on the artist list. A null artist
            // list leaves both untouched.
            if (data.getFeatureArtist() != null) {
                if (data.getFeatureArtist().size() == 0) {
                    layoutbottom.setVisibility(View.GONE);
                    scrollableview.setClipToPadding(false);
                    int distance = (int) getResources().getDimension(R.dimen._65sdp);
                    scrollableview.setPadding(0, 0, 0, distance);
                } else {
                    layoutbottom.setVisibility(View.VISIBLE);
                    recyclerView.setClipToPadding(false);
                    int distance = (int) getResources().getDimension(R.dimen._65sdp);
                    recyclerView.setPadding(0, 0, 0, distance);
                }

                LinearLayoutManager verticalManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(verticalManager);
                RelatedArtistsadapter relatedArtistsadapter = new RelatedArtistsadapter(recyclerView,
                        data.getFeatureArtist(), context);
                recyclerView.setAdapter(relatedArtistsadapter);

            }
            setupList();
        } catch (Exception e) {

        }
    }

    /**
     * Sets the header icon from like and replaces its click handler. A tap flips the icon at once,
     * mirrors the flag onto albumsItem only, and sends likeplayLists with i equal to 0, so the
     * reply sets imgLike again along with like itself.
     */
    private void setLikeClick() {
        if (like) {
            imgLike.setImageResource(R.mipmap.heartwhtfill);
        } else {
            imgLike.setImageResource(R.mipmap.hearttop);
        }

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkForSubscription(context)) {
                    if (like) {
                        url = "unlike";
                        imgLike.setImageResource(R.mipmap.hearttop);
                        if (albumsItem != null) {
                            albumsItem.get(arrpositon).setIsLiked(false);
                            if (searchAlbumsadapter != null) searchAlbumsadapter.notifyItemChanged(arrpositon);
                        }
                    } else {
                        url = "like";
                        imgLike.setImageResource(R.mipmap.heartwhtfill);
                        if (albumsItem != null) {
                            albumsItem.get(arrpositon).setIsLiked(true);
                            if (searchAlbumsadapter != null) searchAlbumsadapter.notifyItemChanged(arrpositon);
                        }
                    }
                    likeplayLists(url, "" + data.getId(), 0, imgLike, null);
                } else {
                    ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                }
            }
        });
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
     * Builds header page views on demand from layouts; each page gets the blurred album image as
     * its background, and only page 0 has click actions.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            ImageView img = view.findViewById(R.id.header);

            switch (position) {
                case 0:
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    ImageView imgbanner = view.findViewById(R.id.imgbanner);
                    ProgressBar progress = view.findViewById(R.id.progress);
                    Button btnPlayall = view.findViewById(R.id.btnPlayall);

                    // With a title the header uses data; otherwise it falls back to the image,
                    // maintitle and user_name fields.
                    if (data.getTitle() != null) {
                        try {
                            // Title and user name go on two lines, with only the title bold and
                            // 1.22 times larger. Example: "Blue" and "Sam" give "Blue\nSam",
                            // styled over characters 0 to 4.
                            String quantity = data.getTitle() + "\n" + data.getUserName();
                            Spannable sb = new SpannableString(quantity);
                            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.setSpan(new RelativeSizeSpan(1.22f), 0, data.getTitle().length(), 0);
                            txtTitle.setText(sb);
                        } catch (Exception e) {

                        }

                        Glide.with(getActivity())
                                .load(data.getImage())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.placeholderbn))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // The loading spinner is hidden on success or failure;
                                        // returning false lets Glide still set the image or the
                                        // placeholder.
                                        if (progress != null) progress.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (progress != null) progress.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(imgbanner);
                    } else {
                        txtTitle.setText(maintitle + "By " + user_name);

                        Glide.with(getActivity())
                                .load(image)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.placeholderbn))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (progress != null) progress.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (progress != null) progress.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(imgbanner);
                    }
                    RelativeLayout rlMore = view.findViewById(R.id.rlMore);

                    rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBottomSheetDialog(data, R.layout.popup_albums, 0);
                        }
                    });

                    // Play all is wired only if songs were loaded when this page was built.
                    if (list.size() > 0) {
                        btnPlayall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return;
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime();

                                    // Reapplies the repeat and shuffle tags from the activity
                                    // before the queue is handed over, then resets the player and
                                    // plays the first song.
                                    list = setsuffleRepeat(list, 1);
                                    // The song list is wrapped and unwrapped again to hand it on as a raw list.
                                    List datalist = Collections.singletonList(list);
                                    Object o = datalist.get(0);
                                    if (o instanceof ArrayList) {
                                        datalist = (ArrayList) o;
                                    }

                                    ((VibezActivity) context).setArryList(datalist, 0);
                                    ((VibezActivity) context).streamingManager.cleanupPlayer(true, true);
                                    ((VibezActivity) context).getProgress().setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).loader.setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).configAudio();
                                    ((VibezActivity) context).configAudioStreamerList(datalist);
                                    ((VibezActivity) context).playMusic(datalist.get(0), 0, Utils.FROM_SingleAlbumsFragment);
                                    ((VibezActivity) context).setPlayer();

                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                    break;

                case 1:
                    // Kept in the static field so setData can rewrite the description after this
                    // page exists.
                    txtTitle_ = view.findViewById(R.id.txtShortDesc);
                    txtTitle_.setText(data.getDescription());
                    break;

                case 2:
                    TextView txttrack = view.findViewById(R.id.txttrack);
                    TextView txtupdated = view.findViewById(R.id.txtupdated);

                    try {
                        // The track count is the list size at build time; the updated line is
                        // filled in but then hidden.
                        String track = "Track" + "\n" + list.size();
                        txttrack.setText(track);
                    } catch (Exception e) {

                    }

                    try {
                        String update = "Updated" + "\n" + data.getUpdatedAt();
                        txtupdated.setText(update);
                    } catch (Exception e) {

                    }
                    txtupdated.setVisibility(View.GONE);
                    break;
            }

            // Blurred background, radius 24 with sampling 2, from the album image or the fallback
            // image.
            if (data.getTitle() != null) {
                Glide.with(getActivity())
                        .load(data.getImage())
                        .apply(bitmapTransform(new BlurTransformation(24, 2))
                                .placeholder(R.mipmap.placeholderbn))
                        .into(img);
            } else {
                Glide.with(getActivity())
                        .load(image)
                        .apply(bitmapTransform(new BlurTransformation(24, 2))
                                .placeholder(R.mipmap.placeholderbn))
                        .into(img);
            }
            // The page view itself is the key object, which matches the identity test in
            // isViewFromObject and the removal in destroyItem.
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
     * Writes the activity's repeat and shuffle choices and a source tag onto each song, and resets
     * each percentage to 100 if the song is in downloadsongs, else 0. A repeatTag of 1, 2 or 0
     * becomes repeat "0", "1" or "2"; a suffleTag of 0 or 1 is copied as it is. From 1, 2 or 3
     * sets toptitle to album, trending or newmusic, and from 1 also sets playlists to the album
     * title. The list is changed in place and returned.
     */
    public List<MusicsItem> setsuffleRepeat(List<MusicsItem> list, int from) {
        for (int i = 0; i < list.size(); i++) {
            // Errors are caught per song, so one failure, such as a null repeatTag, skips the rest
            // of that song and moves on to the next.
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    list.get(i).setRepeat("0");

                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    list.get(i).setRepeat("1");

                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    list.get(i).setRepeat("2");
                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                }

                // A suffleTag of "0" zeroes the percentage even for saved songs; the from block
                // below restores 100 for them when from is 1, 2 or 3.
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    list.get(i).setSuffle("0");
                    list.get(i).setPercentage(0);

                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    list.get(i).setSuffle("1");
                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                }

                if (from == 1) {
                    list.get(i).setToptitle("album");
                    list.get(i).setPlaylists(data.getTitle());
                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (from == 2) {
                    list.get(i).setToptitle("trending");
                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
                        list.get(i).setPercentage(0);
                    } else {
                        list.get(i).setPercentage(100);
                    }
                } else if (from == 3) {
                    list.get(i).setToptitle("newmusic");
                    if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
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
}
