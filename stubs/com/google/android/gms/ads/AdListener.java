// Stand-in for the Google Mobile Ads listener; the ad stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
