/*
 * Looks up each of the eleven views that HomeActivity binds by resource id, casts it, and stores
 * it in the matching activity field, all through the ButterKnife Finder. The two top ImageViews
 * also get click listeners that call showPopWindow and homeHint on the activity. unbind sets the
 * same eleven fields back to null so the activity no longer holds the views. bind has to run after
 * the layout is set and before any field is read, which HomeActivity does by calling
 * ButterKnife.bind right after setContentView.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import view.HomeStateLLayout;

/**
 * Describe: 首页
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Resource ids and field numbers are offset by one: view_homestate5 fills mHomeButton4, and so
    // on down to view_homestate1 filling mHomeButton0. The quoted description ends up in the error
    // ButterKnife raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.view_homestate5, "field 'mHomeButton4'");
    target.mHomeButton4 = finder.castView(view, R.id.view_homestate5, "field 'mHomeButton4'");
    view = finder.findRequiredView(source, R.id.view_homestate4, "field 'mHomeButton3'");
    target.mHomeButton3 = finder.castView(view, R.id.view_homestate4, "field 'mHomeButton3'");
    view = finder.findRequiredView(source, R.id.view_homestate3, "field 'mHomeButton2'");
    target.mHomeButton2 = finder.castView(view, R.id.view_homestate3, "field 'mHomeButton2'");
    view = finder.findRequiredView(source, R.id.view_homestate2, "field 'mHomeButton1'");
    target.mHomeButton1 = finder.castView(view, R.id.view_homestate2, "field 'mHomeButton1'");
    view = finder.findRequiredView(source, R.id.view_homestate1, "field 'mHomeButton0'");
    target.mHomeButton0 = finder.castView(view, R.id.view_homestate1, "field 'mHomeButton0'");
    view = finder.findRequiredView(source, R.id.image_home_we, "field 'mImageView' and method 'showPopWindow'");
    target.mImageView = finder.castView(view, R.id.image_home_we, "field 'mImageView'");
    // DebouncingOnClickListener drops a click that follows another click too closely, so quick
    // repeated taps open showPopWindow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.image_home_hint, "field 'mIVHint' and method 'homeHint'");
    target.mIVHint = finder.castView(view, R.id.image_home_hint, "field 'mIVHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeHint();
      }
    });
    view = finder.findRequiredView(source, R.id.frame_home, "field 'mFrameLoayout'");
    target.mFrameLoayout = finder.castView(view, R.id.frame_home, "field 'mFrameLoayout'");
    view = finder.findRequiredView(source, R.id.linear_home_wiflhint, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linear_home_wiflhint, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.text_home_name, "field 'mTVProject'");
    target.mTVProject = finder.castView(view, R.id.text_home_name, "field 'mTVProject'");
    view = finder.findRequiredView(source, R.id.iv_home_fail, "field 'mIVfail'");
    target.mIVfail = finder.castView(view, R.id.iv_home_fail, "field 'mIVfail'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind filled them, so every reference set in bind is
    // released here.
    target.mHomeButton4 = null;
    target.mHomeButton3 = null;
    target.mHomeButton2 = null;
    target.mHomeButton1 = null;
    target.mHomeButton0 = null;
    target.mImageView = null;
    target.mIVHint = null;
    target.mFrameLoayout = null;
    target.mLinearLayout = null;
    target.mTVProject = null;
    target.mIVfail = null;
  }
}
