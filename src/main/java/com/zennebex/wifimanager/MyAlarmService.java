/*
 * Background service that, once started, broadcasts the MAIN action every 30 seconds while the
 * schedule switch is on; MyReceiver, registered here for that action, does the Wi-Fi switching.
 * The timer and receiver are torn down together in onDestroy.
 */
package com.zennebex.wifimanager;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlarmService extends Service{

    MyReceiver receiver;
    Mypreference myPref;
    Timer timer;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        receiver = new MyReceiver();
        myPref = new Mypreference(getApplicationContext());
        registerReceiver(receiver,new IntentFilter("android.intent.action.MAIN"));
        time();
    }

    public void time() {
        timer = new Timer();
        // First run after 1 s, then every 30 s, so each minute gets about two broadcasts; the
        // state checks in MyReceiver stop the second one from switching Wi-Fi again.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if(myPref.isSchedulestatus()) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    sendBroadcast(intent);
                }
            }
        }, 1000, 30000);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(receiver);
        timer.cancel();
    }
}
