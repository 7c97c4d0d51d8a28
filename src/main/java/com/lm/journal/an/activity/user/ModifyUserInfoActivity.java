/*
 * Shows and edits the signed-in user's profile: nickname, avatar, login-type label and honor
 * badge. Changing the avatar runs as a chain of callbacks. The album result arrives in
 * onActivityResult under code 1, its first path goes to the crop screen, and the crop result (code
 * 3) sets mImageFile and requests an upload token. The token callback fills mToken and mRefer and
 * opens the loading dialog, the upload builds the image URL, and updateInfo saves that URL on the
 * server. Name edits go through modifyName, and each resume reloads member info to refresh the
 * honor row.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.dialog.CommonChoosePopUp;
import com.lm.journal.an.network.entity.TokenEntity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.LogoutPopup;
import com.umeng.socialize.UMShareAPI;
import com.huantansheng.easyphotos.EasyPhotos;

import app.dialog.LoadingDialogHelper;
import app.dialog.UserBindDialog;
import app.dialog.UserNameDialog;
import app.network.ServiceFactory;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.ImageUploader;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.event.LoginEvent;
import app.util.event.RxBus;

import com.qiniu.android.http.ResponseInfo;
import image.viewer.ImageViewerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyUserInfoActivity extends BaseActivity {

    /**
     * Lets anonymous listeners and upload callbacks pass this activity as a Context; set first
     * thing in init.
     */
    public ModifyUserInfoActivity mActivity;
    /**
     * Must equal the request code passed to start(1) in openAlbum, because onActivityResult routes
     * the album result by this value.
     */
    public static final int REQUEST_CODE_PHOTO = 1;
    public static final int REQUEST_CODE_EDIT_IMAGE = 2;
    /**
     * Request code for the crop screen; onActivityResult hands its result to onResultCrop.
     */
    public final int REQUEST_CROP = 3;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitle;
    @BindView(R.id.tv_logout)
    public TextView mLogout;
    @BindView(R.id.user_img)
    public ImageView mUserImg;
    @BindView(R.id.user_name)
    public TextView mUserName;
    @BindView(R.id.user_bind)
    public TextView mUserBindName;
    @BindView(R.id.honor_name)
    public TextView mHonorName;
    @BindView(R.id.honor)
    public ImageView mHonor;

    /**
     * Set before the album can open, since openAlbum is reached only from this popup's second
     * item; updateInfo dismisses it once the header save answers.
     */
    public CommonChoosePopUp mUserModifyHeadDialog;
    /**
     * Stays null until the name dialog is first opened, which is why modifyName and updateInfo
     * check it before dismissing.
     */
    public UserNameDialog mEditUserNameDialog;

    /**
     * Shared across the avatar steps: the cropped file, the upload token, the image base URL from
     * the token reply, and the loading dialog that the upload-failure and save callbacks close.
     */
    public File mImageFile;
    public String mToken;
    public String mRefer;
    public AlertDialog mDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fills the views from UserManager, then calls UserManager.init with this activity; onDestroy
     * pairs this with releaseShare and clearActivity.
     */
    @Override
    public void init() {
        mActivity = this;
        initView();
        UserManager.init(this);
    }

    /**
     * Login type "qq" or "wx" picks its label, and anything else, including null, shows the
     * visitor label. An empty icon URL falls back to the bundled default image, and the logout
     * button is hidden on this screen.
     */
    private void initView() {
        mTitle.setText(getString(R.string.user_edit_info));
        mUserName.setText(UserManager.getNickname());
        String icon = UserManager.getIcon();
        String type = UserManager.getLoginType();
        if (TextUtils.equals(type, "qq")) {
            mUserBindName.setText(getString(R.string.QQ));
        } else if (TextUtils.equals(type, "wx")) {
            mUserBindName.setText(getString(R.string.WX));
        } else {
            mUserBindName.setText(getString(R.string.visitor));
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImageWithReferer(this, icon, mUserImg);
        } else {
            mUserImg.setImageResource(R.mipmap.user_default_img);
        }
        mLogout.setVisibility(View.GONE);
    }

    /**
     * One handler for all six clickable rows; the view id selects the action and unknown ids do
     * nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rl_bind, R.id.rl_back, R.id.rl_modify_head, R.id.rl_modify_name, R.id.tv_logout,
            R.id.rl_honor})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_honor:
                openHonor();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_modify_head:
                openModifyHeadDialog();
                break;
            case R.id.rl_modify_name:
                openModifyNameDialog();
                break;
            case R.id.tv_logout:
                // Logout runs only after the popup is confirmed: it clears the session, shows a
                // toast and closes this screen.
                LogoutPopup logoutPopup = new LogoutPopup(this, v -> {
                    UserManager.logout();
                    ToastUtils.showToast(getString(R.string.user_login_logout));
                    finish();
                });
                logoutPopup.show();
                break;
            case R.id.rl_bind:
                openBindDialog();
                break;
            default:
                break;
        }
    }

    private void openHonor() {
        HonorActivity.start(this, "https://m.journal-app.example/h5/honor");
    }

    private void openBindDialog() {
        UserBindDialog dialog = new UserBindDialog(this);
        dialog.show();
    }

    private void openModifyHeadDialog() {
        // Only two labels are passed, so the third item callback does nothing; the first opens a
        // full-size viewer of the stored icon anchored on mUserImg, the second starts the album
        // pick.
        mUserModifyHeadDialog = new CommonChoosePopUp(
                this, Arrays.asList(getString(R.string.look_big), getString(R.string.replace_head)));
        mUserModifyHeadDialog.setClickListener(new CommonChoosePopUp.ItemClickListener() {
            @Override
            public void onFirstItemClick() {
                ImageViewerHelper.INSTANCE.show(mActivity, UserManager.getIcon(), "", mUserImg, false);
            }

            @Override
            public void onSecondItemClick() {
                openAlbum();
            }

            @Override
            public void onThirdItemClick() {

            }
        });
        mUserModifyHeadDialog.show();
    }

    private void openModifyNameDialog() {
        // The dialog gets the current user and calls modifyName with the entered name.
        mEditUserNameDialog = new UserNameDialog(
                this, UserManager.getCurrentUser(), this::modifyName);
        mEditUserNameDialog.show();
    }

    /**
     * Sends nick and uid to updateMemberBase on an IO thread and handles the reply on the main
     * thread. A busCode of "0" closes the name dialog, stores the nickname and re-reads it into
     * the view, then posts a LoginEvent so other screens refresh. Any other code shows the server
     * message, and a network error only closes the loading dialog and logs.
     */
    private void modifyName(String name) {
        Dialog dialog = LoadingDialogHelper.showLoading(this);
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("nick", name);
        requestData.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(requestData);
        ServiceFactory.getMemberApi().updateMemberBase(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bodyEntity -> {
                    dialog.dismiss();
                    if ("0".equals(bodyEntity.busCode)) {
                        if (mEditUserNameDialog != null) {
                            mEditUserNameDialog.dismiss();
                        }
                        UserManager.setNickname(name);
                        mUserName.setText(UserManager.getNickname());
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.success));
                        ToastUtils.showToast(getString(R.string.modify_success));
                    } else {
                        ToastUtils.showToast(bodyEntity.busMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                });
    }

    private void openAlbum() {
        // A FileProvider authority must match the provider declared for the app; here it is the
        // package name plus ".fileProvider".
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        // Picks exactly one image with no minimum width; the result comes back under request code
        // 1.
        EasyPhotos.createAlbum(mActivity, true, FileUtil.getInstance()).setFileProviderAuthority(authority).setMinWidth(0).setCount(1).start(1);
    }


    private void onClickCrop(final String path) {

        // Opens the crop screen on the picked path with a fixed 1:1 ratio and the scale option
        // hidden; the cropped path returns under REQUEST_CROP.
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic", path);
        intent.putExtra("is_show_scale", false);
        intent.putExtra("scale_type", "1:1");
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void onResultCrop(Intent data) {
        // A missing intent or empty path ends the avatar chain with no message; otherwise the file
        // is kept for uploadImage and a token is fetched.
        if (data != null) {
            String path = data.getStringExtra("pic");
            if (!TextUtils.isEmpty(path)) {
                mImageFile = new File(path);
                getQiniuToken();
            }
        }
    }

    private void onResultImage(Intent data) {
        if (data != null) {
            // Only the first path is used, matching the single-image limit set in openAlbum.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths != null && resultPaths.size() > 0) {
                onClickCrop(resultPaths.get(0));
            }
        }
    }

    /**
     * The token and base URL must be stored before uploadImage runs, because it reads both from
     * fields. The loading dialog opened here is closed later by the upload failure or by either
     * save callback.
     */
    private void getQiniuToken() {
        ImageUploader.requestToken(new ImageUploader.TokenCallback() {

            @Override
            public void onTokenReceived(TokenEntity tokenEntity) {
                mToken = tokenEntity.token;
                mRefer = tokenEntity.imgUrl;
                mDialog = LoadingDialogHelper.showCancelableLoading(mActivity, "上传中");
                uploadImage();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void uploadImage() {
        ImageUploader.uploadHeaderOrAlbum(mImageFile, 4, mToken, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String key) {
                // The image address is the base URL, a slash and the returned key, so base B and
                // key K give "B/K".
                String path = mRefer + "/" + key;
                // The icon is stored and shown locally before the server confirms the change, and
                // the cropped temp file is deleted before the save request.
                UserManager.setIcon(path);
                ImageLoader.loadImageWithReferer(mActivity, path, mUserImg);
                FileUtils.deleteFile(mImageFile.getPath());
                updateInfo(path);
            }

            @Override
            public void onFailure(ResponseInfo apiError) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Saves the new header URL through the same updateMemberBase call as modifyName, sending uid
     * and header instead of nick. Both the loading dialog and the head popup close before busCode
     * is checked, so they close even when the server rejects the change.
     */
    private void updateInfo(String header) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("uid", UserManager.getUserId());
        requestData.put("header", header);
        RequestBody body = JsonUtil.buildRequestBody(requestData);
        ServiceFactory.getMemberApi().updateMemberBase(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bodyEntity -> {
                    mDialog.dismiss();
                    mUserModifyHeadDialog.dismiss();
                    if ("0".equals(bodyEntity.busCode)) {
                        if (mEditUserNameDialog != null) {
                            mEditUserNameDialog.dismiss();
                        }
                        // Posts LoginEvent on success so screens listening for it reload the new
                        // avatar.
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.success));
                        ToastUtils.showToast("上传成功");
                    } else {
                        ToastUtils.showToast(bodyEntity.busMsg);
                    }
                }, e -> {
                    mDialog.dismiss();
                    e.printStackTrace();
                });
    }

    /**
     * Every result goes to the share SDK first; then only the album and crop codes are routed, and
     * other codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                onResultImage(data);
                break;
            case REQUEST_CROP:
                onResultCrop(data);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.releaseShare();
        UserManager.clearActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the honor row current after returning from other screens,
        // such as the honor page.
        getUserInfo();
    }

    /**
     * Skips the request when no user id is stored. Only a busCode of "0" with non-null data
     * updates the honor row; other replies and errors leave the screen unchanged.
     */
    private void getUserInfo() {
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            return;
        }
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(requestData);
        ServiceFactory.getMemberApi().memberInfo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bodyEntity -> {
                    if ("0".equals(bodyEntity.busCode)) {
                        UserEntity.UserBean user = bodyEntity.data;
                        if (user != null) {
                            showHonor(user);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * A badge shows only when honor exists and has a non-empty frame image; then its name is
     * stored in UserManager and displayed. Otherwise the stored honor becomes an empty string and
     * the placeholder text is shown.
     */
    private void showHonor(UserEntity.UserBean user) {
        if (user.honor != null && !TextUtils.isEmpty(user.honor.frameImg)) {
            ImageLoader.loadImageWithAppContext(user.honor.frameImg, mHonor);
            mHonor.setVisibility(View.VISIBLE);
            UserManager.setHonor(user.honor.honorName);
            mHonorName.setText(user.honor.honorName);
        } else {
            mHonorName.setText(getString(R.string.none_honor));
            UserManager.setHonor("");
            mHonor.setVisibility(View.GONE);
        }
    }
}
