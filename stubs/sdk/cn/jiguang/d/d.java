// Stand-in for the JiGuang push SDK's logger (not in this tree): hands the messages to android.util.Log.
package cn.jiguang.d;

import android.util.Log;

public class d {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void c(String tag, String msg, Throwable e) {
		Log.i(tag, msg, e);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void g(String tag, String msg) {
		Log.w(tag, msg);
	}
}
