/*
 * Connects WeInformationActivity to its layout. bind looks up eight required views by id and casts
 * each to its field type: a FrameLayout, an ImageView and six WeLinearLayout rows. It assigns each
 * to the target, then attaches click listeners to three more views that have no field. Those
 * listeners call weinformation, weinformtihead_head and weinformationOut on the target. unbind
 * nulls the eight fields but leaves the three listeners on their views.
 */
package com.example.administrator.text;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import view.WeLinearLayout;

/**
 * The binder sets the fields and calls the methods directly on the target. Those members therefore
 * cannot be private in the activity.
 */
public class WeInformationActivity$$ViewBinder<T extends com.example.administrator.text.WeInformationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.frame_weinformation, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.frame_weinformation, "field 'mFrameLayout'");
        // The head image field uses image_weinformtihead_head, while the head click is attached to
        // a different id, linear_weinformtihead_head.
        view = (View) finder.findRequiredView(source, R.id.image_weinformtihead_head, "field 'mImageView'");
        target.mImageView = (ImageView) finder.castView(view, R.id.image_weinformtihead_head, "field 'mImageView'");
        view = (View) finder.findRequiredView(source, R.id.welinear_accountnumber, "field 'mWeLayoutAccountnumber'");
        target.mWeLayoutAccountnumber = (WeLinearLayout) finder.castView(view, R.id.welinear_accountnumber, "field 'mWeLayoutAccountnumber'");
        view = (View) finder.findRequiredView(source, R.id.welinear_autograph, "field 'mWeLayoutAutograph'");
        target.mWeLayoutAutograph = (WeLinearLayout) finder.castView(view, R.id.welinear_autograph, "field 'mWeLayoutAutograph'");
        view = (View) finder.findRequiredView(source, R.id.welinear_gender, "field 'mWeLayoutGender'");
        target.mWeLayoutGender = (WeLinearLayout) finder.castView(view, R.id.welinear_gender, "field 'mWeLayoutGender'");
        view = (View) finder.findRequiredView(source, R.id.welinear_nickname, "field 'mWeLayoutNickname'");
        target.mWeLayoutNickname = (WeLinearLayout) finder.castView(view, R.id.welinear_nickname, "field 'mWeLayoutNickname'");
        view = (View) finder.findRequiredView(source, R.id.welinear_password, "field 'mWeLayoutPassword'");
        target.mWeLayoutPassword = (WeLinearLayout) finder.castView(view, R.id.welinear_password, "field 'mWeLayoutPassword'");
        view = (View) finder.findRequiredView(source, R.id.welinear_phone, "field 'mWeLayoutPhone'");
        target.mWeLayoutPhone = (WeLinearLayout) finder.castView(view, R.id.welinear_phone, "field 'mWeLayoutPhone'");
        // These three views are fetched only to attach listeners, which is why their descriptions
        // name a method rather than a field.
        view = (View) finder.findRequiredView(source, R.id.weinformation_image_about, "method 'weinformation'");
        // DebouncingOnClickListener drops clicks that follow a handled one too closely, so each
        // handler runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weinformation();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.linear_weinformtihead_head, "method 'weinformtihead_head'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weinformtihead_head();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.linear_weinformation_out, "method 'weinformationOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weinformationOut();
            }
        });
    }

    /**
     * After this runs, every view field on the target is null, so code that reads them must run
     * between bind and unbind.
     */
    @Override
    public void unbind(T target) {
        target.mFrameLayout = null;
        target.mImageView = null;
        target.mWeLayoutAccountnumber = null;
        target.mWeLayoutAutograph = null;
        target.mWeLayoutGender = null;
        target.mWeLayoutNickname = null;
        target.mWeLayoutPassword = null;
        target.mWeLayoutPhone = null;
    }
}
