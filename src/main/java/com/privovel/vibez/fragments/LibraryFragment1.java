/*
 * Builds the library screen: two styled entry rows, links to the songs, favourites and playlists
 * screens, and a list of recently added songs fetched from the server. onCreateView fills the
 * header texts, hides the host activity's toolbar items and calls recentsList, which asks the API
 * with the stored token, stamps each song through setsuffleRepeat and setpercentage, and gives a
 * Trendingadapter a one-element list wrapping the songs. While the fragment is started, a local
 * broadcast receiver writes download progress into that same song list, and onMusicAdapterChange
 * refreshes the rows of the playing or stopped song named in shared preferences. recyclerView and
 * temp are static, so every instance shares them, and onDestroyView clears them only while this
 * view still owns them.
 */
package com.privovel.vibez.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.Trendingadapter;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.UpdateRecentlyAdded;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class LibraryFragment1 extends Fragment implements UpdateRecentlyAdded {
    @BindView(R.id.linerDownload)
    LinearLayout linerOffline;
    @BindView(R.id.linerLike)
    LinearLayout linerFavouirte;
    @BindView(R.id.linerAddPlay)
    LinearLayout linearPlaylist;
    @BindView(R.id.linerShare)
    LinearLayout linervdo;

    @BindView(R.id.txtmysongs)
    TextView txtmysongs;
    @BindView(R.id.txtfav)
    TextView txtfav;
    private static final String TAG = LibraryFragment1.class.getSimpleName();
    /**
     * Set in onCreateView and nulled in onDestroyView, so callbacks that arrive after the view is
     * gone must check it for null, as the click handler and onResponse do.
     */
    public static RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public static ConstraintLayout temp;

    Context context;
    Intent serviceIntent;

    TextView txtNodata;

    int playListID = 123;

    /**
     * Holds one element, the List<DataItem> wrapped by Collections.singletonList in recentsList.
     * Readers take element 0 and use it as the row list when it is an ArrayList; otherwise they
     * read listArr itself as the rows.
     */
    List<Object> listArr;
    /**
     * The row list chosen by setBroadcastProgress. It is the same list object the adapter was
     * given inside listArr, so replacing an item here changes that list in place.
     */
    List<Object> arrayListViewPager;
    Trendingadapter pagerAdapter;

    APIInterface apiInterface;
    LocalBroadcastManager bManager;


    /**
     * Only "albumprogress" and "albumcompleted" are handled here. Any nonzero ID is accepted even
     * when it differs from playListID, so an ID of 0 or a missing ID is the only thing filtered
     * out; setBroadcastProgress applies progress only to the row whose song is the one downloading.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("albumprogress")) {
                serviceIntent = intent;
                if (playListID == intent.getIntExtra("ID", 0)) {
                    setBroadcastProgress(intent);
                } else {
                    if (intent.getIntExtra("ID", 0) != 0) {
                        setBroadcastProgress(intent);
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("albumcompleted")) {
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the six @BindView fields (see LibraryFragment1_ViewBinding), so
        // it must run before the span code and setLinsters touch them. The host must be a
        // VibezActivity, because every cast below throws ClassCastException otherwise.
        View v = inflater.inflate(R.layout.layout_library, container, false);
        ButterKnife.bind(this, v);
        context = getActivity();
        temp = v.findViewById(R.id.temp);
        scrollView = v.findViewById(R.id.scrollView);
        recyclerView = v.findViewById(R.id.scrollableview);
        txtNodata = v.findViewById(R.id.txtNodata);
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity)context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity)context).getInbox().setVisibility(View.GONE);
        ((VibezActivity)context).getLogo().setVisibility(View.GONE);
        ((VibezActivity)context).getSearchIcon().setVisibility(View.GONE);
        ((VibezActivity)context).getToolbarTitle().setVisibility(View.VISIBLE);

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.data holds the resolved toolbaricon_color value, which
        // is used as the title color of both header texts.
        getActivity().getTheme().resolveAttribute(R.attr.toolbaricon_color, typedValue, true);


        // Two-part label: "My Songs" fills indexes 0 to 7 (span end 8 is exclusive), index 8 is
        // the newline, and the subtitle from index 9 to the end is drawn at 0.8 size in gray.
        SpannableString ss1 = new SpannableString("My Songs\nSongs i have added to my library");
        ss1.setSpan(new RelativeSizeSpan(1f), 0, 8, 0); // set size
        ss1.setSpan(new ForegroundColorSpan(typedValue.data), 0, 8, 0);// set color
        ss1.setSpan(new RelativeSizeSpan(0.8f), 9, ss1.length(), 0); // set size
        ss1.setSpan(new ForegroundColorSpan(Color.GRAY), 9, ss1.length(), 0);// set color
        txtmysongs.setText(ss1);

        // Same title-and-subtitle layout as ss1, with the subtitle spans starting at index 10.
        SpannableString ss2 = new SpannableString("Favourites\nMusic, Videos, News, Playlists");
        ss2.setSpan(new RelativeSizeSpan(1f), 0, 9, 0); // set size
        ss2.setSpan(new ForegroundColorSpan(typedValue.data), 0, 9, 0);// set color
        ss2.setSpan(new RelativeSizeSpan(0.8f), 10, ss2.length(), 0); // set size
        ss2.setSpan(new ForegroundColorSpan(Color.GRAY), 10, ss2.length(), 0);// set color
        txtfav.setText(ss2);



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request is asynchronous, so the list appears only when onResponse runs. Until then
        // listArr and pagerAdapter stay null.
        recentsList();
        setLinsters();
        scrollView.scrollTo(0, 0);
        ((VibezActivity)context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                recentsList();


            }
        });

        return v;
    }

    private void setLinsters() {
        linerOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) context).setFragment(MysongsFragment.newInstance(1));
            }
        });
        linerFavouirte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) context).setFragment(FavouriteFragment.newInstance(1));
            }
        });
        linearPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves focus off the list and onto the temp layout before the playlist dialog
                // opens. The null check covers clicks after onDestroyView has cleared the static
                // fields.
                if (recyclerView != null) {
                    recyclerView.setFocusable(false);
                    temp.requestFocus();
                }
                // Shown as a dialog on the activity's fragment manager under the tag
                // "PlaylistFragment", so this screen stays underneath.
                PlaylistFragment.newInstance(2, "Playlists").show(getActivity().getSupportFragmentManager(), "PlaylistFragment");
            }
        });
        linervdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so progress broadcasts reach this
        // screen only while it is started.
        registerReceiver();
    }

    private void registerReceiver() {

        // bManager is assigned here and used again by onStop. LocalBroadcastManager delivers only
        // intents sent inside this process.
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
        bManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A Library screen that replaces this one is created first and may already own them.
        if (getView() != null && temp == getView().findViewById(R.id.temp)) {
            recyclerView = null;
            temp = null;
        }
    }

    private void setBroadcastCompleted(Intent intent) {
        // Stores progress divided by size as a string under "mainProgress", using integer
        // division. For example, progress 250 and size 5 give "50", and progress 7 and size 2 give
        // "3".
        long progresss = intent.getLongExtra("progress", 0);

        int size = intent.getIntExtra("size", 0);
        int progress = (int) progresss / size;

        SharedPreferenceUtil.putValue("mainProgress", "" + progress);
        Log.e("mainProgress...", "mainProgress.." + SharedPreferenceUtil.getString("mainProgress", ""));
        SharedPreferenceUtil.save();
    }

    private void setBroadcastProgress(Intent intent) {

        try {
            // The percentage defaults to 0 when the extra is absent.
            long downlaodpercentage = intent.getLongExtra("percentage", 0);
            // Before the first successful load listArr is null, so this throws and the catch below
            // drops the update.
            Object tempListObj = listArr.get(0);
            if (tempListObj instanceof ArrayList) {
                arrayListViewPager = (ArrayList<Object>) tempListObj;
            } else {
                arrayListViewPager = listArr;
            }
            // The position extra defaults to 0. A position beyond the list, or an element that is
            // not a DataItem, also ends in the catch.
            DataItem item = (DataItem) arrayListViewPager.get(intent.getIntExtra("position", 0));
            // The position may be another screen's list: only the row holding the song downloading
            // takes it.
            if (item.getId() != intent.getIntExtra("musicId", 0)) return;
            item.setPercentage(downlaodpercentage);
            // Writes the same item back at its index, so the change lands in the list the adapter
            // shows.
            arrayListViewPager.set(intent.getIntExtra("position", 0), item);
            // Removes the default change animation, so each progress tick redraws the row in place
            // instead of cross-fading it.
            recyclerView.setItemAnimator(null);
            pagerAdapter.notifyItemChanged(intent.getIntExtra("position", 0));
            Log.e("playListID...", "" + intent.getIntExtra("ID", 0));
        } catch (Exception e) {
        }
    }


    private void recentsList() {
        // Builds a new service for each call. The token is read from shared preferences, and "" is
        // sent when none is stored.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<com.privovel.vibez.model.Response> call = apiInterface.getRecentmusics(SharedPreferenceUtil.getString("token", ""));
        // Retrofit on Android delivers these callbacks on the main thread, which lets them touch
        // views directly.
        call.enqueue(new Callback<com.privovel.vibez.model.Response>() {
            @Override
            public void onResponse(Call<com.privovel.vibez.model.Response> call, retrofit2.Response<com.privovel.vibez.model.Response> response) {

                // A non-2xx response does nothing: the old list and the no-data text stay as they
                // were.
                if (response.isSuccessful()) {
                    Log.e("response", "" + response.body().getData());
                    // Enters when the code is 401 or 403, or when the body has a music list. Any
                    // other body with no list is ignored.
                    if (response.body().getCode() == Integer.parseInt("401") || response.body().getCode() == Integer.parseInt("403")
                            || (response.body().getData() != null && response.body().getData().getMusicList() != null)) {
                        // The status code is handled before the list, since a 401 or 403 body may
                        // carry no music list.
                        if (response.body().getCode() == Integer.parseInt("401")) {
                            // A 401 shows the server's message. A 403 logs the user out through
                            // the activity.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (response.body().getCode() == Integer.parseInt("403")) {
                            ((VibezActivity) context).logout(0);
                        } else {
                            // callType 2 marks every song with the top title "trending".
                            List<DataItem> list = setsuffleRepeat(response.body().getData().getMusicList().getData(), 2);
                            // An immutable one-element wrapper. This is why setBroadcastProgress
                            // and notifyPlayState take element 0 before reading rows.
                            List<Object> listArr = Collections.singletonList(list);

                            // The fields and adapter are replaced only when the view exists and
                            // the list has songs. An empty list shows the no-data text and keeps
                            // the previous listArr and pagerAdapter.
                            if (recyclerView != null && list.size() > 0) {
                                LibraryFragment1.this.listArr = listArr;

                                // A new adapter is built on every load. The arguments 2 and "" are
                                // passed through as they stand.
                                pagerAdapter = new Trendingadapter(recyclerView, LibraryFragment1.this.listArr, getActivity(), 2, "");
                                recyclerView.setAdapter(pagerAdapter);
                                // With nested scrolling off, the outer NestedScrollView scrolls
                                // the whole page rather than the list scrolling alone.
                                recyclerView.setNestedScrollingEnabled(false);
                                scrollView.scrollTo(0, 0);
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.INVISIBLE);
                            } else if (recyclerView != null) {
                                recyclerView.setVisibility(View.INVISIBLE);
                                txtNodata.setVisibility(View.VISIBLE);
                                txtNodata.setText("You haven't added any song yet.");
                            }
                            // Copies each liked song into the local "favSongs" table as Gson JSON,
                            // keyed by its id as a string. Ids already present are skipped, so
                            // repeated loads add no duplicates. A failure on one song skips only
                            // that song, and the loop runs even when the view is gone.
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    if (list.get(i).isIsLiked()) {
                                        Log.e("DONE...", "" + VibezDAO.isExits("" + list.get(i).getId(), "favSongs"));
                                        if (!VibezDAO.isExits("" + list.get(i).getId(), "favSongs")) {
                                            Gson gson1 = new Gson();
                                            VibezDAO.insertFav("" + list.get(i).getId(), gson1.toJson(list.get(i)), "favSongs");
                                        }
                                    }
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<com.privovel.vibez.model.Response> call, Throwable t) {

                // Cancels the failed call before reporting the error to the user.
                call.cancel();
                // A DNS failure or a failure without a message gets the app's generic error
                // string, and every other failure shows the raw message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Changes the items in place and returns the same list. The activity's repeatTag maps "1" to
     * item repeat "0", "2" to "1" and "0" to "2"; suffleTag "0" or "1" is copied as it is;
     * callType 1, 2 and 3 set the titles "playlist", "trending" and "newmusic". Other values leave
     * that field untouched. setpercentage runs after each assignment, up to three times per item,
     * with the same result each time. An exception, for example from a null tag, skips the rest of
     * that item's steps.
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> list, int callType) {
        for (int i = 0; i < list.size(); i++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    list.get(i).setRepeat("0");
                    list = setpercentage(i, list);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    list.get(i).setRepeat("1");
                    list = setpercentage(i, list);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    list.get(i).setRepeat("2");
                    list = setpercentage(i, list);
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    list.get(i).setSuffle("0");
                    list = setpercentage(i, list);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    list.get(i).setSuffle("1");
                    list = setpercentage(i, list);
                }

                if (callType == 1) {
                    list.get(i).setToptitle("playlist");
                    list = setpercentage(i, list);
                } else if (callType == 2) {
                    list.get(i).setToptitle("trending");
                    list = setpercentage(i, list);
                } else if (callType == 3) {
                    list.get(i).setToptitle("newmusic");
                    list = setpercentage(i, list);
                }
            } catch (Exception e) {

            }

        }
        return list;
    }

    /**
     * A song whose id is in the "downloadsongs" table is marked 100, meaning downloaded; any other
     * song is marked 0.
     */
    private List<DataItem> setpercentage(int i, List<DataItem> list) {
        if (!VibezDAO.isExits("" + list.get(i).getId(), "downloadsongs")) {
            list.get(i).setPercentage(0);
        } else {
            list.get(i).setPercentage(100);
        }
        return list;
    }

    /**
     * Callback from UpdateRecentlyAdded that reloads the recent list from the server.
     */
    @Override
    public void updateList() {
        recentsList();
    }

    public void onMusicAdapterChange() {
        // Runs only after a list has loaded and the activity has a current song. A loaded list
        // also means pagerAdapter is set, since both are assigned together in onResponse.
        if (listArr != null && ((VibezActivity) context).currentSong != null) {

            notifyPlayState(listArr, ((VibezActivity) context).currentSong.getPlayState());
        }
    }

    /**
     * The listArr parameter shadows the field. The "play" and "stop" preferences must hold numeric
     * song ids, because a non-numeric value makes Integer.parseInt throw.
     */
    public void notifyPlayState(List<Object> listArr, int stateType) {
        if (listArr != null) {
            Object tempListObj = listArr.get(0);
            // This local temp shadows the static temp layout field.
            List<DataItem> temp;
            if (tempListObj instanceof ArrayList) {
                temp = (ArrayList<DataItem>) tempListObj;
            } else {
                // The cast through Object lets the outer list itself be read as the rows when
                // element 0 is not an ArrayList.
                temp = (List<DataItem>) (Object) listArr;
            }
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));

            String stop = SharedPreferenceUtil.getString("stop", "");
            String play = SharedPreferenceUtil.getString("play", "");
            for (int i = 0; i < temp.size(); i++) {
                DataItem dataItem = temp.get(i);
                // When "play" is set, the matching row gets play state 3 and is notified, and
                // every other row gets state 0 without being notified. When "play" is empty, only
                // the row whose id matches the activity's current song is notified, and its state
                // is left as it is.
                if (play.length() > 0) {
                    if (Integer.parseInt(play) == dataItem.getId()) {
                        Log.e("currentSong ref", "play Done");
                        pagerAdapter.notifyItemChanged(i);
                        dataItem.setPlayState(3);
                    } else dataItem.setPlayState(0);
                } else {
                    if (dataItem.getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        pagerAdapter.notifyItemChanged(i);
                    }
                }

                // The stopped song's row is notified whichever branch ran above.
                if (stop.length() > 0 && Integer.parseInt(stop) == dataItem.getId()) {
                    Log.e("currentSong ref", "stop Done");
                    pagerAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
