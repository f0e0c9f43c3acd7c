/*
 * Builds HTML summaries of the current order from DataManager's plate, offer and person data. Both
 * generate methods first call setFields, which refills the instance fields from the current data.
 * They then price the products from getSelectedProducts through PriceManager and assemble a page.
 * generateDetailsView shows vehicle, plate, size, type, season and accessories with the sum.
 * generateBuyView adds the delivery note, the delivery address and the payment type. The fields
 * are overwritten on every call, so output follows the data at call time.
 */
package com.welsaza.gutschild.data;

import android.content.Context;

import de.welsaza.gutschild.R;

import java.util.ArrayList;

public class DetailsHandler {

	private static DetailsHandler singleton;
	
	/**
	 * Shared scratch buffer for the two small HTML helpers. Each helper resets it before use and
	 * returns a new String, so their results stay separate even when both run inside one
	 * concatenation.
	 */
	private static final StringBuilder sb = new StringBuilder();
	
	private Context context;

	private String vehicle_type;
	private String length;
	private String type;
	private String licensePlateString;
	private String season_start;
	private String season_end;
	private String supplement;
	private String sum;
	
    private DetailsHandler(Context context) {
    	this.context = context;
    }

    /**
     * Only the context from the first call is kept; later arguments are ignored.
     */
    public static DetailsHandler getInstance(Context context) {
    	if (singleton == null) {
    		singleton = new DetailsHandler(context);
    	}
    	
    	return singleton;
    }
    
    private String getString(int id) {
    	return this.context.getResources().getString(id);
    }
    
    /**
     * Must run before the fields are read, which is why each generate method calls it first.
     */
    private void setFields() {
    	
    	// Season months are stored as indices 0 to 11 into this array, so the defaults 3 and 9
    	// pick its fourth and tenth entries.
    	String[] month = context.getResources().getStringArray(R.array.months);
    	DataManager dataManager = DataManager.getInstance();
    	LicensePlate licensePlate = dataManager.getLicensePlate();
    	
    	boolean isCar = licensePlate.getVehicleType().equals(LicensePlate.VehicleType.CAR);
    	if (isCar) {
    		vehicle_type = getString(R.string.d_carString);
    	} else {
    		vehicle_type = getString(R.string.d_motorcycleString);
    	}
    	
    	if (licensePlate.isSmallestSize()) {
    		length = getString(R.string.smallestLengthString);
    	} else {
    		length = getString(R.string.standardLengthString);
    	}
    	
    	if (licensePlate.isSeasonPlate()) {
    		type = getString(R.string.d_seasonString);
    	} else {
    		type = getString(R.string.d_fullYearString);
    	}
    	
    	// With the parts M, AB and 123 this gives M - AB - 123.
    	licensePlateString = licensePlate.getCityPart() + " - " + licensePlate.getCharPart() + " - " + licensePlate.getNumberPart();
    	season_start = month[licensePlate.getSeasonStart()];
    	season_end = month[licensePlate.getSeasonEnd()];
    	
    	ArrayList<String> extras = new ArrayList<String>();
    	OfferData offerData = dataManager.getOfferData();
    	if (offerData.isWithExtras()) {
    		extras.add(getString(R.string.detail_holder));
    	}
    	if (offerData.isThirdPlate()) {
    		extras.add(getString(R.string.detail_thirdPlateString));
    	}
    	// Screws are always listed, so the accessory header below is always written.
    	extras.add(getString(R.string.detail_screws));
    	StringBuilder sb = new StringBuilder();
    	if (!extras.isEmpty()) {
    		sb.append("<b>Zubehör: </b><br>");
    	}
    	for (String s : extras) {
    		sb.append("- ").append(s).append("<br>");
    	}
    	sb.append("<br>");
    	supplement = sb.toString();
    }

	public String generateDetailsView() {
		
		setFields();
		
		ArrayList<String> products = DataManager.getInstance().getSelectedProducts();
		PriceManager priceManager = PriceManager.getInstance(context.getAssets());

		// Two decimals in the default locale: 34.5 becomes 34.50 followed by the currency string,
		// and under a German locale the separator is a comma.
		sum = String.format("%.2f %s", priceManager.getSumPrice(products), getString(R.string.currencyString));
		
		String s = "<br>";
    	// Start and end lines appear only for a season plate, detected by comparing the displayed
    	// type text; otherwise only a line break is inserted.
    	if (type.equals(getString(R.string.d_seasonString))) {
    		s = "<b>" + getString(R.string.d_start) + " </b>" + season_start +
    				"<br><b>" + getString(R.string.d_end) + " </b>" + season_end + "<br><br>";
    	}
		
		String retVal =
				"<html><head><meta content=\"text/html; charset=UTF-8\"/></head>" +
				"<body style=\"background-color:transparent; leftmargin=5; font-family: Droid\">" +
				"<h3>" + vehicle_type + "</h3>" +
				"<b>" + getString(R.string.d_plate) + " </b>" + licensePlateString + 
				"<br><b>" + getString(R.string.d_size) + " </b>" + length +
				"<br><b>" + getString(R.string.d_type) + " </b>" + type + "<br>" + s +
				supplement +
				"<b>" + getString(R.string.d_notice) + "</b> <br><br><b>" + getString(R.string.d_sum) + " " + sum + "</b> <br>" +
				getString(R.string.d_vat) + "</body></html>";
		
		return retVal;
	}

	public String generateBuyView() {
		setFields();

		ArrayList<String> products = DataManager.getInstance().getSelectedProducts();
		PriceManager priceManager = PriceManager.getInstance(context.getAssets());
		PersonalData person = DataManager.getInstance().getPerson();
		OfferData offer = DataManager.getInstance().getOfferData();
		sum = String.format("%.2f %s", priceManager.getSumPrice(products), getString(R.string.currencyString));

		String s = "<br>";
    	if (type.equals(getString(R.string.d_seasonString))) {
    		s = "<b>" + getString(R.string.d_start) + " </b>" + season_start +
    				"<br><b>" + getString(R.string.d_end) + " </b>" + season_end + "<br><br>";
    	}
    	
		// Same layout as the details view, plus the delivery note, the address block and the
		// payment line.
		String retVal =
				"<html><head><meta content=\"text/html; charset=UTF-8\"/></head>" +
				"<body style=\"background-color:transparent; leftmargin=5; font-family: Droid\">" +
				"<h3>" + vehicle_type + "</h3>" +
				"<b>" + getString(R.string.d_plate) + " </b>" + licensePlateString + 
				"<br><b>" + getString(R.string.d_size) + " </b>" + length +
				"<br><b>" + getString(R.string.d_type) + " </b>" + type + "<br>" + s +
				supplement + 
				getString(R.string.d_notice) + "<br>" + getString(R.string.d_notice_delivery) +
				"<br><br><b>" + getString(R.string.d_sum) + " " + sum + "</b> <br>" + getString(R.string.d_vat) +
				"<br><br><b>" + getString(R.string.deliver_to) + "</b><br>" + getPersonHtml(person) +
				"<br>" + getPaymentTypeHtml(offer) +
				"</body></html>";
		
		return retVal;
	}
	
	/**
	 * NOT_SELECTED falls to the default branch and yields an empty string.
	 */
	private String getPaymentTypeHtml(OfferData offer) {
		sb.setLength(0);
		OfferData.PaymentType payMentType = offer.getPayMentType();
		switch (payMentType) {
		case BILL:
			sb.append(getString(R.string.pay_per_bill));
			break;
		case PAY_PAL:
			sb.append(getString(R.string.pay_per_paypal));
			break;
		default:
			break;
		}
		
		return sb.toString();
	}

	/**
	 * Three lines: name, street with house number, and postal code with city, each ended by <br>.
	 */
	private String getPersonHtml(PersonalData person) {
		sb.setLength(0);
		
		sb.append(person.getFirstName()).append(" ").append(person.getLastName()).append("<br>");
		sb.append(person.getStreet()).append(" ").append(person.getHouseNumber()).append("<br>");
		sb.append(person.getPostalCode()).append(" ").append(person.getCity()).append("<br>");
		
		return sb.toString();
	}
}
