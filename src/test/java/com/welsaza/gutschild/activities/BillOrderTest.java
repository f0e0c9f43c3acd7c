/*
 * Runs the bill order through the app's screens against a local order server that is started
 * before each test and stopped after it. One test taps the whole way from the launcher and checks
 * the summary HTML, the terms link, the confirmation screen and the fields the server received.
 * The others start at the buy screen and cover a refused order, a server that holds the connection
 * open, and a device without network.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.comm.OrderServerProcess;
import com.welsaza.gutschild.comm.ServerCommunication;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.OfferHistory;

import de.welsaza.gutschild.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class BillOrderTest {

	private OrderServerProcess server;
	private OfferData offer;

	@Before
	public void startServer() throws Exception {
		server = new OrderServerProcess();
		// The last name Rechnung marks this class's orders, so the server's text can be searched
		// for it.
		TestData.completeOrder("Rechnung");
		offer = DataManager.getInstance().getOfferData();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void typedBillOrderFromTheStartIsSentAndConfirmed() throws Exception {
		PlateCompositionActivity entry = Flow.toPlateEntry().get();
		type(entry, R.id.character_stub_include, "KA");
		type(entry, R.id.number_stub_include, "77");
		Flow.tap(entry, R.id.city_code_stub_include);
		CityCodeChoosingScreen list = Flow.next(entry, CityCodeChoosingScreen.class);
		type(list, R.id.searchEditText, "köln");
		ListView districts = (ListView) list.findViewById(R.id.cityCodesList);
		// Builds the first row of the filtered list and clicks it, which picks the first district
		// matching the typed search; the later checks expect K as the city part and Köln as the
		// district.
		districts.getAdapter().getView(0, null, districts).performClick();
		Flow.tap(entry, R.id.btnNextPos5);
		ShoppingCartActivity cart = Flow.next(entry, ShoppingCartActivity.class);
		Flow.tap(cart, R.id.btnNext);
		CustomerDataActivity customer = Flow.next(cart, CustomerDataActivity.class);
		type(customer, R.id.firstNameEditText, "Max");
		type(customer, R.id.lastNameEditText, "Rechnung");
		type(customer, R.id.streetEditText, "Hauptstraße");
		type(customer, R.id.numberEditText, "5");
		type(customer, R.id.postalCodeEditText, "50667");
		type(customer, R.id.cityEditText, "Köln");
		type(customer, R.id.phoneEditText, "0221 123");
		type(customer, R.id.mailEditText, "max@example.com");
		((View) customer.findViewById(R.id.payPerBill).getParent()).performClick();
		Flow.tap(customer, R.id.buyBtn);
		BuyActivity buy = Flow.next(customer, BuyActivity.class);
		String html = shadowOf((WebView) buy.findViewById(R.id.webview)).getLastLoadData().data;
		// The summary joins the city, letter and number parts with spaced dashes, here K, KA and
		// 77.
		assertTrue(html, html.contains("K - KA - 77"));
		assertTrue(html, html.contains("Hauptstraße 5"));
		assertTrue(html, html.contains(buy.getString(R.string.pay_per_bill)));

		Flow.tap(buy, R.id.agbTV);
		Intent agb = Flow.nextIntent(buy, ImpressumAgbReserveActivity.class);
		assertEquals(buy.getString(R.string.agbString), agb.getStringExtra(ImpressumAgbReserveActivity.EXTRA_TITLE));

		Flow.tap(buy, R.id.btnBuy);
		// The send runs beside the UI thread, so the test waits for its result to be posted before
		// expecting the confirmation screen.
		Flow.awaitUiThread();
		Flow.next(buy, OrderConfirmationActivity.class);
		assertTrue(buy.isFinishing());
		assertTrue(offer.isDataSent());
		assertTrue(server.orders(), server.orders().contains("last_name=Rechnung"));
		// The server lists the fields in the app's send order, so these four must arrive side by
		// side.
		assertTrue(server.orders().contains("city_part=K, char_part=KA, number_part=77, district=Köln"));
		assertTrue(server.orders().contains("payment_type=BILL"));
		assertTrue(OfferHistory.getLastOrder(buy).contains(buy.getString(R.string.hc_success)));
	}

	@Test
	public void refusedOrderOpensTheFailedLastOrder() throws Exception {
		// With the city emptied, the test expects the fail path: no data-sent flag, a failed
		// history entry, and nothing stored under the marker name.
		DataManager.getInstance().getPerson().setCity("");
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		Flow.tap(buy, R.id.btnBuy);
		Flow.awaitUiThread();
		Intent failed = Flow.nextIntent(buy, LastOrderActivity.class);
		assertEquals(LastOrderActivity.TYPE_ORDERED_FAIL, failed.getStringExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE));
		assertTrue(buy.isFinishing());
		assertFalse(offer.isDataSent());
		assertTrue(OfferHistory.getLastOrder(buy).contains(buy.getString(R.string.hc_fail)));
		assertFalse(server.orders().contains("Rechnung"));
	}

	@Test
	public void buyScreenWaitsForASilentServerBesideTheUiThread() throws Exception {
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		// Port 0 takes any free port. The socket accepts the connection but never answers, which
		// keeps the send waiting.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty(ServerCommunication.SERVER_PROPERTY, "http://localhost:" + silent.getLocalPort());
			silent.setSoTimeout(30000);
			Flow.tap(buy, R.id.btnBuy);
			try (Socket order = silent.accept()) {
				// Checked while the server holds the connection open: the tap has returned, yet no
				// screen has started and the buy screen is still open, so the wait does not run on
				// the UI thread.
				assertNull(shadowOf(buy).getNextStartedActivity());
				assertFalse(buy.isFinishing());
			}
		}
		// Closing both sockets ends the send without an answer, after which the buy screen opens
		// LastOrderActivity and finishes.
		Flow.awaitUiThread();
		Flow.nextIntent(buy, LastOrderActivity.class);
		assertTrue(buy.isFinishing());
	}

	@Test
	public void withoutConnectionNothingIsSent() throws Exception {
		// Going offline before the screen is built makes the buy tap show the no-connection dialog
		// instead of sending, and the server's empty text shows that no request was made.
		Flow.goOffline();
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		Flow.tap(buy, R.id.btnBuy);
		assertEquals(buy.getString(R.string.noConnection_message), Flow.confirmDialog(buy));
		assertFalse(buy.isFinishing());
		assertEquals("", server.orders());
	}
}
