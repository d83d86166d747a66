/*
 * Builds a fresh ETH_RemoteConfigManager, initialises it and checks the values it ends up with.
 * These are ads on with test ad units and AdMob mediation, no India IAP, an empty cash-free client
 * id, and the five plans in order.
 */
package com.renleria.creationinfoway.remote_config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.pojo.ETH_PlanDetailsJson;
import com.renleria.creationinfoway.session.ETH_Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * With no network the fetch fails and the settings come from the bundled assets; the
 * force-disable switch turns the ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_RemoteConfigManagerTest {

    @Test
    public void settingsComeFromTheAssetsWhenTheFetchFails() throws Exception {
        // Nulls the private static instance so getInstance returns a manager that no earlier test
        // has initialised.
        Field instance = ETH_RemoteConfigManager.class.getDeclaredField("btcRemoteConfigManager");
        instance.setAccessible(true);
        instance.set(null, null);
        ETH_RemoteConfigManager manager = ETH_RemoteConfigManager.getInstance();
        // Before init nothing is loaded, and ads count as off.
        assertFalse(manager.isAdsShow());

        manager.initRemoteConfigManager(RuntimeEnvironment.getApplication());
        TestSupport.awaitRemoteConfig();

        assertTrue(manager.isAdsShow());
        // The result is read, the static flag restored, and only then checked, so a failed
        // assertion cannot leave ads forced off for later tests.
        ETH_Constants.CONST_FORCE_DISABLE_ADS = true;
        boolean forcedOff = manager.isAdsShow();
        ETH_Constants.CONST_FORCE_DISABLE_ADS = false;
        assertFalse(forcedOff);
        assertTrue(manager.isTestAd());
        assertTrue(manager.isAdmobMeditation());
        assertEquals("ca-app-pub-3940256099942544/6300978111", manager.getBannerAdID());
        assertFalse(manager.isShowIAPIndia());
        assertEquals("", ETH_RemoteConfigManager.CASH_FREE_CLIENT_ID);
        ETH_PlanDetailsJson plans = manager.getPlanDetailJson();
        ETH_PlanDetailsJson inApp = manager.getPlanDetailJson_INAPP();
        // The subscription plans, by name, and the INAPP plans, by type 1 to 5, follow the same
        // order.
        String[] names = {"Basic", "Standard", "Silver", "Gold", "Diamond"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], plans.getPlanDetails().get(i).getPlanName());
            assertEquals(i + 1, inApp.getPlanDetails().get(i).getPlanType());
        }
        assertEquals("$9.99", inApp.getPlanDetails().get(0).getPriceInApp());
        // The active-miner range's lower bound is below its upper bound.
        assertTrue(plans.getActiveMinerMin() < plans.getActiveMinerMax());
    }
}
