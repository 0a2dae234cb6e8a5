// Stand-in for the Twitter REST API, which cannot be had here: a small HTTP server that takes
// twitter4j's status update and answers with the status it received.
// Start it with: java -cp target/classes twitterapi.TwitterApiStub [port]
// and point twitter4j at it with -Dtwitter4j.restBaseURL=http://localhost:PORT/1.1/
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers each status update with a counter id, the current time and the posted text.
 */
public class TwitterApiStub {

	/** Starts the server on the loopback port given, or on a free one for 0. */
	public static HttpServer start(int port) throws IOException {
		final AtomicLong ids = new AtomicLong();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/1.1/statuses/update.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// No OAuth signature is checked here, whereas the real API rejects unsigned
				// requests.
				String status = formField(readAll(exchange.getRequestBody()), "status");
				String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
				// Only three fields are sent; the real status object also holds user, id_str and
				// more.
				byte[] body = ("{\"id\":" + ids.incrementAndGet() + ",\"created_at\":\"" + createdAt
						+ "\",\"text\":" + jsonString(status) + "}").getBytes(StandardCharsets.UTF_8);
				System.out.println("TwitterApiStub: status update: " + status);
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				exchange.sendResponseHeaders(status == null ? 400 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static String jsonString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder json = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				json.append('\\').append(ch);
			} else if (ch < 0x20) {
				json.append(String.format("\\u%04x", (int) ch));
			} else {
				json.append(ch);
			}
		}
		return json.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("TwitterApiStub: -Dtwitter4j.restBaseURL=http://localhost:"
				+ server.getAddress().getPort() + "/1.1/");
	}
}
