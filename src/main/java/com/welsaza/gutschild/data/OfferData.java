/*
 * Stores the offer choices as string properties under keys beginning with offer_, which
 * DataManager uses to route file lines here. Boolean flags default to false when unset, and the
 * payment type defaults to NOT_SELECTED. Single plate and third plate are kept from both being
 * true, because setting one to true first writes false to the other.
 */
package com.welsaza.gutschild.data;

public class OfferData extends Properties {

	public static final String PREFIX = "offer_";
	
	/**
	 * All keys share PREFIX, so DataManager can route them back here from the file.
	 */
	private static final String WITH_EXTRAS = "offer_with_extras"; // for the plate holder
	private static final String WITH_RESERVATION = "offer_with_reservation";
	private static final String THIRD_PLATE = "offer_third_plate";
	private static final String SINGLE_PLATE = "offer_single_plate";
	private static final String CHARACTER_PART_VARIABLE = "offer_char_variable";
	private static final String NUMBER_PART_VARIABLE = "offer_numb_variable";
	private static final String PAYMENT_TYPE = "offer_payment_type";
	private static final String TRANSACTION_KEY = "offer_transaction_key";
	private static final String DATA_SENT = "offer_data_sent";
	private static final String REGISTRATION_DOC_PATH = "offer_registration_doc_path";
	
	public enum PaymentType {
		NOT_SELECTED, BILL, PAY_PAL
	}
	
	/**
	 * Setting true clears SINGLE_PLATE first through the three-argument putBoolean; setting false
	 * leaves it unchanged.
	 */
	public void setThirdPlate(boolean set) {
		if (set) {
			putBoolean(SINGLE_PLATE, false, false);
		}
		putBoolean(THIRD_PLATE, set);
	}

	public boolean isThirdPlate() {
		return getBoolean(THIRD_PLATE, false);
	}

	/**
	 * Mirror of setThirdPlate: setting true clears THIRD_PLATE first.
	 */
	public void setSinglePlate(boolean set) {
		if (set) {
			putBoolean(THIRD_PLATE, false, false);
		}
		putBoolean(SINGLE_PLATE, set);
	}
	
	public boolean isSinglePlate() {
		return getBoolean(SINGLE_PLATE, false);
	}

	public void setCharacterPartVariable(boolean variable) {
		putBoolean(CHARACTER_PART_VARIABLE, variable);
	}
	
	public boolean isCharacterPartVariable() {
		return getBoolean(CHARACTER_PART_VARIABLE, false);
	}

	public void setNumberPartVariable(boolean variable) {
		putBoolean(NUMBER_PART_VARIABLE, variable);
	}
	
	public boolean isNumberPartVariable() {
		return getBoolean(NUMBER_PART_VARIABLE, false);
	}

	public void setWithReservation(boolean reservation) {
		putBoolean(WITH_RESERVATION, reservation);
	}

	public boolean isWithReservation() {
		return getBoolean(WITH_RESERVATION, false);
	}

	public void setRegistrationDocPath(String path) {
		putString(REGISTRATION_DOC_PATH, path);
	}

	public String getRegistrationDocPath() {
		return getString(REGISTRATION_DOC_PATH);
	}
	
	public void setWithExtras(boolean withExtras) {
		putBoolean(WITH_EXTRAS, withExtras);
	}
	
	public boolean isWithExtras() {
		return getBoolean(WITH_EXTRAS, false);
	}
	
	/**
	 * @return True, if payment is selected as per bill otherwise false
	 */
	public boolean isWithBillPayment() {
		return (getPayMentType() == PaymentType.BILL); 
	}

	/**
	 * @return True, if payment is selected as per paypall otherwise false
	 */
	public boolean isWithPayPallPayment() {
		return (getPayMentType() == PaymentType.PAY_PAL); 
	}
	
	public void setPayMentType(PaymentType type) {
		// Stored as the enum name, for example PAY_PAL, so getPayMentType can read it back with
		// valueOf.
		put(PAYMENT_TYPE, type.toString());
	}
	
	public PaymentType getPayMentType() {
		String type = getString(PAYMENT_TYPE);
		// Null or empty means NOT_SELECTED. Any other stored text must be an exact constant name,
		// or valueOf throws IllegalArgumentException.
		return (type == null || type.length() <= 0) ? PaymentType.NOT_SELECTED : PaymentType.valueOf(type);
	}
	
	public void setTransactionKey(String key) {
		putString(TRANSACTION_KEY, key);
	}
	
	public String getTransactionKey() {
		return getString(TRANSACTION_KEY);
	}
	
	public void setDataSent(boolean sent) {
		putBoolean(DATA_SENT, sent);
	}
	
	public boolean isDataSent() {
		return getBoolean(DATA_SENT, false);
	}
}
