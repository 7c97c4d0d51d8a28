/*
 * Shows one template's detail page and runs its claim, download and use flow. init fetches the
 * detail for the id packed by newInstance; fillData renders it and initDownloadState maps
 * buyStatus to the button. The button then acts on buyStatus: 0 claims the template and rechecks
 * its state, 2 fetches the template JSON, gathers each image it references that is absent from
 * disk and downloads them one after another, and 3 opens the diary editor. When the last file
 * completes, or when nothing was missing, the template is saved to the local table and the status
 * becomes 3.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.TemplateDetailFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryTemplateDao;
import app.listener.FinishCallback;
import app.network.ServiceFactory;
import app.util.AgreementOpener;
import app.util.AppUtils;
import app.util.CompressUtils;
import app.util.DiaryHelper;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ReportManager;
import app.util.ToastUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.RxBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * @描述: 模板购买页子tab内容
 */
public class TemplateDetailFragment extends BaseFragment {
    @BindView(R.id.iv_img)
    public ImageView mImgIV;
    @BindView(R.id.tv_name)
    public TextView mNameTV;
    @BindView(R.id.tv_buy_count)
    public TextView mBuyCountTV;
    @BindView(R.id.fontRecyclerView)
    public RecyclerView mFontRecyclerView;
    @BindView(R.id.tv_desc)
    public TextView mDescTV;
    @BindView(R.id.tv_template_tips)
    public TextView mTemplateTipsTV;
    @BindView(R.id.tv_download)
    public TextView mDownloadTV;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.ll_font)
    public LinearLayout mFontLL;

    public static final String KEY_TEMPLATE_ID = "key_template_id";
    public String mTemplateId;
    public static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    public boolean mIsFromEdit;
    /**
     * Null until requestDetail succeeds; its buyStatus is rewritten locally as the flow advances
     * (1 becomes 2 or 3, 2 becomes 3).
     */
    public TemplateDetailEntity.DataDTO mTemplateDetailEntity;
    /**
     * Set while a download-data request is in flight so repeated taps don't send a second one;
     * cleared in both the success and error callbacks.
     */
    public boolean mIsRequestDownloadData;
    /**
     * Static, so downloads started from any instance of this fragment queue on the same single
     * thread.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_detail;
    }

    @Override
    public void init() {
        mTemplateId = getArguments().getString(KEY_TEMPLATE_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        requestDetail();
    }

    public static Fragment newInstance(String templateId, boolean isFromEdit) {
        Fragment tempFragment = new TemplateDetailFragment();
        Bundle argument = new Bundle();
        argument.putString(KEY_TEMPLATE_ID, templateId);
        argument.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        tempFragment.setArguments(argument);
        return tempFragment;
    }

    // 请求模板详情数据
    private void requestDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", mTemplateId);
        params.put("type", "template");
        // Runs on the io scheduler; the reply is handled on the main thread because fillData
        // touches views.
        mSubList.add(ServiceFactory.getTemplateApi().templateDetail(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only busCode "0" stores the detail; otherwise mTemplateDetailEntity stays as
                    // it was and the server message is shown.
                    if (TextUtils.equals("0", entity.busCode)) {
                        mTemplateDetailEntity = entity.data;
                        fillData();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    Logger.logError("requestDetail err=" + throwable.toString());
                }));
    }

    // 填充数据
    private void fillData() {
        mNameTV.setText(mTemplateDetailEntity.name);
        mDescTV.setText(mTemplateDetailEntity.intro);
        ImageLoader.loadImageSimple(getContext(), mTemplateDetailEntity.imageSign, mImgIV);

        // 字体
        if (listNotEmpty(mTemplateDetailEntity.fontList)) {
            mFontLL.setVisibility(View.VISIBLE);
            setFontListUI();
        }

        // 适配
        mTemplateTipsTV.setText(String.format(getString(R.string.temp_comp_desc), getString(R.string.app_name)));
        mDownloadTV.setVisibility(View.VISIBLE);
        // The button is made visible before its label and background are chosen from buyStatus.
        initDownloadState();
    }

    // 下载状态 0：未获取，1：已获取，2：待下载，3：可使用
    private void initDownloadState() {
        // Only 0 and 1 are handled here; any other value leaves the button text and background
        // unchanged.
        if (mTemplateDetailEntity.buyStatus == 0) {
            mDownloadTV.setBackgroundResource(R.mipmap.button_green);
            mDownloadTV.setText(R.string.get);
        } else if (mTemplateDetailEntity.buyStatus == 1) {
            // Status 1 is resolved from the local table: a stored row means the files are already
            // present (3), no row means they still need downloading (2).
            DiaryTemplateTable diaryTemplateTable = DiaryTemplateDao.query(mTemplateId);
            if (diaryTemplateTable == null) {
                mTemplateDetailEntity.buyStatus = 2;
                mDownloadTV.setText(R.string.download_now);
                mDownloadTV.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
            } else {
                mTemplateDetailEntity.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            }
        }
    }

    // 设置字体列表
    private void setFontListUI() {
        TemplateDetailFontAdapter fontAdapter = new TemplateDetailFontAdapter(getContext(), mTemplateDetailEntity.fontList);
        mFontRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFontRecyclerView.setAdapter(fontAdapter);
        // Each tap rebuilds the static DiaryHelper.fontList with entries carrying only fontCode,
        // in the adapter's order, so the passed position indexes the same font.
        fontAdapter.setOnItemClickListener(position -> {
            // AppUtils.isThrottleElapsed gates the tap so quick repeats are ignored.
            if (AppUtils.isThrottleElapsed()) { // 快速点击不处理
                Intent intent = new Intent(getContext(), FontDetailActivity.class);
                DiaryHelper.fontList = new ArrayList<>();
                for (TemplateDetailEntity.FontListBean fontListBean : mTemplateDetailEntity.fontList) {
                    FontEntity.ListDTO font = new FontEntity.ListDTO();
                    font.fontCode = fontListBean.fontCode;
                    DiaryHelper.fontList.add(font);
                }
                intent.putExtra("is_from_edit_diary", mIsFromEdit);
                intent.putExtra("intent_item_pos", position);
                startActivityForResult(intent, 1);
            }
        });
    }

    @OnClick({R.id.iv_img, R.id.tv_download, R.id.tv_service_statement, R.id.tv_tort_complaint})
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                onClickImg();
                break;
            case R.id.tv_download:
                onClickDownload();
                break;
            case R.id.tv_service_statement:
                onClickServiceStatement();
                break;
            case R.id.tv_tort_complaint:
                onClickTortComplaint();
                break;
            default:
                break;
        }
    }

    // 点击图片
    private void onClickImg() {
        // The image is only opened once the detail has loaded and has a cover url.
        if (AppUtils.isThrottleElapsed() // 时间间隔限制
                && mTemplateDetailEntity != null
                && !TextUtils.isEmpty(mTemplateDetailEntity.imageSign)) {
            Intent intent = new Intent(getActivity(), BigPicActivity.class);
            intent.putExtra("intent_image_path", mTemplateDetailEntity.imageSign);
            startActivity(intent);
            // Zero animation resources make the image viewer open without a transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void onClickDownload() {
        // Status 1 is never acted on here because initDownloadState always turns it into 2 or 3.
        if (mTemplateDetailEntity.buyStatus == 0) {
            // After a successful claim the status is set to 1 and re-evaluated, which ends as 2 or
            // 3 depending on the local table.
            buy(() -> {
                mTemplateDetailEntity.buyStatus = 1;
                initDownloadState();
            });
        } else if (mTemplateDetailEntity.buyStatus == 2) {
            requestDownloadData();
        } else if (mTemplateDetailEntity.buyStatus == 3) {
            // When reached from the editor, a confirm popup is shown first and the editor opens
            // only on confirm.
            if (mIsFromEdit) { // 编辑页进入弹出弹窗
                CommonPopup commonPopup = new CommonPopup(getActivity());
                commonPopup.show();
                commonPopup.setContent(R.string.use_template_tips);
                commonPopup.setConfirmListener(() -> intentDiaryEditActivity());
            } else {
                intentDiaryEditActivity();
            }
        }
    }

    private void intentDiaryEditActivity() {
        Intent intent = new Intent(getContext(), DiaryEditActivity.class);
        intent.putExtra("diary_edit_type_key", 1);
        intent.putExtra("intent_template_id", mTemplateId);
        startActivity(intent);
        // Posts an ActivityVisibleEvent(false) on RxBus after starting the editor.
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    // 获取购买资源数据
    private void buy(FinishCallback finishCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", mTemplateId);
        mSubList.add(ServiceFactory.getTemplateApi().buyFreeTemplate(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // The callback runs only for busCode "0"; on any other reply or an error
                        // the status stays 0 and the button is unchanged.
                        finishCallback.finish();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> Logger.logError("requestDetail err=" + throwable.toString())));
    }

    private void onClickServiceStatement() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.service_statement);
    }

    private void onClickTortComplaint() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.tort_complaint);
    }

//////////////获取资源数据

    // 资源下载：请求服务器数据
    private void requestDownloadData() {
        // Drops the tap while an earlier request is still pending.
        if (mIsRequestDownloadData) {
            return;
        }
        mIsRequestDownloadData = true;
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", mTemplateId);
        mSubList.add(ServiceFactory.getTemplateApi()
                .downloadTemplate(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Cleared before the reply is processed so a later tap can retry whatever the
                    // outcome.
                    mIsRequestDownloadData = false;
                    if (TextUtils.equals("0", entity.busCode)) {
                        String jsonBuffer;
                        // compressFlag 1 means contentJson must be passed through
                        // CompressUtils.decompress; a decompression error becomes an empty string
                        // and takes the failure toast below.
                        if (entity.data.compressFlag == 1) {
                            try {
                                jsonBuffer = CompressUtils.decompress(entity.data.contentJson);
                            } catch (IOException e) {
                                e.printStackTrace();
                                jsonBuffer = "";
                            }
                        } else {
                            jsonBuffer = entity.data.contentJson;
                        }
                        // 开始下载
                        if (TextUtils.isEmpty(jsonBuffer)) {
                            ToastUtils.showToast(R.string.res_get_fail);
                        } else {
                            addDownloadFile(jsonBuffer);
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    mIsRequestDownloadData = false;
                    throwable.printStackTrace();
                }));
    }

////////////下载资源

    // 下载队列
    public class DownloadState {
        public String itemId;
        public ArrayList<Integer> intList;
        public ArrayList<String> urls;
        public ArrayList<String> fileNames;
        public int index;
        public int total;

        public DownloadState(String itemId, ArrayList<Integer> intList, ArrayList<String> urls
                , ArrayList<String> fileNames, int index, int total) {
            this.itemId = itemId;
            this.intList = intList;
            this.urls = urls;
            this.fileNames = fileNames;
            this.index = index;
            this.total = total;
        }
    }

    // 添加下载文件
    private void addDownloadFile(String jsonBuffer) {
        // Builds a DiaryTemplateItem holding the template JSON and collects a url and file name
        // for each referenced file not yet present and non-empty in the download dir.
        TemplateDetailEntity.DataDTO dataBean = mTemplateDetailEntity;
        // 封面文件名
        String fileName = AppUtils.getFileNameFromUrl(dataBean.imageSign);

        // Only the template id, name, cover url, status as text and the template JSON are filled
        // in; the other fields are blanks, nulls, false or zero.
        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(
                dataBean.templateId,
                "",
                "",
                dataBean.name,
                dataBean.imageSign,
                "",
                "",
                dataBean.buyStatus + "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                jsonBuffer,
                null,
                "",
                false,
                false,
                0,
                0,
                0,
                false,
                dataBean.templateId);
        ArrayList<Integer> intList = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();

        // 开始下载
        try {
            // The cover is queued only if its name is non-empty, resolves inside the download dir
            // and is not already there with content.
            if (!TextUtils.isEmpty(fileName) // 要保存的文件名不为空
                    && isInDownloadDir(fileName)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + fileName)) { // 文件不存在或空文件
                urls.add(dataBean.imageSign);
                fileNames.add(fileName);
            }

            // 背景
            JSONObject jsonObject = new JSONObject(diaryTemplateItem.contentJson);
            JSONObject diaryBg = JsonUtil.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JsonUtil.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JsonUtil.getString(diaryBg, "footImageSign", "");
            String headImageSign = JsonUtil.getString(diaryBg, "headImageSign", "");
            // 中间背景处理
            if (!TextUtils.isEmpty(bodyImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + bodyImageSign)) {
                if (bodyImageSign.contains(".jpeg")) {
                    bodyImageSign = FileUtils.removeExtension(bodyImageSign);
                }
                if (isInDownloadDir(bodyImageSign)) {
                    urls.add(AppUtils.toAbsoluteUrl(bodyImageSign));
                    fileNames.add(bodyImageSign);
                }
            }
            // 底部背景处理
            if (!TextUtils.isEmpty(footImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + footImageSign)) {
                if (footImageSign.contains(".jpeg")) {
                    footImageSign = FileUtils.removeExtension(footImageSign);
                }
                if (isInDownloadDir(footImageSign)) {
                    urls.add(AppUtils.toAbsoluteUrl(footImageSign));
                    fileNames.add(footImageSign);
                }
            }
            // 头部背景处理
            if (!TextUtils.isEmpty(headImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + headImageSign)) {
                if (headImageSign.contains(".jpeg")) {
                    headImageSign = FileUtils.removeExtension(headImageSign);
                }
                if (isInDownloadDir(headImageSign)) {
                    urls.add(AppUtils.toAbsoluteUrl(headImageSign));
                    fileNames.add(headImageSign);
                }
            }

            // data 下载{photo照片|sticker配饰图}
            JSONArray dataArray = JsonUtil.getJSONArray(jsonObject, "data", null);
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                String type = JsonUtil.getString(object, "type", "");
                String image = JsonUtil.getString(object, "image", "");
                if ("photo".equals(type) && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(image))) {
                    String photoName = AppUtils.getFileNameFromUrl(image);
                    if (isInDownloadDir(photoName)) {
                        urls.add(image);
                        fileNames.add(photoName);
                    }
                } else if ("sticker".equals(type) && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + image)) {
                    String stickerName;
                    if (image.contains("http")) { // 图片地址是网络地址
                        stickerName = AppUtils.getFileNameFromUrl(image);
                    } else {
                        stickerName = image;
                    }
                    if (isInDownloadDir(stickerName)) {
                        urls.add(AppUtils.toAbsoluteUrl(image));
                        fileNames.add(stickerName);
                    }
                }
            }
            // laces 下载
            JSONArray laceArray = JsonUtil.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; laceArray != null && i < laceArray.length(); i++) {
                JSONObject object = laceArray.getJSONObject(i);
                JSONArray signArray = JsonUtil.getJSONArray(object, "signs", null);
                for (int j = 0; signArray != null && j < signArray.length(); j++) {
                    // Names resolving outside the download dir, such as ../x, are skipped like
                    // every other entry.
                    if (isInDownloadDir(signArray.getString(j))
                            && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + signArray.getString(j))) {
                        urls.add(AppUtils.toAbsoluteUrl(signArray.getString(j)));
                        fileNames.add(signArray.getString(j));
                    }
                }
            }

            // A non-empty list starts the chain at index 0 and sets the bar maximum to the file
            // count; e.g. 5 missing files give a maximum of 5.
            if (urls.size() > 0) {
                DownloadState state = new DownloadState(diaryTemplateItem.id, intList, urls, fileNames, 0, urls.size());
                downFile(state, diaryTemplateItem);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(urls.size());
            } else {
                mDownloadTV.setText(getString(R.string.use_immediate));
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                mTemplateDetailEntity.buyStatus = 3;
                mProgressBar.setVisibility(View.GONE);
                diaryTemplateItem.isDownload = true;
                DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateItem, 1);
                DiaryTemplateDao.save(diaryTemplateTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are canonicalized so ".." segments and symlinks are resolved, then the target
     * must start with the base plus a separator. E.g. with base /d, the name ../etc/x resolves to
     * /etc/x and is rejected while a/b.png gives /d/a/b.png and passes; the added separator keeps
     * a sibling such as /d2 from matching /d. An empty name or an IOException returns false.
     */
    private static boolean isInDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            String basePath = new File(FileUtils.getDownloadDir()).getCanonicalPath();
            String targetPath = new File(FileUtils.getDownloadDir() + name).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches the file at downloadState.index; onComplete hands over to download, which advances
     * the index and fetches the next one, so only one file is in flight at a time.
     */
    private void downFile(DownloadState downloadState, DiaryTemplateItem diaryTemplateItem) {
        final int index = downloadState.index;
        if (!TextUtils.isEmpty(downloadState.urls.get(index))) {
            FileDownloadTask downloadTask = new FileDownloadTask(downloadState.urls.get(index),
                    getContext(), downloadState.fileNames.get(index));
            downloadTask.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onStart() {
                    // The button can't be tapped while a file is downloading.
                    mDownloadTV.setClickable(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTotalLength(int totalLength) {

                }

                @Override
                public void onComplete() {
                    // If the fragment is no longer attached, the chain stops here, so later files
                    // are not fetched and no row is saved.
                    if (!isAdded()) { // 如果没有依附页面，直接返回
                        return;
                    }
                    mDownloadTV.setClickable(true);
                    download(downloadState, diaryTemplateItem);
                }

                @Override
                public void onProgress(int downloadedBytes) {
                    if (isAdded()) {
                        // Progress counts files by their index against a max of urls.size(). The
                        // byte progress in downloadedBytes is not used.
                        mProgressBar.setProgress(index);
                    }
                }

                @Override
                public void onFailure() {
                    mDownloadTV.setClickable(true);
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // All files share one single-thread executor.
            downloadTask.executeOnExecutor(DOWNLOAD_EXECUTOR);
        } else {
            // An empty url is skipped without a download by advancing straight to the next entry.
            if (++downloadState.index < downloadState.urls.size()) { //下一个
                downFile(downloadState, diaryTemplateItem);
            }
        }
    }

    /**
     * Advances the index; a next file already present with content is skipped by recursing,
     * otherwise downFile fetches it. When the index equals urls.size() every file is in place:
     * e.g. with 3 files, completing index 2 makes index 3, which equals the size, so the row is
     * saved.
     */
    private void download(DownloadState downloadState, DiaryTemplateItem diaryTemplateItem) {
        if (++downloadState.index < downloadState.urls.size()) { //下一个
            File file = new File(FileUtils.getDownloadDir() +
                    downloadState.fileNames.get(downloadState.index));
            if (file.exists() && file.length() > 0) {
                download(downloadState, diaryTemplateItem);
            } else {
                downFile(downloadState, diaryTemplateItem);
            }
        } else if (downloadState.index == downloadState.urls.size()) {
            // The button and bar updates go through MyApp.post, while the flag, report and save
            // below run directly in this callback.
            MyApp.post(() -> {
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setText(R.string.use_immediate);
                mTemplateDetailEntity.buyStatus = 3;
                mDownloadTV.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            });

            diaryTemplateItem.isDownload = true;
            ReportManager.reportEvent(ReportManager.EventType.temp_down);
            // Saved with flag 1, as in the nothing-missing path of addDownloadFile.
            DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateItem, 1);
            DiaryTemplateDao.save(diaryTemplateTable);
        }
    }
}
