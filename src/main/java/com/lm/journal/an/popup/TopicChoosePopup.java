/*
 * Bottom sheet for picking one topic. It loads the first page of up to 50 topics into a
 * LabelsView, and tapping a label replaces the selection with that one topic, shown in a
 * horizontal list in place of the hint view. The choose button passes the first selected topic, if
 * any, to TopicChooseListener and dismisses. show(data) fills the selection from the caller,
 * switches between hint and list, and loads the topics again when none are loaded and no request
 * is running, which mLoadingTopics tracks.
 */
package com.lm.journal.an.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.TopicChooseAdapter;
import com.lm.journal.an.network.entity.topic.TopicListEntity;

import app.network.ServiceFactory;
import app.util.AnimationUtils2;
import app.util.FontHelper;
import app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;


import razerdp.basepopup.BasePopupWindow;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicChoosePopup extends BasePopupWindow {
    /**
     * All loaded topics; showTopic appends to it and nothing clears it.
     */
    public final List<TopicListEntity.ListDTO> mTopicList = new ArrayList<>();
    public LabelsView mTopicListView;
    public RecyclerView mChooseRecyclerView;
    /**
     * Current selection shown in the horizontal list; a label click keeps it at one entry, but
     * show(data) may put in several.
     */
    public final List<TopicListEntity.ListDTO> mTopicChooseList = new ArrayList<>();
    public TopicChooseAdapter mTopicChooseAdapter;
    public final TopicChooseListener mIChoose;
    public final Context mContext;
    public View mTopicDesc;
    /**
     * True from the start of a request until either callback runs, so show does not start a
     * duplicate request.
     */
    private boolean mLoadingTopics;

    public TopicChoosePopup(Context context, TopicChooseListener iChoose) {
        super(context);
        mIChoose = iChoose;
        mContext = context;
        init();
    }

    /**
     * Only the first selected topic is passed on; with none, the popup dismisses without calling
     * back.
     */
    private void choose() {
        if (mIChoose != null && mTopicChooseList.size() > 0) {
            mIChoose.onChoose(mTopicChooseList.get(0));
        }
        dismiss();
    }

    private void getTopicList() {
        mLoadingTopics = true;
        Map<String, Object> map = new HashMap<>();
        // Only page 1 with 50 entries is requested, so any topics past that never appear.
        map.put("page", 1);
        map.put("pageSize", 50);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        ServiceFactory.getTopicApi().listTopics(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Reset before busCode is checked, so a non-zero busCode also lets show try
                    // again later.
                    mLoadingTopics = false;
                    if (TextUtils.equals("0", entity.busCode)) {
                        showTopic(entity.list);
                    }
                }, throwable -> {
                    mLoadingTopics = false;
                    throwable.printStackTrace();
                });
    }

    private void init() {
        setContentView(R.layout.popup_topic_choose);
        setPopupGravity(Gravity.BOTTOM);
        setKeyboardAdaptive(true);
        findViewById(R.id.close).setOnClickListener(view -> dismiss());
        findViewById(R.id.choose).setOnClickListener(view -> choose());
        mTopicListView = findViewById(R.id.topic_list);
        mChooseRecyclerView = findViewById(R.id.topic_choose);
        mTopicDesc = findViewById(R.id.topic_desc);
        // The request starts before initChooseList creates mTopicChooseAdapter; results come
        // through the main-thread scheduler, after init has finished, so the adapter exists before
        // any label can be clicked.
        getTopicList();
        initChooseList();
    }

    private void initChooseList() {
        // Spacing of 20 at both ends, colour 0 (transparent), and no header or drawable.
        RecyclerView.ItemDecoration decoration = new app.ui.widget.decoration.DecorationBuilder(mContext)
                .setSpace(20.0F)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .setColor(0)
                .setHeaderProvider(() -> null)
                .setDrawableProvider(null)
                .build();

        mChooseRecyclerView.addItemDecoration(decoration);
        mTopicChooseAdapter = new TopicChooseAdapter(R.layout.item_topic_choose, mTopicChooseList);
        mChooseRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mChooseRecyclerView.setAdapter(mTopicChooseAdapter);
        if (!mTopicChooseList.isEmpty()) {
            mTopicDesc.setVisibility(View.GONE);
            mChooseRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showTopic(List<TopicListEntity.ListDTO> list) {
        // A null or empty list is ignored, which leaves the hint view visible.
        if (list != null && list.size() > 0) {
            mTopicList.addAll(list);
            // setLabels gets the whole accumulated list; each label uses the app typeface and the
            // trimmed title.
            mTopicListView.setLabels(mTopicList, (view, i, data) -> {
                view.setTypeface(FontHelper.getTypeface());
                return data.title.trim();
            });
            mTopicListView.setOnLabelClickListener((view, data, position) -> {
                // Clearing first keeps exactly one selected topic after each click.
                mTopicChooseList.clear();
                mTopicChooseList.add((TopicListEntity.ListDTO) data);
                mTopicChooseAdapter.notifyDataSetChanged();
                mTopicDesc.setVisibility(View.GONE);
                mChooseRecyclerView.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void show(List<TopicListEntity.ListDTO> data) {
        mTopicChooseList.clear();
        mTopicChooseList.addAll(data);

        if (mTopicChooseAdapter != null) {
            mTopicChooseAdapter.notifyDataSetChanged();
        }

        if (!mTopicChooseList.isEmpty()) {
            mTopicDesc.setVisibility(View.GONE);
            mChooseRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mTopicDesc.setVisibility(View.VISIBLE);
            mChooseRecyclerView.setVisibility(View.GONE);
        }

        // Loads the topics again only when none are loaded and no request is pending, e.g. after a
        // failed first request.
        if (mTopicList.isEmpty() && !mLoadingTopics) {
            getTopicList();
        }

        showPopupWindow();
    }

    public interface TopicChooseListener {
        void onChoose(TopicListEntity.ListDTO item);
    }
}
