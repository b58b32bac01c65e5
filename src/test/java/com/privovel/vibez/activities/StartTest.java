/*
 * Checks where the app lands after the splash screen: Welcome with nothing stored, or the main
 * activity showing Home once a login has happened. startToNextScreen launches the splash, ends its
 * video and returns the activity that follows. The second test logs in through that first screen,
 * then starts again to see the later start skip Welcome.
 */
package com.privovel.vibez.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.fragments.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    /**
     * Each call is a fresh launch, so calling it twice in one test simulates two separate app
     * starts.
     */
    private static Activity startToNextScreen() {
        Activity splash = AppHost.launch();
        AppHost.finishSplashVideo(splash);
        return AppHost.next(splash);
    }

    @Test
    public void withoutSavedTokenTheStartReachesWelcome() {
        assertTrue(startToNextScreen() instanceof WelcomeActivity);
    }

    @Test
    public void withSavedTokenTheStartReachesHome() {
        // The login has to come first: only after it does the next start skip Welcome and reach
        // the main activity.
        assertTrue(AppHost.logIn(startToNextScreen(), "ada", "ada-pass-1") instanceof VibezActivity);

        Activity home = startToNextScreen();
        assertTrue(home instanceof VibezActivity);
        // The main activity's container must hold HomeFragment, not just any screen.
        Fragment shown = ((VibezActivity) home).getSupportFragmentManager().findFragmentById(R.id.maincontainer);
        assertTrue(shown instanceof HomeFragment);
    }
}
