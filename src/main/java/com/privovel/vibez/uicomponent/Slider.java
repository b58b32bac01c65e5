package com.privovel.vibez.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's seek bar: a line with a ball, for a value between min and max (the player uses
 * milliseconds). setValue moves the ball without telling the listener; the user's drag does tell
 * it, once, with the value where the finger is lifted. While the finger is down, setValue calls
 * (the playback position) are ignored so the ball stays under the finger.
 * setBackgroundColor sets the colour of the line and the ball, not of the view's background.
 */
public class Slider extends View {

    private int min = 0;
    private int max = 100;
    private int value = 0;
    private int color = Color.parseColor("#4CAF50");
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. setValue is ignored meanwhile.
     */
    private boolean pressed = false;

    private OnValueChangedListener onValueChangedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float ballRadius;
    private final float pressedBallRadius;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = dp(2);
        ballRadius = dp(6);
        // The pressed radius also sets the track inset and the view height, so the enlarged ball
        // fits at both ends.
        pressedBallRadius = dp(9);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setValue(int value) {
        if (pressed) {
            return;
        }
        this.value = clamp(value);
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        // The value is re-clamped against the new bound. When min is above max, clamp gives min,
        // because min is checked last.
        this.value = clamp(value);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        this.value = clamp(value);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    private int clamp(int v) {
        if (v > max) {
            v = max;
        }
        if (v < min) {
            v = min;
        }
        return v;
    }

    private float trackStart() {
        return getPaddingLeft() + pressedBallRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - pressedBallRadius;
    }

    private int valueAt(float x) {
        float width = trackEnd() - trackStart();
        if (width <= 0 || max <= min) {
            return min;
        }
        // Example: a track of 300 px with min 0 and max 200000. A touch 75 px in gives fraction
        // 0.25 and value 50000. Touches beyond either end clamp to min or max.
        float fraction = (x - trackStart()) / width;
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        return min + Math.round(fraction * (max - min));
    }

    private float xOf(int v) {
        // An empty or inverted range puts the ball at the track start and avoids a division by
        // zero.
        if (max <= min) {
            return trackStart();
        }
        return trackStart() + (trackEnd() - trackStart()) * (v - min) / (float) (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: dp(9) at density 2 is 18 px, so the wanted height is 36 px plus the vertical
        // padding.
        int desiredHeight = (int) (pressedBallRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float ballX = xOf(value);
        paint.setStyle(Paint.Style.FILL);
        // The part still to play is drawn faint, the part played in full colour.
        paint.setColor(color);
        // Alpha 80 of 255 is about a third opaque. It is set after setColor because setColor also
        // sets the alpha.
        paint.setAlpha(80);
        canvas.drawRect(ballX, centerY - lineHeight / 2, trackEnd(), centerY + lineHeight / 2, paint);
        paint.setAlpha(255);
        canvas.drawRect(trackStart(), centerY - lineHeight / 2, ballX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(ballX, centerY, pressed ? pressedBallRadius : ballRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider neither follows a drag nor reports a value.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The sliding panel and the drawer must not take the drag away.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pressed = true;
                value = valueAt(event.getX());
                invalidate();
                // Returning true on ACTION_DOWN is what makes the view receive the moves and the
                // lift.
                return true;
            case MotionEvent.ACTION_MOVE:
                value = valueAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                value = valueAt(event.getX());
                pressed = false;
                invalidate();
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The ball stays where the drag left it and the listener is not told. The next
                // setValue moves it again.
                pressed = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
