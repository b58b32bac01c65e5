/*
 * Lists trending search keywords, each with a fixed trending icon, and opens SearchFragment for a
 * keyword when its row is tapped. Every row is built from recents_item with UserViewHolder. The
 * constructor installs the same near-end scroll check as the search result adapter: it calls the
 * LoadMoreListener if one is set and then sets isLoading.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.SearchFragment;
import com.privovel.vibez.model.TrendingKeywordsItem;
import com.privovel.vibez.myiterface.LoadMoreListener;

import java.util.List;

public class Trendingsearchadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private List<TrendingKeywordsItem> arrayListViewPager;
    private Context activity;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;
    private int lastVisibleItem;
    private int totalItemCount;
    private int screen = 0;
    private int visibleThreshold = 5;

    public Trendingsearchadapter(RecyclerView recyclerView, List<TrendingKeywordsItem> homePodcasts, Context activity, int screen) {
        this.arrayListViewPager = homePodcasts;
        this.activity = activity;
        this.screen = screen;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within 5 of the item count. For example,
                // with 8 keywords and position 3 last visible, 8 <= 3 + 5 passes.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is a UserViewHolder and the cast in
        // onBindViewHolder always holds.
        View view = LayoutInflater.from(activity).inflate(R.layout.recents_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final UserViewHolder userViewHolder = (UserViewHolder) holder;

        final TrendingKeywordsItem trendingKeywordsItem = arrayListViewPager.get(position);

        userViewHolder.txtCategory.setText(trendingKeywordsItem.getKeyword());
        userViewHolder.imgcategory.setImageResource(R.mipmap.trending);

        // The tapped keyword becomes the query of a new SearchFragment, which VibezActivity shows.
        // The context must be a VibezActivity.
        userViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) activity).setFragment(SearchFragment.newInstance(trendingKeywordsItem.getKeyword()));
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }


    private class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgcategory;
        TextView txtCategory;
        View view;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            imgcategory = itemView.findViewById(R.id.imgcategory);
            txtCategory = itemView.findViewById(R.id.txtCategory);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
