package com.privovel.vibez.model;

/**
 * One letter of the fast scroller's alphabet (utils.RecyclerViewFastScroller.setUpAlphabet).
 */
public class AlphabetItem {

    /**
     * The letter's index in the alphabet array.
     */
    public int position;

    /**
     * The letter shown.
     */
    public String word;

    /**
     * True while the list is scrolled to this letter.
     */
    public boolean isActive;

    /**
     * Stores the values as given. isActive is passed in, not derived from position.
     */
    public AlphabetItem(int position, String word, boolean isActive) {
        this.position = position;
        this.word = word;
        this.isActive = isActive;
    }
}
