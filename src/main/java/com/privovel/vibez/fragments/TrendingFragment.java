/*
 * Shows a list of DataItem songs in a RecyclerView through Trendingadapter, with screen choosing
 * the layout, title and back action (0 Trending, 1 a my-songs list placed inside a parent fragment
 * with an A-Z fast scroller, 2 Favourites, 3 Music). setupList unwraps the list, using a first
 * element that is itself an ArrayList in place of the whole list, then marks each song 100 or 0
 * percent by whether VibezDAO already holds it in downloadsongs, and collects the unsaved songs in
 * newlist. The download icon's handler, saveToOffline, starts one DownloadService per unsaved
 * song; local broadcasts received between onStart and onStop feed setBroadcastProgress and
 * setBroadcastCompleted, which update the rows and an overall progress bar. On screens other than
 * 2, Play all hands the unwrapped list to VibezActivity and starts at its first song, and
 * notifyPlayState refreshes rows from the play and stop preferences when the activity calls back.
 */
package com.privovel.vibez.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.Trendingadapter;
import com.privovel.vibez.model.AlphabetItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.servicenew.DownloadService;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.RecyclerViewFastScroller;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends Fragment {
    /**
     * ButterKnife.bind in onCreateView fills every BindView field from the inflated layout, so
     * both mysongs_song and layout_trending must contain each of these IDs with a matching view
     * type.
     */
    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    @BindView(R.id.layoutnodata)
    View layoutnodata;
    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.btnPlayall)
    Button btnPlayall;
    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;
    /**
     * Only screen 1 sets imgMySongsDownload and imgMyProgress, taking them from the caller or the
     * parent fragment's view; screens 0, 2 and 3 set imgMainDownload and imgMainProgress from this
     * fragment's own layout. The progress code checks imgMainProgress for null to pick which bar
     * to update.
     */
    ImageView imgMySongsDownload, imgMainDownload;
    ProgressBar imgMyProgress, imgMainProgress;
    /**
     * Entries for the fast scroller, built only on screen 1.
     */
    private List<AlphabetItem> mAlphabetItems;
    /**
     * Either holds the songs directly or holds a single ArrayList of songs as its first element;
     * every reader unwraps it the same way.
     */
    private List<Object> list;
    /**
     * Songs not yet in downloadsongs, rebuilt by setupList and saveToOffline. Its size divides the
     * overall progress, and its last element marks the final download.
     */
    List<Object> newlist;
    /**
     * 0, 1, 2 or 3; selects the layout, the title, the back action and whether Play all gets a
     * listener.
     */
    private int screen;
    /**
     * The unwrapped song list; the position extra of each progress broadcast indexes into it.
     */
    List<Object> arrayListViewPager;
    StringBuilder stringBuilder;
    private Context context;
    /**
     * Created in setupList only when the list chosen there is non-empty.
     */
    Trendingadapter customPagerAdapter;
    TextView txtnodatatext;
    ImageView noDataImage;
    View rootView;
    private static final String TAG = "TrendingFragment";

    /**
     * The download icon and progress bar belong to the caller's layout (MysongsFragment's) and are
     * kept here, so screen 1 needs this overload. A fragment the system recreates has neither and
     * finds them again in its parent's view, and reads screen and both lists back from the
     * arguments.
     */
    public static TrendingFragment newInstance(int screen, List<Object> list, ImageView imgMySongsDownload, List<DataItem> listNew, ProgressBar imgMyProgress) {
        // Both lists are cast to Serializable for the bundle, so a list type that does not
        // implement Serializable throws ClassCastException here.
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putSerializable("list", (Serializable) list);
        args.putSerializable("listNew", (Serializable) listNew);
        TrendingFragment fragment = new TrendingFragment();
        // The fields are also set directly, because the two views cannot go into a Bundle and
        // exist only on an instance created by this method.
        fragment.screen = screen;
        fragment.list = list;
        fragment.imgMySongsDownload = imgMySongsDownload;
        fragment.listNew = listNew;
        fragment.imgMyProgress = imgMyProgress;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * screen and list also go into the arguments, so a fragment the system recreates reads them
     * back from there.
     */
    public static TrendingFragment newInstance(int screen, List<Object> list) {
        // This overload leaves listNew at its empty initial value, so if it were used for screen
        // 1, setupList would show the no-data layout.
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putSerializable("list", (Serializable) list);
        TrendingFragment fragment = new TrendingFragment();
        fragment.screen = screen;
        fragment.list = list;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Obtained in registerReceiver and used again in onStop to unregister the same receiver.
     */
    LocalBroadcastManager bManager;

    int downloadId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every later cast of context to VibezActivity needs this fragment to be hosted by a
        // VibezActivity.
        context = getActivity();
        // Values from the arguments replace the fields, and screen falls back to its current value
        // when the key is absent.
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
            list = (List<Object>) getArguments().getSerializable("list");
            // The check keeps listNew's empty initial list when the shorter newInstance overload
            // was used.
            if (getArguments().containsKey("listNew")) {
                listNew = (List<DataItem>) getArguments().getSerializable("listNew");
            }
        }
        if (screen == 1) {

            rootView = inflater.inflate(R.layout.mysongs_song, container, false);
            ButterKnife.bind(this, rootView);
            // Here getParentFragment() must be non-null and have a created view, so screen 1 only
            // works as a child fragment.
            if (imgMySongsDownload == null) {
                imgMySongsDownload = getParentFragment().getView().findViewById(R.id.imgLike1);
                imgMyProgress = getParentFragment().getView().findViewById(R.id.imgDProgress);
            }

            // txtnodatatext and noDataImage are not bound by ButterKnife, so they are looked up
            // inside the no-data layout.
            layoutnodata = rootView.findViewById(R.id.layoutnodata);
            txtnodatatext = layoutnodata.findViewById(R.id.txtnodatatext);
            noDataImage = layoutnodata.findViewById(R.id.imageview);


            // Hidden at first; setupList shows it when newlist has songs to save.
            imgMySongsDownload.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            // A subscribed user sees the icon replaced by the progress bar while saveToOffline
            // queues the downloads; otherwise the subscription screen opens.
            imgMySongsDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (Utils.checkForSubscription(context)) {// subscribe...
                        imgMyProgress.setVisibility(View.VISIBLE);

                        imgMySongsDownload.setVisibility(View.GONE);
                        saveToOffline();


                    } else {

                        ((VibezActivity) context).setFragment(SubscriptionFragments.newInstance());
                    }

                }
            });
            // An ii of 1 makes listNew's size, not list's, decide whether the list or the no-data
            // layout appears.
            setupList(list, 1);

            // Only screen 1 sets up the fast scroller.
            setupAlphabats();
        } else if (screen == 2) {
            rootView = inflater.inflate(R.layout.layout_trending, container, false);
            ButterKnife.bind(this, rootView);
            txtTitle.setText("Favourites");
            imgMainDownload = rootView.findViewById(R.id.imgLike1);
            imgMainProgress = rootView.findViewById(R.id.imgDProgress);
            // setupList decides whether this icon is shown in the end.
            imgMainDownload.setVisibility(View.GONE);
            setupList(list, 0);

        } else if (screen == 0 || screen == 3) {
            rootView = inflater.inflate(R.layout.layout_trending, container, false);
            ButterKnife.bind(this, rootView);
            imgMainDownload = rootView.findViewById(R.id.imgLike1);
            imgMainProgress = rootView.findViewById(R.id.imgDProgress);
            imgMainDownload.setVisibility(View.GONE);
            if (screen == 3) {
                txtTitle.setText("Music");
                imgMainDownload.setVisibility(View.GONE);
            } else {
                txtTitle.setText("Trending");
                imgMainDownload.setVisibility(View.GONE);


            }

            setupList(list, 0);
        }


        ((VibezActivity) (context)).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) (context)).getInbox().setVisibility(View.GONE);
        ((VibezActivity) (context)).getSearchIcon().setVisibility(View.GONE);
        ((VibezActivity) context).pauseVideo();

        // Screen 1 hides the back icon; the other screens show a back arrow there.
        if (screen == 1) {
            usericon.setVisibility(View.GONE);
        } else {
            usericon.setImageResource(R.mipmap.back);
        }
        // Edit and like icons are hidden on every screen.
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);

        ((VibezActivity) (context)).getSupportActionBar().hide();
        // Screen 3's back action hides the keyboard and calls removeFragment; the others call
        // remove.
        if (screen == 3) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure while hiding the keyboard is ignored, so the fragment is still
                    // removed.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception ex) {

                    }
                    ((VibezActivity) context).removeFragment(TrendingFragment.this);
                }
            });

        } else {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).remove(TrendingFragment.this);
                }
            });
        }


        // When LibraryFragment1's static recyclerView exists, focus moves from it to
        // LibraryFragment1.temp.
        if (LibraryFragment1.recyclerView != null) {
            LibraryFragment1.recyclerView.setFocusable(false);
            LibraryFragment1.temp.requestFocus();
        }

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            // Reapplies the current song's play state to the rows; it does nothing if there is no
            // list or no current song.
            @Override
            public void onRefresh() {
                if (list != null) {
                    if (((VibezActivity) context).currentSong != null) {
                        Log.e("onRefresh Trending", "onRefresh");
                        notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
                    }
                }
            }

            // This fragment does nothing on an API data refresh.
            @Override
            public void onRefreshApiData() {

            }
        });

        return rootView;


    }


    /* Save to offline logic start*/

    long progressPercentage = 0, mainProgress = 0;
    /**
     * downloadCounter is not read here. playListID goes out with each download and is compared
     * with the ID extra of incoming broadcasts and of the kept serviceIntent.
     */
    int downloadCounter = 0, playListID = 123;
    /**
     * On screen 1 only its size is read; a non-empty listNew lets setupList build the adapter.
     */
    List<DataItem> listNew = new ArrayList<>();

    /**
     * Needs a non-empty list; the icon that calls this is shown only when newlist has songs, which
     * requires at least one song.
     */
    private void saveToOffline() {
        newlist = new ArrayList<>();

        Object tempObject = list.get(0);

        // Same unwrapping as setupList, so positions sent to DownloadService match the rows in
        // arrayListViewPager.
        if (tempObject instanceof ArrayList) {

            arrayListViewPager = (ArrayList<Object>) tempObject;

        } else {
            arrayListViewPager = list;
        }

        for (int i = 0; i < arrayListViewPager.size(); i++) {
            DataItem musicsItem = (DataItem) arrayListViewPager.get(i);
            // Songs are keyed by their id as a string in the downloadsongs table.
            if (!VibezDAO.isExits("" + musicsItem.getId(), "downloadsongs")) {
                // Setting 1 percent makes the row show the download as started before any
                // broadcast arrives.
                musicsItem.setPercentage(1);


                arrayListViewPager.set(i, musicsItem);
                newlist.add(arrayListViewPager.get(i));

                customPagerAdapter.notifyItemChanged(i);

                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("position", i);
                // The size is newlist's size at this point, not the total. With three unsaved
                // songs, the first intent carries 1, the second 2 and the third 3.
                intent.putExtra("size", newlist.size());
                intent.putExtra("playListID", playListID);
                intent.putExtra("link", musicsItem.getAudio());
                intent.putExtra("type", "trending");
                stringBuilder = new StringBuilder();
                // Joins 13 positional fields with ###, including the literal comp, a constant 0
                // and the stored vibez_id. Each unsaved song needs a non-null title and at least
                // one artist, because trim() and get(0) are called on them.
                stringBuilder.append(musicsItem.getId() + "###" + musicsItem.getMediaTempName() + "###" + musicsItem.getPercentage() + "###" + musicsItem.getTitle().trim() + "###" + musicsItem.getArtists().get(0).getName() + "###" + musicsItem.getAlbums() + "###comp" + "###" + musicsItem.getDuration() + "###" + musicsItem.getImage() + "###" + musicsItem.getToptitle() + "###" + musicsItem.isIsLiked() + "###" + 0 + "###" + SharedPreferenceUtil.getString("vibez_id", ""));
                intent.putExtra("musicsData", stringBuilder.toString());
                // Starts the service once per unsaved song.
                getActivity().startService(intent);

            } else {
                // Songs that are already saved show as complete and get no download.
                musicsItem.setPercentage(100);
                arrayListViewPager.set(i, musicsItem);
            }
        }


    }


    /**
     * The overall percent is the progress extra divided by the size extra in integer division; for
     * example progress 200 and size 4 give 50.
     */
    private void setBroadcastCompleted(Intent intent) {
        int completedProgress = (int) intent.getLongExtra("progress", 0) / intent.getIntExtra("size", 0);


        // Kept in preferences so setupList can restore mainProgress after the view is rebuilt.
        SharedPreferenceUtil.putValue("mainProgress", "" + completedProgress);

        // imgMainProgress exists on screens 0, 2 and 3; otherwise screen 1's imgMyProgress is
        // used.
        if (imgMainProgress != null) {
            imgMainProgress.setProgress(completedProgress);
        } else {

            imgMyProgress.setProgress(completedProgress);
        }
        Log.e("mainProgress...", "mainProgress.." + SharedPreferenceUtil.getString("mainProgress", ""));
        // Persists the value just put.
        SharedPreferenceUtil.save();
    }

    /**
     * Any exception, such as a position outside the list or a missing adapter, is printed and that
     * broadcast is dropped.
     */
    private void setBroadcastProgress(Intent intent) {
        try {
            long progressPercentage1 = intent.getLongExtra("percentage", 0);

            Log.e("musicsItem 1...", "" + progressPercentage1);
            DataItem musicsItem = (DataItem) arrayListViewPager.get(intent.getIntExtra("position", 0));
            // The position may be another screen's list: only the row holding the song downloading
            // takes it.
            if (musicsItem.getId() != intent.getIntExtra("musicId", 0)) return;

            musicsItem.setPercentage(progressPercentage1);

            arrayListViewPager.set(intent.getIntExtra("position", 0), musicsItem);

            // With no item animator, the many progress updates redraw the row without a change
            // animation.
            recyclerView.setItemAnimator(null);
            customPagerAdapter.notifyItemChanged(intent.getIntExtra("position", 0));

            Log.e("done....percentage...", "....." + progressPercentage1);
            // A broadcast at 100 counts as one finished song.
            if (progressPercentage1 == 100) {
                mainProgress += 100;

                // Each finished song adds 100 before the division by newlist's size; with four
                // queued songs, two finished give 200 / 4 = 50.
                int mainProgress1 = (int) mainProgress / newlist.size();
                if (imgMainProgress != null) {
                    imgMainProgress.setProgress(mainProgress1);
                } else {

                    imgMyProgress.setProgress(mainProgress1);
                }
                // The bar is hidden when the finished song has the same id as the last song queued
                // in newlist.
                if (newlist.size() > 0) {
                    DataItem musicsItem1 = (DataItem) newlist.get(newlist.size() - 1);

                    if (musicsItem.getId() == musicsItem1.getId()) {

                        if (imgMainProgress != null) {
                            imgMainProgress.setVisibility(View.GONE);
                        } else {

                            imgMyProgress.setVisibility(View.GONE);
                        }

                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Registering here and unregistering in onStop means broadcasts are handled only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * The last albumprogress broadcast received; it outlives the view, so setupList uses it to
     * restore download state when the view is rebuilt.
     */
    Intent serviceIntent;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts from this fragment's ID and from any other non-zero ID are handled the
            // same way; only an ID of 0 or a missing ID is ignored. setBroadcastProgress applies
            // progress only to the row whose song is the one downloading.
            if (intent.getAction().equalsIgnoreCase("albumprogress")) {
                // Kept before the ID check, so it holds the last progress broadcast whatever its
                // ID.
                serviceIntent = intent;
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastProgress(intent);
                } else {
                    if (intent.getIntExtra("ID", 0) != 0) {
                        Log.e("playListID...", "" + intent.getIntExtra("ID", 0));

                        setBroadcastProgress(intent);
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase("albumcompleted")) {

                // Uses the same ID rule as albumprogress: any non-zero ID is handled.
                if (playListID == intent.getIntExtra("ID", 0))
                    setBroadcastCompleted(intent);
                else if (intent.getIntExtra("ID", 0) != 0) {

                    setBroadcastCompleted(intent);
                }
            }


        }
    };

    @Override
    public void onStop() {
        super.onStop();
        bManager.unregisterReceiver(broadcastReceiver);
    }

    /*Save to offline logic end*/

    public void onMusicAdapterChange() {
        // Same action as the activity's onRefresh callback, for callers that hold this fragment.
        if (list != null) {
            if (((VibezActivity) context).currentSong != null) {
                notifyPlayState(list, ((VibezActivity) context).currentSong.getPlayState());
            }
        }
    }

    /**
     * Reads song ids from the play and stop preferences. If play is set, the matching row gets
     * play state 3 and every other row 0; if play is empty, the row matching currentSong is
     * refreshed. A row matching stop is also refreshed.
     */
    public void notifyPlayState(List<Object> list, int i) {
        if (list != null) {
            List<Object> tempList = list;

            // The list must be non-empty, because get(0) is called before any size check.
            Object tempObject = list.get(0);

            if (tempObject instanceof ArrayList) {

                tempList = (ArrayList<Object>) tempObject;

            } else {
                tempList = list;

            }
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));
            String stop = SharedPreferenceUtil.getString("stop", "");
            String play = SharedPreferenceUtil.getString("play", "");
            for (int i1 = 0; i1 < list.size(); i1++) {

                DataItem musicsItem = (DataItem) tempList.get(i1);

                if (play.length() > 0) {
                    // The play preference must hold a whole number, or Integer.parseInt throws
                    // NumberFormatException.
                    if (Integer.parseInt(play) == musicsItem.getId()) {

                        Log.e("currentSong ref", "play Done");
                        customPagerAdapter.notifyItemChanged(i1);

                        musicsItem.setPlayState(3);
                    } else {

                        musicsItem.setPlayState(0);

                    }
                } else {

                    // This branch reads currentSong, which both callers check for null first.
                    if (musicsItem.getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        customPagerAdapter.notifyItemChanged(i1);

                    }
                }
                if (stop.length() > 0) {
                    // Like play, the stop preference must hold a whole number.
                    if (Integer.parseInt(stop) == musicsItem.getId()) {

                        Log.e("currentSong ref", "stop Done");
                        customPagerAdapter.notifyItemChanged(i1);

                    }
                }
            }
        }
    }

    /**
     * Skips blank entries of R.array.alphabats but keeps each item's original array index. If
     * index 2 is blank, the next letter still gets index 3.
     */
    private void setupAlphabats() {

        mAlphabetItems = new ArrayList<>();
        String[] strAlphabets = getResources().getStringArray(R.array.alphabats);
        for (int i = 0; i < strAlphabets.length; i++) {
            if (strAlphabets[i] == null || strAlphabets[i].trim().isEmpty())
                continue;
            AlphabetItem item = new AlphabetItem(i, strAlphabets[i], false);
            mAlphabetItems.add(item);
        }
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setUpAlphabet(mAlphabetItems);
    }

    /**
     * Sets element i to 0 or 100 percent by whether it is saved, and returns the same list it was
     * given.
     */
    private List<DataItem> setPercentage(List<DataItem> listNew, int i) {
        if (!VibezDAO.isExits("" + listNew.get(i).getId(), "downloadsongs")) {
            listNew.get(i).setPercentage(0);
        } else {
            listNew.get(i).setPercentage(100);
        }
        return listNew;
    }

    /**
     * The unwrapping reads this.list, while the adapter and the empty check use the list
     * parameter; every call passes the field, so the two match.
     */
    private void setupList(List<Object> list, int ii) {
        // Vertical list with no item animator; nested scrolling is off so the list scrolls on its
        // own.
        LinearLayoutManager customGridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(customGridLayoutManager);

        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);


        /*Save to offline*/

        newlist = new ArrayList<>();

        Object tempObject = this.list.get(0);

        if (tempObject instanceof ArrayList) {

            arrayListViewPager = (ArrayList<Object>) tempObject;

        } else {
            arrayListViewPager = this.list;

        }

        for (int i = 0; i < arrayListViewPager.size(); i++) {
            DataItem musicsItem = (DataItem) arrayListViewPager.get(i);

            // Same saved check as saveToOffline, so newlist ends up holding exactly the songs that
            // would still be downloaded.
            if (!VibezDAO.isExits("" + musicsItem.getId(), "downloadsongs")) {

                musicsItem.setPercentage(0);


                arrayListViewPager.set(i, musicsItem);
                newlist.add(arrayListViewPager.get(i));

            } else {
                musicsItem.setPercentage(100);
                arrayListViewPager.set(i, musicsItem);
            }
        }

        // With every song saved, the my-songs icon is hidden and the main icon shown. Otherwise
        // only screen 1 shows the icons.
        if (newlist.size() == 0) {
            if (imgMySongsDownload != null) {
                imgMySongsDownload.setVisibility(View.GONE);
            }

            if (imgMainDownload != null) {
                imgMainDownload.setVisibility(View.VISIBLE);
            }

        } else {
            if (screen == 1) {
                if (imgMySongsDownload != null) {
                    imgMySongsDownload.setVisibility(View.VISIBLE);
                }
                if (imgMainDownload != null) {
                    imgMainDownload.setVisibility(View.VISIBLE);
                }
            }
        }
        // Restores download state only when the last kept progress broadcast has this fragment's
        // playListID and type trending.
        if (serviceIntent != null) {
            if (playListID == serviceIntent.getIntExtra("ID", 0)) {

                if ("trending".equalsIgnoreCase(serviceIntent.getStringExtra("type"))) {
                    // An empty stored value means no overall progress yet, so counting starts from
                    // 0.
                    if (SharedPreferenceUtil.getString("mainProgress", "").isEmpty()) {
                        mainProgress = 0;
                    } else {
                        mainProgress = Integer.parseInt(SharedPreferenceUtil.getString("mainProgress", "").trim());
                    }
                    for (int i = 0; i < arrayListViewPager.size(); i++) {
                        DataItem musicsItem = (DataItem) arrayListViewPager.get(i);

                        // Unsaved rows show as started at 1 percent; each saved row shows 100 and
                        // adds 1 to mainProgress.
                        if (!VibezDAO.isExits("" + musicsItem.getId(), "downloadsongs")) {
                            musicsItem.setPercentage(1);


                            arrayListViewPager.set(i, musicsItem);
                            customPagerAdapter.notifyItemChanged(i);

                        } else {

                            musicsItem.setPercentage(100);
                            mainProgress += 1;
                            arrayListViewPager.set(i, musicsItem);

                            customPagerAdapter.notifyItemChanged(i);
                        }
                    }
                    // imgMainDownload is null on screen 1, so it is hidden only where it exists.
                    if (imgMainDownload != null) {
                        imgMainDownload.setVisibility(View.GONE);
                    }
                    // Shows whichever progress bar exists on this screen, at the restored value.
                    if (imgMainProgress != null) {
                        imgMainProgress.setVisibility(View.VISIBLE);
                        imgMainProgress.setProgress((int) mainProgress);
                    } else {

                        imgMyProgress.setVisibility(View.VISIBLE);
                        imgMyProgress.setProgress((int) mainProgress);
                    }
                }
            }
        }

        // With ii of 1, listNew's size decides; otherwise list's size does.
        if (ii == 1) {
            if (listNew.size() > 0) {
                customPagerAdapter = new Trendingadapter(recyclerView, list, getActivity(), 2, "");
                recyclerView.setAdapter(customPagerAdapter);
                layoutnodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Play all is wired only after the adapter exists.
                playAllClick(list);

            } else {
                txtnodatatext.setText("You haven't added any song yet.");
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        } else {
            if (list.size() > 0) {
                customPagerAdapter = new Trendingadapter(recyclerView, list, getActivity(), 2, "");
                recyclerView.setAdapter(customPagerAdapter);
                layoutnodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                playAllClick(list);

            } else {
                txtnodatatext.setText("You haven't added any song yet.");
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Time of the last accepted Play all tap, on the elapsedRealtime clock.
     */
    private long mLastClickTime = 0;


    /**
     * Only screens 0, 1 and 3 get a listener, so on screen 2 the button does nothing. Any
     * exception during playback setup is swallowed.
     */
    private void playAllClick(final List<Object> arrlist) {
        if(screen==0 || screen==1 || screen==3){

            btnPlayall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The listener is set only on btnPlayall, so this check always passes.
                    if (v.getId() == R.id.btnPlayall) {
                        List<Object> tempList;
                        // Same unwrapping as setupList, so playback gets the same song order as
                        // the rows.
                        Object tempObject = arrlist.get(0);

                        if (tempObject instanceof ArrayList) {

                            tempList = (ArrayList<Object>) tempObject;

                        } else {
                            tempList = arrlist;

                        }

                        ((VibezActivity) context).setArryList(tempList, 0);
                        ((VibezActivity) context).streamingManager.cleanupPlayer(true, true);
                        ((VibezActivity) context).getProgress().setVisibility(View.VISIBLE);
                        ((VibezActivity) context).loader.setVisibility(View.VISIBLE);

                        ((VibezActivity) context).configAudio();
                        ((VibezActivity) context).configAudioStreamerList(tempList);
                        ((VibezActivity) context).playMusic(tempList.get(0), 0, Utils.FROM_TrendingFragment);

                        ((VibezActivity) context).setPlayer();
                    }
                } catch (Exception ex) {

                }
            }
        });
    }
    }

}
