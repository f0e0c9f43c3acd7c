package com.welsaza.gutschild.logging;

/**
 * A class used for event logging. See {@link FlurryTracker} for more
 * information.
 */
public enum Logging
{
    // mapped to appear @homeCtrl
    homeController_001_appear,

    // mapped to press of navBtn
    homeController_010_tapStart,

    // mapped to press of info btn @ homeCtrl
    homeController_011_tapInfo,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to appear @navCtrl
    navController_001_appear,
    // mapped to press of navBtn
    // press of subview btn @create from a 0-state
    navController_010_showSubviewCreate,

    // press of car btn
    navController_011_tapCar,
    // press of bike btn
    navController_012_tapBike,

    // press of fullYear btn
    navController_013_tapFullYear,
    // press of season btn
    navController_014_tapSeason,

    // press of start month selection btn, variable month flag is passed
    navController_015_tapStartMonth, // mit {Segment = month ; Value = monthIndex}
    // press of end month selection btn, variable month flag is passed
    navController_016_tapEndMonth, // mit {Segment = month ; Value = monthIndex}

    // press of default length btn
    navController_017_tapDefaultLength,
    // press of smallest length btn
    navController_018_tapSmallestLength,

    // press of home btn
    navController_019_tapHome,
    // press of info btn
    navController_020_tapInfo,
    // press of nextBtnBar
    navController_021_tapNext,

    // press of subview btn for enterPlate controller if state is 0 (create)
    navController_022_tapSubviewEnterPlate,
    /**
     * FlurryTracker sends toString(), which here is the constant's name, so renaming any constant
     * changes the id that is recorded. Only the name is used, not the declaration order. This id
     * is logged for the shopping cart subview button tapped from the create state (state 0, btn
     * 3).
     */
    navController_023_tapSubviewShoppingCart,
    /**
     * Logged for the payment subview button tapped from the create state (state 0, btn 4) by
     * logNavigationTapNav.
     */
    navController_024_tapSubviewPayment,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to press of subview btn for enterPlate controller if state is 1
    navController_030_showSubviewEnterPlate,

    // mapped to press of citySelection menu button
    navController_031_tapCitySelection,

    // mapped to press of delete btn (X) @ char part
    navController_032_tapCharPart,
    // mapped to press of delete btn (X) @ number part
    navController_033_tapNumberPart,
    // mapped to press of extra-char on variable OR left part is clicked
    navController_034_tapCharVariable,
    // mapped to press of extra-numb on variable OR right part
    navController_035_tapNumbVariable,

    // mapped to press of extras btn
    navController_036_tapExtras,
    // mapped to press of home btn
    navController_037_tapHome,
    // mapped to press of info btn
    navController_038_tapInfo,
    // mapped to press of next ButtonBar
    navController_039_tapNext,
    // mapped to press of subview btn create
    navController_040_tapSubviewCreate,
    // mapped to press of subview btn shopping cart
    navController_041_tapSubviewShoppingCart,
    // mapped to press of subview btn payment
    navController_042_tapSubviewPayment,
    // press of two plates OR one plate mode button
    navController_044_tapTwoPlates,
    /**
     * Counterpart of navController_044_tapTwoPlates. Both are logged from the enter-plate screen
     * by their own SicEventTracker methods.
     */
    navController_045_tapOnePlate,


    // ---------------------------------------------------------------------------------------------------------------
    // mapped to press of shopping cart btn @ shopping cart controller
    navController_050_showSubviewShoppingCart,
    // mapped to press of plate at the 3rd position OR lock button
    navController_051_tapThirdPlate,
    // mapped to press of agb link label
    navController_052_tapAGB,
    // mapped to press details view btn
    navController_053_tapDetails,
    // mapped to press of home btn
    navController_054_tapHome,
    // mapped to press of info btn
    navController_055_tapInfo,
    // mapped to press of next button Bar
    navController_056_tapNext,
    // mapped to press of subview btn create
    navController_057_tapSubviewCreate,
    // mapped to press of subview btn add plate
    navController_058_tapSubviewEnterPlate,
    // mapped to press of subview btn payment
    navController_059_tapSubviewPayment,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to info view appear (loaded)
    infoController_001_appear,
    // mapped to press of help btn
    infoController_010_tapHelp,
    // mapped to press of feedback btn
    infoController_011_tapFeedback,
    // mapped to press of recommendation btn
    infoController_012_tapRecommend,
    // mapped to press of impressum btn
    infoController_013_tapImpressum,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to appear (or loading) of details view
    detailsController_001_appear,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to appear
    citySelectionController_001_appear,

    // mapped to tap of manual enter label
    citySelectionController_010_tapManualInput,
    // mapped to tap of ok btn
    citySelectionController_011_tapOK,
    // mapped to tap of cancel btn
    citySelectionController_012_tapCancel,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to appear
    helpController_001_appear,

    // mapped to press of help text label
    navController_043_tapHelpTextLabel,
    // mapped to long press of delivery date label
    navController_060_tapDeliveryDateLabel,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to show of Subview Payment
    navController_070_showSubviewPayment,
    // mapped to press of pay btn
    navController_071_tapPay,
    // mapped to press of home btn
    navController_072_tapHome,
    // mapped to press of info btn
    navController_073_tapInfo,
    // mapped to press of next
    navController_074_tapNext,
    // mapped to press of subview btn create
    navController_075_tapSubviewCreate,
    // mapped to press of subview btn enter plate
    navController_076_tapSubviewEnterPlate,
    // mapped to press of subview btn shopping cart
    navController_077_tapSubviewShoppingCart,
    //mapped to press of button which leads to pollution badge
    navController_078_tapPollutionBadge,

    // mapped to press of last order btn
    infoController_014_tapLastOrder,
    //mapped to tap of "Bewerte diese App" text
    infoController_015_tapRecension,

    // ---------------------------------------------------------------------------------------------------------------
    lastOrderController_001_appear,
    // mapped to press of home btn
    lastOrderController_010_tapHome,
    // mapped to press of resend btn
    lastOrderController_011_tapResend,

    // ---------------------------------------------------------------------------------------------------------------
    // mapped to appear
    buyScreenController_001_appear,
    // mapped to press of paypal btn
    buyScreenController_010_tapPaypal,

    // mapped to appear
    offerController_80_appear,
    // mapped to press with reservation
    offerController_81_chooseWithReservation,
    // mapped to press without reservation
    offerController_82_chooseWithoutReservation,
    // mapped to press reserver asap
    offerController_83_chooseOnlyReservation,

    /**
     * These ids use two-digit numbers, unlike the three-digit prefixes above. The text sent is the
     * name exactly as written, so it must not be reformatted.
     */
    explanationController_90_appear,
    /**
     * Logged by trackExplanationControllerTapNext.
     */
    explanationController_91_tapNext,

    /**
     * Logged by trackPollutionBadgeControllerAppear.
     */
    pollutionBadgeController_100_appear,
    /**
     * The tracker method for this id is named in the singular (TapCamera), but the id sent stays
     * tapCameras.
     */
    pollutionBadgeController_101_tapCameras,

    /**
     * The buyController ids are separate from the buyScreenController ids above. Each has its own
     * tracker method, so the two are never counted together.
     */
    buyController_110_appear,
    /**
     * Logged by trackBuyControllerTapLegalInfo.
     */
    buyController_111_tapLegalInfo,
    /**
     * Logged by trackBuyControllerTapBuyBtn.
     */
    buyController_112_tapBuyBtn
}
