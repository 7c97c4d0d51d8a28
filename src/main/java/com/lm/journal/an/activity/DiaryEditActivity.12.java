package com.lm.journal.an.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import common.journal.app.core.activity.DiaryCoverCompressListener;
import app.database.dao.DiaryTableDao;
import app.diary.listener.ColorPickerCallback;
import ad.reward.GuideHelper;
import app.listener.DiaryCallback;
import app.util.ACache;
import app.util.BitmapUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.ImageCompressor;
import common.journal.app.core.utils.Logger;
import app.util.ScreenUtils;
import app.util.TaskExecutor;
import common.journal.app.core.utils.rxbus.DiaryCreateStatusEvent;
import common.journal.app.core.utils.rxbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

    public ACache mACache;

    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView;

    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL;

    @BindView(R.id.iv_bg_bottom)
    public ImageView mBgBottomIV;

    @BindView(R.id.iv_bg_header)
    public ImageView mBgHeaderIV;

    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView;

    public Bitmap mBodyBitmap;

    @BindView(R.id.iv_bottoming)
    public ImageView mBottomingIV;

    @BindView(R.id.ll_bottoming)
    public LinearLayout mBottomingLL;

    @BindView(R.id.tv_bottoming)
    public TextView mBottomingTV;

    public View mCurrentView;

    public CustomBgBean mCustomBean;

    public int mCustomBgColor;

    /**
     * Index given to the next new background picture. It increases by one per picture added.
     */
    public int mCustomBgIndex;

    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;

    public DiaryBgItem mDiaryBgItem;

    public DiaryTable mDiaryTable;

    public int mDiaryViewIndex;

    public Bitmap mFootBitmap;

    public Bitmap mHeadBitmap;

    public boolean mIsShowTuceng;

    /**
     * Path of the cover written by the last capture. It is deleted before the next one is written.
     */
    public String mLastCoverUrl;

    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;

    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;

    @BindView(R.id.tv_layer)
    public TextView mLayerTV;

    @BindView(R.id.line_between_layout)
    public FrameLayout mLineBetweenLayout;

    @BindView(R.id.iv_next_floor)
    public ImageView mNextFloorIV;

    @BindView(R.id.ll_next_floor)
    public LinearLayout mNextFloorLL;

    @BindView(R.id.tv_next_floor)
    public TextView mNextFloorTV;

    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;

    @BindView(R.id.iv_save_diary)
    public ImageView mSaveDiaryIV;

    @BindView(R.id.iv_save_draft)
    public ImageView mSaveDraftIv;

    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;

    public String mTemplateId;

    @BindView(R.id.iv_topping)
    public ImageView mToppingIV;

    @BindView(R.id.ll_topping)
    public LinearLayout mToppingLL;

    @BindView(R.id.tv_topping)
    public TextView mToppingTV;

    @BindView(R.id.iv_upper_story)
    public ImageView mUpperStoryIV;

    @BindView(R.id.ll_upper_story)
    public LinearLayout mUpperStoryLL;

    @BindView(R.id.tv_upper_story)
    public TextView mUpperStoryTV;

    /**
     * Page content height in pixels. It is kept equal on the background, body and item containers.
     */
    public int mContentHeight = DiaryHelper.computeDiaryHeight();

    public int mWidth = ScreenUtils.getScreenWidth();

    private void restoreCustomBg(List<CustomBgBean> list) {
        if (list == null || list.size() == 0) return;
        for (CustomBgBean bean : list) {

            DiaryViewItem diaryViewItem = new DiaryViewItem();
            diaryViewItem.type = "photo";
            diaryViewItem.image = bean.getUrl();
            diaryViewItem.localImage = bean.getLocalUrl();
            diaryViewItem.index = mDiaryViewIndex;
            diaryViewItem.isBg = true;
            diaryViewItem.id = View.generateViewId();

            DiaryBaseView diaryBaseView = new DiaryImageView(this, 2, diaryViewItem, mScrollView, mRootView, mCustomBgView);
            // Maps a stored center y back to its page slot, the inverse of the center formula in
            // setCustomPicBg. With diaryHeight 1000 and pointY 1500: (1500 + 500 + 1) / 1000 - 1 =
            // 1.001, truncated to slot 1.
            diaryBaseView.setInsertIndex((int) ((bean.getPointY() + DiaryHelper.diaryHeight / 2 + 1) / DiaryHelper.diaryHeight - 1));
            diaryBaseView.setDiaryItemViewListener(this);
            mCustomBgView.addView(diaryBaseView);
            diaryBaseView.setCenterPoint(new PointF(ScreenUtils.getScreenWidth() / 2, bean.getPointY()));

        }
    }

    private void revokeOrRestoreTemplate(TemplateProperty property, int revokeOrReset) {
        double totalHeight = revokeOrReset == 0 ? property.getTotalHeight() : property.getNewTotalHeight();
        mDiaryBgItem = revokeOrReset == 0 ? property.getDiaryBg() : property.getNewBg();
        // Heights are stored as a ratio of screen width. A totalHeight of 2.5 on a 1080px wide
        // screen gives 2700px.
        mContentHeight = (int) (totalHeight * ScreenUtils.getScreenWidth());
        changeBgHeight();
        addDiaryPrintSeparateLine();
        // All three containers get the same height so the background, its body tiles and the items
        // stay aligned.
        LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
        bgLayoutParams.height = mContentHeight;
        mBgRootView.setLayoutParams(bgLayoutParams);
        RelativeLayout.LayoutParams bgBodyLayoutParams = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
        bgBodyLayoutParams.height = mContentHeight;
        mBgBodyLL.setLayoutParams(bgBodyLayoutParams);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.height = mContentHeight;
        mRootView.setLayoutParams(layoutParams);
        // A nonzero custom color wins over a background item. Mode 0 reads the old values, any
        // other mode reads the new ones.
        if (revokeOrReset == 0 ? property.getOldCustomBgColor() != 0 : property.getCustomBgColor() != 0) {
            setBg(null, revokeOrReset == 0 ? property.getOldCustomBgColor() : property.getCustomBgColor(), false);
        } else if (mDiaryBgItem != null) {
            setBg(mDiaryBgItem, 0, false);
        } else {
            // Fallback when there is neither a color nor a background item. The default body is
            // shown with no header or footer.
            mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.diary_default_bg);
            mBgHeaderIV.setImageResource(0);
            mBgBottomIV.setImageResource(0);
            showBgBody();
        }
        // The saved views are re-added as the same objects. Clearing both containers first keeps
        // them from being added to a parent they still belong to.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();
        if (property != null) {
            List<BaseViewProperty> propertyList = new ArrayList<>();
            // Only modes 0 and 1 load views. Any other value leaves the page empty after the
            // removals above.
            if (revokeOrReset == 0 && property.getBaseViewProperties() != null)
                propertyList.addAll(property.getBaseViewProperties());
            else if (revokeOrReset == 1 && property.getNewBaseViewProperties() != null)
                propertyList.addAll(property.getNewBaseViewProperties());
            for (int i = 0; i < propertyList.size(); i++) {
                BaseViewProperty baseViewProperty = propertyList.get(i);
                if (baseViewProperty.getView() instanceof DiaryImageView) {
                    // Background pictures go to the custom background layer, everything else to
                    // the item layer. Both x and y are restored by multiplying their rate by the
                    // screen width.
                    if (((ImageViewProperty) baseViewProperty).isBg())
                        mCustomBgView.addView(baseViewProperty.getView());
                    else
                        mRootView.addView(baseViewProperty.getView());
                    ((DiaryImageView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof DiaryBaseTextView) {
                    mRootView.addView(baseViewProperty.getView());
                    ((DiaryBaseTextView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof LaceLayout) {
                    mRootView.addView(baseViewProperty.getView());
                }
            }
        }
    }

    private void saveDraft() {
        Logger.e("saveDraft");
        // The draft keeps the template id and the serialized content of the page.
        mDiaryTable.tempId = mTemplateId;
        mDiaryTable.content = getContent().toString();
        DiaryTableDao.save(mDiaryTable);
        GuideHelper.showFirstRunGuide(this, mSaveDraftIv, mSaveDiaryIV);
    }

    /**
     * 截图
     */
    private void screenShots(boolean isHome) {
        // Editing overlays and separator lines are hidden before capture so they do not appear in
        // the cover image.
        clearUI();
        hidePaintFuncLayout();
        mLineBetweenLayout.setVisibility(View.GONE);
        //清除背景
        mScrollView.setDrawingCacheEnabled(true);
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            View childAt = mScrollView.getChildAt(i);
            childAt.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        TaskExecutor.execute(() -> {
            try {
                // The bitmap spans the full content height, not just the visible part, so the
                // whole page is drawn.
                Bitmap addBm = Bitmap.createBitmap(mScrollView.getWidth(), mContentHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas_add = new Canvas(addBm);
                // The scrollbar is switched off only for the draw so it is not painted into the
                // cover.
                mScrollView.setVerticalScrollBarEnabled(false);
                mScrollView.draw(canvas_add);
                mScrollView.setVerticalScrollBarEnabled(true);
                // This is the inverse of the stored ratio. 2700px content on a 1080px width is
                // saved as 2.5.
                mDiaryTable.totalHeight = mContentHeight * 1.0 / mWidth;
                mDiaryTable.diaryWidth = addBm.getWidth();
                mDiaryTable.diaryHeight = addBm.getHeight();
                mScrollView.setDrawingCacheEnabled(false);
                // The cover from the last capture is deleted, so one capture leaves one file.
                if (!TextUtils.isEmpty(mLastCoverUrl))
                    FileUtils.deleteFile(mLastCoverUrl);
                // The timestamp in the name gives each capture a new file.
                String coverPath = ImageCompressor.getCompressDirectory(this) + "/" + System.currentTimeMillis() + ".webp";
                mLastCoverUrl = coverPath;
                BitmapUtils.save(addBm, new File(coverPath));
                ImageCompressor.getInstance(this).load(coverPath).into(new DiaryCoverCompressListener(this, isHome));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure event is posted only when not capturing for home.
                if (!isHome) {
                    RxBus.getInstance().post(new DiaryCreateStatusEvent(1));
                }
            }
        });

    }

    /**
     * Reapplies each item's stored alpha to its image. Only children of the item layer are
     * covered.
     */
    private void setAllPicAlpha() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;

                ImageView imageView = diaryBaseView.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(diaryBaseView.getImgAlpha());
                }
            }
        }
    }

    private void setBaseLineVisible(boolean isVisible) {
        // The line view may not be bound yet, in which case nothing changes.
        if (mBaseLineView == null) {
            return;
        }
        if (isVisible) {
            mBaseLineView.setVisibility(View.VISIBLE);
        } else {
            mBaseLineView.setVisibility(View.GONE);
        }
    }

    private void setBg(DiaryBgItem cb, @ColorInt int colorBg, boolean isSaveRevoke) {
        // A nonzero color takes precedence over cb and drops the current background item. A color
        // of 0 means "no color", so it cannot be chosen as a background.
        if (colorBg != 0) {
            RevokeProperty revokeProperty = null;
            mDiaryBgItem = null;
            if (isSaveRevoke) {
                // The previous color and background pictures are recorded before the pictures are
                // removed, so an undo can bring them back.
                revokeProperty = new RevokeProperty();
                revokeProperty.setCustomBgColor(mCustomBgColor);
                revokeProperty.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(colorBg);
            if (isSaveRevoke) {
                diaryChangeListener(mBgBodyLL, 15, revokeProperty);
            }
        } else if (cb != null) {
            if (TextUtils.isEmpty(cb.bodyImageSign)) {
                initBg();
            } else {
                String headImageSign = cb.headImageSign;
                String bodyImageSign = cb.bodyImageSign;
                String footImageSign = cb.footImageSign;

                // The header is cleared first. If its file is absent, no header from the previous
                // background remains.
                mBgHeaderIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(headImageSign) && new File(FileUtils.getDownloadDir() + headImageSign).exists()) {
                    setHeadBitmap(FileUtils.getDownloadDir() + headImageSign);
                }

                // The body is only replaced when its file exists. Otherwise the previous
                // mBodyBitmap stays and is shown again.
                if (!TextUtils.isEmpty(bodyImageSign) && new File(FileUtils.getDownloadDir() + bodyImageSign).exists()) {
                    mBodyBitmap = BitmapUtils.loadBitmap(mACache, FileUtils.getDownloadDir() + bodyImageSign);
                }
                if (mBodyBitmap != null) {
                    showBgBody();
                }

                // The footer is cleared first, for the same reason as the header.
                mBgBottomIV.setImageBitmap(null);
                if (!TextUtils.isEmpty(footImageSign) && new File(FileUtils.getDownloadDir() + footImageSign).exists()) {
                    setFootBitmap(FileUtils.getDownloadDir() + footImageSign);
                }
            }
        }
    }


    private void setCustomColorBg(@ColorInt int colorBg) {
        if (colorBg != 0) {
            mDiaryBgItem = null;
            mCustomBgColor = colorBg;
            // The 750x517 bitmap is used for both header and footer. Only its aspect ratio matters
            // for the footer height: 1080 wide gives 744px.
            Bitmap headBitmap = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            headBitmap.eraseColor(colorBg);
            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66, Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(colorBg);
            setCustomColorBgHeader(headBitmap);
            setCustomColorBgBody(bodyBitmap);
            setCustomColorBgFooter(headBitmap);
        } else {
            initBg();
        }

    }


    private void setCustomColorBgBody(Bitmap bgBody) {
        if (bgBody == null) {
            return;
        }
        mBodyBitmap = bgBody;
        mBgBodyLL.removeAllViews();
        float w_h = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        // The tile height keeps the bitmap's aspect ratio at screen width. A 750x66 tile on a
        // 1080px screen is drawn 95px tall.
        int imageHeight = (int) (screenWidth / w_h);
        // This is a ceiling division, so the tiles always reach the bottom and the last one may
        // overflow. 2700px of content with 95px tiles needs 28 full tiles plus 1 more, so 29.
        int imageNeedNumber = mContentHeight / imageHeight;
        if (mContentHeight % imageHeight != 0) {
            imageNeedNumber += 1;
        }

        for (int i = 0; i < imageNeedNumber; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(mBodyBitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.width = screenWidth;
            linearLayoutParams.height = imageHeight;
            imageView.setLayoutParams(linearLayoutParams);
            mBgBodyLL.addView(imageView);
        }

    }

    private void setCustomColorBgFooter(Bitmap footBitmap) {
        if (footBitmap == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBgBottomIV.getLayoutParams();

        layoutParams.width = ScreenUtils.getScreenWidth();
        mFootBitmap = footBitmap;
        float w_h = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
        layoutParams.height = (int) (layoutParams.width / w_h);
        mBgBottomIV.setLayoutParams(layoutParams);
        mBgBottomIV.setImageBitmap(mFootBitmap);
    }

    private void setCustomColorBgHeader(Bitmap headBitmap) {
        if (headBitmap == null) {
            return;
        }
        mHeadBitmap = headBitmap;
        mBgHeaderIV.setImageBitmap(mHeadBitmap);
    }

    private void setCustomPicBg(File file) {
        String imgUrl = file.getPath();
        // All foreground items are set not editable while a background picture is placed.
        for (int j = 0; j < mRootView.getChildCount(); j++) {
            if (mRootView.getChildAt(j) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(j)).setEditable(false);
            } else if (mRootView.getChildAt(j) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(j)).setEditable(false);
            } else if (mRootView.getChildAt(j) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(j)).setEditable(false);
            }
        }
        float topY = mScrollView.getScrollY() + DiaryHelper.diaryHeight;
        float bottomY = mScrollView.getScrollY();
        int childCount = mCustomBgView.getChildCount();
        // page slot that the background picture is inserted into, rounded by the visible part
        float insert = (float) topY / DiaryHelper.diaryHeight;
        int insertInt = (int) insert;
        float insertLong = insertInt + 0.5f;
        // Picks the page slot that covers most of the visible area. With diaryHeight 1000 and
        // scrollY 1600, insert is 2.6, so slot 2 is chosen (2000-3000 shows 600px). With scrollY
        // 1200, insert is 2.2, so slot 1 is chosen (1000-2000 shows 800px).
        if (insert >= insertLong) {
            insertLong = insertInt;
        } else {
            insertLong = insertInt - 1;
        }
        boolean hasInRang = false;
        int rangIndex = 0;
        for (int i = 0; i < childCount; i++) {
            DiaryBaseView diaryImageView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            float top = diaryImageView.centerPoint.y;
            // An existing background picture whose center lies in the visible window (scrollY,
            // scrollY + diaryHeight] gets its image replaced. No second picture is added to that
            // slot.
            if (bottomY < top && top <= topY) {
                rangIndex = i;
                hasInRang = true;
                break;
            }
        }

        if (hasInRang) {
            DiaryBaseView diaryImageView = (DiaryBaseView) mCustomBgView.getChildAt(rangIndex);

            RevokeProperty revokeProperty = new RevokeProperty();
            // The old paths and center are captured before the view is overwritten below, so the
            // undo entry holds the replaced picture.
            revokeProperty.setCustomBean(new CustomBgBean(diaryImageView.getLocalImagePath(), diaryImageView.getImagePath(), diaryImageView.centerPoint.y, Integer.valueOf(rangIndex)));
            revokeProperty.setCustomBgList(getCustomBgList());
            mCustomBean = new CustomBgBean(imgUrl, imgUrl, diaryImageView.centerPoint.y, Integer.valueOf(rangIndex));
            diaryImageView.setLocalImagePath(imgUrl);
            diaryImageView.setImagePath(imgUrl);
            diaryImageView.loadPic();
            diaryChangeListener(diaryImageView, 22, revokeProperty);
        } else {
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setCustomBgList(getCustomBgList());
            // A new background picture takes the next mCustomBgIndex. The counter is advanced
            // below once the view is added.
            DiaryViewItem diaryViewItem = new DiaryViewItem("photo", "", imgUrl, imgUrl, "",
                    1.0f, 0f, 0f, 0f, 0f, 0f,
                    0f, 0, mCustomBgIndex, 0, "0",
                    1f, 0, false, true);

            DiaryImageView diaryImageView = new DiaryImageView(this, 2,
                    diaryViewItem, mScrollView, mRootView, mCustomBgView);

            int insertIndex = (int) insertLong;
            diaryImageView.setInsertIndex(insertIndex);
            diaryImageView.setBg(true);

            // The center y is the middle of the chosen slot. Slot 2 with diaryHeight 1000 gives
            // 2500. restoreCustomBg turns this value back into the same slot.
            mCustomBean = new CustomBgBean(imgUrl, imgUrl, insertIndex * DiaryHelper.diaryHeight + DiaryHelper.diaryHeight / 2, Integer.valueOf(insertIndex));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            diaryImageView.setLayoutParams(params);
            diaryImageView.setDiaryItemViewListener(this);
            diaryImageView.setId(View.generateViewId());
            mCustomBgView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(mWidth / 2, insertIndex * DiaryHelper.diaryHeight + DiaryHelper.diaryHeight / 2));
            mCustomBgIndex += 1;
            diaryChangeListener(diaryImageView, 0, revokeProperty);
            mCurrentView = diaryImageView;
        }
        // The draft is saved after every background picture change.
        saveDraft();
    }

    private void setDiaryBaseLine(DiaryFlowerWordsView flowerWordsView) {
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(flowerWordsView.getLTPoint1(), flowerWordsView.getRTPoint1(), flowerWordsView.getLBPoint1(), flowerWordsView.getRBPoint1());
        } else {
            mBaseLineView.setPoints(flowerWordsView.getLTPoint1(), flowerWordsView.getRTPoint1(), flowerWordsView.getLBPoint1(), flowerWordsView.getRBPoint1());
        }
        // The line view is raised above the items but stays hidden until it is shown.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void setFloorImg() {
        if (mIsShowTuceng) {
            mLayerIV.setImageResource(R.mipmap.ic_layer_select);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.VISIBLE);
        } else {
            mLayerIV.setImageResource(R.mipmap.ic_layer);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.GONE);
        }

        // The layer of the current view is its child index, with 0 at the bottom. A view not found
        // counts as layer 0. mCurrentView must not be null here.
        int count = mRootView.getChildCount();
        int cFloor = 0;
        for (int i = 0; i < count; i++) {
            if (mCurrentView.equals(mRootView.getChildAt(i))) {
                cFloor = i;
                break;
            }
        }

        // Move down and to the bottom are only enabled above the lowest layer.
        if (cFloor > 0) {

            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingLL.setClickable(true);
            mNextFloorLL.setClickable(true);
        } else {
            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor_press);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming_press);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingLL.setClickable(false);
            mNextFloorLL.setClickable(false);
        }
        // Move up and to the top are only enabled below the highest layer.
        if (cFloor < count - 1) {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mToppingIV.setImageResource(R.mipmap.ic_topping);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mUpperStoryLL.setClickable(true);
            mToppingLL.setClickable(true);
        } else {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story_press);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mToppingIV.setImageResource(R.mipmap.ic_topping_press);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mUpperStoryLL.setClickable(false);
            mToppingLL.setClickable(false);
        }

    }

    private void setFootBitmap(String imgUrl) {
        Bitmap bitmap = BitmapUtils.loadBitmap(mACache, imgUrl);
        mFootBitmap = bitmap;
        // On a failed load mFootBitmap becomes null and the image view keeps what it had.
        if (mFootBitmap != null) {
            mBgBottomIV.setImageBitmap(mFootBitmap);
        }
    }

}
