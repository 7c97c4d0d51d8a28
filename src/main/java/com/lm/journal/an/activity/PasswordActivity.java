/*
 * Lets the user turn the app password on or off, toggle fingerprint unlock, and open
 * PasswordSettingActivity to set or reset a password. All state lives in PrefsHelper under
 * "app_password" and "is_open_fingerprint_unlock". onResume re-reads the password, so returning
 * from the setting screen redraws the switches. setSwitchUI draws the main switch and, when it is
 * on, the fingerprint and reset rows; setFingerprintUnlockUI draws the fingerprint switch alone.
 * Leaving by the back row or the back key may also open HomeActivity.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.PrefsHelper;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    public TextView mTitleBarName;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    @BindView(R.id.iv_switch_dot)
    public ImageView mSwitchDotIV;
    @BindView(R.id.rl_switch_dot)
    public RelativeLayout mSwitchDotRL;
    @BindView(R.id.iv_switch_bg)
    public ImageView mSwitchBgIV;
    @BindView(R.id.tv_switch)
    public TextView mSwitchTV;

    @BindView(R.id.iv_fingerprint_switch_dot)
    public ImageView mFingerprintSwitchDotIV;
    @BindView(R.id.rl_fingerprint_switch_dot)
    public RelativeLayout mFingerprintSwitchDotRL;
    @BindView(R.id.iv_fingerprint_switch_bg)
    public ImageView mFingerprintSwitchBgIV;
    @BindView(R.id.tv_fingerprint_switch)
    public TextView mFingerprintSwitchTV;
    @BindView(R.id.rl_reset_password)
    public RelativeLayout mResetPasswordRL;
    @BindView(R.id.ll_fingerprint_unlock)
    public LinearLayout mFingerprintUnlockLL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void init() {
        mTitleBarName.setText(R.string.password_settings);

    }

    @OnClick({R.id.rl_back, R.id.rl_password_switch, R.id.rl_fingerprint_switch, R.id.rl_reset_password})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onClickBack();
                break;
            case R.id.rl_password_switch:
                onClickPasswordSwitch();
                break;
            case R.id.rl_fingerprint_switch:
                onClickFingerprintSwitch();
                break;
            case R.id.rl_reset_password:
                onClickResetPassword();
                break;
        }
    }

    private void onClickResetPassword() {
        // Returns early when AppUtils.isThrottleElapsed() is false, so taps in quick succession do
        // nothing; the other two switch handlers use the same guard.
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        Intent intent = new Intent(this, PasswordSettingActivity.class);
        // Passes intent_type_key as 1, while the plain open in onClickPasswordSwitch sends no
        // extra.
        intent.putExtra("intent_type_key", 1);
        startActivity(intent);
    }

    private void onClickFingerprintSwitch() {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        // Flips the stored flag and draws the new state at once, without re-reading the password.
        boolean isOpen = !PrefsHelper.getBoolean("is_open_fingerprint_unlock", false);
        PrefsHelper.putValue("is_open_fingerprint_unlock", isOpen);
        setFingerprintUnlockUI(isOpen);
    }

    private void onClickPasswordSwitch() {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        // An empty stored password counts as off. Turning on only opens the setting screen, and
        // the switch is redrawn in onResume after it returns. Turning off clears both the password
        // and the fingerprint flag, so fingerprint unlock cannot stay on without a password.
        String password = PrefsHelper.getString("app_password", "");
        if (TextUtils.isEmpty(password)) {
            startActivity(new Intent(this, PasswordSettingActivity.class));
        } else {
            PrefsHelper.putValue("app_password", "");
            PrefsHelper.putValue("is_open_fingerprint_unlock", false);
            setSwitchUI(false);
        }
    }

    private void onClickBack() {
        // finish runs first; when MyApp.mIsFirstOpenApp is set, HomeActivity is then started in
        // its place.
        finish();
        if (MyApp.mIsFirstOpenApp) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSwitch();
    }

    /**
     * Called from onResume so the UI follows whatever the setting screen stored.
     */
    private void setSwitch() {
        String password = PrefsHelper.getString("app_password", "");
        boolean isOpen = !TextUtils.isEmpty(password);
        setSwitchUI(isOpen);
    }

    private void setSwitchUI(boolean isOpen) {
        // The dot's left margin slides it: 16dp puts it in the on position and 0 in the off
        // position. setLayoutParams must run to apply the change.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSwitchDotRL.getLayoutParams();
        if (isOpen) {
            mSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_enable);
            mSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_enable);
            // The fingerprint row appears only while the password is on, and only when helper.isFingerprintEnable()
            // returns true.
            checkFingerprintHardware();
            mResetPasswordRL.setVisibility(View.VISIBLE);
            // The fingerprint switch shows its stored flag only while the password is on.
            boolean isOpenFingerprint = PrefsHelper.getBoolean("is_open_fingerprint_unlock", false);
            setFingerprintUnlockUI(isOpenFingerprint);
            mSwitchTV.setText(R.string.open);
            layoutParams.leftMargin = DensityUtils.dp2px(16f);
        } else {
            mSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_unable);
            mSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_unable);
            mFingerprintUnlockLL.setVisibility(View.GONE);
            mResetPasswordRL.setVisibility(View.GONE);
            mSwitchTV.setText(R.string.close);
            layoutParams.leftMargin = 0;
        }
        mSwitchDotRL.setLayoutParams(layoutParams);
    }

    private void setFingerprintUnlockUI(boolean isOpen) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFingerprintSwitchDotRL.getLayoutParams();
        if (isOpen) {
            mFingerprintSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_enable);
            mFingerprintSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_enable);
            mFingerprintSwitchTV.setText(R.string.open);
            layoutParams.leftMargin = DensityUtils.dp2px(16f);
        } else {
            mFingerprintSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_unable);
            mFingerprintSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_unable);
            mFingerprintSwitchTV.setText(R.string.close);
            layoutParams.leftMargin = 0;
        }
        mFingerprintSwitchDotRL.setLayoutParams(layoutParams);
    }

    private void checkFingerprintHardware() {
        // A new FingerprintIdentify is built each time the switch is drawn on, and
        // setSupportAndroidL is set before init.
        FingerprintIdentify helper = new FingerprintIdentify(this);
        helper.setSupportAndroidL(true);
        helper.init();
        if (helper.isFingerprintEnable()) {
            mFingerprintUnlockLL.setVisibility(View.VISIBLE);
        } else {
            mFingerprintUnlockLL.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onClickBack so it behaves like the on-screen back
        // row; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
