/*
 * Connects ChatAiActivity's eight view fields to the layout and routes clicks on the submit text,
 * the reload area and the cancel-reload text to onClickView. Each clickable view is also kept here
 * so unbind can detach its listener. unbind then clears the fields and throws if called twice. The
 * one-argument constructor searches the window's decor view.
 */
package com.lm.journal.an.activity.chatGPT;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatAiActivity_ViewBinding implements Unbinder {

    public ChatAiActivity target;
    public View submitView;
    public View reloadClickView;
    public View cancelReloadView;

    @UiThread
    public ChatAiActivity_ViewBinding(ChatAiActivity target) {
        // Binding against the decor view lets the lookups reach every view in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatAiActivity_ViewBinding(final ChatAiActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has a different type, so a
        // mismatched layout fails at bind time.
        target.mRootRL = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootRL'", RelativeLayout.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottomRL'", RelativeLayout.class);
        target.mSubmitLL = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'mSubmitLL'", LinearLayout.class);
        target.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
        target.mReloadLL = Utils.findRequiredViewAsType(source, R.id.ll_reload, "field 'mReloadLL'", LinearLayout.class);
        // tv_submit is both a bound field and a click source, so one lookup serves both, and the
        // cast happens separately below.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTV' and method 'onClickView'");
        target.mSubmitTV = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTV'", TextView.class);
        submitView = view;
        // Each debouncing listener drops a click that arrives immediately after another was
        // handled, on top of the activity's own throttle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);

            }
        });
        // The same local variable is reused for each clickable view; the fields keep the
        // references that unbind needs.
        view = Utils.findRequiredView(source, R.id.ll_reload_click, "method 'onClickView'");
        reloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_reload, "method 'onClickView'");
        cancelReloadView = view;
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
        ChatAiActivity target = this.target;
        // Fails on a second call because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from referencing views after unbind; callbacks
        // that run later would see null fields.
        target.mRootRL = null;
        target.mTitleTV = null;
        target.mRecyclerView = null;
        target.mBottomRL = null;
        target.mSubmitLL = null;
        target.mContentET = null;
        target.mReloadLL = null;
        target.mSubmitTV = null;

        // Detaches every listener set in the constructor, so the views no longer hold the activity
        // through their callbacks.
        submitView.setOnClickListener(null);
        submitView = null;
        reloadClickView.setOnClickListener(null);
        reloadClickView = null;
        cancelReloadView.setOnClickListener(null);
        cancelReloadView = null;

    }
}
