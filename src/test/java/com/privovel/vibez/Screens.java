/*
 * Renders an activity's window to a PNG file and to an indented text tree, and checks where a tap
 * lands. capture needs a window that has been laid out. dump walks the views depth-first, skipping
 * any that are not VISIBLE. tapStaysOn first marks every view under the lower screen with a touch
 * listener, then sends a down and an up event at the centre of the top screen's title through the
 * window's decor view.
 */
package com.privovel.vibez;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Screenshot and text dump of an activity's window (needs @GraphicsMode(NATIVE) for real pixels). */
public final class Screens {
    private Screens() {}

    /** Draws the window's decor view onto a software Bitmap and writes it as target/screenshots/NAME.png. */
    public static File capture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the size is checked first and
        // reported, e.g. "0x0" before the first layout pass.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            throw new IllegalStateException("decor view not laid out: " + root.getWidth() + "x" + root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the folder; mkdirs creates it on first use
        // and its result is ignored, so a folder that cannot be made fails at the
        // FileOutputStream.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Bitmap.compress returned false");
            }
        }
        return out;
    }

    /** One line per visible view: class, id, bounds on screen, text. */
    public static String dump(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A hidden or gone view is skipped with its whole subtree, so a VISIBLE child of a GONE
        // group never appears.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        // Two spaces per level, e.g. depth 3 gives six spaces.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one set in code, makes getResourceEntryName
            // throw; it is then printed in hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            sb.append(" drawable=").append(((ImageView) v).getDrawable().getClass().getSimpleName());
        }
        if (v.getContentDescription() != null) {
            sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Taps the top screen's title (no control of its own): whether the top screen takes it and no view of the screen beneath gets it. */
    public static boolean tapStaysOn(Activity activity, View top, View beneath) {
        boolean[] reached = {false};
        watch(beneath, reached);
        View title = top.findViewById(R.id.txtTitle);
        int[] xy = new int[2];
        title.getLocationInWindow(xy);
        // Window coordinates, because the events go to the decor view: a title at (40,100) sized
        // 200x48 is tapped at (140,124).
        float x = xy[0] + title.getWidth() / 2f, y = xy[1] + title.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Only the DOWN's result counts: true means some view in the window consumed it.
        boolean taken = window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return taken && !reached[0];
    }

    private static void watch(View v, boolean[] reached) {
        // The lambda's value is the assigned true, so a watched view also consumes the touch. Any
        // touch listener it had before is replaced.
        v.setOnTouchListener((view, event) -> reached[0] = true);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            watch(((ViewGroup) v).getChildAt(i), reached);
        }
    }
}
