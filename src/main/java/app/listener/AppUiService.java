/*
 * Implements AppService and is registered through AppJoint's ServiceProvider annotation; each
 * method just forwards its arguments to a static utility for toasts, bold fonts or a transparent
 * status bar.
 */
package app.listener;

import android.app.Activity;
import android.widget.TextView;

import app.util.FontHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import common.AppService;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class AppUiService implements AppService {
    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void applyToViews(TextView... textViews) {
        FontHelper.setBold(true, textViews);
    }

    @Override
    public void applyToActivity(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

}
