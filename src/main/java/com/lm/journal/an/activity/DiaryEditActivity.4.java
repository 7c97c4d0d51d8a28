package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CustomColorAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.topic.TopicListEntity;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import app.constant.DiaryBottomTabs;
import app.diary.listener.ColorPaletteStore;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import app.listener.DiaryCallback;
import app.util.ACache;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.event.ActivityVisibleEvent;
import app.util.event.AddStickerEvent;
import app.util.event.CloseEditEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.FontSortEvent;
import app.util.event.FontUseEvent;
import app.util.event.PicReceivedEvent;
import app.util.event.RxBus;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Editor screen for one diary page. It lays out the background, stickers, text, lace and paint
 * tools, and routes touches on the page to the selected element.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

    public List<ColorBean> mPaintColorList;
    private final static int REQUEST_CODE_SORT = 0;
    private final static int REQUEST_CODE_NEED_UPDATE = 9;
    /**
     * Shows the auto-save tip, then schedules mHideAutoSaveRun to hide it 1500 ms later.
     */
    public Runnable mAutoSaveTipsRun = new Runnable() {
        @Override
        public void run() {
            mAutoSaveDraftTV.setVisibility(View.VISIBLE);
            MyApp.postDelay(mHideAutoSaveRun, 1500);
        }
    };
    public Runnable mEffectAnimRun = new Runnable() {
        @Override
        public void run() {
            startEffectAnim();
        }
    };
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.ll_diary_edit_top)
    public LinearLayout mTopLL;
    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.textFontRecyclerView)
    public RecyclerView mTextFontRecyclerView;
    @BindView(R.id.textShadowColorRecyclerView)
    public RecyclerView mTextShadowColorRecyclerView;
    @BindView(R.id.paintColorRecyclerView)
    public RecyclerView mPaintColorRecyclerView;
    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;
    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView;
    @BindView(R.id.laceParentLayout)
    public LaceParentLayout mLaceParentLayout;
    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    @BindView(R.id.v_tab_bg)
    public View mTabBg;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.ll_more_open)
    public LinearLayout mMoreOpenLL;
    @BindView(R.id.ll_more)
    public LinearLayout mMoreLL;
    @BindView(R.id.flOpenHueColorPicker)
    public FrameLayout mFlOpenHueColorPicker;
    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.tvOpenBasicColorPicker)
    public TextView mTvOpenBasicColorPicker;
    @BindView(R.id.tvOpenTransparentColorPicker)
    public TextView mTvOpenTransparentColorPicker;
    @BindView(R.id.tvColorPickerConfirm)
    public TextView mTvColorPickerConfirm;
    @BindView(R.id.paintSizeSeekBar)
    public SeekBar mPaintSizeSeekBar;
    @BindView(R.id.penTranSeekBar)
    public SeekBar mPenSeekBar;
    @BindView(R.id.ll_text_size_add)
    public LinearLayout mTextSizeAddLL;
    @BindView(R.id.ll_text_size_del)
    public LinearLayout mTextSizeDelLL;
    @BindView(R.id.tv_text_tips_add)
    public TextView mTextTipsAddTV;
    @BindView(R.id.rectView)
    public RectView mRectView;
    @BindView(R.id.tv_text_tips_del)
    public TextView mTextTipsDelTV;

    public ACache mACache;
    public ColorPickerController mStickerColorPickerStateManager;
    public ColorPickerController mBgColorPickerStateManager;
    public ColorPickerController mTextColorPickerStateManager;
    public PaintColorPickerController mPaintColorPickerStateManager;
    public FontListAdapter mFontListAdapter;
    public TextShadowAdapter mShadowAdapter;
    public DiaryTable mDiaryTable;
    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    public CustomColorAdapter mPaintColorAdapter;
    public int ALL_SELECT_STATUS = 0;
    public Bitmap mBodyBitmap;
    public View mCurrentView;
    /**
     * Computed once when the activity is constructed. initDefaultBg sizes the background root to
     * this height.
     */
    public int mContentHeight = DiaryHelper.computeDiaryHeight();
    /**
     * mDownPointF is where the gesture started and is used for tap detection. mPrePointF is the
     * last point seen, so each move passes only the step since the previous event.
     */
    public PointF mDownPointF = new PointF();
    public PointF mPrePointF = new PointF();
    public long mTouchDownTime;
    public int mLightColor;
    /**
     * Kept between 0.1 and 1.0 in steps of 0.1 by the paint size seek bar.
     */
    public double mLaceScale = 0.3;
    public float mLacePenAlpha = 0.5f;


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
        mSubList.add(RxBus.getInstance().toObservable(ActivityVisibleEvent.class).w5(p.p.e.a.a()).t5(activityVisibleEvent -> mTabBg.setVisibility(activityVisibleEvent.visible ? View.VISIBLE : View.GONE)));
        mSubList.add(RxBus.getInstance().toObservable(FontSortEvent.class).w5(p.p.e.a.a()).t5(fontSortEvent -> onFontSort()));
        mSubList.add(RxBus.getInstance().toObservable(AddStickerEvent.class).w5(p.p.e.a.a()).t5(this::onResultSticker));
        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class).w5(p.p.e.a.a()).t5(closeEditEvent -> finish()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).w5(p.p.e.a.a()).t5(diaryChangedEvent -> finish()));
        mSubList.add(RxBus.getInstance().toObservable(FontUseEvent.class).w5(p.p.e.a.a()).t5(this::onUse));
        mSubList.add(RxBus.getInstance().toObservable(PicReceivedEvent.class).w5(p.p.e.a.a()).t5(picReceivedEvent -> onReceivedPic(picReceivedEvent.path)));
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
                // Holding the button runs mAddSizeRun. Releasing removes it and hides the tip 200
                // ms later. Returning false leaves the event to the view's other handlers.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mAddSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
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
}
