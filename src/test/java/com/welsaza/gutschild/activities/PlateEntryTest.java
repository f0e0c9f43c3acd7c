/*
 * Tests plate entry (PlateCompositionActivity) and the district list (CityCodeChoosingScreen)
 * against the shared LicensePlate and OfferData. Setup fills a complete order and then empties all
 * three plate parts, so each test sets only the parts it needs. Typed text goes straight into the
 * plate, and option buttons change the offer and the prices shown. The next button checks the
 * plate before opening the cart, or the explanation screen when the order has a reservation. The
 * last test calls Validation.validatePlate directly on the same shared plate.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.validation.Validation;

import de.welsaza.gutschild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlateEntryTest {

	private LicensePlate plate;
	private OfferData offer;

	@Before
	public void emptyCarPlate() {
		TestData.completeOrder("Musterfrau");
		plate = DataManager.getInstance().getLicensePlate();
		offer = DataManager.getInstance().getOfferData();
		plate.setCityPart("");
		plate.setCharPart("");
		plate.setNumberPart("");
	}

	/**
	 * Uses the same pattern as the screens: two decimals in the default locale plus the euro sign,
	 * so it matches whatever decimal mark the screen uses.
	 */
	private static String price(float value) {
		return String.format("%.2f €", value);
	}

	@Test
	public void typedPlateWithDistrictFromTheListLeadsToTheCart() throws Exception {
		ActivityController<PlateCompositionActivity> controller = Flow.toPlateEntry();
		PlateCompositionActivity entry = controller.get();
		// Starting prices for a car set: set 24.90, single plate 14.90, third plate +12.90,
		// holders +9.90.
		assertEquals(price(24.90f), ((TextView) entry.findViewById(R.id.pricePlateAndExtras)).getText().toString());
		assertEquals(price(14.90f), ((TextView) entry.findViewById(R.id.priceSinglePlate)).getText().toString());
		assertEquals("+" + price(12.90f), ((TextView) entry.findViewById(R.id.priceThirdPlate)).getText().toString());
		assertEquals("+" + price(9.90f), ((TextView) entry.findViewById(R.id.pricePlateHolder)).getText().toString());

		((EditText) entry.findViewById(R.id.character_stub_include)).setText("XY");
		((EditText) entry.findViewById(R.id.number_stub_include)).setText("42");
		// Each keystroke goes into the plate at once; no button has to be tapped.
		assertEquals("XY", plate.getCharPart());
		assertEquals("42", plate.getNumberPart());

		Flow.tap(entry, R.id.city_code_stub_include);
		CityCodeChoosingScreen list = Flow.next(entry, CityCodeChoosingScreen.class);
		ListView listView = (ListView) list.findViewById(R.id.cityCodesList);
		((EditText) list.findViewById(R.id.searchEditText)).setText("hamburg");
		ListAdapter adapter = listView.getAdapter();
		assertEquals(1, adapter.getCount());
		// Clicking the row writes the code and the district to the plate and finishes the list.
		adapter.getView(0, null, listView).performClick();
		assertTrue(list.isFinishing());
		assertEquals("HH", plate.getCityPart());
		assertEquals("Hamburg", plate.getDistrict());

		// Cycling the screen through pause, stop, restart, start and resume makes it read the
		// plate again, so the code picked in the list appears in its field.
		controller.pause().stop().restart().start().resume();
		assertEquals("HH", ((EditText) entry.findViewById(R.id.city_code_stub_include)).getText().toString());

		// Choosing the single plate lowers the holder price to +5.90 and disables the third plate
		// option.
		Flow.tap(entry, R.id.btnSecondOption);
		assertTrue(offer.isSinglePlate());
		assertEquals("+" + price(5.90f), ((TextView) entry.findViewById(R.id.pricePlateHolder)).getText().toString());
		assertFalse(entry.findViewById(R.id.btnThirdOption).isEnabled());
		Flow.tap(entry, R.id.btnFirstOption);
		Flow.tap(entry, R.id.btnPlateHolderOption);
		Flow.tap(entry, R.id.btnThirdOption);
		assertFalse(offer.isSinglePlate());
		assertTrue(offer.isWithExtras());
		assertTrue(offer.isThirdPlate());

		// The cart adds 1.90 on top of the chosen items: 24.90 + 9.90 + 12.90 + 1.90 = 49.60.
		Flow.tap(entry, R.id.btnNextPos5);
		ShoppingCartActivity cart = Flow.next(entry, ShoppingCartActivity.class);
		assertEquals(String.format("%.2f €", 24.90f + 9.90f + 12.90f + 1.90f),
				((TextView) cart.findViewById(R.id.priceSummed)).getText().toString());
	}

	@Test
	public void nextShowsTheFirstFaultInTheCodesOrder() throws Exception {
		PlateCompositionActivity entry = Robolectric.buildActivity(PlateCompositionActivity.class).setup().get();
		// With the district empty, the district fault is reported even though letters "SS" and
		// number "0" are also checked later.
		plate.setCharPart("SS");
		plate.setNumberPart("0");
		Flow.tap(entry, R.id.btnNextPos5);
		assertEquals(entry.getString(R.string.please_insert_district), Flow.confirmDialog(entry));

		// "ABC" + "AB" + "1234" makes 9 characters, which gives the length fault.
		plate.setCityPart("ABC");
		plate.setCharPart("AB");
		plate.setNumberPart("1234");
		Flow.tap(entry, R.id.btnNextPos5);
		assertEquals(entry.getString(R.string.max_character), Flow.confirmDialog(entry));

		plate.setCityPart("B");
		plate.setCharPart("SS");
		// Letters "SS" are refused while the district and the numbers pass.
		Flow.tap(entry, R.id.btnNextPos5);
		assertEquals(entry.getString(R.string.please_insert_letters), Flow.confirmDialog(entry));

		plate.setCharPart("AB");
		// A number starting with 0 is refused; after all four faults no screen has been started.
		plate.setNumberPart("0123");
		Flow.tap(entry, R.id.btnNextPos5);
		assertEquals(entry.getString(R.string.please_insert_numbers), Flow.confirmDialog(entry));
		assertEquals(null, shadowOf(entry).getNextStartedActivity());

		// with reservation letters and numbers are checked later, on the explanation screen
		offer.setWithReservation(true);
		// With a reservation, the same faulty numbers pass here and lead to the explanation
		// screen.
		Flow.tap(entry, R.id.btnNextPos5);
		Flow.nextIntent(entry, ExplanationActivity.class);
	}

	@Test
	public void motorcyclePlateShowsSeasonMonthsAndNoCarOptions() throws Exception {
		// The stored months 2 and 10 are shown as "03" and "11", one higher than stored.
		plate.setVehicleType(LicensePlate.VehicleType.MOTORCYCLE);
		plate.setSeasonPlate(true);
		plate.setSeasonStart(2);
		plate.setSeasonEnd(10);
		PlateCompositionActivity entry = Robolectric.buildActivity(PlateCompositionActivity.class).setup().get();
		View motorcycle = entry.findViewById(R.id.motorcycleLayout);
		assertEquals(View.VISIBLE, motorcycle.getVisibility());
		// A motorcycle shows its own layout and hides the car options.
		assertEquals(View.GONE, entry.findViewById(R.id.options).getVisibility());
		assertEquals("03", ((TextView) motorcycle.findViewById(R.id.seasonStartTextView)).getText().toString());
		assertEquals("11", ((TextView) motorcycle.findViewById(R.id.seasonEndTextView)).getText().toString());
		((EditText) motorcycle.findViewById(R.id.character_stub_include)).setText("K");
		assertEquals("K", plate.getCharPart());
	}

	@Test
	public void districtListSearchesAndTakesManualCodes() throws Exception {
		plate.setCityPart("B");
		plate.setDistrict("Berlin");
		CityCodeChoosingScreen list = Robolectric.buildActivity(CityCodeChoosingScreen.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.cityCodesList);
		ListAdapter adapter = listView.getAdapter();
		int all = adapter.getCount();
		// The list mixes header rows (Integer items, shown as their letter) with code rows: row 0
		// is header "A", row 1 is code A with Augsburg.
		assertTrue(adapter.getItem(0) instanceof Integer);
		assertEquals("A", ((TextView) adapter.getView(0, null, listView)).getText().toString());
		View row = adapter.getView(1, null, listView);
		assertEquals("A", ((TextView) row.findViewById(R.id.listDataKey)).getText().toString());
		assertEquals("Augsburg", ((TextView) row.findViewById(R.id.listDataValue)).getText().toString());

		EditText search = (EditText) list.findViewById(R.id.searchEditText);
		// The filter keeps only items whose text contains the query, ignoring case. "BER" leaves
		// at least 3 items, and clearing the query brings back all of them.
		search.setText("BER");
		for (int i = 0; i < adapter.getCount(); i++) {
			assertTrue(String.valueOf(adapter.getItem(i)).toLowerCase().contains("ber"));
		}
		assertTrue(adapter.getCount() >= 3);
		search.setText("");
		assertEquals(all, adapter.getCount());

		// manual input: an empty code leaves the plate as it was
		Flow.tap(list, R.id.manuallyBtn);
		// Confirming the manual dialog with nothing typed leaves the plate as "B" and keeps the
		// list open.
		Flow.confirmDialog(list);
		assertEquals("B", plate.getCityPart());
		assertFalse(list.isFinishing());

		// typed digits are dropped, the code is upper case and the district is cleared
		Flow.tap(list, R.id.manuallyBtn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The input drops digits as they are typed, so "m", "1", "z" becomes "mz". Confirming
		// stores "MZ", clears the district and finishes the list.
		input.append("m");
		input.append("1");
		input.append("z");
		assertEquals("mz", input.getText().toString());
		Flow.confirmDialog(list);
		assertEquals("MZ", plate.getCityPart());
		assertEquals("", plate.getDistrict());
		assertTrue(list.isFinishing());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void wholePlateCheckTakesTypedEmptyPartsAndMotorcycleLengths() {
		plate.setCityPart("B");
		plate.setCharPart("AB");
		// an empty text field gives a new empty string, not the literal
		plate.setNumberPart(new String(""));
		// An empty part fails even when it is a separate String object, so the check goes by
		// content rather than by reference.
		assertFalse(Validation.validatePlate());
		plate.setNumberPart("123");
		assertTrue(Validation.validatePlate());

		plate.setVehicleType(LicensePlate.VehicleType.MOTORCYCLE);
		// B AB 123 is also valid on a motorcycle of standard length, but the same 6 characters are
		// refused once the smallest size is chosen.
		assertTrue(Validation.validatePlate());
		plate.setSmallestSize(true);
		assertFalse(Validation.validatePlate());
	}
}
