package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.database.dao.DiaryTableDao;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.AppUtils;
import app.util.Logger;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.DiaryHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日记编辑界面
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback,
        RectView.RectEndListener, ColorPickerCallback {

    @BindView(R.id.rl_paint_fun_layout)
    public RelativeLayout mPaintFunRl;
    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    @BindView(R.id.tv_reference_line)
    public TextView mReferenceLineTV;
    @BindView(R.id.iv_reference_line)
    public ImageView mReferenceLineIV;
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView;
    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;
    //当前编辑日记对象
    public DiaryTable mDiaryTable;
    //当前编辑对象
    public View mCurrentView;
    //宽度
    public int mWidth = ScreenUtils.getScreenWidth();
    //当前编辑的页数
    public int mDiaryPage = 1;
    //是否显示参考线
    public boolean mIsShowBaseLine;
    //编辑日记对象的类型
    public int mEditDiaryType;
    public int mDiaryViewIndex;
    //要修改的草稿
    public DiaryTable mDraftTable;

    //修改贴纸
    private void modifySticker(DiaryStickerItem sticker) {
        // Does nothing unless the current view is a sticker with imageInfo set.
        if (mCurrentView instanceof DiaryStickerView
                && ((DiaryStickerView) mCurrentView).imageInfo != null) {
            // The current sticker state is snapshotted before any field is overwritten. The change
            // reported below then carries the previous values.
            RevokeProperty property = new RevokeProperty();
            property.setPic(((DiaryStickerView) mCurrentView).imageInfo.image);
            property.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
            property.setScale(((DiaryStickerView) mCurrentView).getImageScale());
            property.setStrType(((DiaryStickerView) mCurrentView).strType);
            property.setStickerId(((DiaryStickerView) mCurrentView).stickerId);
            property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
            property.setDiscolor(((DiaryStickerView) mCurrentView).discolor);
            property.setWidth(((DiaryStickerView) mCurrentView).getImageWidth());
            property.setHeight(((DiaryStickerView) mCurrentView).getImageHeight());
            property.setxRate(((DiaryStickerView) mCurrentView).getImageX());
            property.setyRate(((DiaryStickerView) mCurrentView).getImageY());

            ((DiaryStickerView) mCurrentView).imageInfo.image = AppUtils.getFileNameFromUrl(sticker.imageSign);
            ((DiaryStickerView) mCurrentView).imageInfo.localImage = FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(sticker.imageSign);
            ((DiaryStickerView) mCurrentView).strType = sticker.type;
            ((DiaryStickerView) mCurrentView).stickerId = sticker.id;
            ((DiaryStickerView) mCurrentView).discolor = sticker.discolor;
            ((DiaryStickerView) mCurrentView).setDiscolor(((DiaryStickerView) mCurrentView).discolor);
            ((DiaryStickerView) mCurrentView).brandPasterTypeId = sticker.brandPasterTypeId;
            ((DiaryStickerView) mCurrentView).setSimpleImgColor(0);
            ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).imageInfo.image);
            ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).imageInfo.localImage);
            // Reported after the new fields are assigned but before the picture is reloaded,
            // passing the old-state snapshot.
            diaryChangeListener(mCurrentView, 20, property);
            ((DiaryStickerView) mCurrentView).needsRevokeUpdate = true;
            ((DiaryStickerView) mCurrentView).loadCreatePic();
            showPicFunUI();
            // The draft is persisted right after the swap, then the reference line follows the
            // reloaded sticker.
            saveDraft();
            setDiaryBaseLine((DiaryBaseView) mCurrentView);
        }
    }

    //修改文字
    private void modifyText(View v) {
        // The text editor opens prefilled with every current style value. Its result comes back
        // under request code 8, which the result handler must match. The view passed in must be a
        // DiaryBaseTextView.
        Intent intent = new Intent(DiaryEditActivity.this, DiaryTextActivity.class);
        intent.putExtra("content", ((DiaryBaseTextView) v).getContent());
        intent.putExtra("fontColor", ((DiaryBaseTextView) v).getFontColor());
        intent.putExtra("alpha", ((DiaryBaseTextView) v).getTextAlpha());
        intent.putExtra("fontSize", ((DiaryBaseTextView) v).getFontSize());
        intent.putExtra("fontType", ((DiaryBaseTextView) v).getFontType());
        intent.putExtra("shadowColor", ((DiaryBaseTextView) v).getShadowColor());
        intent.putExtra("isBold", ((DiaryBaseTextView) v).getIsBold());
        intent.putExtra("alignment", ((DiaryBaseTextView) v).getGravity());
        intent.putExtra("lineSpacing", ((DiaryBaseTextView) v).getSpace());
        intent.putExtra("letterSpacing", ((DiaryBaseTextView) v).getLetter());
        startActivityForResult(intent, 8);
    }


    /**
     * 保存草稿时移动图片到草稿目录
     */
    private void moveDraftPicPath() {
        // Everything runs inside one try. Any exception before the final save is only logged, and
        // the table is then not saved.
        try {
            // The draft folder is keyed by singleId and is created when it does not exist yet.
            String fromDirectory = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId;
            File fileDirectory = new File(fromDirectory);
            if (!fileDirectory.exists()) {//文件不存在，创建文件夹
                fileDirectory.mkdirs();
            }
            JSONObject object = new JSONObject(mDiaryTable.content);
            JSONArray jsonArray = JsonUtil.getJSONArray(object, "data", null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                String picPath = JsonUtil.getString(mJsonObject, "image", "");
                if (!TextUtils.isEmpty(picPath)) {
                    File oldFile = new File(picPath);
                    String fileName = AppUtils.getFileNameFromUrl(picPath);
                    // For type 5 the source depends on origin. Diaries with a cloud id, or with no
                    // diaryId, read from the download folder. Otherwise the image is read from the
                    // local diary folder named by diaryId.
                    if (mEditDiaryType == 5) {
                        if (!TextUtils.isEmpty(mDiaryTable.cloudDiaryId)) {//来自云端
                            oldFile = new File(FileUtils.getDownloadDir() + fileName);
                        } else if (TextUtils.isEmpty(mDiaryTable.diaryId)) {
                            oldFile = new File(FileUtils.getDownloadDir() + fileName);
                        } else {//来自本机日记
                            oldFile = new File(FileUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/" + fileName);
                        }
                    } else {
                        // For other types only http paths are redirected to the download folder.
                        // Any other path is read as stored.
                        if (picPath.startsWith("http")) {//http地址来自云端日记
                            oldFile = new File(FileUtils.getDownloadDir() + fileName);
                        }
                    }
                    // An entry whose source file does not exist keeps its original "image" value
                    // unchanged.
                    if (oldFile.exists()) {//图片存在
                        String newPicPath = fromDirectory + "/" + fileName;
                        File newFile = new File(newPicPath);
                        FileUtils.copyFile(oldFile, newFile);//复制到草稿
                        // After copying, "image" holds only the bare file name, relative to the
                        // draft folder. For example, a path ending in /a.png becomes "a.png" in
                        // <diaryDir>/<singleId>/.
                        mJsonObject.remove("image");
                        mJsonObject.put("image", fileName);
                    }
                }
            }
            // The cover image is moved rather than copied, and its field becomes the bare file
            // name.
            String diaryImgName = AppUtils.getFileNameFromUrl(mDiaryTable.diaryImg);
            FileUtils.moveFile(new File(mDiaryTable.diaryImg), new File(fromDirectory + "/" + diaryImgName));
            mDiaryTable.diaryImg = diaryImgName;
            mDiaryTable.content = object.toString();
            // Cleared only after the loop, because the type 5 branch reads diaryId to locate
            // source images.
            mDiaryTable.diaryId = "";
            DiaryTableDao.save(mDiaryTable);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("movePicPath err=" + e);
        }
    }

    /**
     * 移动控件
     *
     * @param dx
     * @param dy
     */
    private void moveView(float dx, float dy, int pointerId) {
        // A background view is never moved, but the reference line is still synced to its four
        // corners. Views of other types are ignored.
        if (mCurrentView instanceof DiaryBaseView) {
            if (!((DiaryBaseView) mCurrentView).getIsBg()) {//不是背景才能移动
                ((DiaryBaseView) mCurrentView).moveBy(dx, dy, pointerId);
            }
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseView) mCurrentView).getRBPoint1());
            }

        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveByDelta(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryBaseTextView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).translate(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(),
                        ((LaceLayout) mCurrentView).getRTPoint1(),
                        ((LaceLayout) mCurrentView).getLBPoint1(),
                        ((LaceLayout) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).moveBy(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setPoints(((DiaryFlowerWordsView) mCurrentView).getLTPoint1(),
                        ((DiaryFlowerWordsView) mCurrentView).getRTPoint1(),
                        ((DiaryFlowerWordsView) mCurrentView).getLBPoint1(),
                        ((DiaryFlowerWordsView) mCurrentView).getRBPoint1());
            }
        }

    }

    /**
     * 处理添加图片选择结果
     *
     * @param imgPathList 图片地址
     */
    private void onAddPicture(List<String> imgPathList) {
        // Existing image, text and lace views are deselected first, so only the newly added
        // picture is editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryImageView) {
                ((DiaryImageView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        // Each picture is offset 20 dp further right than the previous one, so several added at
        // once do not stack exactly.
        int dxDis = DensityUtils.dpToPx(20.0f);
        for (int i = 0; i < imgPathList.size(); i++) {
            int[] spec = FileUtils.getImageSize(imgPathList.get(i));
            // The width is fixed at one third of the page and the height is spec[1] / spec[0] of
            // that. For example, spec {600, 800} gives 800 / 600 / 3 ≈ 0.444.
            float scale = spec[1] * 1.0f / spec[0] * (1f / 3f);
            DiaryViewItem item = new DiaryViewItem();
            item.type = "photo";
            item.width = (1f / 3f);
            item.height = scale;
            // Each picture takes the next index in turn, giving a distinct stacking order.
            item.index = mDiaryViewIndex++;
            item.id = View.generateViewId();
            item.image = item.localImage = imgPathList.get(i);
            // Only the last picture in the list ends up selected and shows the picture tools.
            boolean isEditable = i == imgPathList.size() - 1;
            View childView = new DiaryImageView(this, 2,
                    item, mScrollView, mRootView, mCustomBgView);
            ((DiaryImageView) childView).setDiaryItemViewListener(this);
            mRootView.addView(childView);
            ((DiaryImageView) childView).setCenterPoint(new PointF(ScreenUtils.getScreenWidth() / 2f + (i * dxDis),
                    mScrollView.getScrollY() + ScreenUtils.getScreenHeight() / 3f));
            // Every added picture is recorded as its own change with an empty property.
            diaryChangeListener(childView, 0, new RevokeProperty());
            setDiaryBaseLine(((DiaryImageView) childView));
            ((DiaryImageView) childView).setEditable(isEditable);
            if (isEditable) {
                mCurrentView = childView;
                showPicFunUI();
                setFloorImg();
            }
        }
    }

    /**
     * 更新参考线位置
     */
    private void onAdjustLayout() {
        // Only the branch matching the current view's type updates the reference line. Any other
        // type leaves it as it was.
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                mBaseLineView.setPoints(((DiaryBaseTextView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        }
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseView) {
                mBaseLineView.setPoints(((DiaryBaseView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        }
        if (mBaseLineView != null) {
            if (mCurrentView instanceof LaceLayout) {
                mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(),
                        ((LaceLayout) mCurrentView).getRTPoint1(),
                        ((LaceLayout) mCurrentView).getLBPoint1(),
                        ((LaceLayout) mCurrentView).getRBPoint1());
            }
        }
    }

    private void onClickAddPage() {
        // A diary has at most 15 pages. Past that a tip is shown instead of adding a page.
        if (mDiaryPage < 15) {
            addPage();
        } else {
            ToastUtils.show(R.string.no_page_tips);
        }
    }

    private void onClickBack() {
        // Repeated taps within the throttle window are ignored.
        if (AppUtils.isThrottleElapsed()) {
            if (diaryIsChanged()) {//有修改时提示保存草稿
                CommonPopup popup = new CommonPopup(DiaryEditActivity.this);
                popup.show();
                popup.setContent(R.string.save_draft_tips);
                popup.setCancelListener(() -> {
                    // Cancel discards the edits. Types 0 and 7 delete the row and its draft
                    // folder, type 6 saves mDraftTable back, and other types just close.
                    if (mEditDiaryType == 0 || mEditDiaryType == 7) {
                        DiaryTableDao.delete(mDiaryTable);
                        FileUtils.deleteDirectoryAsync(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId);
                    } else if (mEditDiaryType == 6) {
                        mDiaryTable = mDraftTable;
                        DiaryTableDao.save(mDiaryTable);
                    }
                    popup.dismiss();
                    finish();
                });
                // Confirm saves a draft instead of leaving directly.
                popup.setConfirmListener(() -> {
                    popup.dismiss();
                    onClickSaveDraft();
                });
            } else {
                // With no changes the screen closes without asking.
                finish();
            }
        }
    }

    /**
     * 参考线
     */
    private void onClickBaseLine() {
        // Each call flips the setting. The icon and label color follow the new state.
        mIsShowBaseLine = !mIsShowBaseLine;
        if (mBaseLineView != null) {
            mBaseLineView.setBaseLine(mIsShowBaseLine);
        }
        if (mIsShowBaseLine) {
            mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line);
            mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line_press);
            mReferenceLineTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    /**
     * 下沉
     */
    private void onClickBottoming() {
        DiaryHelper.dirtyFlag = false;
        if (mCurrentView != null) {
            // The index change is recorded before the view is moved in the hierarchy.
            changeIndex(mCurrentView, 7, 0);
            // Removing and re-adding at position 0 puts the view at the bottom of the drawing
            // order. Text and base views are then recentered from their stored rates.
            mRootView.removeView(mCurrentView);
            mRootView.addView(mCurrentView, 0);
            // Both rates are multiplied by the width. For example, x rate 0.5 and y rate 1.2 on a
            // 1080 px screen give the point (540, 1296). Lace and flower views only get their z
            // index reset.
            if (mCurrentView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseTextView) mCurrentView).getImageX() * mWidth,
                        ((DiaryBaseTextView) mCurrentView).getImageY() * mWidth));
                ((DiaryBaseTextView) mCurrentView).setZ_Index(0);
            } else if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).updateSizeParams();
                ((DiaryBaseView) mCurrentView).setCenterPoint(new PointF(((DiaryBaseView) mCurrentView).getImageX() * mWidth,
                        ((DiaryBaseView) mCurrentView).getImageY() * mWidth));
                ((DiaryBaseView) mCurrentView).setZ_Index(0);
            } else if (mCurrentView instanceof LaceLayout) {
                ((LaceLayout) mCurrentView).setZ_index(0);
            } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) mCurrentView).setZ_Index(0);
            }
            setFloorImg();
        }
    }

    private void onClickDelPage() {
        // At least one page always remains, so deletion is refused on the first page.
        if (mDiaryPage > 1) {//初始一页，所以必须判断
            delPage();
            diaryChangeListener(mRootView, 18, new RevokeProperty());
        }
    }

    private void onClickDiaryBaseView() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);
        showPicFunUI();
        int childCount = mRootView.getChildCount();
        ((DiaryBaseView) mCurrentView).setZ_Index(childCount - 1);
        setDiaryBaseLine(((DiaryBaseView) mCurrentView));
    }

    private void onClickDiaryLaceView() {
        hideStickerColorPicker();
        hideBgColorPicker();
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);
        int childCount = mRootView.getChildCount();
        ((LaceLayout) mCurrentView).setZ_index(childCount - 1);
        // The current scroll offset is added to the shared statusBarHeight on each call.
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(),
                    ((LaceLayout) mCurrentView).getRTPoint1(),
                    ((LaceLayout) mCurrentView).getLBPoint1(),
                    ((LaceLayout) mCurrentView).getRBPoint1());
        } else {
            mBaseLineView.setPoints(((LaceLayout) mCurrentView).getLTPoint1(),
                    ((LaceLayout) mCurrentView).getRTPoint1(),
                    ((LaceLayout) mCurrentView).getLBPoint1(),
                    ((LaceLayout) mCurrentView).getRBPoint1());
        }
        // The reference line is raised above the other children and then hidden.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

}
