// Replacement server (test side): one parsed HTTP request (query, urlencoded or multipart form).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
	public final String method, path;
	public final Map<String, String> form = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileNames = new HashMap<>();

	public Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	Request(HttpExchange ex) throws IOException {
		this(ex.getRequestMethod(), ex.getRequestURI().getPath());
		parse(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		else parse(new String(body, StandardCharsets.UTF_8));
	}

	private void parse(String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private void put(String k, String v) {
		form.merge(k, v, (a, b) -> a + "," + b);
	}

	private void multipart(byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int p = find(b, sep, 0);
		while (p >= 0) {
			int start = p + sep.length + 2, next = find(b, sep, start);
			if (next < 0) break;
			int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(b, head + 4, next - 2);
			String name = attr(h, "name");
			if (name != null) {
				String file = attr(h, "filename");
				if (file == null) put(name, new String(data, StandardCharsets.UTF_8));
				else {
					files.put(name, data);
					fileNames.put(name, file);
				}
			}
			p = next;
		}
	}

	private static String attr(String h, String a) {
		int i = h.indexOf(" " + a + "=\"");
		if (i < 0) i = h.indexOf(";" + a + "=\"");
		if (i < 0) return null;
		i += a.length() + 3;
		return h.substring(i, h.indexOf('"', i));
	}

	private static int find(byte[] b, byte[] s, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
			return i;
		}
		return -1;
	}
}
