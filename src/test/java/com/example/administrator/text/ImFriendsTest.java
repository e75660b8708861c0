/*
 * Drives the friend features end to end under Robolectric: each test logs in through
 * ImCoreTest.login, moves through the screens by taps, and waits with AppRun.waitUntil until the
 * app reacts. The helpers search, logout and contacts wrap home-screen routes that the main test
 * repeats for two accounts in turn. One account always logs out before the other logs in, so the
 * order of steps within a test matters.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static com.example.administrator.text.ImCoreTest.login;
import static com.example.administrator.text.ImCoreTest.post;
import static com.example.administrator.text.ImCoreTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.control.activity.AddFriendsActivity;
import im.control.activity.GroupCallingCardEditActivity;
import im.control.activity.SearchResultActivity;
import im.control.activity.VerifyActivity;
import im.control.activity.ViewOriginalImageActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class ImFriendsTest extends AppTest {
	@Before
	public void fresh() throws Exception {
		// Runs ImCoreTest's setup on a throwaway instance, because JUnit calls only the @Before
		// methods declared in this class's own hierarchy.
		new ImCoreTest().fresh();
	}

	/** The dropdown's "添加好友" on the home screen: the search screen. */
	static Activity search(Activity home, String phone) {
		home.findViewById(R.id.image_home_we).performClick();
		// The dropdown is a PopupWindow, not an Activity or Dialog, so it is reached through the
		// application shadow's latest popup and its item is found by text.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加好友");
		Activity search = AppRun.next(home);
		((TextView) search.findViewById(R.id.im_header_se_search_content)).setText(phone);
		// Starting the lookup is the last step here; the caller checks the outcome itself, which
		// may be a toast or a newly started screen.
		search.findViewById(R.id.im_search_friend_search_view).performClick();
		return search;
	}

	/** "我的" → account info → "退出登录" → "确定": the app logs out. */
	static void logout(Activity home) {
		tap(home, "我的");
		view(home, R.id.linear_we_account).performClick();
		Activity info = AppRun.next(home);
		info.findViewById(R.id.linear_weinformation_out).performClick();
		// The confirmation is a Dialog, so the latest one shown is used, and its yes button ends
		// the session.
		ShadowDialog.getLatestDialog().findViewById(R.id.text_retun_yes).performClick();
		// The account screen finishing marks the logout as done; callers log in again only after
		// this returns.
		AppRun.waitUntil("the logout", info::isFinishing);
	}

	static ListView contacts(Activity home, int count) {
		tap(home, "联系人");
		ListView l = view(home, R.id.im_lv_hail_fellow_list);
		// Waits for exactly count rows, not at least that many, so a list that is longer than
		// expected keeps waiting until the wait times out.
		AppRun.waitUntil(count + " contacts", () -> l.getCount() == count);
		return l;
	}

	@Test
	public void twoUsersBecomeFriendsThenOneDeletes() {
		Activity home = login("13800000001");
		// A phone number that is not yet a friend opens a stranger profile, which must show the
		// second account's nickname.
		Activity stranger = AppRun.next(search(home, "13800000002"));
		assertTrue(AppRun.texts(stranger.getWindow().getDecorView()).contains("小红"));
		stranger.findViewById(R.id.im_stranger_datas_ll_add_friends_click).performClick();
		AppRun.waitUntil("sent", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		// After the request is sent, the stranger screen closes itself.
		assertTrue(stranger.isFinishing());
		logout(home);
		// Logging out must also drop the RongIM connection, so the next login starts from a
		// disconnected client.
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());

		home = login("13800000002");
		contacts(home, 0);
		View dot = view(home, R.id.im_iv_red_dot);
		// The red dot appears on the contacts tab once the pending request has loaded.
		AppRun.waitUntil("the red dot", dot::isShown);
		tap(home, "新的朋友");
		Activity news = AppRun.next(home);
		ListView requests = view(news, R.id.im_lv_msg_add_friend_show);
		AppRun.waitUntil("the request", () -> requests.getCount() == 1);
		// Accepting a request shows a toast and opens the new friend's detail screen, which the
		// next lines read.
		tap(requests, "接受");
		AppRun.waitUntil("accepted", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		Activity friend = AppRun.next(news);
		assertEquals("小明", ((TextView) friend.findViewById(R.id.im_details_nickname)).getText().toString());
		contacts(home, 1);
		friend.findViewById(R.id.im_friends_datas_ll_send_msg_click).performClick();
		Activity chat = AppRun.next(friend);
		assertEquals("小明", ((TextView) chat.findViewById(R.id.im_header_tv_page_name)).getText().toString());
		logout(home);

		home = login("13800000001");
		ListView l = contacts(home, 1);
		assertTrue(AppRun.texts(l).contains("小红"));
		// Tapping row 0 opens that friend's detail screen, which has the delete button.
		l.performItemClick(l.getChildAt(0), 0, 0);
		friend = AppRun.next(home);
		friend.findViewById(R.id.im_friends_datas_ll_delete_friend_click).performClick();
		AppRun.waitUntil("the friend deleted", friend::isFinishing);
		AppRun.waitUntil("contacts reloaded", () -> l.getCount() == 0);
		// Checks the server side as well: after the delete, the relation query between user ids
		// 10001 and 10002 answers code 1.
		assertEquals("{\"code\":1}", post("/altair_chat/chatlist/searchrelation.do", "userid", "10001", "searchid", "10002"));
	}

	@Test
	public void searchChecksThePhone() {
		Activity home = login("13800000001");
		Activity search = search(home, "1380000");
		// A 7-digit input fails the phone check with a toast before any lookup is made.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) search.findViewById(R.id.im_header_se_search_content)).setText("13900000009");
		search.findViewById(R.id.im_search_friend_search_view).performClick();
		// An 11-digit number that belongs to no account shows the not-found view instead of
		// opening a profile.
		AppRun.waitUntil("not found", () -> search.findViewById(R.id.im_search_friend_ll_noexist_view).isShown());
	}

	@Test
	public void screensNothingOpensStillOpen() {
		// Each screen is started directly from an intent and must come up as an instance of its
		// own class.
		for (Class<?> c : new Class<?>[]{AddFriendsActivity.class, SearchResultActivity.class, ViewOriginalImageActivity.class, GroupCallingCardEditActivity.class})
			assertTrue(c.isInstance(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), c))));
		Activity verify = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class));
		((TextView) verify.findViewById(R.id.iav_et_introduce)).setText("你好");
		// The counter reads 88 once the two-character greeting has been typed.
		assertEquals("88", ((TextView) verify.findViewById(R.id.iav_tv)).getText().toString());
		verify.findViewById(R.id.im_header_tv_right).performClick();
		assertTrue(verify.isFinishing());
	}
}
