/*
 * Drives the home screen, its browsers, the network popup and the baozhang tab under Robolectric
 * against the in-process test server. login() walks the launcher and, when it routes to the entry
 * screen, logs in by SMS code or as a guest, returning the HomeActivity intent; home() starts that
 * intent and waits for the portal content. The other helpers read started intents, WebView
 * addresses, popups and tab pictures. portal() and onServer() change the server's data under the
 * store's monitor. Tests that change the home data put the saved object back in a finally block,
 * since later tests read the same store.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.net.InetAddress;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import server.Store;

/** The home screen (J12), the in-app browsers (J13), the network status (J20) and the baozhang tab (J25). */
public class HomeTest extends AppTest {
	/**
	 * The account every user login here uses; account() looks it up by this number.
	 */
	static final String PHONE = "13800000001";

	/** The launcher; on EntryPromptActivity (no stored session) the SMS-code login of PHONE or the guest login: the intent of the HomeActivity started. */
	static Intent login(boolean user) {
		// The launcher decides where to go next, so the intent it fires shows whether a stored
		// session skips the login screen.
		Activity a = AppRun.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		Intent i = nextIntent(a);
		// Only a launcher that routes to the entry screen needs a login; otherwise its intent
		// already targets the home screen.
		if (i.getComponent().getClassName().equals(EntryPromptActivity.class.getName())) {
			a = AppRun.start(i);
			if (user) {
				((EditText) a.findViewById(R.id.edit_entryprompt_phone)).setText(PHONE);
				a.findViewById(R.id.text_entryprompt_verification).performClick();
				// The code is produced while the request is handled, so wait until the server has
				// recorded one for PHONE before typing it in.
				AppRun.waitUntil("the SMS code", () -> server.lastSmsCode(PHONE) != null);
				((EditText) a.findViewById(R.id.edit_entryprompt_verification)).setText(server.lastSmsCode(PHONE));
				a.findViewById(R.id.text_entryprompt_oneland).performClick();
			} else a.findViewById(R.id.text_entryprompt_twoland).performClick();
			// The login screen's next intent replaces the launcher's, so both paths end in i.
			i = nextIntent(a);
		}
		// A refused login or an unexpected route fails here rather than in the caller.
		assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The home screen once the portal content shows. */
	static Activity home(boolean user) {
		Activity h = AppRun.start(login(user));
		// Waits for a label that only the portal reply fills in, so callers get a loaded home tab
		// and not just the tab bar.
		AppRun.waitUntil("the portal", () -> texts(h).contains("周边商家"));
		return h;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static String texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	/**
	 * Each call takes one intent off the shadow's queue, so a test checks every tap's screen
	 * before tapping again.
	 */
	static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return i;
	}

	/** The title and address a started browser screen (WebViewActivity or WebshipActivity) gets. */
	static String web(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		// WebshipActivity reads the extras stringtitle and stringurl, WebViewActivity reads title
		// and url.
		boolean ship = c == WebshipActivity.class;
		// The server's base address is stripped, so a result compares as title plus path, e.g. "新闻
		// /web/xinwen".
		return i.getStringExtra(ship ? "stringtitle" : "title") + " " + i.getStringExtra(ship ? "stringurl" : "url").replace(server.store.baseUrl(), "");
	}

	static String loaded(WebView w) {
		return shadowOf(w).getLastLoadedUrl().replace(server.store.baseUrl(), "");
	}

	/** The address the shown web page was loaded from, or null. */
	static String page(View root) {
		// Takes the first WebView in the tree that has loaded something; WebViews with no loaded
		// address are passed over.
		View w = find(root, (Predicate<View>) v -> v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null);
		return w == null ? null : loaded((WebView) w);
	}

	static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	static int icon(ImageView v) {
		// The resource id Robolectric records for the drawable, so it can be compared with an
		// R.mipmap constant.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Whether the image shows the server's picture at path (its colour, as RGB 565 keeps it). */
	static boolean shows(ImageView v, String path) {
		// Only the top-left pixel is read. RGB 565 keeps five bits of red and blue and six of
		// green, so both sides are masked with 0xf8fcf8; the expected colour comes from the path's
		// hashCode with 0x404040 set. Drawables that are not bitmaps, such as cleared images, give
		// false.
		return v.getDrawable() instanceof BitmapDrawable && (((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0) & 0xf8fcf8) == ((path.hashCode() | 0x404040) & 0xf8fcf8);
	}

	/** Whether the image loader holds the server's picture at path. */
	static boolean cached(String path) {
		// The path is turned into the server's absolute address, because the image loader keys its
		// memory cache by the full image URI.
		return !MemoryCacheUtils.findCachedBitmapsForImageUri(server.store.abs(path), ImageLoader.getInstance().getMemoryCache()).isEmpty();
	}

	/** The home page an operator configures, changed for one test. */
	static void portal(java.util.function.Consumer<JsonObject> change) {
		onServer(() -> {
			// The deep copy replaces the store's object before the change, so the caller's saved
			// reference keeps the original to put back.
			server.store.data.home = server.store.data.home.deepCopy();
			change.accept(server.store.data.home);
		});
	}

	static ImageView tabIcon(Activity h, int id) {
		// The first ImageView found under the tab's container.
		return (ImageView) find(h.findViewById(id), (Predicate<View>) v -> v instanceof ImageView);
	}

	/** Changes the server's state as another phone or an operator would. */
	static void onServer(Runnable r) {
		// Holding the store's monitor makes any other code that synchronizes on the store wait
		// until the whole change is made.
		synchronized (server.store) {
			r.run();
		}
	}

	static Store.Account account() {
		return server.store.byPhone(PHONE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void portalForUser() {
		Activity h = home(true);
		ImageView tab = tabIcon(h, R.id.view_homestate2);
		// The tab picture arrives asynchronously; waiting for its colour lets the label list below
		// be read once the portal has loaded.
		AppRun.waitUntil("the unselected tab icon", () -> shows(tab, "/img/tab_huihua.png"));
		// Every visible label as AppRun.texts joins them, so an added, missing or reordered label
		// anywhere on the screen fails here.
		assertEquals("绿树WiFi | 欢迎使用绿树WiFi | 扫码授权好友上网 | 首次上网免费半小时 | 预约上网按小时计费 | 会员充值享优惠 | 上网 | 视频监控 | 新闻 | 天气 | 热门网站 | "
				+ "社区公告 | 物业服务 | 生活缴费 | 周边商家 | 敬请期待 | 首页 | 会话 | 联系人 | 保障 | 我的 | ", texts(h));
		GridView grid = h.findViewById(R.id.gridView_home_button); // every site whole, its label included, the second row too
		// Five hot sites in the default portal, laid out over two rows.
		assertEquals(5, grid.getChildCount());
		for (int i = 0; i < 5; i++) {
			View cell = grid.getChildAt(i), label = cell.findViewById(R.id.main_grid_item_tv);
			// Each label has a height and ends inside its cell, and each cell ends inside the
			// grid, so no label or row is clipped.
			assertTrue(label.getHeight() > 0 && label.getBottom() <= cell.getHeight() && cell.getBottom() <= grid.getHeight());
		}
		View root = h.getWindow().getDecorView();
		tap(root, "新闻");
		// web() checks both the screen class and its extras, so a site that opens the other
		// browser fails here.
		assertEquals("新闻 /web/xinwen", web(WebshipActivity.class, started(h)));
		tap(root, "物业服务");
		assertEquals("物业服务 /web/wuye", web(WebViewActivity.class, started(h)));
		tap(root, R.id.image_viewhomebutton);
		assertEquals("广告一 /web/ad1", web(WebViewActivity.class, started(h)));
		tap(root, R.id.iamge_homebotton_imageview);
		assertEquals("广告二 /web/ad2", web(WebshipActivity.class, started(h)));
		tap(root, R.id.image_home_viewager);
		assertEquals("会员优惠 /web/banner2", web(WebViewActivity.class, started(h)));
		tap(root, R.id.image_home_we);
		// The dropdown is a popup window, read through the shadow application.
		assertEquals("扫一扫 | 支付 | 报障 | 添加好友 | ", AppRun.texts(popup().getContentView()));
		tap(popup().getContentView(), "支付");
		assertEquals("支付 /web/zhifu", web(WebViewActivity.class, started(h)));
		tap(root, "会话");
		assertNotNull(find(root, R.id.im_conversationlist_lv_conversationlist));
		// Switching to the chat tab takes the portal's labels out of the view tree.
		assertFalse(texts(h).contains("周边商家"));
		tap(root, "首页");
		assertTrue(texts(h).contains("周边商家"));
		// The fifth cell passed as convertView must be rebound to the first site, not keep the
		// fifth site's label.
		View cell = grid.getAdapter().getView(0, grid.getChildAt(4), grid); // the first site bound again, on a recycled cell
		assertEquals("社区公告", ((TextView) cell.findViewById(R.id.main_grid_item_tv)).getText().toString());
	}

	/** A portal without hot sites or ads, and a dropdown of one entry. */
	@Test
	public void sparsePortal() {
		// The untouched home data, put back in the finally block.
		JsonObject given = server.store.data.home;
		portal(p -> {
			p.add("hotSiteModels", new JsonArray());
			p.add("adModels", new JsonArray());
			JsonArray menu = new JsonArray();
			// Only the original menu's second entry is kept, so the dropdown shows a single item.
			menu.add(given.getAsJsonArray("comboBoxTapBar").get(1));
			p.add("comboBoxTapBar", menu);
		});
		try {
			Activity h = AppRun.start(login(true));
			// With no hot sites the label home() waits for never appears, so this waits for
			// another portal label.
			AppRun.waitUntil("the portal", () -> texts(h).contains("天气"));
			// An empty hot-site list leaves the grid without cells.
			assertEquals(0, ((GridView) h.findViewById(R.id.gridView_home_button)).getChildCount());
			tap(h, R.id.image_home_we);
			assertEquals("支付 | ", AppRun.texts(popup().getContentView()));
			tap(popup().getContentView(), "支付");
			assertEquals("支付 /web/zhifu", web(WebViewActivity.class, started(h)));
		} finally {
			// Restores the original object rather than undoing each change.
			onServer(() -> server.store.data.home = given);
		}
	}

	/** A tab shows the server's picture for a state when given, else the app's own icon; both pictures (首页), only the unselected (会话), only the selected (联系人). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tabIconsFollowTheSelection() {
		JsonObject given = server.store.data.home;
		portal(p -> {
			// An empty selected picture for the second tab and an empty unselected picture for the
			// third make each fall back to the app's own icon in that state.
			p.getAsJsonArray("bottomTabBar").get(1).getAsJsonObject().addProperty("selectedIcon", "");
			p.getAsJsonArray("bottomTabBar").get(2).getAsJsonObject().addProperty("icon", "");
		});
		try {
			Activity h = home(true);
			View root = h.getWindow().getDecorView();
			ImageView home = tabIcon(h, R.id.view_homestate1), chat = tabIcon(h, R.id.view_homestate2), contacts = tabIcon(h, R.id.view_homestate3);
			// Waiting for both selected pictures to reach the loader's cache lets the later taps
			// show them without another download.
			AppRun.waitUntil("the tab pictures", () -> shows(chat, "/img/tab_huihua.png") && cached("/img/tab_zhuye_on.png") && cached("/img/tab_lianxiren_on.png"));
			tap(root, "会话");
			// Without a server picture the image is cleared and the app's mipmap becomes the tab's
			// background.
			assertNull(chat.getDrawable());
			assertEquals(R.mipmap.huihua_true, shadowOf(chat.getBackground()).getCreatedFromResId());
			tap(root, "首页");
			assertTrue(shows(home, "/img/tab_zhuye_on.png"));
			// A second tap on the selected tab switches it to its unselected picture.
			tap(root, "首页");
			assertTrue(shows(home, "/img/tab_zhuye.png"));
			tap(root, "联系人");
			assertTrue(shows(contacts, "/img/tab_lianxiren_on.png"));
			tap(root, "联系人");
			// The third tab has no unselected picture, so the second tap falls back to the app's
			// mipmap.
			assertNull(contacts.getDrawable());
			assertEquals(R.mipmap.lianxiren_false, shadowOf(contacts.getBackground()).getCreatedFromResId());
		} finally {
			onServer(() -> server.store.data.home = given);
		}
	}

	/** Fewer than five marquee texts: the text page shows those there are. */
	@Test
	public void fewerMarqueeTexts() {
		// The live array in the store; the removal and re-adding below change it in place under
		// the store's monitor.
		JsonArray t = server.store.data.home.getAsJsonObject("bannerModels").getAsJsonArray("textModels");
		// The fifth text is kept and appended back afterwards, which puts it in its old last
		// place.
		JsonElement last = t.get(4);
		onServer(() -> t.remove(4));
		try {
			// The four remaining texts run straight into the next label, so no empty marquee slot
			// is shown.
			assertTrue(texts(home(true)).contains("欢迎使用绿树WiFi | 扫码授权好友上网 | 首次上网免费半小时 | 预约上网按小时计费 | 上网 | "));
		} finally {
			onServer(() -> t.add(last));
		}
	}

	@Test
	public void guestTappingAProtectedTabLogsInFirst() {
		// A guest session: protected actions must ask for a login.
		Activity h = home(false);
		View root = h.getWindow().getDecorView();
		// For a guest the dropdown button opens the not-logged-in dialog instead of the popup.
		tap(root, R.id.image_home_we);
		assertTrue(AppRun.dialogTexts().contains("您还未登录"));
		ShadowDialog.getLatestDialog().dismiss();
		tap(root, "保障");
		String d = AppRun.dialogTexts();
		assertTrue(d, d.contains("您还未登录") && d.contains("请先登录再进行操作"));
		// Nothing is loaded behind the dialog before the login.
		assertNull(page(root));
		// The dialog carries its own phone and code fields, separate from the entry screen's.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.edit_entry_phone)).setText(PHONE);
		tap(dialog, R.id.text_entry_verification);
		AppRun.waitUntil("the SMS code", () -> server.lastSmsCode(PHONE) != null);
		((EditText) dialog.findViewById(R.id.edit_entry_verification)).setText(server.lastSmsCode(PHONE));
		tap(dialog, R.id.tv_entryprompt_goumai);
		// After the dialog's login the baozhang tab loads on its own, without another tap.
		AppRun.waitUntil("the baozhang tab", () -> page(root) != null);
		// The account's id and token, as the server holds them after this login, are passed as
		// query parameters.
		assertEquals("/web/baozhang?id=" + account().userid + "&token=" + account().token, page(root));
	}

	@Test
	public void baozhangTabAndDropdownItem() {
		Activity h = home(true);
		View root = h.getWindow().getDecorView();
		tap(root, "保障");
		// The tab and the dropdown entry must carry the same id and token.
		String q = "?id=" + account().userid + "&token=" + account().token;
		assertEquals("/web/baozhang" + q, page(root));
		// The baozhang tab replaces the portal in the view tree.
		assertFalse(texts(h).contains("周边商家"));
		tap(root, R.id.image_home_we);
		tap(popup().getContentView(), "报障");
		assertEquals("报障 /web/baozhang" + q, web(WebViewActivity.class, started(h)));
	}

	@Test
	public void browsers() {
		Activity h = home(true);
		View root = h.getWindow().getDecorView();
		tap(root, "社区公告");
		// Starts the browser from the intent the tap produced.
		Activity w = AppRun.start(started(h));
		WebView v = w.findViewById(R.id.wv_webview);
		assertEquals("社区公告", ((TextView) w.findViewById(R.id.text_webview)).getText().toString());
		assertEquals("/web/gonggao", loaded(v));
		assertTrue(v.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(v).getJavascriptInterface("Dayment"));
		// With history the back key steps back inside the WebView and the screen stays open.
		shadowOf(v).setCanGoBack(true);
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(v).getGoBackInvocations());
		assertFalse(w.isFinishing());
		// Without history the same key closes the browser.
		shadowOf(v).setCanGoBack(false);
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(w.isFinishing());
		tap(root, "敬请期待"); // a site without an address: a blank browser that 返回 closes
		// Built through a controller so the blank browser can be destroyed after the check.
		ActivityController<WebViewActivity> blank = Robolectric.buildActivity(WebViewActivity.class, started(h)).setup();
		tap(blank.get(), "返回");
		assertTrue(blank.get().isFinishing());
		blank.destroy();
		tap(root, "天气");
		Activity s = AppRun.start(started(h));
		assertTrue(texts(s).contains("天气"));
		// The weather screen holds its own WebView, read from that screen's tree.
		assertEquals("/web/tianqi", page(s.getWindow().getDecorView()));
		tap(root, "我的");
		tap(root, R.id.view_account);
		Activity acc = AppRun.start(started(h));
		tap(acc, R.id.linear_wewifi_member);
		Activity vip = AppRun.start(started(acc));
		WebView vv = vip.findViewById(R.id.wv_webview);
		// The shadow WebView loads nothing, so the page-finished callback is called by hand; the
		// client then loads a javascript: address carrying the user id.
		shadowOf(vv).getWebViewClient().onPageFinished(vv, shadowOf(vv).getLastLoadedUrl());
		assertEquals("javascript:calljs('" + account().userid + "')", shadowOf(vv).getLastLoadedUrl());
	}

	@Test
	public void networkStatusAndDiagnostics() throws Exception {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		// Starts from an active Wi-Fi network; the later switch to mobile data changes the icon.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setSSID("GreenTree");
		shadowOf(wi).setInetAddress(InetAddress.getByName("192.168.1.5"));
		shadowOf(wi).setMacAddress("02:00:00:00:00:01");
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo holds an IPv4 address with its first octet in the lowest byte, so each octet is
		// shifted left by eight bits per position.
		dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 1 << 24;
		WifiManager wm = app().getSystemService(WifiManager.class);
		shadowOf(wm).setConnectionInfo(wi);
		shadowOf(wm).setDhcpInfo(dhcp);
		Activity h = home(true);
		ImageView hint = h.findViewById(R.id.image_home_hint);
		// The home screen re-reads the network state on this broadcast, so the status icon follows
		// the shadows set above.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.waitUntil("the status icon", () -> icon(hint) == R.mipmap.niu_true);
		tap(h, R.id.image_home_hint);
		View p = popup().getContentView();
		// Wi-Fi details come from the shadows; the proxy and server lines come from what the app
		// probes.
		assertEquals("WiFi：GreenTree | MAC：02:00:00:00:00:01 | IP地址：192.168.1.5 | 网关：192.168.1.1 | 代理服务器：203.0.113.10 | 服务器：api.wifi-app.example | 淘宝 | 牛郎 | ", AppRun.texts(p));
		// Each probe row shows its tick once its check ends, and the checks finish asynchronously,
		// so this waits for all six.
		AppRun.waitUntil("a tick per probe", () -> IntStream.of(R.id.image_wifiip, R.id.image_wifinetwork, R.id.image_wifi_agentfwq, R.id.image_wifi_network,
				R.id.image_taobao_domainname, R.id.image_niulang_domainname).allMatch(id -> p.findViewById(id).getVisibility() == View.VISIBLE));
		popup().dismiss();
		tap(h, "绿树WiFi");
		// Tapping the app name shows the toast; afterwards the popup's proxy entry is empty while
		// the server entry stays.
		assertEquals("ok", ShadowToast.getTextOfLatestToast());
		tap(h, R.id.image_home_hint);
		assertTrue(AppRun.texts(popup().getContentView()).contains("代理服务器： | 服务器：api.wifi-app.example"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.waitUntil("the mobile data icon", () -> icon(hint) == R.mipmap.move_true);
	}

	@Test
	public void linksFailureShowsRetryAndKickedUserIsSentToLogin() {
		// The login intent is taken while the account exists; removing the account then leaves a
		// session the server no longer knows.
		Intent i = login(true);
		Store.Account a = account();
		onServer(() -> server.store.accounts.remove(a.userid));
		Activity h = AppRun.start(i);
		AppRun.waitUntil("the toast", () -> "请检查服务器连接".equals(ShadowToast.getTextOfLatestToast()));
		View retry = h.findViewById(R.id.iv_home_fail);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// Nothing but the retry image is shown, so no label is rendered.
		assertEquals("", texts(h));
		onServer(() -> server.store.accounts.put(a.userid, a));
		// With the account back, one retry loads the tabs and hides the retry image.
		retry.performClick();
		AppRun.waitUntil("the tabs", () -> texts(h).contains("首页 | 会话"));
		assertEquals(View.GONE, retry.getVisibility());

		i = login(true);
		// A changed token makes the server treat this session as taken over.
		onServer(() -> account().token = "taken over by another phone");
		Activity k = AppRun.start(i);
		AppRun.waitUntil("the kicked dialog", () -> AppRun.dialogTexts().contains("您的账号已在别处登录"));
		assertEquals(View.VISIBLE, k.findViewById(R.id.iv_home_fail).getVisibility()); // a short reply other than -1 leaves retry
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.crowdretun_oktv);
		assertTrue(k.isFinishing());
		// Confirming the dialog closes the home screen and sends the user to the entry screen.
		assertEquals(EntryPromptActivity.class.getName(), started(k).getComponent().getClassName());
	}

	/** A portal's page (HTML) in place of the replies: the retry of the home screen, then (links answered) of the home tab. */
	@Test
	public void portalPagesShowRetry() throws Exception {
		Intent i = login(true);
		// A minimal links reply built from the store's tab bar with absolute picture addresses and
		// an empty dropdown.
		String links = "{\"code\":1,\"appname\":\"绿树WiFi\",\"bottomTabBar\":" + server.store.abs(server.store.data.home.get("bottomTabBar")) + ",\"comboBoxTapBar\":[]}";
		// Per the method's doc comment, a null from the reply function puts the portal's page in
		// place of the reply, so every request here gets the page and the home screen shows its
		// retry.
		AppRun.portal(body -> null, () -> {
			Activity h = AppRun.start(i);
			AppRun.waitUntil("the retry", () -> h.findViewById(R.id.iv_home_fail).getVisibility() == View.VISIBLE);
		});
		// Only the links request gets a real reply, so the page reaches the home tab's own request
		// and the retry appears inside the tab.
		AppRun.portal(body -> body.contains("url_getlinks") ? links : null, () -> {
			Activity h = AppRun.start(i);
			AppRun.waitUntil("the home tab's retry", () -> find(h.getWindow().getDecorView(), R.id.iv_fragment_fail) != null);
		});
	}

	/** url_pageHome answering -1 (unknown user) or -2 (the session taken over) while url_getlinks has just answered. */
	@Test
	public void portalErrors() throws Exception {
		// -1 is made by removing the account, -2 by changing its token.
		for (int code : new int[]{-1, -2}) {
			Intent i = login(true);
			Activity h;
			// Holding the store's monitor while the screen starts keeps the server from answering
			// url_getlinks until the lock is released.
			synchronized (server.store) { // url_getlinks waits for the server
				h = AppRun.start(i);
			}
			ShadowLooper l = shadowOf(Looper.getMainLooper());
			// Pumps the main looper until the app name is filled in, i.e. the links reply has been
			// handled, giving up after 15 seconds.
			long end = System.currentTimeMillis() + 15000;
			while (((TextView) h.findViewById(R.id.text_home_name)).getText().length() == 0 && System.currentTimeMillis() < end)
				if (l.isIdle()) Thread.sleep(10);
				else l.runOneTask();
			Store.Account a = account();
			// The account is changed only after the links reply, so the failure reaches
			// url_pageHome.
			onServer(() -> {
				if (code == -1) server.store.accounts.remove(a.userid);
				else a.token = "taken over by another phone";
			});
			if (code == -1) AppRun.waitUntil("the toast", () -> "请检查服务器连接".equals(ShadowToast.getTextOfLatestToast()));
			else AppRun.waitUntil("the kicked dialog", () -> AppRun.dialogTexts().contains("您的账号已在别处登录"));
			// The tabs from the links reply stay while the portal content never fills in.
			assertTrue(texts(h).contains("首页 | 会话"));
			assertFalse(texts(h).contains("周边商家"));
			// The account is put back so the next pass's login finds it.
			onServer(() -> server.store.accounts.put(a.userid, a));
		}
	}
}
