package com.renleria.creationinfoway;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.renleria.creationinfoway.billing.PurchaseBillingClient;

/**
 * The app's Application, registered in the manifest. It starts Firebase, keeps the application
 * context for the session singletons and hands it to the billing client, which builds its
 * BillingClient from it.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        PurchaseBillingClient.getInstance().initBillingManager(this);
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * The splash calls this with its own context, so the instance is set even before onCreate.
     */
    public static Application getInstance(Context context) {
        if (instance == null && context != null) {
            instance = (Application) context.getApplicationContext();
        }
        return instance;
    }
}
