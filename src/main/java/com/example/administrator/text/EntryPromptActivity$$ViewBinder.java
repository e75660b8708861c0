/*
 * Wires EntryPromptActivity's login views to its fields and click handlers. bind looks up each
 * view by id in the source and casts it into the matching target field. For clickable views it
 * also installs a debouncing listener that calls the target's handler method, and unbind clears
 * the fields again. Nine views become fields and five carry handlers, two of them both. A missing
 * view, or a view of the wrong type, makes bind fail at once, and the quoted field or method name
 * goes into the error text.
 */
package com.example.administrator.text;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EntryPromptActivity$$ViewBinder<T extends EntryPromptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a required view and then casts it to the field's declared type, so
    // a layout id that points at a different widget class fails here rather than later in the
    // activity.
    view = finder.findRequiredView(source, R.id.linear_entrypromp, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linear_entrypromp, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.enterprompt_frame, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.enterprompt_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.PercentRelativeLayout_entryPrompt, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.PercentRelativeLayout_entryPrompt, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.edit_entryprompt_phone, "field 'mETEntryPhone'");
    target.mETEntryPhone = finder.castView(view, R.id.edit_entryprompt_phone, "field 'mETEntryPhone'");
    view = finder.findRequiredView(source, R.id.edit_entry_buttom, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_entry_buttom, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.edit_entryprompt_verification, "field 'mETTEntryPassword'");
    target.mETTEntryPassword = finder.castView(view, R.id.edit_entryprompt_verification, "field 'mETTEntryPassword'");
    // When one view is both a field and a click target, the lookup label names both uses, so an
    // error message points at each.
    view = finder.findRequiredView(source, R.id.text_entryprompt_oneland, "field 'mTVOneland' and method 'entryOneland'");
    target.mTVOneland = finder.castView(view, R.id.text_entryprompt_oneland, "field 'mTVOneland'");
    // The debouncing listener drops a click that follows a handled one too quickly, so a double
    // tap starts one login request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOneland();
      }
    });
    view = finder.findRequiredView(source, R.id.text_entryprompt_verification, "field 'mTVerification' and method 'verification'");
    target.mTVerification = finder.castView(view, R.id.text_entryprompt_verification, "field 'mTVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verification();
      }
    });
    view = finder.findRequiredView(source, R.id.iamge_upload_entryprompt, "field 'mIVUpload'");
    target.mIVUpload = finder.castView(view, R.id.iamge_upload_entryprompt, "field 'mIVUpload'");
    // The statement, back and guest-login views get no field; only their listeners tie them to the
    // activity, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.text_entryprompt_statement, "method 'lookforStatement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookforStatement();
      }
    });
    view = finder.findRequiredView(source, R.id.image_entryprompt, "method 'getReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.text_entryprompt_twoland, "method 'entryTwoland'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryTwoland();
      }
    });
  }

  /**
   * Clears only the nine view fields set in bind; the click listeners set there stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mLinearLayout = null;
    target.mFrameLayout = null;
    target.mRelativeLayout = null;
    target.mETEntryPhone = null;
    target.mEditText = null;
    target.mETTEntryPassword = null;
    target.mTVOneland = null;
    target.mTVerification = null;
    target.mIVUpload = null;
  }
}
