/*
 * Tests the screen where a reserved order marks the letter or number part of the plate as
 * variable. Tapping a row toggles one of the two flags in the shared OfferData, and the checkboxes
 * follow the data when the screen comes back. The next button either continues to the cart or
 * names the missing plate part in a dialog and then opens plate entry.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;

import de.welsaza.gutschild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExplanationTest {

	private LicensePlate plate;
	private OfferData offer;

	@Before
	public void reservedOrder() {
		TestData.completeOrder("Musterfrau");
		plate = DataManager.getInstance().getLicensePlate();
		offer = DataManager.getInstance().getOfferData();
		offer.setWithReservation(true);
	}

	@Test
	public void rowsFlipTheFlagsWhichShowAgainOnReturn() throws Exception {
		plate.setCharPart("");
		ActivityController<ExplanationActivity> controller = Robolectric.buildActivity(ExplanationActivity.class).setup();
		ExplanationActivity explanation = controller.get();
		CheckBox charBox = (CheckBox) explanation.findViewById(R.id.charVariableCheckBox);

		// Tapping the row, not the checkbox, flips both the box and the offer flag; two taps on
		// the number row leave its flag false.
		Flow.tap(explanation, R.id.charVarLayout);
		assertTrue(charBox.isChecked());
		assertTrue(offer.isCharacterPartVariable());
		Flow.tap(explanation, R.id.numbVarLayout);
		Flow.tap(explanation, R.id.numbVarLayout);
		assertFalse(offer.isNumberPartVariable());

		offer.setNumberPartVariable(true);
		// The flag was set directly in the data, so after the restart cycle a checked box shows
		// the screen refreshes from the data and not only from taps.
		controller.pause().stop().restart().start().resume();
		assertTrue(((CheckBox) explanation.findViewById(R.id.numbVariableCheckBox)).isChecked());

		// The letter part is empty but marked variable, so next goes straight to the cart.
		Flow.tap(explanation, R.id.btnNext);
		Flow.next(explanation, ShoppingCartActivity.class);
	}

	@Test
	public void nextNamesTheMissingPart() throws Exception {
		ExplanationActivity explanation = Robolectric.buildActivity(ExplanationActivity.class).setup().get();

		offer.setCharacterPartVariable(true);
		plate.setNumberPart("");
		Flow.tap(explanation, R.id.btnNext);
		assertEquals(explanation.getString(R.string.please_insert_numbers), Flow.confirmDialog(explanation));
		Flow.nextIntent(explanation, PlateCompositionActivity.class);

		offer.setCharacterPartVariable(false);
		offer.setNumberPartVariable(true);
		plate.setCharPart("");
		Flow.tap(explanation, R.id.btnNext);
		assertEquals(explanation.getString(R.string.please_insert_letters), Flow.confirmDialog(explanation));

		// Now neither part is variable, and both were emptied above, so the dialog asks for
		// letters and numbers.
		offer.setNumberPartVariable(false);
		Flow.tap(explanation, R.id.btnNext);
		assertEquals(explanation.getString(R.string.please_insert_letters_and_numbers), Flow.confirmDialog(explanation));
		Flow.nextIntent(explanation, PlateCompositionActivity.class);
	}
}
