/*
 * Lays out one TextView per AlphabetItem in a vertical column and turns touches on that column
 * into list jumps. setUpAlphabet builds the column, and setRecyclerView must be called before a
 * touch can scroll anything. Every touch is taken by the container and mapped from its y
 * coordinate to a letter. That letter is drawn bold through setActive and then looked up in the
 * adapter by scrollToLetter.
 */
package com.privovel.vibez.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privovel.vibez.model.AlphabetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An A–Z index beside a list. Touching or sliding over a letter marks it and scrolls the list to
 * its first row whose bubble text (from the adapter, a BubbleTextGetter) is that letter; a letter
 * no row starts with leaves the list where it is.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private List<AlphabetItem> alphabetItems = new ArrayList<>();
    private final List<TextView> letterViews = new ArrayList<>();
    /**
     * Index of the bold letter, or -1 when there is none. It is reset on setup and at the start of
     * each touch.
     */
    private int activeIndex = -1;

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * One letter view per item, in list order, sharing the height equally.
     */
    public void setUpAlphabet(List<AlphabetItem> items) {
        // Holds the caller's list, and setActive writes isActive back into its items. letterViews
        // is built to the same length, and setActive relies on that.
        alphabetItems = items;
        letterViews.clear();
        removeAllViews();
        activeIndex = -1;
        for (AlphabetItem item : items) {
            TextView letter = new TextView(getContext());
            letter.setText(item.word);
            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // An item already marked active starts bold while activeIndex stays -1, so the first
            // touch still scrolls.
            letter.setTypeface(null, item.isActive ? Typeface.BOLD : Typeface.NORMAL);
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            letterViews.add(letter);
        }
    }

    /**
     * Always returning true routes every touch to this view's onTouchEvent and never to the letter
     * views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Falls through to ACTION_MOVE, so a tap selects a letter too. Resetting activeIndex
            // lets a tap on the current letter scroll again.
            case MotionEvent.ACTION_DOWN:
                activeIndex = -1;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the column.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
                selectLetterAt(event.getY());
                return true;
            // The selection stays in place after the finger lifts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectLetterAt(float y) {
        if (letterViews.isEmpty() || getHeight() == 0) {
            return;
        }
        // The rows share the height equally, so the row is y scaled to the letter count. With a
        // height of 520 and 26 letters, y 130 gives 130 / 520 * 26 = 6.5, cast down to 6. A drag
        // above or below the view gives an index out of range, which is clamped below.
        int index = (int) (y / getHeight() * letterViews.size());
        if (index < 0) {
            index = 0;
        }
        if (index >= letterViews.size()) {
            index = letterViews.size() - 1;
        }
        // Moving within the same letter does nothing, so the list scrolls once per change of
        // letter.
        if (index == activeIndex) {
            return;
        }
        setActive(index);
        scrollToLetter(alphabetItems.get(index).word);
    }

    private void setActive(int index) {
        for (int i = 0; i < alphabetItems.size(); i++) {
            alphabetItems.get(i).isActive = (i == index);
            letterViews.get(i).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        activeIndex = index;
    }

    private void scrollToLetter(String letter) {
        // Does nothing without a list, or when the list's adapter does not supply bubble text.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof BubbleTextGetter)) {
            return;
        }
        BubbleTextGetter getter = (BubbleTextGetter) recyclerView.getAdapter();
        int count = recyclerView.getAdapter().getItemCount();
        // Takes the first position whose text matches, ignoring case. Positions with null text are
        // skipped.
        for (int pos = 0; pos < count; pos++) {
            String text = getter.getTextToShowInBubble(pos);
            if (text != null && text.equalsIgnoreCase(letter)) {
                // An offset of 0 puts the row at the top of the list, whereas scrollToPosition
                // only brings it into view.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                } else {
                    recyclerView.scrollToPosition(pos);
                }
                return;
            }
        }
    }

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
