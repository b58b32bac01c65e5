/*
 * Shows the channels screen: an optional pager of live streams above a vertical list of video
 * categories, both filled from one category request. onCreateView binds the views and sets up the
 * toolbar on the host VibezActivity according to screen. It then draws any JSON cached under
 * "Channels" before requesting fresh data. categoryList runs the request; a successful reply is
 * written back to the same cache and passed to setLive and setViewpagerList, which rebuild both
 * views. Swipe-to-refresh and the activity's refresh hook both call categoryList again.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.ChannelsAdapter;
import com.privovel.vibez.adapter.CustomPagerAdapter;
import com.privovel.vibez.adapter.MusicplayerAdapter;
import com.privovel.vibez.model.Data;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.PagerContainer;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class ChannelsFragment extends Fragment implements Updateview {


    @BindView(R.id.pager_container)
    PagerContainer pager_container;
    @BindView(R.id.pager_container2)
    PagerContainer pager_container2;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.viewpagerMusicvdo)
    ViewPager viewpagerMusicvdo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.txtmorevideoclips)
    TextView txtmorevideoclips;

    @BindView(R.id.layoutToolbar)
    View layoutToolbar;
    @BindView(R.id.txtLive)
    TextView txtLive;
    @BindView(R.id.txt_channels)
    TextView txt_channels;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.frst)
    View frst;

    /**
     * Set in onCreateView and cast to VibezActivity throughout, so the fragment must be hosted by
     * that activity.
     */
    private Context context;
    APIInterface apiInterface;
    /**
     * Chooses the toolbar mode: 1 uses the fragment's own toolbar with a back icon, any other
     * value uses the activity toolbar; it is also passed on to ChannelsAdapter.
     */
    int screen = 0;

    /**
     * screen is written straight onto the new instance, and the arguments bundle stays empty.
     */
    public static ChannelsFragment newInstance(int screen) {
        Bundle args = new Bundle();
        ChannelsFragment fragment = new ChannelsFragment();
        fragment.screen = screen;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_channels, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();


        // Mode 1 hides all activity chrome and shows the in-layout toolbar instead, whose back
        // icon asks the activity to remove this fragment.
        if (screen == 1) {
            ((VibezActivity) context).getSupportActionBar().hide();
            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
            ((VibezActivity) context).getInbox().setVisibility(View.GONE);

            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);

            layoutToolbar.setVisibility(View.VISIBLE);

            ImageView usericon = layoutToolbar.findViewById(R.id.usericon);
            TextView txtTitle = layoutToolbar.findViewById(R.id.txtTitle);

            usericon.setImageResource(R.mipmap.back);
            txtTitle.setText(context.getResources().getString(R.string.videos_channel));

            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VibezActivity) context).remove(ChannelsFragment.this);
                }
            });
        } else {

            ((VibezActivity) context).pauseVideo();

            ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
            ((VibezActivity) context).getInbox().setVisibility(View.GONE);

            ((VibezActivity) context).getLogo().setVisibility(View.GONE);
            ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);

            ((VibezActivity) context).getToolbar().setVisibility(View.VISIBLE);
            ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);
            ((VibezActivity) context).getToolbarTitle().setText(context.getResources().getString(R.string.videos_channel));


            // In the other mode the activity toolbar carries the title, so the in-layout one is
            // hidden; any playing video was paused at the start of this branch.
            layoutToolbar.setVisibility(View.GONE);
        }


        // With a cache hit the screen draws at once and the refresh runs without a progress
        // dialog. With no cache, getString returns null, fromJson yields null, and the dialog is
        // shown while loading.
        Data response = new Gson().fromJson(SharedPreferenceUtil.getString("Channels", null), Data.class);

        Log.e("LOG", "RESPONSE CACHE=> " + response);
        if (response != null) {
            setLive(response);
            setViewpagerList(response);
            categoryList(false);
        } else
            categoryList(true);
        // This runs after setLive, so frst ends hidden even when the cache held live streams; a
        // later successful reply can show it again through setLive.
        frst.setVisibility(View.GONE);

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshApiData() {
                // A refresh requested by the activity reloads with the progress dialog shown.
                categoryList(true);
            }
        });

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the dialog; both callbacks stop the spinner.
                categoryList(false);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorAccent,
                R.color.colorsndPrimary,
                R.color.colorAccent);

        return view;
    }

    /**
     * Fetches categories and live streams asynchronously, with the saved token (empty string when
     * none) and page 0. showprogressbar only decides whether a dialog opens; closeProgressDialog
     * is called on both the reply and the failure path.
     */
    private void categoryList(boolean showprogressbar) {

        if (showprogressbar)
            Utils.showProgressDialog(context);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.getVideoCategory(SharedPreferenceUtil.getString("token", ""), 0);
        call.enqueue(new Callback<Response>() {

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // The spinner stops and the progress dialog closes on every reply.
                swipeContainer.setRefreshing(false);

                // Only HTTP-successful replies are inspected, and then the body's own code
                // decides: 401 shows the server message, 403 logs the user out, and anything else
                // is treated as data.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {

                        Log.e("test...", response.body().getData().getCategories().size() + "");


                        // The fresh data replaces the cache that onCreateView reads on the next
                        // visit, and then both views are rebuilt from it.
                        SharedPreferenceUtil.putValue("Channels", new Gson().toJson(response.body().getData()));
                        SharedPreferenceUtil.save();

                        setLive(response.body().getData());
                        setViewpagerList(response.body().getData());
                    }

                }
                Utils.closeProgressDialog();
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                call.cancel();
                // Host-lookup failures and failures without a message get the app's own error
                // text; other failures show the raw exception message.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                Utils.closeProgressDialog();
            }
        });
    }


    /**
     * Installs a new adapter each time it runs, so every refresh rebuilds the category list from
     * the given data; txt_channels is hidden once data has arrived.
     */
    private void setViewpagerList(Data data) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        txt_channels.setVisibility(View.GONE);
        ChannelsAdapter channelsAdapter = new ChannelsAdapter(context, data.getCategories(), recyclerView, screen);
        recyclerView.setAdapter(channelsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setLive(Data data) {
        // An empty live list hides the label, the pager container and frst; otherwise all three
        // are shown.
        if (data.getLiveStream().size() > 0) {
            CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(getActivity(), data.getLiveStream(), 4);
            // The pager bound from R.id.viewpager is replaced by the one held inside
            // pager_container, and that pager receives the adapter.
            viewpager = pager_container.getViewPager();
            viewpager.setAdapter(mCustomPagerAdapter);
            // The offscreen limit equals the page count, so every page is kept; with 3 streams the
            // limit is 3 and no page is destroyed while swiping.
            viewpager.setOffscreenPageLimit(mCustomPagerAdapter.getCount());
            viewpager.setPageMargin(15);
            // With clipping off, neighbouring pages can draw outside the pager bounds, and the
            // 15-pixel margin set above separates them.
            viewpager.setClipChildren(false);
            txtLive.setVisibility(View.VISIBLE);
            pager_container.setVisibility(View.VISIBLE);
            frst.setVisibility(View.VISIBLE);
        } else {
            txtLive.setVisibility(View.GONE);
            pager_container.setVisibility(View.GONE);
            frst.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the list with the videos of the first category, so the reply needs at least one
     * category; the click handler on txtmorevideoclips has an empty body.
     */
    private void setVideoClips(retrofit2.Response<Response> response) {
        MusicplayerAdapter musicplayerAdapter = new MusicplayerAdapter(recyclerView, response.body().getData().getCategories().get(0).getVideosPage().getData(), getActivity(), 5, this, "");
        recyclerView.setAdapter(musicplayerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        txtmorevideoclips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Both Updateview callbacks have empty bodies, so calls from adapters given this fragment have
     * no effect.
     */
    @Override
    public void update(String key) {

    }

    @Override
    public void updateList(int pos) {

    }
}
