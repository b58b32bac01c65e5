/*
 * Shows a news screen whose behaviour depends on screen. For 0 and 1 it fetches a banner list and
 * the first page of news from the server, then requests further pages as the scroll view reaches
 * its bottom. For 2 it shows a list handed in by the caller, in both the banner pager and the
 * vertical list. onCreateView sets up the host activity's toolbar and calls callApi, which the
 * activity can rerun through the refresh listener registered there. The scroll listener and the
 * newsList callback share currentpage and loading, and the banner timer started by loader runs
 * until the view is destroyed or loader runs again.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.CustomNewPagerAdapter;
import com.privovel.vibez.adapter.RecyclerViewNewVibezlist;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.CustumPagerContainer;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;
import com.privovel.vibez.utils.ViewPagerCustomDuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;

public class NewsFragment extends Fragment {
    private Context context;
    /**
     * Adapter of the banner pager; loader's task reads its page count, so it must be set before
     * loader is called.
     */
    CustomNewPagerAdapter pagerAdapter;
    /**
     * Adapter of the vertical list, built on page 1 and fed with refreshData on later pages, so a
     * later page needs page 1 to have succeeded first.
     */
    RecyclerViewNewVibezlist customPagerAdapter;
    /**
     * Static, so it holds the container of whichever NewsFragment ran onCreateView last; each
     * onCreateView reassigns it.
     */
    public static CustumPagerContainer pagerContainer;
    ViewPagerCustomDuration viewpager;
    RecyclerView newsrecycler;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    /**
     * Interval between banner moves: 4 * 1000 = 4000 ms.
     */
    final long PERIOD_MS = 4 * 1000;
    /**
     * 0 and 1 load news from the server, with 1 also getting its own back toolbar titled Updates;
     * 2 shows the list given to newInstance. Any other value hides the toolbar and loads nothing.
     */
    int screen;
    /**
     * Index of the next banner page the timer moves to; loader does not reset it, so a restarted
     * timer carries on from the same count.
     */
    int newcurrentPage = 0;
    Timer timer;
    @BindView(R.id.layoutToolbar)
    View layoutToolbar;
    /**
     * Last news page requested; callApi sets it back to 1 and the scroll listener raises it by one
     * per request.
     */
    int currentpage = 1;
    /**
     * Set by the scroll listener when it asks for a page and cleared in both newsList callbacks,
     * so at most one extra page is pending at a time.
     */
    boolean loading;
    @BindView(R.id.loadmore)
    RelativeLayout loadmore;
    /**
     * Kept in a field because the scroll listener reads item counts and positions from it.
     */
    LinearLayoutManager vertical;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    /**
     * Rows of the vertical list: page 1 replaces it, later pages append to it, and in screen 2 it
     * is the caller's list.
     */
    List<DataItem> list = new ArrayList<>();
    APIInterface apiInterface;
    String more = "";

    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * screen and more are also put in the Bundle, so a fragment the system recreates has them too.
     */
    public static NewsFragment newInstance(int screen, String more) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("more", more);
        NewsFragment fragment = new NewsFragment();
        fragment.screen = screen;
        fragment.more = more;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The given list is kept by reference and shared with both adapters in screen 2, so later
     * changes to it by the caller show up in this fragment. It is also put in the Bundle, so a
     * fragment the system recreates shows a copy of it.
     */
    public static NewsFragment newInstance(int screen, String more, List<DataItem> list) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("more", more);
        args.putSerializable("list", (Serializable) list);
        NewsFragment fragment = new NewsFragment();
        fragment.screen = screen;
        fragment.more = more;
        fragment.list = list;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values newInstance keeps in the arguments come back from them, so a fragment the system
     * recreates has them too.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance
            // assigned.
            screen = getArguments().getInt("screen", screen);
            more = getArguments().getString("more", more);
            if (getArguments().containsKey("list")) {
                list = (List<DataItem>) getArguments().getSerializable("list");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before layoutToolbar, loadmore or mNestedScrollView is touched
        // below.
        View view = inflater.inflate(R.layout.layout_news, container, false);
        ButterKnife.bind(this, view);
        // context is the host activity and is cast to VibezActivity throughout, so another host
        // would throw ClassCastException.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        newsrecycler = view.findViewById(R.id.newsrecycler);
        pagerContainer = (CustumPagerContainer) view.findViewById(R.id.pager_container);
        viewpager = (ViewPagerCustomDuration) view.findViewById(R.id.viewpager);
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getLogo().setVisibility(View.GONE);
        ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        // Screens 1 and 2 hide the activity's action bar and show the fragment's own toolbar with
        // a back icon instead.
        if (screen == 2 || screen == 1) {
            ((VibezActivity) context).getSupportActionBar().hide();
            pagerContainer.setVisibility(View.VISIBLE);
            layoutToolbar.setVisibility(View.VISIBLE);
            ImageView usericon = layoutToolbar.findViewById(R.id.usericon);
            TextView txtTitle = layoutToolbar.findViewById(R.id.txtTitle);
            usericon.setImageResource(R.mipmap.back);
            if (screen == 1) {
                txtTitle.setText("Updates");
            } else {
                txtTitle.setText(getResources().getString(R.string.menu_news));
            }
            // Back hides the keyboard, ignoring any exception from that, then asks the activity to
            // remove this fragment.
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.hideKeyboard(context);
                    } catch (Exception e) {
                    }
                    ((VibezActivity) context).removeFragment(NewsFragment.this);
                }
            });
        } else {
            layoutToolbar.setVisibility(View.GONE);
        }
        vertical = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        newsrecycler.setLayoutManager(vertical);
        // Starts loading as soon as the view exists; the same method is rerun by the activity's
        // API refresh below, while onRefresh does nothing here.
        callApi();
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                callApi();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the Timer thread before the views go away, so no more banner moves are posted to
        // them.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    private void callApi() {
        // The banner and page 1 are requested together, and each arrives on its own callback in
        // any order.
        if (screen == 1 || screen == 0) {
            newsBanner();
            // A refresh starts paging over from page 1.
            currentpage = 1;
            newsList(currentpage);
            // setOnScrollChangeListener replaces the earlier listener, so repeated callApi calls
            // leave one listener.
            mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The last child is the scroll content; the bottom is reached when scrollY is
                    // at least content height minus viewport height, for example 2400 - 1600 =
                    // 800, and only while scrolling down.
                    View view = v.getChildAt(v.getChildCount() - 1);
                    if (view != null) {
                        if (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()) &&
                                scrollY > oldScrollY) {
                            int visibleItemCount = vertical.getChildCount();
                            int totalItemCount = vertical.getItemCount();
                            int pastVisibleItems = vertical.findFirstVisibleItemPosition();
                            // When the first visible position plus the visible count reaches the
                            // item count, for example 3 + 7 >= 10, the last item is showing.
                            // currentpage goes up before the request, and no other page is asked
                            // for while one is pending.
                            if (!loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                loading = true;
                                currentpage = currentpage + 1;
                                // Shows the footer while a later page loads; newsList hides it
                                // when that page arrives.
                                if (!loadmore.isShown()) {
                                    loadmore.setVisibility(View.VISIBLE);
                                }
                                newsList(currentpage);
                            }
                        }
                    }
                }
            });
        } else if (screen == 2) {
            // Screen 2 makes no request: the list from newInstance feeds both adapters and the
            // banner timer starts at once.
            customPagerAdapter = new RecyclerViewNewVibezlist(newsrecycler, list,
                    getActivity(), 1, 0, more);
            newsrecycler.setAdapter(customPagerAdapter);
            newsrecycler.setNestedScrollingEnabled(false);
            pagerAdapter = new CustomNewPagerAdapter(getActivity(), list, 3);
            // The pager is taken from the container again, so loader drives the container's pager.
            viewpager = pagerContainer.getViewPager();
            viewpager.setAdapter(pagerAdapter);
            viewpager.setOffscreenPageLimit(10);
            viewpager.setPageMargin(15);
            viewpager.setClipChildren(false);
            pagerAdapter.notifyDataSetChanged();
            loader();
        }
    }

    private void newsList(final int page) {
        // A new API interface is made for each request.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Only page 1 uses the blocking progress dialog; later pages rely on the loadmore footer.
        if (page == 1) {
            Utils.showProgressDialog(getActivity());
        }
        // The token comes from shared preferences, with an empty string when none is stored.
        Call<Response> call = apiInterface.getNewsList(SharedPreferenceUtil.getString("token", ""), page);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Cleared on every HTTP response, successful or not, so scrolling can ask for a
                // page again.
                loading = false;
                if (response.isSuccessful()) {
                    // HTTP success is not enough: the body code 401 shows the server message, 403
                    // logs the user out, and any other code is read as data.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Utils.closeProgressDialog();
                        Toast.makeText(getActivity(), response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        Utils.closeProgressDialog();
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("", "" + response.body().getData());
                        // Page 1 swaps in the returned list and a new adapter built on it; later
                        // pages append to that same list and pass it to the existing adapter.
                        if (page == 1) {
                            list = response.body().getData().getNews().getData();
                            Utils.closeProgressDialog();
                            customPagerAdapter = new RecyclerViewNewVibezlist(newsrecycler, list,
                                    getActivity(), 1, 0, more);
                            newsrecycler.setAdapter(customPagerAdapter);
                            newsrecycler.setNestedScrollingEnabled(false);
                        } else {
                            loadmore.setVisibility(View.GONE);
                            list.addAll(response.body().getData().getNews().getData());
                            customPagerAdapter.refreshData(list);
                            try {
                                customPagerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (page == 1) {
                    Utils.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                loading = false;
                // A null message or an unresolved host shows the generic R.string.err text; any
                // other failure shows the exception's own message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Only page 1 opened a dialog, so only page 1 closes it.
                if (page == 1) {
                    Utils.closeProgressDialog();
                }
            }
        });
    }

    private void newsBanner() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The banner has no dialog and no paging, and it is fetched again on every callApi for
        // screens 0 and 1.
        Call<Response> call = apiInterface.getnewsBanner(SharedPreferenceUtil.getString("token", ""));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Log.e("response", "" + response.body().getMessage());
                    // Same body-code rules as newsList: 401 shows the message, 403 logs out.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        // Any exception while setting up the pager is dropped, which leaves the
                        // banner as it was and starts no timer.
                        try {
                            pagerAdapter = new CustomNewPagerAdapter(getActivity(),
                                    response.body().getData().getNews().getData(), 3);
                            viewpager = pagerContainer.getViewPager();
                            viewpager.setAdapter(pagerAdapter);
                            viewpager.setOffscreenPageLimit(10);
                            viewpager.setPageMargin(15);
                            viewpager.setClipChildren(false);
                            pagerAdapter.notifyDataSetChanged();
                            // Each successful banner load restarts the timer.
                            loader();
                        } catch (Exception e) {
                        }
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
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Starts a timer that moves the banner pager forward every PERIOD_MS on the main thread. When
     * it goes past the last page it jumps to page 0 without animation, and the counter then moves
     * to 1. Each call cancels the earlier Timer and makes a new one; onDestroyView cancels it too.
     */
    private void loader() {
        // The Handler is made on the thread that calls loader, so Update runs there while the
        // TimerTask only posts to it from the Timer thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With 5 pages the counter values 0 to 4 animate to that page; at 5 it resets,
                // page 0 is set without animation, and the counter becomes 1.
                if (newcurrentPage == pagerAdapter.getCount()) {
                    newcurrentPage = 0;
                    viewpager.setCurrentItem(newcurrentPage++, false);
                } else {
                    viewpager.setCurrentItem(newcurrentPage++);
                }
            }
        };
        if (timer != null) timer.cancel();
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }
}
