/*
 * Shows the dialog that follows saving a diary. On creation it asks the member service for the
 * user's cloud diary total and adds the local diaries of type 1. It then shows either a save panel
 * with that count or a star-rating panel. The save panel copies the diary image to the photo album
 * and, for eligible public cloud diaries, offers recommendation; the rating panel collects one to
 * five stars and on commit either shows a message and closes or opens the app store. All clicks
 * arrive through onClick, which routes by view id.
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;

import app.database.dao.DiaryTableDao;
import app.network.ServiceFactory;
import app.util.AlbumSaver;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * 写完日记后的保存结果弹框
 */
public class SaveDiaryDoneDialog extends Dialog {

    /**
     * Supplies strings and colours, and serves as the context for image loading and album saving.
     */
    public Activity activity;
    public DiaryTable diary;

    @BindView(R.id.tv_content)
    public TextView mContentTV;

    @BindView(R.id.ll_recommend)
    public View mRecommendView;

    @BindView(R.id.rl_save_root)
    public View rl_save_root;

    @BindView(R.id.ll_praise_root)
    public View ll_praise_root;
    @BindView(R.id.iv_star1)
    public ImageView mStarIV1;
    @BindView(R.id.iv_star2)
    public ImageView mStarIV2;
    @BindView(R.id.iv_star3)
    public ImageView mStarIV3;
    @BindView(R.id.iv_star4)
    public ImageView mStarIV4;
    @BindView(R.id.iv_star5)
    public ImageView mStarIV5;

    /**
     * Stars chosen on the rating panel: 0 until a star is tapped, then 1 to 5; submitRating
     * decides from it.
     */
    public int rating;

    /**
     * The diary is held until dismiss; onCreate and the save and recommend actions read its
     * fields.
     */
    public SaveDiaryDoneDialog(@NonNull Activity activity, DiaryTable diary) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.diary = diary;
    }

    /**
     * The request runs on an io thread and its result is delivered on the main thread, since
     * showDiaryCountTips changes views. A busCode of "0" means the count is usable; any other
     * code, or an error, falls back to 0, so the panel still shows with local diaries counted
     * alone.
     */
    private void loadDiaryCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(params);
        ServiceFactory.getMemberApi().diaryTotal(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cloudDiaryNumEntity -> {
                    if (TextUtils.equals("0", cloudDiaryNumEntity.busCode)) {
                        showDiaryCountTips(cloudDiaryNumEntity.count);
                    } else {
                        showDiaryCountTips(0);
                    }
                }, throwable -> {
                    showDiaryCountTips(0);
                    throwable.printStackTrace();
                });
    }

    private void submitRating() {
        // With no star chosen the dialog stays open and only prompts.
        if (rating == 0) {
            ToastUtils.showToast(R.string.praise_commit_tips);
            return;
        }

        // Ratings 1 to 3 show a message and close. Only 4 or 5 reach the app store, and then the
        // dialog stays open. For example, rating 2 takes this branch, while rating 4 skips both
        // checks and opens the store.
        if (rating <= 2) {
            ToastUtils.showToast(R.string.score_2_tips);
            dismiss();
            return;
        }
        if (rating == 3) {
            ToastUtils.showToast(R.string.score_3_tips);
            dismiss();
            return;
        }

        AppUtils.openAppStore(getContext());
    }

    /**
     * Turns all five stars off first, then lights the first rating stars, so choosing fewer stars
     * after more clears the extra ones. A value outside 1 to 5 leaves all five off.
     */
    private void updateStars(int rating) {
        this.rating = rating;
        mStarIV1.setImageResource(R.mipmap.ic_star_unable);
        mStarIV2.setImageResource(R.mipmap.ic_star_unable);
        mStarIV3.setImageResource(R.mipmap.ic_star_unable);
        mStarIV4.setImageResource(R.mipmap.ic_star_unable);
        mStarIV5.setImageResource(R.mipmap.ic_star_unable);
        switch (this.rating) {
            case 1:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 2:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 3:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 4:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 5:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                mStarIV5.setImageResource(R.mipmap.ic_star_enable);
                break;
        }
    }

    /**
     * Sends the user id and the diary's cloud id. On success it shows a confirmation and closes;
     * otherwise it shows the server's busMsg. Errors are only printed.
     */
    private void recommendDiary() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("diaryId", diary.cloudDiaryId);
        RequestBody requestBody = JsonUtil.buildRequestBody(params);

        ServiceFactory.getRecommendApi().recommendSelf(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cloudBaseEntity -> {
                    if (TextUtils.equals("0", cloudBaseEntity.busCode)) {
                        ToastUtils.showToast(activity.getString(R.string.go_recommend_tips));
                        dismiss();
                    } else {
                        ToastUtils.showToast(cloudBaseEntity.busMsg);
                    }

                }, Throwable::printStackTrace);
    }

    private void saveImage() {
        // A remote image, whose path starts with "http", is fetched asynchronously; the callback
        // is posted through MyApp.post before it writes to the album and shows a toast.
        if (!TextUtils.isEmpty(diary.diaryImg) && diary.diaryImg.startsWith("http")) {
            BitmapUtils.loadBitmap(activity, diary.diaryImg,
                    bitmap -> MyApp.post(() -> {
                        // A failed load ends silently, and nothing is saved.
                        if (bitmap == null) {
                            return;
                        }
                        // Saves into an album named after the app, under a file name made of the
                        // current time in milliseconds plus ".png".
                        AlbumSaver.saveToAlbum(activity, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
                        ToastUtils.showToast(R.string.image_save_to_album);
                    }));
        } else {
            // Otherwise the image is read from the diary directory, in a folder named by an id and
            // under the diaryImg file name.
            String diaryImg;
            // diary type 2 is stored under its single page id
            if (diary.diaryType == 2) {
                diaryImg = FileUtils.getDiaryDir() + '/' + diary.singleId + '/' + diary.diaryImg;
            } else {
                diaryImg = FileUtils.getDiaryDir() + '/' + diary.diaryId + '/' + diary.diaryImg;
            }
            // decodeFile yields null when the file is missing or cannot be decoded, and the method
            // then returns without a message.
            Bitmap bitmap = BitmapFactory.decodeFile(diaryImg);
            if (bitmap == null) {
                return;
            }
            AlbumSaver.saveToAlbum(activity, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
            ToastUtils.showToast(R.string.image_save_to_album);
        }
    }

    /**
     * The total is the passed count plus the local diaries returned by queryByType(1). For
     * example, 28 + 2 = 30.
     */
    private void showDiaryCountTips(int count) {
        List<DiaryTable> tempDiaries = DiaryTableDao.queryByType(1);
        count += tempDiaries == null ? 0 : tempDiaries.size();
        // A total of exactly 1 or 30 shows the rating panel instead of the count. For example, 28
        // remote plus 2 local gives 30 and shows the stars, while 29 shows the count text.
        if (count == 1 || count == 30) {
            rl_save_root.setVisibility(View.GONE);
            ll_praise_root.setVisibility(View.VISIBLE);
        } else {
            rl_save_root.setVisibility(View.VISIBLE);
            ll_praise_root.setVisibility(View.GONE);
            String countString = String.valueOf(count);
            String content = String.format(activity.getString(R.string.dairy_save_done_dialog_tips), count);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Both spans cover characters 3 up to 3 plus the digit count, so they rely on the
            // formatted text placing the number at index 3. For count 12 they colour and enlarge
            // characters 3 and 4.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.app_theme_color)), 3, 3 + countString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.4f), 3, 3 + countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTV.setText(builder);
            mContentTV.setLetterSpacing(0.05f);
        }
    }

    /**
     * Clearing diary after closing drops the dialog's reference to it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        diary = null;
    }

    /**
     * One handler serves all ten ids; both close ids simply dismiss.
     */
    @OnClick({R.id.ll_recommend, R.id.ll_save_image, R.id.ll_close, R.id.ll_praise_close,
            R.id.tv_commit, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_save_image:
                saveImage();
                break;
            case R.id.ll_recommend:
                recommendDiary();
                break;
            case R.id.ll_close:
            case R.id.ll_praise_close:
                dismiss();
                break;
            case R.id.iv_star1:
                updateStars(1);
                break;
            case R.id.iv_star2:
                updateStars(2);
                break;
            case R.id.iv_star3:
                updateStars(3);
                break;
            case R.id.iv_star4:
                updateStars(4);
                break;
            case R.id.iv_star5:
                updateStars(5);
                break;
            case R.id.tv_commit:
                submitRating();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. Binding
        // must also come before loadDiaryCount, whose callback writes to the bound views.
        setContentView(R.layout.dialog_save_diary_done);
        ButterKnife.bind(this);
        loadDiaryCount();

        // The recommend entry is made visible only for a cloud diary with isPublic equal to 1, an
        // empty tempId, and not already in the recommend pool.
        if (diary != null && diary.isCloudDiary && diary.isPublic == 1
                && TextUtils.isEmpty(diary.tempId) && !diary.isRecommendPool) {
            mRecommendView.setVisibility(View.VISIBLE);
        }
    }
}
