/*
 * Wraps one Play Billing client in a process-wide singleton. The singleton connects to the billing
 * service, retries failed connections with doubling delays and loads product details. It also
 * gathers owned in-app and subscription purchases, drops those with bad signatures, acknowledges
 * the rest one by one, and starts purchase, consume and price-change flows. Results reach a single
 * BillingUpdatesListener, which is registered together with an Activity that hosts the progress
 * and confirm dialogs. initBillingManager supplies the context the client is built from and the
 * strings that pick the product mode. setBillingUpdatesListener creates the lists that setSkuList,
 * queryInventory and the purchase queries fill. Asynchronous callbacks chain through shared
 * instance fields, and an operation that finds the client disconnected passes its RetryComeFrom
 * tag to the backoff so a later successful setup can restart it.
 */
package com.renleria.creationinfoway.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.dialog.ConfirmDialog;
import com.renleria.creationinfoway.dialog.OnDialogClickListener;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every piece of state is an instance field of the single object that getInstance returns.
 * resetViewTags empties the per-screen part of that state, and setBillingUpdatesListener refills
 * it with new empty lists. The billing client and the connection are kept across screens.
 */
public class PurchaseBillingClient {

    private final static String TAG = "PurchaseBillingClient";
    /**
     * sInstance is assigned only in getInstance and is never set back to null here. The Activity,
     * context and dialog that it references therefore stay reachable until they are replaced.
     */
    @SuppressLint("StaticFieldLeak")
    private static PurchaseBillingClient sInstance = null;
    /**
     * Built at most once by establishConnection while it is null. It is set back to null only by
     * destroyBillingClient, and only when the client reports isReady.
     */
    private BillingClient mBillingClient = null;
    private BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Hosts the progress dialog, the confirm dialogs, the price-change flow and the UI-thread hop
     * of delayed retries. If it is finishing or destroyed, those steps are skipped.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    @SuppressLint("StaticFieldLeak")
    private ProgressDialog progress;
    /**
     * Set by initBillingManager, even when invalid. It is used only to build the billing client
     * and to load the string resources.
     */
    private Context context;
    /**
     * Defaults used until initBillingManager, given a valid context, replaces them with string
     * resources.
     */
    private String pleaseWaitMsg = "Please wait...";
    private String appNAME = "Video Effect Maker";
    /**
     * Raised when most operations start and lowered where their chains end. In this class only
     * isProcessRunning reads it, so it does not stop a second operation from starting.
     */
    private boolean isProgressRunning = false;
    /**
     * Set just before launchBillingFlow, so that onPurchasesUpdated shows the progress dialog only
     * for a flow this class launched. The first update clears it.
     */
    private boolean isPurchaseLaunch = false;
    /**
     * Collects the product details of one queryInventory round, from one query or from two chained
     * queries in BOTH mode. The listener receives copies of it.
     */
    private List<SkuDetails> mSkuDetailsList = null;

    private ArrayList<String> skuListInApp = null;
    private ArrayList<String> skuListSubs = null;
    /**
     * APPLICATION_PURCHASE_TYPE is compared with each of the next three values to choose the
     * queryInventory mode. If it equals none of them, queryInventory starts no query, and the
     * listener gets no callback for that round.
     */
    private String PURCHASE_TYPE_INAPP = "";
    private String PURCHASE_TYPE_SUB = "";
    private String PURCHASE_TYPE_BOTH = "";
    private String APPLICATION_PURCHASE_TYPE = "";
    private String purchase_restore_try_again = "";
    /**
     * False while the in-app half of a BOTH round is pending. It becomes true once the
     * subscription query has been requested, which marks the next response as the last one of the
     * round.
     */
    private Boolean isRequestedBothSkuDetails = false;
    private String pending_dialog_title = "";
    private String pending_dialog_msg = "";
    private String price_change_dialog_title = "";
    private String price_change_dialog_msg = "";
    /**
     * Public key passed to PurchaseSecurity.verifyPurchase for each purchase signature, loaded
     * from a string resource.
     */
    private String BASE_64_ENCODED_PUBLIC_KEY = "";
    /**
     * Backoff schedule: the delay starts at 1000 ms and doubles after each scheduled retry, and a
     * retry is scheduled only while the delay is at most 4000 ms. The delays are therefore 1000,
     * 2000 and 4000 ms, and the fourth failure, at 8000 ms, reports onBillingClientRetryFailed.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 4000L;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * The no-argument Handler uses the Looper of the thread that first calls getInstance. The
     * delayed runnables start there and then move to the activity's UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Only stored and returned through its getter. resetViewTags sets it back to false.
     */
    private boolean isFromBtnRestore = false;

    // Query purchases async
    private List<Purchase> inAppPurchaseResultList = null;
    /**
     * Both lists and both BillingResult fields outlive a single callback, so that
     * prepareQueryPurchaseResponse can combine the in-app and subscription answers.
     * subsBillingResult is written only when the subscription query runs, so a round that skips
     * that query passes on the earlier value, or null.
     */
    private List<Purchase> subsPurchaseResultList = null;
    private List<Purchase> finalePurchaseList = null;
    private BillingResult inAppBillingResult = null;
    private BillingResult subsBillingResult = null;

    // AcknowledgePurchase
    private int counter = 0;
    /**
     * counter is how many purchases need acknowledging, acknowledge_purchase_counter is how many
     * succeeded, and current_count is the index being acknowledged. prepareAcknowledgePurchase
     * resets all three to 0 at the start of each round.
     */
    private int acknowledge_purchase_counter = 0;
    private int current_count = 0;
    private List<Purchase> acknowledgePurchaseList = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PurchaseBillingClient() {
        Log.i(TAG, "Creating Billing client.");
    }


    /**
     * resetViewTags runs first, so the previous listener, dialog, backoff delay and lists are
     * dropped before the new listener and activity are stored. The SKU lists come back empty, so
     * setSkuList has to be called again after every registration.
     */
    public void setBillingUpdatesListener(BillingUpdatesListener mBillingUpdatesListener, Activity activity) {
        Log.i(TAG, "setBillingUpdatesListener: ");
        resetViewTags();
        this.mBillingUpdatesListener = mBillingUpdatesListener;
        this.activity = activity;
        mSkuDetailsList = new ArrayList<>();
        skuListInApp = new ArrayList<>();
        skuListSubs = new ArrayList<>();
        acknowledgePurchaseList = new ArrayList<>();
        inAppPurchaseResultList = new ArrayList<>();
        subsPurchaseResultList = new ArrayList<>();
        finalePurchaseList = new ArrayList<>();

    }

    /**
     * Copies each argument into its field list only when the argument has at least one entry and
     * the field list exists. A null or empty argument keeps the old list, so it cannot clear one.
     * Example: setSkuList([a, b], null) replaces the in-app SKUs with a and b and leaves the
     * subscription SKUs unchanged.
     */
    public void setSkuList(ArrayList<String> skuInAppList, ArrayList<String> skuSubsList) {
        Log.i(TAG, " >>> setSkuList <<< :  -> ");


        if (skuListInApp != null && skuInAppList != null && skuInAppList.size() > 0) {
            skuListInApp.clear();
            skuListInApp.addAll(skuInAppList);
        }

        if (skuListSubs != null && skuSubsList != null && skuSubsList.size() > 0) {
            skuListSubs.clear();
            skuListSubs.addAll(skuSubsList);
        }
    }

    public void setIsFromBtnRestore(boolean isFromBtnRestore) {
        this.isFromBtnRestore = isFromBtnRestore;
    }

    public boolean isFromBtnRestore() {
        return isFromBtnRestore;
    }

    /**
     * isValidContext accepts any non-Activity context, such as an application context. With a
     * finishing or destroyed Activity, the context is still stored, but the resource strings keep
     * their earlier values.
     */
    public void initBillingManager(Context context) {
        Log.i(TAG, " initBillingManager : ");
        this.context = context;

        if (isValidContext(context)) {
            this.BASE_64_ENCODED_PUBLIC_KEY = context.getString(R.string.PaymentKey);
            this.pleaseWaitMsg = context.getString(R.string.payu_please_wait);
            this.appNAME = context.getString(R.string.app_name);
            this.PURCHASE_TYPE_INAPP = context.getString(R.string.INAPP);
            this.PURCHASE_TYPE_SUB = context.getString(R.string.SUBS);
            this.PURCHASE_TYPE_BOTH = context.getString(R.string.BOTH);
            this.APPLICATION_PURCHASE_TYPE = context.getString(R.string.APPLICATION_PURCHASE_TYPE);
            this.purchase_restore_try_again = context.getString(R.string.purchase_restore_try_again);
            this.pending_dialog_title = context.getString(R.string.pending_dialog_title);
            this.pending_dialog_msg = context.getString(R.string.pending_dialog_msg);
            this.price_change_dialog_title = context.getString(R.string.price_change_dialog_title);
            this.price_change_dialog_msg = context.getString(R.string.price_change_dialog_msg);

        }
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PurchaseBillingClient getInstance() {

        if (sInstance == null) {
            Log.i(TAG, " getInstance : BillingManager.class ");
            if (sInstance == null) {
                Log.i(TAG, " getInstance : Getting NULL create New");
                sInstance = new PurchaseBillingClient();
            }
        }

        return sInstance;
    }

    // BillingClient
    public BillingClient getBillingClient() {
        // Null before establishConnection has built a client, when the stored context is invalid,
        // and after a successful destroyBillingClient.
        return mBillingClient;
    }

    /**
     * True before setBillingUpdatesListener and after resetViewTags. In either state, results and
     * failures of the operations below reach no one.
     */
    public boolean isBillingUpdatesListenerNull() {
        return mBillingUpdatesListener == null;
    }

    /**
     * No dialog and RetryComeFrom.NONE, so a successful setup only hides any dialog and lowers the
     * running flag.
     */
    public void establishConnection() {
        establishConnection(false, RetryComeFrom.NONE);
    }

    /**
     * Builds the BillingClient only once, when none exists and the stored context is valid, and
     * starts a connection on every call; when no client could be built, it goes to the backoff
     * retry instead. On OK, it resets the backoff, notifies the listener and then resumes the
     * operation named by retryComeFrom. A setup error or a later disconnect goes to the backoff
     * retry.
     */
    public void establishConnection(final boolean isShowProgressBar, final RetryComeFrom retryComeFrom) {
        Log.i(TAG, " getInstanceOfBillingClient : ");
        Log.i(TAG, "Starting setup.");
        // Raised before connecting. retryComeFrom, or the resumed operation, lowers it once setup
        // succeeds.
        isProgressRunning = true;
        if (isShowProgressBar) {
            showProgressBarWithoutHide();
        }
        // A client that destroyBillingClient has set to null is rebuilt here on the next call.
        if (getBillingClient() == null && isValidContext(context)) {
            Log.i(TAG, " getInstanceOfBillingClient : Billing Client Init");
            // enablePendingPurchases lets PENDING purchases reach onPurchasesUpdated.
            // prepareAcknowledgePurchase acknowledges only PURCHASED ones and passes pending ones
            // through to the listener.
            mBillingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @SuppressLint("LogNotTimber")
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                            Log.i(TAG, " >>> onPurchasesUpdated <<< :  : -> ");
                            // Only OK with a non-null list enters the verify-and-acknowledge path.
                            // Every other code, including USER_CANCELED, reaches
                            // onQueryPurchasesFailed with type 0, while failures of the purchase
                            // queries use type 1.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                if (isPurchaseLaunch) {
                                    isPurchaseLaunch = false;
                                    showProgressBarWithoutHide();
                                }

                                if (finalePurchaseList != null) {
                                    // Replace the previous result with the updated purchases
                                    finalePurchaseList.clear();
                                    // The purchases from the flow replace, rather than add to, the
                                    // result of the last query. The listener later receives just
                                    // these purchases.
                                    finalePurchaseList.addAll(purchases);
                                }

                                prepareAcknowledgePurchase();
                            } else {
                                isProgressRunning = false;
                                isPurchaseLaunch = false;
                                if (mBillingUpdatesListener != null) {
                                    mBillingUpdatesListener.onQueryPurchasesFailed(billingResult.getResponseCode(), getResponseDesc(billingResult.getResponseCode()), 0);
                                } else {
                                    Log.i(TAG, " >>> onPurchasesUpdated <<< : mBillingUpdatesListener Getting null -> ");
                                }
                            }
                        }
                    }).build();

        }
        // Without a client, which happens when the context is null or invalid, the backoff takes
        // over. isBillingClientReadyForReConnect treats a null client as ready, so each delayed
        // attempt calls establishConnection again.
        if (getBillingClient() == null) {
            retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, retryComeFrom);
            return;
        }
        Log.i(TAG, " getInstanceOfBillingClient : Client not NULL");
        // startConnection runs on every call, even for a client that already exists.
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected()");
                // A successful setup has reset the delay to 1000 ms, so a later disconnect gets
                // the full schedule of three retries again.
                retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, retryComeFrom);
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.i(TAG, " onBillingSetupFinished : ");
                final int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
                // The billing client is ready.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, " onBillingSetupFinished : BillingClient.BillingResponseCode.OK");
                    reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
                    if (mBillingUpdatesListener != null) {
                        // BillingClient is ready
                        Log.i(TAG, " onBillingSetupFinished : onBillingClientSetupFinished CALLED");
                        mBillingUpdatesListener.onBillingClientSetupFinished();
                    }

                    // Starts the operation that was waiting for the connection, or only hides the
                    // dialog for NONE.
                    retryComeFrom(isShowProgressBar, retryComeFrom);

                } else {

                    retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, retryComeFrom);
                }
            }
        });

    }

    /**
     * Maps the tag back to its entry point, passing along the dialog choice. QUERY_INVENTORY
     * restarts a whole queryInventory round and QUERY_PURCHASE restarts the whole purchase chain.
     * NONE ends the wait.
     */
    private void retryComeFrom(boolean isShowProgressBar, RetryComeFrom retryComeFrom) {
        switch (retryComeFrom) {
            case QUERY_INVENTORY:
                queryInventory(isShowProgressBar);
                break;
            case QUERY_PURCHASE:
                queryPurchases(isShowProgressBar);
                break;
            default:
                hideProgressBar();
                isProgressRunning = false;
                break;
        }
    }

    /**
     * No dialog and NONE. areSubscriptionsSupported uses this, so its retry only reconnects and
     * resumes nothing.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        retryBillingServiceConnectionWithExponentialBackoff(false, RetryComeFrom.NONE);
    }

    /**
     * Schedules another establishConnection carrying the same retryComeFrom, so a successful
     * reconnect resumes that operation. While an attempt is still active, it schedules that
     * operation itself instead, so it runs once the attempt has connected. When the backoff limit
     * has been passed, it hides the progress dialog, clears the running flag and reports the
     * failure to the listener instead.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff(final boolean isShowProgressBar, final RetryComeFrom retryComeFrom) {
        Log.i(TAG, " retryBillingServiceConnectionWithExponentialBackoff reconnectMilliseconds : " + reconnectMilliseconds);
        // Exhausted once the doubled delay is above 4000 ms. That happens after the retries at
        // 1000, 2000 and 4000 ms, about seven seconds in total.
        if (reconnectMilliseconds > RECONNECT_TIMER_MAX_TIME_MILLISECONDS) {
            Log.i(TAG, " >>> retryBillingServiceConnectionWithExponentialBackoff <<< : isOneTimeServiceRetry -> ");
            hideProgressBar();
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onBillingClientRetryFailed(retryComeFrom);

            }
        } else {
            // While an attempt is still active, the operation itself runs once the delay ends,
            // instead of a second connection; if it is still not connected, it comes back here.
            final boolean isReadyForReConnect = isBillingClientReadyForReConnect();
            // isReadyForReConnect is evaluated when the retry is scheduled, not when it runs. A
            // client that was CONNECTING at scheduling time therefore gets the operation itself
            // after the delay; if that client is still not connected, the operation schedules
            // another retry with the doubled delay.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is finishing or destroyed when the delay ends, the work
                        // is dropped. No reconnect, no resumed operation and no listener callback
                        // follow, and the running flag stays raised.
                        if (isValidContext(activity)) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, " >>> run <<< :  -> ");
                                    if (isReadyForReConnect)
                                        establishConnection(isShowProgressBar, retryComeFrom);
                                    else retryComeFrom(isShowProgressBar, retryComeFrom);
                                }
                            });
                        }

                    }
                }, reconnectMilliseconds);
            }

            // Example: the first call schedules at 1000 ms and leaves 2000 ms for the next one.
            Log.i(TAG, " >>> retryBillingServiceConnectionWithExponentialBackoff <<< : reconnectMilliseconds : -> " + reconnectMilliseconds);
            // The doubling comes after the delay has been scheduled, so the first retry waits the
            // starting 1000 ms.
            reconnectMilliseconds *= 2;
        }
    }

    /**
     * getBillingClientConnectionState returns -1 without a client, so the state test alone would
     * already fail. The explicit null check only makes that plain.
     */
    public boolean isBillingClientConnected() {
        return getBillingClient() != null && getBillingClientConnectionState() == BillingClient.ConnectionState.CONNECTED;
    }


    /**
     * Returns false while the client is CONNECTING or CONNECTED, so no second connection is
     * stacked on an attempt that is still active. CLOSED also counts as ready, after
     * destroyBillingClient has been called.
     */
    private boolean isBillingClientReadyForReConnect() {

        // A null client is ready, because establishConnection builds a new one before connecting.
        if (getBillingClient() == null) {
            return true;
        } else {

            if (getBillingClientConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                return true;
            } else if (getBillingClientConnectionState() == BillingClient.ConnectionState.CLOSED) {
                destroyBillingClient();
                return true;
            }

            return false;
        }
    }

    /**
     * -1 means there is no client. It matches none of the BillingClient.ConnectionState values.
     */
    public int getBillingClientConnectionState() {
        if (getBillingClient() != null)
            return getBillingClient().getConnectionState();
        return -1;
    }

    /**
     * Runs the purchase chain without a progress dialog.
     */
    public void queryPurchases() {
        Log.i(TAG, " >>> queryPurchases <<< :  : -> ");
        queryPurchases(false);
    }

    /**
     * The chain runs the in-app query, then the subscription query, then
     * prepareQueryPurchaseResponse, then signature checks and acknowledgement, and ends with
     * onQueryPurchasesResponse or onQueryPurchasesFailed.
     */
    public void queryPurchases(boolean isShowProgressBar) {
        Log.i(TAG, " >>> queryPurchases <<< : isShowProgressBar : -> " + isShowProgressBar);
        isProgressRunning = true;
        if (isShowProgressBar) {
            showProgressBarWithoutHide();
        }
        inAppQueryPurchases(isShowProgressBar);

    }

    private void inAppQueryPurchases(final boolean isShowProgressBar) {
        Log.i(TAG, " >>> inAppQueryPurchases <<< : isShowProgressBar : -> " + isShowProgressBar);
        // The QUERY_PURCHASE tag makes a later reconnect restart the chain from the in-app query.
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, RetryComeFrom.QUERY_PURCHASE);
            return;
        }

        getBillingClient().queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                inAppBillingResult = billingResult;
                inAppBillingResult = billingResult;
                // Cleared on every response, so purchases from an earlier round never remain.
                // After a non-OK code the list stays empty.
                if (inAppPurchaseResultList != null) {
                    inAppPurchaseResultList.clear();
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (inAppPurchaseResultList != null && purchases != null && purchases.size() > 0) {
                        Log.i(TAG, " onQueryPurchasesResponse : purchases SIZE : " + purchases.size());
                        Log.i(TAG, " onQueryPurchasesResponse : purchases toString : " + purchases.toString());
                        inAppPurchaseResultList.addAll(purchases);
                    }
                }
                // The subscription query runs whatever the in-app result was, so one failing type
                // does not hide purchases of the other.
                subsQueryPurchases(isShowProgressBar);
            }

        });
    }

    private void subsQueryPurchases(final boolean isShowProgressBar) {
        Log.i(TAG, " >>> subsQueryPurchases <<< :  -> ");
        // If the connection dropped between the two queries, the chain restarts from the in-app
        // query rather than from here.
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, RetryComeFrom.QUERY_PURCHASE);
            return;
        }
        // The client was just found to be connected, so the reconnect branch inside
        // areSubscriptionsSupported does not fire here.
        if (areSubscriptionsSupported()) {
            Log.i(TAG, " >>> subsQueryPurchases <<< : areSubscriptionsSupported YES -> ");
            getBillingClient().queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    Log.i(TAG, "Querying subscriptions result code: " + billingResult.getResponseCode());
                    subsBillingResult = billingResult;
                    if (subsPurchaseResultList != null) {
                        subsPurchaseResultList.clear();
                    }
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (subsPurchaseResultList != null && purchases != null && purchases.size() > 0) {
                            Log.i(TAG, " onQueryPurchasesResponse : purchases SIZE : " + purchases.size());
                            Log.i(TAG, " onQueryPurchasesResponse : purchases toString : " + purchases.toString());
                            subsPurchaseResultList.addAll(purchases);
                        }
                    }
                    prepareQueryPurchaseResponse(inAppBillingResult, inAppPurchaseResultList, subsBillingResult, subsPurchaseResultList);

                }
            });
        } else {
            Log.i(TAG, " onQueryPurchasesResponse : Subscription not Supported by Device");
            // Without subscription support, only in-app purchases count when subsBillingResult is
            // null. A result that an earlier round left in subsBillingResult is still combined
            // with the current list.
            prepareQueryPurchaseResponse(inAppBillingResult, inAppPurchaseResultList, subsBillingResult, subsPurchaseResultList);
        }


    }

    /**
     * Builds finalePurchaseList from whichever queries answered OK. Example: if in-app returns OK
     * and subscriptions return SERVICE_UNAVAILABLE, only the in-app purchases are kept and
     * processing goes on. If both return non-OK codes, the listener gets the in-app code with type
     * 1.
     */
    private void prepareQueryPurchaseResponse(BillingResult billingResultInApp, List<Purchase> inAppPurchaseResultList, BillingResult billingResultSubs, List<Purchase> subsPurchaseResultList) {
        Log.i(TAG, " prepareQueryPurchaseResponse : ");

        if (billingResultInApp != null && billingResultSubs != null
                && billingResultInApp.getResponseCode() == BillingClient.BillingResponseCode.OK
                && billingResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, " prepareQueryPurchaseResponse : Both PurchaseResult OK");
            if (finalePurchaseList == null) {
                finalePurchaseList = new ArrayList<>();
            }
            finalePurchaseList.clear();

            finalePurchaseList.addAll(inAppPurchaseResultList);
            finalePurchaseList.addAll(subsPurchaseResultList);
            prepareAcknowledgePurchase();
        } else if (billingResultInApp != null && billingResultInApp.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, " prepareQueryPurchaseResponse : Only InApp  PurchaseResult = OK");

            if (finalePurchaseList == null) {
                finalePurchaseList = new ArrayList<>();
            }
            finalePurchaseList.clear();

            finalePurchaseList.addAll(inAppPurchaseResultList);
            prepareAcknowledgePurchase();
        } else if (billingResultSubs != null && billingResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, " prepareQueryPurchaseResponse : Only Subs PurchaseResult = OK");
            if (finalePurchaseList == null) {
                finalePurchaseList = new ArrayList<>();
            }
            finalePurchaseList.clear();

            finalePurchaseList.addAll(subsPurchaseResultList);
            prepareAcknowledgePurchase();
        } else {
            Log.i(TAG, " prepareQueryPurchaseResponse : Both PurchaseResult Not OK  Found Result ");
            hideProgressBar();
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {

                if (billingResultInApp != null) {
                    mBillingUpdatesListener.onQueryPurchasesFailed(billingResultInApp.getResponseCode(), getResponseDesc(billingResultInApp.getResponseCode()), 1);
                } else if (billingResultSubs != null) {
                    mBillingUpdatesListener.onQueryPurchasesFailed(billingResultSubs.getResponseCode(), getResponseDesc(billingResultSubs.getResponseCode()), 1);
                } else {
                    // -100 is sent only when neither query left a result at all.
                    mBillingUpdatesListener.onQueryPurchasesFailed(-100, "Both result getting null !!", 1);
                    Log.i(TAG, " >>> prepareQueryPurchaseResponse <<< : listener getting bull -> ");
                }


            }
        }
    }

    /**
     * Asks the client synchronously through isFeatureSupported. When the client is not connected,
     * it returns false and starts a background reconnect that resumes nothing.
     */
    public boolean areSubscriptionsSupported() {
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff();
            return false;
        }
        BillingResult billingResult = getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Removes purchases whose signatures fail from finalePurchaseList itself, so the listener
     * never receives them. From what remains, it collects PURCHASED purchases that are not yet
     * acknowledged and acknowledges them in order. If there are none, it delivers the list at
     * once.
     */
    private void prepareAcknowledgePurchase() {
        Log.i(TAG, " >>> prepareAcknowledgePurchase <<< :  -> ");
        if (acknowledgePurchaseList == null) {
            acknowledgePurchaseList = new ArrayList<>();
        }
        acknowledgePurchaseList.clear();

        counter = 0;
        acknowledge_purchase_counter = 0;
        current_count = 0;
        if (finalePurchaseList != null) {
            // Iterator.remove deletes entries while the loop walks the list without raising
            // ConcurrentModificationException.
            Iterator<Purchase> purchaseIterator = finalePurchaseList.iterator();
            while (purchaseIterator.hasNext()) {
                Purchase purchase = purchaseIterator.next();
                if (purchase != null && !verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                    purchaseIterator.remove();
                }
            }
        }
        if (finalePurchaseList != null && finalePurchaseList.size() > 0) {
            Log.i(TAG, "prepareAcknowledgePurchase() => " + finalePurchaseList.size());
            for (int i = 0; i < finalePurchaseList.size(); i++) {

                if (finalePurchaseList.get(i) != null) {

                    // PENDING purchases are not acknowledged, but they stay in the list that the
                    // listener receives.
                    if (finalePurchaseList.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        if (!finalePurchaseList.get(i).isAcknowledged()) {
                            Log.i(TAG, " >>> prepareAcknowledgePurchase <<< : purchase.isAcknowledged()  -> " + finalePurchaseList.get(i).isAcknowledged());
                            acknowledgePurchaseList.add(finalePurchaseList.get(i));
                        }
                    }

                }
            }
            // Example: three verified purchases, one pending, one already acknowledged and one
            // newly purchased, give a counter of 1, so exactly one acknowledgement runs.
            counter = acknowledgePurchaseList.size();

            if (counter > 0) {
                startAcknowledgement();
            } else {
                hideProgressBar();
                isProgressRunning = false;
                if (mBillingUpdatesListener != null) {
                    // The listener receives a copy, because the internal list is cleared and
                    // refilled by the next round.
                    ArrayList<Purchase> purchaseListToPass = new ArrayList<>(finalePurchaseList);

                    mBillingUpdatesListener.onQueryPurchasesResponse(purchaseListToPass);

                }
            }
        } else {
            Log.i(TAG, " prepareAcknowledgePurchase : Purchase List getting NULL");
            hideProgressBar();
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                // The purchase list is empty here, so the listener receives an empty list, which
                // means nothing is owned or every signature failed.
                ArrayList<Purchase> purchaseListToPass = new ArrayList<>(finalePurchaseList);

                mBillingUpdatesListener.onQueryPurchasesResponse(purchaseListToPass);

            }
        }
    }


    /**
     * Acknowledges the purchase at current_count. Its response calls
     * updateAcknowledgePurchaseCounter, which either moves to the next index or ends the round, so
     * only one acknowledgement is pending at a time.
     */
    private void startAcknowledgement() {
        Log.i(TAG, " >>> startAcknowledgement <<< :  : -> ");

        if (acknowledgePurchaseList != null && current_count < acknowledgePurchaseList.size()) {
            final Purchase purchase = acknowledgePurchaseList.get(current_count);

            // A disconnected client counts as a failed acknowledgement and the chain moves on. No
            // reconnect is attempted for that purchase.
            if (isBillingClientConnected()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                Log.i(TAG, " handlePurchase : Start ");
                acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        Log.i(TAG, "onAcknowledgePurchaseResponse getDebugMessage: " + billingResult.getDebugMessage());
                        Log.i(TAG, "onAcknowledgePurchaseResponse getResponseCode: " + billingResult.getResponseCode());

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "onAcknowledgePurchaseResponse: SuccessFully Acknowledged");
                            updateAcknowledgePurchaseCounter(true);
                        } else {
                            updateAcknowledgePurchaseCounter(false);
                            // Fatal Error
                            String onFailMessage = ETH_AppUtils.throwFatalWithParams("InAppBilling", "handlePurchase()", "onAcknowledgePurchaseResponse",
                                    getResponseDesc(billingResult.getResponseCode()), billingResult.getResponseCode(), appNAME, "This error will come when Acknowledge Purchase is fail.");

                            // A failed acknowledgement is recorded through
                            // FirebaseCrashlytics.recordException with the built message. The
                            // round still continues with the next purchase.
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(onFailMessage));
                            }
                        }


                    }
                });
            } else {
                updateAcknowledgePurchaseCounter(false);
                Log.e(TAG, "handlePurchase mBillingManager: BillingSetupInProgress");
            }
        }
    }


    /**
     * The round ends when current_count reaches counter minus 1, and the listener then receives
     * the full list whether or not the acknowledgements succeeded. Example: with a counter of 2,
     * the first response moves current_count from 0 to 1 and acknowledges the second purchase; the
     * second response ends the round.
     */
    private void updateAcknowledgePurchaseCounter(boolean successfullyAcknowledgePurchase) {
        Log.i(TAG, " >>> updateAcknowledgePurchaseCounter <<< : successfullyAcknowledgePurchase : -> " + successfullyAcknowledgePurchase);
        if (successfullyAcknowledgePurchase) {
            acknowledge_purchase_counter++;
        }

        if (current_count >= counter - 1) {
            hideProgressBar();
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                Log.i(TAG, " >>> updateAcknowledgePurchaseCounter <<< : onQueryPurchasesResponse -> ");
                ArrayList<Purchase> purchaseListToPass = new ArrayList<>(finalePurchaseList);

                mBillingUpdatesListener.onQueryPurchasesResponse(purchaseListToPass);
            }
            if (counter == acknowledge_purchase_counter) {
                Log.i(TAG, "All Purchase are acknowledge successfully.");
            } else {
                // Failures are only logged, as counter minus successes. Nothing is retried.
                Log.i(TAG, (counter - acknowledge_purchase_counter) + " Purchase acknowledge Failed.");
            }

        } else {
            current_count += 1;
            startAcknowledgement();
        }
    }

    /**
     * Does nothing when params is null or the client is not connected. The response listener is
     * then never called.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener) {
        if (params != null && isBillingClientConnected() && getBillingClient() != null) {
            getBillingClient().acknowledgePurchase(params, mAcknowledgePurchaseResponseListener);
        }
    }

    /**
     * An empty oldSkus always gives a plain purchase, so the proration mode passed along has no
     * effect.
     */
    public void initiatePurchaseFlow(final Activity mActivity, final String itemType, final String skuId, final SkuDetails skuDetails, final String purchaseToken) {
        initiatePurchaseFlow(mActivity, itemType, skuId, skuDetails, "", BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION, purchaseToken);
    }

    /**
     * The outcome of the flow arrives later in onPurchasesUpdated. Failures found before launch go
     * to onPurchaseFlowLaunchingFailed.
     */
    public void initiatePurchaseFlow(final Activity mActivity, final String itemType, final String skuId, final SkuDetails skuDetails,
                                     final String oldSkus, final int prorationType, final String purchaseToken) {

        isProgressRunning = true;
        if (!isBillingClientConnected()) {
            // NONE means a later reconnect does not launch the flow, so the caller must call
            // again. Only exhausted retries report back, through onBillingClientRetryFailed.
            retryBillingServiceConnectionWithExponentialBackoff(true, RetryComeFrom.NONE);
            return;
        }
        // getInstance returns this same object, so this is the local subscription-support check.
        if (BillingClient.SkuType.SUBS.equals(itemType) && !PurchaseBillingClient.getInstance().areSubscriptionsSupported()) {
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchaseFlowLaunchingFailed("Subscriptions are not supported on your device yet. Sorry!");
            }
            return;
        }
        Log.i(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null && !oldSkus.isEmpty()));

        BillingFlowParams purchaseParams;

        if (skuDetails != null) {

            // A subscription update is built only when oldSkus names a different SKU and
            // prorationType is not -1. Example: oldSkus "monthly", skuId "yearly" and
            // IMMEDIATE_WITH_TIME_PRORATION replace the purchase made with purchaseToken.
            if (oldSkus == null || oldSkus.isEmpty() || oldSkus.equals(skuId) || prorationType == -1) {
                purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            } else {
                purchaseParams = BillingFlowParams.newBuilder().setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldSkuPurchaseToken(purchaseToken)
                                .setReplaceSkusProrationMode(prorationType)
                                .build())
                        .setSkuDetails(skuDetails).build();
            }


            if (ETH_AppUtils.isValidContext(mActivity) && purchaseParams != null) {

                Log.i(TAG, "initiatePurchaseFlow : launchBillingFlow: ");
                // Set before launching, so the first onPurchasesUpdated shows the progress dialog
                // while the result is processed.
                isPurchaseLaunch = true;
                getBillingClient().launchBillingFlow(mActivity, purchaseParams);
            } else {
                isProgressRunning = false;
            }


        } else {

            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                Log.e(TAG, " >>> initiatePurchaseFlow <<< :  : -> skuDetails getting null. ");
                mBillingUpdatesListener.onPurchaseFlowLaunchingFailed(purchase_restore_try_again);
            }

        }


    }


    /**
     * Loads product details without a progress dialog.
     */
    public void queryInventory() {
        queryInventory(false);
    }

    /**
     * The purchase type strings choose the mode: INAPP or SUBS sends one query, and BOTH chains an
     * in-app query and then a subscription query, with results collected into mSkuDetailsList.
     */
    public void queryInventory(boolean isShowProgressBar) {
        Log.i(TAG, " >>> queryInventory <<< :  -> ");
        isProgressRunning = true;
        if (isShowProgressBar) {
            showProgressBarWithoutHide();
        }
        if (mSkuDetailsList == null) {
            mSkuDetailsList = new ArrayList<>();
        }
        // Each round delivers only the details it received.
        mSkuDetailsList.clear();


        // The branches are tried in order, so the first purchase type that matches decides the
        // mode.
        if (isApplicationPurchaseTypeInApp()) {
            querySkuDetailsAsync(isShowProgressBar, BillingClient.SkuType.INAPP, skuListInApp);
        } else if (isApplicationPurchaseTypeSubs()) {
            querySkuDetailsAsync(isShowProgressBar, BillingClient.SkuType.SUBS, skuListSubs);
        } else if (isApplicationPurchaseTypeBoth()) {

            // Reset so that the first response of this round triggers the subscription half.
            isRequestedBothSkuDetails = false;
            querySkuDetailsAsync(isShowProgressBar, BillingClient.SkuType.INAPP, skuListInApp);
        }
    }

    private void querySkuDetailsAsync(final boolean isShowProgressBar, @BillingClient.SkuType final String itemType, final List<String> skuList) {
        Log.i(TAG, " >>> querySkuDetailsAsync <<< : itemType -> " + itemType);

        // QUERY_INVENTORY restarts all of queryInventory after a reconnect, so an unfinished BOTH
        // round starts again from the in-app half.
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, RetryComeFrom.QUERY_INVENTORY);
            return;
        }


        // In BOTH mode this applies to each half. An empty subscription list therefore ends the
        // round with onSkuDetailsFailed even when the in-app half returned details, and the
        // billingResult passed is null.
        if (skuList == null || skuList.size() == 0) {
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onSkuDetailsFailed(null, "skuList getting null or empty.");
            }
            hideProgressBar();
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType);
        Log.i(TAG, "onSkuDetailsResponse: skuList : " + skuList);

        getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.i(TAG, "onSkuDetailsResponse getResponseCode: " + billingResult.getResponseCode());
                Log.i(TAG, "onSkuDetailsResponse skuDetailsList: " + skuDetailsList);
                int responseCode = billingResult.getResponseCode();

                if (responseCode == BillingClient.BillingResponseCode.OK) {

                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        if (mSkuDetailsList != null) {

                            // Besides the clear when queryInventory starts a round, the list is
                            // cleared here only on the first response of a round, so in BOTH mode
                            // the SUBS details are added after the INAPP details.
                            if (!isApplicationPurchaseTypeBoth() || (isApplicationPurchaseTypeBoth() && !isRequestedBothSkuDetails)) {
                                // Cleared only on the first response of a round, so in BOTH mode
                                // the subscription details are added after the in-app details.
                                mSkuDetailsList.clear();
                            }
                            mSkuDetailsList.addAll(skuDetailsList);
                        }
                    }

                    // After the in-app half of a BOTH round, the subscription query follows
                    // whether or not any details came back.
                    if (isApplicationPurchaseTypeBoth() && !isRequestedBothSkuDetails) {
                        isRequestedBothSkuDetails = true;
                        querySkuDetailsAsync(isShowProgressBar, BillingClient.SkuType.SUBS, skuListSubs);
                    } else {
                        hideProgressBar();
                        isProgressRunning = false;
                        if (mBillingUpdatesListener != null) {
                            Log.i(TAG, " >>> onSkuDetailsResponse <<< :  -> IF " + mSkuDetailsList);
                            ArrayList<SkuDetails> mSkuDetailsListToPass = new ArrayList<>(mSkuDetailsList);
                            mBillingUpdatesListener.onSkuDetailsResponse(mSkuDetailsListToPass);

                        }
                    }

                } else {

                    // An error in the in-app half still moves on to subscriptions. At the end, any
                    // collected details count as success. Example: in-app OK with two details,
                    // then subscriptions ITEM_UNAVAILABLE, gives onSkuDetailsResponse with those
                    // two details.
                    if (isApplicationPurchaseTypeBoth() && !isRequestedBothSkuDetails) {
                        isRequestedBothSkuDetails = true;
                        querySkuDetailsAsync(isShowProgressBar, BillingClient.SkuType.SUBS, skuListSubs);
                    } else {
                        hideProgressBar();
                        isProgressRunning = false;
                        if (mSkuDetailsList != null && mSkuDetailsList.size() > 0) {
                            if (mBillingUpdatesListener != null) {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< :  -> ELSE ");
                                ArrayList<SkuDetails> mSkuDetailsListToPass = new ArrayList<>(mSkuDetailsList);
                                mBillingUpdatesListener.onSkuDetailsResponse(mSkuDetailsListToPass);
                            }
                        } else {
                            if (mBillingUpdatesListener != null) {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : onSkuDetailsFailed -> ");
                                mBillingUpdatesListener.onSkuDetailsFailed(billingResult, billingResult.getDebugMessage());
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * Consumes the purchase named by the token. The listener receives the token the caller passed,
     * not the token from the callback.
     */
    public void consumeAsync(boolean isShowProgressBar, final String purchaseToken) {
        Log.i(TAG, " >>> consumeAsync <<< : purchaseToken : -> " + purchaseToken);
        isProgressRunning = true;
        if (isShowProgressBar) {
            showProgressBarWithoutHide();
        }
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff(isShowProgressBar, RetryComeFrom.NONE);
            return;
        }

        if (purchaseToken == null || purchaseToken.isEmpty()) {
            hideProgressBar();
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onConsumeFailed("purchaseToken getting null or empty.");
            }
        } else {
            // Generate a consumeParams object and call consumeAsync
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // The dialog is hidden and the flag lowered before either listener call, on success
            // and on failure.
            getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, String consumedToken) {

                    hideProgressBar();
                    isProgressRunning = false;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (mBillingUpdatesListener != null) {
                            mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
                        }
                    } else {
                        if (mBillingUpdatesListener != null) {
                            mBillingUpdatesListener.onConsumeFailed(getResponseDesc(billingResult.getResponseCode()));
                        }
                    }
                }
            });
        }

    }


    /**
     * Turns a BillingResponseCode into the text used in failure callbacks. Codes not listed give
     * "Unknown error". Every call is logged at error level.
     */
    public String getResponseDesc(int code) {
        Log.e(TAG, "getResponseDesc() : " + code);
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "The request has reached the maximum timeout before Google Play responds.";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Requested feature is not supported by Play Store on the current device.";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Play Store service is not connected now-potentially transient state.";
            case BillingClient.BillingResponseCode.OK:
                return "Success.";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User pressed back or canceled a dialog.";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Network connection is down.";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing API version is not supported for the type requested.";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Requested product is not available for purchase.";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Invalid arguments provided to the API.";
            case BillingClient.BillingResponseCode.ERROR:
                return "Fatal error during the API action.";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Failure to purchase since item is already owned.";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Failure to consume since item is not owned.";
            default:
                return "Unknown error";

        }
    }


    /**
     * Needs a connected client, the SKU details and a valid activity. When the client is not
     * connected, the reconnect is tagged QUERY_INVENTORY, so it reloads product details instead of
     * reopening this flow.
     */
    public void launchPriceChangeConfirmationFlow(final SkuDetails skuDetails) {
        isProgressRunning = true;
        if (!isBillingClientConnected()) {
            retryBillingServiceConnectionWithExponentialBackoff(true, RetryComeFrom.QUERY_INVENTORY);
            return;
        }

        if (skuDetails != null && getBillingClient() != null && ETH_AppUtils.isValidContext(activity)) {
            PriceChangeFlowParams priceChangeFlowParams =
                    PriceChangeFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
            // The flow is launched on the stored activity, not on a caller-supplied one.
            getBillingClient().launchPriceChangeConfirmationFlow(
                    activity,
                    priceChangeFlowParams,
                    new PriceChangeConfirmationListener() {
                        @Override
                        public void onPriceChangeConfirmationResult(BillingResult billingResult) {
                            isProgressRunning = false;
                            if (mBillingUpdatesListener != null) {
                                mBillingUpdatesListener.onPriceChangeConfirmationResult(billingResult, skuDetails);
                            }
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Accepted.");
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled.");
                            } else {
                                Log.i(TAG, "launchPriceChangeConfirmation: billingResult.getDebugMessage():  " + billingResult.getDebugMessage());
                                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled due to other reason.");
                            }
                            // Purchases are queried again with a dialog whatever the answer was,
                            // so the listener sees the current state after a price change.
                            queryPurchases(true);

                        }
                    });
        } else {
            isProgressRunning = false;
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPriceChangeConfirmationFailed(" skuDetails || getBillingClient || activity getting null");
            }
            // Even when the flow cannot start, the purchases are refreshed.
            queryPurchases(true);
        }
    }


    /**
     * When the client is not connected, it returns without calling the listener or scheduling a
     * reconnect. Otherwise it forwards the history response to the caller's listener as it
     * arrives.
     */
    public void queryPurchaseHistoryAsync(final String itemType, final PurchaseHistoryResponseListener listener) {
        if (!isBillingClientConnected()) {
            return;
        }
        getBillingClient().queryPurchaseHistoryAsync(
                itemType,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
                        listener.onPurchaseHistoryResponse(billingResult, purchasesList);
                    }
                });
    }


    /**
     * Only logs whether the signature is valid. It changes no state.
     */
    private void verifyPurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            // Invalid purchase
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.i(TAG, "Got a verified purchase: " + purchase);
    }

    /**
     * If the key contains the marker text, a RuntimeException is thrown outside the try and
     * reaches the caller. Any Throwable from PurchaseSecurity.verifyPurchase instead counts as a
     * bad signature and returns false.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Fail fast if the public key is still the placeholder value
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: " + "BASE_64_ENCODED_PUBLIC_KEY");
        }
        try {
            return PurchaseSecurity.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The three checks compare APPLICATION_PURCHASE_TYPE with strings loaded from resources by
     * initBillingManager, so the mode comes from those resources.
     */
    private boolean isApplicationPurchaseTypeInApp() {
        Log.i(TAG, "isApplicationPurchaseTypeInApp: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    private boolean isApplicationPurchaseTypeSubs() {
        Log.i(TAG, "isApplicationPurchaseTypeSubs: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    private boolean isApplicationPurchaseTypeBoth() {
        Log.i(TAG, "isApplicationPurchaseTypeBoth: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH);
    }

    /**
     * On OK, opens the store's subscription page for the first SKU of an auto-renewing purchase,
     * or the order history page otherwise. Nothing opens when the purchase has no non-empty SKU or
     * the activity is gone. CANCEL dismisses the dialog.
     */
    public void showPendingPaymentDialog(final Purchase purchase) {
        Log.i(TAG, "showPendingPaymentDialog: ");
        isProgressRunning = true;
        ConfirmDialog dialog = ConfirmDialog.newInstance(pending_dialog_title, pending_dialog_msg, "OK", "CANCEL");
        dialog.setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int responseCode, @Nullable Object object) {

                if (responseCode == DialogInterface.BUTTON_POSITIVE) {
                    Log.i(TAG, "showPendingPaymentDialog > onDialogClick: OK");
                    String skuId = "";
                    if (purchase != null && purchase.getSkus() != null && purchase.getSkus().size() > 0) {


                        // Only the first non-empty SKU is used, even when a purchase lists
                        // several.
                        for (String skuID : purchase.getSkus()) {
                            if (skuID != null && !skuID.isEmpty()) {
                                Log.i(TAG, "onDialogClick: skuId: " + skuID);
                                skuId = skuID;
                                break;
                            }
                        }

                    }
                    if (purchase != null && skuId != null && !skuId.isEmpty() && ETH_AppUtils.isValidContext(activity)) {
                        if (purchase.isAutoRenewing()) {
                            ETH_AppUtils.openBrowser(activity, "https://play.google.com/store/account/subscriptions?sku=" + skuId + "&package=" + activity.getPackageName());
                        } else {
                            ETH_AppUtils.openBrowser(activity, "https://play.google.com/store/account/orderhistory");
                            Log.i(TAG, "showPendingPaymentDialog > onDialogClick : purchase.isAutoRenewing = false ");
                        }
                    } else {
                        Log.i(TAG, "showPendingPaymentDialog > onDialogClick : purchase==NULL && purchase.getSku()==NUll && purchase.getSku().isEmpty() ");
                    }
                } else {
                    dialog.dismiss();
                }

                // Lowered after either button. If the dialog is never shown because the activity
                // is gone, the flag stays raised.
                isProgressRunning = false;
            }
        });

        if (ETH_AppUtils.isValidContext(activity)) {
            ConfirmDialog.show(dialog, activity);
        }

    }

    /**
     * Clicking the single OK button dismisses the dialog and starts the price change confirmation
     * flow for the given SKU details.
     */
    public void showPriceChangedDialog(final SkuDetails skuDetails) {
        Log.i(TAG, "showPriceChangedDialog: ");
        isProgressRunning = true;

        ConfirmDialog dialog = ConfirmDialog.newInstance(price_change_dialog_title, price_change_dialog_msg, "OK");
        dialog.setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int responseCode, @Nullable Object object) {
                Log.i(TAG, "showPriceChangedDialog > onDialogClick: OK");
                isProgressRunning = false;
                if (dialog != null)
                    dialog.dismiss();
                launchPriceChangeConfirmationFlow(skuDetails);
            }
        });
        if (ETH_AppUtils.isValidContext(activity)) {
            ConfirmDialog.show(dialog, activity);
        }

    }


    /**
     * Creates the dialog once and afterwards only updates its message and shows it again. It
     * cannot be cancelled, so only hideProgressBar, resetViewTags or a finished activity removes
     * it. The work runs on the activity's UI thread.
     */
    public void showProgressBarWithoutHide() {
        Log.i(TAG, " >>> showProgressBarWithoutHide <<< :  -> ");
        if (ETH_AppUtils.isValidContext(activity)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    if (progress == null) {
                        Log.i(TAG, " >>> showProgressBarWithoutHide <<< : Create new -> ");

                        progress = new ProgressDialog(activity, R.style.RoundedProgressDialog);
                        progress.setMessage(pleaseWaitMsg);
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setIndeterminate(true);
                        progress.setCancelable(false);
                        progress.show();
                    } else if (progress.isShowing()) {
                        Log.i(TAG, "showProgressBarWithoutHide: progress.isShowing() ");
                        progress.setMessage(pleaseWaitMsg);
                    } else if (!progress.isShowing()) {
                        Log.i(TAG, "showProgressBarWithoutHide: progress.isShowing()= FALSE");
                        progress.setMessage(pleaseWaitMsg);
                        progress.show();
                    }

                }
            });
        }
    }

    /**
     * Dismissing keeps the dialog object, so the next show reuses it. The dismissal is posted to
     * the UI thread, so it happens after this method returns.
     */
    public void hideProgressBar() {
        Log.i(TAG, " >>> hideProgressBar <<< :  -> ");
        if (isValidContext(activity)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (progress != null) {
                        progress.dismiss();

                    }
                }
            });
        }
    }


    /**
     * Clears the listener, dialog, flags, backoff delay and every list. It leaves the billing
     * client, its connection, the activity, the context, the BillingResult fields and the
     * acknowledgement counters as they are.
     */
    public void resetViewTags() {
        Log.i(TAG, " >>> resetViewTags <<< :  -> ");
        hideProgressBar();
        progress = null;
        isProgressRunning = false;
        isFromBtnRestore = false;
        isPurchaseLaunch = false;
        reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
        if (mSkuDetailsList != null) {
            mSkuDetailsList.clear();
            mSkuDetailsList = null;
        }
        if (skuListInApp != null) {
            skuListInApp.clear();
            skuListInApp = null;
        }
        if (skuListSubs != null) {
            skuListSubs.clear();
            skuListSubs = null;
        }
        if (acknowledgePurchaseList != null) {
            acknowledgePurchaseList.clear();
            acknowledgePurchaseList = null;
        }

        if (inAppPurchaseResultList != null) {
            inAppPurchaseResultList.clear();
            inAppPurchaseResultList = null;
        }

        if (subsPurchaseResultList != null) {
            subsPurchaseResultList.clear();
            subsPurchaseResultList = null;
        }

        if (finalePurchaseList != null) {
            finalePurchaseList.clear();
            finalePurchaseList = null;
        }
        mBillingUpdatesListener = null;
    }


    /**
     * Ends the connection and drops the client only when isReady is true. A client in any other
     * state is kept and reused by establishConnection.
     */
    public void destroyBillingClient() {
        Log.i(TAG, " destroyBillingClient : ");
        if (getBillingClient() != null && getBillingClient().isReady()) {
            getBillingClient().endConnection();
            mBillingClient = null;
        }
    }


    /**
     * Null is invalid, and any non-Activity context is valid. An Activity is valid while it is not
     * finishing and, on API 17 and above, not destroyed.
     */
    public static boolean isValidContext(final Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
            // check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed() && !activity.isFinishing();
            } else {
                return !activity.isFinishing();
            }
        }
        return true;
    }

    /**
     * Returns true if the process is running.
     */
    public boolean isProcessRunning() {
        return isProgressRunning;
    }

    /**
     * If no activity resolves the intent, or the one found is not exported, a toast is shown
     * instead of starting it. Nothing happens without a valid activity.
     */
    public void openBrowser(Uri uriOfSocialMedia) {
        if (ETH_AppUtils.isValidContext(activity)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriOfSocialMedia);
            ActivityInfo activityInfo = browserIntent.resolveActivityInfo
                    (activity.getPackageManager(), browserIntent.getFlags());
            if (activityInfo == null || !activityInfo.exported) {
                Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
            } else {
                activity.startActivity(browserIntent);
            }
        }
    }

    /**
     * Names the operation that a successful reconnect should start again. The listener receives it
     * when retries run out.
     */
    public enum RetryComeFrom {
        QUERY_INVENTORY, QUERY_PURCHASE, NONE
    }


    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {

        /**
         * A default no-op, so implementers do not have to handle a successful setup.
         */
        default void onBillingClientSetupFinished() {
        }

        /**
         * Called when the 4000 ms backoff limit is passed, with the tag of the operation that was
         * waiting.
         */
        void onBillingClientRetryFailed(RetryComeFrom retryComeFrom);

        /**
         * type is 0 for a failed purchase-flow update and 1 for failed purchase queries. -100 with
         * a fixed message means neither query left a result.
         */
        void onQueryPurchasesFailed(int responseCode, String message, int type);

        /**
         * Receives the purchases whose signatures passed, pending ones included, after any needed
         * acknowledgements have been tried.
         */
        void onQueryPurchasesResponse(List<Purchase> purchaseList);

        /**
         * billingResult is null when the SKU list was empty. Otherwise it holds the failing
         * query's result, and errorMessage holds its debug message.
         */
        void onSkuDetailsFailed(BillingResult billingResult, String errorMessage);

        /**
         * Receives a copy of the collected details. In BOTH mode, in-app details come first.
         */
        void onSkuDetailsResponse(List<SkuDetails> mSkuDetailsList);

        void onPurchaseFlowLaunchingFailed(String message);

        /**
         * Called when consumption of the item was finished
         */
        void onConsumeFinished(String token, int result);

        /**
         * Called when consumption of the item failed
         */
        void onConsumeFailed(String errorMessage);


        /**
         * Receives every answer of the price change confirmation flow, with the SKU details it was
         * launched for. A purchase query follows.
         */
        void onPriceChangeConfirmationResult(BillingResult billingResult, SkuDetails skuDetails);

        /**
         * Called when SKU details, the client or the activity is missing before launch. A purchase
         * query follows here too.
         */
        void onPriceChangeConfirmationFailed(String errorMessage);

    }


}
