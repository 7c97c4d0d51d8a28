package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.text.SimpleTextWatcher;
import app.util.KeyboardWatcher;
import app.util.PrefsHelper;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock screen for the 4-digit app password that PasswordSettingActivity stores in the
 * "app_password" pref. WelcomeActivity opens it at cold start; AppUtils.showUnlockIfNeeded opens
 * it again after the screen went off and then passes "intent_type_key" = false. While the
 * "is_open_fingerprint_unlock" pref is on and the device has a usable fingerprint sensor, a
 * matching finger unlocks too.
 */
public class AppUnlockActivity extends BaseActivity {

    /**
     * Fingers that may fail before fingerprint unlock stops listening; tapping the fingerprint row
     * listens again.
     */
    public static final int FINGERPRINT_MAX_TIMES = 5;

    public TextView mPwdTipsTV;
    public EditText mPwdET;
    public View mFingerprintUnlockLL;

    public List<ImageView> mPwdTextList = new ArrayList<>();
    public FingerprintIdentify mFingerprintIdentify;
    public boolean mIsFingerprintEnable;

    /**
     * Opened at cold start (no "intent_type_key" = false extra): unlocking goes on to HomeActivity.
     * Otherwise the screen below is already there and unlocking just closes this one.
     */
    public boolean mIsColdStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_unlock;
    }

    @Override
    public void init() {
        mIsColdStart = getIntent().getBooleanExtra("intent_type_key", true);
        initUI();
        initEditTextListener();
        initFingerprint();
        MyApp.postDelay(() -> {
            KeyboardWatcher.showKeyboard(mPwdET);
        }, 200L);
    }

    private void initUI() {
        TextView titleNameTV = findViewById(R.id.tv_title_name);
        titleNameTV.setText(R.string.password_unlock);
        mPwdTipsTV = findViewById(R.id.tv_pwd_tip);
        mPwdTipsTV.setText(R.string.please_input_password);
        mPwdET = findViewById(R.id.et_pwd);
        mFingerprintUnlockLL = findViewById(R.id.ll_fingerprint_unlock);
        mPwdTextList.add(findViewById(R.id.iv_pw1));
        mPwdTextList.add(findViewById(R.id.iv_pw2));
        mPwdTextList.add(findViewById(R.id.iv_pw3));
        mPwdTextList.add(findViewById(R.id.iv_pw4));
    }

    private void initEditTextListener() {
        mPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String currPwd = s.toString();
                // One dot per typed digit; deleting hides the dot again.
                for (int i = 0; i < mPwdTextList.size(); i++) {
                    mPwdTextList.get(i).setVisibility(i < currPwd.length() ? View.VISIBLE : View.GONE);
                }
                if (currPwd.length() == mPwdTextList.size()) {
                    checkPwd(currPwd);
                }
            }
        });
    }

    /**
     * 校验密码: the stored password unlocks, anything else is refused and the input cleared.
     */
    private void checkPwd(String pwd) {
        String password = PrefsHelper.getString("app_password", "");
        if (TextUtils.equals(password, pwd)) {
            unlock();
        } else {
            showErrorTip(R.string.password_error);
            mPwdET.setText("");
        }
    }

    private void initFingerprint() {
        // Fingerprint unlock needs the pref (PasswordActivity turns it on only with a password set)
        // and a sensor with an enrolled finger.
        if (PrefsHelper.getBoolean("is_open_fingerprint_unlock", false)) {
            mFingerprintIdentify = new FingerprintIdentify(this);
            mFingerprintIdentify.setSupportAndroidL(true);
            mFingerprintIdentify.init();
            mIsFingerprintEnable = mFingerprintIdentify.isFingerprintEnable();
        }
        if (mIsFingerprintEnable) {
            mFingerprintUnlockLL.setVisibility(View.VISIBLE);
            mFingerprintUnlockLL.setOnClickListener(v -> startFingerprintIdentify());
        } else {
            mFingerprintUnlockLL.setVisibility(View.GONE);
        }
    }

    private void startFingerprintIdentify() {
        mFingerprintIdentify.startIdentify(FINGERPRINT_MAX_TIMES, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                unlock();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                showErrorTip(R.string.fingerprint_not_match);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                showErrorTip(R.string.fingerprint_failed);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                showErrorTip(R.string.fingerprint_failed);
            }
        });
    }

    private void showErrorTip(int resId) {
        mPwdTipsTV.setTextColor(Color.parseColor("#ff717e"));
        mPwdTipsTV.setText(resId);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        mPwdTipsTV.startAnimation(animation);// 开始动画
    }

    private void unlock() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        KeyboardWatcher.hideKeyboard(this);
        if (mIsColdStart) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor is only listened to while this screen is in front.
        if (mIsFingerprintEnable) {
            startFingerprintIdentify();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    public void onBackPressed() {
        // Back must not get past the lock (the back key ends here too), so it does nothing; only
        // the password or a matching finger closes this screen.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPwdTextList.clear();
    }
}
