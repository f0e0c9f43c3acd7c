/*
 * Draws the current license plate from the DataManager singleton as a row of nine character
 * images, with optional season month labels, for activities that extend this class. setDetails
 * splits the plate's city, letter and number parts into the string array c, and getPlateImageViews
 * binds the nine ImageViews of the chosen car or motorcycle layout into the parallel array iv.
 * formatPlate then maps each entry of c to a drawable through getDrawable. setCaseCar or
 * setCaseMotorcycle picks which layout is shown and also fills in the season labels. Both arrays
 * are shared fields, so setDetails and one setCase method must run before formatPlate(c, iv) is
 * called.
 */
package com.welsaza.gutschild.gutschild;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;

import de.welsaza.gutschild.R;

import java.util.Locale;

/**
 * Base activity whose protected fields are filled by the setCase methods and setDetails and then
 * read by formatPlate; car_stub or motorcycle_stub must be assigned before the matching setCase
 * method runs, since both dereference them.
 */
public class AbstractActivity extends GutschildActivity {

    /**
     * Bound from whichever stub was last passed to getPlateImageViews and copied into iv, which is
     * the array formatPlate actually draws through.
     */
    protected ImageView city1;
    protected ImageView city2;
    protected ImageView city3;
    protected ImageView char1;
    protected ImageView char2;
    protected ImageView numb1;
    protected ImageView numb2;
    protected ImageView numb3;
    protected ImageView numb4;
    /**
     * Two layout containers for the two plate styles; each holds its own copy of the same plate
     * and season view ids.
     */
    protected LinearLayout car_stub;
    protected LinearLayout motorcycle_stub;
    /**
     * Looked up by setUpSeason inside the same stub as the plate views, so they always belong to
     * the layout currently shown.
     */
    protected TextView seasonStartTextView;
    protected TextView divideTextView;
    protected TextView seasonEndTextView;

    /**
     * Slot views in plate order: indexes 0 to 2 for city, 3 and 4 for letters, 5 to 8 for numbers.
     * Entries stay null until getPlateImageViews runs.
     */
    protected ImageView[] iv = new ImageView[9];
    /**
     * Parallel to iv, so c[i] is the image key for iv[i]: a one-character string, one of the codes
     * ah, bh, 1h or 2h, or null for an empty slot.
     */
    protected String[] c = new String[9];

    /**
     * Fills the nine plate slots from the city, letter and number parts of the current plate.
     */
    protected void setDetails() {

        // The plate is fetched fresh from the singleton on each call, so a plate changed in
        // DataManager shows up the next time this runs.
        LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();

        String cityPlate = licensePlate.getCityPart();
        String charPart = licensePlate.getCharPart();
        String numbPart = licensePlate.getNumberPart();
        // The city part is the only part checked for null here; a null would otherwise fail at
        // length() below with a less clear error.
        if (cityPlate == null) {
            throw new IllegalStateException("licenseplate city part must not be null.");
        }
        // City letters are centred in slots 0 to 2: one letter goes to the middle slot, two fill
        // slots 1 and 2, and three fill all of them. Lengths outside 1 to 3 match no branch and
        // leave c[0] to c[2] as they were.
        if (cityPlate.length() == 1) {
            c[0] = null;
            c[1] = cityPlate;
            c[2] = null;
        } else if (cityPlate.length() == 2) {
            c[0] = null;
            c[1] = cityPlate.substring(0, 1);
            c[2] = cityPlate.substring(1, 2);
        } else if (cityPlate.length() == 3) {
            c[0] = cityPlate.substring(0, 1);
            c[1] = cityPlate.substring(1, 2);
            c[2] = cityPlate.substring(2, 3);
        }

        // Slots 3 to 8 are set by one branch per pair of letter count (0 to 2) and digit count (0
        // to 4). Letters and digits are not tied to the char or numb views; they shift so the
        // combined text sits in the row, and the codes ah, bh, 1h and 2h stand in for a missing
        // part. Pairs outside these ranges match no branch and leave slots 3 to 8 unchanged.
        if ((charPart.length() == 0) && (numbPart.length() == 0)) {
            // With both parts empty, ah and bh take the letter positions in slots 4 and 5, and 1h
            // and 2h take the digit positions in 6 and 7; slots 3 and 8 stay blank.
            c[3] = null;
            c[4] = "ah";
            c[5] = "bh";
            c[6] = "1h";
            c[7] = "2h";
            c[8] = null;
        } else if ((charPart.length() == 1) && (numbPart.length() == 0)) {
            // A single letter with no digits goes to slot 5, right before the 1h and 2h codes in 6
            // and 7.
            c[3] = null;
            c[4] = null;
            c[5] = charPart;
            c[6] = "1h";
            c[7] = "2h";
            c[8] = null;
        } else if ((charPart.length() == 2) && (numbPart.length() == 0)) {
            c[3] = null;
            c[4] = charPart.substring(0, 1);
            c[5] = charPart.substring(1, 2);
            c[6] = "1h";
            c[7] = "2h";
            c[8] = null;
        } else if ((charPart.length() == 0) && (numbPart.length() == 1)) {
            // No letters and one digit: ah and bh fill slots 5 and 6 and the digit takes slot 7.
            c[3] = null;
            c[4] = null;
            c[5] = "ah";
            c[6] = "bh";
            c[7] = numbPart.substring(0, 1);
            c[8] = null;
        } else if ((charPart.length() == 1) && (numbPart.length() == 1)) {
            // One letter and one digit occupy only slots 5 and 6; slots 3, 4, 7 and 8 are blank.
            c[3] = null;
            c[4] = null;
            c[5] = charPart;
            c[6] = numbPart.substring(0, 1);
            c[7] = null;
            c[8] = null;
        } else if ((charPart.length() == 2) && (numbPart.length() == 1)) {
            c[3] = null;
            c[4] = null;
            c[5] = charPart.substring(0, 1);
            c[6] = charPart.substring(1, 2);
            c[7] = numbPart.substring(0, 1);
            c[8] = null;
        } else if ((charPart.length() == 0) && (numbPart.length() == 2)) {
            // No letters and two digits: ah and bh move left into slots 4 and 5 so the digits can
            // take 6 and 7.
            c[3] = null;
            c[4] = "ah";
            c[5] = "bh";
            c[6] = numbPart.substring(0, 1);
            c[7] = numbPart.substring(1, 2);
            c[8] = null;
        } else if ((charPart.length() == 1) && (numbPart.length() == 2)) {
            c[3] = null;
            c[4] = null;
            c[5] = charPart;
            c[6] = numbPart.substring(0, 1);
            c[7] = numbPart.substring(1, 2);
            c[8] = null;
        } else if ((charPart.length() == 2) && (numbPart.length() == 2)) {
            // Example: letters AB and digits 12 give c[4]=A, c[5]=B, c[6]=1 and c[7]=2, with c[3]
            // and c[8] null, so four characters sit centred in six slots.
            c[3] = null;
            c[4] = charPart.substring(0, 1);
            c[5] = charPart.substring(1, 2);
            c[6] = numbPart.substring(0, 1);
            c[7] = numbPart.substring(1, 2);
            c[8] = null;
        } else if ((charPart.length() == 0) && (numbPart.length() == 3)) {
            // No letters and three digits: ah and bh stay in slots 4 and 5 and the digits fill 6
            // to 8.
            c[3] = null;
            c[4] = "ah";
            c[5] = "bh";
            c[6] = numbPart.substring(0, 1);
            c[7] = numbPart.substring(1, 2);
            c[8] = numbPart.substring(2, 3);
        } else if ((charPart.length() == 1) && (numbPart.length() == 3)) {
            // One letter and three digits: the letter moves into slot 4 and the digits into 5 to
            // 7, so a digit is drawn in the numb1 view and numb4 stays blank.
            c[3] = null;
            c[4] = charPart;
            c[5] = numbPart.substring(0, 1);
            c[6] = numbPart.substring(1, 2);
            c[7] = numbPart.substring(2, 3);
            c[8] = null;
        } else if ((charPart.length() == 2) && (numbPart.length() == 3)) {
            // Two letters and three digits fill slots 4 to 8. For city M, letters AB and digits
            // 123, the whole array becomes null, M, null, null, A, B, 1, 2, 3.
            c[3] = null;
            c[4] = charPart.substring(0, 1);
            c[5] = charPart.substring(1, 2);
            c[6] = numbPart.substring(0, 1);
            c[7] = numbPart.substring(1, 2);
            c[8] = numbPart.substring(2, 3);
        } else if ((charPart.length() == 0) && (numbPart.length() == 4)) {
            // Four digits with no letters need every slot from 3 to 8, so ah and bh shift left
            // into slots 3 and 4.
            c[3] = "ah";
            c[4] = "bh";
            c[5] = numbPart.substring(0, 1);
            c[6] = numbPart.substring(1, 2);
            c[7] = numbPart.substring(2, 3);
            c[8] = numbPart.substring(3, 4);
        } else if ((charPart.length() == 1) && (numbPart.length() == 4)) {
            c[3] = null;
            c[4] = charPart;
            c[5] = numbPart.substring(0, 1);
            c[6] = numbPart.substring(1, 2);
            c[7] = numbPart.substring(2, 3);
            c[8] = numbPart.substring(3, 4);
        } else if ((charPart.length() == 2) && (numbPart.length() == 4)) {
            // Two letters and four digits form the only layout that fills all of slots 3 to 8 with
            // plate characters alone.
            c[3] = charPart.substring(0, 1);
            c[4] = charPart.substring(1, 2);
            c[5] = numbPart.substring(0, 1);
            c[6] = numbPart.substring(1, 2);
            c[7] = numbPart.substring(2, 3);
            c[8] = numbPart.substring(3, 4);
        }

    }

    /**
     * Only car_stub's visibility is changed here, and the motorcycle stub keeps its current state.
     * This must run before formatPlate, because it fills iv.
     */
    protected void setCaseCar() {
        car_stub.setVisibility(View.VISIBLE);
        getPlateImageViews(car_stub);
        setUpSeason(car_stub);
    }

    /**
     * Same steps as setCaseCar for the motorcycle layout. Because both stubs use the same view
     * ids, scoping each lookup to the stub makes sure the views of the layout being shown are the
     * ones bound.
     */
    protected void setCaseMotorcycle() {
        motorcycle_stub.setVisibility(View.VISIBLE);
        getPlateImageViews(motorcycle_stub);
        setUpSeason(motorcycle_stub);
    }

    /**
     * Each call replaces all nine fields and all nine iv entries, so the stub passed last is the
     * one formatPlate draws into. An id that the stub lacks leaves null in that field and iv
     * entry.
     */
    protected void getPlateImageViews(LinearLayout ll) {
        /**
         * The image views that hold the characters in the license plate
         */
        city1 = (ImageView) ll.findViewById(R.id.city1);
        city2 = (ImageView) ll.findViewById(R.id.city2);
        city3 = (ImageView) ll.findViewById(R.id.city3);
        char1 = (ImageView) ll.findViewById(R.id.char1);
        char2 = (ImageView) ll.findViewById(R.id.char2);
        numb1 = (ImageView) ll.findViewById(R.id.numb1);
        numb2 = (ImageView) ll.findViewById(R.id.numb2);
        numb3 = (ImageView) ll.findViewById(R.id.numb3);
        numb4 = (ImageView) ll.findViewById(R.id.numb4);
        // This order fixes what each index means for setDetails: iv[k] is drawn from c[k], so
        // changing it means changing every slot index in setDetails too.
        iv[0] = city1;
        iv[1] = city2;
        iv[2] = city3;
        iv[3] = char1;
        iv[4] = char2;
        iv[5] = numb1;
        iv[6] = numb2;
        iv[7] = numb3;
        iv[8] = numb4;
    }

    /**
     * Month labels are filled only for season plates, and that branch leaves their visibility as
     * the layout set it. Otherwise a car hides the labels with GONE so they take no room, while
     * any other vehicle type uses INVISIBLE, which keeps their space in the row.
     */
    protected void setUpSeason(LinearLayout ll) {
        seasonStartTextView = (TextView) ll.findViewById(R.id.seasonStartTextView);
        divideTextView = (TextView) ll.findViewById(R.id.divideTextView);
        seasonEndTextView = (TextView) ll.findViewById(R.id.seasonEndTextView);
        LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();
        if (licensePlate.isSeasonPlate()) {
            // The stored start and end values are turned into label text through formatMonthInt;
            // the divider between them keeps its layout text.
            seasonStartTextView.setText(formatMonthInt(licensePlate.getSeasonStart()));
            seasonEndTextView.setText(formatMonthInt(licensePlate.getSeasonEnd()));
        } else if (licensePlate.getVehicleType() == LicensePlate.VehicleType.CAR) {
            divideTextView.setVisibility(View.GONE);
            seasonStartTextView.setVisibility(View.GONE);
            seasonEndTextView.setVisibility(View.GONE);
        } else {
            // Any vehicle type other than CAR lands here, not only MOTORCYCLE.
            divideTextView.setVisibility(View.INVISIBLE);
            seasonStartTextView.setVisibility(View.INVISIBLE);
            seasonEndTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visually displays the license plate
     */
    protected void formatPlate(String[] character, ImageView[] iv) {

        // The loop runs to iv.length, so character must have at least as many entries as iv; with
        // c and iv both nine long, each slot is visited exactly once.
        for (int i = 0; i < iv.length; i++) {
            if (character[i] != null) {
                // Lowercased because getDrawable matches only lowercase keys. Locale.ROOT keeps
                // an I an i in every locale.
                iv[i].setImageDrawable(getDrawable(character[i].toLowerCase(Locale.ROOT)));
            } else if ((character[i] == null) && (DataManager.getInstance().getLicensePlate().getVehicleType()
                    == LicensePlate.VehicleType.MOTORCYCLE)) {
                // Only motorcycles get the b_null image for an empty slot; for a car the view
                // keeps whatever drawable it already shows.
                iv[i].setImageDrawable(getResources().getDrawable(R.drawable.b_null));
            }
        }
    }

    /**
     * Maps a lowercase letter, an umlaut, a digit or one of the codes ah, bh, 1h and 2h to its
     * plate image by testing each key in turn. Any other string, such as an uppercase letter,
     * falls through to b__, and a null argument throws from equals. formatPlate lowercases keys
     * first and never passes null.
     */
    protected Drawable getDrawable(String c) {
        Resources r = getResources();

        // The order of the chain has no effect on the result, because every key is distinct. To
        // support another character, add one more test anywhere before the final b__ fallback.
        return
                c.equals("a") ? r.getDrawable(R.drawable.b_a) :
                        c.equals("ä") ? r.getDrawable(R.drawable.b_ae) :
                                c.equals("b") ? r.getDrawable(R.drawable.b_b) :
                                        c.equals("c") ? r.getDrawable(R.drawable.b_c) :
                                                c.equals("d") ? r.getDrawable(R.drawable.b_d) :
                                                        c.equals("e") ? r.getDrawable(R.drawable.b_e) :
                                                                c.equals("f") ? r.getDrawable(R.drawable.b_f) :
                                                                        c.equals("g") ? r.getDrawable(R.drawable.b_g) :
                                                                                c.equals("h") ? r.getDrawable(R.drawable.b_h) :
                                                                                        c.equals("i") ? r.getDrawable(R.drawable.b_i) :
                                                                                                c.equals("j") ? r.getDrawable(R.drawable.b_j) :
                                                                                                        c.equals("k") ? r.getDrawable(R.drawable.b_k) :
                                                                                                                c.equals("l") ? r.getDrawable(R.drawable.b_l) :
                                                                                                                        c.equals("m") ? r.getDrawable(R.drawable.b_m) :
                                                                                                                                c.equals("n") ? r.getDrawable(R.drawable.b_n) :
                                                                                                                                        c.equals("o") ? r.getDrawable(R.drawable.b_o) :
                                                                                                                                                c.equals("p") ? r.getDrawable(R.drawable.b_p) :
                                                                                                                                                        c.equals("q") ? r.getDrawable(R.drawable.b_q) :
                                                                                                                                                                c.equals("r") ? r.getDrawable(R.drawable.b_r) :
                                                                                                                                                                        c.equals("s") ? r.getDrawable(R.drawable.b_s) :
                                                                                                                                                                                c.equals("t") ? r.getDrawable(R.drawable.b_t) :
                                                                                                                                                                                        c.equals("u") ? r.getDrawable(R.drawable.b_u) :
                                                                                                                                                                                                c.equals("v") ? r.getDrawable(R.drawable.b_v) :
                                                                                                                                                                                                        c.equals("w") ? r.getDrawable(R.drawable.b_w) :
                                                                                                                                                                                                                c.equals("x") ? r.getDrawable(R.drawable.b_x) :
                                                                                                                                                                                                                        c.equals("y") ? r.getDrawable(R.drawable.b_y) :
                                                                                                                                                                                                                                c.equals("z") ? r.getDrawable(R.drawable.b_z) :
                                                                                                                                                                                                                                        c.equals("ö") ? r.getDrawable(R.drawable.b_oe) :
                                                                                                                                                                                                                                                c.equals("ü") ? r.getDrawable(R.drawable.b_ue) :
                                                                                                                                                                                                                                                        c.equals("0") ? r.getDrawable(R.drawable.b_0) :
                                                                                                                                                                                                                                                                c.equals("1") ? r.getDrawable(R.drawable.b_1) :
                                                                                                                                                                                                                                                                        c.equals("2") ? r.getDrawable(R.drawable.b_2) :
                                                                                                                                                                                                                                                                                c.equals("3") ? r.getDrawable(R.drawable.b_3) :
                                                                                                                                                                                                                                                                                        c.equals("4") ? r.getDrawable(R.drawable.b_4) :
                                                                                                                                                                                                                                                                                                c.equals("5") ? r.getDrawable(R.drawable.b_5) :
                                                                                                                                                                                                                                                                                                        c.equals("6") ? r.getDrawable(R.drawable.b_6) :
                                                                                                                                                                                                                                                                                                                c.equals("7") ? r.getDrawable(R.drawable.b_7) :
                                                                                                                                                                                                                                                                                                                        c.equals("8") ? r.getDrawable(R.drawable.b_8) :
                                                                                                                                                                                                                                                                                                                                c.equals("9") ? r.getDrawable(R.drawable.b_9) :
                                                                                                                                                                                                                                                                                                                                        c.equals("ah") ? r.getDrawable(R.drawable.b_ah) :
                                                                                                                                                                                                                                                                                                                                                c.equals("bh") ? r.getDrawable(R.drawable.b_bh) :
                                                                                                                                                                                                                                                                                                                                                        c.equals("1h") ? r.getDrawable(R.drawable.b_1h) :
                                                                                                                                                                                                                                                                                                                                                                c.equals("2h") ? r.getDrawable(R.drawable.b_2h) :
                                                                                                                                                                                                                                                                                                                                                                        r.getDrawable(R.drawable.b__);
    }
}
