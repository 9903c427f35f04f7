/*
 * Shows the splash layout and requests an interstitial ad, which is shown as soon as it loads.
 * After four seconds, a timer task starts ActivityHome with CLEAR_TOP and finishes the splash. The
 * task runs on the timer's own thread, and onDestroy cancels the timer.
 */
package com.ralledor.blend.photo.effect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_screen extends Activity {
	Intent intent;
	Timer timer;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		// The ad unit id comes from the fulladd string resource.
		interstitialAd.setAdUnitId(getString(R.string.fulladd));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The ad is shown on top of the splash as soon as it is ready; the timer keeps
				// running either way.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		timer = new Timer();
		// Fires once after 4 * 1000 = 4000 ms, whether or not the ad appeared; CLEAR_TOP removes
		// any activities above an existing ActivityHome.
		timer.schedule(new TimerTask() {
			public void run() {
				intent = new Intent(getApplicationContext(), ActivityHome.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}, 4 * 1000);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends cancels the home screen, and the timer's thread ends.
		timer.cancel();
		super.onDestroy();
	}
}
