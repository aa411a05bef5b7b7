/*
 * Home screen of the app: a toggle that switches Wi-Fi on and off, buttons that open the other
 * screens or store pages, a policy dialog and interstitial ads. onCreate binds the views, matches
 * the toggle to the current Wi-Fi state, asks for coarse location on Android 6.0 and later, and
 * shows the policy dialog until it is accepted with its checkbox ticked. Two seconds after start a
 * timer triggers the ad loads. The lifecycle callbacks keep a visibility flag that decides whether
 * a loaded interstitial may be shown. Back must be pressed twice within two seconds to leave.
 */
package com.zennebex.wifimanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handles the clicks of every button itself; onClick tells the buttons apart by comparing view
 * references.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    ToggleButton bt_activator;
    Button bt_wifi,  bt_checkspeed, bt_radar, bt_about, bt_trackip, bt_moreapps, bt_scheduler, bt_rate;
    WifiManager wifi;
    View view1,view;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6,ll7,ll8;
    Dialog myDialog;
    AlertDialog alertDialog;
    SharedPreference myPrefs;
    RelativeLayout rl_promotionback;
    ImageView iv_promotedappimage;
    TextView tv_promotedappdesc;
    String backcampid;
    Button bt_yes, bt_no;
    private Handler handler1 = new Handler();

    /**
     * Created in adMobFullPageAd and reloaded after each close; interstitialAd below is the one
     * that connectionCheck loads and shows on load.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    /**
     * Starts true because onCreate runs before onResume. onPause and onStop clear it, so an ad
     * that finishes loading while the screen is hidden is not shown.
     */
    boolean isActivityIsVisible = true;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    String URL="http://promo.example/AppsPromotion.asmx/appsAppId?appName=WifiManager";
    String playstorelink;
    /**
     * Set by the first back press and cleared by a runnable posted for 2000 ms later; see
     * onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must exist before the delayed ad calls, which read the ad unit IDs from it.
        myPrefs = new SharedPreference(this);
        // initViews has to run first because checkwifiState reads both the WifiManager and the
        // toggle that initViews assigns.
        initViews();
        checkwifiState();
        // Runtime permission requests apply only from API 23 (M); earlier versions grant
        // permissions at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            coarseLocationPermission();
        }
        // The policy flag lives in Mypreference, a separate store from myPrefs; it stays false
        // until the user accepts with the checkbox ticked.
        if (!new Mypreference(this).isPolicyRead()) {
            policyAlert();
        }

        // Loads the ads two seconds after start
        new CountDownTimer(2000, 1000) {
            // Ticks arrive every 1000 ms but do nothing; only onFinish at 2000 ms matters.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                connectionCheck();
                adMobFullPageAd();
            }
        }.start();

    }

    /**
     * Creates a new interstitial on every call, but sets its unit ID, loads it and attaches the
     * listener only when ConnectionCheck reports a connection; offline, the object is left unused.
     */
    public void connectionCheck(){
        ConnectionCheck cc = new ConnectionCheck(getApplicationContext());
        interstitialAd = new InterstitialAd(getApplicationContext());
        if (cc.isConnectionAvailable()){
            interstitialAd.setAdUnitId(myPrefs.getAddmob());
            System.out.println("Admob getting " + myPrefs.getAddmob());
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            addAdmobAdListner();
        }
    }

    private void addAdmobAdListner(){

        // Only onAdLoaded acts: it shows the ad at once if the activity is still visible, so an ad
        // that loads while the screen is paused is not shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded() && isActivityIsVisible) {
                    interstitialAd.show();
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
        final AdView adView = new AdView(this);
        adView.setAdUnitId(myPrefs.getAddbanner());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("banner ad"+myPrefs.getAddbanner());
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        adView.loadAd(new AdRequest.Builder().build());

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
        isActivityIsVisible =false;
    }

    /**
     * Reloads after every close so that a new ad is requested; requestNewInterstitial needs
     * mInterstitialAd assigned first.
     */
    private void adMobFullPageAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(myPrefs.getAddmob());
        requestNewInterstitial();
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



    @Override
    public void onClick(View v) {
        // By the time the click arrives the toggle has already flipped, so isChecked gives the
        // wanted state: green text for on and black for off, the same colours checkwifiState uses.
        if (v == bt_activator) {
            if (bt_activator.isChecked()){
                wifi.setWifiEnabled(true);
                bt_activator.setTextColor(Color.parseColor("#5AF52B"));
            }
            else{
                wifi.setWifiEnabled(false);
                bt_activator.setTextColor(Color.parseColor("#000000"));
            }
        }
        // Each screen button starts its activity and finishes this one, which removes this screen
        // from the back stack.
        if (v == bt_wifi) {
                startActivity(new Intent(MainActivity.this, Available_networks.class));
                finish();
        }
        if (v == bt_checkspeed) {

                startActivity(new Intent(MainActivity.this, CheckSpeed.class));
                finish();
        }

        if (v == bt_radar) {

                startActivity(new Intent(MainActivity.this, Radar.class));
                finish();
        }

        if (v == bt_about) {
                startActivity(new Intent(MainActivity.this, About.class));
                finish();
        }

        if (v == bt_trackip) {
                startActivity(new Intent(MainActivity.this, Track_ip.class));
                finish();
        }

        // The two store buttons open an ACTION_VIEW intent and keep this activity running.
        if (v == bt_moreapps) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        }

        if (v == bt_scheduler) {
            startActivity(new Intent(MainActivity.this, Add_Scheduler.class));
            finish();
        }
        if (v == bt_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zennebex.wifimanager")));

        }
    }

    private void initViews() {
        // The WifiManager is taken from the application context rather than from this activity.
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        bt_activator = findViewById(R.id.togglebutton_activator);
        bt_wifi = findViewById(R.id.button_wifi);
        bt_checkspeed = findViewById(R.id.button_checkSpeed);
        bt_radar = findViewById(R.id.button_radar);
        bt_about = findViewById(R.id.button_about);
        bt_trackip = findViewById(R.id.button_tackip);
        bt_moreapps = findViewById(R.id.button_moreapps);
        bt_scheduler = findViewById(R.id.button_scheduler);
        bt_rate = findViewById(R.id.button_rateus);
        // Every listener is this activity; onClick dispatches by view identity.
        bt_activator.setOnClickListener(this);
        bt_wifi.setOnClickListener(this);
        bt_checkspeed.setOnClickListener(this);
        bt_radar.setOnClickListener(this);
        bt_about.setOnClickListener(this);
        bt_trackip.setOnClickListener(this);
        bt_moreapps.setOnClickListener(this);
        bt_scheduler.setOnClickListener(this);
        bt_rate.setOnClickListener(this);
    }

    /**
     * Sets the toggle from the real adapter state at start, since Wi-Fi may have been changed
     * outside the app.
     */
    private void checkwifiState() {
        if (wifi.isWifiEnabled() == true){
            bt_activator.setChecked(true);
            bt_activator.setTextColor(Color.parseColor("#5AF52B"));
        }

        else
        {
            bt_activator.setChecked(false);
            bt_activator.setTextColor(Color.parseColor("#000000"));
        }

    }



    // Requests the coarse location permission if it is not granted yet

    private void coarseLocationPermission() {

        // Requests the permission only when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // The result arrays are empty when the request is interrupted, hence the length
                // check before grantResults[0] is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    coarseLocationPermission();
                }
                return;
            }
        }
    }

    /**
     * Makes the "Privacy policy" words in the dialog text tappable.
     */
    private class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

            // Closes the dialog, opens the policy screen and finishes this activity; the policy
            // flag is not written here, so the dialog shows again on the next launch unless it was
            // accepted earlier.
            myDialog.dismiss();
            Intent privacypolicy = new Intent(getApplicationContext(),PrivacyPolicyActivity.class);
            startActivity(privacypolicy);
            finish();
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Draws the link text blue and underlined.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);

        }
    }

    /**
     * Builds the policy dialog. Back presses and outside touches do not close it, so the user must
     * press accept or decline.
     */
    private void policyAlert(){

        myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.policy_dialog);
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        Window window = myDialog.getWindow();
        // Stretched to full width, with a transparent window background so that the layout's own
        // background shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final CheckBox doNotShowAgain = myDialog.findViewById(R.id.dontshowagainpolicy);

        TextView textview = myDialog.findViewById(R.id.policy_tv);

        String text = "When you click on advertisements delivered by Brightleaf Studio, you will be directed to a third party\u2019s webpage and we may pass certain of your information to the third parties operating or hosting these pages, including your email address, phone number and a list of the apps on your device. This policy will tell you what data we collect and how we use it for our games and apps. For more information on how we collect, use and share your data please read Privacy policy. If you do not wish to receive these ads delivered by Brightleaf Studio you can delete the apps any time.";

        String linkText = "Privacy policy";

        // indexOf finds the phrase inside text; if the text is edited so the phrase is missing, it
        // returns -1 and setSpan throws.
        int linkStart = text.indexOf(linkText);

        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new MyClickableSpan();

        // The range is [linkStart, linkStart + 14), the 14 characters of "Privacy policy"; the
        // clickable, italic and bold spans all cover this same range.
        spannableString.setSpan(clickableSpan, linkStart, linkStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
        StyleSpan boldSpan =new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(italicSpan, linkStart, linkStart+linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, linkStart, linkStart+linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        textview.setMovementMethod(LinkMovementMethod.getInstance());

        Button acceptpolicy = myDialog.findViewById(R.id.acceptPolicy);

        acceptpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Saves the checkbox state rather than plain acceptance: accepting with the box
                // unticked stores false, so the dialog appears again on the next start.
                new Mypreference(MainActivity.this).setPolicyRead(doNotShowAgain.isChecked());
            }
        });
        Button declinepolicy = myDialog.findViewById(R.id.declinePolicy);

        declinepolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Declining closes the dialog and finishes this screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){

        // A second press while the flag is set falls through to the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a later press counts as a new first press and shows
        // the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);

    }
}
