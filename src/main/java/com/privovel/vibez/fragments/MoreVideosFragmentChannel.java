/*
 * Shows a caller-supplied list of videos in a vertical list under a toolbar with a back button,
 * keeping its inputs in the arguments bundle as well as in fields. Each newInstance overload puts
 * screen and the list into the bundle, and one also puts name. onCreateView reads these values
 * back before building the title and list, so values from the bundle win over the fields. The list
 * goes to a MusicplayerAdapter with this fragment as callback, and updateList passes reported
 * positions on to the stored MusicVideoAdapter when one exists.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.MusicVideoAdapter;
import com.privovel.vibez.adapter.MusicplayerAdapter;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class MoreVideosFragmentChannel extends Fragment implements Updateview {

    Context context;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Screen 1 uses name as the title and any other value shows "Videos"; screen 0 closes through
     * removeFragment, any other value through remove.
     */
    int screen;
    String name;

    /**
     * Caller's list, held by reference and also kept in the bundle with screen and name, so a
     * recreated fragment shows the same list.
     */
    List<DataItem> tempArrlist;

    /**
     * The cast to Serializable throws ClassCastException when the given list's class does not
     * implement Serializable; a null list passes the cast.
     */
    public static MoreVideosFragmentChannel newInstance(int screen, String name, List<DataItem> tempArrlist, MusicVideoAdapter musicVideoAdapter) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen", screen);
        // Only this overload stores a name, so fragments from the other two read back null and
        // show a null title when screen is 1.
        bundle.putString("name", name);
        bundle.putSerializable("list", (Serializable) tempArrlist);
        MoreVideosFragmentChannel fragment = new MoreVideosFragmentChannel();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;  // Initial data
        fragment.name = name;
        fragment.musicVideoAdapter = musicVideoAdapter;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves name and musicVideoAdapter unset, so updateList does nothing for a fragment made
     * here.
     */
    public static MoreVideosFragmentChannel newInstance(int screen, List<DataItem> tempArrlist) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen", screen);
        bundle.putSerializable("list", (Serializable) tempArrlist);
        MoreVideosFragmentChannel fragment = new MoreVideosFragmentChannel();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * musicVideoAdapter may be left null by the two-argument factory, and is null in a recreated
     * fragment; updateList checks for that.
     */
    public static MoreVideosFragmentChannel newInstance(int screen, List<DataItem> tempArrlist, MusicVideoAdapter musicVideoAdapter) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen", screen);
        bundle.putSerializable("list", (Serializable) tempArrlist);
        MoreVideosFragmentChannel fragment = new MoreVideosFragmentChannel();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;  // Initial data
        fragment.musicVideoAdapter = musicVideoAdapter;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not in the bundle, so only a fragment built through a factory that takes it can have one.
     */
    MusicVideoAdapter musicVideoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_morevideo, container, false);
        ButterKnife.bind(this, v);
        // Runs after binding and before any use of these fields. Missing screen or name keys fall
        // back to the current field values, but a missing list key would leave tempArrlist null;
        // every factory puts "list".
        if (getArguments() != null) {
            screen = getArguments().getInt("screen", screen);
            name = getArguments().getString("name", name);
            // Unchecked cast: the stored object is trusted to be a list of DataItem because the
            // factories put exactly the caller's list there.
            tempArrlist = (List<DataItem>) getArguments().getSerializable("list");
        }

        context = getActivity();
        ((VibezActivity) context).getSupportActionBar().hide();
        ((VibezActivity) context).pauseVideo();
        // The toolbar icon becomes a back arrow, and the edit and like icons are hidden for this
        // screen.
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);

        if (screen == 1) {
            txtTitle.setText(name);
        } else {
            txtTitle.setText("Videos");
        }

        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception from hiding the keyboard is swallowed so that closing the fragment
                // still happens.
                try {
                    Utils.hideKeyboard(context);
                } catch (Exception e) {

                }

                if (screen == 0) {
                    ((VibezActivity) context).removeFragment(MoreVideosFragmentChannel.this);
                } else {
                    ((VibezActivity) context).remove(MoreVideosFragmentChannel.this);
                }
            }
        });


        setList(tempArrlist);

        return v;
    }

    private void setList(List<DataItem> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passes "more" and 5 as the adapter's last and fourth arguments, with this fragment as
        // the callback.
        MusicplayerAdapter adapter = new MusicplayerAdapter(recyclerView, list, getActivity(), 5, MoreVideosFragmentChannel.this, "more");
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void update(String result) {

    }

    @Override
    public void updateList(int position) {
        // Positions are forwarded only when a MusicVideoAdapter was supplied.
        if (musicVideoAdapter != null) {
            musicVideoAdapter.setposition(position);
        }
    }
}
