/*
 * Stand-in for the Tovuti network monitor library (com.androidstudy.networkmanager), which is not
 * served here: a working monitor on Android's ConnectivityManager that tells each listener the
 * current state on start() and every change until stop(). Only what the app's code calls is here.
 */
package com.androidstudy.networkmanager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One Tovuti per context, so that one screen's stop() does not end the monitoring of the screen
 * that has just started in front of it.
 */
public class Tovuti {

    private static final HashMap<Context, Tovuti> instances = new HashMap<>();
    private final Context context;
    private final List<Monitor> monitors = new ArrayList<>();

    private Tovuti(Context context) {
        this.context = context;
    }

    public static Tovuti from(Context context) {
        Tovuti tovuti = instances.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            instances.put(context, tovuti);
        }
        return tovuti;
    }

    /**
     * The listener hears nothing until start().
     */
    public void monitor(Monitor.ConnectivityListener listener) {
        monitors.add(new Monitor(listener));
    }

    public void start() {
        for (Monitor monitor : monitors) {
            monitor.start(context);
        }
    }

    public void stop() {
        for (Monitor monitor : monitors) {
            monitor.stop(context);
        }
        // A screen that is closing or being recreated never starts again: let it go.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations())) {
            instances.remove(context);
        }
    }
}
