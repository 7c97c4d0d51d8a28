/*
 * Shows a colour picker with two pages (a list of preset colours, and a hue strip with a colour
 * field) plus a transparency seek bar and a row of remembered colours. init reads the starting
 * colour, alpha, page and hide flags from the fragment arguments, then styles and shows the
 * widgets, then wires the listeners. Every user pick is passed to a ColorPickerCallback, taken
 * first from the parent fragment and otherwise from the activity. Remembered colours are loaded
 * from and saved to a ColorPaletteStore. Builder and newInstance create the fragment and fill its
 * arguments.
 */
package com.lm.journal.an.fragment.color_picker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.diary.listener.ColorPaletteStore;
import app.diary.listener.ColorPickerCallback;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.RoundedDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 颜色选择器
 */

public class ColorPickerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys that initParams reads back. Builder, newInstance, selectColor and
     * changeShowPage write them.
     */
    public static final String ARG_KEY_SELECT_ALPHA = "arg_key_select_alpha";
    public static final String ARG_KEY_SELECT_COLOR = "arg_key_select_color";
    public static final String ARG_KEY_COLOR_TYPE = "arg_key_color_type";
    public static final String ARG_KEY_CURRENT_PAGE = "arg_key_current_page";
    public static final String ARG_KEY_HIDDEN_CLOSE_BUTTON = "arg_key_hidden_close_button";
    public static final String ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR = "arg_key_hidden_transparent_seekbar";
    public static final String ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON = "arg_key_hidden_catch_color_button";

    /**
     * Page ids for changeShowPage. Any value other than PAGE_BASIC or PAGE_PICKER, PAGE_NONE
     * included, falls to its default branch and changes nothing.
     */
    public static class PageType {
        public static final int PAGE_NONE = -1;
        public static final int PAGE_BASIC = 1;
        public static final int PAGE_PICKER = 3;
    }

    @BindView(R.id.rlColorPickerContainer)
    public RelativeLayout mRlColorPickerContainer;
    @BindView(R.id.colorListPickerContainer)
    public ScrollView mColorListPickerContainer;
    @BindView(R.id.colorPickerContainer)
    public LinearLayout mColorPickerContainer;
    @BindView(R.id.llColorRememberContainer)
    public LinearLayout mLlColorRememberContainer;
    @BindView(R.id.tvTitleTransparency)
    public TextView mTvTitleTransparency;
    @BindView(R.id.seekbarTransparency)
    public IndicatorSeekBar mSeekbarTransparency;
    @BindView(R.id.colorListPicker)
    public ColorListView mColorListPicker;
    @BindView(R.id.colorPicker)
    public ColorPickerView mColorPicker;
    @BindView(R.id.huePicker)
    public HuePickerView mHuePicker;
    //屏幕取色
    @BindView(R.id.ivScreenColorPick)
    public ImageView mIvScreenColorPick;
    //颜色记录
    @BindView(R.id.colorRememberView)
    public ColorRememberView mColorRememberView;
    @BindView(R.id.btnAddColor)
    public JournalTextView mBtnAddColor;
    @BindView(R.id.btnBasicColor)
    public JournalTextView mBtnBasicColor;
    @BindView(R.id.imgBtnColorPick)
    public ImageButton mImgBtnColorPicker;
    @BindView(R.id.flClose)
    public FrameLayout mFlClose;

    /**
     * Current colour. Set from the arguments, from list and remembered-colour taps, and from the
     * colour field.
     */
    public int mSelectColor = Color.BLACK;
    /**
     * Colour that the add button saves to the remembered list. It follows the colour field through
     * changeAddBtnColor.
     */
    public int mBtnAddBgColor = Color.BLACK;
    /**
     * Transparency shown on the seek bar. It defaults to 100 when the arguments give none.
     */
    public int mSelectAlpha = 100;

    /**
     * Page read once in initParams. changeShowPage records later pages in the arguments but leaves
     * this field unchanged.
     */
    public int mCurrentPage = PageType.PAGE_BASIC;

    public boolean mIsHiddenTransparentSeekbar = false;
    public boolean mIsHiddenCloseButton = false;
    public boolean mIsHiddenCatchColorButton = false;

    /**
     * Set once the add button's rounded background exists, so initAddBtnColor runs its body only
     * one time.
     */
    public boolean mIsInitBtnAddBgColor = false;

    /**
     * Page-switch buttons in the order collectNavButtons adds them. Index 0 is the basic-colour
     * button.
     */
    public final List<View> mNavButtons = new ArrayList<>();

    /**
     * Created first in init, because showBasicColors and showRememberColors read from it during
     * initWidget.
     */
    public ColorPaletteStore mRepository;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_color_picker;
    }

    /**
     * Order matters: the store must exist and the arguments must be read before the widgets are
     * built from them. Listeners are attached last.
     */
    @Override
    public void init() {
        initVipColors();

        initParams();

        initWidget();

        initEvent();
    }

    private void initVipColors() {
        mRepository = new ColorPaletteStore();
    }

    /**
     * A missing arguments bundle leaves every field at its initialiser value. A missing key keeps
     * the current value as the default.
     */
    private void initParams() {
        Bundle extras = getArguments();
        if(extras == null) {
            return;
        }
        mSelectAlpha = extras.getInt(ARG_KEY_SELECT_ALPHA, mSelectAlpha);
        mSelectColor = extras.getInt(ARG_KEY_SELECT_COLOR, mSelectColor);
        mCurrentPage = extras.getInt(ARG_KEY_CURRENT_PAGE, mCurrentPage);
        mIsHiddenCloseButton = extras.getBoolean(ARG_KEY_HIDDEN_CLOSE_BUTTON, mIsHiddenCloseButton);

        mIsHiddenTransparentSeekbar = extras.getBoolean(ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR, mIsHiddenTransparentSeekbar);
        mIsHiddenCatchColorButton = extras.getBoolean(ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON, mIsHiddenCatchColorButton);
    }

    /**
     * On a tablet, the preset list and the remembered-colour row are each set to half the screen
     * width, for example 1024 px on a 2048 px screen. The casts assume a RelativeLayout parent and
     * a LinearLayout parent respectively.
     */
    private void adjustForPad() {
        if (ScreenUtils.isPad()) {
            //颜色选择器容器的宽高设置
            ViewGroup.LayoutParams params = mColorListPickerContainer.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.width = ScreenUtils.getScreenWidth() / 2;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mColorListPickerContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params02 = mLlColorRememberContainer.getLayoutParams();
            LinearLayout.LayoutParams layoutParams02 = (LinearLayout.LayoutParams) params02;
            layoutParams02.width = ScreenUtils.getScreenWidth() / 2;
            layoutParams02.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLlColorRememberContainer.setLayoutParams(layoutParams02);
        }
    }

    private void hideCloseButtonIfNeed() {
        if (mIsHiddenCloseButton) {
            mFlClose.setVisibility(View.GONE);
        } else {
            mFlClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the title and seek bar's space in the layout.
     */
    private void hideTransparentSeekbarIfNeed() {
        if (mIsHiddenTransparentSeekbar) {
            mTvTitleTransparency.setVisibility(View.INVISIBLE);
            mSeekbarTransparency.setVisibility(View.INVISIBLE);
        } else {
            mTvTitleTransparency.setVisibility(View.VISIBLE);
            mSeekbarTransparency.setVisibility(View.VISIBLE);
        }
    }

    private void hideCatchColorButtonIfNeed() {
        if (mIsHiddenCatchColorButton) {
            mIvScreenColorPick.setVisibility(View.GONE);
        } else {
            mIvScreenColorPick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * collectNavButtons must run before initBtnStyle, because setDefaultPressState reads
     * mNavButtons.get(0). changeShowPage runs last and overrides the default button highlight for
     * the requested page.
     */
    private void initWidget() {
        //初始化平板样式
        adjustForPad();
        // 收集底部菜单
        collectNavButtons();
        //初始化按钮的样式
        initBtnStyle();
        //隐藏关闭按钮
        hideCloseButtonIfNeed();
        //隐藏透明度进度条
        hideTransparentSeekbarIfNeed();
        //隐藏取色按钮
        hideCatchColorButtonIfNeed();
        //显示基本颜色
        showBasicColors();
        //选中的透明度
        selectedAlpha(mSelectAlpha);
        // 显示记住的颜色
        showRememberColors();
        // 设置当前显示页
        changeShowPage(mCurrentPage);
    }

    /**
     * Every callback below looks up the listener on each event and does nothing when getListener
     * returns null.
     */
    private void initEvent() {
        for (View mNavButton : mNavButtons) {
            mNavButton.setOnClickListener(this);
        }

        //屏蔽点击事件防止触摸到下层view
        mRlColorPickerContainer.setOnClickListener(v -> {

        });

        // 点击关闭选色弹窗
        mFlClose.setOnClickListener(v -> {
            ColorPickerCallback listener = getListener();
            if(listener == null) {
                return;
            }
            listener.onHideColorPicker();
        });

        //色相变更监听
        mHuePicker.setOnColorPickListener(hue -> {
            // A new hue is pushed into the colour field. Its colour-changed listener below then
            // forwards the resulting colour.
            mColorPicker.applyColor(hue, true);
        });
        //颜色选择器的颜色选中监听
        mColorPicker.setOnColorChangedListener(color -> {
            // 自动变更添加按钮的背景色
            changeAddBtnColor(color);
            // 默认设置颜色选择器的选中颜色
            mColorRememberView.setSelectedColor(color, false);

            // 改变颜色变化事件
            ColorPickerCallback listener = getListener();
            if(listener == null) {
                return;
            }
            listener.onColorPick(color);
        });

        // 屏幕取色按钮操作
        mIvScreenColorPick.setOnClickListener(v -> {
            ColorPickerCallback listener = getListener();
            if(listener == null) {
                return;
            }
            listener.onStartPickScreenColor();
        });

        //添加颜色到颜色记录列表
        mBtnAddColor.setOnClickListener(v -> rememberColor(mBtnAddBgColor));

        //透明度滑动监听
        mSeekbarTransparency.setOnSeekChangeListener(new OnSeekChangeListener() {
            /**
             * 滑动进度
             * @param seekParams 滑动事件参数
             */
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The indicator text format is reapplied on every seek event, so the bubble shows
                // the progress followed by a percent sign.
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ColorPickerCallback listener = getListener();
                if(listener == null) {
                    return;
                }
                listener.onSeeking(seekParams);
            }

            /**
             * 开始追踪触控
             * @param seekBar 滑动进度条
             */
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                ColorPickerCallback listener = getListener();
                if(listener == null) {
                    return;
                }
                listener.onStartTrackingTouch(seekBar);
            }

            /**
             * 停止触控
             * @param seekBar 滑动进度条
             */
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                ColorPickerCallback listener = getListener();
                if(listener == null) {
                    return;
                }
                listener.onStopTrackingTouch(seekBar);
            }
        });

        //系统颜色项点击监听
        mColorListPicker.setOnColorPickListener(color -> {
            // A preset tap stores the colour and reports it. The lambda returns true to the list
            // view whether or not a listener exists.
            mSelectColor = color;
            ColorPickerCallback listener = getListener();
            if(listener != null) {
                listener.onColorPick(mSelectColor);
            }
            return true;
        });

        //最近颜色记录的点击监听
        mColorRememberView.setOnColorPickListener(color -> {
            mSelectColor = color;
            ColorPickerCallback listener = getListener();
            if(listener == null) {
                return;
            }
            listener.onColorPick(mSelectColor);
        });
    }

    /**
     * Runs on every global layout pass, because the listener is never removed. The height check
     * waits until the button has been measured, since the corner radius is half its height; a 40
     * px tall button gets a 20 px radius.
     */
    private void initAddBtnColor() {
        if(mIsInitBtnAddBgColor
                || mBtnAddColor.getHeight() == 0) {
            return;
        }
        // Black is used both for the saved colour and for the drawable fill. Black's brightness is
        // 0, so the dark branch runs: no stroke and white text.
        mIsInitBtnAddBgColor = true;
        mBtnAddBgColor = Color.BLACK;
        float radius = mBtnAddColor.getHeight() / 2f;
        // 初始化设置添加按钮的背景色
        GradientDrawable gradientDrawable = RoundedDrawables.createRoundedDrawable(mSelectColor, radius);
        mBtnAddColor.setBackground(gradientDrawable);
        // 自动变更添加按钮的背景色
        gradientDrawable.setColor(Color.BLACK);
        if(isLightBgColor(Color.BLACK)) {
            gradientDrawable.setStroke(DensityUtils.dp2px(1.0f), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            gradientDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    private void initBtnStyle() {
        //默认的按钮点击状态
        setDefaultPressState();
        // The rounded background needs the measured height, so it is created after layout rather
        // than here.
        mBtnAddColor.getViewTreeObserver().addOnGlobalLayoutListener(this::initAddBtnColor);
    }

    // 判断当前设置的背景色是否为亮色
    private boolean isLightBgColor(int color) {
        // Weighted brightness, 0.299 R + 0.587 G + 0.114 B, with alpha ignored. For example, grey
        // (200,200,200) gives 200 > 192 and counts as light, so it gets a 1 dp grey border and
        // black text. Black gives 0 and counts as dark.
        return 0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color) > 192.0;
    }

    private void collectNavButtons() {
        mNavButtons.add(mBtnBasicColor);
        mNavButtons.add(mImgBtnColorPicker);
    }

    /**
     * Expects the background to be the GradientDrawable installed by initAddBtnColor, so the cast
     * and recolour depend on that having run.
     */
    public void changeAddBtnColor(int color) {
        mSelectColor = color;
        mBtnAddBgColor = color;

        GradientDrawable gradientDrawable = (GradientDrawable) mBtnAddColor.getBackground();
        // 自动变更添加按钮的背景色
        gradientDrawable.setColor(mSelectColor);
        if(isLightBgColor(mSelectColor)) {
            gradientDrawable.setStroke(DensityUtils.dp2px(1.0f), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            gradientDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    /**
     * The parent fragment takes priority over the activity. A null result means neither implements
     * ColorPickerCallback.
     */
    private ColorPickerCallback getListener() {
        // 选择框回调事件优先查找父辈级fragment方式处理，查找不到时使用上下文的事件处理
        Fragment fragment = getParentFragment();
        FragmentActivity activity = getActivity();
        if(fragment instanceof ColorPickerCallback) {
            return (ColorPickerCallback) fragment;
        } else if(activity instanceof ColorPickerCallback) {
            return (ColorPickerCallback) activity;
        }
        return null;
    }

    /**
     * Simulates a click on the first nav button, which shows the basic page and highlights that
     * button.
     */
    private void setDefaultPressState() {
        onClick(mNavButtons.get(0));
    }

    /**
     * Buttons are matched by view id. The matching one gets a 2 dp rounded highlight and the
     * others lose their background.
     */
    private void updateButtonPressState(View v) {
        for(View view: mNavButtons) {
            if(v.getId() == view.getId()) {
                view.setBackground(RoundedDrawables.createRoundedDrawable(Color.parseColor("#F9E5BE"), DensityUtils.dp2px(2.0F)));
            } else {
                view.setBackground(null);
            }
        }
    }
    /**
     * 显示默认颜色
     */
    private void showBasicColors() {
        // The current colour is marked right after the list is filled. selectedColor only updates
        // whichever container is currently visible.
        mColorListPicker.setHexColorList(mRepository.getDefaultColors());
        selectedColor(mSelectColor);
    }

    /**
     * 显示记住的颜色
     */
    private void showRememberColors() {
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
    }

    /**
     * 选中颜色
     * @param color 颜色
     */
    private void selectedColor(int color) {
        // The list and the remembered row are checked separately, so a hidden page's widget keeps
        // its old selection until onClick switches pages and calls this again.
        if (mColorListPickerContainer.getVisibility() == View.VISIBLE) {
            mColorListPicker.setSelectedColor(color, false);
        }
        if (mColorPickerContainer.getVisibility() == View.VISIBLE) {
            mColorRememberView.setSelectedColor(color, false);
        }
    }

    /**
     * 选择透明度
     * @param alpha 透明度
     */
    private void selectedAlpha(int alpha) {
        // Posted so the progress is applied when the seek bar's message queue runs, after the
        // current init or caller code returns.
        mSeekbarTransparency.post(() -> mSeekbarTransparency.setProgress(alpha));
    }

    private void showColorPickerWidget() {
        mColorListPickerContainer.setVisibility(View.INVISIBLE);
        mColorPickerContainer.setVisibility(View.VISIBLE);
    }

    private void showBasicColorWidget() {
        mColorListPickerContainer.setVisibility(View.VISIBLE);
        mColorPickerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 记住颜色
     */
    private void rememberColor(Integer color) {
        // The whole list read back from the view is saved, not just the added colour.
        mColorRememberView.addColor(color, true);
        //将增加到最近颜色的记录缓存起来
        mRepository.saveRememberedColors(mColorRememberView.getRememberColors());
    }

    /**
     * 点击
     * @param view 控件
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Both nav buttons switch page here. The contains check below then refreshes the highlight
        // and reselects the colour on the page just shown.
        switch (view.getId()) {
            case R.id.btnBasicColor:
                showBasicColorWidget();
                break;
            case R.id.imgBtnColorPick:
                showColorPickerWidget();
                break;
        }

        if(mNavButtons.contains(view)) {
            updateButtonPressState(view);
            selectedColor(mSelectColor);
        }
    }

    /**
     * Reloads the remembered colours from the store each time the fragment resumes, so changes
     * saved elsewhere show up.
     */
    @Override
    public void onResume() {
        //返回页面刷新颜色记录
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
        super.onResume();
    }

    /**
     * 外部调用-选择颜色
     * @param alpha alpha透明度
     * @param color color颜色
     */
    public void selectColor(int alpha, int color) {
        // Updates the fields and widgets, then writes the same two values into the arguments under
        // the ARG_KEY_SELECT_ALPHA and ARG_KEY_SELECT_COLOR strings, so a later initParams
        // restores them.
        mSelectAlpha = alpha;
        mSelectColor = color;
        //选中颜色
        selectedColor(color);
        //选中透明度
        selectedAlpha(alpha);

        Bundle extras = getArguments();
        if(extras == null) {
            return;
        }
        extras.putInt("arg_key_select_alpha", alpha);
        extras.putInt("arg_key_select_color", color);
    }

    /**
     * 更改显示的页面
     * @param page PAGE_BASIC: 基本 - 1, PAGE_PICKER: 取色 - 3
     */
    public void changeShowPage(int page) {
        // Stores the page in the arguments for a later initParams. Unknown pages are still stored,
        // even though the switch ignores them.
        Bundle extras = getArguments();
        if(extras != null) {
            extras.putInt(ARG_KEY_CURRENT_PAGE, page);
        }
        switch (page) {
            case PageType.PAGE_BASIC:
                showBasicColorWidget();
                //按钮选中样式
                updateButtonPressState(mBtnBasicColor);
                break;
            case PageType.PAGE_PICKER:
                showColorPickerWidget();
                //按钮选中样式
                updateButtonPressState(mImgBtnColorPicker);
                break;
            default:
                break;
        }
    }

    /**
     * 一些你自己定义到默认选中页
     * @return 页
     */
    public int getCurrentShowPage() {
        // Returns the page read at init, not the page set by later changeShowPage calls.
        return mCurrentPage;
    }

    /**
     * Unset fields stay 0, so an unset page reaches changeShowPage's default branch. build always
     * writes all six keys, so initParams uses these values rather than the fragment's own
     * defaults.
     */
    public static class Builder {

        public int selectAlpha;
        public int selectColor;
        public int currentPage;
        public boolean hiddenCloseButton = false;
        public boolean hiddenTransparentSeekbar = false;
        public boolean hiddenCatchColorButton = false;

        public Builder() {
        }

        public Builder hideCloseButton() {
            this.hiddenCloseButton = true;
            return this;
        }

        public Builder hideTransparentSeekbar() {
            this.hiddenTransparentSeekbar = true;
            return this;
        }

        public Builder hideCatchColorButton() {
            this.hiddenCatchColorButton = true;
            return this;
        }

        public Builder selectAlphaAndColor(int alpha, int color) {
            this.selectAlpha = alpha;
            this.selectColor = color;
            return this;
        }

        public Builder setCurrentPage(int page) {
            this.currentPage = page;
            return this;
        }

        /**
         * The colour-type key is not written here. Hide flags default to false unless the hide
         * methods were called.
         */
        public ColorPickerFragment build() {
            ColorPickerFragment fragment = new ColorPickerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_KEY_SELECT_ALPHA, this.selectAlpha);
            bundle.putInt(ARG_KEY_SELECT_COLOR, this.selectColor);
            bundle.putInt(ARG_KEY_CURRENT_PAGE, this.currentPage);
            bundle.putBoolean(ARG_KEY_HIDDEN_TRANSPARENT_SEEKBAR, this.hiddenTransparentSeekbar);
            bundle.putBoolean(ARG_KEY_HIDDEN_CLOSE_BUTTON, this.hiddenCloseButton);
            bundle.putBoolean(ARG_KEY_HIDDEN_CATCH_COLOR_BUTTON, this.hiddenCatchColorButton);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Only colour type, alpha and colour are stored. Page and hide flags are absent, so initParams
     * keeps PAGE_BASIC and false for them.
     */
    public static ColorPickerFragment newInstance(int colorType, int alpha, int color) {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_COLOR_TYPE, colorType);
        bundle.putInt(ARG_KEY_SELECT_ALPHA, alpha);
        bundle.putInt(ARG_KEY_SELECT_COLOR, color);
        fragment.setArguments(bundle);
        return fragment;
    }

}
