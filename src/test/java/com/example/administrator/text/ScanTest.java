package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static com.example.administrator.text.OnlineTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import data.SharedPreferencesUtils;

/** Scanning a QR code (J11) from the home dropdown: a friend's phone, a PC, a PC login. */
public class ScanTest extends AppTest {

	@Before
	public void seed() {
		new OnlineTest().seed();
	}

	/** The QR code of the text, as zxing's QRCodeWriter draws it: 200 x 200 grey levels. */
	static int[] code(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] px = new int[200 * 200];
		for (int i = 0; i < px.length; i++) px[i] = m.get(i % 200, i / 200) ? 0 : 255;
		return px;
	}

	/** 扫一扫 in the home dropdown: CaptureActivity opens the camera, whose preview gets a frame (NV21) showing the square image; the result goes back to the home screen. */
	static void scan(Activity h, int[] px) {
		tap(h, R.id.image_home_we);
		tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "扫一扫");
		Activity c = AppRun.next(h);
		SurfaceView v = (SurfaceView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(v.getHolder());
		Camera cam = ReflectionHelpers.getField(c, "mCamera");
		Camera.Size s = cam.getParameters().getPreviewSize();
		int n = (int) Math.sqrt(px.length), x0 = (s.width - n) / 2, y0 = (s.height - n) / 2;
		for (int turn = 0; turn < 4 && !c.isFinishing(); turn++) { // zxing misses a few codes upright: each next frame shows it turned a quarter further
			byte[] f = new byte[s.width * s.height * 3 / 2];
			Arrays.fill(f, (byte) 255);
			for (int i = 0; i < px.length; i++) {
				int j = i;
				for (int q = 0; q < turn; q++) j = (n - 1 - j % n) * n + j / n;
				f[(y0 + i / n) * s.width + x0 + i % n] = (byte) (px[j] & 0xff);
			}
			shadowOf(cam).invokePreviewCallback(f);
		}
		answer(h, c);
	}

	/** What a PC's browser gets from the server: GET /pc/qr?for=.. (text, sessionid), /pc/state?sessionid=.. */
	static JsonObject pc(String path) throws Exception {
		try (InputStream in = new URL(server.store.baseUrl() + "/pc/" + path).openStream()) {
			return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	static boolean shown(String text) {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> AppRun.texts(root(d)).contains(text));
	}

	/** J10 with J11: 小红 shows her QR; scanning it herself she has no right; 小明's phone scans it, sees who asks and authorises: her polling sees it and she is online. Scanned again the code has expired. */
	@Test
	public void friendAuthorisesMyQr() throws Exception {
		net(ConnectivityManager.TYPE_WIFI, "192.168.1.6");
		Activity m = home(MING);
		String id = (String) SharedPreferencesUtils.getParam(app(), "userid", ""), token = (String) SharedPreferencesUtils.getParam(app(), "token", "");
		SharedPreferencesUtils.setParam(app(), "phone", "");
		Activity h = home(HONG);
		tap(h, "上网");
		Activity b = AppRun.next(h);
		AppRun.waitUntil("the area", () -> AppRun.texts(root(b)).contains("示例社区"));
		tap(b, "获取授权码");
		ImageView img = dialog("请您的好友").findViewById(R.id.image_qrcode);
		AppRun.waitUntil("the QR", () -> qr(img) != null);
		int[] px = new int[qr(img).getWidth() * qr(img).getHeight()];
		qr(img).getPixels(px, 0, qr(img).getWidth(), 0, 0, qr(img).getWidth(), qr(img).getHeight());
		scan(h, px);
		Activity a = AppRun.next(h);
		AppRun.waitUntil("the answer", () -> AppRun.texts(root(a)).contains("您没有权限授权他人联网"));
		SharedPreferencesUtils.setParam(app(), "userid", id);
		SharedPreferencesUtils.setParam(app(), "token", token);
		scan(m, px);
		Activity f = AppRun.next(m);
		AppRun.waitUntil("who asks", () -> AppRun.texts(root(f)).contains("小红"));
		assertEquals("返回 | 小红 | 13800000002 | 请求您授权上网2小时 | 确认授权 | ", AppRun.texts(root(f)));
		tap(f, "确认授权");
		AppRun.waitUntil("授权成功 and her 联网成功", () -> shown("授权成功") && shown("联网成功"));
		AppRun.waitUntil("both screens closing", () -> f.isFinishing() && b.isFinishing());
		assertEquals(R.mipmap.niu_true, icon(h.findViewById(R.id.image_home_hint)));
		scan(m, px);
		Activity again = AppRun.next(m);
		AppRun.waitUntil("the answer", () -> AppRun.texts(root(again)).contains("二维码失效"));
	}

	/** J11 for a PC: 小红, without access, may not authorise it; 小明 authorises one PC for himself and another for someone else (the PCs see it); a used code has expired. */
	@Test
	public void pcAuthorisation() throws Exception {
		JsonObject one = pc("qr?for=pcAccreditNet"), two = pc("qr?for=pcAccreditNet");
		Activity h = home(HONG);
		scan(h, code(one.get("text").getAsString()));
		Activity a = AppRun.next(h);
		assertEquals("返回 | 授权自己联网 | 授权别人联网 | ", AppRun.texts(root(a)));
		tap(a, "授权自己联网");
		toast("请检查自己是否有权限");
		SharedPreferencesUtils.setParam(app(), "phone", "");
		Activity m = home(MING);
		for (JsonObject q : new JsonObject[]{one, two, one}) {
			scan(m, code(q.get("text").getAsString()));
			Activity p = AppRun.next(m);
			tap(p, q == two ? "授权别人联网" : "授权自己联网");
			if (!q.has("done")) {
				dialog("授权成功");
				AppRun.waitUntil("the screen closing", p::isFinishing);
				assertEquals((q == one ? "self:" : "by:") + "10001", pc("state?sessionid=" + q.get("sessionid").getAsString()).get("state").getAsString());
				q.addProperty("done", 1);
			} else toast("二维码失效，请重新生成");
		}
	}

	/** J11 for a PC login (bamlogin): 小明 confirms it and the PC sees the login; the used code has expired; a session taken over elsewhere is refused. */
	@Test
	public void pcLoginConfirm() throws Exception {
		Activity m = home(MING);
		JsonObject q = pc("qr?for=bamlogin"), first = q;
		for (String answer : new String[]{"授权成功", "二维码已失效", "授权失败"}) {
			if (answer.equals("授权失败")) {
				q = pc("qr?for=bamlogin");
				server.store.byPhone(MING).token = "taken over elsewhere";
			}
			scan(m, code(q.get("text").getAsString()));
			tap(dialog("登录确认"), "确认登录");
			toast(answer);
		}
		assertEquals("login:10001", pc("state?sessionid=" + first.get("sessionid").getAsString()).get("state").getAsString());
	}
}
