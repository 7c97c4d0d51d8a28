/*
 * Lets the user type or edit one diary text item, style it, and return the text with its style
 * values to the caller as the activity result. init reads the starting style from the launching
 * intent and keeps the EditText and a mirror TextView in step on every change. It also loads the
 * user's font list from the server, checks it against downloaded font files and the local font
 * table, and fills the font grid. Four bottom tabs (keyboard, font, colour, style) switch panels
 * whose height follows the last measured soft-keyboard height. Font choices come from the grid,
 * the font shop result or RxBus events, and each one passes through useFont.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

import app.database.dao.MyFontDao;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.FloatUtils;
import app.util.FontHelper;
import app.util.JsonUtil;
import app.util.KeyboardWatcher;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.FontListRefreshEvent;
import com.lm.journal.an.utils.rx.FontSortEvent;
import app.util.event.FontUseEvent;
import app.util.event.RxBus;
import app.text.SimpleTextWatcher;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * description: 输入日记
 */
public class DiaryTextActivity extends BaseActivity implements ColorPickerCallback {

    /**
     * Request code for the font shop screen; onActivityResult reacts only to this code and reads
     * the chosen font name from its result.
     */
    public static final int REQUEST_CODE_SHOP = 1;

    @BindView(R.id.et_content)
    public EditText mContentET;

    /**
     * Mirror of the EditText: text, size, colour, spacing, gravity, shadow and bold changes are
     * applied to both views, and its measured width and height can be returned on confirm.
     */
    @BindView(R.id.tv_content)
    public TextView mContentTV;

    @BindView(R.id.tv_text_tips_add)
    public TextView mTextTipsAddTV;

    @BindView(R.id.tv_text_tips_del)
    public TextView mTextTipsDelTV;

    @BindView(R.id.iv_text_size_add)
    public ImageView mTextSizeAddIV;

    @BindView(R.id.iv_text_size_del)
    public ImageView mTextSizeDelIV;

    @BindView(R.id.ll_text_size_add)
    public LinearLayout mTextSizeAddLL;

    @BindView(R.id.ll_text_size_del)
    public LinearLayout mTextSizeDelLL;

    @BindView(R.id.iv_text_bold)
    public ImageView mTextBoldIV;

    @BindView(R.id.iv_text_gravity)
    public ImageView mTextGravityIV;

    /**
     * Bottom panel holding the font list, the style panel and the colour picker; its height is set
     * to the keyboard height each time the keyboard is reported visible.
     */
    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;

    @BindView(R.id.ll_text_keyboard)
    public LinearLayout mTextKeyboardLL;

    @BindView(R.id.ll_text_font)
    public LinearLayout mLlTextFont;

    @BindView(R.id.ll_text_color)
    public LinearLayout mLlTextColor;

    @BindView(R.id.ll_text_style)
    public LinearLayout mLlTextColorStyle;

    @BindView(R.id.textFontRecyclerView)
    public RecyclerView mTextFontRecyclerView;

    @BindView(R.id.textShadowColorRecyclerView)
    public RecyclerView mTextShadowColorRecyclerView;

    @BindView(R.id.sv_font_list)
    public NestedScrollView mFontListSV;

    @BindView(R.id.sv_text_color_layout)
    public NestedScrollView mTextColorLayoutSV;

    @BindView(R.id.tv_text_row_spacing)
    public TextView mTextRowSpacingTV;

    @BindView(R.id.iv_text_row_spacing_add)
    public ImageView mTextRowSpacingAddIV;

    @BindView(R.id.iv_text_row_spacing_del)
    public ImageView mTextRowSpacingDelIV;

    @BindView(R.id.tv_text_word_spacing)
    public TextView mTextWordSpacingTV;

    @BindView(R.id.iv_text_word_spacing_add)
    public ImageView mTextWordSpacingAddIV;

    @BindView(R.id.iv_text_word_spacing_del)
    public ImageView mTextWordSpacingDelIV;

    @BindView(R.id.ll_root)
    public LinearLayout mRootLL;

    @BindView(R.id.ll_search)
    public LinearLayout mSearch;

    @BindView(R.id.flTextColorPickerContainer)
    public FrameLayout mTextColorPickerContainer;

    /**
     * Spacer shown only on the keyboard tab; its height follows the keyboard watcher and is 0
     * while the keyboard is hidden.
     */
    @BindView(R.id.v_bottom_empty)
    public View mBottomEmpty;

    public int mPageNumFont = 1;
    public int mPageSizeFont = 999;

    /**
     * Text size in sp as passed to setTextSize; the hold-to-repeat runnables keep its rounded
     * value within 10..100.
     */
    public float mTextSize = 20;
    public boolean mIsBold;
    /**
     * Alignment kept as "left", "center" or "right"; it is returned as "alignment" and cycled by
     * onClickGravity.
     */
    public String mGravity = "left";
    /**
     * Line-spacing multiplier passed to setLineSpacing; the buttons step it by 0.1 between 0.8 and
     * 1.8.
     */
    public float mSpaceValue = 1.0f;
    /**
     * Value shown on the word-spacing label as "<value>x"; the views get value minus 1 as letter
     * spacing in ems, so 1.0 means no extra spacing. initUI replaces the 0 default with the
     * "letterSpacing" extra, or 1.0 if that extra is absent.
     */
    public float mLetterValue = 0;

    public FontListAdapter mFontListAdapter;

    /**
     * Full ARGB text colour as picked or passed in; the views show it with its alpha removed
     * unless the transparency slider sets one.
     */
    public int mTextColor;
    /**
     * Alpha as a fraction; setTextTransparency keeps it between 0.1 and 1.0, and
     * showTextColorPicker passes it as a whole percentage.
     */
    public float mAlpha;

    public ColorPickerController colorPickerStateManager;
    /**
     * Last soft-keyboard height reported by the watcher; it stays 0 until the keyboard has been
     * seen visible.
     */
    public int mSoftKeyboardHeight;
    public KeyboardWatcher mSoftKeyboardUtils;

    /**
     * Name of the applied font: the intent's "fontType" if given, otherwise the last-used font
     * preference.
     */
    public String mFont;
    public static final int DEFAULT_COLOR = R.color.text_color_array1;
    public String mHexColor = "#FF";
    /**
     * Selected bottom tab: 1 keyboard, 2 font, 3 colour, 4 style.
     */
    public int mTabType = 1;
    public TextShadowAdapter mShadowAdapter;
    /**
     * Resolved shadow colour; 0 means no shadow, matching the first item of the shadow list.
     */
    public int mShadowColor;

    /**
     * 按住时每 100ms 减小一次字号
     */
    public final Runnable mDelSizeRun = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts 1 and checks the rounded result. From 10 the next value rounds
            // to 9, below the floor, so the size stays 10, a toast shows and the minus icon gets
            // its pressed image.
            float size = FloatUtils.sub(mTextSize, 1);
            if (Math.round(size) < 10) {
                ToastUtils.showToast(getString(R.string.mined));
                mTextSizeDelIV.setImageResource(R.mipmap.ic_del_text_size_press);
            } else {
                mTextSize = size;
                mContentET.setTextSize(mTextSize);
                mContentTV.setTextSize(mTextSize);
                mTextTipsDelTV.setText("" + Math.round(mTextSize));
                mTextTipsDelTV.setVisibility(View.VISIBLE);
            }
            // The plus icon is reset to its normal selector on every tick, in either branch, which
            // undoes its pressed limit image.
            mTextSizeAddIV.setImageResource(R.drawable.selector_diary_font_size_add);
            // The runnable reposts itself every 100 ms in both branches; only the touch listener's
            // ACTION_UP or ACTION_CANCEL removes it, so holding the button keeps stepping.
            MyApp.postDelay(mDelSizeRun, 100);
        }
    };

    /**
     * 按住时每 100ms 增大一次字号
     */
    public final Runnable mAddSizeRun = new Runnable() {
        @Override
        public void run() {
            // Same as the minus runnable but with a ceiling: a step whose rounded value passes 100
            // is refused, e.g. 100 + 1 = 101, so the size stays at 100.
            float size = FloatUtils.add(mTextSize, 1);
            if (Math.round(size) > 100) {
                ToastUtils.showToast(getString(R.string.maxed));
                mTextSizeAddIV.setImageResource(R.mipmap.ic_add_text_size_press);
            } else {
                mTextSize = size;
                mContentET.setTextSize(mTextSize);
                mContentTV.setTextSize(mTextSize);
                mTextTipsAddTV.setText("" + Math.round(mTextSize));
                mTextTipsAddTV.setVisibility(View.VISIBLE);
            }
            mTextSizeDelIV.setImageResource(R.drawable.selector_diary_font_size_del);
            MyApp.postDelay(mAddSizeRun, 100);
        }
    };


    @Override
    public void init() {
        // Order matters here. initUI fills the style fields and creates the colour picker
        // controller that onClickTab uses. The shadow list looks up mShadowColor and the font grid
        // is marked with mFont, both set in initUI. requestFontList needs mFontListAdapter from
        // initFontListUI, since its result goes into that adapter.
        initUI();
        setTabUI();
        initTextChangeListener();
        initKeyWordListener();
        initTextShadowRecyclerView();
        initFontListUI();
        requestFontList();
        mContentET.requestFocus();
        // The size buttons are driven by touch rather than click so that a held finger keeps
        // stepping.
        initDelSizeTouchListener();
        initAddSizeTouchListener();
        initRxBus();
    }

    /**
     * 透明度改变监听
     * 颜色透明度的十六进制值等于255*透明度百分比的十六进制值
     *
     * @param seekParams progress 为透明度百分比
     */
    @Override
    public void onSeeking(SeekParams seekParams) {
        setTextTransparency(seekParams.progress);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @OnClick({R.id.ll_close, R.id.ll_clear, R.id.ll_confirm, R.id.ll_text_keyboard, R.id.ll_text_font,
            R.id.ll_text_color, R.id.ll_text_style, R.id.ll_text_size_del, R.id.ll_text_size_add,
            R.id.iv_text_gravity, R.id.ll_text_row_spacing_del, R.id.ll_text_row_spacing_add,
            R.id.ll_text_word_spacing_del, R.id.ll_text_word_spacing_add,
            R.id.ll_shop,
            R.id.ll_sort,
            R.id.iv_text_bold,
            R.id.emptyView,
            R.id.ll_search})
    public void onClick(View view) {
        // ll_text_size_del and ll_text_size_add are bound but fall through to default; their work
        // is done by the touch listeners.
        switch (view.getId()) {
            case R.id.ll_close:
            // Tapping the empty area acts like close: it hides the keyboard, finishes without
            // setting a result and announces that the activity is no longer visible.
            case R.id.emptyView:
                KeyboardWatcher.hideKeyboard(this);
                finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                break;
            case R.id.ll_confirm:
                onClickConfirm();
                break;
            case R.id.ll_clear:
                // Clearing the EditText also fires the text watcher, which mirrors the change; the
                // TextView is cleared directly as well.
                mContentET.setText("");
                mContentTV.setText("");
                break;
            case R.id.iv_text_bold:
                onClickTextBold();
                break;
            case R.id.iv_text_gravity:
                onClickGravity();
                break;
            case R.id.ll_text_keyboard:
                onClickTab(1);
                break;
            case R.id.ll_text_font:
                onClickTab(2);
                break;
            case R.id.ll_text_color:
                onClickTab(3);
                break;
            case R.id.ll_text_style:
                onClickTab(4);
                break;
            case R.id.ll_text_row_spacing_add:
                onClickLineSpacingAdd();
                break;
            case R.id.ll_text_row_spacing_del:
                onClickLineSpacingDel();
                break;
            case R.id.ll_text_word_spacing_add:
                onClickWordSpacingAdd();
                break;
            case R.id.ll_text_word_spacing_del:
                onClickWordSpacingDel();
                break;
            case R.id.ll_shop:
                intentTextShop();
                break;
            case R.id.ll_sort:
                intentFontSort();
                break;
            case R.id.ll_search:
                new MaterialSearchPopup(this, "font").show();
                break;
            default:
                break;
        }
    }

    private void intentFontSort() {
        Intent intent = new Intent(this, FontSortActivity.class);
        // The sort screen gets the current list through the static DiaryHelper.myFontList rather
        // than the intent; it is started with request code 0, which onActivityResult does not
        // handle.
        DiaryHelper.myFontList = mFontListAdapter.getListData();
        startActivityForResult(intent, 0);
    }

    /**
     * 点击行间距增加
     */
    private void onClickLineSpacingAdd() {
        // The check works in hundredths: stepping is allowed while the value is below 1.75, so 1.7
        // can reach 1.8 but 1.8 (180) cannot go further.
        if (mSpaceValue * 100 < 175) {
            mSpaceValue += 0.1f;
            // Rounds to two decimals after the float add, e.g. 1.0f + 0.1f gives about
            // 1.1000000238, and round(110.00000238) / 100 gives 1.1, so the label reads "1.1x".
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            // Greys the plus icon as soon as the 1.8 ceiling is reached, not only on the next
            // refused tap.
            if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
            mContentET.setLineSpacing(0, mSpaceValue);
            mContentTV.setLineSpacing(0, mSpaceValue);
        } else {
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
    }

    /**
     * 点击行间距减小
     */
    private void onClickLineSpacingDel() {
        // The floor is 0.8: stepping is allowed while the value is above 0.82, so 0.9 goes to 0.8
        // and 0.8 (80) is refused.
        if (mSpaceValue * 100 > 82) {
            mSpaceValue -= 0.1f;
            mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
            if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
            }
            mTextRowSpacingTV.setText(mSpaceValue + "x");
            mTextRowSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            mContentET.setLineSpacing(0, mSpaceValue);
            mContentTV.setLineSpacing(0, mSpaceValue);
        } else {
            mTextRowSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * 点击字间距减小
     */
    private void onClickWordSpacingDel() {
        // The current value is parsed back from the label, e.g. "1.3x" splits on "x" to "1.3";
        // setTextLetter and these handlers keep the label in "<number>x" form.
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Floor 1.0: 1.1 (110 > 105) steps down to 1.0, while 1.0 is refused. The views get the
        // unrounded value minus 1, about 0.2 em for 1.2.
        if (value * 100 > 105) {
            value -= 0.1f;
            mLetterValue = value;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;

            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_black);
            mContentET.setLetterSpacing(value - 1);
            mContentTV.setLetterSpacing(value - 1);
        } else {
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_gray);
        }
    }

    /**
     * 点击字间距增加
     */
    private void onClickWordSpacingAdd() {
        float value = Float.parseFloat(mTextWordSpacingTV.getText().toString().split("x")[0]);
        // Ceiling 2.0: 1.9 (190 < 195) steps up to 2.0 and greys the plus icon at once; at 2.0 the
        // step is refused.
        if (value * 100 < 195) {
            value += 0.1f;
            mLetterValue = value;
            mLetterValue = Math.round(mLetterValue * 100) / 100f;
            mTextWordSpacingTV.setText(mLetterValue + "x");
            mTextWordSpacingDelIV.setImageResource(R.mipmap.ic_del_black);
            if (Math.abs(value - 2) < 0.01) {
                mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
            }
        } else {
            mTextWordSpacingAddIV.setImageResource(R.mipmap.ic_add_gray);
        }
        // Letter spacing is set in both branches; when the step is refused, value is still the
        // parsed label value, so the views keep the same spacing.
        mContentET.setLetterSpacing(value - 1);
        mContentTV.setLetterSpacing(value - 1);
    }

    private void initDelSizeTouchListener() {
        mTextSizeDelLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts the repeat at once; mDelSizeRun then reschedules itself every 100
                        // ms.
                        MyApp.post(mDelSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Stops the repeat and hides the size bubble 200 ms later, so the final
                        // value stays visible briefly.
                        MyApp.remove(mDelSizeRun);
                        MyApp.postDelay(() -> mTextTipsDelTV.setVisibility(View.GONE), 200);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own press and click
                // handling still run.
                return false;
            }
        });
    }

    private void initAddSizeTouchListener() {
        mTextSizeAddLL.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyApp.post(mAddSizeRun);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        MyApp.remove(mAddSizeRun);
                        MyApp.postDelay(()->mTextTipsAddTV.setVisibility(View.GONE),200);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 点击键盘、字体、颜色、样式 tab
     * 1 键盘, 2 字体, 3 颜色, 4 样式
     */
    private void onClickTab(int type) {
        mTabType = type;
        setTabUI();
        switch (mTabType) {
            case 1:
                // The spacer takes the last keyboard height before the keyboard is asked to show;
                // that height is 0 if the keyboard has not yet been measured.
                mBottomEmpty.getLayoutParams().height = mSoftKeyboardHeight;
                mBottomEmpty.setVisibility(View.VISIBLE);
                mTextFontColorBottomRL.setVisibility(View.GONE);
                hideTextColorPicker();
                KeyboardWatcher.showKeyboard(mContentET);
                break;
            case 2:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.VISIBLE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                hideTextColorPicker();
                KeyboardWatcher.hideKeyboard(this);
                break;
            case 3:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.GONE);
                KeyboardWatcher.hideKeyboard(this);
                // Tab 3 hides both scroll panels, so the picker container is the only content left
                // in the bottom panel.
                showTextColorPicker();
                break;
            case 4:
                mBottomEmpty.setVisibility(View.GONE);
                mTextFontColorBottomRL.setVisibility(View.VISIBLE);
                mFontListSV.setVisibility(View.GONE);
                mTextColorLayoutSV.setVisibility(View.VISIBLE);
                KeyboardWatcher.hideKeyboard(this);
                hideTextColorPicker();
                break;
        }
    }

    /**
     * 设置tab显示UI
     */
    private void setTabUI() {
        // Clears all four tab backgrounds first so only the tab matching mTabType is highlighted;
        // a value outside 1..4 leaves none highlighted.
        mTextKeyboardLL.setBackgroundResource(0);
        mLlTextFont.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        mLlTextColorStyle.setBackgroundResource(0);

        switch (mTabType) {
            case 1:
                mTextKeyboardLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 2:
                mLlTextFont.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3:
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4:
                mLlTextColorStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
        }
    }

    private void onClickGravity() {
        // Cycles left, center, right, then back to left; an unrecognised value goes to center.
        if ("left".equals(mGravity)) {
            mGravity = "center";
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("center".equals(mGravity)) {
            mGravity = "right";
            mContentET.setGravity(Gravity.RIGHT);
            mContentTV.setGravity(Gravity.RIGHT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else if ("right".equals(mGravity)) {
            mGravity = "left";
            mContentET.setGravity(Gravity.LEFT);
            mContentTV.setGravity(Gravity.LEFT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        } else {
            mGravity = "center";
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        }
    }

    private void showTextColorPicker() {
        // The picker takes alpha as a whole percentage, e.g. mAlpha 0.5 gives 50, together with
        // the current full colour.
        colorPickerStateManager.showPickerWithPaletteAndAlpha((int) (mAlpha * 100), mTextColor);
        mTextColorPickerContainer.setVisibility(View.VISIBLE);
    }

    private void hideTextColorPicker() {
        mTextColorPickerContainer.setVisibility(View.GONE);
        colorPickerStateManager.hidePicker();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_text;
    }

    @Override
    public void onColorPick(int color) {
        mTextColor = color;
        // A white pick gives the EditText a gray background; any other colour sets it back to
        // white.
        if (mTextColor == ContextCompat.getColor(this, R.color.white)) {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        // setTextColor removes the alpha, so a new pick shows opaque even if the slider had set
        // transparency; mAlpha itself is kept and returned separately.
        setTextColor(mTextColor);
    }

    @Override
    public void onStartPickScreenColor() {

    }

    /**
     * 点击确定按钮
     */
    private void onClickConfirm() {
        // Empty content shows a toast and keeps the screen open with no result set.
        KeyboardWatcher.hideKeyboard(this);
        String content = mContentET.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.please_input_content);
            return;
        }
        // The result reuses the launching intent, so the caller's extras, such as "fontType",
        // travel back too. Content, alpha, alignment, lineSpacing, letterSpacing, shadowColor and
        // isBold use the same keys initUI reads, while size, colour and font come back as
        // "textsize", "textcolor" and "textfont".
        Intent intent = getIntent();
        intent.putExtra("content", content);
        intent.putExtra("textsize", mTextSize);
        intent.putExtra("textcolor", mTextColor);
        intent.putExtra("alpha", mAlpha);
        intent.putExtra("textfont", mFont);
        intent.putExtra("shadowColor", mShadowColor);
        intent.putExtra("isBold", mIsBold);
        //未传入字体类型时回传文本的宽高
        if (TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
            // Width and height are the mirror TextView's measured pixel size at the moment of
            // confirming.
            intent.putExtra("width", mContentTV.getWidth());
            intent.putExtra("height", mContentTV.getHeight());
        }
        intent.putExtra("alignment", mGravity);
        intent.putExtra("lineSpacing", mSpaceValue);
        intent.putExtra("letterSpacing", mLetterValue);

        // Result code 0 is set on every confirm that gets past the empty check.
        setResult(0, intent);

        finish();
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    private void initUI() {
        // Created before any tab handler can run, because onClickTab calls show and hide on it.
        colorPickerStateManager = new ColorPickerController(this, R.id.flTextColorPickerContainer);
        //textcolor默认值
        mTextColor = getIntent().getIntExtra("fontColor", ContextCompat.getColor(this, R.color.text_color_array1));
        mAlpha = getIntent().getFloatExtra("alpha", 1.0f);
        mTextSize = getIntent().getFloatExtra("fontSize", 20);
        String alignment = getIntent().getStringExtra("alignment");
        if (!TextUtils.isEmpty(alignment))
            mGravity = alignment;
        mSpaceValue = getIntent().getFloatExtra("lineSpacing", 1.0f);
        mLetterValue = getIntent().getFloatExtra("letterSpacing", 1.0f);

        mFont = PrefsHelper.getString("last_use_font_name", "");
        String fontType = getIntent().getStringExtra("fontType");
        // A non-empty "fontType" extra overrides the last-used font stored in preferences.
        if (!TextUtils.isEmpty(fontType))
            mFont = fontType;

        mShadowColor = getIntent().getIntExtra("shadowColor", 0);

        FontHelper.applyFont(mFont, mContentET, mContentTV);

        mIsBold = getIntent().getBooleanExtra("isBold", false);
        mTextBoldIV.setImageResource(mIsBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        mContentET.getPaint().setFakeBoldText(mIsBold);
        mContentTV.getPaint().setFakeBoldText(mIsBold);
        // Only the white case is handled here; any other colour leaves the EditText's layout
        // background.
        if (mTextColor == ContextCompat.getColor(this, R.color.white)) {
            mContentET.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        }
        mContentET.setTextColor(mTextColor);
        mContentTV.setTextColor(mTextColor);
        // The shadow uses radius 2 and offset (1, 1), the same values the shadow list applies.
        if (mShadowColor != 0) {
            mContentET.setShadowLayer(2, 1, 1, mShadowColor);
            mContentTV.setShadowLayer(2, 1, 1, mShadowColor);
        }
        // These apply the raw intent values first, then round them for the labels and choose the
        // icon states.
        setTextLineSpacing();
        setTextLetter();

        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            mContentET.setText(content);
            mContentTV.setText(content);
            // The cursor is placed at the end of the restored text.
            mContentET.setSelection(content.length());
        }

        //去掉文本颜色的透明度, 以不透明颜色显示
        String tempColor = Integer.toHexString(mTextColor);
        StringBuilder hexColor = new StringBuilder("#");
        hexColor.append(tempColor.substring(tempColor.length() - 6));

        mContentET.setTextColor(Color.parseColor(hexColor.toString()));
        mContentTV.setTextColor(Color.parseColor(hexColor.toString()));

        mContentET.setTextSize(mTextSize);
        mContentTV.setTextSize(mTextSize);

        setTextGravity();
    }

    /**
     * 设置对齐
     */
    private void setTextGravity() {
        // Unlike onClickGravity, an unknown value falls back to left here.
        if ("center".equals(mGravity)) {
            mContentET.setGravity(Gravity.CENTER_HORIZONTAL);
            mContentTV.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mContentET.setGravity(Gravity.RIGHT);
            mContentTV.setGravity(Gravity.RIGHT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mContentET.setGravity(Gravity.LEFT);
            mContentTV.setGravity(Gravity.LEFT);
            mTextGravityIV.setImageResource(R.mipmap.ic_gravity_left);
        }
    }

    private void setTextLetter() {
        // Letter spacing in ems is the multiplier minus 1, e.g. 1.5 gives 0.5 em.
        mContentET.setLetterSpacing(mLetterValue - 1);
        mContentTV.setLetterSpacing(mLetterValue - 1);

        mLetterValue = Math.round(mLetterValue * 100) / 100f;
        mTextWordSpacingTV.setText(mLetterValue + "x");

        // The minus icon greys below 1.05 and the plus icon greys above 1.95, matching the step
        // handlers' limits.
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
    }

    private void setTextLineSpacing() {
        mContentET.setLineSpacing(0, mSpaceValue);
        mContentTV.setLineSpacing(0, mSpaceValue);

        mSpaceValue = Math.round(mSpaceValue * 100) / 100f;
        mTextRowSpacingTV.setText(mSpaceValue + "x");

        // The minus icon greys below 0.85 and the plus icon above 1.75, so 0.8 shows a grey minus
        // and 1.8 a grey plus.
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
    }

    private void setTextColor(int color) {
        // Drops the alpha byte from color, e.g. 0xFF2A2A2A gives "#2a2a2a", so both views show the
        // colour fully opaque.
        String tempColor = Integer.toHexString(color);
        StringBuilder hexColor = new StringBuilder("#");
        hexColor.append(tempColor.substring(tempColor.length() - 6));
        int colorValue = Color.parseColor(hexColor.toString());
        mContentET.setTextColor(colorValue);
        mContentTV.setTextColor(colorValue);
    }

    /**
     * 按透明度百分比(最小 10)设置文本颜色, 返回 "#" 加透明度的十六进制值
     */
    private String setTextTransparency(int progress) {
        // Clamping to 10 keeps the alpha at least 25 (0x19), which always takes two hex digits, so
        // the alpha and RGB parts form a valid 8-digit "#AARRGGBB" string.
        if (progress < 10) {
            progress = 10;
        }
        mAlpha = progress / 100f;
        // The cast truncates, e.g. 50 gives 127.5, then 127, then "7f", and 100 gives "ff"; with
        // RGB 336699 the first makes "#7f336699".
        String alphaHex = "#" + Integer.toHexString((int) (progress * 2.55));
        String tempColor = Integer.toHexString(mTextColor);
        int colorValue = Color.parseColor(alphaHex + tempColor.substring(tempColor.length() - 6));
        mContentET.setTextColor(colorValue);
        mContentTV.setTextColor(colorValue);
        // onSeeking ignores the returned string.
        return alphaHex;
    }

    private void onClickTextBold() {
        mIsBold = !mIsBold;
        mTextBoldIV.setImageResource(mIsBold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
        // Fake bold draws a thicker stroke on the current typeface rather than switching typeface.
        this.mContentET.getPaint().setFakeBoldText(mIsBold);
        mContentTV.getPaint().setFakeBoldText(mIsBold);
        // Re-setting the text makes both views measure and draw again with the changed paint; the
        // cursor is then put back at the end.
        mContentET.setText(this.mContentET.getText());
        mContentTV.setText(this.mContentET.getText());
        mContentET.setSelection(mContentET.getText().length());
    }

    private void initTextChangeListener() {
        mContentET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is mirrored into the TextView.
                mContentTV.setText(s);
                // Inserting more than five characters at once, such as a paste, also asks the
                // EditText for a new layout pass.
                if (count > 5)
                    mContentET.requestLayout();
                // Caps the text at 1000 characters. The setText inside re-enters this watcher with
                // exactly 1000 characters, which fails the > 1000 test, so it does not loop.
                if (s.length() > 1000) {
                    s = s.subSequence(0, 1000);
                    mContentET.setText(s);
                    mContentET.setSelection(s.length());
                    mContentTV.setText(s);
                    ToastUtils.showToast(getString(R.string.over_max_length));
                }
            }
        });
    }

    private void initRxBus() {
        // Each subscription is kept in mSubList from BaseActivity. A sort event reloads the grid
        // from the local table, a refresh event asks the server again, and a use event applies the
        // named font.
        mSubList.add(RxBus.getInstance().toObservable(FontSortEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(fontSortEvent -> onFontSort()));
        mSubList.add(RxBus.getInstance().toObservable(FontListRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(fontListRefreshEvent -> requestFontList()));
        mSubList.add(RxBus.getInstance().toObservable(FontUseEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(fontUseEvent -> onUse(fontUseEvent)));
    }

    /**
     * 应用字体
     */
    private void useFont(String font) {
        // Every font selection path ends here: the font is saved as last used, the grid highlight
        // moves to it, both views take it, and the grid scrolls to the selected item.
        PrefsHelper.putValue("last_use_font_name", font);
        mFontListAdapter.setCurrentFontName(font);

        mFont = font;
        FontHelper.applyFont(mFont, mContentET, mContentTV);

        mTextFontRecyclerView.scrollToPosition(mFontListAdapter.getCurrentItem());
    }

    private void initTextShadowRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTextShadowColorRecyclerView.setLayoutManager(layoutManager);
        mShadowAdapter = new TextShadowAdapter(this);
        mTextShadowColorRecyclerView.setAdapter(mShadowAdapter);
        if (mShadowColor != 0) {
            List<TextShadowItem> listData = mShadowAdapter.getListData();
            // Position 0 is the no-shadow entry, so the search starts at 1 and compares resolved
            // colour values; a colour not in the list leaves the adapter's default selection.
            for (int i = 1; i < listData.size(); i++) {
                TextShadowItem shadowItem = listData.get(i);
                if (mShadowColor == ContextCompat.getColor(this, shadowItem.color)) {
                    mShadowAdapter.setSelectItem(i);
                    break;
                }
            }
        }
        mShadowAdapter.setOnClickListener(position -> {
            List<TextShadowItem> listData = mShadowAdapter.getListData();
            if (position == 0) {
                // Position 0 clears the shadow with a zero radius and sets mShadowColor to 0,
                // which onClickConfirm returns as no shadow.
                mShadowColor = 0;
                mContentET.setShadowLayer(0, 0, 0, 0);
                mContentTV.setShadowLayer(0, 0, 0, 0);
            } else {
                TextShadowItem item = listData.get(position);
                mShadowColor = ContextCompat.getColor(this, item.color);
                mContentET.setShadowLayer(2, 1, 1, mShadowColor);
                mContentTV.setShadowLayer(2, 1, 1, mShadowColor);
            }
            mShadowAdapter.setSelectItem(position);
        });
    }

    private void initFontListUI() {
        // Fonts are shown four to a row.
        mTextFontRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mFontListAdapter = new FontListAdapter(this);
        mTextFontRecyclerView.setAdapter(mFontListAdapter);
        mFontListAdapter.setOnItemClickListener(bean -> {
            //应用字体
            useFont(bean.fontName);
        });
        // Sets the initial highlight from mFont before any list data arrives.
        mFontListAdapter.setCurrentFontName(mFont);
    }

    private void requestFontList() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty JSON body on the io scheduler and handles the reply on the main thread,
        // where checkData fills the adapter. A network or parse failure prints the stack trace and
        // shows the generic network-error toast.
        mSubList.add(ServiceFactory.getFontApi()
                .myFonts(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myFontListEntity -> {
                    // Only busCode "0" counts as success. Any other code shows the server's busMsg,
                    // and a null list leaves the adapter as it is.
                    if (TextUtils.equals("0", myFontListEntity.busCode)) {
                        if (myFontListEntity.list != null) {
                            checkData(myFontListEntity.list);
                        }
                    } else {
                        ToastUtils.showToast(myFontListEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                }));
    }

    private void checkData(List<MyFontListEntity.DataBean> networkList) {
        for (MyFontListEntity.DataBean dataBean : networkList) {
            // Each downloaded font is expected in the download directory as "<fontName>.ttf".
            File ttfFile = new File(FileUtils.getDownloadDir() + dataBean.fontName + ".ttf");
            //先同步文件
            if (TextUtils.equals("默认字体", dataBean.fontName)) {
                //默认字体
                dataBean.isDownload = true;
                continue;
            }
            if (ttfFile.exists()) {
                try {
                    // Only an MD5 match with the server's fontMd5 marks the font downloaded; a
                    // mismatch, or an exception during the check, deletes the file and marks it
                    // not downloaded.
                    if (Md5Utils.isFileMd5Equal(ttfFile, dataBean.fontMd5)) {
                        dataBean.isDownload = true;
                    } else {
                        dataBean.isDownload = false;
                        //md5对不上
                        ttfFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    ttfFile.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }
        //再同步数据库
        //先取出字体表
        List<MyFontTable> tables = MyFontDao.queryAll();
        if (tables != null && tables.size() > 0) {
            //1.删除数据库中网络列表里不存在的字体
            List<String> codes = new ArrayList<>();
            for (MyFontListEntity.DataBean dataBean : networkList) {
                codes.add(dataBean.fontCode);
            }
            for (MyFontTable myFontTable : tables) {
                // Matching compares the server's fontCode with the table's fid.
                if (!codes.contains(myFontTable.fid))
                    MyFontDao.delete(myFontTable.fid);
            }
            //2.从网络列表中移除数据库里已有的字体
            for (Iterator<MyFontListEntity.DataBean> iterator = networkList.iterator(); iterator.hasNext(); ) {
                MyFontListEntity.DataBean dataBean = iterator.next();
                for (MyFontTable myFontTable : tables) {
                    if (TextUtils.equals(dataBean.fontCode, myFontTable.fid)) {
                        // Removal goes through the iterator so the list can shrink while it is
                        // being walked.
                        iterator.remove();
                    }
                }
            }
            //3.将数据库中的字体追加到列表末尾
            for (MyFontTable table : tables) {
                if (!codes.contains(table.fid))
                    continue;
                MyFontListEntity.DataBean dataBean = new MyFontListEntity.DataBean(table);
                networkList.add(dataBean);
            }
        }
        mFontListAdapter.setListData(networkList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shop request code is handled; a missing data intent or an empty
        // "intent_font_name" leaves the font unchanged.
        switch (requestCode) {
            case REQUEST_CODE_SHOP:
                if (data != null) {
                    String fontName = data.getStringExtra("intent_font_name");
                    if (!TextUtils.isEmpty(fontName)) {
                        useFont(fontName);
                    }
                }
                break;
        }
    }

    private void intentTextShop() {
        Intent intent = new Intent(this, FontShopActivity.class);
        // The shop is opened with "is_from_edit_diary" set to true, and its result comes back
        // through onActivityResult under REQUEST_CODE_SHOP.
        intent.putExtra("is_from_edit_diary", true);
        startActivityForResult(intent, REQUEST_CODE_SHOP);
    }

    private void initKeyWordListener() {
        mSoftKeyboardUtils = new KeyboardWatcher();
        mSoftKeyboardUtils.watch(mRootLL, new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int keyHeight) {
                Logger.logError("isVisible=" + isVisible + ", keyHeight=" + keyHeight);
                ViewGroup.LayoutParams layoutParams = mBottomEmpty.getLayoutParams();
                // When the keyboard is visible, the bottom panel and the spacer both take its
                // height. The panel keeps that height after the keyboard hides, while the spacer
                // drops to 0.
                if (isVisible) {
                    mSoftKeyboardHeight = keyHeight;
                    ViewGroup.LayoutParams layoutParams1 = mTextFontColorBottomRL.getLayoutParams();
                    layoutParams1.height = mSoftKeyboardHeight;
                    mTextFontColorBottomRL.setLayoutParams(layoutParams1);
                    layoutParams.height = keyHeight;
                } else {
                    layoutParams.height = 0;
                }
                mBottomEmpty.setLayoutParams(layoutParams);
                // The spacer is shown only on the keyboard tab, whatever the keyboard state.
                mBottomEmpty.setVisibility(mTabType == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is announced true on every resume; close and confirm post false right after
        // finish.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }

    @Override
    public void onPause() {
        // Zero enter and exit animations make the transition instant.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener registered in initKeyWordListener; mSoftKeyboardUtils is set
        // during init, so this relies on init having run.
        mSoftKeyboardUtils.removeLayoutListener();
    }

    @Override
    public void onHideColorPicker() {

    }

    private void onFontSort() {
        // Rebuilds the grid only from the local table, in its stored order, copying each row field
        // by field, so server-only fonts are left out. A null or empty table leaves the current
        // list untouched.
        List<MyFontTable> tables = MyFontDao.queryAll();
        if (tables == null || tables.size() <= 0) {
            return;
        }
        List<MyFontListEntity.DataBean> listData = new ArrayList<>();
        for (MyFontTable table : tables) {
            MyFontListEntity.DataBean dataBean = new MyFontListEntity.DataBean();
            dataBean.fontCode = table.fid;
            dataBean.fontName = table.name;
            dataBean.fontDesc = table.desc;
            dataBean.fontMd5 = table.fmd5;
            dataBean.smallImg = table.img;
            dataBean.isDownload = table.isDownload;
            dataBean.isDownloading = table.isDownloading;
            listData.add(dataBean);

        }
        mFontListAdapter.setListData(listData);
    }

    /**
     * 字体使用事件
     */
    private void onUse(FontUseEvent event) {
        // The font name from the event is applied the same way as a tap in the grid.
        String fontName = event.fontName;
        useFont(fontName);
    }
}
