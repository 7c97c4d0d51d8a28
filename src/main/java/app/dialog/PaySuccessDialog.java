/*
 * Shows a centered, full-width payment-success dialog with an image and a body text built from
 * seven string resources. Parts 2, 4 and 6 are each wrapped whole in a ColorSpan with the
 * highlight color, and parts 1, 3, 5 and 7 are appended plain between them. The pieces are joined
 * in order in a SpannableStringBuilder and set on the text view. Confirm dismisses the dialog and
 * finishes the hosting activity, so no result is returned.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.ImageLoader;
import app.span.ColorSpan;

public class PaySuccessDialog extends Dialog {
    public Activity activity;

    public PaySuccessDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // The window attributes are read, changed and written back; without setAttributes the
        // centered, match-parent width would not apply.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // 确认按钮
        View confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v->{
            dismiss();
            // Finishing the activity closes the screen behind the dialog as well, not only the
            // dialog.
            activity.finish();
        });

        // 图片
        ImageView topImage = findViewById(R.id.image);
        ImageLoader.loadImageWithAppContext(R.mipmap.pay_success,topImage);

        // 正文
        TextView contentText = findViewById(R.id.text);
        // 高亮色



        String part2Str = activity.getString(R.string.pay_suc_desc2);
        SpannableString part2 = new SpannableString(part2Str);
        // The span covers the whole part from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps text
        // appended next to it from taking the highlight.
        part2.setSpan(new ColorSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76),15),0,part2Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String part4Str = activity.getString(R.string.pay_suc_desc4);
        SpannableString part4 = new SpannableString(part4Str);
        part4.setSpan(new ColorSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76),15),0,part4Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String part6Str = activity.getString(R.string.pay_suc_desc6);
        SpannableString part6 = new SpannableString(part6Str);
        part6.setSpan(new ColorSpan(ContextCompat.getColor(activity, R.color.text_color_f3dc76),15),0,part6Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Appending a Spanned carries its spans into the builder at shifted offsets. For example,
        // if desc1 is 5 chars and desc2 is 4, the highlight lands on 5..9 of the final text.
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(activity.getString(R.string.pay_suc_desc1));
        text.append(part2);
        text.append(activity.getString(R.string.pay_suc_desc3));
        text.append(part4);
        text.append(activity.getString(R.string.pay_suc_desc5));
        text.append(part6);
        text.append(activity.getString(R.string.pay_suc_desc7));

        contentText.setText(text);
    }

}
