/*
 * Wires UserActivity's views to its fields and its click handling. The two-argument constructor
 * looks up each view under the given root, stores it in the activity's fields, and routes seven
 * clickable views to the activity's single onClick method. The one-argument constructor uses the
 * activity window's decor view as that root. unbind reverses this work and may run only once: it
 * clears the activity's fields and detaches every click listener, so the views no longer hold a
 * reference back to the activity.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class UserActivity_ViewBinding implements Unbinder {
    /**
     * This is the bound activity. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    public UserActivity activity;
    /**
     * These views are kept only so that unbind can detach their listeners later.
     */
    public View logoutView;
    public View openVipView;

    @UiThread
    public UserActivity_ViewBinding(UserActivity target) {
        // The whole window is searched. This must run after the activity's content view is set, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserActivity_ViewBinding(final UserActivity target, View view) {
        activity = target;

        // Each required lookup fails with an error naming the quoted field if the id is missing or
        // the view has another type. The layout and the field types must therefore stay in step.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mHeader = Utils.findRequiredViewAsType(view, R.id.header, "field 'mHeader'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(view, R.id.userName, "field 'mUserName'", TextView.class);
        // The view is looked up once and serves as both the field and the click source. The cast
        // is done separately so this same view object can receive a listener.
        View logoutView = Utils.findRequiredView(view, R.id.tv_logout, "field 'mLogout' and method 'onClick'");
        target.mLogout = Utils.castView(logoutView, R.id.tv_logout, "field 'mLogout'", TextView.class);
        this.logoutView = logoutView;
        // The debouncing listener suppresses rapid repeated clicks. Every clickable view calls the
        // same onClick, which must tell them apart by view id.
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View openVipView = Utils.findRequiredView(view, R.id.tv_open_vip, "field 'mGoSubscription' and method 'onClick'");
        target.mGoSubscription = Utils.castView(openVipView, R.id.tv_open_vip, "field 'mGoSubscription'", TextView.class);
        this.openVipView = openVipView;
        openVipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View headerClickView = Utils.findRequiredView(view, R.id.headerView, "field 'mHeaderView' and method 'onClick'");
        // The field is a plain View, so no cast is needed.
        target.mHeaderView = headerClickView;
        this.headerClickView = headerClickView;
        headerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mVipLogo = Utils.findRequiredViewAsType(view, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
        target.mExpireTime = Utils.findRequiredViewAsType(view, R.id.expire_time, "field 'mExpireTime'", TextView.class);
        target.mCloudSpace = Utils.findRequiredViewAsType(view, R.id.cloud_space, "field 'mCloudSpace'", TextView.class);

        // These four views have no field on the activity. Only this binding keeps them, so their
        // listeners can be removed.
        openRecordView = Utils.findRequiredView(view, R.id.openRecord, "method 'onClick'");
        openRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        modifyInfoView = Utils.findRequiredView(view, R.id.modifyInfo, "method 'onClick'");
        modifyInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        cloudView = Utils.findRequiredView(view, R.id.cloudView, "method 'onClick'");
        cloudView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        openFeedbackView = Utils.findRequiredView(view, R.id.openFeedback, "method 'onClick'");
        openFeedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the fields can still be cleared after the stored reference is
        // nulled.
        UserActivity target = activity;
        if (target == null) {
            // A second call reaches this point because the first call set activity to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mTitle = null;
        target.mHeader = null;
        target.mUserName = null;
        target.mLogout = null;
        target.mGoSubscription = null;
        target.mHeaderView = null;
        target.mVipLogo = null;
        target.mExpireTime = null;
        target.mCloudSpace = null;

        // Listeners are removed before the references are dropped. The anonymous listeners capture
        // target, so leaving them in place would keep the activity reachable from the view tree.
        logoutView.setOnClickListener(null);
        logoutView = null;
        openVipView.setOnClickListener(null);
        openVipView = null;
        headerClickView.setOnClickListener(null);
        headerClickView = null;
        openRecordView.setOnClickListener(null);
        openRecordView = null;
        modifyInfoView.setOnClickListener(null);
        modifyInfoView = null;
        cloudView.setOnClickListener(null);
        cloudView = null;
        openFeedbackView.setOnClickListener(null);
        openFeedbackView = null;
    }

    /**
     * These hold the remaining click views so unbind can detach them.
     */
    public View headerClickView, openRecordView, modifyInfoView, cloudView, openFeedbackView;

}
