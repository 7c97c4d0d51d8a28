/*
 * Form screen for one chat scene: the scene's parameters appear as editable rows, their values go
 * to a streaming chat endpoint, and the streamed answer fills an extra row at the end of the list.
 * The scene arrives as the "bean_key" extra, and the screen closes without it or its paramList.
 * Submit runs a chain of checks, then adds or resets the answer row and calls requestData.
 * requestData opens a ChatStreamClient whose callbacks fill in the answer and clear mIsWaiting.
 * mIsWaiting, mAIBean and mSessionId are shared by the submit path, the stream callbacks and back
 * handling.
 */
package com.lm.journal.an.activity.chatGPT;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.chat.ChatModuleAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.ChatRequestBean;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import app.dialog.UploadConfirmDialog;
import chat.stream.ChatStreamClient;
import app.util.FontHelper;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatModuleActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitleTV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_submit)
    public LinearLayout mSubmitLL;
    @BindView(R.id.iv_reload)
    public ImageView mReloadIV;
    @BindView(R.id.tv_submit)
    public TextView mSubmitTV;


    /**
     * The stream currently open; it is replaced on each request and cancelled in onDestroy.
     */
    public ChatStreamClient mSSECreateChatManager;
    public ChatSceneListEntity.DataBean mSceneBean;
    public List<ChatSceneListEntity.DataBean.ParamBean> mListData = new ArrayList<>();
    /**
     * Set true in requestData and false only in onComplete. While true, submit is refused and back
     * asks for confirmation.
     */
    public boolean mIsWaiting;//是否处于等待网络请求
    /**
     * The answer row, of type "chat_ai", is created on the first submit and reused afterwards.
     * This code sets status to 1 while loading, 0 once data arrives and 2 after a failure.
     */
    public ChatSceneListEntity.DataBean.ParamBean mAIBean;
    /**
     * Empty until the first successful chunk; after that it is sent with every request so replies
     * continue the same session.
     */
    public String mSessionId;
    public ChatModuleAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_module;
    }

    @Override
    public void init() {
        // The scene must come with its paramList, because initRecyclerView copies that list.
        mSceneBean = (ChatSceneListEntity.DataBean) getIntent().getSerializableExtra("bean_key");
        if (mSceneBean != null && mSceneBean.paramList != null) {
            initRecyclerView();
            initData();
        } else {
            finish();
        }

    }

    private void initData() {
        mTitleTV.setText(mSceneBean.sceneName);
        FontHelper.applyFont(mTitleTV);
    }

    private void initRecyclerView() {
        // The parameter rows come first; the answer row is later appended after them as the last
        // item.
        mListData.addAll(mSceneBean.paramList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatModuleAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick({R.id.ll_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_submit:
                onClickSubmit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through onClickBack so that leaving during a reply asks first;
            // returning true consumes the key.
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void superClickBack() {
        onClickBack();
    }

    @Override
    public void onDestroy() {
        if (mSSECreateChatManager != null) {
            // Stops the stream so its callbacks do not update views of a destroyed screen.
            mSSECreateChatManager.cancel();
        }
        super.onDestroy();
    }

    private void onClickBack() {
        if (mIsWaiting) {
            UploadConfirmDialog dialog = new UploadConfirmDialog(this, this::finish);
            dialog.show();
            dialog.setContentTextRes(R.string.chating_exit_tips);
            dialog.setCancelTextRes(R.string.no);
        } else {
            finish();
        }
    }

    private void onClickSubmit() {
        // The throttle check drops a tap that comes too soon after the previous one.
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        if (mIsWaiting) {
            ToastUtils.showToast(R.string.please_wait_reply_complete);
            return;
        }
        // checkParams returns true when a required field is empty, so true means stop.
        if (checkParams()) {
            return;
        }
        // The answer row is added only once, and later submits reuse the same last row. Its text
        // is reset to "" so streamed chunks build the new reply from scratch.
        if (mAIBean == null) {
            mAIBean = new ChatSceneListEntity.DataBean.ParamBean();
            mAIBean.type = "chat_ai";
            mListData.add(mAIBean);
        }
        mAIBean.status = 1;
        mAIBean.paramValue = "";
        mAdapter.notifyDataSetChanged();
        mRecyclerView.requestFocus();
        // This background marks the button as waiting; onComplete restores the normal one.
        mSubmitLL.setBackgroundResource(R.drawable.shape_chat_submit_unable_bg);
        requestData();
    }

    private boolean checkParams() {
        for (int i = 0; i < mListData.size(); i++) {
            ChatSceneListEntity.DataBean.ParamBean bean = mListData.get(i);
            // Only the first required row with a null or empty value is marked. For example, if
            // rows 0 and 2 are both empty, only row 0 is flagged.
            if (bean != null && bean.isRequired == 1 && TextUtils.isEmpty(bean.paramValue)) {
                mAdapter.setEmptyContentPos(i);
                ToastUtils.showToast(R.string.please_input_content);
                return true;
            }
        }
        return false;
    }

    private List<ChatRequestBean> getParamList() {
        List<ChatRequestBean> paramList = new ArrayList<>();
        for (ChatSceneListEntity.DataBean.ParamBean bean : mListData) {
            // The answer row is skipped so only the user's parameters are sent, and null values go
            // out as "".
            if (bean != null && !TextUtils.equals(bean.type, "chat_ai")) {
                ChatRequestBean param = new ChatRequestBean();
                param.paramKey = bean.paramKey;
                param.paramValue = bean.paramValue == null ? "" : bean.paramValue;
                paramList.add(param);
            }
        }

        return paramList;
    }

    private void requestData() {
        mIsWaiting = true;
        Map<String, Object> map = new HashMap<>();
        map.put("sceneId", mSceneBean.sceneId);
        // The first request of a session omits the sessionId key.
        if (!TextUtils.isEmpty(mSessionId)) {
            map.put("sessionId", mSessionId);
        }
        map.put("paramList", getParamList());
        RequestBody body = JsonUtil.buildRequestBody(map);
        // Any earlier stream is cancelled before a new one is started, so two streams do not
        // append into mAIBean.
        if (mSSECreateChatManager != null) {
            mSSECreateChatManager.cancel();
        }
        mSSECreateChatManager = new ChatStreamClient();
        mSSECreateChatManager.send(body, new ChatStreamClient.ChatStreamCallback() {
            @Override
            public void onData(CreateChatEntity createChatEntity) {
                onResponseSuccess(createChatEntity);
            }

            @Override
            public void onError() {
                // A stream error only marks the answer row failed; mIsWaiting is reset in
                // onComplete alone.
                showReloadUI(true);
            }

            @Override
            public void onComplete() {
                mIsWaiting = false;
                mSubmitLL.setBackgroundResource(R.drawable.shape_chat_submit_bg);
            }
        });
    }

    private void showReloadUI(boolean isRetry) {
        // The button reads "regenerate" after any reply or failure; the reload icon appears only
        // for failures.
        mSubmitTV.setText(R.string.regenerate_response);
        if (isRetry) {
            mReloadIV.setVisibility(View.VISIBLE);
            mAIBean.status = 2;
            mAdapter.notifyDataSetChanged();
        } else {
            mReloadIV.setVisibility(View.GONE);
        }

    }

    private void onResponseSuccess(CreateChatEntity entity) {
        try {
            // Each chunk is appended to the answer. For example, chunks "Hel" then "lo" give
            // "Hello". Only the last row is refreshed, because the answer row is always last.
            if (TextUtils.equals(entity.busCode, "0")) {
                mAIBean.status = 0;
                if (!TextUtils.isEmpty(entity.data.message)) {
                    mAIBean.paramValue += entity.data.message;
                }
                mSessionId = entity.data.sessionId;
                mAdapter.notifyItemChanged(mListData.size() - 1);
                showReloadUI(false);
            } else if (TextUtils.equals(entity.busCode, "1019")) {
                ToastUtils.showToast(entity.busMsg);
                showReloadUI(true);
                VipActivity.start(this);
            } else {
                ToastUtils.showToast(entity.busMsg);
                showReloadUI(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showReloadUI(true);
        }

    }

}
