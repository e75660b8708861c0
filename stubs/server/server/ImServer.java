// Stands in for the IM servers: /wifi/Chat/* (user info, chat tokens), /altair_chat/{chat,chatlist,groupapi}/* and the IM cloud's /rongcloud/send.
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.*;

public class ImServer {
	static class Group { int id; String number, name, head, desc, time, owner; final List<String> managers = new ArrayList<>(); final Map<String, String> members = new LinkedHashMap<>(); }
	static class Note { int group, status; String from, to; Note(int g, String f, String t, int s) { group = g; from = f; to = t; status = s; } }
	static class Conv { int type; String chatid; long time; Conv(int t, String c) { type = t; chatid = c; time = System.currentTimeMillis(); } }

	private final Store store;
	private final Gson gson = new Gson();
	private final Map<String, List<Conv>> convs = new HashMap<>();
	private final Map<String, Set<String>> friends = new HashMap<>();
	private final List<Note> requests = new ArrayList<>(), notices = new ArrayList<>();
	private final Map<Integer, Group> groups = new LinkedHashMap<>();
	private int gseq, fseq;

	public ImServer(Store store) {
		this.store = store;
	}

	public synchronized String handle(Request r) {
		if (!r.path.matches(".*/(Chat|chat|chatlist|groupapi)/[^/]+|/rongcloud/send")) return null;
		String op = r.path.substring(r.path.lastIndexOf('/') + 1);
		Map<String, String> f = r.form;
		final String u = f.get("userid");
		switch (op) {
			case "userinfo_enrollChat.action": {
				Store.Account a = acc(u);
				if (a == null) return code(0);
				a.chatToken = UUID.randomUUID().toString();
				return json("code", 1, "chatToken", a.chatToken);
			}
			case "userinfo_getUserinfo.action": {
				String ids = f.containsKey("userids") ? f.get("userids") : f.get("userids[]");
				List<Object> l = new ArrayList<>();
				if (ids != null) for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (acc(id) != null) l.add(user(acc(id)));
				return json("code", 1, "userinfo", l);
			}
			case "userinfo_seekUserinfo.action": {
				Store.Account a = f.get("phone") == null ? null : store.byPhone(f.get("phone"));
				if (a == null) return json("code", 0, "msg", "用户不存在");
				Map<String, Object> m = user(a);
				m.put("code", 1);
				return gson.toJson(m);
			}
			case "send": { // a text message, held for its receivers until they connect: {type, conversation, sender, text}
				Store.Account a = store.byChatToken(f.get("token"));
				String t = f.get("targetId"), text = f.get("content");
				Group g = "GROUP".equals(f.get("type")) ? grp(t) : null;
				if (a == null) return code(31004);
				if (g != null && g.members.containsKey(a.userid)) {
					for (String m : g.members.keySet()) if (!m.equals(a.userid)) push(m, "GROUP", t, a.userid, text);
				} else if ("PRIVATE".equals(f.get("type")) && acc(t) != null) push(t, "PRIVATE", a.userid, a.userid, text);
				else return code(405);
				return code(200);
			}
			case "togetchatlist.do": {
				if (acc(u) == null) return json("code", 0, "msg", "用户不存在");
				List<Object> l = new ArrayList<>();
				for (Conv c : convs(u)) {
					Group g = c.type == 2 ? grp(c.chatid) : null;
					if (c.type == 2 && g == null) continue;
					Map<String, Object> m = m("type", c.type, "chatid", num(c.chatid), "create_time", c.time);
					if (g != null) { m.put("group_name", g.name); m.put("group_head", g.head); }
					l.add(m);
				}
				return json("code", 1, "msg", "", "list", l);
			}
			case "toinschatlist.do": {
				Group g = grp(f.get("groupid"));
				String c = f.get("chatid");
				if (acc(u) == null) return code(0);
				if (g != null) for (String m : g.members.keySet()) conv(m, 2, String.valueOf(g.id));
				else if (acc(c) != null) { conv(u, 1, c); conv(c, 1, u); }
				else return code(0);
				return code(1);
			}
			case "delchatlist.do": {
				String c = f.get("chatid");
				if (acc(u) == null) return code(0);
				convs(u).removeIf(x -> x.chatid.equals(c));
				return code(1);
			}
			case "searchrelation.do": {
				String s = f.get("searchid");
				if (acc(u) == null || acc(s) == null) return code(-2);
				return code(u.equals(s) ? -1 : friends(u).contains(s) ? 0 : 1);
			}
			case "tofriend.do": {
				String t = f.get("friendid");
				if (acc(u) == null || acc(t) == null || u.equals(t) || friends(u).contains(t)) return code(0);
				requests.removeIf(q -> q.from.equals(u) && q.to.equals(t));
				requests.add(0, new Note(0, u, t, 1));
				push(t, "Request", u);
				return code(1);
			}
			case "toselInfo.do": {
				List<Object> l = new ArrayList<>();
				for (Note q : requests) if (q.to.equals(u)) l.add(m("friendid", num(q.from), "status", q.status));
				return json("code", 1, "list", l);
			}
			case "toagree.do": {
				String t = f.get("friendid");
				Note q = null;
				for (Note x : requests) if (x.from.equals(t) && x.to.equals(u)) q = x;
				if (q == null) return code(0);
				q.status = 2;
				friends(u).add(t);
				friends(t).add(u);
				push(t, "Agree", u);
				return code(1);
			}
			case "todelete.do": {
				String t = f.get("friendid");
				if (u == null || t == null || !friends(u).remove(t)) return code(0);
				friends(t).remove(u);
				requests.removeIf(q -> q.from.equals(u) && q.to.equals(t) || q.from.equals(t) && q.to.equals(u));
				return code(1);
			}
			case "tofriendlist.do": {
				List<Object> l = new ArrayList<>();
				if (u != null) for (String t : friends(u)) l.add(m("friendlyid", num(t)));
				return json("code", 1, "list", l);
			}
			case "uploadphoto.do": {
				Map<String, byte[]> fs = r.files;
				byte[] b = fs.containsKey("file") ? fs.get("file") : fs.isEmpty() ? null : fs.values().iterator().next();
				if (b == null) return code(0);
				String n = r.fileNames.get("file");
				String p = "/upload/group" + (++fseq) + (n != null && n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".jpg");
				store.uploads.put(p, b);
				return json("code", 1, "path", store.baseUrl() + p);
			}
			case "creategroup.do": {
				String o = f.get("create_group_id"), n = f.get("group_name");
				if (acc(o) == null || n == null || n.trim().isEmpty()) return code(0);
				Group g = new Group();
				g.id = ++gseq;
				g.number = String.valueOf(100000 + g.id);
				g.name = n.trim();
				g.head = f.get("group_head");
				g.desc = "";
				g.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				g.owner = o;
				g.members.put(o, "");
				groups.put(g.id, g);
				return json("code", 1, "group", group(g));
			}
			case "selgroupinfo.do": {
				Group g = grp(f.get("number"));
				if (g == null) return code(0);
				List<Object> ml = new ArrayList<>(), ol = new ArrayList<>();
				for (String id : g.members.keySet()) (type(g, id) > 1 ? ml : ol).add(member(g, id));
				return json("code", 1, "group", group(g), "managelist", ml, "memberlist", ol);
			}
			case "changgroupinfo.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || !admin(g, u)) return code(0);
				g.head = or(f.get("grouphead"), g.head);
				g.name = or(f.get("groupname"), g.name);
				g.desc = or(f.get("group_description"), g.desc);
				return code(1);
			}
			case "grouplist.do": {
				if (acc(u) == null) return json("code", -1, "msg", "用户不存在");
				List<Object> c = new ArrayList<>(), mg = new ArrayList<>(), j = new ArrayList<>();
				for (Group g : groups.values()) if (g.members.containsKey(u)) { int t = type(g, u); (t == 3 ? c : t == 2 ? mg : j).add(group(g)); }
				return json("code", 1, "msg", "", "createlist", c, "managelist", mg, "memberlist", j);
			}
			case "usergroupinfo.do": {
				Group g = grp(f.get("number"));
				if (g == null || !g.members.containsKey(u)) return code(-1);
				return json("code", 1, "list", Collections.singletonList(member(g, u)));
			}
			case "ismember.do": {
				if (u == null || f.get("groupid") == null) return code(0);
				Group g = grp(f.get("groupid"));
				return code(g != null && g.members.containsKey(u) ? 1 : -1);
			}
			case "updategroupname.do": {
				Group g = grp(f.get("number"));
				String t = f.get("updateid"), n = f.get("groupname");
				if (g == null || !g.members.containsKey(t) || !(t.equals(u) || admin(g, u))) return code(0);
				g.members.put(t, n == null ? "" : n.trim());
				return code(1);
			}
			case "searchgroup.do": {
				String s = f.get("content");
				if (s == null || s.trim().isEmpty()) return code(0);
				List<Object> l = new ArrayList<>();
				for (Group g : groups.values()) if (g.number.equals(s.trim()) || g.name.contains(s.trim())) l.add(group(g));
				return l.isEmpty() ? code(-1) : json("code", 1, "list", l);
			}
			case "applygroup.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || acc(u) == null) return code(0);
				if (g.members.containsKey(u)) return json("code", 2, "msg", "已在群中");
				for (String a : g.members.keySet()) if (admin(g, a)) note(g, u, a, 4);
				return code(1);
			}
			case "invitation.do": {
				Group g = grp(f.containsKey("grounnumber") ? f.get("grounnumber") : f.get("groupnumber"));
				String o = f.get("operator");
				if (g == null) return code(-1);
				if (!admin(g, o)) return code(0);
				for (String t : (u == null ? "" : u).split(",")) if (acc(t) != null && !g.members.containsKey(t)) note(g, o, t, 1);
				return code(1);
			}
			case "allgroupnotice.do": {
				List<Object> l = new ArrayList<>();
				for (Note n : notices) {
					Group g = groups.get(n.group);
					if (n.to.equals(u) && g != null) l.add(m("group_member", g.id, "groupname", g.name, "grouphead", g.head, "status", n.status, "send_userid", num(n.from)));
				}
				return l.isEmpty() ? json("code", -1, "msg", "暂无群通知") : json("code", 1, "msg", "", "list", l);
			}
			case "allowtogroup.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || acc(u) == null) return code(0);
				if (g.members.containsKey(u)) { join(g, u); return json("code", 2, "msg", "该用户已在群中"); }
				if (!done(g.id, u, null, 4)) return code(0);
				join(g, u);
				return json("code", 1, "msg", "已同意");
			}
			case "agreetogroup.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || acc(u) == null) return code(0);
				if (g.members.containsKey(u)) { join(g, u); return json("code", 2, "msg", "您已在群中"); }
				if (!done(g.id, null, u, 1)) return code(0);
				join(g, u);
				return json("code", 1, "msg", "已加入");
			}
			case "kick.do": {
				Group g = grp(f.get("groupnumber"));
				String k = f.get("kicked");
				if (g == null) return code(0);
				if (!g.members.containsKey(k)) return json("code", 2, "msg", "该用户不在群中");
				if (!admin(g, u) || type(g, k) >= type(g, u)) return json("code", -1, "msg", "没有权限");
				g.members.remove(k);
				g.managers.remove(k);
				return json("code", 1, "msg", "已移出群");
			}
			case "outgroup.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || u == null || u.equals(g.owner)) return code(0);
				if (!g.members.containsKey(u)) return code(-1);
				g.members.remove(u);
				g.managers.remove(u);
				return code(1);
			}
			case "setmanage.do":
			case "cancelmanage.do": {
				Group g = grp(f.get("number"));
				String t = f.get("setuserid");
				if (g == null) return code(0);
				if (!g.owner.equals(u)) return json("code", -1, "msg", "没有权限");
				if (!g.members.containsKey(t)) return json("code", -1, "msg", "该用户不是群成员");
				if (op.startsWith("cancel")) return g.managers.remove(t) ? json("code", 1, "msg", "已取消管理员") : json("code", -2, "msg", "该用户不是管理员");
				if (type(g, t) > 1) return json("code", 2, "msg", "该用户已是管理员");
				if (g.managers.size() >= 3) return json("code", -2, "msg", "管理员已达上限");
				g.managers.add(t);
				return json("code", 1, "msg", "设置成功");
			}
			case "dissolve.do": {
				Group g = grp(f.get("groupnumber"));
				if (g == null || !g.owner.equals(u) || !or(f.get("number"), g.number).equals(g.number)) return code(0);
				groups.remove(g.id);
				notices.removeIf(n -> n.group == g.id);
				return code(1);
			}
			case "selOneinfo.do": {
				String s = f.get("searchid");
				Group g = grp(f.get("groupid"));
				if (acc(u) == null || acc(s) == null) return code(0);
				return json("code", u.equals(s) ? -1 : friends(u).contains(s) ? 1 : 2, "groupname", g == null ? null : g.members.get(s), "friend_name", "");
			}
			default:
				return null;
		}
	}

	private Store.Account acc(String id) {
		return id == null ? null : store.byUserid(id);
	}

	private Map<String, Object> user(Store.Account a) {
		return m("userid", num(a.userid), "nickname", a.nickname, "headurl", a.headimg);
	}

	private Map<String, Object> group(Group g) {
		return m("id", g.id, "group_number", g.number, "group_name", g.name, "group_head", g.head, "group_description", g.desc,
				"create_time", g.time, "create_group_id", num(g.owner), "group_count", g.members.size());
	}

	private Map<String, Object> member(Group g, String id) {
		return m("group_member_id", num(id), "group_userid_name", g.members.get(id), "type", type(g, id));
	}

	private int type(Group g, String id) {
		return g.owner.equals(id) ? 3 : g.managers.contains(id) ? 2 : 1;
	}

	private boolean admin(Group g, String id) {
		return g.members.containsKey(id) && type(g, id) > 1;
	}

	private Group grp(String id) {
		try {
			return groups.get(Integer.valueOf(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void note(Group g, String from, String to, int status) {
		notices.removeIf(n -> n.group == g.id && n.from.equals(from) && n.to.equals(to) && n.status == status);
		notices.add(0, new Note(g.id, from, to, status));
		conv(to, 3, from);
	}

	private boolean done(int g, String from, String to, int status) {
		boolean any = false;
		for (Note n : notices)
			if (n.group == g && n.status == status && (from == null || n.from.equals(from)) && (to == null || n.to.equals(to))) { n.status = 2; any = true; }
		return any;
	}

	private void join(Group g, String u) {
		done(g.id, u, null, 4);
		done(g.id, null, u, 1);
		if (!g.members.containsKey(u)) g.members.put(u, "");
	}

	private void push(String to, String... notice) {
		synchronized (store) {
			store.pushes.computeIfAbsent(to, k -> new ArrayList<>()).add(notice);
		}
	}

	private List<Conv> convs(String u) {
		return convs.computeIfAbsent(u, k -> new ArrayList<>());
	}

	private void conv(String u, int type, String id) {
		List<Conv> l = convs(u);
		l.removeIf(c -> c.type == type && c.chatid.equals(id));
		l.add(0, new Conv(type, id));
	}

	private Set<String> friends(String u) {
		return friends.computeIfAbsent(u, k -> new LinkedHashSet<>());
	}

	private static String or(String v, String old) {
		return v == null || v.isEmpty() || v.equals("null") ? old : v;
	}

	private static Object num(String s) {
		try {
			return Long.valueOf(s);
		} catch (RuntimeException e) {
			return s;
		}
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private String json(Object... kv) {
		return gson.toJson(m(kv));
	}

	private String code(int c) {
		return json("code", c);
	}
}
