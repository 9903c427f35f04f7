package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's request (that SDK is on no registry here): it carries
 * nothing, since no ad network is reached.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		/**
		 * Ignores deviceId, unlike the SDK, which registers it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
