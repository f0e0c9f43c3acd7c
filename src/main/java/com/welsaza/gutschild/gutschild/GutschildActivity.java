/*
 * Base screen for the order steps. It builds a shared layout with an action bar, a radio-group
 * navigation bar of four step buttons and a content slot that subclasses fill through setContent.
 * Each subclass reports its step through setNavigationBarVisible. That stored step drives which
 * button is highlighted on resume, the analytics events for home, info and step taps, and the gate
 * in onBeforeNavigate. Moving forward to the cart or to customer data first validates the license
 * plate held by DataManager. If that check fails, a dialog appears whose OK button opens the plate
 * screen.
 */
package com.welsaza.gutschild.gutschild;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welsaza.gutschild.activities.CustomerDataActivity;
import com.welsaza.gutschild.activities.GeneralDecisionsActivity;
import com.welsaza.gutschild.activities.HelpActivity;
import com.welsaza.gutschild.activities.HomeActivity;
import com.welsaza.gutschild.activities.InfoActivity;
import com.welsaza.gutschild.activities.PlateCompositionActivity;
import com.welsaza.gutschild.activities.ShoppingCartActivity;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.logging.FlurryTracker;
import com.welsaza.gutschild.logging.SicEventTracker;
import com.welsaza.gutschild.validation.Validation;

import de.welsaza.gutschild.R;

public class GutschildActivity extends Activity {

	/**
	 * Step numbers follow the order of the four navigation buttons, and onBeforeNavigate compares
	 * them with > to detect a backward move, so this order matters.
	 */
	protected static final int NAV_STATE_GENERAL_DECICIONS = 0;
	protected static final int NAV_STATE_PLATE_COMPOSITION = 1;
	protected static final int NAV_STATE_SHOPPING_CHART = 2;
	protected static final int NAV_STATE_CUSTOMER_DATA = 3;

	private ViewGroup content;

	/**
	 * Set by onRestart and cleared in the next onResume, so a screen brought back to the front
	 * slides in from the left instead of the right.
	 */
	private boolean restarted;

	private View actionBar;
	private RadioGroup navigationBar;
	/**
	 * Step of the screen currently shown, set only through setNavigationBarVisible(boolean, int);
	 * until a subclass sets it, it stays 0, the first step.
	 */
	private int currentNavigationState;

	private Button navBtn1;
	private Button navBtn2;
	private Button navBtn3;
	private Button navBtn4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gutschild_layout);

		actionBar = findViewById(R.id.actionbar_include);
		navigationBar = (RadioGroup) findViewById(R.id.navBar_include);

		NavigationClickListener navigationClickListener = new NavigationClickListener();

		// All four buttons share one listener, which tells them apart by view id.
		navBtn1 = (Button) this.findViewById(R.id.btnGeneralOptions);
		navBtn1.setOnClickListener(navigationClickListener);

		navBtn2 = (Button) this.findViewById(R.id.btnPlate);
		navBtn2.setOnClickListener(navigationClickListener);

		navBtn3 = (Button) this.findViewById(R.id.btnPrice);
		navBtn3.setOnClickListener(navigationClickListener);

		navBtn4 = (Button) this.findViewById(R.id.btnPay);
		navBtn4.setOnClickListener(navigationClickListener);

	}

	/**
	 * Starts the given screen with CLEAR_TOP, so if that screen is already in the task the screens
	 * above it are closed instead of a second copy being stacked; extras may be null.
	 */
	public void navigateTo(Class<?> activity, Bundle extras) {
		// navigieren
		Intent intent = new Intent(this, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (extras != null) {
			intent.putExtras(extras);
		}

		startActivity(intent);
	}

	public void navigateTo(Class<?> activity) {
		navigateTo(activity, null);
	}

	/**
	 * Inflates a subclass layout into the include slot of the base layout. It needs the
	 * setContentView from onCreate to have run first, and until it is called content is null and
	 * the fly-in animations are skipped.
	 */
	public void setContent(int layoutRes) {
		LayoutInflater layoutInflater = this.getLayoutInflater();
		content = (ViewGroup) this.findViewById(R.id.include_layout);

		layoutInflater.inflate(layoutRes, content);
	}

	private void flyInFromRight() {
		if (content != null) {
			Animation an = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
			content.startAnimation(an);
		}
	}

	private void flyInFromLeft() {
		if (content != null) {
			Animation an = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
			content.startAnimation(an);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onResume, so setting the flag here stops onResume from also
		// starting the right-hand animation.
		flyInFromLeft();
		restarted = true;
	}

	@Override
	protected void onResume() {
		if (!restarted) {
			flyInFromRight();
		}
		restarted = false;
		// Re-checks the button for this screen's step, so a highlight left over from an earlier
		// tap that moved away or was refused matches this screen again.
		applyNavbarState(currentNavigationState);
		super.onResume();
	}

	protected void setActionBarVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		actionBar.setVisibility(visibility);
	}


	protected void setActionBarVisible(boolean visible, int titleRes) {
		// The title view is looked up inside the action bar on each call, and the title is set
		// before visibility is applied.
		TextView title = (TextView) actionBar.findViewById(R.id.title);
		title.setText(titleRes);
		setActionBarVisible(visible);
	}


	/**
	 * The home and info buttons are hidden with GONE, so they take no space; the title and overall
	 * visibility are then set through the shorter overloads.
	 */
	protected void setActionBarVisible(boolean visible, boolean hasHomeBtn, boolean hasInfoBtn, int titleRes) {
		int visHomeBtn;
		int visInfoBtn;
		
		visHomeBtn = (hasHomeBtn) ? View.VISIBLE : View.GONE;
		visInfoBtn = (hasInfoBtn) ? View.VISIBLE : View.GONE;
		
		actionBar.findViewById(R.id.homeButton).setVisibility(visHomeBtn);
		actionBar.findViewById(R.id.infoButton).setVisibility(visInfoBtn);
		
		setActionBarVisible(visible, titleRes);
	}
	

	protected void setNavigationBarVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		navigationBar.setVisibility(visibility);
	}

	protected void setNavigationBarVisible(boolean visible, int state) {
		// Stores the step first, because applyNavbarState, onResume, onBeforeNavigate and all tap
		// logging read it from this field.
		currentNavigationState = state;
		applyNavbarState(state);
		setNavigationBarVisible(visible);
	}

	protected void showMessage(String title, String message) {
		showMessage(title, message, null);
	}

	/**
	 * With a null listener, OK simply dismisses the dialog.
	 */
	protected void showMessage(String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener).create().show();
	}

	protected void showMessage(int resTitle, int resMessage) {
		showMessage(resTitle, resMessage, null);
	}

	protected void showMessage(int resTitle, int resMessage, DialogInterface.OnClickListener listener) {
		String title = getString(resTitle);
		String message = getString(resMessage);
		showMessage(title, message, listener);
	}

	private final class NavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A view id not in the switch keeps 0, which is the first step.
			int navigationState = 0;

			switch (v.getId()) {
			case R.id.btnGeneralOptions:
				navigationState = NAV_STATE_GENERAL_DECICIONS;
				break;

			case R.id.btnPlate:
				navigationState = NAV_STATE_PLATE_COMPOSITION;
				break;

			case R.id.btnPrice:
				navigationState = NAV_STATE_SHOPPING_CHART;
				break;

			case R.id.btnPay:
				navigationState = NAV_STATE_CUSTOMER_DATA;
				break;
			}

			// When the move is refused, the tapped button may already show as checked, so the bar
			// is reset to the current step.
			if (!onBeforeNavigate(navigationState)) {
				applyNavbarState(currentNavigationState);
			} else {
				switch (navigationState) {
				case NAV_STATE_GENERAL_DECICIONS:
					navigateTo(GeneralDecisionsActivity.class);
					// Logs the step being left and the 1-based target; this screen's stored step
					// is unchanged by navigating.
					SicEventTracker.logNavigationTapNav(currentNavigationState, 1); //1 ist erste auswahl
					break;

				case NAV_STATE_PLATE_COMPOSITION:
					navigateTo(PlateCompositionActivity.class);
					SicEventTracker.logNavigationTapNav(currentNavigationState, 2); //1 ist erste auswahl
					break;
					
				case NAV_STATE_SHOPPING_CHART:
					navigateTo(ShoppingCartActivity.class);
					SicEventTracker.logNavigationTapNav(currentNavigationState, 3); //1 ist erste auswahl
					break;
					
				case NAV_STATE_CUSTOMER_DATA:
					navigateTo(CustomerDataActivity.class);
					SicEventTracker.logNavigationTapNav(currentNavigationState, 4); //1 ist erste auswahl
					break;
				}
			}
		}
	}

	/**
	 * Checks the button of the given step and swaps the bar background to the matching image; an
	 * unknown step falls back to the first one.
	 */
	private void applyNavbarState(int state) {
		switch (state) {
		case NAV_STATE_GENERAL_DECICIONS:
			navigationBar.check(R.id.btnGeneralOptions);
			navigationBar.setBackgroundResource(R.drawable.nav_btn1_s);
			break;

		case NAV_STATE_PLATE_COMPOSITION:
			navigationBar.check(R.id.btnPlate);
			navigationBar.setBackgroundResource(R.drawable.nav_btn2_s);
			break;

		case NAV_STATE_SHOPPING_CHART:
			navigationBar.check(R.id.btnPrice);
			navigationBar.setBackgroundResource(R.drawable.nav_btn3_s);
			break;

		case NAV_STATE_CUSTOMER_DATA:
			navigationBar.check(R.id.btnPay);
			navigationBar.setBackgroundResource(R.drawable.nav_btn4_s);
			break;

		default:
			navigationBar.check(R.id.btnGeneralOptions);
			navigationBar.setBackgroundResource(R.drawable.nav_btn1_s);
		}
	}
	
	
	/**
	 * Clears the screens above HomeActivity in the task, then logs a home tap for the current
	 * step; an unexpected step is logged as the first one.
	 */
	public void startHome (View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		switch (currentNavigationState) {
		case NAV_STATE_GENERAL_DECICIONS:
			SicEventTracker.trackNavControllerCreateTapHome();
			break;

		case NAV_STATE_PLATE_COMPOSITION:
			SicEventTracker.trackNavControllerEnterPlateTapHome();
			break;

			
		case NAV_STATE_SHOPPING_CHART:
			SicEventTracker.trackNavControllerShoppingCartTapHome();
			break;

		case NAV_STATE_CUSTOMER_DATA:
			SicEventTracker.trackNavControllerPaymentTapHome();
			break;

		default:
			SicEventTracker.trackNavControllerCreateTapHome();
			break;
		}
		
	}
	

	/**
	 * -1 means no help topic; subclasses can return a help item id, which startInfo passes on to
	 * InfoActivity.
	 */
	protected int getHelpResID () {
		return -1;
	}
	
	
	public void startInfo (View v) {		
		Intent intent = new Intent(this, InfoActivity.class);
		int helpID = getHelpResID(); 
		// Only a real help id is attached as an extra, so InfoActivity gets none when the default
		// -1 is returned.
		if (helpID != -1) {
			intent.putExtra(HelpActivity.EXTRA_HELP_ITEM_ID, helpID);
		}
		
		startActivity(intent);

		
		switch (currentNavigationState) {
		case NAV_STATE_GENERAL_DECICIONS:
			SicEventTracker.trackNavControllerCreateTapInfo();
			break;

		case NAV_STATE_PLATE_COMPOSITION:
			SicEventTracker.trackNavControllerEnterPlateTapInfo();
			break;

			
		case NAV_STATE_SHOPPING_CHART:
			SicEventTracker.trackNavControllerShoppingCartTapInfo();
			break;

		case NAV_STATE_CUSTOMER_DATA:
			SicEventTracker.trackNavControllerPaymentTapInfo();
			break;

		default:
			SicEventTracker.trackNavControllerCreateTapInfo();
			break;
		}
	}
	
	
	/**
	 * Wenn die Navigieren soll, wird true zurückgegeben.
	 */
	protected boolean onBeforeNavigate(int nextNavigationState) {
		// Example: on the cart (2), tapping plate (1) is a backward move and is allowed. On the
		// first step (0), tapping it again matches no branch and returns false, so nothing opens.
		// Tapping plate always navigates, even from the plate step itself.
		boolean doNavigate = false;

		// Rückwärts darf immer navigiert werden; vorwärts zum Warenkorb oder zu den
		// Kundendaten nur mit gültigem Kennzeichen.
		if (currentNavigationState > nextNavigationState) {
			// dann wird auf jeden Fall navigiert
			doNavigate = true;

		} else if (NAV_STATE_PLATE_COMPOSITION == nextNavigationState) {
			// beim Kennzeichen
			doNavigate = true;

		} else if (NAV_STATE_SHOPPING_CHART == nextNavigationState) {

			// prüfen, ob der Warenkorb geöffnet werden darf.
			doNavigate = checkPreconditionsForShoppingChart();

		} else if (NAV_STATE_CUSTOMER_DATA == nextNavigationState) {

			// prüfe, ob die Bedinungen für den Warenkorb gegeben sind.
			doNavigate = checkPreconditionsForShoppingChart();
		}

		return doNavigate;
	}

	/**
	 * Prüfe, ob das Kennzeichen valide ist. Wenn nicht soll eine Meldung ausgegeben werden und false zurückgegeben werden.
	 * 
	 * Sonst true
	 */
	private boolean checkPreconditionsForShoppingChart() {
		// Each error code from checkPlateValidity gets its own dialog, and its OK button opens the
		// plate screen; only code 0 allows the move.
		boolean retVal;

		// für den Fall, dass das Kennzeichen nicht in Ordnung ist, wird eine Meldung angezeigt. Beim Drücken des OK-Buttons soll
		// direkt zum Kennzeichen gesprungen werden.
		DialogInterface.OnClickListener dlgListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				navigateTo(PlateCompositionActivity.class);
			}
		};

		int resultCode = checkPlateValidity();
		
		if (resultCode == 3) {
			retVal = false;
			showMessage(R.string.no_numbers_title, R.string.please_insert_numbers, dlgListener);
		} else if (resultCode == 2) {
			retVal = false;
			showMessage(R.string.no_letters_title, R.string.please_insert_letters, dlgListener);
		} else if (resultCode == 1) {
			retVal = false;
			showMessage(R.string.no_district_title, R.string.please_insert_district, dlgListener);
		} else if (resultCode == 4) {
			retVal = false;
			showMessage(R.string.max_character_title, R.string.max_character, dlgListener);
		} else if (resultCode == 0) {
			retVal = true;
		} else {
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Takes a zero-based month and returns it one-based with two digits: 0 gives "01", 8 gives
	 * "09", 11 gives "12".
	 */
	protected String formatMonthInt(int month) {
		String monthAsString;

		if (month+1 < 10) {
			monthAsString = "0" + String.valueOf(month+1);
		} else {
			monthAsString = String.valueOf(month+1);
		}

		return monthAsString;
	}

	@Override
	protected void onStart() {
		// The analytics session is opened here before the framework call and closed in onStop, so
		// it spans the time this screen is started.
		FlurryTracker.startSession(this);

		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryTracker.endSession(this);
		super.onStop();
	}
	

	private int checkPlateValidity() {

		// 0= kein fehler 1= fehler mit bezirk 2= fehler mit buchstaben 3= fehler mit Nummer 4= zu viele Zeichen
		int combinedPlateValidate = 1;

		// Reads the plate and offer held by the DataManager instance rather than anything on this
		// screen.
		OfferData offerData = DataManager.getInstance().getOfferData();
		LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
					
		boolean cityValid = Validation.validatePlateCityPart(licensePlate);
		boolean variableCharacterPart = offerData.isCharacterPartVariable();
		boolean variableNumberPart = offerData.isNumberPartVariable();
		boolean characterValid = Validation.validatePlateCharacterPart(licensePlate, false);
		boolean numberValid = Validation.validatePlateNumberPart(licensePlate, false);
		boolean characterCountValid = Validation.validateLicensePlateLength(licensePlate);
		
		// A letter or number part that the offer marks as variable counts as valid even when its
		// own check fails; for example, invalid but variable letters give characterValid true.
		if (!characterValid && !variableCharacterPart) {
			characterValid = false;
		}else {
			characterValid = true;
		}
		
		if (!numberValid && !variableNumberPart){
			numberValid = false;
		}else {
			numberValid = true;

		}
		
		// erstmal display error mit bezirk
		if (cityValid) {
			if (!characterValid) {
				combinedPlateValidate = 2;
			}
			else if (!numberValid) {
				combinedPlateValidate = 3;
			}
			else if (!characterCountValid) {
				combinedPlateValidate = 4;
			}			
			else {
				combinedPlateValidate = 0;
			}
		}

		return combinedPlateValidate;
	}
}
