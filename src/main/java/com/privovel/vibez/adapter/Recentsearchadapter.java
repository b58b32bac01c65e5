/*
 * Lists recent search keywords, each row showing the keyword beside a clock icon; tapping a row
 * asks the hosting VibezActivity to show a SearchFragment built from that keyword. The constructor
 * also hooks a scroll listener onto the given RecyclerView. That listener fires the load-more
 * callback once the last visible row comes within visibleThreshold rows of the end, and the
 * isLoading flag stops it from firing again while set.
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
import com.privovel.vibez.model.RecentSearchItem;
import com.privovel.vibez.myiterface.LoadMoreListener;

import java.util.List;

public class Recentsearchadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private List<RecentSearchItem> arrayListViewPager;
    /**
     * visibleThreshold is how many rows from the end load-more fires; lastVisibleItem and
     * totalItemCount are refreshed on each scroll event and read only by the check in onScrolled.
     */
    private int screen=0,visibleThreshold = 5,lastVisibleItem,totalItemCount;
    private Context activity;
    private boolean isLoading;
    private LoadMoreListener onLoadMoreListener;

    public Recentsearchadapter(final RecyclerView recyclerView, List<RecentSearchItem> arrayListViewPager, Context activity, int screen) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
        this.screen = screen;
        // The RecyclerView must already have a LinearLayoutManager attached when the adapter is
        // built, otherwise this cast throws ClassCastException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5 holds, so
                // load-more fires; with row 14 last visible, 20 <= 19 fails and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so from here on the check above is
                    // skipped until isLoading is cleared.
                    isLoading = true;
                }
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every row uses the recents_item layout whatever viewType is passed.
        View view = LayoutInflater.from(activity).inflate(R.layout.recents_item, parent, false);
            return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final RecentSearchItem recentSearchItem = arrayListViewPager.get(position);
        userViewHolder.txtCategory.setText(recentSearchItem.getKeyword());
        userViewHolder.imgcategory.setImageResource(R.mipmap.clock);
        // The click listener captures this row's item, so the keyword opened is the one bound
        // here; the Context given to the constructor must be a VibezActivity for the cast inside
        // to succeed.
        userViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VibezActivity) activity).setFragment(SearchFragment.newInstance(recentSearchItem.getKeyword()));
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }
    private class UserViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgcategory;
        TextView txtCategory;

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
