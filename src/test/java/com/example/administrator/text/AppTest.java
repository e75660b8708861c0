package com.example.administrator.text;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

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

	/** Runs what the last click posted: ButterKnife's static "clicks enabled" flag comes back only so. */
	@After
	public void idle() {
		ShadowLooper.idleMainLooper();
	}
}
