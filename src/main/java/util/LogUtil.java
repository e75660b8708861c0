/*
 * Routes info and error logging to android.util.Log only while the static switch, initially true,
 * is on; an empty tag falls back to a fixed default tag, and concatenating "" makes a null details
 * value print as "null".
 */
package util;

import android.util.Log;

/**
 * 封装log打印相关函数
 * 只在 mEnabled 为 true 时打印
 */
public class LogUtil {

    private static boolean mEnabled = true;
    private static String mStringTag = "WIFL";

    public static void iI(String tag, String details) {
        if (mEnabled) {
            if (tag.equals("")) {
                Log.i(mStringTag, "" + details);
            } else {
                Log.i("" + tag, "" + details);
            }
        }
    }

    public static void eE(String tag, String details) {
        if (mEnabled) {
            if (tag.equals("")) {
                Log.e(mStringTag, "" + details);
            } else {
                Log.e("" + tag, "" + details);
            }
        }
    }
}
