/*
 * Lists lace patterns as two-column cards with new and VIP badges. A tap first checks VIP access,
 * then startUse either downloads the pattern or passes the position straight to the IndexCallback.
 * The download happens only when the adapter was opened from the editor and the entry is not
 * downloaded. When a download completes, an event of the given type is reported with the pattern's
 * brushCode, a DiaryLaceTable row is saved, and then the callback receives the position.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.popup.VipConfirmPopup;

import app.database.dao.DiaryLaceDao;
import app.listener.IndexCallback;
import app.listener.ProgressCallback;
import app.util.DensityUtils;
import app.util.DownloadTask;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ReportManager;
import app.util.UserManager;
import app.util.TaskExecutor;

import java.util.List;

public class PatternAdapter
        extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    /**
     * Null until setListData is called; getItemCount returns 0 meanwhile.
     */
    public List<LaceDetailEntity> mListData;
    public Context mContext;

    public IndexCallback mOnItemClickListener;
    /**
     * Card width is the screen width less 55dp, halved for two columns. For example, 1080px with
     * 55dp at 165px gives 457px.
     */
    public int mItemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(55)) / 2;
    public boolean mIsFromEdit;
    /**
     * Event type reported with the brushCode after each completed download.
     */
    public ReportManager.EventType mType;

    public PatternAdapter(Context context, boolean isFromEdit, ReportManager.EventType type) {
        this.mContext = context;
        this.mIsFromEdit = isFromEdit;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<LaceDetailEntity> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LaceDetailEntity entity = mListData.get(position);
        ImageLoader.loadImageSimple(mContext, entity.resImg, holder.ivImg);
        // isNew is a string flag, and only the exact value "1" shows the badge. TextUtils.equals
        // also treats null as not new.
        if (TextUtils.equals("1", entity.isNew)) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        if (entity.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(v -> {
            if (entity.isVip()) {
                if (UserManager.isVip()) {
                    // The position is read at click time, so it reflects any moves since the bind.
                    startUse(entity, holder.getAbsoluteAdapterPosition());
                } else {
                    // Non-VIP users tapping a VIP pattern get a confirmation popup instead of
                    // using it.
                    new VipConfirmPopup(mContext).show().setContentText(mContext.getString(R.string.open_vip_can_use));
                }
            } else {
                startUse(entity, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    private void startUse(LaceDetailEntity entity, int position) {
        // Downloads only from the editor and only for patterns not yet downloaded; otherwise the
        // callback fires at once.
        if (mIsFromEdit && !entity.isDownloaded) {
            downloadPattern(entity, position);
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        }
    }

    private void downloadPattern(LaceDetailEntity entity, int position) {
        DownloadTask task = new DownloadTask(mContext, entity.downloadUrl);
        // Only onComplete acts; start, progress, step and cancel are ignored, so the callback is
        // reached only when the download completes.
        task.setListener(new ProgressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int curPos) {

            }

            @Override
            public void onComplete() {
                // The report, the save and the callback run in that order, and the saved row is
                // built from the entity.
                ReportManager.reportEventWithCode(mType, entity.brushCode);
                DiaryLaceTable table = new DiaryLaceTable(entity);
                DiaryLaceDao.save(table);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onIndexChanged(position);
                }
            }

            @Override
            public void onStep(int state) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Each download gets its own new single-thread executor, shut down once the task is queued.
        TaskExecutor.executeAlone(task);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pattern, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.iv_new)
        public ImageView ivNew;
        @BindView(R.id.vip_material)
        public ImageView vip_material;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = rlItem.getLayoutParams();
            // Card and cover heights are both 42.5% of mItemWidth, so 457px gives 194px.
            params.height = (int) (mItemWidth * 0.425);
            rlItem.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = ivImg.getLayoutParams();
            params2.height = (int) (mItemWidth * 0.425);
            ivImg.setLayoutParams(params2);
        }
    }
}
