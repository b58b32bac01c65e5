/*
 * Shows the followers of a user in a list, with a back icon that removes this fragment from
 * VibezActivity. When the view is created, the fragment pauses video, hides parts of the
 * activity's header and the layout's own header controls, reads screen and id from its arguments,
 * and starts an asynchronous followers request. A 200 result fills the list through setupList and
 * may then move the supplied ViewPager to a page chosen by screen. The activity's refresh callback
 * repeats the same request for the same id.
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

public class FollowersFragment extends Fragment {
    private static final String TAG = "FollowersFragment";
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
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Picks the pager page after a successful load: 1 selects page 0, and any other value, 0
     * included, selects page 1.
     */
    int screen;
    LinearLayoutManager verticalManager;
    /**
     * Only newInstance sets this, and it cannot go into the arguments bundle. In a recreated
     * instance it is null, so the page switch is skipped.
     */
    ViewPager viewPager;
    private Context context;
    /**
     * The user id sent with the followers request. It stays null if neither newInstance nor the
     * arguments supplied it.
     */
    String id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_trending, container, false);
        // Must run before any bound field below is touched, or those fields are still null.
        ButterKnife.bind(this, view);
        // Every cast below assumes the host is a VibezActivity; any other host throws
        // ClassCastException here.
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

                ((VibezActivity) context).removeFragment(FollowersFragment.this);
            }
        });
        // The defaults are the current field values. A bundle without the "screen" key keeps what
        // newInstance set, and a missing "id" keeps the id field as it is.
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
            id = getArguments().getString("id", id);
        }
        // The request runs on each view creation. The listener registered next lets the activity
        // trigger a reload with the same id, while its onRefresh does nothing.
        getFollowers(id);
        ((VibezActivity) context).setFragmentRefreshListener(new VibezActivity.FragmentRefreshListener() {
            @Override
            public void onRefreshApiData() {
                getFollowers(id);
            }

            @Override
            public void onRefresh() {


            }
        });

        return view;
    }

    /**
     * Sends the stored token, or an empty string when none is saved, with the given id. The result
     * arrives later through the callback, not as a return value.
     */
    private void getFollowers(String id) {
        Call<Response> call = APIClient.getClient().create(APIInterface.class).getFollowers(SharedPreferenceUtil.getString("token", ""), id);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A non-2xx HTTP response falls through with no message. Inside a 2xx body, code
                // 401 shows the server message and 403 logs out; among other codes only 200 fills
                // the list.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) context).logout(0);
                    } else {
                        Log.e("getFollowings", response + "");
                        if (response.body().getCode() == 200) {
                            // List type 1 goes to the adapter for this screen; FollowingFragment
                            // passes 2 to the same adapter.
                            setupList(1, response.body().getData().getFollowers());
                            // For example, screen 1 moves the pager to page 0 and screen 2 moves
                            // it to page 1. Without a pager, the page stays unchanged.
                            if (viewPager != null) {
                                if (screen == 1) {
                                    viewPager.setCurrentItem(0);
                                } else {
                                    viewPager.setCurrentItem(1);
                                }
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

                // Messages containing "Unable to resolve host", or no message, get the app's own
                // error text; any other failure shows the raw message.
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host")) {
                    Toast.makeText(context, context.getString(R.string.err), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Screen and id are also kept in the bundle so they survive recreation; the pager is not.
     */
    public static FollowersFragment newInstance(int screen, String id, ViewPager viewPager) {


        Bundle args = new Bundle();
        args.putInt("screen", screen);
        args.putString("id", id);
        FollowersFragment fragment = new FollowersFragment();
        // The fields are set directly so they hold values as soon as the fragment is created;
        // onCreateView then re-reads screen and id from the bundle.
        fragment.screen = screen;
        fragment.viewPager = viewPager;
        fragment.id = id;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh adapter on every call rather than updating an existing one. type is handed to
     * FollowersFolllowingList as it is.
     */
    private void setupList(int type, List<FollowersItem> followerlist) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalManager);
        // An empty list hides the RecyclerView and shows the no-data panel with fixed text; a
        // non-empty list does the reverse.
        if (followerlist.size() > 0) {


            FollowersFolllowingList followingList = new FollowersFolllowingList(type, followerlist, getActivity());
            recyclerView.setAdapter(followingList);
            // Turning off nested scrolling lets an enclosing scrolling parent scroll the list with
            // the rest of the screen.
            recyclerView.setNestedScrollingEnabled(false);


            recyclerView.setVisibility(View.VISIBLE);
            layoutnodata.setVisibility(View.GONE);
        } else {

            recyclerView.setVisibility(View.GONE);
            // The text view is looked up inside the no-data panel, because it is not one of the
            // bound fields.
            TextView noData = layoutnodata.findViewById(R.id.txtnodatatext);
            noData.setText("You haven't any followers yet.");
            layoutnodata.setVisibility(View.VISIBLE);
        }
    }


}
