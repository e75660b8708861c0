/*
 * Fills VideoMonitorActivity's view fields from its layout and later clears them. bind looks up
 * each required view by id, casts it to the field's type and stores it on the target, and unbind
 * sets the same four fields back to null. If a view is missing or has the wrong type, the finder
 * throws, and the quoted description names the field or method that needed it.
 */
package com.example.administrator.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the four views of VideoMonitorActivity and wires the back click to getReturn.
 */
public class VideoMonitorActivity$$ViewBinder<T extends com.example.administrator.text.VideoMonitorActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each view is fetched and cast before the next
        // lookup replaces it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.frame_video_monitor, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.frame_video_monitor, "field 'mFrameLayout'");
        // This one view serves as both the mImageView field and the click target for getReturn, which
        // is why both names appear in the description.
        view = (View) finder.findRequiredView(source, R.id.image_video_account, "field 'mImageView' and method 'getReturn'");
        target.mImageView = (LinearLayout) finder.castView(view, R.id.image_video_account, "field 'mImageView'");
        // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a
        // quick double tap calls getReturn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getReturn();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recycler_video1, "field 'mRVVideo1'");
        target.mRVVideo1 = (RecyclerView) finder.castView(view, R.id.recycler_video1, "field 'mRVVideo1'");
        view = (View) finder.findRequiredView(source, R.id.recycler_video2, "field 'mRVVideo2'");
        target.mRVVideo2 = (RecyclerView) finder.castView(view, R.id.recycler_video2, "field 'mRVVideo2'");
    }

    /**
     * Only the field references are dropped, and the click listener set in bind stays on the view.
     */
    @Override
    public void unbind(T target) {
        target.mFrameLayout = null;
        target.mImageView = null;
        target.mRVVideo1 = null;
        target.mRVVideo2 = null;
    }
}
