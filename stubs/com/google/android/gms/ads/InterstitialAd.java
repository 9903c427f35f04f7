package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial: it loads as the banner stand-in does,
 * so it answers "no fill", is never loaded and shows nothing.
 */
public final class InterstitialAd {
	private final AdView mAd;

	public InterstitialAd(Context context) {
		mAd = new AdView(context);
	}

	/**
	 * Ignored, unlike the SDK, which needs it set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		mAd.loadAd(request);
	}

	public void setAdListener(AdListener listener) {
		mAd.setAdListener(listener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
