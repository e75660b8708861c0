/*
 * Exercises login on the prompt screen and in the home screen's login dialog: password and
 * SMS-code login, code requests, input checks and guest entry. Tests reach the prompt through
 * StartTest.launch, fill its two fields with type, and read the app's answer with toastAfter. The
 * SMS test builds a real SMS_RECEIVED broadcast, so that the app's own receiver fills in the code
 * that the test server recorded. The expected tokens and codes come from the server's store.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.SharedPreferencesUtils;

/** Issue 6: log in by password or SMS code (J3) and request a code (J4), on the login screen and the login dialog. */
public class LoginTest extends AppTest {

	static Activity prompt() {
		// The first screen started by the launcher is the login prompt.
		return next(StartTest.launch());
	}

	static void type(Activity a, String phone, String pwd) {
		((EditText) a.findViewById(R.id.edit_entryprompt_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edit_entryprompt_verification)).setText(pwd);
	}

	static String toastAfter(Runnable click) {
		// Clearing the toast first matters: without it, the wait below would pass at once on a
		// toast left over from an earlier step.
		ShadowToast.reset();
		click.run();
		waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The SMS_RECEIVED broadcast a phone gets for a text (one UCS-2 SMS-DELIVER PDU from 10086). */
	static Intent sms(String text) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The fixed header bytes of the PDU are used as they stand; only the user data written
		// below changes with the text.
		b.write(new byte[]{0, 4, 5, (byte) 0x81, 1, (byte) 0x80, (byte) 0xF6, 0, 8, 0x71, 0x21, (byte) 0x81, 0x21, 0x43, 0, 0});
		// UTF-16BE takes two bytes per character for these texts, so a 20-character message gives
		// 40 bytes.
		byte[] ud = text.getBytes("UTF-16BE");
		// ByteArrayOutputStream.write(int) keeps only the low byte, so the byte length must fit in
		// one byte, which means texts of at most 127 characters.
		b.write(ud.length);
		b.write(ud);
		// The platform's SMS parsing reads the "pdus" extra as an array of byte arrays and uses
		// "format" to choose the 3GPP decoder.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{b.toByteArray()}).putExtra("format", "3gpp");
	}

	@Test
	public void codeRequestedFilledFromSmsAndLogsIn() throws Exception {
		Activity a = prompt();
		type(a, "13900000009", "");
		TextView get = a.findViewById(R.id.text_entryprompt_verification);
		assertEquals("验证码已发送", toastAfter(get::performClick));
		// A code request starts a 30-second countdown on the button; the wait lets the clock run
		// until the label reads 29.
		assertEquals("30秒后可重新获取", get.getText().toString());
		waitUntil("countdown", () -> get.getText().toString().equals("29秒后可重新获取"));
		get.performClick(); // a later tap offers SMS or a voice call
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("语音验证码"));
		// The dialog's phone option asks the server to deliver the code by voice call.
		assertEquals("请注意接听语音验证码电话", toastAfter(d.findViewById(R.id.tv_dialog_phone)::performClick));
		String code = server.lastSmsCode("13900000009");
		// The code is embedded in the SMS text; the app must pick it out of the text and put it
		// into the field.
		RuntimeEnvironment.getApplication().sendBroadcast(sms("【绿树WiFi】您的验证码是" + code + "，5分钟内有效"));
		EditText field = a.findViewById(R.id.edit_entryprompt_verification);
		waitUntil("code filled in", () -> field.getText().toString().equals(code));
		a.findViewById(R.id.text_entryprompt_oneland).performClick();
		assertTrue(next(a) instanceof HomeActivity);
		// The token saved in preferences must be the one the server holds for that phone.
		assertEquals(server.store.byPhone("13900000009").token, SharedPreferencesUtils.getParam(a, "token", ""));
	}

	@Test
	public void guestLogsInByPasswordInTheDialog() {
		Activity a = prompt();
		// The second button enters as a guest without credentials.
		a.findViewById(R.id.text_entryprompt_twoland).performClick();
		Activity home = next(a);
		TextView name = home.findViewById(R.id.text_home_name);
		// The name label filling in shows that the home screen has finished loading.
		waitUntil("home links", () -> name.getText().length() > 0);
		home.findViewById(R.id.image_home_we).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// For a guest, the We icon opens a login dialog instead of the dropdown.
		assertTrue(texts(d.getWindow().getDecorView()).contains("您还未登录"));
		((EditText) d.findViewById(R.id.edit_entry_phone)).setText("13800000001");
		((EditText) d.findViewById(R.id.edit_entry_verification)).setText("123456");
		d.findViewById(R.id.tv_entryprompt_goumai).performClick();
		// A successful login closes the dialog and then shows the dropdown that a logged-in user
		// would get.
		waitUntil("the dropdown", () -> !d.isShowing() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing() && texts(p.getContentView()).contains("扫一扫"));
	}

	@Test
	public void loginScreensCloseAfterACodeRequest() {
		prompt();
		// A second prompt screen is built directly, asks for a code, and is then paused, stopped
		// and destroyed while its countdown runs; the test passes if none of this throws.
		ActivityController<EntryPromptActivity> c = Robolectric.buildActivity(EntryPromptActivity.class).setup();
		type(c.get(), "13800000001", "");
		assertEquals("验证码已发送", toastAfter(c.get().findViewById(R.id.text_entryprompt_verification)::performClick));
		c.pause().stop().destroy();
		// The same lifecycle is run on a screen that never requested a code.
		Robolectric.buildActivity(EntryPromptActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void checksThenAgreementLink() {
		Activity a = prompt();
		Runnable login = () -> a.findViewById(R.id.text_entryprompt_oneland).performClick();
		type(a, "12345678901", "123456");
		// 12345678901 fails the phone check, and the login button and the code button each report
		// it with their own message.
		assertEquals("手机号不正确", toastAfter(login));
		assertEquals("请输入正确的手机号", toastAfter(a.findViewById(R.id.text_entryprompt_verification)::performClick));
		type(a, "13800000001", "1234");
		// A four-character secret is rejected locally with a different toast from the server's
		// refusal.
		assertEquals("密码或验证码不正确", toastAfter(login));
		type(a, "13800000001", "654321");
		assertEquals("验证未通过", toastAfter(login));
		type(a, "17700000001", "123456"); // a valid number of an unknown account
		assertEquals("验证未通过", toastAfter(login));
		type(a, "13800000001", "00000");
		// A five-character secret gets past the local check that rejected four characters, and the
		// server then refuses it.
		assertEquals("验证未通过", toastAfter(login));
		a.findViewById(R.id.text_entryprompt_statement).performClick();
		Activity w = next(a);
		// The statement link opens the web screen showing the user agreement.
		assertTrue(w instanceof WebViewActivity && texts(w.getWindow().getDecorView()).contains("用户协议"));
	}

	@Test
	public void entryAndRegisterScreensOpen() {
		Activity a = prompt();
		Activity e = start(new Intent(a, EntryActivity.class));
		((EditText) e.findViewById(R.id.edit_entry_phone)).setText("13800000002");
		((EditText) e.findViewById(R.id.edit_entry_verification)).setText("123456");
		e.findViewById(R.id.text_entry_oneland).performClick();
		// The "null" default tells a missing token apart from a stored one while the login request
		// is still running.
		waitUntil("session stored", () -> !"null".equals(SharedPreferencesUtils.getParam(e, "token", "null")));
		assertEquals(server.store.byPhone("13800000002").token, SharedPreferencesUtils.getParam(e, "token", ""));
		Activity r = start(new Intent(a, RegisterActivity.class));
		// Only checks that the register screen inflates its layout.
		assertNotNull(r.findViewById(R.id.image_register));
	}
}
