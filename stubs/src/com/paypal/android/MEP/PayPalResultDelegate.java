package com.paypal.android.MEP;

/**
 * Stand-in for the PayPal MEP library (served by no registry): told how a checkout ended.
 */
public interface PayPalResultDelegate {

	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

	void onPaymentCanceled(String paymentStatus);
}
