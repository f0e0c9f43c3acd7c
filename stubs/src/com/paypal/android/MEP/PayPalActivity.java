package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the PayPal MEP library's checkout screen. Unpaid by default: it tells the delegate
 * the payment was canceled and finishes with RESULT_CANCELED. After a test's call to
 * {@link PayPal#payNextCheckout()} it tells the delegate of a made-up pay key and finishes with
 * RESULT_OK.
 */
public class PayPalActivity extends Activity {

	static final String EXTRA_DELEGATE = "com.paypal.android.MEP.delegate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		// This never calls onPaymentFailed, which the MEP library's checkout screen can call.
		if (PayPal.takePayNextCheckout()) {
			delegate.onPaymentSucceeded("AP-" + UUID.randomUUID(), "COMPLETED");
			setResult(RESULT_OK);
		} else {
			delegate.onPaymentCanceled("CANCELED");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
