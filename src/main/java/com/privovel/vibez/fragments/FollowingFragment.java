/*
 * Shows the users that a given user follows, reusing the trending layout with its header controls
 * hidden and a back icon that removes the fragment. When the view is created, the fragment pauses
 * video, hides activity header icons, takes screen and id from its arguments and fires an
 * asynchronous followings request. A 200 reply fills the list as type 2 and may then switch the
 * supplied ViewPager to a page chosen by screen. The activity's refresh callback repeats the
 * request for the same id.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.FollowersFolllowingList;
import com.privovel.vibez.model.FollowersItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FollowingFragment extends Fragment {
    private static final String TAG = "FollowingFragment";
    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    @BindView(R.id.layoutnodata)
    RelativeLayout layoutnodata;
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
    /**
     * Selects the pager page after loading: 1 gives page 0, and any other value gives page 1.
     */
    int screen;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    LinearLayoutManager verticalManager;
    /**
     * The user whose followings are requested; it stays null if neither newInstance nor the bundle
     * set it.
     */
    String id;


    /**
     * Only newInstance assigns this, and a Bundle cannot carry it, so after recreation it is null
     * and no page switch happens.
     */
    ViewPager viewPager;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_trending, container, false);
        // Binding has to come before the bound views are used below.
        ButterKnife.bind(this, view);
        // The casts to VibezActivity fail with ClassCastException under any other host.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).getUserProfile().setVisibility(View.GONE);
        ((VibezActivity) context).getInbox().setVisibility(View.GONE);
        ((VibezActivity) context).getSearchIcon().setVisibility(View.GONE);

        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        btnPlayall.setVisibility(View.GONE);
        ((VibezActivity) getActivity()).getSupportActionBar().hide();
        toolbar.setVisibility(View.GONE);

        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((VibezActivity) context).removeFragment(FollowingFragment.this);

            }
        });
        // The current field values act as defaults, so missing keys leave screen and id as
        // newInstance set them.
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
            id = getArguments().getString("id", id);
        }
        // Loads on every view creation. The listener below makes the activity's refresh trigger
        // reload the same id, and its onRefresh is a no-op.
        getFollowings(id);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefreshApiData() {
                getFollowings(id);
            }

            @Override
            public void onRefresh() {


            }
        });

        return view;
    }


    /**
     * Screen and id are also kept in the bundle so they survive recreation; the pager is not.
     */
    public static FollowingFragment newInstance(int screen, String id, ViewPager viewPager) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("id", id);
        FollowingFragment fragment = new FollowingFragment();
        fragment.screen = screen;
        fragment.id = id;
        fragment.viewPager = viewPager;
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A new adapter replaces any earlier one on each call. An empty list switches to the no-data
     * panel with fixed text instead.
     */
    private void setupList(int type, List<FollowersItem> followerlist) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalManager);
        if (followerlist.size() > 0) {
            FollowersFolllowingList followingList = new FollowersFolllowingList(type, followerlist, getActivity());
            recyclerView.setAdapter(followingList);
            // With nested scrolling off, a scrolling parent moves the list along with the rest of
            // the screen.
            recyclerView.setNestedScrollingEnabled(false);
            layoutnodata.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.GONE);
            // Found inside the no-data panel because it has no bound field of its own.
            TextView noData = layoutnodata.findViewById(R.id.txtnodatatext);
            noData.setText("You are not following yet.");
            layoutnodata.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends the stored token, or an empty string when none is saved, together with id. Handling
     * happens later in the callback.
     */
    private void getFollowings(String id) {
        Call<Response> call = APIClient.getClient().create(APIInterface.class).getFollowings(SharedPreferenceUtil.getString("token", ""), id);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Non-2xx replies produce no message. In the body, 401 shows the server text, 403
                // logs out, and among the remaining codes only 200 updates the list.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getFollowings", response + "");
                        if (response.body().getCode() == 200) {


                            // List type 2: the followings (the followers screen passes 1).
                            setupList(2, response.body().getData().getFollowers());

                            // For example, screen 1 with a pager goes to page 0, screen 3 with a
                            // pager goes to page 1, and with no pager nothing moves.
                            if (viewPager != null && screen == 1) {
                                viewPager.setCurrentItem(0);
                            } else if (viewPager != null) {
                                viewPager.setCurrentItem(1);
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

                // A host lookup failure or a failure without a message shows the app's error
                // text; any other shows the raw message.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
