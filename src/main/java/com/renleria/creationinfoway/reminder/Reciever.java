/*
 * Posts a reminder notification when the broadcast arrives, then schedules the next reminder
 * through ETH_AppUtils. The next reminder is based on the "time" extra carried by this intent, and
 * the "msg" extra is passed on with it. On API 26 and above the notification channel is created
 * before the notification is built. A tap on the notification opens ETH_MainActivity.
 */
package com.renleria.creationinfoway.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.activity.ETH_MainActivity;
import com.renleria.creationinfoway.session.ETH_AppUtils;

import java.util.Calendar;
import java.util.Objects;

public class Reciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // Defaults to 0 when the extra is absent, which would start the calendar below at the
        // epoch.
        long time = intent.getLongExtra("time", 0);
        setNotification(context, msg);

        // Schedule the next daily reminder
        Calendar mCalendar = Calendar.getInstance();
        // Seeding the calendar from the delivered alarm's own time, rather than from the current
        // clock, bases the next reminder on the previous schedule.
        mCalendar.setTimeInMillis(time);
        long next24HrsMillis = ETH_AppUtils.getDailyReminderTime(mCalendar);
        // The cast keeps only the low 32 bits of the millisecond clock, so the value passed as the
        // third argument can be negative.
        ETH_AppUtils.setReminder(context, next24HrsMillis, (int) System.currentTimeMillis(), msg);
    }

    private void setNotification(Context context, String msg) {
        Intent mNotificationIntent = new Intent(context, ETH_MainActivity.class);
        mNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two IDs taken at different milliseconds differ unless they are a multiple of 2^32 ms
        // apart. Each reminder is therefore posted beside earlier ones instead of replacing them.
        int notificationID = (int) System.currentTimeMillis();
        // Channels exist only from API 26, and this channel ID must match the one given to the
        // builder below, or those versions do not show the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("com.renleria.creationinfoway_reminder", "Reminder", importance);
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            Objects.requireNonNull(mNotificationManager);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);
        // The second setSound call replaces the first, so the sound used is
        // Settings.System.DEFAULT_NOTIFICATION_URI. The vibration pattern waits 1000 ms and then
        // vibrates for 1000 ms. On API 26 and above the channel's settings govern sound and
        // importance instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.renleria.creationinfoway_reminder")
                .setTicker(msg).setContentTitle("Your Ethereum Mining Session Ended \ud83e\udd11")
                .setContentText(msg).setLargeIcon(icon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // getNotificationIcon also sets the builder's color, so it must run before build().
        mBuilder.setSmallIcon(getNotificationIcon(context, mBuilder));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(mNotificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes these notifications share one
        // PendingIntent, which is refreshed on each call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        Objects.requireNonNull(mNotificationManager);
        mNotificationManager.notify(notificationID, mBuilder.build());

    }

    /**
     * Returns the small icon resource. On API 21 and above it also sets the builder's accent color
     * as a side effect.
     */
    private int getNotificationIcon(Context context, NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(context.getResources().getColor(R.color.app_color_blue_light));
        }
        return R.mipmap.ic_launcher;
    }
}
