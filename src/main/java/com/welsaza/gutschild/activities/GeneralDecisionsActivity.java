/*
 * Lets the user choose vehicle type, full-year or season plate, plate length and the season's
 * start and end months. Each choice is written at once into the license plate held by DataManager.
 * onCreate hooks a listener to each of the three radio groups and copies the plate's season months
 * into start and end, and onResume checks the buttons to match the plate again. Month picking runs
 * through ChooseMonthListener, which opens a single-choice dialog and, on confirm, updates the
 * plate, the start or end field and the button text together. onNextClick passes no data in its
 * intent, since the choices already live in the plate.
 */
package com.welsaza.gutschild.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.LicensePlate.VehicleType;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class GeneralDecisionsActivity extends GutschildActivity
{

    /**
     * Month names from resources, indexed by start, end and the chosen month index; an index
     * outside the array would throw when a button text is built.
     */
    private String[] month;

    /**
     * Start month index used to label the button and preselect the dialog; the initial 3 is
     * replaced in onCreate by the plate's season start before any view uses it.
     */
    private int start = 3;

    /**
     * End month index, kept in step with the plate's season end; the initial 9 is likewise
     * overwritten in onCreate.
     */
    private int end = 9;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContent(R.layout.general_decisions_layout);
        setActionBarVisible(true, R.string.st_GeneralOptionTitle);
        setNavigationBarVisible(true, NAV_STATE_GENERAL_DECICIONS);

        // Must be loaded before showSeasonConfig runs, since that method looks up month names by
        // index.
        month = getResources().getStringArray(R.array.months);

        // take the season interval from the current license plate
        LicensePlate licensePlate = DataManager.getInstance().getLicensePlate();

        // Copied before onResume calls showSeasonConfig, so the labels show the plate's months
        // rather than the defaults.
        start = licensePlate.getSeasonStart();
        end = licensePlate.getSeasonEnd();

        // Each group listener writes its group's choice straight into the shared plate.
        RadioGroup vehicleGroup = (RadioGroup) findViewById(R.id.vehicleGroup);
        vehicleGroup.setOnCheckedChangeListener(new VehicleCheckedStateListener());

        RadioGroup seasonGroup = (RadioGroup) findViewById(R.id.seasonGroup);
        seasonGroup.setOnCheckedChangeListener(new SeasonCheckedStateListener());

        RadioGroup plateLengthGroup = (RadioGroup) findViewById(R.id.lengthGroup);
        plateLengthGroup.setOnCheckedChangeListener(new PlateLengthCheckedStateListener());

        SicEventTracker.trackNavControllerAppear();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs after onCreate and on every return to this screen, so the buttons reflect plate
        // changes made elsewhere. Because the group listeners are already set, checking a button
        // here can call them, which writes the same value back and may log a tap event.
        DataManager dataManager = DataManager.getInstance();

        LicensePlate licensePlate = dataManager.getLicensePlate();

        // Check correct button according to licensePlate
        VehicleType vehicleType = licensePlate.getVehicleType();

        ((RadioButton) findViewById(R.id.btnCar)).setChecked(vehicleType == VehicleType.CAR);
        ((RadioButton) findViewById(R.id.btnMotorcycle)).setChecked(vehicleType == VehicleType.MOTORCYCLE);

        // Check correct button according to licensePlate
        boolean seasonPlate = licensePlate.isSeasonPlate();

        ((RadioButton) findViewById(R.id.btnFullYear)).setChecked(!seasonPlate);
        ((RadioButton) findViewById(R.id.btnSeason)).setChecked(seasonPlate);
        // Shows or hides the month buttons to match the plate; with a season plate this also
        // refreshes their labels from start and end.
        showSeasonConfig(seasonPlate);

        // Check correct button according to licensePlate
        boolean smallestLenght = licensePlate.isSmallestSize();

        ((RadioButton) findViewById(R.id.btnStandardLength)).setChecked(!smallestLenght);
        ((RadioButton) findViewById(R.id.btnSmallestLength)).setChecked(smallestLenght);

        SicEventTracker.trackNavControllerShowSubviewCreate();
    }

    @Override
    protected int getHelpResID()
    {
        return R.id.help_platetype;
    }

    public class SeasonCheckedStateListener implements OnCheckedChangeListener
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Any checked id other than btnSeason counts as full year; the month section is
            // toggled before the plate's season flag is updated.
            boolean seasonPlate = checkedId == R.id.btnSeason;

            showSeasonConfig(seasonPlate);

            DataManager dataManager = DataManager.getInstance();
            dataManager.getLicensePlate().setSeasonPlate(seasonPlate);
            if (seasonPlate)
            {
                SicEventTracker.trackNavControllerCreateTapSeason();
            }
            else
            {
                SicEventTracker.trackNavControllerCreateTapFullYear();
            }

        }
    }

    private final class PlateLengthCheckedStateListener implements OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Only btnSmallestLength selects the smallest size; any other id, such as
            // btnStandardLength, sets standard length on the plate.
            boolean smallestLength = (R.id.btnSmallestLength == checkedId);

            DataManager.getInstance().getLicensePlate().setSmallestSize(smallestLength);

            if (smallestLength)
            {
                SicEventTracker.trackNavControllerCreateTapSmallestLength();
            }
            else
            {
                SicEventTracker.trackNavControllerCreateTapDefaultLength();
            }
        }
    }

    /**
     * Called from onResume and from the season listener. Showing builds a fresh
     * ChooseMonthListener for both month buttons and labels them from month[start] and month[end],
     * e.g. start 3 gives the starting text plus month[3]; hiding only plays the hide animation.
     * The visibility is set last in both cases.
     */
    public void showSeasonConfig(boolean show)
    {
        RadioGroup seasonIntervalView = (RadioGroup) findViewById(R.id.seasonIntervalLayout);

        if (show)
        {
            ChooseMonthListener chooseMonthListener = new ChooseMonthListener(this);

            RadioButton seasonStartBtn = (RadioButton) findViewById(R.id.btnSeasonStart);
            seasonStartBtn.setOnClickListener(chooseMonthListener);
            seasonStartBtn.setText(getResources().getString(R.string.startingString) + " " + month[start]);

            RadioButton seasonEndBtn = (RadioButton) findViewById(R.id.btnSeasonEnd);
            seasonEndBtn.setOnClickListener(chooseMonthListener);
            seasonEndBtn.setText(getResources().getString(R.string.endingString) + " " + month[end]);

            // start animation to show season interval
            seasonIntervalView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_slider));
        }
        else
        {
            // start animation to hide season interval
            seasonIntervalView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.hide_slider));
        }

        seasonIntervalView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * One instance handles taps on both month buttons; the button id is carried through the dialog
     * callbacks to tell start from end.
     */
    private final class ChooseMonthListener implements OnClickListener
    {
        /**
         * Holds the dialog's current pick between the list click and the confirm button; reset to
         * the preselected month each time a dialog opens.
         */
        int selectedMonthIndex;

        private final Context context;

        public ChooseMonthListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            final int id = v.getId();

            // Taps on any other view are ignored.
            if (R.id.btnSeasonStart == id)
            {
                startMonthChooser(id, GeneralDecisionsActivity.this.start);
            }
            else if (R.id.btnSeasonEnd == id)
            {
                startMonthChooser(id, GeneralDecisionsActivity.this.end);
            }
        }

        private void monthSelected(int id, int monthIndex)
        {
            // Only an equal start and end is rejected. Choosing 9 as start while end is 9 shows
            // the alert and stores nothing, while a start later than the end, e.g. start 10 with
            // end 3, passes this check.
            boolean startEqualsEnd;

            if (R.id.btnSeasonStart == id)
            {
                startEqualsEnd = monthIndex == GeneralDecisionsActivity.this.end;
            }
            else if (R.id.btnSeasonEnd == id)
            {
                startEqualsEnd = monthIndex == GeneralDecisionsActivity.this.start;
            }
            else
            {
                startEqualsEnd = false;
            }

            if (startEqualsEnd)
            {
                AlertDialog dialog = new AlertDialog.Builder(this.context).setTitle(R.string.monthsEqualTitle).setMessage(R.string.monthsEqualMessage)
                        .setPositiveButton(android.R.string.ok, null).create();
                dialog.show();
            }
            else
            {
                // Plate, field and button text are updated together so the next dialog preselects
                // the new month and onResume shows the same value.
                if (R.id.btnSeasonStart == id)
                {
                    RadioButton seasonStartBtn = (RadioButton) findViewById(R.id.btnSeasonStart);

                    DataManager.getInstance().getLicensePlate().setSeasonStart(monthIndex);
                    GeneralDecisionsActivity.this.start = monthIndex;
                    seasonStartBtn.setText(getResources().getString(R.string.startingString) + " " + month[monthIndex]);
                    SicEventTracker.trackNavControllerCreateTapStartMonth(monthIndex);

                }
                else if (R.id.btnSeasonEnd == id)
                {
                    RadioButton seasonEndBtn = (RadioButton) findViewById(R.id.btnSeasonEnd);

                    DataManager.getInstance().getLicensePlate().setSeasonEnd(monthIndex);
                    GeneralDecisionsActivity.this.end = monthIndex;
                    seasonEndBtn.setText(getResources().getString(R.string.endingString) + " " + month[monthIndex]);
                    SicEventTracker.trackNavControllerCreateTapEndMonth(monthIndex);
                }
            }
        }

        /**
         * The list comes from the same months array as the labels, so the picked index matches
         * month[]. Confirming passes the latest pick to monthSelected; cancel only logs through
         * canceled and leaves plate and fields unchanged.
         */
        private void startMonthChooser(final int id, int selection)
        {
            // the preselected month counts as chosen until the user picks another one
            selectedMonthIndex = selection;

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(getResources().getString(R.string.monthDialogTitle));
            builder.setSingleChoiceItems(R.array.months, selection, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    selectedMonthIndex = which;
                }

            });

            builder.setPositiveButton(getResources().getString(R.string.dialogPositiveButton), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                    monthSelected(id, selectedMonthIndex);
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.dialogNegativeButton), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // report that the month selection was canceled
                    canceled(id);

                }
            });
            builder.create();
            builder.show();
        }

        protected void canceled(int id)
        {
            // Logs the cancel through the same start or end month event, with the fixed value 12
            // in place of a picked index.
            if (R.id.btnSeasonStart == id)
            {
                SicEventTracker.trackNavControllerCreateTapStartMonth(12);
            }
            else if (R.id.btnSeasonEnd == id)
            {
                SicEventTracker.trackNavControllerCreateTapEndMonth(12);
            }
        }

    }

    private final class VehicleCheckedStateListener implements OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Any checked id other than btnCar is stored as MOTORCYCLE.
            VehicleType type = checkedId == R.id.btnCar ? VehicleType.CAR : VehicleType.MOTORCYCLE;
            DataManager.getInstance().getLicensePlate().setVehicleType(type);

            if (type == VehicleType.CAR)
            {
                SicEventTracker.trackNavControllerCreateTapCar();
            }
            else
            {
                SicEventTracker.trackNavControllerCreateTapBike();
            }
        }
    }

    /** Call new view with plate composition */
    public void onNextClick(View view)
    {
        // Nothing is put in the intent; every choice on this screen was already written to the
        // plate by the listeners.
        Intent intent = new Intent(this, PlateCompositionActivity.class);
        startActivity(intent);
        SicEventTracker.trackNavControllerCreateTapNext();
    }
}
