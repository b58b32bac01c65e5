/*
 * Narrows PagerContainer's getViewPager to ViewPagerCustomDuration, and the constructors only pass
 * through to the parent, which looks for the first ViewPager child once inflation ends.
 */
package com.privovel.vibez.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PagerContainer whose pager is a ViewPagerCustomDuration (the auto-scrolling banners).
 */
public class CustumPagerContainer extends PagerContainer {

    public CustumPagerContainer(Context context) {
        super(context);
    }

    public CustumPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustumPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast throws ClassCastException when the container's pager child is a plain ViewPager;
     * with no pager child it returns null.
     */
    @Override
    public ViewPagerCustomDuration getViewPager() {
        return (ViewPagerCustomDuration) super.getViewPager();
    }
}
