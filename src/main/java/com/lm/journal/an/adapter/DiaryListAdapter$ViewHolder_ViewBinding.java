/*
 * Binds each view of a diary list row to its field on DiaryListAdapter.ViewHolder by layout id,
 * and releases those references again. The constructor looks up every view once, and unbind()
 * nulls the same fields. The two must run in that order, and unbind() may run only once per
 * instance.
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

public class DiaryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind(), which is how a repeated unbind
   * is detected.
   */
  public DiaryListAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent from source or the
   * view is of another type, so a layout missing any of these ids cannot be bound.
   */
  @UiThread
  public DiaryListAdapter$ViewHolder_ViewBinding(DiaryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
    target.diary_size = Utils.findRequiredViewAsType(source, R.id.diary_size, "field 'diary_size'", TextView.class);
    target.own_visible = Utils.findRequiredViewAsType(source, R.id.own_visible, "field 'own_visible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryListAdapter.ViewHolder target = this.target;
    // A second unbind() on the same instance lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that any later unbind() call fails fast.
    this.target = null;

    target.swipeMenuLayout = null;
    target.llItem = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvHour = null;
    target.tvTitle = null;
    target.ivImg = null;
    target.tvYearMonth = null;
    target.tvEditInfo = null;
    target.state = null;
    target.diary_size = null;
    target.own_visible = null;
  }
}
