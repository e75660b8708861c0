// Replacement server (test side): the FWQ TransferServlet actions (signed envelope, dispatched on keyword) and the PC QR pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.Store.Account;
import server.Store.Area;
import server.Store.Binding;
import server.Store.Qr;

class Fwq {
	private final Store store;
	private final Random random = new Random();

	Fwq(Store store) {
		this.store = store;
	}

	String handle(Request r) throws InterruptedException {
		Map<String, String> f = r.form;
		String kw = f.get("keyword"), params = f.getOrDefault("params", ""), token = f.getOrDefault("token", ""), uid = f.getOrDefault("userid", "");
		if (kw == null) return f.containsKey("sessionId") ? bamlogin(f.get("sessionId"), uid, token) : null;
		if (!md5("keyword=" + kw + "&params=" + params + "&time=" + f.get("time") + "&token=" + token + "&userid=" + uid + "&key=YOUR_SIGN_KEY").equals(f.get("sign")))
			return j("code", -1);
		JsonObject p;
		try {
			p = new JsonParser().parse(params).getAsJsonObject();
		} catch (RuntimeException e) {
			return j("code", -1);
		}
		Account a = store.byUserid(uid);
		int auth = a == null ? -1 : token.equals(a.token) ? 1 : -2;
		Area area;
		Qr q;
		long now = System.currentTimeMillis();
		switch (kw) {
			case "version_isAlive":
			case "login_selfLogin":
				return j("code", 1);
			case "gate_getAreaIp":
				return j("code", 1, "areaid", store.data.siteAreaid);
			case "version_versionNumber": {
				String v = s(p, "ver");
				String us = !v.matches("\\d+(\\.\\d+)*") || cmp(v, store.data.latest) >= 0 ? "0" : cmp(v, store.data.minimum) < 0 ? "2" : "1";
				return j("code", "1", "us", us, "ver", store.data.latest, "name", store.data.apk, "pic", store.baseUrl() + "/apk/" + store.data.apk);
			}
			case "login_visitorLogin": {
				area = store.area(store.data.siteAreaid);
				for (Area x : store.data.areas) if (x.net != null && s(p, "ip").startsWith(x.net)) area = x;
				String sole = s(p, "soleCode");
				a = store.byUserid(s(p, "userid"));
				if (store.kicked.remove(sole) != null) return j("code", -2);
				JsonObject o = o("code", 1, "siteAreaid", area.areaid, "areaimg", store.abs(area.areaimg));
				if (a != null && s(p, "token").equals(a.token) && a.userid.equals(store.devices.get(sole))) {
					a.areaid = area.areaid;
					return profile(o, a, "status", a.status, "token", a.token, "chatToken", a.chatToken);
				}
				return o(o, "status", 0, "token", "null", "chatToken", "").toString();
			}
			case "login_accountEnroll": {
				String phone = s(p, "account"), pwd = s(p, "pwd"), code = s(p, "authcode"), sole = s(p, "soleCode");
				a = store.byPhone(phone);
				boolean byCode = !code.isEmpty() && code.equals(store.sms.get(phone));
				if (!byCode && (a == null || a.pwdMd5 == null || !a.pwdMd5.equals(pwd)))
					return j("code", "0");
				if (byCode) store.sms.remove(phone);
				if (a == null) a = store.create(phone);
				a.token = UUID.randomUUID().toString().replace("-", "");
				for (Map.Entry<String, String> d : store.devices.entrySet())
					if (d.getValue().equals(a.userid) && !d.getKey().equals(sole)) store.kicked.put(d.getKey(), a.userid);
				store.devices.values().removeIf(a.userid::equals);
				store.devices.put(sole, a.userid);
				store.kicked.remove(sole);
				return profile(o("code", "1"), a, "token", a.token, "userid", a.userid, "chatToken", a.chatToken, "status", a.status);
			}
			case "authcode_PhoneVerification": {
				if (!s(p, "phone").matches("[1][358]\\d{9}")) return j("code", "0");
				if (!s(p, "authCodeType").matches("[01]")) return j("code", "-1");
				store.sms.put(s(p, "phone"), String.valueOf(10000 + random.nextInt(90000)));
				return j("code", "1");
			}
		}
		// below: a signed-in user (code -1: unknown user, -2: the session was taken over or ended)
		boolean guest = uid.equals("0") || uid.isEmpty();
		switch (kw) {
			case "url_getlinks": {
				if (!guest && auth != 1) return j("code", auth);
				area = area(p, "areaid", a);
				JsonObject o = o("code", 1, "appname", area.appname != null ? area.appname : store.data.home.get("appname").getAsString());
				o.add("bottomTabBar", store.abs(store.data.home.get("bottomTabBar")));
				o.add("comboBoxTapBar", store.abs(store.data.home.get("comboBoxTapBar")));
				return o.toString();
			}
			case "url_pageHome": {
				if (!guest && auth != 1) return j("code", auth);
				JsonObject o = o("code", 1);
				for (String k : new String[]{"bannerModels", "featureModels", "hotSiteModels", "adModels"}) o.add(k, store.abs(store.data.home.get(k)));
				return o.toString();
			}
			case "url_cameraUrl": {
				JsonObject o = o("code", 1);
				for (Map.Entry<String, JsonElement> e : store.data.cameras.entrySet()) o.add(e.getKey(), store.abs(e.getValue()));
				return o.toString();
			}
			case "binding_areaList": {
				if (!guest && auth != 1) return j("code", auth);
				JsonArray l = new JsonArray();
				for (Area x : store.data.areas)
					if (x.binding == 1) l.add(o("areaName", x.areaName, "bindingareaid", x.areaid, "areaiden", x.areaiden, "areaPic", store.abs(x.areaPic), "pwdName", x.pwdName, "accountName", x.accountName));
				JsonObject o = o("code", 1);
				o.add("areaInfo", l);
				return o.toString();
			}
			case "network_verifyNet": {
				if (!guest && auth != 1) return j("code", auth);
				for (Area x : store.data.areas)
					if (x.net != null && s(p, "ip").startsWith(x.net) && s(p, "accountPwd").equals(x.accounts.get(s(p, "account")))) return j("code", 1, "connect", 1);
				return j("code", 1, "connect", 0);
			}
		}
		String sa = String.valueOf(auth);
		if (auth != 1) switch (kw) {
			case "binding_addBinding":
			case "binding_relieveBinding":
			case "mycenter_headImgUrl":
			case "mycenter_saveFeedback":
			case "mycenter_deleteUserImg":
			case "loginout_loginOut":
				return j("code", sa);
			default:
				return j("code", auth);
		}
		switch (kw) {
			case "network_linkedNet": {
				area = area(p, "areaid", a);
				if (area == null) return j("code", -1);
				a.areaid = area.areaid;
				if (access(a, area)) return j("code", 1, "connect", 1);
				JsonObject o = o("code", 1, "connect", 0, "bandingHimt", area.binding, "comboHimt", area.combo, "erweimaHimt", area.erweima, "vipHimt", area.appoint);
				o.add("firstfreeHimt", o("firstfree", free(a, area) ? 1 : 0, "freetime", area.freeHours, "areaiden", area.areaiden));
				return o.toString();
			}
			case "network_timingNet": {
				area = null;
				for (Area x : store.data.areas) if (String.valueOf(x.areaiden).equals(s(p, "areaiden"))) area = x;
				if (area == null) return j("code", -1);
				if (!free(a, area)) return j("code", 1, "connect", 0);
				a.freeUsed.add(area.areaid);
				grant(a, area.areaid, (long) (Double.parseDouble(area.freeHours) * 3600000));
				return j("code", 1, "connect", 1);
			}
			case "network_planNet": {
				area = store.area(a.areaid);
				int min = (int) num(s(p, "planTime"));
				if (area == null || area.appoint != 1 || min <= 0) return j("code", 2, "connect", 0, "reason", 2);
				double cost = min / 60.0 * area.price;
				if (a.balance < cost) return j("code", 2, "connect", 0, "reason", 1);
				a.balance -= cost;
				grant(a, area.areaid, min * 60000L);
				return j("code", 1, "connect", 1);
			}
			case "binding_bindingList": {
				JsonArray l = new JsonArray();
				for (Binding b : store.bindings)
					if (b.userid.equals(a.userid)) l.add(o("name", store.area(b.areaid).areaName, "account", b.account, "pic", store.abs(store.area(b.areaid).areaPic), "bindingid", b.bindingid));
				JsonObject o = o("code", 1);
				o.add("bindingInfo", l);
				return o.toString();
			}
			case "binding_addBinding": {
				area = store.area((int) num(s(p, "bindingareaid")));
				String acc = s(p, "account");
				if (area == null || area.binding != 1 || !s(p, "accountPwd").equals(area.accounts.get(acc))) return j("code", "0");
				for (Binding b : store.bindings) if (b.userid.equals(a.userid) && b.areaid == area.areaid && b.account.equals(acc)) return j("code", "0");
				store.bind(a, area.areaid, acc, s(p, "accountPwd"));
				return j("code", "1");
			}
			case "binding_relieveBinding": {
				String id = s(p, "bindingid"), me = a.userid;
				return j("code", store.bindings.removeIf(b -> b.bindingid.equals(id) && b.userid.equals(me)) ? "1" : "0");
			}
			case "userContent_updateContent": {
				String c = s(p, "content");
				switch (s(p, "type")) {
					case "nickname": a.nickname = c; break;
					case "selfdom": a.selfdom = c; break;
					case "sex": if (!c.matches("[12]")) return j("code", 0); a.sex = c; break;
					case "pwd": if (!c.matches("[0-9a-f]{32}")) return j("code", 0); a.pwdMd5 = c; break;
					default: return j("code", 0);
				}
				return j("code", 1);
			}
			case "userContent_updatePhone": {
				String phone = s(p, "phone");
				Account other = store.byPhone(phone);
				if (!phone.matches("[1][358]\\d{9}") || !s(p, "authcode").equals(store.sms.get(phone)) || other != null && other != a) return j("code", 0);
				store.sms.remove(phone);
				a.phone = phone;
				return j("code", 1);
			}
			case "loginout_loginOut":
				a.token = null;
				store.devices.values().removeIf(a.userid::equals);
				return j("code", "1");
			case "mycenter_headImgUrl":
				return j("code", "1", "headurl", a.headimg, "nickname", a.nickname);
			case "mycenter_saveFeedback":
				if (s(p, "feedbackContent").trim().isEmpty()) return j("code", "0");
				store.feedback.add(a.userid + " " + s(p, "ver") + ": " + s(p, "feedbackContent"));
				return j("code", "1");
			case "mycenter_deleteUserImg": {
				String img = s(p, "imgid");
				img = img.substring(img.lastIndexOf('/') + 1);
				if (!a.images.remove(img)) return j("code", "0");
				store.uploads.remove("/upload/" + img);
				if (a.headimg.endsWith("/" + img)) a.headimg = "";
				return j("code", "1");
			}
			case "accredit_createNetQr": {
				area = area(p, "siteAreaid", a);
				if (area == null || area.erweima != 1) return j("code", 0);
				q = qr("appAccreditNet", area.areaid);
				q.userid = a.userid;
				q.phone = s(p, "phone").isEmpty() ? a.phone : s(p, "phone");
				q.nickname = s(p, "nickname").isEmpty() ? a.nickname : s(p, "nickname");
				q.headimg = s(p, "headimg").isEmpty() ? a.headimg : s(p, "headimg");
				return j("code", 1, "text", text(q), "sessionid", q.id);
			}
			case "accredit_checkNetQr": {
				q = store.qrs.get(s(p, "sessionid"));
				if (q == null || !a.userid.equals(q.userid)) return j("code", 0);
				while (q.state.isEmpty() && (now = System.currentTimeMillis()) < q.expires) store.wait(q.expires - now);
				return j("code", q.state.isEmpty() ? 0 : 1);
			}
			case "accredit_infoNetQr":
			case "accredit_verifyNetQr":
			case "pcNetQr_pcQrselfNet":
			case "pcNetQr_pcQrotherNet": {
				q = store.qrs.get(s(p, "sessionid"));
				boolean pc = kw.startsWith("pc");
				if (q == null || !q.kind.equals(pc ? "pcAccreditNet" : "appAccreditNet") || !q.state.isEmpty() || q.expires < now) return j("code", 0, "reason", 1);
				area = store.area(q.areaid);
				if (!access(a, area) || a.userid.equals(q.userid)) return j("code", 0, "reason", 2);
				if (kw.equals("accredit_infoNetQr"))
					return j("code", 1, "phone", q.phone, "nickname", q.nickname, "headimg", q.headimg, "band", area.band, "netTime", area.authHours);
				if (!pc) grant(store.byUserid(q.userid), area.areaid, (long) (Double.parseDouble(area.authHours) * 3600000));
				q.state = (kw.endsWith("selfNet") ? "self:" : "by:") + a.userid;
				store.notifyAll();
				return j("code", 1);
			}
		}
		return j("code", -1);
	}

	/** The unsigned "bamlogin" confirm: a signed-in user confirms the PC login shown in a QR code. */
	private String bamlogin(String sid, String uid, String token) {
		Qr q = store.qrs.get(sid);
		if (q == null || !q.kind.equals("bamlogin") || !q.state.isEmpty() || q.expires < System.currentTimeMillis()) return j("code", 2);
		Account a = store.byUserid(uid);
		if (a == null || !token.equals(a.token)) return j("code", 0);
		q.state = "login:" + uid;
		store.notifyAll();
		return j("code", 1);
	}

	/** What a PC's browser gets: GET /pc/qr?for=bamlogin|pcAccreditNet makes a QR session, /pc/state?sessionid= tells its state. */
	String pc(Request r) {
		if (r.path.equals("/pc/qr")) {
			String kind = r.form.getOrDefault("for", "");
			if (!kind.matches("bamlogin|pcAccreditNet")) return null;
			Qr q = qr(kind, store.data.siteAreaid);
			return j("text", text(q), "sessionid", q.id);
		}
		Qr q = store.qrs.get(r.form.getOrDefault("sessionid", ""));
		return q == null ? null : j("code", q.state.isEmpty() && q.expires < System.currentTimeMillis() ? 0 : 1, "state", q.state);
	}

	private Qr qr(String kind, int areaid) {
		Qr q = new Qr();
		q.id = UUID.randomUUID().toString().replace("-", "");
		q.kind = kind;
		q.areaid = areaid;
		q.expires = System.currentTimeMillis() + store.data.qrSeconds * 1000L;
		store.qrs.put(q.id, q);
		return q;
	}

	private static String text(Qr q) {
		JsonObject o = o("from", "Altair", "for", q.kind, "sessionid", q.id);
		if (q.kind.equals("bamlogin")) o.addProperty("sessionId", q.id);
		return o.toString();
	}

	private boolean access(Account a, Area area) {
		for (Binding b : store.bindings) if (b.userid.equals(a.userid) && b.areaid == area.areaid) return true;
		return a.until.getOrDefault(area.areaid, 0L) > System.currentTimeMillis();
	}

	private static boolean free(Account a, Area area) {
		return num(area.freeHours) > 0 && !a.freeUsed.contains(area.areaid);
	}

	private static void grant(Account a, int areaid, long ms) {
		a.until.put(areaid, Math.max(System.currentTimeMillis(), a.until.getOrDefault(areaid, 0L)) + ms);
	}

	private Area area(JsonObject p, String k, Account a) {
		Area x = store.area((int) num(s(p, k)));
		return x != null ? x : store.area(a != null ? a.areaid : store.data.siteAreaid);
	}

	private String profile(JsonObject o, Account a, Object... kv) {
		o(o, kv);
		return o(o, "nickname", a.nickname, "sex", (int) num(a.sex), "selfdom", a.selfdom, "pwd", a.pwdMd5 != null ? 1 : 0, "niuNum", Integer.parseInt(a.userid), "headimg", a.headimg).toString();
	}

	private static int cmp(String x, String y) {
		String[] a = x.split("\\."), b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int c = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String s(JsonObject p, String k) {
		return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsString() : "";
	}

	static JsonObject o(Object... kv) {
		return o(new JsonObject(), kv);
	}

	static JsonObject o(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return o;
	}

	static String j(Object... kv) {
		return o(kv).toString();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
