/*
 * Tests the cart screen. It draws the plate into nine image slots, sums the prices of the chosen
 * products, and leads to details, delivery help and customer data. Setup fills a complete car
 * order with plate B AB 123. Each test then changes the shared OfferData and LicensePlate and
 * builds a new ShoppingCartActivity, because the cart reads them when it is built. The slots
 * helper turns the drawn plate into an array of drawable resource ids, so a whole plate can be
 * compared at once.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	/**
	 * Slots in screen order: three for the district, two for letters, four for numbers. The
	 * expected arrays in the tests follow this order.
	 */
	private static final int[] SLOTS = { R.id.city1, R.id.city2, R.id.city3, R.id.char1, R.id.char2,
			R.id.numb1, R.id.numb2, R.id.numb3, R.id.numb4 };

	private LicensePlate plate;
	private OfferData offer;

	@Before
	public void validOrder() {
		TestData.completeOrder("Musterfrau");
		plate = DataManager.getInstance().getLicensePlate();
		offer = DataManager.getInstance().getOfferData();
	}

	/**
	 * The drawable resource of each plate slot, 0 where the slot shows nothing.
	 */
	private static int[] slots(Activity activity, int stub) {
		View plateView = activity.findViewById(stub);
		int[] res = new int[SLOTS.length];
		for (int i = 0; i < SLOTS.length; i++) {
			Drawable drawable = ((ImageView) plateView.findViewById(SLOTS[i])).getDrawable();
			// A slot without a drawable counts as 0, so blank car slots can be told apart from
			// drawn ones.
			res[i] = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		}
		return res;
	}

	private String total(Activity cart) {
		return ((TextView) cart.findViewById(R.id.priceSummed)).getText().toString();
	}

	private static String sum(float value) {
		return String.format("%.2f %s", value, "€");
	}

	@Test
	public void cartDrawsThePlateSumsThePricesAndLeadsOn() throws Exception {
		offer.setWithExtras(true);
		offer.setThirdPlate(true);
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();

		assertEquals(View.VISIBLE, cart.findViewById(R.id.car_stub_include).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.motorcycle_stub_include).getVisibility());
		// A one-letter district takes the middle district slot. Letters and digits are packed
		// toward the end: with 2 letters and 3 digits, A and B fill char2 and numb1, the digits
		// fill numb2 to numb4, and char1 stays empty.
		assertTrue(java.util.Arrays.equals(new int[] { 0, R.drawable.b_b, 0, 0, R.drawable.b_a, R.drawable.b_b,
				R.drawable.b_1, R.drawable.b_2, R.drawable.b_3 }, slots(cart, R.id.car_stub_include)));
		// Set, holders, third plate and the 1.90 the cart always adds: 24.90 + 9.90 + 12.90 + 1.90
		// = 49.60.
		assertEquals(sum(24.90f + 9.90f + 12.90f + 1.90f), total(cart));

		Flow.tap(cart, R.id.btn_details);
		DetailsActivity details = Flow.next(cart, DetailsActivity.class);
		// The details page is built as HTML with the plate, the third-plate line and the same
		// total.
		String html = shadowOf((WebView) details.findViewById(R.id.webview_details)).getLastLoadData().data;
		assertTrue(html, html.contains("B - AB - 123"));
		assertTrue(html, html.contains(details.getString(R.string.detail_thirdPlateString)));
		assertTrue(html, html.contains(sum(24.90f + 9.90f + 12.90f + 1.90f)));

		Flow.tap(cart, R.id.deliveryTermLayout);
		Intent help = Flow.nextIntent(cart, HelpActivity.class);
		// Tapping the delivery term opens help at the delivery entry.
		assertEquals(R.id.help_delivery, help.getIntExtra(HelpActivity.EXTRA_HELP_ITEM_ID, -1));

		Flow.tap(cart, R.id.btnNext);
		Flow.next(cart, CustomerDataActivity.class);
	}

	@Test
	public void sumFollowsTheChosenProducts() {
		offer.setSinglePlate(true);
		offer.setWithExtras(true);
		// Single plate with extras: 14.90 + 5.90 + 1.90 = 22.70.
		assertEquals(sum(14.90f + 5.90f + 1.90f), total(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get()));

		offer.setSinglePlate(false);
		offer.setWithExtras(false);
		// Set without extras: 24.90 + 1.90 = 26.80.
		assertEquals(sum(24.90f + 1.90f), total(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get()));

		// a motorcycle drops the car's extras
		offer.setThirdPlate(true);
		offer.setWithExtras(true);
		plate.setVehicleType(LicensePlate.VehicleType.MOTORCYCLE);
		// For a motorcycle the third plate and the extras are left out, even though they are
		// chosen: 16.90 + 1.50 = 18.40.
		assertEquals(sum(16.90f + 1.50f), total(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get()));
	}

	@Test
	public void slotsFollowTheLengthsOfLettersAndNumbers() {
		plate.setCityPart("ABC");
		plate.setCharPart("X");
		plate.setNumberPart("");
		// A three-letter district fills all district slots, the single letter lands in numb1 with
		// both letter slots empty, and the empty number part draws b_1h and b_2h in numb2 and
		// numb3.
		assertTrue(java.util.Arrays.equals(new int[] { R.drawable.b_a, R.drawable.b_b, R.drawable.b_c, 0, 0,
				R.drawable.b_x, R.drawable.b_1h, R.drawable.b_2h, 0 },
				slots(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get(), R.id.car_stub_include)));

		plate.setCityPart("HH");
		plate.setCharPart("");
		plate.setNumberPart("1234");
		// "HH" fills the last two district slots. With no letters, the letter slots draw b_ah and
		// b_bh, and four digits fill all the number slots.
		assertTrue(java.util.Arrays.equals(new int[] { 0, R.drawable.b_h, R.drawable.b_h, R.drawable.b_ah, R.drawable.b_bh,
				R.drawable.b_1, R.drawable.b_2, R.drawable.b_3, R.drawable.b_4 },
				slots(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get(), R.id.car_stub_include)));

		// a motorcycle's empty slots are drawn blank
		plate.setVehicleType(LicensePlate.VehicleType.MOTORCYCLE);
		plate.setCityPart("M");
		plate.setCharPart("AB");
		plate.setNumberPart("1");
		// The motorcycle plate is drawn in its own stub, and unused slots get b_null instead of no
		// drawable. M sits in city2, A and B in numb1 and numb2, and 1 in numb3.
		assertTrue(java.util.Arrays.equals(new int[] { R.drawable.b_null, R.drawable.b_m, R.drawable.b_null, R.drawable.b_null,
				R.drawable.b_null, R.drawable.b_a, R.drawable.b_b, R.drawable.b_1, R.drawable.b_null },
				slots(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get(), R.id.motorcycle_stub_include)));
	}
}
