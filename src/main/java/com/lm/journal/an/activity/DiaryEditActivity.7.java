package com.lm.journal.an.activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.util.ScreenUtils;
import app.util.DiaryHelper;

public class DiaryEditActivity extends BaseActivity implements DiaryCallback,
        RectView.RectEndListener , ColorPickerCallback {

    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;

    public View mCurrentView;
    @BindView(R.id.rectView)
    public RectView mRectView;

    @BindView(R.id.iv_frame_select)
    public ImageView mFrameSelectIV;
    @BindView(R.id.tv_frame_select)
    public TextView mFrameSelectTV;

    public int ALL_SELECT_STATUS = 0; // 全选框状态 0关闭 1打开全选 2全选

    @BindView(R.id.iv_reference_line)
    public ImageView mReferenceLineIV;
    @BindView(R.id.tv_reference_line)
    public TextView mReferenceLineTV;

    @BindView(R.id.ll_more_open)
    public LinearLayout mMoreOpenLL;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;

    @BindView(R.id.rl_frame_select_tips_layout)
    public RelativeLayout mFrameSelectTipsRL;

    /**
     * Read once when the activity is created, and used to turn stored fractional positions into
     * pixels.
     */
    public int mWidth = ScreenUtils.getScreenWidth();

    public boolean mIsShowTuceng;

    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;

    @BindView(R.id.ll_paint_line_top)
    public LinearLayout mPaintLineTopLL;
    @BindView(R.id.ll_paint_size_top)
    public LinearLayout mPaintSizeTopLL;

    @BindView(R.id.iv_paint_line)
    public ImageView mPaintLineIV;
    @BindView(R.id.iv_paint_top_curve)
    public ImageView mPaintTopCurveIV;
    @BindView(R.id.iv_paint_top_straight)
    public ImageView mPaintTopStraightIV;
    @BindView(R.id.tv_print_edit)
    public TextView mLaceEditTV;
    @BindView(R.id.rl_paint_fun_layout)
    public RelativeLayout mPaintFunRl;

    @BindView(R.id.iv_print_size)
    public ImageView mPaintSizeIV;

    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;

    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;

    @BindView(R.id.iv_text_gravity)
    public ImageView mTextGravityIV;

    @BindView(R.id.tv_text_row_spacing)
    public TextView mTextRowSpacingTV;

    @BindView(R.id.iv_text_row_spacing_del)
    public ImageView mTextRowSpacingDelIV;

    @BindView(R.id.iv_text_row_spacing_add)
    public ImageView mTextRowSpacingAddIV;

    @BindView(R.id.tv_text_word_spacing)
    public TextView mTextWordSpacingTV;

    @BindView(R.id.iv_text_word_spacing_del)
    public ImageView mTextWordSpacingDelIV;

    @BindView(R.id.iv_text_word_spacing_add)
    public ImageView mTextWordSpacingAddIV;

    @BindView(R.id.iv_text_bold)
    public ImageView mTextBoldIV;

    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;

    public String mGravity = "left";
    public float mSpaceValue = 1.0F;
    public float mLetterValue = 0.0F;
    /**
     * 0 draws curves and any other value draws straight lines, matching the icons chosen below.
     */
    public int mCurrentLineMode = 0;
    public int mCurrentLaceMode = 0; // 花样
    public FontListAdapter mFontListAdapter;
    public boolean mIsInLaceEdit;
    public boolean mIsShowBaseLine;
    public boolean mIsUseLace;
    public boolean mLaceIsEdit;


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
                mRectView.initRect();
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
}
