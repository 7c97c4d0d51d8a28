package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.BrandCateBean;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.FlowerWordsProperty;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.ListProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerFragment;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.network.entity.topic.TopicListEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.utils.BitmapUtils;
import com.lm.journal.an.utils.rx.DiaryCoverCreateEvent;
import com.lm.journal.an.utils.rx.FontSortEvent;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryLineBetween;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.PenLine;
import com.lm.journal.an.weiget.diary.Point;
import com.lm.journal.an.weiget.diary.ReadView;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallObject;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import ad.reward.GuideHelper;
import app.constant.DiaryBottomTabs;
import app.database.dao.DiaryBgDao;
import app.database.dao.DiaryTableDao;
import app.database.dao.DiaryTemplateDao;
import app.database.dao.MyFontDao;
import app.dialog.LoadingDialogHelper;
import app.diary.listener.ColorPaletteStore;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import app.listener.DiaryCallback;
import app.network.ServiceFactory;
import app.span.pen.LaceLine;
import app.ui.callback.DiaryEditCallback;
import app.util.ACache;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FallObjectFactory;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.FloatUtils;
import app.util.ImageCompressor;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.NumberFormats;
import app.util.PrefsHelper;
import app.util.RoundedDrawables;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.AddStickerEvent;
import app.util.event.CloseEditEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.DiaryUpdateEvent;
import app.util.event.FontUseEvent;
import app.util.event.PicReceivedEvent;
import app.util.event.RxBus;
import app.util.event.TabPictureEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import okhttp3.RequestBody;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记编辑
 *
 * This screen edits a diary page and serializes background items, content views and pen strokes to
 * JSON.
 *
 * Editor screen for one diary page. It lays out the background, stickers, text, lace and paint
 * tools, and routes touches on the page to the selected element.
 *
 * 日记编辑界面
 *
 * 绘制界面/编写日记
 *
 * Editor screen for one diary page. Undo and redo snapshots are kept in mRevokeList and
 * mRestoreList, and layer order is kept in step with the children of mRootView.
 *
 * Editor screen for one diary page. Movable items live in mRootView and custom-background items in
 * mCustomBgView. mRevokeList and mRestoreList are the undo and redo stacks, and every newly
 * recorded change clears the redo stack.
 *
 * 日记创建并编辑界面
 */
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
    private final static int REQUEST_CODE_SORT = 0;
    private final static int REQUEST_CODE_NEED_UPDATE = 9;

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
    public LinearLayout mBgBodyLL; // diary页面背景
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    /**
     * 纹样父类布局
     */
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
    public LinearLayout mPaintSizeTopLL;//笔尺寸上方的线性布局
    @BindView(R.id.ll_paint_line_top)
    public LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_line_color)
    public LinearLayout mPaintSizeLineColorLL;
    // 画笔大小
    @BindView(R.id.paintSizeSeekBar)
    public SeekBar mPaintSizeSeekBar;
    // 纹样画笔透明度seekbar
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
    public RelativeLayout mPaintFunRl;//绘画功能区
    @BindView(R.id.bgColorPickerContainer)
    public CardView mBgColorPickerContainer;//背景颜色选择区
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
    public CardView mStickerColorPickerContainer;//贴纸颜色选择区
    @BindView(R.id.iv_text_bold)
    public ImageView mTextBoldIV;
    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;//文字功能区
    @BindView(R.id.iv_text_gravity)
    public ImageView mTextGravityIV;
    @BindView(R.id.tv_print_edit)
    public TextView mLaceEditTV;
    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView; //diary页面根部局
    @BindView(R.id.iv_frame_select)
    public ImageView mFrameSelectIV;
    @BindView(R.id.tv_frame_select)
    public TextView mFrameSelectTV;
    @BindView(R.id.iv_effect)
    public ImageView mEffectIV;
///////////////////////////////////////////////////////////////////////////
// 基准线
///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView; //文字编辑辅助线
    @BindView(R.id.iv_reference_line)
    public ImageView mReferenceLineIV;
    @BindView(R.id.tv_reference_line)
    public TextView mReferenceLineTV;
    @BindView(R.id.iv_restore)
    public ImageView mRestoreIV;
    @BindView(R.id.tv_restore)
    public TextView mRestoreTV;
    //内容填充布局
    // 自定义背景
    // 自定义颜色图片背景
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;//存储背景容器
    @BindView(R.id.rectView)
    public RectView mRectView; //圈选画布
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;//存储内容容器(不包含自定义背景的容器)

    public int ALL_SELECT_STATUS = ALL_NOT_SELECT; // 全选框状态 0关闭 1打开全选 2全选

    // view高度
    /**
     * A new diary starts at exactly one diary height, which matches mDiaryPage = 1 below.
     *
     * Starts at one page's default height. delPage subtracts a page height from it, and it is
     * saved relative to the screen width.
     *
     * Computed once when the activity is constructed. initDefaultBg sizes the background root to
     * this height.
     *
     * Computed once when the activity is created. onFinishSwipe passes it to fitLayoutToChildren
     * as the page height.
     *
     * Page content height in pixels. It is kept equal on the background, body and item containers.
     */
    public int mContentHeight = DiaryHelper.computeDiaryHeight();
    // 页数
    //当前编辑的页数
    /**
     * The page count starts at 1, and undo and redo keep it between 1 and 15.
     */
    public int mDiaryPage = 1;
    public int mDiaryViewIndex;
    public boolean mIsInLaceEdit;
    public boolean mIsLaceColor;
    //当前选择的蕾丝模式
    public int mCurrentLaceMode; // 花样
    /**
     * 0 draws curves and any other value draws straight lines, matching the icons chosen below.
     */
    public int mCurrentLineMode;//1为直线，0为曲线
    public String mCurrentPenType;
    //当前编辑对象
    // 当前选中的View
    public View mCurrentView;//当前操作view
    //编辑类型
    //编辑日记对象的类型
    public int mEditDiaryType;// 0 点击创建  6 选择新草稿
    public ACache mACache;
    //撤销的List
    /**
     * The last element of each list is the top of its stack. Revoke moves entries to mRestoreList,
     * and restore moves them back.
     *
     * Undo stack; onDiaryChange pushes a snapshot before each change.
     *
     * The revoke and restore lists drive the enabled look of their buttons through
     * setRevokeAndRestoreImg.
     *
     * Undo and redo stacks of view property snapshots. templateChangeListener appends to
     * mRevokeList and, for type 16, empties mRestoreList.
     */
    public List<BaseViewProperty> mRevokeList = new ArrayList<>();//撤销的集合
    //恢复的List
    /**
     * Redo stack; it is cleared whenever a new change is recorded.
     */
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();//恢复的集合
    //宽度
    /**
     * This is the screen width read when the activity is created. Saved positions are divided by
     * it, and restored positions are multiplied by it.
     *
     * This is read once when the activity is created. It is the divisor for stored stroke
     * coordinates.
     *
     * Read once when the activity is created, and used to turn stored fractional positions into
     * pixels.
     *
     * Stored X and Y positions are fractions of this width.
     */
    public int mWidth = ScreenUtils.getScreenWidth();
    /**
     * 模版的路径
     *
     * 模板图片路径前缀
     */
    public String mTemplateImagePathPrefix;
    // key : 原图路径+viewId  value : 原URL地址，
    /**
     * The key is the local image path followed by the view id, and the value is the upload path
     * turned into an absolute URL when saving.
     *
     * Key is the image path plus the view id.
     *
     * Keys are the image value joined with a view id. Values are the remote URL, or an empty
     * string for non-http images.
     */
    public Map<String, String> mImageUrlMap = new HashMap<>();//图片地址对应的上传地址
    // 画笔颜色选择器
    public PaintColorPickerController mPaintColorPickerStateManager;//画笔颜色选择
    // 文字颜色选择器
    public ColorPickerController mTextColorPickerStateManager;//文字颜色选择
    // 贴纸颜色选择器
    public ColorPickerController mStickerColorPickerStateManager;//贴纸颜色选择
    //要修改的草稿
    public DiaryTable mDraftTable;
    public String mTemplateId;
    /**
     * 当前纹样的图片标识
     */
    public List<String> mLaceImageSigns;
    /**
     * Holds the views currently inside the frame selection. Drag, copy and delete of a selection
     * all work on this list.
     */
    public List<View> mDragViewList = new ArrayList<>();
    public String mRainbowColors;
    public float mRainbowPenWidth;
    /**
     * 添加贴纸类型：0为添加，1为修改
     */
    public int mAddStickerType;

    /**
     * mDownPointF is where the gesture started and is used for tap detection. mPrePointF is the
     * last point seen, so each move passes only the step since the previous event.
     */
    public PointF mDownPointF = new PointF();
    public PointF mPrePointF = new PointF();

    public List<ColorBean> mPaintColorList;
    public FontListAdapter mFontListAdapter;
    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    public Dialog mLoadDialog;
    //当前编辑日记对象
    public DiaryTable mDiaryTable;
    public TextShadowAdapter mShadowAdapter;
    public CustomColorAdapter mPaintColorAdapter;
    public String mSaveDiaryPath;
    public List<BrandCateBean> mBrandCateList = new ArrayList<>();//贴纸品牌分类
    public long mTouchDownTime;            // 触摸按下的时间
    public Point mLaceEndPoint;
    public Point mLaceStartPoint;
    public LaceLayout mLaceLayout;
    //是否显示参考线
    public boolean mIsShowBaseLine;
    /**
     * 内容的背景内容
     */
    public DiaryBgItem mDiaryBgItem;
    // 字体对齐方式
    public String mGravity = "left";
///////////////////////////////////////////////////////////////////////////
// 特效动画
///////////////////////////////////////////////////////////////////////////
    public Bitmap mHeadBitmap;
    public Bitmap mFootBitmap;
    public Bitmap mBodyBitmap;
    // 行间距
    public float mSpaceValue = 1.0f;
    // 字符间距
    /**
     * Last spacing value shown in the label, rounded to two decimals.
     */
    public float mLetterValue = 0.0f;
    // 是否使用纹样
    /**
     * 是否选择了蕾丝
     */
    public boolean mIsUseLace;//是否使用花边
    //是否在编辑手帐花边
    public boolean mLaceIsEdit;    // 镂空是否可编辑
    public int mPageNumFont = 1;
    public int mPageSizeFont = 999;

    public RevokeProperty alphaRevokeProperty;   // 透明度调节时的属性，撤销时使用
    /**
     * 查看图层是否打开
     */
    public boolean mIsShowTuceng;
    /**
     * 是否修改图片
     */
    public boolean mIsModifyImage;
    public EffectListEntity.ResListBean mEffectBean;
    /**
     * Kept between 0.1 and 1.0 in steps of 0.1 by the paint size seek bar.
     *
     * Passed to setScale in every mode.
     *
     * 纹样缩放比例
     */
    public double mLaceScale = 0.3;
    /**
     * Path of the cover written by the last capture. It is deleted before the next one is written.
     */
    public String mLastCoverUrl;
    /**
     * 是否内部点击选择了vip专属贴纸、蕾丝背景，用于保存跳转到保存页
     */
    public boolean mIsUseVipSticker;
    public boolean mIsUseBgVip;
    public boolean mIsUseVipLace;
    public List<Point> mCurrentLinePoints = null;
    public List<Point> mPointList = null;
    // 自动保存提示
    /**
     * Shows the auto-save notice and schedules mHideAutoSaveRun, so the notice stays up for 1500
     * ms.
     *
     * Shows the auto-save tip, then schedules mHideAutoSaveRun to hide it 1500 ms later.
     */
    public Runnable mAutoSaveTipsRun = () -> {
        mAutoSaveDraftTV.setVisibility(View.VISIBLE);
        // The auto-save tip stays visible for 1500 ms before mHideAutoSaveRun hides it.
        MyApp.postDelay(this.mHideAutoSaveRun, 1500);
    };
    // 隐藏自动保存提示
    public Runnable mHideAutoSaveRun = () -> mAutoSaveDraftTV.setVisibility(View.GONE);
    ///////////////////////////Lace触摸点记录
    // 画笔透明度
    public float mLacePenAlpha = 0.5f;//荧光笔透明度
    public CustomBgBean mCustomBean;
    /**
     * Repeating step for holding the size-decrease button. It casts mCurrentView, so it may run
     * only while a DiaryBaseTextView is selected.
     */
    public Runnable mDelSizeRun = new Runnable() {
        @Override
        public void run() {
            float fontSize = FloatUtils.sub(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
            // A step that would round below 10 is refused, so the size never drops below a rounded
            // 10 through this path.
            if (Math.round(fontSize) < 10) {
                ToastUtils.showToast(getString(R.string.mined));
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
            float fontSize = FloatUtils.add(((DiaryBaseTextView) mCurrentView).getFontSize(), 1f);
            // A step that would round above 100 is refused, so 100 is the largest rounded size
            // reachable here.
            if (Math.round(fontSize) > 100) {
                ToastUtils.showToast(getString(R.string.maxed));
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
    /**
     * 画笔纹样颜色
     */
    public int mLightColor;        // 画笔颜色
    /**
     * Index given to the next new background picture. It increases by one per picture added.
     */
    public int mCustomBgIndex;
    public int mCustomBgColor;//自定义背景颜色
    public ColorPickerController mBgColorPickerStateManager;             // 背景色选择器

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
        stickerView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + ScreenUtils.getScreenHeight() / 3));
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

    /**
     * 记录图层改变前的状态，加入撤销集合
     */
    private void changeIndex(View view, int index, int moveCount) {
        // 先将原index中的图片存入栈中
        RevokeProperty revokeProperty = new RevokeProperty();
        // The z-index is read before the view is changed, so undo can put the view back at its
        // earlier layer. A view of any other type adds nothing to the undo list, but it still
        // clears the redo list below.
        revokeProperty.setZ_index(getZ_index(view));
        if (view instanceof DiaryBaseView){
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView){
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        }else if(view instanceof LaceLayout){
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            // Each Point is copied into a new object, so later edits to the lace cannot change
            // the saved undo snapshot.
            ArrayList<Point> copy = new ArrayList<>();
            LaceLayout laceLayout1 = (LaceLayout) view;
            for (Point point: laceLayout1.getPoints()){
                copy.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, copy, laceLayout1.getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }else if (view instanceof DiaryFlowerWordsView){
            FlowerWordsProperty flowerWordsProperty = new FlowerWordsProperty();
            flowerWordsProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(flowerWordsProperty);
        }
        // Any new recorded action makes redo invalid: the restore list is emptied and its button
        // is turned off.
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 校验返回的字体是否是下载的如果下载过那么就不用再下载了,并将本地已有的对应数据赋值好
     */
    private void checkData(List<MyFontListEntity.DataBean> list) {
        for (MyFontListEntity.DataBean dataBean : list) {
            File file = new File(FileUtils.getDownloadDir() + dataBean.fontName + ".ttf");
            // The default font has no file on disk, so it counts as downloaded before any file
            // check runs.
            if (TextUtils.equals("默认字体", dataBean.fontName)) {
                dataBean.isDownload = true;
                continue;
            }
            if (file.exists()) {
                try {
                    // A file whose MD5 does not match, or whose check throws, is deleted, so the
                    // font will be downloaded again.
                    if (Md5Utils.isFileMd5Equal(file, dataBean.fontMd5)) {
                        dataBean.isDownload = true;
                    } else {
                        dataBean.isDownload = false;
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    file.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }
        // Fonts stored in MyFontDao take the place of server entries with the same fontCode. Those
        // entries are removed from the list, and every loaded table row still on the server is
        // then appended at the end.
        List<MyFontTable> loadAll = MyFontDao.queryAll();
        if (loadAll != null && loadAll.size() > 0) {
            List<String> fidList = new ArrayList<>();
            for (MyFontListEntity.DataBean dataBean : list) {
                fidList.add(dataBean.fontCode);
            }
            for (MyFontTable myFontTable : loadAll) {
                // Table rows whose fid is not in the server list are deleted from the database.
                if (!fidList.contains(myFontTable.fid)) {
                    MyFontDao.delete(myFontTable.fid);
                }
            }
            Iterator<MyFontListEntity.DataBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                MyFontListEntity.DataBean dataBean = iterator.next();
                for (MyFontTable table : loadAll) {
                    if (TextUtils.equals(dataBean.fontCode, table.fid)) {
                        iterator.remove();
                    }
                }
            }
            for (MyFontTable table : loadAll) {
                if (!fidList.contains(table.fid)) continue;
                MyFontListEntity.DataBean bean = new MyFontListEntity.DataBean(table);
                list.add(bean);
            }
        }
        mFontListAdapter.setListData(list);
    }

    /**
     * 检查最新草稿
     */
    private void checkDraftData() {
        // Only type 0, a diary created by a tap, offers to resume a draft. Every other type goes
        // straight to the guide.
        if (mEditDiaryType != 0) {
            showGuide();
            return;
        }
        List<DiaryTable> list = DiaryTableDao.queryByType(2);
        if (list == null || list.size() <= 0) {
            showGuide();
        } else {
            CommonPopup commonPopup = new CommonPopup(this);
            commonPopup.show();
            commonPopup.setContent(R.string.continue_edit_draft_tips);
            commonPopup.setCancelText(R.string.talk_later);
            commonPopup.setCancelTextColor(R.color.item_desc);
            commonPopup.setConfirmText(R.string.good);
            commonPopup.setConfirmListener(() -> {
                mEditDiaryType = 6;
                String cloudBookId = mDiaryTable.cloudBookId;
                String diaryBookId = mDiaryTable.diaryBookId;
                // The last entry returned by queryByType(2) is taken as the draft to resume. The
                // cloudBookId and diaryBookId of the current table are kept, so the draft stays
                // with the book this editor was opened for.
                mDiaryTable = list.get(list.size() - 1);
                mDraftTable = new DiaryTable(mDiaryTable);
                mDiaryTable.cloudBookId = cloudBookId;
                mDiaryTable.diaryBookId = diaryBookId;
                TopicListEntity.ListDTO serializableExtra = (TopicListEntity.ListDTO) getIntent().getSerializableExtra("key_topic_bean");
                if (serializableExtra != null) {
                    mDiaryTable.topicList = Collections.singletonList(serializableExtra);
                }
                // The template path prefix uses singleId when it is set, and cloudDiaryId
                // otherwise.
                if (TextUtils.isEmpty(mDiaryTable.singleId)) {
                    mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.cloudDiaryId + "/";
                } else {
                    mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
                }
                setTemplate(mDiaryTable.content);
                showGuide();
            });
            // The guide is shown whether the prompt is confirmed or cancelled.
            commonPopup.setCancelListener(this::showGuide);
        }

    }

    private void clearTextSelectUI() {
        setTextTabUI(1);
    }

    /**
     * 清除ui显示
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryImageView) {
                ((DiaryImageView) view).setEditable(false);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) view).setEditable(false);
            } else if (view instanceof DiaryBaseView) {
                ((DiaryBaseView) (view)).setEditable(false);
            } else if (view instanceof LaceLayout) {
                ((LaceLayout) (view)).setEditable(false);
            } else if (view instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) (view)).setEditable(false);
            }
        }
        // Clears the selection, so later actions do not apply to a view that is no longer being
        // edited.
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
    }

    /**
     * 调整透明度界面的确认点击  确认透明度
     */
    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        // Clears the selection only after the alpha panel is closed and the image is no longer
        // editable.
        mCurrentView = null;
    }

    /**
     * 点击了屏幕的其它空白区域
     */
    private void clickScreen() {
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mBottomColorPickerBar.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        clearUI();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // This cast assumes every child of mCustomBgView is a DiaryBaseView. Any other child
            // type throws ClassCastException.
            DiaryBaseView childAt = (DiaryBaseView) mCustomBgView.getChildAt(i);
            childAt.updateSizeParams();
            // Image X and Y are stored as fractions of the screen width, and both are scaled by
            // the width. Example: 0.25 on a width of 1080 gives 270 px.
            childAt.setCenterPoint(new PointF(childAt.getImageX() * mWidth, childAt.getImageY() * mWidth));
        }
    }

    /**
     * 压缩图片
     */
    private void compressCustomBg(String path) {
        ImageCompressor.with(this).load(path).into(new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File outfile) {
                // If compression produced no usable output, the size of the original file decides
                // the outcome. Over 2 * 1024 * 1024 = 2,097,152 bytes shows a toast; otherwise
                // outfile is still used.
                if (outfile.exists() && outfile.length() > 0) {
                    setCustomPicBg(outfile);
                } else {
                    if (new File(path).length() > 2 * 1024 * 1024) {
                        ToastUtils.showToast(R.string.pic_too_large);
                    } else {
                        setCustomPicBg(outfile);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.crop_fail);
            }
        });
    }

    /**
     * 复制view
     *
     * @param targetView 需要复制的总view
     * @return 受影响的子view
     */
    private View copyView(View targetView) {
        if (targetView instanceof DiaryBaseTextView) {
            return onCopyTextView(targetView);
        } else if (targetView instanceof DiaryStickerView) {
            return onCopyStickerView(targetView);
        } else if (targetView instanceof DiaryImageView) {
            return onCopyImageView(targetView);
        } else if (targetView instanceof LaceLayout) {
            // A lace copy returns nothing here, and neither does an unknown type, so callers of
            // copyView must handle null.
            onCopyLaceView(targetView);
        }
        return null;
    }

    /**
     * 删除页面
     */
    private void delPage() {
        // There is no lower bound check here. Callers must ensure more than one page exists, or
        // the page count and content height drop below their minimum.
        mDiaryPage -= 1;
        mContentHeight -= DiaryHelper.getThirdDiaryHeight();
        setViewHeight();

        showBgBody();
        setPageImg();
        addDiaryPrintSeparateLine();
    }

    private Boolean diaryIsChanged() {
        try {
            // The diary counts as unchanged only when it has no template background, no items, no
            // laces and no custom colour. Any exception counts as changed.
            if (mDiaryBgItem == null && getDiaryData().length() == 0 && getLaces().length() == 0 && mCustomBgColor == 0) {
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.TRUE;
    }

    private String formatProgressNumber(int progress) {
        Locale locale1 = Locale.US;
        // This changes the default locale for the whole process, not just for this method.
        // Example: progress 45 is formatted as "0.45".
        Locale.setDefault(locale1);
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format((float) progress / 100);
        // Any comma decimal separator is turned into a dot, so the result always uses a dot.
        if (!TextUtils.isEmpty(format) && format.contains(",")) {
            format = format.replace(",", ".");
        }
        return format;
    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> beans = new ArrayList<>();
        // Background images from mCustomBgView are listed first, followed by mRootView children in
        // child order. Each child's position i is passed as moveCount.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty properties = new ImageViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty properties = new TextViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty properties = new ImageViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty properties = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List<String> strings = new ArrayList<>();
                    List<Point> points = new ArrayList<>();

                    // Only line types 0 and 2 carry text. Lines of any other type get an empty
                    // text list.
                    if (((LaceLayout) view).getLines().get(j).type == 0) {//添加线条文字
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                            strings.add(((LaceLayout) view).getLines().get(j).getSigns().get(k));
                        }
                    } else if (((LaceLayout) view).getLines().get(j).type == 2) {//添加区域文字
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getSigns().size(); k++) {
                            strings.add(((LaceLayout) view).getLines().get(j).getSigns().get(k));
                        }
                    }

                    for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getPoints().size(); k++) {
                        // Lace points are saved as fractions of the screen width. Example: x = 540
                        // on a width of 1080 is stored as 0.5.
                        points.add(new Point(((LaceLayout) view).getLines().get(j).getPoints().get(k).getX() / mWidth, ((LaceLayout) view).getLines().get(j).getPoints().get(k).getY() / mWidth));
                    }
                    properties.setProperties(view, 0, i, mDiaryBgItem, points, strings, new RevokeProperty());
                    beans.add(properties);
                }
            }
        }
        return beans;
    }

    private JSONObject getBg() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            if (mDiaryBgItem != null) {
                // When a template background is used, backgroundColor is empty and bgColor is 0.
                // mCustomBgColor is saved only when there is no template.
                data.put("backgroundColor", "");
                data.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                data.put("footImageSign", mDiaryBgItem.footImageSign);
                data.put("previewImageSign", mDiaryBgItem.imageSign);
                data.put("headImageSign", mDiaryBgItem.headImageSign);
                data.put("headRate", mDiaryBgItem.headRate);
                data.put("footRate", mDiaryBgItem.footRate);
                data.put("isNew", mDiaryBgItem.isNew);
                data.put("name", mDiaryBgItem.name);
                data.put("unlockType", mDiaryBgItem.unlockType);
                data.put("price", mDiaryBgItem.price);
                data.put("id", mDiaryBgItem.id);
                data.put("bgColor", 0);
                // Building this JSON also updates mIsUseBgVip, and isVip is written only for a
                // "vip" unlock type.
                if ("vip".equals(mDiaryBgItem.unlockType)) {
                    data.put("isVip", "true");
                    mIsUseBgVip = true;
                } else {
                    mIsUseBgVip = false;
                }
            } else {
                data.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns an empty object if no template is set and the put of the colour fails.
        // Partial data can be returned if a later put fails.
        return data;
    }

    /**
     * Returns 0 for empty data, a missing "diaryBg" or "bgColor", or text that does not parse as
     * JSON.
     */
    private int getBgColorByData(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            JSONObject diaryBg = JsonUtil.getJSONObject(object, "diaryBg", null);
            return JsonUtil.getInt(diaryBg, "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private JSONObject getContent() {
        try {
            JSONObject data = new JSONObject();
            data.put("diaryBg", getBg());
            data.put("data", getDiaryData());
            data.put("laces", getLaces());
            // Height is stored relative to the screen width. Example: 2160 px on a width of 1080
            // is stored as 2.0.
            data.put("totalHeight", (double) mContentHeight / ScreenUtils.getScreenWidth());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if any part fails to serialize, so callers must handle a missing content
        // object.
        return null;
    }

    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> beans = new ArrayList<>();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child is cast to DiaryBaseView. Here the centre y is saved in pixels, not
            // divided by the width.
            beans.add(new CustomBgBean(((DiaryBaseView)mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getImagePath(), ((DiaryBaseView)mCustomBgView.getChildAt(i)).centerPoint.y));
        }
        return beans;
    }

    private void getIntentExtras(Intent intent) {

        mEditDiaryType = intent.getIntExtra("diary_edit_type_key", 0);

        // Type 0, the default, and any type not listed do nothing here. Types 5, 6 and 7 share one
        // handler.
        switch (mEditDiaryType) {
            case 1:
                mTemplateId = intent.getStringExtra("intent_template_id");
                replaceTemplate();
                break;
            case 4:
                onNewIntentEffect(intent);
                break;
            case 5:
            case 6:
            case 7:
                onNewIntentEditDiary(intent);
                break;
            case 2:
                onNewIntentBg(intent);
                break;
        }
    }

    private void hideBgColorPicker() {
        // The container is hidden and the controller is told, so both agree on the picker state.
        // The other hide methods follow the same rule.
        mBgColorPickerContainer.setVisibility(View.GONE);
        mBgColorPickerStateManager.hidePicker();
    }

    private void hideStickerColorPicker() {
        mStickerColorPickerContainer.setVisibility(View.GONE);
        mStickerColorPickerStateManager.hidePicker();
    }

    private void hidePaintColorPicker() {
        mFlPaintColorPickerContainer.setVisibility(View.GONE);
        mPaintColorPickerStateManager.hidePaintPicker();
    }

    private void hideTextColorPicker() {
        mFlTextColorPickerContainer.setVisibility(View.GONE);
        mTextColorPickerStateManager.hidePicker();
    }

    private void hidePaintFuncLayout() {
        mPaintFunRl.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // Leaving paint mode turns lace mode off and clears the shared dirty flag together, so
        // stale strokes are not reported as unsaved.
        DiaryHelper.dirtyFlag = false;
        hidePaintColorPicker();//隐藏颜色选择画笔
    }

    //初始化动画变量
    private void initAnim() {
        mEffectAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // A linear interpolator keeps the rotation at constant speed, with no easing at the start
        // or end of each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        mEffectAnim.setInterpolator(lin);
    }

    private void initBg() {
        // The chosen background is cleared before the default background is applied. The header
        // and footer images are then removed with resource 0.
        mDiaryBgItem = null;//置空
        initDefaultBg();
        mBgHeaderIV.setImageResource(0);
        mBgBottomIV.setImageResource(0);
        // 0 is fully transparent, used here as no custom colour.
        mCustomBgColor = 0;
        // This uses a 25dp corner radius, converted to pixels for the current density.
        GradientDrawable drawable = RoundedDrawables.createRoundedDrawable(getColor(R.color.common_bg_color), DensityUtils.dp2px(25.0F));
        mPaintSizeTopLL.setBackground(drawable);
    }

    /**
     * This looks in the background container for background DiaryBaseViews and in mRootView for
     * everything else. A view that is not found also yields 0, the same as the first child.
     */
    private int getZ_index(View targetView) {
        int z_index = 0;

        if (targetView instanceof DiaryBaseView && ((DiaryBaseView) targetView).getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View view = mCustomBgView.getChildAt(i);
                if (view.equals(targetView)) {
                    z_index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View view = mRootView.getChildAt(i);
                if (view.equals(targetView)) {
                    z_index = i;
                    break;
                }
            }
        }
        return z_index;
    }

    //获取笔迹数据
    private JSONArray getLaces() {
        // This flag is reset on every call, so it reflects only the lines serialized by the latest
        // call.
        mIsUseVipLace = false;//初始化重置状态
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View view = mRootView.getChildAt(i);
                if (view instanceof LaceLayout) {
                    for (int y = 0; y < ((LaceLayout) view).getLines().size(); y++) {
                        JSONObject lines = new JSONObject();
                        JSONArray signs = new JSONArray();
                        JSONObject lightPen = new JSONObject();
                        // Type 0 copies the sign ids, and the "colorlace" pen also adds the
                        // layout's alpha and color. Type 1 takes color and alpha from the line's
                        // own light pen. Type 2 copies signs only. Any other type gets empty signs
                        // and an empty lightPen.
                        if (((LaceLayout) view).getLines().get(y).type == 0) {
                            for (int s = 0; s < ((LaceLayout) view).getLines().get(y).getSigns().size(); s++) {
                                signs.put(((LaceLayout) view).getLines().get(y).getSigns().get(s));
                            }
                            if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                                lines.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                                lightPen.put("lightColor", ((LaceLayout) view).getDisColor());
                            }
                        } else if (((LaceLayout) view).getLines().get(y).type == 1) {
                            lightPen.put("lightColor", ((LaceLayout) view).getLines().get(y).lightPen.lightColor);
                            lines.put("lineOpacity", ((LaceLayout) view).getLines().get(y).lightPen.lightAlpha);
                        } else if (((LaceLayout) view).getLines().get(y).type == 2) {
                            for (int s = 0; s < ((LaceLayout) view).getLines().get(y).getSigns().size(); s++) {
                                signs.put(((LaceLayout) view).getLines().get(y).getSigns().get(s));
                            }
                        }

                        JSONArray jsonArray1 = new JSONArray();
                        for (int x = 0; x < ((LaceLayout) view).getLines().get(y).getPoints().size(); x++) {
                            JSONObject jsonObject = new JSONObject();
                            // Both x and y are divided by the screen width, so points are stored
                            // as fractions of the width. For example, x=540 on a 1080 width gives
                            // 0.5. A y below the first screen width can give a value above 1.
                            jsonObject.put("x", ((LaceLayout) view).getLines().get(y).getPoints().get(x).getX() / mWidth);
                            // The divisor here is the width, not the height, so any reader must
                            // multiply back by the width.
                            jsonObject.put("y", ((LaceLayout) view).getLines().get(y).getPoints().get(x).getY() / mWidth);

                            jsonArray1.put(jsonObject);
                        }
                        // DecimalFormat uses the default locale's decimal separator, and
                        // Double.parseDouble accepts only '.'. Forcing Locale.US keeps the round
                        // trip from failing, for example "1,3" in a comma locale. Note that this
                        // changes the default locale for the whole process from here on.
                        Locale.setDefault(Locale.US);
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数

                        // The scale is rounded to one decimal before storing. For example, 1.26 is
                        // formatted as "1.3" and stored as the number 1.3.
                        lines.put("scale", Double.parseDouble(decimalFormat.format(((LaceLayout) view).getLines().get(y).getScale()))); //scale
                        lines.put("signs", signs); //符号id

                        lines.put("points", jsonArray1);

                        lines.put("type", ((LaceLayout) view).getLines().get(y).type);
                        lines.put("cate", ((LaceLayout) view).getLines().get(y).getPenType());
                        String cate = ((LaceLayout) view).getLines().get(y).getPenType();
                        // Only these three categories count as VIP. One matching line is enough to
                        // set mIsUseVipLace for the whole diary.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            mIsUseVipLace = true;
                            // isVip is the string "true", not a boolean.
                            lines.put("isVip", "true");
                        }
                        lines.put("rainbowColors", ((LaceLayout) view).getLines().get(y).getRainbowColors()); // 彩虹笔迹有色数组
                        lines.put("lightPen", lightPen);
                        // z_index is the LaceLayout's position in mRootView. All lines of one
                        // layout share it.
                        lines.put("z_index", i);
                        lines.put("lacescale", ((LaceLayout) view).getLaceScale());
                        lines.put("rotate", ((LaceLayout) view).getDegree());//当前画笔的角度


                        jsonArray.put(lines);
                    }
                }
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    //获取保存的日记数据
    private JSONArray getDiaryData() {
        // This flag is reset on every call. Unlike mBrandCateList, it reflects only the stickers
        // in the latest call.
        mIsUseVipSticker = false;//初始化重置状态
        try {
            // Background-container entries are written before mRootView entries, so array order is
            // not z order.
            JSONArray jsonArray = new JSONArray();
            //写入背景容器文章内容
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject rootObj = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("type", baseView.getViewType());
                    rootObj.put("text", baseView.getContent());
                    // alpha is stored as a string, while most other numeric fields are stored as
                    // numbers.
                    rootObj.put("alpha", baseView.getImgAlpha() + "");
                }
                if (view instanceof DiaryImageView) {
                    // mImageUrlMap is keyed by the image path with the view id appended, for
                    // example "/a.jpg" with id 12 gives "/a.jpg12". The uploaded URL is used only
                    // when that entry is non-empty and the path does not already contain "http".
                    // Otherwise the path is stored unchanged.
                    if (TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                        rootObj.put("image", ((DiaryImageView) view).getImagePath());
                    } else {
                        rootObj.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                    }
                }
                if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("imagePath", baseView.getLocalImagePath());
                    rootObj.put("fontType", baseView.getFontType());
                    rootObj.put("scale", baseView.getImageScale());
                    rootObj.put("rotate", baseView.getImageDegree());
                    rootObj.put("height", baseView.getImageHeight());
                    rootObj.put("width", baseView.getImageWidth());
                    rootObj.put("xRate", baseView.getImageX());
                    rootObj.put("yRate", baseView.getImageY());
                    rootObj.put("fontSize", baseView.getFontSize());

                    if (view instanceof DiaryBaseTextView) {
                        rootObj.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        rootObj.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        rootObj.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    rootObj.put("fontColor", baseView.getFontColor());

                    // z_index counts positions inside mCustomBgView, so it can repeat numbers used
                    // by mRootView entries. isBg tells the two apart. Children that are not
                    // DiaryBaseView still use up an index.
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", baseView.getFanStatus());
                    rootObj.put("isBg", baseView.getIsBg());

                    jsonArray.put(rootObj);
                }
            }
            //写入文章内容
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject rootObj = new JSONObject();
                View view = mRootView.getChildAt(i);
                // DiaryBaseTextView is tested before DiaryBaseView. Reordering would send any text
                // view that is also a DiaryBaseView into the generic branch and drop its spacing,
                // shadow and bold fields.
                if (view instanceof DiaryBaseTextView) {
                    DiaryBaseTextView textView = (DiaryBaseTextView) view;

                    rootObj.put("type", textView.getViewType());
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    List<Integer> mTextIndexList = new ArrayList<>();
                    String str = "";
                    if (readView != null) {
                        int count = readView.getLineNum();
                        String content = ((DiaryBaseTextView) view).getContent();
                        int star = 0;
                        // The loop runs count+1 times, from 0 through count, so the last segment
                        // is included. getCharNum(j) is treated as the exclusive end of line j and
                        // becomes the start of the next line.
                        for (int j = 0; j <= count; j++) {
                            int end = readView.getCharNum(j);
                            // Line-end indexes are recorded only when the ReadView reports more
                            // than zero lines. With zero lines, text_index_list stays empty.
                            if (count != 0) {
                                mTextIndexList.add(end - 1);
                            }
                            if (j < count) {
                                str += content.substring(star, end).replaceAll("\n", "") + "\n";
                            } else {
                                str += content.substring(star, end).replaceAll("\n", "");
                            }
                            star = end;
                        }
                    }
                    rootObj.put("text", ((DiaryBaseTextView) view).getContent());
                    rootObj.put("text_index_list", mTextIndexList);
                    rootObj.put("image", "");
                    rootObj.put("imagePath", "");
                    rootObj.put("fontType", textView.getFontType());
                    rootObj.put("scale", textView.getImageScale());
                    rootObj.put("rotate", textView.getImageDegree());
                    rootObj.put("height", textView.getImageHeight());
                    rootObj.put("width", textView.getImageWidth());
                    rootObj.put("xRate", textView.getImageX());
                    rootObj.put("yRate", textView.getImageY());
                    rootObj.put("fontSize", textView.getFontSize());
                    rootObj.put("fontSizeScale", textView.getFontSizeScale());
                    rootObj.put("fontColor", textView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("shadowColor", textView.getShadowColor());
                    rootObj.put("isBold", textView.getIsBold());
                    rootObj.put("alpha", textView.getTextAlpha() + "");
                    rootObj.put("alignment", textView.getGravity());
                    rootObj.put("lineSpacing", textView.getSpace());
                    rootObj.put("letterSpacing", textView.getLetter());

                    jsonArray.put(rootObj);
                } else if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("type", baseView.getViewType());
                    rootObj.put("text", baseView.getContent());
                    rootObj.put("alpha", baseView.getImgAlpha() + "");
                    if (view instanceof DiaryImageView) {
                        // This uses the same key and rule as the background loop, so both must
                        // change together.
                        if (TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            rootObj.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            rootObj.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        rootObj.put("image", ((DiaryStickerView) view).getImagePath());
                        // Null sticker fields are written as "" so the key is always present.
                        // discolor defaults to "0" instead.
                        rootObj.put("pasterId", ((DiaryStickerView) view).stickerUrl == null ? "" : ((DiaryStickerView) view).stickerUrl);

                        //保存贴纸分类类型
                        rootObj.put("pasterType", ((DiaryStickerView) view).stickerKey == null ? "" : ((DiaryStickerView) view).stickerKey);

                        //保存贴纸脱色默认值
                        rootObj.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);

                        //保存贴纸改色色值
                        rootObj.put("pasterColor", ((DiaryStickerView) view).getImgColor());

                        //保存品牌字段
                        rootObj.put("brandPasterTypeId", ((DiaryStickerView) view).stickerTitle == null ? ""
                                : ((DiaryStickerView) view).stickerTitle);
                        // Every non-empty brand id is collected under the first category, whatever
                        // its pasterType. A new category is created only when the list is empty,
                        // and it takes this sticker's pasterType. Ids already present are not
                        // added twice. The list is not cleared here, so ids accumulate across
                        // calls.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).stickerTitle)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                if (!mBrandCateList.get(0).getIdList().contains(((DiaryStickerView) view).stickerTitle)) {
                                    mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).stickerTitle);
                                }
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).stickerKey);

                                List<String> ids = new ArrayList<>();
                                ids.add(((DiaryStickerView) view).stickerTitle);
                                brandCateBean.setIdList(ids);

                                mBrandCateList.add(brandCateBean);
                            }

                        }

                        rootObj.put("resType", ((DiaryStickerView) view).stickerSubtitle);
                        // Only resType "vip" marks the entry and raises mIsUseVipSticker.
                        if ("vip".equals(((DiaryStickerView) view).stickerSubtitle)) {
                            rootObj.put("isVip", "true");
                            mIsUseVipSticker = true;
                        }
                    }

                    rootObj.put("imagePath", baseView.getLocalImagePath());
                    rootObj.put("fontType", baseView.getFontType());
                    rootObj.put("scale", baseView.getImageScale());
                    rootObj.put("rotate", baseView.getImageDegree());
                    rootObj.put("height", baseView.getImageHeight());
                    rootObj.put("width", baseView.getImageWidth());
                    rootObj.put("xRate", baseView.getImageX());
                    rootObj.put("yRate", baseView.getImageY());
                    rootObj.put("fontSize", baseView.getFontSize());
                    rootObj.put("fontColor", baseView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", baseView.getFanStatus());
                    rootObj.put("isBg", baseView.getIsBg());
                    jsonArray.put(rootObj);
                } else if (view instanceof DiaryFlowerWordsView) {
                    DiaryFlowerWordsView mousePenView = (DiaryFlowerWordsView) view;
                    rootObj.put("resType", mousePenView.getResType());
                    rootObj.put("type", mousePenView.getViewType());
                    rootObj.put("image", mousePenView.getImagePath());
                    rootObj.put("text", mousePenView.getContent());
                    rootObj.put("imagePath", mousePenView.getLocalImagePath());
                    rootObj.put("fontType", mousePenView.getFontType());
                    rootObj.put("scale", mousePenView.getImageScale());
                    rootObj.put("rotate", mousePenView.getImageDegree());
                    rootObj.put("height", mousePenView.getImageHeight());
                    rootObj.put("width", mousePenView.getImageWidth());
                    rootObj.put("xRate", mousePenView.getImageX());
                    rootObj.put("yRate", mousePenView.getImageY());
                    rootObj.put("fontSize", mousePenView.getFontSize());
                    rootObj.put("fontColor", mousePenView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", mousePenView.getFanStatus());
                    rootObj.put("isBg", mousePenView.getIsBg());
                    rootObj.put("fontX", mousePenView.getTextLeft());
                    rootObj.put("fontY", mousePenView.getTextTop());
                    rootObj.put("fontWidth", mousePenView.getTextWidth());
                    rootObj.put("fontHeight", mousePenView.getTextHeight());
                    rootObj.put("fontMaxLine", mousePenView.getTextMaxLine());
                    rootObj.put("fontSizeScale", mousePenView.getFontSizeScale());

                    jsonArray.put(rootObj);
                }
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBgOnTouchListener() {
        mBgRootView.setOnClickListener(v -> mMoreOpenLL.setVisibility(View.GONE));
        // The touch listener runs before the view's click handling. Every path except the two that
        // return false consumes the event.
        mBgRootView.setOnTouchListener((v, event) -> {
            // With nothing selected, only the background colour picker is closed. Returning false
            // leaves the event to the view's own handling.
            if (mCurrentView == null) {
                hideBgColorPicker();
                return false;
            }
            // A selected background view does not block the parent, so the scroll view can still
            // scroll the page. Any other selection keeps the drag from being taken over as a
            // scroll.
            if (mCurrentView instanceof DiaryBaseView) {
                if (!((DiaryBaseView) mCurrentView).getIsBg()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchDownTime = System.currentTimeMillis();
                    mDownPointF.set(event.getX(), event.getY());
                    mPrePointF.set(event.getX(), event.getY());
                    // A zero move carrying the DOWN action lets moveView start a drag without
                    // shifting anything.
                    moveView(0, 0, event.getAction());
                    break;
                case MotionEvent.ACTION_UP:
                    setBaseLineVisible(false);
                    // A short, near-stationary press counts as a tap on the page, not the end of a
                    // drag.
                    if (AppUtils.isNearTap(mDownPointF.x, mDownPointF.y, event.getX(), event.getY(), mTouchDownTime)) {
                        clickScreen();
                        return false;
                    }
                    // Lace layouts do not get the closing zero move on release. Every other
                    // element does.
                    if (!(mCurrentView instanceof LaceLayout)) {
                        moveView(0, 0, event.getAction());
                    }
                    if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setFunVisible(true);
                    } else if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setFunVisible(true);
                    } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                        ((DiaryFlowerWordsView) mCurrentView).setFunVisible(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the step since the previous event, then stores the new point.
                    // Swapping these two lines would make every step zero.
                    moveView(event.getX() - mPrePointF.x, event.getY() - mPrePointF.y, event.getAction());
                    mPrePointF.set(event.getX(), event.getY());
                    // Function buttons stay hidden while dragging and return on ACTION_UP.
                    // Alignment guides show only while moving.
                    if (mCurrentView instanceof DiaryBaseView) {
                        ((DiaryBaseView) mCurrentView).setFunVisible(false);
                    } else if (mCurrentView instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
                    } else if (mCurrentView instanceof LaceLayout) {
                        ((LaceLayout) mCurrentView).setFunVisible(false);
                    } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                        ((DiaryFlowerWordsView) mCurrentView).setFunVisible(false);
                    }
                    setBaseLineVisible(true);
                    break;
            }
            return true;
        });
    }

    private void initBottomTabUI() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
            // Taps that come before the throttle interval has passed are ignored.
            if (!AppUtils.isThrottleElapsed()) return;
            ALL_SELECT_STATUS = 1;
            mRectView.setVisibility(View.GONE);
            // Tab types are mapped to fixed handler indexes. An unknown type leaves -1, so no tab
            // handler runs. The selection rectangle is still hidden and the screen colour picker
            // is still removed.
            String type = ((DiaryBottomTabBean) DiaryBottomTabs.getBottomTabs().get(position)).type;
            int index = -1;
            switch (type) {
                case "template":
                    index = 1;
                    break;
                case "paint":
                    index = 4;
                    break;
                case "background":
                    index = 2;
                    break;
                case "picture":
                    index = 0;
                    break;
                case "sticker":
                    index = 5;
                    break;
                case "text":
                    index = 3;
                    break;
            }
            switch (index) {
                case 0:
                    onClickTabPicture();
                    break;
                case 1:
                    onClickTabTemplate();
                    break;
                case 2:
                    onClickTabBg();
                    break;
                case 3:
                    onClickTabText();
                    break;
                case 4:
                    onClickTabPaint();
                    break;
                case 5:
                    onClickTabSticker();
                    break;
            }
            removeScreenColorPicker();
        });
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    private void initColorPicker() {
        // The colour panel takes a third of the screen height, for example 800 px on a 2400 px
        // screen.
        mTextFontColorBottomRL.getLayoutParams().height = ScreenUtils.getScreenHeight() / 3;
        // Each button opens the sticker colour picker in a different mode: -1 for transparent, 1
        // for basic, 3 for hue.
        mTvOpenTransparentColorPicker.setOnClickListener(v -> showStickerColorPicker(-1));
        mTvOpenBasicColorPicker.setOnClickListener(v -> showStickerColorPicker(1));
        mFlOpenHueColorPicker.setOnClickListener(v -> showStickerColorPicker(3));
        mTvColorPickerConfirm.setOnClickListener(v -> clickScreen());
        mStickerColorPickerStateManager = new ColorPickerController(this, R.id.stickerColorPickerContainer);
        mBgColorPickerStateManager = new ColorPickerController(this, R.id.bgColorPickerContainer);
        mTextColorPickerStateManager = new ColorPickerController(this, R.id.flTextColorPickerContainer);
        mPaintColorPickerStateManager = new PaintColorPickerController(this, R.id.flPaintColorPickerContainer);
    }

    private void initDefaultBg() {
        // Clears the old background resource and child views before the default bitmap is shown,
        // so nothing from a previous background remains.
        mBgBodyLL.setBackgroundResource(0);
        mBgBodyLL.removeAllViews();
        mBgRootView.getLayoutParams().height = mContentHeight;
        mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.diary_default_bg);
        showBgBody();
    }

    private void initDiaryData() {
        mDiaryTable = new DiaryTable();
        // Every new diary gets a fresh id and creation time. A topic list is set only when a topic
        // extra was passed in.
        mDiaryTable.singleId = AppUtils.generateUid();
        mDiaryTable.createTime = System.currentTimeMillis();
        mDiaryTable.diaryBookId = getIntent().getStringExtra("key_diary_book_id");
        mDiaryTable.cloudBookId = getIntent().getStringExtra("key_cloud_diary_book_id");
        TopicListEntity.ListDTO topicBean = (TopicListEntity.ListDTO) getIntent().getSerializableExtra("key_topic_bean");
        if (topicBean != null) {
            mDiaryTable.topicList = Collections.singletonList(topicBean);
        }
        // The auto-save tip first appears 60 s after the diary is created.
        MyApp.postDelay(mAutoSaveTipsRun, 60000);
    }

    private void initFontListUI() {
        mTextFontRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mFontListAdapter = new FontListAdapter(this);
        mTextFontRecyclerView.setAdapter(mFontListAdapter);
        mFontListAdapter.setOnItemClickListener(bean -> useFont(bean.fontName));
    }

    private void initLaceTouchListener() {
        mLaceParentLayout.setOnLaceTouchListener(new LaceParentLayout.LaceTouchListener() {
            @Override
            public void onLaceTouch(MotionEvent event) {
                laceLayoutTouch(event);
            }
        });
    }

    private void initLayerUI() {
        // Posted so the icon's window position is read after layout.
        mLayerIV.post(() -> {
            int[] location = new int[2];
            mLayerIV.getLocationInWindow(location);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayerOpenLL.getLayoutParams();
            // Centres the 201 dp layer popup under the 25 dp layer icon and places it 54 dp below
            // the status bar. Integer halves are used. At density 3 the left margin is x + 37 -
            // 301 = x - 264 px, which is negative when the icon is near the left edge.
            lp.leftMargin = location[0] + DensityUtils.dp2px(25) / 2 - DensityUtils.dp2px(201) / 2;
            lp.topMargin = DensityUtils.dp2px(54) + StatusBarUtil.getStatusBarHeight();
            mLayerOpenLL.setLayoutParams(lp);
        });
    }

    private void initMoreOpenUI() {
        mMoreLL.post(() -> {
            int[] location = new int[2];
            mMoreLL.getLocationInWindow(location);
            // Same centring for the 101 dp "more" popup under the 45 dp button. The params object
            // is changed in place.
            int marginLeft = location[0] + DensityUtils.dp2px(45) / 2 - DensityUtils.dp2px(101) / 2;
            int marginTop = DensityUtils.dp2px(54) + StatusBarUtil.getStatusBarHeight();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mMoreOpenLL.getLayoutParams();
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
        });
    }

    private void initPaintColorAdapter() {
        mPaintColorList = new ArrayList<>();
        // Color.parseColor throws IllegalArgumentException on a palette string it cannot parse.
        for (String str : new ColorPaletteStore().getDefaultColors()) {
            mPaintColorList.add(new ColorBean(Color.parseColor(str), false));
        }
        mPaintColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPaintColorList);
        mPaintColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        mPaintColorRecyclerView.setAdapter(mPaintColorAdapter);
        // Single selection: every entry is cleared, the tapped one is marked, and its colour
        // becomes mLightColor.
        mPaintColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean item = (ColorBean) adapter.getItem(position);
            if (item != null) {
                mLightColor = item.getColor();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((ColorBean) adapter.getData().get(i)).setSelected(false);
                }
                item.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initPaintSizeSeekBar() {
        mPaintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress at or below 10 is pulled back to 10, which gives a scale of 0.1.
                // Setting 10 calls this listener once more with 10, and that second call changes
                // nothing, so the calls stop there.
                if (progress <= 10) {
                    mPaintSizeSeekBar.setProgress(10);
                    // Sets the default locale for the whole process. The formatted string then
                    // uses the '.' decimal separator that Double.parseDouble expects.
                    Locale.setDefault(Locale.US);
                    NumberFormat nb = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(nb.format(0.1));
                } else {
                    mPaintSizeSeekBar.setProgress(progress);
                    Locale.setDefault(Locale.US);
                    NumberFormat nb = new DecimalFormat("0.0");
                    // Rounds progress/100 to one decimal. For example, 37 gives 0.37, which
                    // becomes "0.4" and then 0.4.
                    mLaceScale = Double.parseDouble(nb.format((double) progress / 100.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initPaintTranSeekBar() {
        mPenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The pen alpha is read back from the formatted progress string. A string that is
                // not a number throws NumberFormatException.
                mLacePenAlpha = Float.parseFloat(formatProgressNumber(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initRootViewListener() {
        // Runs on every layout pass of the root, so showSaveDraftUI is called again whenever the
        // layout changes. The listener is never removed.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
    }

    private void initRxBus() {
        // Subscriptions are collected in mSubList. Both CloseEditEvent and DiaryChangedEvent close
        // the editor.
        mSubList.add(RxBus.getInstance().toObservable(ActivityVisibleEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(activityVisibleEvent -> mTabBg.setVisibility(activityVisibleEvent.visible ? View.VISIBLE : View.GONE)));
        mSubList.add(RxBus.getInstance().toObservable(FontSortEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(fontSortEvent -> onFontSort()));
        mSubList.add(RxBus.getInstance().toObservable(AddStickerEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onResultSticker));
        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(closeEditEvent -> finish()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(diaryChangedEvent -> finish()));
        mSubList.add(RxBus.getInstance().toObservable(FontUseEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onUse));
        mSubList.add(RxBus.getInstance().toObservable(PicReceivedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(picReceivedEvent -> onReceivedPic(picReceivedEvent.path)));
    }

    private void initScrollView() {
        mScrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change decides again whether the effect animation should run.
                startOrStopEffectAnim();
            }
        });
    }

    private void initTextAddDelListener() {
        mTextSizeAddLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the button runs mAddSizeRun. Releasing it, or a cancelled gesture, removes
                // it and hides the tip 200 ms later. Returning false leaves the event to the view's
                // other handlers.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mAddSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        MyApp.remove(mAddSizeRun);
                        MyApp.postDelay(() -> mTextTipsAddTV.setVisibility(View.GONE), 200);
                        break;
                }
                return false;
            }
        });
        mTextSizeDelLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press-and-hold handling for shrinking the text, using mDelSizeRun.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mDelSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        MyApp.remove(mDelSizeRun);
                        MyApp.postDelay(() -> mTextTipsDelTV.setVisibility(View.GONE), 200);
                        break;
                }
                return false;
            }
        });
    }

    private void initTextShadowRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTextShadowColorRecyclerView.setLayoutManager(layoutManager);
        mShadowAdapter = new TextShadowAdapter(this);
        mTextShadowColorRecyclerView.setAdapter(mShadowAdapter);
        mShadowAdapter.setOnClickListener(new TextShadowAdapter.OnShadowClickListener() {
            @Override
            public void onShadowClick(int position) {
                // Shadow taps act only when a text element is selected.
                if (mCurrentView instanceof DiaryBaseTextView) {
                    List<TextShadowItem> list = mShadowAdapter.getListData();
                    int color;
                    // Position 0 is "no shadow" and uses colour 0. Other positions take the colour
                    // resource of their item.
                    if (position == 0) {
                        color = 0;
                    } else {
                        TextShadowItem item = list.get(position);
                        color = ContextCompat.getColor(DiaryEditActivity.this, item.color);
                    }
                    // The old shadow colour is captured before it is replaced, so the change can
                    // be reverted. The new value is applied before the change is reported.
                    RevokeProperty property = new RevokeProperty();
                    property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                    ((DiaryBaseTextView) mCurrentView).setShadowColor(color);
                    diaryChangeListener(mCurrentView, 12, property);
                    mShadowAdapter.setSelectItem(position);
                }
            }
        });

    }

    private void initUI() {
        // The cache is limited to 52428800 bytes (50 × 1024 × 1024, that is 50 MB), with no
        // practical limit on entry count.
        mACache = ACache.get(this, 52428800L, Integer.MAX_VALUE);
        setTitleBarMarginTop(mTopLL);
        initAnim();
        initBottomTabUI();
        initColorPicker();
        initBg();
        initScrollView();
        initLayerUI();
        initMoreOpenUI();
        initBgOnTouchListener();
        initRootViewListener();
        initLaceTouchListener();
        initPaintSizeSeekBar();
        initPaintTranSeekBar();
        initPaintColorAdapter();
        mRectView.setEndListener(this);
        addDiaryPrintSeparateLine();
        initTextAddDelListener();
        // The first effect animation starts 300 ms after setup.
        MyApp.postDelay(mEffectAnimRun, 300);
    }

    private void intentFontSort() {
        Intent intent = new Intent(this, FontSortActivity.class);
        // The font list reaches the sort screen through a static field in DiaryHelper, not through
        // the intent. It must be set before the activity starts.
        DiaryHelper.myFontList = mFontListAdapter.getListData();
        startActivityForResult(intent, REQUEST_CODE_SORT);
    }

    private void intentTextShop() {
        Intent intent = new Intent(this, FontShopActivity.class);
        // Marks the shop as opened from the editor. Its result returns with
        // REQUEST_CODE_NEED_UPDATE.
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, REQUEST_CODE_NEED_UPDATE);
    }

    /**
     * Handles one stroke. Each stroke runs from ACTION_DOWN to ACTION_UP and does nothing unless
     * mIsUseLace is set. MOVE and UP work on the mLaceLayout created by the last ACTION_DOWN.
     * mCurrentLinePoints and isAdded are read before the switch, so on ACTION_DOWN they still
     * describe the previous stroke's layout.
     */
    private void laceLayoutTouch(MotionEvent motionEvent) {
        if (mIsUseLace) {
            boolean isAdded = false;
            if (mLaceLayout != null) {
                mCurrentLinePoints = mLaceLayout.getCurrentLine().getPoints();
                if (mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty()) {
                    isAdded = true;
                }
            }
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 处理手指按下的逻辑
                    mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                    // Colour, alpha and pen type are applied here only when mIsLaceColor is set.
                    // Mode 1 sets the pen type again below in any case.
                    if (mIsLaceColor){
                        mLaceLayout.setDisColor(mLightColor);
                        mLaceLayout.setLaceAlpha(mLacePenAlpha);
                        mLaceLayout.setPenType(mCurrentPenType);
                    }
                    ///根据mCurrentLineMode的值来设置
                    mLaceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
                    mPointList = new ArrayList<>();
                    mLaceLayout.setDiaryItemViewListener(this);
                    mLaceLayout.setZ_index(mDiaryViewIndex);
                    mRootView.addView(mLaceLayout);
                    mDiaryViewIndex++;
                    if (mCurrentLaceMode == 0) {
                        //花边笔
                        mLaceLayout.setType(0);
                        mLaceLayout.setScale(mLaceScale);
                        mLaceLayout.setFileName(FileUtils.getDownloadDir());
                        mLaceLayout.setImagePaint(mLaceImageSigns);
                        mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                    } else if (mCurrentLaceMode == 1) {
                        //荧光笔
                        mLaceLayout.setType(1);
                        mLaceLayout.setPenType(mCurrentPenType);
                        mLaceLayout.setRainbowColors(mRainbowColors);
                        mLaceLayout.setScale(mLaceScale);
                        PenLine lightPen = new PenLine();
                        lightPen.setLightColor(mLightColor);
                        lightPen.setLightAlpha(mLacePenAlpha);
                        mLaceLayout.setLightPen(lightPen);
                        // Offset of the side paths from the centre path. A lightWidth of 20 gives
                        // 14.
                        mRainbowPenWidth = (float) (mLaceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                        if (mCurrentPenType.equals("rainbow")){
                            // The rainbow pen is drawn 2.5 times the default width. A default of
                            // 40 gives 100, truncated to int.
                            mLaceLayout.setLaceWidth((int)(mLaceLayout.getSize()*2.5));
                        }else {
                            mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                        }

                    } else if (mCurrentLaceMode == 2) {
                        //花边笔画笔
                        mLaceLayout.setType(2);
                        mLaceLayout.setScale(mLaceScale);
                        mLaceLayout.setFileName(FileUtils.getDownloadDir());
                        mLaceLayout.setImagePaint(mLaceImageSigns);
                        mLaceLayout.setLaceWidth(mLaceLayout.getSize());

                    }


                    // Moves the point up and left by half the image size so the drawn item is
                    // centred on the finger. A touch at (200,300) with size 40 becomes (180,280).
                    // Mode 2 uses the raw touch position instead.
                    Point lacePoint = new Point(motionEvent.getX() - mLaceLayout.getSize() / 2, motionEvent.getY() - mLaceLayout.getSize() / 2);
                    if (mCurrentLaceMode == 2) {
                        lacePoint = new Point(motionEvent.getX(), motionEvent.getY());
                        mPointList.add(lacePoint);
                    } else if (mCurrentLaceMode == 0) {
                        mPointList.add(lacePoint);
                        mLaceStartPoint = lacePoint;
                    } else {
                        //荧光笔记录起始点
                        mPointList.add(new Point(lacePoint.getX() - mLaceLayout.getSize() / 2, lacePoint.getY() - mLaceLayout.getSize() / 2));
                        mLaceStartPoint = new Point(motionEvent.getX(), motionEvent.getY());
                    }
                    // The current line starts with a new list holding only the first point.
                    mLaceLayout.getCurrentLine().setPoints(new ArrayList<>());
                    mLaceLayout.getCurrentLine().getPoints().add(lacePoint);
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        mLaceLayout.getCurrentLine().lightPen.mPath = new Path();
                        // The side paths start offset by -mRainbowPenWidth and +mRainbowPenWidth
                        // from the centre path. They are rebuilt from the recorded points on later
                        // moves.
                        mLaceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceLayout.getDelDrawableWidth(), mLaceLayout.getDelDrawableWidth());
                        mLaceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() - mRainbowPenWidth);
                        mLaceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                        mLaceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth, mLaceLayout.getDelDrawableWidth() + mRainbowPenWidth);
                    }
                    mLaceLayout.applyPoints(mPointList);

                    mLaceLayout.postInvalidate();
                    mLaceLayout.refreshChildLayout();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 处理手指移动的逻辑
                    Point movePoint = new Point(motionEvent.getX() - mLaceLayout.getSize() / 2.0F, motionEvent.getY() - mLaceLayout.getSize() / 2.0F);
                    if (mCurrentLaceMode == 2) {
                        movePoint = new Point(motionEvent.getX(), motionEvent.getY());
                    }
                    float tempX;
                    float tempY;
                    // The last recorded point, or (0,0) when the line had no points. A new point
                    // is recorded only after the finger moves more than getSize() away from it on
                    // either axis.
                    if (isAdded) {
                        tempX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    } else {
                        tempX = 0;
                    }
                    if (isAdded) {
                        tempY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    } else {
                        tempY = 0;
                    }
                    //花边笔画笔
                    if (mCurrentLaceMode == 2) {
                        // Mode 2 keeps only the start point and the latest point. The previous end
                        // is replaced on every move, so the list stays at [start, current].
                        if (mCurrentLinePoints.size() > 1) {
                            mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                        }
                        mCurrentLinePoints.add(movePoint);
                        if (mPointList == null) {
                            return;
                        }
                        if (mPointList != null && mPointList.size() > 1) {
                            mPointList.remove(mPointList.get(mPointList.size() - 1));
                        }
                        mPointList.add(movePoint);
                        mLaceLayout.applyPoints(mPointList);
                        mLaceLayout.postInvalidate();
                        mLaceLayout.refreshChildLayout();
                    } else if (mCurrentLaceMode == 1) {
                        //荧光笔记录多余的点

                        if (Math.abs(tempX - motionEvent.getX()) > mLaceLayout.getSize() || Math.abs(tempY - motionEvent.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(movePoint);
                            mPointList.add(new Point(movePoint.getX() - mLaceLayout.getSize() / 2.0F, movePoint.getY() - mLaceLayout.getSize() / 2.0F));
                            mLaceEndPoint = movePoint;
                            if (mLaceLayout.getCurrentLine().lightPen != null && mLaceLayout.getCurrentLine().lightPen.mPath != null) {
                                //计算出x最小值
                                List<Float> xList = new ArrayList<>();
                                for (Point point : mCurrentLinePoints) {
                                    xList.add(point.getX());
                                }
                                // The smallest x and y over all recorded points, used to translate
                                // the paths.
                                float minX = getMinValue(xList);

                                //计算出y最小值
                                List<Float> yList = new ArrayList<>();
                                for (Point point : mCurrentLinePoints) {
                                    yList.add(point.getY());
                                }
                                float minY = getMinValue(yList);

                                // Shape 1 only appends moveTo/lineTo, so the reset is what keeps a
                                // single segment instead of stacking one per move.
                                mLaceLayout.getCurrentLine().lightPen.mPath.reset();
                                mLaceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                                mLaceLayout.getCurrentLine().lightPen.mRightPath.reset();
                                if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                                    for (int i = 0; i < mCurrentLinePoints.size(); i++) {

                                        // Points are moved so the smallest x and y sit at an inset
                                        // inside the layout. The x inset uses half the lace width
                                        // and the y inset uses half of getSize(). For
                                        // delDrawableWidth 30, laceWidth 40 and size 40, the
                                        // top-left point is drawn at (35,35).
                                        float move = (float) mLaceLayout.getDelDrawableWidth() / 2 + (float) mLaceLayout.getLaceWidth() / 2;
                                        float move1 = (float) mLaceLayout.getDelDrawableWidth() / 2 + (float) mLaceLayout.getSize() / 2;
                                        if (i == 0) {
                                            mLaceLayout.getCurrentLine().lightPen.mPath = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + move, mCurrentLinePoints.get(i).getY() - minY + move1);


                                            mLaceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + move - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + move1 - mRainbowPenWidth);


                                            mLaceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                            mLaceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + move + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + move1 + mRainbowPenWidth);

                                        } else {
                                            // Midpoint smoothing. The previous point is the
                                            // control point and the curve ends halfway to the
                                            // current point. For prev (0,0) and current (10,20),
                                            // this is quadTo(0,0, 5,10). The path therefore stops
                                            // at the midpoint of the last two points, not at the
                                            // last point itself.
                                            mLaceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move, mCurrentLinePoints.get(i - 1).getY() - minY + move1, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2);

                                            // pathMinus and pathPlus repeat the same curve,
                                            // shifted by -mRainbowPenWidth and +mRainbowPenWidth
                                            // on both axes.
                                            mLaceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move - mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + move1 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2 - mRainbowPenWidth);

                                            mLaceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + move + mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + move1 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + move + mCurrentLinePoints.get(i - 1).getX() - minX + move) / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + move1 + mCurrentLinePoints.get(i - 1).getY() - minY + move1) / 2 + mRainbowPenWidth);
                                        }
                                    }
                                } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                    // For a straight line only the start and end points are handed
                                    // to the layout. Any intermediate points are dropped.
                                    mPointList.clear();
                                    mPointList.add(mLaceStartPoint);
                                    mPointList.add(mLaceEndPoint);
                                    // Top-left corner of the start/end box, so the straight line
                                    // is drawn in the layout's local coordinates.
                                    Point lastPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                                    mLaceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                                    mLaceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                                    mLaceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                                    mLaceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                                    mLaceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                    mLaceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                                }
                            }
                            mLaceLayout.applyPoints(mPointList);
                            mLaceLayout.postInvalidate();
                            mLaceLayout.refreshChildLayout();
                        }
                        return;
                    } else {
                        //花边笔连线
                        if (Math.abs(tempX - movePoint.getX()) > mLaceLayout.getSize() || Math.abs(tempY - movePoint.getY()) > mLaceLayout.getSize()) {
                            mCurrentLinePoints.add(movePoint);
                            mPointList.add(movePoint);

                            if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                                float startX = mPointList.get(0).getX();
                                float startY = mPointList.get(0).getY();
                                float endX = movePoint.getX();
                                float endY = movePoint.getY();
                                float tempA = endX - startX;
                                float tempB = endY - startY;

                                // Calculate the maximum count needed based on the line length
                                double lineLength = Math.sqrt(tempA * tempA + tempB * tempB);
                                double sizeCount = lineLength / mLaceLayout.getSize();
                                int maxCount = (int) sizeCount;

                                // Remove excess points from the end of both point lists
                                if (mPointList.size() > sizeCount) {
                                    int excess = (int) (mPointList.size() - sizeCount);//切多少个
                                    // Decided once before the loop. mCurrentLinePoints is trimmed
                                    // only if it has more entries than the excess, otherwise it is
                                    // left as it is.
                                    boolean two = mCurrentLinePoints.size() > excess;
                                    for (int i = 0; i < excess; i++) {
                                        mPointList.remove(mPointList.size() - 1);
                                        if (two) {
                                            mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                        }
                                    }
                                }
                                // Spreads the points evenly along the straight line from the first
                                // point, at i/maxCount of the way. For start (0,0), end (120,160),
                                // size 40 and 5 points, they land at (24,32), (48,64), (72,96) and
                                // (96,128). In mode 0 the same Point objects were added to
                                // both lists, so setX/setY here also moves them in
                                // mCurrentLinePoints.
                                for (int i = 1; i < mPointList.size(); i++) {
                                    mPointList.get(i).setX(startX + (tempA * i / maxCount));
                                    mPointList.get(i).setY(startY + (tempB * i / maxCount));
                                }
                                mLaceLayout.applyPoints(mPointList);

                                mLaceLayout.postInvalidate();
                                mLaceLayout.refreshChildLayout();
                            } else {
                                mLaceLayout.applyPoints(mPointList);
                                mLaceLayout.postInvalidate();
                                mLaceLayout.refreshChildLayout();
                            }

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Shown once the finger lifts, before the stroke is finished or discarded.
                    mLaceLayout.setFunVisible(true);
                    // 处理手指抬起的逻辑
                    Point movePoint1 = new Point(motionEvent.getX() - mLaceLayout.getSize() / 2, motionEvent.getY() - mLaceLayout.getSize() / 2);
                    if (mCurrentLaceMode == 2) {
                        movePoint1 = new Point(motionEvent.getX(), motionEvent.getY());
                    }
                    if (isAdded) {
                        tempX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                    } else {
                        tempX = 0;
                    }
                    if (isAdded) {
                        tempY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
                    } else {
                        tempY = 0;
                    }

                    // The end point is added only if it is far enough from the last recorded
                    // point. The x distance is compared with the lace width and the y distance
                    // with getSize().
                    if (Math.abs(tempX - motionEvent.getX()) > mLaceLayout.getLaceWidth() || Math.abs(tempY - motionEvent.getY()) > mLaceLayout.getSize()) {
                        mCurrentLinePoints.add(movePoint1);
                        if (mCurrentLaceMode == 2 || mCurrentLaceMode == 0) {
                            mPointList.add(movePoint1);
                        } else {
                            mPointList.add(new Point(movePoint1.getX() - mLaceLayout.getSize() / 2, movePoint1.getY() - mLaceLayout.getSize() / 2));
                        }
                        mLaceEndPoint = movePoint1;
                        // For a mode 0 straight line, the end point just added is taken off again.
                        // The evenly spaced points set during ACTION_MOVE stay as they are.
                        if (mCurrentLaceMode == 0 && mLaceLayout.getCurrentLine().getLineMode() == 1) {
                            mPointList.remove(mPointList.size() - 1);
                            mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                        }
                    }
                    // In modes 1 and 2, a stroke that holds no more than its start point is
                    // removed from the root and not saved. Mode 0 keeps it.
                    if (mCurrentLinePoints.size() <= 1 && mCurrentLaceMode != 0) {
                        mRootView.removeView(mLaceLayout);
                        return;
                    }

                    if (mLaceLayout.getCurrentLine().lightPen != null && mLaceLayout.getCurrentLine().lightPen.mPath != null) {
                        //计算出x最小值
                        List<Float> xList = new ArrayList<>();
                        for (Point point : mCurrentLinePoints) {
                            xList.add(point.getX());
                        }
                        float minX = getMinValue(xList);

                        //计算出y最小值
                        List<Float> yList = new ArrayList<>();
                        for (Point point : mCurrentLinePoints) {
                            yList.add(point.getY());
                        }
                        float minY = getMinValue(yList);

                        mLaceLayout.getCurrentLine().lightPen.mPath.reset();
                        mLaceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                        mLaceLayout.getCurrentLine().lightPen.mRightPath.reset();
                        if (mLaceLayout.getCurrentLine().getLineMode() == 0) {
                            for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                if (i == 0) {
                                    mLaceLayout.getCurrentLine().lightPen.mPath = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                                    mLaceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                                    mLaceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                    mLaceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);

                                } else {
                                    mLaceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2);

                                    mLaceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 - mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 - mRainbowPenWidth);

                                    mLaceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mCurrentLinePoints.get(i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2) / 2 + mRainbowPenWidth, (mCurrentLinePoints.get(i).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mCurrentLinePoints.get(
                                            i - 1).getY() - minY + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2) / 2 + mRainbowPenWidth);
                                }
                            }
                        } else if (mLaceLayout.getCurrentLine().getLineMode() == 1) {
                            float startX = mLaceStartPoint.getX();
                            float startY = mLaceStartPoint.getY();
                            float endX = mLaceEndPoint.getX();
                            float endY = mLaceEndPoint.getY();
                            float tempA = endX - startX;
                            float tempB = endY - startY;
                            mCurrentLinePoints.clear();
                            mCurrentLinePoints.add(mLaceStartPoint);
                            mCurrentLinePoints.add(mLaceEndPoint);
                            mPointList.clear();
                            mPointList.add(mLaceStartPoint);
                            mPointList.add(mLaceEndPoint);
                            // Pads the straight line to exactly four points. A midpoint goes in at
                            // index 1, then start+delta, which equals the end, goes in at index 2.
                            // For start (0,0) and end (100,50) the result is (0,0), (50,25),
                            // (100,50), (100,50). Each pass adds one point, so the loop ends after
                            // two passes.
                            while (mCurrentLinePoints.size() < 4) {
                                if (mCurrentLinePoints.size() == 2) {
                                    Point centerPoint = new Point(startX + 1 * tempA / 2, startY + 1 * tempB / 2);
                                    mPointList.add(1, centerPoint);
                                    mCurrentLinePoints.add(1, centerPoint);
                                } else if (mCurrentLinePoints.size() == 3) {
                                    Point centerPoint = new Point(startX + tempA, startY + tempB);
                                    mPointList.add(2, centerPoint);
                                    mCurrentLinePoints.add(2, centerPoint);
                                }
                            }
                            Point lastPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                            mLaceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);
                            mLaceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2);


                            mLaceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);
                            mLaceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 - mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 - mRainbowPenWidth);


                            mLaceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceStartPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                            mLaceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - lastPoint.getX() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getLaceWidth() / 2 + mRainbowPenWidth, mLaceEndPoint.getY() - lastPoint.getY() + mLaceLayout.getDelDrawableWidth() / 2 + mLaceLayout.getSize() / 2 + mRainbowPenWidth);
                        }
                    }
                    // The finished line is stored on the layout. The next current line gets no
                    // points and no paths, but it copies the offsets, the type and the pen's
                    // alpha, width, shape and colour.
                    mLaceLayout.getLines().add(mLaceLayout.getCurrentLine());
                    LaceLine currentLine = new LaceLine(this);
                    currentLine.setPoints(null);
                    currentLine.setOffsetX(mLaceLayout.getCurrentLine().getOffsetX());
                    currentLine.setOffsetY(mLaceLayout.getCurrentLine().getOffsetY());
                    currentLine.setType(mLaceLayout.getCurrentLine().getType());
                    if (mLaceLayout.getCurrentLine().lightPen != null) {
                        currentLine.lightPen = new PenLine();
                        currentLine.lightPen.lightAlpha = mLaceLayout.getCurrentLine().lightPen.getLightAlpha();
                        currentLine.lightPen.lightWidth = mLaceLayout.getCurrentLine().lightPen.getLightWidth();
                        currentLine.lightPen.lightShape = mLaceLayout.getCurrentLine().lightPen.getLightShape();
                        currentLine.lightPen.lightColor = mLaceLayout.getCurrentLine().lightPen.getLightColor();
                    }
                    mLaceLayout.currentLine = currentLine;
                    mLaceLayout.applyPoints(mPointList);
                    mLaceLayout.postInvalidate();
                    mLaceLayout.refreshChildLayout();
                    // The draft is saved before the change listener is told about the new stroke
                    // and its point list.
                    saveDraft();
                    diaryLaceChangeListener(mLaceLayout, mPointList, 0, new RevokeProperty());

                    break;
            }
        }
    }

    //修改贴纸
    private void modifySticker(DiaryStickerItem sticker) {
        // Does nothing unless the current view is a sticker with imageInfo set.
        if (mCurrentView instanceof DiaryStickerView
                && ((DiaryStickerView) mCurrentView).viewItem != null) {
            // The current sticker state is snapshotted before any field is overwritten. The change
            // reported below then carries the previous values.
            RevokeProperty property = new RevokeProperty();
            property.setPic(((DiaryStickerView) mCurrentView).viewItem.image);
            property.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
            property.setScale(((DiaryStickerView) mCurrentView).getImageScale());
            property.setStrType(((DiaryStickerView) mCurrentView).stickerKey);
            property.setStickerId(((DiaryStickerView) mCurrentView).stickerUrl);
            property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
            property.setDiscolor(((DiaryStickerView) mCurrentView).discolor);
            property.setWidth(((DiaryStickerView) mCurrentView).getImageWidth());
            property.setHeight(((DiaryStickerView) mCurrentView).getImageHeight());
            property.setxRate(((DiaryStickerView) mCurrentView).getImageX());
            property.setyRate(((DiaryStickerView) mCurrentView).getImageY());

            ((DiaryStickerView) mCurrentView).viewItem.image = AppUtils.getFileNameFromUrl(sticker.imageSign);
            ((DiaryStickerView) mCurrentView).viewItem.localImage = FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(sticker.imageSign);
            ((DiaryStickerView) mCurrentView).stickerKey = sticker.type;
            ((DiaryStickerView) mCurrentView).stickerUrl = sticker.id;
            ((DiaryStickerView) mCurrentView).discolor = sticker.discolor;
            ((DiaryStickerView) mCurrentView).setDiscolor(((DiaryStickerView) mCurrentView).discolor);
            ((DiaryStickerView) mCurrentView).stickerTitle = sticker.brandPasterTypeId;
            ((DiaryStickerView) mCurrentView).setSimpleImgColor(0);
            ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).viewItem.image);
            ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).viewItem.localImage);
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
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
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
                mBaseLineView.setCorners(((DiaryBaseView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseView) mCurrentView).getRBPoint1());
            }

        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveByDelta(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setCorners(((DiaryBaseTextView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).translate(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setCorners(((LaceLayout) mCurrentView).getLTPoint1(),
                        ((LaceLayout) mCurrentView).getRTPoint1(),
                        ((LaceLayout) mCurrentView).getLBPoint1(),
                        ((LaceLayout) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).moveBy(dx, dy, pointerId);
            if (mBaseLineView != null) {
                mBaseLineView.setCorners(((DiaryFlowerWordsView) mCurrentView).getLTPoint1(),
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
        int dxDis = DensityUtils.dp2px(20.0f);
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
                mBaseLineView.setCorners(((DiaryBaseTextView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        }
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseView) {
                mBaseLineView.setCorners(((DiaryBaseView) mCurrentView).getLTPoint1(),
                        ((DiaryBaseView) mCurrentView).getRTPoint1(),
                        ((DiaryBaseView) mCurrentView).getLBPoint1(),
                        ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        }
        if (mBaseLineView != null) {
            if (mCurrentView instanceof LaceLayout) {
                mBaseLineView.setCorners(((LaceLayout) mCurrentView).getLTPoint1(),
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
            ToastUtils.showToast(R.string.no_page_tips);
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
            mBaseLineView.setCorners(((LaceLayout) mCurrentView).getLTPoint1(),
                    ((LaceLayout) mCurrentView).getRTPoint1(),
                    ((LaceLayout) mCurrentView).getLBPoint1(),
                    ((LaceLayout) mCurrentView).getRBPoint1());
        } else {
            mBaseLineView.setCorners(((LaceLayout) mCurrentView).getLTPoint1(),
                    ((LaceLayout) mCurrentView).getRTPoint1(),
                    ((LaceLayout) mCurrentView).getLBPoint1(),
                    ((LaceLayout) mCurrentView).getRBPoint1());
        }
        // The reference line is raised above the other children and then hidden.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void onClickDiaryTextView() {
        mTextFunLayoutLL.setVisibility(View.VISIBLE);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);

        mPaintFunRl.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        hidePaintColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
        setTextTabUI(1);

        // Precondition: mCurrentView must be a DiaryBaseTextView, because every cast below is
        // unchecked.
        String currentFontName = ((DiaryBaseTextView) mCurrentView).getFontType();
        mFontListAdapter.setCurrentFontName(currentFontName);

        ((DiaryBaseTextView) mCurrentView).getFontColor();

        mGravity = ((DiaryBaseTextView) mCurrentView).getGravity();
        if ("center".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }

        mSpaceValue = ((DiaryBaseTextView) mCurrentView).getSpace();
        mLetterValue = ((DiaryBaseTextView) mCurrentView).getLetter();
        // Rounds to two decimals so float drift from repeated 0.1 steps never reaches the label.
        // For example, 1.2000001 becomes 120 hundredths and then 1.2.
        mSpaceValue = ((float) Math.round(mSpaceValue * 100) / 100);
        mLetterValue = ((float) Math.round(mLetterValue * 100) / 100);

        // Bounds are checked in hundredths with a margin. Line spacing steps between 0.8 and 1.8,
        // so "minus" greys out at 0.8 and "plus" at 1.8 even when the float is slightly off.
        if (mSpaceValue * 100 < 85) {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }
        if (mSpaceValue * 100 > 175) {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }
        // Letter spacing uses the same margin: "minus" greys out below 1.05 and "plus" above 1.95.
        if (mLetterValue * 100 < 105) {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
        }
        if (mLetterValue * 100 > 195) {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
        }
        mTextRowSpacingTV.setText(mSpaceValue + "x");
        mTextWordSpacingTV.setText(mLetterValue + "x");

        int shadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
        setShadowAdapterSelectItem(shadowColor);

        boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
        mTextBoldIV.setImageResource(isBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);

        ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);

        setTextBaseLine((DiaryBaseTextView) mCurrentView);
    }

    private void onClickEffect() {
        // The throttle keeps rapid taps from opening the effect screen twice. Its result comes
        // back with request code 12.
        if (AppUtils.isThrottleElapsed()) {
            startActivityForResult(new Intent(this, DiaryEffectActivity.class), 12);
        }
    }

    private void onClickFlowerView() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        mPaintFunRl.setVisibility(View.GONE);

        ((DiaryFlowerWordsView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);

        setDiaryBaseLine((DiaryFlowerWordsView) mCurrentView);
    }

    private void onClickFrameSelect() {

        // While dirtyFlag is set, frame select proceeds only in lace edit. Leaving lace edit sets
        // the flag and clears mIsInLaceEdit, so frame select is ignored until entering lace edit
        // or moving a layer down clears the flag.
        if (DiaryHelper.dirtyFlag && !mIsInLaceEdit) {
            return;
        }

        // State 0 does nothing. States 1 and 2 toggle between frame select being offered and being
        // active.
        switch (ALL_SELECT_STATUS) {
            case 0:
                break;
            case 1:
                ALL_SELECT_STATUS = 2;

                // The scroll offset is read before the rect view is shown and reset, then restored
                // afterwards, so the page stays where it was.
                int scrollY = mScrollView.getScrollY();

                mRectView.setVisibility(View.VISIBLE);
                mRectView.setSwipe(false);
                mRectView.resetContainer();
                mScrollView.scrollTo(0, scrollY);

                mBottomPicTransparencyColorLL.setVisibility(View.GONE);
                mTextFunLayoutLL.setVisibility(View.GONE);

                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this,R.color.app_theme_color));

                if (PrefsHelper.getBoolean("show_frame_select_anim", true)) {
                    mFrameSelectTipsRL.setVisibility(View.VISIBLE);
                }

                mMoreOpenLL.setVisibility(View.GONE);

                // While frame select is active, no item may be touched or edited on its own.
                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    View childAt = mRootView.getChildAt(i);
                    if (childAt instanceof DiaryBaseView) {
                        ((DiaryBaseView) childAt).setEditable(false);
                    } else if (childAt instanceof LaceLayout) {
                        ((LaceLayout) childAt).setEditable(false);
                    } else if (childAt instanceof DiaryBaseTextView) {
                        ((DiaryBaseTextView) childAt).setEditable(false);
                    } else if (childAt instanceof DiaryFlowerWordsView) {
                        ((DiaryFlowerWordsView) childAt).setEditable(false);
                    }
                }
                hideStickerColorPicker();
                hideBgColorPicker();
                hidePaintColorPicker();
                hideTextColorPicker();
                mBottomColorPickerBar.setVisibility(View.GONE);
                // With no current item, the handlers that check for null do nothing until an item
                // is picked again.
                mCurrentView = null;
                break;
            case 2:
                ALL_SELECT_STATUS = 1;
                mRectView.setVisibility(View.GONE);

                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_press);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this, R.color.app_theme_color_press));
                break;
        }

    }

    private void onClickFrameSelectTipsAnim() {
        // Once dismissed, the tip never shows again, because the frame select handler reads the
        // same key with a default of true.
        PrefsHelper.putValue("show_frame_select_anim", false);
        mFrameSelectTipsRL.setVisibility(View.GONE);
    }

    private void onClickGravity() {
        // The gravity before the change is passed on under code 25. Then the value cycles left →
        // center → right → left, and any unrecognised value goes to center. mCurrentView must be a
        // DiaryBaseTextView.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setGravity(mGravity);
        diaryChangeListener(mCurrentView, 25, revokeProperty);

        if ("left".equals(mGravity)) {
            mGravity = "center";
            ((DiaryBaseTextView) mCurrentView).setGravity("center");
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("center".equals(mGravity)) {
            mGravity = "right";
            ((DiaryBaseTextView) mCurrentView).setGravity("right");
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else if ("right".equals(mGravity)) {
            mGravity = "left";
            ((DiaryBaseTextView) mCurrentView).setGravity("left");
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        } else {
            mGravity = "center";
            ((DiaryBaseTextView) mCurrentView).setGravity("center");
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        }
    }

    private void onClickLaceEdit() {
        mLaceIsEdit = !mLaceIsEdit;
        // mIsInLaceEdit follows mLaceIsEdit, and onClickPaintConfirm clears both.
        mIsInLaceEdit = mLaceIsEdit;
        if (mLaceIsEdit) {
            mLaceEditTV.setText(getString(R.string.cancel));

            // Mode 0 opens the pattern UI, mode 2 the tape UI, and any other value the pen UI.
            if (mCurrentLaceMode == 0) {
                showLacePatternUI();
            } else if (mCurrentLaceMode == 2) {
                showPaintTapeUI();
            } else {
                showPaintPenUI();
            }
            mIsUseLace = false;
            DiaryHelper.dirtyFlag = false;
            // The topmost child (highest index) becomes current and editable. With no children,
            // mCurrentView keeps its previous value.
            if (mRootView.getChildCount() > 0) {
                mCurrentView = mRootView.getChildAt(mRootView.getChildCount() - 1);
                if (mCurrentView instanceof DiaryBaseView) {
                    ((DiaryBaseView) mCurrentView).setEditable(true);
                } else if (mCurrentView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mCurrentView).setEditable(true);
                } else if (mCurrentView instanceof LaceLayout) {
                    ((LaceLayout) mCurrentView).setEditable(true);
                } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) mCurrentView).setEditable(true);
                }
            }
            setFloorImg();
        } else {
            mRectView.setVisibility(View.GONE);
            // Closing lace edit leaves frame select offered but inactive, and sets dirtyFlag.
            ALL_SELECT_STATUS = 1;
            mLaceEditTV.setText(getString(R.string.edit));
            mIsUseLace = true;
            DiaryHelper.dirtyFlag = true;

            for (int i = 0; i < mRootView.getChildCount(); i++) { // 禁止触摸編輯
                View childAt = mRootView.getChildAt(i);
                if (childAt instanceof DiaryBaseView) {
                    ((DiaryBaseView) childAt).setEditable(false);
                } else if (childAt instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) childAt).setEditable(false);
                } else if (childAt instanceof LaceLayout) {
                    ((LaceLayout) childAt).setEditable(false);
                } else if (childAt instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) childAt).setEditable(false);
                }
            }
        }
        removeScreenColorPicker();
    }

    private void onClickLayer() {
        mMoreOpenLL.setVisibility(View.GONE);
        if (mCurrentView != null) {
            // A background DiaryBaseView never toggles the layer panel; any other view does. With
            // no current view nothing happens.
            if (!(mCurrentView instanceof DiaryBaseView) || !((DiaryBaseView) mCurrentView).getIsBg()) {
                mIsShowTuceng = !mIsShowTuceng;
                setFloorImg();
            }
        }
        removeScreenColorPicker();
    }

    private void onClickLineSpacingAdd() {
        if (mCurrentView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                RevokeProperty revokeProperty = new RevokeProperty();
                revokeProperty.setSpace(mSpaceValue);
                // The value before the change is passed on under code 26. This happens even when
                // the value is already at its limit and nothing changes.
                diaryChangeListener(mCurrentView, 26, revokeProperty);

                // Steps only while below 1.75, so 1.7 becomes 1.8 and the next press just greys
                // the button. The value never exceeds 1.8.
                if ((mSpaceValue * 100) < 175) { // 1.8
                    mSpaceValue += 0.1f;
                    mSpaceValue = ((float) Math.round(mSpaceValue * 100) / 100);
                    mTextRowSpacingTV.setText(mSpaceValue + "x");
                    mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);

                    if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                        mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
                    }
                } else {
                    mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
                }
                ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
            }
        }
    }

    private void onClickLineSpacingDel() {
        if (mCurrentView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                RevokeProperty revokeProperty = new RevokeProperty();
                revokeProperty.setSpace(mSpaceValue);
                diaryChangeListener(mCurrentView, 26, revokeProperty);

                // The threshold is 82 rather than 80 to absorb float error: 0.9 can still drop to
                // 0.8, but 0.8 itself stops here.
                if ((mSpaceValue * 100) > 82) {
                    mSpaceValue -= 0.1f;
                    mSpaceValue = ((float) Math.round(mSpaceValue * 100) / 100);

                    if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                        mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
                    }

                    mTextRowSpacingTV.setText(mSpaceValue + "x");
                    mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
                    ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);

                } else {
                    mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
                }
            }
        }
    }

    private void onClickMore() {
        mLayerOpenLL.setVisibility(View.GONE);
        if (mMoreOpenLL.getVisibility() == View.VISIBLE) {
            mMoreOpenLL.setVisibility(View.GONE);
        } else {
            mMoreOpenLL.setVisibility(View.VISIBLE);

            // The icon and colour mirror ALL_SELECT_STATUS: 1 offered, 2 active, 0 disabled.
            if (ALL_SELECT_STATUS == 1) {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_press);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this,R.color.app_theme_color_press));
            } else if (ALL_SELECT_STATUS == 2) {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection);
                mFrameSelectTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this,R.color.app_theme_color));
            } else {
                mFrameSelectIV.setImageResource(R.mipmap.ic_box_selection_enable);
                mFrameSelectTV.setTextColor(Color.parseColor("#FFDBC0"));
            }

                if (mIsShowBaseLine) {
                    mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line);
                    mReferenceLineTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this,R.color.app_theme_color));
                } else {
                    mReferenceLineIV.setImageResource(R.mipmap.ic_reference_line_press);
                    mReferenceLineTV.setTextColor(ContextCompat.getColor(DiaryEditActivity.this,R.color.app_theme_color_press));
                }
            removeScreenColorPicker();
        }
    }

    private void onClickNextFloor() {
        DiaryHelper.dirtyFlag = false;
        if (mCurrentView != null) {
            int childCount = mRootView.getChildCount();
            View[] views = new View[childCount];
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                views[i] = mRootView.getChildAt(i);
            }
            View mDownView = mCurrentView;
            int i0 = 0;
            for (int i = 0; i < childCount; i++) {
                if (mDownView == views[i]) {
                    i0 = i;
                }
            }
            // If mCurrentView is the bottom child, or is not found among the children, i0 stays 0
            // and currIndex is -1. changeIndex runs before the i0 > 0 check, so it receives that
            // -1.
            int currIndex = i0 - 1;
            changeIndex(mCurrentView, 7, currIndex);
            if (i0 > 0) {
                // Removing at i0 leaves lower indexes unchanged, so inserting at i0 - 1 places the
                // view just below its former neighbour. For example, with five children, index 3
                // moves to 2.
                mRootView.removeView(mCurrentView);
                mRootView.addView(mCurrentView, currIndex);

                if (mCurrentView instanceof DiaryBaseTextView) {
                    DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                    // Stored positions are fractions of the screen width on both axes. imageX 0.5
                    // and imageY 1.2 on a 1080 px wide screen give a centre of (540, 1296).
                    textView.setCenterPoint(new PointF(textView.getImageX() * mWidth, textView.getImageY() * mWidth));
                    textView.setZ_Index(currIndex);
                }

                else if (mCurrentView instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) mCurrentView;
                    baseView.updateSizeParams();

                    baseView.setCenterPoint(new PointF(baseView.getImageX() * mWidth, baseView.getImageY() * mWidth));
                    baseView.setZ_Index(currIndex);
                } else if (mCurrentView instanceof LaceLayout) {
                    ((LaceLayout) mCurrentView).setZ_index(currIndex);
                } else if (mCurrentView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) mCurrentView).setZ_Index(currIndex);
                }
            }
            setFloorImg();
        }
    }

    private void onClickPaintConfirm() {
        clearUI();
        hidePaintFuncLayout();
        mIsInLaceEdit = false;
        mLaceIsEdit = false;
        mLaceEditTV.setText(getString(R.string.edit));
        removeScreenColorPicker();
        hidePaintColorPicker();

        removeScreenColorPicker();
    }

    private void onClickPaintLine() {

        // The line popup is ignored while lace edit is on.
        if (mIsInLaceEdit) {
            return;
        }

        hidePaintColorPicker();

        removeScreenColorPicker();

        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
        if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
            mPaintLineTopLL.setVisibility(View.GONE);

            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            }

        } else {
            mPaintLineTopLL.setVisibility(View.VISIBLE);

            if (mCurrentLineMode == 0) {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
            } else {
                mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
            }
        }
    }

    private void onClickPaintSize() {
        // The size popup is ignored while lace edit is on.
        if (mIsInLaceEdit) {
            return;
        }

        hidePaintColorPicker();

        removeScreenColorPicker();
        mPaintLineTopLL.setVisibility(View.GONE);

        if (mCurrentLineMode == 0) {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve_press);
        } else {
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
        }

        if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
            mPaintSizeTopLL.setVisibility(View.GONE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);
        } else {
            mPaintSizeTopLL.setVisibility(View.VISIBLE);
            mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size);
        }
    }

    private void onClickPaintSizeTopDown() {
        mPaintSizeTopLL.setVisibility(View.GONE);
        mPaintSizeIV.setImageResource(R.mipmap.ic_paint_size_press);

    }

    private void onClickPaintTopCurve() {
        mPaintLineTopLL.setVisibility(View.GONE);
        // This toggles the mode between 0 and 1 rather than always choosing 0. Pressing it from
        // mode 0 switches to the straight-line icons.
        if (mCurrentLineMode == 0) {
            mCurrentLineMode = 1;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve_press);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_straight_line);
        } else {
            mCurrentLineMode = 0;
            mPaintTopCurveIV.setImageResource(R.mipmap.ic_paint_curve);
            mPaintTopStraightIV.setImageResource(R.mipmap.ic_paint_straight_line_press);
            mPaintLineIV.setImageResource(R.mipmap.ic_paint_curve);
        }

    }

    private void onClickPicTransparencyConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        // The edited view is released last, after its edit mode has been turned off above.
        mCurrentView = null;
    }

    private void onClickPicTransparencyDelete() {
        // The custom background list is captured before the view is removed, so the revoke entry can
        // rebuild the layer with this view still in it.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setCustomBgList(getCustomBgList());
        mCustomBgView.removeView(mCurrentView);
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        // Code 1 records a view deletion. The draft is saved right after, so the deletion is kept.
        diaryChangeListener(mCurrentView, 1, revokeProperty);
        saveDraft();
    }

    private void onClickRestore() {
        try {
            if (mRestoreList.size() > 0) {
                removeScreenColorPicker();
                // The newest undone entry goes back onto the revoke stack before its effect is replayed.
                // If the replay throws, the entry stays moved, and the catch block only refreshes the
                // buttons.
                BaseViewProperty property = mRestoreList.get(mRestoreList.size() - 1);
                mRevokeList.add(property);
                mRestoreList.remove(property);
                property.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateAddPage() {
                        // Pages are kept between 1 and 15, so redo of an add or undo of a delete stops at 15.
                        if (mDiaryPage < 15) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mDiaryPage > 1) {
                            delPage();
                        }
                    }


                    @Override
                    public void operateBg() {
                        // A non-zero custom colour means the saved background was a solid colour. Its picture
                        // layer is then rebuilt from the saved list.
                        if (property.getCustomBgColor() != 0) {
                            mCustomBgColor = property.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();
                            if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(property.getCustomBgList());
                            }

                        } else {
                            if (property.getDiaryBgItem() != null) {
                                mDiaryBgItem = property.getDiaryBgItem();

                                // A background item without a body image sign falls back to the initial
                                // background.
                                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                    initBg();
                                } else {
                                    setBg(mDiaryBgItem, property.getCustomBgColor(), true);
                                    mCustomBgView.removeAllViews();
                                    if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(property.getCustomBgList());
                                    }
                                }

                            } else {
                                initBg();
                            }
                        }
                    }

                    @Override
                    public void operateAddView(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            // A picture in the custom background is reloaded from its saved local path and url
                            // before it is re-added.
                            if (property.getView() != null && property.getCustomBean() != null) {
                                ((DiaryBaseView) property.getView()).setLocalImagePath(property.getCustomBean().getLocalUrl());
                                ((DiaryBaseView) property.getView()).setImagePath(property.getCustomBean().getUrl());
                                ((DiaryBaseView) property.getView()).loadPic();
                            }
                            mCustomBgView.addView(property.getView());
                        } else {
                            mRootView.addView(property.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            mCustomBgView.removeView(property.getView());
                        } else {
                            mRootView.removeView(property.getView());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int progress, int color) {
                        setSeekBarListener((DiaryBaseView) property.getView());
                        mSeekBarPic.setProgress(progress);
                    }

                    @Override
                    public void operateChangeIndex(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            mCustomBgView.removeView(property.getView());
                            // The view was removed above, so the child count no longer includes it. Larger
                            // indexes are appended, since addView with an index beyond the child count throws.
                            // For example, with 3 children, removing one leaves 2, and a z index of 3 appends at
                            // the end.
                            if (property.getZ_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(property.getView());
                            } else {
                                mCustomBgView.addView(property.getView(), property.getZ_index());
                            }
                        } else {
                            mRootView.removeView(property.getView());
                            if (property.getZ_index() > mRootView.getChildCount()) {
                                mRootView.addView(property.getView());
                            } else {
                                mRootView.addView(property.getView(), property.getZ_index());
                            }
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        // Restore passes 1 to revokeOrRestoreTemplate, and revoke passes 0.
                        revokeOrRestoreTemplate((TemplateProperty) property, 1);
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        if (property.getCustomBean() != null && property.getCustomBean().getIndex() != null) {
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == property.getCustomBean().getIndex()) {
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getDiaryPictureDir() + AppUtils.getFileNameFromUrl(property.getCustomBean().getLocalUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getFileNameFromUrl(property.getCustomBean().getUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }
                });
                property.restore();
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {
            // Keeps the undo and redo buttons in step with the stack sizes even when a replay fails
            // partway.
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0);
            e.printStackTrace();
        }
    }

    private void onClickRevoke() {
        try {
            if (mRevokeList.size() > 0) {
                removeScreenColorPicker();
                BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                // An entry of type 19 is never undone: returning here leaves it on top of mRevokeList, so
                // while it is the newest entry every further revoke stops at it.
                if (property.getType() == 19) {
                    return;
                }
                // The entry leaves mRevokeList before property.revoke runs, so the callbacks below that
                // read the last element of mRevokeList see the state before this step, not the step being
                // undone.
                mRestoreList.add(property);
                mRevokeList.remove(property);
                property.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateAddPage() {
                        // Undo of an added page never removes the last remaining page.
                        if (mDiaryPage > 1) {
                            onClickDelPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mDiaryPage < 15) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateBg() {
                        // With nothing left to revoke, the page goes back to its initial background.
                        if (mRevokeList.size() == 0) {
                            initBg();
                        } else {
                            // The background to return to is taken from the entry now on top of the revoke
                            // stack. A solid colour wins over a template background, which wins over a plain
                            // background item.
                            BaseViewProperty up_property = mRevokeList.get(mRevokeList.size() - 1);
                            //纯色
                            if (up_property.getCustomBgColor() != 0) {
                                mCustomBgColor = up_property.getCustomBgColor();
                                setCustomColorBg(mCustomBgColor);
                                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(up_property.getCustomBgList());
                                }
                            } else if ((up_property instanceof TemplateProperty)) {
                                TemplateProperty temp_property = (TemplateProperty) up_property;
                                if (temp_property.getNewBg() != null) {
                                    mDiaryBgItem = temp_property.getNewBg();
                                    setBg(mDiaryBgItem, up_property.getCustomBgColor(), true);

                                    if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                                        initBg();
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(up_property.getCustomBgList());
                                    }
                                } else {
                                    initBg();
                                }
                            } else if (up_property.getDiaryBgItem() != null) {
                                mDiaryBgItem = up_property.getDiaryBgItem();

                                setBg(mDiaryBgItem, up_property.getCustomBgColor(), true);
                                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(up_property.getCustomBgList());
                                }
                            } else {
                                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                                    initBg();
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(up_property.getCustomBgList());
                                } else {
                                    initBg();
                                }

                            }
                        }
                    }


                    @Override
                    public void operateAddView(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            // The child is matched by insert index rather than by view identity, and only the
                            // first match is removed.
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                if (((DiaryBaseView) property.getView()).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                                    mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                    break;
                                }
                            }
                        } else {
                            mRootView.removeView(property.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            mCustomBgView.addView(property.getView(), property.getOld_z_index());
                        } else {
                            mRootView.addView(property.getView(), property.getOld_z_index());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int progress, int color) {
                        setSeekBarListener((DiaryBaseView) property.getView());
                        mSeekBarPic.setProgress(progress);
                    }

                    @Override
                    public void operateChangeIndex(boolean isInCustomBg) {
                        if (isInCustomBg) {
                            mCustomBgView.removeView(property.getView());
                            if (property.getOld_z_index() > mCustomBgView.getChildCount()) {
                                mCustomBgView.addView(property.getView());
                            } else {
                                mCustomBgView.addView(property.getView(), property.getOld_z_index());
                            }
                        } else {
                            mRootView.removeView(property.getView());
                            // The same bound as in restore, using the index the view had before the change.
                            if (property.getOld_z_index() > mRootView.getChildCount()) {
                                mRootView.addView(property.getView());
                            } else {
                                mRootView.addView(property.getView(), property.getOld_z_index());
                            }
                        }
                        setRevokeAndRestoreImg();
                        clearUI();
                    }

                    @Override
                    public void operateTemplate() {
                        revokeOrRestoreTemplate((TemplateProperty) property, 0);
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        // Like operateBg, this reloads the picture recorded by the entry below the one being
                        // undone.
                        BaseViewProperty up_property = mRevokeList.get(mRevokeList.size() - 1);
                        if (up_property.getCustomBean() != null && up_property.getCustomBean().getIndex() != null) {
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == up_property.getCustomBean().getIndex()) {
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getDiaryPictureDir() + AppUtils.getFileNameFromUrl(up_property.getCustomBean().getLocalUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getFileNameFromUrl(up_property.getCustomBean().getUrl()));
                                    ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {
                        clearUI();
                    }
                });
                property.revoke(mRevokeList);
                setRevokeAndRestoreImg();
                clearUI();

            }
        } catch (Exception e) {
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }

    private void onClickSave() {
        removeScreenColorPicker();
        if (AppUtils.isThrottleElapsed() && diaryIsChanged()) {
            // The selection rectangle is hidden before the screenshot so it does not appear in the
            // captured image.
            mRectView.setVisibility(View.GONE);
            screenShots(false);
            mDiaryTable.content = getContent().toString();
            // The vip flag is only ever set to true here, never cleared, once any vip background, lace
            // or sticker was chosen.
            if (mIsUseBgVip || mIsUseVipLace || mIsUseVipSticker) {
                Logger.logError("is show vip material = true");
                mDiaryTable.isVip = true;
            }
            // The diary is passed to the save screen through a static field rather than the intent.
            DiaryHelper.draftTable = mDiaryTable;//跳转到保存页面
            startActivity(new Intent(this, DiarySaveActivity.class));
            // Passing 0 and 0 turns off the transition animation between the two screens.
            overridePendingTransition(0, 0);
        }
    }

    //保存为草稿
    private void onClickSaveDraft() {
        removeScreenColorPicker();
        if (AppUtils.isThrottleElapsed() && diaryIsChanged()) {
            mRectView.setVisibility(View.GONE);
            // The dialog is kept in a field so it can be dismissed after the draft screenshot finishes.
            mLoadDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.saving);
            screenShots(true);
        }
    }

    private void onClickTabText() {
        mIsUseLace = false;
        // Lace mode and the dirty flag are reset before leaving, so the result returns to a non-lace
        // editor.
        DiaryHelper.dirtyFlag = false;
        mLaceParentLayout.setInLaceMode(false);
        startActivityForResult(new Intent(this, DiaryTextActivity.class), 7);
        overridePendingTransition(0, 0);
    }

    private void onClickTabBg() {
        mIsUseLace = false;
        DiaryHelper.dirtyFlag = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryBgActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        // Request codes used by this screen are text 7, background 4, template 3, sticker 11 and paint
        // 10.
        startActivityForResult(intent, 4);//跳转到背景选择界面
        overridePendingTransition(0, 0);
    }

    private void onClickTabPaint() {
        // With the paint panel hidden, the paint screen opens in mode 1 with no draw index.
        if (mPaintFunRl.getVisibility() == View.GONE) {
            DiaryPaintActivity.start(this, 10, 1, -1);
        } else {
            //找到当前的模式
            int DrawIndex = -1;
            if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
                DrawIndex = 3;
            }
            // If both top bars are visible, the line bar wins because it is checked last.
            if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
                DrawIndex = 4;
            }
            // Lace mode 0 maps to mode 2, and mode 2 maps to 3. Every other lace mode maps to 4.
            if (mCurrentLaceMode == 0) {
                DiaryPaintActivity.start(this, 10, 2, DrawIndex);
            } else if (mCurrentLaceMode == 2) {
                DiaryPaintActivity.start(this, 10, 3, DrawIndex);
            } else {
                DiaryPaintActivity.start(this, 10, 4, DrawIndex);
            }
        }
    }

    private void onClickTabSticker() {
        startActivityForResult(new Intent(this, DiaryStickerActivity.class), 11);
        overridePendingTransition(0, 0);
        // Sticker type 0 is set as the picker opens, before its result comes back.
        mAddStickerType = 0;
    }

    private void onClickTabPicture() {
        openAlbum(false);
    }

    private void onClickTabTemplate() {
        mIsUseLace = false;
        DiaryHelper.dirtyFlag = false;
        mLaceParentLayout.setInLaceMode(false);
        Intent intent = new Intent(this, DiaryTemplateActivity.class);
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, 3);
        overridePendingTransition(0, 0);
    }

    private void onClickTextTab(int type) {
        setTextTabUI(type);
        // Type 4 shows the colour picker, 3 the colour list, 2 the font list, and 1 edits the text.
        // Other values only update the tab UI.
        switch (type) {
            case 4:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                showTextColorPicker();
                break;
            case 3:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.VISIBLE);
                hideTextColorPicker();
                break;
            case 2:
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.VISIBLE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                hideTextColorPicker();
                break;
            case 1:
                modifyText(this.mCurrentView);
                break;
        }
    }

    private void onClickTextBold() {
        if (mCurrentView instanceof DiaryBaseTextView) {
            RevokeProperty property = new RevokeProperty();
            // The bold state before the toggle is stored, so code 13 can restore it on undo.
            property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
            boolean bold = !((DiaryBaseTextView) mCurrentView).getIsBold();
            mTextBoldIV.setImageResource(bold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
            ((DiaryBaseTextView) mCurrentView).setIsBold(bold);
            diaryChangeListener(mCurrentView, 13, property);
        }
    }

    private void onClickTextConfirm() {
        mTextFunLayoutLL.setVisibility(View.GONE);
        clearTextSelectUI();
        clearUI();
    }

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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        image.setCenterPoint(new PointF(oldImageView.getImageX() * mWidth + DensityUtils.dp2px(10.0F),
                ((DiaryImageView) view).getImageY() * mWidth + DensityUtils.dp2px(10.0F)));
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
            PenLine oldCurrentLightPen = currentLine.lightPen;
            // Only colour and alpha of the light pen are carried over, and only for type 1.
            if (oldCurrentLightPen != null && laceType == 1) {
                PenLine laceCurrentLightPen = new PenLine();
                laceCurrentLightPen.setLightColor(oldCurrentLightPen.lightColor);
                laceCurrentLightPen.setLightAlpha(oldCurrentLightPen.lightAlpha);

                lace.setLightPen(laceCurrentLightPen);
            }
            List<Point> points = new ArrayList<>();//热区
            List<Point> laceImagePoints = new ArrayList<>();//镂空图片区域
            for (int i = 0; i < oldLace.getPoints().size(); i++) {
                float aX = oldLace.getPoints().get(i).getX();
                float aY = oldLace.getPoints().get(i).getY();
                if (laceType == 2 || laceType == 0) {
                    points.add(new Point(aX + DensityUtils.dp2px(10.0F), aY + DensityUtils.dp2px(10.0F)));
                } else {
                    if ("rainbow".equals(penType)) {
                        lace.setLaceWidth((int) (lace.getSize() * 2.5));
                    } else {
                        lace.setLaceWidth(lace.getSize());
                    }
                    // For types other than 0 and 2, each point is also shifted back by half the
                    // lace size. The rainbow pen uses a width 2.5 times the base; for example, a
                    // base of 20 gives 50. The width is set before getSize is read.
                    points.add(new Point(aX - lace.getSize() / 2 + DensityUtils.dp2px(10.0F), aY - lace.getSize() / 2 + DensityUtils.dp2px(10.0F)));
                }
                // Image points always get only the 10 dp shift, whatever the lace type.
                laceImagePoints.add(new Point(aX + DensityUtils.dp2px(10.0F), aY + DensityUtils.dp2px(10.0F)));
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
                mScrollView, mRootView, mCustomBgView, stickerView.stickerKey, stickerView.stickerUrl, stickerView.discolor, stickerView.stickerTitle, stickerView.stickerSubtitle);
        copyStickerView.sizeFixed = true;
        copyStickerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyStickerView.setDiaryItemViewListener(this);
        int id = View.generateViewId();
        copyStickerView.setId(id);
        copyStickerView.setSimpleImgColor(stickerView.getImgColor());
        // Stickers are positioned through setCopyPoint before being added, while image and text
        // copies are added first and then given setCenterPoint.
        copyStickerView.setCopyPoint(new PointF(stickerView.getImageX() * mWidth + DensityUtils.dp2px(10.0F),
                stickerView.getImageY() * mWidth + DensityUtils.dp2px(10.0F)));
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
        copyTextView.setCenterPoint(new PointF(baseTextView.getImageX() * mWidth + DensityUtils.dp2px(10.0F),
                baseTextView.getImageY() * mWidth + DensityUtils.dp2px(10.0F)));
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
                ArrayList<Point> lacePointList = new ArrayList<>();
                LaceLayout lace = (LaceLayout) view;
                // The points are copied into new Point objects, so later edits to the lace do
                // not change this stored snapshot.
                for (Point point : lace.getPoints()) {
                    Point p = new Point(point.getX(), point.getY());
                    lacePointList.add(p);
                }
                property.setProperties(view, type, getZ_index(view), mDiaryBgItem, lacePointList, lace.getCurrentLine().getSigns(), revokeProperty);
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

    private void onDiaryClickListener(View view) {
        // Detached first, so the seek bar stops driving the previously selected view while the
        // selection changes.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        // The first matching branch wins, so DiaryBaseTextView is tested before DiaryBaseView
        // here.
        if (view instanceof DiaryBaseTextView) {
            onClickDiaryTextView();
        } else if (view instanceof DiaryBaseView) {
            onClickDiaryBaseView();
        } else if (view instanceof LaceLayout) {
            onClickDiaryLaceView();
        } else if (view instanceof DiaryFlowerWordsView) {
            onClickFlowerView();
        }
        // Only the clicked child of mRootView is set editable, and the other text, base, lace and
        // flower-word views in it are set non-editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View itemView = mRootView.getChildAt(i);
            if (view == itemView) {
                if (itemView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) itemView).setEditable(true);
                } else if (itemView instanceof DiaryBaseView) {
                    ((DiaryBaseView) itemView).setEditable(true);
                } else if (itemView instanceof LaceLayout) {
                    ((LaceLayout) itemView).setEditable(true);
                } else if (itemView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) itemView).setEditable(true);
                }
            } else {
                if (itemView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) itemView).setEditable(false);
                } else if (itemView instanceof DiaryBaseView) {
                    ((DiaryBaseView) itemView).setEditable(false);
                } else if (itemView instanceof LaceLayout) {
                    ((LaceLayout) itemView).setEditable(false);
                } else if (itemView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) itemView).setEditable(false);
                }
            }
        }
        // Background-layer text, base, lace and flower-word views are set non-editable whatever
        // was clicked.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View itemView = mCustomBgView.getChildAt(i);
            if (itemView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) itemView).setEditable(false);
            } else if (itemView instanceof DiaryBaseView) {
                ((DiaryBaseView) itemView).setEditable(false);
            } else if (itemView instanceof LaceLayout) {
                ((LaceLayout) itemView).setEditable(false);
            } else if (itemView instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) itemView).setEditable(false);
            }
        }
        setFloorImg();
        // The draft is saved on every selection change, not only on edits.
        saveDraft();
    }

    private void onDiaryDoubleClick(View view) {
        if (view instanceof DiaryImageView) {
            // Double-clicking a background image does nothing, and only foreground images open the
            // album.
            if (!((DiaryImageView) view).getIsBg()) {
                openAlbum(true);
            }
        } else if (view instanceof DiaryBaseTextView) {
            modifyText(view);
        } else if (view instanceof DiaryStickerView) {
            onClickTabSticker();
            mAddStickerType = 1;
        }
    }

    private void onDiaryCopy(View view) {
        // A copy that copyView returns as null changes nothing. Each successful copy bumps
        // mDiaryViewIndex and is recorded as a type 0 change with an empty RevokeProperty.
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) copyView(view);
            if (diaryBaseTextView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(diaryBaseTextView, 0, new RevokeProperty());
                setTextBaseLine(diaryBaseTextView);
            }
        } else if (view instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) copyView(view);
            if (sticker != null) {
                mDiaryViewIndex++;
                diaryChangeListener(sticker, 0, new RevokeProperty());
                setDiaryBaseLine(sticker);
            }
        } else if (view instanceof DiaryImageView) {
            DiaryImageView diaryImageView = (DiaryImageView) copyView(view);
            if (diaryImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(diaryImageView, 0, new RevokeProperty());
            }
        } else if (view instanceof LaceLayout) {
            LaceLayout laceLayout = (LaceLayout) copyView(view);
            if (laceLayout != null) {
                mDiaryViewIndex++;
                diaryChangeListener(laceLayout, 0, new RevokeProperty());
            }
        }
    }

    private void onDiaryDelete(View view) {
        // Background views are children of mCustomBgView, so they must be removed from there.
        // Calling removeView on mRootView for a view that is not its child would not detach it.
        if (view instanceof DiaryBaseView) {
            if (((DiaryBaseView) view).getIsBg()) {
                mCustomBgView.removeView(view);
            } else {
                mRootView.removeView(view);
            }
        } else {
            mRootView.removeView(view);
        }
        // Decremented for every delete, including background views.
        mDiaryViewIndex--;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.GONE);
        }
        if (view instanceof DiaryBaseView) {
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        saveDraft();
        // After a delete nothing is selected and the layer and more panels are collapsed, so the
        // layer button goes back to its pressed icon and colour.
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
    }

    private void onDiaryUp() {
        // Releasing a drag shows the current view's function handles again and hides the alignment
        // guide lines, reversing onDiaryMove.
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).setFunVisible(true);
        }
        mBaseLineView.setVisibility(View.GONE);
    }

    private void onDiaryMove() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).setFunVisible(false);
        }
        mBaseLineView.setVisibility(View.VISIBLE);
    }

    private void onDiaryLaceChange(LaceLayout view, List<Point> list, int type, RevokeProperty property) {
        LaceViewProperty laceViewProperty = new LaceViewProperty();
        ArrayList<Point> points = new ArrayList<>();
        // Points are copied into new Point objects, so the undo snapshot does not follow later
        // edits to the lace's live point list.
        for (Point r : list) {
            points.add(new Point(r.getX(), r.getY()));
        }
        laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, points, view.getCurrentLine().getSigns(), property);
        mRevokeList.add(laceViewProperty);
        setRevokeImg(true);
        // A new change invalidates anything that was undone, so the redo stack is emptied.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void onFinishSwipe(FrameLayout view) {
        // The candidate list is rebuilt on every swipe. In lace mode only LaceLayout children can
        // be frame-selected.
        mDragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View childView = mRootView.getChildAt(i);
            if (!mIsUseLace) {
                mDragViewList.add(childView);
            } else {
                if (childView instanceof LaceLayout) {
                    mDragViewList.add(childView);
                }
            }
        }
        mDragViewList = AppUtils.fitLayoutToChildren(view, mDragViewList, mContentHeight);
        // If no child falls inside the swiped frame, the selection rectangle is hidden instead of
        // entering swipe mode.
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mRectView.setSwipe(true);
        }
    }

    /**
     * Copies the frame-selected views. The copies replace the originals in mDragViewList, so the
     * next drag moves the copies and leaves the originals in place.
     */
    private void onFrameSelectCopy(FrameLayout view) {
        List<ListProperty.ViewIndexBean> viewIndexBeanList = new ArrayList<>();
        List<View> list = new ArrayList<>();
        for (View childView : mDragViewList) {
            if (childView instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) copyView(childView);
                if (diaryBaseTextView != null) {
                    diaryBaseTextView.setEditable(false);
                    list.add(diaryBaseTextView);
                    // Layout params, z index and centre are captured per copy for the type 28 undo
                    // entry.
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(diaryBaseTextView, (FrameLayout.LayoutParams) diaryBaseTextView.getLayoutParams(), diaryBaseTextView.getZ_Index(), mRectView, mRootView, diaryBaseTextView.getCenterPoint()));
                }
            } else if (childView instanceof DiaryStickerView) {
                DiaryStickerView sticker = (DiaryStickerView) copyView(childView);
                if (sticker != null) {
                    sticker.setEditable(false);
                    list.add(sticker);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(sticker, (FrameLayout.LayoutParams) sticker.getLayoutParams(), sticker.getZ_Index(), mRectView, mRootView, sticker.getCenterPoint()));
                }
            } else if (childView instanceof DiaryImageView) {
                DiaryImageView diaryImageView = (DiaryImageView) copyView(childView);
                if (diaryImageView != null) {
                    diaryImageView.setEditable(false);
                    list.add(diaryImageView);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(diaryImageView, (FrameLayout.LayoutParams) diaryImageView.getLayoutParams(), diaryImageView.getZ_Index(), mRectView, mRootView, diaryImageView.getCenterPoint()));

                }
            } else if (childView instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) copyView(childView);
                if (laceLayout != null) {
                    laceLayout.setEditable(false);
                    list.add(laceLayout);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(laceLayout, (FrameLayout.LayoutParams) laceLayout.getLayoutParams(), laceLayout.getZ_index(), mRectView, mRootView, laceLayout.getCenterPoint()));
                }
            }
        }
        mDragViewList.clear();
        mDragViewList.addAll(list);
        // The cast requires the frame to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Shifts the selection frame 10dp right and 10dp down, and clears the right and bottom
        // margins.
        layoutParams.setMargins(layoutParams.leftMargin + DensityUtils.dp2px(10.0F), layoutParams.topMargin + DensityUtils.dp2px(10.0F), 0, 0);
        view.setLayoutParams(layoutParams);
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            // One increment for the whole batch, however many views were copied.
            mDiaryViewIndex++;
            mRectView.setSwipe(true);
        }
        clickAlphaConfirm();
        ListProperty property = new ListProperty();
        property.setType(28);
        property.setViewList(viewIndexBeanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        setRevokeAndRestoreImg();
    }

    private void onModifyPicture(String filePath) {
        try {
            // The old path, rotation and scale are read before setImageSrc replaces the image, so
            // the type 5 undo entry can restore them.
            RevokeProperty property = new RevokeProperty();
            if (mCurrentView instanceof DiaryImageView) {
                DiaryImageView diaryImageView = (DiaryImageView) mCurrentView;
                property.setPic(diaryImageView.getImagePath());
                property.setRotate(diaryImageView.getImageDegree());
                property.setScale(diaryImageView.getImageScale());
                diaryImageView.setImageSrc(filePath);
                diaryImageView.setImagePath(filePath);
                diaryImageView.setLocalImagePath(filePath);
                setDiaryBaseLine(diaryImageView);
            }
            // Called even when the current view is not a DiaryImageView, with an empty property.
            // Exceptions are printed and swallowed.
            diaryChangeListener(mCurrentView, 5, property);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onNewIntentBg(Intent intent) {
        String bgId = intent.getStringExtra("intent_bg_id");
        DiaryBgTable table = DiaryBgDao.query(bgId);
        // An unknown background id leaves the page unchanged and records no undo entry.
        if (table == null) {
            return;
        }
        RevokeProperty property = new RevokeProperty();
        // The old background item is stored before mDiaryBgItem is replaced.
        property.setDiaryBgItem(mDiaryBgItem);
        mDiaryBgItem = DiaryHelper.toBgItem(table);
        setBg(mDiaryBgItem, 0, true);
        mCustomBgColor = 0;
        // The custom background list must be captured before removeAllViews, or the type 15 undo
        // entry would hold an empty list.
        property.setCustomBgList(getCustomBgList());
        mCustomBgView.removeAllViews();
        diaryChangeListener(mBgBodyLL, 15, property);
    }

    private void onNewIntentEffect(Intent data) {
        // A missing intent or entity leaves the current effect as it is.
        if (data == null) {
            return;
        }
        mEffectBean = (EffectListEntity.ResListBean) data.getSerializableExtra("intent_entity_key");
        if (mEffectBean != null) {
            showEffect();
        }
    }

    private void onReceivedPic(String filePath) {
        onAddPicture(Collections.singletonList(filePath));
    }

    private void onResultBg(Intent data, int functionType) {
        if (functionType == 1) {
            showPicFunUI();
        } else if (functionType == 2) {
            // The authority is built from the running package name.
            String authority = MyApp.getContext().getPackageName() + ".fileProvider";
            EasyPhotos.createAlbum(this, false, FileUtil.getInstance())
                    .setFileProviderAuthority(authority)
                    .setCameraLocation(1)
                    .setCount(1)
                    .start(5);
        }
    }

    private void onResultCustomBg(Intent data) {
        if (data != null) {
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // Only the first selected path is sent on to cropping.
            if (resultPaths == null || resultPaths.size() <= 0) {
                return;
            }
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("pic", resultPaths.get(0));
            intent.putExtra("is_show_scale", false);
            startActivityForResult(intent, 6);
        }
    }

    private void onResultCustomBgCut(Intent data) {
        if (data != null) {
            String filePath = data.getStringExtra("pic");
            compressCustomBg(filePath);
        }
    }

    private void onNewIntentEditDiary(Intent data) {
        // DiaryHelper.draftTable is a one-shot handoff: it is read and then cleared, so a second
        // call returns early without reloading.
        DiaryTable diary = DiaryHelper.draftTable;
        if (diary == null) {
            return;
        }
        mDiaryTable = diary;
        mTemplateId = diary.tempId;
        DiaryHelper.draftTable = null;
        // Type 6 keeps a separate working copy in mDraftTable and resolves images under the
        // singleId folder. Type 7 uses no prefix. Other types resolve images from the download
        // folder for cloud diaries and from the diaryId folder otherwise.
        if (mEditDiaryType == 6) {
            mDraftTable = new DiaryTable(diary);
            mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
        } else if (mEditDiaryType == 7) {
            mTemplateImagePathPrefix = null;
        } else {
            if (diary.isCloudDiary) {
                mTemplateImagePathPrefix = FileUtils.getDownloadDir();
            } else {
                mTemplateImagePathPrefix = FileUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/";
            }
        }
        setTemplate(mDiaryTable.content);
    }

    private void onFrameSelectDelete() {
        List<ListProperty.ViewIndexBean> viewIndexBeanList = new ArrayList<>();
        // Layout params, z index and centre are recorded before removeView, so the type 23 undo
        // entry can put each view back where it was.
        for (View view : mDragViewList) {
            if (view instanceof DiaryBaseView) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseView) view).getZ_Index(), mRectView, mRootView, ((DiaryBaseView) view).getCenterPoint()));
            } else if (view instanceof DiaryBaseTextView) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseTextView) view).getZ_Index(), mRectView, mRootView, ((DiaryBaseTextView) view).getCenterPoint()));
            } else if (view instanceof LaceLayout) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((LaceLayout) view).getZ_index(), mRectView, mRootView, ((LaceLayout) view).getCenterPoint()));
            }
            mRootView.removeView(view);
        }
        ListProperty property = new ListProperty();
        property.setType(23);
        property.setViewList(viewIndexBeanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        // The frame selection is reset after the views are gone.
        clear();
        setRevokeAndRestoreImg();
    }

    private void onFrameSelectDragEnd(float mOffsetMoveX, float mOffsetMoveY) {
        setBaseLineVisible(false);
        List<ListProperty.LocationBean> beanList = new ArrayList<>();
        for (View childView : mDragViewList) {
            // A drag produces a single type 21 undo entry that holds the given offset for every
            // dragged view.
            beanList.add(new ListProperty.LocationBean(childView, mOffsetMoveX, mOffsetMoveY, mRectView));
        }
        ListProperty property = new ListProperty();
        property.setPropertied(21);
        property.setBeanList(beanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    private void onFrameSelectDrag(float mOffsetMoveX, float mOffsetMoveY) {
        for (View childView : mDragViewList) {
            // Base and text views move by their centre point, lace layouts by translate, and any
            // other view by its margins. Margin offsets are converted with NumberFormats.roundToInt.
            if (childView instanceof DiaryBaseView) {
                PointF pointF = ((DiaryBaseView) childView).getCenterPoint();
                PointF pointMove = new PointF(pointF.x + mOffsetMoveX, pointF.y + mOffsetMoveY);
                ((DiaryBaseView) childView).setCenterPoint(pointMove);
            } else if (childView instanceof LaceLayout) {
                ((LaceLayout) childView).translate(mOffsetMoveX, mOffsetMoveY, -1);
            } else if (childView instanceof DiaryBaseTextView) {
                PointF pointF = ((DiaryBaseTextView) childView).getCenterPoint();
                PointF pointMove = new PointF(pointF.x + mOffsetMoveX, pointF.y + mOffsetMoveY);
                ((DiaryBaseTextView) childView).setCenterPoint(pointMove);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                params.leftMargin += NumberFormats.roundToInt(mOffsetMoveX);
                params.topMargin += NumberFormats.roundToInt(mOffsetMoveY);
                childView.setLayoutParams(params);
            }
        }
        //获取边界坐标
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_delete);
        // The guide corners are inset by half the delete icon's intrinsic width on both axes. For
        // a 48px icon dw is 24, and a selectView with left 100 and top 200 gives corner a at (124,
        // 224).
        int dw = drawable.getIntrinsicWidth() / 2;
        android.graphics.Point a = new android.graphics.Point(mRectView.container.getLeft() + dw, mRectView.container.getTop() + dw);
        android.graphics.Point b = new android.graphics.Point(mRectView.container.getRight() - dw, mRectView.container.getTop() + dw);
        android.graphics.Point c = new android.graphics.Point(mRectView.container.getLeft() + dw, mRectView.container.getBottom() - dw);
        android.graphics.Point d = new android.graphics.Point(mRectView.container.getRight() - dw, mRectView.container.getBottom() - dw);
        setBaseLineVisible(true);
        mBaseLineView.setCorners(a, b, c, d);
    }

    private void onFontSort() {
        List<MyFontTable> localList = MyFontDao.queryAll();
        // With no stored fonts the adapter keeps its current list.
        if (localList == null || localList.size() <= 0) return;
        List<MyFontListEntity.DataBean> ls = new ArrayList<>();
        // Beans are built in the order MyFontDao.queryAll returns the rows, and that order is what
        // the adapter shows.
        for (MyFontTable syncFontEntity : localList) {
            MyFontListEntity.DataBean bean = new MyFontListEntity.DataBean();
            bean.fontCode = syncFontEntity.fid;
            bean.fontName = syncFontEntity.name;
            bean.fontDesc = syncFontEntity.desc;
            bean.fontMd5 = syncFontEntity.fmd5;
            bean.smallImg = syncFontEntity.img;
            bean.isDownload = syncFontEntity.isDownload;
            bean.isDownloading = syncFontEntity.isDownloading;
            ls.add(bean);
        }
        mFontListAdapter.setListData(ls);
    }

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
                mDiaryTable.singleId = AppUtils.generateUid();
            }
            saveDraft();
            moveDraftPicPath();
            ToastUtils.showToast(R.string.save_draft);
            finish();
            RxBus.getInstance().post(new DiaryUpdateEvent());
        } else {
            mDiaryTable.diaryImg = diaryImg;
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            RxBus.getInstance().post(new DiaryCoverCreateEvent(2));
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
            // 关闭特效: the diary row drops the effect code too, so a saved diary carries no effect
            mEffectBean = null;
            mDiaryTable.effectId = null;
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
        EasyPhotos.createAlbum(DiaryEditActivity.this, true, FileUtil.getInstance())
                .setFileProviderAuthority(authorities)
                .setCameraLocation(0).setCount(number).start(1);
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
        final ScreenColorPickerView view = (ScreenColorPickerView) mFlScrollViewContainer.findViewWithTag(ScreenColorPickerView.VIEW_TAG);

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
            mTemplateImagePathPrefix = FileUtils.getDownloadDir();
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
        RequestBody s = JsonUtil.buildRequestBody(params);
        ServiceFactory.getFontApi().myFonts(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // busCode "0" means success, and a null list is ignored. Any other code shows
                    // busMsg to the user as a toast.
                    if (TextUtils.equals("0", entity.busCode)) {
                        List<MyFontListEntity.DataBean> list = entity.list;
                        if (list != null) {
                            checkData(list);
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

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
        Logger.logError("saveDraft");
        // The draft keeps the template id and the serialized content of the page.
        mDiaryTable.tempId = mTemplateId;
        mDiaryTable.content = getContent().toString();
        DiaryTableDao.save(mDiaryTable);
        GuideHelper.showTwoViewGuideOnce(this, mSaveDraftIv, mSaveDiaryIV);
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
        try {
            // The page is drawn here on the UI thread, which owns the views; only writing the
            // file runs on the worker. The bitmap spans the full content height, not just the
            // visible part, so the whole page is drawn.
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
            TaskExecutor.execute(() -> {
                // The cover from the last capture is deleted, so one capture leaves one file.
                if (!TextUtils.isEmpty(mLastCoverUrl))
                    FileUtils.deleteFile(mLastCoverUrl);
                // The timestamp in the name gives each capture a new file.
                String coverPath = ImageCompressor.getCompressDirectory(this) + "/" + System.currentTimeMillis() + ".webp";
                mLastCoverUrl = coverPath;
                BitmapUtils.saveBitmap(addBm, new File(coverPath));
                ImageCompressor.with(this).load(coverPath).into(new DiaryEditCallback(this, isHome));
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure event is posted only when not capturing for home.
            if (!isHome) {
                RxBus.getInstance().post(new DiaryCoverCreateEvent(1));
            }
        }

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
            mBaseLineView.setCorners(flowerWordsView.getLTPoint1(), flowerWordsView.getRTPoint1(), flowerWordsView.getLBPoint1(), flowerWordsView.getRBPoint1());
        } else {
            mBaseLineView.setCorners(flowerWordsView.getLTPoint1(), flowerWordsView.getRTPoint1(), flowerWordsView.getLBPoint1(), flowerWordsView.getRBPoint1());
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

    //图片加载
    private void setHeadBitmap(String url) {
        // The header image is replaced only when a bitmap loads. On failure the previous image
        // stays.
        mHeadBitmap = BitmapUtils.loadBitmap(mACache, url);
        if (mHeadBitmap != null) mBgHeaderIV.setImageBitmap(mHeadBitmap);
    }

    /**
     * 更新页码 icon
     */
    private void setPageImg() {
        // At 15 or more pages the add icon switches to its pressed look, and at one page the
        // delete icon does. This mirrors the page range from 1 to 15.
        if (mDiaryPage < 15) {
            mAddPageIV.setImageResource(R.drawable.selector_add_page);
        } else {
            mAddPageIV.setImageResource(R.mipmap.ic_add_page_press);
        }
        if (mDiaryPage > 1) {
            mDelPageIV.setImageResource(R.drawable.selector_del_page);
        } else {
            mDelPageIV.setImageResource(R.mipmap.ic_del_page_press);
        }
    }

    private void setRestoreImg(boolean canUse) {
        if (canUse) {
            mRestoreIV.setImageResource(R.mipmap.ic_restore);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRestoreIV.setImageResource(R.mipmap.ic_restore_press);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    /**
     * 更新恢复和撤回icon
     */
    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // A revoke list whose only entry has type 19 counts as nothing to undo, so the revoke
            // control stays greyed out.
            if (mRevokeList.size() == 1 && (mRevokeList.get(0).getType() == 19)) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        setRestoreImg(mRestoreList.size() > 0);
    }

    private void setRevokeImg(boolean canUse) {
        if (canUse) {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke_press);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setSeekBarListener(DiaryBaseView view) {

        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // One RevokeProperty is shared by a single drag gesture. It is filled at touch start
            // and recorded when the touch stops.
            public RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                int seekbarProgress = seekParams.progress;
                // The converted progress string must parse as a float, or the listener throws.
                float alphaProgress = Float.parseFloat(formatProgressNumber(seekbarProgress));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = view.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(alphaProgress);  //设置view的透明度
                    // The tint is reapplied only when the view has a nonzero image color.
                    if (view.getImgColor() != 0) {  //改变图片的颜色
                        imageView.setImageDrawable(BitmapUtils.tintDrawable(imageView.getDrawable(), view.getImgColor()));
                    }
                    view.setAlpha(alphaProgress);
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The alpha from before the drag is captured so that the change recorded as type 6
                // can be reverted to it.
                revokeProperty.setAlpha(view.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                diaryChangeListener(view, 6, revokeProperty);
            }
        });
    }

    /**
     * 选中与文字阴影颜色一致的条目，颜色为0时选中第一项
     */
    private void setShadowAdapterSelectItem(int shadowColor) {
        if (shadowColor != 0) {
            List<TextShadowItem> shadowItems = mShadowAdapter.getListData();
            // The search starts at 1 because item 0 is the choice used for a zero shadow color. A
            // nonzero color that matches no item leaves the current selection unchanged.
            for (int i = 1; i < shadowItems.size(); i++) {
                if (shadowColor == ContextCompat.getColor(this, shadowItems.get(i).color)) {
                    mShadowAdapter.setSelectItem(i);
                    return;
                }
            }
        } else {
            mShadowAdapter.setSelectItem(0);
        }
    }

    /**
     * 解析模版json并生成背景、图片、文字、贴纸和花边
     */
    private void setTemplate(String templateJson) {
        try {
            // The loading dialog is shown before parsing starts. The finally block dismisses it on
            // both success and failure.
            mLoadDialog = LoadingDialogHelper.showLoading(this);
            JSONObject templateObject = new JSONObject(templateJson);
            float totalHeight = Float.parseFloat(JsonUtil.getString(templateObject, "totalHeight", "0"));
            JSONObject bgObject = JsonUtil.getJSONObject(templateObject, "diaryBg", null);
            String backgroundColor = JsonUtil.getString(bgObject, "backgroundColor", "");
            String bodyImageSign = JsonUtil.getString(bgObject, "bodyImageSign", "");
            String footImageSign = JsonUtil.getString(bgObject, "footImageSign", "");
            String previewImageSign = JsonUtil.getString(bgObject, "previewImageSign", "");
            String headImageSign = JsonUtil.getString(bgObject, "headImageSign", "");
            String headRate = JsonUtil.getString(bgObject, "headRate", "0");
            String footRate = JsonUtil.getString(bgObject, "footRate", "0");
            String bgName = JsonUtil.getString(bgObject, "name", "");
            String unlockType = JsonUtil.getString(bgObject, "unlockType", "");
            int bgColor = JsonUtil.getInt(bgObject, "bgColor", 0);
            // Names containing ".jpeg" go through FileUtils.removeExtension before use. Other
            // names pass through unchanged.
            String bodyImage = bodyImageSign.contains(".jpeg") ? FileUtils.removeExtension(bodyImageSign) : bodyImageSign;
            String headImage = headImageSign.contains(".jpeg") ? FileUtils.removeExtension(headImageSign) : headImageSign;
            String footImage = footImageSign.contains(".jpeg") ? FileUtils.removeExtension(footImageSign) : footImageSign;
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImage, "", "", footImage, footRate, headImage, headRate,
                    "", previewImageSign, "", "", "", bgName, "", "", "", "", "", unlockType, Boolean.FALSE, Boolean.FALSE);
            // The template height is a ratio of the screen width. For example, a totalHeight of
            // 1.8 on a 1080 px wide screen gives a content height of 1944 px. The background root,
            // the background body and the diary root are all set to this height.
            mContentHeight = (int) (totalHeight * ScreenUtils.getScreenWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();
            LinearLayout.LayoutParams bgRootParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
            bgRootParams.height = mContentHeight;
            mBgRootView.setLayoutParams(bgRootParams);
            RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
            bgBodyParams.height = mContentHeight;
            mBgBodyLL.setLayoutParams(bgBodyParams);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootParams.height = mContentHeight;
            mRootView.setLayoutParams(rootParams);
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }
            // Existing views are cleared so that template elements replace the current content
            // rather than stacking on it.
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();
            JSONArray dataArray = JsonUtil.getJSONArray(templateObject, "data", null);
            JSONArray laceArray = JsonUtil.getJSONArray(templateObject, "laces", null);
            // The running view index starts after every template element: the data items plus the
            // lace items. Each data item gets its array position i as its own index below.
            mDiaryViewIndex = (dataArray == null ? 0 : dataArray.length()) + (laceArray == null ? 0 : laceArray.length());
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                String type = JsonUtil.getString(itemObject, "type", "");
                String fontType = JsonUtil.getString(itemObject, "fontType", "");
                String text = JsonUtil.getString(itemObject, "text", "");
                String image = JsonUtil.getString(itemObject, "image", "");
                // These three fields are overwritten for every data item, so after the loop they
                // hold the values of the last item.
                mGravity = JsonUtil.getString(itemObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JsonUtil.getString(itemObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JsonUtil.getString(itemObject, "letterSpacing", "1"));
                float scale = Float.parseFloat(JsonUtil.getString(itemObject, "scale", "0"));
                float rotate = Float.parseFloat(JsonUtil.getString(itemObject, "rotate", "0"));
                float height = Float.parseFloat(JsonUtil.getString(itemObject, "height", "0"));
                float width = Float.parseFloat(JsonUtil.getString(itemObject, "width", "0"));
                float xRate = Float.parseFloat(JsonUtil.getString(itemObject, "xRate", "0"));
                float yRate = Float.parseFloat(JsonUtil.getString(itemObject, "yRate", "0"));
                float alpha = Float.parseFloat(JsonUtil.getString(itemObject, "alpha", "1"));
                float fontSize = Float.parseFloat(JsonUtil.getString(itemObject, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JsonUtil.getString(itemObject, "fontSizeScale", "0"));
                int fontColor = JsonUtil.getInt(itemObject, "fontColor", 0);
                JsonUtil.getInt(itemObject, "z_index", 0);
                int id = JsonUtil.getInt(itemObject, "id", 0);
                String orientation = JsonUtil.getString(itemObject, "orientation", "0");
                String pasterId = JsonUtil.getString(itemObject, "pasterId", "");
                String pasterType = JsonUtil.getString(itemObject, "pasterType", "");
                int pasterColor = JsonUtil.getInt(itemObject, "pasterColor", 0);
                String discolor = JsonUtil.getString(itemObject, "discolor", "0");
                String brandPasterTypeId = JsonUtil.getString(itemObject, "brandPasterTypeId", "");
                String resType = JsonUtil.getString(itemObject, "resType", "");
                if (type.equals("text")) {
                    // 文字的缩放直接换算到宽高和字号上
                    width *= scale;
                    height *= scale;
                    // A nonzero fontSizeScale is a fraction of the screen width, converted from px
                    // to sp. For example, 0.05 × 1080 gives 54 px. Otherwise the stored size is
                    // multiplied by scale, so 1.5 × 20 gives 30.
                    fontSize = fontSizeScale != 0.0F
                            ? DensityUtils.px2sp(this, fontSizeScale * ScreenUtils.getScreenWidth())
                            : scale * fontSize;
                    // Scale is reset to 1 because it has already been applied to the text's width,
                    // height and font size.
                    scale = 1.0F;
                }
                int shadowColor = JsonUtil.getInt(itemObject, "shadowColor", 0);
                boolean isBold = JsonUtil.getBoolean(itemObject, "isBold", Boolean.FALSE);
                boolean isBg = JsonUtil.getBoolean(itemObject, "isBg", Boolean.FALSE);
                // By default the image is looked up by file name in the local image directory.
                // Edit type 7 uses the stored image value as the path instead.
                String localImage = FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(image);
                if (mEditDiaryType == 7) {
                    localImage = image;
                }
                DiaryViewItem item = new DiaryViewItem(type, text, localImage, localImage, fontType, scale, rotate, height,
                        width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isBg);
                if (type.equals("photo")) {
                    // A non-empty template prefix replaces the local path for photos only.
                    if (!TextUtils.isEmpty(mTemplateImagePathPrefix)) {
                        item.localImage = mTemplateImagePathPrefix + AppUtils.getFileNameFromUrl(image);
                    }
                    DiaryImageView imageView = new DiaryImageView(this, 1, item, mScrollView, mRootView, mCustomBgView);
                    imageView.setDiaryItemViewListener(this);
                    // Background photos go into the custom background layer. All other elements go
                    // into the diary root.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setEditable(false);
                    // The generated id is added to the URL map key, so two photos with the same
                    // image still get separate entries.
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // Both coordinates are fractions of the screen width, including y. For
                    // example, an xRate of 0.5 and a yRate of 1.2 on a 1080 px screen put the
                    // centre at (540, 1296).
                    imageView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // Only values containing "http" keep their URL in the map. Every other photo
                    // maps to an empty string.
                    if (image.contains("http")) {
                        mImageUrlMap.put(image + viewId, image);
                    } else {
                        mImageUrlMap.put(image + viewId, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView textView = new DiaryBaseTextView(this, 3, item, mScrollView, mRootView, mCustomBgView);
                    // Text width is stored as a fraction of the screen width.
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // TextView letter spacing exists only from API 21, so older devices keep the
                    // default spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textView.setLetter(mLetterValue);
                    }
                    textView.setDiaryItemViewListener(this);
                    mRootView.addView(textView);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                } else if (type.equals("sticker")) {
                    // If no local file exists, the sticker image is loaded from MyApp.mReferer
                    // joined with the stored path.
                    if (!FileUtils.isFileExists(item.localImage)) {
                        item.localImage = MyApp.mReferer + "/" + image;
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(this, 6, item, mScrollView, mRootView,
                            mCustomBgView, pasterType, pasterId, discolor, brandPasterTypeId, resType);
                    stickerView.setDiaryItemViewListener(this);
                    mRootView.addView(stickerView);
                    stickerView.setEditable(false);
                    stickerView.updateScaleType();
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    stickerView.setImgColor(pasterColor);
                }
            }
            for (int i = 0; laceArray != null && i < laceArray.length(); i++) {
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray pointArray = JsonUtil.getJSONArray(laceObject, "points", null);
                JSONArray signArray = JsonUtil.getJSONArray(laceObject, "signs", null);
                // A new LaceLayout is made for each lace. When the loop ends, mLaceLayout refers
                // to the last one.
                mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                mLaceLayout.setDiaryItemViewListener(this);
                List<String> signs = new ArrayList<>();
                if (signArray != null) {
                    for (int j = 0; j < signArray.length(); j++) {
                        signs.add(signArray.getString(j));
                    }
                }
                int laceType = JsonUtil.getInt(laceObject, "type", 0);
                int lightColor = JsonUtil.getInt(JsonUtil.getJSONObject(laceObject, "lightPen", null), "lightColor", 0);
                double lineOpacity = JsonUtil.getDouble(laceObject, "lineOpacity", 0.5);
                int zIndex = JsonUtil.getInt(laceObject, "z_index", 0);
                float rotate = Float.parseFloat(JsonUtil.getString(laceObject, "rotate", "0"));
                float laceScale = Float.parseFloat(JsonUtil.getString(laceObject, "lacescale", "1"));
                double scale = JsonUtil.getDouble(laceObject, "scale", 0.3);
                String cate = JsonUtil.getString(laceObject, "cate", "normal");
                String rainbowColors = JsonUtil.getString(laceObject, "rainbowColors", "");
                mLaceLayout.setType(laceType);
                mLaceLayout.setScale(scale);
                if (laceType == 1) {
                    PenLine lightPen = new PenLine();
                    lightPen.setLightColor(lightColor);
                    lightPen.setLightAlpha((float) lineOpacity);
                    mLaceLayout.setLightPen(lightPen);
                    mLaceLayout.setPenType(cate);
                } else if (laceType == 0 || laceType == 2) {
                    mLaceLayout.setFileName(FileUtils.getDownloadDir());
                    mLaceLayout.setImagePaint(signs);
                }
                List<Point> lacePoints = new ArrayList<>();
                List<Point> imagePoints = new ArrayList<>();
                if (pointArray != null) {
                    for (int j = 0; j < pointArray.length(); j++) {
                        JSONObject pointObject = pointArray.getJSONObject(j);
                        String x = JsonUtil.getString(pointObject, "x", "");
                        String y = JsonUtil.getString(pointObject, "y", "");
                        // Lace types other than 0 and 2 are drawn around their points, so each
                        // point is shifted back by half the lace size. Types 0 and 2 use the raw
                        // scaled point. The image points always use the unshifted position.
                        if (laceType != 2 && laceType != 0) {
                            if (cate.equals("rainbow")) {
                                mLaceLayout.setRainbowColors(rainbowColors);
                                // Rainbow laces are drawn 2.5 times the default lace width.
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.getSize() * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.getSize());
                            }
                            lacePoints.add(new Point(Float.parseFloat(x) * mWidth - mLaceLayout.getSize() / 2,
                                    Float.parseFloat(y) * mWidth - mLaceLayout.getSize() / 2));
                        } else {
                            lacePoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        }
                        imagePoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }
                mLaceLayout.applyPoints(lacePoints);
                mLaceLayout.setImagePoints(imagePoints);
                mLaceLayout.setTransform(rotate, laceScale);
                mLaceLayout.setEditable(false);
                // ViewGroup.addView throws IndexOutOfBoundsException when zIndex is greater than
                // the current child count. That exception lands in the catch below.
                mRootView.addView(mLaceLayout, zIndex);
            }
            setAllPicAlpha();
        } catch (Exception e) {
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            dismissDialog();
        }
    }

    /**
     * This lines the helper guide up with the four corner points of the given text view.
     */
    private void setTextBaseLine(DiaryBaseTextView textView) {
        // The current scroll offset is added to the shared DiaryHelper.statusBarHeight on every
        // call.
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setCorners(
                    textView.getLTPoint1(),
                    textView.getRTPoint1(),
                    textView.getLBPoint1(),
                    textView.getRBPoint1());
        } else {
            mBaseLineView.setCorners(
                    textView.getLTPoint1(),
                    textView.getRTPoint1(),
                    textView.getLBPoint1(),
                    textView.getRBPoint1());
        }
        // The guide is brought to the front and then hidden, so it stays out of sight until shown
        // elsewhere.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * Only the font, style and color tabs (indexes 2, 3 and 4) get the selected background. Any
     * other index leaves all three cleared.
     */
    private void setTextTabUI(int index) {
        mTextFontLL.setBackgroundResource(0);
        mTextStyle.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        switch (index) {
            case 2: // text font
                mTextFontLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3: // text style
                mTextStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4: // text color
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            default:
                break;
        }
    }

    /**
     * 修改当前文字的透明度，并记录修改前的透明度用于撤回
     */
    private void setTextTransparency(int oldAlpha, int alpha) {
        if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            // The alpha arrives as a percentage, so 40 becomes 0.4.
            textView.setTextAlpha(alpha / 100.0F);
            textView.setFontColor(textView.getFontColor());
            RevokeProperty property = new RevokeProperty();
            property.setFontColor(textView.getFontColor());
            // The pre-change alpha is stored for revoke under type 24, alongside the current font
            // color.
            property.setFontAlpha(oldAlpha / 100.0F);
            diaryChangeListener(mCurrentView, 24, property);
        }
    }

    /**
     * This applies mContentHeight to the diary root, the background body, the background root and
     * the selection canvas.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams rootParams = mRootView.getLayoutParams();
        rootParams.height = mContentHeight;
        mRootView.setLayoutParams(rootParams);
        ViewGroup.LayoutParams bgBodyParams = mBgBodyLL.getLayoutParams();
        bgBodyParams.height = mContentHeight;
        mBgBodyLL.setLayoutParams(bgBodyParams);
        ViewGroup.LayoutParams bgRootParams = mBgRootView.getLayoutParams();
        bgRootParams.height = mContentHeight;
        mBgRootView.setLayoutParams(bgRootParams);
        ViewGroup.LayoutParams rectParams = mRectView.getLayoutParams();
        rectParams.height = mContentHeight;
        mRectView.setLayoutParams(rectParams);
    }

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
            GuideHelper.showTwoViewGuide(this, mBottomTabRecyclerView, mTopLL);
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
    public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point> laceList4, int type, RevokeProperty revokeProperty)
    {
        onDiaryLaceChange(laceLayout, laceList4, type, revokeProperty);
    }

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
            if (TextUtils.equals("1", ((DiaryStickerView) mCurrentView).discolor))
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
                    List<FallObject> effectBeans = new ArrayList<>();

                    for (int i = 0; i < split.length; i++)
                    {
                        FallObject effectBean = FallObjectFactory.createFallObject(split[i], mEffectBean.floatType, mEffectBean.speed, mEffectBean.isSpin);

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_edit;
    }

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
    public void onSeeking(SeekParams seekEvent) {
        // Alpha seeking does nothing while no diary view is selected.
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView instanceof DiaryStickerView) {
            // 贴纸透明度调节
            DiaryStickerView view = ((DiaryStickerView) mCurrentView);
            // Alpha is applied only to stickers whose discolor is "1". Other stickers ignore the
            // seek bar.
            if (TextUtils.equals("1", view.discolor)) {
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
            if (TextUtils.equals("1", view.discolor)) {
                // Captures the sticker's alpha before the drag starts, so the whole drag becomes
                // one undo entry when tracking stops. This only happens when discolor is "1",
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
            if (TextUtils.equals("1", view.discolor)) {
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

    private void setDiaryBaseLine(DiaryBaseView view) {
        // Adds the current scroll offset to the shared DiaryHelper.statusBarHeight on every call.
        // Two calls at scrollY 200 raise it by 400.
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setCorners(view.getLTPoint1(), view.getRTPoint1(),
                    view.getLBPoint1(), view.getRBPoint1());
        } else {
            mBaseLineView.setCorners(view.getLTPoint1(), view.getRTPoint1(),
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
                    // sticker colour only when discolor is "1".
                    if (TextUtils.equals("1", view.discolorState))
                        hideStickerColorPicker();
                } else if (mCurrentView instanceof DiaryBaseTextView) {
                    hideTextColorPicker();
                }
            }
        }
    }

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
                    if (TextUtils.equals("1", view.discolor)) {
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
                        // This is unlike onColorPick, which checks discolor.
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
