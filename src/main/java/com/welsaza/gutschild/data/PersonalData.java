/*
 * Holds a customer's contact fields as strings in the inherited Properties map, under keys
 * prefixed with "person_". Every setter except setBirthday goes through putString and so notifies
 * a registered listener, while setBirthday stores silently via put. Static regex checks validate
 * postal code, phone number and email address.
 */
package com.welsaza.gutschild.data;

import java.util.Map;

public class PersonalData extends Properties {

	public static final String PREFIX = "person_";
	
	static final String FIRSTNAME = PREFIX + "firstName";
	static final String LASTNAME = PREFIX + "lastName";
	static final String COMPANY = PREFIX + "company";
	static final String STREET = PREFIX + "street";
	static final String HOUSE_NUMBER = PREFIX + "houseNumber";
	
	static final String POSTAL_CODE = PREFIX + "postalCode";
	static final String CITY = PREFIX + "city";
	static final String PHONE = PREFIX + "phone";
	static final String EMAIL = PREFIX + "email";
	static final String BIRTHDAY = PREFIX + "birthday";
	
	public void setFirstName(String firstName) {
		this.putString(FIRSTNAME, firstName);
	}
	
	public String getFirstName() {
		return this.getString(FIRSTNAME);
	}
	
	public void setLastName(String lastName) {
		this.putString(LASTNAME, lastName);
	}
	
	public String getLastName() {
		return this.getString(LASTNAME);
	}
	
	public void setCompany(String company) {
		this.putString(COMPANY, company);
	}
	
	public String getCompany() {
		return this.getString(COMPANY);
	}
	
	public void setStreet(String street) {
		this.putString(STREET, street);
	}
	
	public String getStreet() {
		return this.getString(STREET);
	}
	
	public void setHouseNumber(String houseNumber) {
		this.putString(HOUSE_NUMBER, houseNumber);
	}
	
	public String getHouseNumber() {
		return this.getString(HOUSE_NUMBER);
	}
	
	public void setPostalCode(String postalCode) {
		this.putString(POSTAL_CODE, postalCode);
	}
	
	public String getPostalCode() {
		return this.getString(POSTAL_CODE);
	}
	
	public void setCity(String cityString) {
		this.putString(CITY, cityString);
	}
	
	public String getCity() {
		return this.getString(CITY);
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.putString(PHONE, phoneNumber);
	}
	
	public String getPhoneNumber() {
		return this.getString(PHONE);
	}
	
	public void setEmail(String email) {
		this.putString(EMAIL, email);
	}
	
	public String getEmail() {
		return this.getString(EMAIL);
	}
	
	/**
	 * Uses put, so no listener is notified; OfferHistory expects the value as yyyy-MM-dd.
	 */
	public void setBirthday(String birthday) {
		this.put(BIRTHDAY, birthday);
	}
	
	public String getBirthday() {
		return this.getString(BIRTHDAY);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PersonalData [");
		// Entries come out in HashMap order and each is followed by ", ", e.g. "PersonalData
		// [person_city = X, ]".
		for(Map.Entry<String, String> entry : this.getEntrySet()) {
			sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * One or more digits only, e.g. "01234" passes and "D-123" fails.
	 */
	private static final String POSTAL_CODE_REGEX = "^[0-9]+$";
	/**
	 * The first character must be one of '+', '|' or '0', followed by at least one digit, '-', '/'
	 * or space, e.g. "+49 30/123" passes and "4930" fails.
	 */
	private static final String PHONE_NUMBER_REGEX = "^[+|0][0-9-/ ]+$";
	/**
	 * Allows a top-level domain of 2 to 4 letters, so ".museum" fails; the upper-casing in the
	 * validator still matches because both letter cases are allowed.
	 */
	private static final String EMAIL_ADDRESS_REGEX = "^[A-Za-z0-9\\._%+-]+@[A-Za-z0-9\\.-]+\\.[A-Za-z]{2,4}$";

	public static boolean validatePostalCode(String postalCodeString) {
		// A null argument throws NullPointerException from toUpperCase; the same holds for the
		// other two validators.
		return postalCodeString.toUpperCase().matches(POSTAL_CODE_REGEX);
	}
	
	public static boolean validatePhoneNumber(String phoneNumber) {
		return phoneNumber.toUpperCase().matches(PHONE_NUMBER_REGEX);
	}
	
	public static boolean validateEmailAddress(String emailAddressString) {
		return emailAddressString.toUpperCase().matches(EMAIL_ADDRESS_REGEX);
	}
	
}
