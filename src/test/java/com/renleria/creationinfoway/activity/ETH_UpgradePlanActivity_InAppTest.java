/*
 * Loads the remote settings, resets the billing client's view tags and builds the in-app plan
 * list, laying out row 1 with planCard. The card's price must equal the in-app price of plan 1
 * from the remote config. After the click, the billing client must be running, a log line must
 * name that plan's purchase id, and the session and plan constant must still show no purchase.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.billing.PurchaseBillingClient;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_Constants;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The in-app plans show their store prices; a tap starts the billing purchase flow for that
 * plan's subscription id, and with no Play Store here nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_UpgradePlanActivity_InAppTest {

    @Test
    public void tappedPlanStartsPurchaseOfItsSubscriptionAndNothingIsBought() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.awaitRemoteConfig();
        // PurchaseBillingClient is reached through getInstance and is not reset by freshStart, so
        // it is reset here before the screen uses it.
        PurchaseBillingClient.getInstance().resetViewTags();
        ETH_UpgradePlanActivity_InApp plans = Robolectric.buildActivity(ETH_UpgradePlanActivity_InApp.class).setup().get();
        View card = ETH_PlanDetailsActivityTest.planCard(plans.findViewById(R.id.recyclerViewPlan), 1);
        // Index 1 in the remote config's plan list matches the card at adapter position 1.
        ETH_PlanItem standard = ETH_RemoteConfigManager.getInstance().getPlanDetailJson_INAPP().getPlanDetails().get(1);
        assertEquals(standard.getPriceInApp(), ((TextView) card.findViewById(R.id.txtPrice)).getText().toString());

        // Checked before the click, so the later true can only come from the tap.
        assertFalse(PurchaseBillingClient.getInstance().isProcessRunning());
        card.performClick();
        TestSupport.idle();
        assertTrue(PurchaseBillingClient.getInstance().isProcessRunning());
        String skuId = plans.getString(R.string.STANDARD_PURCHASE_ID);
        // The message must hold "skuId : ", then the id, then a space. The trailing space keeps an
        // id that is only a prefix of a longer one from matching.
        assertTrue(ShadowLog.getLogsForTag("PlanDetailsActivity_InApp").stream().anyMatch(log -> log.msg.contains("skuId : " + skuId + " ")));

        assertFalse(ETH_SessionManager.getInstance().isPurchasedAdFree());
        // An empty purchase detail means no purchase was stored.
        assertEquals("", ETH_SessionManager.getInstance().getKeyPurchasedDetail());
        assertEquals(0, ETH_Constants.CURRENT_PLAN);
    }
}
