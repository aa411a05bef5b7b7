/*
 * Shows the splash layout with the status bar tinted to the primary colour. After two seconds it
 * opens MainActivity and finishes, and onDestroy cancels that launch if it is still pending. A
 * separate permission path asks for READ_PHONE_STATE only when it is not yet granted.
 * onRequestPermissionsResult handles the reply for that request code and passes any other code to
 * the superclass.
 */
package com.zennebex.wifimanager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity {
    /**
     * Only splashHandler gets a value; handler stays null, and every delayed task in this class is
     * posted on splashHandler, which onDestroy clears.
     */
    Handler handler, splashHandler = new Handler();
    Dialog dialog;
    /**
     * requestPermissions sends this code, and onRequestPermissionsResult matches on it.
     */
    final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

    /**
     * setStatusBarColor is an API 21 method; the annotation only silences the lint check and adds
     * no version test at run time.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // splashHandler was created on the main thread, so this runnable runs there and can start
        // activities.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing right after starting MainActivity takes the splash off the back stack,
                // so Back from MainActivity does not come back here.
                Intent i = new Intent(Splash.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left with Back inside the two seconds opens no MainActivity.
        splashHandler.removeCallbacksAndMessages(null);
    }

    /**
     * checkSelfPermission and requestPermissions are Activity methods from API 23; as above, the
     * annotation does not guard older devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionCheck() {
        int READ_PHONE_STATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

        // With only READ_PHONE_STATE checked, this list holds zero or one entry.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The user's answer arrives later in onRequestPermissionsResult with request code 1.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
        } else {
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }


    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS: {
                // grantResults runs parallel to permissions, so index i is the outcome for
                // permissions[i]; if the request is cancelled both arrays are empty and the loop
                // does nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);

                        int READ_PHONE_STATE_Permission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

                        // The post happens only at the last index; for the single-entry request
                        // from permissionCheck that is index 0.
                        if (READ_PHONE_STATE_Permission == PackageManager.PERMISSION_GRANTED && i == permissions.length - 1) {

                            splashHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 2000);


                        }

                    }
                }
            }
            // Without this break a handled request would fall into default and also reach the
            // superclass.
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
