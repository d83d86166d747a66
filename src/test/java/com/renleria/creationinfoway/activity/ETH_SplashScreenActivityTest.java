/*
 * Builds the splash and advances the main looper clock, checking that nothing has started at 4 s
 * and that a screen starts by 5 s. The same helper runs once signed out and once after signing in.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renleria.creationinfoway.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The splash waits 5 s, then opens login with no user and the main screen for a signed-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_SplashScreenActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    private String screenAfterSplash() {
        ETH_SplashScreenActivity splash = Robolectric.buildActivity(ETH_SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At four seconds the splash's delayed start must not have fired yet; one more second
        // crosses the five-second mark.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Throws NullPointerException if the splash started nothing by then.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithNoUserAndMainForSignedInUser() {
        assertEquals(ETH_LoginActivity.class.getName(), screenAfterSplash());
        // The first run had no user because of the fresh start; signing in here changes where the
        // second run goes.
        TestSupport.signIn("splash@mail.example");
        assertEquals(ETH_MainActivity.class.getName(), screenAfterSplash());
    }
}
