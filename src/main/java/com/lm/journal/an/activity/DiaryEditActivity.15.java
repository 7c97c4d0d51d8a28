package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listener.DiaryCallback;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import app.util.BitmapUtils;
import app.util.DiaryHelper;
import app.seekbar.event.IndicatorSeekEvent;
import butterknife.BindView;
import butterknife.OnClick;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerFragment;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {
    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_edit;
    }

    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;

    @BindView(R.id.v_tab_bg)
    public View mTabBg;

    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;

    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;

    public boolean mIsUseLace;

    public boolean mLaceIsEdit;    // 镂空是否可编辑

    public int         mLightColor;        // 画笔颜色

    public ColorPickerController mBgColorPickerStateManager;             // 背景色选择器
    public ColorPickerController mStickerColorPickerStateManager;        // 贴纸颜色选择器
    public ColorPickerController mTextColorPickerStateManager;           // 文字颜色选择器
    public PaintColorPickerController mPaintColorPickerStateManager;         // 画笔颜色选择器

    public RevokeProperty alphaRevokeProperty;   // 透明度调节时的属性，撤销时使用

    /**
     * 日记控件点击
     */
    @Override
    public void onDiaryViewListener(View view) {
        onDiaryClickListener(view);
    }

    /**
     * 删除日记控件
     */
    @Override
    public void onDiaryDelViewListener(View view) {
        onDiaryDelete(view);
    }

    /**
     * 双击日记控件
     */
    @Override
    public void onDiaryItemViewDoubleClicked(View view) {
        onDiaryDoubleClick(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTabBg.setVisibility(View.GONE);
        // When the activity is reused, extras come from the new intent passed in here. getIntent()
        // still returns the intent that first started the activity.
        getIntentExtras(intent);
    }

    @Override
    public void onDiaryChangeListener() {
        // Every change to a diary view triggers a draft save.
        saveDraft();
    }

    /**
     * 透明度拖动实现实时刷新
     */
    @Override
    public void onSeeking(IndicatorSeekEvent seekEvent) {
        // Alpha seeking does nothing while no diary view is selected.
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            // 贴纸透明度调节
            DiaryStickerView view = ((DiaryStickerView) mCurrentView);
            // Alpha is applied only to stickers whose colorState is "1". Other stickers ignore the
            // seek bar.
            if (TextUtils.equals("1", view.colorState)) {
                ImageView imageView = view.getImageView();
                if (imageView == null)
                    return;
                float alpha = Float.parseFloat(formatProgressNumber(seekEvent.progress));
                imageView.setAlpha(alpha);
                // After the alpha change, the sticker's drawable is tinted again with its colour,
                // but only when a non-zero colour is set.
                if (view.getImgColor() != 0)
                    imageView.setImageDrawable(
                            BitmapUtils.tintDrawable(imageView.getDrawable(), view.getImgColor()));
                view.setAlpha(alpha);
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) { // 文字透明度调节
            DiaryBaseTextView view = ((DiaryBaseTextView) mCurrentView);
            // Seek progress is a percentage. For example, 50 becomes 0.5f and 100 becomes 1.0f.
            view.setTextAlpha(seekEvent.progress / 100f);
            // Re-sets the unchanged font colour right after the alpha change.
            view.setFontColor(view.getFontColor());
        }
    }

    /**
     * 透明度拖动开始拖动
     */
    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView view = ((DiaryStickerView) mCurrentView);
            if (TextUtils.equals("1", view.colorState)) {
                // Captures the sticker's alpha before the drag starts, so the whole drag becomes
                // one undo entry when tracking stops. This only happens when colorState is "1",
                // the same condition that onSeeking and onStopTrackingTouch check.
                alphaRevokeProperty = new RevokeProperty();
                alphaRevokeProperty.setAlpha(view.getImgAlpha());
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView view = ((DiaryBaseTextView) mCurrentView);
            // Text keeps both font colour and text alpha in the snapshot, because onSeeking
            // changes the alpha and then re-sets the colour.
            alphaRevokeProperty = new RevokeProperty();
            alphaRevokeProperty.setFontColor(view.getFontColor());
            alphaRevokeProperty.setFontAlpha(view.getTextAlpha());
        }
    }

    /**
     * 透明度拖动停止拖动
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            DiaryStickerView view = ((DiaryStickerView) mCurrentView);
            if (TextUtils.equals("1", view.colorState)) {
                // If no snapshot was taken at drag start, nothing is recorded for undo.
                // alphaRevokeProperty is not cleared here, so a later stop can reuse an older
                // snapshot.
                if (alphaRevokeProperty != null) {
                    diaryChangeListener(view, 6, alphaRevokeProperty);
                }
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            if (alphaRevokeProperty != null) {
                // Undo type 24 is for text alpha drags. Sticker alpha uses 6, the same type as a
                // sticker colour change.
                diaryChangeListener(mCurrentView, 24, alphaRevokeProperty);
            }
        }
    }

    /**
     * These raw ids must stay in step with the R.id cases in the switch below. An id bound here
     * with no matching case is ignored, and a case whose id is not bound here is never reached.
     */
    @OnClick({2131297633, 2131297716, 2131297715, 2131297693, 2131297719, 2131296950, 2131297667, 2131297628,
            2131297658, 2131296985, 2131298273, 2131297688, 2131297750, 2131297754, 2131297695, 2131297641, 2131297989,
            2131298399, 2131297739, 2131297737, 2131297736, 2131297744, 2131298336, 2131297704, 2131297743, 2131297742,
            2131296974, 2131297741, 2131297740, 2131297746, 2131297745, 2131297728, 2131297732, 2131297722, 2131296973,
            2131297705, 2131297706, 2131298310, 2131297701, 2131297698, 2131297700, 2131298303, 2131296868, 2131297675,
            2131297712})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_save_diary:
                onClickSave();
                break;
            case R.id.ll_reference_line:
                onClickBaseLine();
                break;
            case R.id.ivPaintColorPicker:
                showPaintColorPicker();
                break;
            case R.id.tv_paint_confirm:
                onClickPaintConfirm();
                break;
            case R.id.ll_paint_size:
                onClickPaintSize();
                break;
            case R.id.ll_text_keyboard:
                onClickTextTab(1);
                break;
            case R.id.ll_text_font:
                onClickTextTab(2);
                break;
            case R.id.ll_text_style:
                onClickTextTab(3);
                break;
            case R.id.ll_text_color:
                onClickTextTab(4);
                break;
            case R.id.ll_text_row_spacing_add:
                onClickLineSpacingAdd();
                break;
            case R.id.ll_text_row_spacing_del:
                onClickLineSpacingDel();
                break;
            case R.id.iv_text_gravity:
                onClickGravity();
                break;
            case R.id.ll_text_word_spacing_add:
                onClickWordSpacingAdd();
                break;
            case R.id.ll_text_word_spacing_del:
                onClickWordSpacingDel();
                break;
            case R.id.iv_text_bold:
                onClickTextBold();
                break;
            case R.id.ll_paint_select:
                onClickTabPaint();
                break;
            case R.id.ll_frame_select:
                onClickFrameSelect();
                break;
            case R.id.v_tab_bg:
                onClickTranslucentBg();
                break;
            case R.id.ll_paint_size_top_down:
                onClickPaintSizeTopDown();
                break;
            case R.id.ll_paint_line:
                onClickPaintLine();
                break;
            // The curve and straight options share one handler.
            case R.id.ll_paint_top_curve:
            case R.id.ll_paint_top_straight:
                onClickPaintTopCurve();
                break;
            case R.id.ll_add_page:
                onClickAddPage();
                break;
            case R.id.ll_del_page:
                onClickDelPage();
                break;
            case R.id.ll_upper_story:
                onClickUpperStory();
                break;
            case R.id.ll_next_floor:
                onClickNextFloor();
                break;
            case R.id.iv_transparency_delete:
                onClickPicTransparencyDelete();
                break;
            case R.id.tv_diary_pic_confirm:
                onClickPicTransparencyConfirm();
                break;
            case R.id.tv_text_confirm:
                onClickTextConfirm();
                break;
            case R.id.ll_revoke:
                onClickRevoke();
                break;
            case R.id.ll_restore:
                onClickRestore();
                break;
            case R.id.ll_search:
                new MaterialSearchPopup(this, "font").show();
                break;
            case R.id.ll_shop:
                intentTextShop();
                break;
            case R.id.ll_sort:
                intentFontSort();
                break;
            case R.id.rl_frame_select_tips_layout:
                onClickFrameSelectTipsAnim();
                break;
            case R.id.tv_print_edit:
                onClickLaceEdit();
                break;
            case R.id.ll_back:
                onClickBack();
                break;
            case R.id.ll_layer:
                onClickLayer();
                break;
            case R.id.ll_bottoming:
                onClickBottoming();
                break;
            case R.id.ll_topping:
                onClickTopping();
                break;
            case R.id.ll_save_draft:
                onClickSaveDraft();
                break;
            case R.id.ll_effect:
                onClickEffect();
                break;
            case R.id.ll_more:
                onClickMore();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to onClickBack, so the default back behaviour never
        // runs from this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The effect bitmaps are released when the activity is destroyed.
        releaseBitmap(mHeadBitmap, mBodyBitmap, mFootBitmap);
        // Removing the posted runnables stops the auto-save tip and the effect animation from
        // running after destroy, when they would touch views of a finished activity.
        MyApp.remove(mAutoSaveTipsRun);
        MyApp.remove(mHideAutoSaveRun);
        MyApp.remove(mEffectAnimRun);
    }

    /**
     * 日记控件移动
     */
    @Override
    public void onMoveListener() {
        onDiaryMove();
    }

    /**
     * 日记控件抬起
     */
    @Override
    public void onUpListener() {
        onDiaryUp();
    }

    @Override
    public void copy(FrameLayout layout) {
        onFrameSelectCopy(layout);
    }

///////////////////////////////////////////////////////////////////////////
// 基准线
///////////////////////////////////////////////////////////////////////////

    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView;

    private void setDiaryBaseLine(DiaryBaseView view) {
        // Adds the current scroll offset to the shared DiaryHelper.statusBarHeight on every call.
        // Two calls at scrollY 200 raise it by 400.
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setLinePoints(view.getLTPoint1(), view.getRTPoint1(),
                    view.getLBPoint1(), view.getRBPoint1());
        } else {
            mBaseLineView.setLinePoints(view.getLTPoint1(), view.getRTPoint1(),
                    view.getLBPoint1(), view.getRBPoint1());
        }
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    @Override
    public void onHideColorPicker() {
        // Lace editing takes priority over the current selection. While mIsUseLace or mLaceIsEdit
        // is set, only the paint picker and the screen picker are dismissed.
        if (mIsUseLace || mLaceIsEdit) {    // 镂空编辑状态
            hidePaintColorPicker();
            removeScreenColorPicker();
        } else {
            if (mCurrentView == null) {    // 隐藏背景色选择控件
                hideBgColorPicker();
            } else {
                if (mCurrentView instanceof DiaryStickerView) {
                    DiaryStickerView view = (DiaryStickerView) mCurrentView;
                    // Hiding the sticker picker depends on discolorState. onColorPick applies a
                    // sticker colour only when colorState is "1".
                    if (TextUtils.equals("1", view.discolorState))
                        hideStickerColorPicker();
                } else if (mCurrentView instanceof DiaryBaseTextView) {
                    hideTextColorPicker();
                }
            }
        }
    }

    // 当前选中的View
    public View mCurrentView;

    /**
     * 自定义填充背景色，包括文字色、贴纸色、背景色
     */
    @Override
    public void onColorPick(int colorValue) {
        // In lace mode a picked colour only becomes the paint colour. No diary view is changed and
        // no undo entry is made.
        if (mIsUseLace || mLaceIsEdit) {    // 镂空编辑状态
            mLightColor = colorValue;
        } else {
            // With no view selected, the colour goes to the page background and is kept in
            // mCustomBgColor.
            if (mCurrentView == null) {    // 背景色
                mCustomBgColor = colorValue;
                setBg(null, colorValue, true);
            } else {
                if (mCurrentView instanceof DiaryStickerView) {    // 贴纸填色
                    DiaryStickerView view = (DiaryStickerView) mCurrentView;
                    if (TextUtils.equals("1", view.colorState)) {
                        // The old colour and alpha must be read before setImgColor. Otherwise the
                        // undo entry would hold the new colour.
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(view.getImgColor());
                        property.setAlpha(view.getAlpha());
                        view.setImgColor(colorValue);
                        diaryChangeListener(view, 6, property);
                    }
                } else if (mCurrentView instanceof DiaryBaseTextView) {    // 文字变色
                    DiaryBaseTextView textView = ((DiaryBaseTextView) mCurrentView);
                    // The previous font colour and alpha are saved before the new colour is
                    // applied. The change is recorded as undo type 11.
                    RevokeProperty property = new RevokeProperty();
                    property.setFontColor(textView.getFontColor());
                    property.setFontAlpha(textView.getTextAlpha());
                    textView.setFontColor(colorValue);
                    diaryChangeListener(textView, 11, property);
                }
            }
        }
    }

    public int mCustomBgColor;

    /**
     * 屏幕取色
     */
    @Override
    public void onStartPickScreenColor() {
        // Every picker and the text function bar is hidden before sampling starts. The callback
        // then shows only the picker for the current target again.
        hideBgColorPicker();
        hideStickerColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        hideTextColorPicker();
        hidePaintColorPicker();
        startPickScreenColor(colorValue -> {
            if (mIsUseLace || mLaceIsEdit) {
                mLightColor = colorValue;
                PaintColorPickerFragment fragment = mPaintColorPickerStateManager.getPaintColorPickerFragment();
                // The paint, background and sticker pickers are shown again only if their fragment
                // exists. The text picker below is shown even when its fragment is null.
                if (fragment != null) {
                    fragment.changeAddBtnColor(colorValue);
                    showPaintColorPicker();
                }
            } else {
                if (mCurrentView == null) {
                    mCustomBgColor = colorValue;
                    setBg(null, colorValue, true);
                    ColorPickerFragment fragment = mBgColorPickerStateManager.getColorPickerFragment();
                    if (fragment != null) {
                        fragment.changeAddBtnColor(colorValue);
                        showBgColorPicker();
                    }
                } else {
                    if (mCurrentView instanceof DiaryStickerView) {
                        DiaryStickerView view = (DiaryStickerView) mCurrentView;
                        // Screen-picked colours reach a sticker only when discolorState is "1".
                        // This is unlike onColorPick, which checks colorState.
                        if (TextUtils.equals("1", view.discolorState)) {
                            RevokeProperty property = new RevokeProperty();
                            property.setColor(view.getImgColor());
                            property.setAlpha(view.getAlpha());
                            view.setImgColor(colorValue);
                            diaryChangeListener(mCurrentView, 6, property);
                            ColorPickerFragment fragment = mStickerColorPickerStateManager.getColorPickerFragment();
                            if (fragment != null) {
                                fragment.changeAddBtnColor(colorValue);
                                showStickerColorPicker(fragment.getCurrentShowPage());
                            }
                        }
                    } else if (mCurrentView instanceof DiaryBaseTextView) {
                        DiaryBaseTextView textView = ((DiaryBaseTextView) mCurrentView);
                        RevokeProperty property = new RevokeProperty();
                        property.setFontColor(textView.getFontColor());
                        property.setFontAlpha(textView.getTextAlpha());
                        textView.setFontColor(colorValue);
                        diaryChangeListener(mCurrentView, 11, property);
                        ColorPickerFragment fragment = mTextColorPickerStateManager.getColorPickerFragment();
                        if (fragment != null) {
                            fragment.changeAddBtnColor(colorValue);
                        }
                        showTextColorPicker();
                        mTextFunLayoutLL.setVisibility(View.VISIBLE);
                        mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

///////////////////////////////////////////////////////////////////////////
// 自动保存
///////////////////////////////////////////////////////////////////////////

    @Override
    public void clickCustomBgListener() {
    }

    // 自动保存提示
    public Runnable mAutoSaveTipsRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.VISIBLE);
            // The auto-save tip stays visible for 1500 ms before mHideAutoSaveRun hides it.
            MyApp.postDelay(mHideAutoSaveRun, 1500);
        }
    };
    // 隐藏自动保存提示
    public Runnable mHideAutoSaveRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.GONE);
        }
    };

///////////////////////////////////////////////////////////////////////////
// 特效动画
///////////////////////////////////////////////////////////////////////////

    public Bitmap mHeadBitmap;
    public Bitmap mBodyBitmap;
    public Bitmap mFootBitmap;

    public Runnable mEffectAnimRun = new Runnable() {
        @Override
        public void run() {
            startEffectAnim();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the window transition animation for this pause.
        overridePendingTransition(0, 0);
        // The effect animation runs only while the activity is in the foreground. It stops here
        // and restarts in onResume.
        stopEffectAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        startEffectAnim();
    }

}
