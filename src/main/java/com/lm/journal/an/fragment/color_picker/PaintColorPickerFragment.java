/*
 * Fragment that lets the user pick a brush colour from a colour panel driven by a hue strip, keep
 * a list of remembered colours, and ask its host to sample a colour from the screen. init runs
 * initParams, initWidget and initEvent in that order, so the colour passed in the arguments is
 * read before the views are painted with it. Each pick goes to a ColorPickerCallback found on the
 * parent fragment or, failing that, on the activity; with neither, picks only update the views.
 * mSelectColor and mBtnAddBgColor are shared state that the listeners keep in step, and the
 * remembered list is loaded from ColorPaletteStore and saved back to it whenever a colour is
 * added.
 */
package com.lm.journal.an.fragment.color_picker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;

import app.diary.listener.ColorPaletteStore;
import app.diary.listener.ColorPickerCallback;
import app.util.DensityUtils;
import app.util.RoundedDrawables;
import app.util.ScreenUtils;

/**
 * @desc : 画笔颜色选择fragment
 */
public class PaintColorPickerFragment extends BaseFragment {

    /**
     * Bundle key that the builder writes the initial colour under; selectColor also writes each
     * later selection here, so initParams reads back the latest one when the fragment is set up
     * again.
     */
    public static final String ARG_KEY_SELECT_COLOR = "arg_key_select_color";

    @BindView(R.id.llRootView)
    public LinearLayout mLlRootView;
    @BindView(R.id.flClose)
    public FrameLayout mFlClose;
    @BindView(R.id.llColorRememberContainer)
    public LinearLayout mLlColorRememberContainer;
    @BindView(R.id.colorPicker)
    public ColorPickerView mColorPicker;
    @BindView(R.id.huePicker)
    public HuePickerView mHuePicker;
    @BindView(R.id.ivScreenColorPick)
    public ImageView mIvScreenColorPick;
    @BindView(R.id.colorRememberView)
    public ColorRememberView mColorRememberView;
    @BindView(R.id.btnAddColor)
    public JournalTextView mBtnAddColor;

    /**
     * Current colour. It stays black when there are no arguments. It is changed by selectColor, by
     * changeAddBtnColor and by taps on a remembered colour.
     */
    public int mSelectColor = Color.BLACK;
    /**
     * Colour shown on the add button and stored when the button is tapped. Only the first layout
     * and panel changes set it, so tapping a remembered colour leaves it unchanged.
     */
    public int mBtnAddBgColor = Color.BLACK;
    /**
     * Makes initAddBtnColor build the button background once. Its global-layout listener is never
     * removed and can fire on every layout pass.
     */
    public boolean mIsInitBtnAddBgColor = false;
    /**
     * Store for the remembered colours. It is read in showRememberColors and onResume, and written
     * in rememberColor.
     */
    public ColorPaletteStore mRepository = new ColorPaletteStore();

    /**
     * Carries an initial colour into the fragment through its arguments. If setSelectColor is
     * never called, selectColor stays 0, which as an ARGB int is fully transparent black.
     */
    public static class PaintColorPickerBuilder {
        public int selectColor;

        public PaintColorPickerBuilder setSelectColor(int selectColor) {
            this.selectColor = selectColor;
            return this;
        }

        /**
         * Always puts the colour into the arguments, so initParams finds the key even when the
         * value is 0.
         */
        public PaintColorPickerFragment build() {
            PaintColorPickerFragment paintColorPickerFragment = new PaintColorPickerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_KEY_SELECT_COLOR, selectColor);
            paintColorPickerFragment.setArguments(bundle);
            return paintColorPickerFragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paint_color_picker;
    }

    /**
     * initParams must run first so that initWidget and, later, the add button use the passed
     * colour instead of the black default.
     */
    @Override
    public void init() {
        initParams();
        initWidget();
        initEvent();
    }

    /**
     * With no bundle, the black default stays. With a bundle that lacks the key, getInt's default
     * argument returns the current value unchanged.
     */
    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mSelectColor = arguments.getInt(ARG_KEY_SELECT_COLOR, mSelectColor);
    }

    /**
     * Rounds the root background with a 25 dp radius and widens the panes on tablets. It defers
     * the add-button styling until layout, highlights the starting colour in the remembered list,
     * then loads that list.
     */
    private void initWidget() {
        GradientDrawable drawable = RoundedDrawables.createRoundedDrawable(getContext().getColor(R.color.common_bg_color), DensityUtils.dp2px(25.0F));
        mLlRootView.setBackground(drawable);
        adjustForPad();
        initBtnStyle();
        selectColor(mSelectColor);
        showRememberColors();
    }

    private void initEvent() {
        mFlClose.setOnClickListener(v -> {
            ColorPickerCallback listener = getListener();
            if (listener != null) {
                listener.onHideColorPicker();
            }
        });

        // A hue pick goes to the colour panel, not to the host. The panel's change listener below
        // updates the button and notifies the host.
        mHuePicker.setOnColorPickListener(pureHueColor -> mColorPicker.applyColor(pureHueColor, true));
        // Each panel change recolours the add button, which also updates mSelectColor and
        // mBtnAddBgColor. It then highlights the same colour in the remembered list and reports it
        // to the host.
        mColorPicker.setOnColorChangedListener(color -> {
            changeAddBtnColor(color);
            selectedColor(color);
            ColorPickerCallback listener = getListener();
            if (listener != null) {
                listener.onColorPick(color);
            }
        });

        mIvScreenColorPick.setOnClickListener(v -> {
            ColorPickerCallback listener = getListener();
            if (listener != null) {
                listener.onStartPickScreenColor();
            }
        });

        // Stores mBtnAddBgColor, the last panel colour. This can differ from mSelectColor after a
        // remembered colour has been tapped.
        mBtnAddColor.setOnClickListener(v -> rememberColor(mBtnAddBgColor));
        // A remembered-colour tap updates mSelectColor and reports it to the host. The panel and
        // the add button stay as they are.
        mColorRememberView.setOnColorPickListener(color -> {
            mSelectColor = color;
            ColorPickerCallback listener = getListener();
            if (listener!=null){
                listener.onColorPick(mSelectColor);
            }
        });
    }

    /**
     * Reloads the remembered colours each time the fragment resumes, so the list shows what the
     * store holds at that moment. On first show this repeats the load done in initWidget.
     */
    @Override
    public void onResume() {
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
        super.onResume();
    }

    /**
     * The parent fragment takes precedence over the activity. Returns null when neither implements
     * ColorPickerCallback, and every caller checks for null.
     */
    private ColorPickerCallback getListener() {
        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = getActivity();
        if (parentFragment instanceof ColorPickerCallback) {
            return (ColorPickerCallback) parentFragment;
        } else if (activity instanceof ColorPickerCallback) {
            return (ColorPickerCallback) activity;
        }
        return null;
    }

    /**
     * Sets the selection from outside: it updates mSelectColor, highlights the colour in the
     * remembered list and writes it back into the arguments. It does not move the panel, repaint
     * the add button or notify the host.
     */
    public void selectColor(int color) {
        mSelectColor = color;
        selectedColor(color);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(ARG_KEY_SELECT_COLOR, color);
        }
    }

    private void selectedColor(int color) {
        mColorRememberView.setSelectedColor(color,false);
    }

    private void showRememberColors() {
        mColorRememberView.setColorInts(mRepository.getRememberedColors());
    }

    /**
     * Adds the colour to the view first, then saves the view's whole list. The store therefore
     * receives exactly the list the view reports after addColor.
     */
    private void rememberColor(Integer color) {
        mColorRememberView.addColor(color,true);
        mRepository.saveRememberedColors(mColorRememberView.getRememberColors());
    }

    /**
     * The button's height is 0 until layout, so styling waits for a global layout. The listener
     * stays registered, which is why mIsInitBtnAddBgColor guards the work.
     */
    private void initBtnStyle() {
        ViewTreeObserver viewTreeObserver = mBtnAddColor.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> initAddBtnColor());
    }

    /**
     * Returns early while the button is still unmeasured, then does the work once. The radius is
     * half the height, giving a pill shape: for example, a 40 px button gets a 20 px radius.
     */
    private void initAddBtnColor() {
        if (mIsInitBtnAddBgColor || mBtnAddColor.getHeight() == 0) {
            return;
        }
        mIsInitBtnAddBgColor = true;
        mBtnAddBgColor = mSelectColor;
        float radius = (float) mBtnAddColor.getHeight() / 2;
        GradientDrawable addBtnDrawable = RoundedDrawables.createRoundedDrawable(mSelectColor, radius);
        mBtnAddColor.setBackground(addBtnDrawable);
        addBtnDrawable.setColor(mBtnAddBgColor);
        // Light colours get a 1 dp grey outline and black text so the button stays visible; dark
        // colours get no outline and white text.
        if (isLightBgColor(mBtnAddBgColor)) {
            addBtnDrawable.setStroke(DensityUtils.dp2px(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            addBtnDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    /**
     * Mutates the button's current background in place and casts it to GradientDrawable. It relies
     * on initAddBtnColor having installed that drawable. It also sets both mSelectColor and
     * mBtnAddBgColor.
     */
    public void changeAddBtnColor(int color) {
        mSelectColor = color;
        mBtnAddBgColor = color;
        GradientDrawable addBtnDrawable = (GradientDrawable) mBtnAddColor.getBackground();
        addBtnDrawable.setColor(mSelectColor);
        if (isLightBgColor(mSelectColor)) {
            addBtnDrawable.setStroke(DensityUtils.dp2px(1.0F), Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.BLACK);
        } else {
            addBtnDrawable.setStroke(0, Color.parseColor("#D8D8D8"));
            mBtnAddColor.setTextColor(Color.WHITE);
        }
    }

    /**
     * Weighted brightness using the common luma weights, with alpha ignored; values above 192 out
     * of 255 count as light. White scores 255 and is light. Yellow (255,255,0) scores 76.2 + 149.7
     * = 225.9 and is light. Pure red scores 76.2 and is dark.
     */
    private boolean isLightBgColor(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 192;
    }

    /**
     * On tablets, the colour panel and the remembered-colour container each take half the screen
     * width, and the panel also fills its parent's height. The cast assumes the container sits in
     * a LinearLayout.
     */
    private void adjustForPad() {
        if (ScreenUtils.isPad()) {
            //平板横屏 左边全屏一半
            ViewGroup.LayoutParams layoutParams = mColorPicker.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth() / 2;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mColorPicker.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLlColorRememberContainer.getLayoutParams();
            layoutParams1.width = ScreenUtils.getScreenWidth() / 2;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mLlColorRememberContainer.setLayoutParams(layoutParams1);
        }
    }
}
