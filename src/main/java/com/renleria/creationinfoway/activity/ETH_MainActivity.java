/*
 * Runs the main screen of a simulated mining counter. It restores a per-user mining record from
 * the session store, estimates the points earned while the screen was closed, and drives a
 * one-second CountDownTimer that adds the plan speed on each tick and saves the record again. Menu
 * taps store a selection and pass through an interstitial ad gate, and every ad callback that
 * continues ends in goToNext, which opens the chosen screen. On the first resume it registers with
 * the billing client, whose listener callbacks here store SKU prices and the ad-free flag, and may
 * move an expired plan onto a purchased one. Speed, plan type and plan expiry are static fields of
 * ETH_Constants that the timer, the restore logic and the purchase logic all read and write.
 */
package com.renleria.creationinfoway.activity;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.admob.AdMobsInterstitialAdConfig_ETH;
import com.renleria.creationinfoway.billing.PurchaseBillingClient;
import com.renleria.creationinfoway.dialog.ETH_NoInternetDialogFragment;
import com.renleria.creationinfoway.pojo.ETH_MiningDataJson;
import com.renleria.creationinfoway.pojo.ETH_PlanDetailsJson;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_Constants;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ETH_MainActivity extends AppCompatActivity implements View.OnClickListener, AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener, PurchaseBillingClient.BillingUpdatesListener
{

    /**
     * Device IDs passed to the AdMob config as test devices. The list is static, so every instance
     * of this activity shares it, and initAdMob appends to it each time it runs.
     */
    public static ArrayList<String> testDeviceList = new ArrayList<>();
    /**
     * Menu selection codes stored in selectionType by onClick. goToNext switches on them once the
     * ad gate has finished, so the code has to be set before showItemClickAd is called.
     */
    private static final int UPGRADE_PLAN = 1;
    private static final int START_MINING = 2;
    private static final int WITHDRAWAL = 3;
    private static final int PROFILE = 4;
    private static final int SETTING = 5;
    private static final int LOGOUT = 6;
    private static final int UPGRADE_SPEED = 7;
    /**
     * Plan codes 1 to 5 pick the subscription product ID in getSubsUnit_ID. They are also used
     * minus one as an index into the remote plan list, so BASIC_PLAN maps to item 0 and
     * DIAMOND_PLAN maps to item 4.
     */
    private static final int BASIC_PLAN = 1;
    private static final int STANDARD_PLAN = 2;
    private static final int SILVER_PLAN = 3;
    private static final int GOLD_PLAN = 4;
    private static final int DIAMOND_PLAN = 5;
    /**
     * ONE_TIME is checked only against DEFAULT_PURCHASE_SELECTION in setCurrentPurchaseType, where
     * it selects the in-app purchase type when the app runs in "both" mode.
     */
    private static final int ONE_TIME = 6;
    /*  LOGS TAG"   */
    private static final String TAG = "MainActivity";
    /**
     * Not final, because initPaymentVariables overwrites it with Integer.parseInt of a string
     * resource. A non-numeric resource would therefore throw NumberFormatException during
     * onCreate.
     */
    private static int DEFAULT_PURCHASE_SELECTION = 0;
    /*  TEXTVIEW    */
    private TextView txtCounter, txtDayCountDown, txtPointPerHr, txtCurrentPlan, txtMiningStop, txtActiveMiner,
            txtUserName;
    /*  LAYOUT VIEW    */
    private RelativeLayout btnStartMining, layActiveMiner;
    private LinearLayout btnUpgradePlan, btnWithdraw, layLayers, btnSetting, btnLogout, btnProfile, btnUpgradeSpeed,
            layTransference;
    /*  IMAGE VIEW    */
    private ImageView btnCloseLayer, btnSideMenu, imgTransView;
    /*  COUNT DOWN TIMER    */
    private CountDownTimer miningTimer;
    /*  LONG VALUE  */
    private long newCounter = 0, diff = 0, endTime = 0, startTime = 0;
    /*  INT VALUE  */
    private int selectionType = 1;
    /*  BOOLEAN VALUE  */
    private boolean isMining = false;
    /**
     * Whether the side layer is meant to be shown. layerView sets it before its animation starts,
     * so the next toggle reverses the new state even while the slide is still running.
     */
    private boolean isLayer = false;
    /**
     * Debounce flag. toggleLayer sets it for 500 ms, and any toggle requested in that window is
     * ignored.
     */
    private boolean isDisableLayerClick = false;
    /**
     * Set by the first back press and cleared by a handler two seconds later. Only a second press
     * inside that window reaches the default back handling.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Last connectivity state reported by Tovuti. onTick updates the counter and countdown labels
     * only while it is true; points still accrue and are still saved while it is false.
     */
    private boolean isInternetConnect = false;
    /**
     * Set from the price currency code of each plan SKU (true when it is "INR"). Together with the
     * remote isShowIAPIndia switch, it decides whether the upgrade screen opens
     * ETH_UpgradePlanActivity or ETH_UpgradePlanActivity_InApp.
     */
    private boolean IS_IN_INDIA = false;
    /**
     * Set in the paid-plan branch of getMiningData when the stored plan expiry is already in the
     * past. setAutoPurchaseUser applies a purchased plan only while this is true, so nothing
     * changes on a free plan or on a plan that is still running.
     */
    private boolean IS_PLAN_EXPIRE = false;
    /*  IN APP PURCHASE VARIABLES   */
    private String BASIC_PURCHASE_ID = "";
    /**
     * Subscription product IDs read from string resources in initPaymentVariables. getSubsUnit_ID
     * returns them by plan code, and the billing callbacks match incoming SKUs against them.
     */
    private String SILVER_PURCHASE_ID = "";
    private String STANDARD_PURCHASE_ID = "";
    private String GOLD_PURCHASE_ID = "";
    private String DIAMOND_PURCHASE_ID = "";
    /**
     * Guards initInAppPayment so that the billing listener and SKU lists are set up only on the
     * first onResume of this instance.
     */
    private boolean isInitPayment = false;
    /**
     * Billing mode configured for the app, compared with the three PURCHASE_TYPE_ strings.
     * CURRANT_PURCHASE_TYPE is the single in-app or subscription mode that setCurrentPurchaseType
     * derives from it.
     */
    private String APPLICATION_PURCHASE_TYPE = "";
    private String CURRANT_PURCHASE_TYPE = "";
    private String PRICE_CURRENCY = "";
    /**
     * Product ID of the ad-free item. It is queried as an in-app SKU and matched in
     * onSkuDetailsResponse and updatePurchaseStatus.
     */
    private String PURCHASE_ID_AD_FREE = "";
    private String PURCHASE_TYPE_BOTH = "";
    private String PURCHASE_TYPE_INAPP = "";
    private String PURCHASE_TYPE_SUB = "";
    /*  APP_NAME    */
    private String appNAME = "ETH Mining";
    /*  ERROR   */
    private String errNoUnableToConnect = "";
    /*  DIALOG FRAGMENT   */
    private ETH_NoInternetDialogFragment noInternetDialogFragment;
    /*  PROGRESS DIALOG    */
    private ProgressDialog progress;
    private FrameLayout adView_F;
    /**
     * Created lazily by getHandlerInstance. Its only use is posting the 500 ms layer debounce
     * reset.
     */
    private Handler commonHandler;
    private NativeAd nativeAd;
    private FrameLayout frameLayout;
    /**
     * Email of the signed-in Firebase user, set in onCreate. getMiningData restores a stored
     * record only when the record's email equals this value, and the first saveCurrentData writes
     * it into every snapshot.
     */
    private String emailId;
    /**
     * Facebook interstitial created by loadInterstitial_FB. showItemClickAd shows it when it has
     * loaded and otherwise asks it to load again.
     */
    private InterstitialAd fbInterstitialAd;
    private CardView cardViewMainContainer;
    /**
     * Created lazily by getGsonInstance and reused for every session JSON read and write.
     */
    private Gson gson;

    /**
     * Binds the views and click listeners, restores the mining state and starts the ad loads.
     * Remote config and the payment resource strings are initialised first because later steps
     * read them. Connectivity monitoring is registered here, while onResume calls Tovuti start and
     * onStop calls stop.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_activity_main);
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        initPaymentVariables();
        txtCounter = findViewById(R.id.txtCounter);
        btnStartMining = findViewById(R.id.btnStartMining);
        txtDayCountDown = findViewById(R.id.txtDayCountDown);
        txtPointPerHr = findViewById(R.id.txtPointPerHr);
        btnUpgradePlan = findViewById(R.id.btnUpgradePlan);
        txtCurrentPlan = findViewById(R.id.txtCurrentPlan);
        btnWithdraw = findViewById(R.id.btnWithdraw);
        txtMiningStop = findViewById(R.id.txtMiningStop);
        txtActiveMiner = findViewById(R.id.txtActiveMiner);
        layLayers = findViewById(R.id.layLayers);
        btnCloseLayer = findViewById(R.id.btnCloseLayer);
        btnSideMenu = findViewById(R.id.btnSideMenu);
        btnSetting = findViewById(R.id.btnSetting);
        btnLogout = findViewById(R.id.btnLogout);
        btnProfile = findViewById(R.id.btnProfile);
        btnUpgradeSpeed = findViewById(R.id.btnUpgradeSpeed);
        layTransference = findViewById(R.id.layTransference);
        imgTransView = findViewById(R.id.imgTransView);
        txtUserName = findViewById(R.id.txtUserName);
        layActiveMiner = findViewById(R.id.layActiveMiner);
        adView_F = findViewById(R.id.adView_F);
        cardViewMainContainer = findViewById(R.id.card_view_main_container);
        frameLayout = findViewById(R.id.bannerAdView);

        btnStartMining.setOnClickListener(this);
        btnCloseLayer.setOnClickListener(this);
        btnUpgradePlan.setOnClickListener(this);
        btnUpgradeSpeed.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        btnProfile.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnSideMenu.setOnClickListener(this);

        registerNetworkCallback();
        layLayers.setVisibility(View.GONE);

        Log.i(TAG, "onCreate: isAdmobMeditation : " + ETH_RemoteConfigManager.getInstance().isAdmobMeditation());
        // AdMob is configured only when the user has not bought ad-free, remote config allows ads,
        // and mediation is enabled. Later AdMob calls check the same mediation switch before using
        // the config manager.
        if(!ETH_SessionManager.getInstance().isPurchasedAdFree() && ETH_RemoteConfigManager.getInstance().isAdsShow() && ETH_RemoteConfigManager.getInstance().isAdmobMeditation())
        {
            initAdMob();
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null)
        {
            Log.i(TAG, "onCreate: currentUser : " + user.getEmail());
            Log.i(TAG, "onCreate: currentUser : " + user.getUid());
            emailId = user.getEmail();
            String userName = "";
            // Picks the shown name. A Firebase display name is used if it is present. Otherwise
            // the stored first and last names are joined by a newline, and if both are empty the
            // result "\n" trims to nothing and the email is used instead.
            if(user.getDisplayName() != null && !user.getDisplayName().isEmpty())
                userName = user.getDisplayName();
            else userName = ETH_SessionManager.getInstance().getKeyUserFirstName() + "\n" + ETH_SessionManager.getInstance().getKeyUserLastName();
            if(userName.trim().isEmpty()) userName = emailId;
            Log.i(TAG, "onCreate: userName : " + userName);
            txtUserName.setText(userName);
        }

        // Must run after emailId is set, because the stored record is restored only when its email
        // matches. With no signed-in user, emailId stays null, so nothing is restored and no timer
        // starts here.
        getMiningData(false);

        if(txtPointPerHr != null)
        {
            // The speed is stored in units of 1e-8 and shown with eight decimals, so a speed of
            // 250 displays as "+ 0.00000250". FLOOR never rounds here, because a whole number
            // divided by 100000000 is exact at scale 8.
            BigDecimal bigDecimal = new BigDecimal(ETH_Constants.HASH_RATE_SPEED);
            BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);
            BigDecimal abs = divide.abs();
            txtPointPerHr.setText("+ " + abs.toPlainString());
            Log.i(TAG, "onCreate: txtPointPerHr : " + abs.toPlainString());
        }

        // Touching the backdrop behind the side layer toggles the layer on ACTION_DOWN. Returning
        // false leaves the event unconsumed, so touch handling continues past this listener.
        layTransference.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    toggleLayer();
                }
                return false;
            }
        });

        try {
            // Repeats the drop animation on the upgrade button forever. Failures are printed and
            // ignored so that screen setup continues.
            YoYo.with(Techniques.DropOut).duration(1400).repeat(YoYo.INFINITE).playOn(btnUpgradePlan);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Ad loading runs under the same ad-free and ads-enabled checks as the click gate in
        // showItemClickAd. The interstitial request itself returns early when mediation is off.
        if(!ETH_SessionManager.getInstance().isPurchasedAdFree() && ETH_RemoteConfigManager.getInstance().isAdsShow()) {
            requestInterstitialAd();
            loadInterstitial_FB();
            loadBanner();
            if(ETH_RemoteConfigManager.getInstance().isAdmob()) {
                ETH_AppUtils.loadNativeAd(this, findViewById(R.id.layNative));
            } else {
                FacebookAdsConfigManager.loadNativeFBAd(this, findViewById(R.id.layNative));
            }
        }
    }

    /**
     * Sets up the shared AdMob config manager: it registers a test device, initialises the manager
     * with the application context, then chains the consent, test-ad and ad-free settings and
     * creates the banner, interstitial, native and rewarded handlers. requestInterstitialAd and
     * showItemClickAd rely on the interstitial handler created here.
     */
    private void initAdMob() {
        Log.i(TAG, "initAdMob: IsTestAd : " + ETH_RemoteConfigManager.getInstance().isTestAd());
        Log.i(TAG, "initAdMob: Rewarded Ad ID : " + ETH_RemoteConfigManager.getInstance().getRewardedVideoAdID());
        testDeviceList.add("0F8A12C0619F2E971BE4FDC46F235E94");
        AdMobsConfigManager_ETH.getInstance().initObAdMobConfigManager(getApplicationContext());
        AdMobsConfigManager_ETH.getInstance()
                .setConsentTestID("E21BD780653DB0282372721380B197D8")
                .setPrivacyPolicyLink("")
                .setTestDeviceList(testDeviceList)
                .setTestAdEnable(ETH_RemoteConfigManager.getInstance().isTestAd())
                .setPurchaseAdFree(ETH_SessionManager.getInstance().isPurchasedAdFree())
                .setBuildConfig(false)

                .initBannerAdHandler()
                .initInterstitialHandler(AdMobsConfigManager_ETH.NoOfInterstitialAd.THREE)
                .initNativeHandler()
                .initRewardedHandler()
        ;
    }

    /**
     * ------------------------------------------------------------------------------------
     * |     Method to initialize Purchase Setup
     * ---------------------------------------------------------------------------------------
     */
    private void initPaymentVariables()
    {
        // Reads all purchase IDs and type strings from resources. setCurrentPurchaseType has to
        // run last, because it compares APPLICATION_PURCHASE_TYPE with the type strings loaded
        // just before it.
        BASIC_PURCHASE_ID = getString(R.string.BASIC_PURCHASE_ID);
        STANDARD_PURCHASE_ID = getString(R.string.STANDARD_PURCHASE_ID);
        SILVER_PURCHASE_ID = getString(R.string.SILVER_PURCHASE_ID);
        GOLD_PURCHASE_ID = getString(R.string.GOLD_PURCHASE_ID);
        DIAMOND_PURCHASE_ID = getString(R.string.DIAMOND_PURCHASE_ID);

        PURCHASE_ID_AD_FREE = getString(R.string.PURCHASE_ID_AD_FREE);

        PURCHASE_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_TYPE_BOTH = getString(R.string.BOTH);

        APPLICATION_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        DEFAULT_PURCHASE_SELECTION = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));

        setCurrentPurchaseType();
    }

    /**
     * Starts a countdown over diff milliseconds that ticks every second. It relies on
     * getMiningData having set diff, endTime, startTime and newCounter first. With a non-positive
     * diff, the framework CountDownTimer calls onFinish at once, which is how a session that has
     * already ended is shown as stopped.
     */
    private void startMiningTimer()
    {
        isMining = true;
        Log.i(TAG, "startMiningTimer: diff : " + diff);
        txtMiningStop.setText(getString(R.string.mining_stop));
        miningTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick( long millisUntilFinished ) {
                // Applies any pending withdrawal deduction, takes the absolute value, then adds
                // one speed step. For example, a counter of 5000 with a deduction of 1200 and
                // speed 10 becomes |5000 - 1200| + 10 = 3810, shown as 0.00003810.
                newCounter = newCounter - ETH_Constants.MINUS_WITHDRAWAL_POINT;
                newCounter = Math.abs(newCounter);
                newCounter = ETH_Constants.HASH_RATE_SPEED + newCounter;
                BigDecimal bigDecimal = new BigDecimal(newCounter);
                BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);
                BigDecimal abs = divide.abs();
                if(isInternetConnect)
                    txtCounter.setText(abs.toPlainString());
                // Splits the remaining time into days, hours, minutes and seconds by subtracting
                // each whole unit in turn. For example, 90,061,000 ms leaves 1 day, then 1 hour,
                // then 1 minute, then 1 second, and displays "01 : 01 : 01 : 01".
                long day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                long hours = millisUntilFinished - TimeUnit.DAYS.toMillis(day);
                long hour = TimeUnit.MILLISECONDS.toHours(hours);
                long millisInSeconds = hours - TimeUnit.HOURS.toMillis(hour);
                long minute = TimeUnit.MILLISECONDS.toMinutes(millisInSeconds);
                millisInSeconds = millisInSeconds - TimeUnit.MINUTES.toMillis(minute);
                long second = TimeUnit.MILLISECONDS.toSeconds(millisInSeconds);

                String max_time_left_withHrMinSec = String.format(Locale.getDefault(), "%02d", day) + " : " + String.format(Locale.getDefault(), "%02d", hour) +
                        " : " + String.format(Locale.getDefault(), "%02d", minute) + " : " +
                        String.format(Locale.getDefault(), "%02d", second);

                if(isInternetConnect)
                    txtDayCountDown.setText(max_time_left_withHrMinSec);
                // The snapshot is saved on every tick, so a restore after the app is killed loses
                // at most about a second of points. Each save also clears the withdrawal
                // deduction, so it is applied only once.
                saveCurrentData(true);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
                isMining = false;
                setFinishPoint();
                saveCurrentData(false);
            }
        }.start();
    }

    /**
     * Writes the full mining record as JSON into the session store. currentEndTime holds the save
     * time; getMiningData later measures the offline gap from it.
     */
    private void saveCurrentData( final boolean isMining ) {
        ETH_MiningDataJson miningDataJson = new ETH_MiningDataJson();
        miningDataJson.setMining(isMining);
        miningDataJson.setMiningPoint(Math.abs(newCounter));
        miningDataJson.setCurrentEndTime(System.currentTimeMillis());
        miningDataJson.setEndTime(endTime);
        miningDataJson.setStartTime(startTime);
        miningDataJson.setHashRateSpeed(ETH_Constants.HASH_RATE_SPEED);
        miningDataJson.setUserEmail(emailId);
        miningDataJson.setPlanType(ETH_Constants.CURRENT_PLAN);
        miningDataJson.setPlanExpireTime(ETH_Constants.PLAN_EXPIRE_TIME);
        String json = getGsonInstance().toJson(miningDataJson, ETH_MiningDataJson.class);
        ETH_SessionManager.getInstance().setKeyMiningData(json);
        // Clears the withdrawal deduction after it has been folded into newCounter, so the next
        // onTick does not subtract it again.
        ETH_Constants.MINUS_WITHDRAWAL_POINT = 0l;
    }

    /**
     * Rebuilds the mining state from the stored record, or starts a new 24-hour session when asked
     * to manually. Offline earnings come from the stored points plus speed multiplied by the
     * seconds elapsed, limited by the session end and, on a paid plan, by the plan expiry. Each
     * path that sets the counter then starts the timer.
     */
    private void getMiningData( final boolean isManually ) {
        startTime = System.currentTimeMillis();
        String data = ETH_SessionManager.getInstance().getMiningData();
        // A missing or unparsable record gives null here and skips the restore. A record saved
        // under a different email is also ignored.
        ETH_MiningDataJson miningDataJson = getGsonInstance().fromJson(data, ETH_MiningDataJson.class);
        Log.i(TAG, "getMiningData: miningDataJson : " + miningDataJson);
        if(miningDataJson != null && miningDataJson.getUserEmail() != null && emailId != null && miningDataJson.getUserEmail().equals(emailId))
        {
            // Restores the shared speed, plan and expiry statics before any other code reads them
            // for the display or the extrapolation.
            ETH_Constants.HASH_RATE_SPEED = miningDataJson.getHashRateSpeed();
            ETH_Constants.CURRENT_PLAN = miningDataJson.getPlanType();
            ETH_Constants.PLAN_EXPIRE_TIME = miningDataJson.getPlanExpireTime();

            if(txtPointPerHr != null)
            {
                BigDecimal bigDecimal = new BigDecimal(ETH_Constants.HASH_RATE_SPEED);
                BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);
                BigDecimal abs = divide.abs();
                txtPointPerHr.setText("+ " + abs.toPlainString());
            }

            endTime = miningDataJson.getEndTime();
            // diff is the time left in the session: positive while it runs, negative once endTime
            // has passed. diffInSec is the time from the last save to now, and diffInSecEndTime is
            // the time from the last save to the session end.
            diff = (endTime - startTime);

            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(startTime - miningDataJson.getCurrentEndTime());
            long diffInSecEndTime = TimeUnit.MILLISECONDS.toSeconds(endTime - miningDataJson.getCurrentEndTime());
            Log.i(TAG, "getMiningData: diffInSec : " + diffInSec);
            Log.i(TAG, "getMiningData: diff : " + diff);
            Log.i(TAG, "getMiningData: isMining : " + miningDataJson.isMining());

            /* Free plan */
            if(ETH_Constants.CURRENT_PLAN == 0)
            {
                // Free-plan cases. With stored points 1000 and speed 10, a session that is still
                // running and was saved 60 s ago gives 1000 + 10·60 = 1600. A session that ended
                // 300 s after its last save while still marked mining gives 1000 + 10·300 = 4000.
                // A session that ended and is stored as stopped stays at 1000.
                if(diff < 0 && !miningDataJson.isMining())
                    newCounter = miningDataJson.getMiningPoint();
                else if(diff > 0)
                {
                    newCounter = miningDataJson.getMiningPoint() + (ETH_Constants.HASH_RATE_SPEED * diffInSec);
                }else newCounter = miningDataJson.getMiningPoint() + (ETH_Constants.HASH_RATE_SPEED * diffInSecEndTime);

                Log.i(TAG, "getMiningData: newCounter : " + newCounter);
            } else {
                // Seconds left until the plan expires, measured from now. Exactly zero falls into
                // the expired branch while IS_PLAN_EXPIRE stays false.
                long planExpireTimeDifferent = TimeUnit.MILLISECONDS.toSeconds(ETH_Constants.PLAN_EXPIRE_TIME - startTime);
                Log.i(TAG, "getMiningData: planExpireTimeDifferent : " + planExpireTimeDifferent);

                IS_PLAN_EXPIRE = planExpireTimeDifferent < 0;

                // While the plan is still valid, the same three cases as the free plan apply,
                // using the plan's speed.
                if(planExpireTimeDifferent > 0) /* Plan Is Not Expired Yet. */
                {
                    /* Mining period is over and mining has stopped: keep the stored points */
                    if(diff < 0 && !miningDataJson.isMining())
                        newCounter = miningDataJson.getMiningPoint();
                    else if(diff > 0)
                        newCounter = miningDataJson.getMiningPoint() + (ETH_Constants.HASH_RATE_SPEED * diffInSec);
                    else newCounter = miningDataJson.getMiningPoint() + (ETH_Constants.HASH_RATE_SPEED * diffInSecEndTime);

                } else {
                    // For an expired plan, points are split at the expiry moment. The old speed
                    // applies from the last save to the expiry, and speed 1 applies from the
                    // expiry to the session end. For example, with stored 1000, old speed 10,
                    // expiry 100 s after the save and endTime 50 s after expiry, the result is
                    // 10·100 + 1·50 + 1000 = 2050.
                    long diffInSecToExpire = TimeUnit.MILLISECONDS.toSeconds(ETH_Constants.PLAN_EXPIRE_TIME - miningDataJson.getCurrentEndTime());
                    Log.i(TAG, "getMiningData: expireBetweenSecond : " + diffInSecToExpire);

                    long diffInSecAfterExpire = TimeUnit.MILLISECONDS.toSeconds(endTime - ETH_Constants.PLAN_EXPIRE_TIME);
                    Log.i(TAG, "getMiningData: expireBetweenMs1Sec : " + diffInSecAfterExpire);

                    /* Mining period is over and mining has stopped: nothing mined since the stored points */
                    if(diff < 0 && !miningDataJson.isMining())
                        newCounter = 0;
                    else newCounter = (ETH_Constants.HASH_RATE_SPEED * diffInSecToExpire);
                    Log.i(TAG, "getMiningData: newCounter 1 : " + newCounter);

                    /* Set Current Plan to Free Plan */
                    ETH_Constants.HASH_RATE_SPEED = 1;
                    ETH_Constants.CURRENT_PLAN = 0;
                    ETH_Constants.PLAN_EXPIRE_TIME = -1;

                    /* Mining for after expire plan. */
                    long afterPlanExpirePoint = 1;
                    /* Mining period is over and mining has stopped: nothing mined since the stored points */
                    if(diff < 0 && !miningDataJson.isMining())
                        afterPlanExpirePoint = 0;
                    else afterPlanExpirePoint = Math.abs(diffInSecAfterExpire) * ETH_Constants.HASH_RATE_SPEED;

                    Log.i(TAG, "getMiningData: afterPlanExpirePoint : " + afterPlanExpirePoint);

                    // Math.abs above makes the after-expiry part positive even when endTime lies
                    // before the expiry.
                    newCounter = miningDataJson.getMiningPoint() + afterPlanExpirePoint + newCounter;
                    Log.i(TAG, "getMiningData: newCounter 2 : " + newCounter);
                }
            }

            Log.i(TAG, "getMiningData: newCounter : " + newCounter);

            // A manual start after the session has ended opens a new 24-hour session. The points
            // computed above carry over into it.
            if(isManually && diff < 0)
            {
                // Formatting and parsing to whole seconds drops the milliseconds. For example, a
                // tap at 10:15:30.750 gives an endTime of 10:15:30.000 on the next day, so diff is
                // just under 24 hours.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                try {
                    Date timerHere = sdf.parse(currentDateandTime);
                    Log.i(TAG, "onCreate: Time here old : " + timerHere.getTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(timerHere);
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    endTime = cal.getTimeInMillis();
                    Log.i(TAG, "onCreate: Time here new : " + endTime);
                    startTime = System.currentTimeMillis();
                } catch(ParseException e) {
                    e.printStackTrace();
                }
                diff = endTime - startTime;
            }

            // Runs on every path where the record matched. If the session has ended and the start
            // was not manual, diff is negative and the timer finishes at once, which shows the
            // restored total.
            startMiningTimer();
        } else if(isManually) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            try {
                Date timerHere = sdf.parse(currentDateandTime);
                Log.i(TAG, "onCreate: Time here old : " + timerHere.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(timerHere);
                cal.add(Calendar.DAY_OF_YEAR, 1);
                endTime = cal.getTimeInMillis();
                Log.i(TAG, "onCreate: Time here new : " + endTime);
                startTime = System.currentTimeMillis();
            } catch(ParseException e) {
                e.printStackTrace();
            }
            diff = endTime - startTime;
            startMiningTimer();
        }
    }

    /**
     * Shows the final counter and switches the labels from the running state back to the start
     * prompt. The counter is formatted the same way as in onTick, so the shown value matches what
     * was saved.
     */
    private void setFinishPoint()
    {
        BigDecimal bigDecimal = new BigDecimal(newCounter);
        Log.i("MainActivity", "onTick: counter : " + bigDecimal);
        BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);

        BigDecimal abs = divide.abs();
        txtCounter.setText(abs.toPlainString());
        txtDayCountDown.setText(getString(R.string.start_mining));
        txtMiningStop.setText(getString(R.string.Earn_Ethereum));
    }

    /**
     * Lazily creates the shared handler. It is called from click and touch callbacks, so the new
     * Handler uses the main thread's looper.
     */
    private Handler getHandlerInstance() {
        if(commonHandler == null)
            commonHandler = new Handler();
        return commonHandler;
    }

    /**
     * Stores the chosen action in selectionType and, except for the upgrade and layer buttons,
     * sends it through showItemClickAd, which leads to goToNext.
     */
    @Override
    public void onClick( View v) {
        switch(v.getId())
        {
            case R.id.btnUpgradePlan:
                // Refreshes remote config before isShowIAPIndia is read. The upgrade plan button
                // opens its screen directly, with no ad, choosing between the two upgrade
                // activities the same way goToNext does.
                ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
                selectionType = UPGRADE_PLAN;
                Intent intent = IS_IN_INDIA && !ETH_RemoteConfigManager.getInstance().isShowIAPIndia() ? new Intent(this, ETH_UpgradePlanActivity.class) : new Intent(this, ETH_UpgradePlanActivity_InApp.class);
                startActivity(intent);
                break;
            case R.id.btnUpgradeSpeed:
                ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
                selectionType = UPGRADE_SPEED;
                showItemClickAd();
                break;
            case R.id.btnStartMining:
                // Ignored while a session is running. Otherwise the ad gate runs and goToNext
                // later calls getMiningData(true), which opens the new session.
                if(!isMining)
                {
                    selectionType = START_MINING;
                    showItemClickAd();
                    try {
                        Calendar calSet = Calendar.getInstance();

                        // remind the user again 24 hours from now
                        calSet.setTimeInMillis(System.currentTimeMillis());
                        // Schedules a reminder 24 hours from the tap. The int cast of the current
                        // time keeps only its low 32 bits, giving a different request code for
                        // each tap. Any failure is printed and does not block the start.
                        calSet.add(Calendar.HOUR, 24);

                        ETH_AppUtils.setReminder(this, calSet.getTimeInMillis(), (int) System.currentTimeMillis(), "Start Ethereum Mining Now \uD83D\uDE80");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnWithdraw:
                selectionType = WITHDRAWAL;
                showItemClickAd();
                break;
            case R.id.btnCloseLayer:
            // Both the close button and the side-menu button just flip the layer, with no ad.
            case R.id.btnSideMenu:
                toggleLayer();
                break;
            case R.id.btnSetting:
                selectionType = SETTING;
                showItemClickAd();
                break;
            case R.id.btnProfile:
                selectionType = PROFILE;
                showItemClickAd();
                break;
            case R.id.btnLogout:
                selectionType = LOGOUT;
                showItemClickAd();
                break;
        }
    }

    /**
     * Runs the action stored in selectionType. It is reached directly, after an ad closes, or when
     * no ad was ready. Every case except START_MINING and LOGOUT calls toggleLayer after opening
     * its screen, which flips the side layer.
     */
    private void goToNext()
    {
        switch(selectionType)
        {
            case UPGRADE_PLAN:
                Log.i("MainActivity", "goToNext: IS_IN_INDIA : " + IS_IN_INDIA);
                Intent intent = IS_IN_INDIA && !ETH_RemoteConfigManager.getInstance().isShowIAPIndia() ? new Intent(ETH_MainActivity.this, ETH_UpgradePlanActivity.class) : new Intent(ETH_MainActivity.this, ETH_UpgradePlanActivity_InApp.class);
                startActivity(intent);
                break;
            case START_MINING:
                // Checked again because a session may have started while the ad was showing.
                if(!isMining)
                    getMiningData(true);
                break;
            case WITHDRAWAL:
                Intent i = new Intent(ETH_MainActivity.this, ETH_WithdrawalMainActivity.class);
                startActivity(i);
                toggleLayer();
                break;
            case SETTING:
                Intent settingIntent = new Intent(ETH_MainActivity.this, ETH_SettingActivity.class);
                startActivity(settingIntent);
                toggleLayer();
                break;
            case PROFILE:
                Intent profileIntent = new Intent(ETH_MainActivity.this, ETH_ProfileActivity.class);
                startActivity(profileIntent);
                toggleLayer();
                break;
            case UPGRADE_SPEED:
                Intent intentUpdateSpeed = IS_IN_INDIA && !ETH_RemoteConfigManager.getInstance().isShowIAPIndia() ? new Intent(ETH_MainActivity.this, ETH_UpgradePlanActivity.class) : new Intent(ETH_MainActivity.this, ETH_UpgradePlanActivity_InApp.class);

                startActivity(intentUpdateSpeed);
                toggleLayer();
                break;
            case LOGOUT:
                // Logout stops the mining timer so that it no longer saves snapshots, clears the
                // stored names, signs out of Firebase, opens the login screen and finishes this
                // activity. The stored mining record is kept and is only restored for a matching
                // email.
                if(miningTimer != null)
                    miningTimer.cancel();
                ETH_SessionManager.getInstance().setKeyUserFirstName("");
                ETH_SessionManager.getInstance().setKeyUserLastName("");
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(ETH_MainActivity.this, ETH_LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Flips the side layer unless a flip happened in the last 500 ms. The delayed reset on the
     * shared handler re-enables toggling.
     */
    private void toggleLayer(){
        if(!isDisableLayerClick){
            layerView(!isLayer);
            isDisableLayerClick = true;
            getHandlerInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDisableLayerClick = false;
                }
            },500);
        }
    }

    /**
     * Slides the side layer in or out over 700 ms and records the new state in isLayer. The
     * backdrop image is hidden while the layer moves and reappears only after a slide-in ends. On
     * slide-out the layer becomes GONE only when the animation ends.
     */
    private void layerView(boolean show) {
        try {
            if(layLayers != null) {
                isLayer = show;
                if(isLayer) {
                    Log.i("MainActivity", "isLayer : " + isLayer);
                    YoYo.with(Techniques.SlideInLeft).duration(700).repeat(0).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            if(layLayers != null)
                                layLayers.setVisibility(View.VISIBLE);
                            if(imgTransView != null)
                                imgTransView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd( Animator animator) {
                            if(imgTransView != null)
                                imgTransView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel( Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat( Animator animator) {

                        }
                    }).playOn(layLayers);
                } else {
                    YoYo.with(Techniques.SlideOutLeft).duration(700).repeat(0).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart( Animator animator ) {
                            if(imgTransView != null)
                                imgTransView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd( Animator animator) {
                            if(layLayers != null)
                                layLayers.setVisibility(View.GONE);
                            if(imgTransView != null)
                                imgTransView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel( Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat( Animator animator) {

                        }
                    }).playOn(layLayers);
                }
            }
        } catch(Throwable e) {
            // Animation errors are printed and ignored, which leaves isLayer at its new value even
            // if nothing moved.
            e.printStackTrace();
        }
    }

    /**
     * Pauses the AdMob timer when mediation is on, then refreshes remote config, so values changed
     * during the pause are picked up on return.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i(TAG, "onPause: ");
        pauseTimer();
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
    }

    /**
     * On return it starts billing once, restarts connectivity monitoring and the ad timer,
     * refreshes the speed label, shows a random active-miner count and shows the current plan
     * name. The speed and plan may have changed while another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if(!isInitPayment)
            initInAppPayment();
        Tovuti.from(this).start();
        resumeTimer();
        if (txtPointPerHr != null) {
            BigDecimal bigDecimal = new BigDecimal(ETH_Constants.HASH_RATE_SPEED);
            BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);
            BigDecimal abs = divide.abs();
            txtPointPerHr.setText("+ " + abs.toPlainString());
        }
        try {
            // Picks a random count in the inclusive remote range: nextInt(max − min + 1) + min, so
            // min 100 and max 1000 give a value from 100 to 1000. Without a plan config, or on any
            // error, the range is 100 to 1000 and the error goes to Crashlytics.
            if(txtActiveMiner != null && ETH_RemoteConfigManager.getInstance() != null && ETH_RemoteConfigManager.getInstance().getPlanDetailJson() != null)
                txtActiveMiner.setText(String.valueOf(new Random().nextInt((ETH_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMax() - ETH_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMin()) + 1) + ETH_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMin()));
            else if (txtActiveMiner != null)
                txtActiveMiner.setText(String.valueOf((new Random().nextInt((1000 - 100) + 1)+100)));
        } catch(Exception e) {
            if(txtActiveMiner != null)
                txtActiveMiner.setText(String.valueOf((new Random().nextInt((1000 - 100) + 1)+100)));
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        setPlan();
    }


    /**
     * Cancels the timer so that no tick runs after destruction. It also clears the billing
     * client's view tags and destroys the client, closes the progress dialog and cancels the AdMob
     * timer and callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        if(miningTimer != null)
        {
            miningTimer.cancel();
            miningTimer = null;
        }
        PurchaseBillingClient.getInstance().resetViewTags();
        PurchaseBillingClient.getInstance().destroyBillingClient();
        hideDefaultProgressBar();
        cancelTimer();
    }

    /**
     * Plan codes 0 to 5 map to display names. Any other code leaves the label unchanged.
     */
    private void setPlan() {
        switch(ETH_Constants.CURRENT_PLAN) {
            case 0:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Free Plan");
                break;
            case 1:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Basic Plan");
                break;
            case 2:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Standard Plan");
                break;
            case 3:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Silver Plan");
                break;
            case 4:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Gold Plan");
                break;
            case 5:
                if(txtCurrentPlan != null)
                    txtCurrentPlan.setText("Diamond Plan");
                break;
        }
    }

    /**
     * Loads an adaptive AdMob banner or a Facebook native banner, depending on remote config. It
     * skips when the container is missing or the activity is no longer valid.
     */
    private void loadBanner() {
        if(frameLayout == null) return;
        if(!ETH_AppUtils.isValidContext(this)) return;
        if(ETH_RemoteConfigManager.getInstance().isAdmob()) {
            AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout,this, true, AdMobsConfigManager_ETH.BannerAdDivider.BOTH, null);
        } else {
            FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
        }
    }

    /**
     * Pre-loads the card-click interstitial, and only when mediation is on and the config manager
     * exists.
     */
    private void requestInterstitialAd() {
        if(!ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) return;
        if(AdMobsConfigManager_ETH.getInstance() == null) return;
        AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
    }

    /**
     * Called after the AdMob interstitial is closed; it continues with the stored selection.
     */
    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        goToNext();
    }

    /**
     * Only logs; it does not call goToNext.
     */
    @Override
    public void onAdFailedToLoad( LoadAdError adError) {
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    /**
     * Called when no interstitial was ready, so the action continues without an ad.
     */
    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
        goToNext();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        if(ETH_AppUtils.isValidContext(this)) {
            showDefaultProgressBarWithoutHide(R.string.loading_ad);
        }
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        hideDefaultProgressBar();
    }



    /**
     * Ad gate in front of each menu action. Ad-free users, or users with ads disabled remotely, go
     * straight to goToNext. With AdMob, the config manager shows the ad and calls back through
     * onAdClosed or notLoadedYetGoAhead. If the activity is no longer valid, it returns without
     * navigating.
     */
    public void showItemClickAd(){
        /* Avoid Ads Show if User Purchased */
        if(ETH_SessionManager.getInstance().isPurchasedAdFree() || !ETH_RemoteConfigManager.getInstance().isAdsShow()){
            goToNext();
            return;
        }

        if(ETH_RemoteConfigManager.getInstance().isAdmob()) {
            if(!ETH_AppUtils.isValidContext(ETH_MainActivity.this)) return;
            AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
        } else {
            // Facebook path: a loaded ad is shown behind the progress dialog, and
            // onInterstitialDismissed continues the action.
            if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                showDefaultProgressBarWithoutHide(R.string.loading_ad);
                fbInterstitialAd.show();
            } else {
                // If the Facebook ad is not ready, a new load is requested. The action then goes
                // through AdMob when mediation is on, or goes ahead directly.
                if(fbInterstitialAd != null) {
                    fbInterstitialAd.loadAd();
                }
                if(ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
                    if(!ETH_AppUtils.isValidContext(this)) return;
                    AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this, ETH_MainActivity.this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                } else goToNext();
            }
        }
    }

    /**
     * Creates the Facebook interstitial for the card-click placement and loads it with a listener.
     * The listener hides the progress dialog on error, display and dismissal, and reloads the ad
     * after it is shown so that the next tap can use it.
     */
    private void loadInterstitial_FB() {
        if(!ETH_AppUtils.isValidContext(this)) return;
        fbInterstitialAd = new InterstitialAd(this, ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());

        AbstractAdListener interstitialAdListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The progress dialog is shown just before fbInterstitialAd.show, so a failure has
                // to hide it here.
                hideDefaultProgressBar();
                super.onError(ad, error);
                Log.i(TAG, "onError: error : " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded( Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                hideDefaultProgressBar();
                if(fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.loadAd();
                }
            }

            // Dismissal continues the stored menu action, then requests the next ad if the current
            // one is spent.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                hideDefaultProgressBar();
                goToNext();
                if(fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.loadAd();
                }
            }
        };

        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        fbInterstitialAd.loadAd(interstitialLoadAdConfig);
    }

    /**
     * These three helpers forward pause, resume and cancel to the AdMob timer, but only when
     * mediation is on and the manager exists.
     */
    private void pauseTimer() {
        if(!ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) return;
        if(AdMobsConfigManager_ETH.getInstance() == null) return;
        AdMobsConfigManager_ETH.getInstance().pauseTimer();
    }

    private void resumeTimer() {
        if(!ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) return;
        if(AdMobsConfigManager_ETH.getInstance() == null) return;
        AdMobsConfigManager_ETH.getInstance().resumeTimer();
    }

    private void cancelTimer() {
        if(!ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) return;
        if(AdMobsConfigManager_ETH.getInstance() == null) return;
        AdMobsConfigManager_ETH.getInstance().cancelTimer();
        AdMobsConfigManager_ETH.getInstance().removeCallbacks();
    }

    /**
     * Reuses one spinner dialog that cannot be cancelled. The first call creates and shows it;
     * later calls only change the message, and show the dialog again if it is hidden. Errors are
     * printed and ignored.
     */
    public void showDefaultProgressBarWithoutHide( final  int msgRes){
        try {
            if(ETH_AppUtils.isValidContext(this)) {
                if(progress == null) {
                    progress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progress.setMessage(getString(msgRes));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                } else if(progress.isShowing()){
                    progress.setMessage(getString(msgRes));
                } else if(!progress.isShowing()){
                    progress.setMessage(getString(msgRes));
                    progress.show();
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it is harmless to call from ad
     * callbacks and onDestroy.
     */
    private void hideDefaultProgressBar(){
        if(progress != null && progress.isShowing())
            progress.dismiss();
    }

    /**
     * The first press only shows a toast and arms the flag. A second press within two seconds runs
     * the default back handling.
     */
    @Override
    public void onBackPressed() {

        if(doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    /**
     * Listens for connectivity changes. Losing the connection records the state and shows the
     * full-screen no-internet dialog. Regaining it dismisses the dialog if it is attached and
     * visible.
     */
    public void registerNetworkCallback() {
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged( int connectionType, boolean isConnected, boolean isFast) {
                Log.i(TAG, "onConnectivityChanged: connectionType : " + connectionType);
                Log.i(TAG, "onConnectivityChanged: isConnected : " + isConnected);
                Log.i(TAG, "onConnectivityChanged: isFast : " + isFast);
                isInternetConnect = isConnected;
                if(!isConnected) {
                    noInterNetDialog();
                } else {
                    try {
                        if(noInternetDialogFragment != null && noInternetDialogFragment.isAdded() && noInternetDialogFragment.isVisible())
                            noInternetDialogFragment.dismiss();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates a new non-cancellable full-screen dialog on each disconnect. Only the most recent
     * one is kept in noInternetDialogFragment for later dismissal.
     */
    private void noInterNetDialog() {
        try {
            if(ETH_AppUtils.isValidContext(this)) {
                FragmentManager fm = getSupportFragmentManager();
                if(fm != null) {
                    this.noInternetDialogFragment = new ETH_NoInternetDialogFragment();
                    noInternetDialogFragment.setCancelable(false);
                    noInternetDialogFragment.setContext(ETH_MainActivity.this);
                    noInternetDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    noInternetDialogFragment.show(fm, ETH_NoInternetDialogFragment.class.getName());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ------------------------------------------------------------------------------------
     * |     Method to initialize InApp Pay
     * ---------------------------------------------------------------------------------------
     */
    private void initInAppPayment() {
        // Sets the flag first so that a second onResume does not repeat the setup. The listener
        // and SKU lists must be in place before queryInventory(false), whose results return
        // through onSkuDetailsResponse.
        this.isInitPayment = true;
        PurchaseBillingClient.getInstance().setBillingUpdatesListener(this, this);
        prepareSkuList();
        PurchaseBillingClient.getInstance().queryInventory(false);
    }

    /*--To add your product Id in application use below method--*/
    private void prepareSkuList() {
        // Builds the SKU lists for the configured mode: the ad-free item as in-app, the five plan
        // IDs as subscriptions, or both. Null or empty plan IDs are left out.
        ArrayList<String> skuInAppList = new ArrayList<>();
        ArrayList<String> skuSubsList = new ArrayList<>();
        if(isApplicationPurchaseTypeInApp()) {
            // add all your inapp product id here
            skuInAppList.add(PURCHASE_ID_AD_FREE);
        } else if(isApplicationPurchaseTypeSubs()) {
            // add all your subscription product id here
            String versionID = getSubsUnit_ID(BASIC_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(STANDARD_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(SILVER_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(GOLD_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(DIAMOND_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
        } else if(isApplicationPurchaseTypeBoth()) {
            // add all your inapp & subscription product id here
            skuInAppList.add(PURCHASE_ID_AD_FREE);

            String versionID = getSubsUnit_ID(BASIC_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(STANDARD_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(SILVER_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(GOLD_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
            versionID = getSubsUnit_ID(DIAMOND_PLAN);
            if(versionID != null && !versionID.isEmpty()) {
                skuSubsList.add(versionID);
            }
        }
        // Hands both lists, possibly empty, to the billing client for the following inventory
        // query.
        PurchaseBillingClient.getInstance().setSkuList(skuInAppList, skuSubsList);
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.i("MainActivity", "onBillingClientSetupFinished()");
    }

    /**
     * Shows the connection-error message while the activity is valid, then logs where the retry
     * came from.
     */
    @Override
    public void onBillingClientRetryFailed( PurchaseBillingClient.RetryComeFrom comeFrom) {
        if(ETH_AppUtils.isValidContext(this)) {
            Log.i("MainActivity", " >>> onReBuildBillingClient <<< : showSnackBar -> ");
            showSnackBar(errNoUnableToConnect);
        }
        retryComeFrom(comeFrom);
    }

    /**
     * ------------------------------------------------------------------------------------
     * |  Handles a billing error reported while connecting, launching a purchase or querying purchases.
     * ---------------------------------------------------------------------------------------
     */
    @Override
    public void onQueryPurchasesFailed(int responseCode, String responseMsg, int errType) {
        // errType 0 labels a connection or purchase-flow failure, and 1 labels a purchase query
        // failure; other values leave the labels empty. The combined text is used for logs and
        // Crashlytics reports.
        String methodName = "";
        String methodCall = "";
        String exception = "";

        switch(errType) {
            case 0:
                methodName = "establishConnection ";
                methodCall = "onPurchasesUpdated()";
                exception = "Error occurred while BillingClient establish OR Purchase flow lunch failed.";
                break;

            case 1:
                methodName = "queryPurchasesAsync ";
                methodCall = "onQueryPurchasesResponse()";
                exception = "Error occurred while QueryPurchase failed.";
                break;
        }
        String msg = ETH_AppUtils.throwFatalWithParams("InAppBilling", methodName, methodCall, exception, responseCode, appNAME, responseMsg);

        // Service and item errors show the response message. A user cancel is only logged. Billing
        // unavailable is reported and falls back to checking the stored purchase. Already owned
        // grants premium. Anything else is reported to Crashlytics.
        switch(responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : message : -> " + responseMsg);
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + msg);
                showSnackBar(responseMsg);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : message : -> " + responseMsg);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : message : -> " + responseMsg);
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + msg);
                if(FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
                }
                setPurchaseStateAfterBillingError();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : message : -> " + responseMsg);
                userHasAlreadyOwnedPremium();
                break;
            default:
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : message : -> " + responseMsg);
                Log.i("MainActivity", " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + msg);
                if(FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
                }
                break;
        }
    }

    /**
     * ------------------------------------------------------------------------------------
     * |  Handle a callback that purchases were updated from the Billing library
     * ---------------------------------------------------------------------------------------
     */
    @Override
    public void onQueryPurchasesResponse(final  List<Purchase> purchases) {
        // The billing callback may arrive off the main thread, so the purchase update is posted to
        // the UI thread. It is dropped when the activity is no longer valid.
        if(ETH_AppUtils.isValidContext(ETH_MainActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePurchaseStatus(purchases);
                }
            });
        }
    }

    @Override
    public void onPurchaseFlowLaunchingFailed( final String msg) {
        Log.i("MainActivity", " >>> onPurchaseFlowLaunchingFailed <<< : msg : -> " + msg);
    }

    @Override
    public void onConsumeFinished( final String token, final int result) {
        Log.i("MainActivity", "onConsumeFinished()" + result);
        showSnackBar(getString(R.string.purchase_success));
        userHasNotPurchase();
    }

    @Override
    public void onConsumeFailed( String msg) {
        Log.i("MainActivity", " >>> onConsumeFailed <<< : message : -> " + msg);
        showSnackBar(msg);
    }

    /**
     * ------------------------------------------------------------------------------------
     * |  Stores the SKU prices; shows the price change dialog or queries the purchases.
     * ---------------------------------------------------------------------------------------
     */
    @Override
    public void onSkuDetailsResponse( List<SkuDetails> skuDetailsList) {
        // Every ad-free or plan SKU that arrives is stored in the session. The one exception is a
        // plan SKU that matches a stored non-renewing purchase and whose price went up; that SKU
        // is held back for a price-change dialog.
        Log.i("MainActivity", " >>> onSkuDetailsResponse <<< :  -> skuDetailsList : " + skuDetailsList.size());
        /*  Get Current Purchase Details    */
        SkuDetails skuDetailsPriceChanged = null;
        Purchase purchase = null;
        try {
            // Reads the last stored purchase. Parse errors are printed and leave it null, which
            // means no purchase is matched.
            purchase = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
        } catch(com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }
        String purchase_sku_id = "";
        if(purchase != null) {
            // Found Purchase Details
            Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : purchase != null -> ");
            // Only a purchase that does not auto-renew gives a SKU ID for the price comparison.
            // Its first non-empty SKU is used.
            if(purchase.getSkus() != null && purchase.getSkus().size() > 0 && !purchase.isAutoRenewing()) {
                for(String sku : purchase.getSkus()) {
                    if(sku != null && sku.length() > 0) {
                        purchase_sku_id = sku;
                        Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : SKU id matched -> ");
                        break;
                    }
                }
            }
        } else {
            Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : Purchase getting NULL -> ");
        }
        if(skuDetailsList != null && skuDetailsList.size() > 0){
            for(SkuDetails skuDetails : skuDetailsList) {
                if(skuDetails != null) {
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    String currencyCode = skuDetails.getPriceCurrencyCode();
                    String price_amount_micros = String.valueOf(skuDetails.getPriceAmountMicros());
                    String original_price = skuDetails.getOriginalPrice();

                    // The ad-free item only has its details stored; no price check applies to it.
                    if(PURCHASE_ID_AD_FREE.equals(sku)) {
                        Log.e("MainActivity", "Currant Price : " + price);
                        Log.e("MainActivity", "Currant Currency : " + currencyCode);
                        ETH_SessionManager.getInstance().setRemoveAdsPurchaseDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                    } else if(getSubsUnit_ID(BASIC_PLAN).equals(sku)) {
                        float price_per_month = skuDetails.getPriceAmountMicros() / 1000000;
                        Log.e("MainActivity", "BASIC_PLAN Currant Price : " + price);
                        Log.e("MainActivity", "BASIC_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e("MainActivity", "BASIC_PLAN Currant price_per_month : " + price_per_month);
                        Log.e("MainActivity", "BASIC_PLAN Currant Currency : " + currencyCode);
                        Log.e("MainActivity", "BASIC_PLAN Currant original_price : " + original_price);

                        try {
                            Log.i("MainActivity", "onSkuDetailsResponse: getPriceCurrencyCode :" + skuDetails.getPriceCurrencyCode());
                            if(skuDetails != null && skuDetails.getPriceCurrencyCode() != null) {
                                // Each plan SKU overwrites IS_IN_INDIA, so the last plan SKU in
                                // the list with a currency code decides it.
                                IS_IN_INDIA = skuDetails.getPriceCurrencyCode().equals("INR");
                            }
                            // For the plan the user holds, a higher new price is flagged instead
                            // of stored. For example, an old price of 1,000,000 micros and a new
                            // price of 1,500,000 is flagged; an equal or lower price simply
                            // replaces the stored details.
                            if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(BASIC_PLAN).equals(purchase_sku_id)) {
                                SkuDetails monthlySkuDetails = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getBasicPriceDetails(), SkuDetails.class);
                                Log.i("MainActivity", "onSkuDetailsResponse: monthlySkuDetails :" + monthlySkuDetails);
                                if(monthlySkuDetails != null && monthlySkuDetails.getPriceAmountMicros() < skuDetails.getPriceAmountMicros()) {
                                    // user has purchased 1 monthly subscription
                                    // (oldPrice != newPrice and oldPrice < newPrice)
                                    Log.i("MainActivity", "querySubs :onSkuDetailsResponse: user has purchased 1 monthly subscription and price changed");
                                    skuDetailsPriceChanged = skuDetails;
                                } else {
                                    Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> " + skuDetails);
                                    ETH_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> ");
                                ETH_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                            }
                        } catch(Throwable e) {
                            // A failure while reading or parsing the stored price is reported with
                            // that plan's raw session data.
                            throwQuerySkuDetailsNonFatal(BASIC_PLAN, e);
                        }
                    } else if(getSubsUnit_ID(STANDARD_PLAN).equals(sku)) {
                        Log.e("MainActivity", "STANDARD_PLAN Currant Price : " + price);
                        Log.e("MainActivity", "STANDARD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e("MainActivity", "STANDARD_PLAN Currant Currency : " + currencyCode);
                        try {
                            if(skuDetails != null) {
                                if(skuDetails.getPriceCurrencyCode() != null) {
                                    IS_IN_INDIA = skuDetails.getPriceCurrencyCode().equals("INR");
                                }
                            }
                            if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(STANDARD_PLAN).equals(purchase_sku_id)) {
                                SkuDetails standardSkuDetails = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getStandardPriceDetails(), SkuDetails.class);
                                if(standardSkuDetails != null && standardSkuDetails.getPriceAmountMicros() < skuDetails.getPriceAmountMicros()) {
                                    // user has purchased 6 monthly subscription
                                    // (oldPrice != newPrice and oldPrice < newPrice)
                                    Log.i("MainActivity", "querySubs :onSkuDetailsResponse: user has purchased 6 monthly subscription and price changed");
                                    skuDetailsPriceChanged = skuDetails;
                                } else {
                                    Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                    ETH_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                ETH_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                            }
                        } catch(Throwable e) {
                            throwQuerySkuDetailsNonFatal(STANDARD_PLAN, e);
                        }
                    } else if(getSubsUnit_ID(SILVER_PLAN).equals(sku)) {
                        Log.e("MainActivity", "SILVER_PLAN Currant Price : " + price);
                        Log.e("MainActivity", "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e("MainActivity", "SILVER_PLAN Currant Currency : " + currencyCode);
                        try {
                            if(skuDetails != null) {
                                if(skuDetails.getPriceCurrencyCode() != null) {
                                    IS_IN_INDIA = skuDetails.getPriceCurrencyCode().equals("INR");
                                }
                            }
                            if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(SILVER_PLAN).equals(purchase_sku_id)) {
                                SkuDetails monthly12SkuDetails = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getSilverPriceDetails(), SkuDetails.class);
                                if(monthly12SkuDetails != null && monthly12SkuDetails.getPriceAmountMicros() < skuDetails.getPriceAmountMicros()) {
                                    // (oldPrice != newPrice and oldPrice < newPrice)
                                    Log.i("MainActivity", "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    skuDetailsPriceChanged = skuDetails;
                                } else {
                                    Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                    ETH_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                ETH_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                            }
                        } catch(Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }
                    } else if(getSubsUnit_ID(GOLD_PLAN).equals(sku)) {
                        Log.e("MainActivity", "GOLD_PLAN Currant Price : " + price);
                        Log.e("MainActivity", "GOLD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e("MainActivity", "GOLD_PLAN Currant Currency : " + currencyCode);
                        try {
                            if(skuDetails != null) {
                                if(skuDetails.getPriceCurrencyCode() != null) {
                                    IS_IN_INDIA = skuDetails.getPriceCurrencyCode().equals("INR");
                                }
                            }
                            if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(GOLD_PLAN).equals(purchase_sku_id)) {
                                SkuDetails monthly12SkuDetails = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getGoldPriceDetails(), SkuDetails.class);
                                if(monthly12SkuDetails != null && monthly12SkuDetails.getPriceAmountMicros() < skuDetails.getPriceAmountMicros()) {
                                    // (oldPrice != newPrice and oldPrice < newPrice)
                                    Log.i("MainActivity", "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    skuDetailsPriceChanged = skuDetails;
                                } else {
                                    Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                    ETH_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                ETH_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                            }
                        } catch(Throwable e) {
                            throwQuerySkuDetailsNonFatal(GOLD_PLAN, e);
                        }
                    } else if(getSubsUnit_ID(DIAMOND_PLAN).equals(sku)) {
                        Log.e("MainActivity", "SILVER_PLAN Currant Price : " + price);
                        Log.e("MainActivity", "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e("MainActivity", "SILVER_PLAN Currant Currency : " + currencyCode);
                        try {
                            if(skuDetails != null) {
                                if(skuDetails.getPriceCurrencyCode() != null) {
                                    IS_IN_INDIA = skuDetails.getPriceCurrencyCode().equals("INR");
                                }
                            }
                            if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(DIAMOND_PLAN).equals(purchase_sku_id)) {
                                SkuDetails monthly12SkuDetails = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getDiamondPriceDetails(), SkuDetails.class);
                                if(monthly12SkuDetails != null && monthly12SkuDetails.getPriceAmountMicros() < skuDetails.getPriceAmountMicros()) {
                                    // (oldPrice != newPrice and oldPrice < newPrice)
                                    Log.i("MainActivity", "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    skuDetailsPriceChanged = skuDetails;
                                } else {
                                    Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                    ETH_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i("MainActivity", " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                ETH_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                            }
                        } catch(Throwable e) {
                            throwQuerySkuDetailsNonFatal(DIAMOND_PLAN, e);
                        }
                    }
                }
            }
            // If several plans were flagged, only the last one gets the dialog. When a dialog is
            // shown, the purchase query is not started from here.
            if(skuDetailsPriceChanged != null) PurchaseBillingClient.getInstance().showPriceChangedDialog(skuDetailsPriceChanged);
            else PurchaseBillingClient.getInstance().queryPurchases(true);
        } else Log.e("MainActivity", "skuDetailsList is null");
    }

    /**
     * Only SERVICE_UNAVAILABLE shows the connection message, and only while the activity is valid.
     * Every other failure is just logged.
     */
    @Override
    public void onSkuDetailsFailed(BillingResult result, String msg)
    {
        Log.i("MainActivity", " >>> onSkuDetailsFailed <<< :  -> message : " + msg);
        if(result != null) {
            if(result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                if(ETH_AppUtils.isValidContext(ETH_MainActivity.this)) {
                    showSnackBar(errNoUnableToConnect);
                }
            }
        } else Log.i("MainActivity", " >>> onSkuDetailsFailed <<< : billingResult Getting null  -> message : " + msg);
    }

    /**
     * Called after the user answers the price-change dialog. When they accept, the new details are
     * stored for the matching plan, so the next SKU response compares against the accepted price.
     * A cancel or any other result is only logged.
     */
    @Override
    public void onPriceChangeConfirmationResult(BillingResult billingResult, final SkuDetails skuDetails) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("MainActivity", "onPriceChangeConfirmationResult: new Price Accepted.");
            if(skuDetails != null && skuDetails.getSku() != null && !skuDetails.getSku().isEmpty()) {
                String sku = skuDetails.getSku();
                if(getSubsUnit_ID(BASIC_PLAN).equals(sku)) {
                    ETH_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if(getSubsUnit_ID(STANDARD_PLAN).equals(sku)) {
                    ETH_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if(getSubsUnit_ID(SILVER_PLAN).equals(sku)) {
                    ETH_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if(getSubsUnit_ID(GOLD_PLAN).equals(sku)) {
                    ETH_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if(getSubsUnit_ID(DIAMOND_PLAN).equals(sku)) {
                    ETH_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                }
            }
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i("MainActivity", "onPriceChangeConfirmationResult: new Price Canceled.");
        } else {
            Log.i("MainActivity", "onPriceChangeConfirmationResult: billingResult.getDebugMessage():  " + billingResult.getDebugMessage());
            Log.i("MainActivity", "onPriceChangeConfirmationResult: new Price Canceled due to other reason.");
        }
    }

    @Override
    public void onPriceChangeConfirmationFailed( final String errorMsg) {
        Log.i("MainActivity", " >>> onPriceChangeConfirmationFailed <<< :  -> " + errorMsg);
    }

    /**
     * Used when billing is unavailable. It checks the stored purchase locally instead of querying.
     * Ad-free status is kept only if the stored purchase is a plan whose seven-day window is still
     * open. A missing purchase, missing SKU or zero purchase time clears the purchase state.
     */
    private void setPurchaseStateAfterBillingError() {
        if(ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if(ETH_SessionManager.getInstance().getKeyPurchasedDetail() != null && !ETH_SessionManager.getInstance().getKeyPurchasedDetail().isEmpty()) {
                Purchase purchase = null;
                try {
                    purchase = getGsonInstance().fromJson(ETH_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
                } catch(JsonSyntaxException e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }
                String purchase_sku_id = "";
                if(purchase != null && purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                    for(String sku : purchase.getSkus()) {
                        if(sku != null && sku.length() > 0) {
                            purchase_sku_id = sku;
                            break;
                        }
                    }
                }
                long purchaseTime = 0;
                if(purchase != null && purchase.getPurchaseTime() != 0) {
                    purchaseTime = purchase.getPurchaseTime();
                }
                // A stored SKU that matches none of the plans, such as the ad-free item, keeps the
                // current state unchanged.
                if(purchase_sku_id != null && !purchase_sku_id.isEmpty() && purchaseTime != 0) {
                    if(getSubsUnit_ID(BASIC_PLAN).equals(purchase_sku_id)) {
                        Log.i("MainActivity", "setPurchaseStateAfterBillingError: Purchase BASIC_PLAN ");
                        if(!isValideSubscription(purchase.getPurchaseTime(), BASIC_PURCHASE_ID)) {
                            userHasNotPurchase();
                        }
                    } else if(getSubsUnit_ID(STANDARD_PLAN).equals(purchase_sku_id)) {
                        Log.i("MainActivity", "setPurchaseStateAfterBillingError: Purchase STANDARD_PLAN ");
                        if(!isValideSubscription(purchase.getPurchaseTime(), STANDARD_PURCHASE_ID)) {
                            userHasNotPurchase();
                        }
                    } else if(getSubsUnit_ID(SILVER_PLAN).equals(purchase_sku_id)) {
                        Log.i("MainActivity", "setPurchaseStateAfterBillingError: Purchase SILVER_PLAN ");
                        if(!isValideSubscription(purchase.getPurchaseTime(), SILVER_PURCHASE_ID)) {
                            userHasNotPurchase();
                        }
                    } else if(getSubsUnit_ID(GOLD_PLAN).equals(purchase_sku_id)) {
                        Log.i("MainActivity", "setPurchaseStateAfterBillingError: Purchase GOLD_PLAN ");
                        if(!isValideSubscription(purchase.getPurchaseTime(), GOLD_PURCHASE_ID)) {
                            userHasNotPurchase();
                        }
                    } else if(getSubsUnit_ID(DIAMOND_PLAN).equals(purchase_sku_id)) {
                        Log.i("MainActivity", "setPurchaseStateAfterBillingError: Purchase DIAMOND_PLAN ");
                        if(!isValideSubscription(purchase.getPurchaseTime(), DIAMOND_PURCHASE_ID)) {
                            userHasNotPurchase();
                        }
                    }
                } else {
                    userHasNotPurchase();
                    Log.i("MainActivity", "setPurchaseStateAfterBillingError :  purchase ==null || purchase_sku_id==NULL || purchaseTime=0");
                }
            } else {
                userHasNotPurchase();
                Log.i("MainActivity", "setPurchaseStateAfterBillingError 2 : APP IS NOT PURCHASED !!");
            }
        } else
            Log.i("MainActivity", "setPurchaseStateAfterBillingError 1 : APP IS NOT PURCHASED !!");
    }

    /**
     * Treats every plan as valid for seven days from its purchase time. For example, a purchase on
     * day 0 at 09:00 is valid until day 7 at 09:00, and exactly at that moment it is still valid.
     * A null or zero time, an empty or null type, or an unknown ID returns false.
     */
    private Boolean isValideSubscription( Long sub_Purchase_time, String item_Type) {
        Boolean itsValid = false;
        if(sub_Purchase_time != null && sub_Purchase_time != 0 && item_Type != null && !item_Type.equals("")) {
            Date purchaseDate = new Date(sub_Purchase_time);
            Date currentDate = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(purchaseDate);
            if(item_Type.equals(getSubsUnit_ID(BASIC_PLAN))) {
                cal.add(Calendar.DATE, 7);
                Date d = cal.getTime();
                Log.i("MainActivity", "BASIC_PLAN Expire Date :" + dateFormat.format(d));
                itsValid = !d.before(currentDate);
            } else if(item_Type.equals(getSubsUnit_ID(STANDARD_PLAN))) {
                cal.add(Calendar.DATE, 7);
                Date d = cal.getTime();
                Log.i("MainActivity", "STANDARD_PLAN Expire Date :" + dateFormat.format(d));
                itsValid = !d.before(currentDate);
            } else if(item_Type.equals(getSubsUnit_ID(SILVER_PLAN))) {
                cal.add(Calendar.DATE, 7);
                Date d = cal.getTime();
                Log.i("MainActivity", "SILVER_PLAN Expire Date :" + dateFormat.format(d));
                itsValid = !d.before(currentDate);
            } else if(item_Type.equals(getSubsUnit_ID(GOLD_PLAN))) {
                cal.add(Calendar.DATE, 7);
                Date d = cal.getTime();
                Log.i("MainActivity", "SILVER_PLAN Expire Date :" + dateFormat.format(d));
                itsValid = !d.before(currentDate);
            } else if(item_Type.equals(getSubsUnit_ID(DIAMOND_PLAN))) {
                cal.add(Calendar.DATE, 7);
                Date d = cal.getTime();
                Log.i("MainActivity", "SILVER_PLAN Expire Date :" + dateFormat.format(d));
                itsValid = !d.before(currentDate);
            }
        }
        return itsValid;
    }

    /**
     * Reports a SKU-details parsing failure to Crashlytics, attaching the raw stored price JSON of
     * the given plan so that the bad session data can be seen.
     */
    private void throwQuerySkuDetailsNonFatal( int plan, Throwable throwable) {
        String methodName = "Query Inventory";
        String methodCall = "onSkuDetailsResponse()";
        String exception = "Query Inventory getting a crash while parsing Json from session.\n --Crash Report: " + throwable.getMessage();
        String priceData = "";
        switch(plan) {
            case BASIC_PLAN:
                priceData = "Price Details of".concat(" BASIC_PLAN : ").concat(ETH_SessionManager.getInstance().getBasicPriceDetails());
                break;
            case STANDARD_PLAN:
                priceData = "Price Details of".concat(" STANDARD_PLAN : ").concat(ETH_SessionManager.getInstance().getStandardPriceDetails());
                break;
            case SILVER_PLAN:
                priceData = "Price Details of".concat(" SILVER_PLAN : ").concat(ETH_SessionManager.getInstance().getSilverPriceDetails());
                break;
            case GOLD_PLAN:
                priceData = "Price Details of".concat(" GOLD_PLAN : ").concat(ETH_SessionManager.getInstance().getGoldPriceDetails());
                break;
            case DIAMOND_PLAN:
                priceData = "Price Details of".concat(" DIAMOND_PLAN : ").concat(ETH_SessionManager.getInstance().getDiamondPriceDetails());
                break;
            default:
                priceData = "Price Details of";
                break;
        }
        String msg = ETH_AppUtils.throwFatalWithParams("InAppBilling", methodName, methodCall, exception, -1, appNAME, priceData);
        if(FirebaseCrashlytics.getInstance() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
        }
    }

    /**
     * Applies the result of a purchase query. Each purchased SKU grants ad-free status, and plan
     * SKUs may also switch the mining plan. The last pending purchase gets the pending-payment
     * dialog. With no purchased item, or an empty or null list, the purchase state is cleared.
     */
    private void updatePurchaseStatus( List<Purchase> purchases) {
        Log.i("MainActivity", " >>> updatePurchaseStatus <<< :  -> ");
        Purchase pendingPurchase = null;
        boolean ifUserHasAtLeastOnePurchase = false;
        boolean ifUserHasAtLeastOnePending = false;
        if(purchases != null && purchases.size() > 0) {
            Log.i("MainActivity", "updatePurchaseStatus() => " + purchases.size());
            for(int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if(purchase != null) {
                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Log.i("MainActivity", " >>> updatePurchaseStatus <<< : Purchase.PurchaseState.PURCHASED -> ");
                        // update purchase status and give a user what he has bought
                        if(purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                            ArrayList<String> purchaseSkus = purchase.getSkus();
                            Log.i("MainActivity", " updatePurchaseStatus : purchaseSkus: " + purchaseSkus.toString());
                            for(String purchaseSku : purchaseSkus) {
                                if(purchaseSku != null && !purchaseSku.isEmpty()) {
                                    Log.i("MainActivity", " updatePurchaseStatus : purchaseSku: " + purchaseSku);
                                    if(PURCHASE_ID_AD_FREE.equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased consumable product.");
                                        // purchased ad free
                                        successfullyPurchase(purchase, true);
                                    } else if(getSubsUnit_ID(BASIC_PLAN).equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased BASIC_PLAN subs product.");
                                        // purchased basic plan
                                        successfullyPurchase(purchase, false);
                                        // Plan code minus one is the index of that plan in the
                                        // remote in-app plan list.
                                        setAutoPurchaseUser(BASIC_PLAN - 1);
                                    } else if(getSubsUnit_ID(STANDARD_PLAN).equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased STANDARD_PLAN subs product.");
                                        // purchased standard plan
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(STANDARD_PLAN - 1);
                                    } else if(getSubsUnit_ID(SILVER_PLAN).equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased SILVER_PLAN product.");
                                        // purchased silver plan
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(SILVER_PLAN - 1);
                                    } else if(getSubsUnit_ID(GOLD_PLAN).equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased GOLD_PLAN product.");
                                        // purchased gold plan
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(GOLD_PLAN - 1);
                                    } else if(getSubsUnit_ID(DIAMOND_PLAN).equals(purchaseSku)) {
                                        Log.i("MainActivity", "updatePurchaseStatus: User has purchased DIAMOND_PLAN product.");
                                        // purchased diamond plan
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(DIAMOND_PLAN - 1);
                                    }
                                }
                            }
                        }
                        // Set for any purchase in the PURCHASED state, even if none of its SKUs
                        // matched a known ID.
                        ifUserHasAtLeastOnePurchase = true;
                    } else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Log.i("MainActivity", "onPurchasesUpdated: PENDING");
                        ifUserHasAtLeastOnePending = true;
                        pendingPurchase = purchase;
                        // When you see this purchase on a Client, you should display a message to the user indicating
                        // that the transaction is pending and will be valid once the transaction
                        // has been approved
                    } else if(purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        Log.i("MainActivity", "onPurchasesUpdated: UNSPECIFIED_STATE");
                    }
                }
            }
            if(ifUserHasAtLeastOnePending) {
                if(pendingPurchase != null) {
                    Log.i("MainActivity", " >>> updatePurchaseStatus <<< : showPendingPaymentDialog -> ");
                    PurchaseBillingClient.getInstance().showPendingPaymentDialog(pendingPurchase);
                }
            } else
                Log.i("MainActivity", "onPurchasesUpdated: no pending payments");
            if(!ifUserHasAtLeastOnePurchase) {
                Log.i("MainActivity", "onPurchasesUpdated > ifUserHasAtLeastOnePurchase = FALSE > userHasNotPurchase");
                userHasNotPurchase();
            }
        } else {
            Log.i("MainActivity", "onPurchasesUpdated > userHasNotPurchase");
            userHasNotPurchase();
        }
    }

    /**
     * Stores the whole Purchase as JSON. onSkuDetailsResponse and
     * setPurchaseStateAfterBillingError read it back later. Both the in-app and the subscription
     * paths set the ad-free flag.
     */
    private void successfullyPurchase( Purchase purchase, boolean is_Consumable) {
        Log.e("MainActivity", "*************** User Purchase successful  *****************");
        if(purchase != null && purchase.getOriginalJson() != null && !purchase.getOriginalJson().isEmpty()) {
                Log.i("MainActivity", "successfullyPurchase : Original JSON:" + purchase.getOriginalJson());
        }
        ETH_SessionManager.getInstance().setKeyPurchasedDetail(getGsonInstance().toJson(purchase, Purchase.class));
        if(is_Consumable) {
            userHasPurchasedPremiumInApp();
        } else
            userHasPurchasedPremiumSubs();
    }

    /**
     * ------------------------------------------------------------------------------------
     * |  HELPER METHODS
     * ---------------------------------------------------------------------------------------
     */
    private void userHasNotPurchase() {
        // Clears the stored purchase and the ad-free flag. Later restores and price checks then
        // find no purchase.
        Log.e("MainActivity", "*************** User has not Purchase version *****************");
        ETH_SessionManager.getInstance().setKeyPurchasedDetail("");
        ETH_SessionManager.getInstance().setIsPurchaseAdFree(false);
    }

    private void userHasPurchasedPremiumInApp() {
        ETH_SessionManager.getInstance().setIsPurchaseAdFree(true);
    }

    /**
     * ------------------------------------------------------------------------------------
     * | [METHOD] : userHasPurchasedPremiumSubs --> Mark the user as ad free in the session
     * ---------------------------------------------------------------------------------------
     */
    private void userHasPurchasedPremiumSubs() {
        /*  Set user have purchase    */
        ETH_SessionManager.getInstance().setIsPurchaseAdFree(true);
    }

    /**
     * Both branches set the ad-free flag; the in-app or subscription mode only chooses which
     * helper does it.
     */
    private void userHasAlreadyOwnedPremium() {
        if(isCurrentPurchaseTypeInApp()) {
            userHasPurchasedPremiumInApp();
        } else
            userHasPurchasedPremiumSubs();
    }

    /**
     * Moves an expired plan onto the purchased one. It takes that plan's speed and type from the
     * remote list, sets the expiry to now at whole-second precision plus the contract days (30
     * days gives now + 30 days), refreshes the labels and saves. An index outside the list throws,
     * which the outer catch sends to Crashlytics.
     */
    private void setAutoPurchaseUser(final int purchaseType) {
        try {
            Log.i(TAG, "setAutoPurchaseUser: IS_PLAN_EXPIRE : " + IS_PLAN_EXPIRE);
            if(IS_PLAN_EXPIRE) {
                ETH_PlanDetailsJson planDetailsJsonINAPP = ETH_RemoteConfigManager.getInstance().getPlanDetailJson_INAPP();
                if(planDetailsJsonINAPP != null && planDetailsJsonINAPP.getPlanDetails() != null) {
                    ArrayList<ETH_PlanItem> planItemArrayList = planDetailsJsonINAPP.getPlanDetails();
                    if(planItemArrayList != null && !planItemArrayList.isEmpty()) {
                        ETH_PlanItem planItem = planItemArrayList.get(purchaseType);
                        if(planItem != null) {
                            ETH_Constants.HASH_RATE_SPEED = planItem.getSpeed();
                            ETH_Constants.CURRENT_PLAN = planItem.getPlanType();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                            String currentDateandTime = sdf.format(new Date());
                            try {
                                Date timerHere = sdf.parse(currentDateandTime);
                                Log.i(TAG, "onCreate: Time here old : " + timerHere.getTime());
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(timerHere);
                                if(planItem != null) {
                                    cal.add(Calendar.DAY_OF_YEAR, planItem.getContract());
                                } else cal.add(Calendar.DAY_OF_YEAR, 7);
                                ETH_Constants.PLAN_EXPIRE_TIME = cal.getTimeInMillis();
                                Log.i(TAG, "onCreate: Time here new : " + ETH_Constants.PLAN_EXPIRE_TIME);
                                Log.i(TAG, "onCreate: Time here new : " + planItem.getContract());
                                if(txtPointPerHr != null) {
                                    BigDecimal bigDecimal = new BigDecimal(ETH_Constants.HASH_RATE_SPEED);
                                    BigDecimal divide = bigDecimal.divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR);
                                    BigDecimal abs = divide.abs();
                                    txtPointPerHr.setText("+ " + abs.toPlainString());
                                    Log.i(TAG, "onCreate: txtPointPerHr : " + abs.toPlainString());
                                }
                                setPlan();
                            } catch(ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs whenever the plan had expired, even if no plan item could be applied. It
                // then saves the current statics into the record.
                saveCurrentData();
            }
        } catch(Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Merges only the speed, plan and expiry into the stored record, keeping its points and times.
     * A missing record gets a new one tagged with the current email.
     */
    private void saveCurrentData() {
        try {
            String data = ETH_SessionManager.getInstance().getMiningData();
            ETH_MiningDataJson miningDataJson = getGsonInstance().fromJson(data, ETH_MiningDataJson.class);
            if(miningDataJson == null) {
                miningDataJson = new ETH_MiningDataJson();
                miningDataJson.setUserEmail(emailId);
            }
            miningDataJson.setHashRateSpeed(ETH_Constants.HASH_RATE_SPEED);
            miningDataJson.setPlanType(ETH_Constants.CURRENT_PLAN);
            miningDataJson.setPlanExpireTime(ETH_Constants.PLAN_EXPIRE_TIME);
            String json = getGsonInstance().toJson(miningDataJson, ETH_MiningDataJson.class);
            ETH_SessionManager.getInstance().setKeyMiningData(json);
        } catch(Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only logs the source of a failed billing retry.
     */
    private void retryComeFrom( PurchaseBillingClient.RetryComeFrom comeFrom) {
        switch(comeFrom) {
            case QUERY_INVENTORY:
                Log.i("MainActivity", " >>> retryComeFrom <<< : QUERY_INVENTORY -> ");
                break;

            case QUERY_PURCHASE:
                Log.i("MainActivity", " >>> retryComeFrom <<< : QUERY_PURCHASE -> ");
                break;
            default:
                Log.i("MainActivity", "<<< retryComeFrom >>>: NONE ");
                break;
        }
    }

    /**
     * ------------------------------------------------------------------------------------
     * | getSubsUnit_ID  (Actual Purchase Monthly_ID is fetching from here)
     * ---------------------------------------------------------------------------------------
     */

    private String getSubsUnit_ID( int INTERVAL) {
        // Maps a plan code to its product ID. Any other code returns an empty string, so SKU
        // comparisons against it match only an empty SKU.
        Log.i("MainActivity", "getSubsUnit_ID: ");
        switch(INTERVAL) {
            case BASIC_PLAN:
                return BASIC_PURCHASE_ID;
            case STANDARD_PLAN:
                return STANDARD_PURCHASE_ID;
            case SILVER_PLAN:
                return SILVER_PURCHASE_ID;
            case GOLD_PLAN:
                return GOLD_PURCHASE_ID;
            case DIAMOND_PLAN:
                return DIAMOND_PURCHASE_ID;
            default:
                return "";
        }
    }

    /**
     * Picks the single purchase type used by userHasAlreadyOwnedPremium. In "both" mode,
     * DEFAULT_PURCHASE_SELECTION 1 to 5 means subscription and 6 means in-app. Other values leave
     * the field as it was.
     */
    private void setCurrentPurchaseType() {
        Log.i("MainActivity", "setCurrentPurchaseType: ");
        if(isApplicationPurchaseTypeInApp()) {
            CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
        } else if(isApplicationPurchaseTypeSubs()) {
            CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
        } else if(isApplicationPurchaseTypeBoth()) {
            switch(DEFAULT_PURCHASE_SELECTION) {
                case BASIC_PLAN:
                case STANDARD_PLAN:
                case SILVER_PLAN:
                case GOLD_PLAN:
                case DIAMOND_PLAN:
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                    break;
                case ONE_TIME:
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                    break;
            }
        }
        Log.i("MainActivity", "setCurrentPurchaseType: Set To CURRANT_PURCHASE_TYPE = " + CURRANT_PURCHASE_TYPE);
    }

    /**
     * True when the derived purchase type is in-app; it throws if CURRANT_PURCHASE_TYPE is null.
     */
    private boolean isCurrentPurchaseTypeInApp() {
        Log.i("MainActivity", "isCurrentPurchaseTypeInApp: ");
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    private boolean isCurrentPurchaseTypeSubs() {
        Log.i("MainActivity", "isCurrentPurchaseTypeSubs: ");
        return CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    /**
     * These three helpers compare the configured mode against the type strings loaded in
     * initPaymentVariables, so they must not run before it.
     */
    private boolean isApplicationPurchaseTypeInApp() {
        Log.i("MainActivity", "isApplicationPurchaseTypeInApp: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP);
    }

    private boolean isApplicationPurchaseTypeSubs() {
        Log.i("MainActivity", "isApplicationPurchaseTypeSubs: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB);
    }

    private boolean isApplicationPurchaseTypeBoth() {
        Log.i("MainActivity", "isApplicationPurchaseTypeBoth: ");
        return APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH);
    }


    /**
     * serializeSpecialFloatingPointValues lets NaN and infinite float or double fields be written
     * instead of throwing.
     */
    private Gson getGsonInstance() {
        if(gson == null)
            gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        return gson;
    }

    /**
     * Shows a long snackbar anchored to the settings button. It does nothing for a null or empty
     * message or a finishing activity, and errors are printed and ignored.
     */
    private void showSnackBar( final String msg) {
        try {
            if(btnSetting != null && ETH_AppUtils.isValidContext(this) && msg != null && !msg.isEmpty()) {
                Snackbar.make(btnSetting, msg, Snackbar.LENGTH_LONG).show();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops connectivity monitoring before the activity stops; onResume starts it again.
     */
    @Override
    protected void onStop() {
        Tovuti.from(this).stop();
        super.onStop();
    }
}
