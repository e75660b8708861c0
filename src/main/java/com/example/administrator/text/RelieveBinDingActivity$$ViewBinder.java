/*
 * Attaches RelieveBinDingActivity's name, phone and head views to its layout by id, and casts each
 * view to its field's type. It also gives the back image and the unbind text click listeners that
 * call relieveReturn and relieveBinDing. unbind nulls only the three view fields, so the two click
 * listeners stay on their views.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import view.RoundImageView;

public class RelieveBinDingActivity$$ViewBinder<T extends RelieveBinDingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_relieve_name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.textView_relieve_name, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.textView_relieve_phone, "field 'mTVPhone'");
    target.mTVPhone = finder.castView(view, R.id.textView_relieve_phone, "field 'mTVPhone'");
    view = finder.findRequiredView(source, R.id.imageView_relieve_head, "field 'mImageViewHed'");
    target.mImageViewHed = finder.castView(view, R.id.imageView_relieve_head, "field 'mImageViewHed'");
    view = finder.findRequiredView(source, R.id.image_relieve_return, "method 'relieveReturn'");
    // DebouncingOnClickListener drops further clicks until the current click has been handled, so
    // a quick double tap does not start a second unbind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relieveReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_relieve_return, "method 'relieveBinDing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relieveBinDing();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTVName = null;
    target.mTVPhone = null;
    target.mImageViewHed = null;
  }
}
