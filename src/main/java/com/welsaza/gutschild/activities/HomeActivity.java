/*
 * Start screen with no action or navigation bar; its two click handlers open the offer flow or the
 * info screen and log a matching tap event after each start.
 */
package com.welsaza.gutschild.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class HomeActivity extends GutschildActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContent(R.layout.home_layout);
        setActionBarVisible(false);
        setNavigationBarVisible(false);
        
        SicEventTracker.trackHomeControllerAppear();
    }

    /** Start next activity */
    public void startOfferActivity(View v)
    {
        Intent intent = new Intent(this, OfferActivity.class);
        startActivity(intent);
        SicEventTracker.trackHomeControllerTapStart();
    }
    
    @Override
    public void startInfo(View v)
    {
        // Opens InfoActivity without a help id, so its help link opens the help screen at the top.
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
        SicEventTracker.trackHomeControllerTapInfo();
    }

}
