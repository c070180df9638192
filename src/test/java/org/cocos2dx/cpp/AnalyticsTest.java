/*
 * Tests Analytics by reading the line the Tracker writes under the GoogleAnalytics tag for each
 * hit.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	/**
	 * The tracker id and both flags, as the Tracker prints them ahead of the screen and hit.
	 */
	private static final String TRACKER = "UA-00000000-0 autoActivityTracking=true advertisingIdCollection=true ";

	@Before
	public void start() {
		// Setup runs Analytics init, and clearing the log afterwards leaves the hit under test as
		// the first entry.
		Robolectric.buildActivity(AppActivity.class).setup();
		ShadowLog.clear();
	}

	private static String lastHit() {
		return ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
	}

	@Test
	public void sendScreenSendsAScreenViewWithTheName() {
		Analytics.sendScreen("Title");
		assertEquals(TRACKER + "screen=Title {hit=screenview}", lastHit());
	}

	@Test
	public void sendEventCarriesItsFieldsAndTheScreenOfTheSameTrackerAfterASecondInit() {
		Analytics.sendScreen("Stage");
		// The event still names Stage, so a second init must keep the tracker that was set up
		// first.
		Analytics.getInstance().init(Robolectric.buildActivity(AppActivity.class).setup().get());
		ShadowLog.clear();
		Analytics.sendEvent("game", "clear", "stage1", 3);
		assertEquals(TRACKER + "screen=Stage {hit=event, category=game, action=clear, label=stage1, value=3}", lastHit());
	}
}
