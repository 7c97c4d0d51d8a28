/*
 * Binds the four views of a collected-sticker cell into a CollectStickerAdapter.ViewHolder and
 * releases them on unbind. Each required lookup fails with the given field description if the id
 * is absent or the view has the wrong type. unbind can be used once, and it throws after target
 * has been cleared.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CollectStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CollectStickerAdapter.ViewHolder target;

  @UiThread
  public CollectStickerAdapter$ViewHolder_ViewBinding(CollectStickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectStickerAdapter.ViewHolder target = this.target;
    // This guards against a second unbind; after the first one the holder no longer keeps the
    // cell's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivDelete = null;
    target.ivCollect = null;
  }
}
