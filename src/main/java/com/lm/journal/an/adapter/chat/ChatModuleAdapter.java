/*
 * Shows scene parameters in a RecyclerView. An entry whose type is "chat_ai" becomes a status row
 * for an AI reply. Every other entry becomes an editable input row. Typed text is written straight
 * back into the ParamBean objects in mListData, so the caller reads its values from its own list.
 * setEmptyContentPos marks one input row. That row shows an error background on its next bind, and
 * the mark is then cleared.
 */
package com.lm.journal.an.adapter.chat;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;

import app.text.SimpleTextWatcher;

import java.util.List;

public class ChatModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_AI = 2;

    /**
     * The caller's list is held as is, not copied, so edits in the input rows change the caller's
     * own beans.
     */
    public List<ChatSceneListEntity.DataBean.ParamBean> mListData;

    /**
     * -1 means no row is marked. setContentData resets the value to -1 after it paints the marked
     * row once.
     */
    public int mEmptyContentHintPos = -1;

    public ChatModuleAdapter(List<ChatSceneListEntity.DataBean.ParamBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemViewType(int position) {
        // The constant is on the left, so an entry with a null type gets an input row and does not
        // throw.
        if ("chat_ai".equals(mListData.get(position).type)) {
            return ITEM_TYPE_AI;
        }
        return ITEM_TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only these two values, so any type other than content gets the
        // AI layout.
        if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_module_content, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_module_ai, parent, false);
            return new AiViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_CONTENT:
                setContentData((ViewHolder) holder, position);
                break;
            case ITEM_TYPE_AI:
                setAiData((AiViewHolder) holder, position);
                break;
        }
    }

    private void setContentData(final ViewHolder holder, int position) {
        // A recycled holder still carries the watcher from its previous bind under this tag key.
        // It must be removed before setText below runs. Otherwise the old watcher would copy this
        // row's text into the previous row's bean.
        if (holder.etContent.getTag(R.id.et_content) instanceof TextWatcher) {
            holder.etContent.removeTextChangedListener((TextWatcher) holder.etContent.getTag(R.id.et_content));
        }
        final ChatSceneListEntity.DataBean.ParamBean bean = mListData.get(position);
        if (bean.isRequired == 1) {
            holder.tvRequired.setVisibility(View.VISIBLE);
            holder.tvOptional.setVisibility(View.GONE);
        } else {
            holder.tvRequired.setVisibility(View.GONE);
            holder.tvOptional.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(bean.paramName);
        // The watcher writes each edit into this position's bean. It also resets the input
        // background, so typing clears an error highlight.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bean.paramValue = s.toString();
                holder.llInput.setBackgroundResource(R.drawable.shape_chat_bottom_input_bg);
            }
        };
        holder.etContent.addTextChangedListener(textWatcher);
        // The watcher is stored on the EditText so that the next bind of this holder can find it
        // and remove it.
        holder.etContent.setTag(R.id.et_content, textWatcher);
        holder.etContent.clearFocus();
        // InputFilters also apply to setText, so a stored or default value longer than limitNum is
        // cut. With limitNum 0, no text is accepted.
        holder.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bean.limitNum)});
        // The watcher is already attached, so this setText fires onTextChanged. For example,
        // paramValue empty and defaultValue "abc" leaves paramValue as "abc" after the bind.
        if (TextUtils.isEmpty(bean.paramValue)) {
            holder.etContent.setText(bean.defaultValue);
        } else {
            holder.etContent.setText(bean.paramValue);
        }
        // This must come after setText, because the watcher's onTextChanged resets the background.
        // Clearing the mark makes the highlight appear once only.
        if (mEmptyContentHintPos == position) {
            holder.llInput.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
            mEmptyContentHintPos = -1;
        }
    }

    private void setAiData(AiViewHolder holder, int position) {
        ChatSceneListEntity.DataBean.ParamBean bean = mListData.get(position);
        // 1-Ai回复中 2-回复失败 其他-显示回复内容
        if (bean.status == 1) {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.ivError.setVisibility(View.GONE);
            holder.tvContent.setText(R.string.ai_in_reply);
            // The colour literal is parsed on every bind of a pending row.
            holder.tvContent.setTextColor(Color.parseColor("#A5D0ED"));
        } else if (bean.status == 2) {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
            holder.ivError.setVisibility(View.VISIBLE);
            holder.tvContent.setText(R.string.ai_reply_failed);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.item_title_font_color));
        } else {
            holder.llItem.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.ivError.setVisibility(View.GONE);
            holder.tvContent.setText(bean.paramValue);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.item_title_font_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing else reads mListData.
        if (mListData == null) return 0;
        return mListData.size();
    }

    /**
     * notifyItemChanged rebinds the row, and that rebind uses up the mark. If the row is off
     * screen, the mark waits until that position is next bound.
     */
    public void setEmptyContentPos(int pos) {
        mEmptyContentHintPos = pos;
        notifyItemChanged(pos);
    }

    /**
     * This is an inner class, not a static one. Its fields are filled by ButterKnife.bind in the
     * constructor and cleared when the binding is unbound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_required)
        public TextView tvRequired;
        @BindView(R.id.tv_optional)
        public TextView tvOptional;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.ll_input)
        public LinearLayout llInput;
        @BindView(R.id.et_content)
        public EditText etContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class AiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_error)
        public ImageView ivError;
        @BindView(R.id.tv_content)
        public TextView tvContent;

        public AiViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
