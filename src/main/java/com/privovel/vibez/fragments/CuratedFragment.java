/*
 * Shows a list of DataItem entries in a two-column grid under a header titled "Vibez Playlists",
 * with a back control that removes the fragment through the activity. newInstance stores the list
 * both in a field and, as a Serializable, in the arguments. onCreateView reads it back from the
 * arguments when they exist, and setupList hands it to CuratedMoreAdapter.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.privovel.vibez.adapter.CuratedMoreAdapter;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CuratedFragment extends Fragment {
    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    List<ArtistsItem> arrlist = new ArrayList<>();

    /**
     * Items shown in the grid; onCreateView replaces it with the copy from the arguments when
     * arguments exist.
     */
    List<DataItem> tempArrlist = new ArrayList<>();
    int screen;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curatedmore, container, false);
        ButterKnife.bind(this, view);
        // The host must be a VibezActivity, since both the pause call and the back handler cast
        // context to it.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        usericon.setImageResource(R.mipmap.back);
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        Utils.setHeaderIcon(context);
        txtTitle.setText("Vibez Playlists");
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) context).remove(CuratedFragment.this);
            }
        });
        // When arguments exist, the list comes from them rather than from the field; the cast is
        // unchecked, and a missing key yields null.
        if (getArguments() != null) {
            tempArrlist = (List<DataItem>) getArguments().getSerializable("tempArrlist");
        }
        setupList();
        return view;
    }

    /**
     * The list also goes into the arguments, so a fragment the system recreates shows it again.
     */
    public static CuratedFragment newInstance(int screen, List<DataItem> tempArrlist) {
        Bundle args = new Bundle();
        // The cast to Serializable throws ClassCastException for a list type that isn't
        // Serializable; ArrayList is one that is.
        args.putSerializable("tempArrlist", (Serializable) tempArrlist);
        CuratedFragment fragment = new CuratedFragment();
        fragment.screen = screen;
        fragment.tempArrlist = tempArrlist;
        fragment.setArguments(args);
        return fragment;
    }

    private void setupList() {
        // The vertical LinearLayoutManager is replaced at once by the two-column
        // GridLayoutManager, and only the grid takes effect.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        CuratedMoreAdapter customPagerAdapter = new CuratedMoreAdapter(0, context, tempArrlist);
        recyclerView.setAdapter(customPagerAdapter);
        recyclerView.setNestedScrollingEnabled(false);


    }
}
