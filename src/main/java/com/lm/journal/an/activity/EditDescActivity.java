/*
 * Shows a screen for editing a text description, pre-filled from the launching intent and capped
 * at 1000 characters. The bottom spacer grows to the keyboard's height so the editor stays above
 * the keyboard. Confirming returns the text under the same intent key it came in on. Cancelling,
 * or tapping the empty area, closes the screen without setting a result.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.text.SimpleTextWatcher;
import app.util.AppUtils;
import app.util.KeyboardWatcher;
import app.util.ToastUtils;

public class EditDescActivity extends BaseActivity {

  /**
   * Created in init(), whose listener is removed in onDestroy().
   */
  public KeyboardWatcher mSoftKeyboardUtils;

  @BindView(R.id.ll_root)
  public LinearLayout mRootLL;
  @BindView(R.id.et_content)
  public EditText mContentET;
  @BindView(R.id.v_bottom_empty)
  public View mBottomEmpty;


  @Override
  public int getLayoutId() {
    return R.layout.activity_edit_desc;
  }

  @Override
  public void init() {
    // The enter animation is set here, and onPause() sets no animation for the exit.
    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    initKeyWordListener();
    initDescTextChangeListener();

    // Opens the keyboard on the editor 200 ms after init() rather than at once.
    MyApp.postDelay(new Runnable() {
      @Override
      public void run() {
        KeyboardWatcher.showKeyboard(mContentET);
      }
    }, 200L);

    // Input and result share the key "intent_type_key". With no text or empty text, the editor
    // starts blank.
    String content = getIntent().getStringExtra("intent_type_key");
    if (!TextUtils.isEmpty(content)) {
      mContentET.setText(content);
      // Puts the cursor after the last character. For example, "abc" gives selection 3.
      mContentET.setSelection(content.length());
    }
  }

  private void initKeyWordListener() {
    mSoftKeyboardUtils = new KeyboardWatcher();
    mSoftKeyboardUtils.watch(mRootLL, new KeyboardWatcher.KeyboardCallback() {
      @Override
      public void onKeyboardChanged(boolean visible, int height) {
        ViewGroup.LayoutParams layoutParams = mBottomEmpty.getLayoutParams();
        if (visible) {
          // The spacer takes the keyboard's height, so an 800 px keyboard gives an 800 px spacer.
          // It drops back to 0 when the keyboard hides.
          layoutParams.height = height;
        } else {
          layoutParams.height = 0;
        }
        mBottomEmpty.setLayoutParams(layoutParams);
      }
    });
  }


  private void initDescTextChangeListener() {
    mContentET.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A paste that makes the text 1005 characters long is cut back to its first 1000, with the
        // cursor at 1000 and a toast shown. The setText call fires this listener again, but the
        // length is then exactly 1000, so it does not repeat.
        if (s.length() > 1000) {
          mContentET.setText(s.subSequence(0, 1000));
          mContentET.setSelection(1000);
          ToastUtils.showToast(R.string.diary_input_desc_max_length_tips);
        }
      }
    });
  }

  private void onClickConfirm() {
    // Ignores the confirm tap when AppUtils reports that too little time has passed since an
    // earlier one.
    if (!AppUtils.isThrottleElapsed()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("intent_type_key", mContentET.getText().toString());
    // Passes result code 0 together with the text, so the caller reads the result from the extra.
    setResult(0, intent);
    finish();
  }

  @OnClick({R.id.emptyView, R.id.tv_cancel, R.id.tv_confirm})
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.emptyView
            || viewId == R.id.tv_cancel) {
      finish();
    } else if (viewId == R.id.tv_confirm) {
      onClickConfirm();
    }
  }

  @Override
  public void onPause() {
    overridePendingTransition(0, 0);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mSoftKeyboardUtils.removeLayoutListener();
  }
}
