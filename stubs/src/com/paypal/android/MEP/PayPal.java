package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

/**
 * Stand-in for the PayPal MEP library (served by no registry). It takes no money: its checkout
 * answers unpaid, unless a test has called {@link #payNextCheckout()} first.
 */
public class PayPal {

	private static PayPal instance;

	/**
	 * Set only by a test's own call; the next checkout consumes it.
	 */
	private static boolean payNextCheckout;

	private final String appId;
	private final int server;
	private String language;

	private PayPal(String appId, int server) {
		this.appId = appId;
		this.server = server;
	}

	/**
	 * Null until {@link #initWithAppID(Context, String, int)} has run.
	 */
	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal(appId, server);
		return instance;
	}

	/**
	 * For tests only: lets the next checkout pay.
	 */
	public static void payNextCheckout() {
		payNextCheckout = true;
	}

	static boolean takePayNextCheckout() {
		boolean pays = payNextCheckout;
		payNextCheckout = false;
		return pays;
	}

	public boolean isLibraryInitialized() {
		// This always returns true here, unlike the MEP library, which reports whether its
		// initialization has finished.
		return true;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * This setter and the next two ignore their arguments, which in the MEP library configure the
	 * checkout.
	 */
	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/**
	 * Returns the intent for the stand-in's checkout screen, which tells the delegate how it ended.
	 */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Log.i("PayPal", "checkout " + payment + " app=" + appId + " server=" + server + " language=" + language);
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
		return intent;
	}
}
