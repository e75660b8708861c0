/*
 * Shows a centred title above a WebView that loads the URL passed in the "stringurl" extra, with
 * the title taken from "stringtitle".
 */
package com.example.administrator.text;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.BaseActivity;

/**
 * 网页：extras stringurl / stringtitle
 */
public class WebshipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // A missing extra yields null, which leaves the title empty.
        title.setText(getIntent().getStringExtra("stringtitle"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("stringurl"));
        layout.addView(title);
        // Zero height with weight 1 makes the web view fill all the space left below the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
