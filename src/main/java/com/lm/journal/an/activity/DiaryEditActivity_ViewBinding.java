/*
 * Connects the views of the diary editing screen to fields of DiaryEditActivity and sends their
 * clicks to it, following ButterKnife's Unbinder contract. The constructor looks up each id under
 * a source view, casts the result to the field's type and writes it onto the activity. For 45
 * clickable views it also installs a debouncing listener that forwards to the activity's single
 * onClickView handler, and it keeps its own reference to each of those views. unbind reverses this
 * once: it nulls the activity's view fields, detaches every listener it installed and drops its
 * own references.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.lm.journal.an.weiget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the bound activity plus one View reference per click binding. These references exist for
 * two reasons: unbind must reach the clicked views after the activity's own fields have been
 * nulled, and 24 of the clickable containers have no activity field at all.
 */
public class DiaryEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads a null value here as the sign that
     * bindings were already cleared, and then throws.
     */
    public DiaryEditActivity target;

    /**
     * Each field from here on holds the exact view that got a DebouncingOnClickListener, so unbind
     * can set that listener back to null. The fields through textBoldView also back an activity
     * field; those from backView on are listener-only.
     */
    public View moreView;
    public View saveDraftView;
    public View saveDiaryView;
    public View transparencyDeleteView;
    public View paintSizeView;
    public View paintLineView;
    public View paintSelectView;
    public View paintEditView;
    public View toppingView;
    public View upperStoryView;
    public View nextFloorView;
    public View bottomingView;
    public View frameSelectTipsView;
    public View tabBgView;
    public View textFontView;
    public View textColorView;
    public View textStyleView;
    public View textSizeDelView;
    public View textSizeAddView;
    public View textGravityView;
    public View textBoldView;
    public View backView;
    public View revokeView;
    public View restoreView;
    public View effectView;
    public View addPageView;
    public View delPageView;
    public View picConfirmView;
    public View layerView;
    public View textKeyboardView;
    public View textConfirmView;
    public View paintSizeTopDownView;
    public View textRowSpacingDelView;
    public View textRowSpacingAddView;
    public View textWordSpacingDelView;
    public View textWordSpacingAddView;
    public View shopView;
    public View sortView;
    public View searchView;
    public View paintTopCurveView;
    public View paintTopStraightView;
    public View paintConfirmView;
    public View colorPickerView;
    public View frameSelectView;
    public View referenceLineView;

    /**
     * Entry point for an activity: it binds against the window's decor view, so ids are searched
     * across the whole window content rather than one subtree.
     */
    @UiThread
    public DiaryEditActivity_ViewBinding(DiaryEditActivity target) {
        // The decor view only contains the inflated layout after setContentView, so this
        // constructor has to run after that call. Otherwise the first required lookup,
        // rl_activity_root, finds nothing and throws IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryEditActivity_ViewBinding(final DiaryEditActivity target, View source) {
        // Stored before any lookup so unbind can find the activity. If a lookup below throws, the
        // constructor never returns an instance, so unbind cannot be reached for a half-bound
        // activity.
        this.target = target;

        // Scratch slot reused for each view that gets a click listener. It holds the raw found
        // View through four steps: the lookup, the cast into the activity field, the copy into
        // this binding's own field, and the listener install.
        View view;
        // findRequiredViewAsType combines lookup and cast. A null result or a view of another
        // class raises IllegalStateException, and the quoted description, here field
        // 'mActivityRootLayout', goes into that message to name the failing binding.
        target.mActivityRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_activity_root, "field 'mActivityRootLayout'", RelativeLayout.class);
        target.mTopLL = Utils.findRequiredViewAsType(source, R.id.ll_diary_edit_top, "field 'mTopLL'", LinearLayout.class);
        target.mRevokeIV = Utils.findRequiredViewAsType(source, R.id.iv_revoke, "field 'mRevokeIV'", ImageView.class);
        target.mRevokeTV = Utils.findRequiredViewAsType(source, R.id.tv_revoke, "field 'mRevokeTV'", TextView.class);
        target.mRestoreIV = Utils.findRequiredViewAsType(source, R.id.iv_restore, "field 'mRestoreIV'", ImageView.class);
        target.mRestoreTV = Utils.findRequiredViewAsType(source, R.id.tv_restore, "field 'mRestoreTV'", TextView.class);
        target.mLayerIV = Utils.findRequiredViewAsType(source, R.id.iv_layer, "field 'mLayerIV'", ImageView.class);
        target.mLayerTV = Utils.findRequiredViewAsType(source, R.id.tv_layer, "field 'mLayerTV'", TextView.class);
        // Click bindings split lookup from cast. findRequiredView fetches the plain View first so
        // the same object can also receive a listener. Its description names both field and
        // method, so a layout without ll_more fails with a message naming mMoreLL and onClickView.
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'mMoreLL' and method 'onClickView'");
        // castView checks the type in a separate step and reports with the narrower field-only
        // description. The object stored is the same one kept in moreView on the next line.
        target.mMoreLL = Utils.castView(view, R.id.ll_more, "field 'mMoreLL'", LinearLayout.class);
        // Kept here because unbind nulls target.mMoreLL before it detaches listeners, so it cannot
        // reach this view through the activity field at that point.
        moreView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to
        // the main thread has run. That gate is shared by all such listeners, so two different
        // buttons tapped in quick succession can produce a single onClickView call instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures target, so while the view holds this listener it
                // keeps the activity reachable; unbind breaks that link by clearing the listener.
                // Every clickable view funnels into this one method with the clicked view as its
                // only argument, so onClickView can tell sources apart only by inspecting v, for
                // example its id.
                target.onClickView(v);
            }
        });
        // The save-draft icon is bound without a listener; clicks for save-draft are taken by
        // ll_save_draft on the next lines.
        target.mSaveDraftIv = Utils.findRequiredViewAsType(source, R.id.iv_save_draft, "field 'mSaveDraftIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_save_draft, "field 'mSaveDraftLL' and method 'onClickView'");
        target.mSaveDraftLL = Utils.castView(view, R.id.ll_save_draft, "field 'mSaveDraftLL'", LinearLayout.class);
        saveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Unlike most click targets here, save-diary uses the ImageView itself rather than an ll_
        // container, so the image field and the listener view are the same object.
        view = Utils.findRequiredView(source, R.id.iv_save_diary, "field 'mSaveDiaryIV' and method 'onClickView'");
        target.mSaveDiaryIV = Utils.castView(view, R.id.iv_save_diary, "field 'mSaveDiaryIV'", ImageView.class);
        saveDiaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mBottomTabRecyclerView and the scroll, background, lace, root, base-line and rect views
        // that follow are field-only lookups. They are still required: an absent id fails binding
        // just as it does for click targets.
        target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
        target.mFlScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.flScrollViewContainer, "field 'mFlScrollViewContainer'", FrameLayout.class);
        // Project widgets are checked by exact class here. If scrollView in the layout is not a
        // MyScrollView, for example a plain ScrollView, the cast check throws.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
        target.mBgRootView = Utils.findRequiredViewAsType(source, R.id.rl_bg_root, "field 'mBgRootView'", FrameLayout.class);
        target.mBgBodyLL = Utils.findRequiredViewAsType(source, R.id.ll_bg_body, "field 'mBgBodyLL'", LinearLayout.class);
        target.mBgHeaderIV = Utils.findRequiredViewAsType(source, R.id.iv_bg_header, "field 'mBgHeaderIV'", ImageView.class);
        target.mBgBottomIV = Utils.findRequiredViewAsType(source, R.id.iv_bg_bottom, "field 'mBgBottomIV'", ImageView.class);
        target.mCustomBgView = Utils.findRequiredViewAsType(source, R.id.fl_custom_bg, "field 'mCustomBgView'", FrameLayout.class);
        target.mLaceParentLayout = Utils.findRequiredViewAsType(source, R.id.laceParentLayout, "field 'mLaceParentLayout'", LaceParentLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_diary_root, "field 'mRootView'", FrameLayout.class);
        target.mBaseLineView = Utils.findRequiredViewAsType(source, R.id.baseLineView, "field 'mBaseLineView'", BaseLineView.class);
        target.mRectView = Utils.findRequiredViewAsType(source, R.id.rectView, "field 'mRectView'", RectView.class);
        target.mEffectIV = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'mEffectIV'", ImageView.class);
        target.mAddPageIV = Utils.findRequiredViewAsType(source, R.id.iv_add_page, "field 'mAddPageIV'", ImageView.class);
        target.mDelPageIV = Utils.findRequiredViewAsType(source, R.id.iv_del_page, "field 'mDelPageIV'", ImageView.class);
        target.mBottomPicTransparencyColorLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pic_transparency_color, "field 'mBottomPicTransparencyColorLL'", LinearLayout.class);
        target.mPicTransparencyLL = Utils.findRequiredViewAsType(source, R.id.ll_transparency_layout, "field 'mPicTransparencyLL'", LinearLayout.class);
        // The transparency delete icon takes clicks on its own. By contrast, the revoke, restore
        // and layer icons bound above get no listener; their clicks arrive on ll_ containers
        // further down.
        view = Utils.findRequiredView(source, R.id.iv_transparency_delete, "field 'mIvTransparencyDeleteIV' and method 'onClickView'");
        target.mIvTransparencyDeleteIV = Utils.castView(view, R.id.iv_transparency_delete, "field 'mIvTransparencyDeleteIV'", ImageView.class);
        transparencyDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // IndicatorSeekBar comes from the com.warkiz.widget library, while the paint seek bars
        // below are platform SeekBars. Swapping one for the other in the layout breaks the cast
        // here.
        target.mSeekBarPic = Utils.findRequiredViewAsType(source, R.id.seekBarPic, "field 'mSeekBarPic'", IndicatorSeekBar.class);
        target.mTextFunLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_text_fun_layout, "field 'mTextFunLayoutLL'", LinearLayout.class);
        target.mPaintFunRl = Utils.findRequiredViewAsType(source, R.id.rl_paint_fun_layout, "field 'mPaintFunRl'", RelativeLayout.class);
        // The three paint tool containers (size, line, select) each get both a field and a
        // listener. The icons mPaintSizeIV and mPaintLineIV are bound separately below, without
        // listeners.
        view = Utils.findRequiredView(source, R.id.ll_paint_size, "field 'mLlPaintSize' and method 'onClickView'");
        target.mLlPaintSize = Utils.castView(view, R.id.ll_paint_size, "field 'mLlPaintSize'", LinearLayout.class);
        paintSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_line, "field 'mLlPaintLine' and method 'onClickView'");
        target.mLlPaintLine = Utils.castView(view, R.id.ll_paint_line, "field 'mLlPaintLine'", LinearLayout.class);
        paintLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_select, "field 'mLlPaintSelect' and method 'onClickView'");
        target.mLlPaintSelect = Utils.castView(view, R.id.ll_paint_select, "field 'mLlPaintSelect'", LinearLayout.class);
        paintSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The paint top panel views are field-only: the size row, the color and opacity
        // containers, the size seek bar, and the line row with its curve and straight icons. This
        // gives the activity direct handles to them.
        target.mPaintSizeTopLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_size_top, "field 'mPaintSizeTopLL'", LinearLayout.class);
        target.mLlPaintColorContainer = Utils.findRequiredViewAsType(source, R.id.llPaintColorContainer, "field 'mLlPaintColorContainer'", LinearLayout.class);
        target.mLLPaintOpacityContainer = Utils.findRequiredViewAsType(source, R.id.llPaintOpacityContainer, "field 'mLLPaintOpacityContainer'", LinearLayout.class);
        // No change listener is attached to this SeekBar or to penTranSeekBar; this class wires
        // only clicks.
        target.mPaintSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.paintSizeSeekBar, "field 'mPaintSizeSeekBar'", SeekBar.class);
        target.mPaintLineTopLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_line_top, "field 'mPaintLineTopLL'", LinearLayout.class);
        target.mPaintTopCurveIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_top_curve, "field 'mPaintTopCurveIV'", ImageView.class);
        target.mPaintTopStraightIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_top_straight, "field 'mPaintTopStraightIV'", ImageView.class);
        target.mPenSeekBar = Utils.findRequiredViewAsType(source, R.id.penTranSeekBar, "field 'mPenSeekBar'", SeekBar.class);
        target.mPaintColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.paintColorRecyclerView, "field 'mPaintColorRecyclerView'", RecyclerView.class);
        target.mPaintSizeLineColorLL = Utils.findRequiredViewAsType(source, R.id.ll_paint_size_line_color, "field 'mPaintSizeLineColorLL'", LinearLayout.class);
        target.mPaintSizeIV = Utils.findRequiredViewAsType(source, R.id.iv_print_size, "field 'mPaintSizeIV'", ImageView.class);
        target.mPaintLineIV = Utils.findRequiredViewAsType(source, R.id.iv_paint_line, "field 'mPaintLineIV'", ImageView.class);
        // Bound with findRequiredView and no cast because the field is a plain View, so any widget
        // class under v_paint_empty_color satisfies it.
        target.mPaintColorEmptyV = Utils.findRequiredView(source, R.id.v_paint_empty_color, "field 'mPaintColorEmptyV'");
        // The id tv_print_edit feeds a field named mLaceEditTV and the listener slot
        // paintEditView. The three names differ, so search by id when tracing this click.
        view = Utils.findRequiredView(source, R.id.tv_print_edit, "field 'mLaceEditTV' and method 'onClickView'");
        target.mLaceEditTV = Utils.castView(view, R.id.tv_print_edit, "field 'mLaceEditTV'", TextView.class);
        paintEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mLayerOpenLL is field-only. The four layer-order controls that follow (topping, upper
        // story, next floor, bottoming) share one pattern: a clickable LinearLayout, plus an icon
        // and a label bound separately without listeners.
        target.mLayerOpenLL = Utils.findRequiredViewAsType(source, R.id.ll_layer_open, "field 'mLayerOpenLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_topping, "field 'mToppingLL' and method 'onClickView'");
        target.mToppingLL = Utils.castView(view, R.id.ll_topping, "field 'mToppingLL'", LinearLayout.class);
        toppingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mToppingIV = Utils.findRequiredViewAsType(source, R.id.iv_topping, "field 'mToppingIV'", ImageView.class);
        target.mToppingTV = Utils.findRequiredViewAsType(source, R.id.tv_topping, "field 'mToppingTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_upper_story, "field 'mUpperStoryLL' and method 'onClickView'");
        target.mUpperStoryLL = Utils.castView(view, R.id.ll_upper_story, "field 'mUpperStoryLL'", LinearLayout.class);
        upperStoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mUpperStoryIV = Utils.findRequiredViewAsType(source, R.id.iv_upper_story, "field 'mUpperStoryIV'", ImageView.class);
        target.mUpperStoryTV = Utils.findRequiredViewAsType(source, R.id.tv_upper_story, "field 'mUpperStoryTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_next_floor, "field 'mNextFloorLL' and method 'onClickView'");
        target.mNextFloorLL = Utils.castView(view, R.id.ll_next_floor, "field 'mNextFloorLL'", LinearLayout.class);
        nextFloorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mNextFloorIV = Utils.findRequiredViewAsType(source, R.id.iv_next_floor, "field 'mNextFloorIV'", ImageView.class);
        target.mNextFloorTV = Utils.findRequiredViewAsType(source, R.id.tv_next_floor, "field 'mNextFloorTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bottoming, "field 'mBottomingLL' and method 'onClickView'");
        target.mBottomingLL = Utils.castView(view, R.id.ll_bottoming, "field 'mBottomingLL'", LinearLayout.class);
        bottomingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mBottomingIV = Utils.findRequiredViewAsType(source, R.id.iv_bottoming, "field 'mBottomingIV'", ImageView.class);
        target.mBottomingTV = Utils.findRequiredViewAsType(source, R.id.tv_bottoming, "field 'mBottomingTV'", TextView.class);
        // The target type here is RelativeLayout, unlike the LinearLayout click containers around
        // it, so the layout must keep rl_frame_select_tips_layout as that class or a subclass.
        view = Utils.findRequiredView(source, R.id.rl_frame_select_tips_layout, "field 'mFrameSelectTipsRL' and method 'onClickView'");
        target.mFrameSelectTipsRL = Utils.castView(view, R.id.rl_frame_select_tips_layout, "field 'mFrameSelectTipsRL'", RelativeLayout.class);
        frameSelectTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mTabBg is a plain View field, so the found view is assigned directly and castView is
        // skipped; any widget class under v_tab_bg is accepted.
        view = Utils.findRequiredView(source, R.id.v_tab_bg, "field 'mTabBg' and method 'onClickView'");
        target.mTabBg = view;
        tabBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mLineBetweenLayout = Utils.findRequiredViewAsType(source, R.id.line_between_layout, "field 'mLineBetweenLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_text_font, "field 'mTextFontLL' and method 'onClickView'");
        target.mTextFontLL = Utils.castView(view, R.id.ll_text_font, "field 'mTextFontLL'", LinearLayout.class);
        textFontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_color, "field 'mLlTextColor' and method 'onClickView'");
        target.mLlTextColor = Utils.castView(view, R.id.ll_text_color, "field 'mLlTextColor'", LinearLayout.class);
        textColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_style, "field 'mTextStyle' and method 'onClickView'");
        target.mTextStyle = Utils.castView(view, R.id.ll_text_style, "field 'mTextStyle'", LinearLayout.class);
        textStyleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Text size decrease and increase each use the container as the click target, with the
        // icon bound separately, followed by the two tips labels. onClickView receives the
        // container, not the icon.
        view = Utils.findRequiredView(source, R.id.ll_text_size_del, "field 'mTextSizeDelLL' and method 'onClickView'");
        target.mTextSizeDelLL = Utils.castView(view, R.id.ll_text_size_del, "field 'mTextSizeDelLL'", LinearLayout.class);
        textSizeDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTextSizeDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_del, "field 'mTextSizeDelIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_text_size_add, "field 'mTextSizeAddLL' and method 'onClickView'");
        target.mTextSizeAddLL = Utils.castView(view, R.id.ll_text_size_add, "field 'mTextSizeAddLL'", LinearLayout.class);
        textSizeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTextSizeAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_add, "field 'mTextSizeAddIV'", ImageView.class);
        target.mTextTipsDelTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_del, "field 'mTextTipsDelTV'", TextView.class);
        target.mTextTipsAddTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_add, "field 'mTextTipsAddTV'", TextView.class);
        // The font list and color layout use androidx NestedScrollView, and RecyclerViews are
        // bound for fonts and shadow colors. This class only finds these views; no adapter or
        // scroll listener is set here.
        target.mTextFontColorBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_text_font_color_bottom, "field 'mTextFontColorBottomRL'", RelativeLayout.class);
        target.mFontListSV = Utils.findRequiredViewAsType(source, R.id.sv_font_list, "field 'mFontListSV'", NestedScrollView.class);
        target.mFlTextColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flTextColorPickerContainer, "field 'mFlTextColorPickerContainer'", FrameLayout.class);
        target.mTextFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.textFontRecyclerView, "field 'mTextFontRecyclerView'", RecyclerView.class);
        target.mTextColorLayoutSV = Utils.findRequiredViewAsType(source, R.id.sv_text_color_layout, "field 'mTextColorLayoutSV'", NestedScrollView.class);
        target.mTextShadowColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.textShadowColorRecyclerView, "field 'mTextShadowColorRecyclerView'", RecyclerView.class);
        // Gravity and bold are clickable ImageViews bound directly, like save-diary, so their
        // field and listener view are one object.
        view = Utils.findRequiredView(source, R.id.iv_text_gravity, "field 'mTextGravityIV' and method 'onClickView'");
        target.mTextGravityIV = Utils.castView(view, R.id.iv_text_gravity, "field 'mTextGravityIV'", ImageView.class);
        textGravityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_bold, "field 'mTextBoldIV' and method 'onClickView'");
        target.mTextBoldIV = Utils.castView(view, R.id.iv_text_bold, "field 'mTextBoldIV'", ImageView.class);
        textBoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The row and word spacing icons and value labels are bound without listeners. Their
        // clicks come through the ll_text_row_spacing and ll_text_word_spacing containers bound
        // near the end of the constructor.
        target.mTextRowSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_del, "field 'mTextRowSpacingDelIV'", ImageView.class);
        target.mTextRowSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_row_spacing, "field 'mTextRowSpacingTV'", TextView.class);
        target.mTextRowSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_add, "field 'mTextRowSpacingAddIV'", ImageView.class);
        target.mTextWordSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_del, "field 'mTextWordSpacingDelIV'", ImageView.class);
        target.mTextWordSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_word_spacing, "field 'mTextWordSpacingTV'", TextView.class);
        target.mTextWordSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_add, "field 'mTextWordSpacingAddIV'", ImageView.class);
        // Every binding from mMoreOpenLL through mFlPaintColorPickerContainer is field-only,
        // including tvOpenTransparentColorPicker, tvOpenBasicColorPicker and tvColorPickerConfirm.
        // None of these views receives a listener from this class.
        target.mMoreOpenLL = Utils.findRequiredViewAsType(source, R.id.ll_more_open, "field 'mMoreOpenLL'", LinearLayout.class);
        target.mFrameSelectIV = Utils.findRequiredViewAsType(source, R.id.iv_frame_select, "field 'mFrameSelectIV'", ImageView.class);
        target.mFrameSelectTV = Utils.findRequiredViewAsType(source, R.id.tv_frame_select, "field 'mFrameSelectTV'", TextView.class);
        target.mReferenceLineIV = Utils.findRequiredViewAsType(source, R.id.iv_reference_line, "field 'mReferenceLineIV'", ImageView.class);
        target.mReferenceLineTV = Utils.findRequiredViewAsType(source, R.id.tv_reference_line, "field 'mReferenceLineTV'", TextView.class);
        // FallingView is a project widget from the weiget.special_anim package; as with the other
        // custom classes, its exact type is checked when binding.
        target.mFallingView = Utils.findRequiredViewAsType(source, R.id.fallingView, "field 'mFallingView'", FallingView.class);
        target.mAutoSaveDraftTV = Utils.findRequiredViewAsType(source, R.id.tv_auto_save_draft, "field 'mAutoSaveDraftTV'", TextView.class);
        target.mBottomColorPickerBar = Utils.findRequiredViewAsType(source, R.id.bottomColorPickerBar, "field 'mBottomColorPickerBar'", RelativeLayout.class);
        target.mTvOpenTransparentColorPicker = Utils.findRequiredViewAsType(source, R.id.tvOpenTransparentColorPicker, "field 'mTvOpenTransparentColorPicker'", TextView.class);
        target.mTvOpenBasicColorPicker = Utils.findRequiredViewAsType(source, R.id.tvOpenBasicColorPicker, "field 'mTvOpenBasicColorPicker'", TextView.class);
        target.mFlOpenHueColorPicker = Utils.findRequiredViewAsType(source, R.id.flOpenHueColorPicker, "field 'mFlOpenHueColorPicker'", FrameLayout.class);
        target.mTvColorPickerConfirm = Utils.findRequiredViewAsType(source, R.id.tvColorPickerConfirm, "field 'mTvColorPickerConfirm'", TextView.class);
        // CardView comes from androidx.cardview, so both picker containers must use that class or
        // a subclass in the layout.
        target.mStickerColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.stickerColorPickerContainer, "field 'mStickerColorPickerContainer'", CardView.class);
        target.mBgColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.bgColorPickerContainer, "field 'mBgColorPickerContainer'", CardView.class);
        target.mFlPaintColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flPaintColorPickerContainer, "field 'mFlPaintColorPickerContainer'", FrameLayout.class);
        // Listener-only bindings start here. The description names only the method, no activity
        // field is written, and the binding's own field is the only reference unbind has for
        // detaching the listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The revoke and restore containers take the click, while mRevokeIV/mRevokeTV and
        // mRestoreIV/mRestoreTV were bound earlier as fields only. onClickView therefore gets the
        // ll_revoke or ll_restore container as v, not the icon or label.
        view = Utils.findRequiredView(source, R.id.ll_revoke, "method 'onClickView'");
        revokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClickView'");
        restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_effect, "method 'onClickView'");
        effectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Page add and delete receive clicks on their ll_ containers; mAddPageIV and mDelPageIV
        // were bound earlier without listeners.
        view = Utils.findRequiredView(source, R.id.ll_add_page, "method 'onClickView'");
        addPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_del_page, "method 'onClickView'");
        delPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // tv_diary_pic_confirm and tv_text_confirm are listener-only and never cast, so their
        // widget class is not checked at bind time.
        view = Utils.findRequiredView(source, R.id.tv_diary_pic_confirm, "method 'onClickView'");
        picConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_layer, "method 'onClickView'");
        layerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // ll_text_keyboard is a click source with no matching activity field; until unbind, its
        // view is reachable only through textKeyboardView.
        view = Utils.findRequiredView(source, R.id.ll_text_keyboard, "method 'onClickView'");
        textKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_confirm, "method 'onClickView'");
        textConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // ll_paint_size_top_down is a separate click source from ll_paint_size, and both reach the
        // same handler. Only the v argument tells them apart.
        view = Utils.findRequiredView(source, R.id.ll_paint_size_top_down, "method 'onClickView'");
        paintSizeTopDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Four spacing containers follow, each a distinct click source. Handling them in
        // onClickView means telling decrease from increase, and row from word, by the clicked view
        // alone.
        view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_del, "method 'onClickView'");
        textRowSpacingDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_add, "method 'onClickView'");
        textRowSpacingAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_del, "method 'onClickView'");
        textWordSpacingDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_add, "method 'onClickView'");
        textWordSpacingAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Adding another click source takes three coordinated pieces: a field at the top, a lookup
        // and listener here, and a clearing pair in unbind. Without the pair, unbind leaves that
        // listener attached.
        view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClickView'");
        shopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClickView'");
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClickView'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The curve and straight clicks arrive on the ll_paint_top containers, while the matching
        // iv_paint_top icons were bound earlier as fields only.
        view = Utils.findRequiredView(source, R.id.ll_paint_top_curve, "method 'onClickView'");
        paintTopCurveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_top_straight, "method 'onClickView'");
        paintTopStraightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_paint_confirm, "method 'onClickView'");
        paintConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // ivPaintColorPicker is bound listener-only: no activity field is written and no type is
        // checked.
        view = Utils.findRequiredView(source, R.id.ivPaintColorPicker, "method 'onClickView'");
        colorPickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_frame_select, "method 'onClickView'");
        frameSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Last binding. The reference-line icon and label were bound above as fields, so the
        // activity can reach them while clicks come through this container.
        view = Utils.findRequiredView(source, R.id.ll_reference_line, "method 'onClickView'");
        referenceLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the field can be nulled immediately, while the activity stays
        // reachable for the clearing sequence below.
        DiaryEditActivity target = this.target;
        // A second call finds null here and throws before touching any view, so callers must
        // unbind exactly once. A call before binding cannot happen, because the instance does not
        // exist until the constructor has finished.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field resets follow the constructor's binding order. After this block, activity code
        // that reads these fields gets null, so any view access after unbind has to be guarded by
        // the caller.
        target.mActivityRootLayout = null;
        target.mTopLL = null;
        target.mRevokeIV = null;
        target.mRevokeTV = null;
        target.mRestoreIV = null;
        target.mRestoreTV = null;
        target.mLayerIV = null;
        target.mLayerTV = null;
        target.mMoreLL = null;
        target.mSaveDraftIv = null;
        target.mSaveDraftLL = null;
        target.mSaveDiaryIV = null;
        target.mBottomTabRecyclerView = null;
        target.mFlScrollViewContainer = null;
        target.mScrollView = null;
        target.mBgRootView = null;
        target.mBgBodyLL = null;
        target.mBgHeaderIV = null;
        target.mBgBottomIV = null;
        target.mCustomBgView = null;
        target.mLaceParentLayout = null;
        target.mRootView = null;
        target.mBaseLineView = null;
        target.mRectView = null;
        target.mEffectIV = null;
        target.mAddPageIV = null;
        target.mDelPageIV = null;
        target.mBottomPicTransparencyColorLL = null;
        target.mPicTransparencyLL = null;
        target.mIvTransparencyDeleteIV = null;
        target.mSeekBarPic = null;
        target.mTextFunLayoutLL = null;
        target.mPaintFunRl = null;
        target.mLlPaintSize = null;
        target.mLlPaintLine = null;
        target.mLlPaintSelect = null;
        target.mPaintSizeTopLL = null;
        target.mLlPaintColorContainer = null;
        target.mLLPaintOpacityContainer = null;
        target.mPaintSizeSeekBar = null;
        target.mPaintLineTopLL = null;
        target.mPaintTopCurveIV = null;
        target.mPaintTopStraightIV = null;
        target.mPenSeekBar = null;
        target.mPaintColorRecyclerView = null;
        target.mPaintSizeLineColorLL = null;
        target.mPaintSizeIV = null;
        target.mPaintLineIV = null;
        // mPaintColorEmptyV and mTabBg are plain View fields and are cleared like the typed ones.
        target.mPaintColorEmptyV = null;
        target.mLaceEditTV = null;
        target.mLayerOpenLL = null;
        target.mToppingLL = null;
        target.mToppingIV = null;
        target.mToppingTV = null;
        target.mUpperStoryLL = null;
        target.mUpperStoryIV = null;
        target.mUpperStoryTV = null;
        target.mNextFloorLL = null;
        target.mNextFloorIV = null;
        target.mNextFloorTV = null;
        target.mBottomingLL = null;
        target.mBottomingIV = null;
        target.mBottomingTV = null;
        target.mFrameSelectTipsRL = null;
        target.mTabBg = null;
        target.mLineBetweenLayout = null;
        target.mTextFontLL = null;
        target.mLlTextColor = null;
        target.mTextStyle = null;
        target.mTextSizeDelLL = null;
        target.mTextSizeDelIV = null;
        target.mTextSizeAddLL = null;
        target.mTextSizeAddIV = null;
        target.mTextTipsDelTV = null;
        target.mTextTipsAddTV = null;
        target.mTextFontColorBottomRL = null;
        target.mFontListSV = null;
        target.mFlTextColorPickerContainer = null;
        target.mTextFontRecyclerView = null;
        target.mTextColorLayoutSV = null;
        target.mTextShadowColorRecyclerView = null;
        target.mTextGravityIV = null;
        target.mTextBoldIV = null;
        target.mTextRowSpacingDelIV = null;
        target.mTextRowSpacingTV = null;
        target.mTextRowSpacingAddIV = null;
        target.mTextWordSpacingDelIV = null;
        target.mTextWordSpacingTV = null;
        target.mTextWordSpacingAddIV = null;
        target.mMoreOpenLL = null;
        target.mFrameSelectIV = null;
        target.mFrameSelectTV = null;
        target.mReferenceLineIV = null;
        target.mReferenceLineTV = null;
        target.mFallingView = null;
        target.mAutoSaveDraftTV = null;
        target.mBottomColorPickerBar = null;
        target.mTvOpenTransparentColorPicker = null;
        target.mTvOpenBasicColorPicker = null;
        target.mFlOpenHueColorPicker = null;
        target.mTvColorPickerConfirm = null;
        target.mStickerColorPickerContainer = null;
        target.mBgColorPickerContainer = null;
        target.mFlPaintColorPickerContainer = null;

        // Listener removal runs after the field resets because it uses this class's own view
        // references. setOnClickListener(null) drops the anonymous listener, and with it the
        // target reference the view was holding.
        moreView.setOnClickListener(null);
        // Each slot is nulled right after its listener is removed, so the binding releases the
        // view as well. These pairs match the 45 fields declared at the top one for one.
        moreView = null;
        saveDraftView.setOnClickListener(null);
        saveDraftView = null;
        saveDiaryView.setOnClickListener(null);
        saveDiaryView = null;
        transparencyDeleteView.setOnClickListener(null);
        transparencyDeleteView = null;
        paintSizeView.setOnClickListener(null);
        paintSizeView = null;
        paintLineView.setOnClickListener(null);
        paintLineView = null;
        paintSelectView.setOnClickListener(null);
        paintSelectView = null;
        paintEditView.setOnClickListener(null);
        paintEditView = null;
        toppingView.setOnClickListener(null);
        toppingView = null;
        upperStoryView.setOnClickListener(null);
        upperStoryView = null;
        nextFloorView.setOnClickListener(null);
        nextFloorView = null;
        bottomingView.setOnClickListener(null);
        bottomingView = null;
        frameSelectTipsView.setOnClickListener(null);
        frameSelectTipsView = null;
        tabBgView.setOnClickListener(null);
        tabBgView = null;
        textFontView.setOnClickListener(null);
        textFontView = null;
        textColorView.setOnClickListener(null);
        textColorView = null;
        textStyleView.setOnClickListener(null);
        textStyleView = null;
        textSizeDelView.setOnClickListener(null);
        textSizeDelView = null;
        textSizeAddView.setOnClickListener(null);
        textSizeAddView = null;
        textGravityView.setOnClickListener(null);
        textGravityView = null;
        textBoldView.setOnClickListener(null);
        textBoldView = null;
        // The listener-only views are detached in the same order the constructor bound them.
        backView.setOnClickListener(null);
        backView = null;
        revokeView.setOnClickListener(null);
        revokeView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
        effectView.setOnClickListener(null);
        effectView = null;
        addPageView.setOnClickListener(null);
        addPageView = null;
        delPageView.setOnClickListener(null);
        delPageView = null;
        picConfirmView.setOnClickListener(null);
        picConfirmView = null;
        layerView.setOnClickListener(null);
        layerView = null;
        textKeyboardView.setOnClickListener(null);
        textKeyboardView = null;
        textConfirmView.setOnClickListener(null);
        textConfirmView = null;
        paintSizeTopDownView.setOnClickListener(null);
        paintSizeTopDownView = null;
        textRowSpacingDelView.setOnClickListener(null);
        textRowSpacingDelView = null;
        textRowSpacingAddView.setOnClickListener(null);
        textRowSpacingAddView = null;
        textWordSpacingDelView.setOnClickListener(null);
        textWordSpacingDelView = null;
        textWordSpacingAddView.setOnClickListener(null);
        textWordSpacingAddView = null;
        shopView.setOnClickListener(null);
        shopView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        paintTopCurveView.setOnClickListener(null);
        paintTopCurveView = null;
        paintTopStraightView.setOnClickListener(null);
        paintTopStraightView = null;
        paintConfirmView.setOnClickListener(null);
        paintConfirmView = null;
        colorPickerView.setOnClickListener(null);
        colorPickerView = null;
        frameSelectView.setOnClickListener(null);
        frameSelectView = null;
        // Final pair; after it this object holds no view and no activity.
        referenceLineView.setOnClickListener(null);
        referenceLineView = null;
    }
}
