/*
 * Sets a reminder through ETH_AppUtils, fires its alarm with Robolectric's shadow alarm manager,
 * and checks the notification posted and the alarm set for the next day. The message travels in
 * the alarm's intent as the "msg" extra and becomes the notification text.
 */
package com.renleria.creationinfoway.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.session.ETH_AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/**
 * A reminder that fires posts its notification and schedules the next one a day later.
 */
@RunWith(RobolectricTestRunner.class)
public class RecieverTest {

    @Test
    public void firedReminderNotifiesAndSchedulesTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        // A minute ahead, so the alarm is set for a future time.
        long when = System.currentTimeMillis() + 60_000;
        ETH_AppUtils.setReminder(app, when, 7, "Start Ethereum Mining Now");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is set at exactly the time given.
        assertEquals(when, alarm.getTriggerAtMs());

        // Firing sends the alarm's intent; idling lets the receiver post the notification and set
        // the next alarm.
        alarms.fireAlarm(alarm);
        TestSupport.idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Start Ethereum Mining Now", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Adding a calendar day keeps the same local clock time even across a daylight-saving
        // change, where adding 86400000 ms would not.
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(when);
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(nextDay.getTimeInMillis(), next.getTriggerAtMs());
        assertEquals("Start Ethereum Mining Now", shadowOf(next.operation).getSavedIntent().getStringExtra("msg"));
    }
}
