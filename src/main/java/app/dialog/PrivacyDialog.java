/*
 * Shows a consent dialog that cannot be dismissed by back or by an outside touch, so the user must
 * pick agree or exit. Two link views, shown in 《》 brackets, open the user agreement or the privacy
 * policy through openAgreement. Agree stores false under "is_first_install", dismisses, and then
 * notifies the listener if one was given. Exit dismisses and finishes the activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AgreementOpener;
import app.util.PrefsHelper;

public class PrivacyDialog extends Dialog {
    public PrivacyAgreeListener agreeListener;
    public Activity activity;

    public PrivacyDialog(@NonNull Activity context, PrivacyAgreeListener listener) {
        super(context, R.style.commonDialogStyle);
        agreeListener = listener;
        activity = context;
    }
    /** 设置用户协议和隐私政策的点击事件 */
    private void setupLinks() {
        // These lookups need the layout set in onCreate first, which is why setupLinks runs after
        // setContentView.
        TextView tvUserAgreement = findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);

        // 添加书名号
        tvUserAgreement.setText("《" + getContext().getString(R.string.user_agreement) + "》");
        tvPrivacyPolicy.setText("《" + getContext().getString(R.string.privacy_policy) + "》");

        // 用户协议点击事件
        tvUserAgreement.setOnClickListener(v -> openAgreement(1));

        // 隐私政策点击事件
        tvPrivacyPolicy.setOnClickListener(v -> openAgreement(2));

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The preference is written before dismiss and the listener call, so it is already
            // saved when the listener runs.
            PrefsHelper.putValue("is_first_install", false);
            // 用户同意协议，继续使用应用
            dismiss();
            // The listener may be null; agreeing then only saves the flag and closes the dialog.
            if (agreeListener != null) {
                agreeListener.onAgreed();
            }
        });

        findViewById(R.id.tv_exit).setOnClickListener(v->{
            dismiss();
            activity.finish();
        });
    }

    /** 打开协议页面 */
    private void openAgreement(int type) {
        // 1 selects the user agreement; any other value, including 2, opens the privacy policy.
        if(type==1){
            AgreementOpener.openAgreement(activity, AgreementOpener.AgreementType.user_agreement);
        }else{
            AgreementOpener.openAgreement(activity,AgreementOpener.AgreementType.privacy_policy);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Both outside touch and back are disabled so that only the two buttons can close the
        // dialog.
        this.setCanceledOnTouchOutside(false);
        setCancelable(false);

        setupLinks();
    }

    public interface PrivacyAgreeListener {
        void onAgreed();
    }

}
