/*
 * Builds a form-encoded order from the plate, offer and personal data held by the DataManager
 * singleton and posts it to the /order path of the server named by a system property. Both public
 * calls go through createOrder, which copies the current DataManager state into an ordered map,
 * and then post, which encodes that map and turns the HTTP outcome into a result code. The only
 * state kept here is the device id from the last sendData, which the resend reuses, so sendData
 * has to run first for a resend to carry a device id.
 */
package com.welsaza.gutschild.comm;

import com.welsaza.gutschild.data.DataManager;
import com.welsaza.gutschild.data.LicensePlate;
import com.welsaza.gutschild.data.OfferData;
import com.welsaza.gutschild.data.PersonalData;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the current order from the DataManager to the shop's order server. The calls run
 * synchronously and return 1 when the server accepted the order, -1 when it could not be reached
 * and 0 when it refused the order.
 */
public class ServerCommunication {

	/**
	 * System property holding the server's address, for example http://localhost:8080.
	 */
	public static final String SERVER_PROPERTY = "gutschild.server";

	private static final String DEFAULT_SERVER = "http://localhost:8080";

	/**
	 * Applies separately to connecting and to each read, so a server that accepts but never
	 * answers makes post fail with -1 after about ten seconds.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	/**
	 * Kept from the last sendData call, so a resend names the same device.
	 */
	private static String lastDeviceId;

	public static int sendData(String deviceId, String payKey) {
		// Stored before posting, so a later sendDataToGutschild reuses this id even when this send
		// fails.
		lastDeviceId = deviceId;
		return post(createOrder(deviceId, payKey));
	}

	/**
	 * Sends the current order again with the last device id and the stored transaction key.
	 */
	public static int sendDataToGutschild() {
		String payKey = DataManager.getInstance().getOfferData().getTransactionKey();
		// If sendData never ran, lastDeviceId is null, and encode sends device_id as an empty
		// value.
		return post(createOrder(lastDeviceId, payKey));
	}

	private static Map<String, String> createOrder(String deviceId, String payKey) {
		DataManager dataManager = DataManager.getInstance();
		LicensePlate plate = dataManager.getLicensePlate();
		OfferData offer = dataManager.getOfferData();
		PersonalData person = dataManager.getPerson();

		// LinkedHashMap keeps insertion order, so the form fields go out in the order written
		// below; the bill order test expects city_part, char_part, number_part and district side
		// by side in that order.
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("device_id", deviceId);
		order.put("pay_key", payKey);
		order.put("payment_type", offer.getPayMentType().toString());
		order.put("city_part", plate.getCityPart());
		order.put("char_part", plate.getCharPart());
		order.put("number_part", plate.getNumberPart());
		order.put("district", plate.getDistrict());
		order.put("vehicle_type", plate.getVehicleType().toString());
		order.put("smallest_size", String.valueOf(plate.isSmallestSize()));
		order.put("season_plate", String.valueOf(plate.isSeasonPlate()));
		order.put("season_start", String.valueOf(plate.getSeasonStart()));
		order.put("season_end", String.valueOf(plate.getSeasonEnd()));
		order.put("char_variable", String.valueOf(offer.isCharacterPartVariable()));
		order.put("numb_variable", String.valueOf(offer.isNumberPartVariable()));
		// Joined with commas and no spaces; an empty selection gives an empty value.
		order.put("products", String.join(",", dataManager.getSelectedProducts()));
		order.put("first_name", person.getFirstName());
		order.put("last_name", person.getLastName());
		order.put("company", person.getCompany());
		order.put("birthday", person.getBirthday());
		order.put("street", person.getStreet());
		order.put("house_number", person.getHouseNumber());
		order.put("postal_code", person.getPostalCode());
		order.put("city", person.getCity());
		order.put("phone", person.getPhoneNumber());
		order.put("email", person.getEmail());
		return order;
	}

	private static int post(Map<String, String> order) {
		HttpURLConnection connection = null;
		try {
			byte[] body = encode(order).getBytes("UTF-8");
			// The property is read on every call, so a change takes effect on the next send; a
			// malformed address throws MalformedURLException, which is an IOException, and yields
			// -1.
			URL url = new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/order");
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// getOutputStream throws unless output was enabled first.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			// Closing the stream completes the body before the response code is read.
			out.close();
			// Only 200 counts as accepted. Any other status, including other 2xx codes, returns 0,
			// because getResponseCode reports error statuses instead of throwing.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 0;
		} catch (IOException e) {
			e.printStackTrace();
			// Every I/O failure ends here, from no route and timeouts to a connection that closes
			// without a response.
			return -1;
		} finally {
			if (connection != null) {
				// Runs on every outcome, including the success return.
				connection.disconnect();
			}
		}
	}

	private static String encode(Map<String, String> order) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : order.entrySet()) {
			// A null field becomes an empty value instead of the text null.
			String value = entry.getValue() == null ? "" : entry.getValue();
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Only values are URL-encoded; keys go out as written, which works because every key
			// set in createOrder is a plain ASCII identifier. Spaces in values become +, so a b is
			// sent as a+b.
			sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}
}
