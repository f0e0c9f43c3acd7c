/*
 * Starts stubs/server/OrderServer.java as a child java process and waits until its port accepts a
 * connection. Only then does it set the server property, so ServerCommunication can be called
 * right after construction. orders() reads what the child recorded, and stop() must follow each
 * use or the child keeps running.
 */
package com.welsaza.gutschild.comm;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the order server stand-in from stubs/server as its own process on a free local port and
 * points ServerCommunication at it.
 */
public class OrderServerProcess {

	private final Process process;
	private final File orders;
	private final int port;

	public OrderServerProcess() throws Exception {
		port = freePort();
		orders = File.createTempFile("orders", ".txt");
		// Only the unique path is kept. The child creates the file on its first accepted order, so
		// orders() returns "" until then.
		orders.delete();
		File source = new File(System.getProperty("project.basedir", "."), "stubs/server/OrderServer.java");
		File java = new File(System.getProperty("java.home"), "bin/java");
		// java runs a .java source file directly; the port and the path become its args[0] and
		// args[1].
		process = new ProcessBuilder(java.getPath(), source.getPath(), String.valueOf(port), orders.getPath())
				.inheritIO().start();
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket socket = new Socket("localhost", port)) {
				break;
			} catch (IOException notYet) {
				// Gives up after 60 s, or at once if the child has already exited.
				if (System.currentTimeMillis() > deadline || !process.isAlive()) {
					throw new IllegalStateException("order server did not start");
				}
				Thread.sleep(100);
			}
		}
		System.setProperty(ServerCommunication.SERVER_PROPERTY, "http://localhost:" + port);
	}

	public String orders() throws IOException {
		return orders.exists() ? new String(Files.readAllBytes(orders.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Stops the server; the setting keeps pointing at its port, where nothing listens now.
	 */
	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
