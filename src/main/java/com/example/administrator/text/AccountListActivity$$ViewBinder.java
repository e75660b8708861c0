/*
 * Binds AccountListActivity's views by resource id. bind looks up each required view in the source
 * and casts it into the target's recycler, failure image and header frame fields. It also makes
 * the back image call getReturn through a debouncing listener. unbind nulls the three fields but
 * leaves the click listener on its view.
 */
package com.example.administrator.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AccountListActivity$$ViewBinder<T extends com.example.administrator.text.AccountListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyler_accountlist, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyler_accountlist, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_accountlist_fail, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_accountlist_fail, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.enter_accountlist, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.enter_accountlist, "field 'mFrameLayout'");
    // The back image is looked up only to attach the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.image_accountlist, "method 'getReturn'");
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
    target.mRecyclerView = null;
    target.mImageView = null;
    target.mFrameLayout = null;
  }
}
