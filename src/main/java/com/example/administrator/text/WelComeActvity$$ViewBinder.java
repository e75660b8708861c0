/*
 * Copies three views of the welcome layout into WelComeActvity's fields and clears them again.
 * bind finds each id through the Finder's findRequiredView and casts it to the field's type, and
 * unbind sets the same three fields back to null.
 */
package com.example.administrator.text;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class WelComeActvity$$ViewBinder<T extends com.example.administrator.text.WelComeActvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed so the Finder can name the field if the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.image_welcome, "field 'mIView'");
    target.mIView = finder.castView(view, R.id.image_welcome, "field 'mIView'");
    view = finder.findRequiredView(source, R.id.viewpager_welcome, "field 'mVPager'");
    target.mVPager = finder.castView(view, R.id.viewpager_welcome, "field 'mVPager'");
    view = finder.findRequiredView(source, R.id.webview_welcomea, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_welcomea, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mIView = null;
    target.mVPager = null;
    target.mWebView = null;
  }
}
