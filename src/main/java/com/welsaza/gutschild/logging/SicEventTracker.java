/*
 * Turns user actions on the app's screens into analytics events. Almost every method passes one
 * fixed Logging constant to the inherited onEvent overload. The two month methods also attach a
 * single key/value pair. logHomeTap, logInfoTap and logNavigationTapNav pick one of those tracking
 * methods from integer state and button codes. The class keeps no state of its own. Every call
 * passes through FlurryTracker, which drops the event while FLURRY_APP_KEY is null, so events
 * fired before the key is set are lost without any error.
 */
package com.welsaza.gutschild.logging;

/**
 * Extending FlurryTracker lets every method here call the static onEvent overloads unqualified;
 * nothing is instantiated and all members are static.
 */
public class SicEventTracker extends FlurryTracker
{
	/**
	 * The parameter key shared by the start and end month events; it is far below PARAM_MAX_LENGTH
	 * (255), so assertMaxParamLength never shortens it.
	 */
	private static final String MONTH = "month";

	/**
	 * Offer screen events use the enum's two-digit 80–83 numbering rather than the three-digit
	 * scheme of the navigation events.
	 */
	public static void trackOfferControllerAppear()
	{
		onEvent(Logging.offerController_80_appear);
	}

	public static void trackOfferControllerTapWithReservation()
	{
		onEvent(Logging.offerController_81_chooseWithReservation);
	}

	public static void trackOfferControllerTapWithoutReservation()
	{
		onEvent(Logging.offerController_82_chooseWithoutReservation);
	}

	public static void trackOfferControllerTapOnlyReservation()
	{
		onEvent(Logging.offerController_83_chooseOnlyReservation);
	}

	/**
	 * These two plate mode events belong with the enter plate subview (state 1) events even though
	 * they are declared apart from that group.
	 */
	public static void trackNavControllerEnterPlateTapTwoPlates()
	{
		onEvent(Logging.navController_044_tapTwoPlates);
	}

    public static void trackNavControllerEnterPlateTapOnePlate()
    {
        onEvent(Logging.navController_045_tapOnePlate);
    }

    /**
     * The explanation, pollution badge and buy screen events each map one call to one constant,
     * with no parameters.
     */
    public static void trackExplanationControllerAppear()
    {
        onEvent(Logging.explanationController_90_appear);
    }

    public static void trackExplanationControllerTapNext()
    {
        onEvent(Logging.explanationController_91_tapNext);
    }

    public static void trackNavControllerTapPollutionBadge()
    {
        onEvent(Logging.navController_078_tapPollutionBadge);
    }

    public static void trackPollutionBadgeControllerAppear()
    {
        onEvent(Logging.pollutionBadgeController_100_appear);
    }

    public static void trackPollutionBadgeControllerTapCamera()
    {
        onEvent(Logging.pollutionBadgeController_101_tapCameras);
    }

    public static void trackBuyControllerAppear()
    {
        onEvent(Logging.buyController_110_appear);
    }

    public static void trackInfoControllerTapRecension()
    {
        onEvent(Logging.infoController_015_tapRecension);
    }

    public static void trackBuyControllerTapLegalInfo()
    {
        onEvent(Logging.buyController_111_tapLegalInfo);
    }

    public static void trackBuyControllerTapBuyBtn()
    {
        onEvent(Logging.buyController_112_tapBuyBtn);
    }

    /**
     * Home screen events, separate from the navigation controller's own home buttons, which go
     * through logHomeTap.
     */
    public static void trackHomeControllerAppear()
	{
		onEvent(Logging.homeController_001_appear);
	}

	public static void trackHomeControllerTapStart()
	{
		onEvent(Logging.homeController_010_tapStart);
	}

	public static void trackHomeControllerTapInfo()
	{
		onEvent(Logging.homeController_011_tapInfo);
	}

	public static void trackNavControllerAppear()
	{
		onEvent(Logging.navController_001_appear);
	}

	public static void trackNavControllerShowSubviewCreate()
	{
		onEvent(Logging.navController_010_showSubviewCreate);
	}

	public static void trackNavControllerCreateTapCar()
	{
		onEvent(Logging.navController_011_tapCar);
	}

	public static void trackNavControllerCreateTapBike()
	{
		onEvent(Logging.navController_012_tapBike);
	}

	public static void trackNavControllerCreateTapFullYear()
	{
		onEvent(Logging.navController_013_tapFullYear);
	}

	public static void trackNavControllerCreateTapSeason()
	{
		onEvent(Logging.navController_014_tapSeason);
	}

	/**
	 * The int is autoboxed to Integer, and getParamsFrom turns it into text with String.valueOf,
	 * so month 3 is sent as {"month": "3"}; no range check is made, so any int, including
	 * negatives, is passed on.
	 */
	public static void trackNavControllerCreateTapStartMonth(int month)
	{
		// The inner array must have exactly two elements; getParamsFrom skips any pair of another
		// length, which would send the event without its month.
		Object[][] params = { { MONTH, month } };
		onEvent(Logging.navController_015_tapStartMonth, params);
	}

	/**
	 * Same shape as the start month event, differing only in the Logging constant.
	 */
	public static void trackNavControllerCreateTapEndMonth(int month)
	{
		Object[][] params = { { MONTH, month } };
		onEvent(Logging.navController_016_tapEndMonth, params);
	}

	public static void trackNavControllerCreateTapDefaultLength()
	{
		onEvent(Logging.navController_017_tapDefaultLength);
	}

	public static void trackNavControllerCreateTapSmallestLength()
	{
		onEvent(Logging.navController_018_tapSmallestLength);
	}

	/**
	 * The "Create" methods send the 010–024 constants and stand for state 0 in the dispatcher
	 * methods below.
	 */
	public static void trackNavControllerCreateTapHome()
	{
		onEvent(Logging.navController_019_tapHome);
	}

	public static void trackNavControllerCreateTapInfo()
	{
		onEvent(Logging.navController_020_tapInfo);
	}

	public static void trackNavControllerCreateTapNext()
	{
		onEvent(Logging.navController_021_tapNext);
	}

	public static void trackNavControllerCreateTapSubviewEnterPlate()
	{
		onEvent(Logging.navController_022_tapSubviewEnterPlate);
	}

	public static void trackNavControllerCreateTapSubviewShoppingCart()
	{
		onEvent(Logging.navController_023_tapSubviewShoppingCart);
	}

	public static void trackNavControllerCreateTapSubviewPayment()
	{
		onEvent(Logging.navController_024_tapSubviewPayment);
	}

	/**
	 * The "EnterPlate" methods send the 030–045 constants and stand for state 1 in the
	 * dispatchers.
	 */
	public static void trackNavControllerShowSubviewEnterPlate()
	{
		onEvent(Logging.navController_030_showSubviewEnterPlate);
	}

	public static void trackNavControllerEnterPlateTapCitySelection()
	{
		onEvent(Logging.navController_031_tapCitySelection);
	}

	public static void trackNavControllerEnterPlateTapCharPart()
	{
		onEvent(Logging.navController_032_tapCharPart);
	}

	public static void trackNavControllerEnterPlateTapNumberPart()
	{
		onEvent(Logging.navController_033_tapNumberPart);
	}

	public static void trackNavControllerEnterPlateTapCharVariable()
	{
		onEvent(Logging.navController_034_tapCharVariable);
	}

	public static void trackNavControllerEnterPlateTapNumbVariable()
	{
		onEvent(Logging.navController_035_tapNumbVariable);
	}

	public static void trackNavControllerEnterPlateTapExtras()
	{
		onEvent(Logging.navController_036_tapExtras);
	}

	public static void trackNavControllerEnterPlateTapHome()
	{
		onEvent(Logging.navController_037_tapHome);
	}

	public static void trackNavControllerEnterPlateTapInfo()
	{
		onEvent(Logging.navController_038_tapInfo);
	}

	public static void trackNavControllerEnterPlateTapNext()
	{
		onEvent(Logging.navController_039_tapNext);
	}

	public static void trackNavControllerEnterPlateTapSubviewCreate()
	{
		onEvent(Logging.navController_040_tapSubviewCreate);
	}

	public static void trackNavControllerEnterPlateTapSubviewShoppingCart()
	{
		onEvent(Logging.navController_041_tapSubviewShoppingCart);
	}

	public static void trackNavControllerEnterPlateTapSubviewPayment()
	{
		onEvent(Logging.navController_042_tapSubviewPayment);
	}

	/**
	 * The "ShoppingCart" methods send the 050–059 constants and stand for state 2 in the
	 * dispatchers.
	 */
	public static void trackNavControllerShowSubviewShoppingCart()
	{
		onEvent(Logging.navController_050_showSubviewShoppingCart);
	}

	public static void trackNavControllerShoppingCartTapThirdPlate()
	{
		onEvent(Logging.navController_051_tapThirdPlate);
	}

	public static void trackNavControllerShoppingCartTapAGB()
	{
		onEvent(Logging.navController_052_tapAGB);
	}

	public static void trackNavControllerShoppingCartTapDetails()
	{
		onEvent(Logging.navController_053_tapDetails);
	}

	public static void trackNavControllerShoppingCartTapHome()
	{
		onEvent(Logging.navController_054_tapHome);
	}

	public static void trackNavControllerShoppingCartTapInfo()
	{
		onEvent(Logging.navController_055_tapInfo);
	}

	public static void trackNavControllerShoppingCartTapNext()
	{
		onEvent(Logging.navController_056_tapNext);
	}

	public static void trackNavControllerShoppingCartTapSubviewCreate()
	{
		onEvent(Logging.navController_057_tapSubviewCreate);
	}

	public static void trackNavControllerShoppingCartTapSubviewEnterPlate()
	{
		onEvent(Logging.navController_058_tapSubviewEnterPlate);
	}

	public static void trackNavControllerShoppingCartTapSubviewPayment()
	{
		onEvent(Logging.navController_059_tapSubviewPayment);
	}

	/**
	 * The "Payment" methods send the 070–077 constants and stand for state 3 in the dispatchers.
	 */
	public static void trackNavControllerShowSubviewPayment()
	{
		onEvent(Logging.navController_070_showSubviewPayment);
	}

	public static void trackNavControllerPaymentTapPay()
	{
		onEvent(Logging.navController_071_tapPay);
	}

	public static void trackNavControllerPaymentTapHome()
	{
		onEvent(Logging.navController_072_tapHome);
	}

	public static void trackNavControllerPaymentTapInfo()
	{
		onEvent(Logging.navController_073_tapInfo);
	}

	public static void trackNavControllerPaymentTapNext()
	{
		onEvent(Logging.navController_074_tapNext);
	}

	public static void trackNavControllerPaymentTapSubviewCreate()
	{
		onEvent(Logging.navController_075_tapSubviewCreate);
	}

	public static void trackNavControllerPaymentTapSubviewEnterPlate()
	{
		onEvent(Logging.navController_076_tapSubviewEnterPlate);
	}

	public static void trackNavControllerPaymentTapSubviewShoppingCart()
	{
		onEvent(Logging.navController_077_tapSubviewShoppingCart);
	}

	/**
	 * Info screen events; the last order and recension taps for this screen are declared elsewhere
	 * in the class.
	 */
	public static void trackInfoControllerAppear()
	{
		onEvent(Logging.infoController_001_appear);
	}

	public static void trackInfoControllerTapHelp()
	{
		onEvent(Logging.infoController_010_tapHelp);
	}

	public static void trackInfoControllerTapFeedback()
	{
		onEvent(Logging.infoController_011_tapFeedback);
	}

	public static void trackInfoControllerTapRecommend()
	{
		onEvent(Logging.infoController_012_tapRecommend);
	}

	public static void trackInfoControllerTapImpressum()
	{
		onEvent(Logging.infoController_013_tapImpressum);
	}

	public static void trackDetailsControllerAppear()
	{
		onEvent(Logging.detailsController_001_appear);
	}

	/**
	 * City selection dialog events: appearance, manual input, and its OK and Cancel buttons.
	 */
	public static void trackCitySelectionControllerAppear()
	{
		onEvent(Logging.citySelectionController_001_appear);
	}

	public static void trackCitySelectionControllerTapManualInput()
	{
		onEvent(Logging.citySelectionController_010_tapManualInput);
	}

	public static void trackCitySelectionControllerTapOK()
	{
		onEvent(Logging.citySelectionController_011_tapOK);
	}

	public static void trackCitySelectionControllerTapCancel()
	{
		onEvent(Logging.citySelectionController_012_tapCancel);
	}

	public static void trackHelpControllerAppear()
	{
		onEvent(Logging.helpController_001_appear);
	}

	/**
	 * 
	 * @param state 0 (create) 1 (addPlate) 2 (shopping cart) 3 (payment)
	 */
	public static void logHomeTap(int state)
	{
		// Exactly one branch runs for states 0 to 3; state 2, for example, calls
		// trackNavControllerShoppingCartTapHome, which sends navController_054_tapHome, and any
		// other value logs nothing.
		if (state == 0)
		{
			trackNavControllerCreateTapHome();
		}
		else if (state == 1)
		{
			trackNavControllerEnterPlateTapHome();
		}
		else if (state == 2)
		{
			trackNavControllerShoppingCartTapHome();
		}
		else if (state == 3)
		{
			trackNavControllerPaymentTapHome();
		}
	}

	/**
	 * 
	 * @param state 0 (create) 1 (addPlate) 2 (shopping cart) 3 (payment)
	 */
	public static void logInfoTap(int state)
	{
		// Mirrors logHomeTap; state 1, for example, sends navController_038_tapInfo, and states
		// outside 0 to 3 log nothing.
		if (state == 0)
		{
			trackNavControllerCreateTapInfo();
		}
		else if (state == 1)
		{
			trackNavControllerEnterPlateTapInfo();
		}
		else if (state == 2)
		{
			trackNavControllerShoppingCartTapInfo();
		}
		else if (state == 3)
		{
			trackNavControllerPaymentTapInfo();
		}
	}

	/**
	 * 
	 * @param state 0 (create) 1 (addPlate) 2 (shopping cart) 3 (payment)
	 * @param btn 1 (create) 2 (addPlate) 3 (shopping cart) 4 (payment)
	 */
	public static void logNavigationTapNav(int state, int btn)
	{

		// createController
		if (state == 1 && btn == 1)
		{
			// The state is 0-based and btn is 1-based, so the pair naming the current subview
			// (state 0 with btn 1, 1 with 2, 2 with 3, 3 with 4) matches no branch and logs
			// nothing. The four if-chains run one after another, but each state/btn pair appears
			// in only one of them, so at most one event is sent.
			trackNavControllerEnterPlateTapSubviewCreate();
		}
		else if (state == 2 && btn == 1)
		{
			trackNavControllerShoppingCartTapSubviewCreate();
		}
		else if (state == 3 && btn == 1)
		{
			trackNavControllerPaymentTapSubviewCreate();
		}

		// enterPlate Btn
		if (state == 0 && btn == 2)
		{
			// The enterPlate button from states 0, 2 and 3 sends the 022, 058 and 076 constants
			// respectively.
			trackNavControllerCreateTapSubviewEnterPlate();
		}
		else if (state == 2 && btn == 2)
		{
			trackNavControllerShoppingCartTapSubviewEnterPlate();
		}
		else if (state == 3 && btn == 2)
		{
			trackNavControllerPaymentTapSubviewEnterPlate();
		}

		// shoppingCart
		if (state == 0 && btn == 3)
		{
			// The shopping cart button from states 0, 1 and 3 sends the 023, 041 and 077
			// constants; state 2 would be the cart itself.
			trackNavControllerCreateTapSubviewShoppingCart();
		}
		else if (state == 1 && btn == 3)
		{
			trackNavControllerEnterPlateTapSubviewShoppingCart();
		}
		else if (state == 3 && btn == 3)
		{
			trackNavControllerPaymentTapSubviewShoppingCart();
		}

		// payment
		if (state == 0 && btn == 4)
		{
			// The payment button from states 0, 1 and 2 sends the 024, 042 and 059 constants; for
			// example, state 1 with btn 4 sends navController_042_tapSubviewPayment.
			trackNavControllerCreateTapSubviewPayment();
		}
		else if (state == 1 && btn == 4)
		{
			trackNavControllerEnterPlateTapSubviewPayment();
		}
		else if (state == 2 && btn == 4)
		{
			trackNavControllerShoppingCartTapSubviewPayment();
		}
	}

	/**
	 * The help text label event uses number 043, inside the enter plate range, while the delivery
	 * date label event below uses 060, next to the shopping cart range; neither is reached through
	 * the dispatchers.
	 */
	public static void trackNavControllerEnterPlateTapHelpTextLabel()
	{
		onEvent(Logging.navController_043_tapHelpTextLabel);
	}

	public static void trackNavControllerShoppingCartTapDeliveryDateLabel()
	{
		onEvent(Logging.navController_060_tapDeliveryDateLabel);
	}

	/**
	 * The info screen's last order tap leads to the last order screen, whose events follow.
	 */
	public static void trackInfoControllerTapLastOrder()
	{
		onEvent(Logging.infoController_014_tapLastOrder);
	}

	/**
	 * Last order screen events; its home button has its own constant and is not routed through
	 * logHomeTap.
	 */
	public static void trackLastOrderControllerAppear()
	{
		onEvent(Logging.lastOrderController_001_appear);
	}

	public static void trackLastOrderControllerTapHome()
	{
		onEvent(Logging.lastOrderController_010_tapHome);
	}

	public static void trackLastOrderControllerTapResend()
	{
		onEvent(Logging.lastOrderController_011_tapResend);
	}

	/**
	 * Buy screen events; the PayPal tap is the only payment method with its own event here.
	 */
	public static void trackBuyScreenControllerAppear()
	{
		onEvent(Logging.buyScreenController_001_appear);
	}

	public static void trackBuyScreenControllerTapPaypal()
	{
		onEvent(Logging.buyScreenController_010_tapPaypal);
	}
}
