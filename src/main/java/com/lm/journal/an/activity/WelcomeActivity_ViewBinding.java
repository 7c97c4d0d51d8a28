/*
 * Connects WelcomeActivity's background image field to the layout's image view and clears it again
 * in unbind. The one-argument constructor searches the window's decor view.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class WelcomeActivity_ViewBinding implements Unbinder {

    public WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        // Fails at bind time if iv_bg is missing or is not an ImageView.
        target.mBgIV = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mBgIV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgIV = null;
    }
}
