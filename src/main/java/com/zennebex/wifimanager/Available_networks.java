/*
 * Lists nearby Wi-Fi networks from the latest scan and lets the user switch Wi-Fi on or off, view
 * the connected network and join others. onCreate sets up the views and managers and fills the
 * list once if Wi-Fi is on. After that, a Timer clears list_info every 3 seconds and refills it
 * through checkwifiState and getAvailable, which rebuilds the adapter each time. Tapping a row
 * opens infoDialog for the current connection or connectDialog for any other network, and connect
 * builds a WifiConfiguration from the row's security string. Two Google Mobile Ads interstitials
 * run alongside: one is shown as soon as it loads while the screen is visible, and the other is
 * shown on every third tap.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the toggle and its own item listener for the list; initViews
 * registers both.
 */
public class Available_networks extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ToggleButton bt_activator;
    ListView lv_available;
    /**
     * Raw scan results from the last getAvailable call. Results with an empty SSID or a level of 0
     * never reach list_info.
     */
    List<ScanResult> list_available;
    /**
     * Rows shown by the adapter, and the positions passed to onItemClick index into it. The
     * refresh timer and the off toggle clear it, and getAvailable appends to it.
     */
    ArrayList<App_pojo_available> list_info;
    Adapter_info adapter;
    WifiManager wifimanager;
    WifiInfo wifiInfo;
    Dialog infodialog, connectDialog;
    ConnectivityManager conManager;
    /**
     * Assigned inside the getAvailable loop only when a result passes the filter. A row can exist
     * only after that, so onItemClick and setipaddress can read it once any row is shown.
     */
    NetworkInfo mWifi;
    Mypreference mypref;
    /**
     * Created in adMobFullPageAd, kept loaded and shown on every third tap.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Created in connectionCheck and shown right after it loads, if the screen is visible.
     */
    InterstitialAd interstitialAd;
    /**
     * Started in time() and cancelled in onDestroy.
     */
    Timer timer;
    AdRequest adRequest;
    SharedPreference myPrefs;
    /**
     * Counts list-row taps and resets to 0 on the third.
     */
    int count = 0;
    /**
     * Counts onClick calls, separately from the row-tap counter, and resets to 0 on the third.
     */
    int count2 = 0;
    private Handler handler1 = new Handler();
    /**
     * Set by onResume and cleared by onPause and onStop. The connectionCheck ad is shown only
     * while this is true.
     */
    boolean isActivityIsVisible = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_networks);

        myPrefs = new SharedPreference(this);

        // initViews must run first, because checkwifiState and every later method use the managers
        // and views it assigns.
        initViews();
        checkwifiState();
        // timer for connection check before triggering ad
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            // Both interstitials are created here. For the first 2 seconds mInterstitialAd is
            // null, and the every-third-tap handlers skip showing it.
            public void onFinish() {
                // check network connection and integrate admob full page ad after 2 sec
                connectionCheck();
                // ad mob full page ad
                adMobFullPageAd();
            }
        }.start();

        // Starts the 3-second refresh, with the first run 1 second from now.
        time();
    }
    private void initViews() {
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mypref = new Mypreference(this);
        // Snapshot of the connection at start. infoDialog reads it again before showing speed and
        // IP.
        wifiInfo = wifimanager.getConnectionInfo();
        bt_activator = findViewById(R.id.togglebutton_activator_available);
        lv_available = findViewById(R.id.listview_available);
        list_info = new ArrayList<>();
        bt_activator.setOnClickListener(this);
        lv_available.setOnItemClickListener(this);
    }

    /**
     * Requests an interstitial only when ConnectionCheck reports a connection. Otherwise the new
     * InterstitialAd gets no ad unit and no request, and never shows.
     */
    public void connectionCheck(){
        ConnectionCheck connectionCheck = new ConnectionCheck(getApplicationContext());
        interstitialAd = new InterstitialAd(getApplicationContext());
        if(connectionCheck.isConnectionAvailable()){
            // The ad unit id comes from the stored preferences.
            interstitialAd.setAdUnitId(myPrefs.getAddmob());
            System.out.println("Admob getting " + myPrefs.getAddmob());
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            addAdmobAdListner();
        }
    }

    /**
     * Only onAdLoaded acts: it shows the ad at once, provided the activity has not been paused or
     * stopped. The other callbacks just defer to the base class.
     */
    private void addAdmobAdListner() {
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded() && isActivityIsVisible==true)
                {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
    }

    /**
     * Builds a banner view that is made visible once its ad loads.
     */
    private void adMobBannerAd() {
        // Create an ad.
        final AdView adView = new AdView(this);
        adView.setAdUnitId(myPrefs.getAddbanner());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener()
        {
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

    @Override protected void onResume() {
        super.onResume();
        isActivityIsVisible = true;
    }
    @Override protected void onPause() {
        super.onPause();
        isActivityIsVisible = false;
    }
    @Override protected void onStop() {
        super.onStop();
        isActivityIsVisible = false;
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the list refresh that time() started in onCreate.
        timer.cancel();
    }

    /**
     * Keeps an interstitial ready for the every-third-tap handlers. It is loaded here and reloaded
     * each time it is closed.
     */
    private void adMobFullPageAd() {
        //initialize and load admob ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(myPrefs.getAddmob());
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
    }
    // load a new full page ad
    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * With Wi-Fi off nothing is scanned or added, so once a refresh has cleared the list it stays
     * empty. With Wi-Fi on, startScan only requests a scan, and getAvailable reads whatever
     * results the manager holds at that moment.
     */
    private void checkwifiState()
    {
        if (wifimanager.isWifiEnabled() == true) {
            bt_activator.setChecked(true);
            wifimanager.startScan();
            getAvailable();
        }
    }

    /**
     * Appends one row per usable scan result to list_info, then installs a new adapter that also
     * gets the configured network names. Nothing happens when getConfigured returns null. Rows are
     * appended rather than replaced, so callers that want a fresh list clear list_info first, as
     * the refresh timer does.
     */
    private void getAvailable()
    {
        ArrayList<String> list_confnet= getConfigured();
        if (list_confnet != null) {
            list_available = wifimanager.getScanResults();
            for (int i = 0; i < list_available.size(); i++) {
                // Results with an empty SSID or a level of exactly 0 are skipped.
                if (!list_available.get(i).SSID.isEmpty() && list_available.get(i).level != 0) {
                    int channel = convertFrequencyToChannel(list_available.get(i).frequency);
                    App_pojo_available app_pojo_available = new App_pojo_available();
                    mWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // The connection's extra info is the quoted SSID, so the unquoted name must equal
                    // this result's SSID.
                    if (mWifi.isConnected() && mWifi.getExtraInfo().replaceAll("^\"|\"$","").equals(list_available.get(i).SSID)) {
                        // The connected state is carried as a prefix on the name: for an SSID of
                        // Home this gives "connectedHome" or "notHome".
                        app_pojo_available.setConnectedName("connected" + list_available.get(i).SSID);
                    } else {
                        app_pojo_available.setConnectedName("not" + list_available.get(i).SSID);
                    }
                    app_pojo_available.setWifiname(list_available.get(i).SSID);
                    app_pojo_available.setBssid(list_available.get(i).BSSID);
                    app_pojo_available.setSecurity(list_available.get(i).capabilities);
                    app_pojo_available.setLevel(list_available.get(i).level);
                    app_pojo_available.setChannel(channel);
                    list_info.add(app_pojo_available);
                }
            }
            // A new adapter is built on every call, so the notifyDataSetChanged calls elsewhere
            // act on the adapter from the previous fill.
            adapter = new Adapter_info(this, list_info,list_confnet);
            lv_available.setAdapter(adapter);
        }
    }

    /**
     * Every call counts toward the third-click interstitial before the toggle is handled.
     */
    @Override
    public void onClick(View v) {
        count2 = count2 + 1;
        if(count2 == 3){
            // the interstitial is only created once the start-up timer has finished
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            count2 = 0;
        }

        if(v==bt_activator)
        {
            // A checked toggle turns Wi-Fi on; an unchecked one turns it off and empties the list.
            if (bt_activator.isChecked())
            {
                wifimanager.setWifiEnabled(true);
                wifimanager.startScan();
                // Load waits for Wi-Fi to come up before reading scan results.
                new Load().execute("");
            }
            else {
                wifimanager.setWifiEnabled(false);
                list_info.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every third row tap may show the interstitial, using a counter separate from onClick's.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        count = count + 1;
        if(count == 3){
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            count = 0;
        }

        // Compares the tapped row's SSID with the current connection, surrounding quotes stripped.
        // A match opens the details dialog; anything else opens the connect dialog.
        if (mWifi.isConnected() && mWifi.getExtraInfo().replaceAll("^\"|\"$","").equals(list_info.get(position).getWifiname()))
        {
            infoDialog(position);
        }else{
            connectDialog(position);
        }
    }

    /**
     * Back starts MainActivity with a new intent and finishes this screen instead of using the
     * default back behaviour.
     */
    @Override
    public void onBackPressed()
    {

        Intent intent=new Intent(Available_networks.this,MainActivity.class);
       startActivity(intent);
        finish();
    }

    /**
     * Channels are 5 MHz apart. 2437 gives (2437-2412)/5+1 = 6, and 5180 gives (5180-5170)/5+34 =
     * 36. 2484 is channel 14, off that spacing. Frequencies outside both bands give -1.
     */
    public static int convertFrequencyToChannel(int freq) {
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq < 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }
    /**
     * The Timer runs on a background thread, so the work is posted to the UI thread because it
     * touches list_info, the adapter and views.
     */
    private void time()
    {

        timer = new Timer();
        TimerTask refreshTask = new TimerTask () {
            @Override
            public void run () {
                // runs every 3 seconds after an initial 1 second delay
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list_info.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        checkwifiState();
                    }
                });

            }
        };

        // First run after 1000 ms, then every 3000 ms at a fixed rate until onDestroy cancels the
        // timer.
        timer.scheduleAtFixedRate (refreshTask, 1000, 3000);

    }

    /**
     * Shows a non-cancellable spinner while Wi-Fi turns on, then loads results on the UI thread.
     */
    class Load extends AsyncTask<String,String,String>
   {
       ProgressDialog progressDialog;

       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           progressDialog = new ProgressDialog(new ContextThemeWrapper(Available_networks.this,android.R.style.Theme_Holo));
           progressDialog.setMessage("Searching for networks...");
           progressDialog.setIndeterminate(false);
           progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           progressDialog.setCancelable(false);
           progressDialog.show();
       }
       @Override
       protected String doInBackground(String... params) {

           // Waits once, for 2.5 seconds, if Wi-Fi is not yet reported as enabled. There is no
           // retry, so the results read afterwards may still be empty.
           if (!(wifimanager.isWifiEnabled()))
           {
               try {
                   Thread.sleep(2500);
               }catch (Exception e){}
           }
           return null;
       }
       @Override
       protected void onPostExecute(String s) {
           super.onPostExecute(s);
           // onPostExecute runs on the UI thread, so getAvailable can update the list view here.
           progressDialog.dismiss();
           getAvailable();
       }
   }

    /**
     * Returns configured SSIDs with their surrounding double quotes removed, so a stored "Home" in
     * quotes becomes Home. Gives an empty list when nothing is configured, and null when the
     * manager returns no list, which makes getAvailable skip the update.
     */
    public ArrayList<String> getConfigured()
    {
        ArrayList<String> configured_list=new ArrayList<>();
        List<WifiConfiguration> confnet=wifimanager.getConfiguredNetworks();
        if ((confnet)!=null)
        {
            for (int j=0; j<confnet.size();j++)
            {
                configured_list.add(confnet.get(j).SSID.replaceAll("^\"|\"$",""));
            }
            return configured_list;
        }
        else
        {
            return null;
        }

    }

    /**
     * Shows details for the network the device is connected to, with buttons to forget it or
     * disconnect.
     */
    private void infoDialog(final int position)
    {

        infodialog=new Dialog(this);
        infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infodialog.setContentView(R.layout.information_dialog);
        infodialog.setCancelable(true);
        infodialog.setCanceledOnTouchOutside(true);
        infodialog.show();
        Window window=infodialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_wifiname=infodialog.findViewById(R.id.dialog_wifiname);
        ImageView img_level=infodialog.findViewById(R.id.dialog_imageview_level);
        TextView tv_channel=infodialog.findViewById(R.id.dialog_textview_channel);
        TextView tv_speed=infodialog.findViewById(R.id.dialog_textview_speed);
        TextView tv_bss=infodialog.findViewById(R.id.dialog_textview_bss);
        TextView tv_ip=infodialog.findViewById(R.id.dialog_textview_ipaddress);
        TextView tv_security=infodialog.findViewById(R.id.dialog_textview_security);
        Button btn_cancel=infodialog.findViewById(R.id.dialog_button_cancel);
        Button btn_forget=infodialog.findViewById(R.id.dialog_button_forget);
        Button btn_connection=infodialog.findViewById(R.id.dialog_button_connection);

        App_pojo_available pop= list_info.get(position);
        wifiInfo = wifimanager.getConnectionInfo();

        tv_wifiname.setText("Network: "+pop.getWifiname());
        setlevel(pop,img_level);
        // setipaddress fills the IP only while mWifi reports a connection. Otherwise the view
        // keeps its layout text.
        setipaddress(tv_ip);
        tv_channel.setText("Channel: " + String.valueOf(pop.getChannel()));
        // wifiInfo is read again above, so link speed and IP reflect the current connection.
        tv_speed.setText(String.valueOf(wifiInfo.getLinkSpeed())+" Mbps");
        tv_bss.setText(pop.getBssid());
        tv_security.setText(pop.getSecurity());
        // cancel forget in dialog box
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infodialog.dismiss();
            }
        });

        // Forget removes the network by the id of the current connection at tap time, then saves
        // the configuration list.
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infodialog.dismiss();
                int networkId= wifimanager.getConnectionInfo().getNetworkId();
                wifimanager.removeNetwork(networkId);
                wifimanager.saveConfiguration();

            }
        });

        // Disconnects, then disables the configuration of the network that was current.
        btn_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disconnect network
                infodialog.dismiss();
                wifimanager.saveConfiguration();
                wifimanager.disconnect();
                wifimanager.disableNetwork(wifimanager.getConnectionInfo().getNetworkId());
            }
        });
    }

    /**
     * Shows a tapped network's details with an optional password field. Connect passes the row,
     * the field and the configured list to connect.
     */
    private void connectDialog(final int position)
    {
        connectDialog=new Dialog(this);
        connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectDialog.setContentView(R.layout.connect_dialog);
        connectDialog.setCancelable(true);
        connectDialog.setCanceledOnTouchOutside(true);
        connectDialog.show();

        Window window=connectDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_wifiname=connectDialog.findViewById(R.id.connectdialog_wifiname);
        ImageView img_level=connectDialog.findViewById(R.id.connectdialog_imageview_level);
        TextView tv_channel=connectDialog.findViewById(R.id.connectdialog_textview_channel);
        TextView tv_bss=connectDialog.findViewById(R.id.connectdialog_textview_bss);
        TextView tv_security=connectDialog.findViewById(R.id.connectdialog_textview_security);
        LinearLayout linear_pass = connectDialog.findViewById(R.id.linear_password);
        final EditText et_password=connectDialog.findViewById(R.id.connectdialog_edittext_password);
        Button btn_cancel=connectDialog.findViewById(R.id.connectdialog_button_cancel);
        Button btn_connect=connectDialog.findViewById(R.id.connectdialog_button_connection);

        final App_pojo_available pop= list_info.get(position);

        tv_wifiname.setText("Network: "+list_info.get(position).getWifiname());
        setlevel(pop,img_level);
        tv_channel.setText("Channel: " + String.valueOf(pop.getChannel()));
        tv_bss.setText(pop.getBssid());
        tv_security.setText(pop.getSecurity());

        // get list of configured networks
        final List<WifiConfiguration> list_confnet=wifimanager.getConfiguredNetworks();
        // names of the configured networks
        ArrayList<String> list = new ArrayList<String>();
        // adding to list configured networks
        for(int l=0; l<list_confnet.size();l++)
        {
            WifiConfiguration conn=list_confnet.get(l);
            list.add(conn.SSID.replaceAll("^\"|\"$",""));
        }
        // if connected wifi is in configured network list then password layout is gone else password layout is visible
        if (list.contains(list_info.get(position).getWifiname()) || pop.getSecurity().equals("[WPS] [ESS]"))
        {
            linear_pass.setVisibility(View.GONE);
        }if (!list.contains(list_info.get(position).getWifiname()))
    {
        // This check runs after the first one. An unconfigured network therefore always shows the
        // field, even when its security is exactly "[WPS] [ESS]", and only configured networks end
        // up with it hidden.
        linear_pass.setVisibility(View.VISIBLE);
    }

        // close the dialog
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();
            }
        });

        // on connect function
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();
                connect(pop,et_password,position,list_confnet);

            }
        });

    }
    /**
     * Chooses how to join from the row's security string. The password is trimmed and used only
     * when a key has to be supplied.
     */
    private void connect(App_pojo_available pop, EditText et_password,int position, List<WifiConfiguration> list_confnet )
    {
        // getting the wifi name from the list and the entered password
        String wifiname=pop.getWifiname();
        String password=et_password.getText().toString().trim();
        // conigure the network
        WifiManager wifiManager= (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes.
        conf.SSID= "\""+wifiname+"\"";

        // if security contain WPA and then configured list size==0 then configur the pre share key password
        // else connect without the password if a configured network has the wifiname, otherwise with it
        if (pop.getSecurity().contains("WPA"))
        {
            if ((list_confnet.size())==0)
            {
                // With no configured networks at all, the trimmed text is set as the WPA key, also
                // wrapped in quotes.
                conf.preSharedKey="\""+ password+"\"";
                connectafterstatus(conf,wifiManager);
            }
            else
            {

                // connectafterstatus runs once: at the configured entry with this name, or after the
                // last entry, with the key, when none has it.
                for (int k=0; k<list_confnet.size();k++)
                {
                    // if configured SSID is the list wifiname
                    if(list_confnet.get(k).SSID.replaceAll("^\"|\"$","")
                            .equals(pop.getWifiname()))
                    {
                        // A network already configured under this name is added without a key.
                        connectafterstatus(conf,wifiManager);
                        break;
                    }

                    else if (k == list_confnet.size() - 1)
                    {
                        conf.preSharedKey="\""+ password+"\"";
                        connectafterstatus(conf,wifiManager);
                    }

                }
            }

        }
        // Open networks report only [ESS], with or without [WPS] and spaces, so at most one
        // branch runs. Capabilities matching neither branch produce no connection attempt.
        if (pop.getSecurity().replaceAll("\\[WPS\\]|\\s","").equals("[ESS]"))
        {
            // KeyMgmt.NONE marks the network as open, with no key.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.disconnect();
            int id= wifiManager.addNetwork(conf);
            wifiManager.enableNetwork(id,true);
            wifiManager.reconnect();
            // Only the second enableNetwork result decides the toast. addNetwork returns -1 when
            // it rejects the configuration, and enabling that id fails, which picks the second
            // message.
            if ( wifiManager.enableNetwork(id, true))
                Toast.makeText(this,"Connecting",Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this,"Incorrect Password.",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fills in WPA2-PSK settings that allow both TKIP and CCMP ciphers. It then drops the current
     * connection, adds conf, enables it with other networks disabled and reconnects.
     */
    private void connectafterstatus(WifiConfiguration conf,WifiManager wifiManager)
    {
        conf.status=WifiConfiguration.Status.ENABLED;
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiManager.disconnect();
        int id= wifiManager.addNetwork(conf);
        wifiManager.enableNetwork(id,true);
        wifiManager.reconnect();
        // Enabling is requested twice, and only the second result picks the toast. If addNetwork
        // returned -1, this result is false.
        if ( wifiManager.enableNetwork(id, true))
            Toast.makeText(this,"Connecting",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this,"Incorrect Password.",Toast.LENGTH_SHORT).show();
    }

    private void setipaddress(TextView textView_ipaddress)
    {
        if (mWifi.isConnected())
        {

            // treat the address as unsigned so octets of 128 and above are not negative
            long ipaddress= (wifiInfo.getIpAddress() & 0xFFFFFFFFL);
            // Taking the value modulo 2^24 removes the top byte, and then modulo 2^16 removes the
            // third, leaving lower bytes that division separates.
            long lowThreeBytes=ipaddress%16777216;
            long lowTwoBytes=lowThreeBytes%65536;

            // The first octet is bits 0-7, the second bits 8-15, the third bits 16-23 and the fourth
            // bits 24-31.
            long thirdOctet = lowThreeBytes/65536;
            long secondOctet = lowTwoBytes / 256;
            long firstOctet = lowTwoBytes%256;
            long fourthOctet =(ipaddress/16777216);

            textView_ipaddress.setText(String.valueOf(firstOctet) + "." + String.valueOf(secondOctet) + "." +
                    String.valueOf(thirdOctet) + "." + String.valueOf(fourthOctet));
        }

    }

    /**
     * Maps the level in dBm to four icons: -50 and above is level 4, -51 to -60 is level 3, -61 to
     * -88 is level 2, and below -88 is level 1, so -55 gives level 3. The ranges do not overlap,
     * so exactly one image is set.
     */
    private void setlevel(App_pojo_available pop, ImageView img_level)
    {
        if (pop.getLevel()>=-50)
            img_level.setImageResource(R.mipmap.signal_level_4);

        if (pop.getLevel()<-50 && pop.getLevel()>=-60)
            img_level.setImageResource(R.mipmap.signal_level_3);

        if (pop.getLevel()<-60 && pop.getLevel()>=-88)
            img_level.setImageResource(R.mipmap.signal_level_2);

        if (pop.getLevel()<-88)
            img_level.setImageResource(R.mipmap.signal_level_1);

    }
}
