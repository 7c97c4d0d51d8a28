/*
 * A consent dialog that cannot be dismissed by the back key or an outside touch, so the user must
 * choose one of its buttons. Agree stores is_first_install as false, closes the dialog, then calls
 * the listener. Exit finishes the owner activity set in the constructor. The two link labels open
 * WebViewActivity with the matching title and HTML string.
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.utils.CommonUtils;
import app.util.PrefsHelper;

public class PrivacyDialog extends Dialog {

    private AgreeListener mAgreeListener;

    public PrivacyDialog(Activity activity, AgreeListener listener) {
        super(activity, R.style.commonDialogStyle);
        // getOwnerActivity() in the exit handler relies on this value.
        setOwnerActivity(activity);
        mAgreeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initData();
    }

    private void initData() {
        TextView userAgreementTV = findViewById(R.id.tv_user_agreement);
        TextView privacyPolicyTV = findViewById(R.id.tv_privacy_policy);
        // Wraps each document name in 《 》 brackets for display.
        userAgreementTV.setText("《" + getContext().getString(R.string.user_agreement) + "》");
        privacyPolicyTV.setText("《" + getContext().getString(R.string.privacy_policy) + "》");
        // 1 opens the user agreement, anything else the privacy policy
        userAgreementTV.setOnClickListener(v -> intentWebViewActivity(1));
        privacyPolicyTV.setOnClickListener(v -> intentWebViewActivity(2));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The flag is saved before dismiss and the callback, so code run by onAgree already
            // sees it as false.
            PrefsHelper.putValue("is_first_install", false);
            dismiss();
            if (mAgreeListener != null) {
                mAgreeListener.onAgree();
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            // Only the owner activity is finished, and the dialog stays open until that activity
            // is torn down.
            getOwnerActivity().finish();
        });
    }

    private void intentWebViewActivity(int webCode) {
        // Nothing opens unless CommonUtils.isClicked() returns true.
        if (CommonUtils.isClicked()) {
            String titleAgree, htmlAgree;
            if (webCode == 1) {
                titleAgree = getContext().getString(R.string.user_agreement);
                htmlAgree = getContext().getString(R.string.user_agreement_html);
            } else {
                titleAgree = getContext().getString(R.string.privacy_policy);
                htmlAgree = getContext().getString(R.string.privacy_html);
            }
            Intent intentPrivacy = new Intent(getContext(), WebViewActivity.class);
            // Passes the raw HTML string and the page title under these extra keys.
            intentPrivacy.putExtra("intent_web_html", htmlAgree);
            intentPrivacy.putExtra("intent_web_title_name", titleAgree);
            getContext().startActivity(intentPrivacy);
        }
    }

    public interface AgreeListener {
        void onAgree();
    }
}
