package com.synodex.slg.tank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game's order server and the platform's server, on 127.0.0.1:18080 (the URLs of
 * assets/config.properties). It keeps every request, its path under "path" beside the query and form
 * parameters, in {@link #requests}.
 */
public class StandInServer implements HttpHandler {

	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final Set<String> orders = Collections.synchronizedSet(new HashSet<String>());
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			server.createContext("/", new StandInServer());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> request = new LinkedHashMap<>();
		String path = exchange.getRequestURI().getPath();
		request.put("path", path);
		parse(exchange.getRequestURI().getRawQuery(), request);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			body.write(b, 0, n);
		}
		parse(body.toString("UTF-8"), request);
		requests.add(request);

		String answer = "{\"code\":0}";
		if (path.equals("/order/create")) {
			String missing = isEmpty(request.get("money")) ? "money" : isEmpty(request.get("userId")) ? "userId" : null;
			if (missing == null) {
				String orderId = "order-" + (orders.size() + 1);
				orders.add(orderId);
				answer = "{\"code\":0,\"desc\":\"" + orderId + "\"}";
			} else {
				answer = "{\"code\":1,\"desc\":\"" + missing + " is missing\"}";
			}
		} else if (path.equals("/order/notify")) {
			answer = orders.contains(request.get("t_remark")) ? "{\"code\":0,\"desc\":\"ok\"}"
					: "{\"code\":2,\"desc\":\"unknown order\"}";
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (isEmpty(form)) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
