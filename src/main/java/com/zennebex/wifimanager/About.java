/*
 * Shows the about screen and, four seconds after each resume, shows a full-page ad if one has
 * loaded by then. The interstitial is created and its first load requested in onCreate, and
 * closing an ad requests the next one, so a later resume can show again. onPause cancels any
 * pending show, and back opens MainActivity and finishes this screen.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class About extends Activity  {
	
	Mypreference mypref;
	InterstitialAd mInterstitialAd;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mypref=new Mypreference(this);
		adMobFullPageAd();
		
		
	}

	private void adMobFullPageAd() {
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(new Mypreference(this).getAdmobFullpageId());
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();

			}
		});

	}

	private void requestNewInterstitial() {
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(mShowFullPageAdTask, 4000);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(mShowFullPageAdTask);
		
		
	}
	/**
	 * Posted from onResume and removed in onPause. If the ad is still loading when the four
	 * seconds pass, nothing is shown for that resume and no retry is scheduled.
	 */
	Runnable mShowFullPageAdTask = new Runnable() {
		public void run() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}

			});
		}
	};
	@Override
	public void onBackPressed() {
		
		Intent i=new Intent(About.this,MainActivity.class);
		startActivity(i);
		finish();
	}
}
