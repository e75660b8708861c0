// Replacement server (test side): the in-memory state of the FWQ, payment and IM servers, seeded from server-data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	public static class Account {
		public String userid, phone, pwdMd5, token, chatToken, nickname = "", sex = "0", selfdom = "", headimg = "";
		public int status = 1, areaid;
		public double balance;
		public List<Binding> bindings;
		public final Map<Integer, Long> until = new HashMap<>();
		public final Set<Integer> freeUsed = new HashSet<>();
		public final List<String> images = new ArrayList<>();
	}

	public static class Area {
		public int areaid, areaiden, binding, combo, erweima, appoint;
		public double price;
		public String areaName, areaPic, areaimg, accountName, pwdName, net, appname, freeHours = "0", band, authHours;
		public Map<String, String> accounts = new HashMap<>();
	}

	public static class Binding {
		public String bindingid, userid, account, accountPwd;
		public int areaid;
	}

	public static class Qr {
		public String id, kind, userid, phone, nickname, headimg, state = "";
		public int areaid;
		public long expires;
	}

	public static class Order {
		public String no, oid, channel;
		public double amount;
		public boolean paid;
	}

	public static class Data {
		public int siteAreaid, qrSeconds;
		public double vipFee;
		public String latest, minimum, apk;
		public List<Area> areas;
		public List<Account> accounts;
		public JsonObject home, cameras;
	}

	public final JsonObject raw;
	public final Data data;
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	public final Map<String, String> sms = new HashMap<>(), devices = new HashMap<>(), kicked = new HashMap<>();
	public final List<Binding> bindings = new ArrayList<>();
	public final Map<String, Qr> qrs = new HashMap<>();
	public final Map<String, Order> orders = new HashMap<>();
	public final List<String> feedback = new ArrayList<>();
	public final Map<String, List<String[]>> pushes = new HashMap<>(); // IM cloud notices {operation, from} and messages held until the user connects
	private final String host;
	private int nextId = 10001, nextBinding = 1;

	public Store(String host, JsonObject raw) {
		this.host = host;
		this.raw = raw;
		data = new Gson().fromJson(raw, Data.class);
		for (Account s : data.accounts) {
			Account a = create(s.phone);
			a.pwdMd5 = s.pwdMd5;
			a.nickname = s.nickname;
			a.sex = s.sex;
			a.selfdom = s.selfdom;
			a.headimg = abs(s.headimg);
			a.balance = s.balance;
			if (s.bindings != null) for (Binding b : s.bindings) bind(a, b.areaid, b.account, b.accountPwd);
		}
	}

	public synchronized Account byUserid(String userid) {
		return userid == null ? null : accounts.get(userid);
	}

	public synchronized Account byPhone(String phone) {
		for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
		return null;
	}

	public synchronized Account byChatToken(String token) {
		for (Account a : accounts.values()) if (a.chatToken != null && a.chatToken.equals(token)) return a;
		return null;
	}

	public synchronized Account create(String phone) {
		Account a = new Account();
		a.userid = String.valueOf(nextId++);
		a.phone = phone;
		a.chatToken = UUID.randomUUID().toString();
		a.areaid = data.siteAreaid;
		accounts.put(a.userid, a);
		return a;
	}

	public synchronized Binding bind(Account a, int areaid, String account, String pwd) {
		Binding b = new Binding();
		b.bindingid = String.valueOf(nextBinding++);
		b.userid = a.userid;
		b.areaid = areaid;
		b.account = account;
		b.accountPwd = pwd;
		bindings.add(b);
		return b;
	}

	public Area area(int id) {
		for (Area a : data.areas) if (a.areaid == id) return a;
		return null;
	}

	public String baseUrl() {
		return "http://" + host + ":8080";
	}

	/** A path from the data file ("/img/..") as a URL on this server. */
	public String abs(String s) {
		return s != null && s.startsWith("/") ? baseUrl() + s : s;
	}

	public JsonElement abs(JsonElement e) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(abs(e.getAsString()));
		if (e.isJsonArray()) {
			JsonArray r = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) r.add(abs(x));
			return r;
		}
		if (!e.isJsonObject()) return e;
		JsonObject r = new JsonObject();
		for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.add(x.getKey(), abs(x.getValue()));
		return r;
	}
}
