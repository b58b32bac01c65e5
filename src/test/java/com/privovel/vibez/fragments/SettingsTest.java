/*
 * Exercises the Settings screen and what it opens under Robolectric, against a backend that all
 * tests share. Each test logs in, opens drawer rows and taps through screens, then checks the UI,
 * the stored preferences (Accounts.prefs()) and the server. Tests that edit a profile first make a
 * new account over HTTP with signUpElsewhere, using an id made unique by nanoTime and a counter,
 * so the shared seeded users keep their data. The helpers handle navigation: drawer taps a row and
 * waits out its delayed open, settings waits for SettingsFragment, tap steps the clock past the
 * one-second tap guard, and started drains the activities launched so far until one matches.
 * DevicePermissions routes permission checks to the application's own grants so the storage
 * request runs, and galleryImage puts a PNG behind a content Uri for the photo picker.
 */
package com.privovel.vibez.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.utils.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (drawer row 6) and what it opens: the profile editor, the theme switch, Help, My device,
 * About and its pages, rating and sharing the app; and a profile's share link.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The two storage permissions that grantStorage grants together when the user allows access.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Appended to each generated id, so two accounts made in one run differ even if their nanoTime
     * parts match.
     */
    private static int accounts;
    /**
     * The backend server, kept for its base URL and for reading help requests and hit counts.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Fetched once before any test runs.
        server = AppHost.backend();
    }

    @After
    public void closeProgress() {
        // Runs after every test, so a progress dialog left open by one test's request can't show
        // up in the next.
        Utils.closeProgressDialog();   // a static that outlives the test's activities
    }

    // ---- the profile

    @Test
    @Config(shadows = DevicePermissions.class)
    public void anEditedProfileIsSavedAndShownOnTheProfile() throws Exception {
        // E.g. nanoTime % 1_000_000 = 123456 with accounts = 1 gives the id "eve1234561".
        String vibezId = "eve" + System.nanoTime() % 1_000_000 + (++accounts);
        // The returned user id is checked later in the uploaded photo's URL.
        int userId = signUpElsewhere(vibezId, "eve-pass-1");
        VibezActivity home = AppHost.loggedIn(vibezId, "eve-pass-1");
        SettingsFragment settings = settings(home);

        // layoutEdit opens the profile editor as a dialog sheet.
        settings.getView().findViewById(R.id.layoutEdit).performClick();
        AppHost.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The signup date "12-4-1990" is shown zero-padded as "12-04-1990", and the signup gender
        // Female checks rdfemale.
        assertEquals("12-04-1990", text(sheet.findViewById(R.id.txtdob)));
        assertTrue(((RadioButton) sheet.findViewById(R.id.rdfemale)).isChecked());
        ((EditText) sheet.findViewById(R.id.edName)).setText("Eve Edited");

        // date of birth from the picker
        sheet.findViewById(R.id.txtdob).performClick();
        AppHost.idle();
        // The picker is a fragment added under the tag "date picker", and its dialog is a
        // DatePickerDialog.
        MyDatePickerFragment picker = (MyDatePickerFragment) home.getSupportFragmentManager().findFragmentByTag("date picker");
        DatePickerDialog pickerDialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months count from zero, so 5 is June. The sheet shows the result
        // unpadded, as "7-6-1992".
        pickerDialog.updateDate(1992, 5, 7);
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("7-6-1992", text(sheet.findViewById(R.id.txtdob)));

        sheet.findViewById(R.id.rdMale).performClick();

        // the photo: the app asks for storage first; once granted, its picker opens
        ImageView photo = sheet.findViewById(R.id.imgcategory);
        // Under DevicePermissions the storage permissions start out denied, so this tap makes the
        // app request them.
        photo.performClick();
        // The recorded request gives the request code and the permissions, so the result can be
        // fed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull(asked);
        grantStorage();
        // The test delivers the answer itself: it grants the permissions, then calls
        // onRequestPermissionsResult with every result set to granted.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted(asked.requestedPermissions));
        AppHost.idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("the picker opens once granted", latest instanceof AlertDialog && latest.isShowing());
        AlertDialog choice = (AlertDialog) latest;
        shadowOf(choice.getListView()).performItemClick(1);   // "Choose from Library"
        AppHost.idle();
        // The app starts a chooser that carries the gallery intent in EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri picked = galleryImage();
        // Hands the picked Uri back as the result of the chooser's request, as the system would
        // after a pick.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.idle();
        // the sheet shows the picked picture (Robolectric's legacy graphics name a bitmap after its source)
        String shownPhoto = shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getDescription();
        // The bitmap's description holds the Uri it was decoded from.
        assertTrue(shownPhoto, shownPhoto.contains(picked.toString()));

        // Done saves the sheet. Success is shown by the toast awaited below.
        sheet.findViewById(R.id.txtdone).performClick();
        assertTrue(AppHost.until(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Eve Edited", Accounts.prefs().getString("name", ""));
        // The saved date is year-month-day and zero-padded, unlike the "7-6-1992" shown on the
        // sheet.
        assertEquals("1992-06-07", Accounts.prefs().getString("dob", ""));
        assertEquals("Male", Accounts.prefs().getString("gender", ""));
        String image = Accounts.prefs().getString("image", "");
        // The uploaded photo lives under media/, named after the account's user id.
        assertTrue(image, image.startsWith(server.baseUrl() + "media/user-" + userId + "-photo-"));
        // Downloads the photo to check that it is really served.
        assertTrue(fetch(image).length > 0);   // the JPEG the app made of the picked image

        // the profile (drawer row 5) shows them, from the backend
        drawer(home, 5);
        // The profile loads from the backend, so the screen and the name are both awaited.
        assertTrue(AppHost.until(() -> shown(home) instanceof ProfileFragment
                && "Eve Edited".equals(text(shown(home).getView().findViewById(R.id.txtProfileName)))));
        // and the editor, opened again, shows the saved date and gender
        settings = settings(home);
        settings.getView().findViewById(R.id.layoutEdit).performClick();
        AppHost.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Eve Edited", text(again.findViewById(R.id.edName)));
        // When the editor is opened again, the saved date shows zero-padded as "07-06-1992".
        assertEquals("07-06-1992", text(again.findViewById(R.id.txtdob)));
        assertTrue(((RadioButton) again.findViewById(R.id.rdMale)).isChecked());
    }

    @Test
    public void aProfileSavedWithASessionEndedElsewhereShowsTheAnswerAndKeepsTheOldName() throws Exception {
        String vibezId = "gil" + System.nanoTime() % 1_000_000 + (++accounts);
        signUpElsewhere(vibezId, "gil-pass-1");
        VibezActivity home = AppHost.loggedIn(vibezId, "gil-pass-1");
        SettingsFragment settings = settings(home);
        settings.getView().findViewById(R.id.layoutEdit).performClick();
        AppHost.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edName)).setText("Gil Elsewhere");

        // Logs the same account in somewhere else, which this test expects to end the app's
        // session; the returned token is kept for logging that session out.
        String elsewhere = Accounts.logInElsewhere(vibezId, "gil-pass-1");
        // try/finally makes sure the other session is logged out even when an assertion fails.
        try {
            sheet.findViewById(R.id.txtdone).performClick();
            assertTrue(AppHost.until(() -> "You have been logged in on another device.".equals(ShadowToast.getTextOfLatestToast())));
            // The save was refused, so the stored name is still the signup name "New Listener".
            assertEquals("New Listener", Accounts.prefs().getString("name", ""));
        } finally {
            Accounts.logOutElsewhere(elsewhere);
        }
    }

    @Test
    public void anAccountWithoutADateOfBirthOpensTheEditorAskingForOne() throws Exception {
        String vibezId = "hal" + System.nanoTime() % 1_000_000 + (++accounts);
        // Signs up with an empty date of birth.
        signUpElsewhere(vibezId, "hal-pass-1", "");
        VibezActivity home = AppHost.loggedIn(vibezId, "hal-pass-1");
        settings(home).getView().findViewById(R.id.layoutEdit).performClick();
        AppHost.idle();
        // The editor shows its placeholder in place of a date.
        assertEquals("-Select Date of birth-", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtdob)));
    }

    @Test
    public void theDatePickerSurvivesTheActivityBeingRecreated() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutEdit).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtdob).performClick();
        AppHost.idle();

        home.recreate();   // e.g. the device turned
        AppHost.idle();
        // VibezActivity.publicContext is read to reach the new instance that recreate() built.
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        assertTrue(recreated != home);
        // The tagged picker fragment is restored with the activity and shows its dialog again.
        Fragment picker = recreated.getSupportFragmentManager().findFragmentByTag("date picker");
        assertTrue(picker instanceof MyDatePickerFragment);
        assertTrue(((MyDatePickerFragment) picker).getDialog().isShowing());
    }

    // ---- the theme

    @Test
    public void theDarkThemeIsAppliedAndKeptAfterARestart() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        // The light secondary background is in effect before the switch.
        assertEquals(color(home, R.color.secondary_bg_light), themeColor(home, R.attr.secondary_bg_color));
        SettingsFragment settings = settings(home);
        ImageView toggle = settings.getView().findViewById(R.id.imgtoggleTheme);
        // The toggle's tag holds its state, "off" or "on".
        assertEquals("off", toggle.getTag());

        toggle.performClick();
        assertTrue(AppHost.until(() -> "dark".equals(Accounts.prefs().getString("design", ""))));   // the backend took it
        // The theme preference becomes "1" once dark is chosen.
        assertEquals("1", Accounts.prefs().getString("theme", ""));

        // back: the main screen is built again, dark
        shown(home).getView().findViewById(R.id.usericon).performClick();
        // Going back starts a new VibezActivity and finishes the old one; started finds the new
        // one by its class name.
        Intent again = started(home, VibezActivity.class.getName());
        // AppHost.start builds that activity from the intent, so the rebuilt screen can be
        // checked.
        VibezActivity dark = (VibezActivity) AppHost.start(again);
        assertTrue(home.isFinishing());
        assertEquals(color(dark, R.color.secondary_bg_dark), themeColor(dark, R.attr.secondary_bg_color));

        // a restart of the app keeps it, and Settings shows it on
        Activity splash = AppHost.launch();
        // The splash plays a video, and the app only moves on once it has finished.
        AppHost.finishSplashVideo(splash);
        VibezActivity restarted = (VibezActivity) AppHost.next(splash);
        assertEquals(color(restarted, R.color.secondary_bg_dark), themeColor(restarted, R.attr.secondary_bg_color));
        assertEquals("on", settings(restarted).getView().findViewById(R.id.imgtoggleTheme).getTag());
    }

    // ---- help, my device, about

    @Test
    public void aHelpRequestIsSentAndAnswered() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutHelp).performClick();
        AppHost.idle();
        View help = shown(home).getView();
        assertEquals("Help", text(help.findViewById(R.id.txtTitle)));
        // The form comes filled in from the logged-in account.
        assertEquals("ada@vibez.test", text(help.findViewById(R.id.edEmail)));
        assertEquals("ada", text(help.findViewById(R.id.edVibezIDD)));

        // The nanoTime suffix keeps the message unique across runs on the same backend.
        String message = "Downloads stop at 50% " + System.nanoTime();
        ((EditText) help.findViewById(R.id.eddesc)).setText(message);
        help.findViewById(R.id.btnSubmit).performClick();
        // Waits for the dialog that has txtDone, since another dialog, such as a progress one, may
        // be the latest for a while.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtDone) != null));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Thank you. Your request has been sent; our team will get back to you by e-mail.", text(answer.findViewById(R.id.title)));
        // The server keeps help requests; helpRequests(1) is checked for the sent text.
        assertTrue(server.helpRequests(1).contains(message));

        answer.findViewById(R.id.txtDone).performClick();
        AppHost.idle();
        // Done on the answer returns to Settings.
        assertTrue(shown(home) instanceof SettingsFragment);
    }

    @Test
    public void anEmptyHelpRequestIsNotSent() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutHelp).performClick();
        AppHost.idle();
        // The hit count for the help endpoint before submitting; an unchanged count afterwards
        // shows that no request was sent.
        int sent = server.served("/api/help/add");
        shown(home).getView().findViewById(R.id.btnSubmit).performClick();
        AppHost.idle();
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.served("/api/help/add"));
    }

    @Test
    public void helpCoversSettings() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        View beneath = settings(home).getView();
        tap(beneath.findViewById(R.id.layoutHelp));
        View help = shown(home).getView();
        // An opaque background keeps Settings from showing through; Screens.tapStaysOn must also
        // hold for help over the Settings view beneath.
        assertEquals(PixelFormat.OPAQUE, help.getBackground().getOpacity());
        assertTrue(Screens.tapStaysOn(home, help, beneath));
    }

    @Test
    public void myDeviceShowsThisDevice() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutmydevice).performClick();
        AppHost.idle();
        assertTrue(shown(home) instanceof DeviceInfoFragment);
        String info = text(shown(home).getView().findViewById(R.id.txtDeviceInfo));
        // The version is read from BuildConfig, so the check holds for any build.
        assertTrue(info, info.contains("Vibez: " + BuildConfig.VERSION_NAME));
        assertTrue(info, info.contains("Device ID: 5a1e0d3c9b7f2e41"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicyAndTheTerms() throws Exception {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutAbout).performClick();
        AppHost.idle();
        assertTrue(shown(home) instanceof About);
        android.content.pm.PackageInfo info = home.getPackageManager().getPackageInfo(home.getPackageName(), 0);
        // Format is "code ( name )", e.g. versionCode 12 with versionName 1.2 gives "12 ( 1.2 )".
        assertEquals(info.versionCode + " ( " + info.versionName + " )", text(shown(home).getView().findViewById(R.id.txtversname)));

        shown(home).getView().findViewById(R.id.layoutPrivacypolicy).performClick();
        // assertPage waits for PagesFragments, then checks the title and the HTML given to the web
        // view.
        assertPage(home, "Privacy policy", "<h2>Privacy policy</h2>");
        shown(home).getView().findViewById(R.id.usericon).performClick();
        AppHost.idle();
        assertTrue(shown(home) instanceof About);

        shown(home).getView().findViewById(R.id.layoutterms).performClick();
        assertPage(home, "Terms of conditions", "<h2>Terms and conditions</h2>");
    }

    private static void assertPage(VibezActivity home, String title, String html) {
        assertTrue(AppHost.until(() -> shown(home) instanceof PagesFragments));
        View page = shown(home).getView();
        assertEquals(title, text(page.findViewById(R.id.txtTitle)));
        // getLastLoadDataWithBaseURL returns the HTML last passed to loadDataWithBaseURL; contains
        // allows for markup around the heading.
        String shown = shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains(html));
    }

    // ---- rating and sharing

    @Test
    public void rateOpensTheStorePage() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutRate).performClick();
        // started skips earlier intents until the first one with ACTION_VIEW.
        Intent store = started(home, Intent.ACTION_VIEW);
        assertEquals(Uri.parse("market://details?id=com.privovel.vibez"), store.getData());
    }

    @Test
    public void atTheTenthOpeningOfHomeTheAppAsksForARatingAndRateNowOpensTheStorePage() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        // Login is the first opening of Home. Each pass checks that no prompt is showing, then
        // opens Home again, so the passes for 2 to 10 make openings 2 to 10, and the prompt is
        // expected only after the tenth.
        for (int opened = 2; opened <= 10; opened++) {
            assertTrue(rateDialog() == null);
            drawer(home, 6);
            drawer(home, 0);   // Home again
            assertTrue(shown(home) instanceof HomeFragment);
        }

        AlertDialog prompt = rateDialog();
        assertNotNull(prompt);
        // The positive button is Rate now.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = started(home, Intent.ACTION_VIEW);
        assertEquals(Uri.parse("market://details?id=com.privovel.vibez"), store.getData());
    }

    private static AlertDialog rateDialog() {
        // Searches every dialog shown so far, since other dialogs may have come after the prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && d.findViewById(android.R.id.message) != null
                    && text(d.findViewById(android.R.id.message)).contains("would you mind taking a moment to rate it")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void shareTheAppOpensTheShareSheetWithTheStoreLink() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        settings(home).getView().findViewById(R.id.layoutShare).performClick();
        // Sharing starts a chooser that wraps the ACTION_SEND intent.
        Intent chooser = started(home, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.privovel.vibez"));
    }

    @Test
    public void aProfilesShareRowOpensTheShareSheetWithItsLink() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        // own profile → followers → Ben (he follows ada in the seed) → his sheet → Share
        tap(home.getUserProfile());
        // A filled txtShortName shows that the own profile has loaded.
        assertTrue(AppHost.until(() -> shown(home) instanceof ProfileFragment
                && text(shown(home).getView().findViewById(R.id.txtShortName)).length() > 0));
        // Tapping the followers count opens the followers page as a child fragment of the profile.
        tap(shown(home).getView().findViewById(R.id.txtFollowersCount));
        assertTrue(AppHost.until(() -> row(home, "Ben Curator") != null));
        tap(row(home, "Ben Curator"));
        assertTrue(AppHost.until(() -> shown(home) instanceof ProfileFragment
                && "@ben".equals(text(shown(home).getView().findViewById(R.id.txtShortName)))));
        // On another user's profile, imgLike opens its options sheet, and linerAddPlay is its
        // Share row.
        tap(shown(home).getView().findViewById(R.id.imgLike));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerAddPlay));

        Intent chooser = started(home, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared link is the backend's api/share/User/ path followed by the user id, 2 here.
        assertEquals(server.baseUrl() + "api/share/User/2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- the app's screens, as the user reaches them

    private static Fragment shown(VibezActivity home) {
        // findFragmentById returns the fragment most recently added to maincontainer, i.e. the
        // screen shown.
        return home.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps a row of the navigation drawer; the app opens it after 250 ms. */
    private static void drawer(VibezActivity home, int row) {
        RecyclerView rows = home.findViewById(R.id.recyclerViewDrawer);
        rows.getChildAt(row).performClick();
        // 300 ms of main-looper time covers the app's 250 ms delay before the drawer row opens its
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHost.idle();
    }

    /** Drawer → Settings. */
    private static SettingsFragment settings(VibezActivity home) {
        drawer(home, 6);
        // Screens.dump becomes the failure message, so a failed wait reports what was on screen.
        assertTrue(Screens.dump(home), AppHost.until(() -> shown(home) instanceof SettingsFragment));
        return (SettingsFragment) shown(home);
    }

    /** A tap as the user makes it, a while after the last one (rows and sheets ignore taps within a second). */
    private static void tap(View view) {
        // Steps the system clock 1100 ms, just past the one-second guard. performClick returns
        // false when the view has no click listener, which the assert reports.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        assertTrue("not clickable: " + view, view.performClick());
        AppHost.idle();
    }

    /** The row of the given name on the shown followers page. */
    private static View row(VibezActivity home, String name) {
        // The followers list lives in the profile's child fragments. Fragments that have no view
        // yet are skipped.
        for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
            if (f instanceof FollowersFragment && f.getView() != null) {
                RecyclerView rows = f.getView().findViewById(R.id.scrollableview);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (text(rows.getChildAt(i).findViewById(R.id.txtCategory)).equals(name)) {
                        return rows.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** The first activity the app started since, with the given action or component (the paywall may come first). */
    private static Intent started(Activity from, String actionOrClass) {
        AppHost.idle();
        // getNextStartedActivity consumes each intent, so the ones before the match are dropped
        // and a later call starts after it.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (actionOrClass.equals(i.getAction())
                    || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        // Every started intent was read and none matched.
        throw new AssertionError("not started: " + actionOrClass);
    }

    private static int themeColor(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true the attribute resolves to the final color value, held in data; the
        // assert fails if the theme lacks the attribute.
        assertTrue(activity.getTheme().resolveAttribute(attr, value, true));
        return value.data;
    }

    private static int color(Activity activity, int res) {
        return activity.getResources().getColor(res);
    }

    // ---- the device's and the outside world's part

    /**
     * The device as installed: runtime permissions not granted until the user allows them, whether the app
     * asks the PackageManager or its Context (Robolectric's PackageManager grants the app under test all).
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePermissions extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkPermission(String permName, String pkgName) {
            // Answers through the application's checkPermission with this process's pid and uid,
            // which reflects grants made by grantPermissions. Until grantStorage runs, the storage
            // permissions read as denied.
            return RuntimeEnvironment.getApplication().checkPermission(permName, Process.myPid(), Process.myUid());
        }
    }

    /** The user taps Allow: the system grants both storage permissions. */
    private static void grantStorage() {
        // Grants the permissions on the application, which DevicePermissions then reports as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static int[] granted(String[] permissions) {
        // An array of the same length as the permissions, with every entry PERMISSION_GRANTED, as
        // after tapping Allow.
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        return results;
    }

    /** A 48x48 picture (PNG) in the gallery, as its content Uri. */
    private static Uri galleryImage() throws IOException {
        BufferedImage picture = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                // Fills every pixel with one color.
                picture.setRGB(x, y, 0x28A05A);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO encodes the picture as PNG bytes in memory.
        ImageIO.write(picture, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/4711");
        // When the app opens this Uri, the content resolver returns the PNG bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** A new account, signed up on the web; that session is logged out again. Returns its user id. */
    private static int signUpElsewhere(String vibezId, String password) throws IOException {
        // Uses a fixed date of birth; the three-argument form lets a test pass an empty one.
        return signUpElsewhere(vibezId, password, "12-4-1990");
    }

    private static int signUpElsewhere(String vibezId, String password, String dob) throws IOException {
        String form = "vibez_id=" + vibezId + "&email=" + vibezId + "%40mail.test&name=New+Listener&password=" + password
                + "&dob=" + dob + "&gender=Female&device_id=web";
        // Signs up directly over HTTP, outside the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/signup").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try {
            // The response's data object holds the session token and the new user.
            JSONObject data = new JSONObject(new String(fetch(c), StandardCharsets.UTF_8)).getJSONObject("data");
            // The token comes with a Bearer prefix, which is stripped before that session is
            // logged out.
            Accounts.logOutElsewhere(data.getString("token").replace("Bearer", "").trim());
            return data.getJSONObject("user").getInt("id");
        } catch (org.json.JSONException e) {
            // JSON errors are wrapped in an IOException so they fit the method's throws clause.
            throw new IOException(e);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        return fetch((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] fetch(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in chunks of 8192 bytes until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Disconnects whether or not reading succeeded.
            c.disconnect();
        }
    }
}
