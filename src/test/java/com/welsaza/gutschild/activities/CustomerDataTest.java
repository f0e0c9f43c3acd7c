/*
 * Covers the customer data screen. It writes typed text straight into the shared PersonalData,
 * picks the birthday with a date dialog, and picks the payment type with tappable rows. The first
 * test fills every field, checks the stored values and the shown birthday, switches payment types
 * and continues to the buy screen, then builds the screen again to see what it restores. The
 * second test empties every field and taps buy again and again to trace the order in which the
 * checks run; each failing check shows one dialog.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.PersonalData;

import de.welsaza.gutschild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerDataTest {

	/**
	 * Index i of the first test's values array fills FIELDS[i], so both arrays must keep the same
	 * order.
	 */
	private static final int[] FIELDS = { R.id.firstNameEditText, R.id.lastNameEditText, R.id.streetEditText,
			R.id.numberEditText, R.id.postalCodeEditText, R.id.cityEditText, R.id.phoneEditText, R.id.mailEditText };

	private PersonalData person;

	@Before
	public void orderWithoutCustomer() {
		TestData.completeOrder("");
		person = DataManager.getInstance().getPerson();
		// With the first name and birthday also cleared, the buy checks start failing at the very
		// first field.
		person.setFirstName("");
		person.setBirthday("");
	}

	private static void type(CustomerDataActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void tapRow(CustomerDataActivity screen, int buttonId) {
		((View) screen.findViewById(buttonId).getParent()).performClick();
	}

	@Test
	public void typedCustomerWithBirthdayAndBillPaymentOpensTheBuyScreen() throws Exception {
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		Flow.tap(cart, R.id.btnNext);
		CustomerDataActivity screen = Flow.next(cart, CustomerDataActivity.class);
		String[] values = { "Max", "Mustermann", "Lindenweg", "12a", "01067", "Dresden", "+49 351 1234", "max@example.com" };
		for (int i = 0; i < FIELDS.length; i++) {
			type(screen, FIELDS[i], values[i]);
		}
		// Read right after setText with no idle, so the screen must write each change into the
		// person synchronously.
		assertEquals("Max", person.getFirstName());
		assertEquals("Lindenweg", person.getStreet());
		assertEquals("max@example.com", person.getEmail());

		Flow.tap(screen, R.id.birthdayEditText);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from zero, so month 4 is stored as 05. The field shows
		// day.month.year, while the person keeps year-month-day.
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.idle();
		assertEquals("1990-05-17", person.getBirthday());
		assertEquals("17.05.1990", ((EditText) screen.findViewById(R.id.birthdayEditText)).getText().toString());

		OfferData offer = DataManager.getInstance().getOfferData();
		tapRow(screen, R.id.payPerPayPal);
		assertEquals(OfferData.PaymentType.PAY_PAL, offer.getPayMentType());
		tapRow(screen, R.id.payPerBill);
		assertEquals(OfferData.PaymentType.BILL, offer.getPayMentType());
		assertTrue(((CompoundButton) screen.findViewById(R.id.payPerBill)).isChecked());
		assertFalse(((CompoundButton) screen.findViewById(R.id.payPerPayPal)).isChecked());

		Flow.tap(screen, R.id.buyBtn);
		Flow.nextIntent(screen, BuyActivity.class);

		// shown again on return, with the payment type to be chosen anew
		CustomerDataActivity again = Robolectric.buildActivity(CustomerDataActivity.class).setup().get();
		assertEquals("Mustermann", ((EditText) again.findViewById(R.id.lastNameEditText)).getText().toString());
		assertEquals("17.05.1990", ((EditText) again.findViewById(R.id.birthdayEditText)).getText().toString());
		assertEquals(OfferData.PaymentType.NOT_SELECTED, offer.getPayMentType());
	}

	@Test
	public void payChecksEachFieldInTheCodesOrder() throws Exception {
		CustomerDataActivity screen = Robolectric.buildActivity(CustomerDataActivity.class).setup().get();
		for (int id : FIELDS) {
			type(screen, id, "");
		}
		int[] messages = { R.string.please_insert_firstname, R.string.please_insert_lastname, R.string.please_insert_birthday,
				R.string.please_insert_street, R.string.please_insert_housenumber, R.string.please_insert_postal_code,
				R.string.please_insert_city, R.string.please_insert_phone_number, R.string.please_insert_email_address };
		// 0 marks the birthday step, which has no text field to focus, so the test sets the
		// birthday in the model instead.
		int[] focus = { R.id.firstNameEditText, R.id.lastNameEditText, 0, R.id.streetEditText, R.id.numberEditText,
				R.id.postalCodeEditText, R.id.cityEditText, R.id.phoneEditText, R.id.mailEditText };
		// The postal code and mail values here pass the emptiness checks but fail the format
		// checks traced below.
		String[] values = { "Max", "Mustermann", null, "Lindenweg", "12", "00999", "Dresden", "0351-1234", "max@mail" };
		for (int i = 0; i < messages.length; i++) {
			Flow.tap(screen, R.id.buyBtn);
			assertEquals(screen.getString(messages[i]), Flow.confirmDialog(screen));
			if (focus[i] != 0) {
				assertTrue(screen.findViewById(focus[i]).hasFocus());
				type(screen, focus[i], values[i]);
			} else {
				person.setBirthday("1990-05-17");
			}
		}

		// Once every field is filled, the format checks run: postal code first, then phone, then
		// mail. The test expects 00999 and 351 1234 to be rejected and 01067 and 0351-1234 to be
		// accepted.
		Flow.tap(screen, R.id.buyBtn);
		assertEquals(screen.getString(R.string.please_check_postal_code), Flow.confirmDialog(screen));
		type(screen, R.id.postalCodeEditText, "01067");
		type(screen, R.id.phoneEditText, "351 1234");
		Flow.tap(screen, R.id.buyBtn);
		assertEquals(screen.getString(R.string.please_check_phone_number), Flow.confirmDialog(screen));
		type(screen, R.id.phoneEditText, "0351-1234");
		Flow.tap(screen, R.id.buyBtn);
		assertEquals(screen.getString(R.string.please_check_email_address), Flow.confirmDialog(screen));
		assertTrue(screen.findViewById(R.id.mailEditText).hasFocus());
		type(screen, R.id.mailEditText, "max@example.com");
		Flow.tap(screen, R.id.buyBtn);
		// The payment check comes last, and a freshly built screen starts with no payment type, so
		// even a valid customer stops here and no activity is started.
		assertEquals(screen.getString(R.string.please_select_payment_type), Flow.confirmDialog(screen));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
