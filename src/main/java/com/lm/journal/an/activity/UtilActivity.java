/*
 * Builds a toolbox screen of three grids, covering tools, app-related items and social follow
 * links. Each grid is filled with UtilItemBean entries that carry an icon, a label and an int type
 * code. Every grid's click listener passes that code to intentUtilBean, whose single switch does
 * the matching action: it opens a screen, picks an image, requests storage permission or launches
 * a scheme link in another app. The diary book list arrives as an intent extra through start and
 * is passed on only to the recycle bin screen. Image picking returns through onActivityResult with
 * request code 0, which opens the cutout screen on the first chosen path.
 */
package com.lm.journal.an.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.chatGPT.ChatGPTHomeActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.UtilItemBean;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.ui.adapter.UtilItemAdapter;
import ad.reward.ChatShieldSync;
import app.util.FileUtil;
import app.util.ReportManager;
import app.util.ShareUtils;
import app.util.ToastUtils;
import app.util.permission.PermissionUtils;

import com.huantansheng.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.List;

public class UtilActivity extends BaseActivity {

    @BindView(R.id.commonGridView) public GridView mCommonGridView;
    @BindView(R.id.duckGridView) public GridView mDuckGridView;
    @BindView(R.id.careGridView) public GridView mCareGridView;
    public UtilItemAdapter mCommonAdapter;
    public UtilItemAdapter mDuckAdapter;
    public UtilItemAdapter mCareAdapter;

    /**
     * Follow codes share one switch with the TYPE_ codes, so every value across both groups must
     * be distinct; here the follow codes run from 10 to 16.
     */
    private static final int FOLLOW_WEIBO  = 10;
    private static final int FOLLOW_HONGSHU  = 11;
    private static final int FOLLOW_WX  = 12;
    private static final int FOLLOW_QQ  = 13;
    private static final int FOLLOW_KUAISHOU  = 14;
    private static final int FOLLOW_DOUYIN  = 15;
    private static final int FOLLOW_BILI  = 16;

    /**
     * Tool and menu codes are 1 to 9 plus 17, which keeps them clear of the follow range.
     */
    private static final int TYPE_PASSWORD  = 1;
    private static final int TYPE_RECYCLER  = 2;
    private static final int TYPE_CUTOUT    = 3;
    private static final int TYPE_CLOUD     = 4;
    private static final int TYPE_AI        = 5;
    private static final int TYPE_BONUS     = 6;
    private static final int TYPE_ABOUT     = 7;
    private static final int TYPE_FEEDBACK  = 8;
    private static final int TYPE_SHARE     = 9;
    private static final int TYPE_CALENDAR     = 17;

    /**
     * Replaced in init by the intent extra, so it is null when the activity starts without that
     * extra.
     */
    public ArrayList<DiaryBookTable> mBookListData = new ArrayList<>();


    public List<UtilItemBean>   mCommonList = new ArrayList<>();
    public List<UtilItemBean>   mDuckList = new ArrayList<>();
    public List<UtilItemBean>   mCareList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_util;
    }

    @Override
    public void init() {
        // The cast checks only that the extra is an ArrayList; the element types are checked only
        // when elements are read.
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        // The order of these calls doesn't matter, because each one fills only its own list and
        // grid.
        initCommonUI();
        initDuckUI();
        initCareUI();
    }

    private void initCareUI() {
        mCareList.add(new UtilItemBean(R.mipmap.follow_weibo, R.string.follow_weibo,FOLLOW_WEIBO));
        mCareList.add(new UtilItemBean(R.mipmap.follow_hongshu, R.string.follow_xiaohongshu,FOLLOW_HONGSHU));
        mCareList.add(new UtilItemBean(R.mipmap.follow_weixin, R.string.follow_WX,FOLLOW_WX));
        mCareList.add(new UtilItemBean(R.mipmap.follow_qq, R.string.follow_QQ,FOLLOW_QQ));
        mCareList.add(new UtilItemBean(R.mipmap.follow_kuaishou, R.string.follow_kuaishou,FOLLOW_KUAISHOU));
        mCareList.add(new UtilItemBean(R.mipmap.follow_douyin, R.string.follow_douyin,FOLLOW_DOUYIN));
        mCareList.add(new UtilItemBean(R.mipmap.follow_bilibili, R.string.follow_bili,FOLLOW_BILI));
        // The adapter receives the list object itself; the list is fully filled first, and this
        // class adds nothing to it afterwards.
        mCareAdapter = new UtilItemAdapter(mCareList);
        mCareGridView.setAdapter(mCareAdapter);
        // All three grids route clicks the same way: the item's type code alone decides the action
        // in intentUtilBean.
        mCareAdapter.setListener(utilItemBean -> {
            intentUtilBean(utilItemBean.type);
        });
    }

    private void initDuckUI() {
        mDuckList.add(new UtilItemBean(R.mipmap.util_bonus, R.string.reward_yaya,TYPE_BONUS));
        mDuckList.add(new UtilItemBean(R.mipmap.util_feedback, R.string.feedback,TYPE_FEEDBACK));
        mDuckList.add(new UtilItemBean(R.mipmap.util_share, R.string.recommend_to_friends,TYPE_SHARE));
        mDuckList.add(new UtilItemBean(R.mipmap.util_about, R.string.about_version,TYPE_ABOUT));
        mDuckAdapter = new UtilItemAdapter(mDuckList);
        mDuckGridView.setAdapter(mDuckAdapter);
        mDuckAdapter.setListener(utilItemBean -> {
            intentUtilBean(utilItemBean.type);
        });
    }

    private void initCommonUI() {
        mCommonList.add(new UtilItemBean(R.mipmap.util_cloud_save, R.string.cloud_save,TYPE_CLOUD));
        mCommonList.add(new UtilItemBean(R.mipmap.util_lock, R.string.password_unlock,TYPE_PASSWORD));
        mCommonList.add(new UtilItemBean(R.mipmap.util_recycler, R.string.recycle_bin,TYPE_RECYCLER));
        mCommonList.add(new UtilItemBean(R.mipmap.util_cut, R.string.cutout,TYPE_CUTOUT));
        mCommonList.add(new UtilItemBean(R.mipmap.util_calender, R.string.calendar,TYPE_CALENDAR));
        // The flag is read only here, once per init, so the grid keeps whatever set of items it
        // had when the screen was built.
        if (ChatShieldSync.shieldChatEnabled) {
            mCommonList.add(new UtilItemBean(R.mipmap.util_ai, R.string.ai_chat,TYPE_AI));
        }

        mCommonAdapter = new UtilItemAdapter(mCommonList);
        mCommonGridView.setAdapter(mCommonAdapter);
        mCommonAdapter.setListener(utilItemBean -> {
            intentUtilBean(utilItemBean.type);
        });

    }

    /**
     * A code with no matching case falls to default and does nothing.
     */
    private void intentUtilBean(int type) {
        switch (type) {
            case TYPE_PASSWORD://密码解锁
                Intent passwordIntent = new Intent(this, PasswordActivity.class);
                startActivity(passwordIntent);
                break;
            case TYPE_RECYCLER://回收站
                // Passes the book list taken in init, which may be null.
                RecyclerActivity.start(this,mBookListData);
                break;
            case TYPE_CUTOUT://图片抠图
                // The cutout starts with an image pick; the chosen path comes back in
                // onActivityResult.
                openAlbum();
                break;
            case TYPE_CLOUD://云端备份
                CloudActivity.start(this);
                break;
            case TYPE_AI: //AI助手
                // Reports the chat-entry event tagged with this screen as its source before
                // opening the chat screen.
                ReportManager.reportEventWithCode(ReportManager.EventType.chat_enter,"toolbox");
                Intent intentChat = new Intent(this, ChatGPTHomeActivity.class);
                startActivity(intentChat);
                break;
            case TYPE_BONUS://鸭币奖励
                BonusActivity.start(this);
                break;
            case TYPE_ABOUT://版本信息
                Intent aboutIntent = new Intent(this,AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case TYPE_FEEDBACK://意见反馈
                onClickFeedback();
                break;
            case TYPE_SHARE://分享给好友
                onClickShare();
                break;

            case FOLLOW_WEIBO:
                // Each follow link opens the other app through its URI scheme, and the localized
                // label is used only in open's not-installed toast. The follow code that starts
                // WeixinActivity opens an in-app screen instead.
                open("sinaweibo://userinfo?uid=1000000001",getApp(R.string.follow_weibo));
                break;
            case FOLLOW_HONGSHU:
                open("xhsdiscover://user/000000000000000000000001",getApp(R.string.follow_xiaohongshu));
                break;
            case FOLLOW_WX:
                WeixinActivity.start(this);
                break;
            case FOLLOW_QQ:
                open("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DEXAMPLE_GROUP_KEY",getApp(R.string.follow_QQ));
                break;
            case FOLLOW_KUAISHOU:
                open("kwai://profile/exampleuser",getApp(R.string.follow_kuaishou));
                break;
            case FOLLOW_DOUYIN:
                open("snssdk1128://user/profile/100000000000001",getApp(R.string.follow_douyin));
                break;
            case FOLLOW_BILI:
                open("bilibili://space/1000000001",getApp(R.string.follow_bili));
                break;
            case TYPE_CALENDAR:
                Intent calendarIntent = new Intent(this, CalendarActivity.class);
                startActivity(calendarIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the localized label for a string resource, which open fills into its toast.
     */
    private  String getApp(int stringId){
        return getString(stringId);
    }

    /**
     * The list travels as a serializable extra under the same key that init reads back.
     */
    public static void start(Context context, ArrayList<DiaryBookTable> bookListData) {
        Intent intent = new Intent(context, UtilActivity.class);
        intent.putExtra("diary_book_list", bookListData);
        context.startActivity(intent);

    }

    //--------------------------------  内部方法 ---------------------------------------------------
    //意见反馈
    private void onClickFeedback() {
        // Both storage permissions must be granted before the feedback screen opens; if they are
        // denied, the permission-denied notice is shown instead.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivity(new Intent(mActivity , FeedbackActivity.class));
            }

            @Override
            public void onDenied() {
                PermissionUtils.showPermissionDenied(mActivity);
            }
        }, permissions);
    }

    //分享给好友
    private void onClickShare() {
        // Uses the same permission gate as feedback, then shares the app.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ShareUtils.shareApp(mActivity);
            }

            @Override
            public void onDenied() {
                PermissionUtils.showPermissionDenied(mActivity);
            }
        }, permissions);
    }

    private void openAlbum() {
        // The authority is the package name plus ".fileProvider"; for example, package a.b gives
        // a.b.fileProvider.
        String fileProviderText = MyApp.getContext().getPackageName() + ".fileProvider";
        // Picks at most one image with no minimum width, using request code 0, which
        // onActivityResult matches.
        EasyPhotos.createAlbum(this , true ,FileUtil.getInstance())
               .setFileProviderAuthority(fileProviderText)
               .setMinWidth(0)
               .setCount(1)
               .start(0);
    }

    private void openImageCutout(Intent data) {
        // Does nothing on a cancelled pick (null data) or when the path list is missing or empty;
        // otherwise only the first path is used.
        if(data != null){
            ArrayList<String> resultList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if(resultList != null && resultList.size() > 0){
                CutoutImageActivity.start(mActivity , resultList.get(0));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode isn't checked here, so the null and empty checks in openImageCutout decide
        // whether a cutout opens.
        if (requestCode == 0) {
            openImageCutout(data);
        }
    }


    // 通过 scheme 打开第三方应用,未安装时提示
    public void  open(String url,String appName){
        // NEW_TASK starts the other app in its own task rather than on top of this one.
        Intent viewIntent= new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
        viewIntent.setData(Uri.parse(url));
        // When no installed app handles the scheme, startActivity throws
        // ActivityNotFoundException, which is caught here; the toast then fills the app name into
        // the not_install format.
        try {
            startActivity(viewIntent);
        }catch (Exception  e){
            ToastUtils.showToast(String.format(getString(R.string.not_install),appName));
        }
    }

}
