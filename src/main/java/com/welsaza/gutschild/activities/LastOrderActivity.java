/*
 * Shows the stored last order as HTML in a WebView and fits title, home button and failure message
 * to a type passed in EXTRA_LASTORDER_TYPE. sendAgainClick resends the order on a background
 * thread and, on success, marks the offer data as sent and moves to the confirmation screen. The
 * type also controls onBackPressed, which only closes the screen for the two last-order types.
 */
package com.welsaza.gutschild.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welsaza.gutschild.comm.ServerCommunication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferHistory;
import com.welsaza.gutschild.gutschild.GutschildActivity;
import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class LastOrderActivity extends GutschildActivity
{

    /**
     * One of the four type values; setType maps each to a title and to which of the home button
     * and failure message is shown.
     */
    public static final String TYPE_LAST_ORDER = "type_last_order";

    public static final String TYPE_LAST_ORDER_FAIL = "type_last_order_fail";

    public static final String TYPE_ORDERED = "type_ordered";

    private static final String NO_ORDER_HTML = "<h2>Ihre letzte Bestellung</h2><b>Sie haben noch keine Bestellung durchgef&uuml;hrt.</b>";

    public static final String EXTRA_LASTORDER_TYPE = "com.welsaza.gutschild.lastOrderType";

    public static final String TYPE_ORDERED_FAIL = "type_ordered_fail";

    /**
     * Null when the intent has no type extra; setType then matches no branch and leaves the views
     * as the layout defines them.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContent(R.layout.last_order_layout);
        setActionBarVisible(true, false, false, R.string.st_LastOrder);
        setNavigationBarVisible(false);

        boolean hasTypeExtra = getIntent().hasExtra(EXTRA_LASTORDER_TYPE);

        if (hasTypeExtra)
        {
            type = getIntent().getStringExtra(EXTRA_LASTORDER_TYPE);
        }

        setType(type);

        WebView webView = (WebView) findViewById(R.id.webview);

        // set transparent background for webview
        webView.setBackgroundDrawable(null);
        // Setting the transparent color after clearing the drawable lets the layout background
        // show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

        String lastOrder = OfferHistory.getLastOrder(this);

        // With no stored order the type is forced to TYPE_LAST_ORDER, which hides button and
        // failure message and allows back even if the caller passed an ordered or fail type.
        if (lastOrder == null)
        {
            // no stored order: show a placeholder text
            webView.loadData(NO_ORDER_HTML, "text/html", "UTF-8");
            setType(TYPE_LAST_ORDER);
        }
        else
        {
            // show the stored order html
            webView.loadDataWithBaseURL("foo://", lastOrder, "text/html", "UTF-8", null);
        }

        SicEventTracker.trackLastOrderControllerAppear();
    }

    /** set type of activity view */
    private void setType(String type)
    {
        this.type = type;
        Button btn = (Button) findViewById(R.id.home_btn);
        TextView tv = (TextView) findViewById(R.id.sendFailedMsg);
        TextView title = (TextView) findViewById(R.id.title);

        // For example TYPE_ORDERED_FAIL shows both the home button and the failure message with
        // the order title, while TYPE_LAST_ORDER hides both and uses the last-order title.
        if (TYPE_LAST_ORDER.equals(type))
        {
            btn.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            title.setText(getResources().getString(R.string.st_LastOrder));
        }
        else if (TYPE_ORDERED.equals(type))
        {
            btn.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            title.setText(getResources().getString(R.string.st_Order));
        }
        else if (TYPE_ORDERED_FAIL.equals(type))
        {
            btn.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(R.string.st_Order));
        }
        else if (TYPE_LAST_ORDER_FAIL.equals(type))
        {
            btn.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(R.string.st_LastOrder));
        }
    }

    /** send data again to the server */
    public void sendAgainClick(View view)
    {
        // Sends beside the UI thread and handles the result back on it. 1 means success and -1 is
        // retried once. For example, -1 then -1, or any other value, ends in the failure message.
        new Thread()
        {
            public void run()
            {
                // Called on this worker thread, not the UI thread, since it returns only once the
                // send has a result.
                int retvalGutschild = ServerCommunication.sendDataToGutschild();

                // retry once
                if (retvalGutschild == -1)
                {
                    retvalGutschild = ServerCommunication.sendDataToGutschild();
                }

                final int result = retvalGutschild;
                // Starting activities and showing the message must happen on the UI thread.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Success
                        if (result == 1)
                        {
                            // Marking the data sent makes InfoActivity open this screen with
                            // TYPE_LAST_ORDER next time instead of the fail type.
                            DataManager.getInstance().getOfferData().setDataSent(true);

                            Intent intent = new Intent(getApplicationContext(), OrderConfirmationActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen so back from the confirmation does not
                            // return to the resend page.
                            finish();
                        }
                        else
                        {
                            // On failure the screen stays as it is, so the user can tap resend
                            // again.
                            showMessage(R.string.failTitle, R.string.failMsg);
                        }
                    }
                });
            }
        }.start();
        
        // Logged right after the thread starts, before any result is known.
        SicEventTracker.trackLastOrderControllerTapResend();
    }

    @Override
    public void onBackPressed()
    {
        // For TYPE_ORDERED, TYPE_ORDERED_FAIL and a null type, back is ignored; in the ordered
        // types the visible home button is the way out.
        if (TYPE_LAST_ORDER.equals(this.type) || TYPE_LAST_ORDER_FAIL.equals(this.type))
            super.onBackPressed();
    }
}
