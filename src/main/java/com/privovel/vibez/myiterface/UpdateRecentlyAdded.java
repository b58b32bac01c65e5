package com.privovel.vibez.myiterface;

/**
 * Implemented by the library screen to reload its recently added songs.
 */
public interface UpdateRecentlyAdded {
    /**
     * updateList carries no data, so the implementer has to fetch the list again itself.
     */
    void updateList();
}
