/*
 * Runs ServerCommunication.sendData against the stub order server and checks three outcomes: 1
 * when the server accepts, with the fields found in its order file; a code other than 1 or -1 when
 * it refuses; and -1 when nothing listens on the port.
 */
package com.welsaza.gutschild.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsaza.gutschild.TestData;
import com.welsaza.gutschild.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationTest {

	@Test
	public void orderReachesServerAndIncompleteOneIsRefused() throws Exception {
		OrderServerProcess server = new OrderServerProcess();
		try {
			TestData.completeOrder("Musterfrau");
			assertEquals(1, ServerCommunication.sendData("device-7", ""));
			String orders = server.orders();
			assertTrue(orders, orders.contains("device_id=device-7"));
			assertTrue(orders, orders.contains("last_name=Musterfrau"));
			assertTrue(orders, orders.contains("products=CAR_PLATE_SET,CAR_PLATE_SCREWS"));

			TestData.completeOrder("Ohneadresse");
			// A blank street fails the stub's required-field check, so it answers 422 and writes
			// nothing.
			DataManager.getInstance().getPerson().setStreet("");
			int result = ServerCommunication.sendData("device-7", "");
			assertTrue(result != 1 && result != -1);
			assertFalse(server.orders().contains("Ohneadresse"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void noServerGivesMinusOne() throws Exception {
		// A port just found free has no listener, so the connection is refused.
		System.setProperty(ServerCommunication.SERVER_PROPERTY, "http://localhost:" + OrderServerProcess.freePort());
		TestData.completeOrder("Musterfrau");
		assertEquals(-1, ServerCommunication.sendData("device-7", ""));
	}
}
