package com.privovel.vibez.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes animate more slowly than the platform's, so banners that turn
 * by themselves glide from one page to the next.
 */
public class ViewPagerCustomDuration extends ViewPager {

    // Page-change animations take this many times their usual duration.
    private static final double SCROLL_DURATION_FACTOR = 2;

    // ViewPager's own interpolator.
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Ease-out: f(t) = (t − 1)^5 + 1 runs from 0 to 1 and is fast at first; at t = 0.5 it
            // is already 0.97.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerCustomDuration(Context context) {
        super(context);
        // Runs after super, where ViewPager creates its own Scroller, so this replacement is the
        // one kept.
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * ViewPager keeps its Scroller in a private field; it is replaced with one that stretches
     * every scroll's duration.
     */
    private void postInitViewPager() {
        try {
            // Found by its private name; if it is missing the pager keeps its usual speed and the
            // error is only logged.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScrollerCustomDuration(getContext(), INTERPOLATOR));
        } catch (Exception e) {
            Log.e("ViewPagerCustomDuration", "scroller not replaced: " + e);
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 300 ms page change takes 600 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * SCROLL_DURATION_FACTOR));
        }
    }
}
