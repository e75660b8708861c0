/*
 * Wires AppointTimeActivity's confirm button to ok and its back image to getReturn, each through a
 * debouncing click listener found by resource id. No fields are bound, so unbind has nothing to
 * clear.
 */
package com.example.administrator.text;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AppointTimeActivity$$ViewBinder<T extends com.example.administrator.text.AppointTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout missing either id fails at bind time.
    view = finder.findRequiredView(source, R.id.text_appointtime_ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.image_appointtime, "method 'getReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.getReturn();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
