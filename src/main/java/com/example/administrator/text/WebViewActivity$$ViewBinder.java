/*
 * Binds WebViewActivity's four view fields by resource id and hooks a debounced click on the back
 * image to returnWebView; unbind nulls those same four fields. The view with id frame_wxpay
 * becomes mFrameLayout, the top frame the activity hides in landscape.
 */
package com.example.administrator.text;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WebViewActivity$$ViewBinder<T extends com.example.administrator.text.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if any of these ids is absent from the inflated layout, naming the
    // field in its message.
    view = finder.findRequiredView(source, R.id.wv_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wv_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.text_webview, "field 'mTVTitle'");
    target.mTVTitle = finder.castView(view, R.id.text_webview, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.frame_wxpay, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_wxpay, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.seekBar_web, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.seekBar_web, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.image_webview, "method 'returnWebView'");
    // Debouncing lets a burst of rapid taps reach returnWebView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.returnWebView();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mTVTitle = null;
    target.mFrameLayout = null;
    target.mProgressBar = null;
  }
}
