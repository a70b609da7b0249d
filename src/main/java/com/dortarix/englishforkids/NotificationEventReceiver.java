/*
 * Schedules a daily wake-up alarm and turns its broadcasts into work for
 * NotificationIntentService. setupAlarm arms a repeating alarm whose PendingIntent sends
 * ACTION_START_NOTIFICATION_SERVICE back to this receiver. getDeleteIntent builds the
 * PendingIntent the notification fires on dismissal, with ACTION_DELETE_NOTIFICATION. onReceive
 * maps each of these two actions to the matching service intent and starts it while holding a wake
 * lock.
 */
package com.dortarix.englishforkids;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {
    private static final String ACTION_START_NOTIFICATION_SERVICE =
            "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION =
            "ACTION_DELETE_NOTIFICATION";

    private static final int NOTIFICATIONS_INTERVAL_IN_HOURS = 1;

    public static void setupAlarm(Context context) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getStartPendingIntent(context);
        if (alarmManager != null) {
            // RTC_WAKEUP fires at wall-clock time even while the device sleeps, then repeats every
            // INTERVAL_DAY; the PendingIntent is the same each time, so calling this again
            // replaces the earlier alarm instead of adding one.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getTriggerAt(new Date()), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


    public static PendingIntent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(NotificationEventReceiver.ACTION_DELETE_NOTIFICATION);
        // Request code 0 is shared with the start intent, but the different action keeps the two
        // PendingIntents distinct.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private static PendingIntent getStartPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(NotificationEventReceiver.ACTION_START_NOTIFICATION_SERVICE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Next 7:00 today, or tomorrow if that time has already passed
    private static long getTriggerAt(Date now) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // At 09:30 the 7:00 mark has passed, so one day is added and the alarm starts at 7:00
        // tomorrow; at 06:00 it starts at 7:00 today.
        if (System.currentTimeMillis() > calendar.getTimeInMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);

        return calendar.getTimeInMillis();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String action = intent.getAction();
            Intent serviceIntent = null;
            // An unknown or null action leaves serviceIntent null, and nothing is started.
            if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
                Log.i(getClass().getSimpleName(),
                        "onReceive from alarm, starting notification service");
                serviceIntent =
                        NotificationIntentService.createIntentStartNotificationService(context);
            } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
                Log.i(getClass().getSimpleName(),
                        "onReceive delete notification action, starting notification " +
                                "service to handle delete");
                serviceIntent =
                        NotificationIntentService.createIntentDeleteNotification(context);
            }

            if (serviceIntent != null) {
                // The wake lock taken here is released by NotificationIntentService through
                // completeWakefulIntent.
                startWakefulService(context, serviceIntent);
            }
        } catch (Exception e) {
            Log.i("Message","Error");

        }

    }


}
