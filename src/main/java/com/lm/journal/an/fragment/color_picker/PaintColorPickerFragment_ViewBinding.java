/*
 * Butter Knife binding for PaintColorPickerFragment. The constructor looks up the eight bound
 * views by id in the inflated source view and assigns them to the fragment's fields; unbind sets
 * those fields back to null. Utils.findRequiredViewAsType throws when an id is missing or its view
 * has another type, naming the quoted field in the message. The layout ids and the field types
 * must therefore stay in step.
 */
package com.lm.journal.an.fragment.color_picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.color_picker.ColorPickerView;
import com.lm.journal.an.weiget.color_picker.ColorRememberView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;

public class PaintColorPickerFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the binding as cleared.
   */
  public PaintColorPickerFragment target;

  /**
   * Runs on the UI thread after the layout has been inflated and before the fragment uses its
   * views.
   */
  @UiThread
  public PaintColorPickerFragment_ViewBinding(PaintColorPickerFragment target, View source) {
    this.target = target;

    target.mLlRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'mLlRootView'", LinearLayout.class);
    target.mFlClose = Utils.findRequiredViewAsType(source, R.id.flClose, "field 'mFlClose'", FrameLayout.class);
    target.mLlColorRememberContainer = Utils.findRequiredViewAsType(source, R.id.llColorRememberContainer, "field 'mLlColorRememberContainer'", LinearLayout.class);
    target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'mColorPicker'", ColorPickerView.class);
    target.mHuePicker = Utils.findRequiredViewAsType(source, R.id.huePicker, "field 'mHuePicker'", HuePickerView.class);
    target.mIvScreenColorPick = Utils.findRequiredViewAsType(source, R.id.ivScreenColorPick, "field 'mIvScreenColorPick'", ImageView.class);
    target.mColorRememberView = Utils.findRequiredViewAsType(source, R.id.colorRememberView, "field 'mColorRememberView'", ColorRememberView.class);
    target.mBtnAddColor = Utils.findRequiredViewAsType(source, R.id.btnAddColor, "field 'mBtnAddColor'", JournalTextView.class);
  }

  /**
   * A second call throws IllegalStateException. Clearing the fields means the fragment no longer
   * references the view hierarchy it was bound to.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaintColorPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRootView = null;
    target.mFlClose = null;
    target.mLlColorRememberContainer = null;
    target.mColorPicker = null;
    target.mHuePicker = null;
    target.mIvScreenColorPick = null;
    target.mColorRememberView = null;
    target.mBtnAddColor = null;
  }
}
