/*
 * Binds the fields of DiaryBookEditActivity to views in its layout and sends clicks on seven views
 * to the activity's onClickView; unbind undoes all of it. The two-argument constructor does the
 * work. Each lookup resolves a resource id under the given root view and stores the view in the
 * activity. Clickable views are also kept in this class's own fields so that unbind can remove
 * their listeners later. The constructor must run after the activity's layout is set. unbind may
 * be called only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

/**
 * Holds the bound activity and the seven click targets. target is also the bound/unbound flag that
 * unbind checks.
 */
public class DiaryBookEditActivity_ViewBinding implements Unbinder {
  public DiaryBookEditActivity target;

  public View viewBookName;

  public View viewDelete;

  public View viewSave;

  public View viewPubPri2;

  public View viewBack;

  public View viewPubPri;

  public View viewCloudLocal;

  @UiThread
  public DiaryBookEditActivity_ViewBinding(DiaryBookEditActivity target) {
    // The window's decor view is the search root, so every id is looked up across the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBookEditActivity_ViewBinding(final DiaryBookEditActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method the view serves, so an error for a missing
    // view can say which binding failed.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    // This view is both a field and a click target. It is found once as a plain View, then cast to
    // EditText for the field, and the uncast reference is kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.et_diary_book_name, "field 'mBookNameET' and method 'onClickView'");
    target.mBookNameET = Utils.castView(view, R.id.et_diary_book_name, "field 'mBookNameET'", EditText.class);
    viewBookName = view;
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap does not run
    // onClickView twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTV' and method 'onClickView'");
    target.mDeleteTV = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTV'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSave' and method 'onClickView'");
    target.mSave = Utils.castView(view, R.id.tv_save, "field 'mSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pub_pri2, "field 'mPublicView' and method 'onClickView'");
    target.mPublicView = view;
    viewPubPri2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mChooseView = Utils.findRequiredView(source, R.id.ll_choose, "field 'mChooseView'");
    target.mTvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'mTvScope'", TextView.class);
    target.mTvScope2 = Utils.findRequiredViewAsType(source, R.id.tv_scope2, "field 'mTvScope2'", TextView.class);
    target.mTvSaveType = Utils.findRequiredViewAsType(source, R.id.tv_save_type, "field 'mTvSaveType'", TextView.class);
    // rl_back, rl_pub_pri and rl_cloud_local have no activity field. They are kept here only so
    // their listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pub_pri, "method 'onClickView'");
    viewPubPri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloud_local, "method 'onClickView'");
    viewCloudLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBookEditActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else because it is the guard above. The activity's fields
    // are then nulled, and each stored view has its listener removed and its reference dropped.
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mBookNameET = null;
    target.mViewPager = null;
    target.mDeleteTV = null;
    target.mSave = null;
    target.mPublicView = null;
    target.mChooseView = null;
    target.mTvScope = null;
    target.mTvScope2 = null;
    target.mTvSaveType = null;

    viewBookName.setOnClickListener(null);
    viewBookName = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewPubPri2.setOnClickListener(null);
    viewPubPri2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPubPri.setOnClickListener(null);
    viewPubPri = null;
    viewCloudLocal.setOnClickListener(null);
    viewCloudLocal = null;
  }
}
