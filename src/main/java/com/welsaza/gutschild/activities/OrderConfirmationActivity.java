/*
 * Simple screen that only loads its confirmation layout, shows the action bar with its title and
 * hides the navigation bar.
 */
package com.welsaza.gutschild.activities;

import android.os.Bundle;

import com.welsaza.gutschild.gutschild.GutschildActivity;

import de.welsaza.gutschild.R;

public class OrderConfirmationActivity extends GutschildActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.order_confirmation_layout);
		setActionBarVisible(true, R.string.order_confirmation_title);
		setNavigationBarVisible(false);
		
	}


	
}
