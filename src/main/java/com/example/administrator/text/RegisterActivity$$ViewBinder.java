/*
 * Connects RegisterActivity's seven view fields to the views in its layout and lets them go again.
 * bind looks each view up by resource id in the source through the finder, then casts it to the
 * field's type; the quoted text names the field in any failure message. unbind nulls the same
 * seven fields, so it belongs after bind, once the views are no longer needed.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view surfaces at bind time
    // instead of as a null field later.
    view = finder.findRequiredView(source, R.id.spinner1, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner1, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.image_register, "field 'mIVBackground'");
    target.mIVBackground = finder.castView(view, R.id.image_register, "field 'mIVBackground'");
    view = finder.findRequiredView(source, R.id.horizontal_register, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.horizontal_register, "field 'mHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.edit__regi, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit__regi, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.textview_regi, "field 'mTV'");
    target.mTV = finder.castView(view, R.id.textview_regi, "field 'mTV'");
    view = finder.findRequiredView(source, R.id.text_register_oneland, "field 'mTVoneland'");
    target.mTVoneland = finder.castView(view, R.id.text_register_oneland, "field 'mTVoneland'");
    view = finder.findRequiredView(source, R.id.text_register_twoland, "field 'mTVTwoland'");
    target.mTVTwoland = finder.castView(view, R.id.text_register_twoland, "field 'mTVTwoland'");
  }

  /**
   * After this, reading any of these fields from the activity gives null.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.mIVBackground = null;
    target.mHorizontalScrollView = null;
    target.mEditText = null;
    target.mTV = null;
    target.mTVoneland = null;
    target.mTVTwoland = null;
  }
}
