/*
 * Lists the plans from the remote-config plan JSON in a vertical RecyclerView. Picking a plan
 * stores it and opens the plan-details screen, passing the plan as a Gson JSON extra. For users
 * not marked ad-free, when remote config allows ads, it requests an interstitial and loads a
 * banner from AdMob or Facebook. As the interstitial listener, its close and not-loaded-yet
 * callbacks both continue to the plan-details screen, and its progress callbacks drive a shared
 * dialog. Lifecycle methods pause, resume and cancel the ad manager's timer when the mediation
 * flag is set.
 */
package com.renleria.creationinfoway.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.admob.AdMobsInterstitialAdConfig_ETH;
import com.renleria.creationinfoway.adpter.ETH_PlanDetailsAdapterETH;
import com.renleria.creationinfoway.pojo.ETH_PlanDetailsJson;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

public class ETH_UpgradePlanActivity extends AppCompatActivity implements AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener {

    private ImageView btnBack;
    private static final String TAG = "PlanDetailsActivity";
    private ProgressDialog progress;
    private RecyclerView recyclerViewPlan;
    private ETH_PlanDetailsAdapterETH ETHPlanDetailsAdapter;
    /**
     * Set by the adapter's selection callback and read by goToNext. Ad callbacks therefore
     * navigate to the last chosen plan, and do nothing before any selection.
     */
    private ETH_PlanItem selectedPlanItem;
    private Gson gson;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_upgrade_plan_activity);

        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        gson = new Gson();
        btnBack = findViewById(R.id.btnBack);
        recyclerViewPlan = findViewById(R.id.recyclerViewPlan);
        frameLayout = findViewById(R.id.bannerAdView);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both gates must pass. An ad-free purchase suppresses all ads; otherwise the remote
        // isAdsShow flag decides. The interstitial request also needs the mediation flag.
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                requestInterstitialAd();
                loadBanner();
            }
        }

        initPlanDetails();
    }

    private void initPlanDetails() {
        ETH_PlanDetailsJson planDetailJson = ETH_RemoteConfigManager.getInstance().getPlanDetailJson();

        Log.i(TAG, "initPlanDetails: detailsJson : " + planDetailJson);
        // A null JSON, a null list or an empty list leaves the RecyclerView without an adapter, so
        // the screen shows no plans and no error.
        if (planDetailJson != null && planDetailJson.getPlanDetails() != null && !planDetailJson.getPlanDetails().isEmpty()) {
            if (recyclerViewPlan != null) {
                ETHPlanDetailsAdapter = new ETH_PlanDetailsAdapterETH(this, planDetailJson.getPlanDetails(), new ETH_PlanDetailsAdapterETH.OnTextureIndexChangeListener() {
                    @Override
                    public void OnPlanSelect(int position, ETH_PlanItem ETHPlanItem) {

                        // Selection navigates straight away through goToNext and does not route
                        // through showItemClickAd's interstitial.
                        selectedPlanItem = ETHPlanItem;
                        goToNext();


                    }
                }, false);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerViewPlan.setLayoutManager(layoutManager);
                recyclerViewPlan.setAdapter(ETHPlanDetailsAdapter);
            }
        }
    }

    private void goToNext() {
        if (selectedPlanItem != null) {
            Log.i(TAG, "OnPlanSelect: planItem : " + selectedPlanItem);
            Intent intent = new Intent(ETH_UpgradePlanActivity.this, ETH_PlanDetailsActivity.class);
            // The plan travels as a JSON string under the key "planItem". The receiving screen
            // must read that key and parse it back to ETH_PlanItem.
            intent.putExtra("planItem", gson.toJson(selectedPlanItem, ETH_PlanItem.class));
            startActivity(intent);
        }
    }

    private void loadBanner() {
        if (frameLayout != null) {
            if (ETH_AppUtils.isValidContext(this)) {
                // The isAdmob flag picks the provider. True loads an AdMob adaptive banner with
                // fixed height; false loads a Facebook native banner into the same frame.
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout, this, true, AdMobsConfigManager_ETH.BannerAdDivider.BOTH,null);
                } else {
                    FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
                }
            }
        }
    }

    private void hideBanner() {
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void requestInterstitialAd() {
        // Without the mediation flag no interstitial is preloaded, so a later showInterstitialAd
        // has nothing requested from this screen.
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
            }
        }
    }

    /**
     * Closing the ad and an ad that is not loaded yet both continue to the plan-details screen, so
     * navigation goes ahead whether or not an ad appears. A load failure only logs.
     */
    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        goToNext();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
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
     * Ad-free users navigate at once. Others get the interstitial with this activity as listener,
     * and navigation then arrives through onAdClosed or notLoadedYetGoAhead.
     */
    public void showItemClickAd() {
        if (ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            goToNext();
        } else {
            if (ETH_AppUtils.isValidContext(this)) {
                AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this, this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
            }
        }
    }

    private void pauseTimer() {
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
                AdMobsConfigManager_ETH.getInstance().removeCallbacks();
            }
        }
    }

    /**
     * Keeps one dialog for the activity. The first call creates a non-cancelable spinner; later
     * calls update the message, and show it again if it was dismissed. Any failure is printed and
     * swallowed.
     */
    public void showDefaultProgressBarWithoutHide(int msgId) {
        try {
            if (ETH_AppUtils.isValidContext(this)) {
                if (progress == null) {
                    progress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progress.setMessage(getString(msgId));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                } else if (progress.isShowing()) {
                    progress.setMessage(getString(msgId));
                } else if (!progress.isShowing()) {
                    progress.setMessage(getString(msgId));
                    progress.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only dismisses; the dialog object is kept so the next show reuses it.
     */
    private void hideDefaultProgressBar() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Resumes the ad timer paused in onPause. It rechecks the ad-free flag on every resume, so a
     * banner loaded earlier is hidden once the flag becomes true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume Call.");
        resumeTimer();
        try {
            if (ETH_SessionManager.getInstance().isPurchasedAdFree()) {
                hideBanner();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause Call.");
        pauseTimer();
    }

    /**
     * Dismisses the dialog so no window outlives the activity. cancelTimer also clears the ad
     * manager's pending callbacks so none run after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDefaultProgressBar();
        cancelTimer();
    }
}
