/*
 * Checks that the manifest's launcher is HomeActivity and that its start button leads to
 * OfferActivity, using the shared launcher and flow helpers; next fails if another screen starts,
 * or none does.
 */
package com.welsaza.gutschild;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welsaza.gutschild.activities.HomeActivity;
import com.welsaza.gutschild.activities.OfferActivity;

import de.welsaza.gutschild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsHomeAndItsStartButtonOpensTheOffer() throws Exception {
		Activity home = AppStart.startLauncher();
		assertTrue(home instanceof HomeActivity);
		Flow.tap(home, R.id.btnNextHomeScreen);
		Flow.next(home, OfferActivity.class);
	}
}
