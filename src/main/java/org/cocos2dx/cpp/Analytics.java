/*
 * Keeps one process-wide Google Analytics tracker in static fields and sends screen views and
 * events through it from static methods. init must run before sendScreen or sendEvent, because
 * both use the tracker that init creates. The first init builds the tracker from the given
 * activity and turns on automatic activity tracking and advertising-ID collection. Later init
 * calls only replace the stored activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
	
	private static final Analytics _instance = new Analytics();
	
	private static Activity _activity = null;
	private static Tracker _gaTracker = null;
		
	public static Analytics getInstance() {
		return _instance;
	}
	
	private Analytics() {}
	
	public void init(Activity ac) {
		_activity = ac;
		
		// The null check lets init run again without creating a second tracker.
		if(_gaTracker == null) {
			// Obtain the shared Tracker instance.
			_gaTracker = GoogleAnalytics.getInstance(_activity).newTracker("UA-00000000-0");
			// 自動トラッキングを有効にします(activity単位での表示回数とスクリーン表示時間などを自動的にtrackingしてくれるようです)
			_gaTracker.enableAutoActivityTracking(true);
			// 広告IDを取得するのを許可
			_gaTracker.enableAdvertisingIdCollection(true);
		}
	}
	
	public static void sendScreen(String screenName) {
		// The screen name is set on the shared tracker, so it stays on any hits sent after this
		// one too.
		_gaTracker.setScreenName(screenName);
        _gaTracker.send(new HitBuilders.ScreenViewBuilder().build());	
	}
	
	public static void sendEvent(String category, String action, String label, int value) {
		_gaTracker.send(new HitBuilders.EventBuilder()
	      .setCategory(category)
	      .setAction(action)
	      .setLabel(label)
	      .setValue(value)
	      .build());
	}
}
