/*
 * Collects the buyer's personal data and payment choice for the plate order held in the
 * DataManager singleton, then starts BuyActivity once everything passes. onCreate binds the views
 * and picks the car or motorcycle plate layout from the stored plate. It then attaches text
 * watchers and only afterwards fills the fields from PersonalData, so every later keystroke is
 * copied straight into that PersonalData object. The payment type is reset to NOT_SELECTED on each
 * creation and is set by the two mutually exclusive payment handlers. payButtonClick validates the
 * stored PersonalData, not the widgets, in a fixed order and reports only the first problem found.
 */
package com.welsaza.gutschild.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.PersonalData;
import com.welsaza.gutschild.data.TextWatcherAdapter;
import com.welsaza.gutschild.gutschild.AbstractActivity;
import com.welsaza.gutschild.validation.Validation;

import de.welsaza.gutschild.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * {@link AbstractActivity}
 * Handles {@link PersonalData}
 * Validates entered {@link PersonalData} and selected {@link OfferData.PaymentType}
 */
public class CustomerDataActivity extends AbstractActivity {

	/**
	 * Two payment toggles that payPerBill and payPerPayPal keep mutually exclusive; their checked
	 * state mirrors the PaymentType stored in OfferData.
	 */
	private CompoundButton payPerBill;
	private CompoundButton payPerPayPal;

	/**
	 * Input fields bound in onCreate. Apart from birthdayEditText, each one gets a watcher that
	 * writes its text into the shared PersonalData on every change.
	 */
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText companyEditText;
	/**
	 * Shows the birthday as dd.MM.yyyy while PersonalData keeps yyyy-MM-dd; it has no watcher and
	 * is written only by openDatePicker.
	 */
	private EditText birthdayEditText;
	private EditText streetEditText;
	private EditText numberEditText;
	private EditText postalCodeEditText;
	private EditText cityEditText;
	private EditText phoneEditText;
	private EditText mailEditText;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welsaza.gutschild.gutschild.AbstractActivity#onCreate(android.os.Bundle
	 * )
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.customer_data_layout);

		setActionBarVisible(true, R.string.st_PaymentTitle);
		setNavigationBarVisible(true, NAV_STATE_CUSTOMER_DATA);

		payPerBill = (CompoundButton) findViewById(R.id.payPerBill);
		payPerPayPal = (CompoundButton) findViewById(R.id.payPerPayPal);

		// The plate's vehicle type decides the layout branch; any value other than MOTORCYCLE,
		// including a null one, takes the car case.
		motorcycle_stub = (LinearLayout) findViewById(R.id.motorcycle_stub_include);
		car_stub = (LinearLayout) findViewById(R.id.car_stub_include);

		LicensePlate lPlate = DataManager.getInstance().getLicensePlate();
		if (lPlate.getVehicleType() == LicensePlate.VehicleType.MOTORCYCLE) {
			setCaseMotorcycle();
		} else {
			setCaseCar();
		}

		setDetails();

		formatPlate(c, iv);

		firstNameEditText = (EditText) findViewById(R.id.firstNameEditText);
		lastNameEditText = (EditText) findViewById(R.id.lastNameEditText);
		companyEditText = (EditText) findViewById(R.id.companyEditText);
		birthdayEditText = (EditText) findViewById(R.id.birthdayEditText);
		streetEditText = (EditText) findViewById(R.id.streetEditText);
		numberEditText = (EditText) findViewById(R.id.numberEditText);
		postalCodeEditText = (EditText) findViewById(R.id.postalCodeEditText);
		cityEditText = (EditText) findViewById(R.id.cityEditText);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		mailEditText = (EditText) findViewById(R.id.mailEditText);

		// Keeps the keyboard closed when the screen opens; setFocusOnInputIncomplete switches it
		// to always visible once it moves focus to a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Watchers must be attached before setStatesOfElements fills the fields, so each setText
		// there also fires a watcher and writes the same value back into PersonalData.
		setUpInputListenersTextFields();
		
		setStatesOfElements();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welsaza.gutschild.gutschild.AbstractActivity#getHelpResID()
	 */
	@Override
	protected int getHelpResID() {
		return R.id.help_payment;
	}
	
	/**
	 * Restores the form from the stored PersonalData and clears any payment choice, both on the
	 * toggles and in OfferData, so a payment type has to be picked again every time this activity
	 * is created.
	 */
	private void setStatesOfElements() {
		DataManager data = DataManager.getInstance();
		PersonalData lPerson = data.getPerson();
		payPerBill.setChecked(false);
		payPerPayPal.setChecked(false);
		data.getOfferData().setPayMentType(OfferData.PaymentType.NOT_SELECTED);

		firstNameEditText.setText(lPerson.getFirstName());
		lastNameEditText.setText(lPerson.getLastName());
		companyEditText.setText(lPerson.getCompany());
		
		// The stored year-first value is parsed and reformatted day-first with dots; an unparsable
		// value only prints a stack trace and leaves the field text as it was.
		String date = lPerson.getBirthday();
		if(!TextUtils.isEmpty(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    try {
				Date parsedDate = sdf.parse(date);
				birthdayEditText.setText(DateFormat.format("dd.MM.yyyy", parsedDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			birthdayEditText.setText("");
		}
		
		streetEditText.setText(lPerson.getStreet());
		numberEditText.setText(lPerson.getHouseNumber());
		postalCodeEditText.setText(lPerson.getPostalCode());
		cityEditText.setText(lPerson.getCity());
		phoneEditText.setText(lPerson.getPhoneNumber());
		mailEditText.setText(lPerson.getEmail());
	}

	/**
	 * Handels the click on {@link CompoundButton payPerBill}.
	 * Saves the state and sets the {@link OfferData.PaymentType}
	 * 
	 * @param v
	 *            - View
	 */
	public void payPerBill(View v) {

		// Acts only when the toggle reads unchecked: it becomes checked, the PayPal toggle is
		// cleared and BILL is stored. A toggle that already reads checked is left alone, so a
		// click cannot deselect the current choice.
		if (!payPerBill.isChecked()) {
			payPerBill
					.setChecked(!payPerBill.isChecked());
			OfferData lOffer = DataManager.getInstance().getOfferData();
			if (payPerBill.isChecked()) {
				payPerPayPal.setChecked(false);
				lOffer.setPayMentType(OfferData.PaymentType.BILL);
			} else {
				lOffer.setPayMentType(OfferData.PaymentType.NOT_SELECTED);
			}
		}
	}

	/**
	 * Handels the click on {@link CompoundButton payPerPayPal}
	 * Saves the state and sets the {@link OfferData.PaymentType}
	 * 
	 * @param v
	 *            - View
	 */
	public void payPerPayPal(View v) {

		// Same rule as payPerBill with the roles swapped: an unchecked PayPal toggle becomes
		// checked, clears the bill toggle and stores PAY_PAL.
		if (!payPerPayPal.isChecked()) {
			payPerPayPal.setChecked(!payPerPayPal
					.isChecked());
			OfferData lOffer = DataManager.getInstance().getOfferData();
			if (payPerPayPal.isChecked()) {
				payPerBill.setChecked(false);
				lOffer.setPayMentType(OfferData.PaymentType.PAY_PAL);
			} else {
				lOffer.setPayMentType(OfferData.PaymentType.NOT_SELECTED);
			}
		}
	}

	/**
	 * Handels the click on the {@link Button buyButton}
	 * Checks, if the user inputs are correctly and starts {@link BuyActivity}
	 * 
	 * @param v
	 *            - View
	 */
	public void payButtonClick(View v) {

		// Field validation comes first, so a missing payment type is reported only once all
		// personal data passes; with both valid, BuyActivity is started.
		boolean isInputValid = checkInputFields();

		if (isInputValid) {
			OfferData lOfferData = DataManager.getInstance().getOfferData();
			if (lOfferData.getPayMentType() != OfferData.PaymentType.NOT_SELECTED) {
				Intent buyIntent = new Intent(CustomerDataActivity.this,
						BuyActivity.class);
				startActivity(buyIntent);
			} else {
				showMessage(R.string.no_payment_type_title,
						R.string.please_select_payment_type);
			}
		}
	}

	/**
	 * Checks of the user inputs are valid
	 * @return - is Input Valid
	 */
	private boolean checkInputFields() {
		// Reads the values from PersonalData, which the watchers keep equal to the fields, rather
		// than from the widgets. Required fields are tested for emptiness in screen order, with
		// company optional. Then postal code, phone number and e-mail are format-checked through
		// Validation. The first failure shows its message, moves focus to the matching field and
		// yields false; for example, an empty last name plus a bad postal code reports only the
		// last name.
		boolean isInputValid = false;
		PersonalData plPerson = DataManager.getInstance().getPerson();

		if (TextUtils.isEmpty(plPerson.getFirstName())) {
			showMessage(R.string.no_firstname_title,
					R.string.please_insert_firstname);
			firstNameEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getLastName())) {
			showMessage(R.string.no_lastname_title,
					R.string.please_insert_lastname);
			lastNameEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getBirthday())) {
			// An empty birthday shows its message without moving focus; the value is filled only
			// through openDatePicker.
			showMessage(R.string.no_birthday_title,
					R.string.please_insert_birthday);
		} else if (TextUtils.isEmpty(plPerson.getStreet())) {
			showMessage(R.string.no_street_title, R.string.please_insert_street);
			streetEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getHouseNumber())) {
			showMessage(R.string.no_housenumber_title,
					R.string.please_insert_housenumber);
			numberEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getPostalCode())) {
			showMessage(R.string.no_postal_code_title,
					R.string.please_insert_postal_code);
			postalCodeEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getCity())) {
			showMessage(R.string.no_city_title, R.string.please_insert_city);
			cityEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getPhoneNumber())) {
			showMessage(R.string.no_phone_number_title,
					R.string.please_insert_phone_number);
			phoneEditText.requestFocus();
		} else if (TextUtils.isEmpty(plPerson.getEmail())) {
			showMessage(R.string.no_email_address_title,
					R.string.please_insert_email_address);
			mailEditText.requestFocus();
		} else {
			// Format checks run only once every required field is non-empty, in the order postal
			// code, phone, e-mail.
			String postalCode = plPerson.getPostalCode();
			boolean isValidPostalCode = Validation
					.validatePostalCode(postalCode);
			if (!isValidPostalCode) {
				showMessage(R.string.invalid_postal_code_title,
						R.string.please_check_postal_code);
				postalCodeEditText.requestFocus();
			} else {
				String phoneNumber = plPerson.getPhoneNumber();
				boolean isValidPhoneNumber = Validation
						.validatePhoneNumber(phoneNumber);
				if (!isValidPhoneNumber) {
					showMessage(R.string.invalid_phone_number_title,
							R.string.please_check_phone_number);
					phoneEditText.requestFocus();
				} else {
					String email = plPerson.getEmail();
					boolean isValidEmail = Validation
							.validateEmailAddress(email);
					if (!isValidEmail) {
						showMessage(R.string.invalid_email_address_title,
								R.string.please_check_email_address);
						mailEditText.requestFocus();
					} else {
						// Reached only when every emptiness and format check above has passed.
						isInputValid = true;
					}
				}
			}

		}
		return isInputValid;
	}

	/**
	 * Opens an Dialog to pick a date
	 * Sets the {@link EditText birthdayEditText} as formated date
	 * 
	 * @param v
	 *            -View
	 */
	public void openDatePicker(View v) {
		// The picker opens on today's day and month 18 years back. Calendar.add pins the day, so a
		// start on 29 February becomes 28 February when the target year is not a leap year.
		Calendar cal = GregorianCalendar.getInstance();
		cal.add(Calendar.YEAR, -18);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so it is passed
		// unchanged.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog pickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
						// The deprecated Date constructor takes the year minus 1900 and a
						// zero-based month, the same base DatePicker reports. A picked year of
						// 1990 is therefore passed as 90, and the month needs no shift.
						@SuppressWarnings("deprecation")
						Date selectedDate = new Date(year - 1900, monthOfYear,
								dayOfMonth);
						// Stores the year-first form that setStatesOfElements parses back, and
						// shows the dotted day-first form in the field.
						DataManager.getInstance().getPerson()
								.setBirthday(DateFormat.format("yyyy-MM-dd", selectedDate).toString());
						CharSequence dateString = DateFormat.format(
								"dd.MM.yyyy", selectedDate);
						birthdayEditText.setText(dateString);
					}
				}, year, month, day);
		pickerDialog.show();
	}

	/**
	 * Sets the focus to the {@link EditText} and 
	 * shows a Message dependent who is called and 
	 * what Data is missing
	 * 
	 * @param firstIncomplete
	 *            - first missing {@link EditText}
	 */
	public void setFocusOnInputIncomplete(String firstIncomplete) {

		// Expects one of Validation's INVALID_* keys and must not be null, since equals is called
		// on it. An unknown key leaves focus unchanged but still shows a dialog below.
		if (firstIncomplete.equals(Validation.INVALID_FIRST_NAME)) {
			firstNameEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_LAST_NAME)) {
			lastNameEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_STREET)) {
			streetEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_HOUSE_NR)) {
			numberEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_POSTAL_CODE)) {
			postalCodeEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_CITY)) {
			cityEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_PHONE)) {
			phoneEditText.requestFocus();
		} else if (firstIncomplete.equals(Validation.INVALID_MAIL)) {
			mailEditText.requestFocus();
		}

		// Forces the keyboard visible for the focused field, reversing the hidden mode set in
		// onCreate.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// The invalid message is chosen only when the failing field is phone or e-mail and already
		// holds text, meaning content was entered but rejected. Every other case, including an
		// empty phone field, gets the incomplete message.
		if (((phoneEditText.getText().length() != 0) && (firstIncomplete
				.equals(Validation.INVALID_PHONE)))
				|| ((mailEditText.getText().length() != 0) && (firstIncomplete
						.equals(Validation.INVALID_MAIL)))) {
			// Both dialogs pass a null listener to the positive button, so tapping it only closes
			// the dialog.
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
					getResources().getString(R.string.invalidMsg))
					.setPositiveButton(
							getResources().getString(
									R.string.dialogPositiveButton), null)
					.create();
			dialog.show();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
					getResources().getString(R.string.incompleteMessage))
					.setPositiveButton(
							getResources().getString(
									R.string.dialogPositiveButton), null)
					.create();
			dialog.show();
		}

	}

	/**
	 * Sets up the {@link TextWatcher} to the {@link EditText TextFields}
	 * 
	 * 
	 */
	private void setUpInputListenersTextFields() {

		// Fetched once; every watcher below writes into this same object, which checkInputFields
		// later reads through DataManager. Each watcher copies the field's whole current text, so
		// the stored value always equals the full field content.
		final PersonalData person = DataManager.getInstance().getPerson();

		firstNameEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setFirstName(s.toString());
			}
		});

		lastNameEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setLastName(s.toString());
			}
		});

		companyEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setCompany(s.toString());
			}
		});

		streetEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setStreet(s.toString());
			}
		});

		numberEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setHouseNumber(s.toString());
			}
		});

		postalCodeEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setPostalCode(s.toString());
			}
		});

		cityEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setCity(s.toString());
			}
		});

		phoneEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setPhoneNumber(s.toString());
			}
		});

		mailEditText.addTextChangedListener(new TextWatcherAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.welsaza.gutschild.data.TextWatcherAdapter#onTextChanged(java.lang.CharSequence
			 * , int, int, int)
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				person.setEmail(s.toString());
			}
		});
	}
}
