/*
 * Plain Activity that loads a web page into a WebView with JavaScript enabled, taking the URL and
 * title text from intent extras. The URL constants are the pages callers such as InfoActivity pass
 * under EXTRA_URL, and startHome leaves the screen for HomeActivity.
 */
package com.welsaza.gutschild.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welsaza.gutschild.logging.SicEventTracker;

import de.welsaza.gutschild.R;

public class ImpressumAgbReserveActivity extends Activity
{

    private WebView webView;

    /**
     * Extra keys: EXTRA_URL is read as the page to load, EXTRA_TITLE as the text of the title
     * view.
     */
    public final static String EXTRA_URL = "LINK";

    public final static String EXTRA_TITLE = "TITLE";

    public final static String IMPRESSUM_URL = "http://www.shop.example/App-Impressum/?plain=1";

    public final static String RESERVATION_URL = "http://www.shop.example/Kennzeichen-Reservierung/?plain=1";

    public final static String AGB_URL = "http://www.shop.example/App-AGB/?plain=1";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_layout);

        findViewById(R.id.infoButton).setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webview);

        TextView t = (TextView) findViewById(R.id.title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        Bundle e = getIntent().getExtras();

        // Without extras the WebView loads nothing and the title keeps its layout text.
        if (e != null)
        {
            webView.loadUrl(e.getString(EXTRA_URL));
            t.setText(e.getString(EXTRA_TITLE));
        }
    }

    public void startHome(View v)
    {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity in the task, so back
        // does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        SicEventTracker.trackNavControllerCreateTapHome();
    }
}
