/*
 * onCreate reads the five subscription product IDs from string resources, prepares remote config,
 * may show a banner, and builds the plan list from remote config's in-app plan JSON. Tapping a row
 * maps its position to a plan number from 1 to 5. That number selects both the product ID and the
 * price details JSON the session manager stored for the plan. The JSON is parsed back into
 * SkuDetails and handed with the ID to PurchaseBillingClient; no purchase result is handled here.
 */
package com.renleria.creationinfoway.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.adpter.ETH_PlanDetailsAdapterETH;
import com.renleria.creationinfoway.billing.PurchaseBillingClient;
import com.renleria.creationinfoway.pojo.ETH_PlanDetailsJson;
import com.renleria.creationinfoway.pojo.ETH_PlanItem;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Lists the in-app plans from remote config with their store prices; choosing one starts the
 * billing purchase flow for that plan's subscription. The main screen stays the billing listener,
 * so a bought plan is applied there (setAutoPurchaseUser).
 */
public class ETH_UpgradePlanActivity_InApp extends AppCompatActivity {

    /**
     * Plan numbers are list position + 1; both switches below use them, so an ID and its price
     * details always come from the same plan.
     */
    private static final int BASIC_PLAN = 1;
    private static final int STANDARD_PLAN = 2;
    private static final int SILVER_PLAN = 3;
    private static final int GOLD_PLAN = 4;
    private static final int DIAMOND_PLAN = 5;
    private static final String TAG = "PlanDetailsActivity_InApp";
    private ImageView btnBack;
    private RecyclerView recyclerViewPlan;
    private ETH_PlanDetailsAdapterETH ETHPlanDetailsAdapter;
    private Gson gson;
    private FrameLayout frameLayout;
    /**
     * Filled from resources in initPaymentVariables, which onCreate runs before any row can be
     * tapped.
     */
    private String BASIC_PURCHASE_ID = "";
    private String STANDARD_PURCHASE_ID = "";
    private String SILVER_PURCHASE_ID = "";
    private String GOLD_PURCHASE_ID = "";
    private String DIAMOND_PURCHASE_ID = "";
    private String PURCHASE_TYPE_SUB = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_upgrade_plan_activity);

        // Run before the isAdsShow, isAdmob and plan JSON getters used further down in onCreate.
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        initPaymentVariables();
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

        // A banner loads only when the user has not bought ad-free and remote config allows ads;
        // otherwise bannerAdView is left untouched.
        if (!ETH_SessionManager.getInstance().isPurchasedAdFree()) {
            if (ETH_RemoteConfigManager.getInstance().isAdsShow()) {
                loadBanner();
            }
        }

        initPlanDetails();
    }

    private void initPaymentVariables() {
        BASIC_PURCHASE_ID = getString(R.string.BASIC_PURCHASE_ID);
        STANDARD_PURCHASE_ID = getString(R.string.STANDARD_PURCHASE_ID);
        SILVER_PURCHASE_ID = getString(R.string.SILVER_PURCHASE_ID);
        GOLD_PURCHASE_ID = getString(R.string.GOLD_PURCHASE_ID);
        DIAMOND_PURCHASE_ID = getString(R.string.DIAMOND_PURCHASE_ID);

        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
    }

    private void initPlanDetails() {
        ETH_PlanDetailsJson planDetailJson = ETH_RemoteConfigManager.getInstance().getPlanDetailJson_INAPP();

        Log.i(TAG, "initPlanDetails: detailsJson : " + planDetailJson);
        // A null or empty plan list leaves the list without an adapter, so no plans are shown.
        if (planDetailJson != null && planDetailJson.getPlanDetails() != null && !planDetailJson.getPlanDetails().isEmpty()) {
            if (recyclerViewPlan != null) {
                ETHPlanDetailsAdapter = new ETH_PlanDetailsAdapterETH(this, planDetailJson.getPlanDetails(), new ETH_PlanDetailsAdapterETH.OnTextureIndexChangeListener() {
                    @Override
                    public void OnPlanSelect(int position, ETH_PlanItem ETHPlanItem) {
                        Log.i(TAG, "OnPlanSelect: planItem : " + ETHPlanItem);
                        // The in-app plans are listed in the order setAutoPurchaseUser indexes
                        // them: position 0 is BASIC_PLAN.
                        startPurchase(position + 1);
                    }
                }, true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerViewPlan.setLayoutManager(layoutManager);
                recyclerViewPlan.setAdapter(ETHPlanDetailsAdapter);
            }
        }
    }

    /**
     * The SkuDetails are the ones the main screen saved from its last inventory query; without
     * them, or without a billing connection, the billing client reports the failure.
     */
    private void startPurchase(int plan) {
        // For example, the third row is position 2, so plan 3, giving SILVER_PURCHASE_ID and
        // getSilverPriceDetails().
        String skuId = getSubsUnit_ID(plan);
        SkuDetails skuDetails = null;
        try {
            // A null or empty stored string parses to null, and text that is not valid JSON is
            // logged; in each case skuDetails stays null and is still passed on.
            skuDetails = gson.fromJson(getPriceDetails(plan), SkuDetails.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "startPurchase: skuId : " + skuId + " skuDetails : " + skuDetails);
        PurchaseBillingClient.getInstance().initiatePurchaseFlow(this, PURCHASE_TYPE_SUB, skuId, skuDetails, "");
    }

    private String getSubsUnit_ID(int plan) {
        switch (plan) {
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
            // A plan number outside 1 to 5, such as 6 for a sixth row in remote config, matches no
            // case and falls through to this default.
            default:
                return "";
        }
    }

    private String getPriceDetails(int plan) {
        switch (plan) {
            case BASIC_PLAN:
                return ETH_SessionManager.getInstance().getBasicPriceDetails();
            case STANDARD_PLAN:
                return ETH_SessionManager.getInstance().getStandardPriceDetails();
            case SILVER_PLAN:
                return ETH_SessionManager.getInstance().getSilverPriceDetails();
            case GOLD_PLAN:
                return ETH_SessionManager.getInstance().getGoldPriceDetails();
            case DIAMOND_PLAN:
                return ETH_SessionManager.getInstance().getDiamondPriceDetails();
            // Gson parses this empty string to null SkuDetails.
            default:
                return "";
        }
    }

    /**
     * Checks the container and the activity, then picks the network. When remote config chooses
     * AdMob, an adaptive banner with dividers on both sides is shown; otherwise a Facebook native
     * banner goes into the same frame.
     */
    private void loadBanner() {
        if (frameLayout != null) {
            if (ETH_AppUtils.isValidContext(this)) {
                if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                    // With a null listener only the manager's own handling runs, which hides
                    // frameLayout if the banner fails to load.
                    AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout, this, true, AdMobsConfigManager_ETH.BannerAdDivider.BOTH, null);
                } else {
                    FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
                }
            }
        }
    }
}
