/*
 * Wires the views of ModifyInformationActivity's layout into its fields and click handlers for
 * ButterKnife. bind looks up each required view by id from source through the finder, casts it to
 * the field's type and stores it on target, then attaches debounced click listeners that forward
 * to the activity's handler methods. unbind clears only the view fields, so it belongs after bind
 * and leaves the listeners on the views.
 */
package com.example.administrator.text;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyInformationActivity$$ViewBinder<T extends ModifyInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string only names the binding in the error ButterKnife raises when the id
    // is absent from the layout, so a missing view fails here at bind time rather than later as a
    // null field.
    view = finder.findRequiredView(source, R.id.modifypassword_frame, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.modifypassword_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.relati_weinformation, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.relati_weinformation, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.linear_modif, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.linear_modif, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.linear_modif_sex, "field 'mLayoutSex'");
    target.mLayoutSex = finder.castView(view, R.id.linear_modif_sex, "field 'mLayoutSex'");
    view = finder.findRequiredView(source, R.id.text_modify_name, "field 'mTVName'");
    target.mTVName = finder.castView(view, R.id.text_modify_name, "field 'mTVName'");
    // This one view is both stored in mTVVerification and made clickable, which is why its
    // description names a field and a method; the same view object gets the listener below.
    view = finder.findRequiredView(source, R.id.text_modify_verification, "field 'mTVVerification' and method 'modifyVerification'");
    target.mTVVerification = finder.castView(view, R.id.text_modify_verification, "field 'mTVVerification'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap reaches modifyVerification once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.modifyVerification();
      }
    });
    view = finder.findRequiredView(source, R.id.edittext_weinformation, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext_weinformation, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.edit_modify_phone, "field 'mETPhone'");
    target.mETPhone = finder.castView(view, R.id.edit_modify_phone, "field 'mETPhone'");
    view = finder.findRequiredView(source, R.id.edit_modify_verification, "field 'mETVerification'");
    target.mETVerification = finder.castView(view, R.id.edit_modify_verification, "field 'mETVerification'");
    view = finder.findRequiredView(source, R.id.checkbox_modify_nan, "field 'mBoxNan'");
    target.mBoxNan = finder.castView(view, R.id.checkbox_modify_nan, "field 'mBoxNan'");
    view = finder.findRequiredView(source, R.id.checkbox_modify_nv, "field 'mBoxNv'");
    target.mBoxNv = finder.castView(view, R.id.checkbox_modify_nv, "field 'mBoxNv'");
    // These ids are bound to methods only, so no field is set for them and unbind has nothing to
    // clear.
    view = finder.findRequiredView(source, R.id.image_modifypassword, "method 'Return'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Return();
      }
    });
    view = finder.findRequiredView(source, R.id.text_modifypassword, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_modif_nan, "method 'modif_nan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.modif_nan();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_modif_nv, "method 'modif_nv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.modif_nv();
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity drops its view references; the click listeners
   * stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mFrameLayout = null;
    target.mRelativeLayout = null;
    target.mLayout = null;
    target.mLayoutSex = null;
    target.mTVName = null;
    target.mTVVerification = null;
    target.mEditText = null;
    target.mETPhone = null;
    target.mETVerification = null;
    target.mBoxNan = null;
    target.mBoxNv = null;
  }
}
