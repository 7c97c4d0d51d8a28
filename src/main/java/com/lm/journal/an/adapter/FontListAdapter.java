/*
 * Shows a grid of fonts, marks the one in use, and decides on each tap whether to apply a font,
 * fetch it, or open a detail or VIP screen. onBindViewHolder draws a row from its DataBean and
 * attaches the click handler. A tap passes through setOnClickListener's checks into startUse,
 * which either hands the font to the ItemClickListener or asks the server for a download URL and
 * then runs a DownloadTask. The bean flags isDownloading and isDownload are the shared state:
 * download callbacks write them, and setDownloadUI reads them on the next bind.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.popup.VipConfirmPopup;

import app.database.dao.AdRecordDao;
import app.listener.ProgressCallback;
import app.network.ServiceFactory;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.DownloadTask;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Md5Utils;
import app.util.ReportManager;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    public Context mContext;
    public List<MyFontListEntity.DataBean> mListData;
    public ItemClickListener mOnItemClickListener;
    /**
     * Name of the font in use; it is compared with each bean's fontName to decide which row shows
     * ivSelect.
     */
    public String mCurrentFontName;
    /**
     * Index of the row whose fontName matched in the last setCurrentFontName call; it keeps its
     * old value, starting at 0, when nothing matches.
     */
    public int mCurrentItem;
    /**
     * Called from the download's onCancel callback.
     */
    public DownloadFailListener mDownloadFailListener;

    /**
     * Starts with an empty list so that getItemCount returns 0 until setListData is called.
     */
    public FontListAdapter(Context context) {
        mListData = new ArrayList<>();
        mContext = context;
    }

    /**
     * Downloads fontUrl and, on completion, keeps the file only if its MD5 equals fontMd5. The
     * tapped view stays disabled while the download runs, so repeated taps cannot start it twice;
     * both onCancel and onComplete enable it again.
     */
    private void downloadFont(View v, ProgressBar bar, MyFontListEntity.DataBean dataBean, String fontUrl, String fontMd5) {
        v.setEnabled(false);
        DownloadTask downloadTask = new DownloadTask(mContext, fontUrl) ;
        downloadTask.setListener(new ProgressCallback() {
            @Override
            public void onCancel() {
                bar.setVisibility(View.GONE);
                dataBean.isDownloading = false;
                v.setEnabled(true);
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onDownloadFail();
                }
            }

            @Override
            public void onProgress(int totalLength) {
                // totalLength becomes the bar's max and each step becomes its progress, so the bar
                // fills in proportion to step out of totalLength.
                bar.setMax(totalLength);
            }

            @Override
            public void onStep(int step) {
                bar.setProgress(step);
            }

            @Override
            public void onComplete() {
                // The completion work is passed to MyApp.post instead of running inline in this
                // callback.
                MyApp.post(() -> {
                    bar.setVisibility(View.GONE);
                    v.setEnabled(true);
                    dataBean.isDownloading = false;
                    // The file is looked up as the download dir followed by fontName and ".ttf".
                    File file = new File(FileUtils.getDownloadDir() + dataBean.fontName + ".ttf");
                    // The default-font entry is marked downloaded without any file or checksum
                    // check.
                    if (TextUtils.equals("默认字体", dataBean.fontName)) {
                        dataBean.isDownload = true;
                    } else {
                        // A missing or empty file leaves isDownload as it was and skips
                        // notifyDataSetChanged; only the bar hiding and view enabling above take
                        // effect.
                        if (file.exists() && file.length() > 0) {
                            try {
                                // A matching checksum marks the font usable and reports a
                                // font_down event with its code. A mismatch, or any exception
                                // while hashing, deletes the file, so a later tap goes through
                                // getFontDownloadUrl again.
                                if (Md5Utils.isFileMd5Equal(file, fontMd5)) {
                                    dataBean.isDownload = true;
                                    ReportManager.reportEventWithCode(ReportManager.EventType.font_down,dataBean.fontCode);
                                } else {
                                    dataBean.isDownload = false;
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dataBean.isDownload = false;
                                file.delete();
                            }

                            // Redraws every row, so setDownloadUI hides the bar and swaps the
                            // download icon for the selection state.
                            notifyDataSetChanged();
                        }
                    }

                });

            }

            @Override
            public void onStart() {
                // isDownloading is stored on the bean so that a row rebound during the download
                // still shows its progress bar.
                bar.setVisibility(View.VISIBLE);
                dataBean.isDownloading = true;

            }
        });
        TaskExecutor.executeAlone(downloadTask);
    }

    /**
     * Asks the font API for the URL of dataBean.fontCode, then passes the URL and the expected MD5
     * to downloadFont. The view stays disabled while the request is pending and is enabled on
     * every outcome, just before downloadFont disables it again.
     */
    private void getFontDownloadUrl(View v, ProgressBar bar, MyFontListEntity.DataBean dataBean) {
        v.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("fontCode", dataBean.fontCode);

        // subscribe on the io scheduler, observe on the main thread
        ServiceFactory.getFontApi().downloadFont(JsonUtil.buildRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadEntity -> {
                    v.setEnabled(true);
                    // A busCode of "0" is success; any other code is shown to the user and no
                    // download starts. A success with no data or an empty URL counts as a failed
                    // download.
                    if (TextUtils.equals("0", fontDownloadEntity.busCode)) {
                        if (fontDownloadEntity.data == null || TextUtils.isEmpty(fontDownloadEntity.data.downloadUrl)) {
                            ToastUtils.showToast(R.string.download_fail);
                            return;
                        }
                        downloadFont(v, bar, dataBean, fontDownloadEntity.data.downloadUrl, fontDownloadEntity.data.fontMd5);
                    } else {
                        ToastUtils.showBusCode(fontDownloadEntity.busCode);
                    }
                }, throwable -> {
                    v.setEnabled(true);
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });

    }

    /**
     * Opens FontDetailActivity for this single font. The list travels through the static
     * DiaryHelper.fontList, not the intent, so it must be set before startActivity. Position
     * 0 points at its only entry.
     */
    private void openDetail(MyFontListEntity.DataBean dataBean){
        List<FontEntity.ListDTO> list = new ArrayList<>();
        list.add(new FontEntity.ListDTO(dataBean));
        Intent intent = new Intent(mContext, FontDetailActivity.class);
        DiaryHelper.fontList = list;
        intent.putExtra("is_from_edit_diary", false);
        intent.putExtra("intent_item_pos", 0);
        mContext.startActivity(intent);
    }

    /**
     * Progress bar is visible only while isDownloading is set. For a downloaded font the download
     * icon hides and the selection mark shows only when fontName equals mCurrentFontName. For a
     * font not yet downloaded the icon shows and the mark hides.
     */
    private void setDownloadUI(ImageView ivDownload, ImageView ivSelect, MyFontListEntity.DataBean dataBean, ProgressBar bar) {
        if (dataBean.isDownloading) {
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
        if (dataBean.isDownload) {
            if (TextUtils.equals(mCurrentFontName,dataBean.fontName)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            ivDownload.setVisibility(View.GONE);
        } else {
            ivSelect.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageResource(R.mipmap.ic_font_download);
        }
    }

    /**
     * When UserManager.isLoggedIn returns true, a tap goes straight to startUse. Otherwise a VIP
     * font needs UserManager.isVip or a VipConfirmPopup is shown, a video font needs enough
     * recorded ads or its detail screen opens, and any other font goes to startUse.
     */
    private void setOnClickListener(View view, ProgressBar pb, MyFontListEntity.DataBean dataBean) {
        view.setOnClickListener(v -> {
            if(!UserManager.isLoggedIn()){
                if (dataBean.isVip()) {
                    if(!UserManager.isVip()){
                        new VipConfirmPopup(mContext).show();
                    } else {
                        startUse(dataBean, pb, view);
                    }
                } else if (dataBean.isVideo()) {
                    AdRecordTable adRecordTable = AdRecordDao.query(dataBean.fontCode);
                    if(adRecordTable != null){
                        // For example, with dataBean.adNum 3, a record with adNum 2 opens the
                        // detail screen and 3 or more goes to startUse; having no record at all
                        // also opens the detail screen.
                        if(adRecordTable.adNum >= dataBean.adNum){
                            startUse(dataBean, pb, view);
                        } else {
                            openDetail(dataBean);
                        }
                    } else {
                        openDetail(dataBean);
                    }
                } else {
                    startUse(dataBean, pb, view);
                }
            } else {
                startUse(dataBean, pb, view);
            }
        });
    }

    /**
     * Hands a downloaded font to the item listener, and does nothing if none is set; for a font
     * not yet downloaded it starts the URL request.
     */
    private void startUse(MyFontListEntity.DataBean dataBean, ProgressBar pb, View view){
        if (dataBean.isDownload) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(dataBean);
            }
        } else {
            getFontDownloadUrl(view, pb, dataBean);
        }
    }
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @NonNull
    @Override
    public FontListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the item root's layout attributes are not resolved against the
        // RecyclerView; rlRoot is sized in the ViewHolder instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_font, null);
        return new ViewHolder(view);
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller's changes show up only after a
     * notify.
     */
    public List<MyFontListEntity.DataBean> getListData() {
        return mListData;
    }

    /**
     * Stops at the first bean whose fontName equals name, marks it downloaded and records its
     * index. A name that matches no bean still becomes mCurrentFontName but leaves the flags and
     * mCurrentItem unchanged. Through TextUtils.equals, a null name matches only a null fontName.
     */
    public void setCurrentFontName(String name) {
        mCurrentFontName = name;
        for (int i = 0; i < mListData.size(); i++) {
            MyFontListEntity.DataBean dataBean = mListData.get(i);
            if (TextUtils.equals(name, dataBean.fontName)) {
                dataBean.isDownload = true;
                mCurrentItem = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setDownloadFailListener(DownloadFailListener mDownloadFailListener) {
        this.mDownloadFailListener = mDownloadFailListener;
    }

    /**
     * The list is kept by reference and must not be null, since getItemCount calls size() on it
     * without a check.
     */
    public void setListData(List<MyFontListEntity.DataBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A new click listener is set on every bind and captures this position's bean, so a recycled
     * holder acts on the bean it now shows.
     */
    @Override
    public void onBindViewHolder(@NonNull FontListAdapter.ViewHolder holder, int position) {
        MyFontListEntity.DataBean dataBean = mListData.get(position);
        ImageLoader.loadImageSimple(mContext, dataBean.smallImg, holder.ivFont);
        setDownloadUI(holder.ivDownload, holder.ivSelect, dataBean, holder.progressBar);
        setOnClickListener(holder.rlRoot, holder.progressBar, dataBean);
        holder.tvName.setText(dataBean.fontDesc);
    }

    /**
     * Each tile is a square a quarter of the screen width minus 75dp. If dp2px(75) gives 225 on a
     * 1080px-wide screen, each side is (1080 - 225) / 4 = 213px after integer division.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;
        @BindView(R.id.iv_font)
        public ImageView ivFont;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.iv_download)
        public ImageView ivDownload;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views must be bound here, before rlRoot is used below; until then the fields are
            // null.
            ButterKnife.bind(this, itemView);
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(75.0F)) / 4;
            rlRoot.getLayoutParams().width = width;
            rlRoot.getLayoutParams().height = width;
        }
    }

    /**
     * Receives the bean of a tapped font that is already downloaded.
     */
    public interface ItemClickListener {
        void onItemClick(MyFontListEntity.DataBean dataBean);
    }

    /**
     * Called when a font download is cancelled.
     */
    public interface DownloadFailListener {
        void onDownloadFail();
    }
}
