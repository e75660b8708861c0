/*
 * Shows a web page for a tab in a WebView with JavaScript enabled. The page address comes from the
 * fragment arguments, and the signed-in user's id and token come from shared preferences.
 * newInstance must be used to create it, because onCreateView reads getArguments() without a null
 * check.
 */
package com.example.administrator.text.Framgnet;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import data.SharedPreferencesUtils;

/**
 * 保障标签：显示该标签的网页（带用户id和token）
 */
public class FaultFragment extends Fragment {

    public static FaultFragment newInstance(String FWQString, String url) {
        FaultFragment fragment = new FaultFragment();
        Bundle args = new Bundle();
        args.putString("mFWQString", FWQString);
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        // Both values default to empty strings when nothing is stored, which gives a query such as
        // "?id=&token=".
        String id = (String) SharedPreferencesUtils.getParam(getActivity(), "userid", "");
        String token = (String) SharedPreferencesUtils.getParam(getActivity(), "token", "");
        // The query is appended by plain concatenation with no encoding, so the base URL must not
        // already carry a query. For example, base + "?id=7&token=t" for id 7 and token t.
        webView.loadUrl(getArguments().getString("URL") + "?id=" + id + "&token=" + token);
        return webView;
    }
}
