package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The inbox screen as the user reaches and reads it: the toolbar's inbox icon, its tabs and their rows. */
public final class InboxScreen {
    /**
     * Static helpers only.
     */
    private InboxScreen() {
    }

    /** The screen on top of the main screen's container. */
    public static Fragment shown(VibezActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** Taps the toolbar's inbox icon: the inbox screen, its chats tab shown, once both tabs' pages exist. */
    public static TabsFragment open(VibezActivity home) {
        // The frames let the tap's transaction run. The wait then needs both tab pages to have
        // views and the chats list to have an adapter, because until then page() or list() would
        // return null or an empty list.
        home.findViewById(R.id.frstaction).performClick();
        frames();
        // open once the chat list's answer has reached the Inbox (it sets the list's adapter)
        AppHost.until(() -> shown(home) instanceof TabsFragment
                && page((TabsFragment) shown(home), Inbox.class) != null
                && page((TabsFragment) shown(home), Notification.class) != null
                && list(page((TabsFragment) shown(home), Inbox.class)).getAdapter() != null);
        return (TabsFragment) shown(home);
    }

    /** The tab's page (Inbox or Notification), once its view exists, or null. */
    public static <T extends Fragment> T page(TabsFragment tabs, Class<T> type) {
        // Runs frames first so pending pages appear. A page counts only once its view exists,
        // since a fragment can be added before its view is created.
        frames();
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static void selectTab(TabsFragment tabs, int position) {
        ((TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        frames();
    }

    public static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.scrollableview);
    }

    /** The rows on screen, top to bottom, laid out as on a 320 x 2000 screen. */
    public static List<View> rows(RecyclerView list) {
        // Measured and laid out by hand at a fixed 320 x 2000, so the children are the rows that
        // fit that height whatever the test's screen size.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the given view in each row on screen, top to bottom. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    public static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        // The message lists the texts that were on screen, to show what the row was looked for
        // among.
        throw new AssertionError("no row " + text + " in " + column(list, id));
    }

    public static boolean bold(View row, int id) {
        // Compares by identity with DEFAULT_BOLD, so a bold typeface obtained any other way reads
        // as not bold.
        return ((TextView) row.findViewById(id)).getTypeface() == Typeface.DEFAULT_BOLD;
    }

    /** Lets the frames due run (layout passes, the pager's pages). */
    public static void frames() {
        // Advances the main looper's clock by 50 ms; only tasks due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
