package com.welsaza.gutschild.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

/**
 * Info Activity showing Links to Help, Feedback, Recommandation, Impressum, AGB, LastOrder and google play
 */
public class InfoActivity extends GutschildActivity
{
    /**
     * -1 means no help section. It is passed on to HelpActivity only when a caller supplied one.
     */
    private int helpResId = -1;

    private static final String APP_STORE_LINK = "market://details?id=de.welsaza.gutschild";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContent(R.layout.info_layout);
        setActionBarVisible(true, false, false, R.string.st_InfoTitle);
        setNavigationBarVisible(false);

        boolean hasExtra = getIntent().hasExtra(HelpActivity.EXTRA_HELP_ITEM_ID);
        if (hasExtra)
        {
            // Uses HelpActivity's key, so an id handed to this screen is forwarded unchanged by
            // startHelp.
            helpResId = getIntent().getIntExtra(HelpActivity.EXTRA_HELP_ITEM_ID, -1);
        }

        SicEventTracker.trackInfoControllerAppear();
    }

    public void startHelp(View v)
    {
        Intent i = new Intent(this, HelpActivity.class);

        if (helpResId != -1)
        {
            i.putExtra(HelpActivity.EXTRA_HELP_ITEM_ID, helpResId);
        }

        startActivity(i);
        SicEventTracker.trackInfoControllerTapHelp();
    }

    /**
     * Start new Activity giving feedback by mail
     * 
     * @param v
     */
    public void startFeedback(View v)
    {
        // Empty body. The feedback address comes from resources.
        sendMail(new String[] { getResources().getString(R.string.ms_feedback_email_address) },
                getResources().getString(R.string.ms_subject_feedback), "", getResources().getString(R.string.ms_title_feedback));
        SicEventTracker.trackInfoControllerTapFeedback();
    }

    /**
     * Start new Activity recommending the app by mail
     * 
     * @param v
     */
    public void startRecommand(View v)
    {
        // The recipient is left empty for the user to fill in. The body is prefilled from
        // resources.
        sendMail(new String[] { "" }, getResources().getString(R.string.ms_subject_recommand), getResources().getString(R.string.ms_recommand_body),
                getResources().getString(R.string.ms_title_recommand));
        SicEventTracker.trackInfoControllerTapRecommend();
    }

    /**
     * Start Impressum URL
     * 
     * @param v
     */
    public void startImpressum(View v)
    {
        Intent intent = new Intent(this, ImpressumAgbReserveActivity.class);
        intent.putExtra(ImpressumAgbReserveActivity.EXTRA_URL, ImpressumAgbReserveActivity.IMPRESSUM_URL);
        intent.putExtra(ImpressumAgbReserveActivity.EXTRA_TITLE, getString(R.string.impressumString));
        startActivity(intent);
        SicEventTracker.trackInfoControllerTapImpressum();
    }

    /**
     * Start AGB URL
     * 
     * @param v
     */
    public void startAGB(View v)
    {
        Intent intent = new Intent(this, ImpressumAgbReserveActivity.class);
        intent.putExtra(ImpressumAgbReserveActivity.EXTRA_URL, ImpressumAgbReserveActivity.AGB_URL);
        intent.putExtra(ImpressumAgbReserveActivity.EXTRA_TITLE, getString(R.string.agbString));
        startActivity(intent);
        SicEventTracker.trackNavControllerShoppingCartTapAGB();
    }

    /**
     * Show the last order
     * 
     * @param v
     */
    public void startLastOrder(View v)
    {
        // An order that was sent opens as TYPE_LAST_ORDER. Otherwise it opens as
        // TYPE_LAST_ORDER_FAIL, which also shows the send-failed message.
        Intent intent = new Intent(this, LastOrderActivity.class);

        // choose the view type depending on whether the order data was sent
        if (DataManager.getInstance().getOfferData().isDataSent())
        {
            intent.putExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE, LastOrderActivity.TYPE_LAST_ORDER);
        }
        else
        {
            intent.putExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE, LastOrderActivity.TYPE_LAST_ORDER_FAIL);
        }

        startActivity(intent);
        SicEventTracker.trackInfoControllerTapLastOrder();
    }

    /**
     * Open the app store page of the app
     * 
     * @param v
     */
    public void startRecension(View v)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(APP_STORE_LINK));
        // Without an app store to take the link there is nothing to open.
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        SicEventTracker.trackInfoControllerTapRecension();
    }

    /**
     * Utility function, sending Mails, including mail program choosing
     * 
     * @param email
     * @param subject
     * @param body
     * @param title
     */
    private void sendMail(String[] email, String subject, String body, String title)
    {
        // Opens a chooser titled with `title` so the user picks a mail app. If no app can take the
        // intent, a toast is shown instead of crashing.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_EMAIL, email);
        i.putExtra(Intent.EXTRA_TEXT, body);

        try
        {
            startActivity(Intent.createChooser(i, title));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(this, getResources().getString(R.string.ms_no_mailclients), Toast.LENGTH_LONG).show();
        }
    }
}
