/*
 * Binds each view field of a ColorPickerFragment by looking up its id in the given root view and
 * casting it to the field's type. Binding happens once, in the constructor. unbind clears every
 * bound field and drops the target reference, so a second unbind throws IllegalStateException. The
 * field names passed as strings appear in ButterKnife's error message when a required view is
 * missing or has a different type.
 */
package com.lm.journal.an.fragment.color_picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;
import com.warkiz.widget.IndicatorSeekBar;

public class ColorPickerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value marks the bindings as already cleared.
     */
    public ColorPickerFragment target;

    @UiThread
    public ColorPickerFragment_ViewBinding(ColorPickerFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here, reporting
        // the quoted field name, instead of leaving a null field.
        target.mRlColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.rlColorPickerContainer, "field 'mRlColorPickerContainer'", RelativeLayout.class);
        target.mColorPickerContainer =  Utils.findRequiredViewAsType(source, R.id.colorPickerContainer, "field 'mColorPickerContainer'", LinearLayout.class);
        target.mColorListPickerContainer =  Utils.findRequiredViewAsType(source, R.id.colorListPickerContainer, "field 'mColorListPickerContainer'", ScrollView.class);
        target.mLlColorRememberContainer =  Utils.findRequiredViewAsType(source, R.id.llColorRememberContainer, "field 'mLlColorRememberContainer'", LinearLayout.class);
        target.mTvTitleTransparency =  Utils.findRequiredViewAsType(source, R.id.tvTitleTransparency, "field 'mTvTitleTransparency'", TextView.class);
        target.mSeekbarTransparency =  Utils.findRequiredViewAsType(source, R.id.seekbarTransparency, "field 'mSeekbarTransparency'", IndicatorSeekBar.class);
        target.mColorListPicker =  Utils.findRequiredViewAsType(source, R.id.colorListPicker, "field 'mColorListPicker'", ColorListView.class);
        target.mColorPicker =  Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'mColorPicker'", ColorPickerView.class);
        target.mHuePicker =  Utils.findRequiredViewAsType(source, R.id.huePicker, "field 'mHuePicker'", HuePickerView.class);
        target.mIvScreenColorPick =  Utils.findRequiredViewAsType(source, R.id.ivScreenColorPick, "field 'mIvScreenColorPick'", ImageView.class);
        target.mColorRememberView =  Utils.findRequiredViewAsType(source, R.id.colorRememberView, "field 'mColorRememberView'", ColorRememberView.class);
        target.mBtnAddColor =  Utils.findRequiredViewAsType(source, R.id.btnAddColor, "field 'mBtnAddColor'", JournalTextView.class);
        target.mBtnBasicColor =  Utils.findRequiredViewAsType(source, R.id.btnBasicColor, "field 'mBtnBasicColor'", JournalTextView.class);
        target.mImgBtnColorPicker =  Utils.findRequiredViewAsType(source, R.id.imgBtnColorPick, "field 'mImgBtnColorPicker'", ImageButton.class);
        target.mFlClose =  Utils.findRequiredViewAsType(source, R.id.flClose, "field 'mFlClose'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared before the views are nulled, so
        // any later unbind call hits the null check and throws.
        ColorPickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor bound, so the fragment holds no references into the
        // old view tree.
        target.mRlColorPickerContainer = null;
        target.mColorPickerContainer = null;
        target.mColorListPickerContainer = null;
        target.mLlColorRememberContainer = null;
        target.mTvTitleTransparency = null;
        target.mSeekbarTransparency = null;
        target.mColorListPicker = null;
        target.mColorPicker = null;
        target.mHuePicker = null;
        target.mIvScreenColorPick = null;
        target.mColorRememberView = null;
        target.mBtnAddColor = null;
        target.mBtnBasicColor = null;
        target.mImgBtnColorPicker = null;
        target.mFlClose = null;
    }
}
