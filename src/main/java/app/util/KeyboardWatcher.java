/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * each global layout pass, and reports only changes in visibility along with the measured height.
 * watch registers the layout listener and stores the root view and the last visibility state,
 * which removeLayoutListener later uses to detach that same listener. adjustHeightForKeyboard uses
 * watch to size a content view to the keyboard height, and two static helpers show or hide the
 * keyboard directly.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法窗口观察者
 */
public class KeyboardWatcher {

    public View rootView;
    /**
     * Starts false, so a layout pass with no keyboard triggers no callback.
     */
    public boolean keyboardVisible;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Does nothing unless the input method is active and a focused view with a window token
     * exists.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The field is made focusable and given focus before showSoftInput is called; a null field is
     * ignored.
     */
    public static void showKeyboard(EditText et) {
        if (et != null) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * 设置监听
     *
     * @param rootView 需要被监听的根view
     */
    public void watch(View rootView, final KeyboardCallback callback) {
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取屏幕的可见区域
                KeyboardWatcher.this.rootView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = KeyboardWatcher.this.rootView.getRootView().getHeight();
                //计算键盘高度
                int keyboardHeight = screenHeight - r.bottom;
                // Example: root height 2000 and visible bottom 1200 give keyboardHeight 800, which
                // is above 2000 / 3 = 666, so the keyboard counts as visible.
                boolean isVisible;
                //当键盘高度大于屏幕高度的三分之一时，我们则说它显示了
                if (keyboardHeight > screenHeight / 3) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
                // Returning on unchanged state limits callbacks to transitions, so a height change
                // while the keyboard stays visible is not reported.
                if (keyboardVisible == isVisible) {
                    return;
                }
                keyboardVisible = isVisible;
                if (callback != null) {
                    callback.onKeyboardChanged(isVisible, keyboardHeight);
                }
            }
        };
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 根据键盘值变化调节高度的监听，比如键盘弹出到监听为键盘的高度，键盘为0的时候高度为0
     * 具体需求监听这个contentView的高度
     *
     * @param rootView    根view
     * @param contentView 需要调节高度的view
     */
    public void adjustHeightForKeyboard(final View rootView, final View contentView) {
        watch(rootView, new KeyboardCallback() {
            @Override
            public void onKeyboardChanged(boolean visible, int keyboardHeight) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (visible) {
                    params.height = keyboardHeight;
                    // The measured height covers everything below the visible frame, so the
                    // navigation bar height is subtracted when a bar is present.
                    if (NavigationBarUtils.hasNavigationBar(rootView)) {
                        params.height -= NavigationBarUtils.getNavigationBarHeight();
                    }
                } else {
                    params.height = 0;
                }
                contentView.setLayoutParams(params);
            }
        });
    }


    /**
     * 输入法动作监听
     */
    public interface KeyboardCallback {
        void onKeyboardChanged(boolean isVisible, int heightDifference);
    }

    /**
     * 删除监听
     */
    @SuppressLint("NewApi")
    public void removeLayoutListener() {
        if (rootView != null) {
            // Clearing rootView makes a repeated call do nothing; keyboardVisible keeps its last
            // value.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
        }
    }
}
