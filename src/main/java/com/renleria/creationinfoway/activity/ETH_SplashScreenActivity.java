/*
 * Holds the launch screen for five seconds while the ad and remote-config managers start, then
 * opens the main screen if Firebase reports a signed-in user, or the login screen if not.
 * Navigation needs two flags: the countdown must have finished and the activity must be in the
 * foreground. Whichever of onFinish or onResume happens last triggers it.
 */
package com.renleria.creationinfoway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.renleria.creationinfoway.Application;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdMobsConfigManager_ETH;
import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ETH_SplashScreenActivity extends AppCompatActivity {

    public static String TAG = "ETH_SplashScreenActivity";
    private CountDownTimer timer;
    private CountDownTimer countDownTimer;

    boolean isTimeOut = false;

    boolean isForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_splash_screen_activity);

        AdMobsConfigManager_ETH.getInstance().initObAdMobConfigManager(getApplicationContext());

        Application.getInstance(this);
        ETH_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        // The timer runs 5000 ms with 1000 ms ticks. onTick only keeps isTimeOut false; onFinish
        // is the real trigger.
        countDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                isTimeOut = false;
            }

            public void onFinish() {
                isTimeOut = true;
                startBusinessLogic();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        startBusinessLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    private void startBusinessLogic() {
        // If the timer finishes while the activity is paused, nothing happens here. The next
        // onResume finds isTimeOut true and navigates then.
        if (isTimeOut && isForeground) {
            // Posting moves the Firebase check and startActivity into a later message-loop turn,
            // outside the timer or lifecycle callback that called this method.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        startActivity(new Intent(ETH_SplashScreenActivity.this, ETH_MainActivity.class));
                    } else {
                        Intent intent = new Intent(ETH_SplashScreenActivity.this, ETH_LoginActivity.class);
                        startActivity(intent);
                    }
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        releaseViewMemory();
        clearAllMemory();
    }

    private void releaseViewMemory() {
        // Cancelling stops onFinish from firing after destroy and starting an activity from a dead
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void clearAllMemory() {
        if (TAG != null) {
            TAG = null;
        }
        isTimeOut = false;
        isForeground = false;
    }

}
