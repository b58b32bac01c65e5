/*
 * Builds two custom tabs whose dot views are handed to the pages, then links the pager and the
 * TabLayout so each follows the other. It then opens the requested tab and asks the server for
 * unread counts. showTab is the one place that moves both widgets. It also records whether the
 * notifications page was ever shown, and onDestroyView uses that flag to decide whether to send
 * the mark-read call. Both server calls go through Retrofit with the stored token and run
 * asynchronously.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The inbox: chats (Inbox) and notifications (Notification) as two tabs over one pager. The tab
 * views carry the dots the pages show for new items, and the dots of unread chats and notifications
 * (notifications/unread); "Clear all" belongs to the notifications tab, whose notifications count as
 * read (notifications/mark_read) once the screen is left.
 */
public class TabsFragment extends Fragment {

    ImageView imgBack;
    TextView txtclearall;
    ImageView imgdotsInbox, imgdotsNotification;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * The host activity, taken in onCreateView and cast to VibezActivity for the toolbar, logout
     * and removal.
     */
    private Context context;
    /**
     * The tab shown first: 0 chats, 1 notifications.
     */
    int tab;
    /**
     * Set once showTab reaches position 1 and never reset. Any visit to the notifications page,
     * however brief, leads to the mark-read call on leaving.
     */
    boolean notificationsShown;

    public static TabsFragment newInstance(int tab) {
        Bundle args = new Bundle();
        TabsFragment fragment = new TabsFragment();
        // Stored in the field, not in the arguments Bundle. A fragment that the system re-creates
        // therefore opens on tab 0.
        fragment.tab = tab;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tabs, container, false);
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).hideToolbar((RelativeLayout) root.findViewById(R.id.toolbar));

        imgBack = (ImageView) root.findViewById(R.id.imgBack);
        txtclearall = (TextView) root.findViewById(R.id.txtclearall);
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);

        // The tab views, with their dots, must exist before the pages are created, since the
        // pages receive the dots.
        imgdotsInbox = addTab("Inbox");
        imgdotsNotification = addTab("Notifications");
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // A swipe selects the matching tab through this listener, which fires onTabSelected and so
        // calls showTab. A tap goes the other way. Both paths end in showTab, so dots and Clear
        // all are handled the same way either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                showTab(selected.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        // This runs even for tab 0: both tabs were added unselected, so showTab has to select one
        // explicitly.
        showTab(tab);
        getUnreadCount();

        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(TabsFragment.this);
            }
        });
        return root;
    }

    private ImageView addTab(String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.custumtab, null);
        ((TextView) view.findViewById(R.id.tab)).setText(title);
        ImageView dot = (ImageView) view.findViewById(R.id.imgdots);
        dot.setVisibility(View.INVISIBLE);
        // false keeps the tab unselected, which leaves the first selection to showTab.
        tabLayout.addTab(tabLayout.newTab().setCustomView(view), false);
        return dot;
    }

    /**
     * Selects the page and its tab, clears that tab's dot and shows "Clear all" only for the
     * notifications.
     */
    private void showTab(int position) {
        viewPager.setCurrentItem(position);
        TabLayout.Tab selected = tabLayout.getTabAt(position);
        // While the tab is still unselected, select() fires onTabSelected and showTab runs again
        // for the same position. On that second run this check is false, which stops the loop.
        if (!selected.isSelected()) {
            selected.select();
        }
        (position == 0 ? imgdotsInbox : imgdotsNotification).setVisibility(View.INVISIBLE);
        // Only the dot of the page now shown is hidden; the other tab's dot keeps whatever
        // getUnreadCount set. Clear all is GONE on the chats page so it takes no space there.
        txtclearall.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 1) {
            notificationsShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        // The mark-read request is only queued here. Its callback only logs, so it touches no view
        // after the view is destroyed.
        if (notificationsShown) {
            readNotifications();
        }
        super.onDestroyView();
    }

    /**
     * Shows the dot of the tab not shown when it has unread items.
     */
    private void getUnreadCount() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.unreadNotification(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A non-2xx HTTP status is ignored without any message; only the code inside a
                // successful body is checked.
                if (response.isSuccessful()) {
                    // Integer.parseInt("401") is simply 401. Code 401 shows the server's message,
                    // 403 logs the user out through the host, and any other code is read as
                    // counts.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // The check uses the page shown when the reply arrives. For example,
                        // opened on tab 1 with chatCount 3 and notificationsCount 5, only the
                        // inbox dot becomes visible.
                        if (response.body().getData().getChatCount() > 0 && viewPager.getCurrentItem() != 0) {
                            imgdotsInbox.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getData().getNotificationsCount() > 0 && viewPager.getCurrentItem() != 1) {
                            imgdotsNotification.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // After a failure both dots stay as they were, hidden unless shown earlier;
                // nothing retries.
                call.cancel();
                Log.e("getUnreadCount", "" + t.getMessage());
            }
        });
    }

    /**
     * Only onDestroyView calls this. It uses no view or context, so it still works after the view
     * is gone.
     */
    private void readNotifications() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.readNotification(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Log.e("readNotifications", "" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                Log.e("readNotifications", "" + t.getMessage());
            }
        });
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the chats page and any other position is notifications. Both pages
            // receive the same txtclearall view.
            if (position == 0) {
                return Inbox.newInstance(imgdotsInbox, txtclearall);
            }
            return Notification.newInstance(imgdotsNotification, txtclearall);
        }

        @Override
        public int getCount() {
            // Must match the two tabs added in onCreateView: showTab looks tabs up by pager
            // position, and getTabAt returns null for a position with no tab.
            return 2;
        }
    }
}
