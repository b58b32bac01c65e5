package com.privovel.vibez.utils;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager that is narrower than the container, so the neighbouring pages show at the
 * sides. Touches anywhere in the container drive the pager, and the pages are redrawn while it
 * scrolls so the parts outside its bounds move too.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private boolean mNeedsRedraw = false;
    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The pages outside the pager's bounds must be drawn.
        setClipChildren(false);
        // Without a software layer some devices do not draw children outside the parent's bounds.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first ViewPager child from the layout is used. Without one, touches get
            // FrameLayout's default handling.
            if (getChildAt(i) instanceof ViewPager) {
                mPager = (ViewPager) getChildAt(i);
                break;
            }
        }
        if (mPager != null) {
            mPager.addOnPageChangeListener(this);
        }
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is zero until the first layout, so a touch before then is shifted toward the
        // top-left corner.
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    /**
     * The touch is moved as if it started at the pager's centre, so a swipe that begins beside
     * the pager still turns its pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPager == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: the down event falls through and is shifted like every
                // later one.
                mInitialTouch.x = (int) ev.getX();
                mInitialTouch.y = (int) ev.getY();
            default:
                // Every event of the gesture gets the same shift, so its path keeps its shape.
                // Example: with centre x 200 and a down at x 30, the shift is +170, and a move to
                // x 10 reaches the pager as 180.
                ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                break;
        }
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws only while the pager scrolls or settles. Otherwise the pages outside its bounds
        // would not move.
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }
}
