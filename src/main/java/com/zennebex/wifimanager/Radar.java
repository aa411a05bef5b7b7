/*
 * Shows the Wi-Fi networks from the device's last scan as text labels around a rotating radar
 * image, and runs AdMob interstitials on top. onCreate prepares the views and a centre point,
 * reads the scan results into list_info, and places one label per network in a random one of eight
 * directions, at a distance taken from its signal level. Two seconds later a timer starts two
 * interstitial loads: one that is shown as soon as it loads while the activity is in front, and
 * one that reloads itself after each close. The lifecycle methods keep isActivityIsVisible current
 * for that check.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//Activity for radar
public class Radar extends Activity {

    /*
     * Availablenetwork
     * Animation for image view
     * list for availablenetworks, and Arraylist for information of networks
     * Centre of image view for image drawing
     */
    WifiManager wifimanager;
    ImageView im_anim;
    RelativeLayout rl_over;
    /**
     * Raw results from getScanResults; list_info holds only the entries that pass the filter in
     * getAvailable.
     */
    List<ScanResult> list_availablenetworks;
    ArrayList<App_pojo_available> list_info;
    /**
     * Pixel origin for label placement, set once in initViews; each offset in setImageviews is
     * added to or subtracted from it.
     */
    int centre_x, centre_y;

    //AdViewMob
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    SharedPreference myPrefs;
    int[] array = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
    /**
     * Starts true, is cleared in onPause and onStop and is set again in onResume, so the listener
     * from addAdmobAdListner shows a loaded ad only while the activity is in the foreground.
     */
    boolean isActivityIsVisible = true;
    /**
     * Separate interstitial from interstitialAd, created in adMobFullPageAd and reloaded after
     * each close.
     */
    InterstitialAd mInterstitialAd;
    private Handler handler1 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar);
        myPrefs=new SharedPreference(Radar.this);

        initViews();
        getAvailable();

        // Nothing happens on the one-second ticks; after 2000 ms onFinish requests both
        // interstitials, which is after onCreate has already added the labels.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {


            }
            @Override
            public void onFinish() {
                connectionCheck();
                adMobFullPageAd();
            }
        }.start();


    }

    public void connectionCheck() {

        // A new interstitialAd is created on every call, but an ad unit, a request and a listener
        // are attached only when ConnectionCheck reports a connection; otherwise the object stays
        // unloaded.
        ConnectionCheck checkConnection = new ConnectionCheck(getApplicationContext());
        interstitialAd = new InterstitialAd(Radar.this.getApplicationContext());
        if (checkConnection.isConnectionAvailable()) {

            interstitialAd.setAdUnitId(myPrefs.getAddmob());
            System.out.println("Admob getting " + myPrefs.getAddmob());
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            addAdmobAdListner();
        }

    }

    private void addAdmobAdListner() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The show is skipped if the activity paused between the request and the load.
                if (Radar.this.interstitialAd.isLoaded() && isActivityIsVisible) {
                    Radar.this.interstitialAd.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
    }
    private void adMobBannerAd() {
        // Builds a banner AdView with the banner unit id from preferences and makes it visible
        // once its ad has loaded.
        final AdView adView = new AdView(Radar.this);
        adView.setAdUnitId(myPrefs.getAddbanner());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("banner ad" + myPrefs.getAddbanner());
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityIsVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityIsVisible = false;
    }

    /**
     * Method that sets up and manages the fullpage ad for Admob.
     */
    private void adMobFullPageAd() {

        // Uses the same getAddmob unit id as connectionCheck, but in its own InterstitialAd
        // object.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(myPrefs.getAddmob());

        requestNewInterstitial();

        // Loading again in onAdClosed keeps a fresh ad ready after each one is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //Initialisation of views and variable
    private void initViews() {
        im_anim = findViewById(R.id.imageview_rotate);
        rl_over = findViewById(R.id.relative_layout_for_signals);
        im_anim.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotater));
        list_info = new ArrayList<App_pojo_available>();
        DisplayMetrics display_metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
        int height = display_metrics.heightPixels;
        // The height loses 60 px before halving, and the centre is then moved 17 px left and 35 px
        // up; for example, a 1080x1920 screen gives centre_x = 540 - 17 = 523 and centre_y = (1860
        // / 2) - 35 = 895.
        height = height - 60;
        int width = display_metrics.widthPixels;
        centre_x = (width / 2) - 17;
        centre_y = (height / 2) - 35;
    }

    // Retrieving networks which are available around device
    private void getAvailable() {
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads the results of the most recent scan; no scan is started here, so the list can be
        // empty, and then no labels are drawn.
        list_availablenetworks = wifimanager.getScanResults();
        for (int i = 0; i < list_availablenetworks.size(); i++) {
            // Drops entries with an empty SSID and entries whose level is exactly 0.
            if (!list_availablenetworks.get(i).SSID.isEmpty() && list_availablenetworks.get(i).level!=0) {
                App_pojo_available app = new App_pojo_available();
                app.setWifiname(list_availablenetworks.get(i).SSID);
                app.setLevel(list_availablenetworks.get(i).level);
                list_info.add(app);
            }
        }

        // Must run after list_info is filled, since it draws one label per entry.
        setImageviews();    //Seting image views
    }

    //Drawing image views in screen with proper direction and orientation
    private void setImageviews() {
        for (int i = 0; i < list_info.size(); i++) {
            // nextInt(32) gives 0..31, and each value belongs to exactly one of the eight blocks
            // below (its value modulo 8), so every label is positioned once.
            int index = new Random().nextInt(32);   //Random numbering
            App_pojo_available pojo = list_info.get(i);
            final TextView tv_label = new TextView(this);
            tv_label.setText(pojo.getWifiname());
            tv_label.setTextColor(Color.parseColor("#000000"));
            //The label gets a red, green or blue dot according to the signal strength
            int dotColour = getDotColour(pojo.getLevel());
            // getDotColour codes: 1 gives red, 2 and 3 give green, and 4 gives blue; for example,
            // a level of -72 gives 3 and a green dot.
            if (dotColour == 1){
                tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_red_dot, 0, 0, 0);
            }
            if (dotColour == 3 || dotColour == 2){
                tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_green_dot, 0, 0, 0);
            }
            if (dotColour == 4){
                tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_blue_dot, 0, 0, 0);
            }

            //Each block below places the label in its own direction from the centre
            if (index == 0 || index == 8 || index == 16 || index == 24) {
                // The level is in dBm and normally negative, so the offset is negative too: for
                // -60, -60 / 2 = -30 (integer division), times 1.414 gives -42.42, cast to -42,
                // and this block puts the label at (centre_x - 42, centre_y - 42).
                int newlevel = (int) ((pojo.level / 2) * 1.414f);  //Diagonal offset: half level times square root of 2
                tv_label.setX(centre_x + newlevel);
                tv_label.setY(centre_y + newlevel);
            }
            if (index == 1 || index == 9 || index == 17 || index == 25) {
                int newlevel = (int) ((pojo.level / 2) * 1.414f);  //Diagonal offset: half level times square root of 2
                tv_label.setX(centre_x - newlevel);
                tv_label.setY(centre_y - newlevel);
            }

            if (index == 2 || index == 10 || index == 18 || index == 26) {
                int newlevel = (int) ((pojo.level / 2) * 1.414f);  //Diagonal offset: half level times square root of 2
                tv_label.setX(centre_x + newlevel);
                tv_label.setY(centre_y - newlevel);
            }
            if (index == 3 || index == 11 || index == 19 || index == 27) {
                int newlevel = (int) ((pojo.level / 2) * 1.414f);  //Diagonal offset: half level times square root of 2
                tv_label.setX(centre_x - newlevel);
                tv_label.setY(centre_y + newlevel);
            }

            if (index == 4 || index == 12 || index == 20 || index == 28) {

                // Straight directions use the raw level, so a -60 network lands 60 px from the
                // centre on one axis, while the diagonal blocks move about 42 px on each axis,
                // close to the same distance.
                tv_label.setX(centre_x + pojo.level);
                tv_label.setY(centre_y + 0);
            }
            if (index == 5 || index == 13 || index == 21 || index == 29) {

                tv_label.setX(centre_x + 0);
                tv_label.setY(centre_y + pojo.level);
            }

            if (index == 6 || index == 14 || index == 22 || index == 30) {

                tv_label.setX(centre_x - pojo.level);
                tv_label.setY(centre_y + 0);
            }
            if (index == 7 || index == 15 || index == 23 || index == 31) {

                tv_label.setX(centre_x + 0);
                tv_label.setY(centre_y - pojo.level);
            }

            // The X and Y set above are relative to rl_over, which holds every label.
            rl_over.addView(tv_label);

        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this one instead of only closing the radar.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //Method which returns the colour code of the label's dot
    private int getDotColour(int level) {
        // Because level is an int, the bands are: -50 and above gives 1, -51 to -68 gives 2, -69
        // to -80 gives 3, and anything below -80 gives 4.
        if (level >= -50) {
            return 1;
        } else if (level < -50 && level >= -68) {
            return 2;
        } else if (level < -68 && level >= -80) {
            return 3;
        } else {
            return 4;
        }
    }


}
