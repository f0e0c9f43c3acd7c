/*
 * Writes a summary of the current order (plate, offer options and contact data) as one HTML page
 * to history.html in the app's data directory, and reads that page back as a single string.
 * saveHistory takes the plate, offer and person objects from the DataManager singleton and
 * overwrites the file. It also stores the passed context in a static field so that getString can
 * resolve labels, so getString only works once saveHistory has set that field. getLastOrder reads
 * the same path and returns null when no page has been saved yet.
 */
package com.welsaza.gutschild.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import de.welsaza.gutschild.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OfferHistory {
	
	/**
	 * Holds the context from the most recent saveHistory call; getString reads its resources, so
	 * getString must not run before saveHistory has assigned it.
	 */
	private static Context c;
	
	private static String getString(int id) {
		return c.getResources().getString(id);
	}
	
	public static void saveHistory(Context c) {
		OfferHistory.c = c;
		
		// Path is the data directory plus "data/<package>/history.html"; the FileWriter below
		// replaces any earlier content, so only the latest order is kept.
		File file = new File(Environment.getDataDirectory() + File.separator + "data"
				+ File.separator + c.getApplicationContext().getPackageName()
				+ File.separator + "history.html");
		
		LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
		OfferData offerData = DataManager.getInstance().getOfferData();
		PersonalData person = DataManager.getInstance().getPerson();
		try {
			FileWriter w = new FileWriter(file);
			String tmp = licensePlate.getCityPart() + " - " + licensePlate.getCharPart() + " - " + licensePlate.getNumberPart();
			w.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head>");
			w.write("<body style='font-family: Droid'><h2 style='color:blue'>" + tmp + "</h2>");
			// The heading below the plate is grey with the success label when the offer was sent,
			// and red with the failure label otherwise.
			if(offerData.isDataSent()) {
				tmp = "<h4 style='color:grey'>" + getString(R.string.hc_success) + "</h4>";
			}
			else {
				tmp = "<h4 style='color:red'>" + getString(R.string.hc_fail) + "</h4>";
			}
			w.write(tmp);
			w.write("<h3>" + getString(R.string.hc_plate) + "</h3>");
			tmp = licensePlate.getVehicleType() == LicensePlate.VehicleType.CAR ? getString(R.string.carString) : getString(R.string.motorcycleString);
			w.write("<b>" + getString(R.string.hc_vehicle) + " </b>" + tmp + "<br>");
			tmp = licensePlate.isSeasonPlate() ? getString(R.string.d_seasonString) : getString(R.string.d_fullYearString);
			w.write("<b>" + getString(R.string.hc_plateType) + " </b>" + tmp + "<br>");
			// Season start and end are printed one higher than stored, e.g. a stored start of 3
			// appears as 4; both branches end with the plate-size label, so the size text written
			// next always follows a label.
			tmp = licensePlate.isSeasonPlate() ? "<b>" + getString(R.string.d_start) + " </b>" + String.valueOf(licensePlate.getSeasonStart() + 1) + "<br><b>"
					+ getString(R.string.d_end) +" </b>" + String.valueOf(licensePlate.getSeasonEnd() + 1) + "<br><b>" + getString(R.string.hc_plateSize) + " </b>"
					: "<b>" + getString(R.string.hc_plateSize) + " </b>";
			w.write(tmp);
			tmp = licensePlate.isSmallestSize() ? getString(R.string.hc_minimalLength) : getString(R.string.hc_standardLength);
			w.write(tmp + "<br>");
			tmp = offerData.isCharacterPartVariable() ? getString(R.string.hc_yes) : getString(R.string.hc_no);
			w.write("<b>" + getString(R.string.hc_charVar) + " </b>" + tmp + "<br>");
			tmp = offerData.isNumberPartVariable() ? getString(R.string.hc_yes) : getString(R.string.hc_no);
			w.write("<b>" + getString(R.string.hc_numbVar) + " </b>" + tmp + "<br>");
			tmp = offerData.isWithExtras() ? getString(R.string.hc_yes) : getString(R.string.hc_no);
			w.write("<b>" + getString(R.string.detail_holder) + ": </b>" + tmp + "<br>");
			tmp = offerData.isThirdPlate() ? getString(R.string.hc_yes) : getString(R.string.hc_no);
			w.write("<b>" + getString(R.string.hc_thirdPlate) + " </b>" + tmp + "<br>");
			// The screws line is written as yes unconditionally, without reading the offer data.
			w.write("<b>" + getString(R.string.detail_screws) + ": </b>" + getString(R.string.hc_yes) + "<br>");
			w.write("<h3>" + getString(R.string.hc_contact) + "</h3>");
			tmp = person.getFirstName() + " " + person.getLastName();
			w.write("<b>" + getString(R.string.hc_name) + " </b>" + tmp + "<br>");
			
			//format birthday
			try {
				// Birthday is expected as yyyy-MM-dd and rewritten as dd.MM.yyyy, e.g. 1990-05-17
				// becomes 17.05.1990; if parsing fails only this line is left out and the rest of
				// the page is still written.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(person.getBirthday());
				SimpleDateFormat sdfNewFormat = new SimpleDateFormat("dd.MM.yyyy");
				w.write("<b>Geburtsdatum:</b> " + sdfNewFormat.format(date) + "<br>");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// The company line appears only for a non-empty company.
			if(!TextUtils.isEmpty(person.getCompany())) {
				w.write("<b>" + getString(R.string.hc_comp) + " </b>" + person.getCompany() + "<br>");
			}
			tmp = "<b>" + getString(R.string.hc_address) + " </b><br>";
			w.write(tmp);
			tmp = person.getStreet() + " " + person.getHouseNumber() + "<br>" +
					person.getPostalCode() + " " + person.getCity();
			w.write(tmp + "<br>");
			w.write("<b>" + getString(R.string.hc_phone) + " </b>" + person.getPhoneNumber() + "<br>");
			w.write("<b>" + getString(R.string.hc_email) + " </b>" + person.getEmail());
			w.write("</body></html>");
			w.flush();
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the page written by saveHistory from the same path.
	 */
	public static String getLastOrder(Context c) {
		String data = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(Environment.getDataDirectory() + File.separator + "data"
					+ File.separator + c.getPackageName() + File.separator + "history.html")));
			String line = br.readLine();
			while(line != null) {
				// Lines are joined without separators, so the original line breaks are lost.
				data += line;
				line = br.readLine();
			}
			br.close();
		} catch (FileNotFoundException e) {
			// Null marks that no order was saved yet; other read errors instead return whatever
			// text was read before the failure.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

}
