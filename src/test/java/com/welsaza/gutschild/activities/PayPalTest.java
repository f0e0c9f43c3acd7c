/*
 * Tests payment through CustomPayPalActivity. BuyActivity opens it, the screen waits for the
 * PayPal library to start, and its checkout button starts PayPalActivity for a result. That result
 * decides the outcome. A paid checkout sends the order with its pay key to OrderServerProcess and
 * opens the confirmation. An unpaid one closes the screen and sends nothing. A failing result
 * shows a dialog, and a refused order opens the failed last-order screen. Each test gets a new
 * server and a complete order set to PayPal payment.
 */
package com.welsaza.gutschild.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.welsaza.gutschild.Flow;
import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.comm.OrderServerProcess;
import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.OfferData;

import de.welsaza.gutschild.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPalTest {

	private OrderServerProcess server;
	private OfferData offer;

	@Before
	public void startServer() throws Exception {
		// The server starts before the order is built, and stopServer stops it after every test,
		// even a failed one.
		server = new OrderServerProcess();
		TestData.completeOrder("Paypal");
		offer = DataManager.getInstance().getOfferData();
		offer.setPayMentType(OfferData.PaymentType.PAY_PAL);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * From the buy screen to the PayPal screen, waiting until the library is initialised.
	 */
	private CustomPayPalActivity openPayPal() throws Exception {
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		Flow.tap(buy, R.id.btnBuy);
		CustomPayPalActivity payPal = Flow.next(buy, CustomPayPalActivity.class);
		// Polls for up to 10 s, sleeping 10 ms and running queued UI work each round, until the
		// progress bar is hidden. Only then is the checkout button present.
		long deadline = System.currentTimeMillis() + 10000;
		while (payPal.findViewById(R.id.progressBar1).getVisibility() != View.GONE) {
			assertTrue("PayPal not initialised", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			Flow.idle();
		}
		assertEquals(View.GONE, payPal.findViewById(R.id.paypal_wait_label).getVisibility());
		return payPal;
	}

	/**
	 * Taps the checkout button, runs the stand-in's checkout screen and hands its result back.
	 */
	private static Intent tapCheckoutButton(CustomPayPalActivity payPal) {
		((ViewGroup) payPal.findViewById(R.id.btnPayLayout)).getChildAt(0).performClick();
		// The button uses startActivityForResult, so the intent is taken from the result queue,
		// and its component must be PayPalActivity.
		Intent intent = shadowOf(payPal).getNextStartedActivityForResult().intent;
		assertEquals(PayPalActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void checkout(CustomPayPalActivity payPal) {
		Intent intent = tapCheckoutButton(payPal);
		// Runs the checkout screen with the same intent and hands its result code and data back to
		// the payment screen, as Android does on return. idle() then lets the screen react.
		Activity checkout = Robolectric.buildActivity(PayPalActivity.class, intent).setup().get();
		shadowOf(payPal).receiveResult(intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		Flow.idle();
	}

	@Test
	public void paidOrderIsSentWithThePayKeyAndConfirmed() throws Exception {
		offer.setWithExtras(true);
		CustomPayPalActivity payPal = openPayPal();
		// Without this call the checkout returns unpaid, as in the unpaid test.
		PayPal.payNextCheckout();
		checkout(payPal);
		List<ShadowLog.LogItem> checkouts = ShadowLog.getLogsForTag("PayPal");
		// The last log line with the PayPal tag holds the invoice: 24.9 + 2 × 5.9 + 1.9 = 38.6
		// EUR.
		String invoice = checkouts.get(checkouts.size() - 1).msg;
		assertTrue(invoice, invoice.startsWith("checkout 38.6 EUR"));
		assertTrue(invoice, invoice.contains("1 x PKW-Kennzeichen (Satz) 24.9 = 24.9, 2 x Kennzeichenhalter 5.9 = 11.8, 1 x Schrauben 1.9 = 1.9]"));
		Flow.nextIntent(payPal, OrderConfirmationActivity.class);
		assertTrue(payPal.isFinishing());
		assertTrue(offer.isDataSent());
		// The pay key from the checkout is stored on the offer and sent to the server as pay_key,
		// together with the payment type.
		assertTrue(offer.getTransactionKey().startsWith("AP-"));
		assertTrue(server.orders(), server.orders().contains("pay_key=" + offer.getTransactionKey()));
		assertTrue(server.orders().contains("payment_type=PAY_PAL"));
	}

	@Test
	public void unpaidCheckoutClosesTheScreenAndSendsNothing() throws Exception {
		CustomPayPalActivity payPal = openPayPal();
		checkout(payPal);
		assertTrue(payPal.isFinishing());
		assertFalse(offer.isDataSent());
		// An empty orders string means no request reached the server.
		assertEquals("", server.orders());
	}

	@Test
	public void paidButRefusedOrderOpensTheFailedLastOrder() throws Exception {
		// An empty last name makes the order fail after payment. The screen then opens
		// LastOrderActivity as TYPE_ORDERED_FAIL and the data stays unsent.
		DataManager.getInstance().getPerson().setLastName("");
		CustomPayPalActivity payPal = openPayPal();
		PayPal.payNextCheckout();
		checkout(payPal);
		Intent failed = Flow.nextIntent(payPal, LastOrderActivity.class);
		assertEquals(LastOrderActivity.TYPE_ORDERED_FAIL, failed.getStringExtra(LastOrderActivity.EXTRA_LASTORDER_TYPE));
		assertFalse(offer.isDataSent());
	}

	@Test
	public void failedPaymentShowsTheFailureMessage() throws Exception {
		CustomPayPalActivity payPal = openPayPal();
		// A result code of 2 with no data leads to the failure dialog, and the screen stays open
		// so the user can try again.
		shadowOf(payPal).receiveResult(tapCheckoutButton(payPal), 2, null);
		assertEquals(payPal.getString(R.string.failureMsg), Flow.confirmDialog(payPal));
		assertFalse(payPal.isFinishing());
	}

	@Test
	public void offlineMessageClosesTheScreen() throws Exception {
		Flow.goOffline();
		// Offline, the screen is opened directly; its no-connection dialog finishes the screen
		// when confirmed.
		CustomPayPalActivity offline = Robolectric.buildActivity(CustomPayPalActivity.class).setup().get();
		assertEquals(offline.getString(R.string.noConnection_message), Flow.confirmDialog(offline));
		assertTrue(offline.isFinishing());
	}
}
