package com.renleria.creationinfoway.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.activity.ETH_ContactUsActivity;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * On the contact form, with no ad to load, Submit passes the interstitial gate
 * (notLoadedYetGoAhead) and the mail composer opens, while the failed banner and native containers
 * are hidden; once ad-free is bought, Submit opens the composer without the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialGateTest {

    @Before
    public void setUp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.awaitRemoteConfig();
    }

    /**
     * Fills the form, taps Submit and returns how many times the screen heard notLoadedYetGoAhead.
     */
    private static long submit(Activity a) {
        ((EditText) a.findViewById(R.id.editName)).setText("Ann");
        ((EditText) a.findViewById(R.id.editEmail)).setText("ann@mail.example");
        ((EditText) a.findViewById(R.id.editSubject)).setText("Payout");
        ((EditText) a.findViewById(R.id.editMessage)).setText("Hello");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idle();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The contact screen logs under the tag "SettingActivity".
        return ShadowLog.getLogsForTag("SettingActivity").stream()
                .filter(l -> l.msg.contains("notLoadedYetGoAhead")).count();
    }

    @Test
    public void submitPassesTheGateWhenNoAdLoadsAndFailedAdContainersAreHidden() {
        ETH_ContactUsActivity a = Robolectric.buildActivity(ETH_ContactUsActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.GONE, a.findViewById(R.id.bannerAdView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layNative).getVisibility());
        assertEquals(1, submit(a));

        // The failed reload after the gate does not block the next tap.
        assertEquals(2, submit(a));
    }

    @Test
    public void adFreeSubmitSkipsTheGate() {
        ETH_SessionManager.getInstance().setIsPurchaseAdFree(true);
        ETH_ContactUsActivity a = Robolectric.buildActivity(ETH_ContactUsActivity.class).setup().get();
        assertEquals(0, submit(a));
    }
}
