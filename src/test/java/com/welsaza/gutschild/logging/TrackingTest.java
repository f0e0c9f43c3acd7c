package com.welsaza.gutschild.logging;

import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.activities.GeneralDecisionsActivity;
import com.welsaza.gutschild.activities.OfferActivity;
import com.welsaza.gutschild.activities.PlateCompositionActivity;

import de.welsaza.gutschild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	private static List<String> analytics() {
		List<String> messages = new ArrayList<String>();
		// Robolectric's ShadowLog keeps every Log call of the run; only this tag's messages are
		// the analytics calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FlurryAgent.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void screensSendTheirSessionsAndEventsWithTheAppsKey() throws Exception {
		OfferActivity offer = Flow.toOffer();
		Flow.tap(offer, R.id.btnOption2);
		GeneralDecisionsActivity choices = Flow.next(offer, GeneralDecisionsActivity.class);
		Flow.tap(choices, R.id.btnPlate);
		Flow.nextIntent(choices, PlateCompositionActivity.class);

		List<String> messages = analytics();
		// The whole list is the failure message, so a mismatch shows what was logged. The expected
		// text is "session start", the activity's simple name, and the exact key the app passed.
		assertTrue(messages.toString(), messages.contains("session start HomeActivity key=YOUR_FLURRY_LIVE_KEY"));
		assertTrue(messages.contains("event " + Logging.homeController_001_appear));
		assertTrue(messages.contains("event " + Logging.homeController_010_tapStart));
		assertTrue(messages.contains("event " + Logging.offerController_82_chooseWithoutReservation));
		assertTrue(messages.contains("event " + Logging.navController_022_tapSubviewEnterPlate));
	}
}
