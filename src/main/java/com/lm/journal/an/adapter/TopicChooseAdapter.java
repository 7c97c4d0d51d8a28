/*
 * Fills each row of a topic list with the topic's title, with surrounding whitespace trimmed,
 * through the base quick adapter's convert callback. The layout passed to the constructor must
 * contain a TextView with id text.
 */
package com.lm.journal.an.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.topic.TopicListEntity;

import java.util.List;

public class TopicChooseAdapter extends BaseQuickAdapter<TopicListEntity.ListDTO, BaseViewHolder> {
    public TopicChooseAdapter(int layoutResId, @Nullable List<TopicListEntity.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TopicListEntity.ListDTO item) {
        helper.<TextView>getView(R.id.text).setText(item.title.trim());
    }
}
