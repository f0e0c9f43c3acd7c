/*
 * Help screen that, when started with EXTRA_HELP_ITEM_ID, scrolls so the view with that id sits at
 * the top.
 */
package com.welsaza.gutschild.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class HelpActivity extends GutschildActivity
{

    private ScrollView scroller;
    /**
     * Key for an int view id; callers such as InfoActivity pass it on.
     */
    public static final String EXTRA_HELP_ITEM_ID = "com.welsaza.gutschild.help.id";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContent(R.layout.help_layout);
        setActionBarVisible(true, false, false, R.string.st_HelpTitle);
        setNavigationBarVisible(false);

        scroller = (ScrollView) findViewById(R.id.helpScrollView);

        boolean hasExtra = getIntent().hasExtra(EXTRA_HELP_ITEM_ID);

        if (hasExtra)
        {
            int resId = getIntent().getIntExtra(EXTRA_HELP_ITEM_ID, -1);

            final View viewForTop = findViewById(resId);

            if (null != viewForTop)
            {
                // Posting defers the scroll until after layout, when getTop of the target is
                // known. If the id matches no view, the screen stays at the top.
                scroller.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scroller.smoothScrollTo(0, viewForTop.getTop());
                    }
                });
            }
        }

        SicEventTracker.trackHelpControllerAppear();
    }
}
