/*
 * Measures Wi-Fi download speed and shows the result as text, on a gauge and in the window
 * progress bar. A button press checks that Wi-Fi is connected, disables the button and starts
 * mWorker on a new thread. mWorker downloads a fixed URL one byte at a time and posts interim
 * readings and a final reading to mHandler, which updates the views on the main thread. The button
 * is enabled again two seconds after completion, or at once if the download fails. An interstitial
 * ad is shown on each press and 20 seconds after each resume, and a banner ad is added to the main
 * layout.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParsePosition;

public class CheckSpeed extends Activity
{
	private static final String TAG = CheckSpeed.class.getSimpleName();
	private TextView mTxtSpeed, mTxtNetwork;
	private DecimalFormat mDecimalFormater;
	private Button mBtnStart;
	Handler handler = new Handler();
	GaugeView gaugeView;
	ConnectivityManager connManager;
	NetworkInfo networkInfo;

	private static final double EDGE_THRESHOLD = 176.0;
	/**
	 * Minimum milliseconds between interim readings sent by the worker.
	 */
	private static final int UPDATE_THRESHOLD = 300;
	/**
	 * Divisor for the progress percentage: 1,048,576 bytes counts as 100 percent.
	 */
	private static final int EXPECTED_SIZE_IN_BYTES = 1 * 1024 * 1024;

	/**
	 * Message codes the worker thread sends to mHandler.
	 */
	private final int MSG_UPDATE_STATUS = 0;
	private final int MSG_UPDATE_CONNECTION_TIME = 1;
	private final int MSG_COMPLETE_STATUS = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDecimalFormater = new DecimalFormat("##.##");
		// Must come before setContentView; it enables the window progress bar that setProgress
		// drives.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.check_speed);
		
		gaugeView = findViewById(R.id.gaugeview);
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// llmain must be set before adMobBannerAd, which adds the banner to it.
		llmain=findViewById(R.id.main);
		bindListeners();
		adMobFullPageAd();
		adMobBannerAd();
	}

	private void bindListeners() {
		mBtnStart = findViewById(R.id.btnStart);
		mTxtSpeed = findViewById(R.id.speed);
		mTxtNetwork = findViewById(R.id.networktype);
		mBtnStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(mInterstitialAd.isLoaded()){
		  			  mInterstitialAd.show();
		            }
				setProgressBarVisibility(true);
				networkInfo = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo.isConnected() == true) {
					mTxtSpeed.setText("Test started");
					// Disabled until the completion message or a failure, so only one worker runs at a time.
					mBtnStart.setEnabled(false);
					mTxtNetwork
							.setText(R.string.network_detecting);
					new Thread(mWorker).start();
				} else {
					Toast.makeText(CheckSpeed.this,
							"Connect to Wifi to detect the Speed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Converts bytes and milliseconds to bytes per second, then divides by 128 for kilobits and by
	 * 1024 for megabits. For example, 38400 bytes in 300 ms gives 128000 B/s, 1000 kbit/s and
	 * about 0.98 Mbit/s.
	 */
	private SpeedInfo calculate(final long timeSpentInMillis,
			final long sizeInByte) {
		SpeedInfo info = new SpeedInfo();
		double speed = (double) sizeInByte / (double) timeSpentInMillis * 1000.0;
		final double kb = speed * BYTE_TO_KILOBIT;
		final double mb = kb * KILOBIT_TO_MEGABIT;
		info.kilobits = kb;
		info.megabits = mb;
		info.downspeed = speed;
		return info;
	}

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity and closes this screen instead of the default back
		// behaviour.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the views.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_STATUS:
				SpeedInfo info = (SpeedInfo) msg.obj;
				mTxtSpeed
						.setText("Speed is: "
								+ String.format(
										getResources().getString(
												R.string.update_speed),
										mDecimalFormater.format(info.kilobits / 100)));
				// The gauge is given the formatted string parsed back, so it shows the same
				// two-decimal rounding as the text. For 1000 kbit/s the displayed value is 1000 /
				// 100 = 10.
				String reading = mDecimalFormater.format(info.kilobits / 100);

				gaugeView.setTargetValue(mDecimalFormater.parse(reading, new ParsePosition(0)).floatValue());				
				
				// The window progress bar runs from 0 to 10000, so the percentage in arg1 is
				// scaled by 100. For 524288 bytes read, arg1 is 50 and progress is 5000.
				setProgress(100 * msg.arg1);
				break;
			case MSG_COMPLETE_STATUS:
				final SpeedInfo completeInfo = (SpeedInfo) msg.obj;
				mTxtSpeed
						.setText("Speed is: "
								+ String.format(
										getResources()
												.getString(
														R.string.update_downloaded_complete),
										mDecimalFormater
												.format(completeInfo.kilobits / 100)));
				String reading2 = mDecimalFormater
						.format(completeInfo.kilobits / 100);

				gaugeView.setTargetValue(mDecimalFormater.parse(reading2, new ParsePosition(0)).floatValue());



				mTxtNetwork.setText("Status: Detection Completed");
				// After two seconds the gauge drops to zero and the button is enabled again, which
				// allows the next test.
				handler.postDelayed(new Runnable() {
					public void run() {
						gaugeView.setTargetValue(0);

						mBtnStart.setEnabled(true);
						setProgressBarVisibility(false);
					}

				}, 2000);
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};

	/**
	 * Runs on the thread started by each button press. It never touches views directly: results go
	 * through mHandler, and the failure path posts to handler.
	 */
	private final Runnable mWorker = new Runnable() {
		public void run() {
			InputStream stream = null;
			try {
				int bytesIn = 0;
				long start = System.currentTimeMillis();
				URL url = new URL("http://download.example/images/200.png");
				URLConnection con = url.openConnection();
				con.setUseCaches(false);
				long timeSpent = System.currentTimeMillis() - start;
				stream = con.getInputStream();

				Message message = Message.obtain(mHandler,
						MSG_UPDATE_CONNECTION_TIME);
				message.arg1 = (int) timeSpent;
				mHandler.sendMessage(message);

				start = System.currentTimeMillis();
				long updateStart = System.currentTimeMillis();
				long updateDuration = 0;
				int byteReadInInterval = 0;

				// Each byte adds to both counters. Once 300 ms or more have passed since
				// updateStart, the bytes of that interval are turned into a reading, and the
				// interval is restarted.
				while (stream.read() != -1) {
					bytesIn++;
					byteReadInInterval++;
					if (updateDuration >= UPDATE_THRESHOLD) {
						Message msg = Message.obtain(mHandler,
								MSG_UPDATE_STATUS,
								calculate(updateDuration, byteReadInInterval));
						// Percentage of EXPECTED_SIZE_IN_BYTES read so far.
						msg.arg1 = (int) (((double) bytesIn / (double) EXPECTED_SIZE_IN_BYTES) * 100.0);
						msg.arg2 = bytesIn;
						mHandler.sendMessage(msg);

						updateStart = System.currentTimeMillis();
						byteReadInInterval = 0;
					}
					updateDuration = System.currentTimeMillis() - updateStart;
				}

				// Covers only the reading loop. Connection setup is timed separately above.
				long dur = System.currentTimeMillis() - start;
				// Avoids dividing by zero in calculate when the whole read takes less than a
				// millisecond.
				if (0 == dur) {
					dur = 1;
				}
				Message msg = Message.obtain(mHandler, MSG_COMPLETE_STATUS,
						calculate(dur, bytesIn));
				// Unlike interim messages, arg1 here holds the total byte count, not a percentage.
				msg.arg1 = bytesIn;
				mHandler.sendMessage(msg);
			} catch (MalformedURLException e) {
				Log.e(TAG, e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				// A failed download gives the button and the progress bar back, as completion does.
				handler.post(new Runnable() {
					public void run() {
						mTxtNetwork.setText("Status: Detection Failed");
						mBtnStart.setEnabled(true);
						setProgressBarVisibility(false);
					}
				});
			} finally {
				// The stream is closed on success and on failure, and an error while closing is
				// ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	};

	// these 2 variables are for calculation.
	private static final double BYTE_TO_KILOBIT = 1.0 / 128.0;
	/**
	 * Together with BYTE_TO_KILOBIT (8 bits / 1024 = 1/128), it turns bytes per second into
	 * kilobits and then megabits per second.
	 */
	private static final double KILOBIT_TO_MEGABIT = 1.0 / 1024.0;

	/**
	 * Holds the speed computed for one measurement.
	 */

	private static class SpeedInfo {
		/**
		 * kilobits and megabits are per second. downspeed is bytes per second.
		 */
		public double kilobits = 0.0;
		public double megabits = 0.0;
		public double downspeed = 0.0;
	}

	Runnable mShowFullPageAdTask = new Runnable() {

		public void run() {
			runOnUiThread(new Runnable() {

				public void run() {

					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}

				}
			});
		}
	};

	private Handler adHandler = new Handler();
	InterstitialAd mInterstitialAd;
	LinearLayout llmain;

	/**
	 * Delay in seconds before the interstitial is shown after each resume.
	 */
	private static final double INTERSTITIAL_PERIOD = 20;

	@Override
	protected void onResume() {
		super.onResume();
		// Scheduled once per resume, 20000 ms later. It does not repeat.
		adHandler.postDelayed(mShowFullPageAdTask,
				(long) (1000 * INTERSTITIAL_PERIOD));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels a pending ad so it never shows while the activity is paused.
		adHandler.removeCallbacks(mShowFullPageAdTask);
	}

	private void adMobFullPageAd() {

		mInterstitialAd = new InterstitialAd(this);
		Mypreference mypreference = new Mypreference(this);
		// The ad unit id is read from Mypreference, and the first ad loads right away so it can be
		// ready by the first button press.
		mInterstitialAd.setAdUnitId(mypreference.getAdmobFullpageId());
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				requestNewInterstitial();
			}

		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	private void adMobBannerAd() {
		final AdView adView;

		adView = new AdView(this);
		Mypreference mypreference = new Mypreference(this);
		adView.setAdUnitId(mypreference.getAdmobBannerId());
		adView.setAdSize(AdSize.BANNER);

		// The banner is appended to the end of llmain.
		llmain.addView(adView);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}
}
