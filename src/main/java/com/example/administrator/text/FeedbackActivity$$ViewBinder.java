/*
 * Connects FeedbackActivity's layout to it. bind casts the text input, the count label and the
 * status-bar frame into their fields, and attaches debouncing click listeners that call
 * aboutReturn and feedbck. unbind clears the three fields but leaves the listeners on their views.
 * A missing or wrongly typed view fails bind immediately, with the quoted field or method name in
 * the error.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_feedbck, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_feedbck, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.text_feedbck_hint, "field 'mTextViewHint'");
    target.mTextViewHint = finder.castView(view, R.id.text_feedbck_hint, "field 'mTextViewHint'");
    view = finder.findRequiredView(source, R.id.feedback_frame, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.feedback_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.image_feedbck, "method 'aboutReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutReturn();
      }
    });
    // Debouncing keeps a fast double tap from submitting the same feedback twice.
    view = finder.findRequiredView(source, R.id.text_feedbck, "method 'feedbck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbck();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mTextViewHint = null;
    target.mFrameLayout = null;
  }
}
