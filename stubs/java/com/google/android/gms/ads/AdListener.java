// Stand-in for the Google Mobile Ads SDK's AdListener: ad lifecycle callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public AdListener() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
