/*
 * Exposes methods that web page script can call on the hosting activity. One opens a
 * payment-choice dialog with the string the page passes. Two switch the screen orientation and
 * announce the switch with a "WEB" broadcast whose jsjava extra is "huen" for landscape or "shu"
 * for portrait.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import view.diaLogView.ChoicePaymentDialog;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

/**
 * web和app之间的结构
 */
public class AndroidJSInterface {
    private Activity mActivity;
    private String mStringPay = "";

    public AndroidJSInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void startFunction(final String str) {
        LogUtil.eE("String", str);
        // 脚本在桥接线程调用，对话框须在主线程创建与显示
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChoicePaymentDialog choicePaymentDialog = new ChoicePaymentDialog(mActivity, str);
                choicePaymentDialog.show();
            }
        });

    }

    /**
     * getInterface and getInterfaceString only return name strings; the name this object is
     * registered under is set by the code that calls addJavascriptInterface.
     */
    @JavascriptInterface
    public String getInterface() {
        return "Dayment";
    }

    @JavascriptInterface
    public String getInterfaceString() {
        return "sendUrl";
    }

    @JavascriptInterface
    public void jsJavaScreen() {
        Intent intent = new Intent("WEB");
        intent.putExtra("jsjava", "huen");
        mActivity.sendBroadcast(intent);
        // Landscape and fullscreen are applied only when landscape is not already requested; the
        // broadcast is sent either way.
        if (mActivity.getRequestedOrientation() != SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @JavascriptInterface
    public void jsJavaScreenVertical() {
        Intent intent = new Intent("WEB");
        intent.putExtra("jsjava", "shu");
        mActivity.sendBroadcast(intent);

        // Portrait is requested every time, and the fullscreen flag set by jsJavaScreen is left in
        // place.
        mActivity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);


    }
}
