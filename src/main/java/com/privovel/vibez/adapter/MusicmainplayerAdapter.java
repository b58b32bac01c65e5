/*
 * Shows a vertical list of video categories, each row holding a title, a "More" link and a
 * horizontal pager of that category's videos. Each bind builds a new MusicVideoAdapter from the
 * category's videos, sets the pager's height from the video count and passes this adapter in as
 * the Updateview callback. Tapping "More" opens MoreVideoFragment with the category's name, its
 * videos and that row's pager adapter.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.MoreVideoFragment;
import com.privovel.vibez.model.CategoriesItem;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.utils.PagerContainer;

import java.util.List;

public class MusicmainplayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Updateview {

    private List<CategoriesItem> data;
    private Context activity;
    RecyclerView recyclerView;
    int newsposition;
    Updateview mCallback;

    public MusicmainplayerAdapter(Context activity, List<CategoriesItem> item, Updateview mCallback) {
        this.data = item;
        this.activity = activity;
        this.mCallback = mCallback;

    }


    /**
     * This constructor leaves mCallback null.
     */
    public MusicmainplayerAdapter(Context activity, List<CategoriesItem> data) {
        this.data = data;
        this.activity = activity;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate your layout and pass it to view holder
        View view = LayoutInflater.from(activity).inflate(R.layout.videocategoryitem, parent, false);
        return new UserViewHolder(view);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        UserViewHolder userViewHolder = (UserViewHolder) holder;
        userViewHolder.txttTitle.setText(data.get(position).getName());
        userViewHolder.txtRight.setText("More");
        // A new pager adapter is built on each bind, so a recycled row drops the previous
        // category's pages.
        MusicVideoAdapter musicVideoAdapter = new MusicVideoAdapter(activity, data.get(position).getVideosPage().getData(), this);

        // The pager used is the one inside the PagerContainer, replacing the view the holder found
        // by id.
        userViewHolder.viewpagerMusicvdo = userViewHolder.pager_container2.getViewPager();
        userViewHolder.viewpagerMusicvdo.setAdapter(musicVideoAdapter);
        // Keeping all pages (one to three) alive means each one's adapter is built and stored in
        // pageAdapters, so setposition can reach every page.
        userViewHolder.viewpagerMusicvdo.setOffscreenPageLimit(musicVideoAdapter.getCount());
        float height1, newspaxingitem;
        // Each video row is given 75sdp of pager height, and the pager sits 10sdp below its
        // container's top.
        newspaxingitem = activity.getResources().getDimension(R.dimen._75sdp);
        height1 = activity.getResources().getDimension(R.dimen._10sdp);

        // Empty categories hide their views; the others show them again on a recycled holder.
        int shown = data.get(position).getVideosPage().getData().size() == 0 ? View.GONE : View.VISIBLE;
        userViewHolder.viewpagerMusicvdo.setVisibility(shown);
        userViewHolder.pager_container2.setVisibility(shown);
        userViewHolder.txttTitle.setVisibility(shown);
        userViewHolder.txtRight.setVisibility(shown);

        FrameLayout.LayoutParams layoutParams;
        // Height is 75sdp per video up to four: 3 videos give 225sdp, while 10 videos are capped
        // at 300sdp; an empty category gets height 0 and is hidden as well.
        if (data.get(position).getVideosPage().getData().size() <= 4) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (newspaxingitem * (float) data.get(position).getVideosPage().getData().size()));
            layoutParams.setMargins(0, (int) height1, 0, 0);
            userViewHolder.viewpagerMusicvdo.setLayoutParams(layoutParams);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (newspaxingitem * 4));
            layoutParams.setMargins(0, (int) height1, 0, 0);
            userViewHolder.viewpagerMusicvdo.setLayoutParams(layoutParams);
        }
        // The listener captures position and this row's pager adapter, so the fragment works on
        // the category bound here.
        userViewHolder.txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((VibezActivity) activity).setFragment(MoreVideoFragment.newInstance(1,data.get(position).getName(),data.get(position).getVideosPage().getData(),musicVideoAdapter));

            }
        });



    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Both Updateview callbacks have empty bodies, so events sent from the video pages to this
     * adapter have no effect.
     */
    @Override
    public void update(String url) {

    }

    @Override
    public void updateList(int position) {


    }

    /**
     * Holds the row's title, "More" link and pager views; the pager field is replaced in
     * onBindViewHolder.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewpagerMusicvdo;
        PagerContainer pager_container2;
        TextView txttTitle, txtRight;
        View view;
        ProgressBar progress;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txttTitle = itemView.findViewById(R.id.txttTitle);
            txtRight = itemView.findViewById(R.id.txtRight);
            pager_container2 = itemView.findViewById(R.id.pager_container2);
            viewpagerMusicvdo = itemView.findViewById(R.id.viewpagerMusicvdo);
        }
    }

}
