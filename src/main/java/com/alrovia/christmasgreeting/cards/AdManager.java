package com.alrovia.christmasgreeting.cards;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows an interstitial ad.
 */
public final class AdManager {
	
	AdRequest adRequest;
	private InterstitialAd interstitialAd;
	
	/**
	 * Constructor which initializes the
	 * manager with the builtin api ad request
	 * and interstitial ad view with a specific
	 * adcode.
	 * 
	 * @param context that is used for the ads.
	 */
	public AdManager(Context context){
		// Loading starts in the constructor, so the manager must exist well before showAd is
		// expected to display anything.
		adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id)); 
		interstitialAd.loadAd(adRequest);
	}
	
	/**
	 * public method to show interstitial ads.
	 */
	public final void showAd(){
		// Nothing is shown until the load has finished, so calls made earlier are silently
		// dropped.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
