package com.privovel.vibez.slidinguppanelhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Measures how far a scrollable child is from its top (sliding up) or its bottom (sliding down),
 * so the panel knows whether the child can still scroll.
 */
public class ScrollableViewHelper {

    /**
     * Returns the vertical scroll position
     *
     * @param scrollableView The View to get the vertical scroll position from
     * @param isSlidingUp    true if the panel is sliding up, otherwise false
     * @return int The vertical scroll position of the scrollableView
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {

        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView s = (ScrollView) scrollableView;
                View child = s.getChildAt(0);
                // Distance left to scroll down: with a child bottom of 2000, a height of 800 and
                // scrollY of 900, it gives 300.
                return child.getBottom() - (s.getHeight() + s.getScrollY());
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView list = (ListView) scrollableView;

            if (list.getAdapter() == null) {
                return 0;
            }

            if (isSlidingUp) {
                View firstChild = list.getChildAt(0); // Always nonnull since getChildCount() > 0
                // Estimates the offset by assuming every row has the first visible row's height.
                return list.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
            } else {
                View lastChild = list.getChildAt(list.getChildCount() - 1); // Always nonnull since getChildCount() > 0
                // Rows below the last visible one are assumed to be as tall as that row, plus the
                // part of the row that is cut off.
                return (list.getAdapter().getCount() - list.getLastVisiblePosition() - 1) * lastChild.getHeight() +
                        lastChild.getBottom() - list.getBottom();
            }
        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (recyclerView.getAdapter() == null) {
                return 0;
            }

            if (isSlidingUp) {
                View firstChild = recyclerView.getChildAt(0); // Always nonnull since getChildCount() > 0
                int firstPosition = recyclerView.getChildLayoutPosition(firstChild);
                return firstPosition * layoutManager.getDecoratedMeasuredHeight(firstChild) - layoutManager.getDecoratedTop(firstChild);
            } else {
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1); // Always nonnull since getChildCount() > 0
                // Like the ListView branch, rows below the last visible one are assumed to be as
                // tall as that row.
                int lastPosition = recyclerView.getChildLayoutPosition(lastChild);
                return (recyclerView.getAdapter().getItemCount() - lastPosition - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) +
                        layoutManager.getDecoratedBottom(lastChild) - recyclerView.getBottom();
            }
        } else {
            return 0;
        }
    }
}
