/*
 * Lists diary books by name and shows the current one in the theme color. A book with a cloud id
 * is matched against the current cloud id, and any other book against the current local id, so
 * both ids are tracked. Tapping a row makes that book current, redraws the list and reports the
 * row's position to the callback.
 */
package com.lm.journal.an.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.listener.IndexCallback;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    /**
     * The list is held as given, and a null list shows no rows.
     */
    public List<DiaryBookTable> mListData;
    /**
     * The current ids are compared with TextUtils.equals, so two nulls count as a match.
     */
    public String mCurrentBookId;
    public String mCurrentCloudBookId;

    public IndexCallback mOnItemClickListener;

    public BookListAdapter(List<DiaryBookTable> listData) {
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setBookId(String currentBookId) {
        mCurrentBookId = currentBookId;
        // The whole list is redrawn because the row that was highlighted before is not known.
        notifyDataSetChanged();
    }

    public void setCloudBookId(String currentCloudBookId) {
        mCurrentCloudBookId = currentCloudBookId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryBookTable table = mListData.get(position);
        holder.tvName.setText(table.bookName);
        // Cloud books are matched only by cloud id and local books only by local id. For example,
        // with a current cloud id of "c1", a book whose cloudBookId is "c1" is highlighted even if
        // its bookId differs from mCurrentBookId.
        if (!TextUtils.isEmpty(table.cloudBookId)) {//云端日记本
            if (TextUtils.equals(mCurrentCloudBookId, table.cloudBookId)) {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.app_theme_color));
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title));
            }
        } else {
            if (TextUtils.equals(mCurrentBookId, table.bookId)) {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.app_theme_color));
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title));
            }
        }
        // The divider is hidden under the last row only.
        if (position == mListData.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        holder.llItem.setOnClickListener(view -> {
            // Both ids come from the tapped book, so tapping a local book sets the current cloud
            // id to that book's own empty value.
            mCurrentBookId = table.bookId;
            mCurrentCloudBookId = table.cloudBookId;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                // This is the position captured at bind time. It stays valid because the full
                // redraw just above rebinds every row.
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params of the row root in the XML
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_list, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.v_line)
        public View vLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This fills the annotated fields through the matching view binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
