/*
 * Tests the offer screen and the general choices screen. Both write the user's picks into the
 * shared OfferData and LicensePlate from DataManager. The offer's three options set the
 * reservation and variable-part flags or open the reservation page. The choices screen sets
 * vehicle type, plate length and season. Season months are picked in a single-choice dialog: the
 * pick is stored only on OK, and it is refused when it equals the other end of the season.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;

import de.welsaza.gutschild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferAndChoicesTest {

	@Test
	public void offerChoicesSetTheOfferAndOpenTheirScreens() throws Exception {
		OfferActivity offer = Flow.toOffer();
		OfferData offerData = DataManager.getInstance().getOfferData();
		// Both variable flags are set first, so the test can show that option 2 clears them.
		offerData.setCharacterPartVariable(true);
		offerData.setNumberPartVariable(true);

		Flow.tap(offer, R.id.btnOption1);
		Flow.nextIntent(offer, GeneralDecisionsActivity.class);
		// Option 1 turns reservation on and leaves the variable flags as they were; option 2 turns
		// reservation off and clears both flags.
		assertTrue(offerData.isWithReservation());
		assertTrue(offerData.isCharacterPartVariable());

		Flow.tap(offer, R.id.btnOption2);
		Flow.nextIntent(offer, GeneralDecisionsActivity.class);
		assertFalse(offerData.isWithReservation());
		assertFalse(offerData.isCharacterPartVariable());
		assertFalse(offerData.isNumberPartVariable());

		Flow.tap(offer, R.id.btnOption3);
		// Option 3 opens the reservation page in this screen's WebView, with the reservation
		// title.
		ImpressumAgbReserveActivity page = Flow.next(offer, ImpressumAgbReserveActivity.class);
		assertEquals("http://www.plates.example/Kennzeichen-Reservierung/?plain=1",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(page.getString(R.string.st_Reservation), ((TextView) page.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void generalChoicesWriteThePlateAndSeasonMonthsComeFromTheDialog() throws Exception {
		OfferActivity offer = Flow.toOffer();
		Flow.tap(offer, R.id.btnOption2);
		GeneralDecisionsActivity choices = Flow.next(offer, GeneralDecisionsActivity.class);
		LicensePlate plate = DataManager.getInstance().getLicensePlate();
		// Months are stored counting from 0 for January: start 3 shows as April, and list item 5
		// stores 5 and shows June.
		plate.setSeasonStart(3);
		plate.setSeasonEnd(9);

		Flow.tap(choices, R.id.btnMotorcycle);
		assertEquals(LicensePlate.VehicleType.MOTORCYCLE, plate.getVehicleType());
		Flow.tap(choices, R.id.btnSmallestLength);
		assertTrue(plate.isSmallestSize());
		Flow.tap(choices, R.id.btnSeason);
		assertTrue(plate.isSeasonPlate());
		assertEquals(View.VISIBLE, choices.findViewById(R.id.seasonIntervalLayout).getVisibility());
		assertEquals("Von: April", ((TextView) choices.findViewById(R.id.btnSeasonStart)).getText().toString());

		// start month: June is taken on OK
		Flow.tap(choices, R.id.btnSeasonStart);
		// clickOnItem only selects the month; confirmDialog presses OK, which writes it to the
		// plate and relabels the button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		Flow.confirmDialog(choices);
		assertEquals(5, plate.getSeasonStart());
		assertEquals("Von: Juni", ((TextView) choices.findViewById(R.id.btnSeasonStart)).getText().toString());

		// Full year turns the season off and hides the month buttons again.
		Flow.tap(choices, R.id.btnFullYear);
		assertFalse(plate.isSeasonPlate());
		assertEquals(View.GONE, choices.findViewById(R.id.seasonIntervalLayout).getVisibility());
		Flow.tap(choices, R.id.btnCar);
		Flow.tap(choices, R.id.btnStandardLength);
		assertEquals(LicensePlate.VehicleType.CAR, plate.getVehicleType());
		assertFalse(plate.isSmallestSize());

		Flow.tap(choices, R.id.btnNextPos4);
		Flow.nextIntent(choices, PlateCompositionActivity.class);
	}

	@Test
	public void monthEqualToTheOtherEndIsRefusedAndCancelKeepsTheMonth() throws Exception {
		LicensePlate plate = DataManager.getInstance().getLicensePlate();
		plate.setSeasonPlate(true);
		plate.setSeasonStart(3);
		plate.setSeasonEnd(9);
		// The screen is opened directly with a season already set, so the month buttons show from
		// the start.
		GeneralDecisionsActivity choices = org.robolectric.Robolectric.buildActivity(GeneralDecisionsActivity.class).setup().get();

		Flow.tap(choices, R.id.btnSeasonEnd);
		// Item 3 equals the start month 3. OK therefore brings up the monthsEqualMessage dialog
		// instead of storing the month, and the end stays 9.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Flow.confirmDialog(choices);
		assertEquals(choices.getString(R.string.monthsEqualMessage), Flow.confirmDialog(choices));
		assertEquals(9, plate.getSeasonEnd());

		Flow.tap(choices, R.id.btnSeasonEnd);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		// Cancel drops the pending pick of item 0. idle() runs the queued UI work, and the end
		// keeps 9, shown as October.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Flow.idle();
		assertEquals(9, plate.getSeasonEnd());
		assertEquals("Bis: Oktober", ((TextView) choices.findViewById(R.id.btnSeasonEnd)).getText().toString());
	}
}
