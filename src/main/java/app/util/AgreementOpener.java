/*
 * Opens one of four fixed agreement pages in WebViewActivity. The page's title and HTML body are
 * string resources picked by an AgreementType, and both are passed as intent extras.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.WebViewActivity;

public class AgreementOpener {

    public enum AgreementType {
        user_agreement, privacy_policy, tort_complaint, service_statement
    }

    public static void openAgreement(Context context, AgreementType type) {
        // When AppUtils.isThrottleElapsed() returns false the call does nothing: no page opens and
        // nothing is reported.
        if (!AppUtils.isThrottleElapsed()) return;
        String title, html;
        if (type == AgreementType.user_agreement) {
            title = context.getString(R.string.user_agreement);
            html = context.getString(R.string.user_agreement_html);
        } else if (type == AgreementType.privacy_policy) {
            title = context.getString(R.string.privacy_policy);
            html = context.getString(R.string.privacy_html);
        } else if (type == AgreementType.tort_complaint) {
            title = context.getString(R.string.tort_complaint);
            html = context.getString(R.string.tort_complaint_html);
        } else {
            // Any other value, including null, opens the service statement, because the chain
            // compares by reference and has no null check.
            title = context.getString(R.string.service_statement);
            html = context.getString(R.string.service_statement_html);
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_html", html);
        intent.putExtra("intent_web_title_name", title);
        context.startActivity(intent);
    }
}
