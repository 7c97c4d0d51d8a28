/*
 * Shows a two-column grid of chat scenes loaded from the chat API and opens the chosen scene in
 * one of two screens. init builds the title, then the adapter, then sends the request. The adapter
 * and the request callback share mListData, so the list is filled in place and the adapter is
 * notified rather than replaced. A tap reports the click, then passes the scene bean under
 * "bean_key" to ChatAiActivity when its type is "chat" and to ChatModuleActivity otherwise;
 * ChatModuleActivity reads the bean back under that key.
 */
package com.lm.journal.an.activity.chatGPT;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.chat.ChatGPTHomeAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;

import app.span.CenteredImageSpan;
import app.network.ServiceFactory;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.ReportManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatGPTHomeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * The adapter holds this same list reference, so loadData must clear and refill it rather than
     * assign a new list.
     */
    public List<ChatSceneListEntity.DataBean> mListData = new ArrayList<>();
    public ChatGPTHomeAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void init() {
        // initRecyclerView must run before loadData because the success callback calls
        // mAdapter.notifyDataSetChanged.
        initTopTitle();
        initRecyclerView();
        loadData();
    }

    private void initTopTitle() {
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.chat_logo);
        if (drawable != null) {
            // Gives the drawable its intrinsic size; the span draws the drawable within its
            // bounds, and those start out empty.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            String title = getString(R.string.chat_title);
            // The title string carries a "%" character that the span replaces with the logo; for a
            // title "% Chat" the image covers range [0,1).
            int markIndex = title.indexOf("%");
            SpannableString span = new SpannableString(title);
            span.setSpan(imageSpan, markIndex, markIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitle.setText(span);
        }
    }

    private void initRecyclerView() {
        mAdapter = new ChatGPTHomeAdapter(mListData);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position 0 fills both columns, and every other item takes one
                // column, so positions 1 and 2 share the next row.
                return position == 0 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The clicked position is used directly as an index into mListData.
        mAdapter.setOnItemClickListener(this::switchIntent);
    }


    //加载场景数据
    private void loadData() {
        // The scene list request is sent with an empty JSON parameter map.
        Map<String, Object> map = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(map);
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // so the list and adapter are changed only there; the subscription is kept in mSubList
        // from the base class.
        mSubList.add(ServiceFactory.getChatApi().chatSceneList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    // busCode "0" means success, and any other code shows the server's busMsg. On
                    // success with a null list, the items already shown stay as they are.
                    if (TextUtils.equals(entity.busCode, "0")) {
                        if (entity.list != null) {
                            mListData.clear();
                            mListData.addAll(entity.list);
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    // Network or parsing errors show a fixed toast and leave the current list
                    // unchanged.
                    ToastUtils.showToast("Load failed");
                }));
    }

    //跳转场景界面
    private void switchIntent(int position) {
        ChatSceneListEntity.DataBean bean = mListData.get(position);
        // The click is reported with the scene id before navigation.
        ReportManager.reportEventWithCode(ReportManager.EventType.chat_click, bean.sceneId);

        Intent intent = new Intent();
        // The bean travels as a Serializable extra, which is how ChatModuleActivity reads it back.
        intent.putExtra("bean_key", bean);
        if (TextUtils.equals(bean.type, "chat")) {
            intent.setClass(this, ChatAiActivity.class);
        } else {
            intent.setClass(this, ChatModuleActivity.class);
        }
        startActivity(intent);
    }

}
