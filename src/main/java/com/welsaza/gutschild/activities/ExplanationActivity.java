/*
 * Lets the user mark the number part and/or the letter part of the license plate as variable, and
 * checks that the plate composed so far fits that choice before moving on. Both flags live in the
 * OfferData from DataManager; onResume copies them to the checkboxes and the click handlers write
 * them back. checkUserInput is shared by two callers. onNextClick opens ShoppingCartActivity after
 * it passes, and onBeforeNavigate lets the navigation bar step back to the first two states
 * without running it.
 */
package com.welsaza.gutschild.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;
import com.welsaza.gutschild.validation.Validation;

import de.welsaza.gutschild.R;

/**
 * {@link GutschildActivity}
 * Handles if <br />
 * {@link OfferData#setCharacterPartVariable(boolean)}<br />
 * or<br />
 * {@link OfferData#setNumberPartVariable(boolean)}<br />
 * is selected
 */
public class ExplanationActivity extends GutschildActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.explanation_layout);

		setActionBarVisible(true, R.string.explanation_title);
		setNavigationBarVisible(true, NAV_STATE_PLATE_COMPOSITION);

		SicEventTracker.trackExplanationControllerAppear();
	}

	/**
	 * The checkboxes are refreshed on every resume, so they show the current OfferData flags
	 * whenever the screen returns to the front.
	 */
	@Override
	protected void onResume() {
		OfferData oData = DataManager.getInstance().getOfferData();

		CheckBox numbVariableCheckBox = (CheckBox) findViewById(R.id.numbVariableCheckBox);
		numbVariableCheckBox.setChecked(oData.isNumberPartVariable());
		CheckBox charVariableCheckBox = (CheckBox) findViewById(R.id.charVariableCheckBox);
		charVariableCheckBox.setChecked(oData.isCharacterPartVariable());

		super.onResume();
	}

	@Override
	protected int getHelpResID() {
		return R.id.help_char_numb_variable;
	}

	/**
	 * called from xml
	 * 
	 * @param v
	 *            - View
	 */
	public void onNumbVarClick(View v) {
		// Toggles the checkbox and stores its new state as the number-part flag; onCharVarClick
		// does the same for the letter part.
		CheckBox numbVariableCheckBox = (CheckBox) findViewById(R.id.numbVariableCheckBox);
		numbVariableCheckBox.setChecked(!numbVariableCheckBox.isChecked());
		OfferData oData = DataManager.getInstance().getOfferData();
		oData.setNumberPartVariable(numbVariableCheckBox.isChecked());

		SicEventTracker.trackNavControllerEnterPlateTapNumbVariable();
	}

	/**
	 * called from xml
	 * 
	 * @param v
	 *            - View
	 */
	public void onCharVarClick(View v) {
		CheckBox charVariableCheckBox = (CheckBox) findViewById(R.id.charVariableCheckBox);
		charVariableCheckBox.setChecked(!charVariableCheckBox.isChecked());
		OfferData oData = DataManager.getInstance().getOfferData();
		oData.setCharacterPartVariable(charVariableCheckBox.isChecked());

		SicEventTracker.trackNavControllerEnterPlateTapCharVariable();
	}

	@Override
	protected boolean onBeforeNavigate(int targetState) {
		// Navigating back to the first two states needs no validation
		if (targetState == NAV_STATE_GENERAL_DECICIONS || targetState == NAV_STATE_PLATE_COMPOSITION) {
			return true;
		} else {
			return checkUserInput();
		}
	}

	/**
	 * Checks the user inputs
	 * 
	 * @return Returns whether user input is valid
	 */
	private boolean checkUserInput() {
		// With neither part variable, both plate parts must be valid. With both variable, only the
		// city part is checked, and an invalid one throws IllegalStateException instead of showing
		// a message. With exactly one variable, the other, fixed part must be valid. A failure
		// shows a message whose button navigates back to PlateCompositionActivity.
		boolean isCorrect = true;
		OfferData offerData = DataManager.getInstance().getOfferData();
		boolean isCharacterPartVariableSet = offerData
				.isCharacterPartVariable();
		boolean isNumberPartVariableSet = offerData.isNumberPartVariable();

		LicensePlate lPlate = DataManager.getInstance().getLicensePlate();

		if (!isCharacterPartVariableSet && !isNumberPartVariableSet) {
			boolean isNumberPartValid = Validation.validatePlateNumberPart(
					lPlate, false);
			boolean isCharacterPartValid = Validation
					.validatePlateCharacterPart(lPlate, false);
			// If either part fails here, control falls through to the else branch below. There the
			// combined test and both specific tests are false, so the letters-and-numbers message
			// is shown.
			if (isNumberPartValid && isCharacterPartValid) {
				return isCorrect;
			}
		}

		if (isCharacterPartVariableSet && isNumberPartVariableSet) {
			boolean isCityPartValid = Validation
					.validatePlateCityPart(lPlate);
			if (!isCityPartValid) {
				throw new IllegalStateException(
						"CityPart of the licenseplat is invalid.");
			}
		} else {
			boolean isNumberPartValid = Validation.validatePlateNumberPart(
					lPlate, false);
			boolean isCharacterPartValid = Validation
					.validatePlateCharacterPart(lPlate, false);
			// True when the part that is not variable validates; for example, variable letters
			// with a valid number part.
			if ((isCharacterPartVariableSet && isNumberPartValid)
					|| (isNumberPartVariableSet && isCharacterPartValid)) {
				return isCorrect;
			} else {
				if (isCharacterPartVariableSet && !isNumberPartValid) {
					showMessage(R.string.no_numbers_title,
							R.string.please_insert_numbers,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									navigateTo(PlateCompositionActivity.class);
								}
							});
					isCorrect = false;
				} else if (isNumberPartVariableSet && !isCharacterPartValid) {
					showMessage(R.string.no_letters_title,
							R.string.please_insert_letters,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									navigateTo(PlateCompositionActivity.class);
								}
							});
					isCorrect = false;
				} else {
					showMessage(R.string.license_plate,
							R.string.please_insert_letters_and_numbers,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									navigateTo(PlateCompositionActivity.class);
								}
							});
					isCorrect = false;
				}
			}
		}
		return isCorrect;
	}

	/**
	 * {@link android.view.View.OnClickListener} for <code>nextButton</code>
	 * <br>
	 * handels the transition to the next {@link GutschildActivity}
	 * 
	 * @param v
	 *            View
	 */
	public void onNextClick(View v) {
		// The shopping cart is started and the tap tracked only when validation passes; otherwise
		// checkUserInput has already shown its dialog.
		boolean validationResult = checkUserInput();
		if (validationResult) {
			Intent shoppingCartIntent = new Intent(ExplanationActivity.this,
					ShoppingCartActivity.class);
			startActivity(shoppingCartIntent);
			SicEventTracker.trackExplanationControllerTapNext();
		}

	}
}
