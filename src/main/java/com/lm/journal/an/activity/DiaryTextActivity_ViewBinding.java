/*
 * Wires the views of the DiaryTextActivity layout to that activity's fields and sends their clicks
 * to it, using Butter Knife's lookup helpers. The constructor looks up each view by id under a
 * root view and assigns it to a field on the target, failing at once if a view is missing or has
 * the wrong type. Each clickable view gets a debouncing listener that passes the clicked view to
 * target.onClick, and is also kept in a field here. unbind() must run at most once and reverses
 * all of this: it nulls the target's view fields, then detaches every listener and drops the kept
 * views.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryTextActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and nulled by unbind(), and a null
   * value is how a second unbind() call is detected.
   */
  public DiaryTextActivity target;

  /**
   * Each viewXxx field keeps one clickable view so unbind() can remove its listener later. This
   * includes views such as close, clear and confirm that have no field on the activity and are
   * reachable only from here.
   */
  public View viewTextKeyboard;

  public View viewTextFont;

  public View viewTextColor;

  public View viewTextStyle;

  public View viewTextSizeDel;

  public View viewTextSizeAdd;

  public View viewTextGravity;

  public View viewTextBold;

  public View viewSearch;

  public View viewClose;

  public View viewClear;

  public View viewConfirm;

  public View viewTextRowSpacingDel;

  public View viewTextRowSpacingAdd;

  public View viewTextWordSpacingDel;

  public View viewTextWordSpacingAdd;

  public View viewShop;

  public View viewSort;

  public View viewEmpty;

  /**
   * Binds against the window's decor view, so every lookup below searches the activity's whole
   * view tree.
   */
  @UiThread
  public DiaryTextActivity_ViewBinding(DiaryTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order, and the first missing id or wrong type throws
   * IllegalStateException. Fields assigned before that point stay set on the target.
   */
  @UiThread
  public DiaryTextActivity_ViewBinding(final DiaryTextActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted text only serves as the error
    // message that names the field when the lookup fails.
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
    target.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
    // Views that need both a field and a click handler are found untyped first, then cast
    // separately, so the same View object can also be kept for unbind().
    view = Utils.findRequiredView(source, R.id.ll_text_keyboard, "field 'mTextKeyboardLL' and method 'onClick'");
    target.mTextKeyboardLL = Utils.castView(view, R.id.ll_text_keyboard, "field 'mTextKeyboardLL'", LinearLayout.class);
    viewTextKeyboard = view;
    // The listener calls the activity's single onClick for every bound view and passes it the
    // clicked view, which is how the handler tells the controls apart. The debouncing base class
    // drops a further click that arrives before clicks are enabled again on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_font, "field 'mLlTextFont' and method 'onClick'");
    target.mLlTextFont = Utils.castView(view, R.id.ll_text_font, "field 'mLlTextFont'", LinearLayout.class);
    viewTextFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_color, "field 'mLlTextColor' and method 'onClick'");
    target.mLlTextColor = Utils.castView(view, R.id.ll_text_color, "field 'mLlTextColor'", LinearLayout.class);
    viewTextColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_style, "field 'mLlTextColorStyle' and method 'onClick'");
    target.mLlTextColorStyle = Utils.castView(view, R.id.ll_text_style, "field 'mLlTextColorStyle'", LinearLayout.class);
    viewTextStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_size_del, "field 'mTextSizeDelLL' and method 'onClick'");
    target.mTextSizeDelLL = Utils.castView(view, R.id.ll_text_size_del, "field 'mTextSizeDelLL'", LinearLayout.class);
    viewTextSizeDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icons and labels inside the size, spacing and tips rows are only looked up. They get no
    // listener, so taps on them are handled by the clickable row that contains them.
    target.mTextSizeDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_del, "field 'mTextSizeDelIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_size_add, "field 'mTextSizeAddLL' and method 'onClick'");
    target.mTextSizeAddLL = Utils.castView(view, R.id.ll_text_size_add, "field 'mTextSizeAddLL'", LinearLayout.class);
    viewTextSizeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextSizeAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_size_add, "field 'mTextSizeAddIV'", ImageView.class);
    target.mTextTipsDelTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_del, "field 'mTextTipsDelTV'", TextView.class);
    target.mTextTipsAddTV = Utils.findRequiredViewAsType(source, R.id.tv_text_tips_add, "field 'mTextTipsAddTV'", TextView.class);
    // These containers, scroll views and recycler views only receive field assignments. Any
    // showing, hiding or filling of them happens in the activity, not in this binding.
    target.mTextFontColorBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_text_font_color_bottom, "field 'mTextFontColorBottomRL'", RelativeLayout.class);
    target.mTextColorPickerContainer = Utils.findRequiredViewAsType(source, R.id.flTextColorPickerContainer, "field 'mTextColorPickerContainer'", FrameLayout.class);
    target.mFontListSV = Utils.findRequiredViewAsType(source, R.id.sv_font_list, "field 'mFontListSV'", NestedScrollView.class);
    target.mTextFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.textFontRecyclerView, "field 'mTextFontRecyclerView'", RecyclerView.class);
    target.mTextColorLayoutSV = Utils.findRequiredViewAsType(source, R.id.sv_text_color_layout, "field 'mTextColorLayoutSV'", NestedScrollView.class);
    target.mTextShadowColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.textShadowColorRecyclerView, "field 'mTextShadowColorRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_text_gravity, "field 'mTextGravityIV' and method 'onClick'");
    target.mTextGravityIV = Utils.castView(view, R.id.iv_text_gravity, "field 'mTextGravityIV'", ImageView.class);
    viewTextGravity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_bold, "field 'mTextBoldIV' and method 'onClick'");
    target.mTextBoldIV = Utils.castView(view, R.id.iv_text_bold, "field 'mTextBoldIV'", ImageView.class);
    viewTextBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextRowSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_del, "field 'mTextRowSpacingDelIV'", ImageView.class);
    target.mTextRowSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_row_spacing, "field 'mTextRowSpacingTV'", TextView.class);
    target.mTextRowSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_row_spacing_add, "field 'mTextRowSpacingAddIV'", ImageView.class);
    target.mTextWordSpacingDelIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_del, "field 'mTextWordSpacingDelIV'", ImageView.class);
    target.mTextWordSpacingTV = Utils.findRequiredViewAsType(source, R.id.tv_text_word_spacing, "field 'mTextWordSpacingTV'", TextView.class);
    target.mTextWordSpacingAddIV = Utils.findRequiredViewAsType(source, R.id.iv_text_word_spacing_add, "field 'mTextWordSpacingAddIV'", ImageView.class);
    // Found with no cast, so mBottomEmpty is typed as a plain View and can be any kind of view in
    // the layout.
    target.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.ll_search, "field 'mSearch'", LinearLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, each view only gets a click handler and no field on the activity. Its only
    // reference is the viewXxx field kept in this class.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The row and word spacing controls take clicks on their containing rows. The ImageViews
    // inside those rows were only looked up above.
    view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_del, "method 'onClick'");
    viewTextRowSpacingDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_row_spacing_add, "method 'onClick'");
    viewTextRowSpacingAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_del, "method 'onClick'");
    viewTextWordSpacingDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_word_spacing_add, "method 'onClick'");
    viewTextWordSpacingAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClick'");
    viewShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClick'");
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // emptyView is the last required lookup. If it is missing from the layout, the constructor
    // throws after every listener above has already been attached.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTextActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a call that comes back in during this method
    // also sees it as already unbound.
    this.target = null;

    // Clears every field the constructor assigned on the activity. This covers only fields, not
    // the click-only views, which are handled below.
    target.mRootLL = null;
    target.mContentTV = null;
    target.mContentET = null;
    target.mTextKeyboardLL = null;
    target.mLlTextFont = null;
    target.mLlTextColor = null;
    target.mLlTextColorStyle = null;
    target.mTextSizeDelLL = null;
    target.mTextSizeDelIV = null;
    target.mTextSizeAddLL = null;
    target.mTextSizeAddIV = null;
    target.mTextTipsDelTV = null;
    target.mTextTipsAddTV = null;
    target.mTextFontColorBottomRL = null;
    target.mTextColorPickerContainer = null;
    target.mFontListSV = null;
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
    target.mBottomEmpty = null;
    target.mSearch = null;

    // Each anonymous listener holds a reference to the activity, so it is removed from its view
    // before the kept view is dropped. Every viewXxx field was set by the constructor, so none is
    // null at this point unless unbind() has run.
    viewTextKeyboard.setOnClickListener(null);
    viewTextKeyboard = null;
    viewTextFont.setOnClickListener(null);
    viewTextFont = null;
    viewTextColor.setOnClickListener(null);
    viewTextColor = null;
    viewTextStyle.setOnClickListener(null);
    viewTextStyle = null;
    viewTextSizeDel.setOnClickListener(null);
    viewTextSizeDel = null;
    viewTextSizeAdd.setOnClickListener(null);
    viewTextSizeAdd = null;
    viewTextGravity.setOnClickListener(null);
    viewTextGravity = null;
    viewTextBold.setOnClickListener(null);
    viewTextBold = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewTextRowSpacingDel.setOnClickListener(null);
    viewTextRowSpacingDel = null;
    viewTextRowSpacingAdd.setOnClickListener(null);
    viewTextRowSpacingAdd = null;
    viewTextWordSpacingDel.setOnClickListener(null);
    viewTextWordSpacingDel = null;
    viewTextWordSpacingAdd.setOnClickListener(null);
    viewTextWordSpacingAdd = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
