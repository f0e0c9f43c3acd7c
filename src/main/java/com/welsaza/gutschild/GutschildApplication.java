package com.welsaza.gutschild;

import android.app.Application;

import com.welsaza.gutschild.logging.FlurryTracker;
import com.welsaza.gutschild.paypal.PaypalPayment;

public class GutschildApplication extends Application {

	public static final boolean PRODUCTION_MODE = true;

	private static final String FLURRY_KEY_LIVE = "YOUR_FLURRY_LIVE_KEY";
	private static final String PAYPAL_APP_ID_LIVE = "YOUR_PAYPAL_LIVE_APP_ID";
	private static final String PAYPAL_RECEIVER_LIVE = "receiver@shop.example";

	private static final String FLURRY_KEY_TEST = "YOUR_FLURRY_TEST_KEY";
	private static final String PAYPAL_APP_ID_TEST = "YOUR_PAYPAL_TEST_APP_ID";
	private static final String PAYPAL_RECEIVER_TEST = "seller@test.example";

	public static final String ZULASSUNGSBEZIRKE_PATH = "Zulassungsbezirke.plist";

	@Override
	public void onCreate() {
		super.onCreate();

		// Application.onCreate runs before any activity is created, so these static fields are set
		// before FlurryTracker or PaypalPayment can read them. Only the live values are assigned
		// here.
		FlurryTracker.FLURRY_APP_KEY = FLURRY_KEY_LIVE;
		PaypalPayment.APP_ID = PAYPAL_APP_ID_LIVE;
		PaypalPayment.RECEIVER = PAYPAL_RECEIVER_LIVE;
		// PayPal live environment
		PaypalPayment.SERVER = 1;
	}

}
