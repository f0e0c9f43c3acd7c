/*
 * Offer screen where the user picks one of three paths: ordering plates with a reservation,
 * ordering without one, or only reserving. Both plate paths write their choice into the shared
 * OfferData held by DataManager before opening GeneralDecisionsActivity, so later screens read
 * these flags. The reservation-only path opens a web page in ImpressumAgbReserveActivity, passing
 * a URL and a title as extras. Each handler records a tracking event after starting the next
 * screen.
 */
package com.welsaza.gutschild.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class OfferActivity extends GutschildActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.offer_layout);
		setActionBarVisible(true, R.string.offer_title);
		setNavigationBarVisible(false);
		
		SicEventTracker.trackOfferControllerAppear();
		
	}


	
	public void startFlowWithReservation(View v) {
		DataManager.getInstance().getOfferData().setWithReservation(true);
		Intent intent = new Intent(this, GeneralDecisionsActivity.class);
		startActivity(intent);	
		
		SicEventTracker.trackOfferControllerTapWithReservation();
	}
	
	/**
	 * Without a reservation, the character and number part flags are cleared as well, so no true
	 * value left in the shared OfferData from an earlier pass carries over.
	 */
	public void startFlowWithoutReservation(View v) {
		OfferData offerData = DataManager.getInstance().getOfferData();
		offerData.setWithReservation(false);
		offerData.setCharacterPartVariable(false);
		offerData.setNumberPartVariable(false);
		Intent intent = new Intent(this, GeneralDecisionsActivity.class);
		startActivity(intent);
		
		SicEventTracker.trackOfferControllerTapWithoutReservation();
	}
	
	public void startReservation(View v) {
		Intent intent = new Intent(this, ImpressumAgbReserveActivity.class);
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_URL, "http://www.plates.example/Kennzeichen-Reservierung/?plain=1");
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_TITLE, getString(R.string.st_Reservation));
		startActivity(intent);
		
		SicEventTracker.trackOfferControllerTapOnlyReservation();
	}

}
