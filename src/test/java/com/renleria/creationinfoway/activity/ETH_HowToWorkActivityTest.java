/*
 * Builds the settings screen once the remote settings are in, clicks its "How to work" button and
 * catches the intent it fires. That same intent then builds the target screen, whose whole window
 * text is searched for three phrases before its back button is checked. allText gathers the text
 * of every TextView in the view tree, so the check does not depend on the layout.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "How to work" in Settings opens the screen that explains the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_HowToWorkActivityTest {

    /**
     * Walks the tree depth-first: this view's own text comes first (empty for a non-TextView),
     * then a space and each child's text in turn. For example, a ViewGroup holding TextViews "A"
     * and "B" gives " A B".
     */
    private static String allText(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void opensFromSettingsAndExplainsTheApp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.awaitRemoteConfig();
        ETH_SettingActivity settings = Robolectric.buildActivity(ETH_SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnHowToWork).performClick();
        TestSupport.idle();
        // getNextStartedActivity consumes the recorded intent, so this is the only place the test
        // can read it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ETH_HowToWorkActivity.class.getName(), next.getComponent().getClassName());

        ETH_HowToWorkActivity howToWork = Robolectric.buildActivity(ETH_HowToWorkActivity.class, next).setup().get();
        String text = allText(howToWork.getWindow().getDecorView());
        // The joined text is also the failure message, so a failing run prints what the screen did
        // show.
        assertTrue(text, text.contains("24-hour") && text.contains("Upgrade Plan") && text.contains("minimum withdrawal"));
        howToWork.findViewById(R.id.btnBack).performClick();
        // performClick runs the listener at once, so no idling is needed before checking that the
        // screen finishes.
        assertTrue(howToWork.isFinishing());
    }
}
