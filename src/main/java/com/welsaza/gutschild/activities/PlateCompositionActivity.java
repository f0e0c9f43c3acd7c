/*
 * Plate entry screen: the user types the character and number parts, picks a city code on a
 * separate screen and, for cars, chooses one or two plates, a third plate and a plate holder.
 * onCreate builds either the car or the motorcycle layout and binds the input fields. onResume
 * then reloads prices and all field values from the DataManager singletons, so values chosen on
 * other screens show up on return. Text watchers and click handlers write each change straight
 * back into LicensePlate and OfferData. onNextClick validates the plate and goes to the
 * explanation screen with a reservation, or to the shopping cart without one.
 */
package com.welsaza.gutschild.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.PriceManager;
import com.welsaza.gutschild.data.TextWatcherAdapter;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;
import com.welsaza.gutschild.validation.Validation;

import de.welsaza.gutschild.R;

public class PlateCompositionActivity extends GutschildActivity {

	/**
	 * Unlike the other two parts, this field gets no text watcher, so it is only written from
	 * LicensePlate in onResume and never back.
	 */
	EditText cityCode;
	private ViewGroup seasonLayout;
	private EditText numberPart;
	private EditText characterPart;
	/**
	 * Assigned only in the car branch of onResume; the plate count handlers update its price text
	 * and rely on that having run.
	 */
	private TextView pricePlateHolder;
	/**
	 * These car-only views, along with plateHolderCb and thirdPlateView, are assigned only in
	 * setUpCarLayout and stay null for motorcycles.
	 */
	private CompoundButton thirdPlate;
	private CompoundButton singlePlate;
	private CompoundButton twoPlates;
	private boolean charsCorrected;
	private boolean numbersCorrected;
	private CompoundButton plateHolderCb;
	private View thirdPlateView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.plate_composition_layout);
		setActionBarVisible(true, R.string.st_LicensePlateTitle);
		setNavigationBarVisible(true, NAV_STATE_PLATE_COMPOSITION);

		LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
		LicensePlate.VehicleType plateType = licensePlate.getVehicleType();
		boolean isSeasonPlate = licensePlate.isSeasonPlate();

		LinearLayout ll;
		// Any vehicle type other than CAR gets the motorcycle layout.
		if (plateType == LicensePlate.VehicleType.CAR) {
			setUpCarLayout(isSeasonPlate);
			ll = (LinearLayout) findViewById(R.id.car_plate_incl);
		} else {
			setUpMotorcycleLayout(isSeasonPlate);
			ll = (LinearLayout) findViewById(R.id.motorcycleLayout);
		}

		// The same ids are looked up in either layout, so they are searched inside the chosen
		// container ll to get the visible copy.
		cityCode = (EditText) ll.findViewById(R.id.city_code_stub_include);
		numberPart = (EditText) ll.findViewById(R.id.number_stub_include);
		characterPart = (EditText) ll.findViewById(R.id.character_stub_include);

		setUpInputListenersPlateInputFields();

		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Everything below runs on each resume, not just once, so returning from the city list or
		// other screens shows the current shared state.
		PriceManager priceManager = PriceManager.getInstance(getApplicationContext().getAssets());

		TextView pricePlateAndExtras = (TextView) findViewById(R.id.pricePlateAndExtras);
		pricePlateAndExtras.setText(priceManager.getPriceString(PriceManager.PRODUCT_CAR_PLATE_SET));

		TextView priceSinglePlate = (TextView) findViewById(R.id.priceSinglePlate);
		priceSinglePlate.setText(priceManager.getPriceString(PriceManager.PRODUCT_CAR_SINGLE_PLATE));

		TextView priceThirdPlate = (TextView) findViewById(R.id.priceThirdPlate);
		priceThirdPlate.setText("+" + priceManager.getPriceString(PriceManager.PRODUCT_CAR_THIRD_PLATE));

		DataManager dataManager = DataManager.getInstance();
		LicensePlate licensePlate = dataManager.getLicensePlate();
		OfferData offerData = dataManager.getOfferData();

		// setText on numberPart and characterPart fires their text watchers, which write the same
		// values back into LicensePlate during this refresh.
		cityCode.setText(licensePlate.getCityPart());
		numberPart.setText(licensePlate.getNumberPart());
		characterPart.setText(licensePlate.getCharPart());

		// The plate option views exist only for cars and are null for a motorcycle, so this block
		// must stay guarded. Exactly one of the two radio buttons ends up checked, and the third
		// plate option is disabled for a single plate.
		if (licensePlate.getVehicleType() == LicensePlate.VehicleType.CAR) {
			twoPlates.setChecked(!offerData.isSinglePlate());
			singlePlate.setChecked(offerData.isSinglePlate());

			plateHolderCb.setChecked(offerData.isWithExtras());
			thirdPlate.setChecked(offerData.isThirdPlate());

			thirdPlateView.setEnabled(!offerData.isSinglePlate());

			pricePlateHolder = (TextView) findViewById(R.id.pricePlateHolder);
			// The holder price depends on the plate count: the single holder price for one plate,
			// the set price for two, prefixed with + as an add-on.
			if (offerData.isSinglePlate()) {
				pricePlateHolder.setText("+"
						+ priceManager.getPriceString(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SINGLE));
			} else {
				pricePlateHolder.setText("+"
						+ priceManager.getPriceString(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SET));
			}

		}

		// Season start and end are ints turned into text by formatMonthInt; seasonLayout is only
		// visible for season plates.
		if (licensePlate.isSeasonPlate()) {
			int seasonStart = licensePlate.getSeasonStart();
			int seasonEnd = licensePlate.getSeasonEnd();
			((TextView) seasonLayout.findViewById(R.id.seasonStartTextView))
					.setText(formatMonthInt(seasonStart));
			((TextView) seasonLayout.findViewById(R.id.seasonEndTextView))
					.setText(formatMonthInt(seasonEnd));
		}

		SicEventTracker.trackNavControllerShowSubviewEnterPlate();

	}

	@Override
	protected int getHelpResID() {
		return R.id.help_extras;

	}

	private void setUpCarLayout(boolean hasSeason) {
		View carLayout = findViewById(R.id.car_plate_incl);
		carLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.options).setVisibility(View.VISIBLE);

		seasonLayout = (ViewGroup) findViewById(R.id.season_interval_stub_include);
		// INVISIBLE rather than GONE keeps the season row's space, so the layout does not shift
		// between season and normal plates.
		seasonLayout.setVisibility(hasSeason ? View.VISIBLE : View.INVISIBLE);

		twoPlates = (CompoundButton) findViewById(R.id.radioButton1);
		singlePlate = (CompoundButton) findViewById(R.id.radioButton2);
		thirdPlate = (CompoundButton) findViewById(R.id.thirdPlateCheckBox);
		thirdPlateView = findViewById(R.id.btnThirdOption);
		plateHolderCb = (CompoundButton) findViewById(R.id.plateHolderCheckBox);

	}

	private void setUpMotorcycleLayout(boolean hasSeason) {
		View motorcycleLayout = findViewById(R.id.motorcycleLayout);
		motorcycleLayout.setVisibility(View.VISIBLE);
		// Motorcycles get no options block, and the season view is looked up inside
		// motorcycleLayout rather than in the whole window.
		findViewById(R.id.options).setVisibility(View.GONE);

		seasonLayout = (ViewGroup) motorcycleLayout.findViewById(R.id.season_interval_stub_include);
		seasonLayout.setVisibility(hasSeason ? View.VISIBLE : View.INVISIBLE);
	}

	public void startCitiesList(View v) {
		Intent i = new Intent(PlateCompositionActivity.this, CityCodeChoosingScreen.class);
		startActivity(i);

		SicEventTracker.trackNavControllerEnterPlateTapCitySelection();
	}

	/**
	 * Acts only when two plates is not yet selected; since exactly one radio button is checked,
	 * negating both swaps the selection. The tracking event fires on every tap, even when nothing
	 * changed.
	 */
	public void onTwoPlatesClick(View v) {
		if (!twoPlates.isChecked()) {
			twoPlates.setChecked(!twoPlates.isChecked());
			singlePlate.setChecked(!singlePlate.isChecked());
			thirdPlateView.setEnabled(true);

			DataManager.getInstance().getOfferData().setSinglePlate(false);

			pricePlateHolder.setText("+"
					+ PriceManager.getInstance(getApplicationContext().getAssets())
							.getPriceString(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SET));
		}

		SicEventTracker.trackNavControllerEnterPlateTapTwoPlates();
	}

	/**
	 * Switching to one plate also unchecks and disables the third plate option and switches the
	 * holder price to the single variant.
	 */
	public void onSinglePlateClick(View v) {
		if (!singlePlate.isChecked()) {
			singlePlate.setChecked(!singlePlate.isChecked());
			twoPlates.setChecked(!twoPlates.isChecked());
			thirdPlateView.setEnabled(false);
			thirdPlate.setChecked(false);

			pricePlateHolder.setText("+"
					+ PriceManager.getInstance(getApplicationContext().getAssets())
							.getPriceString(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SINGLE));

			DataManager.getInstance().getOfferData().setSinglePlate(true);
		}

		SicEventTracker.trackNavControllerEnterPlateTapOnePlate();

	}

	/**
	 * The checkbox is toggled by hand in the click handler, and its new state is then copied into
	 * OfferData.
	 */
	public void onThirdPlateClick(View v) {
		thirdPlate.setChecked(!thirdPlate.isChecked());

		OfferData offerData = DataManager.getInstance().getOfferData();
		if (thirdPlate.isChecked()) {
			offerData.setThirdPlate(true);
		} else {
			offerData.setThirdPlate(false);
		}

		SicEventTracker.trackNavControllerShoppingCartTapThirdPlate();
	}

	/**
	 * Same manual toggle for the plate holder, but this handler records no tracking event.
	 */
	public void onPlateHolderClick(View v) {
		boolean checked = !plateHolderCb.isChecked();
		plateHolderCb.setChecked(checked);

		OfferData offerData = DataManager.getInstance().getOfferData();
		offerData.setWithExtras(checked);
	}

	/**
	 * The watchers store the full field text on every change, so LicensePlate always matches what
	 * is typed; the click listeners only record tracking events.
	 */
	private void setUpInputListenersPlateInputFields() {
		numberPart.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
				licensePlate.setNumberPart(numberPart.getText().toString());

			}
		});

		characterPart.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
				licensePlate.setCharPart(characterPart.getText().toString());
			}
		});

		numberPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SicEventTracker.trackNavControllerEnterPlateTapNumberPart();
			}
		});

		characterPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SicEventTracker.trackNavControllerEnterPlateTapCharPart();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own message: city
	 * part, then total length, then, only without a reservation, the character part and the number
	 * part. With a reservation, the character and number parts are not checked. Example: an empty
	 * city part shows the district message and returns false without checking the length.
	 */
	private boolean checkUserInput() {
		OfferData offerData = DataManager.getInstance().getOfferData();
		LicensePlate plate = DataManager.getInstance().getLicensePlate();
		boolean retVal = Validation.validatePlateCityPart(plate);
		if (!retVal) {
			showMessage(R.string.no_district_title, R.string.please_insert_district);

		} else if (! Validation.validateLicensePlateLength(plate)) {
			showMessage(R.string.max_character_title, R.string.max_character);
			retVal = false;
		} else if (!offerData.isWithReservation()) {

			boolean retVal_CP = Validation.validatePlateCharacterPart(plate, false);
			if (!retVal_CP) {
				showMessage(R.string.no_letters_title, R.string.please_insert_letters);
				retVal = retVal_CP;
			} else {
				boolean retVal_NP = Validation.validatePlateNumberPart(plate, false);
				if (!retVal_NP) {
					showMessage(R.string.no_numbers_title, R.string.please_insert_numbers);
					retVal = retVal_NP;
				} else {
					retVal &= retVal_CP && retVal_NP;
				}
			}

		}

		return retVal;
	}

	/**
	 * Moves on only when checkUserInput passes, and the tracking event is recorded only then.
	 */
	public void onNextClick(View v) {

		boolean validInput = checkUserInput();

		if (validInput) {

			boolean withReservation = DataManager.getInstance().getOfferData().isWithReservation();

			Intent i;
			// With a reservation the flow goes to ExplanationActivity; otherwise it goes straight
			// to the shopping cart.
			if (withReservation) {
				i = new Intent(this, ExplanationActivity.class);
			} else {
				i = new Intent(this, ShoppingCartActivity.class);
			}
			startActivity(i);

			SicEventTracker.trackNavControllerEnterPlateTapNext();
		}

	}
}
