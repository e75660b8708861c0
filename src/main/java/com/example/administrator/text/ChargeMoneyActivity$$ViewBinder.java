/*
 * Connects ChargeMoneyActivity's annotated fields and click methods to the views in its layout.
 * bind looks up each id in the source and casts it into the matching field. For the four amount
 * labels, the back image and the charge button, it also installs a listener that forwards the
 * click to the activity method of the same role. unbind clears only the six fields.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChargeMoneyActivity$$ViewBinder<T extends com.example.administrator.text.ChargeMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when its id is absent from source, and the description
   * string names the field or method in that error. A layout missing any of these eight ids
   * therefore fails at bind time instead of later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chargemoney_frame, "field 'mFrameLayout'");
    // castView casts the view to the field's declared type, here FrameLayout, and reports the same
    // description if the view is of another class.
    target.mFrameLayout = finder.castView(view, R.id.chargemoney_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.edit_chargemoney, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_chargemoney, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.text_charge_money1, "field 'mTextView1' and method 'money1'");
    target.mTextView1 = finder.castView(view, R.id.text_charge_money1, "field 'mTextView1'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the next main-thread post, so a quick double tap runs money1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money1();
      }
    });
    view = finder.findRequiredView(source, R.id.text_charge_money2, "field 'mTextView2' and method 'money2'");
    target.mTextView2 = finder.castView(view, R.id.text_charge_money2, "field 'mTextView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money2();
      }
    });
    view = finder.findRequiredView(source, R.id.text_charge_money3, "field 'mTextView3' and method 'money3'");
    target.mTextView3 = finder.castView(view, R.id.text_charge_money3, "field 'mTextView3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money3();
      }
    });
    view = finder.findRequiredView(source, R.id.text_charge_money4, "field 'mTextView4' and method 'money4'");
    target.mTextView4 = finder.castView(view, R.id.text_charge_money4, "field 'mTextView4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money4();
      }
    });
    // The back image and charge button have no field, only a listener, so bind finds them but
    // stores nothing on the target.
    view = finder.findRequiredView(source, R.id.image_chargemoney, "method 'getReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.text_chargemoney, "method 'chargemoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargemoney();
      }
    });
  }

  /**
   * Only the six fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mFrameLayout = null;
    target.mEditText = null;
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
    target.mTextView4 = null;
  }
}
