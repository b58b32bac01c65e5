/*
 * Shows a two-column grid of album items passed in by the caller, under a toolbar titled Album.
 * With screen 1 it uses the song-album layout and hides the toolbar. It then sorts the items by
 * the first letter of their album, inserts a header item before each new letter and removes
 * headers that land at even positions. Any other screen value shows the items unchanged with a
 * back icon. The list and screen are read from the fragment arguments when those are present.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumMoreAdapter;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumsmoreFragment extends Fragment {

    @BindView(R.id.scrollableview)
    RecyclerView recyclerView;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.usericon)
    ImageView usericon;
    @BindView(R.id.layoutToolbar)
    View layoutToolbar;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgLike)
    ImageView imgLike;

    View rootView;
    int screen;
    /**
     * Items from the caller; with screen 1 this list is sorted in place.
     */
    List<DataItem> tempArrlist;
    /**
     * Items plus inserted header entries, built only for screen 1.
     */
    private ArrayList<DataItem> mSectionList;
    private Context context;

    /**
     * screen and tempArrlist also go into the arguments, so a fragment the system recreates reads
     * them back from there.
     */
    public static AlbumsmoreFragment newInstance(int screen, List<DataItem> tempArrlist) {
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        // The cast requires a Serializable list such as ArrayList; any other implementation fails
        // here with ClassCastException.
        args.putSerializable("tempArrlist", (Serializable) tempArrlist);
        AlbumsmoreFragment fragment = new AlbumsmoreFragment();
        fragment.screen = screen;
        fragment.tempArrlist = tempArrlist;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            // Arguments take precedence, and the current field value is the fallback for a missing
            // screen key.
            screen = getArguments().getInt("screen", screen);
            tempArrlist = (List<DataItem>) getArguments().getSerializable("tempArrlist");
        }
        // screen 1 selects the song-album layout; any other value selects the curated layout.
        if (screen == 1) {
            rootView = inflater.inflate(R.layout.mysongs_album, container, false);
        } else {
            rootView = inflater.inflate(R.layout.curatedmore, container, false);
        }
        ButterKnife.bind(this, rootView);
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        imgEdit.setVisibility(View.GONE);
        imgLike.setVisibility(View.GONE);
        txtTitle.setText("Album");
        if (screen == 1) {
            layoutToolbar.setVisibility(View.GONE);
        } else {
            usericon.setImageResource(R.mipmap.back);
        }
        Utils.setHeaderIcon(context);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) context).remove(AlbumsmoreFragment.this);
            }
        });
        setupList();
        return rootView;
    }


    /**
     * Sorts the list in place by the upper-cased first letter of the album. Items with a missing
     * or empty album are placed after all others.
     */
    private void getHeaderListLatter(List<DataItem> dataItems) {


        // Collections.sort is stable, so items sharing a first letter keep their input order; e.g.
        // "beta", "", "Alpha" sorts to "Alpha", "beta", "".
        Collections.sort(dataItems, new Comparator<DataItem>() {
            public int compare(DataItem obj1, DataItem obj2) {
                boolean has1 = obj1.getAlbums() != null && !obj1.getAlbums().isEmpty();
                boolean has2 = obj2.getAlbums() != null && !obj2.getAlbums().isEmpty();
                if (has1 && has2)
                    return String.valueOf(obj1.getAlbums().charAt(0)).toUpperCase().compareTo(String.valueOf(obj2.getAlbums().charAt(0)).toUpperCase());
                if (has1)
                    return -1;
                if (has2)
                    return 1;
                return 0;
            }
        });


        // Starts empty, so the first item with an album always gets a header.
        String headerString = "";
        for (int i = 0, j = dataItems.size(); i < j; i++) {
            DataItem consultant = dataItems.get(i);
            if (consultant.getAlbums() != null && consultant.getAlbums().length() > 0) {
                // An album spelled "null" gets no header, but the item is still added below.
                if (!consultant.getAlbums().equalsIgnoreCase("null")) {
                    String header = String.valueOf(consultant.getAlbums().charAt(0)).toUpperCase();
                    if (!TextUtils.equals(headerString.toUpperCase(), header.toUpperCase())) {
                        headerString = header;
                        DataItem dataItemTemp = new DataItem();
                        dataItemTemp.setHeaderChar(headerString);
                        dataItemTemp.setSection(true);

                        // mSectionList must already exist; setupList creates it before calling
                        // this method.
                        mSectionList.add(dataItemTemp);
                    }
                }
            }
            // Every input item is added once, after any header just inserted for it.
            mSectionList.add(consultant);
        }
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // This grid replaces the linear manager set just above, so only the two-column layout
        // takes effect.
        recyclerView.setLayoutManager(gridLayoutManager);

        if (screen == 1) {
            mSectionList = new ArrayList<DataItem>();
            getHeaderListLatter(tempArrlist);


            // drop header items that landed at even positions
            for (int i = 0; i < mSectionList.size(); i++) {
                // Removing an item shifts the later items down while i still advances, so the item
                // moved into i is not rechecked. For example, H(A), a1, a2, H(B), b1 loses H(A) at
                // 0, skips a2 at 1 and loses H(B) at 2, leaving a1, a2, b1.
                if (i % 2 == 0) {
                    if (!mSectionList.get(i).getHeaderChar().isEmpty()) {
                        mSectionList.remove(i);
                    }
                }
            }
            Log.e("LOG", "SIZE=> " + mSectionList.size());
            AlbumMoreAdapter mAdapter = new AlbumMoreAdapter(screen, context, mSectionList);

            recyclerView.setAdapter(mAdapter);
            recyclerView.setNestedScrollingEnabled(false);

        } else {
            // Other screens pass the caller's list directly, unsorted and without headers.
            AlbumMoreAdapter mAdapter = new AlbumMoreAdapter(screen, context, tempArrlist);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
