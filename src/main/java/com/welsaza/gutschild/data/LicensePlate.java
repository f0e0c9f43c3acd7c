/*
 * Stores plate settings as string properties under keys that all begin with plate_, which is how
 * DataManager routes file lines back here. Typed setters and getters convert values to and from
 * those strings and return defaults when a key is unset. Static validators check user input for
 * the city, letter and number parts with regular expressions after upper-casing it.
 */
package com.welsaza.gutschild.data;

import android.text.TextUtils;

import java.util.Map;

/*
 * Model of a licensePlate properties.
 */
public class LicensePlate extends Properties {

	/**
	 * Every key below must start with this, or DataManager drops it when loading.
	 */
	public static final String PREFIX = "plate_";
	
	static final String VEHICLE_TYPE = "plate_vehicle_type"; // type is only for car or motorcycle.
	static final String SMALLEST_SIZE = "plate_smallest_size"; // smallest or standard
	static final String SEASON_PLATE = "plate_season_plate"; // standard or season
	static final String SEASON_START = "plate_season_start"; // start month of season. Decode int as month.
	static final String SEASON_END = "plate_season_end"; // end month of season. Decode int as month.
	static final String CITY_PART = "plate_city_part";
	static final String NUMBER_PART = "plate_number_part";
	static final String CHAR_PART = "plate_char_part";
	static final String DISTRICT = "plate_district";
	
	public enum VehicleType {
		CAR, MOTORCYCLE
	}
	
	public void setVehicleType(VehicleType type) {
		putString(VEHICLE_TYPE, type.toString());
	}
	
	/**
	 * @return VehicleType
	 */
	public VehicleType getVehicleType() {
		String type = getString(VEHICLE_TYPE);
		
		// Unset or empty means CAR. Any other text must be an exact enum name, or valueOf throws
		// IllegalArgumentException.
		return TextUtils.isEmpty(type) ? VehicleType.CAR : Enum.valueOf(VehicleType.class, type);
	}
	
	public void setSmallestSize(boolean use) {
		putBoolean(SMALLEST_SIZE, use);
	}
	
	public boolean isSmallestSize() {
		return getBoolean(SMALLEST_SIZE, false);
	}
	
	public void setSeasonPlate(boolean season) {
		putBoolean(SEASON_PLATE, season);
	}
	
	public boolean isSeasonPlate() {
		return getBoolean(SEASON_PLATE, false);
	}
	
	public void setSeasonStart(int startMonth) {
		// Months are indices 0 to 11, the range of the month array used for display.
		if (startMonth < 0 || startMonth > 11) {
			throw new IllegalArgumentException("Season start must be within 0 and 11.");
		}
		
		putInteger(SEASON_START, startMonth);
	}
	
	public int getSeasonStart() {
		// Returns 3 when unset; the season end defaults to 9.
		return getInt(SEASON_START, 3);
	}
	
	public void setSeasonEnd(int endMonth) {
		if (endMonth < 0 || endMonth > 11) {
			throw new IllegalArgumentException("Season end must be within 0 and 11.");
		}
		putInteger(SEASON_END, endMonth);
	}
	
	public int getSeasonEnd() {
		return getInt(SEASON_END, 9);
	}
	
	public void setCityPart(String part) {
		putString(CITY_PART, part);
	}
	
	public String getCityPart() {
		return getString(CITY_PART);
	}
	
	public void setCharPart(String part) {
		putString(CHAR_PART, part);
	}
	
	public String getCharPart() {
		return getString(CHAR_PART);
	}
	
	public void setNumberPart(String part) {
		putString(NUMBER_PART, part);
	}
	
	public String getNumberPart() {
		return getString(NUMBER_PART);
	}
	
	public void setDistrict(String district) {
		putString(DISTRICT, district);
	}
	
	public String getDistrict() {
		return getString(DISTRICT);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicensePlate [");
		
		// Gives, for example, LicensePlate [plate_city_part = M, ], with a comma after each entry.
		for (Map.Entry<String, String> entry : getEntrySet()) {
			sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append(", ");
		}
		
		sb.append("]");
		return sb.toString();
	}
	
	public static boolean validateCityCodePart(String string) {
		// One to three letters, umlauts allowed: m passes as M, and ABCD fails.
		return string.toUpperCase().matches("[A-ZÄÖÜ]{1,3}");
	}

	public static boolean validateNumberPart(String string) {
		// The first digit is 1 to 9, followed by up to three more, so 1 to 9999 pass and 0123
		// fails. The second alternative matches only the empty string, which also passes.
		return string.toUpperCase().
        matches("[1-9]{1}[0-9]{0,3}" + // with 1 to 4 digits
                "|" +                   // or
                "[1-9]{0}");            // empty
	}	

	public static boolean validateSpecialCharCombinations(String string) {
		// True unless the upper-cased text is exactly one of these pairs: hj returns false, and
		// HJK returns true.
		return !string.toUpperCase().matches("HJ|KZ|NS|SA|SS"); // invalid combination
	}	
	
	public static boolean validateCharPart(String string) {
	    // Zero to two letters A to Z, without umlauts; the empty string passes.
	    return string.toUpperCase().
	        matches( "[A-Z]{0,2}");  // 0 to 2 Chars
	}	
	
	
}
