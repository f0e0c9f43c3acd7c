/*
 * Records the outcome of a PayPal payment on the offer data that DataManager shares. On success it
 * stores the pay key and sends the device ID and pay key to the server through
 * ServerCommunication. The data is marked as sent only when that call returns 1. Failure and
 * cancellation just clear the sent flag.
 */
package com.welsaza.gutschild.paypal;

import com.paypal.android.MEP.PayPalResultDelegate;
import com.welsaza.gutschild.comm.ServerCommunication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferData;

import java.io.Serializable;

/**
 * ResultDelegate implements methods to check and set the PayPal payment result
 *
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {

	private static final long serialVersionUID = 10001L;

	private String deviceID;

	public ResultDelegate(String deviceID) {
		this.deviceID = deviceID;
	}

	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		OfferData offerData = DataManager.getInstance().getOfferData();
		offerData.setTransactionKey(payKey);
		int result = ServerCommunication.sendData(deviceID, payKey);
		// Any other result keeps the stored pay key but leaves the data marked unsent, so a retry
		// can tell it was not delivered.
		if(result == 1) {
			offerData.setTransactionKey(payKey);
			offerData.setDataSent(true);
		} else {
			offerData.setDataSent(false);
		}
	}

	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage) {
		OfferData offerData = DataManager.getInstance().getOfferData();
		offerData.setDataSent(false);
	}

	@Override
	public void onPaymentCanceled(String paymentStatus) {
		OfferData offerData = DataManager.getInstance().getOfferData();
		offerData.setDataSent(false);
	}

}
