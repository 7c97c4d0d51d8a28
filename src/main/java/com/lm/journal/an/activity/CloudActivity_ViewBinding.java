/*
 * Connects CloudActivity's annotated fields and its onClickView handler to views of its layout,
 * and undoes this in unbind. Each view is looked up by id in the source view. add_capacity is both
 * stored in mAddCapacity and made clickable, while the two switches only receive click listeners,
 * which is why the activity finds them again itself. All three listeners are debouncing wrappers
 * that forward to onClickView, and unbind may run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CloudActivity_ViewBinding implements Unbinder {
    public CloudActivity target;

    /**
     * Held so unbind can remove the listeners from these three views.
     */
    public View addCapacityView;

    public View openCloudView;

    public View openCopyView;

    @UiThread
    public CloudActivity_ViewBinding(CloudActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudActivity_ViewBinding(final CloudActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredViewAsType throw, naming the field in the message; a view
        // of the wrong type also throws.
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mUserSize = Utils.findRequiredViewAsType(source, R.id.user_size, "field 'mUserSize'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ImageView.class);
        target.mTotalProgress = Utils.findRequiredViewAsType(source, R.id.total_progress, "field 'mTotalProgress'", ImageView.class);
        target.mLLFree = Utils.findRequiredView(source, R.id.ll_free, "field 'mLLFree'");
        target.mRLCopy = Utils.findRequiredView(source, R.id.rl_copy, "field 'mRLCopy'");
        target.mCloudTips = Utils.findRequiredViewAsType(source, R.id.cloud_tips, "field 'mCloudTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_capacity, "field 'mAddCapacity' and method 'onClickView'");
        target.mAddCapacity = view;
        addCapacityView = view;
        // DebouncingOnClickListener keeps rapid repeated clicks from each reaching onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mSpaceText = Utils.findRequiredViewAsType(source, R.id.space_text, "field 'mSpaceText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switch_open_cloud, "method 'onClickView'");
        openCloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_open_copy, "method 'onClickView'");
        openCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleNameTV = null;
        target.mUserSize = null;
        target.mProgress = null;
        target.mTotalProgress = null;
        target.mLLFree = null;
        target.mRLCopy = null;
        target.mCloudTips = null;
        target.mAddCapacity = null;
        target.mSpaceText = null;

        // Clearing the listeners drops the anonymous listeners' references to the activity.
        addCapacityView.setOnClickListener(null);
        addCapacityView = null;
        openCloudView.setOnClickListener(null);
        openCloudView = null;
        openCopyView.setOnClickListener(null);
        openCopyView = null;
    }
}
