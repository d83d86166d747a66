/*
 * Contact form screen that collects a name, email, subject and message and hands them to a mail
 * composer, possibly after an interstitial ad. onCreate prefills the name from the session and the
 * email from the signed-in Firebase user. When the user has not bought ad-free and remote config
 * allows ads, it loads banner, native and interstitial ads, choosing AdMob or Facebook from remote
 * config. Every submit tap goes through showItemClickAd, and every path out of it ends in goToNext
 * and then sendEmail. Some paths get there directly and others through the AdMob callbacks or the
 * Facebook dismiss callback. The progress dialog is shared by both ad flows, and the lifecycle
 * methods forward pause, resume and destroy to the AdMob manager's timer.
 */
package com.renleria.creationinfoway.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.admob.AdMobsInterstitialAdConfig_ETH;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The AdMob manager reports the progress of the interstitial back through these listener methods,
 * because this activity passes itself as the listener.
 */
public class ETH_ContactUsActivity extends AppCompatActivity implements
        AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener {

    private static final String TAG = "SettingActivity";
    private EditText editName, editEmail, editSubject, editMessage;
    private LinearLayout btnSubmit;
    private ImageView btnBack;
    /**
     * Created lazily by showDefaultProgressBarWithoutHide on first use, then reused;
     * hideDefaultProgressBar dismisses it but keeps the instance.
     */
    private ProgressDialog progress;
    private FrameLayout frameLayout;
    /**
     * Stays null unless loadInterstitial_FB ran, which needs ads enabled and a valid context, so
     * every use is null-checked.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_contact_us);

        initialLize();

        // Users who bought ad-free, or who have ads switched off in remote config, get no ad
        // loading at all, and the ad fields stay null.
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
                    // Preloads the CARD_CLICK interstitial so showItemClickAd can show it on the
                    // first tap.
                    requestInterstitialAd();
                }
                // The Facebook interstitial loads even when AdMob is the chosen network, because
                // showItemClickAd falls back on it when isAdmob is false.
                loadInterstitial_FB();
                loadBanner();
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    ETH_AppUtils.loadNativeAd(this, findViewById(R.id.layNative));
                }else {
                    FacebookAdsConfigManager.loadNativeFBAd(this, findViewById(R.id.layNative));
                }
            }
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();

        String fName = ETH_SessionManager.getInstance().getKeyUserFirstName();
        ETH_SessionManager.getInstance().getKeyUserLastName();
        // The name saved by the sign-up screen is prefilled; the email is filled only when a
        // Firebase user is signed in and has an email.
        editName.setText(fName.isEmpty()?"":fName);
        if (auth != null && auth.getCurrentUser() != null){
            FirebaseUser user = auth.getCurrentUser();
            if(user.getEmail() != null) {
                editEmail.setText(user.getEmail());
            }
        }

        // Fields are validated later, in sendEmail, so an ad can run before the user learns a
        // field is empty.
        btnSubmit.setOnClickListener(view -> showItemClickAd());

        btnBack.setOnClickListener(view -> finish());

    }

    private void initialLize() {
        editName = findViewById(R.id.editName);
        editEmail = findViewById(R.id.editEmail);
        editSubject = findViewById(R.id.editSubject);
        editMessage = findViewById(R.id.editMessage);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnBack = findViewById(R.id.btnBack);
        frameLayout = findViewById(R.id.bannerAdView);
    }

    /**
     * Checks the fields in order and stops at the first empty one, marking only that field. For
     * example, with both name and subject empty only the name shows an error. A field holding just
     * spaces counts as filled. When all four are filled, a mailer opens to a fixed support
     * address.
     */
    private void sendEmail() {
        if (editName.getText().toString().isEmpty()) {
            editName.setError("Please Enter Name");
        } else if (editEmail.getText().toString().isEmpty()) {
            editEmail.setError("Please Enter Email");
        } else if (editSubject.getText().toString().isEmpty()) {
            editSubject.setError("Please Enter Subject");
        } else if (editMessage.getText().toString().isEmpty()) {
            editMessage.setError("Please Enter Massage");
        } else {
            //open Feedback Email
            ETH_AppUtils.openFeedMailer(this, "support@mail.example", editSubject.getText().toString(),
                    editMessage.getText().toString(), editName.getText().toString(), editEmail.getText().toString());
        }
    }

    /**
     * The single continuation point used by every ad outcome and by the no-ad paths.
     */
    private void goToNext() {
        sendEmail();
    }

    /**
     * frameLayout is null when the layout has no bannerAdView. The frame takes either an AdMob
     * adaptive banner or a Facebook native banner, never both.
     */
    private void loadBanner() {
        if (frameLayout != null) {
            if (ETH_AppUtils.isValidContext(this)) {
                if (ETH_RemoteConfigManager.getInstance().isAdmob()){
                    AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout,
                            this, true, AdMobsConfigManager_ETH.BannerAdDivider.BOTH, null);
                }else {
                    FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
                }
            }
        }
    }


    private void requestInterstitialAd() {
        // Repeats the caller's mediation check, so the request is still gated if this is called
        // from elsewhere.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(
                        this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
            }
        }
    }

    @Override
    public void onAdClosed() {
        // The AdMob interstitial was dismissed, so the form submission carries on.
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        goToNext();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only logs; a load failure reported here does not submit the form by itself.
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    @Override
    public void notLoadedYetGoAhead() {
        // The AdMob manager had no ad ready, so the form goes ahead without one.
        Log.i(TAG, " notLoadedYetGoAhead : ");
        goToNext();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        // The dialog is shown only when isValidContext accepts this activity.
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
     * Without ad-free and with ads on, AdMob picks the AdMob path. Otherwise a loaded Facebook ad
     * is shown, and onInterstitialDismissed submits. If no Facebook ad is loaded, a reload starts
     * and AdMob serves as the fallback.
     */
    public void showItemClickAd() {
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    // When the context check fails nothing is shown and goToNext is not called on
                    // this path.
                    if (ETH_AppUtils.isValidContext(this))
                        AdMobsConfigManager_ETH.getInstance().showInterstitialAd
                                (this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                }else {
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        // The spinner goes up before show() and is taken down by
                        // onInterstitialDisplayed or onError.
                        showDefaultProgressBarWithoutHide(R.string.loading_ad);
                        fbInterstitialAd.show();
                    } else {
                        // Starts a reload for the next tap. Without the isAdmobMeditation flag,
                        // the form is sent without an ad.
                        if (fbInterstitialAd != null) {
                            fbInterstitialAd.loadAd();
                        }
                        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
                            if (ETH_AppUtils.isValidContext(this))
                                AdMobsConfigManager_ETH.getInstance().showInterstitialAd
                                        (this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                        } else {
                            goToNext();
                        }
                    }
                }
            } else {
                goToNext();
            }
        }
        else {
            goToNext();
        }
    }


    private void loadInterstitial_FB() {
        if (ETH_AppUtils.isValidContext(this)) {
            // A new ad object is built on each call, with its placement ID read from remote
            // config.
            fbInterstitialAd = new com.facebook.ads.InterstitialAd
                    (this, ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());
            com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Hides the spinner shown before show(), so a failed display does not leave a
                    // non-cancelable dialog on screen; the error alone does not submit the form.
                    hideDefaultProgressBar();
                    super.onError(ad, adError);
                    Log.i(TAG, "onError: error : " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDisplayed(ad);
                    hideDefaultProgressBar();

                    // Reloads right after display only when the SDK reports no ad loaded, so the
                    // next tap can find one ready.
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()){
                        fbInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    hideDefaultProgressBar();
                    // The form opens first; the reload for the next tap is started afterwards.
                    goToNext();
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();
                    }
                }
            };
            // The listener is attached through the load config of this first load.
            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = fbInterstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            fbInterstitialAd.loadAd(interstitialLoadAdConfig);
        }
    }


    private void pauseTimer() {
        // Timer calls are forwarded only when AdMob mediation is on and the manager instance
        // exists; resumeTimer and cancelTimer follow the same pattern.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().pauseTimer();
            }
        }
    }

    private void resumeTimer() {
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().resumeTimer();
            }
        }
    }

    private void cancelTimer() {
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().cancelTimer();
                // Besides cancelling the timer, this drops any callbacks still pending in the
                // manager, so none run after this activity is destroyed.
                AdMobsConfigManager_ETH.getInstance().removeCallbacks();
            }
        }
    }


    /**
     * On first call this builds a non-cancelable, indeterminate spinner with the given string
     * resource. Later calls reuse it, updating the message and showing it again if hidden. Any
     * Throwable is printed rather than thrown, so a dialog failure does not break the ad flow.
     */
    public void showDefaultProgressBarWithoutHide(int title) {
        try {
            if (ETH_AppUtils.isValidContext(this)) {
                if (progress == null) {
                    progress = new ProgressDialog(ETH_ContactUsActivity.this, R.style.RoundedProgressDialog);
                    progress.setMessage(getString(title));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                } else if (progress != null) {
                    if (progress.isShowing()) {
                        progress.setMessage(getString(title));
                    } else if (!progress.isShowing()) {
                        progress.setMessage(getString(title));
                        progress.show();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideDefaultProgressBar() {
        // Dismisses only a showing dialog; calling it with no dialog or a hidden one does nothing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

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
        // The dialog is dismissed and the AdMob timer cancelled when the screen goes away.
        hideDefaultProgressBar();
        cancelTimer();
    }
}
