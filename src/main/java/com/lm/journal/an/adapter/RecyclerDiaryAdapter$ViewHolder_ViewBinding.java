/*
 * Binds RecyclerDiaryAdapter.ViewHolder. The constructor finds each required view by id in the
 * item view and assigns it, cast to its expected type, into the holder's public fields. unbind
 * nulls those fields and drops the holder reference. Only one unbind can succeed, because a second
 * call finds no target and throws IllegalStateException.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.SwipeMenuLayout;

public class RecyclerDiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RecyclerDiaryAdapter.ViewHolder target;

  @UiThread
  public RecyclerDiaryAdapter$ViewHolder_ViewBinding(RecyclerDiaryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the item layout or has the
    // wrong type. All ten ids must therefore exist in item_recycler_diary.
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
    target.diary_size = Utils.findRequiredViewAsType(source, R.id.diary_size, "field 'diary_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing views makes any later
    // unbind reach the throw.
    RecyclerDiaryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeMenuLayout = null;
    target.llItem = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvTitle = null;
    target.ivImg = null;
    target.tvYearMonth = null;
    target.tvEditInfo = null;
    target.state = null;
    target.diary_size = null;
  }
}
