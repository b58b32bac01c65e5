package com.privovel.vibez.myiterface;

/**
 * Told by a list adapter when the user has scrolled to the end of the loaded rows.
 */
public interface LoadMoreListener {
    /**
     * onLoadMore takes no page number, so the implementer must track which page comes next.
     */
    void onLoadMore();
}
