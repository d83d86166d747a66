package com.renleria.creationinfoway.billing;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Purchases are verified against the app's key: with no key (PaymentKey is empty), a missing
 * signature or unreadable key and signature, nothing counts as verified and nothing is thrown.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSecurityTest {

    @Test
    public void refusesEmptyKeyAndBadSignature() {
        String data = "{\"orderId\":\"GPA.0000-0000\",\"productId\":\"basic_plan\"}";
        assertFalse(PurchaseSecurity.verifyPurchase("", data, "c2lnbmF0dXJl"));
        assertFalse(PurchaseSecurity.verifyPurchase("a2V5", data, ""));
        assertFalse(PurchaseSecurity.verifyPurchase("bm90IGEga2V5", data, "bm90IGEgc2lnbmF0dXJl"));
        assertFalse(PurchaseSecurity.verifyPurchase("not base64 !", data, "%%%"));
    }
}
