package com.example.administrator.text;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;
import util.GreenTreeNetworkUtil;

/** The tests' frame: the replacement server for each test class, the main looper idled after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static ReplacementServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = AppRun.startServer();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Runs what the last click posted (ButterKnife's static "clicks enabled" flag comes back only so), and the answers to
	 * the app's requests still in flight: an answer posted later would run in the next test's setup, without an Application.
	 * Then the test's windows close, so that what keeps coming after it (the SMS code countdown ticks for 30 s) lays out
	 * no window of this test then.
	 */
	@After
	public void idle() throws Exception {
		Field f = GreenTreeNetworkUtil.class.getDeclaredField("mExecutorService");
		f.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(GreenTreeNetworkUtil.getInstance());
		long end = System.currentTimeMillis() + 5000;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (View v : new ArrayList<View>(ReflectionHelpers.<List<View>>getField(windows, "mViews")))
			windows.removeView(v, true);
	}
}
