/*
 * Shared setup for screens: onCreate inflates the subclass layout, binds views, makes the status
 * bar transparent, registers one result launcher and wires the title bar, then calls the subclass
 * init. Subscriptions that subclasses add to mSubList are ended in onDestroy. Results of
 * activities started through the two-argument registerForActivityResult reach whichever listener
 * was stored last. Permission results are forwarded to PermissionUtils.
 */
package com.lm.journal.an.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lm.journal.an.R;

import app.util.StatusBarUtil;
import app.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;

public abstract class BaseActivity extends FragmentActivity {

    public Activity mActivity;

    public List<Subscription> mSubList = new ArrayList<>();

    /**
     * Page counters for subclasses, starting at page 1 with 20 items per page; nothing in this
     * class changes them.
     */
    public int mPageNum = 1;
    public int mPageSize = 20;

    public abstract int getLayoutId();

    public abstract void init();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because ButterKnife binding and initTitle both look views up in
        // it. init runs last, so subclasses see bound views, a registered launcher and a wired
        // title bar.
        setContentView(getLayoutId());
        mActivity = this;
        ButterKnife.bind(this);

        StatusBarUtil.setTransparent(this);

        // Registration happens in onCreate because the activity result API rejects registrations
        // made once the activity is started.
        registerForActivityResult();
        initTitle();

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSub();
    }

    private void releaseSub() {
        for (Subscription sub : mSubList) {
            // Nulls and subscriptions that have already ended are skipped. The list is then
            // cleared, so it keeps no references after destruction.
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }

    // 判断集合是否不为空
    public boolean listNotEmpty(Collection<?> list) {
        if (list != null && list.size() > 0)
            return true;
        else
            return false;
    }

    // 初始化标题栏
    public void initTitle() {
        View mTitleBar = findViewById(R.id.rl_title_bar);
        if (mTitleBar != null) {
            setTitleBarMarginTop(mTitleBar);
        }
        View setting_back_arrow_btn = findViewById(R.id.rl_back);
        if (setting_back_arrow_btn != null) {
            setting_back_arrow_btn.setOnClickListener(v -> {
                superClickBack();
            });
        }
    }

    /**
     * 标题栏高度加上状态栏高度
     */
    public void setTitleBarMarginTop(View mTitleBar) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        // Grows the title bar's layout height in place by the status bar height. For a 48px bar
        // and a 24px status bar, the height becomes 72px.
        marginLayoutParams.height += StatusBarUtil.getStatusBarHeight(this);
    }

    public void superClickBack() {
        finish();
    }

    // 判断请求是否成功
    public boolean responseOK(String code) {
        // TextUtils.equals returns false for a null code, so only the exact string "0" counts as
        // success.
        return TextUtils.equals("0", code);
    }

    public ActivityResultLauncher<Intent> mLauncher;
    public ActivityResultListener mOnActivityResultListener;

    /**
     * The listener goes into the single shared field before launching, so a second launch before
     * the first result arrives replaces the first listener. mLauncher is set only in onCreate, so
     * calling this earlier finds it null.
     */
    public void registerForActivityResult(Intent intent, ActivityResultListener listener) {
        mOnActivityResultListener = listener;
        mLauncher.launch(intent);
    }

    public void registerForActivityResult() {
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (mOnActivityResultListener != null) {
                            mOnActivityResultListener.onResult(result);
                        }
                    }
                });
    }

    public interface ActivityResultListener {
        void onResult(ActivityResult result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
