/*
 * Login screen offering WEIXIN and QQ sign-in, gated on an agreement checkbox. init stores itself,
 * marks the last used login type, wires the checkbox, builds the agreement text with two tappable
 * links, subscribes to LoginEvent and then calls UserManager.init. A login button pressed while
 * unchecked only vibrates and shakes a warning bubble; once checked it calls
 * UserManager.authorize. The external app's reply comes back through onActivityResult to
 * UMShareAPI, and a LoginEvent posted on RxBus closes the screen. onDestroy calls UserManager's
 * releaseShare and clearActivity.
 */
package com.lm.journal.an.activity.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.AgreementOpener;
import app.util.UserManager;
import app.util.VibrationUtils;
import app.util.event.LoginEvent;
import app.util.event.RxBus;
import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.iv_check)
    public ImageView mCheck;
    @BindView(R.id.unSelected_dialog)
    public View mUnSelectedDialog;
    @BindView(R.id.rl_wx_login)
    public View mWxLogin;
    @BindView(R.id.rl_qq_login)
    public View mQQLogin;
    @BindView(R.id.qq_last_dialog)
    public View mQQLastDialog;
    @BindView(R.id.wx_last_dialog)
    public View mWxLastDialog;
    @BindView(R.id.tv_privacy_policy)
    public TextView mPrivacy;

    /**
     * Set in init and used as the context when the agreement links are tapped.
     */
    public LoginActivity mInstance;
    /**
     * Starts false, so every login attempt is blocked until the user ticks the checkbox.
     */
    public boolean mIsCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.rl_wx_login, R.id.rl_qq_login, R.id.rl_back})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_wx_login:
                onLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_qq_login:
                onLogin(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    public void init() {
        mInstance = this;
        initLastMedia();
        initClickEvent();
        initPrivacy();
        initRxBus();
        UserManager.init(this);
    }

    private void initClickEvent() {
        mCheck.setOnClickListener(v -> {
            // Ticking hides the warning bubble; unticking leaves it hidden until the next blocked
            // login attempt shows it again.
            mIsCheck = !mIsCheck;
            mCheck.setImageResource(mIsCheck ? R.mipmap.selected : R.mipmap.un_selected);
            if (mIsCheck) {
                mUnSelectedDialog.setVisibility(View.GONE);
            }
        });
    }

    private void initLastMedia() {
        // WX is matched against UserManager.LOGIN_TYPE_WX, but QQ against
        // SHARE_MEDIA.QQ.getName(); a null, empty or unmatched value shows neither bubble.
        String loginType = UserManager.getLoginType();
        if (!TextUtils.isEmpty(loginType)) {
            if (UserManager.LOGIN_TYPE_WX.equals(loginType)) {
                mWxLastDialog.setVisibility(View.VISIBLE);
            } else if (SHARE_MEDIA.QQ.getName().equals(loginType)){
                mQQLastDialog.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPrivacy() {
        // The agreement title is wrapped in 《》 brackets, and both spans cover the whole string,
        // brackets included.
        String content = "《" + getString(R.string.user_agreement) + "》";
        SpannableString spannableStringUser = new SpannableString(content);
        spannableStringUser.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color))
                , 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // updateDrawState skips the default link styling, so there is no underline and no link
        // colour; the colour comes only from the ForegroundColorSpan.
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementOpener.openAgreement(mInstance, AgreementOpener.AgreementType.user_agreement);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringUser.setSpan(userAgreementClick
                , 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content2 = "《" + getString(R.string.privacy_policy) + "》";
        SpannableString spannableStringPrivacy = new SpannableString(content2);
        spannableStringPrivacy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color))
                , 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementOpener.openAgreement(mInstance, AgreementOpener.AgreementType.privacy_policy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringPrivacy.setSpan(privacyClick
                , 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The result reads as: read text, user-agreement link, the "and" text, privacy-policy
        // link.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.privacy_txt_read));
        sb.append(spannableStringUser);
        sb.append(getString(R.string.and));
        sb.append(spannableStringPrivacy);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setText(sb);
    }

    /**
     * The subscription is added to mSubList, and onLoginSuccess runs on the main thread because it
     * finishes the activity.
     */
    private void initRxBus() {
        // Close this screen once a login event arrives on the main thread
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onLoginSuccess()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result from the external login app on to UMShareAPI, which uses it to
        // complete authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void onLogin(SHARE_MEDIA shareMedia) {
        if (!mIsCheck) {
            playAnim();
        } else {
            UserManager.authorize(shareMedia);
        }
    }

    /**
     * Shakes the warning bubble so the user sees the checkbox still needs ticking.
     */
    private void playAnim() {
        VibrationUtils.vibrate(this, 50L, 80);
        mUnSelectedDialog.setVisibility(View.VISIBLE);
        mUnSelectedDialog.setPivotX(10);
        mUnSelectedDialog.setPivotY(0);
        AnimatorSet animationSet = new AnimatorSet();
        // With values 0 to 8 under CycleInterpolator(4), the fraction follows a sine wave from -1
        // to 1, so translationX swings between -8 and 8 pixels four times.
        animationSet.playTogether(ObjectAnimator.ofFloat(mUnSelectedDialog, View.TRANSLATION_X.getName(), 0, 8));
        animationSet.setInterpolator(new CycleInterpolator(4));
        // Four cycles in 300 ms gives 75 ms per swing.
        animationSet.setDuration(300);
        animationSet.start();
    }

    private void onLoginSuccess() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls come after super.onDestroy, so they run on every destroy, whether or not a
        // login completed.
        UserManager.releaseShare();
        UserManager.clearActivity();
    }

    /**
     * Opens the screen with no extras; the last used login type is read from UserManager instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
