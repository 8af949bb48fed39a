/*
 * Stand-in for the ad service's InterstitialAd: no ad service is reached from this build, so a
 * load never completes and isLoaded() stays false; show() then has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/**
	 * The stub ignores the ID; the real class keeps it and throws if it is set twice.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
