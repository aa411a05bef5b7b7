/*
 * Screen that shows the single stored Wi-Fi schedule (name, start and stop time, days) and lets
 * the user switch it on or off, delete it, or go to Select_daytime to create one. Schedule data
 * lives in Mypreference, and ad unit ids come from SharedPreference. Switching on records the
 * status, registers MyReceiver for the MAIN action and starts MyAlarmService; switching off
 * reverses these steps. Two seconds after creation, an interstitial is loaded if a connection is
 * available and is shown as soon as it loads while the screen is visible, and a second
 * interstitial is prepared for the toggle.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Add_Scheduler extends Activity implements View.OnClickListener {

	Button bt_addSchedule, bt_back;
	ToggleButton bt_schedulestatus;
	RelativeLayout rl_schedule;

	TextView tv_schedulename, tv_startime, tv_stoptime, tv_days;
	SharedPreference myPrefs;
	/**
	 * Holds the day list built by setvalue. onResume resets it before checkForValue, because
	 * setvalue appends and would otherwise repeat the days after each resume.
	 */
	String str = "";
	Mypreference myPref;
	MyReceiver receiver;
	private Handler handler1 = new Handler();
	InterstitialAd mInterstitialAd;
	AdRequest adRequest;
	InterstitialAd interstitialAd;
	/**
	 * Starts true, and onPause and onStop clear it, so an ad that finishes loading after the user
	 * has left is not shown.
	 */
	boolean isActivityIsVisible = true;
	int count = 0;
	final Activity activity=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		myPrefs=new SharedPreference(Add_Scheduler.this);
		setContentView(R.layout.add_scheduler);
		initViews();
		// onTick does nothing; the only effect is that onFinish runs once, two seconds after
		// creation.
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

	/**
	 * The interstitial is always created, but the unit id, the load and the listener are set up
	 * only when ConnectionCheck reports a connection; otherwise it never loads.
	 */
	public void connectionCheck() {
		ConnectionCheck checkConnection = new ConnectionCheck(
				getApplicationContext());
		interstitialAd = new InterstitialAd(getApplicationContext());
		if(checkConnection.isConnectionAvailable()){
			interstitialAd.setAdUnitId(myPrefs.getAddmob());
			System.out.println("Admob getting "+myPrefs.getAddmob());
			adRequest=new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			addAdmobAdListner();
     }
	}

	private void addAdmobAdListner() {
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitialAd.isLoaded() && isActivityIsVisible) {
					interstitialAd.show();
				}
			}

			public void onAdClosed() {
             super.onAdClosed();
			}

			

			public void onAdFailedToLoad(int errorCode) {

			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				
			}

		

			public void onAdOpened() {
		    super.onAdOpened();
			}
		});
	}
	private void adMobBannerAd() {
		final AdView adView =new AdView(this);
		adView.setAdUnitId(myPrefs.getAddbanner());
		adView.setAdSize(AdSize.BANNER);
		
		AdRequest request = new AdRequest.Builder()
		
		.build();

		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// ad will not visible until ad loaded
				System.out.println("banner ad"+ myPrefs.getAddbanner());
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		adView.loadAd(request);

	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityIsVisible = true;
		str = "";
		// Paired with the unregister in onPause, so the receiver is registered only while the
		// screen is in the foreground.
		registerReceiver(receiver,
				new IntentFilter("android.intent.action.MAIN"));
		checkForValue();

	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityIsVisible = false;
		// onResume registers the receiver again. The switch may have unregistered it already.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityIsVisible = false;
	}

	private void adMobFullPageAd() {

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(myPrefs.getAddmob());
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();

			}
		});

	}

	private void requestNewInterstitial() {

		adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

	}

	/**
	 * Each digit 0 to 6 in the decimal text of getNumber selects sun to sat. Because the digits
	 * are tested in day order, the output is ordered the same way whatever order the digits are
	 * stored in. For example, 153 gives "mon,wed,fri". The digits 7, 8 and 9 add nothing.
	 */
	private void setvalue() {
		if (String.valueOf(myPref.getNumber()).contains("0")) {
			str += "sun";
		}

		if (String.valueOf(myPref.getNumber()).contains("1")) {
			if (str.length() > 0) {
				str += "," + "mon";
			} else {
				str += "mon";
			}
		}
		if (String.valueOf(myPref.getNumber()).contains("2")) {
			if (str.length() > 0) {
				str += "," + "tue";
			} else {
				str += "tue";
			}
		}

		if (String.valueOf(myPref.getNumber()).contains("3")) {
			if (str.length() > 0) {
				str += "," + "wed";
			} else {
				str += "wed";
			}
		}

		if (String.valueOf(myPref.getNumber()).contains("4")) {
			if (str.length() > 0) {
				str += "," + "thur";
			} else {
				str += "thur";
			}
		}

		if (String.valueOf(myPref.getNumber()).contains("5")) {
			if (str.length() > 0) {
				str += "," + "fri";
			} else {
				str += "fri";
			}
		}

		if (String.valueOf(myPref.getNumber()).contains("6")) {
			if (str.length() > 0) {
				str += "," + "sat";
			} else {
				str += "sat";
			}
		}
		tv_days.setText(str.toString());
	}

	private void initViews() {

		myPref=new Mypreference(this);
		receiver = new MyReceiver();
		bt_addSchedule = findViewById(R.id.button_addSchedule);
		bt_back = findViewById(R.id.button_back);
		bt_schedulestatus = findViewById(R.id.togglebutton_scheduler);
		tv_schedulename = findViewById(R.id.textview_schedulename);
		tv_startime = findViewById(R.id.textview_starttime);
		tv_stoptime = findViewById(R.id.textview_stoptime);
		tv_days = findViewById(R.id.textview_days);
		rl_schedule = findViewById(R.id.relative_layout_schedule);
		

		bt_addSchedule.setOnClickListener(Add_Scheduler.this);
		bt_back.setOnClickListener(Add_Scheduler.this);
		bt_schedulestatus.setOnClickListener(Add_Scheduler.this);
		rl_schedule.setOnClickListener(Add_Scheduler.this);
	}

	@Override
	public void onClick(View v) {

		// Views are matched by identity, and each test is separate, so exactly one branch runs per
		// click.
		if (v == bt_addSchedule) {

			Intent intent = new Intent(Add_Scheduler.this, Select_daytime.class);
			startActivity(intent);
			finish();

		}
		if (v == bt_back) {
			Intent intent = new Intent(Add_Scheduler.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		if (v == bt_schedulestatus) {
			
			// the interstitial is only created once the start-up timer has finished
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}

			// isValueEntered is false until a schedule is saved and again after it is deleted, so
			// the toggle cannot stay on without a schedule.
			if (!myPref.isValueEntered()) {
				
				bt_schedulestatus.setChecked(false);
				Toast.makeText(Add_Scheduler.this, "Add the Scheduler",
						Toast.LENGTH_SHORT).show();
				

			} else {
				onOffService();				
			}
		}
		if (v == rl_schedule) {
			
		  if(myPref.isValueEntered()){
			alertDialog();
		}
		
	}
	}
	private void onOffService(){
		// By the time this runs, the click has already flipped the toggle, so isChecked gives the
		// new state. Switching on needs a checked toggle and a stored status of off; any other
		// combination, including a checked toggle while the status is already stored as on, takes
		// the off path.
		if (bt_schedulestatus.isChecked() == true && myPref.isSchedulestatus()==false) {

			bt_schedulestatus.setChecked(true);
			myPref.setSchedulestatus(true);
			registerReceiver(receiver,new IntentFilter("android.intent.action.MAIN"));
			Intent i=new Intent(this,MyAlarmService.class);
			startService(i);
		} else {
			bt_schedulestatus.setChecked(false);
			myPref.setSchedulestatus(false);
			unregisterReceiver(receiver);
			Intent alarmService = new Intent(Add_Scheduler.this,MyAlarmService.class);
			stopService(alarmService);
		}
	}
	private void alertDialog() {
		// The wrapper gives the dialog the device-default light theme, whatever the activity's own
		// theme is.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(Add_Scheduler.this, android.R.style.Theme_DeviceDefault_Light));
		builder.setTitle("Wifi Manager");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage("Do you want to delete the Schedule?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// With a checked toggle and a stored status of off, nothing is stopped;
						// every other case clears the status and stops MyAlarmService.
						if (bt_schedulestatus.isChecked() == true && myPref.isSchedulestatus()==false) {

							
						}
						else{
							
							bt_schedulestatus.setChecked(false);
							myPref.setSchedulestatus(false);
							Intent alarmService = new Intent(Add_Scheduler.this,MyAlarmService.class);
							stopService(alarmService);
			               
						}					
						
						// Clearing these values, with 9 for the days, makes checkForValue fall
						// back to the placeholder text straight away.
						myPref.setSchedulername(null);
						myPref.setStartTime(null);
						myPref.setStopTime(null);
						myPref.setNumber(9);
						myPref.setValueEntered(false);
						checkForValue();
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void checkForValue() {
		// All three texts must be present and the day number must not be 9; if any check fails,
		// all four fields show placeholders.
		if (myPref.getStartTime() != null && myPref.getStopTime() != null
				&& myPref.getSchedulername() != null
				&& myPref.getNumber() != 9) {
			tv_startime.setText(myPref.getStartTime());
			tv_stoptime.setText(myPref.getStopTime());
			tv_schedulename.setText(myPref.getSchedulername());
			setvalue();
		} else {
			tv_startime.setText("start time");
			tv_stoptime.setText("stop time");
			tv_schedulename.setText("Scheduler Name");
			tv_days.setText("week days");

		}
		// The toggle mirrors the stored status, not whether MyAlarmService is actually running.
		if (myPref.isSchedulestatus() == true) {
			bt_schedulestatus.setChecked(true);
		} else {
			bt_schedulestatus.setChecked(false);
			
		}
	}

	@Override
	public void onBackPressed() {

		// Back always opens MainActivity and finishes this screen, instead of returning to
		// whatever screen came before.
		Intent in=new Intent(Add_Scheduler.this,MainActivity.class);
		startActivity(in);
		finish();

	}
}
