/*
 * Receiver that re-arms the daily notification alarm on any broadcast it gets, without checking
 * the action, and ignores any failure.
 */
package com.dortarix.englishforkids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            // Schedule the daily notification alarm
            NotificationEventReceiver.setupAlarm(context);
        }
        catch (Exception e)
        {

        }



    }

}
