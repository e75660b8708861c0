/*
 * Robolectric tests of start-up against the replacement server: the login, reopening a saved
 * session, the optional and the forced update, no server, portal pages, and a session taken over
 * by another device. Each test changes server.store or a system property for its case and restores
 * it in finally, because later tests expect the defaults. Screens are started from the launcher
 * intent, and the tests wait for asynchronous replies before checking dialogs.
 */
package com.example.administrator.text;

import static com.example.administrator.text.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import server.Store;
import util.serviceUtil.UpdataService;

/** Issue 5: the start (J1), the version check and update (J2), and their error paths. */
public class StartTest extends AppTest {

	/**
	 * Starts the app from the same launch intent a home screen would use.
	 */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * The second argument goes into the verification field; these tests pass 123456 there and
	 * expect HomeActivity.
	 */
	static Activity login(Activity prompt, String phone, String pwd) {
		((EditText) prompt.findViewById(R.id.edit_entryprompt_phone)).setText(phone);
		((EditText) prompt.findViewById(R.id.edit_entryprompt_verification)).setText(pwd);
		prompt.findViewById(R.id.text_entryprompt_oneland).performClick();
		return next(prompt);
	}

	@Test
	public void startsAsGuestThenWithSession() {
		Activity prompt = next(launch());
		assertTrue(prompt instanceof EntryPromptActivity);
		assertTrue(login(prompt, "13800000001", "123456") instanceof HomeActivity);
		// on Wi-Fi the next start finds the server, shows the area's welcome image and opens the saved session
		ConnectivityManager cm = (ConnectivityManager) prompt.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network must be reported, because only on Wi-Fi does the next start
		// look for the server and reopen the saved session.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(next(launch()) instanceof HomeActivity);
		// the operator takes the area's welcome image away: the start still moves on
		Store.Area area = server.store.area(server.store.data.siteAreaid);
		String img = area.areaimg;
		area.areaimg = "";
		try {
			assertTrue(next(launch()) instanceof HomeActivity);
		} finally {
			// The area is shared with later tests, so its welcome image is put back even if the
			// assertion fails.
			area.areaimg = img;
		}
	}

	@Test
	public void optionalUpdateAcceptedReachesInstall() {
		// latest above the app's version while minimum stays below it makes the update optional.
		server.store.data.latest = "2.0";
		try {
			synchronized (server.store) { // the server waits: left while the version check runs, no dialog on the closed screen
				launch().finish();
			}
			long replied = System.currentTimeMillis() + 2000;
			// This waits two seconds of wall-clock time after the lock is released, so the delayed
			// reply has arrived before the check that no dialog appeared.
			waitUntil("the reply", () -> System.currentTimeMillis() > replied);
			assertEquals("", dialogTexts());
			launch();
			waitUntil("update dialog", () -> dialogTexts().contains("发现新的版本2.0是否升级"));
			ShadowDialog.getLatestDialog().findViewById(R.id.text_upoad_yes).performClick();
			Application app = RuntimeEnvironment.getApplication();
			Intent svc = shadowOf(app).getNextStartedService();
			assertEquals(UpdataService.class.getName(), svc.getComponent().getClassName());
			// The service is created and started by hand, since Robolectric only records that it
			// was started.
			Robolectric.buildService(UpdataService.class, svc).create().startCommand(0, 1);
			Intent[] install = new Intent[1];
			waitUntil("install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertTrue(dialogTexts().contains("下载完成可安装"));
			// the system restarts the sticky service after its process died, with no intent
			Robolectric.buildService(UpdataService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
		} finally {
			// Putting latest back to 1.0 keeps later starts free of the update dialog.
			server.store.data.latest = "1.0";
		}
	}

	@Test
	public void forcedUpdateRefusedClosesTheApp() {
		// minimum at 2.0 makes the current version unusable, so refusing the update has to close
		// the app.
		server.store.data.latest = server.store.data.minimum = "2.0";
		try {
			Activity wel = launch();
			waitUntil("update dialog", () -> dialogTexts().contains("目前版本不可用是否升级到2.0"));
			ShadowDialog.getLatestDialog().findViewById(R.id.text_upoad_no).performClick();
			assertTrue(wel.isFinishing());
		} finally {
			server.store.data.latest = "1.0";
			server.store.data.minimum = "0.5";
		}
	}

	@Test
	public void noServerAnswersShowsRetunDialog() {
		System.setProperty("server.host", "127.0.0.2"); // nothing listens there
		try {
			Activity wel = launch();
			waitUntil("portal probe", () -> "http://taobao.com".equals(shadowOf(((WelComeActvity) wel).mWebView).getLastLoadedUrl()));
			// Advancing the main looper by nine seconds lets the app's waits for a server reply
			// expire.
			ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
			waitUntil("no-server dialog", () -> dialogTexts().contains("您现在使用的不是牛郎网络WiFi"));
		} finally {
			// Restores the host the other tests reach the server at.
			System.setProperty("server.host", "127.0.0.1");
		}
	}

	/** On Wi-Fi a portal's page (HTML) in place of every reply falls back as no answer does; in place of the version check only, it is told. */
	@Test
	public void portalPagesInsteadOfReplies() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		portal(body -> null, () -> {
			Activity wel = launch();
			waitUntil("portal probe", () -> "http://taobao.com".equals(shadowOf(((WelComeActvity) wel).mWebView).getLastLoadedUrl()));
			ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
			waitUntil("no-server dialog", () -> dialogTexts().contains("您现在使用的不是牛郎网络WiFi"));
		});
		portal(body -> body.contains("version_isAlive") ? "{\"code\":1}" : null, () -> {
			launch();
			// A reply that arrives but does not satisfy the app's check is reported with this
			// toast.
			toast("请检查服务器连接");
		});
	}

	@Test
	public void sessionTakenOverElsewhereShowsCrowdRetunDialog() {
		Activity home = login(next(launch()), "13800000002", "123456");
		assertTrue(home instanceof HomeActivity);
		String me = Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Logging in again under a different device id makes the server count this as a login from
		// another phone.
		Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
		login(start(new Intent(home, EntryPromptActivity.class)), "13800000002", "123456");
		// The original id is restored so the next start comes from the first phone, whose session
		// was taken over.
		Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, me);
		Activity wel = launch();
		waitUntil("kicked dialog", () -> dialogTexts().contains("已在别处登录"));
		// Confirming the dialog sends the user back to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.crowdretun_oktv).performClick();
		assertTrue(next(wel) instanceof EntryPromptActivity);
	}
}
