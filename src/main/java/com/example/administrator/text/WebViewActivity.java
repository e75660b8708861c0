/*
 * Shows a web page whose address and title come from the starting intent, in a WebView with
 * JavaScript and a bridge object enabled. init loads the page, sets zoom and viewport options, and
 * wires two clients. The WebViewClient keeps links in the view and, for two titles, calls the
 * page's calljs with the stored user id after each load; the WebChromeClient drives the progress
 * bar. A receiver for the PayResult action only logs its pay extra, key presses are taken over for
 * back navigation and media volume, and orientation changes hide or show the top frame.
 */
package com.example.administrator.text;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import util.AndroidJSInterface;
import util.HomeUtil;
import util.LogUtil;
import util.payUtil.PayUtil;

public class WebViewActivity extends BaseActivity {
    @Bind(R.id.wv_webview)
    WebView mWebView;
    @Bind(R.id.text_webview)
    TextView mTVTitle;
    @Bind(R.id.frame_wxpay)
    FrameLayout mFrameLayout;
    @Bind(R.id.seekBar_web)
    ProgressBar mProgressBar;
    /**
     * Fetched on the first key press in onKeyDown and reused after that.
     */
    private AudioManager mAudioManager;
    /**
     * 接收支付结果
     */
    public static String mAction = "PayResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        HomeUtil.getHemeUtilNew().getStatusBar(WebViewActivity.this, mFrameLayout);
        init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @OnClick(R.id.image_webview)
    void returnWebView() {
        // Replacing the page with a blank one stops the current page's scripts and media before
        // the view is paused and the activity closes.
        mWebView.loadUrl("about:blank");
        mWebView.onPause();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause exists only from API 11, which is what this version check guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        // For this one title the screen is forced to portrait, unless landscape was explicitly
        // requested, before super.onResume runs.
        if (mTVTitle.getText().toString().equals("支付")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        super.onResume();
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        // An empty url skips the whole block, so no page loads and no receiver is registered;
        // onDestroy repeats the same test before unregistering.
        String url = getIntent().getStringExtra("url");
        /**
         * 地址为空时不加载网页
         */
        if (!url.equals("")) {
            String title = getIntent().getStringExtra("title");
            // The title is also saved in shared preferences under PayUtil.PAY_COMMODITY.
            SharedPreferencesUtils.setParam(this, PayUtil.PAY_COMMODITY, title);//设置商品名称
            mTVTitle.setText(title);
            mWebView.loadUrl(url);
            Log.e("mWebView", "                 " + url);
            //允许javascript自动打开窗口
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            // Only the statement title keeps the default viewport; every other title gets the wide
            // viewport, which overview mode then fits to the screen width.
            if (!title.equals(getString(R.string.statement_web))) {
                mWebView.getSettings().setUseWideViewPort(true); // 关键点
            }
            // 设置可以支持缩放
            mWebView.getSettings().setBuiltInZoomControls(true);
            // 隐藏缩放按钮
            mWebView.getSettings().setDisplayZoomControls(false);
            //支持javascript
            mWebView.getSettings().setJavaScriptEnabled(true);
            AndroidJSInterface ajsi = new AndroidJSInterface(WebViewActivity.this);
            // The bridge object is exposed to page scripts under the name its getInterface method
            // returns.
            mWebView.addJavascriptInterface(ajsi, ajsi.getInterface());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    //返回false，链接由WebView自行加载
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtil.eE("", "完了");
                    // For these two titles every finished load runs calljs with the stored user
                    // id, so with id 42 the page receives javascript:calljs('42').
                    if (title.equals("会员购买") || title.equals("余额充值")) {
                        String id = (String) SharedPreferencesUtils.getParam(WebViewActivity.this, "userid", "");
                        String jscall = "javascript:calljs('" + id + "')";
                        LogUtil.eE("", jscall);
                        mWebView.loadUrl(jscall);
                    }
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    LogUtil.iI("Progress", newProgress + "");
                    // At 100 the bar is hidden; any lower value shows it and sets its progress, so
                    // a new load starting at, say, 10 makes it visible again.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
                        mProgressBar.setProgress(newProgress);   //更新进度
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            /**
             * 注册广播 实例化过滤器并设置要过滤的广播
             */
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mAction);
            /**
             * 注册广播
             */
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) WebViewActivity.this.getSystemService(Context.AUDIO_SERVICE);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();//关闭当前页面
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://音量加
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
        }
        // Returning true consumes every key, including keys the switch does not handle, so none of
        // them reach the default handling.
        return true;
    }

    /**
     * 广播接收支付结果的返回
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pay extra is only logged; a payment result changes neither the page nor the
            // screen.
            String string = intent.getStringExtra("pay");
            LogUtil.eE("string", "WebViewActivity" + string);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the empty-url test in init, because the receiver is registered only when a url
        // was given.
        if (broadcastReceiver != null && !getIntent().getStringExtra("url").equals("")) {// 地址为空时未注册
            WebViewActivity.this.unregisterReceiver(broadcastReceiver);
        }

    }

    /**
     * 监听Activity配置变化的函数当Activity的显示触发配置更改时使用它。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Hiding the top frame in landscape gives the web content the full height, and portrait
        // brings the frame back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏时的处理
            mFrameLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时的处理
            mFrameLayout.setVisibility(View.VISIBLE);

        }
    }


}
