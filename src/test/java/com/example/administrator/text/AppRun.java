package com.example.administrator.text;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import server.ReplacementServer;

/** Shared steps of the tests and the start: the replacement server, waiting for replies, screens. */
public class AppRun {

	/** Starts the replacement server on this machine and points the app's requests at it. */
	public static ReplacementServer startServer() throws Exception {
		System.setProperty("server.host", "127.0.0.1");
		return ReplacementServer.start("127.0.0.1");
	}

	/**
	 * Runs {@code during} while a Wi-Fi network's portal on 127.0.0.3:8080, where the app's requests then go, answers
	 * every request with its own page (HTML), or with what {@code answer} gives for the request's body.
	 */
	public static void portal(Function<String, String> answer, Runnable during) throws Exception {
		HttpServer p = HttpServer.create(new InetSocketAddress("127.0.0.3", 8080), 0);
		p.createContext("/", x -> {
			String a = answer.apply(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] b = (a != null ? a : "<html><body>portal</body></html>").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		p.start();
		System.setProperty("server.host", "127.0.0.3");
		try {
			during.run();
		} finally {
			System.setProperty("server.host", "127.0.0.1");
			p.stop(0);
		}
	}

	/** Runs the main looper (where the app's replies arrive), its clock keeping pace, until the condition holds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the intent of the activity that {@code from} starts next. */
	public static Intent nextIntent(Activity from) {
		Intent[] started = new Intent[1];
		waitUntil("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the activity that {@code from} starts next and creates it. */
	public static Activity next(Activity from) {
		return start(nextIntent(from));
	}

	/** Creates and shows the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			String name = intent.getComponent() != null ? intent.getComponent().getClassName()
					: org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
							.resolveActivity(intent, 0).activityInfo.name;
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The visible texts of a view tree, one after another. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The texts of the dialog shown last, or "" when none shows. */
	public static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/** Writes a PNG of the activity's window to target/NAME.png (NATIVE graphics draws the texts). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/" + name + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}

	/** The window of an activity or dialog, or the view itself. */
	public static View root(Object o) {
		return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
	}

	/** The first visible view below v that has the id (an Integer), shows the text or passes the test (a Predicate). */
	@SuppressWarnings("unchecked")
	public static View find(View v, Object what) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (what instanceof Integer ? v.getId() == (Integer) what : what instanceof Predicate ? ((Predicate<View>) what).test(v)
				: v instanceof TextView && what.toString().contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), what);
				if (f != null) return f;
			}
		return null;
	}

	/**
	 * Taps the view with the id or text as a finger would, once it shows: its first clickable ancestor, or the list
	 * row it sits in. The looper runs before (ButterKnife drops a second click in the same frame) and after.
	 */
	public static void tap(Object where, Object what) {
		View[] found = new View[1];
		waitUntil("a view " + what, () -> (found[0] = find(root(where), what)) != null);
		View v = found[0];
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		ShadowLooper.idleMainLooper();
		if (v.isClickable()) v.performClick();
		else {
			AdapterView<?> l = (AdapterView<?>) v.getParent();
			int i = l.getPositionForView(v);
			l.performItemClick(v, i, l.getItemIdAtPosition(i));
		}
		ShadowLooper.idleMainLooper();
	}

	public static void type(Object where, int id, String text) {
		((EditText) root(where).findViewById(id)).setText(text);
	}

	/** Waits for the toast, then forgets it so that the same text can be awaited again. */
	public static void toast(String text) {
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}
}
