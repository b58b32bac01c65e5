/*
 * Builds a "My Songs" screen: onCreateView binds the views and starts an asynchronous library
 * request, and the two-tab pager is built only inside the success callback. That callback acts on
 * the code in the response body: 401 shows a toast and 403 logs out. Any other code makes it stamp
 * each song with repeat, shuffle, title tag and download percentage. It then keeps one song per
 * album id in newlistNew and sorts listNew before calling setupViewPager. The first tab receives
 * the sorted songs plus the shared download icon and progress bar, and the second receives the
 * per-album list. Tab header views are inflated in setupTabIcons and recoloured by setColor.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;

public class MysongsFragment extends Fragment {


    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set by newInstance; 1 closes the screen through remove, any other value hides the keyboard
     * and uses removeFragment.
     */
    int screen;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    ImageView imgdotsInbox, imgdotsNotification;
    private Context context;
    @BindView(R.id.imgLike1)
    ImageView imgMainDownload;
    @BindView(R.id.imgDProgress)
    ProgressBar imgMainProgress;
    /**
     * Holds exactly one element, the whole sorted song list, assigned just before the pager is
     * built.
     */
    private List<Object> list;
    /**
     * Static, so it outlives any one instance and is replaced on every successful load.
     */
    public static List<DataItem> listNew = new ArrayList<>();

    public MysongsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifation_main, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        txtTitle.setText("My Songs");
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Setting a listener, even null, makes the layout clickable, so taps on it are consumed by
        // it rather than handled as clicks on views beneath.
        mainLayout.setOnClickListener(null);
        // Tabs and pages do not exist until the response arrives and setupViewPager runs.
        getMySongs(view);
        return view;
    }

    private void setupViewPager(ViewPager viewPager, View view) {

        // The count of 2 matches the two cases handled in getItem.
        adapter = new PagerAdapter(getChildFragmentManager(), 2);
        viewPager.setAdapter(adapter);

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs; before that getTabAt(0) and
        // getTabAt(1) return null.
        setupTabIcons();
        toolbar.setVisibility(View.VISIBLE);

        ImageView usericon = toolbar.findViewById(R.id.usericon);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setColor recolours both tabs from the given tab's position alone, so the second of these
        // calls decides the starting colours.
        setColor(tabLayout.getTabAt(0));
        setColor(tabLayout.getTabAt(1));
        // Selecting a tab recolours both headers and moves the pager to it; reselecting only
        // recolours.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setColor(tab);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setColor(tab);
            }
        });
        imgBack.setVisibility(View.INVISIBLE);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Layout and tabs are cleared before the fragment is handed back to the activity
                // for removal.
                mainLayout.removeAllViewsInLayout();
                tabLayout.removeAllTabs();

                if (screen == 1) {
                    VibezActivity activity = (VibezActivity) context;
                    activity.remove(MysongsFragment.this);
                } else {
                    // A failure while hiding the keyboard is ignored so that the removal still
                    // happens.
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }

                    VibezActivity activity = (VibezActivity) context;
                    activity.removeFragment(MysongsFragment.this);
                }


            }
        });
    }


    /**
     * Position 0 paints the first tab's dot and text in colorPrimary and the second tab's in
     * dark_gray; any other position reverses this. Needs setupTabIcons to have filled all four
     * views.
     */
    private void setColor(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            imgdotsNotification.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray));
            imgdotsInbox.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            tab_.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            inboxTab.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            imgdotsInbox.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray));
            imgdotsNotification.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            inboxTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            tab_.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
    }


    /**
     * inboxTab is the first tab's label and tab_ the second's, both set in setupTabIcons.
     */
    TextView inboxTab;
    TextView tab_;

    private void setupTabIcons() {
        // Inflated without a parent because the view becomes the tab's custom view.
        View myView = LayoutInflater.from(context).inflate(R.layout.lib_music, null);

        imgdotsInbox = myView.findViewById(R.id.imgdots);
        inboxTab = myView.findViewById(R.id.tab);

        tabLayout.getTabAt(0).setCustomView(myView);

        View myVW = LayoutInflater.from(context).inflate(R.layout.lib_album, null);

        imgdotsNotification = myVW.findViewById(R.id.imgdots_);
        tab_ = myVW.findViewById(R.id.tab_);
        tabLayout.getTabAt(1).setCustomView(myVW);
    }

    PagerAdapter adapter;

    /**
     * The screen id goes into a field, not into the (empty) arguments, so an instance created
     * through the no-argument constructor has screen 0.
     */
    public static MysongsFragment newInstance(int fragmentId) {
        Bundle args = new Bundle();
        MysongsFragment fragment = new MysongsFragment();
        fragment.screen = fragmentId;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An inner class, so getItem reads the outer fragment's list, listNew and newlistNew at the
     * moment each page is created.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(android.support.v4.app.FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            // Position 0 gets the single-element song list and listNew; position 1 gets the
            // album-unique list. Null is not reached while the count stays 2.
            switch (position) {
                case 0:
                    return TrendingFragment.newInstance(1, list, imgMainDownload, listNew, imgMainProgress);
                case 1:
                    return AlbumsmoreFragment.newInstance(1, newlistNew);
                default:
                    return null;

            }

        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }


    }

    private void getMySongs(View view) {
        Utils.showProgressDialog(getActivity());
        // Kept in a field so onDestroyView can cancel a request still in flight.
        libraryCall = APIClient.getClient().create(APIInterface.class).getLibrary(SharedPreferenceUtil.getString("token", ""));
        libraryCall.enqueue(new Callback<Response>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // The progress dialog is closed here for successful and unsuccessful HTTP
                // statuses alike.
                if (response.isSuccessful()) {
                    Utils.closeProgressDialog();
                    // Success here only means an HTTP 2xx; the body's own code then chooses
                    // between toast, logout and loading the data.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.body().getCode() == Integer.parseInt("403")) {
                            VibezActivity activity = (VibezActivity) context;
                            activity.logout(0);
                        } else {
                            listNew = response.body().getData().getLibrarySongs().getData();
                            // Screen 2 stamps every song's top title as "trending".
                            listNew = setsuffleRepeat(listNew, 2);
                            // Keeps the first song seen for each album id, compared
                            // case-insensitively: albums A, B, A give the first A song and the B
                            // song. newlistNew is never cleared, so ids it already holds are
                            // skipped.
                            for (DataItem item : listNew) {
                                boolean found = false;

                                for (DataItem value : newlistNew) {
                                    if (value.getAlbumsId().equalsIgnoreCase(item.getAlbumsId())) {
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found) {
                                    newlistNew.add(item);
                                }

                            }



                            // Sorting runs after the album pass, so newlistNew keeps the server's
                            // order while listNew uses DataItem's comparison.
                            if (listNew != null) {
                                Collections.sort(listNew, new DataItem());
                            }

                            // The result is a one-element list whose only item is listNew itself.
                            List sub = Collections.singletonList(listNew);
                            list = sub;
                            setupViewPager(viewPager, view);
                        }
                    }
                } else {
                    // Non-2xx status: the dialog is closed and a generic error is shown.
                    Utils.closeProgressDialog();
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // A cancelled call, such as one stopped in onDestroyView, only closes the dialog
                // and shows no message.
                if (call.isCanceled()) {
                    Utils.closeProgressDialog();
                    return;
                }
                call.cancel();
                // A null message or an unresolved-host error shows the generic error text; any
                // other failure shows its own message.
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
     * Songs unique by album id, feeding the second tab.
     */
    List<DataItem> newlistNew = new ArrayList<>();

    private Call<Response> libraryCall;

    @Override
    public void onDestroyView() {
        // Cancelling makes Retrofit report the call through onFailure, where the isCanceled branch
        // returns without touching views.
        if (libraryCall != null) {
            libraryCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Keeps the first occurrence of each string in order, with a set for lookups; ["a","b","a"]
     * gives ["a","b"]. Comparison is case-sensitive.
     */
    public List<String> removeDuplicates(List<String> list) {
        List<String> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();

        for (String item : list) {
            if (!set.contains(item)) {
                newList.add(item);
                set.add(item);
            }
        }
        return newList;
    }

    /**
     * Edits the items in place and returns the same list. Any exception on one item is swallowed,
     * so that item may keep only some stamps while the loop goes on.
     */
    public List<DataItem> setsuffleRepeat(List<DataItem> list, int screen) {
        for (int i = 0; i < list.size(); i++) {
            try {
                // The activity's repeat tag is shifted, not copied: "1" stores "0", "2" stores "1"
                // and "0" stores "2". The shuffle tag below is copied as is.
                if (((VibezActivity) context).repeatTag.equalsIgnoreCase("1")) {
                    list.get(i).setRepeat("0");
                    list = setPercentage(list, i);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("2")) {
                    list.get(i).setRepeat("1");
                    list = setPercentage(list, i);
                } else if (((VibezActivity) context).repeatTag.equalsIgnoreCase("0")) {
                    list.get(i).setRepeat("2");
                    list = setPercentage(list, i);
                }

                if (((VibezActivity) context).suffleTag.equalsIgnoreCase("0")) {
                    list.get(i).setSuffle("0");
                    // The download percentage is recomputed after each matching branch; repeated
                    // calls give the same value.
                    list = setPercentage(list, i);
                } else if (((VibezActivity) context).suffleTag.equalsIgnoreCase("1")) {
                    list.get(i).setSuffle("1");
                    list = setPercentage(list, i);
                }

                if (screen == 1) {
                    list.get(i).setToptitle("playlist");
                    list = setPercentage(list, i);
                } else if (screen == 2) {
                    list.get(i).setToptitle("trending");
                    list = setPercentage(list, i);
                } else if (screen == 3) {
                    list.get(i).setToptitle("newmusic");
                    list = setPercentage(list, i);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Sets 100 when the song id is found in the "downloadsongs" store and 0 otherwise; the id is
     * turned into a string by appending "".
     */
    private List<DataItem> setPercentage(List<DataItem> list, int i) {
        boolean isExits = VibezDAO.isExits(list.get(i).getId() + "", "downloadsongs");
        if (!isExits) {
            list.get(i).setPercentage(0L);
        } else {
            list.get(i).setPercentage(100L);
        }
        return list;
    }
}
