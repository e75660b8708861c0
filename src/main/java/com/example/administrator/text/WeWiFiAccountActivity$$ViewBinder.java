/*
 * Connects WeWiFiAccountActivity to its inflated layout: bind looks up each required view by
 * resource id, casts five of them into the activity's fields and attaches debounced click
 * listeners to six others that call the matching activity methods, while unbind sets the five view
 * fields back to null. bind must run before the activity reads those fields, and after unbind they
 * must not be used.
 */
package com.example.administrator.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WeWiFiAccountActivity$$ViewBinder<T extends com.example.administrator.text.WeWiFiAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // string names the field in that error, so every id here must exist in the layout the activity
    // inflates.
    view = finder.findRequiredView(source, R.id.recycler_wewifi, "field 'mRecyclerView'");
    // castView converts the found view to the field's declared type, here a RecyclerView, and
    // reports the same description if the view has another type.
    target.mRecyclerView = finder.castView(view, R.id.recycler_wewifi, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.frame_wewifi, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_wewifi, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.text_wewifi_memberhint, "field 'mTVMemberhint'");
    target.mTVMemberhint = finder.castView(view, R.id.text_wewifi_memberhint, "field 'mTVMemberhint'");
    view = finder.findRequiredView(source, R.id.text_wewifl_money, "field 'mTVMoney'");
    target.mTVMoney = finder.castView(view, R.id.text_wewifl_money, "field 'mTVMoney'");
    view = finder.findRequiredView(source, R.id.tv_wewifl_networkinghint, "field 'mTVNetworkinghint'");
    target.mTVNetworkinghint = finder.castView(view, R.id.tv_wewifl_networkinghint, "field 'mTVNetworkinghint'");
    view = finder.findRequiredView(source, R.id.wewifi_image_about, "method 'getReturn'");
    // DebouncingOnClickListener collapses a burst of rapid taps into one doClick, so a double tap
    // calls getReturn once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.getReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_wewifi_account, "method 'wewifiAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.wewifiAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_wewifi_member, "method 'member'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.member();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_wewifl_money, "method 'money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.money();
      }
    });
    view = finder.findRequiredView(source, R.id.text_wewifl_recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_wewifl_networking, "method 'networking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.networking();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay attached to the views
    // themselves.
    target.mRecyclerView = null;
    target.mFrameLayout = null;
    target.mTVMemberhint = null;
    target.mTVMoney = null;
    target.mTVNetworkinghint = null;
  }
}
