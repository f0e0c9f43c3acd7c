/*
 * Runs the PayPal checkout for the current offer. On each resume it checks connectivity and starts
 * the PaypalPayment view's initialization, keeping a progress bar and a wait label visible until
 * onPayPalInitialized reports success. The callback onPayPalBtnClicked builds a payment from the
 * plate type and the offer options, using prices from PriceManager, and starts the library's
 * checkout for a result. onActivityResult then saves the history and, by OfferData's sent flag,
 * opens the confirmation or failure screen; on cancel it finishes, and on a failed payment it
 * shows a message.
 */
package com.welsaza.gutschild.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.OfferHistory;
import com.welsaza.gutschild.data.PriceManager;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.paypal.PaypalPayment;
import com.welsaza.gutschild.paypal.ResultDelegate;
import com.welsaza.gutschild.util.Utils;

import de.welsaza.gutschild.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

public class CustomPayPalActivity extends GutschildActivity implements
		PaypalPayment.PayPalPaymentCallback {

	/**
	 * Request code that ties the checkout to onActivityResult; results for other codes are ignored
	 * there.
	 */
	private static final int PAYPAL_BUY_REQUEST = 1;
	private PaypalPayment paypalPayment;
	private View progressbar;
	private View waitLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.screen_paypal);
		setActionBarVisible(true, R.string.st_PaymentTitle);
		setNavigationBarVisible(false);

		// The payment view is a custom view from the layout, and it reports back through the two
		// callbacks below.
		paypalPayment = (PaypalPayment) findViewById(R.id.btnPayLayout);
		progressbar = findViewById(R.id.progressBar1);
		waitLabel = findViewById(R.id.paypal_wait_label);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isConnected = Utils.checkConnectivity(this);
		if (isConnected) {
			progressbar.setVisibility(View.VISIBLE);
			waitLabel.setVisibility(View.VISIBLE);
			// Initialization runs on every resume, including the return from the checkout screen.
			paypalPayment.init(this, this);
		}else{
			// Without a connection the progress bar stays visible, and closing the message
			// finishes the screen.
			progressbar.setVisibility(View.VISIBLE);
			waitLabel.setVisibility(View.VISIBLE);
			showMessage(R.string.noConnection_title, R.string.noConnection_message,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}

	/**
	 * This is called when the PayPal lib has finished.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.v("PayPalActivity", "onAcivityResult() requestCode=" + requestCode
				+ " resultCode=" + resultCode);

		switch (requestCode) {
		case PAYPAL_BUY_REQUEST:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// This screen never sets the sent flag; it only reads it after saving the history
				// to choose the next screen.
				OfferHistory.saveHistory(getApplicationContext());
				OfferData offerData = DataManager.getInstance().getOfferData();
				if (offerData.isDataSent()) {
					Intent intent = new Intent(getApplicationContext(),
							OrderConfirmationActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, LastOrderActivity.class);
					intent.putExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE,
							LastOrderActivity.TYPE_ORDERED_FAIL);
					startActivity(intent);
					finish();
				}
				break;

			case Activity.RESULT_CANCELED:
				finish();
				break;

			// payment failed
			case 2:
				showMessage(R.string.failureTitle, R.string.failureMsg);				
				break;
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPayPalInitialized(boolean success) {
		if (success) {
			progressbar.setVisibility(View.GONE);
			waitLabel.setVisibility(View.GONE);
		}else{
			// On failure the progress bar and label stay visible behind the message.
			showMessage(R.string.error_init_paypal_title, R.string.error_init_paypal);
		}
	}

	@Override
	public void onPayPalBtnClicked() {
		PayPalPayment payment = createPayPalPayment();

		// Get a checkout request.
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The delegate is created with the device id, the same id BuyActivity sends in the bill
		// flow.
		Intent checkoutIntent = PayPal.getInstance().checkout(payment, this,
				new ResultDelegate(tManager.getDeviceId()));

		// Execute the Intent and wait for the results
		startActivityForResult(checkoutIntent, PAYPAL_BUY_REQUEST);
	}

	/**
	 * Creates a payment to pass to the PayPal library.
	 * 
	 * @return A payment object representing the payment to execute
	 *         (transaction).
	 */

	private PayPalPayment createPayPalPayment() {
		PayPalPayment payment = new PayPalPayment();
		// Currency.getInstance throws if the resource string is not a valid ISO 4217 currency
		// code.
		payment.setCurrencyType(Currency.getInstance(getResources().getString(
				R.string.paypalCurrency)));
		payment.setRecipient(PaypalPayment.RECEIVER);
		payment.setPaymentType(0);

		PayPalInvoiceData invoice = new PayPalInvoiceData();

		DataManager dataManager = DataManager.getInstance();
		PriceManager priceManager = PriceManager.getInstance(getApplicationContext()
				.getAssets());
		OfferData offerData = dataManager.getOfferData();
		PayPalInvoiceItem invoiceItem;

		Resources res = getResources();
		// A car gets one plate or a set, optional holders, an optional third plate and screws; any
		// vehicle type other than CAR is billed as a motorcycle plate with screws.
		if (dataManager.getLicensePlate().getVehicleType() == LicensePlate.VehicleType.CAR) {
			boolean singlePlate = offerData.isSinglePlate();
			if (singlePlate) {
				invoiceItem = createNewInvoiceItem(
						res.getString(R.string.pp_car_single),
						priceManager.getPrice(PriceManager.PRODUCT_CAR_SINGLE_PLATE), 1);
				invoice.add(invoiceItem);

				if (offerData.isWithExtras()) {
					invoiceItem = createNewInvoiceItem(
							res.getString(R.string.pp_holder),
							priceManager.getPrice(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SINGLE), 1);
					invoice.add(invoiceItem);
				}
			} else {
				invoiceItem = createNewInvoiceItem(
						res.getString(R.string.pp_car_set),
						priceManager.getPrice(PriceManager.PRODUCT_CAR_PLATE_SET), 1);
				invoice.add(invoiceItem);

				if (offerData.isWithExtras()) {
					invoiceItem = createNewInvoiceItem(
							res.getString(R.string.pp_holder),
							priceManager.getPrice(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SINGLE), 2);
					invoice.add(invoiceItem);
				}
			}

			if (offerData.isThirdPlate()) {
				invoiceItem = createNewInvoiceItem(
						res.getString(R.string.pp_thirdPlate),
						priceManager.getPrice(PriceManager.PRODUCT_CAR_THIRD_PLATE), 1);
				invoice.add(invoiceItem);
			}

			invoiceItem = createNewInvoiceItem(
					res.getString(R.string.pp_screws),
					priceManager.getPrice(PriceManager.PRODUCT_CAR_PLATE_SCREWS), 1);
			invoice.add(invoiceItem);
		} else {
			invoiceItem = createNewInvoiceItem(
					res.getString(R.string.pp_motorcycle),
					priceManager.getPrice(PriceManager.PRODUCT_MOTORCYCLE_PLATE), 1);
			invoice.add(invoiceItem);

			invoiceItem = createNewInvoiceItem(
					res.getString(R.string.pp_screws),
					priceManager.getPrice(PriceManager.PRODUCT_MOTORCYCLE_PLATE_SCREWS), 1);
			invoice.add(invoiceItem);
		}

		payment.setInvoiceData(invoice);

		// The subtotal is the sum of the item totals, for example a set at 20.0 plus two holders
		// at 5.0 and screws at 3.0 gives 20.0 + 10.0 + 3.0 = 33.0.
		ArrayList<PayPalInvoiceItem> invoiceItems = invoice.getInvoiceItems();
		BigDecimal invoiceTotal = new BigDecimal(0);
		for (PayPalInvoiceItem payPalInvoiceItem : invoiceItems) {
			BigDecimal totalPrice = payPalInvoiceItem.getTotalPrice();
			invoiceTotal = invoiceTotal.add(totalPrice);
		}

		payment.setSubtotal(invoiceTotal);
		payment.setMerchantName(getResources().getString(R.string.pp_marchant));
		payment.setCustomID("8873482296");

		return payment;
	}

	private PayPalInvoiceItem createNewInvoiceItem(String name, float price,
			int quantity) {
		// The item total is the unit price times the quantity, so quantity 2 doubles the unit
		// price. The float's decimal text keeps 24.9 as 24.9 and not as its binary value.
		BigDecimal uPrice = new BigDecimal(Float.toString(price));
		BigDecimal totalPrice = uPrice.multiply(new BigDecimal(quantity));
		PayPalInvoiceItem item = new PayPalInvoiceItem();
		item.setName(name);
		item.setUnitPrice(uPrice);
		item.setQuantity(quantity);
		item.setTotalPrice(totalPrice);
		return item;
	}
}
