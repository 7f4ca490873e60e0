// Stand-in for a Google Analytics tracker: it keeps no data and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

	public void setSessionTimeout(long seconds) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}
}
