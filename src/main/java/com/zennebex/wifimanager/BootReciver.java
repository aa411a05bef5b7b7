/*
 * On device boot, if the stored schedule flag is set, registers a repeating wake-up alarm that
 * starts MyAlarmService now and then every 4 seconds. Other broadcasts, or a cleared flag, leave
 * alarms untouched.
 */
package com.zennebex.wifimanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReciver extends BroadcastReceiver {
    // context
    private Context mContext;
    Mypreference myPref;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the mContext.
        mContext = context;
        myPref = new Mypreference(context);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Set up a repeating alarm.
            if(myPref.isSchedulestatus()==true) {
                Calendar calendar = Calendar.getInstance();

                final Intent alarm = new Intent(mContext, MyAlarmService.class);
                alarm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                final PendingIntent pending = PendingIntent.getService(mContext, 0, alarm, 0);

                AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP wakes the device, and the first trigger is the current time taken
                // from Calendar.getInstance.
                mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        4000, pending);
            }
        }
    }
}
