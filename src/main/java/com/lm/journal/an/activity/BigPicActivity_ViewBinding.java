/*
 * Binds BigPicActivity's PhotoView and routes its clicks through a debouncing listener to onClick,
 * then clears both in unbind.
 */
package com.lm.journal.an.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.journal.an.R;

public class BigPicActivity_ViewBinding implements Unbinder {
    public BigPicActivity target;

    public View viewPhoto;

    @UiThread
    public BigPicActivity_ViewBinding(BigPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPicActivity_ViewBinding(final BigPicActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.photoView, "field 'mPhotoView' and method 'onClick'");
        // castView checks that the found view is a PhotoView and fails with the quoted field name
        // if it is not.
        target.mPhotoView = Utils.castView(view, R.id.photoView, "field 'mPhotoView'", PhotoView.class);
        viewPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BigPicActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoView = null;

        // Removing the listener drops the listener's reference to the activity.
        viewPhoto.setOnClickListener(null);
        viewPhoto = null;
    }
}
