/*
 * Shows the order summary as HTML built by DetailsHandler and, on the buy button, sends the order
 * by the payment type stored in the shared OfferData from DataManager. For a bill the order goes
 * to the server on a background thread; back on the UI thread the result picks either the
 * confirmation screen or LastOrderActivity with a failure type, and the history is saved in both
 * cases. For PayPal, control passes to CustomPayPalActivity. The legal info button opens
 * ImpressumAgbReserveActivity with the terms URL and title, and tracking events are recorded on
 * appearance and on taps.
 */
package com.welsaza.gutschild.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.welsaza.gutschild.comm.ServerCommunication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.DetailsHandler;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.OfferHistory;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;
import com.welsaza.gutschild.util.Utils;

import de.welsaza.gutschild.R;

/**
 * The class representing the BuyController. It provides methods to show data
 * for payment and choose the payment mehtod.
 */
public class BuyActivity extends GutschildActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.buy_layout);
		setActionBarVisible(true, R.string.buy_title);
		setNavigationBarVisible(false);
		
		WebView webview= (WebView) findViewById(R.id.webview);
		// Clearing the background and making it transparent lets the layout behind show through
		// the loaded HTML.
		webview.setBackgroundDrawable(null);
		webview.setBackgroundColor(Color.TRANSPARENT);
		String html = DetailsHandler.getInstance(getApplicationContext())
				.generateBuyView();
		webview.loadData(html, "text/html; charset=UTF-8", null);
		SicEventTracker.trackBuyControllerAppear();
	}

	public void buyButtonClick(View v) {
		// Without a connection only a message is shown and no payment flow starts.
		boolean isConnected = Utils.checkConnectivity(this);
		if (!isConnected)
			showMessage(R.string.noConnection_title, R.string.noConnection_message);
		else {
			OfferData offerData = DataManager.getInstance().getOfferData();
			OfferData.PaymentType type = offerData.getPayMentType();

			switch (type) {
			case BILL:
				startPayPerBillFlow();
				break;
			case PAY_PAL:
				startPayPerPayPalFlow();
				break;

			default:
				// Any other payment type throws here, before the buy tap is tracked.
				throw new IllegalStateException("PaymentType not selected.");
			}
			SicEventTracker.trackBuyControllerTapBuyBtn();
		}
	}

	private void startPayPerBillFlow() {
		final OfferData offerData = DataManager.getInstance().getOfferData();
		
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is read on the UI thread and captured as final, so the background thread
		// can send it with the order.
		final String deviceId = tManager.getDeviceId();
		// The order is sent beside the UI thread, and its result is handled back on it.
		new Thread() {
			public void run() {
				// A result of 1 counts as success; any other value leads to the failure screen.
				final int result = ServerCommunication.sendData(deviceId, "");
				runOnUiThread(new Runnable() {
					public void run() {
						Class<?> nextClass;
						if(result == 1){
							nextClass = OrderConfirmationActivity.class;
							// The sent flag is set before saveHistory, so that call runs with this
							// order's outcome already stored in offerData.
							offerData.setDataSent(true);
							OfferHistory.saveHistory(getApplicationContext());
							// The transaction key is cleared only after a successful send; a
							// failed order keeps it.
							offerData.setTransactionKey("");
							Intent intent = new Intent(BuyActivity.this, nextClass);
							startActivity(intent);
						}else{
							nextClass = LastOrderActivity.class;
							offerData.setDataSent(false);
							OfferHistory.saveHistory(getApplicationContext());
							Intent intent = new Intent(BuyActivity.this, nextClass);
							intent.putExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE, LastOrderActivity.TYPE_ORDERED_FAIL);
							startActivity(intent);
						}
						// Both branches close this screen, so back navigation from the next screen
						// does not return to the buy form.
						finish();
					}
				});
			}
		}.start();
	}

	//Zahlung mit Paypal.
	private void startPayPerPayPalFlow() {
		// No result is requested and this screen stays open underneath, so leaving the PayPal
		// screen returns here.
		Intent intent = new Intent(this, CustomPayPalActivity.class);
		startActivity(intent);
	}

	/**
	 * Is used, when the user clicks the legal info button in the buyController.
	 * A webview is started which shows the AGBs.
	 * 
	 * @param v
	 */
	public void onLegalInfoClick(View v) {
		Intent intent = new Intent(this, ImpressumAgbReserveActivity.class);
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_URL,
				ImpressumAgbReserveActivity.AGB_URL);
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_TITLE, getString(R.string.agbString));
		startActivity(intent);
		SicEventTracker.trackBuyControllerTapLegalInfo();
	}

}
