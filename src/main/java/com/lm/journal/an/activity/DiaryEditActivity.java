package com.lm.journal.an.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.BrandCateBean;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryLineBetween;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import app.listener.DiaryCallback;
import app.util.FileUtils;
import app.util.ACache;
import app.util.FloatUtils;
import app.util.ToastUtils;
import app.util.AppUtils;
import app.util.LayoutUtils;
import app.util.DiaryHelper;
import app.view.lace.LacePoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryEditActivity extends BaseActivity implements RectView.RectEndListener, ColorPickerCallback, DiaryCallback {

    /**
     * Values for ALL_SELECT_STATUS. The initial state is ALL_NOT_SELECT.
     */
    public static final int ALL_ALREADY_SELECT = 2;
    public static final int ALL_CAN_SELECT = 1;
    public static final int ALL_NOT_SELECT = 0;
    /**
     * One minute in milliseconds.
     */
    public static final long AUTO_SAVE_DRAFT_TIPS_INTERVAL = 60000L;

    public final static int REQUEST_CODE_IMAGE = 0x01;
    public final static int REQUEST_CODE_EDIT_IMAGE = 0x02;
    public final static int REQUEST_CODE_TEMPLATE = 0x03;
    public final static int REQUEST_CODE_BG = 0x04;
    public final static int REQUEST_CODE_CUSTOM_BG = 0x05;
    public final static int REQUEST_CODE_CUSTOM_BG_CUT = 0x06;
    public final static int REQUEST_CODE_TEXT = 0x07;
    public final static int REQUEST_CODE_MODIFY_TEXT = 0x08;
    public final static int REQUEST_CODE_FONT_SHOP = 0x09;
    public final static int REQUEST_CODE_PAINT = 10;
    public final static int REQUEST_CODE_STICKER = 11;
    public final static int REQUEST_CODE_EFFECT = 12;

    @BindView(R.id.tv_revoke)
    public TextView mRevokeTV;
    @BindView(R.id.iv_revoke)
    public ImageView mRevokeIV;
    @BindView(R.id.line_between_layout)
    public FrameLayout mLineBetweenLayout;
    @BindView(R.id.iv_bg_header)
    public ImageView mBgHeaderIV;
    @BindView(R.id.iv_bg_bottom)
    public ImageView mBgBottomIV;
    @BindView(R.id.rl_activity_root)
    public RelativeLayout mActivityRootLayout;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.ll_paint_select)
    public LinearLayout mLlPaintSelect;
    @BindView(R.id.ll_paint_size)
    public LinearLayout mLlPaintSize;
    @BindView(R.id.ll_paint_line)
    public LinearLayout mLlPaintLine;
    @BindView(R.id.iv_add_page)
    public ImageView mAddPageIV;
    @BindView(R.id.iv_del_page)
    public ImageView mDelPageIV;
    @BindView(R.id.iv_save_diary)
    public ImageView mSaveDiaryIV;
    @BindView(R.id.iv_save_draft)
    public ImageView mSaveDraftIv;
    @BindView(R.id.ll_save_draft)
    public LinearLayout mSaveDraftLL;
    @BindView(R.id.ll_more_open)
    public LinearLayout mMoreOpenLL;
    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    @BindView(R.id.laceParentLayout)
    public LaceParentLayout mLaceParentLayout;
    @BindView(R.id.fallingView)
    public FallingView mFallingView;
    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.iv_transparency_delete)
    public ImageView mIvTransparencyDeleteIV;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.ll_transparency_layout)
    public LinearLayout mPicTransparencyLL;
    @BindView(R.id.ll_more)
    public LinearLayout mMoreLL;
    @BindView(R.id.iv_topping)
    public ImageView mToppingIV;
    @BindView(R.id.iv_bottoming)
    public ImageView mBottomingIV;
    @BindView(R.id.tv_bottoming)
    public TextView mBottomingTV;
    @BindView(R.id.ll_bottoming)
    public LinearLayout mBottomingLL;
    @BindView(R.id.tv_topping)
    public TextView mToppingTV;
    @BindView(R.id.ll_topping)
    public LinearLayout mToppingLL;
    @BindView(R.id.iv_upper_story)
    public ImageView mUpperStoryIV;
    @BindView(R.id.tv_upper_story)
    public TextView mUpperStoryTV;
    @BindView(R.id.ll_upper_story)
    public LinearLayout mUpperStoryLL;
    @BindView(R.id.iv_next_floor)
    public ImageView mNextFloorIV;
    @BindView(R.id.tv_next_floor)
    public TextView mNextFloorTV;
    @BindView(R.id.ll_next_floor)
    public LinearLayout mNextFloorLL;
    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    public TextView mLayerTV;
    @BindView(R.id.ll_text_size_del)
    public LinearLayout mTextSizeDelLL;
    @BindView(R.id.iv_text_size_add)
    public ImageView mTextSizeAddIV;
    @BindView(R.id.iv_text_size_del)
    public ImageView mTextSizeDelIV;
    @BindView(R.id.ll_text_size_add)
    public LinearLayout mTextSizeAddLL;
    @BindView(R.id.textShadowColorRecyclerView)
    public RecyclerView mTextShadowColorRecyclerView;
    @BindView(R.id.sv_text_color_layout)
    public NestedScrollView mTextColorLayoutSV;
    @BindView(R.id.sv_font_list)
    public NestedScrollView mFontListSV;
    @BindView(R.id.textFontRecyclerView)
    public RecyclerView mTextFontRecyclerView;
    @BindView(R.id.ll_text_font)
    public LinearLayout mTextFontLL;
    @BindView(R.id.ll_text_color)
    public LinearLayout mLlTextColor;
    @BindView(R.id.llPaintOpacityContainer)
    public LinearLayout mLLPaintOpacityContainer;
    @BindView(R.id.llPaintColorContainer)
    public LinearLayout mLlPaintColorContainer;
    @BindView(R.id.ll_paint_size_top)
    public LinearLayout mPaintSizeTopLL;
    @BindView(R.id.ll_paint_line_top)
    public LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_line_color)
    public LinearLayout mPaintSizeLineColorLL;
    @BindView(R.id.paintSizeSeekBar)
    public SeekBar mPaintSizeSeekBar;
    @BindView(R.id.penTranSeekBar)
    public SeekBar mPenSeekBar;
    @BindView(R.id.seekBarPic)
    public IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.rl_frame_select_tips_layout)
    public RelativeLayout mFrameSelectTipsRL;
    @BindView(R.id.v_paint_empty_color)
    public View mPaintColorEmptyV;
    @BindView(R.id.iv_paint_line)
    public ImageView mPaintLineIV;
    @BindView(R.id.iv_paint_top_straight)
    public ImageView mPaintTopStraightIV;
    @BindView(R.id.iv_paint_top_curve)
    public ImageView mPaintTopCurveIV;
    @BindView(R.id.v_tab_bg)
    public View mTabBg;
    @BindView(R.id.flOpenHueColorPicker)
    public FrameLayout mFlOpenHueColorPicker;
    @BindView(R.id.flPaintColorPickerContainer)
    public FrameLayout mFlPaintColorPickerContainer;
    @BindView(R.id.flTextColorPickerContainer)
    public FrameLayout mFlTextColorPickerContainer;
    @BindView(R.id.flScrollViewContainer)
    public FrameLayout mFlScrollViewContainer;
    @BindView(R.id.tvOpenTransparentColorPicker)
    public TextView mTvOpenTransparentColorPicker;
    @BindView(R.id.tv_text_tips_del)
    public TextView mTextTipsDelTV;
    @BindView(R.id.tv_text_row_spacing)
    public TextView mTextRowSpacingTV;
    @BindView(R.id.tv_text_word_spacing)
    public TextView mTextWordSpacingTV;
    @BindView(R.id.tv_text_tips_add)
    public TextView mTextTipsAddTV;
    @BindView(R.id.iv_print_size)
    public ImageView mPaintSizeIV;
    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.rl_paint_fun_layout)
    public RelativeLayout mPaintFunRl;
    @BindView(R.id.bgColorPickerContainer)
    public CardView mBgColorPickerContainer;
    @BindView(R.id.paintColorRecyclerView)
    public RecyclerView mPaintColorRecyclerView;
    @BindView(R.id.ll_text_style)
    public LinearLayout mTextStyle;
    @BindView(R.id.ll_diary_edit_top)
    public LinearLayout mTopLL;
    @BindView(R.id.tv_auto_save_draft)
    public TextView mAutoSaveDraftTV;
    @BindView(R.id.tvColorPickerConfirm)
    public TextView mTvColorPickerConfirm;
    @BindView(R.id.iv_text_word_spacing_add)
    public ImageView mTextWordSpacingAddIV;
    @BindView(R.id.iv_text_row_spacing_add)
    public ImageView mTextRowSpacingAddIV;
    @BindView(R.id.iv_text_word_spacing_del)
    public ImageView mTextWordSpacingDelIV;
    @BindView(R.id.iv_text_row_spacing_del)
    public ImageView mTextRowSpacingDelIV;
    @BindView(R.id.tvOpenBasicColorPicker)
    public TextView mTvOpenBasicColorPicker;
    @BindView(R.id.stickerColorPickerContainer)
    public CardView mStickerColorPickerContainer;
    @BindView(R.id.iv_text_bold)
    public ImageView mTextBoldIV;
    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;
    @BindView(R.id.iv_text_gravity)
    public ImageView mTextGravityIV;
    @BindView(R.id.tv_print_edit)
    public TextView mLaceEditTV;
    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView;
    @BindView(R.id.iv_frame_select)
    public ImageView mFrameSelectIV;
    @BindView(R.id.tv_frame_select)
    public TextView mFrameSelectTV;
    @BindView(R.id.iv_effect)
    public ImageView mEffectIV;
    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView;
    @BindView(R.id.iv_reference_line)
    public ImageView mReferenceLineIV;
    @BindView(R.id.tv_reference_line)
    public TextView mReferenceLineTV;
    @BindView(R.id.iv_restore)
    public ImageView mRestoreIV;
    @BindView(R.id.tv_restore)
    public TextView mRestoreTV;
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    @BindView(R.id.rectView)
    public RectView mRectView;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;

    public int ALL_SELECT_STATUS = ALL_NOT_SELECT;

    /**
     * A new diary starts at exactly one diary height, which matches mDiaryPage = 1 below.
     */
    public int mContentHeight = DiaryHelper.computeDiaryHeight();
    public int mDiaryPage = 1;
    public int mDiaryViewIndex;
    public boolean mIsInLaceEdit;
    public boolean mIsLaceColor;
    public int mCurrentLaceMode;
    public int mCurrentLineMode;
    public String mCurrentPenType;
    public View mCurrentView;
    public int mEditDiaryType;
    public ACache mACache;
    public List<BaseViewProperty> mRevokeList = new ArrayList<>();
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();
    public int mWidth = LayoutUtils.getScreenWidth();
    public String mTemplateImagePathPrefix;
    public Map<String, String> mImageUrlMap = new HashMap<>();
    public PaintColorPickerController mPaintColorPickerStateManager;
    public ColorPickerController mTextColorPickerStateManager;
    public ColorPickerController mStickerColorPickerStateManager;
    public DiaryTable mDraftTable;
    public String mTemplateId;
    public List<String> mLaceImageSigns;
    public List<View> mDragViewList = new ArrayList<>();
    public String mRainbowColors;
    public float mRainbowPenWidth;
    public int mAddStickerType;

    public PointF mDownPointF = new PointF();
    public PointF mPrePointF = new PointF();

    public List<ColorBean> mPaintColorList;
    public FontListAdapter mFontListAdapter;
    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    public Dialog mLoadDialog;
    public DiaryTable mDiaryTable;
    public TextShadowAdapter mShadowAdapter;
    public CustomColorAdapter mPaintColorAdapter;
    public String mSaveDiaryPath;
    public List<BrandCateBean> mBrandCateList = new ArrayList<>();
    public long mTouchDownTime;            // 触摸按下的时间
    public LacePoint mLaceEndPoint;
    public LacePoint mLaceStartPoint;
    public LaceLayout mLaceLayout;
    public boolean mIsShowBaseLine;
    public DiaryBgItem mDiaryBgItem;
    public String mGravity = "left";
    public Bitmap mHeadBitmap;
    public Bitmap mFootBitmap;
    public Bitmap mBodyBitmap;
    public float mSpaceValue = 1.0f;
    public float mLetterValue = 0.0f;
    public boolean mIsUseLace;
    //是否在编辑手帐花边
    public boolean mLaceIsEdit;
    public int mPageNumFont = 1;
    public int mPageSizeFont = 999;

    public RevokeProperty alphaRevokeProperty;
    public boolean mIsShowTuceng;
    public boolean mIsModifyImage;
    public EffectListEntity.ResListBean mEffectBean;
    public double mLaceScale = 0.3;
    public String mLastCoverUrl;
    public boolean mIsUseVipSticker;
    public boolean mIsUseBgVip;
    public boolean mIsUseVipLace;
    public List<LacePoint> mCurrentLinePoints = null;
    public List<LacePoint> mPointList = null;
    /**
     * Shows the auto-save notice and schedules mHideAutoSaveRun, so the notice stays up for 1500
     * ms.
     */
    public Runnable mAutoSaveTipsRun = () -> {
        mAutoSaveDraftTV.setVisibility(View.VISIBLE);
        MyApp.postDelay(this.mHideAutoSaveRun, 1500);
    };
    public Runnable mHideAutoSaveRun = () -> mAutoSaveDraftTV.setVisibility(View.GONE);
    public float mLacePenAlpha = 0.5f;
    public CustomBgBean mCustomBean;
    /**
     * Repeating step for holding the size-decrease button. It casts mCurrentView, so it may run
     * only while a DiaryBaseTextView is selected.
     */
    public Runnable mDelSizeRun = new Runnable() {
        @Override
        public void run() {
            float fontSize = FloatUtils.decrease(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
            // A step that would round below 10 is refused, so the size never drops below a rounded
            // 10 through this path.
            if (Math.round(fontSize) < 10) {
                ToastUtils.show(getString(R.string.mined));
                mTextSizeDelIV.setImageResource(R.mipmap.ic_del_text_size_press);
            } else {
                ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                mTextTipsDelTV.setText(Math.round(fontSize) + "");
                mTextTipsDelTV.setVisibility(View.VISIBLE);
            }
            // Any decrease attempt restores the increase button's normal icon, which may have been
            // left in its pressed state at the upper limit.
            mTextSizeAddIV.setImageResource(R.drawable.selector_diary_font_size_add);
            // Re-posts itself every 100 ms even at the limit, so the repetition continues until it
            // is removed from the handler.
            MyApp.postDelay(mDelSizeRun, 100);
        }
    };
    /**
     * Mirror of mDelSizeRun: it steps the size up by 1 every 100 ms while a DiaryBaseTextView is
     * selected.
     */
    public Runnable mAddSizeRun = new Runnable() {
        @Override
        public void run() {
            float fontSize = FloatUtils.increase(((DiaryBaseTextView) mCurrentView).getFontSize(), (float) 1);
            // A step that would round above 100 is refused, so 100 is the largest rounded size
            // reachable here.
            if (Math.round(fontSize) > 100) {
                ToastUtils.show(getString(R.string.maxed));
                mTextSizeAddIV.setImageResource(R.mipmap.ic_add_text_size_press);
            } else {
                ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                mTextTipsAddTV.setText(Math.round(fontSize) + "");
                mTextTipsAddTV.setVisibility(View.VISIBLE);
            }
            mTextSizeDelIV.setImageResource(R.drawable.selector_diary_font_size_del);
            // Keeps repeating after the limit is reached, in the same way as mDelSizeRun.
            MyApp.postDelay(mAddSizeRun, 100);
        }
    };
    public Runnable mEffectAnimRun = () -> startEffectAnim();
    public boolean mEffectAnimIsStarting;
    public Animation mEffectAnim;
    public int mLightColor;
    public int mCustomBgIndex;
    public int mCustomBgColor;
    public ColorPickerController mBgColorPickerStateManager;

    private void addDiaryPrintSeparateLine() {
        // 先清空之前的分割线
        mLineBetweenLayout.removeAllViews();
        // The line layer receives the same LayoutParams instance as mRootView, so it is laid out
        // at the diary root's size and the divider positions line up with the content.
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        mLineBetweenLayout.setLayoutParams(lp);
        // Ceiling division, so a partial last page still counts. For example, 7000 / 3000 gives 2
        // with a remainder, so there are 3 pages.
        int diaryPageNum = mContentHeight / DiaryHelper.computeDiaryHeight();
        if (mContentHeight % DiaryHelper.computeDiaryHeight() != 0) {
            diaryPageNum += 1;
        }
        // Divider lines go only between pages, so there is one fewer line than pages. With 3 pages
        // of 3000, lines sit at y = 3000 and y = 6000. Zero or one page draws no line.
        for (int i = 1; i < diaryPageNum; i++) {
            int heightY = DiaryHelper.computeDiaryHeight() * i;
            DiaryLineBetween lineBetween = new DiaryLineBetween(this);
            lineBetween.setPoint(new PointF(0, heightY));
            mLineBetweenLayout.addView(lineBetween);
        }
    }

    /**
     * Grows the diary by one third of a diary height per call. The page count and the content
     * height must both change here so that later rounding in changeBgHeight agrees with them.
     */
    private void addPage() {
        mDiaryPage++;
        mContentHeight = mContentHeight + DiaryHelper.getThirdDiaryHeight();
        setViewHeight();
        showBgBody();
        // Posted so the scroll runs after the new height has been laid out. Scrolling straight
        // away would stop at the old bottom.
        MyApp.post(() -> mScrollView.fullScroll(ScrollView.FOCUS_DOWN));
        setPageImg();
        // Runs last because the divider positions are computed from the mContentHeight updated
        // above.
        addDiaryPrintSeparateLine();
    }


    /**
     * Only the new sticker is left editable. Every existing view, text view and lace layout is
     * switched out of edit mode first.
     */
    private void addSticker(DiaryStickerItem item) {
        // 添加贴纸
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView baseView = ((DiaryBaseView) mRootView.getChildAt(i));
                baseView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView baseTextView = ((DiaryBaseTextView) mRootView.getChildAt(i));
                baseTextView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout laceLayout = ((LaceLayout) mRootView.getChildAt(i));
                laceLayout.setEditable(false);
            }
        }
        // The local file name is taken from item.imageSign, so two stickers with the same sign
        // share one file in the download directory.
        String resourcePath = FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(item.imageSign);
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker", "", AppUtils.getFileNameFromUrl(item.imageSign), resourcePath, "",
                1.0f, 0, 0, 0, 0, 0, 0, 0, mDiaryViewIndex, 0, "0", 1.0f, 0, false, false);
        DiaryStickerView stickerView = new DiaryStickerView(this, REQUEST_CODE_EFFECT, diaryViewItem,
                mScrollView, mRootView, mCustomBgView, item.type, item.id, item.discolor, item.brandPasterTypeId, item.originType);
        stickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stickerView.setDiaryItemViewListener(this);
        // A generated id keeps each added sticker distinct from layout ids and from other
        // stickers.
        stickerView.setId(View.generateViewId());
        stickerView.setSimpleImgColor(Color.TRANSPARENT);
        // The view is added before its centre is set, so placement happens on a view that is
        // already attached to mRootView.
        mRootView.addView(stickerView);
        // Centred horizontally, and placed a third of a screen height below the current scroll
        // position, so the sticker appears inside the visible part of a long page. The divisions
        // are integer divisions.
        stickerView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + LayoutUtils.getScreenHeight() / 3));
        // 贴纸加1
        mDiaryViewIndex++;
        // 设置撤销或恢复的属性
        RevokeProperty revokeProperty = new RevokeProperty();
        // Matches the transparent simple colour set on the sticker above, so the stored state
        // agrees with how the sticker was created.
        revokeProperty.setColor(Color.TRANSPARENT);
        diaryChangeListener(stickerView, 0, revokeProperty);
        stickerView.setEditable(true);
        setDiaryBaseLine(stickerView);
    }


    /**
     * Rounds mContentHeight up to the next third of one diary height, then derives mDiaryPage from
     * the result. A height that is already an exact multiple of computeDiaryHeight() is left as
     * is, and curPageNum stays 0.
     */
    private void changeBgHeight() {
        int curPageNum = 0;
        // 一天的界面为三页(顶部、中部、底部)，内容高度补齐到下一个三分之一
        if (mContentHeight % DiaryHelper.computeDiaryHeight() != 0) {
            // 不超过三分之一高度
            if (mContentHeight % DiaryHelper.computeDiaryHeight() <= DiaryHelper.getThirdDiaryHeight()) {
                curPageNum = 1;
                // With a height of 3000 and a third of 1000, a content height of 500 becomes 1000;
                // a remainder of 1500 falls into the next branch and is padded up to 2000.
                mContentHeight += (DiaryHelper.getThirdDiaryHeight() - mContentHeight % DiaryHelper.computeDiaryHeight());
            } else if (mContentHeight % DiaryHelper.computeDiaryHeight() <= DiaryHelper.getThirdDiaryHeight() * 2) {
                curPageNum = 2;
                mContentHeight += (DiaryHelper.getThirdDiaryHeight() * 2 - mContentHeight % DiaryHelper.computeDiaryHeight());
            } else {
                // A remainder above two thirds fills up to the next whole diary height, and
                // curPageNum stays 0. For example, 2500 becomes 3000.
                mContentHeight += (DiaryHelper.computeDiaryHeight() - mContentHeight % DiaryHelper.computeDiaryHeight());
            }
        }
        // Below one full diary height the quotient minus one is negative. With the numbers above,
        // 1000 gives (0 - 1) * 3 + 1 + 1 = -1 and 2000 gives 0, so the floor of 1 below is what
        // keeps the page count valid.
        mDiaryPage = ((mContentHeight / DiaryHelper.computeDiaryHeight()) - 1) * 3 + curPageNum;
        mDiaryPage += 1;
        if (mDiaryPage < 1) {
            mDiaryPage = 1;
        }
        // Must run after mDiaryPage is final, because the page images follow that count.
        setPageImg();
    }

}
