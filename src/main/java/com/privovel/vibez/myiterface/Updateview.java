package com.privovel.vibez.myiterface;

/**
 * Lets an adapter report back to its screen: update(String) passes a value such as a new comment
 * count, updateList(int) the position of the row that changed.
 */
public interface Updateview {
    /**
     * value is text even for a count, so parse it where a number is needed.
     */
    void update(String value);

    void updateList(int position);
}
