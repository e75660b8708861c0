/*
 * Connects WeFragment's views and click handlers to its inflated layout. bind looks up each listed
 * id in the given source and casts four of the views into the fragment's view fields. It attaches
 * debounced click listeners on six ids, each calling the matching handler method on the fragment.
 * unbind clears only the four view fields, and the listeners stay attached to their views.
 */
package com.example.administrator.text.Framgnet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.text.R;

public class WeFragment$$ViewBinder<T extends WeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so every listed
        // id must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.image_we_head, "field 'mIVHead'");
        target.mIVHead = finder.castView(view, R.id.image_we_head, "field 'mIVHead'");
        view = finder.findRequiredView(source, R.id.text_we_nickname, "field 'mTVNickname'");
        target.mTVNickname = finder.castView(view, R.id.text_we_nickname, "field 'mTVNickname'");
        view = finder.findRequiredView(source, R.id.text_we_nickname1, "field 'mTNickname1'");
        target.mTNickname1 = finder.castView(view, R.id.text_we_nickname1, "field 'mTNickname1'");
        view = finder.findRequiredView(source, R.id.text_wefragment_phone, "field 'mTVPhone'");
        target.mTVPhone = finder.castView(view, R.id.text_wefragment_phone, "field 'mTVPhone'");
        view = finder.findRequiredView(source, R.id.linear_we_account, "method 'account'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.account();
            }
        });
        // view_account is also looked up directly in WeFragment.onCreateView into
        // mViewLinearLayout; here it only receives a click listener.
        view = finder.findRequiredView(source, R.id.view_account, "method 'weAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.weAccount();
            }
        });
        view = finder.findRequiredView(source, R.id.view_cooperation, "method 'weCooperation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.weCooperation();
            }
        });
        view = finder.findRequiredView(source, R.id.linear_we_about, "method 'weAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.weAbout();
            }
        });
        view = finder.findRequiredView(source, R.id.linear_we_journal, "method 'Journal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Journal();
            }
        });
        view = finder.findRequiredView(source, R.id.linear_we_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.share();
            }
        });
    }

    /**
     * Only the view fields are nulled; the fragment's other state is left untouched.
     */
    @Override public void unbind(T target) {
        target.mIVHead = null;
        target.mTVNickname = null;
        target.mTNickname1 = null;
        target.mTVPhone = null;
    }
}
