// Stands in for the shop's backend: a small local HTTP server on 127.0.0.1:8765 that answers the
// endpoints the app calls (gaps/api.md) from ShopData's data set and in-memory state.
package com.alrinor.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/** The server: transport, request parsing and reply envelopes. Routes live in ShopRoutes. */
public final class ShopServer {

	public static final int PORT = 8765;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	private static final String KEY = "com.alrinor.server.running";
	private static HttpServer server;

	private ShopServer() {
	}

	/** Starts the server once per JVM (a second class loader finds the port taken) and returns the base URL. */
	public static synchronized String startOnce() {
		if (server != null || System.getProperty(KEY) != null) {
			return BASE;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
			s.createContext("/", ShopServer::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "shop-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			System.setProperty(KEY, BASE);
		} catch (BindException e) {
			System.setProperty(KEY, BASE);
		} catch (Exception e) {
			throw new IllegalStateException("shop server did not start", e);
		}
		return BASE;
	}

	/**
	 * Forgets what requests changed, so that each test starts from the shipped data. Asked over
	 * HTTP, as the running server may belong to another class loader.
	 */
	public static void reset() {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BASE + "_reset").openConnection();
			c.getResponseCode();
			c.disconnect();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("shop server did not reset", e);
		}
	}

	/** The code last sent by SendCaptcha to this phone (the SMS the user would read), asked over HTTP as reset() is. */
	public static String captchaFor(String phone) {
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(BASE + "_captcha?phone=" + phone).openStream(), "UTF-8")) {
			String code = new JSONObject(in.useDelimiter("\\A").next()).getString("success_response");
			return code.isEmpty() ? null : code;
		} catch (Exception e) {
			throw new IllegalStateException("shop server did not answer", e);
		}
	}

	/** One request: its path, form fields (and jsonRequestData), uploaded file. */
	static final class Req {
		String path;
		String method;
		final Map<String, String> p = new HashMap<>();
		JSONObject json = new JSONObject();
		byte[] file;

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		/** A jsonRequestData field, else a form field. */
		String j(String k) {
			return json.has(k) ? json.optString(k) : s(k);
		}

		int i(String k, int dflt) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	/** A reply other than {"success_response": ...}. */
	static final class Out {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();
	}

	/** An error the app shows: {"error_response":{"code","message"}}. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Route {
		Object run(Req r) throws Exception;
	}

	static Out json(Object body) {
		Out o = new Out();
		o.body = body.toString().getBytes(StandardCharsets.UTF_8);
		return o;
	}

	/** The {"status","message","data"} envelope of the xxx_action paths. */
	static Out act(Object status, String message, Object data) {
		JSONObject j = new JSONObject();
		try {
			j.put("status", status);
			j.put("message", message);
			if (data != null) {
				j.put("data", data);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json(j);
	}

	private static void serve(HttpExchange ex) {
		try {
			Req r = read(ex);
			Out out;
			try {
				Route route = ShopRoutes.find(r.path);
				if ("_reset".equals(r.path)) {
					ShopData.clear();
					out = json(new JSONObject().put("success_response", "ok"));
				} else if ("_captcha".equals(r.path)) {
					String code = ShopData.get().captchas.get(r.s("phone"));
					out = json(new JSONObject().put("success_response", code == null ? "" : code));
				} else if (route == null) {
					out = json(new JSONObject().put("error_response",
							new JSONObject().put("code", "404").put("message", "接口不存在: " + r.path)));
					out.code = 404;
				} else {
					Object res;
					synchronized (ShopData.get()) {
						res = route.run(r);
					}
					out = res instanceof Out ? (Out) res : json(new JSONObject().put("success_response", res));
				}
			} catch (Fail f) {
				out = json(new JSONObject().put("error_response",
						new JSONObject().put("code", f.code).put("message", f.getMessage())));
			}
			write(ex, out);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				Out o = json(new JSONObject().put("error_response",
						new JSONObject().put("code", "500").put("message", "服务器错误")));
				o.code = 500;
				write(ex, o);
			} catch (Exception ignored) {
				ex.close();
			}
		}
	}

	private static Req read(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getRawPath();
		r.path = URLDecoder.decode(path.replaceAll("^/+", ""), "UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, r.p);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replaceAll(";.*", "").replace("\"", ""), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
		String jrd = r.p.get("jsonRequestData");
		if (jrd != null && jrd.trim().startsWith("{")) {
			r.json = new JSONObject(jrd);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) throws Exception {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Splits a multipart body into its fields and its one file. */
	private static void multipart(byte[] body, String boundary, Req r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.file = bytes;
			} else {
				r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/**
	 * The headers' own map, whose names go out as they are put: the JDK server's add() writes "Set-cookie", and the
	 * app looks its cookies up by the exact name "Set-Cookie" (needs --add-opens jdk.httpserver/com.sun.net.httpserver).
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, List<String>> asSpelled(Headers headers) throws Exception {
		Field map = Headers.class.getDeclaredField("map");
		map.setAccessible(true);
		return (Map<String, List<String>>) map.get(headers);
	}

	private static void write(HttpExchange ex, Out out) throws Exception {
		byte[] body = out.body == null ? new byte[0] : out.body;
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.getResponseHeaders().set("V-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		for (Map.Entry<String, String> h : out.headers.entrySet()) {
			asSpelled(ex.getResponseHeaders()).put(h.getKey(), Arrays.asList(h.getValue().split("\n")));
		}
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip") && body.length > 0) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
				gz.write(body);
			}
			body = b.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(out.code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	/** A plain one-colour PNG, its colour taken from the name. */
	static Out png(String name) throws Exception {
		int w = 120, h = 120, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		Out o = new Out();
		o.type = "image/png";
		o.body = png.toByteArray();
		return o;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int n = data.length;
		out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
	}

	/** Builds a JSONObject from key/value pairs. */
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	static JSONArray a(Iterable<?> items) {
		JSONArray j = new JSONArray();
		for (Object x : items) {
			j.put(x);
		}
		return j;
	}

	static JSONArray a(Object... items) {
		JSONArray j = new JSONArray();
		for (Object x : items) {
			j.put(x);
		}
		return j;
	}
}
