/*
 * Stateless static helpers that work independently, except that loadNativeAd uses isValidContext
 * to drop an ad that arrives after its activity is gone. Several fetch a system service from the
 * passed Context and treat a null service as a no-op or a false result. The reminder pair works
 * together: getDailyReminderTime gives the next day's time and setReminder arms an alarm for it
 * that broadcasts to Reciever.
 */
package com.renleria.creationinfoway.session;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleria.creationinfoway.billing.PurchaseBillingClient;
import com.renleria.creationinfoway.reminder.Reciever;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Static helpers shared by the screens: context checks, bundled JSON, network state, browser and
 * mail intents, crash messages, the daily reminder alarm and native ads.
 */
public class ETH_AppUtils {

    private static final String TAG = "ETH_AppUtils";

    /**
     * Same rule as PurchaseBillingClient.isValidContext.
     */
    public static boolean isValidContext(Context context) {
        // Delegates, so the rule is changed only in PurchaseBillingClient.
        return PurchaseBillingClient.isValidContext(context);
    }

    /**
     * Returns the text of the asset, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 whatever the device's default charset is.
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers must handle null; a missing asset also lands here, since open throws
            // FileNotFoundException, which is an IOException.
            return null;
        }
        return json;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as offline.
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, also treated as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void openBrowser(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URL, and it is
        // not caught here.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    /**
     * Opens a mail composer addressed to {@code to}; the body carries the message and the
     * sender's name and email.
     */
    public static void openFeedMailer(Activity activity, String to, String subject, String message, String name, String email) {
        String body = message + "\n\nName: " + name + "\nEmail: " + email;
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps; the address is also
        // put in EXTRA_EMAIL for apps that read it there.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * Assembles the message that callers record with Crashlytics.
     */
    public static String throwFatalWithParams(String tag, String methodName, String methodCall, String exception, int responseCode, String appName, String message) {
        // Builds one pipe-separated line; for instance, tag "Main", method "load" and code 404
        // give "Main : App Name : ... | Method Name : load | ... | Response Code : 404 | ...".
        String msg = tag + " : App Name : " + appName
                + " | Method Name : " + methodName
                + " | Method Call : " + methodCall
                + " | Exception : " + exception
                + " | Response Code : " + responseCode
                + " | Message : " + message;
        // Only logs and returns the text; nothing is thrown here.
        Log.e(TAG, "throwFatalWithParams: " + msg);
        return msg;
    }

    /**
     * Schedules a broadcast to Reciever at {@code when}, carrying the message and the time.
     */
    public static void setReminder(Context context, long when, int requestCode, String msg) {
        // The explicit component sends the broadcast only to Reciever.
        Intent intent = new Intent(context, Reciever.class);
        intent.putExtra("msg", msg);
        intent.putExtra("time", when);
        // The same requestCode with an equal intent reuses one PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the new extras, so calling again with the same code
        // replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP counts wall-clock time and wakes the device; on newer Android versions
            // set is inexact, so the broadcast may arrive after when.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    /**
     * Returns the same time of day, one day after the given calendar.
     */
    public static long getDailyReminderTime(Calendar calendar) {
        // Changes the caller's calendar; DAY_OF_YEAR rolls over month and year ends, so the last
        // day of a month at 20:00 gives the first of the next month at 20:00.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Loads an AdMob native ad into layNative with the ID from remote config. When none loads,
     * layNative is hidden.
     */
    public static void loadNativeAd(final Activity activity, final ViewGroup layNative) {
        AdLoader adLoader = new AdLoader.Builder(activity, ETH_RemoteConfigManager.getInstance().getNativeAdID())
                .forNativeAd(nativeAd -> {
                    // The ad can arrive after the activity has finished; it is then destroyed
                    // instead of shown, to free its resources.
                    if (!isValidContext(activity)) {
                        nativeAd.destroy();
                        return;
                    }
                    // The ad view is built in code with only a headline; registering that text
                    // view as the headline view lets the SDK tie it to this ad.
                    NativeAdView adView = new NativeAdView(activity);
                    TextView txtHeadline = new TextView(activity);
                    txtHeadline.setText(nativeAd.getHeadline());
                    adView.addView(txtHeadline);
                    adView.setHeadlineView(txtHeadline);
                    adView.setNativeAd(nativeAd);
                    // Clears any earlier ad so repeated loads do not stack in the container.
                    layNative.removeAllViews();
                    layNative.addView(adView);
                    layNative.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "loadNativeAd: onAdFailedToLoad : " + loadAdError.getMessage());
                        // This is the only place that hides the container; a successful load makes
                        // it visible in the block above.
                        layNative.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
