/*
 * Drives the app's IM group screens end to end under Robolectric. Each test first sets up users
 * and groups by posting forms straight to the replacement server's IM endpoints, as another phone
 * would. It then logs a user in through the SMS-code screen and walks the screens by taps, waiting
 * for each next activity, text, toast or dialog. Results are checked on screen and again by asking
 * the server. The static chat holds the chat last opened by info, and child screens' results reach
 * their parents only through back, after the child finishes.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.regex.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import im.control.activity.*;

/** The IM group jobs (J32-J39) through the app's screens, with an owner (A), a manager or member (B) and an outsider (C). */
@Config(qualifiers = "h2000dp")
public class GroupsTest extends AppTest {
	/**
	 * Login phones, and the user ids the tests expect the first two phones to have: every test
	 * treats A as the user of PA and B as the user of PB.
	 */
	static final String PA = "13800000001", PB = "13800000002", PC = "13800000003", A = "10001", B = "10002";
	/**
	 * Written by each info call, so it is the chat of the latest info page; tests hand that page's
	 * result back to it and then wait for it to finish.
	 */
	static Activity chat;

	@Before
	public void sdCard() {
		// Runs before every test, so each one starts with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/** Logs in through the app's login screen with an SMS code; returns the home screen. */
	static Activity login(String phone) {
		// When the app's getFWQString value is empty, the launcher activity is started and the
		// screen it starts next is used as the login screen; otherwise EntryPromptActivity is
		// started directly.
		Activity a = app.MyApplication.getApp().getFWQString().isEmpty()
				? next(start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())))
				: start(new Intent(RuntimeEnvironment.getApplication(), EntryPromptActivity.class));
		edit(a, R.id.edit_entryprompt_phone).setText(phone);
		a.findViewById(R.id.text_entryprompt_verification).performClick();
		// The code is read back from the replacement server, which keeps the last code per phone;
		// polling also waits until the app's request has been handled.
		waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
		edit(a, R.id.edit_entryprompt_verification).setText(server.lastSmsCode(phone));
		a.findViewById(R.id.text_entryprompt_oneland).performClick();
		// Login counts as done once the login screen starts another activity, which is returned as
		// the home screen.
		return next(a);
	}

	/** Home → contacts tab → "群聊": the group list, loaded. */
	static Activity groups(Activity home) {
		has(home, "联系人");
		tap(home, "联系人");
		// The contacts page fills in asynchronously, so the group entry may not exist right after
		// the tab tap.
		waitUntil("contacts", () -> home.findViewById(R.id.im_rl_group_conversation_click) != null);
		home.findViewById(R.id.im_rl_group_conversation_click).performClick();
		Activity list = next(home);
		// The list counts as loaded once the latest dialog no longer shows the loading text; with
		// no dialog showing, dialogTexts gives "" and the wait also ends.
		waitUntil("group list", () -> !dialogTexts().contains("正在加载"));
		return list;
	}

	/** A group row in the list → the group chat → its header icon: the group's information, loaded. */
	static Activity info(Activity list, String name) {
		tap(list, name);
		chat = next(list);
		chat.findViewById(R.id.im_header_iv_datas).performClick();
		Activity info = next(chat);
		has(info, name, "人", "退出本群");
		// The info page opened from a chat must not offer 发消息, unlike the member's group page
		// reached from search results.
		assertFalse(texts(root(info)).contains("发消息"));
		return info;
	}

	/** What another phone sends to the IM server. */
	static String im(String op, String... kv) {
		try {
			StringBuilder b = new StringBuilder();
			// Keys and values alternate and only the values are URL-encoded: im("ismember.do",
			// "groupid", "5", "userid", "10002") posts groupid=5&userid=10002.
			for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			// An op containing a slash, such as chat/tofriend.do, is resolved under /altair_chat/
			// rather than under groupapi/.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/altair_chat/" + (op.contains("/") ? "" : "groupapi/") + op).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Wrapping the failure lets im be called inside the lambdas passed to waitUntil.
			throw new UncheckedIOException(e);
		}
	}

	static boolean in(String g, String u) {
		// Only the exact body {"code":1} counts as membership; any other reply, even one with
		// extra fields, counts as not a member.
		return im("ismember.do", "groupid", g, "userid", u).equals("{\"code\":1}");
	}

	/** A group that owner made from another phone, the members joined by application. */
	static String group(String owner, String name, String... members) {
		// The new group's number is the digits of the first "id" field in the create reply; the
		// assert fails the test when there is none.
		Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(im("creategroup.do", "group_name", name, "group_head", "", "create_group_id", owner));
		assertTrue(m.find());
		for (String u : members) {
			// Each member applies and is then allowed in, so group(A, name, B) leaves a group with
			// two people.
			im("applygroup.do", "groupnumber", m.group(1), "userid", u);
			im("allowtogroup.do", "groupnumber", m.group(1), "userid", u);
		}
		return m.group(1);
	}

	static String id(Activity a) {
		return im.utils.data.ImSPDatasUtil.getInstance().getLocalUserid(a);
	}

	static EditText edit(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	static void has(Activity a, String... s) {
		try {
			// Every string must show at the same time, not merely at some point during the wait.
			waitUntil(String.join(",", s), () -> {
				String t = texts(root(a));
				for (String x : s) if (!t.contains(x)) return false;
				return true;
			});
		} catch (AssertionError e) {
			// The timeout message is rebuilt with the screen's texts and the latest dialog's
			// texts, so a failure shows what was actually on screen.
			throw new AssertionError(e.getMessage() + " in " + texts(root(a)) + dialogTexts());
		}
	}

	static void popup(String text) {
		// Taps within the popup window the app opened last, such as the header's menu.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
	}

	static void dialog(String text) {
		tap(ShadowDialog.getLatestDialog(), text);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		waitUntil("finish", child::isFinishing);
		// receiveResult looks up the request code from the intent the parent started, which is the
		// child's own getIntent(), and delivers the child's result code and data to the parent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void listShowsCreatedManagedJoinedAndOpensTheChat() throws Exception {
		group(A, "甲建的群");
		group(B, "乙建的群", A);
		String m = group(B, "乙管的群", A);
		// One group for each list section: made by A, made by B with A joined, and made by B with
		// A then raised to manager.
		im("setmanage.do", "userid", B, "number", m, "setuserid", A);
		Activity list = groups(login(PA));
		has(list, "我创建的群", "甲建的群", "我管理的群", "乙管的群", "我加入的群", "乙建的群");
		tap(list, "乙建的群");
		Activity chat = next(list);
		assertTrue(chat instanceof ConversationActivity);
		has(chat, "乙建的群");
	}

	@Test
	public void createGroupWithTheDefaultHead() throws Exception {
		Activity list = groups(login(PC));
		list.findViewById(R.id.im_header_iv_select).performClick();
		popup("创建群");
		Activity c = next(list);
		View commit = c.findViewById(R.id.im_activity_create_group_bt_commit);
		// Commit stays unclickable while the name is empty, and still after a one-character name
		// and a chosen head.
		assertFalse(commit.isClickable());
		edit(c, R.id.im_activity_create_group_et_groupname).setText("爬");
		c.findViewById(R.id.im_activity_create_group_iv_grouphead).performClick();
		popup("默认头像");
		assertFalse(commit.isClickable());
		edit(c, R.id.im_activity_create_group_et_groupname).setText(" 周末爬山 ");
		assertTrue(commit.isClickable());
		// Tapping the declaration icon disables commit, and a second tap enables it again before
		// commit is sent.
		c.findViewById(R.id.im_activity_create_group_iv_declaration_icon).performClick();
		assertFalse(commit.isClickable());
		c.findViewById(R.id.im_activity_create_group_iv_declaration_icon).performClick();
		commit.performClick();
		Activity ok = next(c);
		assertTrue(ok instanceof GroupCreateSucceedActivity);
		has(ok, "周末爬山", "1人");
		Matcher m = Pattern.compile("\"group_head\":\"([^\"]+)\"").matcher(im("searchgroup.do", "content", "周末爬山"));
		assertTrue(m.find());
		byte[] head = new URL(m.group(1)).openStream().readAllBytes();
		// The default head must be stored as a JPEG, whose data starts with the bytes FF D8.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		tap(ok, "返回");
		// Results are passed back one screen at a time, so the list sees its child's result only
		// after the success page has returned to the create screen.
		back(c, ok);
		back(list, c);
		has(list, "我创建的群", "周末爬山");
		tap(list, "周末爬山");
		has(next(list), "周末爬山");
	}

	@Test
	public void searchAndApplyToJoin() throws Exception {
		String g = group(A, "读书会", B);
		Activity list = groups(login(PC));
		// C's id is needed later, both to find C's application in A's notices and to approve it
		// from outside.
		String c = id(list);
		list.findViewById(R.id.im_header_iv_select).performClick();
		popup("搜索群");
		Activity s = next(list);
		// A text that matches no group must show the not-found layout rather than open a results
		// screen.
		edit(s, R.id.im_set_search_group).setText("没有这个群");
		s.findViewById(R.id.iasg_ll_print_tip_patent).performClick();
		waitUntil("not found", () -> s.findViewById(R.id.iasg_ll_not_exsit).isShown());
		edit(s, R.id.im_set_search_group).setText("读书");
		s.findViewById(R.id.iasg_ll_print_tip_patent).performClick();
		Activity r = next(s);
		tap(r, "读书会");
		Activity d = next(r);
		assertTrue(d instanceof SearchGroupDatasctivity);
		has(d, "读书会", "2人");
		d.findViewById(R.id.iasgd_ll_group_manager_click).performClick();
		Activity mg = next(d);
		has(mg, "小明", "群主", "小红");
		AdapterView<?> ml = (AdapterView<?>) mg.findViewById(R.id.iagmanager_lv_manager);
		// Asks the adapter for row 1 while reusing row 0's view; the reused view must show only
		// the member's name, with no owner label left from row 0.
		assertEquals("the owner's row reused for a member", "小红 | ", texts(ml.getAdapter().getView(1, ml.getChildAt(0), ml)));
		d.findViewById(R.id.iasgd_bt_group_member_click).performClick();
		Activity m2 = next(d);
		tap(m2, "小明");
		// Choosing the application in this member list's dialog must close that list.
		dialog("申请入群");
		waitUntil("closes", m2::isFinishing);
		tap(d, "申请入群");
		toast("已发送");
		// The application is checked on the server: A's notices must name C as the sender.
		assertTrue(im("allgroupnotice.do", "userid", A).contains("\"send_userid\":" + c));
		im("allowtogroup.do", "groupnumber", g, "userid", c);
		// Once C has been approved from outside, a second application must be refused with 您已在该群中.
		tap(d, "申请入群");
		toast("您已在该群中");
		tap(r, "读书会");
		// The same result row now opens the member's own group page, showing three people and 发消息.
		Activity mine = next(r);
		assertTrue(mine instanceof MeGroupDatasActivity);
		has(mine, "读书会", "3人", "发消息");
		tap(mine, "发消息");
		has(next(mine), "读书会");
	}

	static Activity notices(Activity home, String from) {
		has(home, "会话");
		tap(home, "会话");
		waitUntil(from, () -> {
			View reload = home.findViewById(R.id.im_conversationlist_bt_reload);
			// A reload button showing on the conversation list is pressed on each poll, until the
			// sender's conversation appears.
			if (reload != null && reload.isShown()) reload.performClick();
			return find(root(home), from) != null;
		});
		tap(home, from);
		Activity n = next(home);
		waitUntil("notices", () -> !dialogTexts().contains("正在加载"));
		return n;
	}

	static View row(Activity a, String text) {
		// Fails with the screen's texts when the text is missing, and otherwise climbs to the list
		// row that holds it, so that tap searches within that row only.
		View v = find(root(a), text);
		assertNotNull("no " + text + " in " + texts(root(a)), v);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		return v;
	}

	@Test
	public void noticesApproveAnApplicationAndAcceptAnInvitation() throws Exception {
		String g = group(A, "读报群"), h = group(A, "下棋群");
		im("applygroup.do", "groupnumber", g, "userid", B);
		// B applies to one of A's groups and is invited by A to the other, so A sees an
		// application and B sees an invitation.
		im("invitation.do", "grounnumber", h, "operator", A, "userid", B);
		Activity n = notices(login(PA), "小红");
		// Tapping 同意 inside that application's row keeps the tap off buttons in other rows.
		tap(row(n, "申请加入  读报群"), "同意");
		waitUntil("approved", () -> find(root(n), "申请加入  读报群") == null);
		assertTrue(in(g, B));
		Activity m = notices(login(PB), "小明");
		tap(row(m, "邀请  下棋群"), "同意");
		waitUntil("joined", () -> texts(row(m, "邀请  下棋群")).contains("已加入")); // the approved application may show it already
		assertTrue(in(h, B));
	}

	/** What the album hands back: a media row whose data column is the picked file. */
	static Intent picked(Activity a, File f) {
		Uri u = Uri.parse("content://gallery/images/1");
		// Any column name maps to index 0, whose string is the file's path, so reading the data
		// column of the picked row yields the temp file.
		shadowOf(a.getContentResolver()).setCursor(u, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String c) {
				return 0;
			}

			public String getString(int i) {
				return f.getPath();
			}

			public void close() {
			}
		});
		// The result carries only the row's address; the shadow resolver answers it with the
		// cursor above.
		return new Intent().setData(u);
	}

	/** The media store that a file:// address handed to the camera passes through: it gives the address back. */
	public static class Media extends ContentProvider {
		/**
		 * Returns a file Uri for the path given as arg under EXTRA_STREAM; query, getType and
		 * insert give null, and delete and update give 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static String head(String g) {
		// Gives "" when the reply has no group_head field; an empty head also matches and likewise
		// gives "".
		Matcher m = Pattern.compile("\"group_head\":\"([^\"]*)\"").matcher(im("selgroupinfo.do", "number", g));
		return m.find() ? m.group(1) : "";
	}

	@Test
	public void groupInfoNewHeadCardAndLeaving() throws Exception {
		String g = group(A, "登山队", B);
		Activity info = info(groups(login(PA)), "登山队");
		info.findViewById(R.id.im_activity_group_datas_grouphead).performClick();
		popup("从相册选择");
		File f = File.createTempFile("photo", ".jpg");
		byte[] photo = "a photo".getBytes();
		java.nio.file.Files.write(f.toPath(), photo);
		// The album never runs: its result is delivered directly for the intent the info page
		// started, carrying the prepared media row.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, picked(info, f));
		// The upload is asynchronous; once the server's head address contains /upload/, its bytes
		// must equal the picked file's.
		waitUntil("new head", () -> head(g).contains("/upload/"));
		assertArrayEquals(photo, new URL(head(g)).openStream().readAllBytes());
		info = info(groups(login(PB)), "登山队");
		// For B, a plain member, the manage entry must stay hidden.
		assertFalse(info.findViewById(R.id.im_manage_group).isShown());
		info.findViewById(R.id.im_me_group_callcard_click).performClick();
		Activity card = next(info);
		edit(card, R.id.iagce_et_content).setText("小红帽");
		tap(card, "完成");
		back(info, card);
		has(info, "小红帽");
		assertTrue(im("selgroupinfo.do", "number", g).contains("小红帽"));
		tap(info, "退出本群");
		dialog("退出");
		// The info page's result goes to its chat, which must then finish, and the server must no
		// longer list B as a member.
		back(chat, info);
		waitUntil("chat closes", chat::isFinishing);
		assertFalse(in(g, B));
	}

	static Activity members(Activity info) {
		info.findViewById(R.id.im_group_member_click1).performClick();
		Activity m = next(info);
		has(m, "群主和管理员", "小明");
		return m;
	}

	@Test
	public void removeAndInviteFromTheMemberList() throws Exception {
		String g = group(A, "羽毛球", B);
		im("chat/tofriend.do", "userid", A, "friendid", B);
		// A and B are made friends through the chat API so that B can be picked on the invite
		// screen after being removed.
		im("chat/toagree.do", "userid", B, "friendid", A);
		Activity m = members(info(groups(login(PA)), "羽毛球"));
		m.findViewById(R.id.im_header_iv_datas).performClick();
		popup("删除群成员");
		tap(m, "小红");
		// The delete button's label counts the selected members, so one selection shows 删除(1).
		tap(m, "删除(1)");
		waitUntil("removed", () -> find(root(m), "小红") == null && !in(g, B));
		m.findViewById(R.id.im_header_iv_datas).performClick();
		popup("邀请新成员");
		Activity inv = next(m);
		has(inv, "小红");
		tap(inv, "小红");
		tap(inv, "完成");
		toast("提交成功");
		// No dialog may still be showing once the invitation is submitted.
		assertEquals("", dialogTexts());
		// The invitation is checked through B's notices, which must mention the group's number.
		assertTrue(im("allgroupnotice.do", "userid", B).contains("\"group_member\":" + g + ","));
	}

	@Test
	public void memberProfileAddFriendSendMessageManagerSwitchAndKick() throws Exception {
		String g = group(A, "足球队", B);
		im("setmanage.do", "userid", A, "number", g, "setuserid", B);
		// B is made manager and any friendship with A is deleted, so B's profile offers 加好友.
		im("chat/todelete.do", "userid", B, "friendid", A);
		Activity m = members(info(groups(login(PA)), "足球队"));
		tap(m, "小红");
		Activity added = next(m);
		has(added, "小红", "管理员", "加好友", "发消息");
		tap(added, "加好友");
		toast("已发送");
		assertTrue(im("chat/toselInfo.do", "userid", B).contains("\"friendid\":" + A));
		// The friend request must reach B's info on the server, and the profile screen must finish
		// after sending it.
		assertTrue(added.isFinishing());
		tap(m, "小红");
		Activity p = next(m);
		tap(p, "发消息");
		has(next(p), "小红");
		tap(p, "更多");
		Activity more = next(p);
		more.findViewById(R.id.im_switch_view).performClick();
		// The first switch tap's dialog is cancelled and the looper run; the second tap must raise
		// a confirm dialog again.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		more.findViewById(R.id.im_switch_view).performClick();
		assertTrue(dialogTexts().contains("确定"));
		dialog("确定");
		toast("已取消管理员");
		// After the switch the server must report type 1 for B, and the member list must later
		// show B as 普通成员.
		assertTrue(im("usergroupinfo.do", "userid", B, "number", g).contains("\"type\":1"));
		tap(more, "返回");
		back(p, more);
		tap(p, "返回");
		back(m, p);
		has(m, "普通成员", "小红");
		tap(m, "小红");
		Activity p2 = next(m);
		tap(p2, "更多");
		Activity more2 = next(p2);
		tap(more2, "移出本群");
		toast("已移出群");
		back(p2, more2);
		back(m, p2);
		waitUntil("removed", () -> find(root(m), "小红") == null);
		assertFalse(in(g, B));
	}

	@Test
	public void leaveFromOwnMemberProfile() throws Exception {
		String g = group(A, "篮球队", B);
		Activity info = info(groups(login(PB)), "篮球队");
		Activity m = members(info);
		tap(m, "小红");
		Activity p = next(m);
		has(p, "小红", "普通成员");
		tap(p, "更多");
		Activity more = next(p);
		tap(more, "退出本群");
		dialog("退出");
		toast("已发送");
		back(p, more);
		back(m, p);
		back(info, m);
		// Results go up one screen at a time, from the more page to the chat, which must then
		// finish.
		back(chat, info);
		waitUntil("chat closes", chat::isFinishing);
		assertFalse(in(g, B));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void manageNameIntroAndManagers() throws Exception {
		String g = group(A, "摄影社", B);
		Activity info = info(groups(login(PA)), "摄影社");
		tap(info, "管理群");
		Activity man = next(info);
		tap(man, "完善群资料");
		Activity ed = next(man);
		tap(ed, "摄影社");
		Activity ne = next(ed);
		// With 35 characters typed, the remaining-count label must read 0.
		edit(ne, R.id.iagne_et_content).setText(new String(new char[35]).replace('\0', '名'));
		assertEquals("0", text(ne, R.id.iagne_tv_writeable_words));
		// A name of only spaces must be refused with 输入不能为空.
		edit(ne, R.id.iagne_et_content).setText("   ");
		tap(ne, "完成");
		toast("输入不能为空");
		edit(ne, R.id.iagne_et_content).setText("光影摄影社");
		tap(ne, "完成");
		back(ed, ne);
		ed.findViewById(R.id.iagde_group_introduce).performClick();
		Activity ie = next(ed);
		// Likewise, 905 characters typed into the introduction must leave its count at 0.
		edit(ie, R.id.iagie_et_content).setText(new String(new char[905]).replace('\0', '介'));
		assertEquals("0", text(ie, R.id.iagie_tv_writeable_words));
		edit(ie, R.id.iagie_et_content).setText("每周六外拍");
		tap(ie, "完成");
		back(ed, ie);
		has(ed, "光影摄影社", "每周六外拍");
		// Registers Media under the authority media before the camera option is chosen; the camera
		// is then reported cancelled, so the head stays empty.
		Robolectric.buildContentProvider(Media.class).create("media");
		ed.findViewById(R.id.iagde_group_head).performClick();
		popup("拍照");
		shadowOf(ed).receiveResult(shadowOf(ed).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		tap(ed, "提交");
		back(man, ed);
		tap(man, "返回");
		back(info, man);
		has(info, "光影摄影社", "每周六外拍");
		// The server must hold the new name, an empty head and the new introduction, as adjacent
		// fields in that order.
		assertTrue(im("selgroupinfo.do", "number", g).contains("\"group_name\":\"光影摄影社\",\"group_head\":\"\",\"group_description\":\"每周六外拍\""));
		tap(info, "管理群");
		man = next(info);
		tap(man, "设置管理员");
		Activity set = next(man);
		// No managers yet, shown against the limit of 10.
		has(set, "管理员(0/10)");
		tap(set, "添加管理员");
		Activity m3 = next(set);
		tap(m3, "小红");
		toast("设置成功");
		back(set, m3);
		has(set, "小红");
		tap(set, "编辑");
		tap(set, "取消管理员");
		toast("已取消管理员");
		waitUntil("cancelled", () -> find(root(set), "小红") == null);
		assertTrue(im("usergroupinfo.do", "userid", B, "number", g).contains("\"type\":1"));
	}

	@Test
	public void dissolveAGroup() throws Exception {
		String g = group(A, "临时群", B);
		Activity home = login(PA);
		Activity info = info(groups(home), "临时群");
		tap(info, "退出本群");
		Activity d = next(info);
		// For the owner, the leave button opens the dissolve screen instead of leaving.
		assertTrue(d instanceof GroupDissolveActivity);
		has(d, "2人");
		tap(d, "解散群");
		dialog("确定");
		toast("群已解散");
		back(info, d);
		back(chat, info);
		waitUntil("chat closes", chat::isFinishing);
		// Searching for the dissolved group must return exactly {"code":-1}.
		assertEquals("{\"code\":-1}", im("searchgroup.do", "content", "临时群"));
		assertNull(find(root(groups(home)), "临时群"));
		// The group's page and member list, opened for the group that is gone: their rows and the back key still answer.
		Activity gone = start(new Intent(home, MeGroupDatasActivity.class).putExtra("type", 1).putExtra("groupId", g));
		toast("加载失败");
		gone.findViewById(R.id.im_group_member_click1).performClick();
		gone.findViewById(R.id.im_me_group_callcard_click).performClick();
		Activity m = start(new Intent(home, GroupMemberActivity.class).putExtra("groupId", g));
		toast("加载失败");
		// The back key must still finish the member list after its load has failed.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
		AppRun.portal(body -> null, () -> { // a portal's page in place of the group's info
			// server.host points at the portal only during this run, so the info request receives
			// an HTML page and must fail with the same toast.
			start(new Intent(home, MeGroupDatasActivity.class).putExtra("type", 1).putExtra("groupId", g));
			toast("加载失败");
		});
	}

	@Test
	public void errorsNotAMemberNoRightAndManagerLimit() throws Exception {
		// Three more phones log in once so that they have user ids and can join the full group.
		String c = id(login(PC)), d = id(login("13800000004")), e = id(login("13800000005"));
		String g = group(A, "移出了的群", B), h = group(A, "管理员满的群", B, c, d, e);
		im("setmanage.do", "userid", A, "number", h, "setuserid", B);
		// B and C are managers of h, leaving the two phones that logged in last as plain members.
		im("setmanage.do", "userid", A, "number", h, "setuserid", c);
		Activity list = groups(login(PB));
		// B is removed after the list has loaded, so the tap on the row that is still shown must
		// lead the app to drop that row.
		im("kick.do", "userid", A, "kicked", B, "groupnumber", g);
		tap(list, "移出了的群");
		waitUntil("row removed", () -> find(root(list), "移出了的群") == null);
		Activity m = members(info(list, "管理员满的群"));
		tap(m, "小明");
		Activity p = next(m);
		has(p, "群主");
		tap(p, "更多");
		Activity more = next(p);
		tap(more, "移出本群");
		// B, as a manager, must be refused when trying to remove the owner.
		toast("没有权限");
		Activity info = info(groups(login(PA)), "管理员满的群");
		tap(info, "管理群");
		Activity man = next(info);
		tap(man, "设置管理员");
		Activity set = next(man);
		has(set, "管理员(2/10)");
		tap(set, "添加管理员");
		Activity m3 = next(set);
		AdapterView<?> l = (AdapterView<?>) m3.findViewById(R.id.im_lv_ordinary_group_member);
		// Waits until exactly the two plain members are listed.
		waitUntil("d and e", () -> l.getChildCount() == 2);
		// A third manager is set on the server while the screen still lists both plain members;
		// tapping row 1 must then be refused with 管理员已达上限.
		im("setmanage.do", "userid", A, "number", h, "setuserid", d);
		l.performItemClick(l.getChildAt(1), 1, 1);
		toast("管理员已达上限");
		// Reopening the info page from the chat reloads the count as 3/10, and the add button
		// itself must then refuse with 管理员人数已达上限.
		chat.findViewById(R.id.im_header_iv_datas).performClick();
		info = next(chat);
		has(info, "管理员满的群");
		tap(info, "管理群");
		man = next(info);
		tap(man, "设置管理员");
		set = next(man);
		has(set, "管理员(3/10)");
		tap(set, "添加管理员");
		toast("管理员人数已达上限");
	}
}
