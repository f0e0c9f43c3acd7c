/*
 * Tests the four-step navigation bar that the order screens share. Each screen's bar background
 * marks its step. Forward buttons check the plate first and show the first fault in a dialog,
 * while back and action-bar buttons skip the check. Setup fills a valid order, and the tests break
 * single plate parts through the LicensePlate from DataManager. The screens read that plate only
 * when a button is tapped, so changing it after the screen is built still counts.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;

import de.welsaza.gutschild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * This is the same instance the screens validate, so setting a part here changes the result of
	 * the next tap.
	 */
	private LicensePlate plate;

	@Before
	public void validOrder() {
		TestData.completeOrder("Musterfrau");
		plate = DataManager.getInstance().getLicensePlate();
	}

	/**
	 * Returns the resource the bar background was created from; nav_btn1_s to nav_btn4_s mark
	 * steps one to four.
	 */
	private static int background(Activity activity) {
		return shadowOf(activity.findViewById(R.id.navBar_include).getBackground()).getCreatedFromResId();
	}

	@Test
	public void stepButtonsMoveBetweenTheStepsAndTheBarMarksTheStep() throws Exception {
		GeneralDecisionsActivity choices = Robolectric.buildActivity(GeneralDecisionsActivity.class).setup().get();
		assertEquals(R.drawable.nav_btn1_s, background(choices));

		Flow.tap(choices, R.id.btnPlate);
		PlateCompositionActivity entry = Flow.next(choices, PlateCompositionActivity.class);
		assertEquals(R.drawable.nav_btn2_s, background(entry));

		Flow.tap(entry, R.id.btnPrice);
		ShoppingCartActivity cart = Flow.next(entry, ShoppingCartActivity.class);
		assertEquals(R.drawable.nav_btn3_s, background(cart));

		Flow.tap(cart, R.id.btnPay);
		CustomerDataActivity customer = Flow.next(cart, CustomerDataActivity.class);
		assertEquals(R.drawable.nav_btn4_s, background(customer));

		// back is always allowed, even with a plate that is not valid
		plate.setCityPart("");
		Flow.tap(customer, R.id.btnGeneralOptions);
		Intent back = Flow.nextIntent(customer, GeneralDecisionsActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings back the existing choices screen and drops the screens
		// above it, instead of stacking a new copy.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void forwardWithAnInvalidPlateShowsTheFirstFaultAndOkLeadsToPlateEntry() throws Exception {
		GeneralDecisionsActivity choices = Robolectric.buildActivity(GeneralDecisionsActivity.class).setup().get();

		// With an empty district the tap starts nothing and the bar still marks step 1. Only
		// confirming the fault dialog opens plate entry.
		plate.setCityPart("");
		Flow.tap(choices, R.id.btnPrice);
		assertNull(shadowOf(choices).getNextStartedActivity());
		assertEquals(R.drawable.nav_btn1_s, background(choices));
		assertEquals(choices.getString(R.string.please_insert_district), Flow.confirmDialog(choices));
		Flow.nextIntent(choices, PlateCompositionActivity.class);

		// Parts are checked in order (district, letters, numbers) and only the first fault is
		// reported, so each block repairs the earlier part before breaking the next one.
		plate.setCityPart("B");
		plate.setCharPart("");
		Flow.tap(choices, R.id.btnPay);
		assertEquals(choices.getString(R.string.please_insert_letters), Flow.confirmDialog(choices));
		Flow.nextIntent(choices, PlateCompositionActivity.class);

		plate.setCharPart("AB");
		plate.setNumberPart("");
		Flow.tap(choices, R.id.btnPrice);
		assertEquals(choices.getString(R.string.please_insert_numbers), Flow.confirmDialog(choices));

		// a part the offer leaves variable passes
		DataManager.getInstance().getOfferData().setNumberPartVariable(true);
		// Setting the number part variable makes an empty number pass, so the same tap now opens
		// the cart.
		Flow.tap(choices, R.id.btnPrice);
		Flow.nextIntent(choices, ShoppingCartActivity.class);

		// "ABC" + "AB" + "1234" is 3 + 2 + 4 = 9 characters. Each part alone passes, but the whole
		// plate gets the max_character fault.
		plate.setCityPart("ABC");
		plate.setNumberPart("1234");
		Flow.tap(choices, R.id.btnPrice);
		assertEquals(choices.getString(R.string.max_character), Flow.confirmDialog(choices));
	}

	@Test
	public void actionBarOpensHomeAndInfoWithTheScreensHelp() throws Exception {
		PlateCompositionActivity entry = Robolectric.buildActivity(PlateCompositionActivity.class).setup().get();
		Flow.tap(entry, R.id.homeButton);
		Intent home = Flow.nextIntent(entry, HomeActivity.class);
		// Home also clears the stack above the existing home screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Flow.tap(entry, R.id.infoButton);
		Intent info = Flow.nextIntent(entry, InfoActivity.class);
		// Info passes the help item of the current screen, here help_extras for plate entry.
		assertEquals(R.id.help_extras, info.getIntExtra(HelpActivity.EXTRA_HELP_ITEM_ID, -1));
	}
}
