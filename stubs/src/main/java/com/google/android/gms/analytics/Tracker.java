// Stand-in for Google Analytics' Tracker: dispatches each hit as one line to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean autoActivityTracking, advertisingIdCollection;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * This flag only shows in the log line, and unlike the library, no automatic screen hits are
	 * sent.
	 */
	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", trackingId + " autoActivityTracking=" + autoActivityTracking
				+ " advertisingIdCollection=" + advertisingIdCollection + " screen=" + screenName + " " + hit);
	}
}
