/*
 * Shows a caller-supplied list of videos in a vertical list under a toolbar with a back button.
 * One of three newInstance overloads stores the screen mode, the list, and optionally a title and
 * a MusicVideoAdapter in fields. onCreateView hides the host's action bar, pauses its video, sets
 * the title and hands the list to a MusicplayerAdapter with this fragment as callback. When that
 * adapter reports a position through updateList, the position goes on to the stored
 * MusicVideoAdapter if there is one.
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

import java.util.List;

/**
 * The callback passed to MusicplayerAdapter; only updateList acts, update has an empty body.
 */
public class MoreVideoFragment extends Fragment implements Updateview {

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
     * The caller's list, held by reference only; nothing puts it into the arguments bundle.
     */
    List<DataItem> tempArrlist;

    public static MoreVideoFragment newInstance(int screen, String name, List<DataItem> tempArrlist, MusicVideoAdapter musicVideoAdapter) {
        Bundle bundle = new Bundle();
        MoreVideoFragment fragment = new MoreVideoFragment();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;  // Initial data
        fragment.name = name;
        fragment.musicVideoAdapter = musicVideoAdapter;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves name and musicVideoAdapter null, so updateList does nothing for a fragment made here.
     */
    public static MoreVideoFragment newInstance(int screen, List<DataItem> tempArrlist) {
        Bundle bundle = new Bundle();
        MoreVideoFragment fragment = new MoreVideoFragment();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MoreVideoFragment newInstance(int screen, List<DataItem> tempArrlist, MusicVideoAdapter musicVideoAdapter) {
        Bundle bundle = new Bundle();
        MoreVideoFragment fragment = new MoreVideoFragment();
        fragment.tempArrlist = tempArrlist;
        fragment.screen = screen;  // Initial data
        fragment.musicVideoAdapter = musicVideoAdapter;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null unless a factory that takes it received a non-null adapter.
     */
    MusicVideoAdapter musicVideoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_morevideo, container, false);
        ButterKnife.bind(this, v);

        context = getActivity();
        ((VibezActivity) context).getSupportActionBar().hide();
        ((VibezActivity) context).pauseVideo();
        // The toolbar icon is repurposed as a back arrow, and the edit and like icons are hidden
        // for this screen.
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
                    ((VibezActivity) context).removeFragment(MoreVideoFragment.this);
                } else {
                    ((VibezActivity) context).remove(MoreVideoFragment.this);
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
        MusicplayerAdapter adapter = new MusicplayerAdapter(recyclerView, list, getActivity(), 5, MoreVideoFragment.this, "more");
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void update(String result) {

    }

    @Override
    public void updateList(int position) {
        // Positions are forwarded only when an adapter was supplied to newInstance.
        if (musicVideoAdapter != null) {
            musicVideoAdapter.setposition(position);
        }
    }
}
