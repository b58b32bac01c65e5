package com.privovel.vibez.utils;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A DrawerLayout whose drawer can be kept from being swiped open or closed
 * (setPagingEnabled(false)); the screen under it still gets its touches.
 */
public class CustumDrawerLayout extends DrawerLayout {

    private boolean pagingEnabled = true;

    public CustumDrawerLayout(Context context) {
        super(context);
    }

    public CustumDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustumDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips DrawerLayout entirely when disabled. Its drag tracking then sees none of
        // the gesture, and the events pass to the children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, a tap on the dimmed area also no longer closes an open drawer.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
