/*
 * Shows effect resources as an image and a name with a FallingView on top. On each bind, the
 * item's comma-separated element list is turned into FallObjects on a background task. The result
 * is then handed to the view on the main thread. A tag on the view ties each result to the item it
 * was built for, so a late result cannot land on a recycled row.
 */
package com.lm.journal.an.adapter.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;
import com.lm.journal.an.weiget.special_anim.FallingView;

import com.lm.journal.an.weiget.special_anim.FallObject;
import app.util.FallObjectFactory;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, EffectAdapter.ViewHolder> {

    public EffectAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ViewHolder helper, VipResourceEntity.ListDTO.ResListDTO item) {
        ImageLoader.loadImageSimple(mContext, item.resImg, helper.image);
        helper.name.setText(item.resName);
        // This is called on every bind, so each rebind starts a new background build for the
        // current item.
        loadFallingView(helper.fallingView, item);
    }

    private void loadFallingView(FallingView view, VipResourceEntity.ListDTO.ResListDTO item) {
        // The tag records which item this view now shows. The posted callback compares against it
        // by reference.
        view.setTag(R.id.fallingView, item);
        TaskExecutor.execute(() -> {
            try {
                // split drops trailing empty strings: "a,b," gives two entries. A null element
                // throws, and the catch below handles that.
                String[] effectStr = item.element.split(",");
                List<FallObject> objectList = new ArrayList<>();
                for (int i = 0; i < effectStr.length; i++) {
                    FallObject fallObject = FallObjectFactory.createFallObject(effectStr[i], item.floatType, item.speed, item.isSpin);
                    // Entries for which the factory returns null are skipped, so the list can be
                    // shorter than the split array or empty.
                    if (fallObject != null) {
                        objectList.add(fallObject);
                    }
                }
                // The view is updated through MyApp.post, while the list is built on the
                // background task.
                MyApp.post(() -> {
                    // If the holder was rebound to another item before this ran, the tag no longer
                    // matches. The stale list is then dropped.
                    if (view.getTag(R.id.fallingView) != item) {
                        return;
                    }
                    view.setFallObjects(objectList, 15);
                    view.setVisibility(View.VISIBLE);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static class ViewHolder extends BaseViewHolder {

        public View root_layout;
        public ImageView image;
        public TextView name;
        public FallingView fallingView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            root_layout = itemView.findViewById(R.id.root_layout);
            fallingView = itemView.findViewById(R.id.fallingView);

            ViewGroup.LayoutParams params = root_layout.getLayoutParams();
            // The width is 40% of the screen and the height is 1.47 times the width. On a
            // 1080-pixel screen that gives 432 by 635.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.4f);
            params.height = (int) (params.width * 1.47f);
            root_layout.setLayoutParams(params);

        }
    }
}
