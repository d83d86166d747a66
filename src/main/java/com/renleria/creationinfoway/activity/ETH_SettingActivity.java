/*
 * Settings screen with two buttons that open the contact-us and how-to-work screens, each tap
 * possibly behind an interstitial ad. The pressed button is stored in selectionType.
 * showItemClickAd then picks AdMob, Facebook or no ad from the purchase state and remote config,
 * and goToNext opens the chosen screen at once or from an ad callback. Banner, native and both
 * interstitials are prepared once in mInit. The lifecycle methods pause, resume and cancel the
 * AdMob manager's timer when mediation is on, and one ProgressDialog is the spinner for all ad
 * paths.
 */
package com.renleria.creationinfoway.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.admob.AdMobsInterstitialAdConfig_ETH;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The shared AdMob manager hands control back through the listener methods below; the closing and
 * not-ready callbacks open the selected screen.
 */
public class ETH_SettingActivity extends AppCompatActivity implements AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener {

    private static final String TAG = "SettingActivity";
    private FrameLayout frameLayout;
    private ImageView btnBack;
    private RelativeLayout btnHowToWork, btnContactUs;
    private ProgressDialog progress;

    private InterstitialAd fbInterstitialAd;

    /**
     * Codes for the two destinations held in selectionType.
     */
    private static final int CONTACT_US = 1;
    private static final int HOW_TO_WORK = 2;
    /**
     * Must be set before showItemClickAd, because goToNext may run later from an ad callback and
     * reads it then. Example: tapping How To Work stores 2; after the ad closes, onAdClosed calls
     * goToNext and the switch starts the how-to-work activity. Defaults to contact-us.
     */
    private int selectionType = CONTACT_US;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_setting_activity);

        mInit();
    }

    private void mInit() {
        btnBack = findViewById(R.id.btnBack);
        btnHowToWork = findViewById(R.id.btnHowToWork);
        btnContactUs = findViewById(R.id.btnContactUs);
        frameLayout = findViewById(R.id.bannerAdView);

        btnBack.setOnClickListener(v -> {
            finish();
        });

        btnHowToWork.setOnClickListener(v -> {
            selectionType = HOW_TO_WORK;
            showItemClickAd();
        });

        btnContactUs.setOnClickListener(v -> {
            selectionType = CONTACT_US;
            showItemClickAd();
        });

        // Skipped for ad-free buyers or when remote config has ads off; fbInterstitialAd then
        // stays null, and showItemClickAd goes straight to goToNext.
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                //Admob
                requestInterstitialAd();
                //Facebook
                loadInterstitial_FB();
                //Banner
                loadBanner();
                //Native Ad
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    //Admob
                    ETH_AppUtils.loadNativeAd(this, findViewById(R.id.layNative));
                } else {
                    //Facebook
                    FacebookAdsConfigManager.loadNativeFBAd(this, findViewById(R.id.layNative));
                }
            }
        }
    }

    /**
     * Only the two known codes start an activity; any other value does nothing.
     */
    private void goToNext() {
        switch (selectionType) {
            case CONTACT_US:
                startActivity(new Intent(this, ETH_ContactUsActivity.class));
                break;
            case HOW_TO_WORK:
                startActivity(new Intent(this, ETH_HowToWorkActivity.class));
                break;
        }
    }

    //-------------------------------------------------------------------------
    //---------------------------Ad Manager------------------------------------
    //-------------------------------------------------------------------------
    private void loadBanner() {
        // Does nothing if the banner frame was not found; the network follows isAdmob, with
        // AdMob's adaptive fixed-height banner or else a Facebook native banner.
        if (frameLayout != null && ETH_AppUtils.isValidContext(this)) {
            if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout, this,
                        true, AdMobsConfigManager_ETH.BannerAdDivider.BOTH, null);
            } else {
                FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
            }
        }
    }

    private void requestInterstitialAd() {
        // Requests early, and only with mediation on, so the CARD_CLICK interstitial may be loaded
        // before the first tap.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && AdMobsConfigManager_ETH.getInstance() != null) {
            AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        goToNext();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Logs only and opens no screen.
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
        // No AdMob ad was ready, so the chosen screen opens without one.
        goToNext();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        if (ETH_AppUtils.isValidContext(this)) {
            showDefaultProgressBarWithoutHide(R.string.loading_ad);
        }
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        hideDefaultProgressBar();
    }

    /**
     * Routes a tap. If the user is ad-free or ads are off, goToNext runs now. On the AdMob
     * network, the manager shows or skips its ad and calls back. On the Facebook network, a loaded
     * ad is shown and onInterstitialDismissed continues; otherwise the fallback below applies.
     */
    public void showItemClickAd() {
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    //Admob
                    if (ETH_AppUtils.isValidContext(this)) {
                        AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                    }
                } else {
                    //Facebook
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        // The spinner stays up until the Facebook listener hides it on display or
                        // error.
                        showDefaultProgressBarWithoutHide(R.string.loading_ad);
                        fbInterstitialAd.show();
                    } else {
                        // The Facebook ad is not ready. A new load starts for a later tap, and
                        // this tap goes to AdMob if mediation is on. With mediation off, this tap
                        // goes on without an ad.
                        if (fbInterstitialAd != null) {
                            fbInterstitialAd.loadAd();
                        }
                        //Admob
                        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && ETH_AppUtils.isValidContext(this)) {
                            AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                        } else if (!ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
                            goToNext();
                        }
                    }
                }
            } else {
                goToNext();
            }
        } else {
            goToNext();
        }
    }

    /**
     * Creates a new Facebook interstitial for the card-click placement, attaches the listener
     * through the load config and starts the first load; if the context check fails, it does
     * nothing and the field stays null.
     */
    private void loadInterstitial_FB() {
        if (ETH_AppUtils.isValidContext(this)) {
            // Interstitial unit with the placement ID from remote config
            fbInterstitialAd = new InterstitialAd(this, ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());

            InterstitialAdListener interstitialAdListener = new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Clears the spinner on an error so the dialog the user cannot cancel does not
                    // block the screen.
                    hideDefaultProgressBar();
                    super.onError(ad, error);
                    Log.i(TAG, "onError: error : " + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
                    // Starts loading a replacement once the shown ad is no longer loaded, so a
                    // later tap can show a Facebook ad again.
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    hideDefaultProgressBar();
                    // Opens the selected screen after the Facebook ad is dismissed, then loads the
                    // next ad.
                    goToNext();
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();
                    }
                }
            };

            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fbInterstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            fbInterstitialAd.loadAd(loadAdConfig);
        }
    }

    //-------------------------------------------------------------------------
    //----------------------------Ad life cycle--------------------------------
    //-------------------------------------------------------------------------
    private void pauseTimer() {
        // Guard shared by the three timer helpers: they act only with mediation on and a manager
        // instance present.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && AdMobsConfigManager_ETH.getInstance() != null) {
            AdMobsConfigManager_ETH.getInstance().pauseTimer();
        }
    }

    private void resumeTimer() {
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && AdMobsConfigManager_ETH.getInstance() != null) {
            AdMobsConfigManager_ETH.getInstance().resumeTimer();
        }
    }

    private void cancelTimer() {
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && AdMobsConfigManager_ETH.getInstance() != null) {
            AdMobsConfigManager_ETH.getInstance().cancelTimer();
            AdMobsConfigManager_ETH.getInstance().removeCallbacks();
        }
    }

    //-------------------------------------------------------------------------
    //---------------------------ProgressBar-----------------------------------
    //-------------------------------------------------------------------------
    public void showDefaultProgressBarWithoutHide(int label) {
        // One dialog is built on first use and reused; later calls refresh the message and show it
        // again if it was hidden. Any throwable is caught and printed, so a failed show does not
        // crash the tap.
        try {
            if (ETH_AppUtils.isValidContext(this)) {
                if (progress == null) {
                    progress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progress.setMessage(getString(label));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                } else if (progress.isShowing()) {
                    progress.setMessage(getString(label));
                } else if (!progress.isShowing()) {
                    progress.setMessage(getString(label));
                    progress.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideDefaultProgressBar() {
        if(progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


    //-------------------------------------------------------------------------
    //-----------------------------Life Cycle----------------------------------
    //-------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume Call.");
        resumeTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause Call.");
        pauseTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner before the activity goes so its window is not left behind, then
        // stops the AdMob timer and its pending callbacks.
        hideDefaultProgressBar();
        cancelTimer();
    }

}
