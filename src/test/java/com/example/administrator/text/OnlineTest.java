package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import server.Store;
import util.BReceiverUtil.AlarmReceiver;

/** Getting online: the home tile "上网" (J5-J10) and my accounts on the We tab (J7, J15). */
public class OnlineTest extends AppTest {
	static final String MING = "13800000001", HONG = "13800000002";

	/** Each test starts from the data file's accounts and bindings. */
	@Before
	public void seed() {
		Store s = new Store("127.0.0.1", server.store.raw);
		synchronized (server.store) {
			server.store.accounts.clear();
			server.store.accounts.putAll(s.accounts);
			server.store.bindings.clear();
			server.store.bindings.addAll(s.bindings);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The active network (a ConnectivityManager type) and the device's Wi-Fi address. */
	static void net(int type, String ip) throws Exception {
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setInetAddress(InetAddress.getByName(ip));
		shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(wi);
	}

	/** The launcher, then on the login screen the phone's password login (null: the guest's): the home screen once its tiles show. */
	static Activity home(String phone) {
		Activity a = AppRun.next(AppRun.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
		if (phone != null) {
			type(a, R.id.edit_entryprompt_phone, phone);
			type(a, R.id.edit_entryprompt_verification, "123456");
		}
		a.findViewById(phone != null ? R.id.text_entryprompt_oneland : R.id.text_entryprompt_twoland).performClick();
		Activity h = AppRun.next(a);
		AppRun.waitUntil("the tiles", () -> AppRun.texts(root(h)).contains("上网"));
		return h;
	}

	static Dialog dialog(String text) {
		AppRun.waitUntil("a dialog " + text, () -> AppRun.dialogTexts().contains(text));
		return ShadowDialog.getLatestDialog();
	}

	static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** J5: a guest on Wi-Fi taps 上网, logs in in the dialog and goes online ("联网成功", the icon niu_true); a session taken over elsewhere is told so. */
	@Test
	public void guestOnWifiLogsInAndGoesOnline() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.5");
		Activity h = home(null);
		ImageView hint = h.findViewById(R.id.image_home_hint);
		assertEquals(R.mipmap.niu_false, icon(hint));
		tap(h, "上网");
		Dialog d = dialog("您还未登录");
		type(d, R.id.edit_entry_phone, MING);
		type(d, R.id.edit_entry_verification, "123456");
		tap(d, R.id.tv_entryprompt_goumai);
		dialog("联网成功");
		AppRun.waitUntil("the online icon", () -> icon(hint) == R.mipmap.niu_true);
		server.store.byPhone(MING).token = "taken over elsewhere";
		tap(h, "上网");
		dialog("您的账号已在别处登录");
	}

	/** J5 with no server stored: the first 上网 finds the portal's page (HTML) at every address (RetunDialog 1); the next one probes again and finds the server. */
	@Test
	public void tileProbesAgainAfterAFailedProbe() throws Exception {
		Activity h = home(HONG);
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
		AppRun.portal(body -> null, () -> {
			tap(h, "上网");
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			dialog("您现在使用的不是牛郎网络WiFi");
		});
		tap(h, "上网");
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Activity b = AppRun.next(h);
		AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
	}

	/** J5 when nothing takes the device online: area 3 offers nothing (RetunDialog 4); on mobile data RetunDialog 2, on another network 1. */
	@Test
	public void tileWithoutOfferOrOffWifi() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "10.3.0.9");
		Activity h = home(MING);
		tap(h, "上网");
		dialog("您还没有上网套餐");
		net(ConnectivityManager.TYPE_MOBILE, "10.3.0.9");
		tap(h, "上网");
		dialog("使用的是手机流量");
		net(ConnectivityManager.TYPE_ETHERNET, "10.3.0.9");
		tap(h, "上网");
		dialog("您现在使用的不是牛郎网络WiFi");
	}

	/** J5 then J7: started on mobile data, on Wi-Fi the portal page hands over the local server; 小红 has no account, so the binding screen opens; once bound, 上网 connects. */
	@Test
	public void bindingOfferedByTheTile() throws Exception {
		Activity h = home(HONG);
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
		tap(h, "上网");
		WebView w = h.findViewById(R.id.webview_homeFragment);
		AppRun.waitUntil("the portal probe", () -> shadowOf(w).getJavascriptInterface("sendUrl") != null);
		Object js = shadowOf(w).getJavascriptInterface("sendUrl");
		Method m = js.getClass().getMethod("startFunction", String.class);
		m.setAccessible(true);
		m.invoke(js, "{\"url\":\"http://203.0.113.10:8080/wifi/TransferServlet\"}");
		Activity b = AppRun.next(h);
		AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
		assertEquals("返回 | 绑定 | 请绑定您的上网账号 | 账户 | 示例社区 | 绑定 | 也可以选择以下方式上网 | 获取授权码 | 游客 免费使用30.0分钟 | 预约上网时间 | ", AppRun.texts(root(b)));
		tap(b, R.id.image_bindingphonet_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) b.findViewById(R.id.edit_bindingphonet_password)).getInputType());
		tap(b, R.id.tv_webanding);
		toast("账号或者密码为空");
		type(b, R.id.edit_bindingphonet_wewifi, "bb0002");
		type(b, R.id.edit_bindingphonet_password, "000000");
		tap(b, R.id.tv_webanding);
		toast("绑定失败");
		type(b, R.id.edit_bindingphonet_password, "654321");
		tap(b, R.id.tv_webanding);
		toast("绑定成功,再次点击上网，即可联网");
		assertTrue(b.isFinishing());
		tap(h, "上网");
		dialog("联网成功");
	}

	/** J6: in area 1 (the device's address 10.1.*) the tile asks for the student number: empty fields, a wrong password (RetunDialog 4), then online; a remembered login fills the next dialog. */
	@Test
	public void studentLoginInArea1() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "10.1.0.7");
		Activity h = home(null);
		ImageView hint = h.findViewById(R.id.image_home_hint);
		tap(h, "上网");
		Dialog d = dialog("您还未登录");
		tap(d, R.id.tv_entryprompt_goumai);
		toast("学生号或密码为空");
		type(d, R.id.edittext_entryprompt_phone, "20170001");
		type(d, R.id.edittext_entryprompt_password, "654321");
		tap(d, R.id.tv_entryprompt_goumai);
		dialog("您还没有上网套餐");
		type(d, R.id.edittext_entryprompt_password, "123456");
		tap(d, R.id.edittext_entryprompt_show);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) d.findViewById(R.id.edittext_entryprompt_password)).getInputType());
		tap(d, "记住密码");
		tap(d, R.id.tv_entryprompt_goumai);
		dialog("联网成功");
		assertFalse(d.isShowing());
		AppRun.waitUntil("the online icon", () -> icon(hint) == R.mipmap.niu_true);
		tap(h, "上网");
		d = dialog("您还未登录");
		assertEquals("20170001 123456 true", ((EditText) d.findViewById(R.id.edittext_entryprompt_phone)).getText() + " "
				+ ((EditText) d.findViewById(R.id.edittext_entryprompt_password)).getText() + " " + ((CheckBox) d.findViewById(R.id.checkbox_password)).isChecked());
	}

	/** The home screen's We tab, then "我的wifi账号". */
	static Activity accounts(Activity h) {
		tap(h, "我的");
		tap(h, R.id.view_account);
		return AppRun.next(h);
	}

	/** Hands the result of the finished screen back to the one that asked for it. */
	static void answer(Activity from, Activity to) {
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** J7 from my accounts: in area 3 no area is chosen for 小明; the account list gives one; the new account shows in the reloaded list (spaced as before). */
	@Test
	public void bindingFromMyAccounts() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "10.3.0.9");
		Activity l = accounts(home(MING));
		AppRun.waitUntil("the list", () -> AppRun.texts(root(l)).contains("bb0001"));
		AppRun.portal(body -> null, () -> { // a portal's page (HTML) in place of the areas: as with no answer
			tap(l, "绑定账号");
			Activity p = AppRun.next(l);
			AppRun.waitUntil("the failed load", () -> !AppRun.dialogTexts().contains("加载中"));
			p.finish();
		});
		tap(l, "绑定账号");
		Activity b = AppRun.next(l);
		AppRun.waitUntil("the areas", () -> !AppRun.dialogTexts().contains("加载中"));
		assertEquals("返回 | 绑定账号 | 请绑定您的上网账号 | 账户 | 绑定 | ", AppRun.texts(root(b)));
		type(b, R.id.edit_bindingphonet_wewifi, "bb0002");
		type(b, R.id.edit_bindingphonet_password, "654321");
		tap(b, R.id.tv_webanding);
		toast("请选择账户");
		tap(b, R.id.text_name_account);
		Activity a = AppRun.next(b);
		AppRun.waitUntil("the area list", () -> AppRun.texts(root(a)).contains("示例社区"));
		assertEquals("返回 | 示例社区 | ", AppRun.texts(root(a)));
		tap(a, "示例社区");
		answer(b, a);
		AppRun.portal(body -> null, () -> {
			tap(b, R.id.tv_webanding);
			toast("请检查服务器连接");
		});
		assertFalse(AppRun.dialogTexts().contains("绑定中"));
		tap(b, R.id.tv_webanding);
		toast("绑定成功");
		assertTrue(b.isFinishing());
		AppRun.waitUntil("the reloaded list", () -> AppRun.texts(root(l)).contains("示例社区 | bb0001 | 示例社区 | bb0002"));
		assertEquals(1, ((RecyclerView) l.findViewById(R.id.recycler_wewifi)).getItemDecorationCount());
	}

	/** J8: 小红's first free use takes her online (RetunDialog 3, the screen closes); while that time lasts 上网 connects at once. */
	@Test
	public void firstFreeUse() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
		Activity h = home(HONG);
		ImageView hint = h.findViewById(R.id.image_home_hint);
		tap(h, "上网");
		Activity b = AppRun.next(h);
		AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
		tap(b, "游客 免费使用30.0分钟");
		dialog("联网成功");
		AppRun.waitUntil("the screen closing", b::isFinishing);
		AppRun.waitUntil("the online icon", () -> icon(hint) == R.mipmap.niu_true);
		tap(h, "上网");
		dialog("联网成功");
		assertNull(shadowOf(h).getNextStartedActivity());
	}

	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** J9: booking time: a low balance (code 2, reason 1), missing data (reason 2), then 3 hours: online, the alarm to AlarmReceiver at the end (+2 min, GMT+8), the balance charged. */
	@Test
	public void bookingTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
			Activity h = home(HONG);
			tap(h, "上网");
			Activity b = AppRun.next(h);
			AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
			tap(b, "预约上网时间");
			Activity t = AppRun.next(b);
			tap(t, "确定");
			toast("余额不足,请充值");
			Store.Account a = server.store.byPhone(HONG);
			Store.Area area = server.store.area(2);
			area.appoint = 0;
			tap(t, "确定");
			toast("数据不存在，可再试一次");
			area.appoint = 1;
			a.balance = 10;
			View p = t.findViewById(R.id.picler_appointtime);
			drag(p, -p.getHeight() / 5f);
			long at = System.currentTimeMillis() + (3 * 60 + 2) * 60000L;
			tap(t, "确定");
			dialog("联网成功");
			AppRun.waitUntil("the screen closing", t::isFinishing);
			answer(b, t);
			assertTrue(b.isFinishing());
			assertEquals(4, a.balance, 0.01);
			ShadowAlarmManager.ScheduledAlarm al = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
			assertEquals(AlarmReceiver.class.getName(), shadowOf(al.operation).getSavedIntent().getComponent().getClassName());
			assertTrue(al.triggerAtTime - at + " ms off", al.triggerAtTime > at - 1000 && al.triggerAtTime < at + 10000);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	static Bitmap qr(ImageView v) {
		return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Waits as AppRun.waitUntil does, three times as long. */
	static void await(String what, BooleanSupplier c) {
		for (int i = 0; ; i++)
			try {
				AppRun.waitUntil(what, c);
				return;
			} catch (AssertionError e) {
				if (i == 2) throw e;
			}
	}

	/** J10 unanswered: 小红's QR for a friend; no friend scans it, so polling gives up after 12 tries, the QR blanks and a tap makes a new one. */
	@Test
	public void myQrUnanswered() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
		Activity h = home(HONG);
		tap(h, "上网");
		Activity b = AppRun.next(h);
		AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
		tap(b, "获取授权码");
		Dialog q = dialog("请您的好友用牛郎app扫一扫，之后可授权您使用牛郎网络");
		ImageView img = q.findViewById(R.id.image_qrcode);
		AppRun.waitUntil("the QR", () -> qr(img) != null);
		await("12 tries", () -> q.findViewById(R.id.tv_dialog_again).getVisibility() == View.VISIBLE);
		assertNull(qr(img));
		assertFalse(AppRun.texts(root(q)).contains("请您的好友"));
		tap(q, R.id.tv_dialog_again);
		AppRun.waitUntil("a new QR", () -> qr(img) != null);
		assertEquals(2, server.store.qrs.values().stream().filter(x -> x.phone.equals(HONG)).count());
	}

	/** J15: 小明's accounts; a row opens the unbinding screen (his name, the account); unbinding reloads the list; unbinding it again fails. */
	@Test
	public void myAccountsUnbinding() throws Exception {
		Activity l = accounts(home(MING));
		AppRun.waitUntil("the list", () -> AppRun.texts(root(l)).contains("示例社区 | bb0001"));
		tap(l, "bb0001");
		Activity r = AppRun.next(l);
		AppRun.waitUntil("the name", () -> AppRun.texts(root(r)).contains("小明"));
		assertEquals("返回 | 小明 | bb0001 | 解除绑定 | ", AppRun.texts(root(r)));
		AppRun.portal(body -> null, () -> {
			tap(r, "解除绑定");
			toast("请检查服务器连接");
		});
		assertFalse(AppRun.dialogTexts().contains("解绑中"));
		tap(r, "解除绑定");
		toast("解除绑定成功");
		assertTrue(r.isFinishing());
		AppRun.waitUntil("the emptied list", () -> l.findViewById(R.id.recycler_wewifi).getVisibility() == View.GONE);
		tap(AppRun.start(r.getIntent()), "解除绑定");
		toast("解除绑定失败");
	}
}
