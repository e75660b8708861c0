/*
 * Binds the seven view fields of a HomeFragment to views found by resource id in a given source,
 * and releases them again. bind looks up each view through the finder and then casts it to the
 * type of its field. The text passed with each id names the field, for error messages. unbind sets
 * the same seven fields back to null so the fragment stops holding those views.
 */
package com.example.administrator.text.Framgnet;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.text.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched as a required view, which under ButterKnife fails instead of leaving a
   * field null, then cast to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_home, "field 'mCustomViewPager'");
    target.mCustomViewPager = finder.castView(view, R.id.viewpager_home, "field 'mCustomViewPager'");
    view = finder.findRequiredView(source, R.id.recyler_home, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyler_home, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.linear_home_botton, "field 'mLinearLayoutButton'");
    target.mLinearLayoutButton = finder.castView(view, R.id.linear_home_botton, "field 'mLinearLayoutButton'");
    view = finder.findRequiredView(source, R.id.recyler_home_botton, "field 'mRecyclerViewBotton'");
    target.mRecyclerViewBotton = finder.castView(view, R.id.recyler_home_botton, "field 'mRecyclerViewBotton'");
    view = finder.findRequiredView(source, R.id.iv_fragment_fail, "field 'mIVfail'");
    target.mIVfail = finder.castView(view, R.id.iv_fragment_fail, "field 'mIVfail'");
    view = finder.findRequiredView(source, R.id.textView_fragment, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView_fragment, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.webview_homeFragment, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_homeFragment, "field 'mWebView'");
  }

  /**
   * Clears exactly the fields bind filled; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mCustomViewPager = null;
    target.mRecyclerView = null;
    target.mLinearLayoutButton = null;
    target.mRecyclerViewBotton = null;
    target.mIVfail = null;
    target.mTextView = null;
    target.mWebView = null;
  }
}
