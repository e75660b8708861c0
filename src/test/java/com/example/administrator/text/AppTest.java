package com.example.administrator.text;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
	 * Then the test's SMS code countdowns (TimeCountUtil's Timer, 30 s) lose their ticks, as Timer.cancel clears them: a
	 * later tick laid out the old login window in the next test's setup.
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
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!t.getClass().getName().equals("java.util.TimerThread") || !t.getName().startsWith("Timer-")) continue;
			Field q = t.getClass().getDeclaredField("queue");
			q.setAccessible(true);
			Object queue = q.get(t);
			Method clear = queue.getClass().getDeclaredMethod("clear");
			clear.setAccessible(true);
			synchronized (queue) {
				clear.invoke(queue);
			}
		}
	}
}
