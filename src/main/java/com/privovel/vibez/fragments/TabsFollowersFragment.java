/*
 * Shows two swipeable tabs labelled Following and Followers. onCreateView reads screen and id from
 * the arguments, builds a two-page adapter on the child fragment manager, and links the TabLayout
 * to the ViewPager before giving each tab a custom labelled view. The inner adapter creates the
 * pages when they are needed, passing screen, id and the pager itself to FollowingFragment or
 * FollowersFragment. The back icon removes this fragment through VibezActivity.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.utils.Utils;

public class TabsFollowersFragment extends Fragment {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    /**
     * Dot image views from the two custom tab views, filled in by setupTabIcons.
     */
    ImageView imgdotsInbox, imgdotsNotification;
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * id and screen come from the arguments and are passed unchanged to both pages.
     */
    String id;
    TabLayout tabLayout;
    private Context context;
    int screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.userfollowrs, container, false);
        Bundle args = getArguments();
        // Without arguments, the fields keep the values newInstance put in them, or their defaults
        // of null and 0.
        if (args != null) {
            screen = args.getInt("screen");
            id = args.getString("id");
        }

        ButterKnife.bind(this, root);
        // The back handler casts the host to VibezActivity, so this fragment expects to live in
        // that activity.
        context = getActivity();
        Utils.setHeaderIcon(context);
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per adapter page, two here, so getTabAt(0) and
        // getTabAt(1) are non-null only after this line; setupTabIcons must run after it.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        // Together with the tab listener below, this keeps the selected tab and the visible page
        // in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure to hide the keyboard is swallowed, so the fragment is still removed.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }

                ((VibezActivity) context).removeFragment(TabsFollowersFragment.this);
            }
        });
        return root;
    }

    private void setupTabIcons() {
        // Each tab gets its own inflation of R.layout.custumtab; tab 0 is labelled Following and
        // tab 1 Followers, matching the adapter's page order.
        View view = LayoutInflater.from(context).inflate(R.layout.custumtab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab);
        imgdotsInbox = (ImageView) view.findViewById(R.id.imgdots);
        textView.setText("Following");
        tabLayout.getTabAt(0).setCustomView(view);

        View view1 = LayoutInflater.from(context).inflate(R.layout.custumtab, null);
        imgdotsNotification = (ImageView) view1.findViewById(R.id.imgdots);
        TextView textView1 = (TextView) view1.findViewById(R.id.tab);
        textView1.setText("Followers");
        tabLayout.getTabAt(1).setCustomView(view1);

    }

    private void setupViewPager(ViewPager viewPager) {
        // The page fragments belong to this fragment and go with it.
        adapter = new PagerAdapter(getChildFragmentManager(), 2);

        viewPager.setAdapter(adapter);
    }

    /**
     * screen and id are kept in args as well as fields, so they survive if the fragment is recreated
     * from saved state.
     */
    public static TabsFollowersFragment newInstance(int screen, String id) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("id", id);
        TabsFollowersFragment fragment = new TabsFollowersFragment();
        fragment.screen = screen;
        fragment.id = id;
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Declared as an inner class, so getItem reads the outer fragment's screen, id and viewPager
     * at the moment a page is needed; FragmentStatePagerAdapter may destroy and rebuild pages as
     * the user swipes.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 map to the Following and Followers pages, and any other position
            // gives null. getCount reports mNumOfTabs, which is passed as 2, so no other position
            // is requested.
            switch (position) {
                case 0:
                    return FollowingFragment.newInstance(screen, id, viewPager);
                case 1:
                    return FollowersFragment.newInstance(screen, id, viewPager);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }


}
