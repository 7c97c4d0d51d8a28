/*
 * Shows sticker search results in a grid and decides on each tap whether the sticker may be used.
 * VIP items need a VIP user, video items need a stored ad count at least as large as the item's
 * required count, and all others are free; a blocked tap opens StickerDetailPopup for the item's
 * brand code. A usable item already downloaded is reported to the IndexCallback at once; otherwise
 * its image is fetched on the shared thread pool, the entry is marked downloaded and saved as a
 * DiaryStickerTable row, and the position is then posted to the callback.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.os.AsyncTask;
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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.popup.StickerDetailPopup;

import app.database.dao.AdRecordDao;
import app.database.dao.DiaryStickerDao;
import app.listener.IndexCallback;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.List;

public class SearchStickerAdapter extends RecyclerView.Adapter<SearchStickerAdapter.ViewHolder> {
    public List<SearchResultEntity.DataBean> mListData;
    public IndexCallback mOnItemClickListener;
    public Activity activity;

    public SearchStickerAdapter(Activity activity, List<SearchResultEntity.DataBean> listData, IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        this.mListData = listData;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SearchResultEntity.DataBean data = mListData.get(position);
        // A null entry clears the holder's previous image, badge and click handler.
        if (data == null) {
            holder.ivImg.setImageDrawable(null);
            holder.status.setVisibility(View.GONE);
            holder.rlItem.setOnClickListener(null);
            return;
        }
        ImageLoader.loadImageSimple(holder.ivImg.getContext(), data.resImg, holder.ivImg);
        // One badge marks both VIP and video-unlock items; it is set to GONE otherwise because
        // holders are recycled.
        if (data.isVip() || data.isVideo()) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(v -> {
            if (data.isVip()) {
                if (UserManager.isVip()) {
                    // The holder's current absolute position is read at tap time, not the position
                    // captured at bind time.
                    startUse(data, holder.getAbsoluteAdapterPosition());
                } else {
                    new StickerDetailPopup(activity, data.brandCode,true, null).show();
                }
            } else if (data.isVideo()) {
                // Video items unlock only when a record for the brand code exists and its adNum
                // reaches the item's adNum: 2 watched against 3 required still opens the popup,
                // while 3 against 3 proceeds.
                AdRecordTable table = AdRecordDao.query(data.brandCode);
                if (table != null) {
                    if (table.adNum >= data.adNum) {
                        startUse(data, holder.getAbsoluteAdapterPosition());
                    } else {
                        new StickerDetailPopup(activity, data.brandCode,true, null).show();
                    }
                } else {
                    new StickerDetailPopup(activity, data.brandCode,true, null).show();
                }
            } else {
                startUse(data, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Downloaded entries go straight to the callback; others call back only after downloadSticker
     * completes.
     */
    private void startUse(final SearchResultEntity.DataBean data, final int position) {
        if (data.isDownload) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        } else {
            downloadSticker(position);
        }
    }

    private void downloadSticker(final int position) {
        SearchResultEntity.DataBean bean = mListData.get(position);
        // With no image URL there is nothing to fetch, so it fails at once with the same toast a
        // failed download shows.
        if (TextUtils.isEmpty(bean.resImg)) {
            ToastUtils.showToast(R.string.download_fail);
            return;
        }

        // The saved file name is taken from the URL.
        FileDownloadTask task = new FileDownloadTask(bean.resImg, MyApp.getContext(), AppUtils.getFileNameFromUrl(bean.resImg));
        task.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTotalLength(int totalLength) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete() {
                // The flag is set before the callback is posted, so both the callback and any
                // later tap see the entry as downloaded and do not start a second download.
                bean.isDownload = true;
                MyApp.post(() -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onIndexChanged(position);
                    }
                });
                // Copies the result into a StickerDataBean with isCollect 0 and discolor turned
                // into text (discolor 1 becomes "1"), then saves it as a DiaryStickerTable row.
                StickerDataBean stickerDataBean = new StickerDataBean();
                stickerDataBean.isCollect = 0;
                stickerDataBean.discolor = bean.discolor + "";
                stickerDataBean.img = bean.resImg;
                stickerDataBean.pasterCode = bean.resCode;
                stickerDataBean.pasterName = bean.resName;
                stickerDataBean.isDownload = bean.isDownload;
                DiaryStickerTable table = new DiaryStickerTable(stickerDataBean);

                DiaryStickerDao.save(table);
            }

            @Override
            public void onFailure() {
                // isDownload stays false after a failure, so the next tap tries the download
                // again.
                ToastUtils.showToast(R.string.download_fail);
            }
        });
        // The shared thread pool executor lets several downloads run in parallel, instead of the
        // serial default queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_sticker, null);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.status)
        public View status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 4;
            // Only height is set, to a quarter of screen width minus 60dp; the cell's width comes
            // from its layout.
            rlItem.getLayoutParams().height = width;
        }
    }
}
