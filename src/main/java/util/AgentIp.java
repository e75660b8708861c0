/*
 * Finds a working backend address in two ways. getIp loads a page in a hidden WebView and saves
 * the usermac query parameter from redirects through /MobileAltair/ on the application. A page
 * that calls the sendUrl bridge clears mAwaitingAddress. If that flag is still set six seconds
 * later, loopIP walks the FWQ server array, makes each entry the application's current server and
 * sends it a version_isAlive GET, moving on after each failure.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.MyApplication;

import com.example.administrator.text.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentIp {
    private static Context mContext;
    private static AgentIp mAgentIp;
    private WebView mWebView;
    private String[] mProjectIP;
    private int mIpIndex = 0;
    private boolean mAwaitingAddress = true;
    private Handler mHandler;

    /**
     * Keeps one shared instance but replaces the stored context on every call, so getIp and loopIP
     * use the context from the latest call.
     */
    public static synchronized AgentIp newInstance(Context context) {
        if (mAgentIp == null) {
            mAgentIp = new AgentIp();
        }
        mContext = context;
        return mAgentIp;
    }

    public void getIp() {
        mWebView = new WebView(mContext);
        mWebView.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://baidu.com");
        final AgentIpJSInterface jsInterface = new AgentIpJSInterface();
        // The bridge is registered under the name returned by getInterface, "sendUrl", so page
        // script reaches startFunction as sendUrl.startFunction.
        mWebView.addJavascriptInterface(jsInterface, jsInterface.getInterface());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the bridge has cleared mAwaitingAddress, redirects are still followed but
                // no longer parsed.
                if (mAwaitingAddress && url.contains("/MobileAltair/")){
                    String sub = url.substring(url.indexOf("?") + 1, url.length());
                    if(sub.contains("ap-mac=")){
                    }
                    if(sub.contains("usermac=")){
                        int end = sub.indexOf("&", sub.indexOf("usermac="));
                        // Example: for the query "usermac=AA&ip=1", the & is found at 10, so
                        // characters 8 to 10 give "AA". With no following &, indexOf gives -1 and
                        // the value runs to the end of the string.
                        String usermac = sub.substring(sub.indexOf("usermac=")+8, end < 0 ? sub.length() : end);
                        MyApplication.getApp().setMac(usermac);
                    }

                }
                // Loading the URL in the same view and returning true keeps the whole redirect
                // chain inside this hidden WebView.
                view.loadUrl(url);
                return true;
            }
        });

        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The check runs once, after 6000 ms. If the bridge has not answered by then, server
        // polling starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAwaitingAddress) {
                    LogUtil.eE("url", "轮询");
                    loopIP();
                }
            }
        }, 6000);

    }

    private void loopIP() {
        mProjectIP = mContext.getResources().getStringArray(R.array.FWQ);
        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().
                getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().
                getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);

        // mIpIndex lives on the singleton and only grows here. Once it reaches the array length,
        // the walk stops without sending a request.
        if (mIpIndex < mProjectIP.length) {
            MyApplication.getApp().setFWQString(mProjectIP[mIpIndex]);
            LogUtil.eE("FWQ", MyApplication.getApp().getFWQString());
            final RequestDataCallback requestDataCallback = new RequestDataCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    // Each failure moves to the next server and recurses, so with three entries at
                    // most three requests are sent, one after another.
                    mIpIndex += 1;
                    loopIP();
                }
            };
            GreenTreeNetworkUtil.getInstance().doGet(
                    MyApplication.getApp().getFWQString(),
                    map, requestDataCallback);
        }

    }

    public interface OnAgentIpItemClickListener {
        void onItemClick(String item);
    }

    class AgentIpJSInterface {
        @JavascriptInterface
        public void startFunction(String json) {
            if (!json.equals("")) {
                try {
                    // An empty string is ignored. Any other value clears mAwaitingAddress before
                    // parsing, so even malformed JSON stops both the polling and the redirect
                    // parsing.
                    mAwaitingAddress = false;
                    JSONObject obj = new JSONObject(json);
                    String url = obj.getString("url");
                    LogUtil.eE("url", "portal页面" + url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public String getInterface() {
            return "sendUrl";
        }
    }

    private OnAgentIpItemClickListener mOnAgentIpItemClickListener;

    public void setOnItemClickListener(OnAgentIpItemClickListener onItemClickListener) {
        mOnAgentIpItemClickListener = onItemClickListener;
    }
}
