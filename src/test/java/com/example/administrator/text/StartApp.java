package com.example.administrator.text;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ReplacementServer;

/**
 * The start: the replacement server on this machine, then the app as a device starts it: Robolectric
 * creates the Application and the manifest's launcher, start-up runs until it moves on to the next
 * screen. Prints each screen's texts and writes a PNG of it under target/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ReplacementServer server = AppRun.startServer();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = AppRun.start(launch);
			show(screen);
			screen = AppRun.next(screen);
			show(screen);
		} finally {
			server.stop();
		}
	}

	private static void show(Activity screen) throws Exception {
		System.out.println("[start] " + screen.getClass().getSimpleName() + ": "
				+ AppRun.texts(screen.getWindow().getDecorView()) + " -> "
				+ AppRun.screenshot(screen, "start-" + screen.getClass().getSimpleName()));
	}
}
