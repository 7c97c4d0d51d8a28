/*
 * Shows a bottom sheet with the details of either a shared diary (when type is "diary") or a
 * template (any other type), loaded from the network as soon as it is built. The user can collect
 * or uncollect the item, or "use" it. Using a template is gated: VIP templates need membership,
 * and video templates need enough rewarded ads watched unless the user is VIP. After that, use()
 * advances buyStatus step by step: buy, check the local table, fetch the content, then download
 * the missing assets one file at a time before opening the editor through StartCallback. The
 * loading dialog in alertDialog is shared by these async steps, and each failure path dismisses
 * it.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;

import image.viewer.ImageViewerHelper;
import ad.reward.RewardVideoAds;
import app.database.dao.AdRecordDao;
import app.database.dao.DiaryTemplateDao;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.CompressUtils;
import app.util.DiaryDownloader;
import app.util.DiaryHelper;
import app.util.DiaryStatusUpdater;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ResourceUsageApi;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.CollectChangeEvent;
import app.util.event.RxBus;
import app.util.event.VipEvent;
import app.util.TaskExecutor;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class DiaryTemplateDetailPopup extends BasePopupWindow {

    public Activity activity;
    public StartCallback iStart;
    /**
     * mIsRequestDownloadData is set before the download request and cleared in both the success
     * and error callbacks, so a second tap while a request is in flight is ignored.
     */
    public boolean mIsFromEdit, mIsRequestDownloadData;
    /**
     * "diary" selects diary mode; any other value selects template mode and is also sent to the
     * server as the detail type.
     */
    public String type;
    /**
     * The id given to the constructor, used for both detail requests and for fetching diary
     * content.
     */
    public String templateId;
    /**
     * Filled from the template detail response; the buy, download, collect and local-table lookups
     * all use it, so these stay unusable until requestTemplateDetail succeeds.
     */
    public String mTemplateId;
    /**
     * Created by startUse; it is null until the first use, which is why most failure paths check
     * it before dismissing.
     */
    public AlertDialog alertDialog;
    public TemplateDetailEntity.DataDTO mTemplateDetailEntity;
    public DiaryDetailEntity.DataDTO mDiaryDetailEntity;
    public ImageView header;
    public TextView userName;
    public ImageView collect;
    public TextView diaryName;
    public ImageView diaryImage;
    public View ll_collect;
    public View ll_use;
    public ImageView type_image;
    public TextView tv_use;

    /**
     * Inflates the layout, wires the click handlers and starts the detail request. Each handler
     * returns early while its entity is still null, so taps made before the response arrives do
     * nothing.
     */
    public DiaryTemplateDetailPopup(Activity context, String templateId, String type, boolean isFromEdit, StartCallback iStart) {
        super(context);
        this.templateId = templateId;
        this.activity = context;
        this.type = type;
        mIsFromEdit = isFromEdit;
        this.iStart = iStart;
        View view = context.getLayoutInflater().inflate(R.layout.popup_diary_template_detail, null);
        setContentView(view);
        setPopupGravity(Gravity.BOTTOM);
        setOverlayMask(true);

        header = view.findViewById(R.id.header);
        userName = view.findViewById(R.id.name);
        diaryName = view.findViewById(R.id.diary_name);
        collect = view.findViewById(R.id.collect);
        diaryImage = view.findViewById(R.id.diary_image);

        ll_collect = view.findViewById(R.id.ll_collect);
        ll_use = view.findViewById(R.id.ll_use);
        type_image = view.findViewById(R.id.type_image);
        tv_use = view.findViewById(R.id.tv_use);

        // Opens the full-size viewer with the rendered diary image in diary mode, or the
        // template's imageSign otherwise.
        diaryImage.setOnClickListener(v -> {
            if (TextUtils.equals(type, "diary")) {
                if(mDiaryDetailEntity != null) {
                    ImageViewerHelper.INSTANCE.show(context, mDiaryDetailEntity.renderImg, "", diaryImage, false);
                }
            } else {
                if(mTemplateDetailEntity != null) {
                    ImageViewerHelper.INSTANCE.show(context, mTemplateDetailEntity.imageSign, "", diaryImage, false);
                }
            }
        });

        ll_collect.setOnClickListener(view1 -> {
            if (TextUtils.equals(type, "diary")) {
                if (mDiaryDetailEntity == null) {
                    return;
                }

                // Passes the current collect state; on success the callback flips it locally (1
                // becomes 0, anything else becomes 1), swaps the icon, and posts a
                // CollectChangeEvent carrying the diary id in the templateId field so that lists
                // can sync.
                DiaryStatusUpdater.toggleCollect(context, mDiaryDetailEntity.diaryId, type, mDiaryDetailEntity.isCollect, () -> {
                    mDiaryDetailEntity.isCollect = mDiaryDetailEntity.isCollect == 1 ? 0 : 1;
                    collect.setImageResource(mDiaryDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);

                    TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO();
                    listDTO.isCollect = mDiaryDetailEntity.isCollect;
                    listDTO.templateId = mDiaryDetailEntity.diaryId;
                    RxBus.getInstance().post(new CollectChangeEvent(listDTO));
                });
            } else {
                if (mTemplateDetailEntity == null) {
                    return;
                }

                // Same flow for templates, keyed by mTemplateId, which requestTemplateDetail
                // copied from this entity's templateId.
                DiaryStatusUpdater.toggleCollect(context, mTemplateId, type, mTemplateDetailEntity.isCollect, () -> {
                    mTemplateDetailEntity.isCollect = mTemplateDetailEntity.isCollect == 1 ? 0 : 1;
                    collect.setImageResource(mTemplateDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);

                    TemplateListEntity.ListDTO listDTO = new TemplateListEntity.ListDTO();
                    listDTO.isCollect = mTemplateDetailEntity.isCollect;
                    listDTO.templateId = mTemplateDetailEntity.templateId;
                    RxBus.getInstance().post(new CollectChangeEvent(listDTO));
                });
            }
        });

        // Only the template entity is checked here, so this returns until template details have
        // loaded.
        ll_use.setOnClickListener(v -> {
            if (mTemplateDetailEntity == null) {
                return;
            }

            if (mTemplateDetailEntity.isVip()) {// vip 模板
                if (UserManager.isVip()) {// 已开通vip
                    startUse();
                } else {// 未开通，点击去开通
                    // Inside VipActivity, a VipEvent is posted instead of stacking another
                    // instance of that screen.
                    if (context instanceof VipActivity) {
                        dismiss();
                        RxBus.getInstance().post(new VipEvent());
                    } else {
                        dismiss();
                        VipActivity.start(context);
                    }
                }
            } else if (mTemplateDetailEntity.isVideo()) { // 广告
                if (UserManager.isVip()) { // vip
                    startUse();
                } else {// 不是vip
                    // The per-template ad record holds how many ads were watched. If the template
                    // needs 3 and the record shows 2, the user watches another ad; with 3 or more,
                    // use starts. With no record, an ad is always shown first.
                    AdRecordTable adRecordTable = AdRecordDao.query(mTemplateDetailEntity.templateId);
                    if (adRecordTable != null) {// 某个模板观看广告的记录
                        if (adRecordTable.adNum >= mTemplateDetailEntity.adNum) {// 看过的广告数量和模板需要的 一致
                            startUse();
                        } else {// 广告数量小于需要的，看广告
                            showVideo();
                        }
                    } else {
                        showVideo();
                    }
                }
            } else { // 普通模板
                startUse();
            }
        });

        // Picks the detail endpoint; the matching entity field is filled when the response
        // arrives.
        if (TextUtils.equals(type, "diary")) {
            requestDiaryDetail();
        } else {
            requestTemplateDetail();
        }
    }

    /**
     * 下载列表
     */
    private void addDownloadFile(String content, final FinishCallback callback) {
        // Builds a DiaryTemplateItem from the detail plus the downloaded content. It then gathers
        // every asset that is not already a non-empty file in the download dir into two
        // index-aligned lists: pathList holds URLs and sourceList holds local file names. Each add
        // to one list is paired with an add to the other; indexList stays empty.
        TemplateDetailEntity.DataDTO entity = mTemplateDetailEntity;
        String bgName = AppUtils.getFileNameFromUrl(entity.imageSign);
        // Only the id, name, cover image, buyStatus and contentJson are filled; the template id is
        // passed again as the final argument.
        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(entity.templateId,
                "", "",
                entity.name, entity.imageSign,
                "", "",
                entity.buyStatus + "",
                "", "",
                0, "", "", "",
                "", "",
                "", "", content, null, "", false, false,
                0, 0, 0, false, entity.templateId);

        ArrayList<Integer> indexList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<String> sourceList = new ArrayList<>();

        try {
            // The cover image is stored under the file name taken from its URL.
            if (!TextUtils.isEmpty(bgName)) {
                if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + bgName)) {
                    pathList.add(entity.imageSign);
                    sourceList.add(bgName);
                }
            }

            String contentJson = diaryTemplateItem.contentJson;
            JSONObject jsonObject = new JSONObject(contentJson);

            JSONObject diaryBg = JsonUtil.getJSONObject(jsonObject, "diaryBg", null);
            String footImageSign = JsonUtil.getString(diaryBg, "footImageSign", "");
            String bodyImageSign = JsonUtil.getString(diaryBg, "bodyImageSign", "");
            String headImageSign = JsonUtil.getString(diaryBg, "headImageSign", "");

            // The existence check uses the name as stored, but a name containing ".jpeg" goes
            // through FileUtils.removeExtension before the URL and local name are built.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + bodyImageSign)) {
                    if(bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = FileUtils.removeExtension(bodyImageSign);
                    }
                    pathList.add(AppUtils.toAbsoluteUrl(bodyImageSign));
                    sourceList.add(bodyImageSign);
                }
            }


            if (!TextUtils.isEmpty(footImageSign)) {
                if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + footImageSign)) {
                    if(footImageSign.contains(".jpeg")) {
                        footImageSign = FileUtils.removeExtension(footImageSign);
                    }
                    pathList.add(AppUtils.toAbsoluteUrl(footImageSign));
                    sourceList.add(footImageSign);
                }
            }


            if (!TextUtils.isEmpty(headImageSign)) {
                if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + headImageSign)) {
                    if(headImageSign.contains(".jpeg")) {
                        headImageSign = FileUtils.removeExtension(headImageSign);
                    }
                    pathList.add(AppUtils.toAbsoluteUrl(headImageSign));
                    sourceList.add(headImageSign);
                }
            }

            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data", null);

            // Photo items are stored under the file name taken from their URL. Sticker items keep
            // their raw value as the local name unless it contains "http", in which case the URL's
            // file name is used.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);

                String itemType = JsonUtil.getString(dataObject, "type", "");
                String image = JsonUtil.getString(dataObject, "image", "");

                if ("photo".equals(itemType)) {
                    if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(image))) {
                        pathList.add(image);
                        sourceList.add(AppUtils.getFileNameFromUrl(image));
                    }
                } else if ("sticker".equals(itemType)) {
                    if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + image)) {
                        pathList.add(AppUtils.toAbsoluteUrl(image));
                        if (image.contains("http")) {
                            sourceList.add(AppUtils.getFileNameFromUrl(image));
                        } else {
                            sourceList.add(image);
                        }
                    }
                }
            }

            JSONArray jsonArray2 = JsonUtil.getJSONArray(jsonObject, "laces", null);

            // Each lace entry carries a "signs" array of relative names; each missing one is
            // added.
            for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                JSONObject data = jsonArray2.getJSONObject(i);
                JSONArray laceArray = JsonUtil.getJSONArray(data, "signs", null);

                for (int j = 0; laceArray != null && j < laceArray.length(); j++) {
                    String cakeFile = laceArray.getString(j);
                    if (!FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + cakeFile)) {
                        pathList.add(AppUtils.toAbsoluteUrl(cakeFile));
                        sourceList.add(laceArray.getString(j));
                    }
                }
            }

            // If anything is missing, the sequential download chain starts at index 0. Otherwise
            // the template is marked downloaded (buyStatus 3), the callback runs, and the item is
            // saved as a DiaryTemplateTable.
            if (pathList.size() > 0) {
                downFile(new DownloadTask(diaryTemplateItem.id,
                        indexList, pathList, sourceList, 0, pathList.size()), diaryTemplateItem, callback);
            } else {
                mTemplateDetailEntity.buyStatus = 3;
                diaryTemplateItem.isDownload = true;

                callback.finish();

                DiaryTemplateTable table = new DiaryTemplateTable(diaryTemplateItem, 1);
                DiaryTemplateDao.save(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            ToastUtils.showToast(R.string.res_get_fail);
        }
    }

    /**
     * Registers the template use with the server through ResourceUsageApi, handing the callback on
     * to it.
     */
    private void buy(app.listener.FinishCallback callback) {
        ResourceUsageApi.useTemplate(mTemplateId, callback);
    }

    /**
     * Cursor over the aligned path and source lists; index is the entry currently being handled.
     */
    public class DownloadTask {
        public String id;
        public ArrayList<Integer> indexes;
        public ArrayList<String> paths;
        public ArrayList<String> sources;
        public int index;
        public int size;

        public DownloadTask(String id, ArrayList<Integer> typeIndex,
                            ArrayList<String> pathList, ArrayList<String> sourceList, int index, int size) {
            this.id = id;
            this.indexes = typeIndex;
            this.sources = sourceList;
            this.paths = pathList;
            this.index = index;
            this.size = size;
        }
    }

    /**
     * Downloads the entry at index. A source name that would resolve outside the download dir is
     * not fetched: download() is called, which advances past it. An empty path also advances the
     * index and recurses.
     */
    private void downFile(final DownloadTask downloadTask, final DiaryTemplateItem item, final FinishCallback callback) {
        int index = downloadTask.index;
        String path = downloadTask.paths.get(index);
        if (!isInDownloadDir(downloadTask.sources.get(index))) {
            download(downloadTask, item, callback);
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            FileDownloadTask task = new FileDownloadTask(downloadTask.paths.get(index), activity, downloadTask.sources.get(index));

            task.setListener(new FileDownloadTask.DownloadListener() {
                @Override
                public void onTotalLength(int length) {

                }

                @Override
                public void onProgress(int length) {
                }

                @Override
                public void onStart() {

                }

                // On completion the chain moves to the next entry, so files download strictly one
                // after another.
                @Override
                public void onComplete() {
                    download(downloadTask, item, callback);
                }

                // Posted through MyApp.post to update the UI; the chain stops here and the finish
                // callback is never reached.
                @Override
                public void onFailure() {
                    MyApp.post(() -> {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        ToastUtils.showToast(R.string.res_get_fail);
                    });
                }
            });

            TaskExecutor.executeAlone(task);
        } else {
            downloadTask.index++;

            if (downloadTask.index < downloadTask.paths.size()) {
                downFile(downloadTask, item, callback);
            }
        }
    }

    /**
     * Both paths are canonicalized, and the target must sit strictly below the base (the separator
     * is appended). For example, "../x.png" resolves to the parent directory and is rejected, and
     * so is the base directory itself. A null name or an IOException also gives false.
     */
    private static boolean isInDownloadDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(FileUtils.getDownloadDir()).getCanonicalFile();
            File target = new File(FileUtils.getDownloadDir() + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Advances the index, then skips any next entry whose file already exists and downloads the
     * rest. With 3 paths, finishing the third moves index to 3 and runs the completion block once.
     */
    private void download(DownloadTask downloadTask, final DiaryTemplateItem item, final FinishCallback callback) {
        (downloadTask.index)++;

        if (downloadTask.index < downloadTask.paths.size()) {
            File file = new File((new StringBuilder()).append(FileUtils.getDownloadDir()).append((String) downloadTask.sources.get(downloadTask.index)).toString());
            if (file.exists()) {
                download(downloadTask, item, callback);
            } else {
                downFile(downloadTask, item, callback);
            }
        } else if (downloadTask.index == downloadTask.paths.size()) {
            // Marks the template as downloaded and bought, runs the callback, and saves the item
            // locally; it is posted through MyApp.post.
            MyApp.post(() -> {
                mTemplateDetailEntity.buyStatus = 3;

                item.isDownload = true;

                callback.finish();

                DiaryTemplateTable table = new DiaryTemplateTable(item, 1);
                DiaryTemplateDao.save(table);
            });
        }
    }

    /**
     * Fetches the diary's content by templateId, which holds the diary id in this mode, and lets
     * DiaryDownloader fetch its assets. Afterwards the cloud ids and diaryId are cleared so the
     * copy becomes a new local draft. The source diary id is kept in tempId and a fresh singleId
     * is generated. The draft is handed to DiaryEditActivity through DiaryHelper.draftTable with
     * edit type 5.
     */
    private void downloadDiary() {
        DiaryHelper.fetchDiaryContent(templateId, contentJson -> {
            DiaryTable table = new DiaryTable(mDiaryDetailEntity);
            table.content = contentJson;
            DiaryDownloader.getInstance().start(activity, contentJson, table, () -> {
                alertDialog.dismiss();
                table.cloudDiaryId = "";
                table.cloudBookId = "";
                table.createTime = System.currentTimeMillis();
                table.diaryId = "";
                table.tempId = mDiaryDetailEntity.diaryId;

                Intent intent = new Intent(activity, DiaryEditActivity.class);
                table.singleId = AppUtils.generateUid();
                DiaryHelper.draftTable = table;
                intent.putExtra("diary_edit_type_key", 5);
                activity.startActivity(intent);

                activity.runOnUiThread(this::dismiss);
            });
        });
    }

    /**
     * A local DiaryTemplateTable row means the content is already downloaded (3); without one the
     * content must still be fetched (2).
     */
    private void initDownloadState() {
        DiaryTemplateTable table = DiaryTemplateDao.query(mTemplateId);
        if (table == null) {
            mTemplateDetailEntity.buyStatus = 2;
        } else {
            mTemplateDetailEntity.buyStatus = 3;
        }
    }

    /**
     * When the popup was opened from the editor, a CommonPopup asks for confirmation first, and
     * startEdit runs only from its confirm button.
     */
    private void intentDiaryEditActivity() {
        MyApp.post(() -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            if (mIsFromEdit) {
                CommonPopup commonPopup = new CommonPopup(activity);
                commonPopup.show();
                commonPopup.setContent(R.string.use_template_tips);
                commonPopup.setConfirmListener(this::startEdit);
            } else {
                startEdit();
            }
        });
    }

    /**
     * The request body carries the id as "diaryId". A busCode of "0" means success; other codes
     * show busMsg, and transport errors are only printed.
     */
    private void requestDiaryDetail() {
        Map<String, Object> data = new HashMap<>();
        data.put("diaryId", templateId);
        RequestBody requestBody = JsonUtil.buildRequestBody(data);

        ServiceFactory.getDiaryApi().diaryDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (TextUtils.equals(baseEntity.busCode, "0")) {
                        mDiaryDetailEntity = baseEntity.data;
                        showInfo();
                    } else {
                        ToastUtils.showToast(baseEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Only one request runs at a time. The content arrives compressed when compressFlag is 1, and
     * a decompression failure turns it into an empty string, which is reported like a failed
     * fetch.
     */
    private void requestDownloadData(final FinishCallback callback) {
        if (mIsRequestDownloadData) {
            return;
        }

        mIsRequestDownloadData = true;

        Map data = new HashMap();
        data.put("templateId", mTemplateId);

        RequestBody requestBody = JsonUtil.buildRequestBody(data);

        ServiceFactory.getTemplateApi().downloadTemplate(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( entity -> {
                    mIsRequestDownloadData = false;
                    if (TextUtils.equals("0", entity.busCode)) {
                        String contentJson = entity.data.contentJson;

                        if (entity.data.compressFlag == 1) {
                            try {
                                contentJson = CompressUtils.decompress(contentJson);
                            } catch (IOException e) {
                                e.printStackTrace();
                                contentJson = "";
                            }
                        }

                        if (TextUtils.isEmpty(contentJson)) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            ToastUtils.showToast(R.string.res_get_fail);
                        } else {
                            addDownloadFile(contentJson, callback);
                        }
                    } else {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    mIsRequestDownloadData = false;
                    e.printStackTrace();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    ToastUtils.showToast(R.string.res_get_fail);
                });

    }

    /**
     * Sends the id together with type. On success mTemplateId is taken from the response, and that
     * value is what every later template call uses.
     */
    private void requestTemplateDetail() {
        Map data = new HashMap();
        data.put("templateId", templateId);
        data.put("type", type);

        RequestBody requestBody = JsonUtil.buildRequestBody(data);

        ServiceFactory.getTemplateApi().templateDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        mTemplateDetailEntity = entity.data;
                        mTemplateId = mTemplateDetailEntity.templateId;
                        showInfo();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> Logger.logError("requestDetail err=" + e.toString()));
    }

    /**
     * Fills the header from whichever entity is set and, for templates, chooses the use-button
     * style: VIP styling when membership is missing, ad progress for video templates, and the
     * plain button otherwise.
     */
    private void showInfo() {
        if (mTemplateDetailEntity != null) {
            if (mTemplateDetailEntity.userInfo != null) {
                ImageLoader.loadImageWithReferer(activity, mTemplateDetailEntity.userInfo.userImg, header);
                userName.setText(mTemplateDetailEntity.userInfo.userName);
            }

            diaryName.setText(mTemplateDetailEntity.name);
            ImageLoader.loadRoundedImage(activity, mTemplateDetailEntity.imageSign, diaryImage, 10);
            collect.setImageResource(mTemplateDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);


            if (mTemplateDetailEntity.isVip()) {// vip 模板
                if (UserManager.isVip()) {// 已开通vip
                    // A VIP template for a member gets the plain use button.
                    showNotVip();
                } else {
                    ll_use.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                    type_image.setImageResource(R.mipmap.vip_material_stroke);
                    tv_use.setText(activity.getString(R.string.shop_vip_open));
                }
            } else if (mTemplateDetailEntity.isVideo()) { // 广告
                if (UserManager.isVip()) { // vip
                    showNotVip();
                } else {// 不是vip
                    AdRecordTable adRecordTable = AdRecordDao.query(mTemplateDetailEntity.templateId);
                    int adNum = 0;

                    if (adRecordTable != null) {// 某个模板观看广告的记录
                        adNum = adRecordTable.adNum;
                    }

                    // With 1 of 3 ads watched, the label is ad_num formatted with the use text, 1
                    // and 3. A template needing exactly one ad shows the plain use text with the
                    // ad icon.
                    if (adNum >= mTemplateDetailEntity.adNum) {// 看过的广告数量和模板需要的 一致
                        tv_use.setText(activity.getString(R.string.use_template));
                        type_image.setImageResource(R.mipmap.write);
                    } else {// 广告数量小于需要的，看广告
                        if (mTemplateDetailEntity.adNum != 1) {
                            String adCount = String.format(activity.getString(R.string.ad_num),
                                    activity.getString(R.string.use_template), adNum, mTemplateDetailEntity.adNum);
                            tv_use.setText(adCount);
                            type_image.setImageResource(R.mipmap.ic_ad_white);
                        } else {
                            tv_use.setText(activity.getString(R.string.use_template));
                            type_image.setImageResource(R.mipmap.ic_ad_white);
                        }
                    }
                }
            } else { // 普通模板
                showNotVip();
            }
        }

        if (mDiaryDetailEntity != null) {
            if (mDiaryDetailEntity.userInfo != null) {
                ImageLoader.loadImageWithReferer(activity, mDiaryDetailEntity.userInfo.userImg, header);
                userName.setText(mDiaryDetailEntity.userInfo.userName);
            }

            diaryName.setText(mDiaryDetailEntity.title);
            ImageLoader.loadRoundedImage(activity, mDiaryDetailEntity.renderImg, diaryImage, 10);
            collect.setImageResource(mDiaryDetailEntity.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
        }

    }

    /**
     * Resets the button to its plain "use template" look, shared by every branch that can start
     * use directly.
     */
    private void showNotVip() {
        ll_use.setBackgroundResource(R.mipmap.button_big);
        type_image.setImageResource(R.mipmap.write);
        tv_use.setText(activity.getString(R.string.use_template));
    }

    /**
     * After the ad callback, the ad record is read again. Once the watched count reaches the
     * required count, the button resets and use starts; otherwise the label shows the updated
     * progress. With no record, nothing changes.
     */
    private void showVideo() {
        RewardVideoAds.getInstance().show(activity, mTemplateDetailEntity.templateId, RewardVideoAds.AdLocation.template, () -> {
            AdRecordTable adRecordTableTemp = AdRecordDao.query(mTemplateDetailEntity.templateId);
            if (adRecordTableTemp != null) {
                if (adRecordTableTemp.adNum >= mTemplateDetailEntity.adNum) {
                    showNotVip();
                    startUse();
                } else {
                    String adCount = String.format(activity.getString(R.string.ad_num),
                            activity.getString(R.string.use_template), adRecordTableTemp.adNum, mTemplateDetailEntity.adNum);
                    tv_use.setText(adCount);
                }
            }
        });
    }

    /**
     * iStart is cleared after it runs, so the caller's start callback fires at most once.
     */
    private void startEdit() {
        MyApp.post(() -> {
            dismiss();

            if (iStart != null) {
                iStart.start();
                iStart = null;
            }
        });
    }

    /**
     * Shows a cancelable loading dialog that the later async steps dismiss, then branches on the
     * mode.
     */
    private void startUse() {
        alertDialog = LoadingDialogHelper.showCancelableLoadingRes(activity, R.string.loading);

        if (TextUtils.equals(type, "diary")) {
            downloadDiary();
        } else {
            use();
        }
    }

    /**
     * Runs again after each step until content is ready. 0 buys and moves to 1. 1 checks the local
     * table and moves to 2 or 3. 2 fetches and downloads the content, ending at 3. 3 opens the
     * editor. Any other value does nothing.
     */
    private void use() {
        if (mTemplateDetailEntity == null) {
            return;
        }

        if (mTemplateDetailEntity.buyStatus == 0) { // 未购买
            buy(() -> {
                mTemplateDetailEntity.buyStatus = 1;
                initDownloadState();
                use();
            });
        } else if (mTemplateDetailEntity.buyStatus == 2) { // 购买了，没有下载内容
            // use() runs again as the finish callback once addDownloadFile or download() has set
            // buyStatus to 3.
            requestDownloadData(this::use);
        } else if (mTemplateDetailEntity.buyStatus == 3) { // 内容已经下载了
            intentDiaryEditActivity();
        } else if (mTemplateDetailEntity.buyStatus == 1) {
            initDownloadState();
            use();
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    public void show() {
        showPopupWindow();
    }

    public interface StartCallback {
        void start();
    }

    public interface FinishCallback {
        void finish();
    }
}
