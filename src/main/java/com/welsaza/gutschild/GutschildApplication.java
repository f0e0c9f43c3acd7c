/*
 * Sets up process-wide state when the app starts: it puts the analytics key and the PayPal app id,
 * receiver and server into static fields of FlurryTracker and PaypalPayment, and makes sure the
 * district list asset exists as a file in the app's data folder, where CityCodeChoosingScreen
 * reads it under the same name.
 */
package com.welsaza.gutschild;

import android.app.Application;
import android.os.Environment;

import com.welsaza.gutschild.logging.FlurryTracker;
import com.welsaza.gutschild.paypal.PaypalPayment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class GutschildApplication extends Application {

	public static final boolean PRODUCTION_MODE = true;

	private static final String FLURRY_KEY_LIVE = "YOUR_FLURRY_LIVE_KEY";
	private static final String PAYPAL_APP_ID_LIVE = "YOUR_PAYPAL_LIVE_APP_ID";
	private static final String PAYPAL_RECEIVER_LIVE = "receiver@shop.example";

	private static final String FLURRY_KEY_TEST = "YOUR_FLURRY_TEST_KEY";
	private static final String PAYPAL_APP_ID_TEST = "YOUR_PAYPAL_TEST_APP_ID";
	private static final String PAYPAL_RECEIVER_TEST = "seller@test.example";

	/**
	 * The same name is used for the bundled asset and for the copy in the data folder, and
	 * CityCodeChoosingScreen builds the identical path from it.
	 */
	public static final String ZULASSUNGSBEZIRKE_PATH = "Zulassungsbezirke.plist";

	@Override
	public void onCreate() {
		super.onCreate();

		// Setting these in Application.onCreate puts them in place before any activity of the app
		// starts.
		FlurryTracker.FLURRY_APP_KEY = FLURRY_KEY_LIVE;
		PaypalPayment.APP_ID = PAYPAL_APP_ID_LIVE;
		PaypalPayment.RECEIVER = PAYPAL_RECEIVER_LIVE;
		// PayPal live environment
		PaypalPayment.SERVER = 1;

		// CityCodeChoosingScreen reads the district list from the data folder; it ships as an
		// asset and is copied there once.
		File districts = new File(Environment.getDataDirectory() + File.separator + "data"
				+ File.separator + getPackageName() + File.separator + ZULASSUNGSBEZIRKE_PATH);
		// Copying only when the file is absent keeps an existing copy; Files.copy without options
		// throws if the target already exists, which this check avoids.
		if (!districts.exists()) {
			try {
				InputStream in = getAssets().open(ZULASSUNGSBEZIRKE_PATH);
				Files.copy(in, districts.toPath());
				in.close();
			} catch (IOException e) {
				// A failed copy is only logged, and startup goes on without the file.
				e.printStackTrace();
			}
		}
	}

}
