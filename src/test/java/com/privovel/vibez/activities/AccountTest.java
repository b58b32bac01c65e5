/*
 * Drives the app's account screens through Robolectric from the splash start, against the backend
 * that AppHost.backend() returns. It checks the screens the app opens, the messages it shows and
 * what it leaves in SharedPreferenceUtil. Each test reaches its screen through the helpers as a
 * user would, tapping views and typing into fields. It then waits with until while the main
 * looper's clock runs, because the app handles network answers and delayed posts asynchronously.
 * Facebook is handled by answering the SDK's login result and its Graph "me" request. The proxy
 * selector keeps every other host unreachable.
 */
package com.privovel.vibez.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign up, log in, forgotten password, Facebook sign-in, change password and log out, from the app's
 * start against the backend stand-in. Facebook's own service is not here: its login activity and Graph
 * requests are answered at the points where the SDK hands the app its results (the login result and
 * the Graph "me" callback), see {@link ShadowGraphRequest}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.ShadowGraphRequest.class, instrumentedPackages = "com.facebook.GraphRequest")
public class AccountTest {

    /**
     * Added to each generated id, so two ids made with the same nanosecond remainder still differ.
     */
    private static int accounts;

    /**
     * The JVM-wide selector that was in place before this class; it is put back afterwards.
     */
    private static ProxySelector systemProxies;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
        // Only this machine is reachable: a request for another host (SocialSignupScreen loads the
        // Facebook profile photo from graph.facebook.com) goes to a closed local port and fails.
        systemProxies = ProxySelector.getDefault();
        // Replaces the default selector for the whole JVM, so every connection that consults the
        // default goes through it.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Failed connections are not retried here; the error goes back to the caller.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @AfterClass
    public static void restoreProxies() {
        // Without this, later test classes in the same JVM would keep the blocking selector.
        ProxySelector.setDefault(systemProxies);
    }

    /**
     * The date typed as "12-4-1990" is saved as "1990-04-12". The new session is stored with a
     * "Bearer " token, and the launcher opens with screen "1".
     */
    @Test
    public void signUpLogsTheNewAccountInAndOpensTheOnboarding() {
        String vibezId = freshId("sam");
        Activity next = signUp(vibezId, "sam-pass-1");

        assertTrue(next instanceof LauncherActivity);
        assertEquals("1", next.getIntent().getStringExtra("screen"));
        assertEquals(vibezId, SharedPreferenceUtil.getString("vibez_id", ""));
        assertEquals("1990-04-12", SharedPreferenceUtil.getString("dob", ""));
        assertTrue(SharedPreferenceUtil.getString("token", "").startsWith("Bearer "));
    }

    /**
     * Logs in with the seeded account, which has id "1". A password login records is_social_login
     * as "0".
     */
    @Test
    public void logInSavesTheSessionAndOpensHome() {
        Activity home = AppHost.loggedIn("ada", "ada-pass-1");

        assertTrue(home instanceof VibezActivity);
        assertEquals("1", SharedPreferenceUtil.getString("id", ""));
        assertEquals("0", SharedPreferenceUtil.getString("is_social_login", ""));
        assertTrue(SharedPreferenceUtil.getString("token", "").startsWith("Bearer "));
    }

    /**
     * Nothing is started and no token is saved. The message shown is the one the server returns.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = loginScreen();
        type(login, R.id.edVid, "ada");
        type(login, R.id.edPass, "not-her-password");
        login.findViewById(R.id.btnLogin).performClick();

        assertTrue(until(() -> shows(login, "Invalid Vibez ID or password.")));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", SharedPreferenceUtil.getString("token", ""));
    }

    /**
     * The served count for /api/login stays the same, so both checks happen on the screen before
     * any request. The id is checked first, then, once the id is filled in, the password.
     */
    @Test
    public void emptyFieldsShowTheScreensMessageAndSendNothing() throws Exception {
        Activity login = loginScreen();
        int before = AppHost.backend().served("/api/login");
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.idle();
        assertTrue(shows(login, login.getString(R.string.enter_id)));

        type(login, R.id.edVid, "ada");
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.idle();
        assertTrue(shows(login, login.getString(R.string.enter_pass)));
        assertEquals(before, AppHost.backend().served("/api/login"));
    }

    /**
     * The screen shows the server's confirmation and then finishes itself.
     */
    @Test
    public void forgotPasswordSendsTheResetLinkAndCloses() {
        Activity login = loginScreen();
        viewWithText(login, "Forgot password?").performClick();
        Activity forgot = AppHost.next(login);
        assertTrue(forgot instanceof ForgotpassScreen);

        type(forgot, R.id.edemail, "ben@vibez.test");
        forgot.findViewById(R.id.btnSend).performClick();

        assertTrue(until(forgot::isFinishing));
        assertTrue(shows(forgot, "We have e-mailed your password reset link!"));
    }

    /**
     * The Graph id belongs to an account the backend already has, so sign-in goes straight home
     * with is_social_login set to "1".
     */
    @Test
    public void facebookSignInOfAKnownUserOpensHome() throws Exception {
        Activity login = loginScreen();
        facebook(login, graphUser("fb-ada-1", "Ada", "ada@vibez.test"));

        assertNotNull(started(login, VibezActivity.class));
        assertEquals("1", SharedPreferenceUtil.getString("id", ""));
        assertEquals("1", SharedPreferenceUtil.getString("is_social_login", ""));
    }

    /**
     * Facebook gives the birthday month first, and the saved dob is "1994-07-21". The e-mail comes
     * from the Graph profile; only the id is typed.
     */
    @Test
    public void facebookSignInOfANewUserSignsUpAndOpensTheOnboarding() throws Exception {
        String vibezId = freshId("fay");
        Activity login = loginScreen();
        facebook(login, graphUser("fb-" + vibezId, "Fay", vibezId + "@mail.test").put("birthday", "07/21/1994"));

        // 403 "no account yet": SocialSignupScreen after a second, with the Facebook profile
        Activity social = AppHost.start(started(login, SocialSignupScreen.class));
        type(social, R.id.edVid, vibezId);
        viewWithText(social, "Register").performClick();

        assertTrue(until(() -> shadowOf(social).peekNextStartedActivity() != null));
        Activity next = AppHost.next(social);
        assertTrue(next instanceof LauncherActivity);
        assertEquals("1", next.getIntent().getStringExtra("screen"));
        assertEquals(vibezId, SharedPreferenceUtil.getString("vibez_id", ""));
        assertEquals(vibezId + "@mail.test", SharedPreferenceUtil.getString("email", ""));
        assertEquals("1994-07-21", SharedPreferenceUtil.getString("dob", ""));
    }

    /**
     * Google: the tap opens Google's sign-in. Its answer cannot be followed further here: the app then
     * loads the Google+ profile (Plus.PeopleApi), a service that is gone, and reads its first person.
     */
    @Test
    public void googleSignInTapOpensGooglesSignIn() {
        Activity login = loginScreen();
        viewWithText(login, "Continue with Google").performClick();

        ShadowActivity.IntentForResult asked;
        // Other activities started for a result are passed over until the one with request code 7.
        do {
            asked = shadowOf(login).getNextStartedActivityForResult();
            assertNotNull("Google's sign-in started", asked);
        } while (asked.requestCode != 7);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", asked.intent.getComponent().getClassName());
    }

    /**
     * Uses a new account, so the seeded one keeps its password for the other tests. startLoggedIn
     * reopens the app with the session that signUp left behind.
     */
    @Test
    public void changePasswordTakesTheNewOneAtTheNextLogIn() {
        String vibezId = freshId("cal");
        signUp(vibezId, "cal-pass-1");
        Activity changePass = changePasswordScreen(startLoggedIn());

        type(changePass, R.id.edold, "cal-pass-1");
        type(changePass, R.id.ednew, "cal-pass-2");
        type(changePass, R.id.edcnew, "cal-pass-2");
        changePass.findViewById(R.id.btnLogin).performClick();
        assertTrue(until(changePass::isFinishing));

        // the next log-in, from the screen a log-out leads to
        Activity welcome = AppHost.start(new Intent(changePass, WelcomeActivity.class));
        // Logs in through Welcome with the new password. Reaching VibezActivity shows that it was
        // accepted.
        welcome.findViewById(R.id.btnLogin).performClick();
        Activity login = AppHost.start(started(welcome, LoginScreen.class));
        type(login, R.id.edVid, vibezId);
        type(login, R.id.edPass, "cal-pass-2");
        login.findViewById(R.id.btnLogin).performClick();
        assertNotNull(started(login, VibezActivity.class));
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() {
        Activity changePass = changePasswordScreen(AppHost.loggedIn("ada", "ada-pass-1"));

        // the eye shows the old password and masks it again: still a text field, masked
        changePass.findViewById(R.id.imgeOldpass).performClick();
        // Two taps toggle the field back, and the input type is checked to be the masked text
        // type.
        changePass.findViewById(R.id.imgeOldpass).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) changePass.findViewById(R.id.edold)).getInputType());
        type(changePass, R.id.edold, "not-her-password");
        type(changePass, R.id.ednew, "ada-pass-9");
        type(changePass, R.id.edcnew, "ada-pass-9");
        changePass.findViewById(R.id.btnLogin).performClick();

        assertTrue(until(() -> shows(changePass, "Your old password is incorrect.")));
        // The screen stays open after the refusal.
        assertFalse(changePass.isFinishing());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAndOpensWelcome() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        // Row 7 of the drawer is log out. It clears the token and id and opens Welcome with screen
        // "1".
        drawer(home, 7);

        Intent welcome = started(home, WelcomeActivity.class);
        assertEquals("1", welcome.getStringExtra("screen"));
        assertEquals("", SharedPreferenceUtil.getString("token", ""));
        assertEquals("", SharedPreferenceUtil.getString("id", ""));
    }

    @Test
    public void aLogInOnAnotherDeviceLogsOutToLoginWithItsMessage() throws Exception {
        String vibezId = freshId("dee");
        signUp(vibezId, "dee-pass-1");
        // A forced login from another device id replaces the saved session on the backend.
        logInOnAnotherDevice(vibezId, "dee-pass-1");

        // the saved session now gets 403 answers: forced logout → Welcome "screen" 0 → Login
        Activity home = startLoggedIn();
        Intent intent = started(home, WelcomeActivity.class);
        // Screen "0" is what the forced logout passes, unlike the "1" a drawer log out gives.
        assertEquals("0", intent.getStringExtra("screen"));
        assertEquals("", SharedPreferenceUtil.getString("token", ""));

        Activity login = AppHost.next(AppHost.start(intent));
        assertTrue(login instanceof LoginScreen);
        // (the host has no Google Play services, so play-services shows its own dialog too)
        List<String> alerts = new ArrayList<>();
        // Only showing dialogs that have a standard message view are collected. The list is
        // printed if the assertion fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null) alerts.add(message.getText().toString().trim());
        }
        assertTrue(alerts.toString(), alerts.contains(login.getString(R.string.logged_in_another_device)));
    }

    // ---- the app's screens, as the user reaches them

    private static Activity welcome() {
        // Earlier starts are drained first, so AppHost.next sees the splash's start and not an
        // older one.
        forgetStartedScreens();
        Activity splash = AppHost.launch();
        AppHost.finishSplashVideo(splash);
        return AppHost.next(splash);
    }

    private static Activity loginScreen() {
        Activity welcome = welcome();
        welcome.findViewById(R.id.btnLogin).performClick();
        return AppHost.next(welcome);
    }

    /** The start with a saved session: the main screen. */
    private static VibezActivity startLoggedIn() {
        // Takes the same path as welcome(). With a session saved, the splash leads to the main
        // screen; if it does not, the cast fails.
        forgetStartedScreens();
        Activity splash = AppHost.launch();
        AppHost.finishSplashVideo(splash);
        return (VibezActivity) AppHost.next(splash);
    }

    /** Welcome → Sign up, the form filled in, Sign up tapped: the screen the app opens next. */
    private static Activity signUp(String vibezId, String password) {
        Activity welcome = welcome();
        welcome.findViewById(R.id.btnSignup).performClick();
        Activity signup = AppHost.next(welcome);
        type(signup, R.id.edName, "New");
        type(signup, R.id.edLastname, "Listener");
        type(signup, R.id.edVid, vibezId);
        type(signup, R.id.edemail, vibezId + "@mail.test");
        ((TextView) signup.findViewById(R.id.edDOB)).setText("12-4-1990");   // as the date picker writes it
        signup.findViewById(R.id.rdfemale).performClick();
        type(signup, R.id.edPass, password);
        type(signup, R.id.edcPass, password);
        signup.findViewById(R.id.btnSignup).performClick();
        // Waits until the sign-up answer has made the screen start its next activity.
        assertTrue(until(() -> shadowOf(signup).peekNextStartedActivity() != null));
        return AppHost.next(signup);
    }

    /** Drawer → Settings → Change password. */
    private static Activity changePasswordScreen(VibezActivity home) {
        drawer(home, 6);
        // Settings appears after a delay, so the test waits for its change-password row.
        assertTrue(until(() -> home.findViewById(R.id.layoutChangePass) != null));
        home.findViewById(R.id.layoutChangePass).performClick();
        Activity changePass = AppHost.next(home);
        assertTrue(changePass instanceof ChangepassScreen);
        return changePass;
    }

    /** Taps a row of the navigation drawer; the app opens it after 250 ms. */
    private static void drawer(VibezActivity home, int row) {
        RecyclerView rows = home.findViewById(R.id.recyclerViewDrawer);
        // getChildAt counts the rows on screen, which equals the drawer position only while the
        // list is at its top. Idling for 300 ms gets past the app's 250 ms delay.
        rows.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // ---- Facebook: the SDK's login activity and the Graph "me" request, answered as the service would

    /** Taps "Continue with Facebook", grants what the app asks for, and answers the app's Graph "me" request. */
    private static void facebook(Activity login, JSONObject me) throws Exception {
        // Cleared so that requests recorded by an earlier test are not matched.
        ShadowGraphRequest.sent.clear();
        login.findViewById(R.id.btnFbconnect).performClick();
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(login).getNextStartedActivityForResult();
            assertNotNull("Facebook's login activity started", asked);
        } while (!"com.facebook.FacebookActivity".equals(asked.intent.getComponent().getClassName()));

        // LoginClient.Request and Result are not public, so they are reached by reflection. The
        // request read from the intent is the one the app built, with its permissions.
        Object request = asked.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Method permissions = requestClass.getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        @SuppressWarnings("unchecked")
        Set<String> asks = (Set<String>) permissions.invoke(request);
        assertTrue("the app asks for the e-mail address", asks.contains("email"));

        // A token valid for one hour that grants every permission the app asked for and declines
        // none.
        AccessToken token = new AccessToken("fb-token-" + me.getString("id"), login.getString(R.string.facebook_app_id),
                me.getString("id"), asks, Collections.<String>emptyList(), AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000L), new Date(), new Date(System.currentTimeMillis() + 3600_000L));
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // Builds the result parcel under the key the login fragment reads back. It is delivered to
        // the login screen as RESULT_OK, as the SDK's activity would return it.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, data);
        AppHost.idle();

        GraphRequest graphMe = null;
        // Takes the last "me" request that names fields; the SDK's other Graph calls are ignored.
        for (GraphRequest sent : ShadowGraphRequest.sent) {
            if ("me".equals(sent.getGraphPath()) && sent.getParameters().containsKey("fields")) graphMe = sent;
        }
        assertNotNull("the app asks Graph for the user", graphMe);
        // GraphResponse has no public constructor. One is built with no connection and the profile
        // as both raw text and JSON, and the app's callback is called directly on the test thread.
        Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
        response.setAccessible(true);
        graphMe.getCallback().onCompleted(response.newInstance(graphMe, null, me.toString(), me));
    }

    private static JSONObject graphUser(String id, String firstName, String email) throws Exception {
        // last_name is the same for every generated user.
        return new JSONObject().put("id", id).put("first_name", firstName).put("last_name", "Tester").put("email", email);
    }

    /** Keeps the Graph requests of the Facebook SDK from the network; the test answers the ones it needs. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * A thread-safe list, since the SDK may call executeAsync off the test thread while the
         * test reads the list.
         */
        static final List<GraphRequest> sent = new CopyOnWriteArrayList<>();

        @RealObject
        GraphRequest request;

        /**
         * Records the request and returns no task, so nothing is sent.
         */
        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            sent.add(request);
            return null;
        }
    }

    // ---- another device: a second client of the backend

    private static void logInOnAnotherDevice(String vibezId, String password) throws Exception {
        // Uses the same fields as a login form post, but from a different device id and with
        // force_login set.
        String form = "vibez_id=" + URLEncoder.encode(vibezId, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&device_type=Android&device_id=another-device&force_login=1&fcm_token=";
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + "api/login").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The raw JSON answer must carry code 200.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
    }

    // ---- helpers

    private static String freshId(String prefix) {
        // For example, prefix "cal" with nanoTime % 1_000_000 = 482913 and the counter at 3 gives
        // "cal4829133".
        return prefix + System.nanoTime() % 1_000_000 + (++accounts);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Idles the main looper, its clock running (the app posts some steps with a delay), until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        // Each check first advances the main looper by 100 ms, running whatever came due.
        return AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static boolean shows(Activity activity, String text) {
        // Matches a whole text attribute in the dump, not part of one.
        return Screens.dump(activity).contains("text=\"" + text + "\"");
    }

    private static View viewWithText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        // Exactly one view must carry the text. The assertion message is the text itself.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static void find(View view, String text, Collection<View> into) {
        // Searches depth-first. contentEquals accepts styled text as well as plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, into);
        }
    }

    /** Robolectric keeps the screens started earlier in this test in one list: a new start begins after them. */
    private static void forgetStartedScreens() {
        // Empties the list and discards the starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The intent for the given screen once the activity has started it (other screens it started are passed over). */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // A one-element array lets the lambda set the result. Intents taken off the queue while
        // searching are consumed, not put back.
        Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName(), until(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
