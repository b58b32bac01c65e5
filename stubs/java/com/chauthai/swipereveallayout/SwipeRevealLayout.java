// Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout, not served here): a row whose main view is dragged sideways to reveal the view behind it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children, laid out as in a FrameLayout: the first (secondary) lies behind the last (main).
 * A horizontal drag of the main view reveals the secondary one. The side it is revealed on comes
 * from the secondary view's layout_gravity: end or right opens with a drag to the left, anything
 * else with a drag to the right. The reveal distance is the secondary view's width.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Told of every open or close; ViewBinderHelper keeps the state per id with it. */
    interface StateListener {
        void onStateChanged(boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private boolean opened;
    private boolean locked;
    private int closedLeft;
    private int mainOffset;
    private StateListener stateListener;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeRevealLayout.this, this);
            }
        }
    };

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    public boolean isOpened() {
        return opened;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    /** Offset of the main view when open: negative when the secondary view sits on the right. */
    private int openOffset() {
        View secondary = getChildAt(0);
        // The side comes from layout_gravity in this stub and drags are only horizontal, unlike
        // the library, which reads the edge from app:dragEdge (left, right, top or bottom).
        int gravity = ((LayoutParams) secondary.getLayoutParams()).gravity;
        if (gravity != -1) {
            gravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                return -secondary.getWidth();
            }
        }
        return secondary.getWidth();
    }

    private void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            if (stateListener != null) {
                stateListener.onStateChanged(opened);
            }
        }
    }

    private void moveTo(boolean open, boolean animation) {
        setOpened(open);
        View main = mainView();
        if (main == null) {
            return;
        }
        int target = open ? openOffset() : 0;
        if (animation && getWidth() > 0) {
            if (dragHelper.smoothSlideViewTo(main, closedLeft + target, main.getTop())) {
                ViewCompat.postOnAnimation(this, settle);
            }
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(target - mainOffset);
            mainOffset = target;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main == null) {
            return;
        }
        closedLeft = main.getLeft();
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainOffset = opened ? openOffset() : 0;
        }
        main.offsetLeftAndRight(mainOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || mainView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || mainView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !locked && child == mainView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.abs(openOffset());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int offset = openOffset();
            return Math.max(closedLeft + Math.min(0, offset), Math.min(left, closedLeft + Math.max(0, offset)));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mainOffset = left - closedLeft;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = openOffset();
            float minVelocity = dragHelper.getMinVelocity();
            // A fling decides by its direction; a slow release by whether half the way is passed.
            boolean open;
            if (Math.abs(xvel) > minVelocity) {
                open = Math.signum(xvel) == Math.signum(offset);
            } else {
                open = Math.abs(mainOffset) * 2 > Math.abs(offset);
            }
            setOpened(open);
            if (dragHelper.settleCapturedViewAt(closedLeft + (open ? offset : 0), releasedChild.getTop())) {
                ViewCompat.postOnAnimation(SwipeRevealLayout.this, settle);
            }
        }
    }
}
