/*
 * Manages the user's third-party account bindings. onCreate fetches bindList for the current uid,
 * and showBindings styles the QQ and WEIXIN buttons and sets qqBound and wxBound. The click
 * handlers read these flags: a bound button opens a CommonPopup and then calls bindCancel, and an
 * unbound one starts authorization through UserManager.authorizeBinding. Each BindEvent on RxBus
 * triggers a reload until the dialog is detached. The log-off button hands over to LogoffDialog.
 * Its confirm calls the logoff API, clears the local tables and logs the user out.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.BindEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.database.dao.DiaryBgDao;
import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryLaceDao;
import app.database.dao.DiaryStickerDao;
import app.database.dao.DiaryTableDao;
import app.database.dao.DiaryTemplateDao;
import app.database.dao.MyFontDao;
import app.listener.IndexCallback;
import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.BindEvent;
import app.util.event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserBindDialog extends Dialog {
    public final Activity activity;
    /**
     * True only after showBindings sees an item with loginType "qq"; it decides whether a tap
     * unbinds or binds.
     */
    public boolean qqBound;
    public boolean wxBound;
    public TextView wxBindButton;
    public TextView qqBindButton;
    /**
     * Created in onCreate and released in onDetachedFromWindow, so reloads stop once the dialog
     * leaves the window.
     */
    public Subscription subscription;
    /**
     * Holds the latest unbind popup so that a successful bindCancel can close it.
     */
    public CommonPopup commonPopup;

    public UserBindDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_bind);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // 关闭按钮
        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        qqBindButton = findViewById(R.id.qq_bind);
        wxBindButton = findViewById(R.id.wx_bind);

        // 注销按钮
        findViewById(R.id.logoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LogoffDialog is built on the activity rather than on this dialog, so it can
                // still be shown after this one is dismissed.
                dismiss();
                showLogoffDialog();
            }
        });

        // 解绑/绑定微信
        wxBindButton.setOnClickListener(v -> {
            if (wxBound) {
                // 已绑定，可以解绑
                showUnbindConfirm(false);
            } else {
                // 未绑定, 去绑定
                UserManager.authorizeBinding(SHARE_MEDIA.WEIXIN, true);
            }
        });

        // 解绑/绑定QQ
        qqBindButton.setOnClickListener(v -> {
            if (qqBound) {
                // 已绑定，可以解绑
                showUnbindConfirm(true);
            } else {
                // 未绑定,去绑定
                UserManager.authorizeBinding(SHARE_MEDIA.QQ, true);
            }
        });

        // Until the response arrives, the flags are false and both buttons act as bind buttons.
        loadBindings();

        // The event payload is ignored; every BindEvent simply re-fetches the list from the
        // server.
        subscription = RxBus.getInstance().toObservable(BindEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserEvent);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscription.unsubscribe();
    }

    private void showUnbindConfirm(boolean isQq) {
        commonPopup = new CommonPopup(activity);
        commonPopup.show();
        commonPopup.setConfirmText(R.string.unbind);
        commonPopup.setCancelTextColor(R.color.text_color_333333);
        commonPopup.setConfirmTextColor(R.color.text_color_333333);
        // isQq selects both the tip text here and the "qq" or "wx" loginType sent by
        // unbindAccount.
        commonPopup.setContent(isQq?R.string.unbind_qq_tip:R.string.unbind_weixin_tip);
        commonPopup.setConfirmListener(()->{
            // 确定解绑
            unbindAccount(isQq?"qq":"wx");
        });
    }

    private void showLogoffDialog() {
        LogoffDialog logoffDialog = new LogoffDialog(activity, new IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                logoffAccount();
            }
        });
        logoffDialog.show();
    }

    private void resetBindButtons() {
        // 重置按钮为可绑定样式
        qqBound = false;
        qqBindButton.setText(R.string.bind);
        qqBindButton.setTextColor(activity.getColor(R.color.white));
        qqBindButton.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);

        wxBound = false;
        wxBindButton.setText(R.string.bind);
        wxBindButton.setTextColor(activity.getColor(R.color.white));
        wxBindButton.setBackgroundResource(R.drawable.shape_radius_5_fcaa85);
    }

    private void loadBindings() {
        // Resetting before the request means a failed or erroring call leaves both flags false,
        // while the button styles keep their previous state.
        qqBound = false;
        wxBound = false;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(params);
        ServiceFactory.getMemberApi().bindList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((base) -> {
                    // busCode "0" is the success case; any other code only toasts busMsg, and
                    // errors are only printed.
                    if ("0".equals(base.busCode)) {
                        // 设置绑定状态和样式
                        showBindings(base.bindList);
                    } else {
                        ToastUtils.showToast(base.busMsg);
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    private void showBindings(List<BindEntity.BindBean> bindList) {
        // 先重置按钮: a null or empty list leaves both buttons in the unbound style.
        resetBindButtons();
        // Items with any other loginType change nothing, and duplicate items only reapply the same
        // bound style.
        if (bindList != null && bindList.size() > 0) {
            for (BindEntity.BindBean item : bindList) {
                if (TextUtils.equals("qq", item.loginType)) {
                    qqBound = true;
                    // 设置QQ已经绑定样式
                    qqBindButton.setText(R.string.unbind);
                    qqBindButton.setTextColor(activity.getColor(R.color.text_color_333333));
                    qqBindButton.setBackgroundResource(R.drawable.shape_radius_5_f7f7f7);
                }

                if (TextUtils.equals("wx", item.loginType)) {
                    wxBound = true;
                    // 设置微信登录已经绑定样式
                    wxBindButton.setText(R.string.unbind);
                    wxBindButton.setTextColor(activity.getColor(R.color.text_color_333333));
                    wxBindButton.setBackgroundResource(R.drawable.shape_radius_5_f7f7f7);
                }


            }
        }
    }

    private void onUserEvent(BindEvent event) {
        loadBindings();
    }

    /**
     * type is "qq" or "wx" and is compared with the current login type after success. For example,
     * a user logged in with "wx" who unbinds "qq" stays logged in and the list reloads. Unbinding
     * "wx" instead logs them out and finishes the activity.
     */
    private void unbindAccount(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("loginType", type);

        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        ServiceFactory.getMemberApi().bindCancel(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((base) -> {
                    if ("0".equals(base.busCode)) {
                        ToastUtils.showToast(R.string.unbind_success);
                        // The popup is closed only on success; on a non-zero busCode or an error
                        // it stays open.
                        commonPopup.dismiss();

                        //如果当前登录类型与解绑账号一致，则登出
                        String loginType=UserManager.getLoginType();
                        if(type.equals(loginType)){
                            UserManager.logout();
                            activity.finish();
                        }else{
                            loadBindings();
                        }
                    } else {
                        ToastUtils.showToast(base.busMsg);
                    }

                }, error -> {
                    error.printStackTrace();
                });
    }

    private void logoffAccount() {
        // The loading dialog is dismissed on both the success and the error path, so it cannot
        // outlive the request.
        AlertDialog alertDialog = LoadingDialogHelper.showCancelableLoading(activity,activity.getString(R.string.logoff_ing));

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(params);

        ServiceFactory.getMemberApi().logoff(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((base) -> {

                    alertDialog.dismiss();
                    if ("0".equals(base.busCode)) {
                        ToastUtils.showToast(activity.getString(R.string.logoff_success));
                        // Local data is cleared before logout, and both run only when the server
                        // reports success.
                        clearLocalCaches();
                        UserManager.logout();
                        activity.finish();
                    } else {
                        ToastUtils.showToast(base.busMsg);
                    }
                }, error -> {
                    alertDialog.dismiss();
                    error.printStackTrace();
                });
    }

    /**
     * Empties seven DAO tables. The book table is then refilled with the default books, so it ends
     * with defaults rather than empty.
     */
    private void clearLocalCaches() {
        DiaryBgDao.deleteAll();
        DiaryBookDao.deleteAll();
        DiaryBookDao.createDefaultBooks();
        DiaryTableDao.deleteAll();
        DiaryLaceDao.deleteAll();
        MyFontDao.deleteAll();
        DiaryStickerDao.deleteAll();
        DiaryTemplateDao.deleteAll();

    }
}
