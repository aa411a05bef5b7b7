/*
 * Shows details of the Wi-Fi network the device is connected to and shows a full-screen ad.
 * onCreate binds the text views, then setvalues scans the stored scan results for the entry that
 * matches the connected network and fills in name, IP address, security capabilities, MAC address,
 * both DNS servers and the gateway. The four address fields turn the platform's int form into
 * dotted text in the same way. The ad is loaded in onCreate; each resume queues a show three
 * seconds later, pause cancels it, and closing the ad loads the next one.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Track_ip extends Activity {
    ConnectivityManager connManager;
    NetworkInfo networkInfo;
    WifiManager wifimanager;
    /**
     * setvalues writes to these only when a matching scan entry is found; otherwise they keep
     * their layout text.
     */
    TextView tv_name, tv_ip_address, tv_capabilities, tv_mac_address, tv_dns1, tv_dns2, tv_gateway;
    WifiInfo wifiinfo;
    List<ScanResult> listAvailable;
    Handler handle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trackip);
        // Must run before setvalues, which writes to the views found here.
        initViews();
        setvalues();
        adMobFullPageAd();

    }

    private void initViews() {
        tv_name = findViewById(R.id.track_textview_wifiname);
        tv_ip_address = findViewById(R.id.track_textview_ip_address);
        tv_capabilities = findViewById(R.id.track_textview_capabilities);
        tv_mac_address = findViewById(R.id.track_textview_macaddress);
        tv_dns1 = findViewById(R.id.track_textview_dns1);
        tv_dns2 = findViewById(R.id.track_textview_dns2);
        tv_gateway = findViewById(R.id.track_textview_gatewayip);

    }

    private void setvalues() {
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiinfo = wifimanager.getConnectionInfo();
        // These are the results of the last scan the system kept; nothing here starts a scan, so
        // the list can be stale or empty, and an empty list leaves every view unchanged.
        listAvailable = wifimanager.getScanResults();

        for (int i = 0; i < listAvailable.size(); ++i) {
            // Entries with an empty SSID or a signal level of exactly 0 are skipped before
            // matching.
            if (listAvailable.get(i).SSID.isEmpty() ||
                    listAvailable.get(i).level == 0)
                continue;
            // The unquoted extra info must equal the entry's SSID, so a connection to "Home2" does
            // not match a scan entry "Home".
            if (networkInfo.isConnected() && networkInfo.getExtraInfo().replaceAll("^\"|\"$", "").equals(listAvailable.get(i).SSID)) {
                // The regex removes one double quote at the start and one at the end, so a quoted
                // name "Home" shows as Home, and a name without quotes is unchanged.
                tv_name.setText(networkInfo.getExtraInfo().replaceAll("^\"|\"$", ""));
                setIpAddress(tv_ip_address);
                tv_capabilities.setText(listAvailable.get(i).capabilities);
                tv_mac_address.setText(wifiinfo.getMacAddress());
                setdns1();
                setdns2();
                setgateway();
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.getSimCountryIso();

            }
        }
    }

    private void setdns1()
    {
        int dns1 = wifimanager.getDhcpInfo().dns1;
        // Unsigned shift keeps this octet in 0 to 255 when the top bit is set; a signed shift
        // would give -1 instead of 255. Example: 0x0101A8C0 gives 1, then low three bytes
        // 0x01A8C0, third octet 1, low two bytes 0xA8C0, second 168, first 192, printed
        // 192.168.1.1.
        int fourthOctet = dns1 >>> 24;
        int lowThreeBytes = dns1 & 16777215;
        int thirdOctet = lowThreeBytes/65536;
        int lowTwoBytes = lowThreeBytes%65536;
        int secondOctet = lowTwoBytes/256;
        int firstOctet = lowTwoBytes%256;
        tv_dns1.setText(String.valueOf(firstOctet)+"."+String.valueOf(secondOctet)+"."+String.valueOf(thirdOctet)+"."+String.valueOf(fourthOctet));
    }

    private void setdns2()
    {
        // Same conversion as setdns1; a value of 0 prints 0.0.0.0.
        int dns2 = wifimanager.getDhcpInfo().dns2;
        int fourthOctet = dns2 >>> 24;
        int lowThreeBytes = dns2 & 16777215;
        int thirdOctet = lowThreeBytes/65536;
        int lowTwoBytes = lowThreeBytes%65536;
        int secondOctet = lowTwoBytes/256;
        int firstOctet = lowTwoBytes%256;
        tv_dns2.setText(String.valueOf(firstOctet)+"."+String.valueOf(secondOctet)+"."+String.valueOf(thirdOctet)+"."+String.valueOf(fourthOctet));
    }

    private void setgateway()
    {
        // Same conversion again, applied to the DHCP gateway address.
        int gateway = wifimanager.getDhcpInfo().gateway;
        int fourthOctet = gateway >>> 24;
        int lowThreeBytes = gateway & 16777215;
        int thirdOctet = lowThreeBytes/65536;
        int lowTwoBytes = lowThreeBytes%65536;
        int secondOctet = lowTwoBytes/256;
        int firstOctet = lowTwoBytes%256;
        tv_gateway.setText(String.valueOf(firstOctet)+"."+String.valueOf(secondOctet)+"."+String.valueOf(thirdOctet)+"."+String.valueOf(fourthOctet));
    }

    /**
     * Posted on handler, so it runs on the main thread; when the ad has not finished loading, the
     * check skips the show for this resume and nothing retries it.
     */
    Runnable mShowFullPageAdTask = new Runnable() {
        @Override
        public void run() {
            Track_ip.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    };

    private void adMobFullPageAd() {

        // The ad unit id is set before loadAd starts the request; the listener is attached
        // afterwards, which is enough because onAdClosed fires only after a show.
        mInterstitialAd = new InterstitialAd(Track_ip.this);
        Mypreference mypreference=new Mypreference(this);

        mInterstitialAd.setAdUnitId(mypreference.getAdmobFullpageId());

        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Drops a show still queued by onResume so it cannot fire right after the ad is
                // closed, and loads the next ad for a later resume.
                if (handler != null) {
                    handler.removeCallbacks(mShowFullPageAdTask);
                }
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Set by adMobFullPageAd from onCreate; onResume always follows onCreate, so the field is
     * assigned before mShowFullPageAdTask can read it.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Created when the activity object is built on the main thread, so tasks posted to it run
     * there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // This is posted on every resume and removed on pause, so each return to the screen queues
        // one show attempt.
        handler.postDelayed(mShowFullPageAdTask, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the show again.
        handler.removeCallbacks(mShowFullPageAdTask);
    }

    // The address is stored little-endian: the lowest byte is the first octet.
    private void setIpAddress(TextView tv_wifi_ip) {
        int addr = wifiinfo.getIpAddress();
        int fourthOctet = addr >>> 24;
        int lowThreeBytes = addr & 16777215;
        int thirdOctet = lowThreeBytes/65536;
        int lowTwoBytes = lowThreeBytes%65536;
        int secondOctet = lowTwoBytes/256;
        int firstOctet = lowTwoBytes%256;
        tv_wifi_ip.setText(String.valueOf(firstOctet)+"."+String.valueOf(secondOctet)+"."+String.valueOf(thirdOctet)+"."+String.valueOf(fourthOctet));
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity with a plain intent and finishes this screen instead of just
        // returning to the previous one.
        Intent intent = new Intent(Track_ip.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
