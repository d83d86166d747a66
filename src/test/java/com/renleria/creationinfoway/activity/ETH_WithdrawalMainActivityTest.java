/*
 * Drives the withdrawal screen under Robolectric. Mining data is seeded straight into the session
 * as Gson JSON and read back the same way, which checks what was actually deducted. Each test
 * seeds points and builds the screen, either directly or by tapping Withdraw on the main screen.
 * It then taps Withdraw through tapWithdraw and checks the field errors, the saved points and the
 * success dialog. Points are stored at 1e8 per ETH, so 250000000 shows as "2.50000000". Each tap
 * is followed by idling the main looper, so the work the click posts has run before anything is
 * checked.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.admob.AdModel_ETH;
import com.renleria.creationinfoway.dialog.ETH_WithdrawSuccessFullDialogFragment;
import com.renleria.creationinfoway.pojo.ETH_MiningDataJson;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A withdrawal with enough points and a valid address deducts the plan's minimum, or the
 * amount entered, saves it and shows the success dialog; too few points left, an amount under the
 * minimum, a short address or no network withdraw nothing. While mining, the running counter takes
 * the points out on its next second.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_WithdrawalMainActivityTest {

    /**
     * Signed in by setUp and written into each seeded record, so both name the same user.
     */
    private static final String EMAIL = "withdraw@mail.example";
    private static final String ADDRESS = "0x165cd37b4c644c2921454429e7f9358d18a45e14";
    /**
     * The plan's minimum withdrawal in points; at 1e8 points per ETH this is the 2.0 ETH named in
     * INSUFFICIENT.
     */
    private static final long MINIMUM = 200000000L;
    /**
     * Error text the address field carries when fewer than MINIMUM points remain; tests compare it
     * exactly.
     */
    private static final String INSUFFICIENT = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 2.0 ETH";

    /**
     * JUnit runs this before each test, signing in as EMAIL and waiting for remote config, so the
     * screen built next reads loaded settings.
     */
    @Before
    public void setUp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.signIn(EMAIL);
        TestSupport.awaitRemoteConfig();
    }

    /**
     * Replaces the saved mining data with a record holding only email, points and a hash rate of
     * 1; a screen built afterwards starts from these points.
     */
    private static void seedPoints(long points) {
        ETH_MiningDataJson data = new ETH_MiningDataJson();
        data.setUserEmail(EMAIL);
        data.setMiningPoint(points);
        data.setHashRateSpeed(1);
        ETH_SessionManager.getInstance().setKeyMiningData(new Gson().toJson(data));
    }

    /**
     * Parses the session's mining JSON and returns its points, so a test checks what the screen
     * saved rather than what it displays.
     */
    private static long savedPoints() {
        return new Gson().fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class).getMiningPoint();
    }

    /**
     * Looks the dialog up by the class-name tag it is shown under; null means it was never shown
     * or has been dismissed.
     */
    private static DialogFragment successDialog(ETH_WithdrawalMainActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ETH_WithdrawSuccessFullDialogFragment.class.getName());
    }

    /**
     * Moves the main looper's clock forward and runs the delayed tasks that fall due in that time,
     * such as the mining counter's per-second updates.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the address field because the points and address errors land on it; the amount error
     * lands on the amount field instead.
     */
    private static EditText tapWithdraw(ETH_WithdrawalMainActivity screen, String address) {
        EditText addressField = screen.findViewById(R.id.enterBtcAddress);
        addressField.setText(address);
        screen.findViewById(R.id.btnWithdraw).performClick();
        TestSupport.idle();
        return addressField;
    }

    @Test
    public void withdrawalFromMainScreenDeductsMinimumAndShowsSuccess() {
        // 250000000 points: enough for one minimum withdrawal, leaving 50000000.
        seedPoints(MINIMUM + 50000000L);
        // Opening from the main screen's button builds the withdrawal screen from the intent that
        // button actually sends.
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        main.findViewById(R.id.btnWithdraw).performClick();
        TestSupport.idle();
        ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("2.50000000", ((TextView) screen.findViewById(R.id.txtCurrentBtc)).getText().toString());

        // No error means every check passed; with the amount field empty the minimum of 200000000
        // is taken, leaving 250000000 - 200000000 = 50000000.
        assertNull(tapWithdraw(screen, ADDRESS).getError());
        assertEquals(50000000L, savedPoints());
        DialogFragment dialog = successDialog(screen);
        assertTrue(dialog.getDialog().isShowing());

        // Tapping OK dismisses the dialog, so after idling its fragment is gone from the manager.
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        assertNull(successDialog(screen));
    }

    @Test
    public void repeatedWithdrawalsTakeTheAmountEnteredFromWhatIsLeft() {
        // 450000000 points, enough for two withdrawals.
        seedPoints(2 * MINIMUM + 50000000L);
        ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.enterWithdrawAmount)).setText("2.25");
        // The entered 2.25 becomes 225000000 points, leaving 450000000 - 225000000 = 225000000,
        // that is MINIMUM + 25000000.
        assertNull(tapWithdraw(screen, ADDRESS).getError());
        assertEquals(MINIMUM + 25000000L, savedPoints());

        ((EditText) screen.findViewById(R.id.enterWithdrawAmount)).setText("");
        // With the amount cleared, the minimum 200000000 is taken from 225000000, leaving
        // 25000000.
        assertNull(tapWithdraw(screen, ADDRESS).getError());
        assertEquals(25000000L, savedPoints());

        // 25000000 is under the minimum, so the third tap is refused and the saved points stay as
        // they were.
        assertEquals(INSUFFICIENT, tapWithdraw(screen, ADDRESS).getError().toString());
        assertEquals(25000000L, savedPoints());
    }

    @Test
    public void withdrawalWhileMiningIsTakenByTheRunningCounter() {
        seedPoints(MINIMUM + 50000000L);
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        // Starts the mining counter on the main screen, which stays alive for the rest of the
        // test.
        main.findViewById(R.id.btnStartMining).performClick();
        // Lets the counter run and save before the withdrawal screen reads the points.
        idleFor(1500);
        long mined = savedPoints();
        ActivityController<ETH_WithdrawalMainActivity> controller = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup();
        ETH_WithdrawalMainActivity screen = controller.get();
        assertNull(tapWithdraw(screen, ADDRESS).getError());
        assertNotNull(successDialog(screen));
        // The points are still saved until the counter's next second, but no longer count.
        assertEquals(INSUFFICIENT, tapWithdraw(screen, ADDRESS).getError().toString());

        // Closing the withdrawal screen leaves the main screen's counter running.
        controller.pause().stop().destroy();
        // One more second lets the counter's next tick save its total with the withdrawal taken
        // out.
        idleFor(1000);
        long left = savedPoints();
        // The minimum was taken exactly once: left sits 1 to 4 points above mined - MINIMUM from
        // the mining since; a second deduction or none would fall outside this range.
        assertTrue(left > mined - MINIMUM && left < mined - MINIMUM + 5);
    }

    @Test
    public void facebookAdsWithoutMediationStillWithdraw() throws Exception {
        // Setting the private static instance to null makes getInstance build a fresh manager.
        Field instance = ETH_RemoteConfigManager.class.getDeclaredField("btcRemoteConfigManager");
        instance.setAccessible(true);
        instance.set(null, null);
        // Loads the new manager's settings first, so the ad model set next replaces what the load
        // produced.
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(RuntimeEnvironment.getApplication());
        TestSupport.awaitRemoteConfig();
        // Remote settings that pick Facebook ads, with no AdMob mediation behind them.
        Field adModel = ETH_RemoteConfigManager.class.getDeclaredField("adModel");
        adModel.setAccessible(true);
        // Gson fills only the three named flags of AdModel_ETH.
        adModel.set(ETH_RemoteConfigManager.getInstance(), new Gson().fromJson(
                "{\"isAdsShow\":true,\"isAdmob\":false,\"isAdmobAndFBMeditation\":false}", AdModel_ETH.class));
        try {
            // Exactly the minimum: taking it leaves 0, so a balance equal to the minimum is
            // enough.
            seedPoints(MINIMUM);
            ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
            assertNull(tapWithdraw(screen, ADDRESS).getError());
            assertEquals(0, savedPoints());
            assertNotNull(successDialog(screen));
        } finally {
            // Drops the altered manager, so the next getInstance starts from a new one without
            // this ad model.
            instance.set(null, null);
        }
    }

    @Test
    public void closedScreenLeavesNothingRunning() {
        seedPoints(MINIMUM);
        Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().pause().stop().destroy();
        // Two seconds lets any task due within that time run first.
        idleFor(2000);
        // Robolectric reports Duration.ZERO when the main looper has no task queued, so nothing
        // the screen posted outlives its destruction.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void tooFewPointsShortAddressOrNoNetworkWithdrawNothing() {
        // One point below the minimum.
        seedPoints(MINIMUM - 1);
        ETH_WithdrawalMainActivity poor = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
        assertEquals(INSUFFICIENT, tapWithdraw(poor, ADDRESS).getError().toString());
        // A refused tap leaves the saved points untouched; this is checked after each case.
        assertEquals(MINIMUM - 1, savedPoints());
        assertNull(successDialog(poor));

        // Exactly the minimum, so only the amount, address or network checks can refuse this
        // screen's taps.
        seedPoints(MINIMUM);
        ETH_WithdrawalMainActivity screen = Robolectric.buildActivity(ETH_WithdrawalMainActivity.class).setup().get();
        EditText amount = screen.findViewById(R.id.enterWithdrawAmount);
        // 1.5 gives 150000000 points, below the 200000000 minimum, so the amount field gets the
        // error.
        amount.setText("1.5");
        tapWithdraw(screen, ADDRESS);
        assertEquals("Please Enter Valid Amount.", amount.getError().toString());
        assertEquals(MINIMUM, savedPoints());
        // Clearing the amount falls back to the minimum, so only the address is wrong on the next
        // tap.
        amount.setText("");
        // A 25-character prefix of the 42-character address is rejected.
        assertEquals("Please Enter Valid ETH wallet Address.", tapWithdraw(screen, ADDRESS.substring(0, 25)).getError().toString());
        assertEquals(MINIMUM, savedPoints());
        assertNull(successDialog(screen));

        // Address and amount are valid here, so removing the active network leaves the network
        // check as the only refusal, shown as a toast.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapWithdraw(screen, ADDRESS);
        assertEquals("Your Internet Is Not Available, Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(MINIMUM, savedPoints());
    }
}
