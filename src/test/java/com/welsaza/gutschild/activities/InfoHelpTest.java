/*
 * Tests the info screen's buttons, the help screen's scrolling and the web page screen. The info
 * and help screens pass the chosen help section as an int extra. The info buttons start help, a
 * mail chooser, the web page with its link, the last order screen, whose type follows the offer's
 * data-sent flag, and the store rating. Further tests cover missing handler apps, scrolling to a
 * section, and the web page's title, hidden info button and home navigation.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.data.DataManager;

import de.welsaza.gutschild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoHelpTest {

	private static InfoActivity openInfo(int helpId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
		intent.putExtra(HelpActivity.EXTRA_HELP_ITEM_ID, helpId);
		return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
	}

	@Test
	public void infoLinksOpenHelpPagesMailsLastOrderAndRating() {
		InfoActivity info = openInfo(R.id.help_payment);
		Flow.tap(info, R.id.helpBtn);
		// The help button forwards the same section id that opened the info screen.
		assertEquals(R.id.help_payment, Flow.nextIntent(info, HelpActivity.class).getIntExtra(HelpActivity.EXTRA_HELP_ITEM_ID, -1));

		Flow.tap(info, R.id.feedbackBtn);
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the mail intent, whose first recipient is the feedback address from
		// the app's resources.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(info.getString(R.string.ms_feedback_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Flow.tap(info, R.id.impressumBtn);
		assertEquals(ImpressumAgbReserveActivity.IMPRESSUM_URL,
				Flow.nextIntent(info, ImpressumAgbReserveActivity.class).getStringExtra(ImpressumAgbReserveActivity.EXTRA_URL));
		Flow.tap(info, R.id.agbBtn);
		assertEquals(ImpressumAgbReserveActivity.AGB_URL,
				Flow.nextIntent(info, ImpressumAgbReserveActivity.class).getStringExtra(ImpressumAgbReserveActivity.EXTRA_URL));

		// The data-sent flag alone decides which last-order type is passed.
		DataManager.getInstance().getOfferData().setDataSent(true);
		Flow.tap(info, R.id.historyBtn);
		assertEquals(LastOrderActivity.TYPE_LAST_ORDER,
				Flow.nextIntent(info, LastOrderActivity.class).getStringExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE));
		DataManager.getInstance().getOfferData().setDataSent(false);
		Flow.tap(info, R.id.historyBtn);
		assertEquals(LastOrderActivity.TYPE_LAST_ORDER_FAIL,
				Flow.nextIntent(info, LastOrderActivity.class).getStringExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE));

		Flow.tap(info, R.id.recensionBtn);
		assertEquals("market://details?id=de.welsaza.gutschild", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutMailAppAToastTellsSoAndWithoutStoreRatingIsLeft() {
		// With activity checking on, starting an intent that no app handles throws. The mail tap
		// must therefore show the no-mail toast, and the rating tap must neither crash nor finish
		// the screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// -1 matches no help section.
		InfoActivity info = openInfo(-1);
		Flow.tap(info, R.id.recommandBtn);
		assertEquals(info.getString(R.string.ms_no_mailclients), ShadowToast.getTextOfLatestToast());
		Flow.tap(info, R.id.recensionBtn);
		assertFalse(info.isFinishing());
	}

	@Test
	public void helpScrollsTheGivenSectionToTheTop() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
		intent.putExtra(HelpActivity.EXTRA_HELP_ITEM_ID, R.id.help_third_plate);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		// The scroll is posted, so the looper is run two seconds ahead before anything is
		// measured.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View section = help.findViewById(R.id.help_third_plate);
		ScrollView scroller = (ScrollView) help.findViewById(R.id.helpScrollView);
		// The largest possible scroll is the content height minus the viewport height; with
		// content of 3000 and a viewport of 1000, a section at 2500 ends at 2000, the bottom.
		int bottom = scroller.getChildAt(0).getHeight() - scroller.getHeight();
		assertTrue(scroller.getScrollY() > 0);
		assertEquals(Math.min(section.getTop(), bottom), scroller.getScrollY());

		// Without the extra, the screen stays at the top.
		HelpActivity top = Robolectric.buildActivity(HelpActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, ((ScrollView) top.findViewById(R.id.helpScrollView)).getScrollY());
	}

	@Test
	public void webPageLoadsItsLinkUnderItsTitleAndHomeReturns() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImpressumAgbReserveActivity.class);
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_URL, ImpressumAgbReserveActivity.IMPRESSUM_URL);
		intent.putExtra(ImpressumAgbReserveActivity.EXTRA_TITLE, "Impressum");
		ImpressumAgbReserveActivity page = Robolectric.buildActivity(ImpressumAgbReserveActivity.class, intent).setup().get();
		assertEquals(ImpressumAgbReserveActivity.IMPRESSUM_URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Impressum", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.infoButton).getVisibility());
		Flow.tap(page, R.id.homeButton);
		// Home is opened with CLEAR_TOP, so the screens above it in the task are dropped.
		assertTrue((Flow.nextIntent(page, HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
