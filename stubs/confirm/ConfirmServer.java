/*
 * Stand-in for the reminder confirmation server, which cannot be had here. It answers
 * /picoprep/php/client_alarm.php with 200 and records (and prints) each pn, alid and t it
 * receives. stubs/hosts points server.example at this machine.
 * Run beside the app: java stubs/confirm/ConfirmServer.java   (port 80, as root)
 */
package confirm;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfirmServer {
	public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public ConfirmServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/picoprep/php/client_alarm.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			received.add(query);
			System.out.println("confirmation: pn=" + query.get("pn") + " alid=" + query.get("alid")
					+ " t=" + query.get("t"));
			byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ConfirmServer(80);
		System.out.println("confirmation stand-in listening on 127.0.0.1:80");
	}
}
