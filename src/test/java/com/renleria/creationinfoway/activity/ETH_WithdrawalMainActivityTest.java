package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.dialog.ETH_WithdrawSuccessFullDialogFragment;
import com.renleria.creationinfoway.pojo.ETH_MiningDataJson;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: a withdrawal with enough points and a valid address deducts the plan's minimum, saves it
 * and shows the success dialog; too few points, a short address or no network withdraw nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_WithdrawalMainActivityTest {

    private static final String EMAIL = "withdraw@mail.example";
    private static final String ADDRESS = "0x165cd37b4c644c2921454429e7f9358d18a45e14";
    private static final long MINIMUM = 200000000L;

    @Before
    public void setUp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.signIn(EMAIL);
        TestSupport.awaitRemoteConfig();
    }

    private static void seedPoints(long points) {
        ETH_MiningDataJson data = new ETH_MiningDataJson();
        data.setUserEmail(EMAIL);
        data.setMiningPoint(points);
        data.setHashRateSpeed(1);
        ETH_SessionManager.getInstance().setKeyMiningData(new Gson().toJson(data));
    }

    private static long savedPoints() {
        return new Gson().fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class).getMiningPoint();
    }

    private static DialogFragment successDialog(ETH_WithdrawalMainActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ETH_WithdrawSuccessFullDialogFragment.class.getName());
    }

    private static EditText tapWithdraw(ETH_WithdrawalMainActivity screen, String address) {
        EditText addressField = screen.findViewById(R.id.enterBtcAddress);
        addressField.setText(address);
        screen.findViewById(R.id.btnWithdraw).performClick();
        TestSupport.idle();
        return addressField;
    }

    @Test
    public void withdrawalFromMainScreenDeductsMinimumAndShowsSuccess() {
        seedPoints(MINIMUM + 50000000L);
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        main.findViewById(R.id.btnWithdraw).performClick();
        TestSupport.idle();
        ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("2.50000000", ((TextView) screen.findViewById(R.id.txtCurrentBtc)).getText().toString());

        assertNull(tapWithdraw(screen, ADDRESS).getError());
        // The save adds one hash-rate step (1 point) to what is left.
        assertEquals(50000000L + 1, savedPoints());
        DialogFragment dialog = successDialog(screen);
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        assertNull(successDialog(screen));
    }

    @Test
    public void tooFewPointsShortAddressOrNoNetworkWithdrawNothing() {
        seedPoints(MINIMUM - 1);
        ETH_WithdrawalMainActivity poor = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
        assertEquals("Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 2.0 ETH",
                tapWithdraw(poor, ADDRESS).getError().toString());
        assertEquals(MINIMUM - 1, savedPoints());
        assertNull(successDialog(poor));

        seedPoints(MINIMUM);
        ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
        assertEquals("Please Enter Valid ETH wallet Address.", tapWithdraw(screen, ADDRESS.substring(0, 25)).getError().toString());
        assertEquals(MINIMUM, savedPoints());
        assertNull(successDialog(screen));

        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapWithdraw(screen, ADDRESS);
        assertEquals("Your Internet Is Not Available, Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(MINIMUM, savedPoints());
    }
}
