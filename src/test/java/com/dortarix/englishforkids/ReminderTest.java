/*
 * Follows the daily reminder. Reaching the language page, or a boot broadcast, schedules a
 * repeating alarm; broadcasting its saved intent starts NotificationIntentService, which posts
 * notification 1, and tapping that notification opens the start page. dailyAlarmAtSeven is the
 * shared check on the scheduled alarm.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ScheduledAlarm dailyAlarmAtSeven() {
        // Peeking leaves the alarm queued.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Milliseconds since local midnight in the default time zone; 7:00:00.000 gives 7 ×
        // 3600000 = 25,200,000, so any stray minute, second or millisecond fails.
        assertEquals(7 * 3600000L, at.get(Calendar.HOUR_OF_DAY) * 3600000L + at.get(Calendar.MINUTE) * 60000L
                + at.get(Calendar.SECOND) * 1000L + at.get(Calendar.MILLISECOND));
        long now = System.currentTimeMillis();
        // The trigger must be strictly after now and at most one day ahead, which makes it the
        // next 7:00.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        return alarm;
    }

    // Job 3: the language page schedules the 7:00 alarm; its broadcast starts the service, which posts the reminder.
    @Test
    public void languagePageSchedulesDailyReminderThatOpensStartPage() throws Exception {
        TrangGioiThieuMoi start = Robolectric.buildActivity(TrangGioiThieuMoi.class).setup().get();
        start.findViewById(R.id.bntBatDau).performClick();
        AppFlow.follow(start, TrangNgonNguMoi.class);
        // The alarm's PendingIntent keeps the intent it will broadcast, and the test sends that
        // intent by hand.
        Intent fired = shadowOf(dailyAlarmAtSeven().operation).getSavedIntent();
        app.sendBroadcast(fired);
        AppFlow.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds the service and calls
        // onHandleIntent itself on the test thread.
        NotificationIntentService service = Robolectric.buildIntentService(NotificationIntentService.class, started).create().get();
        service.onHandleIntent(started);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TrangGioiThieuMoi.class.getName(), opens.getComponent().getClassName());
    }

    // Job 3: only the alarm's action starts the service.
    @Test
    public void unknownActionStartsNoService() {
        // An explicit intent to the receiver that carries a different action.
        app.sendBroadcast(new Intent(app, NotificationEventReceiver.class).setAction("SOMETHING_ELSE"));
        AppFlow.idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Job 3: after a reboot the alarm is scheduled again.
    @Test
    public void bootBroadcastSchedulesAlarmAgain() {
        // After the boot broadcast is delivered, dailyAlarmAtSeven must find an alarm with the
        // same schedule.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppFlow.idle();
        dailyAlarmAtSeven();
    }
}
