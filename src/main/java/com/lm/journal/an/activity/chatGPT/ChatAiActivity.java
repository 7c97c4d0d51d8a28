/*
 * Chat screen for one AI scene, passed in the intent as a serialized bean under "bean_key". A
 * submit appends a user item and an empty AI item, then streams the request through
 * ChatStreamClient. Each chunk appends text to the AI item, and its busCode selects success, the
 * membership page or an error. Errors switch the bottom bar to a reload panel that resends the
 * stored question. mIsWaiting blocks new submits and asks for confirmation on back while a reply
 * streams. A keyboard watcher lifts the bottom bar and the list.
 */
package com.lm.journal.an.activity.chatGPT;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.chat.ChatAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.ChatBean;
import com.lm.journal.an.bean.ChatRequestBean;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import app.dialog.UploadConfirmDialog;
import chat.stream.ChatStreamClient;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.FontHelper;
import app.util.JsonUtil;
import app.util.KeyboardWatcher;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatAiActivity extends BaseActivity {

    @BindView(R.id.rl_root)
    public RelativeLayout mRootRL;
    @BindView(R.id.tv_title)
    public TextView mTitleTV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom)
    public RelativeLayout mBottomRL;
    @BindView(R.id.ll_submit)
    public LinearLayout mSubmitLL;
    @BindView(R.id.et_content)
    public EditText mContentET;
    @BindView(R.id.ll_reload)
    public LinearLayout mReloadLL;
    @BindView(R.id.tv_submit)
    public TextView mSubmitTV;
    /**
     * Scene from the intent; only its first paramList entry is used, for the request key, the
     * prefilled text and the input length limit.
     */
    public ChatSceneListEntity.DataBean mSceneBean;
    public LinearLayoutManager mLayoutManager;
    public List<ChatBean> mListData = new ArrayList<>();
    public ChatAdapter mAdapter;
    /**
     * Space kept under the list for the bottom bar; the keyboard height is added on top while the
     * keyboard is open.
     */
    public int mRecyclerViewBottomMargin = DensityUtils.dp2px(90.0F);
    public KeyboardWatcher mSoftKeyboardUtils;
    /**
     * Set by requestData and cleared only in the stream's onComplete callback.
     */
    public boolean mIsWaiting;
    /**
     * Taken from successful chunks and sent with later requests; it is absent until the first
     * success.
     */
    public String mSessionId;
    /**
     * Stream for the current request; each new request cancels the previous one before replacing
     * it.
     */
    public ChatStreamClient mSSECreateChatManager;

    /**
     * AI item being filled. Its status is 1 while waiting, 0 once a successful chunk arrives, and
     * 2 after a failure. Each submit points this at a new item, and reload reuses it.
     */
    public ChatBean mAIBean;

    /**
     * Fills only the first scene parameter; if paramList is null or empty, the exception is
     * swallowed and an empty list is sent.
     */
    private List<ChatRequestBean> getParamList(String content) {
        List<ChatRequestBean> list = new ArrayList<>();
        try {
            ChatRequestBean bean = new ChatRequestBean();
            bean.paramKey = mSceneBean.paramList.get(0).paramKey;
            bean.paramValue = content;
            list.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void hideReloadUI() {
        mSubmitLL.setVisibility(View.VISIBLE);
        mReloadLL.setVisibility(View.GONE);
        // Also used on the reload path, where it resets a failed item (status 2) back to waiting.
        mAIBean.status = 1;
        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
    }

    private void initData() {
        try {
            mTitleTV.setText(mSceneBean.sceneName);
            FontHelper.applyFont(mTitleTV);
            // Each field is wrapped by the try, so a scene without parameters keeps the default
            // input settings and the greeting below is still added.
            mContentET.setText(mSceneBean.paramList.get(0).defaultValue);
            mContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSceneBean.paramList.get(0).limitNum)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Local greeting with status 0; it is never sent to the server.
        ChatBean bean = new ChatBean();
        bean.content = getString(R.string.ai_default_message);
        bean.status = 0;
        bean.type = "chat_ai";
        mListData.add(bean);
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation anchored to the bottom, next to the
        // input bar.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChatAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    private void initSoftKeyboard() {
        mSoftKeyboardUtils = new KeyboardWatcher();
        mSoftKeyboardUtils.watch(mRootRL, new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBottomRL.getLayoutParams();
                ViewGroup.MarginLayoutParams recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
                if (visible) {
                    // Example: at density 3 the base margin is 270 px, so an 800 px keyboard lifts
                    // the bar 800 px and sets the list margin to 1070 px.
                    layoutParams.bottomMargin = height;
                    recyclerViewLayoutParams.bottomMargin = mRecyclerViewBottomMargin + height;
                } else {
                    layoutParams.bottomMargin = 0;
                    recyclerViewLayoutParams.bottomMargin = mRecyclerViewBottomMargin;
                }
                mBottomRL.setLayoutParams(layoutParams);
                mRecyclerView.setLayoutParams(recyclerViewLayoutParams);
                // Rescrolls after each resize so the newest message stays visible.
                mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
            }
        });
    }

    private void onClickBack() {
        if (mIsWaiting) {
            // Confirmation is asked only while a reply is streaming; finishing leads to onDestroy,
            // which cancels the stream.
            UploadConfirmDialog exitDialog = new UploadConfirmDialog(this, () -> finish());
            exitDialog.show();
            exitDialog.setContentTextRes(R.string.chating_exit_tips);
            exitDialog.setCancelTextRes(R.string.no);
        } else {
            finish();
        }
    }

    private void onClickCancelReload() {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        // Only restores the input bar; the failed AI item stays at status 2 and can no longer be
        // reloaded from the UI.
        mSubmitLL.setVisibility(View.VISIBLE);
        mReloadLL.setVisibility(View.GONE);
    }

    private void onClickReload() {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        if (mIsWaiting) {
            return;
        }
        if (mAIBean != null) {
            // Cleared because chunks are appended, so a retry must not build on the failed partial
            // text.
            mAIBean.content = "";
            // Resends the question kept in relevanceContent without adding a new user item.
            requestData(mAIBean.relevanceContent);
        }
    }

    private void onClickSubmit() {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        // The checks run in order: throttle, login, pending reply, then empty input; only a pass
        // through all of them adds items and sends.
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        if (mIsWaiting) {
            ToastUtils.showToast(R.string.please_wait_reply_complete);
            return;
        }
        String content = mContentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.please_input_content);
            return;
        }
        // 用户问题
        ChatBean bean = new ChatBean();
        bean.content = content;
        bean.type = "chat_user";
        bean.status = 0;
        mListData.add(bean);
        // AI 回复
        ChatBean aibean = new ChatBean();
        mAIBean = aibean;
        aibean.type = "chat_ai";
        aibean.status = 1;
        // Streamed chunks append to content, so it starts empty rather than null.
        aibean.content = "";
        // Kept on the AI item so reload can resend the same question.
        aibean.relevanceContent = content;
        mListData.add(aibean);

        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
        // 請求回复
        requestData(content);
    }

    private void onResponseFailure() {
        showReloadUI();
        mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
    }

    private void onResponseSuccess(CreateChatEntity response) {
        try {
            // "0" appends the chunk. "1019" shows the reload panel, the server message and the
            // membership page. Any other code shows the message and the reload panel.
            if (TextUtils.equals(response.busCode, "0")) {
                mAIBean.status = 0;
                if (!TextUtils.isEmpty(response.data.message)) {
                    // Chunks concatenate, e.g. "Hel" then "lo" gives "Hello"; an empty message
                    // only changes the status.
                    mAIBean.content += response.data.message;
                }
                mSessionId = response.data.sessionId;
                // Only the last row is refreshed because the AI item being filled is always the
                // newest entry.
                mAdapter.notifyItemChanged(mListData.size() - 1);
            } else if (TextUtils.equals(response.busCode, "1019")) {
                showReloadUI();
                ToastUtils.showToast(response.busMsg);
                VipActivity.start(this);
            } else {
                ToastUtils.showToast(response.busMsg);
                showReloadUI();
            }
            mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            onResponseFailure();
        }
    }

    private void requestData(String content) {
        mIsWaiting = true;
        // The input is cleared before sending; the text survives in the request and in
        // relevanceContent.
        mContentET.setText("");
        mSubmitTV.setBackgroundResource(R.drawable.shape_chat_submit_unable_bg);
        KeyboardWatcher.hideKeyboard(this);
        hideReloadUI();
        // 構建請求参数
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", mSceneBean.sceneId);
        // The first request in a screen has no sessionId and leaves the key out.
        if (!TextUtils.isEmpty(mSessionId)) {
            params.put("sessionId", mSessionId);
        }
        params.put("paramList", getParamList(content));
        RequestBody body = JsonUtil.buildRequestBody(params);
        // Cancelling first stops an old stream from appending into the AI item reused by this
        // request.
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
        mSSECreateChatManager = new ChatStreamClient();
        mSSECreateChatManager.send(body, new ChatStreamClient.ChatStreamCallback() {

            @Override
            public void onError() {
                onResponseFailure();
            }

            @Override
            public void onComplete() {
                mIsWaiting = false;
                mSubmitTV.setBackgroundResource(R.drawable.shape_chat_submit_bg);
            }

            @Override
            public void onData(CreateChatEntity bean) {
                onResponseSuccess(bean);
            }
        });
    }

    private void showReloadUI() {
        mSubmitLL.setVisibility(View.GONE);
        mReloadLL.setVisibility(View.VISIBLE);
        mAIBean.status = 2;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_ai;
    }

    @Override
    public void init() {
        // Without a scene the screen closes before any view setup, so later methods can assume
        // mSceneBean is non-null.
        mSceneBean = (ChatSceneListEntity.DataBean) getIntent().getSerializableExtra("bean_key");
        if (mSceneBean == null) {
            finish();
            return;
        }
        // The recycler goes first because the keyboard callback and initData use mAdapter and
        // mLayoutManager.
        initRecyclerView();
        initSoftKeyboard();
        initData();
    }

    @OnClick({R.id.ll_reload_click, R.id.tv_cancel_reload, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_reload_click:
                onClickReload();
                break;
            case R.id.tv_cancel_reload:
                onClickCancelReload();
                break;
            case R.id.tv_submit:
                onClickSubmit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener and stops any running stream, so no callback reaches the
        // destroyed views.
        if (mSoftKeyboardUtils != null) {
            mSoftKeyboardUtils.removeLayoutListener();
        }
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same confirmation as the on-screen back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void superClickBack() {
        onClickBack();
    }
}
