// Replacement server (test side): stands in for the app's FWQ, payment, upload, image-proxy, IM and IM-cloud servers on <host>:8080 and :8081.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import server.Store.Account;
import server.Store.Order;

public class ReplacementServer {
	public final Store store;
	private final Fwq fwq;
	private final ImServer im;
	private final List<HttpServer> servers = new ArrayList<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "replacement-server");
		t.setDaemon(true);
		return t;
	});
	private int uploads;

	private ReplacementServer(Store store) {
		this.store = store;
		fwq = new Fwq(store);
		im = new ImServer(store);
	}

	public static ReplacementServer start(String host) throws IOException {
		ReplacementServer s = new ReplacementServer(new Store(host, load()));
		for (int port : new int[]{8080, 8081}) {
			HttpServer h = HttpServer.create(new InetSocketAddress(host, port), 0);
			h.createContext("/", s::serve);
			h.setExecutor(s.pool);
			h.start();
			s.servers.add(h);
		}
		return s;
	}

	public void stop() {
		for (HttpServer h : servers) h.stop(0);
		pool.shutdownNow();
	}

	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.sms.get(phone);
		}
	}

	private static JsonObject load() throws IOException {
		Path f = Paths.get("stubs/server/server-data.json"); // the project root: Maven runs the tests there
		return new JsonParser().parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			Object out = route(r);
			byte[] b = out instanceof byte[] ? (byte[]) out : out == null ? null : out.toString().getBytes(StandardCharsets.UTF_8);
			String type = !(out instanceof byte[]) ? (out instanceof String && ((String) out).startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8"
					: r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : b.length > 1 && b[1] == 'P' ? "image/png" : "application/octet-stream";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Object route(Request r) throws Exception {
		String p = r.path;
		Map<String, String> f = r.form;
		if (p.startsWith("/upload/")) return store.uploads.get(p);
		if (p.startsWith("/img/")) return png(p);
		if (p.startsWith("/web/")) return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + p.substring(5) + "</h3></body></html>";
		// The download here is a few bytes: the ZIP local-header signature followed by the latest
		// version text, not an installable package. serve() still labels it as an Android package
		// because the path ends in .apk.
		if (p.equals("/apk/" + store.data.apk)) return ("PK\3\4 apk " + store.data.latest).getBytes(StandardCharsets.UTF_8);
		synchronized (store) {
			if (p.endsWith("/TransferServlet")) return fwq.handle(r);
			if (p.startsWith("/pc/")) return fwq.pc(r);
			switch (p) {
				case "/proxyservice/PicServlet": {
					if (f.containsKey("url")) {
						String u = f.get("url"), path = u.replaceFirst("^https?://[^/]*", "");
						return store.uploads.containsKey(path) ? store.uploads.get(path) : png(u);
					}
					String u = f.getOrDefault("picUrl", "");
					return Fwq.j("picUrl", u.isEmpty() ? "" : store.baseUrl() + p + "?url=" + URLEncoder.encode(u, "UTF-8"));
				}
				case "/wifi/userCenter/mycenter_uploadHead.action": {
					Account a = store.byUserid(f.get("userid"));
					if (a == null || !String.valueOf(f.get("token")).equals(a.token)) return Fwq.j("code", a == null ? 0 : -2);
					if (!r.files.containsKey("file")) return Fwq.j("code", 0);
					String name = "head_" + a.userid + "_" + (++uploads) + ".png";
					store.uploads.put("/upload/" + name, r.files.get("file"));
					a.images.add(name);
					a.headimg = store.baseUrl() + "/upload/" + name;
					return Fwq.j("code", 1, "headimg", a.headimg);
				}
				case "/wifi/Log/userlog_uploadLog.action": {
					if (r.files.isEmpty()) return Fwq.j("code", 0);
					for (String k : r.files.keySet())
						store.uploads.put("/upload/log_" + f.get("userid") + "_" + (++uploads) + "_" + r.fileNames.get(k).replaceAll(".*[/\\\\]", ""), r.files.get(k));
					return Fwq.j("code", 1);
				}
				case "/rongcloud/connect": {
					Account a = store.byChatToken(f.get("token"));
					if (a == null) return Fwq.j("code", 31004);
					JsonObject o = Fwq.o("code", 200, "userId", a.userid);
					o.add("messages", new com.google.gson.Gson().toJsonTree(store.pushes.remove(a.userid)));
					return o.toString();
				}
				case "/internet/tovip/vipbalance.do":
					return "<html><head><meta charset=\"utf-8\"><title>会员购买</title></head><body><h3>会员购买 " + store.data.vipFee + "元</h3>"
							+ "<button onclick=\"Dayment.startFunction(JSON.stringify({out_trade_no:'VIP" + System.currentTimeMillis() + "',subject:'会员购买',body:'VIP会员',total_fee:"
							+ store.data.vipFee + ",cooperationid:uid,datatime:'" + System.currentTimeMillis() + "'}))\">购买</button>"
							+ "<script>var uid='';function calljs(u){uid=u}</script></body></html>";
				case "/altair_pay/getparams.do":
				case "/altair_pay/wxPay/topreparepay.do": {
					boolean wx = p.contains("wxPay");
					Order o = new Order();
					o.no = f.getOrDefault("out_trade_no", "");
					o.oid = f.get("Oid");
					o.channel = wx ? "wx" : "alipay";
					o.amount = Fwq.num(f.get("total_amount")) / (wx ? 100 : 1);
					if (o.no.isEmpty() || o.amount <= 0 || store.orders.containsKey(o.no) && store.orders.get(o.no).paid) return Fwq.j("code", 0, "orderStr", "");
					store.orders.put(o.no, o);
					String sign = Fwq.md5(o.no + o.amount + o.channel);
					if (!wx) return Fwq.j("code", 1, "orderStr", "out_trade_no=" + o.no + "&total_amount=" + o.amount + "&subject="
							+ URLEncoder.encode(f.getOrDefault("subject", ""), "UTF-8") + "&sign=" + sign);
					JsonObject m = Fwq.o("noncestr", sign.substring(0, 16), "package", "Sign=WXPay", "partnerid", "1900000109", "sign", sign,
							"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "prepayid", "wx" + o.no);
					JsonObject res = Fwq.o("code", 1);
					res.add("parameterMap", m);
					return res.toString();
				}
				case "/altair_pay/QueryPay.do": {
					Order o = store.orders.get(f.getOrDefault("order_id", ""));
					return Fwq.j("code", o == null ? -1 : o.paid ? 1 : 0);
				}
				case "/altair_pay/notify.do": {
					Order o = store.orders.get(f.getOrDefault("out_trade_no", ""));
					if (o == null) return "fail";
					if (!o.paid && store.byUserid(o.oid) != null) store.byUserid(o.oid).balance += o.amount;
					o.paid = true;
					return "success";
				}
			}
		}
		return im.handle(r);
	}

	/**
	 * Every image this stub serves that is not among the uploads is a 64x64 PNG of one solid
	 * colour taken from the hash of the requested name or URL, unlike an image proxy, which
	 * returns the fetched picture itself. Setting the 0x40 bit in each channel keeps every channel
	 * at 64 or above, so no image comes out black.
	 */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int c = new Color(name.hashCode() | 0x404040).getRGB();
		for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}
}
