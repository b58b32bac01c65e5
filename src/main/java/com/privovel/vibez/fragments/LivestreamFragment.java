/*
 * Shows a live-stream screen: a pager of live streams above a vertical list of video categories,
 * both filled from one server request. newInstance stores the screen mode. onCreateView binds the
 * views, hides several of the host activity's header views, and for screen 1 replaces the action
 * bar with an in-layout toolbar that has a back button. categoryList sends a token-authenticated
 * request. On a successful reply that is not code 401 or 403, setLive fills the live pager and
 * setViewpagerList fills the category list. The host activity's refresh listener calls
 * categoryList again, so each refresh repeats the same request and view setup.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.CustomPagerAdapter;
import com.privovel.vibez.adapter.MusicmainplayerAdapter;
import com.privovel.vibez.adapter.MusicplayerAdapter;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.PagerContainer;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Passes itself to its list adapters as the Updateview callback, but both callbacks below have
 * empty bodies, so nothing an adapter reports changes this fragment.
 */
public class LivestreamFragment extends Fragment implements Updateview {

    @BindView(R.id.pager_container)
    PagerContainer pager_container;
    @BindView(R.id.pager_container2)
    PagerContainer pager_container2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.txtmorevideoclips)
    TextView txtmorevideoclips;
    @BindView(R.id.viewpagerMusicvdo)
    ViewPager viewpagerMusicvdo;
    @BindView(R.id.layoutToolbar)
    View layoutToolbar;

    @BindView(R.id.txtLive)
    TextView txtLive;
    @BindView(R.id.frst)
    View frst;

    /**
     * Replaced with a new service from APIClient on every categoryList call.
     */
    APIInterface apiInterface;

    /**
     * Held only in this field; the bundle given to setArguments is empty, so the value is not in
     * the fragment's arguments.
     */
    int screen;

    private Context context;

    /**
     * Screen 1 hides the action bar and shows the in-layout toolbar with a back button; any other
     * value hides that toolbar.
     */
    public static LivestreamFragment newInstance(int screen) {
        Bundle bundle = new Bundle();
        LivestreamFragment fragment = new LivestreamFragment();
        fragment.screen = screen;  // Initial data
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.layout_live, container, false);
        // Must run before any bound field is used, because it fills every @BindView field from
        // this layout.
        ButterKnife.bind(this, v);

        // Every cast below assumes the host is VibezActivity; any other host makes the casts throw
        // ClassCastException.
        context = getActivity();

        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);
        ((VibezActivity) context).getLogo().setVisibility(View.GONE);
        ((VibezActivity) context).getToolbarTitle().setVisibility(View.VISIBLE);


        if (screen == 1) {
            ((VibezActivity) context).getSupportActionBar().hide();

            layoutToolbar.setVisibility(View.VISIBLE);
            ImageView usericon = layoutToolbar.findViewById(R.id.usericon);
            TextView txtTitle = layoutToolbar.findViewById(R.id.txtTitle);
            usericon.setImageResource(R.mipmap.back);
            txtTitle.setText(getResources().getString(R.string.menu_livestream));
            // The back icon asks the host activity to remove this fragment.
            usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VibezActivity) context).remove(LivestreamFragment.this);
                }
            });

        } else {
            layoutToolbar.setVisibility(View.GONE);
        }


        // The first load runs on every view creation, not only on the first one.
        categoryList();

        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            // Refresh callbacks from the host re-run the whole request; onRefresh has an empty
            // body, so a plain refresh changes nothing here.
            @Override
            public void onRefreshApiData() {
                categoryList();
            }

            @Override
            public void onRefresh() {

            }
        });

        return v;
    }

    /**
     * Shows a progress dialog, then sends getVideoCategory with the stored token (an empty string
     * if none is stored) and 0. Both the response and the failure path close the dialog again.
     */
    private void categoryList() {
        Utils.showProgressDialog(context);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.getVideoCategory(SharedPreferenceUtil.getString("token", ""), 0);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A non-2xx reply skips every view update and only closes the dialog.
                if (response.isSuccessful()) {
                    // The body's own code decides the path: 401 shows the server message and
                    // leaves the views as they were, 403 logs out through the host with argument
                    // 0, and any other code fills the views.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("test...", "" + response.body().getData().getCategories().size());
                        // The vertical layout manager is set before setViewpagerList attaches an
                        // adapter to the same RecyclerView.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        // The live pager is filled first, then the category list, both from the
                        // same response body.
                        setLive(response);

                        setViewpagerList(response);
                    }
                }

                // Runs for every reply, successful or not, so the dialog never stays open after a
                // response.
                Utils.closeProgressDialog();
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                // A host lookup failure or a failure without a message gets a fixed error text;
                // other failures show the raw exception message.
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
     * Fills the vertical recyclerView with one row per category from the response and passes this
     * fragment as the callback; nested scrolling is turned off for the list.
     */
    private void setViewpagerList(retrofit2.Response<Response> response) {
        MusicmainplayerAdapter adapter = new MusicmainplayerAdapter(context, response.body().getData().getCategories(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * With no live streams, the label, the pager container and the view named frst are all hidden;
     * with some, all three are shown again.
     */
    private void setLive(retrofit2.Response<Response> response) {
        if (response.body().getData().getLiveStream().size() > 0) {
            // The live-stream list goes to a CustomPagerAdapter with 4 as its third argument.
            CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), response.body().getData().getLiveStream(), 4);
            // Replaces the view bound from R.id.viewpager with the pager held inside
            // pager_container, so later uses of this field refer to that inner pager.
            viewpager = pager_container.getViewPager();


            viewpager.setAdapter(adapter);
            // An offscreen limit equal to the page count keeps every page created; with 5 streams,
            // up to 5 pages are kept on each side of the current one, which covers all of them.
            viewpager.setOffscreenPageLimit(adapter.getCount());
            viewpager.setPageMargin(15);
            // With child clipping off, neighbouring pages can draw outside the pager bounds, 15
            // pixels apart.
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
     * Fills recyclerView with the videos of the first category only; get(0) throws
     * IndexOutOfBoundsException when the category list is empty.
     */
    private void setVideoClips(retrofit2.Response<Response> response) {

        MusicplayerAdapter adapter = new MusicplayerAdapter(recyclerView, response.body().getData().getCategories().get(0).getVideosPage().getData(), getActivity(), 5, LivestreamFragment.this, "");
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        txtmorevideoclips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void update(String result) {

    }

    @Override
    public void updateList(int position) {

    }
}
