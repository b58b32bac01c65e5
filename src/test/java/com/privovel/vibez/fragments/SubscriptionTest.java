/*
 * Tests the subscription screen and Home's subscription check on Robolectric, against the backend
 * that AppHost starts once for the class. Each test first sets Ben's plan on the server, then logs
 * in and acts through the UI. Checks read what the screens show or what activity they start next.
 * openPlan walks the drawer, then Settings, and waits until the plan's dates have arrived.
 * benHasNoPlan clears the plan around every test, so no test sees another's state.
 */
package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.LauncherActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.activities.WelcomeActivity;
import com.privovel.vibez.server.VibezServer;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscription screen (Settings, "Manage subscription") and Home's subscription check. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Backend id of the account that logs in as "ben"; it is passed to server.subscribe and
     * server.daysPass.
     */
    private static final int BEN = 2;
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * Running both before and after means a failed test cannot leave Ben subscribed for the next
     * one.
     */
    @Before
    @After
    public void benHasNoPlan() {
        server.subscribe(BEN, false);
    }

    private static Fragment shown(VibezActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** Drawer "Settings", then "Manage subscription". */
    private static View openPlan(VibezActivity home) {
        RecyclerView drawer = home.findViewById(R.id.recyclerViewDrawer);
        // The row is picked by its position in the drawer, so reordering the drawer's rows breaks
        // this helper.
        drawer.getChildAt(6).performClick();
        // Advances the main looper past the drawer's close, so the tapped screen can be put up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHost.until(() -> shown(home) instanceof SettingsFragment);
        shown(home).getView().findViewById(R.id.layoutManage).performClick();
        // The Settings row opens the plan screen asynchronously, so the helper polls instead of
        // reading at once.
        AppHost.until(() -> shown(home) instanceof SubscriptionFragments);
        View plan = shown(home).getView();
        // the layout shows the plan block from the start; its dates come with the plan's reply
        AppHost.until(() -> plan.findViewById(R.id.frst).getVisibility() == View.VISIBLE && !text(plan, R.id.frstdate).isEmpty());
        return plan;
    }

    @Test
    public void paidPlanShowsAndStopsRenewingWhenCancelled() {
        server.subscribe(BEN, true);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        Accounts.homeChecked();
        // Home's check of the plan is stored in preferences; with a running plan it is true.
        assertTrue(Accounts.prefs().getBoolean("isSubscribed", false));   // "Subscription running"
        AppHost.idle();
        // Home starts no other activity, so a running plan does not send Ben to the paywall.
        assertNull(shadowOf(home).peekNextStartedActivity());

        View plan = openPlan(home);
        assertEquals(LocalDate.now().toString(), text(plan, R.id.frstdate));
        // The next date is thirty days after the start, which is the plan's period.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(plan, R.id.nextdate));
        assertEquals("NGN 300", text(plan, R.id.ammount));
        assertEquals(View.GONE, plan.findViewById(R.id.freelayout).getVisibility());
        assertEquals("Cancel subscription", text(plan, R.id.btnCancel));

        plan.findViewById(R.id.btnCancel).performClick();
        // The cancel reply is asynchronous; the button label changes only once it arrives.
        AppHost.until(() -> "Subscribe".equals(text(plan, R.id.btnCancel)));
        assertEquals("Subscribe", text(plan, R.id.btnCancel));

        // stored: the plan runs to its end but no longer renews
        home.onBackPressed();
        // Opening the screen again reads the plan afresh, so these checks show what the backend
        // stored.
        View again = openPlan(home);
        assertEquals(LocalDate.now().plusDays(30).toString(), text(again, R.id.nextdate));
        assertEquals("Subscribe", text(again, R.id.btnCancel));
        again.findViewById(R.id.btnCancel).performClick();
        // With the plan cancelled, the button opens LauncherActivity on screen "2" instead of
        // cancelling again.
        Intent paywall = shadowOf(home).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("2", paywall.getStringExtra("screen"));
    }

    @Test
    public void cancelWithTheTokenUsedElsewhereLogsOut() throws Exception {
        server.subscribe(BEN, true);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        Accounts.homeChecked();
        View plan = openPlan(home);
        // A second login for the same account replaces the token the app holds, so the app's next
        // request uses an outdated token.
        String elsewhere = Accounts.logInElsewhere("ben", "ben-pass-2");
        try {
            plan.findViewById(R.id.btnCancel).performClick();
            AppHost.until(() -> shadowOf(home).peekNextStartedActivity() != null);

            Intent welcome = shadowOf(home).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            assertEquals("0", welcome.getStringExtra("screen"));
        } finally {
            // Ends the second session even when an assertion fails, so it cannot affect other
            // tests.
            Accounts.logOutElsewhere(elsewhere);
        }
    }

    @Test
    public void expiredPlanSendsHomeToThePaywall() {
        server.subscribe(BEN, true);
        // Thirty days is the whole period, so the plan has just ended when Home checks it.
        server.daysPass(BEN, 30);
        LauncherActivity paywall = (LauncherActivity) Accounts.nextAfterAnswer(AppHost.loggedIn("ben", "ben-pass-2"));

        // An expired plan opens screen "3", while a cancelled plan's Subscribe opens screen "2".
        assertEquals("3", paywall.getIntent().getStringExtra("screen"));
        assertEquals("Your subscription has expired", text(paywall.findViewById(R.id.view_pager), R.id.txtname));
    }
}
