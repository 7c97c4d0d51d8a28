package com.lm.journal.an.activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;
import ad.reward.GuideHelper;
import app.listener.DiaryCallback;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FallObjectFactory;
import app.util.PrefsHelper;
import app.util.RoundedDrawables;
import app.util.ScreenUtils;
import app.util.TaskExecutor;
import app.journal.core.base.view.falling.ImageEffect;
import app.journal.core.base.view.lace.LacePoint;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback
{
    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL;
    @BindView(R.id.fallingView)
    public FallingView mFallingView;
    @BindView(R.id.iv_effect)
    public ImageView mEffectIV;

    @BindView(R.id.bgColorPickerContainer)
    public CardView mBgColorPickerContainer;
    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;

    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;

    @BindView(R.id.ll_diary_edit_top)
    public LinearLayout mTopLL;
    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.flScrollViewContainer)
    public FrameLayout mFlScrollViewContainer;
    @BindView(R.id.rectView)
    public RectView mRectView;
    @BindView(R.id.ll_transparency_layout)
    public LinearLayout mPicTransparencyLL;
    @BindView(R.id.seekBarPic)
    public IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.textFontRecyclerView)
    public RecyclerView mTextFontRecyclerView;

    @BindView(R.id.flTextColorPickerContainer)
    public FrameLayout mFlTextColorPickerContainer;

    @BindView(R.id.stickerColorPickerContainer)
    public CardView mStickerColorPickerContainer;

    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    public TextView mLayerTV;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.ll_save_draft)
    public LinearLayout mSaveDraftLL;

    @BindView(R.id.ll_paint_line_top)
    public LinearLayout mPaintLineTopLL;

    @BindView(R.id.ll_paint_size_line_color)
    public LinearLayout mPaintSizeLineColorLL;
    @BindView(R.id.rl_paint_fun_layout)
    public RelativeLayout mPaintFunRl;
    @BindView(R.id.flPaintColorPickerContainer)
    public FrameLayout mFlPaintColorPickerContainer;
    @BindView(R.id.llPaintOpacityContainer)
    public LinearLayout mLLPaintOpacityContainer;

    @BindView(R.id.llPaintColorContainer)
    public LinearLayout mLlPaintColorContainer;

    @BindView(R.id.v_paint_empty_color)
    public View mPaintColorEmptyV;

    @BindView(R.id.ll_paint_select)
    public LinearLayout mLlPaintSelect;

    @BindView(R.id.ll_paint_size)
    public LinearLayout mLlPaintSize;
    @BindView(R.id.iv_print_size)
    public ImageView mPaintSizeIV;

    @BindView(R.id.ll_paint_line)
    public LinearLayout mLlPaintLine;
    @BindView(R.id.iv_paint_line)
    public ImageView mPaintLineIV;

    @BindView(R.id.ll_paint_size_top)
    public LinearLayout mPaintSizeTopLL;

    @BindView(R.id.iv_transparency_delete)
    public ImageView mIvTransparencyDeleteIV;

    public int ALL_SELECT_STATUS = 0;
    public boolean mIsShowTuceng;

    public DiaryTable mDiaryTable;
    public int mEditDiaryType;

    /**
     * Undo and redo stacks of view property snapshots. templateChangeListener appends to
     * mRevokeList and, for type 16, empties mRestoreList.
     */
    public List<BaseViewProperty> mRevokeList = new ArrayList<>();
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();
    public int mContentHeight = DiaryHelper.computeDiaryHeight();

    public FontListAdapter mFontListAdapter;

    public Dialog mLoadDialog;

    public ColorPickerController mBgColorPickerStateManager;
    public ColorPickerController mStickerColorPickerStateManager;
    public ColorPickerController mTextColorPickerStateManager;
    public PaintColorPickerController mPaintColorPickerStateManager;

    public DiaryBgItem mDiaryBgItem;
    public View mCurrentView;

    public Bitmap mBodyBitmap;

    public int mCurrentLineMode;//1为直线，0为曲线

    public String mCurrentPenType;

    public int mCustomBgColor;

    public Animation mEffectAnim;
    public EffectListEntity.ResListBean mEffectBean;
    public boolean mEffectAnimIsStarting;


    /**
     * Tiles the body bitmap down the background column. It does nothing when there is no bitmap or
     * it has been recycled, because a recycled bitmap cannot be drawn.
     */
    private void showBgBody()
    {
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled())
        {
            // Clears old tiles first so that repeated calls replace the tiles rather than stacking
            // a second set under the first.
            mBgBodyLL.removeAllViews();


            float width = mBodyBitmap.getWidth();
            float height = mBodyBitmap.getHeight();

            float scale = width / height;
            int width2 = ScreenUtils.getScreenWidth();
            // Tile height keeps the bitmap's aspect ratio at full screen width. For example, a
            // 1080x540 bitmap has scale 2, so on a 1080 px wide screen each tile is 540 px high.
            int height2 = (int) (width2 / scale);
            //纵向平铺背景图，直到铺满内容高度
            int num = mContentHeight / height2;

            // Rounds the tile count up so the last partial tile still covers the end of the
            // content. For example, content 1500 with tile 540 gives 2 with remainder 420, so 3
            // tiles are used.
            if (mContentHeight % height2 != 0)
            {
                num++;
            }

            for (int i = 0; i < num; i++)
            {
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(mBodyBitmap);
                // FIT_XY stretches the bitmap to exactly width2 x height2, so tiles meet without
                // gaps.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width2, height2);
                imageView.setLayoutParams(layoutParams);

                mBgBodyLL.addView(imageView);
            }


        }
    }

    @Override
    public void init()
    {
        initDiaryData();

        initUI();

        initRxBus();

        initTextShadowRecyclerView();

        initFontListUI();
        requestFontList();

        Intent intent = getIntent();
        getIntentExtras(intent);

        onNewIntentEffect(getIntent());

        checkDraftData();
    }

    private void showGuide()
    {
        // The two-step guide is skipped when the edit type is 1.
        if (mEditDiaryType != 1)
        {
            GuideHelper.showTwoStepGuide(this, mBottomTabRecyclerView, mTopLL);
        }
    }

    /**
     * The font name is saved as last used, and the adapter moves to it, even when no text view is
     * selected.
     */
    private void useFont(String fontName)
    {
        PrefsHelper.putValue("last_use_font_name", fontName);

        if (mCurrentView instanceof DiaryBaseTextView)
        {
            // Captures the old font type before setFont, so the change entry records the value to
            // return to.
            RevokeProperty property = new RevokeProperty();
            property.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
            ((DiaryBaseTextView) mCurrentView).setFont(fontName);
            diaryChangeListener(mCurrentView, 10, property);
        }

        mFontListAdapter.setCurrentFontName(fontName);
        mTextFontRecyclerView.scrollToPosition(mFontListAdapter.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Tab results are handled first. If onTabClickResult consumes the result, no request code
        // below is processed.
        if (onTabClickResult(resultCode))
        {
            return;
        }

        switch (requestCode)
        {
            case 1:
                onResultImage(data);
                break;
            case 2:
                onResultEditImage(data);
                break;
            case 4:
                // Only the background result receives resultCode. The other handlers are given
                // only the data intent.
                onResultBg(data, resultCode);
                break;
            case 5:
                onResultCustomBg(data);
                break;
            case 6:
                onResultCustomBgCut(data);
                break;
            case 7:
                onResultText(data);
                break;
            case 8:
                onResultModifyText(data);
                break;
            case 9:
                onResultFontShop(data);
                break;
            case 10:
                onResultLace(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachToView(View view)
    {
        onDiaryAttachToView(view);
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout laceLayout, List<LacePoint> laceList4, int type, RevokeProperty revokeProperty)
    {
        onDiaryLaceChange(laceLayout, laceList4, type, revokeProperty);
    }

    public int mLightColor;

    @Override
    public void delete()
    {
        onFrameSelectDelete();
    }

    @Override
    public void drag(float dx, float dy)
    {
        onFrameSelectDrag(dx, dy);

    }

    @Override
    public void dragEnd(float dx, float dy)
    {
        onFrameSelectDragEnd(dx, dy);
    }

    /**
     * Sets status 1 directly. showSaveDraftUI may later move it to 0 or 2.
     */
    @Override
    public void clear()
    {
        ALL_SELECT_STATUS = 1;
    }

    @Override
    public void copy(View view)
    {
        onDiaryCopy(view);
    }

    @Override
    public void finishSwipe(FrameLayout diaryView)
    {
        onFinishSwipe(diaryView);
    }

    @Override
    public void adjustLayout()
    {
        onAdjustLayout();
    }

    @Override
    public void diaryChangeListener(final View currentView, final int type, final RevokeProperty revokeProperty)
    {
        onDiaryChange(currentView, type, revokeProperty);
    }


    public void dismissDialog()
    {
        if (mLoadDialog != null && mLoadDialog.isShowing())
        {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Builds one undo entry that holds both the old and the new template state (background, custom
     * color and list, height, view properties), so either side can be restored.
     */
    private void templateChangeListener(DiaryBgItem bg, int customBgColor, double totalHeight,
                                        List<BaseViewProperty> baseViewProperties, DiaryBgItem newBg, int bgColor, List<CustomBgBean> oldCustomBgList,
                                        List<CustomBgBean> customBgList, double newTotalHeight, List<BaseViewProperty> newBaseViewProperties, int type)
    {

        TemplateProperty templateProperty = new TemplateProperty();

        templateProperty.setDiaryBg(bg);
        templateProperty.setOldCustomBgColor(customBgColor);
        templateProperty.setOldCustomBgList(oldCustomBgList);
        templateProperty.setTotalHeight(totalHeight);
        templateProperty.setBaseViewProperties(baseViewProperties);


        templateProperty.setNewBg(newBg);
        templateProperty.setCustomBgColor(bgColor);
        templateProperty.setCustomBgList(customBgList);
        templateProperty.setNewTotalHeight(newTotalHeight);
        templateProperty.setNewBaseViewProperties(newBaseViewProperties);

        templateProperty.setType(type);

        // The entry is always appended. Only type 16 also enables the revoke button and drops the
        // redo history.
        mRevokeList.add(templateProperty);

        if (type == 16)
        {
            setRevokeImg(true);

            mRestoreList.clear();
            setRestoreImg(false);
        }


    }

    private void showStickerColorPicker(int color)
    {
        if (mCurrentView != null && mCurrentView instanceof DiaryStickerView)
        {
            // Alpha in 0..1 becomes an integer seekbar progress in 0..100, truncated. For example,
            // 0.355 gives 35.
            int progress = (int) (((DiaryStickerView) mCurrentView).getImgAlpha() * 100);
            int imgColor = ((DiaryStickerView) mCurrentView).getImgColor();

            if (mBottomColorPickerBar.getVisibility() == View.GONE)
            {
                mBottomColorPickerBar.setVisibility(View.VISIBLE);
            }

            mStickerColorPickerContainer.setVisibility(View.VISIBLE);
            mStickerColorPickerStateManager.showPickerOnPage(color, progress, imgColor);
        }
    }

    /**
     * The container is shown even when nothing is selected. When a view is selected, it must be a
     * DiaryBaseTextView, or the cast below throws.
     */
    private void showTextColorPicker()
    {
        mFlTextColorPickerContainer.setVisibility(View.VISIBLE);

        if (mCurrentView == null)
        {
            return;
        }

        DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
        int progress = (int) (textView.getTextAlpha() * 100);
        int fontColor = textView.getFontColor();
        mTextColorPickerStateManager.showPickerWithPalette(progress, fontColor);
    }

    /**
     * With no selection, this shows the background color picker. Selected views that are not
     * DiaryBaseView are ignored.
     */
    private void showPicFunUI()
    {
        if (mCurrentView == null)
        {
            showBgColorPicker();
            return;
        }

        if (!(mCurrentView instanceof DiaryBaseView))
        {
            return;
        }

        if (mCurrentView instanceof DiaryImageView)
        {
            boolean isBg = ((DiaryImageView) mCurrentView).getIsBg();
            if (isBg)
            {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);
                // Only a background image shows the delete icon. A non-background image leaves
                // that icon as it was.
                mIvTransparencyDeleteIV.setVisibility(View.VISIBLE);
                mBottomColorPickerBar.setVisibility(View.GONE);
                hideStickerColorPicker();
            } else
            {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);
                mBottomColorPickerBar.setVisibility(View.GONE);
                hideStickerColorPicker();
            }

            mSeekBarPic.setProgress(((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100f)));
            setSeekBarListener((DiaryBaseView) mCurrentView);
        } else if (mCurrentView instanceof DiaryStickerView)
        {

            // Stickers with colorMode "1" are recolorable, so they get the color picker instead of
            // the transparency bar.
            if (TextUtils.equals("1", ((DiaryStickerView) mCurrentView).colorMode))
            {
                mBottomPicTransparencyColorLL.setVisibility(View.GONE);
                showStickerColorPicker(-1);
            } else
            {
                mBottomPicTransparencyColorLL.setVisibility(View.VISIBLE);
                mPicTransparencyLL.setVisibility(View.VISIBLE);
                mIvTransparencyDeleteIV.setVisibility(View.GONE);
                mSeekBarPic.setProgress(((int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100f)));
                setSeekBarListener((DiaryBaseView) mCurrentView);
                mBottomColorPickerBar.setVisibility(View.GONE);
                hideStickerColorPicker();
            }


        }

    }

    /**
     * Sorts the caller's list in place, so the caller's order is lost. An empty list throws
     * IndexOutOfBoundsException.
     */
    public float getMinValue(List<Float> test)
    {
        Collections.sort(test);
        return test.get(0);
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller affect the undo stack.
     */
    public List<BaseViewProperty> getRevokeList()
    {
        return mRevokeList;
    }

    private void startEffectAnim()
    {
        // Starts only when the effect view is fully on screen. The flag records that the animation
        // is running, so stop and toggle know whether to clear it.
        if (!AppUtils.isViewNotFullyVisible(mEffectIV))
        {
            mEffectAnimIsStarting = true;
            mEffectIV.startAnimation(mEffectAnim);
        }
    }

    private void stopEffectAnim()
    {
        if (mEffectAnimIsStarting)
        {
            mEffectAnimIsStarting = false;
            mEffectIV.clearAnimation();
        }

    }

    /**
     * Syncs the animation with visibility. The flag stops a running animation from being
     * restarted, which would reset it, on every call.
     */
    private void startOrStopEffectAnim()
    {
        if (!AppUtils.isViewNotFullyVisible(mEffectIV))
        {
            if (!mEffectAnimIsStarting)
            {
                mEffectAnimIsStarting = true;
                mEffectIV.startAnimation(mEffectAnim);
            }
        } else
        {
            if (mEffectAnimIsStarting)
            {
                mEffectAnimIsStarting = false;
                mEffectIV.clearAnimation();
            }
        }
    }

    private void showEffect()
    {
        // The effect code is stored on the diary table before the fall objects are built.
        mDiaryTable.effectId = mEffectBean.effectCode;

        mFallingView.setVisibility(View.VISIBLE);
        // The comma-separated element list is parsed off the UI thread. Elements for which the
        // factory returns null are skipped.
        TaskExecutor.execute(() ->
        {
            try
            {
                String element = mEffectBean.element;
                String[] split = element.split(",");

                if (split != null)
                {
                    List<ImageEffect> effectBeans = new ArrayList<>();

                    for (int i = 0; i < split.length; i++)
                    {
                        ImageEffect effectBean = FallObjectFactory.createFallObject(split[i], mEffectBean.floatType, mEffectBean.speed, mEffectBean.isSpin);

                        if (effectBean != null)
                        {
                            effectBeans.add(effectBean);
                        }
                    }

                    mFallingView.addFallObjects(effectBeans, 15);
                }
            } catch (Exception e)
            {
                // On any failure the error is only printed, and no fall objects are added.
                e.printStackTrace();
            }
        });


    }

    private void startPickScreenColor(ScreenColorPickerView.OnColorPickListener onColorPickListener)
    {
        // The full-size screen color picker overlay is added after a 100 ms delay. Each call adds
        // a new overlay to the container.
        mFlScrollViewContainer.postDelayed(() ->
        {
            ScreenColorPickerView colorPickerView = new ScreenColorPickerView(DiaryEditActivity.this);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mFlScrollViewContainer.addView(colorPickerView, layoutParams1);
            colorPickerView.setOnColorPickListener(onColorPickListener);
        }, 100L);
    }

    private void showPaintColorPicker()
    {
        mFlPaintColorPickerContainer.setVisibility(View.VISIBLE);

        // Rounded background with a 25 dp corner radius, converted to px.
        GradientDrawable gradientDrawable = RoundedDrawables.createRoundedDrawable(getColor(R.color.common_bg_color), DensityUtils.dp2px(25.0F));
        mFlPaintColorPickerContainer.setBackground(gradientDrawable);


        // The paint picker opens on mLightColor.
        mPaintColorPickerStateManager.showPaintPicker(mLightColor);
    }

    private void showPaintPenUI()
    {
        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);

        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        // The rainbow pen has no user color, so color and opacity controls are hidden and any open
        // picker or screen picker overlay is removed.
        if ("rainbow".equals(mCurrentPenType))
        {
            mLLPaintOpacityContainer.setVisibility(View.GONE);
            mLlPaintColorContainer.setVisibility(View.GONE);
            hidePaintColorPicker();
            removeScreenColorPicker();
        } else
        {
            mLLPaintOpacityContainer.setVisibility(View.VISIBLE);
            mLlPaintColorContainer.setVisibility(View.VISIBLE);
        }

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.VISIBLE);

        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);

        // Only 0 shows the curve icon. Any other value is treated as straight line.
        if (mCurrentLineMode == 0)
        {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else
        {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
        }
    }

    /**
     * Tape mode offers size and selection only. The line-mode, color and opacity controls are
     * hidden.
     */
    private void showPaintTapeUI()
    {
        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);

        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        mLlPaintColorContainer.setVisibility(View.GONE);
        mLLPaintOpacityContainer.setVisibility(View.GONE);

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.GONE);

        mPaintColorEmptyV.setVisibility(View.GONE);
        mLlPaintSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the pen, except color and opacity are always hidden.
     */
    private void showLacePatternUI()
    {
        mPaintFunRl.setVisibility(View.VISIBLE);
        mPaintSizeLineColorLL.setVisibility(View.VISIBLE);

        mPaintSizeTopLL.setVisibility(View.VISIBLE);

        mLLPaintOpacityContainer.setVisibility(View.GONE);
        mLlPaintColorContainer.setVisibility(View.GONE);

        mPaintLineTopLL.setVisibility(View.GONE);

        mLlPaintSize.setVisibility(View.VISIBLE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);

        mLlPaintLine.setVisibility(View.VISIBLE);

        mPaintColorEmptyV.setVisibility(View.VISIBLE);
        mLlPaintSelect.setVisibility(View.VISIBLE);

        if (mCurrentLineMode == 0)
        {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else
        {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
        }
    }

    private void showBgColorPicker()
    {
        mBgColorPickerContainer.setVisibility(View.VISIBLE);
        // Opens the alpha picker at 0 with the current custom background color.
        mBgColorPickerStateManager.showAlphaPicker(0, mCustomBgColor);
    }

    /**
     * Updates the save-draft button, the layer button and ALL_SELECT_STATUS from the current
     * content. The draft button uses INVISIBLE rather than GONE, so it keeps its layout space and
     * the top bar does not shift.
     */
    private void showSaveDraftUI()
    {
        if (diaryIsChanged())
        {
            if (mDiaryBgItem != null)
            {
                // With a background item, the diary counts as empty only if there is no body, head
                // or foot image sign and there are no diary views or laces.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign) &&
                        TextUtils.isEmpty(mDiaryBgItem.headImageSign) &&
                        TextUtils.isEmpty(mDiaryBgItem.footImageSign) &&
                        getDiaryData().length() == 0 && getLaces().length() == 0)
                {
                    mSaveDraftLL.setVisibility(View.INVISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                    mLayerIV.setImageResource(R.mipmap.ic_layer_press);
                    mIsShowTuceng = false;
                    mLayerOpenLL.setVisibility(View.GONE);
                    // An empty diary resets the selection status to 0 only in this branch. The
                    // branch without a background item leaves the status unchanged when empty.
                    ALL_SELECT_STATUS = 0;
                } else
                {
                    mSaveDraftLL.setVisibility(View.VISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                    mLayerIV.setImageResource(R.mipmap.ic_layer);

                    // Status 2 survives only while the rect view is still visible. Once it is
                    // gone, the status drops back to 1.
                    if (ALL_SELECT_STATUS == 2)
                    {
                        if (mRectView.getVisibility() == View.GONE) ALL_SELECT_STATUS = 1;
                    } else
                    {
                        ALL_SELECT_STATUS = 1;
                    }
                }
            } else
            {
                // Without a background item, a custom background color of 0 counts as "no
                // background".
                if (mCustomBgColor == 0 && getDiaryData().length() == 0 && getLaces().length() == 0)
                {
                    mSaveDraftLL.setVisibility(View.INVISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                    mLayerIV.setImageResource(R.mipmap.ic_layer_press);
                } else
                {
                    mSaveDraftLL.setVisibility(View.VISIBLE);
                    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                    mLayerIV.setImageResource(R.mipmap.ic_layer);

                    if (mRectView.getVisibility() == View.VISIBLE)
                    {
                        ALL_SELECT_STATUS = 2;
                    } else
                    {
                        ALL_SELECT_STATUS = 1;
                    }
                }
            }
        } else
        {
            mSaveDraftLL.setVisibility(View.INVISIBLE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }

        // These checks run after the branches above and override their layer-button styling. With
        // no selection, or with a background view selected, the layer panel is always closed.
        if (mCurrentView == null)
        {
            mIsShowTuceng = false;
            mLayerOpenLL.setVisibility(View.GONE);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        }

        if (mCurrentView != null
                && mCurrentView instanceof DiaryBaseView)
        {
            if (((DiaryBaseView) mCurrentView).getIsBg())
            {
                mIsShowTuceng = false;
                mLayerOpenLL.setVisibility(View.GONE);
                mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
                mLayerIV.setImageResource(R.mipmap.ic_layer_press);
            }
        }

    }

}
