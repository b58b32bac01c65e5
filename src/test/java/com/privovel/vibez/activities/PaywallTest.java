/*
 * Robolectric tests that log the seeded user ben in against a VibezServer backend, which is
 * started once for the class, and let Home's subscription check route him to the paywall. The
 * tests then work the paywall's pages by clicking views found through page(). A hook that runs
 * before and after every test resets ben to unpaid, so backend state set by one test cannot reach
 * the next. Each test waits for asynchronous work with AppHost.idle or AppHost.until, then checks
 * started intents, toasts, dialogs, saved preferences and the backend's own subscription answer.
 */
package com.privovel.vibez.activities;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.server.VibezServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The paywall (LauncherActivity): plan choice, Google Play and PayStack, promo code, free trial, log out. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * The backend's id for ben, as passed to subscribe, startTrial and daysPass; it has to be the
     * same user that paywall() logs in as "ben".
     */
    private static final int BEN = 2;
    /**
     * One backend shared by every test in the class, so per-user changes made on it outlive a test
     * unless they are reset.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * Running both before and after each test means a test that gives ben a plan or a trial cannot
     * leave it for the next one, whatever order JUnit runs them in.
     */
    @Before
    @After
    public void benHasNoPlan() {
        server.subscribe(BEN, false);
    }

    /** Ben logs in; Home's subscription check finds no plan and opens the paywall. */
    static LauncherActivity paywall() {
        // The cast depends on ben having no plan, which benHasNoPlan guarantees; with a plan Home
        // would not open LauncherActivity.
        return (LauncherActivity) Accounts.nextAfterAnswer(AppHost.loggedIn("ben", "ben-pass-2"));
    }

    /** The pager page that holds the given view. */
    static View page(Activity activity, int id) {
        // A page is found by which pager child contains the view, not by its index, so the helper
        // keeps working if the pages change order.
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        // getResourceEntryName turns the id into its resource name, so a failure names the view
        // instead of printing a number.
        throw new AssertionError("no page with " + activity.getResources().getResourceEntryName(id));
    }

    @Test
    public void planChoiceAndBothWaysToPayEndUnpaid() throws Exception {
        LauncherActivity paywall = paywall();
        // The "screen" extra selects the paywall variant: "2" for a user with no plan, and "4" in
        // the trial test once the trial has expired.
        assertEquals("2", paywall.getIntent().getStringExtra("screen"));
        View premium = page(paywall, R.id.btnpremium);
        assertEquals("Go Premium", text(premium, R.id.txtname));

        // The chosen plan is marked through view tags, "red" for the selected plan and "gray" for
        // the other one, and those tags are what the assertions read.
        premium.findViewById(R.id.layoutyear).performClick();
        assertEquals("red", premium.findViewById(R.id.layoutyear).getTag());
        assertEquals("gray", premium.findViewById(R.id.layoutMonth).getTag());

        // Google Play: no billing service answers here, so no purchase starts
        premium.findViewById(R.id.btninappandroidpremium).performClick();
        // idle lets any billing callbacks run first; because nothing is started afterwards, the
        // Google Play path ends without leaving the paywall.
        AppHost.idle();
        assertNull(shadowOf(paywall).peekNextStartedActivity());

        // PayStack: the checkout page (a web view) takes no payment; its link returns to the app
        premium.findViewById(R.id.btnpremium).performClick();
        // The checkout intent is started asynchronously, so the test polls until one appears and
        // only then takes it.
        AppHost.until(() -> shadowOf(paywall).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(paywall).getNextStartedActivity();
        Activity payStack = AppHost.start(checkout);
        WebView web = payStack.findViewById(R.id.webview);
        // Accounts.page fetches the HTML at the URL the web view last loaded, so the test reads
        // the checkout exactly as the backend served it.
        String page = Accounts.page(shadowOf(web).getLastLoadedUrl());
        // The amount asserted here goes with the yearly plan selected by the earlier tap on
        // layoutyear.
        assertTrue(page, page.contains("NGN 300000 (kobo)"));   // the yearly plan
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, back.find());
        // Calling the web view client's shouldOverrideUrlLoading directly is how the app's own
        // handler sees the return link; that handler finishes the checkout activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1));
        assertTrue(payStack.isFinishing());
        // Robolectric does not pass results between activities by itself, so the checkout's result
        // code and intent are handed back to the paywall by hand.
        shadowOf(paywall).receiveResult(checkout, shadowOf(payStack).getResultCode(), shadowOf(payStack).getResultIntent());
        AppHost.until(() -> "Payment not completed.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Payment not completed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paywall).peekNextStartedActivity());
        assertFalse(paywall.isFinishing());
        // The backend's own answer confirms that neither payment path recorded a plan.
        assertEquals("You have no active subscription.", Accounts.checkSubscription().get("message").getAsString());
    }

    @Test
    public void promoCodesAreRefused() throws Exception {
        LauncherActivity paywall = paywall();
        View premium = page(paywall, R.id.btnpremium);
        premium.findViewById(R.id.txtHavepromo).performClick();
        // This is the promo dialog just opened by the txtHavepromo tap.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // The first Proceed is tapped with the code field still empty.
        dialog.findViewById(R.id.txtProceed).performClick();
        assertEquals("Please enter promocode", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.promocode)).setText("VIBEZ50");
        dialog.findViewById(R.id.txtProceed).performClick();
        // The refusal of "VIBEZ50" arrives asynchronously, so the test waits for that exact toast
        // text.
        AppHost.until(() -> "This promo code is not valid.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("This promo code is not valid.", ShadowToast.getTextOfLatestToast());
        // The promo link stays visible after a refusal, so another code can still be entered.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.txtHavepromo).getVisibility());
        assertEquals("You have no active subscription.", Accounts.checkSubscription().get("message").getAsString());
    }

    @Test
    public void theTrialRunsSevenDaysAndIsGrantedOnce() throws Exception {
        // The trial is started on the backend before login, so Home's first check already sees it.
        server.startTrial(BEN);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        Accounts.homeChecked();
        AppHost.idle();
        assertNull(shadowOf(home).peekNextStartedActivity());           // content access: Home stays
        // The default of true makes this fail if the key was never written; it passes only when
        // the app stored false.
        assertFalse(Accounts.prefs().getBoolean("isSubscribed", true)); // but no paid plan

        // Moves ben's trial seven days ahead on the backend, to the end of the trial. The next
        // launch then runs through the splash screen like a fresh start.
        server.daysPass(BEN, 7);
        Activity splash = AppHost.launch();
        AppHost.finishSplashVideo(splash);
        Activity paywall = Accounts.nextAfterAnswer(AppHost.next(splash));
        assertEquals("4", paywall.getIntent().getStringExtra("screen"));
        View expired = page(paywall, R.id.txtfree);
        assertEquals("Your trial period has expired", text(expired, R.id.txtname));

        // The popup below reads as a new grant, but the later checks show that the backend gives
        // no second trial.
        expired.findViewById(R.id.txtfree).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have been subscribed for 7 Days.", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        popup.findViewById(R.id.txtDone).performClick();
        Activity themes = AppHost.next(paywall);
        assertTrue(themes instanceof ThemeselectionActivity);

        // Theme selection is completed by pressing btn_next on the radio-group page and then on
        // the search page, which leads on to Home.
        page(themes, R.id.radio_group).findViewById(R.id.btn_next).performClick();
        page(themes, R.id.search).findViewById(R.id.btn_next).performClick();
        Activity again = AppHost.next(themes);
        assertTrue(again instanceof VibezActivity);
        // Home checks again and sends ben back to the expired-trial paywall.
        Intent paywallAgain = Accounts.nextAfterAnswer(again).getIntent();
        assertEquals(LauncherActivity.class.getName(), paywallAgain.getComponent().getClassName());
        assertEquals("4", paywallAgain.getStringExtra("screen"));
        assertEquals("Trial expired", Accounts.checkSubscription().get("expiry_message").getAsString());
    }

    @Test
    public void losingTheConnectionIsShownOnThePaywall() {
        LauncherActivity paywall = paywall();
        ConnectivityManager connectivity = (ConnectivityManager) paywall.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi. The broadcast that follows is what makes
        // the app's receivers re-read the connection state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        paywall.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();

        // The dump of the view tree doubles as the failure message, so a failing run shows what
        // was on screen.
        assertTrue(Screens.dump(paywall), Screens.dump(paywall).contains("text=\"Vibez is offline\""));
    }

    @Test
    public void logOutFromThePaywall() {
        LauncherActivity paywall = paywall();
        page(paywall, R.id.btnlogout).findViewById(R.id.btnlogout).performClick();
        AppHost.until(() -> shadowOf(paywall).peekNextStartedActivity() != null);

        Intent welcome = shadowOf(paywall).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("1", welcome.getStringExtra("screen"));
        // Logout leaves the token as an empty string rather than removing it; because the default
        // is null, a removed key would fail this check.
        assertEquals("", Accounts.prefs().getString("token", null));
    }
}
