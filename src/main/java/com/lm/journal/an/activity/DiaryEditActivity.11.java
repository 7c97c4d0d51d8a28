package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import app.database.dao.DiaryTemplateDao;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.PaintColorPickerController;
import app.listener.DiaryCallback;
import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.IdUtils;
import app.util.JsonUtil;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.event.AddStickerEvent;
import app.util.event.DiaryStateEvent;
import app.util.event.DraftSavedEvent;
import app.util.event.FontUseEvent;
import app.util.event.RxBus;
import app.util.event.TabPictureEvent;
import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;

import f.o.a.c_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback{
    public int mEditDiaryType;
    /**
     * 是否修改图片
     */
    public boolean mIsModifyImage;
    public View mCurrentView;
    public DiaryTable mDiaryTable;
    /**
     * 纹样缩放比例
     */
    public double mLaceScale = 0.3d;

    public boolean mLaceIsEdit;
    public FontListAdapter mFontListAdapter;

    public PaintColorPickerController mTextColorPickerStateManager;
    /**
     * 画笔纹样颜色
     */
    public int mLightColor;
    public String mCurrentPenType;
    public String mRainbowColors;
    public int mCurrentLaceMode;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.iv_text_bold)
    public ImageView mTextBoldIV;
    @BindView(R.id.iv_text_gravity)
    public ImageView mTextGravityIV;
    @BindView(R.id.tv_text_row_spacing)
    public TextView mTextRowSpacingTV;
    @BindView(R.id.tv_text_word_spacing)
    public TextView mTextWordSpacingTV;
    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView;
    // 自定义背景
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    /**
     * 纹样父类布局
     */
    @BindView(R.id.laceParentLayout)
    public LaceParentLayout mLaceParentLayout;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    // 纹样画笔透明度seekbar
    @BindView(R.id.penTranSeekBar)
    public SeekBar mPenSeekBar;
    // 画笔大小
    @BindView(R.id.paintSizeSeekBar)
    public SeekBar mPaintSizeSeekBar;
    @BindView(R.id.fallingView)
    public FallingView mFallingView;
    @BindView(R.id.line_between_layout)
    public FrameLayout mLineBetweenLayout;

    // 画笔透明度
    public float mLacePenAlpha = 0.5f;
    public int mDiaryViewIndex;
    // 自定义背景颜色
    public int mCustomBgColor;
    public DiaryBgItem mDiaryBgItem;
    // view高度
    public int mContentHeight = DiaryHelper.computeDiaryHeight();
    public int mWidth = ScreenUtils.getScreenWidth();


    /**
     * 当前纹样的图片标识
     */
    public List<String> mLaceImageSigns;
    // 是否使用纹样
    public boolean mIsUseLace;
    // 字体对齐方式
    public String mGravity = "left";
    // 行间距
    public float mSpaceValue = 1;
    // 字符间距
    public float mLetterValue = 0;
    /**
     * 模板图片路径前缀
     */
    public String mTemplateImagePathPrefix;
    public EffectListEntity.ResListBean mEffectBean;
    /**
     * 添加贴纸类型：0为添加，1为修改
     */
    public int mAddStickerType;
    public String mTemplateId;

    private void onResultEditImage(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<String> list = intent.getStringArrayListExtra("image_list");
        if (list == null || list.size() <= 0) {
            return;
        }

        // When modifying, only the first returned path replaces the picture and the draft is saved
        // here. When adding, the whole list is passed on.
        if (mIsModifyImage) {
            onModifyPicture(list.get(0));
            saveDraft();
        } else {
            onAddPicture(list);
        }
    }

    private void onResultFontShop(Intent intent) {
        if (intent == null) {
            return;
        }
        String fontName = intent.getStringExtra("intent_font_name");
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        useFont(fontName);
    }

    private void onResultImage(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<String> list = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        if (list == null || list.size() <= 0) {
            return;
        }

        // 去编辑图片
        Intent i = new Intent(this, PhotoEditActivity.class);
        // PhotoEditActivity returns its result under the same "image_list" key that
        // onResultEditImage reads.
        i.putExtra("image_list", list);
        startActivityForResult(i, 2);
    }

    private void onResultLace(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing "intent_type_key" defaults to 0 and is handled as a pattern. Any type not
        // listed here, such as 5, confirms the paint.
        int type = intent.getIntExtra("intent_type_key", 0);
        // 纹样
        if (type == 0) {
            onResultPattern(intent);
        } else if (type == 2) {
            onResultTape(intent);
        } else if (type == 1) {
            onResultPen(intent);
        } else if (type == 6) {
            onClickLaceEdit();
        } else if (type == 3) {
            onClickPaintSize();
        } else if (type == 4) {
            onClickPaintLine();
        } else {
            onClickPaintConfirm();
        }

    }

    private void onResultModifyText(Intent intent) {
        if (intent == null) {
            return;
        }
        String text = intent.getStringExtra("content");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The current text view's values are copied into revokeProperty before any setter runs, so
        // undo restores the pre-edit text. If mCurrentView is not a text view, an empty
        // RevokeProperty is still passed to diaryChangeListener with type 8.
        RevokeProperty revokeProperty = new RevokeProperty();
        int colorText = intent.getIntExtra("textcolor", ContextCompat.getColor(this, R.color.text_color_array1));
        float fontSize = intent.getFloatExtra("textsize", 20f);
        String fontType = intent.getStringExtra("textfont");

        mGravity = intent.getStringExtra("alignment");

        mSpaceValue = intent.getFloatExtra("lineSpacing", 1);
        mLetterValue = intent.getFloatExtra("letterSpacing", 1);
        int shadowColor = intent.getIntExtra("shadowColor", 0);
        boolean isBold = intent.getBooleanExtra("isBold", false);
        float colorAlpha = intent.getFloatExtra("alpha", 1f);


        if (mCurrentView instanceof DiaryBaseTextView) {
            revokeProperty.setText(((DiaryBaseTextView) mCurrentView).getContent());
            revokeProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
            revokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            revokeProperty.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
            revokeProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
            revokeProperty.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
            revokeProperty.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
            revokeProperty.setGravity(((DiaryBaseTextView) mCurrentView).getGravity());
            revokeProperty.setSpace(((DiaryBaseTextView) mCurrentView).getSpace());
            revokeProperty.setLetter(((DiaryBaseTextView) mCurrentView).getLetter());

            ((DiaryBaseTextView) mCurrentView).setTextAlpha(colorAlpha);
            ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
            ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((DiaryBaseTextView) mCurrentView).setLetter(mLetterValue);
            }
            ((DiaryBaseTextView) mCurrentView).updateText(text, fontSize, colorText, fontType, shadowColor, isBold);
            // 设置颜色板颜色
            final ColorPickerFragment fragment = mTextColorPickerStateManager.getColorPickerFragment();
            if (null != fragment) {
                // Alpha arrives as 0..1 and the picker takes a percent, e.g. 0.85 becomes 85.
                fragment.selectColor((int) (colorAlpha * 100), colorText);
            }
            setTextBaseLine(((DiaryBaseTextView) mCurrentView));
        }
        mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        setShadowAdapterSelectItem(shadowColor);
        diaryChangeListener(mCurrentView, 8, revokeProperty);
        saveDraft();
        mFontListAdapter.setCurrentFontName(fontType);
        if ("center".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }
        // Values are rounded to two decimals only for the labels, e.g. 1.234 shows as "1.23x". The
        // view above already received the unrounded value.
        mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
        mLetterValue = Math.round(mLetterValue * 100) / 100f;
        mTextRowSpacingTV.setText(mSpaceValue + "x");
        mTextWordSpacingTV.setText(mLetterValue + "x");
    }

    private void onResultPen(Intent intent) {
        if (intent == null) {
            return;
        }
        clearUI();
        mIsUseLace = true;
        DiaryHelper.dirtyFlag = true;
        mLaceIsEdit = false;
        // DecimalFormat follows the default locale, and a comma decimal separator would make
        // Double.parseDouble below throw. This setting changes the default for the whole process,
        // not just this screen.
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Seek bar progress is divided by 100 and rounded to one decimal, e.g. 37 gives 0.37,
        // formatted "0.4", stored as 0.4.
        mLaceScale = Double.parseDouble(decimalFormat.format(mPaintSizeSeekBar.getProgress() / 100.0));

        // Both the default and the "color" extra are colour resource ids, resolved through
        // ContextCompat.getColor, not ARGB values.
        int penColor = intent.getIntExtra("color", R.color.app_theme_color);

        mLightColor = ContextCompat.getColor(this, penColor);
        mCurrentPenType = intent.getStringExtra("pen_type");
        mRainbowColors = intent.getStringExtra("rainbowColors");
        if (TextUtils.isEmpty(mCurrentPenType)) {
            mCurrentPenType = "normal";
        }

        // Pen alpha is kept as 0..1 and shown on the seek bar as a percent, e.g. 0.5 gives 50.
        mPenSeekBar.setProgress((int) (mLacePenAlpha * 100));
        mLaceParentLayout.setInLaceMode(true);
        // Lace modes used here: 0 pattern, 1 pen, 2 tape.
        mCurrentLaceMode = 1;
        showPaintPenUI();
    }

    private void onResultPattern(Intent intent) {
        if (intent == null) {
            return;
        }
        DiaryLaceItem item = (DiaryLaceItem) intent.getSerializableExtra("intent_entity_key");
        if (item == null) {
            return;
        }
        String[] images = item.iconSign;
        if (images == null || images.length == 0) {
            return;
        }
        // The colour picker and the screen colour picker are closed before pattern mode is
        // entered. The same is done for tape.
        hidePaintColorPicker();
        removeScreenColorPicker();
        clearUI();
        mIsUseLace = true;
        DiaryHelper.dirtyFlag = true;
        mLaceIsEdit = false;
        mCurrentLaceMode = 0;
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        mLaceScale = Double.parseDouble(decimalFormat.format(mPaintSizeSeekBar.getProgress() / 100.0));

        showLacePatternUI();
        mLaceImageSigns = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // Spaces are stripped from each image sign before it is stored.
            mLaceImageSigns.add(images[i].replaceAll(" ", ""));
        }
        mLaceParentLayout.setInLaceMode(true);
    }

    private void onResultSticker(AddStickerEvent event) {
        DiaryStickerItem item = event.item;
        if (item == null) {
            return;
        }
        // Only type 1 modifies the selected sticker; any other value adds a new one.
        if (mAddStickerType == 1) {
            modifySticker(item);
        } else {
            addSticker(item);
        }
    }

    private void onResultTape(Intent intent) {
        if (intent == null) {
            return;
        }
        DiaryLaceItem item = (DiaryLaceItem) intent.getSerializableExtra("intent_entity_key");
        if (item == null) {
            return;
        }
        String[] images = item.iconSign;
        if (images == null || images.length == 0) {
            return;
        }
        hidePaintColorPicker();
        removeScreenColorPicker();
        clearUI();
        mIsUseLace = true;
        DiaryHelper.dirtyFlag = true;
        mLaceIsEdit = false;
        showPaintTapeUI();
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        mLaceScale = Double.parseDouble(decimalFormat.format(mPaintSizeSeekBar.getProgress() / 100.0));

        mCurrentLaceMode = 2;
        mLaceImageSigns = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            mLaceImageSigns.add(images[i].replaceAll(" ", ""));
        }
        mLaceParentLayout.setInLaceMode(true);
    }

    private void onResultText(Intent intent) {
        if (intent == null) {
            return;
        }
        String text = intent.getStringExtra("content");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Editing is switched off on every existing diary view, so only the newly added text is
        // editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        int colorText = intent.getIntExtra("textcolor", ContextCompat.getColor(this, R.color.text_color_array1));
        float colorAlpha = intent.getFloatExtra("alpha", 1f);
        // 设置颜色板颜色
        final ColorPickerFragment fragment = mTextColorPickerStateManager.getColorPickerFragment();
        if (null != fragment) {
            fragment.selectColor((int) (colorAlpha * 100), colorText);
        }

        float fontSize = intent.getFloatExtra("textsize", 20f);
        String fontType = intent.getStringExtra("textfont");

        float marTop = 0, marLeft = 0;
        float rotate = 0;
        // Height also defaults to the screen width when the extra is absent.
        int maxWidth = intent.getIntExtra("width", mWidth);
        int maxHeight = intent.getIntExtra("height", mWidth);

        int shadowColor = intent.getIntExtra("shadowColor", 0);
        boolean isBold = intent.getBooleanExtra("isBold", false);

        mGravity = intent.getStringExtra("alignment");
        float space = intent.getFloatExtra("lineSpacing", 1);
        mSpaceValue = space;
        mLetterValue = intent.getFloatExtra("letterSpacing", 1);

        DiaryViewItem item = new DiaryViewItem(
                "text",
                text,
                "",
                "",
                fontType,
                1f,
                marTop,
                marLeft,
                0f,
                0f,
                rotate,
                fontSize,
                colorText,
                mDiaryViewIndex,
                0,
                "0",
                colorAlpha,
                shadowColor,
                isBold,
                false
        );
        final DiaryBaseTextView baseView = new DiaryBaseTextView(this, 4, item, mScrollView, mRootView, mCustomBgView);
        baseView.setTextWidth(maxWidth);
        baseView.setGravity(mGravity);
        baseView.setTextHeight(maxHeight);
        baseView.setSpace(mSpaceValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            baseView.setLetter(mLetterValue);
        }
        baseView.setDiaryItemViewListener(this);
        int newId = View.generateViewId();
        baseView.setId(newId);
        baseView.setTextAlpha(colorAlpha);
        mRootView.addView(baseView);
        // The text is centred horizontally and placed a third of a screen below the current scroll
        // offset, so it appears in view. For example, scrollY 1200 and screen height 2400 give y =
        // 2000. Both divisions are integer divisions.
        baseView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + ScreenUtils.getScreenHeight() / 3));
        // The index is advanced after the item has taken the current value, so each added view
        // gets the next index.
        ++mDiaryViewIndex;
        diaryChangeListener(baseView, 0, new RevokeProperty());
        setTextBaseLine(baseView);
        mFontListAdapter.setCurrentFontName(fontType);
        setShadowAdapterSelectItem(shadowColor);
        mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        if ("center".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }
        mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
        mLetterValue = Math.round(mLetterValue * 100) / 100f;
        mTextRowSpacingTV.setText(mSpaceValue + "x");
        mTextWordSpacingTV.setText(mLetterValue + "x");
    }

    /**
     * 截图完成后：成功则保存草稿并退出，否则只记录图片名
     */
    public final void onScreenShotsSuccess(boolean isSuccess, String diaryImg) {
        if (isSuccess) {
            dismissDialog();
            // 删除旧的截图
            FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/" + mDiaryTable.diaryImg);
            mDiaryTable.diaryImg = diaryImg;
            mDiaryTable.diaryType = 2;
            // For edit type 5 the draft is saved as a new DiaryTable with a fresh singleId rather
            // than under the id it was opened with.
            if (mEditDiaryType == 5) {
                mDiaryTable = new DiaryTable(mDiaryTable);
                mDiaryTable.singleId = IdUtils.createId();
            }
            saveDraft();
            moveDraftPicPath();
            ToastUtils.showResToast(R.string.save_draft);
            finish();
            RxBus.getInstance().post(new DraftSavedEvent());
        } else {
            mDiaryTable.diaryImg = diaryImg;
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            RxBus.getInstance().post(new DiaryStateEvent(2));
        }
    }

    /**
     * Returns true when the tab type was handled by opening a panel (10 to 15) or is ignored (16
     * to 18). Type 33 closes the falling effect and, like any unknown type, returns false.
     */
    private boolean onTabClickResult(int type) {
        if (type != 33) {
            switch (type) {
                case 10:
                    onClickTabPicture();
                    // Only the picture tab also posts a TabPictureEvent.
                    RxBus.getInstance().post(new TabPictureEvent(false));
                    return true;
                case 11:
                    onClickTabTemplate();
                    return true;
                case 12:
                    onClickTabBg();
                    return true;
                case 13:
                    onClickTabText();
                    return true;
                case 14:
                    onClickTabPaint();
                    return true;
                case 15:
                    onClickTabSticker();
                    return true;
                case 16:
                case 17:
                case 18:
                    return true;
                default:
                    break;
            }
        } else {
            // 关闭特效
            mEffectBean = null;
            mFallingView.setVisibility(View.GONE);
        }
        return false;
    }

    private void onUse(FontUseEvent event) {
        useFont(event.fontName);
    }

    private void openAlbum(boolean isModify) {
        // The flag is read when the edited images return, to decide between replacing one picture
        // and adding new ones.
        this.mIsModifyImage = isModify;
        // At most one image may be picked when replacing a picture, and six when adding.
        final int number = isModify ? 1 : 6;
        // The authority is the application package name followed by ".fileProvider".
        String authorities = MyApp.getContext().getPackageName() + ".fileProvider";
        c_2.g(DiaryEditActivity.this, true, FileUtil.getImageEngine())
                .t(authorities)
                .y(0).s(number).J(1);
    }

    /**
     * Null arrays, null entries and already recycled bitmaps are skipped, so passing the same
     * bitmap twice is harmless.
     */
    private void releaseBitmap(Bitmap... bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * The picker is found by its tag. Nothing happens when it is not shown, and clickScreen runs
     * only after a removal.
     */
    private void removeScreenColorPicker() {
        final ScreenColorPickerView view = (ScreenColorPickerView) mBgRootView.findViewWithTag(ScreenColorPickerView.VIEW_TAG);

        if (view == null) {
            return;
        }

        view.removeFromParent();
        clickScreen();
    }

    /**
     * 替换模板，并记录替换前后的状态用于撤销
     */
    private void replaceTemplate() {
        // The old background, colour, view properties, height scale and custom backgrounds are
        // read before setTemplate runs, so the undo entry holds the state before the replacement.
        DiaryBgItem oldBgItem = mDiaryBgItem;
        int oldCustomBgColor = mCustomBgColor;
        List<BaseViewProperty> oldProperties = getBaseViewProperties();
        // Height scale is content height over screen width, e.g. 2160 / 1080 gives 2.0.
        double oldHeightScale = (double) mContentHeight / ScreenUtils.getScreenWidth();
        List<CustomBgBean> oldCustomBgList = getCustomBgList();
        DiaryTemplateTable table = DiaryTemplateDao.query(mTemplateId);
        int bgColor;
        // If no template row exists for mTemplateId, the layout is left as is and the background
        // colour becomes 0. An undo entry of type 16 is still recorded.
        if (table != null) {
            String contentJson = table.contentJson;
            mTemplateImagePathPrefix = FileUtils.getTemplateImageDir();
            setTemplate(contentJson);
            bgColor = getBgColorByData(contentJson);
        } else {
            bgColor = 0;
        }
        // The draft is saved before the new background, custom backgrounds and properties are read
        // for the undo entry.
        saveDraft();
        DiaryBgItem newBgItem = mDiaryBgItem;
        mCustomBgColor = bgColor;
        List<CustomBgBean> newCustomBgList = getCustomBgList();
        List<BaseViewProperty> newProperties = getBaseViewProperties();
        double newHeightScale = (double) mContentHeight / ScreenUtils.getScreenWidth();
        templateChangeListener(oldBgItem, oldCustomBgColor, oldHeightScale, oldProperties, newBgItem, mCustomBgColor,
                oldCustomBgList, newCustomBgList, newHeightScale, newProperties, 16);
    }

    private void requestFontList() {
        HashMap<String, Object> params = new HashMap<>();
        String s = JsonUtil.buildRequestBody(params);
        ServiceFactory.getApi().getMyFontList(s)
                .w5(p.x.c_2.e())
                .I3(p.p.e.a.a())
                .u5(entity -> {
                    // busCode "0" means success, and a null list is ignored. Any other code is
                    // shown to the user as a toast.
                    if (TextUtils.equals("0", entity.busCode)) {
                        List<MyFontListEntity.DataBean> list = entity.list;
                        if (list != null) {
                            checkData(list);
                        }
                    } else {
                        ToastUtils.showMessage(entity.busCode);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

}
