/*
 * Builds the main screen and keeps its current active network. It then sets Robolectric's active
 * network to null and back, each time sending the connectivity broadcast and idling so the screen
 * can react. The dialog is found in the fragment manager by a tag equal to its class name.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.DialogFragment;

import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.dialog.ETH_NoInternetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen shows the no-internet dialog when the network goes and closes it when
 * the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_MainActivityNoInternetTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    private static DialogFragment noInternetDialog(ETH_MainActivity main) {
        // Returns null when no fragment holds that tag, which is how the test checks that the
        // dialog is absent or has been dismissed.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ETH_NoInternetDialogFragment.class.getName());
    }

    /**
     * The broadcast is what reaches a receiver listening for CONNECTIVITY_ACTION. Idling delivers
     * it and runs any fragment transaction that follows.
     */
    private static void setNetwork(ETH_MainActivity main, NetworkInfo network) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
    }

    @Test
    public void showsDialogWhenNetworkGoesAndClosesItWhenBack() {
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        // Saved before going offline so the same network object can be restored later.
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        assertNull(noInternetDialog(main));

        setNetwork(main, null);
        assertTrue(noInternetDialog(main).getDialog().isShowing());

        setNetwork(main, online);
        assertNull(noInternetDialog(main));
    }
}
