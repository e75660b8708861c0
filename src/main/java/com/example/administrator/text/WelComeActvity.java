/*
 * Runs the startup screen: while an image pager is shown, it looks for a reachable server, checks
 * it for an app update, then shows an update dialog or calls Entry. When the network type is not
 * 0, getJudgeIP(0) probes the saved or default address first; its failure, or type 0 directly,
 * leads to domain, which probes a fixed address. If that fails, a hidden WebView runs a page whose
 * script can report an address to startFunction, while a 9-second timer falls back to loopIP;
 * mAwaitingAddress lets only the first of them continue. Each successful probe sets the app-wide
 * server string before update runs.
 */
package com.example.administrator.text;

import adapter.WelComeVPAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.SharedPreferencesUtils;

import entity.Update;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.getInformation;

import view.diaLogView.EditionDialog;
import view.diaLogView.RetunDialog;
import view.diaLogView.UploadDialog;

public class WelComeActvity extends BaseActivity {
    private RetunDialog mRetunDialog;
    private UploadDialog mUploadDialog;
    /**
     * Filled from the R.array.FWQ resource on every loopIP call; mIpIndex points at the entry
     * being probed.
     */
    private String[] mProjectIP;
    @Bind(R.id.webview_welcomea)
    WebView mWebView;
    /**
     * Advanced on each failed probe in loopIP and reset to 0 once the whole list has failed, so a
     * later walk starts again from the first entry.
     */
    private int mIpIndex = 0;
    /**
     * Stays true until the portal script delivers an address or the judgeWebView timer fires;
     * whichever clears it first starts the next probe, and the other then starts nothing. It also
     * limits MAC extraction in the WebViewClient to this waiting period.
     */
    private boolean mAwaitingAddress = true;
    public ImageView mImageView;
    private String mid;
    /**
     * Replaced by update on each call; it holds the parsed reply, possibly null, and is handed to
     * EditionDialog.
     */
    private List<Update> mUpdateList;
    private ArrayList<View> mPageVList;
    /**
     * One pager page is built per entry in init, and all three entries use the same background.
     */
    private int[] mImage = {
            R.mipmap.register_rackround,
            R.mipmap.register_rackround,
            R.mipmap.register_rackround
    };
    @Bind(R.id.viewpager_welcome)
    ViewPager mVPager;

    private String mToken;
    @Bind(R.id.image_welcome)
    ImageView mIView;
    /**
     * Address probed by getJudgeIP; its success callback reads this field again to save and
     * publish it.
     */
    public String mFwq;
    private Handler mHandler = new Handler();

    private EditionDialog mUpdateDialog;

    /**
     * Set in init and returned by getApp; it is also passed to EditionDialog.
     */
    private static WelComeActvity mWelComeActvity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomea);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        HomeUtil.getHemeUtilNew().getStatusBar(this, null);
        MyApplication.getApp().setMac(getInformation.getNewGetInformation(this).getIMAC());
        mWelComeActvity = this;
        // Fills mIView, mVPager and mWebView; the pager is used just below and the other two views
        // by later steps.
        ButterKnife.bind(this);
        // Read only once here; Entry compares it with the string "null", which is also what Entry
        // stores when no phone number is saved.
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");//获取token
        mid = (String) SharedPreferencesUtils.getParam(this, "userid", "");//获取userid
        mPageVList = new ArrayList<>();
        LayoutInflater flater = getLayoutInflater();
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //父容器滑动
        for (int i = 0; i < mImage.length; i++) {
            mImageView = new ImageView(this);
            mImageView.setBackgroundResource(mImage[i]);
            mImageView.setLayoutParams(lParams);
            View welcomeView = flater.inflate(R.layout.welcome_vp_view, null);
            LinearLayout welcomeLayout = (LinearLayout) welcomeView.findViewById(R.id.linea_vp_view);
            welcomeLayout.addView(mImageView);
            mPageVList.add(welcomeView);
        }
        WelComeVPAdapter adapter = new WelComeVPAdapter(mPageVList);
        mVPager.setAdapter(adapter);
        // Only the value 0 skips the saved-address probe and goes straight to domain, without the
        // connecting dialog. Any other value starts with getJudgeIP(0), whose failure also leads
        // to domain.
        int status = NetUtils.getNetWorkTeyt(this);
        if (status == 0) {//WIFI
            domain();//域名
        } else {
            getJudgeIP(0);//type判断是0是自动1是手动
        }
    }

    /**
     * Chooses the flag for getTourist. With no saved phone it first resets token to "null" and
     * userid to "0" and passes 0. With a phone it passes 1 only when the token read in init is
     * "null", and 0 otherwise.
     */
    public void Entry() {
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        if (phone.equals("")) {//没有注册号码时
            SharedPreferencesUtils.setParam(this, "token", "null");
            SharedPreferencesUtils.setParam(this, "userid", "0");
            HomeUtil.getHemeUtilNew().getTourist(this, MyApplication.getApp().getFWQString(), mUploadDialog, mIView, 0);
        } else {//有注册号码
            if (mToken.equals("null")) {//token为null
                HomeUtil.getHemeUtilNew().getTourist(this, MyApplication.getApp().getFWQString(), mUploadDialog, mIView, 1);
            } else {
                HomeUtil.getHemeUtilNew().getTourist(this, MyApplication.getApp().getFWQString(), mUploadDialog, mIView, 0);
            }
        }
    }

    /**
     * 域名或者动态获取ip判断是否有响应
     */
    public void getJudgeIP(int type) {
        // Type 0 is the automatic first probe: it shows the connecting dialog and uses the saved
        // WiFiFWQ address, or the default one when nothing is saved. Type 1 comes from
        // startFunction and probes the server string that the portal script just stored.
        String stringJson = "{}";
        if (type == 0) {
            mUploadDialog = new UploadDialog(WelComeActvity.this, "连接中");
            mUploadDialog.show();
        }
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", sign, time);
        mFwq = (String) SharedPreferencesUtils.getParam(this, "WiFiFWQ", "");
        if (type == 0) {
            if (mFwq.equals("")) {
                mFwq = "http://203.0.113.10:8080/wifi/TransferServlet";
            }
        } else {
            mFwq = MyApplication.getApp().getFWQString();
        }
        getLogger().info("找ip-->getJudgeIP--->fwq--" + mFwq + "type--" + type + "time" + StringUtil.getStringUtilNew().getTimeInstance());
        // Passes 3000 where domain and loopIP pass 1000.
        GreenTreeNetworkUtil.getInstance().doPost(mFwq, 3000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                JSONObject data;
                try {// Json的解析类对象
                    getLogger().info("getJudgeIP--->onSuccess--->String--" + string);
                    data = new JSONObject(string);// 将JSON的String 转成一个JsonObject对象
                    int code = data.getInt("code");
                    if (code == 1) {//1成功 0 失败
                        // The fixed app address is never written to WiFiFWQ, so only other working
                        // addresses are kept for the next start.
                        if (!mFwq.equals(Url.getUrlNew().getAppIP())) {
                            SharedPreferencesUtils.setParam(WelComeActvity.this, "WiFiFWQ", mFwq);//保存本次动态ip地址
                        }
                        MyApplication.getApp().setFWQString(mFwq);
                        // Type 1 lets update close the connecting dialog opened above.
                        update(1);//获取版本更新
                    } else {
                        if (mUploadDialog != null) {
                            mUploadDialog.dismiss();
                        }
                        getToast(getString(R.string.FWQ));//请检查服务器连接
                    }
                } catch (JSONException e) {
                    onFailure(e);//不是JSON(如portal页面)时按连不上处理
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getLogger().info("getJudgeIP--->onFailure--->type--" + type + "time" + StringUtil.getStringUtilNew().getTimeInstance() + error);
                // Type 0 moves on to the fixed address; type 1 means the portal address failed, so
                // the address list is walked instead.
                if (type == 0) {
                    domain();
                } else if (type == 1) {
                    loopIP();
                }
            }
        });
    }

    /**
     * 域名
     */
    private void domain() {
        // Sends the same signed version_isAlive body as getJudgeIP. On success it publishes
        // Url.getUrlNew().getAppIP() rather than the URL it posted to, and it calls update(0).
        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", sign, time);
        getLogger().info("域名domain()--->fwq--http://203.0.113.10:8080/wifi/TransferServlet");
        GreenTreeNetworkUtil.getInstance().doPost("http://203.0.113.10:8080/wifi/TransferServlet", 1000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                JSONObject data;
                try {// Json的解析类对象
                    getLogger().info("domain()--->onSuccess()--->String--" + string);
                    data = new JSONObject(string);// 将JSON的String 转成一个JsonObject对象
                    int code = data.getInt("code");
                    if (code == 1) {//1成功 0 失败
                        MyApplication.getApp().setFWQString(Url.getUrlNew().getAppIP());
                        update(0);//获取版本更新
                    } else {
                        if (mUploadDialog != null) {
                            mUploadDialog.dismiss();
                        }
                        getToast(getString(R.string.FWQ));//请检查服务器连接
                    }
                } catch (JSONException e) {
                    onFailure(e);//不是JSON(如portal页面)时按连不上处理
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getLogger().info("domain()--->onFailure()--->time" + StringUtil.getStringUtilNew().getTimeInstance());
                // Failure starts the hidden portal page and the 9-second timer together; the first
                // of the two to act decides the next probe.
                portalUUrl();
                judgeWebView();
            }
        });
    }


    @Override
    protected void onDestroy() {
        Log.e("WIFL", "WelComeActvity()..onDestroy()");
        super.onDestroy();
        if (mMap != null) {
            mMap.clear();
        }
        if (mUpdateList != null) {
            mUpdateList.clear();
        }
        // Drops the pending judgeWebView timer so that it cannot start loopIP after the screen is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mUpdateDialog != null) {//防止窗口泄漏
            mUpdateDialog.dismiss();
        }
        if (mUploadDialog != null) {//防止窗口泄漏
            mUploadDialog.dismiss();
        }
        if (mRetunDialog != null) {//防止窗口泄漏
            mRetunDialog.dismiss();
        }
    }

    /**
     * Returns the instance stored by the latest init, or null before any init.
     */
    public static WelComeActvity getApp() {
        return mWelComeActvity;
    }


    /**
     * 获取版本更新的信息
     */
    private void update(final int type) {
        // Builds a signed version_versionNumber request carrying the app version, vertype 1 and
        // agencyIp, and posts it to the current server string.
        mUpdateList = new ArrayList<>();
        mMap = new HashMap<>();
        LogUtil.eE("mFWQString", "   WELC2   " + MyApplication.getApp().getFWQString());
        mMap.put("ver", getInformation.getNewGetInformation(this).getVersion());
        mMap.put("vertype", 1);
        if (MyApplication.getApp().getFWQString().equals(Url.getUrlNew().getAppIP())) {
            mMap.put("agencyIp", "");
        } else if (MyApplication.getApp().getFWQString().contains(":8080")) {

            String agencyIp = MyApplication.getApp().getFWQString().substring(0, MyApplication.getApp().getFWQString().indexOf(":8080")) + ":8080";
            mMap.put("agencyIp", agencyIp);
            LogUtil.eE("mFWQString", "   agencyIp   " + agencyIp);
        } else {
            mMap.put("agencyIp", "");
        }

        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("version_versionNumber", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_versionNumber", sign, time);
        getLogger().info("版本更新update()--->fwq--" + MyApplication.getApp().getFWQString() + "stringJson--" + stringJson);
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {
                getLogger().info("update()--->onSuccess--->String--" + string);
                Gson gson = new Gson();
                Update update;
                try {
                    update = gson.fromJson(string, Update.class);
                } catch (JsonParseException e) {
                    update = null;//空或不是JSON的回复同失败的code
                }
                // The entry is added even when null, so EditionDialog always receives a
                // one-element list.
                mUpdateList.add(update);
                LogUtil.eE("Gson", string);
                // Only code "1" is acted on. us "0" means no new version and goes to Entry; "1"
                // (optional) and "2" (forced) both open EditionDialog; any other us value leaves
                // the screen unchanged.
                if (update != null && "1".equals(update.getCode())) {
                    if (update.getUs().equals("0")) { //版本更新0 没有更新新版本 1 有更新版本但是可以不更新]
                        Entry();
                    } else if (update.getUs().equals("1")) {//有更新版本并且每次手动启动应用都会提示更新  //下次手动启动应用便不再提示更新
                        // The connecting dialog is dismissed here only for type 1; after domain
                        // (type 0) it is not closed in this branch.
                        if (type == 1 && mUploadDialog != null) {
                            mUploadDialog.dismiss();
                        }
                        if (!isFinishing()) {//界面已关闭时不弹窗
                            mUpdateDialog = new EditionDialog(WelComeActvity.this, mUpdateList, mWelComeActvity);
                            mUpdateDialog.show();
                        }
                    } else if (update.getUs().equals("2")) {//有更新版本并且强制更新 //不更新无法进入应用
                        if (type == 1 && mUploadDialog != null) {
                            mUploadDialog.dismiss();
                        }
                        if (!isFinishing()) {//界面已关闭时不弹窗
                            mUpdateDialog = new EditionDialog(WelComeActvity.this, mUpdateList, mWelComeActvity);
                            mUpdateDialog.show();
                        }

                    }
                } else {
                    if (mUploadDialog != null) {
                        mUploadDialog.dismiss();
                    }
                    Toast.makeText(WelComeActvity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (mUploadDialog != null) {
                    mUploadDialog.dismiss();
                }
                // Hands the error text to StringUtil's handler instead of showing a toast.
                StringUtil.getStringUtilNew().getExceptionCode(WelComeActvity.this, error.toString());
            }
        });
    }

    /**
     * 轮询ip
     */
    private void loopIP() {
        // Probes one address per call and recurses from the failure callback, so the list is tried
        // one request at a time.
        mProjectIP = getResources().getStringArray(R.array.FWQ);
        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", sign, time);
        if (mIpIndex < mProjectIP.length) {
            MyApplication.getApp().setFWQString(mProjectIP[mIpIndex]);
            LogUtil.eE("FWQ", MyApplication.getApp().getFWQString());
            getLogger().info("loopIP()--->" + mProjectIP[mIpIndex] + "time" + StringUtil.getStringUtilNew().getTimeInstance());
            GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1000, map, new RequestDataCallback() {
                @Override
                public void onSuccess(String string) {
                    JSONObject data;
                    try {// Json的解析类对象
                        getLogger().info("loopIP()--->onSuccess--->String--" + string);
                        data = new JSONObject(string);// 将JSON的String 转成一个JsonObject对象
                        int code = data.getInt("code");
                        if (code == 1) {//1成功 0 失败
                            // mIpIndex still points at the entry that answered, so that entry is
                            // the one saved.
                            SharedPreferencesUtils.setParam(WelComeActvity.this, "WiFiFWQ", mProjectIP[mIpIndex]);//保存本次动态ip地址
                            // Sets the network helper's timeout to 8000 once a working address is
                            // found, before update posts.
                            GreenTreeNetworkUtil.getInstance().setTimeout(8000);
                            update(1);//获取版本更新
                        } else {
                            if (mUploadDialog != null) {
                                mUploadDialog.dismiss();
                            }
                            getToast(getString(R.string.FWQ));//请检查服务器连接
                        }
                    } catch (JSONException e) {
                        onFailure(e);//不是JSON时试下一个地址
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    mIpIndex++;
                    loopIP();
                }
            });
        } else {
            getLogger().info("loopIP()--->轮询完没有找到合适的ip");
            if (mUploadDialog != null) {//防止窗口泄漏
                mUploadDialog.dismiss();
            }
            // The RetunDialog is created at most once per activity; later exhausted walks only
            // dismiss the connecting dialog and reset the index.
            if (mRetunDialog == null && !isFinishing()) {
                mRetunDialog = new RetunDialog(this, "wel", 1, false);
                mRetunDialog.show();
            }
            mIpIndex = 0;
        }
    }

    /**
     * portalUrl网页
     */
    private void portalUUrl() {
        // The WebView stays hidden; it only runs the loaded page so that its script and redirects
        // can be handled below.
        mWebView.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://taobao.com");
        WelComeWebView welWebView = new WelComeWebView();
        // Exposes the object to JavaScript under the name returned by getInterface, so the page
        // calls sendUrl.startFunction(json).
        mWebView.addJavascriptInterface(welWebView, welWebView.getInterface());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While still waiting, a redirect URL containing /MobileAltair/ has its query read
                // for the client MAC.
                if (mAwaitingAddress && url.contains("/MobileAltair/")) {
                    String query = url.substring(url.indexOf("?") + 1, url.length());
                    if (query.contains("ap-mac=")) {
                    }
                    if (query.contains("usermac=") && query.contains("&uservlan")) {
                        // 8 is the length of "usermac="; e.g. the query "usermac=AA-BB&uservlan=7"
                        // gives "AA-BB", which replaces the MAC set in init.
                        String usermac = query.substring(query.indexOf("usermac=") + 8, query.indexOf("&uservlan"));
                        LogUtil.eE("MAC", url);
                        MyApplication.getApp().setMac(usermac);
                    }
                }
                // Loading the URL here and returning true keeps every redirect inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 判断手机配置如果本机地址时间延时获取不到webview的值就拿上次ip继续轮询
     */
    private void judgeWebView() {
        // After 9000 ms, if no portal address has arrived, clears the flag so a later
        // startFunction starts no probe, and walks the address list; the connecting dialog is
        // dismissed in either case.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAwaitingAddress) {
                    getLogger().info("judgeWebView()--->run()--->开始轮询本地地址" + StringUtil.getStringUtilNew().getTimeInstance());
                    mAwaitingAddress = false;
                    loopIP();
                }
                if (mUploadDialog != null) {//防止窗口泄漏
                    mUploadDialog.dismiss();
                }

            }
        }, 9000);
    }

    /**
     * 内部类，供WebView调用的Java类
     */
    class WelComeWebView {
        @JavascriptInterface
        public void startFunction(String json) {
            // Ignores an empty string. Otherwise it expects JSON with a "url" key; bad JSON or a
            // missing key only prints a stack trace.
            if (!json.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.getString("url");
                    getLogger().info("WelComeWebView()--->startFunction()--->从portal页面发送来的地址" + url + StringUtil.getStringUtilNew().getTimeInstance());
                    // The server string is replaced even after the timer has fired, but only a
                    // call made while waiting starts getJudgeIP(1), which falls back to loopIP if
                    // this address fails.
                    MyApplication.getApp().setFWQString(url);
                    if (mAwaitingAddress) {
                        LogUtil.eE("fwq", "WebView " + url + DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date()));
                        mAwaitingAddress = false;
                        getJudgeIP(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public String getInterface() {
            // Used in portalUUrl as the JavaScript name for this object; because it is annotated
            // as a JavascriptInterface, the page can also call it.
            return "sendUrl";
        }
    }
}
