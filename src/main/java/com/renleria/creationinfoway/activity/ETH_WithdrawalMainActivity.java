package com.renleria.creationinfoway.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.renleria.creationinfoway.FacebookAds.FacebookAdsConfigManager;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.admob.AdMobsInterstitialAdConfig_ETH;
import com.renleria.creationinfoway.adpter.ETH_WinnerListAdapter;
import com.renleria.creationinfoway.dialog.ETH_NoInternetDialogFragment;
import com.renleria.creationinfoway.dialog.ETH_WithdrawSuccessFullDialogFragment;
import com.renleria.creationinfoway.pojo.ETH_ItemWinnerList;
import com.renleria.creationinfoway.pojo.ETH_MiningDataJson;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_Constants;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ETH_WithdrawalMainActivity extends AppCompatActivity implements AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener {

    private static final String TAG = "WithdrawalMainActivity";
    private EditText enterBtcAddress, enterWithdrawAmount;
    private LinearLayout btnWithdraw;
    private TextView txtCurrentBtc, txtMinimumWithdrawal;
    private FrameLayout frameLayout;
    private InterstitialAd fbInterstitialAd;
    private Gson gson;
    private ETH_MiningDataJson miningDataJson;
    private ImageView btnBack;
    private RecyclerView listAllPremium;
    private int dx = 10;
    private int durationInMS = 50;
    private Handler handler;
    private Runnable runnable;
    ETH_WinnerListAdapter adapter = new ETH_WinnerListAdapter();
    ArrayList<ETH_ItemWinnerList> mList = new ArrayList<>();
    private ProgressDialog progress;
    private ETH_NoInternetDialogFragment noInternetDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_withdrawal_main_activity);

        btnBack = findViewById(R.id.btnBack);
        enterBtcAddress = findViewById(R.id.enterBtcAddress);
        enterWithdrawAmount = findViewById(R.id.enterWithdrawAmount);
        btnWithdraw = findViewById(R.id.btnWithdraw);
        txtCurrentBtc = findViewById(R.id.txtCurrentBtc);
        listAllPremium = findViewById(R.id.listAllPremium);
        txtMinimumWithdrawal = findViewById(R.id.txtMinimumWithdrawal);
        frameLayout = findViewById(R.id.bannerAdView);

        registerNetworkCallback();
        gson = new Gson();
        miningDataJson = gson.fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class);

        if (miningDataJson != null) {
            if(ETH_AppUtils.isInternetConnected(this)) {
                BigDecimal result = new BigDecimal(miningDataJson.getMiningPoint()).divide(new BigDecimal("100000000"), 8, RoundingMode.FLOOR).abs();
                txtCurrentBtc.setText(result.toPlainString());
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ETH_AppUtils.isInternetConnected(ETH_WithdrawalMainActivity.this)){
                    showItemClickAd();
                }else{
                    Toast.makeText(ETH_WithdrawalMainActivity.this, "Your Internet Is Not Available, Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                if (listAllPremium != null && handler != null) {
                    listAllPremium.smoothScrollBy(dx, 0);
                    handler.postDelayed(this, durationInMS);
                }
            }
        };

        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 500);
        }
        setData();
        setPlan();

        if (!ETH_SessionManager.getInstance().isPurchasedAdFree() && ETH_RemoteConfigManager.getInstance().isAdsShow()) {
            requestInterstitialAd();
            loadInterstitial_FB();
            loadBanner();
            if(ETH_RemoteConfigManager.getInstance().isAdmob()) {
                ETH_AppUtils.loadNativeAd(this, findViewById(R.id.layNative));
            }else{
                FacebookAdsConfigManager.loadNativeFBAd(this, findViewById(R.id.layNative));
            }
        }
    }

    private void withdrawalBtc() {
        String btcAddr = enterBtcAddress.getText().toString();
        boolean addrIsValid = addressValidator(btcAddr);

        Log.i(TAG, "withdrawalBtc: addrIsValid : "+addrIsValid);
        Log.i(TAG, "withdrawalBtc: walletAddress : "+btcAddr);
        // Read again: an earlier withdrawal on this screen may have changed the saved points.
        miningDataJson = gson.fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class);
        if (miningDataJson != null) {

            BigDecimal result = new BigDecimal(miningDataJson.getMiningPoint());

            Log.i(TAG, "withdrawalBtc: result1 : "+result.intValue());

            // An empty amount withdraws the plan's minimum.
            String amount = enterWithdrawAmount.getText().toString();
            long withdrawalPoint = minimumWithdrawal();
            try {
                if (!amount.isEmpty())
                    withdrawalPoint = new BigDecimal(amount).movePointRight(8).longValue();
            } catch (NumberFormatException e) {
                withdrawalPoint = -1;
            }
            if (withdrawalPoint < minimumWithdrawal()) {
                enterWithdrawAmount.setError("Please Enter Valid Amount.");
                return;
            }
            // Points still waiting for the mining counter to take them out count as gone.
            if (result.longValue() - ETH_Constants.MINUS_WITHDRAWAL_POINT < withdrawalPoint) {
                enterBtcAddress.setError(errorMsgBTC());
                return;
            }
            if (addrIsValid) {
                ETH_Constants.MINUS_WITHDRAWAL_POINT += withdrawalPoint;
                SuccessDialog();
            } else {
                enterBtcAddress.setError("Please Enter Valid ETH wallet Address.");
            }
        }
    }

    private boolean addressValidator(String address) {
        return address != null && address.matches("0x[0-9a-fA-F]{40}");

    }

    private void setData() {
        // Repeat the sample entries so the auto-scrolling list looks endless.
        for (int i = 0; i < 1000; i++) {
            mList.add(new ETH_ItemWinnerList("2.0 ETH Withdraw", "0x165cd37b4c644c2921454429e7f9358d18a45e14", "12hr ago"));
            mList.add(new ETH_ItemWinnerList("1.0 ETH Withdraw", "0x7b6dabf936ca56c15bdf3b402a871334a02acf61", "16hr ago"));
            mList.add(new ETH_ItemWinnerList("2.0 ETH Withdraw", "0x5105af1350beeea2af7644d378a4b9e0ad53cb7f", "1min ago"));
            mList.add(new ETH_ItemWinnerList("1.25 ETH Withdraw", "0xda9dfa130df4de4673b89022ee50ff26f6ea73cf", "5min ago"));
            mList.add(new ETH_ItemWinnerList("0.75 ETH Withdraw", "0xbe0eb53f46cd790cd13851d5eff43d12404d33e8", "19min ago"));
            mList.add(new ETH_ItemWinnerList("2.1 ETH Withdraw", "0x0716a17fbaee714f1e6ab0f9d59edbc5f09815c0", "45min ago"));
            mList.add(new ETH_ItemWinnerList("2.8 ETH Withdraw", "0xa7efae728d2936e78bda97dc267687568dd593f3", "132min ago"));
            mList.add(new ETH_ItemWinnerList("3.0 ETH Withdraw", "0xa7efae728d2936e78bda97dc267687568dd593f3", "15 sec ago"));
            mList.add(new ETH_ItemWinnerList("2.2 ETH Withdraw", "0xa7efae728d2936e78bda97dc267687568dd593f3", "5sec ago"));
            mList.add(new ETH_ItemWinnerList("2.4 ETH Withdraw", "0xe92d1a43df510f82c66382592a047d288f85226f", "2min ago"));
            mList.add(new ETH_ItemWinnerList("3.7 ETH Withdraw", "0xdb3c617cdd2fbf0bb4309c325f47678e37f096d9", "4min ago"));
            mList.add(new ETH_ItemWinnerList("4.4 ETH Withdraw", "0xd5268a476aadd1a6729df5b3e5e8f2c1004139af", "5sec ago"));
            mList.add(new ETH_ItemWinnerList("2.0 ETH Withdraw", "0x59448fe20378357f206880c58068f095ae63d5a5", "1min ago"));
            mList.add(new ETH_ItemWinnerList("0.75 ETH Withdraw", "0xb9711550ec6dc977f26b73809a2d6791c0f0e9c8", "10hr ago"));
            mList.add(new ETH_ItemWinnerList("2.1 ETH Withdraw", "0x7b0419581eb2e34b4d3bfc1689f1bd855d364d9d", "49sec ago"));
            mList.add(new ETH_ItemWinnerList("1.25 ETH Withdraw", "0x189b9cbd4aff470af2c0102f365fc1823d857965", "11hr ago"));
            mList.add(new ETH_ItemWinnerList("3.4 ETH Withdraw", "0x8103683202aa8da10536036edef04cdd865c225e", "10min ago"));
            mList.add(new ETH_ItemWinnerList("2.7 ETH Withdraw", "0x0716a17fbaee714f1e6ab0f9d59edbc5f09815c0", "5hr ago"));
            mList.add(new ETH_ItemWinnerList("4.0 ETH Withdraw", "0x07ee55aa48bb72dcc6e9d78256648910de513eca", "50min ago"));
            mList.add(new ETH_ItemWinnerList("0.75 ETH Withdraw", "0x61edcdf5bb737adffe5043706e7c5bb1f1a56eea", "9hr ago"));
            mList.add(new ETH_ItemWinnerList("2.5 ETH Withdraw", "0xe92d1a43df510f82c66382592a047d288f85226f", "1min ago"));
            mList.add(new ETH_ItemWinnerList("1.25 ETH Withdraw", "0x0548f59fee79f8832c299e01dca5c76f034f558e", "44min ago"));
            mList.add(new ETH_ItemWinnerList("2.1 ETH Withdraw", "0x1b3cb81e51011b549d78bf720b0d924ac763a7c2", "26min ago"));
            mList.add(new ETH_ItemWinnerList("2.7 ETH Withdraw", "0xde0b295669a9fd93d5f28d9ec85e40f4cb697bae", "2hr ago"));
        }

        adapter.setData(mList);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed((new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    handler.postDelayed(this, 100);
            }
        }), 1000);
        listAllPremium.setAdapter(adapter);
    }

    private void setPlan() {
        switch (ETH_Constants.CURRENT_PLAN) {
            case 0:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("2.0 ETH");
                }
                break;
            case 1:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("1.5 ETH");
                }
                break;
            case 2:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("1.25 ETH");
                }
                break;
            case 3:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("1.0 ETH");
                }
                break;
            case 4:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("0.75 ETH");
                }
                break;
            case 5:
                if(txtMinimumWithdrawal != null){
                    txtMinimumWithdrawal.setText("0.5 ETH");
                }
                break;
        }
    }

    private long minimumWithdrawal() {
        long withdrawal;
        switch (ETH_Constants.CURRENT_PLAN) {
            case 1:
                withdrawal = (150 * 1000 * 1000);
                break;
            case 2:
                withdrawal = (125 * 1000 * 1000);
                break;
            case 3:
                withdrawal = (100 * 1000 * 1000);
                break;
            case 4:
                withdrawal = (75 * 1000 * 1000);
                break;
            case 5:
                withdrawal = (50 * 1000 * 1000);
                break;
            default:
                withdrawal = (200 * 1000 * 1000);
                break;
        }

        return withdrawal;
    }

    private String errorMsgBTC() {

        String msg;

        switch (ETH_Constants.CURRENT_PLAN) {
            case 1:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 1.5 ETH";
                break;
            case 2:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 1.25 ETH";
                break;
            case 3:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 1.0 ETH";
                break;
            case 4:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 0.75 ETH";
                break;
            case 5:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 0.5 ETH";
                break;
            default:
                msg = "Your Mining ETH has insufficient ETH. Please Mine ETH Minimum 2.0 ETH";
                break;
        }

        return msg;
    }

    private void goToNext() {
        withdrawalBtc();
    }


    private void SuccessDialog() {
        saveCurrentData();

        if(ETH_AppUtils.isValidContext(this)) {
            FragmentManager ft = getSupportFragmentManager();

            if (ft != null) {
                ETH_WithdrawSuccessFullDialogFragment withdrawSuccessFullDialogFragment = new ETH_WithdrawSuccessFullDialogFragment();
                withdrawSuccessFullDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                withdrawSuccessFullDialogFragment.show(ft, ETH_WithdrawSuccessFullDialogFragment.class.getName());
            }
        }
    }


    private void saveCurrentData() {
        ETH_MiningDataJson miningDataJson = gson.fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class);
        if (miningDataJson != null && !miningDataJson.isMining()) {
            miningDataJson.setMiningPoint(Math.abs(miningDataJson.getMiningPoint() -
                    ETH_Constants.MINUS_WITHDRAWAL_POINT));
            String json = gson.toJson(miningDataJson, ETH_MiningDataJson.class);
            ETH_SessionManager.getInstance().setKeyMiningData(json);
            ETH_Constants.MINUS_WITHDRAWAL_POINT = 0;
        }
    }

    private void loadBanner() {
        if (frameLayout != null && ETH_AppUtils.isValidContext(this)) {
            if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                AdMobsConfigManager_ETH.getInstance().loadAdaptiveBannerWithFixHeight(frameLayout, this, true,
                        AdMobsConfigManager_ETH.BannerAdDivider.BOTH, null);
            } else {
                FacebookAdsConfigManager.loadNativeBannerFBAd(this, frameLayout);
            }
        }
    }

    private void requestInterstitialAd() {
        if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
            if (AdMobsConfigManager_ETH.getInstance() != null) {
                AdMobsConfigManager_ETH.getInstance().requestNewInterstitialAd(this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK);
            }
        }
    }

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
        if(ETH_AppUtils.isValidContext(this)) {
            showDefaultProgressBarWithoutHide(R.string.loading_ad);
        }
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        hideDefaultProgressBar();
    }

    /*
     *  Shows an interstitial ad when the withdraw button is clicked,
     *  then continues with the withdrawal.
     * */
    public void showItemClickAd() {
        // Ad-free purchase or ads disabled: continue directly
        if (ETH_SessionManager.getInstance().isPurchasedAdFree() || !ETH_RemoteConfigManager.getInstance().isAdsShow()) {
            goToNext();
        } else {
            if (ETH_RemoteConfigManager.getInstance().isAdmob()) {
                if(ETH_AppUtils.isValidContext(this)) {
                    AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this,
                            this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                }
            } else {
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    showDefaultProgressBarWithoutHide(R.string.loading_ad);
                    fbInterstitialAd.show();
                } else {
                    if (fbInterstitialAd != null) {
                        fbInterstitialAd.loadAd();
                    }

                    if (ETH_RemoteConfigManager.getInstance().isAdmobMeditation()) {
                        if(ETH_AppUtils.isValidContext(this)) {
                            AdMobsConfigManager_ETH.getInstance().showInterstitialAd(this,
                                    this, AdMobsInterstitialAdConfig_ETH.InterstitialAdType.CARD_CLICK, true);
                        }
                    } else {
                        goToNext();
                    }

                }
            }
        }
    }

    /**
     * Loads the Facebook interstitial ad.
     */
    private void loadInterstitial_FB() {
        if(ETH_AppUtils.isValidContext(this)) {
            fbInterstitialAd = new InterstitialAd(this, ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());
            AbstractAdListener adListener = new AbstractAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    hideDefaultProgressBar();
                    super.onError(ad, adError);
                    Log.i(TAG, "onError: error : " + adError.getErrorMessage());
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
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    hideDefaultProgressBar();
                    goToNext();
                    if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.loadAd();

                    }
                }
            };

            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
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
     * Progress bar for loading ads
     *
     * @param msg string resource id of the message to display
     */
    public void showDefaultProgressBarWithoutHide(final int msg) {
        try {
            if(ETH_AppUtils.isValidContext(this)) {
                if (progress == null) {
                    progress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progress.setMessage(getString(msg));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                } else if (progress.isShowing()) {
                    progress.setMessage(getString(msg));
                } else if (!progress.isShowing()) {
                    progress.setMessage(getString(msg));
                    progress.show();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void hideDefaultProgressBar() {
        if (progress != null)
            if (progress.isShowing()) {
                progress.dismiss();
            }
    }

    public void registerNetworkCallback() {
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                Log.i(TAG, "onConnectivityChanged: connectionType : " + connectionType);
                Log.i(TAG, "onConnectivityChanged: isConnected : " + isConnected);
                Log.i(TAG, "onConnectivityChanged: isFast : " + isFast);
                if (!isConnected) {
                    noInterNetDialog();
                } else {
                    try {
                        if (noInternetDialogFragment != null && noInternetDialogFragment.isAdded() &&
                                noInternetDialogFragment.isVisible()) {
                            noInternetDialogFragment.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void noInterNetDialog() {
        try {
            if(ETH_AppUtils.isValidContext(this)) {
                FragmentManager ft = getSupportFragmentManager();
                if (ft != null) {
                    noInternetDialogFragment = new ETH_NoInternetDialogFragment();
                    noInternetDialogFragment.setCancelable(false);
                    noInternetDialogFragment.setContext(this);
                    noInternetDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    noInternetDialogFragment.show(ft, ETH_NoInternetDialogFragment.class.getName());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stop actively scanning for connection changes
        Tovuti.from(this).stop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start actively scanning for connection changes
        Tovuti.from(this).start();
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
        handler.removeCallbacks(runnable);
        hideDefaultProgressBar();
        cancelTimer();
    }
}
