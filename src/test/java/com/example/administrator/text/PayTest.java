/*
 * Drives VIP purchase, top-up and the video tile against the local test server, with the Alipay
 * and WeChat SDK classes exposing a static paid flag that tests set to choose whether payment
 * succeeds. buy calls the page's JavaScript bridge on its own thread as a WebView would, pay picks
 * a payment way in the dialog and confirms it, and notice posts the provider's callback to the
 * server once the order exists. The main looper is not run between pay and notice, so the server
 * learns of the payment before the app asks about it.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import data.SharedPreferencesUtils;
import util.AndroidJSInterface;

/** VIP purchase and top-up (Alipay, WeChat Pay) from the We tab, and video monitoring from the home tile. */
public class PayTest extends AppTest {

	@After
	public void unpaid() {
		// Both flags are static, so they are reset after each test to keep a paid outcome from
		// carrying over into the next test.
		PayTask.paid = false;
		WXAPIFactory.paid = false;
	}

	/** "我的" → "我的wifi账号" → "会员购买": the VIP page. */
	static Activity vip() {
		// Logs in the first account and lands on the We tab.
		Activity home = ProfileTest.we(server, "13800000001");
		tap(home, R.id.view_account);
		Activity wifi = next(home);
		tap(wifi, R.id.linear_wewifi_member);
		Activity web = next(wifi);
		assertEquals("会员购买", ((TextView) web.findViewById(R.id.text_webview)).getText().toString());
		return web;
	}

	/** What the page's buy button does: Dayment.startFunction with the order (cooperationid is the userid calljs gave it), on the WebView's bridge thread. */
	static void buy(Activity web, String no, String way) throws InterruptedException {
		// The page registers its bridge under the name "Dayment"; the test calls it just as the
		// page's script would.
		AndroidJSInterface js = (AndroidJSInterface) shadowOf((WebView) web.findViewById(R.id.wv_webview)).getJavascriptInterface("Dayment");
		// The order JSON carries total_fee 10.0, which is why a paid order raises the balance by
		// 10, and carries the userid stored at login as cooperationid.
		Thread bridge = new Thread(() -> js.startFunction("{\"out_trade_no\":\"" + no + "\",\"subject\":\"会员购买\",\"body\":\"VIP会员\",\"total_fee\":10.0,\"cooperationid\":\""
				+ SharedPreferencesUtils.getParam(web, "userid", "") + "\",\"datatime\":\"1\"}"));
		bridge.start();
		// Joining makes sure startFunction has returned and queued its work before the main looper
		// is run to show the payment dialog.
		bridge.join();
		ShadowLooper.idleMainLooper();
		pay(way);
	}

	/** In the payment choice: the way (none: no choice) and 确定, the main looper not run after it, so that a provider's notice comes before the app's query. */
	static void pay(String way) {
		if (way != null) tap(ShadowDialog.getLatestDialog(), way);
		View ok = find(root(ShadowDialog.getLatestDialog()), "确定");
		while (!ok.isClickable()) ok = (View) ok.getParent();
		// No looper run follows, so the app's payment query stays queued until a later wait.
		ok.performClick();
	}

	/** The payment provider's notice for an order, once the order exists (the main looper is not run meanwhile). */
	static void notice(String no) throws Exception {
		// Waits up to 10 seconds, polling every 20 ms, for the app's request to create the order;
		// the provider's notice is sent only after that.
		long end = System.currentTimeMillis() + 10000;
		while (!server.store.orders.containsKey(no) && System.currentTimeMillis() < end) Thread.sleep(20);
		// Posts the form body out_trade_no=<no> to the pay service's notify endpoint on port 8081,
		// as the provider would.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8081/altair_pay/notify.do").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("out_trade_no=" + no).getBytes());
		}
		assertEquals(200, c.getResponseCode());
	}

	static double balance() {
		return server.store.byPhone("13800000001").balance;
	}

	@Test
	public void payUnpaid() throws Exception {
		Activity web = vip();
		// With no way chosen, confirming only produces a toast.
		buy(web, "VIP1", null);
		toast("请选择支付方式");
		pay("支付宝");
		toast("支付失败");
		buy(web, "VIP2", "微信支付");
		// WeChat Pay opens its own screen, which reports failure and closes while the VIP page
		// stays open.
		Activity wx = next(web);
		toast("支付失败");
		assertTrue(wx.isFinishing() && !web.isFinishing());
		assertTrue(!server.store.orders.get("VIP1").paid && !server.store.orders.get("VIP2").paid);
	}

	@Test
	public void alipayPaid() throws Exception {
		PayTask.paid = true;
		Activity web = vip();
		double before = balance();
		buy(web, "VIP3", "支付宝");
		// With the flag set but no notice sent, the server never marks VIP3 as paid, so the app
		// still reports failure.
		toast("支付失败");
		buy(web, "VIP4", "支付宝");
		notice("VIP4");
		toast("支付成功");
		assertTrue(web.isFinishing());
		assertEquals("余额充值", next(web).getIntent().getStringExtra("title"));
		// VIP4's notice marks it paid: the page closes, the top-up page opens, and the balance
		// rises by the order's 10.
		assertEquals(before + 10, balance(), 0.001);
	}

	@Test
	public void wechatPaid() throws Exception {
		WXAPIFactory.paid = true;
		Activity web = vip();
		buy(web, "VIP5", "微信支付");
		// WeChat's answer is captured but started only after the notice, so the server already
		// knows of the payment when the app asks.
		Intent started = nextIntent(web); // WeChat's answer
		notice("VIP5");
		Activity wx = AppRun.start(started);
		toast("支付成功");
		assertTrue(wx.isFinishing());
		assertEquals("余额充值", next(wx).getIntent().getStringExtra("title"));
		assertTrue(server.store.orders.get("VIP5").paid);
	}

	@Test
	public void chargeMoney() {
		Activity home = ProfileTest.we(server, "13800000001");
		tap(home, R.id.view_account);
		Activity wifi = next(home);
		tap(wifi, R.id.linear_wewifl_money);
		Activity charge = next(wifi);
		tap(charge, "50元");
		assertEquals("50", ((EditText) charge.findViewById(R.id.edit_chargemoney)).getText().toString());
		// The 50 in the field becomes an order for the user; with the flag unset, Alipay fails and
		// the order stays unpaid.
		tap(charge, "充值"); // the amount goes to the payment choice as an order of the user's
		pay("支付宝");
		toast("支付失败");
		String id = (String) SharedPreferencesUtils.getParam(charge, "userid", "");
		assertTrue(server.store.orders.values().stream().anyMatch(o -> o.amount == 50 && id.equals(o.oid) && !o.paid));
	}

	@Test
	public void videoMonitor() {
		Activity home = ProfileTest.home(server, "13800000001");
		tap(home, "视频监控");
		Activity video = next(home);
		waitUntil("the cameras", () -> find(video.getWindow().getDecorView(), "大厅") != null);
		tap(video, "小区大门");
		// With no player app installed, the camera tap only shows a toast.
		toast("请安装对应的app");

		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName player = new ComponentName("com.sewise.demo.livevideo", "com.sewise.demo.livevideo.Player");
		// The player is registered with a MAIN/LAUNCHER filter so that the package manager can
		// resolve it for the app.
		pm.addActivityIfNotPresent(player);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(player, launcher);
		tap(video, "小区大门");
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(player, play.getComponent());
		// The player is started with the camera's stream URL passed as the "url" extra.
		assertEquals("http://127.0.0.1:8080/live/gate", play.getStringExtra("url"));

		// This camera opens in the app's own web screen rather than the external player.
		tap(video, "大厅");
		Activity web = next(video);
		assertEquals("视频监控", ((TextView) web.findViewById(R.id.text_webview)).getText().toString());
		assertEquals("http://127.0.0.1:8080/web/camera_hall", web.getIntent().getStringExtra("url"));
	}
}
