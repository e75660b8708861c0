/*
 * Connects the entry screen's layout to its activity. bind looks up each view by resource id,
 * casts it into the matching field of the target, and gives four of the views click listeners that
 * call the activity's handler methods. unbind sets those view fields back to null. The last
 * argument of each lookup or cast is a description of the field or method, used in the error
 * raised when the view is absent or has the wrong type.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EntryActivity$$ViewBinder<T extends EntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent, so every
    // cast and setOnClickListener below can assume a non-null view.
    view = finder.findRequiredView(source, R.id.enter_frame, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.enter_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_entrt, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linear_entrt, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.edit_entry_phone, "field 'mETEntryPhone'");
    target.mETEntryPhone = finder.castView(view, R.id.edit_entry_phone, "field 'mETEntryPhone'");
    view = finder.findRequiredView(source, R.id.iamge_entry_phone, "field 'mImageViewPone'");
    target.mImageViewPone = finder.castView(view, R.id.iamge_entry_phone, "field 'mImageViewPone'");
    view = finder.findRequiredView(source, R.id.iamge_entry_password, "field 'mImageViewPassword'");
    target.mImageViewPassword = finder.castView(view, R.id.iamge_entry_password, "field 'mImageViewPassword'");
    view = finder.findRequiredView(source, R.id.edit_entry_verification, "field 'mETTEntryPassword'");
    target.mETTEntryPassword = finder.castView(view, R.id.edit_entry_verification, "field 'mETTEntryPassword'");
    view = finder.findRequiredView(source, R.id.edit_entryprompt_buttom, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_entryprompt_buttom, "field 'mEditText'");
    // This one lookup serves both a field and a click handler: the view is cast into mTVOneland,
    // and the same reference then gets a listener that calls entryOneland.
    view = finder.findRequiredView(source, R.id.text_entry_oneland, "field 'mTVOneland' and method 'entryOneland'");
    target.mTVOneland = finder.castView(view, R.id.text_entry_oneland, "field 'mTVOneland'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one burst of taps does not
    // start several logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.entryOneland();
      }
    });
    view = finder.findRequiredView(source, R.id.text_entry_verification, "field 'mTVLookforVerification' and method 'verification'");
    target.mTVLookforVerification = finder.castView(view, R.id.text_entry_verification, "field 'mTVLookforVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verification();
      }
    });
    view = finder.findRequiredView(source, R.id.iamge_upload_entry, "field 'mIVUpload'");
    target.mIVUpload = finder.castView(view, R.id.iamge_upload_entry, "field 'mIVUpload'");
    // This view is bound only to a click method, with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.text_entry_statement, "method 'statement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.statement();
      }
    });
    view = finder.findRequiredView(source, R.id.image_entry, "method 'getReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getReturn();
      }
    });
  }

  /**
   * Only the ten view fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mFrameLayout = null;
    target.mLinearLayout = null;
    target.mETEntryPhone = null;
    target.mImageViewPone = null;
    target.mImageViewPassword = null;
    target.mETTEntryPassword = null;
    target.mEditText = null;
    target.mTVOneland = null;
    target.mTVLookforVerification = null;
    target.mIVUpload = null;
  }
}
