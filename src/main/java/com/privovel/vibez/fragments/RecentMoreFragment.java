/*
 * Lists recently played items handed in by newInstance. Its Play all button passes the list to the
 * host VibezActivity's player. onCreateView sets up the header and builds the adapter through
 * setupList. It also registers an activity refresh listener that re-marks the playing row through
 * notifyPlayState. Between onStart and onStop a local broadcast receiver takes album progress and
 * completion events. Progress updates the percentage of one row. Completion stores a per-item
 * average in shared preferences.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.RecentlyPlayedVibezlist;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentMoreFragment extends Fragment {
    private final static String TAG = "RecentMoreFragment";
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    /**
     * playListID is fixed at 123 and only compared with broadcast IDs; screen comes from
     * newInstance, and only 1 wires the back button while 0 or 1 wire Play all.
     */
    int playListID = 123, screen;
    @BindView(R.id.btnPlayall)
    Button btnPlayall;
    Intent serviceIntent;
    LocalBroadcastManager bManager;
    LinearLayoutManager verticalManager;
    RecentlyPlayedVibezlist customPagerAdapter;
    List<RecentPlayedItem> recentPlayed;
    private Context context;

    public RecentMoreFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_trending, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        usericon.setImageResource(R.mipmap.back);
        txtTitle.setText("Recently Played");
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        Utils.setHeaderIcon(context);
        // For any other screen value no click handler is set on the header icon here.
        if (screen == 1) {
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VibezActivity) context).removeFragment(RecentMoreFragment.this);
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // LibraryFragment1's static list loses focusability and its temp view takes focus, but
        // only when that list exists.
        if (LibraryFragment1.recyclerView != null) {
            LibraryFragment1.recyclerView.setFocusable(false);
            LibraryFragment1.temp.requestFocus();
        }
        // recentPlayed comes only from newInstance; it is lost when the fragment is recreated, so
        // an empty list stands in for it.
        if (recentPlayed == null)
            recentPlayed = new ArrayList<>();
        setupList(recentPlayed);
        ((VibezActivity) getActivity()).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                if (recentPlayed != null && ((VibezActivity) context).currentSong != null) {
                    Log.e("onRefresh Recent f", "onRefresh");
                    notifyPlayState(recentPlayed, ((VibezActivity) context).currentSong.getPlayState());
                }
            }

            @Override
            public void onRefreshApiData() {

            }
        });
        return rootView;
    }

    /**
     * Same guard as the refresh listener: notifyPlayState needs a non-null currentSong for its
     * fallback branch.
     */
    public void onMusicAdapterChange() {
        if (recentPlayed != null && ((VibezActivity) context).currentSong != null) {
            notifyPlayState(recentPlayed, ((VibezActivity) context).currentSong.getPlayState());
        }
    }

    /**
     * The "play" and "stop" preferences hold item ids as strings and are parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException. With play set, the
     * matching row gets state 3 and the rest 0. For example, play "42" over ids 7 and 42 gives
     * states 0 and 3, and row 1 is refreshed. With play empty, the row whose id equals
     * currentSong's is only refreshed, without a state change. The state is set after
     * notifyItemChanged, which still works because the rebind happens on a later layout pass.
     */
    public void notifyPlayState(List<RecentPlayedItem> playList, int playState) {
        if (playList != null) {
            Log.e("currentSong ref", "stop" + SharedPreferenceUtil.getString("stop", ""));
            Log.e("currentSong ref", "play" + SharedPreferenceUtil.getString("play", ""));
            String stop = SharedPreferenceUtil.getString("stop", ""), play = SharedPreferenceUtil.getString("play", "");
            for (int i = 0; i < playList.size(); i++) {
                if (play.length() > 0) {
                    if (Integer.parseInt(play) == playList.get(i).getId()) {
                        Log.e("currentSong ref", "play Done");
                        customPagerAdapter.notifyItemChanged(i);
                        playList.get(i).setPlayState(3);
                    } else
                        playList.get(i).setPlayState(0);
                } else {
                    if (playList.get(i).getId() == ((VibezActivity) context).currentSong.getId()) {
                        Log.e("currentSong ref", "play Done 2 ");
                        customPagerAdapter.notifyItemChanged(i);
                    }
                }
                // A non-empty stop id refreshes its matching row as well, independently of the
                // play branch.
                if (stop.length() > 0) {
                    if (Integer.parseInt(stop) == playList.get(i).getId()) {
                        Log.e("currentSong ref", "stop Done");
                        customPagerAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Mutates and returns the same list. repeatTag "1", "2" and "0" map to repeat "0", "1" and
     * "2". suffleTag "0" or "1" is copied. type 1, 2 and 3 set the top title, and other types
     * leave it. An exception on one item, such as a null tag, is swallowed and the loop goes on.
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> arryList, int type) {
        for (int i = 0; i < arryList.size(); i++) {
            try {
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1"))
                    arryList.get(i).setRepeat("0");
                else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2"))
                    arryList.get(i).setRepeat("1");
                else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0"))
                    arryList.get(i).setRepeat("2");
                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    arryList.get(i).setSuffle("0");
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    arryList.get(i).setSuffle("1");
                }
                if (type == 1) {
                    arryList.get(i).setToptitle("playlist");
                } else if (type == 2) {
                    arryList.get(i).setToptitle("trending");
                } else if (type == 3) {
                    arryList.get(i).setToptitle("newmusic");
                }
            } catch (Exception e) {
            }
        }
        return arryList;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Progress is applied when the ID extra equals playListID or is any non-zero value; a
            // missing ID (0) is ignored.
            if (intent.getAction().equalsIgnoreCase("albumprogress")) {
                serviceIntent = intent;
                if (playListID == intent.getIntExtra("ID", 0))
                    setBroadcastProgress(intent);
                else if (intent.getIntExtra("ID", 0) != 0) {
                    Log.e("playListID...", "" + intent.getIntExtra("ID", 0));
                    setBroadcastProgress(intent);
                }
            } else if (intent.getAction().equalsIgnoreCase("albumcompleted")) {
                if (playListID == intent.getIntExtra("ID", 0))
                    setBroadcastCompleted(intent);
                else if (intent.getIntExtra("ID", 0) != 0) {
                    setBroadcastCompleted(intent);
                }
            }

        }
    };

    private void setBroadcastCompleted(Intent intent) {
        // The cast applies to the long before dividing, so this is integer division: progress 250
        // and size 4 give 62. A missing size extra defaults to 0, and the division then throws
        // ArithmeticException.
        int mainProgress = (int) intent.getLongExtra("progress", 0) / intent.getIntExtra("size", 0);

        SharedPreferenceUtil.putValue("mainProgress", "" + mainProgress);
        Log.e("mainProgress...", "mainProgress.." + SharedPreferenceUtil.getString("mainProgress", ""));
        SharedPreferenceUtil.save();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop; bManager is created in
        // registerReceiver and must exist before onStop uses it.
        registerReceiver();
    }

    private void registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("albumprogress");
        intentFilter.addAction("albumcompleted");
        // albumallcompleted is delivered but matches neither branch in onReceive, so it has no
        // effect.
        intentFilter.addAction("albumallcompleted");
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        bManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * The row index comes from the position extra, default 0. An out-of-range position or a null
     * list throws, and the exception is swallowed. Removing the item animator lets frequent
     * progress updates redraw without change animations.
     */
    private void setBroadcastProgress(Intent intent) {
        long percentage = intent.getLongExtra("percentage", 0);
        try {
            recentPlayed.get(intent.getIntExtra("position", 0)).setPercentage(percentage);
            recyclerView.setItemAnimator(null);
            customPagerAdapter.notifyItemChanged(intent.getIntExtra("position", 0));
        } catch (Exception e) {
        }

    }

    /**
     * screen and the list are stored in fields, not the Bundle. The list is the caller's own
     * reference, so setPlayState and setPercentage change the caller's items too.
     */
    public static RecentMoreFragment newInstance(int screen, List<RecentPlayedItem> recentPlayedList) {

        Bundle args = new Bundle();

        RecentMoreFragment fragment = new RecentMoreFragment();
        fragment.screen = screen;
        fragment.recentPlayed = recentPlayedList;
        fragment.setArguments(args);
        return fragment;
    }

    private void setupList(final List<RecentPlayedItem> arryList) {
        verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalManager);
        // The adapter shares arryList, so later state changes to its items show after
        // notifyItemChanged.
        customPagerAdapter = new RecentlyPlayedVibezlist(recyclerView, arryList, getActivity(), 1);
        recyclerView.setAdapter(customPagerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Play all is wired only for screens 0 and 1 and only if the list was non-empty when
        // setupList ran.
        if (screen == 0 || screen == 1)
            if (arryList.size() > 0) {
                btnPlayall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // mis-clicking prevention, using threshold of 1000 ms
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            switch (v.getId()) {
                                case R.id.btnPlayall:
                                    List modifiedTwo = null;
                                    // singletonList wraps the whole list as one element. When that
                                    // element is an ArrayList it is unwrapped back, so a 5-item
                                    // ArrayList plays as 5 items starting at index 0. Otherwise
                                    // modifiedTwo stays a one-element list holding the list
                                    // itself.
                                    modifiedTwo = Collections.singletonList(arryList);
                                    final Object first = modifiedTwo.get(0);
                                    if (first instanceof ArrayList) {
                                        modifiedTwo = (List<RecentPlayedItem>) first;
                                    }
                                    ((VibezActivity) context).setArryList(modifiedTwo, 0);
                                    ((VibezActivity) context).streamingManager.cleanupPlayer(true, true);
                                    ((VibezActivity) context).getProgress().setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).loader.setVisibility(View.VISIBLE);
                                    ((VibezActivity) context).configAudio();
                                    ((VibezActivity) context).configAudioStreamerList(modifiedTwo);
                                    ((VibezActivity) context).playMusic(modifiedTwo.get(0), 0, Utils.FROM_RecentMoreFragment);
                                    ((VibezActivity) context).setPlayer();
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
    }

    /**
     * Shared by the Play all listener; it is updated before the playback calls, so a click that
     * throws still blocks clicks for one second.
     */
    private long mLastClickTime = 0;
}
