/*
 * Bottom-anchored dialog for editing the user's nickname, prefilled from user.nick with a live
 * character counter. Save hands the non-empty text to NameCallback without closing the dialog;
 * cancel closes it. The keyboard is requested shortly after creation.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.user.UserBean;

import app.text.SimpleTextWatcher;
import app.util.KeyboardWatcher;
import app.util.ToastUtils;

import java.util.Locale;

/**
 * 用户昵称修改对话框
 */
public class UserNameDialog extends Dialog {
    public Activity activity;
    public UserBean user;
    public NameCallback callback;

    public UserNameDialog(@NonNull Activity activity, UserBean user, NameCallback callback) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_user_name);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        TextView countView = (TextView) findViewById(R.id.text_count);

        EditText editText = (EditText) findViewById(R.id.et_diary_book_name);

        // user.nick must be non-null because its length is read. Example: a 14-character nick is
        // cut to its first 10 characters, the cursor goes to position 10 and the counter reads
        // "10/10".
        int count = user.nick.length();
        String name = user.nick;
        if (count > 10) {
            name = name.substring(0, 10);
            count = name.length();
        }
        editText.setText(name);
        editText.setSelection(count);
        // The counter shows the current length over a fixed 10; it is display only, and nothing in
        // this code caps the typed text.
        countView.setText(String.format(Locale.getDefault(), "%d/10", count));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Uses s.length(), the whole text length; the count parameter here shadows the
                // outer count and is only the number of characters just inserted.
                countView.setText(String.format(Locale.getDefault(), "%d/10", s.length()));
            }
        });

        TextView save = (TextView) findViewById(R.id.tv_save);
        save.setOnClickListener((v) -> {
            // Only an empty string is rejected; text of spaces alone passes to the callback.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                ToastUtils.showToast(activity.getString(R.string.user_name_empty));
                return;
            }
            // The dialog stays open after this call; closing it is left to the callback.
            callback.onNameConfirmed(editText.getText().toString());

        });
        findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            dismiss();
        });
        // The keyboard request waits 300 ms, by which time editText already holds the prefilled
        // text and cursor position.
        MyApp.postDelay(() -> KeyboardWatcher.showKeyboard(editText), 300L);
    }

    public static interface NameCallback {
        void onNameConfirmed(String name);
    }
}
