/*
 * Lists stickers in square cells sized for four per row, downloads a sticker on its first tap, and
 * lets a logged-in user collect or uncollect it with a long press. A tap on a downloaded sticker
 * reports its index to the IndexCallback. Otherwise downloadSticker fetches the file on the
 * AsyncTask pool, marks it downloaded, saves a DiaryStickerTable row and reports the index on the
 * main thread. A long press flips isCollect and the mark at once, then collectSticker sends the
 * change, and a failed or rejected request flips both back. Each request's Subscription is kept in
 * mSubList so onDestroy can cancel those still running.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.DiaryStickerTable;

import app.database.dao.DiaryStickerDao;
import app.listener.IndexCallback;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.FileDownloadTask;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.event.StickerCollectEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStickerAdapter extends RecyclerView.Adapter<DiaryStickerAdapter.ViewHolder> {
    /**
     * Set only by setListData; there is no constructor argument, so the list is null until then
     * and getItemCount reports zero.
     */
    public List<StickerDataBean> mListData;
    public IndexCallback mOnItemClickListener;
    /**
     * Grows by one for each collect request and is emptied only by onDestroy.
     */
    public List<Subscription> mSubList = new ArrayList<>();


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_sticker, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StickerDataBean sticker = mListData.get(position);
        // A null entry returns early and leaves the recycled row showing its previous image and
        // listeners.
        if (sticker == null) return;
        ImageLoader.loadImageSimple(holder.ivImg.getContext(), sticker.img, holder.ivImg);
        holder.rlItem.setOnClickListener(v -> {
            // isDownload decides between using the sticker now and fetching it first. The flag is
            // set only when the download completes.
            if (sticker.isDownload) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onIndexChanged(position);
                }
            } else {
                downloadSticker(sticker, position);
            }
        });
        // 刚加载初始化收藏状态
        setCollectUI(holder, sticker);
        // 长按切换收藏状态
        holder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(v.getContext());
                    ToastUtils.showToast(R.string.need_login);
                    // Returning true consumes the long press in every branch, so a plain click
                    // does not also fire afterwards.
                    return true;
                }
                if (AppUtils.isNetworkAvailable()) {
                    // 点击先切换UI收藏状态
                    sticker.isCollect = sticker.isCollect == 1 ? 0 : 1;
                    setCollectUI(holder, sticker);
                    collectSticker(sticker, holder);
                } else {
                    ToastUtils.showNetworkError();
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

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

    public void setListData(List<StickerDataBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * A download needs a non-empty img URL, and the file name is taken from that URL. onFailure
     * only shows a toast and leaves isDownload false, so the next tap tries again.
     */
    private void downloadSticker(StickerDataBean sticker, int index) {
        // 保险判断
        if (TextUtils.isEmpty(sticker.img)) {
            ToastUtils.showToast(R.string.download_fail);
            return;
        }

        FileDownloadTask task = new FileDownloadTask(sticker.img, MyApp.getContext(), AppUtils.getFileNameFromUrl(sticker.img));
        task.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(R.string.download_fail);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                sticker.isDownload = true;
                // Only the callback is posted through MyApp.post. The flag and the database save
                // stay on whichever thread runs onComplete.
                MyApp.post(() -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onIndexChanged(index);
                    }
                });
                // 保存到数据库
                DiaryStickerDao.save(new DiaryStickerTable(sticker));
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onTotalLength(int i) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setCollectUI(ViewHolder holder, StickerDataBean sticker) {
        // Any isCollect other than 1 counts as not collected, and the mark is removed from layout
        // rather than just hidden.
        holder.ivCollect.setVisibility(sticker.isCollect == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * 收藏/取消收藏 sticker
     *
     * @param sticker
     */
    private void collectSticker(StickerDataBean sticker, ViewHolder holder) {
        List<String> list = new ArrayList<>();
        list.add(sticker.pasterCode);
        Map<String, Object> paramsMap = new HashMap<>();
        // The request takes a list of codes, and this sends a one-element array holding this
        // sticker's pasterCode.
        paramsMap.put("pasterCodeList", list.toArray());
        // isCollect already holds the new state here, so 1 sends "0" and 0 sends "4".
        paramsMap.put("status", sticker.isCollect == 1 ? "0" : "4");
        RequestBody body = JsonUtil.buildRequestBody(paramsMap);
        mSubList.add(ServiceFactory.getBrandApi().collectPaster(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Success means a busCode of "0". A StickerCollectEvent then goes out on RxBus
                    // for other listeners, and the optimistic UI stays.
                    if (TextUtils.equals("0", entity.busCode)) {
                        RxBus.getInstance().post(new StickerCollectEvent());
                    } else {
                        // 本地恢复状态 普通错误提示
                        sticker.isCollect = sticker.isCollect == 1 ? 0 : 1;
                        setCollectUI(holder, sticker);
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // 本地恢复状态: the server stored nothing
                    sticker.isCollect = sticker.isCollect == 1 ? 0 : 1;
                    setCollectUI(holder, sticker);
                    ToastUtils.showNetworkError();
                }));
    }


    public void setOnItemClickListener(IndexCallback callback) {
        mOnItemClickListener = callback;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_collect)
        public ImageView ivCollect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Example: if dp2px(60) gives 180 px on a 1080 px screen, each cell is (1080 - 180) /
            // 4 = 225 px square. Integer division drops any remainder.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60)) / 4;
            rlItem.getLayoutParams().width = width;
            rlItem.getLayoutParams().height = width;
        }
    }
}
