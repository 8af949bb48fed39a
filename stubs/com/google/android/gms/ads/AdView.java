/*
 * Stand-in for the ad service's banner AdView: a plain empty View that layouts can inflate; no
 * ad service is reached from this build, so loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

	/**
	 * The stub ignores ad attributes in attrs; the real AdView reads its ad size and unit ID from
	 * them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
