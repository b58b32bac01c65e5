package com.privovel.vibez;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (not part of the normal test run):
 *   mvn -B test -Dtest=RunApp                                  (no saved token: the Welcome screen)
 *   mvn -B test -Dtest=RunApp -Dvibez.login=ada:ada-pass-1     (logged in through the Login screen: Home)
 *   add -Dvibez.log=true to see the app's log
 * Starts the backend stand-in, launches the manifest's launcher activity, does the host's part and follows
 * each screen the app opens, printing it and writing target/screenshots/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    /**
     * The backend starts before the test, so vibez.base_url is set before any app code runs.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the property is "true", ignoring case.
        if (Boolean.getBoolean("vibez.log")) {
            ShadowLog.stream = System.out;
        }
        String login = System.getProperty("vibez.login", "");
        int n = 0;
        Activity screen = AppHost.launch();
        show(screen, n++);
        AppHost.finishSplashVideo(screen);
        // The loop ends at the first screen that starts nothing. AppHost.next removes each intent
        // it follows.
        for (Activity next = AppHost.next(screen); next != null; next = AppHost.next(screen)) {
            screen = next;
            show(screen, n++);
            // The log-in happens only on a screen that started nothing of its own, such as Welcome
            // waiting for a tap. The property is then cleared, so it happens once. For example,
            // "ada:ada-pass-1" gives the ID "ada" and the password "ada-pass-1".
            if (!login.isEmpty() && AppHost.next(screen) == null) {
                screen = AppHost.logIn(screen, login.split(":")[0], login.split(":")[1]);
                // If the log-in opened no screen, there is nothing left to follow.
                if (screen == null) {
                    break;
                }
                show(screen, n++);
                login = "";
            }
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        System.out.println("=== on screen: " + screen.getClass().getName() + " ===");
        System.out.print(Screens.dump(screen));
        // The counter prefixes the file name. For example, screen 3 on LoginScreen gives
        // "03-LoginScreen.png".
        System.out.println("=== screenshot: "
                + Screens.capture(screen, String.format("%02d-%s", n, screen.getClass().getSimpleName()))
                .getAbsolutePath() + " ===");
    }
}
