/*
 * Robolectric tests that log in with an SMS code, open the "我的" tab and exercise each of its
 * functions against the replacement server. Each test drives screens through the AppRun helpers:
 * it taps and types, waits for asynchronous replies, then checks both what the screen shows and
 * what server.store holds. Robolectric does not hand a finished child screen's result back to its
 * parent, so result() and receiveResult forward it by hand before the parent is checked. Store
 * reads go through account(), which locks server.store.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.MyApplication;
import server.ReplacementServer;
import server.Store.Account;

/** The "我的" tab of a logged-in user: profile, photo, log out, feedback, log upload, share, partners. */
public class ProfileTest extends AppTest {

	/** Starts the app, logs in on its login screen with an SMS code and returns HomeActivity once its tabs show. */
	static Activity home(ReplacementServer server, String phone) {
		// The launch intent is the one a home screen would use, so the Application and the
		// manifest's launcher screen are created as on a device; next gives the screen start-up
		// moves on to, which is the login screen.
		Activity login = next(AppRun.start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
		type(login, R.id.edit_entryprompt_phone, phone);
		tap(login, R.id.text_entryprompt_verification);
		// The code is sent asynchronously, so reading lastSmsCode straight after the tap could
		// still give null.
		waitUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
		type(login, R.id.edit_entryprompt_verification, server.lastSmsCode(phone));
		tap(login, R.id.text_entryprompt_oneland);
		Activity home = next(login);
		// HomeActivity builds its tabs after it opens; the "我的" label is absent until then.
		waitUntil("the tabs", () -> find(home.getWindow().getDecorView(), "我的") != null);
		return home;
	}

	/** HomeActivity with its "我的" tab open. */
	static Activity we(ReplacementServer server, String phone) {
		Activity home = home(server, phone);
		tap(home, "我的");
		// The tab's views appear only after the tap has taken effect, so findViewById returns null
		// until then.
		waitUntil("the We tab", () -> home.findViewById(R.id.linear_we_account) != null);
		return home;
	}

	/** Waits until child finishes and hands its result to parent, as Android does. */
	static void result(Activity parent, Activity child, int requestCode) {
		waitUntil("the result", child::isFinishing);
		// requestCode is passed on as given; the tests use 0 for the edit screens and 3 for the
		// photo clipping screen.
		shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Each information row is a container holding its value in a right-hand TextView, so the id of
	 * the row is looked up first and then that TextView inside it.
	 */
	static String row(Activity a, int id) {
		return ((TextView) a.findViewById(id).findViewById(R.id.textview_weinformation_right)).getText().toString();
	}

	static Account account(String phone) {
		// StartTest holds this same lock to make the server wait, so reading under it never
		// overlaps a server thread that is changing the account.
		synchronized (server.store) {
			return server.store.byPhone(phone);
		}
	}

	@Test
	public void profile() {
		// 13800000002 is the account with the nickname 小红 checked below.
		Activity home = we(server, "13800000002");
		tap(home, R.id.linear_we_account);
		Activity info = next(home);
		assertEquals("小红", row(info, R.id.welinear_nickname));
		tap(info, "昵称");
		Activity mod = next(info);
		type(mod, R.id.edittext_weinformation, "红红");
		tap(mod, R.id.text_modifypassword);
		result(info, mod, 0);
		assertEquals("红红", row(info, R.id.welinear_nickname));
		// The new nickname is checked both on screen and in the store, so a change made only
		// locally fails the test.
		assertEquals("红红", account("13800000002").nickname);

		tap(info, "密码");
		mod = next(info);
		type(mod, R.id.edittext_weinformation, "abc123");
		tap(mod, R.id.text_modifypassword);
		result(info, mod, 0);
		// The store keeps the password as this hex digest rather than as typed.
		assertEquals("e99a18c428cb38d5f260853678922e03", account("13800000002").pwdMd5);

		tap(info, "手机号");
		mod = next(info);
		type(mod, R.id.edit_modify_phone, "13900000002");
		tap(mod, R.id.text_modify_verification);
		// The SMS code goes to the new number, so it is polled under 13900000002.
		waitUntil("the SMS code", () -> server.lastSmsCode("13900000002") != null);
		type(mod, R.id.edit_modify_verification, server.lastSmsCode("13900000002"));
		tap(mod, R.id.text_modifypassword);
		result(info, mod, 0);
		assertEquals("13900000002", row(info, R.id.welinear_phone));
		// The account is now found under the new number, which shows the store changed the phone
		// in place.
		assertEquals("13900000002", account("13900000002").phone);

		tap(info, R.id.weinformation_image_about);
		// Tapping the back image finishes the information screen; its result is handed to
		// HomeActivity under the intent that started it, and only after that does the tab show the
		// new nickname.
		shadowOf(home).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("红红", ((TextView) home.findViewById(R.id.text_we_nickname1)).getText().toString());
		tap(home, R.id.linear_we_account);
		info = next(home);
		// The password row is always masked, whatever password was set.
		assertEquals("******", row(info, R.id.welinear_password));
		assertEquals("13900000002", row(info, R.id.welinear_phone));
	}

	@Test
	public void profileChecks() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_account);
		Activity info = next(home);
		info.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Only the keys the screen handles may close it; volume up must leave it open.
		assertFalse(info.isFinishing());
		tap(info, "性别");
		Activity mod = next(info);
		tap(mod, R.id.text_modifypassword);
		toast("请选择性别");
		tap(mod, R.id.linear_modif_nan); // the row, once
		assertTrue(((CheckBox) mod.findViewById(R.id.checkbox_modify_nan)).isChecked());
		// Tapping the other box switches the choice, so saving afterwards must store 女 and not 男.
		tap(mod, R.id.checkbox_modify_nv);
		tap(mod, R.id.text_modifypassword);
		result(info, mod, 0);
		assertEquals("女", row(info, R.id.welinear_gender));
		// The store codes 女 as "2".
		assertEquals("2", account("13800000001").sex);

		tap(info, "密码");
		mod = next(info);
		type(mod, R.id.edittext_weinformation, "ab1");
		tap(mod, R.id.text_modifypassword);
		// The three-character password is refused locally; no result is forwarded, so the next tap
		// is still made on the information screen.
		toast("请输入符合规定的密码");

		tap(info, "手机号");
		mod = next(info);
		type(mod, R.id.edit_modify_phone, "1390000");
		tap(mod, R.id.text_modifypassword);
		// A seven-digit number is refused before any code is requested.
		toast("手机号不正确");
		type(mod, R.id.edit_modify_phone, "13900000001");
		type(mod, R.id.edit_modify_verification, "00000");
		tap(mod, R.id.text_modifypassword);
		// A wrong code is refused by the server and the app shows its FWQ message; the assertion
		// below checks the phone stayed unchanged.
		toast(mod.getString(R.string.FWQ));
		assertEquals("13800000001", account("13800000001").phone);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs
	public void photo() throws Exception {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_account);
		Activity info = next(home);
		tap(info, R.id.linear_weinformtihead_head);
		tap(ShadowDialog.getLatestDialog(), "从相册选择");
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real PNG file is written so the Uri returned from the picker points to an image the
		// app can decode and clip.
		File png = new File(Environment.getExternalStorageDirectory(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker's result is faked as a plain file Uri; the app answers by opening the
		// clipping screen.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Activity clip = next(info);
		tap(clip, R.id.tv_use);
		toast("上传成功");
		result(info, clip, 3);
		assertTrue(((ImageView) info.findViewById(R.id.image_weinformtihead_head)).getDrawable() != null);
		// A single upload leaves exactly one image on the account.
		assertEquals(1, account("13800000001").images.size());
		// Registers Gallery under the authority "gallery" so the content Uri below can be
		// resolved.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		tap(info, R.id.linear_weinformtihead_head);
		tap(ShadowDialog.getLatestDialog(), "从相册选择");
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		// For a content Uri the app reads the file path from the DATA column and hands it to the
		// next screen as pass_path.
		assertEquals(png.getPath(), nextIntent(info).getStringExtra("pass_path"));
	}

	/** The gallery's provider: the picked image's row, its file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as created; it has no state to set up.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri, projection, selection and order are all ignored: each query returns the
			// same single row pointing to me.png.
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name", MediaStore.Images.Media.DATA});
			c.addRow(new Object[]{1, "me.png", new File(Environment.getExternalStorageDirectory(), "me.png").getPath()});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as a PNG image.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The gallery is read-only here: insert, delete and update change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void logOut() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_account);
		Activity info = next(home);
		tap(info, R.id.linear_weinformation_out);
		// Logging out asks first, with a warning that leaving may stop the WiFi.
		assertTrue(AppRun.dialogTexts().contains("退出应用可能会导致WiFi停止"));
		tap(ShadowDialog.getLatestDialog(), "确定");
		toast("成功退出");
		// Both the information screen and HomeActivity must be closing, so no screen of the
		// session stays open.
		assertTrue(info.isFinishing() && home.isFinishing());
		assertEquals(0, MyApplication.getApp().getStatus());
		// The token preference holds the text "null", not the empty default, so the app writes
		// that string on log-out.
		assertEquals("null", data.SharedPreferencesUtils.getParam(info, "token", ""));
		// The server clears its side of the session as well.
		assertEquals(null, account("13800000001").token);
	}

	@Test
	public void feedback() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_about);
		Activity fb = next(home);
		tap(fb, R.id.text_feedbck);
		// An empty submission is refused with a toast and sends nothing.
		toast("提交的内容不能为空");
		// The text mixes a percent sign, a newline, quotes and a backslash, so any escaping error
		// on the way to the server changes it.
		type(fb, R.id.edit_feedbck, "高峰期只有50%的速度\n\"很卡\" C:\\");
		tap(fb, R.id.text_feedbck);
		toast("提交成功");
		assertTrue(fb.isFinishing());
		// endsWith is used because the stored entry may carry more text before the submitted one.
		assertTrue(server.store.feedback.get(server.store.feedback.size() - 1).endsWith("高峰期只有50%的速度\n\"很卡\" C:\\"));
	}

	@Test
	public void uploadLogs() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_journal);
		tap(ShadowDialog.getLatestDialog(), "上传");
		toast("上传成功");
		// The upload path starts with /upload/log_ followed by the user's id.
		assertTrue(server.store.uploads.keySet().stream().anyMatch(k -> k.startsWith("/upload/log_" + account("13800000001").userid)));
		// Every file in the log directory is deleted so the second upload finds none and reports
		// so.
		for (File f : new File(MyApplication.getApp().getLogConfigurator().getFileName()).getParentFile().listFiles()) f.delete();
		tap(home, R.id.linear_we_journal);
		tap(ShadowDialog.getLatestDialog(), "上传");
		toast("目前没有日志文件");
	}

	@Test
	public void share() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.linear_we_share);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the text, a space and the url joined into one string.
		assertEquals("我是分享文本 http://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void partners() {
		Activity home = we(server, "13800000001");
		tap(home, R.id.view_cooperation);
		// The partners screen shows its title and nothing else.
		assertEquals("合作伙伴 | ", AppRun.texts(next(home).getWindow().getDecorView()));
	}
}
