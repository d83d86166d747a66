/*
 * Shows the signed-in user's name and email, and the change-password button sends a Firebase
 * password-reset email to that address, sometimes after an interstitial ad. A tap goes through
 * showItemClickAd, which picks AdMob, Facebook or no ad from the purchase state and remote config.
 * The reset itself runs in goToNext, either at once or from an ad callback once the ad closes or
 * is reported not ready. Banner, native and both interstitials are prepared once in mInit. The
 * lifecycle methods pause, resume and cancel the AdMob manager's timer when mediation is on, and
 * one ProgressDialog field is the spinner for every ad path.
 */
package com.renleria.creationinfoway.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The AdMob manager hands control back through these listener methods: onAdClosed and
 * notLoadedYetGoAhead both continue to goToNext, and showProgressDialog and hideProgressDialog
 * drive the shared spinner.
 */
public class ETH_ProfileActivity extends AppCompatActivity implements AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener {

    private static final String TAG = "ProfileActivity";
    private FrameLayout frameLayout;
    private ImageView btnBack;
    private LinearLayout btnChangePassword;
    private ProgressDialog progress;
    private TextView txtFirstName, txtLastName, txtEmail;
    private RelativeLayout rootLay;
    /**
     * Created and first loaded in loadInterstitial_FB; it stays null when ads are off or the
     * context check failed there, so every use checks for null.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Set only when FirebaseAuth has a signed-in user; goToNext reads it later, so the reset step
     * does nothing if the screen opened with no user.
     */
    private FirebaseUser currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_profile_activity);

        mInit();
    }

    private void mInit() {
        btnBack = findViewById(R.id.btnBack);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtEmail = findViewById(R.id.txtEmail);
        rootLay = findViewById(R.id.rootLay);
        frameLayout = findViewById(R.id.bannerAdView);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // Names come from the local session store, not from the Firebase user; only the email is
        // read from Firebase.
        String firstName = ETH_SessionManager.getInstance().getKeyUserFirstName();
        String lastName = ETH_SessionManager.getInstance().getKeyUserLastName();

        // An empty name hides its text view so no blank row is left; the setText calls below still
        // run with the empty string.
        if(firstName.isEmpty()) {
            txtFirstName.setVisibility(View.GONE);
        }
        if(lastName.isEmpty()) {
            txtLastName.setVisibility(View.GONE);
        }
        txtFirstName.setText(firstName);
        txtLastName.setText(lastName);
        // With no signed-in user or no email, txtEmail keeps whatever text the layout gave it.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            currentUser = mAuth.getCurrentUser();
            if (currentUser.getEmail() != null) {
                txtEmail.setText(currentUser.getEmail());
            }
        }

        btnBack.setOnClickListener(v -> {
            finish();
        });

        // The reset is not sent here; showItemClickAd decides whether an ad comes first and
        // reaches goToNext either directly or through an ad callback.
        btnChangePassword.setOnClickListener(v -> {
            showItemClickAd();
        });

        // Ads load only for users who have not bought ad-free and when remote config turns ads on.
        // Both interstitials are prepared whatever the network choice, because showItemClickAd can
        // fall back from Facebook to AdMob; banner and native units pick one network by isAdmob.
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
     * Red snackbar on the root layout for a failed reset; the soft keyboard is hidden first so it
     * does not cover the message.
     */
    private void showErrorSnackBar(String label) {
        Snackbar snackbarError = Snackbar.make(rootLay, label, Snackbar.LENGTH_LONG);
        snackbarError.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbarError.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootLay.getWindowToken(), 0);
        snackbarError.show();
    }

    /**
     * Same as the error snackbar but green, for a reset mail that was sent.
     */
    private void showSuccessSnackBar(String label) {
        Snackbar snackbarSuccess = Snackbar.make(rootLay, label, Snackbar.LENGTH_LONG);
        snackbarSuccess.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.green));
        snackbarSuccess.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootLay.getWindowToken(), 0);
        snackbarSuccess.show();
    }

    /**
     * Final step of the change-password flow, reached with or without an ad. It sends the reset
     * mail to the stored user's email and shows the asynchronous result as a snackbar; every
     * failed task, whatever the cause, shows the same "not registered" text.
     */
    private void goToNext() {
        if (currentUser != null && currentUser.getEmail() != null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            mAuth.sendPasswordResetEmail(currentUser.getEmail())
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            showSuccessSnackBar("Check Email In Spam List. \nPassword Reset Link sent. ");
                        } else {
                            showErrorSnackBar("Email Not registered");
                        }
                    });
        }
    }

    //-------------------------------------------------------------------------
    //---------------------------Ad Manager------------------------------------
    //-------------------------------------------------------------------------
    private void loadBanner() {
        // Does nothing if the banner frame was not found. AdMob gets its adaptive fixed-height
        // banner with the BOTH divider option; otherwise a Facebook native banner fills the same
        // frame.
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
        // Requests the AdMob CARD_CLICK interstitial early, only with mediation on, so it may
        // already be loaded when the button is tapped.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation() && AdMobsConfigManager_ETH.getInstance() != null) {
            AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        // The AdMob ad was dismissed, so the reset step runs now.
        goToNext();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only logs; goToNext is not called from here.
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
        // The manager reports no ad ready, so the reset runs without one.
        goToNext();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        if (ETH_AppUtils.isValidContext(this)) {
            // Shows the shared spinner with the loading_ad text while the AdMob manager prepares
            // its ad.
            showDefaultProgressBarWithoutHide(R.string.loading_ad);
        }
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        hideDefaultProgressBar();
    }

    /**
     * Ad-free buyers, or users with ads off in remote config, go straight to goToNext. Example:
     * not ad-free, ads on, isAdmob false, Facebook ad not loaded, mediation on and context valid:
     * a Facebook reload starts, the AdMob interstitial is asked for, and goToNext then depends on
     * this activity's AdMob callbacks.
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
                        // The spinner covers the gap until the ad appears; onInterstitialDisplayed
                        // or onError hides it.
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
     * Builds a fresh Facebook interstitial for the card-click placement and starts loading it with
     * a listener that keeps the tap flow going.
     */
    private void loadInterstitial_FB() {
        if (ETH_AppUtils.isValidContext(this)) {
            // Interstitial unit with the placement ID from remote config
            fbInterstitialAd = new InterstitialAd(this, ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());

            InterstitialAdListener interstitialAdListener = new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Hides any spinner shown for this ad so the screen is not stuck behind a
                    // dialog the user cannot cancel.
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
                    // Once shown, the ad is checked with isAdLoaded, and a new load starts for the
                    // next tap if none is loaded.
                    hideDefaultProgressBar();
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    hideDefaultProgressBar();
                    // Continues to the reset once the user dismisses the Facebook ad, then reloads
                    // for a later tap.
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
        // The timer calls reach the AdMob manager only when mediation is on and the manager
        // exists; all three timer helpers share this guard.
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
        // One dialog is reused: it is created and shown on the first call; later calls update its
        // message and show it again if hidden. It cannot be cancelled by the user, so it relies on
        // an ad callback or onDestroy to hide it. Any throwable, such as one from showing on a
        // finishing activity, is caught and printed.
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
        if (progress != null && progress.isShowing()) {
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
        // Restarts the AdMob manager's timer that onPause paused.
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
        // Dismisses a still-showing spinner so it is not left attached to the destroyed activity's
        // window, then cancels the timer and removes its callbacks.
        hideDefaultProgressBar();
        cancelTimer();
    }

}
