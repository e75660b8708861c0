/*
 * Exercises the app's chat features under Robolectric against the local test server. Before each
 * test the IM listener singleton is cleared through reflection, rebuilt for this run's
 * application, and the IM client is logged out. login() walks the launcher and login screen by SMS
 * code and waits for both the IM connection and the tabs. post() and group() act as another client
 * by posting form data straight to the chat server. The tests build friendships, groups and
 * chat-list rows that way, then log in and check the conversation list, the chat screens and the
 * kicked and disconnected states.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import im.control.activity.ConversationActivity;
import im.control.activity.SubConversationListActivtiy;
import im.events.listerner.RongImListener;
import im.model.AltairIM;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import server.Store;

public class ImCoreTest extends AppTest {

	/** A fresh process: the IM listener bound to this run's application, the IM connection closed. */
	@Before
	public void fresh() throws Exception {
		// Clearing the static instance makes getInstance build a new listener bound to this run's
		// application instead of an earlier test's.
		java.lang.reflect.Field f = RongImListener.class.getDeclaredField("mRongImListener");
		f.setAccessible(true);
		f.set(null, null);
		RongImListener.getInstance(RuntimeEnvironment.getApplication()).initListener();
		// Each test starts with the IM client logged out, so login() sees a fresh connection.
		RongIM.getInstance().logout();
	}

	/** Logs in through the launcher and the login screen with an SMS code; returns the home screen. */
	static Activity login(String phone) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// next() starts the screen the launcher fired, which must be the entry screen because no
		// session is stored.
		Activity entry = AppRun.next(AppRun.start(launch));
		((TextView) entry.findViewById(R.id.edit_entryprompt_phone)).setText(phone);
		entry.findViewById(R.id.text_entryprompt_verification).performClick();
		AppRun.waitUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
		((TextView) entry.findViewById(R.id.edit_entryprompt_verification)).setText(server.lastSmsCode(phone));
		entry.findViewById(R.id.text_entryprompt_oneland).performClick();
		Activity home = AppRun.next(entry);
		// The IM connection and the tab bar arrive separately, so both are awaited.
		AppRun.waitUntil("the IM connection and the tabs", () -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED
				&& find(home.getWindow().getDecorView(), "会话") != null);
		return home;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(Activity a, int id) {
		// Fragments inflate after their tab is shown, so this waits for the view before returning
		// it.
		AppRun.waitUntil("view " + id, () -> a.findViewById(id) != null);
		return (T) a.findViewById(id);
	}

	/** A request to the IM server as another client makes it. */
	static String post(String path, String... kv) {
		StringBuilder b = new StringBuilder();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
			c.setDoOutput(true);
			// kv alternates names and values; only values are URL-encoded, e.g.
			// ("userid","10001","groupid","7") gives userid=10001&groupid=7. An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			try (OutputStream o = c.getOutputStream()) {
				o.write(b.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				// The \A delimiter makes the Scanner return the whole body as one token; an empty
				// body throws NoSuchElementException.
				return s.useDelimiter("\\A").next();
			}
		} catch (IOException e) {
			// Wrapped unchecked so callers inside lambdas need not declare IOException.
			throw new RuntimeException(e);
		}
	}

	/** A new group of the owner, with a conversation recorded for its members; its id. */
	static String group(String owner, String name) {
		// The greedy leading .* takes the digits after the last "id": in the reply, e.g.
		// {"code":1,"data":{"id":42}} gives 42. A reply without a match is returned whole.
		String g = post("/altair_chat/groupapi/creategroup.do", "create_group_id", owner, "group_name", name).replaceAll(".*\"id\":(\\d+).*", "$1");
		// Adds the group to the owner's chat list so a conversation row exists for it.
		post("/altair_chat/chatlist/toinschatlist.do", "userid", owner, "groupid", g);
		return g;
	}

	@Test
	public void loginConnectsIm() {
		login("13800000001");
		assertEquals("10001", RongIM.getInstance().getCurrentUserId());
		AppRun.waitUntil("the user's info", () -> RongIM.getInstance().getUserInfo("10001") != null);
		assertEquals("小明", RongIM.getInstance().getUserInfo("10001").getName());
		// the next start connects with the chat token the start's visitor login gives, which the IM cloud renewed meanwhile
		Store.Account a = server.store.byPhone("13800000001");
		synchronized (server.store) {
			// Changed under the store's monitor, as the IM cloud would renew it between two
			// starts.
			a.chatToken = "renewed-" + a.chatToken;
		}
		String renewed = a.chatToken;
		RongIM.getInstance().logout();
		// The stored session now skips the login screen, so this start's visitor login must hand
		// the app the renewed token.
		Activity home = AppRun.next(StartTest.launch());
		AppRun.waitUntil("the IM connection", () -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
		assertEquals(renewed, a.chatToken);
		// The app keeps the renewed token in its shared preferences under chatToken.
		assertEquals(renewed, data.SharedPreferencesUtils.getParam(home, "chatToken", ""));
	}

	@Test
	public void conversationList() {
		// A friend request, its acceptance and a chat-list row give the user one private
		// conversation.
		post("/altair_chat/chat/tofriend.do", "userid", "10002", "friendid", "10001");
		post("/altair_chat/chat/toagree.do", "userid", "10001", "friendid", "10002");
		post("/altair_chat/chatlist/toinschatlist.do", "userid", "10002", "chatid", "10001");
		group("10001", "测试群");
		Activity home = login("13800000001");
		tap(home, "会话");
		ListView list = view(home, R.id.im_conversationlist_lv_conversationlist);
		// The group's row and the friend's row.
		AppRun.waitUntil("the conversations", () -> list.getCount() == 2);
		assertEquals("测试群", ((TextView) list.getChildAt(0).findViewById(R.id.im_item_conversationlist_nickname)).getText().toString());
		// The second row is the private chat.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity chat = AppRun.next(home);
		assertEquals("小红", ((TextView) chat.findViewById(R.id.im_header_tv_page_name)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		chat = AppRun.next(home);
		assertEquals("测试群", ((TextView) chat.findViewById(R.id.im_header_tv_page_name)).getText().toString());
		chat.findViewById(R.id.im_header_iv_datas).performClick();
		assertEquals("im.control.activity.MeGroupDatasActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		// An incoming private message moves that conversation to the top of the list.
		RongIM.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, "10002", new MessageContent() {}));
		AppRun.waitUntil("小红 on top", () -> "小红".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.im_item_conversationlist_nickname)).getText()));
		// A long press opens the popup holding the delete entry.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除会话");
		AppRun.waitUntil("the row gone", () -> list.getCount() == 1);
		// The server's chat list no longer holds a row of type 1 after the delete.
		assertTrue(!post("/altair_chat/chatlist/togetchatlist.do", "userid", "10001").contains("\"type\":1"));
	}

	@Test
	public void badTokenRegistersAndConnectsAgain() {
		// An account without a chat token makes the login register it with IM before connecting.
		server.store.create("13900000031").chatToken = null;
		login("13900000031");
		String id = server.store.byPhone("13900000031").userid;
		assertEquals(id, RongIM.getInstance().getCurrentUserId());
		assertTrue(server.store.byPhone("13900000031").chatToken != null);
	}

	@Test
	public void kickedShowsTheDialogAndTheListItsReloadButton() {
		Activity home = login("13800000001");
		// The status is set by hand; the kicked dialog must show at once.
		RongIM.getInstance().setConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		assertTrue(AppRun.dialogTexts().contains("您的账号已在其他设备登录"));
		tap(home, "会话");
		assertTrue(view(home, R.id.im_conversationlist_bt_reload).isShown());
		// A delete notice arriving before the list has loaded must leave the reload button in
		// place.
		AltairIM.getInstance().notifyConversationlistDelete("10002", home);
		ShadowLooper.idleMainLooper();
		assertTrue("a cleared conversation before the list loaded", view(home, R.id.im_conversationlist_bt_reload).isShown());
	}

	@Test
	public void notificationClickConnectsAgainAndTheListLoads() {
		String me = server.store.create("13900000034").userid;
		group(me, "我的群");
		Activity home = login("13900000034");
		// Disconnected before the chat tab opens, so the list shows its reload button.
		RongIM.getInstance().disconnect();
		tap(home, "会话");
		View reload = view(home, R.id.im_conversationlist_bt_reload);
		assertTrue(reload.isShown());
		// A tapped push notification must make the app connect again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED"));
		AppRun.waitUntil("connected", () -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
		// Once connected, reload fetches the list, which must then hold the user's group.
		reload.performClick();
		ListView list = view(home, R.id.im_conversationlist_lv_conversationlist);
		AppRun.waitUntil("the group row", () -> AppRun.texts(list).contains("我的群"));
	}

	/** The chat's messages, one row each. */
	static ListView messages(Activity chat) {
		// The first ListView in the chat screen's tree.
		return (ListView) find(root(chat), (Predicate<View>) v -> v instanceof ListView);
	}

	/** Types the text in the chat's input and taps 发送. */
	static void say(Activity chat, String text) {
		((EditText) find(root(chat), (Predicate<View>) v -> v instanceof EditText)).setText(text);
		// The tap goes through the visible label, as a user would send.
		tap(chat, "发送");
	}

	/** The chat screen that from starts, kept to be closed as a user leaves it. */
	static ActivityController<ConversationActivity> chat(Activity from) {
		// Built through a controller so a test can pause, stop and destroy the chat as a user
		// leaving it.
		return Robolectric.buildActivity(ConversationActivity.class, nextIntent(from)).setup();
	}

	/** J31, J32: 阿甲 writes to his friend 阿乙 (an empty message sends nothing) and in their group, leaving each chat; 阿乙 logs in and finds both conversations with their messages. */
	@Test
	public void chatReachesTheFriendAndTheGroup() {
		Store.Account a = server.store.create("13900000035"), b = server.store.create("13900000036");
		a.nickname = "阿甲";
		b.nickname = "阿乙";
		// The friendship is requested by one side and accepted by the other.
		post("/altair_chat/chat/tofriend.do", "userid", b.userid, "friendid", a.userid);
		post("/altair_chat/chat/toagree.do", "userid", a.userid, "friendid", b.userid);
		String g = group(a.userid, "聊天群");
		// The friend is invited and agrees, so both are group members.
		post("/altair_chat/groupapi/invitation.do", "grounnumber", g, "operator", a.userid, "userid", b.userid);
		post("/altair_chat/groupapi/agreetogroup.do", "groupnumber", g, "userid", b.userid);
		Activity home = login(a.phone);
		tap(home, "联系人");
		ListView l = view(home, R.id.im_lv_hail_fellow_list);
		AppRun.waitUntil("the friend", () -> l.getCount() == 1);
		l.performItemClick(l.getChildAt(0), 0, 0);
		Activity friend = AppRun.next(home);
		friend.findViewById(R.id.im_friends_datas_ll_send_msg_click).performClick();
		ActivityController<ConversationActivity> c = chat(friend);
		assertEquals("阿乙", ((TextView) c.get().findViewById(R.id.im_header_tv_page_name)).getText().toString());
		ListView messages = messages(c.get());
		// A message of only a space sends nothing, so the count after the next message is one.
		say(c.get(), " ");
		say(c.get(), "你好");
		AppRun.waitUntil("the first sent", () -> messages.getCount() == 1);
		say(c.get(), "在吗");
		AppRun.waitUntil("both shown", () -> messages.getCount() == 2 && AppRun.texts(messages).equals("你好 | 在吗 | "));
		c.get().findViewById(R.id.im_header_rl_back).performClick();
		// The full lifecycle to destroy runs the code that records the conversation for the
		// friend.
		c.pause().stop().destroy();
		// The friend's chat list on the server must hold the sender as chatid.
		AppRun.waitUntil("the conversation recorded", () -> post("/altair_chat/chatlist/togetchatlist.do", "userid", b.userid).contains("\"chatid\":" + a.userid));
		tap(home, "会话");
		tap(home, "聊天群");
		ActivityController<ConversationActivity> gc = chat(home);
		say(gc.get(), "大家好");
		AppRun.waitUntil("the group message", () -> AppRun.texts(messages(gc.get())).equals("大家好 | "));
		gc.pause().stop().destroy();
		// Logs out through another test class's helper before the second account logs in.
		ImFriendsTest.logout(home);

		home = login(b.phone);
		tap(home, "会话");
		ListView list = view(home, R.id.im_conversationlist_lv_conversationlist);
		AppRun.waitUntil("both conversations", () -> AppRun.texts(list).contains("阿甲") && AppRun.texts(list).contains("聊天群"));
		tap(list, "阿甲");
		Activity chat = AppRun.next(home);
		AppRun.waitUntil("阿甲's messages", () -> AppRun.texts(messages(chat)).equals("你好 | 在吗 | "));
		tap(list, "聊天群");
		Activity inGroup = AppRun.next(home);
		AppRun.waitUntil("the group's message", () -> AppRun.texts(messages(inGroup)).equals("大家好 | "));
	}

	/** A device in Turkish opens a private chat: its type in the rong:// address upper-cases as in English. */
	@Test
	public void chatOpensInTurkish() {
		java.util.Locale l = java.util.Locale.getDefault();
		// Turkish upper-cases i to a dotted capital, so "private" only matches its conversation
		// type when converted without the locale.
		java.util.Locale.setDefault(new java.util.Locale("tr"));
		try {
			Activity chat = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.example.administrator.text/conversation/private?targetId=10002&title=小红")));
			assertEquals("小红", ((TextView) chat.findViewById(R.id.im_header_tv_page_name)).getText().toString());
		} finally {
			// The default locale is shared by the whole run, so it is always put back.
			java.util.Locale.setDefault(l);
		}
	}

	@Test
	public void rowsOfAFormerFriendOrGroupGo() {
		String other = server.store.create("13900000032").userid, me = server.store.create("13900000033").userid;
		// A private row with no friendship behind it.
		post("/altair_chat/chatlist/toinschatlist.do", "userid", other, "chatid", me);
		String g = group(other, "旧群");
		post("/altair_chat/groupapi/invitation.do", "grounnumber", g, "operator", other, "userid", me);
		post("/altair_chat/groupapi/agreetogroup.do", "groupnumber", g, "userid", me);
		post("/altair_chat/chatlist/toinschatlist.do", "userid", other, "groupid", g);
		// The owner removes the user, leaving a stale group row.
		post("/altair_chat/groupapi/kick.do", "groupnumber", g, "userid", other, "kicked", me);
		Activity home = login("13900000033");
		tap(home, "会话");
		ListView list = view(home, R.id.im_conversationlist_lv_conversationlist);
		// The group row, the group notice row and the private row.
		AppRun.waitUntil("group, notice and private rows", () -> list.getCount() == 3);
		// Opening the row of a group the user has left removes it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppRun.waitUntil("the group row gone", () -> list.getCount() == 2);
		// With the group row gone, the notice row is first and opens the group notice screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("im.control.activity.GroupNotifiActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The private row of a non-friend shows a dialog whose confirmation removes the row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppRun.waitUntil("the dialog", () -> AppRun.dialogTexts().contains("你们已经不是好友"));
		tap(ShadowDialog.getLatestDialog(), "确定");
		AppRun.waitUntil("the private row gone", () -> list.getCount() == 1);
		assertTrue(!post("/altair_chat/chatlist/togetchatlist.do", "userid", me).contains("\"type\":1"));
		assertTrue(AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.example.administrator.text/subconversationlist"))) instanceof SubConversationListActivtiy);
	}
}
