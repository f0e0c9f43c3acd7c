/*
 * Shows the app's details as HTML built by DetailsHandler in a WebView, with the action bar but no
 * navigation bar, and reports the screen's appearance to SicEventTracker.
 */
package com.welsaza.gutschild.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.welsaza.gutschild.data.DetailsHandler;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

/**
 * {@link GutschildActivity}
 * Provides all details of the application on one view
 */
public class DetailsActivity extends GutschildActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welsaza.gutschild.gutschild.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.details_layout);

		setActionBarVisible(true, false, false, R.string.st_DetailsTitle);
		setNavigationBarVisible(false);

		WebView detailsWebView = (WebView) findViewById(R.id.webview_details);

		// Clearing the drawable and using a transparent colour lets the layout's own background
		// show behind the HTML.
		detailsWebView.setBackgroundDrawable(null);
		detailsWebView.setBackgroundColor(Color.TRANSPARENT);
		DetailsHandler handler = DetailsHandler
				.getInstance(getApplicationContext());
		// The HTML string is loaded directly with UTF-8 declared in the MIME type; a null encoding
		// means the data is not decoded as base64.
		detailsWebView.loadData(handler.generateDetailsView(),
				"text/html; charset=UTF-8", null);

		// Tracking
		SicEventTracker.trackDetailsControllerAppear();

	}

}
