/*
 * IntentService that handles the two actions sent by NotificationEventReceiver on its worker
 * thread. The start action builds an expandable notification with four motivational lines and
 * posts it under a fixed id. Tapping it opens TrangGioiThieuMoi, and dismissing it broadcasts back
 * to the receiver. Whatever happens, the wake lock taken by startWakefulService is released in a
 * finally block.
 */
package com.dortarix.englishforkids;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NotificationIntentService extends IntentService {
    private static final String ACTION_START =
            "ACTION_START";
    private static final String ACTION_DELETE =
            "ACTION_DELETE";

    /**
     * The action set here is what onHandleIntent compares to choose the branch.
     */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    /**
     * A fixed id means each new notification replaces the one still shown rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    public NotificationIntentService() {
        // The name passed to IntentService labels its worker thread.
        super(NotificationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(),
                "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                processStartNotification();
            }
            if (ACTION_DELETE.equals(action)) {
                processDeleteNotification(intent);
            }
        } finally {
            // Runs even when building the notification throws, so the wake lock never outlives the
            // work.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processDeleteNotification(Intent intent) {
    }

    private void processStartNotification() {

        // When expanded, the notification shows the big title and the four lines below it.
        NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle();
        String[] events = new String[4];
        events[0] = "If you can't fly then run,";
        events[1] = "if you can't run then walk,";
        events[2] = "if you can't walk then crawl,";
        events[3] = "but whatever you do you have to keep moving forward.";

        bigStyle.setBigContentTitle("Before giving up remember why you started");

        for (String e : events) {
            bigStyle.addLine(e);
        }

        final NotificationCompat.Builder builder = new
                NotificationCompat.Builder(this);

        Bitmap bigLargeIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iconlauncherpopup);

        // Auto-cancel removes the notification once tapped; public visibility shows its full
        // content on the lock screen.
        builder.
                setContentTitle("Tap to Learn English Vocabulary")
                .setAutoCancel(true)
                .setStyle(bigStyle)
                .setColor(getResources().getColor(R.color.maunenXanh))
                .setContentText("Learn English 5000 Words Quickly and Easily!")
                .setSmallIcon(R.drawable.iconlauncherpopup)
                .setLargeIcon(bigLargeIconBitmap)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with SINGLE_TOP reuses
        // an existing TrangGioiThieuMoi instead of stacking a new one.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Swiping the notification away broadcasts ACTION_DELETE_NOTIFICATION, which comes back to
        // this service as ACTION_DELETE.
        builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
