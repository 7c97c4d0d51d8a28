package com.lm.journal.an.activity;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.FlowerWordsProperty;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;
import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.util.FileUtils;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LayoutUtils;
import app.util.DiaryHelper;
import app.draw.lace.LaceLine;
import app.draw.lace.LightPen;
import app.draw.lace.LacePoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor screen for one diary page. Undo and redo snapshots are kept in mRevokeList and
 * mRestoreList, and layer order is kept in step with the children of mRootView.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback{

    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;

    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;

    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;

    @BindView(R.id.v_tab_bg)
    public View mTabBg;

    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;

    @BindView(R.id.seekBarPic)
    public IndicatorSeekBar mSeekBarPic;

    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;

    @BindView(R.id.sv_font_list)
    public NestedScrollView mFontListSV;

    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;

    @BindView(R.id.sv_text_color_layout)
    public NestedScrollView mTextColorLayoutSV;

    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;

    @BindView(R.id.iv_text_word_spacing_add)
    public ImageView mTextWordSpacingAddIV;

    @BindView(R.id.iv_text_word_spacing_del)
    public ImageView mTextWordSpacingDelIV;

    @BindView(R.id.tv_text_word_spacing)
    public TextView mTextWordSpacingTV;

    public View mCurrentView;//当前操作view
    public int mDiaryViewIndex;
    public int mCustomBgColor;
    public DiaryBgItem mDiaryBgItem;
    public CustomBgBean mCustomBean;
    /**
     * Undo stack; onDiaryChange pushes a snapshot before each change.
     */
    public List<BaseViewProperty> mRevokeList = new ArrayList<>();//撤销的List
    /**
     * Redo stack; it is cleared whenever a new change is recorded.
     */
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();//恢复的List
    /**
     * Stored X and Y positions are fractions of this width.
     */
    public int mWidth = LayoutUtils.getDiaryWidth();
    /**
     * Key is the image path plus the view id.
     */
    public Map<String, String> mImageUrlMap = new HashMap<>(); // key : 原图路径+viewId  value : 原URL地址，
    /**
     * Last spacing value shown in the label, rounded to two decimals.
     */
    public float mLetterValue = 0f;

    private void onClickTopping() {
        DiaryHelper.dirtyFlag = false;
        if (mCurrentView != null) {
            // Runs before bringToFront, while the view still sits at its old position.
            changeIndex(mCurrentView, 7, mRootView.getChildCount() - 1);
            // bringToFront makes the view the last child, which is drawn on top. The Z index set
            // below is that last position; for example, with 5 children it is 4.
            mCurrentView.bringToFront(); //移除再添加到最后面（顶层）
            // 设置Z轴
            if (mCurrentView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof DiaryBaseView) {
                ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof LaceLayout) {
                ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
            } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            }

            setFloorImg();
        }
    }

    private void onClickTranslucentBg() {
        // Taps inside the throttle interval are ignored.
        if (!AppUtils.isThrottleElapsed()) return;

        mTabBg.setVisibility(View.GONE);
    }

    private void onClickUpperStory() {
        DiaryHelper.dirtyFlag = false;
        if (mCurrentView != null) {
            int n = mRootView.getChildCount();
            View[] temp = new View[n];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                temp[i] = child;
            }
            View current_child = mCurrentView;
            int index = 0;//当前View的index

            for (int i = 0; i < n; i++) {
                if (current_child == temp[i]) {
                    index = i;
                }
            }
            int next_index = index + 1;
            changeIndex(current_child, 7, next_index);
            // If the view is already the last child, next_index equals n, no branch runs and the
            // view keeps its place. changeIndex above has still been called with n.
            if (next_index <= (n - 1)) {
                DiaryBaseTextView text = null;
                // Removing the view first shifts every later child down by one, so adding it back
                // at index + 1 places it just above its old upper neighbour. For example, [A, B,
                // C] with B selected becomes [A, C] and then [A, C, B].
                mRootView.removeView(current_child);
                mRootView.addView(current_child, next_index);
                if (current_child instanceof DiaryBaseTextView) {
                    text = (DiaryBaseTextView) current_child;
                    // Stored positions are fractions of the diary width, and both X and Y are
                    // multiplied by mWidth. For example, imageX 0.25 with mWidth 1000 gives 250
                    // px.
                    text.setCenterPoint(new PointF(text.getImageX() * mWidth, text.getImageY() * mWidth));
                    text.setZ_Index(next_index);
                } else if (current_child instanceof DiaryBaseView) {
                    DiaryBaseView image = (DiaryBaseView) current_child;
                    image.updateSizeParams();
                    image.setCenterPoint(new PointF(image.getImageX() * mWidth, image.getImageY() * mWidth));
                    image.setZ_Index(next_index);
                } else if (current_child instanceof LaceLayout) {
                    LaceLayout lace = (LaceLayout) current_child;
                    lace.setZ_index(next_index);
                } else if (current_child instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) current_child).setZ_Index(next_index);
                }
            }

            setFloorImg();
        }
    }

    /**
     * 字间距变大
     */
    private void onClickWordSpacingAdd() {
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseTextView) {
            //Letter撤销对象
            RevokeProperty revokeProperty = new RevokeProperty();
            // The undo entry holds the spacing from before this click, so it has to be built
            // before letter changes.
            revokeProperty.setLetter(mLetterValue);
            diaryChangeListener(mCurrentView, 27, revokeProperty);


            // The current value is read back from the label, which is written as the number
            // followed by "x", for example "1.3x".
            float letter = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
            // Spacing only grows while it is under 1.95, so the highest value reached is 2.0 (from
            // 1.9). Together with the lower limit in onClickWordSpacingDel, spacing stays between
            // 1.0 and 2.0 in steps of 0.1.
            if ((letter*100) < 195) {
                letter = letter + 0.1f;
                mLetterValue = letter;
                // Rounds away float error from the 0.1 steps. For example, 1.1f + 0.1f is about
                // 1.2000000476, and round(120.00000476) / 100 gives 1.2. Only the label and
                // mLetterValue get the rounded value; setLetter below receives the unrounded
                // letter.
                mLetterValue = (float) Math.round(mLetterValue * 100) / 100;//保留两位小数
                mTextWordSpacingTV.setText(mLetterValue + "x");
                mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
                // A tolerance is used because the summed float lands near 2.0 rather than exactly
                // on it.
                if (Math.abs(letter - 2.0f) < 0.01) {
                    mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
                }
            } else {
                // At the cap the value is not changed. The undo entry above was still recorded,
                // and setLetter below re-applies the same value.
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }

            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            textView.setLetter(letter);
        }
    }

    /**
     * 字间距变小
     */
    private void onClickWordSpacingDel() {
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseTextView) {
            //Letter撤销对象
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setLetter(mLetterValue);
            diaryChangeListener(mCurrentView, 27, revokeProperty);

            float letter = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);

            // Spacing only shrinks while it is above 1.05, so the lowest value reached is 1.0
            // (from 1.1).
            if ((letter*100) > 105) {
                letter = letter - 0.1f;
                mLetterValue = letter;
                mLetterValue = (float) Math.round(mLetterValue * 100) / 100;//保留两位小数
                mTextWordSpacingTV.setText(mLetterValue + "x");
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
                // The smaller spacing reaches the view only on API 21 and above. On older versions
                // only the label and icons change.
                if (Build.VERSION.SDK_INT >= 21) {
                    DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                    textView.setLetter(letter);
                }
            } else {
                mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
            }
        }
    }

    private View onCopyImageView(View view) {
        DiaryImageView image = null;
        // The caller must pass a DiaryImageView; the casts here and below throw ClassCastException
        // for any other view.
        DiaryBaseView imageView = (DiaryBaseView) view;
        DiaryViewItem diaryViewItem = new DiaryViewItem();
        diaryViewItem.type = imageView.getViewType();
        diaryViewItem.image = imageView.getImagePath();
        diaryViewItem.localImage = imageView.getLocalImagePath();
        diaryViewItem.scale = imageView.getImageScale();
        diaryViewItem.rotate = imageView.getImageDegree();
        diaryViewItem.height = imageView.getImageHeight();
        diaryViewItem.width = imageView.getImageWidth();
        diaryViewItem.index = mDiaryViewIndex;
        diaryViewItem.fanState = imageView.getFanStatus();
        diaryViewItem.alpha = imageView.getImgAlpha();

        image = new DiaryImageView(this, 2, diaryViewItem,
                mScrollView, mRootView, mCustomBgView);
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setDiaryItemViewListener(this);
        int id = View.generateViewId();
        image.setId(id);

        mRootView.addView(image);
        DiaryImageView oldImageView = (DiaryImageView) view;
        // The copy is shifted 10 dp right and down from the source so the two do not overlap
        // exactly.
        image.setCenterPoint(new PointF(oldImageView.getImageX() * mWidth + DensityUtils.dpToPx(10.0F),
                ((DiaryImageView) view).getImageY() * mWidth + DensityUtils.dpToPx(10.0F)));
        String originUrl = imageView.getImagePath();
        if (originUrl != null && originUrl.contains("http")) {
            // The key is the source path followed by the new view id; for example, "a.png" and id
            // 42 give "a.png42". The value is the path only when it contains "http", otherwise it
            // is empty. A null path yields the key "null" followed by the id.
            mImageUrlMap.put(originUrl + id, originUrl);
        } else {
            mImageUrlMap.put(originUrl + id, "");
        }
        return image;
    }

    private View onCopyLaceView(View view) {
        // When getLaces() returns null, nothing is created or added and the method returns null.
        if (getLaces() != null) {
            LaceLayout oldLace = (LaceLayout) view;
            LaceLine currentLine = oldLace.getCurrentLine();
            LaceLayout lace = new LaceLayout(this, mScrollView,
                    mRootView, mCustomBgView);
            lace.setDiaryItemViewListener(this);
            lace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int laceType = oldLace.getType();
            int laceZIndex = oldLace.getZ_index();
            float laceDegree = oldLace.getDegree();
            float laceScale = oldLace.getLaceScale();
            double scale = currentLine.getScale();
            String penType = oldLace.getPenType();
            String rainbowType = oldLace.getRainbowColors();
            lace.setType(laceType);
            lace.setPenType(penType);
            lace.setRainbowColors(rainbowType);
            lace.setScale(scale);
            //贴纸印记
            List<String> signs = currentLine.signs;
            if (signs != null && signs.size() > 0) {
                // The sign list is copied into a new list, so the two laces do not share one list.
                ArrayList<String> arrayStrings = new ArrayList<>(currentLine.signs);
                if (laceType == 0 || laceType == 2) {
                    lace.setFileName(FileUtils.getDownloadDir());
                    lace.setImagePaint(arrayStrings);
                }
            }
            //荧光笔
            LightPen oldCurrentLightPen = currentLine.lightPen;
            // Only colour and alpha of the light pen are carried over, and only for type 1.
            if (oldCurrentLightPen != null && laceType == 1) {
                LightPen laceCurrentLightPen = new LightPen();
                laceCurrentLightPen.setLightColor(oldCurrentLightPen.lightColor);
                laceCurrentLightPen.setLightAlpha(oldCurrentLightPen.lightAlpha);

                lace.setLightPen(laceCurrentLightPen);
            }
            List<LacePoint> points = new ArrayList<>();//热区
            List<LacePoint> laceImagePoints = new ArrayList<>();//镂空图片区域
            for (int i = 0; i < oldLace.getPoints().size(); i++) {
                float aX = oldLace.getPoints().get(i).getX();
                float aY = oldLace.getPoints().get(i).getY();
                if (laceType == 2 || laceType == 0) {
                    points.add(new LacePoint(aX + DensityUtils.dpToPx(10.0F), aY + DensityUtils.dpToPx(10.0F)));
                } else {
                    if ("rainbow".equals(penType)) {
                        lace.setLaceWidth((int) (lace.baseLaceWidth * 2.5));
                    } else {
                        lace.setLaceWidth(lace.baseLaceWidth);
                    }
                    // For types other than 0 and 2, each point is also shifted back by half the
                    // lace size. The rainbow pen uses a width 2.5 times the base; for example, a
                    // base of 20 gives 50. The width is set before getSize is read.
                    points.add(new LacePoint(aX - lace.getSize() / 2 + DensityUtils.dpToPx(10.0F), aY - lace.getSize() / 2 + DensityUtils.dpToPx(10.0F)));
                }
                // Image points always get only the 10 dp shift, whatever the lace type.
                laceImagePoints.add(new LacePoint(aX + DensityUtils.dpToPx(10.0F), aY + DensityUtils.dpToPx(10.0F)));
            }
            lace.applyPoints(points);
            lace.setImagePoints(laceImagePoints);
            lace.setTransform(laceDegree, laceScale);
            // The copy takes over selection: it becomes editable and current, and the source lace
            // loses editing and its function controls. Adding it last puts it on top.
            lace.setEditable(true);
            oldLace.setEditable(false);
            oldLace.setFunVisible(false);
            setBaseLineVisible(false);
            mCurrentView = lace;
            mRootView.addView(lace);
            return lace;
        }
        return null;
    }

    private View onCopyStickerView(View view) {
        DiaryStickerView stickerView = (DiaryStickerView) view;
        DiaryViewItem viewItem = new DiaryViewItem();
        viewItem.type = stickerView.getViewType();
        viewItem.image = stickerView.getImagePath();
        viewItem.localImage = stickerView.getLocalImagePath();
        viewItem.scale = stickerView.getImageScale();
        viewItem.rotate = stickerView.getImageDegree();
        viewItem.height = stickerView.getImageHeight();
        viewItem.width = stickerView.getImageWidth();
        viewItem.index = mDiaryViewIndex;
        viewItem.fanState = stickerView.getFanStatus();
        viewItem.alpha = stickerView.getImgAlpha();

        DiaryStickerView copyStickerView = new DiaryStickerView(this, 5,viewItem,
                mScrollView, mRootView, mCustomBgView, stickerView.stickerPath, stickerView.stickerStyle, stickerView.stickerGroup, stickerView.stickerTag, stickerView.stickerPath);
        copyStickerView.isCopy = true;
        copyStickerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyStickerView.setDiaryItemViewListener(this);
        int id = View.generateViewId();
        copyStickerView.setId(id);
        copyStickerView.setSimpleImgColor(stickerView.getImgColor());
        // Stickers are positioned through setCopyPoint before being added, while image and text
        // copies are added first and then given setCenterPoint.
        copyStickerView.setCopyPoint(new PointF(stickerView.getImageX() * mWidth + DensityUtils.dpToPx(10.0F),
                stickerView.getImageY() * mWidth + DensityUtils.dpToPx(10.0F)));
        mRootView.addView(copyStickerView);

        return copyStickerView;
    }

    private View onCopyTextView(View view) {
        DiaryBaseTextView baseTextView = (DiaryBaseTextView) view;
        DiaryViewItem viewItem = new DiaryViewItem();
        viewItem.type = baseTextView.getViewType();
        viewItem.text = baseTextView.getContent();
        viewItem.image = baseTextView.getImagePath();
        viewItem.localImage = baseTextView.getLocalImagePath();
        viewItem.fontType = baseTextView.getFontType();
        viewItem.rotate = baseTextView.getImageDegree();
        viewItem.height = baseTextView.getImageHeight();
        viewItem.width = baseTextView.getImageWidth();
        viewItem.fontSize = baseTextView.getFontSize();
        viewItem.fontColor = baseTextView.getFontColor();
        viewItem.index = mDiaryViewIndex;
        viewItem.shadowColor = baseTextView.getShadowColor();
        viewItem.isBold = baseTextView.getIsBold();

        DiaryBaseTextView copyTextView = new DiaryBaseTextView(this, 4, viewItem,
                mScrollView, mRootView, mCustomBgView);
        // Spacing, gravity, space and alpha are not part of DiaryViewItem, so they are copied with
        // setters after construction.
        copyTextView.setLetter(baseTextView.getLetter());
        copyTextView.setGravity(baseTextView.getGravity());
        copyTextView.setSpace(baseTextView.getSpace());
        copyTextView.setTextAlpha(baseTextView.getTextAlpha());
        copyTextView.setDiaryItemViewListener(this);
        int id = View.generateViewId();
        copyTextView.setId(id);
        mRootView.addView(copyTextView);
        copyTextView.setCenterPoint(new PointF(baseTextView.getImageX() * mWidth + DensityUtils.dpToPx(10.0F),
                baseTextView.getImageY() * mWidth + DensityUtils.dpToPx(10.0F)));
        return copyTextView;
    }

    private void onDiaryAttachToView(View view) {
        // The seek bar listener is cleared before the panels switch; anything that needs it must
        // set it again.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        if (mCurrentView instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.VISIBLE);
            mTextFontColorBottomRL.setVisibility(View.GONE);
            mFontListSV.setVisibility(View.GONE);
            mTextColorLayoutSV.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        } else if (mCurrentView instanceof DiaryBaseView) {
            mTextFunLayoutLL.setVisibility(View.GONE);
            showPicFunUI();
        } else if (mCurrentView instanceof LaceLayout) {
            mTextFunLayoutLL.setVisibility(View.GONE);
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }

        // Only the attached view in mRootView stays editable. Every child of mCustomBgView is set
        // non-editable below.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child.equals(mCurrentView)) {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(true);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(true);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(true);
                }
            } else {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(false);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(false);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(false);
                }
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) child).setEditable(false);
            } else if (child instanceof DiaryBaseView) {
                ((DiaryBaseView) child).setEditable(false);
            } else if (child instanceof LaceLayout) {
                ((LaceLayout) child).setEditable(false);
            }
        }
        setFloorImg();
        // Each change of selection also saves a draft.
        saveDraft();
    }

    private void onDiaryChange(View view, int type, RevokeProperty revokeProperty) {
        // Types 15, 17, 18 and 22 store page-level state instead of a view. Type 15 stores the
        // background item, custom colour and custom background list; 17 stores the item and list;
        // 18 stores the item only; 22 stores the custom bean and list.
        if (type == 15) {
            BaseViewProperty property = new BaseViewProperty();
            property.setType(type);
            property.setDiaryBgItem(mDiaryBgItem);
            property.setCustomBgColor(mCustomBgColor);
            property.setCustomBgList(getCustomBgList());
            mRevokeList.add(property);
        } else if (type == 17) {
            BaseViewProperty property = new BaseViewProperty();
            property.setType(type);
            property.setDiaryBgItem(mDiaryBgItem);
            property.setCustomBgList(getCustomBgList());
            mRevokeList.add(property);
        } else if (type == 18) {
            BaseViewProperty property = new BaseViewProperty();
            property.setType(type);
            property.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(property);
        } else if (type == 22) {
            BaseViewProperty property = new BaseViewProperty();
            property.setType(type);
            property.setCustomBean(mCustomBean);
            property.setCustomBgList(getCustomBgList());
            mRevokeList.add(property);
        } else {
            if (view instanceof DiaryImageView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
                if (((DiaryImageView) view).getIsBg()) {
                    property.setCustomBgList(getCustomBgList());
                    property.setCustomBean(mCustomBean);
                }
                mRevokeList.add(property);
            } else if (view instanceof DiaryStickerView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
                mRevokeList.add(property);
            } else if (view instanceof DiaryBaseTextView) {
                TextViewProperty property = new TextViewProperty();
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
                mRevokeList.add(property);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty property = new LaceViewProperty();
                ArrayList<LacePoint> lacePointList = new ArrayList<>();
                LaceLayout lace = (LaceLayout) view;
                // The points are copied into new LacePoint objects, so later edits to the lace do
                // not change this stored snapshot.
                for (LacePoint point : lace.getPoints()) {
                    LacePoint p = new LacePoint(point.getX(), point.getY());
                    lacePointList.add(p);
                }
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, lacePointList, lace.getCurrentLine().getLineData(), revokeProperty);
                mRevokeList.add(property);
            } else if (view instanceof DiaryFlowerWordsView) {
                FlowerWordsProperty property = new FlowerWordsProperty();
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, revokeProperty);
                if (((DiaryFlowerWordsView) view).getIsBg()) {
                    property.setCustomBgList(getCustomBgList());
                    property.setCustomBean(mCustomBean);
                }
                mRevokeList.add(property);
            }
        }
        setRevokeImg(true);
        // As with any undo/redo pair, a new change makes the redo history invalid, so it is
        // emptied after every recorded change.
        mRestoreList.clear();
        setRestoreImg(false);
    }
}
