/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view id
 * through finder, casts the view to the type of the matching field on target and stores it there.
 * For ids that have a handler, it attaches a DebouncingOnClickListener that calls the target's
 * method. Five ids get only a handler and no field. unbind sets the fifteen bound fields back to
 * null but leaves the listeners on the views, so bind must run once the layout is in place, and
 * the fields must not be read after unbind.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound on T lets one binder serve the activity and any subclass of it, since every field
 * and method it touches is declared on WeBinDingAccountActivity.
 */
public class WeBinDingAccountActivity$$ViewBinder<T extends WeBinDingAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener below is attached right after its
        // own lookup, before view is reassigned.
        View view;
        // findRequiredView fails with an exception instead of returning null when the id is
        // absent. The quoted description, naming both the field and the handler, is what that
        // error message reports.
        view = finder.findRequiredView(source, R.id.text_name_account, "field 'mTVName' and method 'account2'");
        // castView converts the found view to the field's declared type, here TextView; a view of
        // another class in the layout makes this step fail rather than store a wrong object.
        target.mTVName = finder.castView(view, R.id.text_name_account, "field 'mTVName'");
        // The debouncing listener drops repeat taps that land while an earlier tap is still
        // pending, so a double tap does not open the account list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.account2();
            }
        });
        view = finder.findRequiredView(source, R.id.image_account, "field 'mIVaccount'");
        target.mIVaccount = finder.castView(view, R.id.image_account, "field 'mIVaccount'");
        view = finder.findRequiredView(source, R.id.text_dinbingaccount_hint, "field 'mTextViewHint'");
        target.mTextViewHint = finder.castView(view, R.id.text_dinbingaccount_hint, "field 'mTextViewHint'");
        view = finder.findRequiredView(source, R.id.edit_bindingphonet_wewifi, "field 'mETPhone'");
        target.mETPhone = finder.castView(view, R.id.edit_bindingphonet_wewifi, "field 'mETPhone'");
        view = finder.findRequiredView(source, R.id.edit_bindingphonet_password, "field 'mETPassword'");
        target.mETPassword = finder.castView(view, R.id.edit_bindingphonet_password, "field 'mETPassword'");
        view = finder.findRequiredView(source, R.id.frame_dinding, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.frame_dinding, "field 'mFrameLayout'");
        // This eye icon is both a bound field and the trigger for togglePassword, which swaps its
        // image on each tap.
        view = finder.findRequiredView(source, R.id.image_bindingphonet_password, "field 'mImageView' and method 'togglePassword'");
        target.mImageView = finder.castView(view, R.id.image_bindingphonet_password, "field 'mImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.togglePassword();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_firstfree, "field 'mTViewFirstfree'");
        target.mTViewFirstfree = finder.castView(view, R.id.tv_firstfree, "field 'mTViewFirstfree'");
        view = finder.findRequiredView(source, R.id.tv_string, "field 'mTViewHint'");
        target.mTViewHint = finder.castView(view, R.id.tv_string, "field 'mTViewHint'");
        view = finder.findRequiredView(source, R.id.text_dinbing, "field 'mTViewDin'");
        target.mTViewDin = finder.castView(view, R.id.text_dinbing, "field 'mTViewDin'");
        view = finder.findRequiredView(source, R.id.relative_webinDing, "field 'mRelativeLayout'");
        target.mRelativeLayout = finder.castView(view, R.id.relative_webinDing, "field 'mRelativeLayout'");
        view = finder.findRequiredView(source, R.id.linear_package, "field 'mLLayoutPackage'");
        target.mLLayoutPackage = finder.castView(view, R.id.linear_package, "field 'mLLayoutPackage'");
        view = finder.findRequiredView(source, R.id.linear_authorization, "field 'mLLayoutautHorization'");
        target.mLLayoutautHorization = finder.castView(view, R.id.linear_authorization, "field 'mLLayoutautHorization'");
        // The first-free row is bound as a field so init can show or hide it, and tapping anywhere
        // on the row starts the free connection request.
        view = finder.findRequiredView(source, R.id.linear_firstfree, "field 'mLLayoutFirstfree' and method 'getFirstFree'");
        target.mLLayoutFirstfree = finder.castView(view, R.id.linear_firstfree, "field 'mLLayoutFirstfree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getFirstFree();
            }
        });
        view = finder.findRequiredView(source, R.id.linear_appointment, "field 'mLLayoutAppointment' and method 'appointment'");
        target.mLLayoutAppointment = finder.castView(view, R.id.linear_appointment, "field 'mLLayoutAppointment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appointment();
            }
        });
        // From here on, ids are bound for clicks only; their views are not stored, so the activity
        // cannot change them through fields.
        view = finder.findRequiredView(source, R.id.tv_webanding, "method 'bindAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindAccount();
            }
        });
        view = finder.findRequiredView(source, R.id.image_account_account, "method 'account1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.account1();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_package, "method 'getPackage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getPackage();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_authorization, "method 'authorization'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.authorization();
            }
        });
        view = finder.findRequiredView(source, R.id.image_dinbing_account, "method 'dinbingAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dinbingAccount();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; click listeners stay on the views, which are dropped along with
        // the layout.
        target.mTVName = null;
        target.mIVaccount = null;
        target.mTextViewHint = null;
        target.mETPhone = null;
        target.mETPassword = null;
        target.mFrameLayout = null;
        target.mImageView = null;
        target.mTViewFirstfree = null;
        target.mTViewHint = null;
        target.mTViewDin = null;
        target.mRelativeLayout = null;
        target.mLLayoutPackage = null;
        target.mLLayoutautHorization = null;
        target.mLLayoutFirstfree = null;
        target.mLLayoutAppointment = null;
    }
}
