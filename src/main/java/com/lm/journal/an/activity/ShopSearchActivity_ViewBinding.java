/*
 * Binds the search screen's views by id to ShopSearchActivity's fields and sends clicks on the
 * clear, cancel and clear-history views to onClickView; unbind undoes both. The three clickable
 * views are held in their own fields because unbind still needs them after it has nulled the
 * activity's fields.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;

public class ShopSearchActivity_ViewBinding implements Unbinder {
  public ShopSearchActivity target;

  public View viewCancel;

  public View viewClearHistory;

  public View viewSearchClear;

  @UiThread
  public ShopSearchActivity_ViewBinding(ShopSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopSearchActivity_ViewBinding(final ShopSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the layout lacks the id.
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchET'", EditText.class);
    target.mSearchView = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearchView'");
    // ll_search_clear is fetched once, cast into the field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_search_clear, "field 'mSearchClearLL' and method 'onClickView'");
    target.mSearchClearLL = Utils.castView(view, R.id.ll_search_clear, "field 'mSearchClearLL'", LinearLayout.class);
    viewSearchClear = view;
    // Clicks pass through a debouncing listener to onClickView, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mWordRootLL = Utils.findRequiredViewAsType(source, R.id.ll_word_root, "field 'mWordRootLL'", LinearLayout.class);
    target.mHotWordLL = Utils.findRequiredViewAsType(source, R.id.ll_hot_word, "field 'mHotWordLL'", LinearLayout.class);
    target.mHotWordLabels = Utils.findRequiredViewAsType(source, R.id.hotWord, "field 'mHotWordLabels'", LabelsView.class);
    target.mHistoryWordLL = Utils.findRequiredViewAsType(source, R.id.ll_history_word, "field 'mHistoryWordLL'", LinearLayout.class);
    target.mHistoryWordLabels = Utils.findRequiredViewAsType(source, R.id.historyWord, "field 'mHistoryWordLabels'", LabelsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mIndicator'", RecyclerView.class);
    target.mSearchResultView = Utils.findRequiredView(source, R.id.ll_search_result, "field 'mSearchResultView'");
    target.mSearchTagView = Utils.findRequiredView(source, R.id.ll_search_tag, "field 'mSearchTagView'");
    // tv_cancel has no activity field, only a click handler, so it is held only here.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickView'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_history, "method 'onClickView'");
    viewClearHistory = view;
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
    ShopSearchActivity target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.mSearchET = null;
    target.mSearchView = null;
    target.mSearchClearLL = null;
    target.mWordRootLL = null;
    target.mHotWordLL = null;
    target.mHotWordLabels = null;
    target.mHistoryWordLL = null;
    target.mHistoryWordLabels = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mSearchResultView = null;
    target.mSearchTagView = null;

    // The listeners are detached so the views stop referencing the activity through them.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
  }
}
