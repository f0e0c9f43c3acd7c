/*
 * Overwrites the plate, offer and personal data in the DataManager singleton with one fixed, valid
 * bill order. The last name comes from the caller, so each test can mark its own order or leave
 * the name empty. Only the fields set here are reset; any other value already held there stays as
 * it was.
 */
package com.welsaza.gutschild;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.PersonalData;

/**
 * Puts a complete order into the DataManager, which lives on across the tests of one run.
 */
public class TestData {

	public static void completeOrder(String lastName) {
		DataManager dataManager = DataManager.getInstance();
		LicensePlate plate = dataManager.getLicensePlate();
		plate.setVehicleType(LicensePlate.VehicleType.CAR);
		plate.setSeasonPlate(false);
		plate.setSmallestSize(false);
		plate.setCityPart("B");
		plate.setDistrict("Berlin");
		plate.setCharPart("AB");
		plate.setNumberPart("123");
		OfferData offer = dataManager.getOfferData();
		offer.setWithReservation(false);
		offer.setCharacterPartVariable(false);
		offer.setNumberPartVariable(false);
		offer.setSinglePlate(false);
		offer.setWithExtras(false);
		offer.setThirdPlate(false);
		offer.setPayMentType(OfferData.PaymentType.BILL);
		PersonalData person = dataManager.getPerson();
		person.setFirstName("Erika");
		person.setLastName(lastName);
		// An empty company is part of the valid order.
		person.setCompany("");
		person.setBirthday("1980-02-01");
		person.setStreet("Hauptstraße");
		person.setHouseNumber("5");
		person.setPostalCode("10115");
		person.setCity("Berlin");
		person.setPhoneNumber("030 123456");
		person.setEmail("erika@example.com");
	}
}
