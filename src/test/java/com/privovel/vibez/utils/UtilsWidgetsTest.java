/*
 * Drives app widgets through Robolectric as a user would. One test drags a row by its handle and
 * checks that the adapter's own list takes the new order. Another flips the shadow
 * ConnectivityManager's active network and sends the connectivity broadcast, so the home screen
 * shows and then hides an offline alert. The last binds every drawer row by hand and checks the
 * titles and icons.
 */
package com.privovel.vibez.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AddRemoveSearchVibezlist;
import com.privovel.vibez.allsearch.MusicsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules of the utilities and widgets that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsWidgetsTest {

    /**
     * Runs once for the class, before any test, so the two tests that call AppHost.loggedIn run
     * after it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    /**
     * Only the id and title are set; the title "Track n" is what the reorder test later reads back
     * from the row's text view.
     */
    private static MusicsItem track(int id) {
        MusicsItem item = new MusicsItem();
        item.setId(id);
        item.setTitle("Track " + id);
        return item;
    }

    /**
     * Each event of one gesture passes the same down time, so the list takes them as a single
     * gesture; the final 0 is the meta state.
     */
    private static MotionEvent touch(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** A row is dragged by its handle, as in the Create Playlist sheet: the list takes the new order. */
    @Test
    public void draggingARowByItsHandleReordersTheAdaptersList() {
        // setup() takes the activity through create, start and resume, so the list can be laid out
        // once it becomes the content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        List<MusicsItem> tracks = new ArrayList<>(Arrays.asList(track(1), track(2), track(3)));
        // as PlaylistFragment.setaddRemoveAdapter wires it
        AddRemoveSearchVibezlist adapter = new AddRemoveSearchVibezlist(tracks, activity, 9);
        // The adapter and the list share this one helper; the helper is attached only after the
        // adapter is set.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeAndDragHelper(adapter));
        adapter.setTouchHelper(touchHelper);
        list.setAdapter(adapter);
        touchHelper.attachToRecyclerView(list);
        // Called before any child view is read, since getChildAt(0) needs the rows to be there.
        AppHost.idle();

        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.reorderView);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Touch points are relative to the list, so the handle's window position minus the list's
        // gives its centre in list space; with the handle at (300, 220), the list at (0, 200) and
        // a 48x48 handle, x = 324 and y = 44.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // 1.3 row heights carries the row past the second one; the expected order 2, 1, 3 shows it
        // does not go past the third. With 100 px rows the finger ends 130 px lower.
        float step = row.getHeight() * 1.3f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x, y + step / 2));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x, y + step));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, x, y + step));
        AppHost.idle();

        // The adapter reorders the very list it was given, so the new order is read straight from
        // tracks.
        assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(tracks.get(0).getId(), tracks.get(1).getId(), tracks.get(2).getId()));
        // Position 1 must now be bound to the moved track, so its row shows "Track 1".
        assertEquals("Track 1", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle)).getText().toString());
    }

    /** A connectivity change reaches the screen registered through Vibezmusicapp: offline alert, then gone. */
    @Test
    public void connectivityChangeReachesTheRegisteredScreen() {
        // The alert is found through ShadowDialog, which gives the latest dialog shown, not one
        // tied to this screen.
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the shadow's active network changes here; the broadcast sent next is what carries
        // the change to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        // The message must mention being offline, which ties this latest dialog to the disconnect.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("offline"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        // The very same dialog object is checked, so reconnecting must hide the alert that is
        // already on screen.
        assertFalse(alert.isShowing());
    }

    /** The drawer shows its 8 rows in the order setFragment(position) opens them, each with its icon. */
    @Test
    public void drawerShowsItsRowsInOrder() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        RecyclerView drawer = home.findViewById(R.id.recyclerViewDrawer);
        RecyclerView.Adapter adapter = drawer.getAdapter();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are made and bound by hand, not read from the laid-out list, so every item is
            // checked even if not all fit on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(drawer, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.textViewDrawerItemTitle)).getText().toString());
            // Each row must have a drawable on its icon, not just a title.
            assertNotNull(((ImageView) row.itemView.findViewById(R.id.imageViewDrawerIcon)).getDrawable());
        }
        // Exactly eight titles, since the loop runs over getItemCount: Home at position 0 through
        // Logout at 7.
        assertEquals(Arrays.asList("Home", "Library", "News", "Watch", "Search", "Profile", "Settings", "Logout"), titles);
    }
}
