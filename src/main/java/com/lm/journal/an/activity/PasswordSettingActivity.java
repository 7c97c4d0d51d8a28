/*
 * Lets the user set a four-character app passcode or replace the stored one, with the mode taken
 * from the "intent_type_key" extra. A hidden EditText takes the input. A text watcher mirrors its
 * length onto four dot ImageViews and, once four characters are present, passes the entry to
 * setPwd or changePwd. Those two methods run a small sequence held in mOldPwd and mPwd1. Reset
 * mode first matches the stored "app_password" value; both modes then ask for the new code twice
 * and save it only when the two entries agree.
 */
package com.lm.journal.an.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.KeyboardWatcher;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 设置密码
 */
public class PasswordSettingActivity extends BaseActivity {

    /**
     * Values of the "intent_type_key" extra; any value other than PASSWORD_TYPE_RESET runs the
     * setting flow.
     */
    public static final int PASSWORD_TYPE_SETTING = 0;
    public static final int PASSWORD_TYPE_RESET = 1;

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.tv_pwd_tip)
    public TextView mPwdTipsTV;
    @BindView(R.id.iv_pw1)
    public ImageView mPw1IV;
    @BindView(R.id.iv_pw2)
    public ImageView mPw2IV;
    @BindView(R.id.iv_pw3)
    public ImageView mPw3IV;
    @BindView(R.id.iv_pw4)
    public ImageView mPw4IV;
    @BindView(R.id.et_pwd)
    public EditText mPwdET;

    public int mCurrPwdType = PASSWORD_TYPE_SETTING;
    /**
     * Filled with the four dots in initUI; its size is the passcode length that the watcher checks
     * against.
     */
    public List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * First entry of the new code; empty or null means the next full entry is the first one, and a
     * mismatch resets it to "" so the pair starts again.
     */
    public String mPwd1;
    /**
     * Set only after an entry matches the stored code in reset mode; until then, every full entry
     * is checked against the stored value.
     */
    public String mOldPwd;

    @Override
    public void init() {
        mCurrPwdType = getIntent().getIntExtra("intent_type_key", PASSWORD_TYPE_SETTING);
        initUI();
        initEditTextListener();
        MyApp.postDelay(() -> {
            KeyboardWatcher.showKeyboard(mPwdET);
        }, 200L);
    }

    private void initUI() {
        if (mCurrPwdType == PASSWORD_TYPE_RESET) {
            mTitleNameTV.setText(R.string.reset_password);
            mPwdTipsTV.setText(R.string.please_input_origin_password);
        } else {
            mTitleNameTV.setText(R.string.password_settings);
            mPwdTipsTV.setText(R.string.please_input_password);
        }
        // The order of adding decides which dot shows for which character: index 0 for the first
        // character.
        mPwdTextList.add(mPw1IV);
        mPwdTextList.add(mPw2IV);
        mPwdTextList.add(mPw3IV);
        mPwdTextList.add(mPw4IV);
    }

    private void initEditTextListener() {
        mPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currPwd = mPwdET.getText().toString();
                // Text longer than four characters is ignored, leaving the dots and the flow state
                // unchanged.
                if (currPwd.length() > mPwdTextList.size()) {
                    return;
                }
                // For example, with "12" typed, dots 0 and 1 become visible and dots 2 and 3
                // become gone.
                for (int i = 0; i < mPwdTextList.size(); i++) {
                    mPwdTextList.get(i).setVisibility(i < currPwd.length() ? View.VISIBLE : View.GONE);
                }
                // Reaching exactly four characters runs the check; clearPwdUI then empties the
                // field, which fires this watcher again with length 0.
                if (currPwd.length() == mPwdTextList.size()) {
                    if (mCurrPwdType == PASSWORD_TYPE_RESET) {
                        changePwd(currPwd);
                    } else {
                        setPwd(currPwd);
                    }
                }
            }
        });
        mPwdET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // On delete key-up the character is already removed, so the new length is the
                    // index of the dot to hide: going from "123" to "12" gives len 2 and hides the
                    // third dot. Returning false lets the EditText still handle the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (KeyEvent.ACTION_UP == event.getAction()) {
                            int len = mPwdET.getText().length();
                            mPwdTextList.get(len).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * 设置密码
     */
    private void setPwd(String pwd) {
        // The first full entry is only remembered; the user is then asked to type it again.
        if (TextUtils.isEmpty(mPwd1)) {
            mPwd1 = pwd;
            clearPwdUI();
            mPwdTipsTV.setText(R.string.again_input_new_pwd);
            mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
        } else {
            // A matching second entry is saved and closes the screen; a different one shows the
            // error and requires a fresh first entry.
            if (TextUtils.equals(mPwd1, pwd)) {
                PrefsHelper.putValue("app_password", pwd);
                ToastUtils.showToast(R.string.pwd_setting_success);
                finish();
            } else {
                pwdErrorUI(R.string.pwd_not_same);
                mPwd1 = "";
            }
        }
    }

    /**
     * 1检查是否是原始密码，检查不通过提示错误
     * 2设置第一次密码
     * 3再次设置密码
     * 一致直接提示设置成功
     * 不一致提示两次密码不一致，仍旧重设
     */
    private void changePwd(String pwd) {
        if (TextUtils.isEmpty(mOldPwd)) { //空 说明是第一次输入
            // Compares against the stored code, read as "" when none is saved; a wrong entry
            // leaves mOldPwd empty, so the next four characters are checked again.
            String originPwd = PrefsHelper.getString("app_password", "");
            if (TextUtils.equals(originPwd, pwd)) {
                mOldPwd = pwd;
                clearPwdUI();
                mPwdTipsTV.setText(R.string.please_input_password);
                mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
            } else {
                pwdErrorUI(R.string.error_old_pwd);
            }
        } else if (TextUtils.isEmpty(mPwd1)) {
            mPwd1 = pwd;
            clearPwdUI();
            mPwdTipsTV.setText(R.string.again_input_new_pwd);
            mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
        } else if (TextUtils.equals(mPwd1, pwd)) {
            PrefsHelper.putValue("app_password", pwd);
            ToastUtils.showToast(R.string.pwd_reset_success);
            finish();
        } else {
            pwdErrorUI(R.string.pwd_not_same);
            mPwd1 = "";
        }
    }

    private void pwdErrorUI(int resId) {
        // Shows the error in a fixed red, shakes the tip, and then clears the input so the same
        // step is retried.
        mPwdTipsTV.setTextColor(Color.parseColor("#ff717e"));
        mPwdTipsTV.setText(resId);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        mPwdTipsTV.startAnimation(animation);// 开始动画
        clearPwdUI();
    }

    private void clearPwdUI() {
        // Clearing the text fires the watcher; all dots are also hidden again 100 ms later through
        // MyApp.postDelay.
        mPwdET.setText("");
        MyApp.postDelay(() -> {
            for (ImageView imageView : mPwdTextList) {
                imageView.setVisibility(View.GONE);
            }
        }, 100L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View v) {
        // Only the back row is bound here, and it closes the screen without saving.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the dot list so it no longer holds the views after destruction.
        mPwdTextList.clear();
    }

}
