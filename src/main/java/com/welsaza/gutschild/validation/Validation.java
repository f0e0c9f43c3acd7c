package com.welsaza.gutschild.validation;

import android.text.TextUtils;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;

/**
 * Validation Class to do validation of data values
 *
 */
public class Validation {

	private final static int MAX_CHAR_CAR_PLATE = 8;					// -> 8 characters
	private final static int MAX_CHAR_MOTORCYCLE_STANDARD_PLATE = 5;	// -> 5 characters
	private final static int MAX_CHAR_MOTORCYCLE_SMALLEST_PLATE = 4;	// -> 4 characters

	/**
	 * Five digits whose first two are not both zero, so 01000 to 99999. "01067" passes, while
	 * "00999" and "1234" fail.
	 */
	private final static String POSTAL_CODE_REGEX = "^([0]{1}[1-9]{1}|[1-9]{1}[0-9]{1})[0-9]{3}$";

	// [A-Za-z]{2,4}$: Character a-z or A-Z 2 to 4 chars long
	private final static String EMAIL_ADDRESS_REGEX = "^[A-Za-z0-9\\._%+-]+@[A-Za-z0-9\\.-]+\\.[A-Za-z]{2,4}$";

	// ^[+|0]: a leading + or 0 (or |)
	//         followed by one or more digits, hyphens, slashes or spaces
	private final static String PHONE_NUMBER_REGEX = "^[+|0][0-9-/ ]+$";

	public final static String VALID = "VALID";
	public final static String INVALID_FIRST_NAME = "INVALID_FIRST_NAME";
	public final static String INVALID_LAST_NAME = "INVALID_LAST_NAME";
	public final static String INVALID_STREET = "INVALID_STREET";
	public final static String INVALID_HOUSE_NR = "INVALID_HOUSE_NR";
	public final static String INVALID_POSTAL_CODE = "INVALID_POSTAL_CODE";
	public final static String INVALID_CITY = "INVALID_CITY";
	public final static String INVALID_PHONE = "INVALID_PHONE";
	public final static String INVALID_MAIL = "INVALID_MAIL";
	public final static String INVALID_PLATE = "INVALID_PLATE";
	

	/**
	 * Validate license plate
	 */
	@Deprecated
	public static boolean validatePlate() {
		// Reads the plate and offer from the DataManager singleton, not from parameters.
		DataManager dataManager = DataManager.getInstance();
		LicensePlate licensePlate = dataManager.getLicensePlate();

		// Stays false when neither branch below applies.
		boolean validLength = false;

		boolean licenseTypeCheck = (licensePlate.getVehicleType() == LicensePlate.VehicleType.CAR) || ((licensePlate.getVehicleType() == LicensePlate.VehicleType.MOTORCYCLE) && 
				(((licensePlate.isSmallestSize() == false) && ((licensePlate.getCharPart().length() + licensePlate.getNumberPart().length()) <= MAX_CHAR_MOTORCYCLE_STANDARD_PLATE)) || ((licensePlate.isSmallestSize() == true) && ((licensePlate.getCharPart().length() + licensePlate.getNumberPart().length()) <= MAX_CHAR_MOTORCYCLE_SMALLEST_PLATE))));

		OfferData offerData = dataManager.getOfferData();
		if(((licensePlate.getCharPart().length() + licensePlate.getCityPart().length() + licensePlate.getNumberPart().length()) > MAX_CHAR_CAR_PLATE) || 
				((!offerData.isCharacterPartVariable() || licensePlate.getNumberPart().isEmpty()) && 
				(!offerData.isNumberPartVariable() || licensePlate.getCharPart().isEmpty()) && 
				!(offerData.isCharacterPartVariable() && offerData.isNumberPartVariable()) &&
				(licensePlate.getNumberPart().isEmpty() || licensePlate.getCharPart().isEmpty()))) {		
			validLength = false;
		} else if(!licensePlate.getCityPart().isEmpty() &&  
				validateCharPart(licensePlate.getCharPart()) && 
				validateNumberPart(licensePlate.getNumberPart()) &&
				licenseTypeCheck) {	
			validLength = true;
		}
		return validLength;
	}

	/**
	 * Check if the city part of a license plate is valid
	 * 
	 * @param plate the license plate
	 * @return <code>true</code> if the city part of the plate is valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validatePlateCityPart(LicensePlate plate) {
		String cityPart = plate.getCityPart();
		// Null or empty is invalid. Lowercase letters and umlauts pass because the check
		// uppercases first.
		return !TextUtils.isEmpty(cityPart) && validateCityCodePart(cityPart);	
	}

	/**
	 * Check if the character part of licnese plate is valid
	 * 
	 * @param plate the license plate
	 * @param emptyAllowed <code>true</code> if empty part is valid
	 * @return <code>true</code> if the character part is valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validatePlateCharacterPart(LicensePlate plate, boolean emptyAllowed) {
		String charPart = plate.getCharPart();
		boolean isValid = false;
		// TextUtils.isEmpty treats null and "" alike, so emptyAllowed decides both.
		if (TextUtils.isEmpty(charPart)) {
			isValid = emptyAllowed;
		} else {
			boolean validLenght = charPart.length() <= 2;
			// Both checks must hold. "AB" passes, "ss" fails as SS, and "A1" fails the letter
			// check.
			boolean isNameCombinationValid = validateCharPart(charPart) && validateSpecialCharCombinations(charPart);
			isValid = validLenght && isNameCombinationValid;
		}
		return isValid;
	}

	/**
	 * Validation of the plate's number part
	 * 
	 * @param plate the license plate
	 * @param emptyAllowed <code>true</code> if empty part is valid
	 * @return <code>true</code> if the number part is valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validatePlateNumberPart(LicensePlate plate, boolean emptyAllowed) {
		String numberPart = plate.getNumberPart();
		boolean isValid = false;
		if (TextUtils.isEmpty(numberPart)) {
			isValid = emptyAllowed;
		} else {
			// Up to four digits with no leading zero. "9999" passes, while "0123" and "12345"
			// fail.
			boolean validLength = numberPart.length() <= 4;
			boolean validNumberCombination = validateNumberPart(numberPart);
			isValid = validLength && validNumberCombination;
		}
		return isValid;
	}

	/**
	 * Method to check the length of plate
	 * 
	 * @param plate the license plate
	 * @return <code>true</code> if the plate does not exceed the maximum length
	 * 		   and <code>false</code> otherwise
	 */
	public static boolean validateLicensePlateLength(LicensePlate plate) {
		// A null plate throws IllegalStateException instead of returning false.
		if (plate == null)
			throw new IllegalStateException("plate must not be null");
		boolean validLength = false;
		int charCount = TextUtils.isEmpty(plate.getCharPart()) ? 0 : plate.getCharPart().length();
		int numberCount = TextUtils.isEmpty(plate.getNumberPart()) ? 0 : plate.getNumberPart().length();
		// Every type other than CAR is measured as a motorcycle, where the city part does not
		// count. A car with "M", "AB" and "1234" has 7 of 8 and passes. A smallest motorcycle
		// plate with "AB" and "123" has 5 of 4 and fails.
		if (LicensePlate.VehicleType.CAR == plate.getVehicleType()) {
			int cityCount = TextUtils.isEmpty(plate.getCityPart()) ? 0 : plate.getCityPart().length();
			validLength = (charCount + numberCount + cityCount) <= MAX_CHAR_CAR_PLATE;
		} else {
			int fullLength = charCount + numberCount;
			if (plate.isSmallestSize()) {
				validLength = fullLength <= MAX_CHAR_MOTORCYCLE_SMALLEST_PLATE;
			} else {
				validLength = fullLength <= MAX_CHAR_MOTORCYCLE_STANDARD_PLATE;
			}
		}
		return validLength;
	}

	/**
	 * Validation of the plate's city code part (1 to 3 letters)
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	private static boolean validateCityCodePart(String str) {
		return str.toUpperCase().matches("[A-ZÄÖÜ]{1,3}");
	}

	/**
	 * Validation of the plate's number part (empty or 1 to 4 digits, leading digit is not 0)
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	private static boolean validateNumberPart(String str) {
		// The second alternative matches only the empty string, so "" also passes here.
		return str.toUpperCase().matches("[1-9]{1}[0-9]{0,3}|[1-9]{0}");	
	}

	/**
	 * Validation of the plate's char part (0 to 2 letters)
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	private static boolean validateCharPart(String str) {
		// Zero letters also match, so "" passes this check.
		return str.toUpperCase().matches("[A-Z]{0,2}");
	}

	/**
	 * Special combinations of the alphabetic part of the plate
	 * Denied letter combinations: HJ, KZ, NS, SA, SS
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	private static boolean validateSpecialCharCombinations(String str) {
		// The whole string must equal one of the pairs, so "H" or "SAX" are not denied here.
		return !str.toUpperCase().matches("HJ|KZ|NS|SA|SS");	
	}

	/**
	 * Validation of the postal code, must be in the range between 01000 and 99999
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validatePostalCode(String str) {	
		// A null argument throws NullPointerException. The same holds for the phone and mail
		// checks below.
		return str.toUpperCase().matches(POSTAL_CODE_REGEX);		
	}

	/**
	 * Validation of the phone number, must not be empty and 
	 * must start with a leading + or 0 and may contain numbers
	 * slashes, hyphens and spaces
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validatePhoneNumber(String str) {	
		// At least one character must follow the leading + or 0. "0" alone fails and "+49
		// 30/123-4" passes.
		return str.toUpperCase().matches(PHONE_NUMBER_REGEX);		
	}

	/**
	 * Range between A_Z, a_Z, 0_9 and special character 'at' before the domain, must have
	 * 
	 * @param str value to validate
	 * @return <code>true</code> if valid and
	 * <code>false</code> otherwise
	 */
	public static boolean validateEmailAddress(String str) {	
		return str.toUpperCase().matches(EMAIL_ADDRESS_REGEX);		
	}
}
