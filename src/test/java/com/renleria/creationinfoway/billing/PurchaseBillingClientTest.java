/*
 * Tests PurchaseBillingClient's inventory queries against a local Binder that Robolectric hands
 * over when the library binds to the Play billing service. The Binder takes one id from answers
 * for each SKU details call and answers every other call with OK. The listener turns setup,
 * give-up, failure and details callbacks into strings in events, and awaitEvent waits for the nth
 * one. The client is a shared singleton, so setUp gives it the listener and SKU lists before each
 * test and tearDown destroys its connection afterwards.
 */
package com.renleria.creationinfoway.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Billing for plans and ad-free: inventory rounds (BOTH mode: INAPP, then SUBS) against a stand-in
 * Play billing service that answers each SKU details request with the next id in answers, ""
 * meaning an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBillingClientTest {

    /**
     * Ids to answer, in order; each test queues one per SKU details call it triggers.
     */
    private final ArrayDeque<String> answers = new ArrayDeque<>();
    /**
     * Listener callbacks in the order they arrive; awaitEvent reads the nth.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * getInstance returns the one shared client, so whatever is set on it carries across tests
     * unless tearDown clears it.
     */
    private final PurchaseBillingClient billing = PurchaseBillingClient.getInstance();

    @Before
    public void setUp() throws Exception {
        Binder playStore = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every reply starts with the no-exception header that AIDL proxies read first.
                reply.writeNoException();
                if (code != 901) { // 901 asks for SKU details; the rest here is isBillingSupported: OK
                    // A single 0 is the OK response code the library reads.
                    reply.writeInt(0);
                    return true;
                }
                String sku = answers.poll();
                Bundle answer = new Bundle();
                // An empty id answers with the ERROR response code and no details list.
                if (sku.isEmpty()) {
                    answer.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.ERROR);
                } else {
                    // One details JSON whose productId is the id; getSku reads it back for the
                    // event string.
                    answer.putStringArrayList("DETAILS_LIST", new ArrayList<>(asList("{\"productId\":\"" + sku + "\",\"type\":\"x\"}")));
                }
                // 1 marks that a non-null Bundle follows, as AIDL writes a nullable Parcelable
                // return value.
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        // Registers a service under the billing bind action and maps that exact intent (action,
        // package, component) to playStore, so bindService hands the library this Binder.
        String action = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName name = new ComponentName("com.android.vending", "Billing");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addServiceIfNotPresent(name);
        packages.addIntentFilterForService(name, new IntentFilter(action));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(name.getPackageName()).setComponent(name), name, playStore);

        // Records only setup, give-up, SKU failure and SKU details; the other callbacks are
        // ignored.
        billing.setBillingUpdatesListener(new PurchaseBillingClient.BillingUpdatesListener() {
            public void onBillingClientSetupFinished() { events.add("setup"); }
            public void onBillingClientRetryFailed(PurchaseBillingClient.RetryComeFrom from) { events.add("gave up"); }
            public void onQueryPurchasesFailed(int code, String msg, int type) { }
            public void onQueryPurchasesResponse(List<Purchase> purchases) { }
            public void onSkuDetailsFailed(BillingResult result, String msg) { events.add("failed"); }
            public void onSkuDetailsResponse(List<SkuDetails> details) { events.add("details " + details.stream().map(SkuDetails::getSku).collect(toList())); }
            public void onPurchaseFlowLaunchingFailed(String msg) { }
            public void onConsumeFinished(String token, int result) { }
            public void onConsumeFailed(String msg) { }
            public void onPriceChangeConfirmationResult(BillingResult result, SkuDetails details) { }
            public void onPriceChangeConfirmationFailed(String msg) { }
        }, Robolectric.buildActivity(Activity.class).setup().get());
        // The first round's answers name these same two ids.
        billing.setSkuList(new ArrayList<>(asList("adfree")), new ArrayList<>(asList("basic")));
    }

    @After
    public void tearDown() {
        // Ends the connection and clears the view tags on the singleton, so the next test connects
        // afresh.
        billing.destroyBillingClient();
        billing.resetViewTags();
    }

    /** The library answers from its own thread. */
    private String awaitEvent(int n) throws InterruptedException {
        // Up to 500 passes of 10 ms, about five seconds; each pass idles the main looper so
        // callbacks posted there run.
        for (int i = 0; i < 500 && events.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returning "nothing" instead of throwing makes a missing event show up as a failed
        // assertEquals.
        return events.size() < n ? "nothing" : events.get(n - 1);
    }

    @Test
    public void eachInventoryRoundDeliversItsOwnDetails() throws InterruptedException {
        // A query made while the first connection is CONNECTING runs once it connects.
        billing.establishConnection();
        // establishConnection returns before the service connects, so the state is still
        // CONNECTING when the query is made.
        assertEquals(BillingClient.ConnectionState.CONNECTING, billing.getBillingClientConnectionState());
        // Six answers for three rounds of two calls each: round one gets adfree and basic, round
        // two two errors, round three an error and then basic.
        answers.addAll(asList("adfree", "basic", "", "", "", "basic"));
        billing.queryInventory(false);
        assertEquals("setup", awaitEvent(1));
        // Runs the main-looper work that falls due within the next second after setup was
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("details [adfree, basic]", awaitEvent(2));
        // A round that fails, or whose INAPP part fails, delivers no earlier details.
        billing.queryInventory(false);
        // Round two gets two errors and reports one failure, not the first round's details.
        assertEquals("failed", awaitEvent(3));
        billing.queryInventory(false);
        // Round three's INAPP call fails but its SUBS call returns basic, so only [basic] is
        // delivered.
        assertEquals("details [basic]", awaitEvent(4));
    }
}
