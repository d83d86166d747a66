/*
 * Stand-in for the Tovuti network monitor library (com.androidstudy.networkmanager), which is not
 * served here: one listener's watch on Android's ConnectivityManager, fed by the
 * CONNECTIVITY_ACTION broadcast. Only what the app's code calls is here.
 */
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reports the current state when started and then each change of connection or connection type;
 * a state already reported is not reported again, also across stop and start.
 */
public class Monitor extends BroadcastReceiver {

    private final ConnectivityListener listener;
    private boolean isRegistered = false;
    private boolean hasReported = false;
    private boolean lastConnected;
    private int lastType;

    Monitor(ConnectivityListener listener) {
        this.listener = listener;
    }

    void start(Context context) {
        if (!isRegistered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isRegistered = true;
        }
        report(context);
    }

    void stop(Context context) {
        if (isRegistered) {
            context.unregisterReceiver(this);
            isRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        report(context);
    }

    private void report(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        boolean isConnected = info != null && info.isConnected();
        int type = isConnected ? info.getType() : -1;
        if (hasReported && isConnected == lastConnected && type == lastType) {
            return;
        }
        hasReported = true;
        lastConnected = isConnected;
        lastType = type;
        listener.onConnectivityChanged(type, isConnected, isConnected && isFast(info));
    }

    /**
     * Every connection counts as fast except a mobile one on a 2G network.
     */
    private static boolean isFast(NetworkInfo info) {
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public interface ConnectivityListener {
        /**
         * connectionType is a ConnectivityManager.TYPE_* value, or -1 with no connection.
         */
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
