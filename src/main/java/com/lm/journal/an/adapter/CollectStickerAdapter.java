/*
 * Shows the user's collected stickers as square cells, preceded by one extra leading cell that
 * opens the sticker collection screen. Every adapter position is shifted down by one to index
 * mListData, so position 0 maps to -1, the leading cell. Tapping a sticker reports its index
 * through the IndexCallback if it is already downloaded; otherwise it downloads the sticker first
 * and reports afterwards. A long press sends an uncollect request, whose subscription goes into
 * mSubList so onDestroy can cancel it.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.CollectStickerEntity;

import app.database.dao.DiaryStickerDao;
import app.listener.IndexCallback;
import app.network.ServiceFactory;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.event.RemoveCollectStickerEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectStickerAdapter extends RecyclerView.Adapter<CollectStickerAdapter.ViewHolder> {

    public List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Each subscription started by removeCollect is added here, and onDestroy is the only place
     * that releases them.
     */
    public List<Subscription> mSubList = new ArrayList<>();
    public IndexCallback mOnItemClickListener;

    public CollectStickerAdapter(IndexCallback indexCallback) {
        mOnItemClickListener = indexCallback;
    }

    @Override
    public int getItemCount() {
        // This is one more than the list size, for the leading cell. For example, 3 stickers give
        // 4 items, an empty list still shows the leading cell, and a null list shows nothing.
        return mListData == null ? 0 : mListData.size() + 1;
    }

    /**
     * Unsubscribes any pending request so its callbacks no longer touch the adapter, then empties
     * the list so a repeated call does nothing.
     */
    public void onDestroy() {
        if (mSubList != null) {
            for (Subscription sub : mSubList) {
                if (sub != null && !sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
            mSubList.clear();
        }
    }

    public void setListData(List<CollectStickerEntity.DataBean> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Position 0 becomes -1 for the leading cell; position 3 reads mListData.get(2).
        int pos = position - 1;
        if (pos == -1) {
            // Each branch sets all three visibilities, because a holder can be recycled between
            // the leading cell and a sticker cell.
            holder.rlItem.setBackgroundResource(R.drawable.shape_radius_15_common_gray_bg);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivImg.setVisibility(View.GONE);
            holder.ivCollect.setVisibility(View.GONE);
        } else {
            holder.rlItem.setBackgroundResource(R.drawable.shape_radius_15_common_bg);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivImg.setVisibility(View.VISIBLE);
            holder.ivCollect.setVisibility(View.VISIBLE);
            ImageLoader.loadImageSimple(holder.ivImg.getContext(), mListData.get(pos).img, holder.ivImg);
        }

        // pos is captured at bind time. removeCollect calls notifyDataSetChanged, so the remaining
        // cells are rebound with fresh indexes after a removal.
        holder.rlItem.setOnClickListener(v -> {
            if (pos == -1) {
                intentMySticker(v.getContext());
                return;
            }
            if (mListData.get(pos).isDownload) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onIndexChanged(pos);
                }
            } else {
                downloadSticker(pos);
            }
        });

        // A long press on the leading cell is consumed but does nothing; returning true keeps it
        // from also counting as a click.
        holder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pos != -1) {
                    removeCollect(pos);
                }
                return true;
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_sticker, null);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.iv_collect)
        public ImageView ivCollect;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The cell side is a quarter of the screen width minus 60dp. On a 1080px screen at
            // density 3 this gives (1080 - 180) / 4 = 225px. It is set once per holder because it
            // does not depend on the item.
            int screenWidth = ScreenUtils.getScreenWidth();
            int padding = DensityUtils.dp2px(60.0F);
            int size = (screenWidth - padding) / 4;
            rlItem.getLayoutParams().width = size;
            rlItem.getLayoutParams().height = size;
        }
    }

    private void intentMySticker(Context context) {
        MyStickerCollectActivity.start(context, false);
    }

    //移除收藏
    private void removeCollect(int pos) {
        // The request body carries a one-element array of paster codes plus the status; the
        // server's busCode decides what happens next.
        List<String> pasterCodeList = new ArrayList<>();
        CollectStickerEntity.DataBean bean = mListData.get(pos);
        pasterCodeList.add(bean.pasterCode);
        Map<String, Object> kv = new HashMap<>();
        kv.put("pasterCodeList", pasterCodeList.toArray());
        kv.put("status", "4");//其中status为4表示进行取消收藏
        RequestBody requestBody = JsonUtil.buildRequestBody(kv);
        mSubList.add(ServiceFactory.getBrandApi().collectPaster(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base2Entity base2Entity) -> {
                    // Only busCode "0" counts as success. The bean is removed as an object rather
                    // than by index, and the removed code is broadcast on RxBus. Any other code
                    // shows the server's message and leaves the list unchanged.
                    if (TextUtils.equals("0", base2Entity.busCode)) {
                        mListData.remove(bean);
                        notifyDataSetChanged();
                        RxBus.getInstance().post(new RemoveCollectStickerEvent(pasterCodeList));
                    } else {
                        ToastUtils.showToast(base2Entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                }));
    }

    private void downloadSticker(int pos) {
        CollectStickerEntity.DataBean bean = mListData.get(pos);
        // Without an image URL there is nothing to fetch, so the failure toast shows and no task
        // starts.
        if (TextUtils.isEmpty(bean.img)) {
            ToastUtils.showToast(R.string.download_fail);
            return;
        }
        FileDownloadTask fileDownloadTask = new FileDownloadTask(bean.img, MyApp.getContext(), AppUtils.getFileNameFromUrl(bean.img));
        fileDownloadTask.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(R.string.download_fail);
            }

            @Override
            public void onTotalLength(int len) {

            }

            @Override
            public void onProgress(int current_len) {

            }

            @Override
            public void onComplete() {
                // The bean is marked downloaded so the next tap goes straight to the listener. The
                // listener call is posted through MyApp.post, while the database save below runs
                // directly in this callback.
                bean.isDownload = true;
                MyApp.post(() -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onIndexChanged(pos);
                    }
                });
                // Saved as a collected (isCollect 1), downloaded DiaryStickerTable row. discolor
                // is turned into a string by concatenating it with an empty string.
                StickerDataBean stickerDataBean = new StickerDataBean();
                stickerDataBean.isCollect = 1;
                stickerDataBean.discolor = bean.discolor + "";
                stickerDataBean.img = bean.img;
                stickerDataBean.pasterCode = bean.pasterCode;
                stickerDataBean.pasterName = bean.pasterName;
                stickerDataBean.isDownload = true;
                DiaryStickerDao.save(new DiaryStickerTable(stickerDataBean));
            }
        });
        // Runs on AsyncTask's shared thread pool, so several downloads can proceed together
        // instead of queuing on the serial executor.
        fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
