package com.renleria.creationinfoway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_Constants;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What the tests share. Robolectric gives each test a new Application but keeps static state, so a
 * test starts from the state a fresh start of the app has.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret123";

    private TestSupport() {
    }

    /**
     * Puts the plan back to the free plan, signs out, and does what the splash does before any
     * other screen opens. A snackbar left by an earlier test would hold back the next one until it
     * animates out, so the snackbar queue starts empty too.
     */
    public static void freshStart() {
        try {
            Field snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbarManager.setAccessible(true);
            snackbarManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ETH_Constants.HASH_RATE_SPEED = 1;
        ETH_Constants.CURRENT_PLAN = 0;
        ETH_Constants.PLAN_EXPIRE_TIME = -1;
        ETH_Constants.MINUS_WITHDRAWAL_POINT = 0;
        FirebaseAuth.getInstance().signOut();
        AdMobsConfigManager_ETH.getInstance().initObAdMobConfigManager(RuntimeEnvironment.getApplication());
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in with the email, creating the account first when it is new.
     */
    public static void signIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the remote settings are in; here the fetch fails and they come
     * from the bundled assets.
     */
    public static void awaitRemoteConfig() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!ETH_RemoteConfigManager.getInstance().isAdsShow() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
