/*
 * Wires AuthorizationActivity to its layout for Butter Knife. bind looks up each view by id in the
 * source, stores eight of them in the activity's fields, and attaches click handlers that forward
 * to the activity's methods. unbind clears those same eight fields. bind must run after the layout
 * is set, because every lookup here is required.
 */
package com.example.administrator.text;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AuthorizationActivity$$ViewBinder<T extends com.example.administrator.text.AuthorizationActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so a
    // layout lacking any of these ids stops binding. castView then casts the found view to the
    // declared field type.
    view = finder.findRequiredView(source, R.id.enter_accountlist, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.enter_accountlist, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_authorization_he, "field 'mLinearAHe' and method 'pcHe'");
    target.mLinearAHe = finder.castView(view, R.id.linear_authorization_he, "field 'mLinearAHe'");
    // The same view is both stored in the field and used as the click target.
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls pcHe once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pcHe();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_authorization_own, "field 'mLinearAOwn' and method 'pcOwn'");
    target.mLinearAOwn = finder.castView(view, R.id.linear_authorization_own, "field 'mLinearAOwn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pcOwn();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_authorization_phoneown, "field 'mLinearAPhoneown'");
    target.mLinearAPhoneown = finder.castView(view, R.id.linear_authorization_phoneown, "field 'mLinearAPhoneown'");
    view = finder.findRequiredView(source, R.id.iv_authorization_phonehead, "field 'mIvAuthorPhoneHead'");
    target.mIvAuthorPhoneHead = finder.castView(view, R.id.iv_authorization_phonehead, "field 'mIvAuthorPhoneHead'");
    view = finder.findRequiredView(source, R.id.tv_authorization_phonename, "field 'mTvAuthorPhoneName'");
    target.mTvAuthorPhoneName = finder.castView(view, R.id.tv_authorization_phonename, "field 'mTvAuthorPhoneName'");
    view = finder.findRequiredView(source, R.id.tv_authorization_phone, "field 'mTvAuthorPhone'");
    target.mTvAuthorPhone = finder.castView(view, R.id.tv_authorization_phone, "field 'mTvAuthorPhone'");
    view = finder.findRequiredView(source, R.id.tv_authorization_phonehint, "field 'mTvAuthorPhoneHint'");
    target.mTvAuthorPhoneHint = finder.castView(view, R.id.tv_authorization_phonehint, "field 'mTvAuthorPhoneHint'");
    // The back image and the OK text are looked up only to receive clicks. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.image_authorization, "method 'Return'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Return();
      }
    });
    view = finder.findRequiredView(source, R.id.text_authorization_ok, "method 'phoneOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneOk();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null; the listeners attached in bind stay on the views.
    target.mFrameLayout = null;
    target.mLinearAHe = null;
    target.mLinearAOwn = null;
    target.mLinearAPhoneown = null;
    target.mIvAuthorPhoneHead = null;
    target.mTvAuthorPhoneName = null;
    target.mTvAuthorPhone = null;
    target.mTvAuthorPhoneHint = null;
  }
}
