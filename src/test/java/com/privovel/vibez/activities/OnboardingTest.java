package com.privovel.vibez.activities;

import static com.privovel.vibez.activities.PaywallTest.page;
import static com.privovel.vibez.activities.PaywallTest.paywall;
import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.fragments.SubscriptionFragmentArtists;
import com.privovel.vibez.server.VibezServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Onboarding: theme choice, artist choice (paywall pages, ThemeselectionActivity, SelectArtistActivity). */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private static final int BEN = 2;
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * Running both before and after means each test starts unpaid, whatever plan the last test
     * left.
     */
    @Before
    @After
    public void benHasNoPlan() {
        server.subscribe(BEN, false);
    }

    /** The artist names of the rows on screen, top to bottom. */
    private static List<String> names(RecyclerView list) {
        // Lays out first so the children show the adapter's latest data, e.g. after a search has
        // shrunk the list.
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtCategory));
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtCategory).equals(name)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the rows actually shown, which helps when a row is missing.
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    private static void layOut(RecyclerView list) {
        // A fixed 320x2000 box is tall enough for all three expected rows, so getChildCount covers
        // every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
    }

    /** Types the name into the search box and presses the keyboard's search key. */
    private static void search(View artistPage, String name) {
        EditText search = artistPage.findViewById(R.id.search);
        search.setText(name);
        // Calls the editor action directly, as pressing the search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void darkThemeIsSavedSentAndApplied() {
        LauncherActivity paywall = paywall();
        // The premium page's next button leads on to the theme page, where light is checked by
        // default.
        page(paywall, R.id.btnpremium).findViewById(R.id.btn_next).performClick();
        View themePage = page(paywall, R.id.radio_group);
        assertTrue(((RadioButton) themePage.findViewById(R.id.lighttheme)).isChecked());

        themePage.findViewById(R.id.darktheme).performClick();

        // Tapping dark stores "1" and rebuilds the paywall: it finishes and starts itself again on
        // screen "2".
        assertEquals("1", Accounts.prefs().getString("theme", ""));
        assertTrue(paywall.isFinishing());
        Activity dark = AppHost.next(paywall);                  // the paywall again, built in the dark theme
        assertTrue(dark instanceof LauncherActivity);
        assertEquals("2", dark.getIntent().getStringExtra("screen"));
        TypedValue background = new TypedValue();
        // Resolving the attribute through the new activity's theme shows that the dark palette is
        // actually applied, not just stored.
        dark.getTheme().resolveAttribute(R.attr.secondary_bg_color, background, true);
        assertEquals(dark.getResources().getColor(R.color.secondary_bg_dark), background.data);
        assertTrue(((RadioButton) page(dark, R.id.radio_group).findViewById(R.id.darktheme)).isChecked());

        // the backend kept the choice: the next log-in hands it back
        page(dark, R.id.btnlogout).findViewById(R.id.btnlogout).performClick();
        // Logging out waits for the backend's answer before Welcome starts. The fresh log-in then
        // stores the design the backend kept, "dark".
        Activity welcome = Accounts.nextAfterAnswer(dark);
        AppHost.logIn(welcome, "ben", "ben-pass-2");
        assertEquals("dark", Accounts.prefs().getString("design", ""));
    }

    @Test
    public void artistPagesListSearchAndLeadOnToHome() {
        LauncherActivity paywall = paywall();
        page(paywall, R.id.btnpremium).findViewById(R.id.btn_next).performClick();
        page(paywall, R.id.radio_group).findViewById(R.id.btn_next).performClick();
        View artists = page(paywall, R.id.search);
        RecyclerView list = artists.findViewById(R.id.scrollableview);
        // The adapter is set only once the backend's artist list arrives on another thread.
        AppHost.until(() -> list.getAdapter() != null);

        assertEquals(Arrays.asList("Low Pass", "Square Root", "The Sine Waves"), names(list));
        // The fast scroller holds exactly 26 child views.
        assertEquals(26, ((android.view.ViewGroup) artists.findViewById(R.id.fast_scroller)).getChildCount());

        search(artists, "root");
        // until gives up after 10 s without failing, so the assertion that follows is what fails
        // the test.
        AppHost.until(() -> names(list).equals(Collections.singletonList("Square Root")));
        assertEquals(Collections.singletonList("Square Root"), names(list));

        // without a paid plan, following opens the subscription sheet instead
        row(list, "Square Root").findViewById(R.id.btnfollow).performClick();
        AppHost.idle();
        // Without a plan the follow tap opens this tagged sheet and makes no follow; after
        // dismissing it the row still reads Follow.
        assertNotNull(paywall.getSupportFragmentManager().findFragmentByTag("subscriptionArtist"));
        ((SubscriptionFragmentArtists) paywall.getSupportFragmentManager().findFragmentByTag("subscriptionArtist")).dismiss();
        assertEquals("Follow", text(row(list, "Square Root"), R.id.btnfollow));

        artists.findViewById(R.id.btn_next).performClick();
        // Next shows a done dialog; its txtDone starts ThemeselectionActivity, whose own artist
        // page lists the same three names.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.findViewById(R.id.txtDone).performClick();
        Activity themes = AppHost.next(paywall);
        assertTrue(themes instanceof ThemeselectionActivity);
        RecyclerView again = page(themes, R.id.search).findViewById(R.id.scrollableview);
        AppHost.until(() -> again.getAdapter() != null);
        assertEquals(Arrays.asList("Low Pass", "Square Root", "The Sine Waves"), names(again));
        page(themes, R.id.search).findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.next(themes) instanceof VibezActivity);
    }

    /** A paid user on Home; the artist choice opened for a result, as Profile's "choose artists" does. */
    private static SelectArtistActivity selectArtists() {
        // The plan is granted before logging in, so Home's check stores isSubscribed true.
        server.subscribe(BEN, true);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        Accounts.homeChecked();
        assertTrue(Accounts.prefs().getBoolean("isSubscribed", false));
        // Started for a result from Home, so the activity's result code can be read when it
        // finishes.
        home.startActivityForResult(new Intent(home, SelectArtistActivity.class), 0);
        return (SelectArtistActivity) AppHost.next(home);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidUserFollowsAndUnfollowsArtists() {
        SelectArtistActivity select = selectArtists();
        View artists = page(select, R.id.search);
        RecyclerView list = artists.findViewById(R.id.scrollableview);
        AppHost.until(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Low Pass", "Square Root", "The Sine Waves"), names(list));
        // getLineCount needs real text layout, hence NATIVE graphics mode on this test.
        for (int i = 0; i < list.getChildCount(); i++) {     // each name in full, on one line
            assertEquals(1, ((TextView) list.getChildAt(i).findViewById(R.id.txtCategory)).getLineCount());
        }

        search(artists, "sine");
        AppHost.until(() -> names(list).equals(Collections.singletonList("The Sine Waves")));
        row(list, "The Sine Waves").findViewById(R.id.btnfollow).performClick();
        // The fan count comes from the backend's answer, so the wait ends only when it goes from 0
        // to 1.
        AppHost.until(() -> "1 Fans".equals(text(row(list, "The Sine Waves"), R.id.txtSubcat)));
        assertEquals("Unfollow", text(row(list, "The Sine Waves"), R.id.btnfollow));

        // the full list, loaded again, shows the stored follow
        ((EditText) artists.findViewById(R.id.search)).setText("");
        AppHost.until(() -> names(list).size() == 3);
        assertEquals("Unfollow", text(row(list, "The Sine Waves"), R.id.btnfollow));
        assertEquals("1 Fans", text(row(list, "The Sine Waves"), R.id.txtSubcat));

        row(list, "The Sine Waves").findViewById(R.id.btnfollow).performClick();
        AppHost.until(() -> "0 Fans".equals(text(row(list, "The Sine Waves"), R.id.txtSubcat)));
        assertEquals("Follow", text(row(list, "The Sine Waves"), R.id.btnfollow));

        artists.findViewById(R.id.btn_next).performClick();
        assertTrue(select.isFinishing());
        // Next ends the choice with result code 1.
        assertEquals(1, shadowOf(select).getResultCode());
    }

    @Test
    public void followWithTheTokenUsedElsewhereLogsOut() throws Exception {
        SelectArtistActivity select = selectArtists();
        RecyclerView list = page(select, R.id.search).findViewById(R.id.scrollableview);
        AppHost.until(() -> list.getAdapter() != null);
        // The token returned is the other device's session; the app's saved token now gets a 403.
        String elsewhere = Accounts.logInElsewhere("ben", "ben-pass-2");
        try {
            row(list, "Low Pass").findViewById(R.id.btnfollow).performClick();
            AppHost.until(() -> shadowOf(select).peekNextStartedActivity() != null);

            Intent welcome = shadowOf(select).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            // The refusal sends the app to Welcome with screen "0" and blanks the saved token.
            assertEquals("0", welcome.getStringExtra("screen"));
            assertEquals("", Accounts.prefs().getString("token", null));
        } finally {
            // Runs even if an assertion fails, so the other session cannot block later log-ins as
            // ben.
            Accounts.logOutElsewhere(elsewhere);
        }
    }
}
