/*
 * On each broadcast, compares the current hour and minute with the stored start and stop times and
 * turns Wi-Fi on or off when one matches and today is among the stored days.
 */
package com.zennebex.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver{

    Mypreference myPref;
    Calendar now;
    String[] starttime, stoptime;
    WifiManager wifi;

    @Override
    public void onReceive(Context context, Intent intent){

        myPref = new Mypreference(context);
        now = Calendar.getInstance();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Times are stored as "HH:mm": "07:30" splits into ["07","30"], parsed as 7 and 30. A null
        // time skips both its split and its check below.
        if (myPref.getStartTime() != null){
        starttime = myPref.getStartTime().split(":");
        }
        if (myPref.getStopTime() != null){
        stoptime = myPref.getStopTime().split(":");
        }
        if (myPref.getStartTime() != null && now.get(Calendar.HOUR_OF_DAY) == Integer.parseInt(starttime[0]) && now.get(Calendar.MINUTE) == Integer.parseInt(starttime[1])) {
            // Days are the digits of getNumber. DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus
            // one gives 0 to 6; with 135 stored, Monday (1), Wednesday (3) and Friday (5) match,
            // while the default 9 matches no day.
            if (String.valueOf(myPref.getNumber()).contains(String.valueOf(now.get(Calendar.DAY_OF_WEEK) - 1))) {
                // Switching only when the state differs means the second broadcast in the same
                // minute changes nothing.
                if (wifi.isWifiEnabled() == false)
                    wifi.setWifiEnabled(true);
            }
        }

        if (myPref.getStopTime() != null && now.get(Calendar.HOUR_OF_DAY) == Integer.parseInt(stoptime[0]) && now.get(Calendar.MINUTE) == Integer.parseInt(stoptime[1])) {
            if (String.valueOf(myPref.getNumber()).contains(String.valueOf(now.get(Calendar.DAY_OF_WEEK) - 1))) {
                if (wifi.isWifiEnabled() == true)
                    wifi.setWifiEnabled(false);
            }
        }
    }
}
