/*
 * Tests LastOrderActivity, which shows the last saved order as HTML in a WebView. Setup builds a
 * complete order, marks it unsent and saves it to the history. Each test then opens the screen
 * with one of four type extras. The type decides the title, whether the home and resend controls
 * show, and whether back finishes the screen. The resend test first points ServerCommunication at
 * a local socket that accepts but never answers, then at an OrderServerProcess, so the same screen
 * fails once and then succeeds.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.comm.OrderServerProcess;
import com.welsaza.gutschild.comm.ServerCommunication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferHistory;

import de.welsaza.gutschild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class LastOrderTest {

	/**
	 * The order must be complete and marked unsent before saveHistory writes it, so the history
	 * holds an unsent order that the resend control can send again.
	 */
	@Before
	public void savedOrder() {
		TestData.completeOrder("Zuletzt");
		DataManager.getInstance().getOfferData().setDataSent(false);
		OfferHistory.saveHistory(RuntimeEnvironment.getApplication());
	}

	private static LastOrderActivity open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LastOrderActivity.class);
		intent.putExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE, type);
		// setup() runs create, start and resume, so the WebView and the controls are already
		// filled when the screen is returned.
		return Robolectric.buildActivity(LastOrderActivity.class, intent).setup().get();
	}

	/**
	 * Pressing back is the last step, so call this only once per screen; backWorks true means back
	 * finishes it.
	 */
	private static void assertShows(LastOrderActivity screen, int title, int home, int resend, boolean backWorks) {
		assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals(home, screen.findViewById(R.id.home_btn).getVisibility());
		assertEquals(resend, screen.findViewById(R.id.sendFailedMsg).getVisibility());
		screen.onBackPressed();
		assertEquals(backWorks, screen.isFinishing());
	}

	@Test
	public void typeDecidesTitleButtonsAndBack() {
		LastOrderActivity lastOrder = open(LastOrderActivity.TYPE_LAST_ORDER);
		// The saved order is loaded with a base URL, so it is read through
		// getLastLoadDataWithBaseURL; "B - AB - 123" is the plate TestData sets.
		String html = shadowOf((WebView) lastOrder.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("B - AB - 123"));
		assertShows(lastOrder, R.string.st_LastOrder, View.GONE, View.GONE, true);
		// The fail types only add the resend control, while the ordered types show home and make
		// back do nothing.
		assertShows(open(LastOrderActivity.TYPE_LAST_ORDER_FAIL), R.string.st_LastOrder, View.GONE, View.VISIBLE, true);
		assertShows(open(LastOrderActivity.TYPE_ORDERED), R.string.st_Order, View.VISIBLE, View.GONE, false);
		assertShows(open(LastOrderActivity.TYPE_ORDERED_FAIL), R.string.st_Order, View.VISIBLE, View.VISIBLE, false);
	}

	@Test
	public void withoutSavedOrderTheNoOrderTextShows() {
		// Without a history file the no-order text is loaded with plain loadData. The screen then
		// looks like a plain last order (no home, no resend, back works), even though
		// TYPE_ORDERED_FAIL was asked for.
		new File(Environment.getDataDirectory(), "data/de.welsaza.gutschild/history.html").delete();
		LastOrderActivity screen = open(LastOrderActivity.TYPE_ORDERED_FAIL);
		String html = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadData().data;
		assertTrue(html, html.contains("noch keine Bestellung"));
		assertShows(screen, R.string.st_LastOrder, View.GONE, View.GONE, true);
	}

	@Test
	public void resendFailsWhileTheServerIsDownAndSucceedsOnceItIsUp() throws Exception {
		LastOrderActivity screen = open(LastOrderActivity.TYPE_LAST_ORDER_FAIL);
		// Port 0 picks a free port. The 30 s accept timeout keeps the test from hanging if no
		// request ever arrives.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty(ServerCommunication.SERVER_PROPERTY, "http://localhost:" + silent.getLocalPort());
			silent.setSoTimeout(30000);
			Flow.tap(screen, R.id.sendFailedMsg);
			try (Socket order = silent.accept()) {
				// While the connection is held open no dialog exists yet, so the send does not
				// block the UI thread. Closing both sockets at the end of the try blocks makes the
				// request fail.
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			}
		}
		// Waiting for the UI thread lets the failure result post its dialog before the dialog is
		// read.
		Flow.awaitUiThread();
		assertEquals(screen.getString(R.string.failMsg), Flow.confirmDialog(screen));
		assertFalse(DataManager.getInstance().getOfferData().isDataSent());

		OrderServerProcess server = new OrderServerProcess();
		try {
			// The second tap reaches OrderServerProcess, as the last_name in its received orders
			// shows. Success marks the data sent, opens the confirmation and finishes this screen.
			Flow.tap(screen, R.id.sendFailedMsg);
			Flow.awaitUiThread();
			Flow.nextIntent(screen, OrderConfirmationActivity.class);
			assertTrue(screen.isFinishing());
			assertTrue(DataManager.getInstance().getOfferData().isDataSent());
			assertTrue(server.orders().contains("last_name=Zuletzt"));
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}
}
