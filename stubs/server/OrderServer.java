/*
 * Stand-in for the shop's order server, which can't be had. Start it with
 *   java stubs/server/OrderServer.java PORT [ORDER_FILE]
 * It takes POST /order with the form fields that ServerCommunication sends. An order with the
 * plate's district code, the customer's name and address is accepted (200), appended as one line
 * to ORDER_FILE (orders.txt by default) and printed; any other order is refused (422).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderServer {

	private static final String[] REQUIRED = { "city_part", "first_name", "last_name", "street",
			"house_number", "postal_code", "city" };

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String orderFile = args.length > 1 ? args[1] : "orders.txt";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/order", exchange -> handle(exchange, orderFile));
		server.start();
		System.out.println("order server listening on port " + port + ", orders go to " + orderFile);
	}

	private static synchronized void handle(HttpExchange exchange, String orderFile) throws IOException {
		int status;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
		} else {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> order = parse(body);
			if (isComplete(order)) {
				String line = order.toString();
				try (Writer out = new FileWriter(orderFile, StandardCharsets.UTF_8, true)) {
					out.write(line + System.lineSeparator());
				}
				System.out.println("accepted " + line);
				status = 200;
			} else {
				System.out.println("refused " + order);
				status = 422;
			}
		}
		byte[] answer = (status == 200 ? "accepted" : "refused").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> order = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return order;
	}

	private static boolean isComplete(Map<String, String> order) {
		for (String key : REQUIRED) {
			String value = order.get(key);
			if (value == null || value.trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
