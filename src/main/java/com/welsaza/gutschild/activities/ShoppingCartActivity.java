/*
 * Shopping cart screen that shows the plate in its car or motorcycle variant together with the
 * summed price of the selected products. It links to the details screen, to delivery help and to
 * the customer data form. The total is computed once, in onCreate, from DataManager's selected
 * product list through PriceManager.
 */
package com.welsaza.gutschild.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.PriceManager;
import com.welsaza.gutschild.gutschild.AbstractActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

import java.util.ArrayList;

public class ShoppingCartActivity extends AbstractActivity {

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.shopping_cart_layout);
		setActionBarVisible(true, R.string.st_PriceTitle);
		setNavigationBarVisible(true, NAV_STATE_SHOPPING_CHART);

		motorcycle_stub = (LinearLayout) findViewById(R.id.motorcycle_stub_include);
		car_stub = (LinearLayout) findViewById(R.id.car_stub_include);

		LicensePlate.VehicleType vehicleType = DataManager.getInstance().getLicensePlate().getVehicleType();
		// Any type other than MOTORCYCLE, including null, is shown as a car.
		if (LicensePlate.VehicleType.MOTORCYCLE == vehicleType) {
			setCaseMotorcycle();
		} else {
			setCaseCar();
		}

		setDetails();

		formatPlate(c, iv);

		float summedPrice = computePrice();
		// String.format without a Locale uses the device default, hence the SuppressLint. For
		// example, 12.5 shows as 12.50 in an English locale and as 12,50 in a German one, followed
		// by the currency string.
		String priceString = String.format("%.2f %s", summedPrice, getResources().getString(R.string.currencyString));
		((TextView) findViewById(R.id.priceSummed)).setText(priceString);

	}

	@Override
	protected int getHelpResID() {
		return R.id.help_delivery;
	}

	public void onNextBtnClick(View v) {
		Intent i = new Intent(this, CustomerDataActivity.class);
		startActivity(i);

		SicEventTracker.trackNavControllerShoppingCartTapNext();
	}

	/**
	 * Adds up the prices of all product keys in the selected list; how keys map to prices is
	 * decided by PriceManager.
	 */
	private float computePrice() {
		ArrayList<String> products = DataManager.getInstance().getSelectedProducts();
		PriceManager priceManager = PriceManager.getInstance(getApplicationContext().getAssets());
		return priceManager.getSumPrice(products);
	}

	public void onDetailsPressed(View v) {
		Intent i = new Intent(this, DetailsActivity.class);
		startActivity(i);

		SicEventTracker.trackNavControllerShoppingCartTapDetails();
	}

	public void onDeliveryTermClick(View v) {
		Intent i = new Intent(this, HelpActivity.class);
		// Opens the help screen directly at the delivery entry, the same id that getHelpResID
		// returns.
		i.putExtra(HelpActivity.EXTRA_HELP_ITEM_ID, R.id.help_delivery);
		startActivity(i);

		SicEventTracker.trackNavControllerShoppingCartTapDeliveryDateLabel();

	}
}
