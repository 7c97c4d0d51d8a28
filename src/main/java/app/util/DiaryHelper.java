/*
 * Static helpers for diary books and diaries: creating a cloud album from a local book, copying a
 * diary and its images into a local folder, fetching diary content and details from the server,
 * saving a diary image to the gallery and sizing the diary canvas. Album sync starts at
 * syncDiaryBook, which either maps the cover to remote images and calls createCloudBook directly,
 * or compresses the cover and hands off to CoverUploadTask and CoverUploadListener, which finish
 * through createBookSimple. All of these steps share the static loadingDialog, which syncDiaryBook
 * shows first and the later steps dismiss. Network calls run on the IO scheduler and deliver on
 * the main thread; downloadDiaryAsDraft chains fetchCloudDiaryContent, DiaryDownloader and
 * saveDiaryLocally.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;

import app.util.event.CloseEditEvent;
import app.util.event.RxBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.lm.journal.an.utils.BitmapUtils;

public class DiaryHelper {


    public static final float PADDING_DP = 20f;
    public static final float MARGIN_DP = 10f;
    public static final String CUSTOM_FONT_NAME = "custom";
    public static final int SORT_TOP = 1;
    public static final int SORT_BOTTOM = 2;
    public static final int SORT_NONE = 3;
    public static final int DIARY_TYPE_NORMAL = 1;
    public static final int DIARY_TYPE_DRAFT = 2;
    public static final String EDIT_TYPE_KEY = "diary_edit_type_key";
    public static final String BOOK_ID_KEY = "key_diary_book_id";
    public static final String CLOUD_BOOK_ID_KEY = "key_cloud_diary_book_id";
    public static final int SYNC_STATE_1 = 1;
    public static final int SYNC_STATE_2 = 2;
    public static final float MAX_PERCENT = 100f;
    public static final float DESIGN_WIDTH = 750.0f;
    public static final int EDIT_TYPE_1 = 1;
    public static final int EDIT_TYPE_2 = 2;
    public static final int EDIT_TYPE_3 = 3;
    public static final int EDIT_TYPE_4 = 4;
    public static final int EDIT_TYPE_5 = 5;
    public static final int EDIT_TYPE_6 = 6;
    public static final int EDIT_TYPE_7 = 7;
    public static final int EDIT_TYPE_12 = 12;
    public static final int EDIT_TYPE_15 = 15;
    public static final int EDIT_TYPE_16 = 16;
    public static final int EDIT_TYPE_17 = 17;
    public static final int OPEN_FROM_1 = 1;
    public static final int OPEN_FROM_2 = 2;
    public static final int OPEN_FROM_3 = 3;
    public static final int OPEN_FROM_4 = 4;
    public static final int OPEN_FROM_5 = 5;
    public static final int OPEN_FROM_6 = 6;
    public static final int OPEN_FROM_7 = 7;
    public static final int DIARY_PADDING = 15;
    public static final String FROM_EDIT_KEY = "is_from_edit_diary";
    public static final String STYLE_FLUORESCENCE = "fluorescence";
    //点点虚线
    public static final String STYLE_DASHED_SPOT = "dashedspot";
    //条条虚线
    public static final String STYLE_DASHED_SHUNK = "dashedshunk";
    //色彩花边
    public static final String STYLE_COLOR_LACE = "colorlace";
    //彩虹
    public static final String STYLE_RAINBOW = "rainbow";
    //涟漪
    public static final String STYLE_RIPPLE = "ripple";
    //普通
    public static final String STYLE_NORMAL = "normal";

    public static final String TOPIC_BEAN_KEY = "key_topic_bean";
    //文件名
    public static final String INFO_FILE_NAME = "info.txt";
    public static final int DIARY_VERSION = 1;
    public static List<BgListEntity.ListDTO> backgroundList;
    public static List<StickerEntity.ListDTO> stickerList;
    public static List<TemplateListEntity.ListDTO> templateList;
    public static List<FontEntity.ListDTO> fontList;
    public static List<MyFontListEntity.DataBean> myFontList;
    public static final double SHADOW_RATIO_LOW = 0.1d;
    public static final String RES_TAB_KEY = "res_tab_key";
    public static final double SHADOW_RATIO_HIGH = 0.3d;
    public static final int MAX_COUNT = 1000;
    public static DiaryTable draftTable;
    public static String currentFontName;

    /** The brand of the last sticker added from a pack. */
    public static String currentBrandCode;
    public static final double SCALE_FACTOR = 2.5;
    public static final int DEFAULT_PAGE = 1;
    public static final int MAX_ITEMS_LIMIT = 1000;
    public static final int DIARY_MARGIN = 15;
    public static final int STYLE_OFF = 0;
    public static final int STYLE_ON = 1;
    /**
     * Zero means not computed yet; computeDiaryHeight stores its first nonzero result here and
     * returns it from then on.
     */
    public static int cachedDiaryHeight;
    public static final String LAST_FONT_NAME_KEY = "last_use_font_name";
    public static boolean isFromDraft = false;
    public static final int SHADOW_NONE = 0;
    public static final int SHADOW_LOW = 1;
    public static final int SHADOW_HIGH = 2;
    public static final int TOPIC_TYPE_1 = 1;

    public static final String RES_TAB_VALUE_KEY = "res_tab_value";
    /**
     * Static initializers run in textual order and cachedDiaryHeight has no initializer, so it is
     * still 0 here. This call therefore fills the cache, and the value is fixed when the class
     * loads.
     */
    public static int diaryHeight = DiaryHelper.computeDiaryHeight();
    public static int statusBarHeight = StatusBarUtil.getStatusBarHeight();

    /**
     * The single progress dialog for album sync. syncDiaryBook replaces it, and createCloudBook,
     * uploadCover's error path and the cover upload callbacks dismiss it. It is null until
     * syncDiaryBook first runs.
     */
    public static Dialog loadingDialog;
    public static boolean dirtyFlag;




    /**
     * 复制日记及其图片到本地目录并保存
     */
    public static void saveDiaryLocally(DiaryTable diaryTable) {
        // Copies the diary into a new folder named by singleId. Each element image found on disk
        // is copied and rewritten to its bare file name. The cover image is copied too, then the
        // row is saved with its ids cleared and a CloseEditEvent is posted.
        try {
            // saveDiaryImageToAlbum reads draft-type diaries from this same singleId folder.
            String path = FileUtils.getDiaryDir()+"/"+diaryTable.singleId;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Content must be JSON with a data array of element objects; if the array is missing
            // the loop is skipped and only the cover image is copied.
            JSONObject temp = new JSONObject(diaryTable.content);
            JSONArray array = JsonUtil.getJSONArray(temp, "data", null);

            for (int i = 0; array != null && i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);

                String image = JsonUtil.getString(obj, "image", "");

                // Elements with no image value are left unchanged.
                if (!TextUtils.isEmpty(image)) {
                    File fl = new File(image);
                    String s = AppUtils.getFileNameFromUrl(image);

                    // The source is the download folder when the diary has a cloud id or has no
                    // local diaryId, and the diary's own diaryId folder otherwise.
                    File targetFile;

                    //从云端下载
                    if (!TextUtils.isEmpty(diaryTable.cloudDiaryId)) {
                        targetFile = new File(FileUtils.getDownloadDir() + s);
                    } else {
                        //本地
                        if (TextUtils.isEmpty(diaryTable.diaryId)) {
                            targetFile = new File(FileUtils.getDownloadDir() + s);
                        } else {
                            targetFile = new File(FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + s);
                        }
                    }

                    // If the source file is missing, the element keeps its original image value.
                    if (targetFile.exists()) {

                        String newPath = path + "/" + s;

                        File newFile = new File(newPath);

                        FileUtils.copyFile(targetFile,newFile);

                        // The element now names the copy relative to the new folder: a source
                        // x.png is stored at the diary dir, then singleId, then x.png, and the
                        // element's image becomes x.png.
                        obj.remove("image");

                        obj.put("image", s);

                    }
                }
            }

            // The rendered diary image is always taken from the download folder, whichever source
            // the elements used, and is stored under its bare name.
            String diaryImg = AppUtils.getFileNameFromUrl(diaryTable.diaryImg);
            File _f = new File(FileUtils.getDownloadDir() + diaryImg);
            File _f1 = new File(path + "/" + diaryImg);
            FileUtils.copyFile(_f,_f1);


            // The ids are cleared only after the loop, because the loop reads cloudDiaryId and
            // diaryId to find source files; the saved row has no local, cloud or book id links.
            diaryTable.diaryImg = diaryImg;
            diaryTable.content = temp.toString();
            diaryTable.diaryId = "";
            diaryTable.cloudDiaryId = "";
            diaryTable.cloudBookId = "";
            DiaryTableDao.save(diaryTable);
            // The event is reached only if nothing above throws. Invalid JSON, a failed copy or a
            // failed save skip the event, and the exception is only printed.
            RxBus.getInstance().post(new CloseEditEvent());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * saveDiaryImageToAlbum calls this once per call, whether or not an image was saved.
     */
    public interface SuccessCallback {
        void success();
    }

    /**
     * Receives the cloud album id from createCloudBook; uploadCover instead passes an empty string
     * only to signal that compression finished.
     */
    public interface CloudIdCallback {
        void onResult(String cloudId);
    }











    /**
     * 创建手账本
     *
     * @param localBook diary book
     */
    public static void createCloudBook(final DiaryBookTable localBook, CloudIdCallback callback) {

        // Sends all album fields, including the current cloudBookId as albumId, in one JSON body.
        Map<String, Object> params = new HashMap<>();

        params.put("uid", UserManager.getUserId());

        params.put("albumName", localBook.bookName);

        //封面类型
        params.put("coverType", localBook.coverType);

        params.put("coverUrl", localBook.bookCoverUri);

        params.put("isPublic", localBook.isPublic);
        //云端作品集ID
        params.put("albumId", localBook.cloudBookId);

        params.put("coverId", localBook.coverId);

        params.put("albumIndex", localBook.bookSort);
        params.put("coverLabelUrl", localBook.coverLabelUrl);
        RequestBody body = JsonUtil.buildRequestBody(params);

        ServiceFactory.getAlbumApi().saveAlbum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The shared dialog is dismissed on every outcome, before the result is
                    // handled.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // Business code "0" is the only success. Any other code shows the server
                    // message and leaves the callback uncalled.
                    if (TextUtils.equals(entity.busCode, "0")) {

                        if (callback != null)
                            callback.onResult(entity.data.albumId);

                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }

                }, throwable -> {
                    // Request errors also end here without calling the callback.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * 云端封面：塞上在线图片地址
     */
    public static String toOnlineCoverUrl(String coverUri) {
        // Matches the cover name by substring, testing in order and taking the first branch whose
        // text appears anywhere in coverUri. A URI that matches none is returned unchanged, and
        // the draft cover maps to a relative path instead of a remote one.
        String onlineCoverUrl = coverUri;
        if (coverUri.contains("diary_book1")) {
            onlineCoverUrl = "https://img.example/album/14eb3942a56feb8f.png";
        } else if (coverUri.contains("diary_book2")) {
            onlineCoverUrl = "https://img.example/album/afb688125cdb13c5.png";
        } else if (coverUri.contains("diary_book3")) {
            onlineCoverUrl = "https://img.example/album/99127bef1ca11072.png";
        } else if (coverUri.contains("diary_book4")) {
            onlineCoverUrl = "https://img.example/album/d8c1c55a0e1fbbb0.png";
        } else if (coverUri.contains("diary_book5")) {
            onlineCoverUrl = "https://img.example/album/3ff58f32016e0558.png";
        } else if (coverUri.contains("diary_book6")) {
            onlineCoverUrl = "https://img.example/album/e3c206c070f925c0.png";
        } else if (coverUri.contains("diary_book7")) {
            onlineCoverUrl = "https://img.example/album/c555a0b841d052e1.png";
        } else if (coverUri.contains("diary_book8")) {
            onlineCoverUrl = "https://img.example/album/de9c9210f52ac444.png";
        } else if (coverUri.contains("diary_book_draft")) {
            onlineCoverUrl = "img/diary_book_draft.png";

        }
        return onlineCoverUrl;
    }


    /**
     * 云端封面：塞上在线图片地址
     */
    public static String toThumbnailUrl(String coverUri) {
        // Uses the same matching order and fallbacks as toOnlineCoverUrl but a separate set of
        // remote images. syncDiaryBook stores this result in bookCoverUri and the other mapping in
        // coverLabelUrl.
        String onlineCoverUrl = coverUri;
        if (coverUri.contains("diary_book1")) {
            onlineCoverUrl = "https://img.example/album/9fe0e518868fe57e.png";
        } else if (coverUri.contains("diary_book2")) {
            onlineCoverUrl = "https://img.example/album/215db8c72475e78c.png";
        } else if (coverUri.contains("diary_book3")) {
            onlineCoverUrl = "https://img.example/album/8bef81146aa78981.png";
        } else if (coverUri.contains("diary_book4")) {
            onlineCoverUrl = "https://img.example/album/42ac77e574783d89.png";
        } else if (coverUri.contains("diary_book5")) {
            onlineCoverUrl = "https://img.example/album/25f1a95981b3e0bf.png";
        } else if (coverUri.contains("diary_book6")) {
            onlineCoverUrl = "https://img.example/album/9176ed1e97377872.png";
        } else if (coverUri.contains("diary_book7")) {
            onlineCoverUrl = "https://img.example/album/116b28d1fe081783.png";
        } else if (coverUri.contains("diary_book8")) {
            onlineCoverUrl = "https://img.example/album/f97029f34c4557bc.png";
        } else if (coverUri.contains("diary_book_draft")) {
            onlineCoverUrl = "img/diary_book_draft.png";

        }
        return onlineCoverUrl;
    }

    /**
     * 压缩封面图片，成功后回调
     */
    public static void uploadCover(Context context, final DiaryBookTable localBookTable, CloudIdCallback callback) {


        // On success, bookCoverUri is pointed at the compressed file before the callback runs, so
        // the next step uploads the compressed copy. On error only the dialog is dismissed; the
        // callback is not called and the flow stops there.
        ImageCompressor.with(context).load(new File(localBookTable.bookCoverUri)).into(new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(File outFile) {
                localBookTable.bookCoverUri = outFile.getPath();
                callback.onResult("");
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                e.printStackTrace();
            }
        });
    }


    /**
     * @param fragmentActivity
     * @param bookTable
     * @param callback         返回云端diary book创建成功的id
     */
    public static void syncDiaryBook(final Activity fragmentActivity, final DiaryBookTable bookTable, final CloudIdCallback callback) {

        // A still-visible dialog is dismissed first because the next line overwrites the field,
        // which would lose the only reference to the old dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = LoadingDialogHelper.showLoading(fragmentActivity);

        // coverType 0 maps the cover name to remote images and creates the album with no upload;
        // any other value uploads the local cover file.
        if (bookTable.coverType == 0) {
            // Order matters: coverLabelUrl must be derived from the original URI before the next
            // line overwrites bookCoverUri.
            bookTable.coverLabelUrl = toOnlineCoverUrl(bookTable.bookCoverUri);
            bookTable.bookCoverUri = toThumbnailUrl(bookTable.bookCoverUri);
            // The caller gets the id before the book row is stored with it, in the same order
            // CoverUploadListener uses.
            createCloudBook(bookTable, cloudId -> {
                callback.onResult(cloudId);
                bookTable.cloudBookId = cloudId;
                DiaryBookDao.createOrUpdate(bookTable);
            });
        } else {
            // This path chains compression, a token request, the upload and then album creation.
            // The empty id from uploadCover is ignored, and the caller's callback travels inside
            // CoverUploadTask, so it fires only after the album exists.
            uploadCover(fragmentActivity, bookTable, cloudId -> {
                ImageUploader.requestToken(new CoverUploadTask(bookTable, callback));
            });


        }
    }

    /**
     * 创建作品集
     *
     * @param bookTable
     * @param callback         返回云端diary book创建成功的id
     */
    public static void createBookSimple(final DiaryBookTable bookTable, final CloudIdCallback callback) {
        // Delegates unchanged to createCloudBook, so a failed request again never calls back;
        // CoverUploadListener uses it after the upload.
        createCloudBook(bookTable, callback);
    }

    /**
     * 保存日记为图片到相册
     *
     * @param bean
     * @param successCallback
     */
    public static void saveDiaryImageToAlbum(Activity activity, DiaryTable bean, SuccessCallback successCallback) {

        // A diaryImg beginning with http is loaded asynchronously and saved on the main thread
        // through MyApp.post; any other value is read from the local diary folder.
        if (!TextUtils.isEmpty(bean.diaryImg) && bean.diaryImg.startsWith("http")) {
            BitmapUtils.loadBitmap(activity, bean.diaryImg, bitmap -> {
                MyApp.post(() -> {
                    if (bitmap == null) {
                        successCallback.success();
                        return;
                    }
                    // The gallery album is named after the app, and the file name is the current
                    // milliseconds plus .png.
                    AlbumSaver.saveToAlbum(activity, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
                    ToastUtils.showToast(R.string.image_save_to_album);
                    successCallback.success();
                });
            });
        } else {

            File temp;

            // diaryType 2 equals DIARY_TYPE_DRAFT. Drafts are read from the singleId folder that
            // saveDiaryLocally writes, and other diaries from their diaryId folder.
            if (bean.diaryType == 2) {
                temp = new File(FileUtils.getDiaryDir() + "/" + bean.singleId + "/" + bean.diaryImg);

            } else {
                temp = new File(FileUtils.getDiaryDir() + "/" + bean.diaryId + "/" + bean.diaryImg);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(temp.getPath());
            // A missing or undecodable file gives a null bitmap, which means no save and no toast,
            // but successCallback still runs so the caller can continue.
            if (bitmap == null) {
                successCallback.success();
                return;
            }

            AlbumSaver.saveToAlbum(activity, bitmap, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
            ToastUtils.showToast(R.string.image_save_to_album);
            successCallback.success();
        }
    }


    /**
     * 下载草稿
     *
     * @param activity
     * @param bean
     */
    public static void downloadDiaryAsDraft(Activity activity, DiaryTable bean) {

        // This dialog is local and separate from the shared loadingDialog. It is dismissed after
        // the downloader finishes or when fetching the content fails.
        AlertDialog loadingDialog = LoadingDialogHelper.showLoadingWithCancelable(activity, activity.getString(R.string.loading), false);

        // The content is fetched and decompressed first, then DiaryDownloader handles the diary,
        // and then a draft copy is built and saved on the main thread. If the fetch fails, onFail
        // only dismisses this dialog and nothing is saved.
        fetchCloudDiaryContent(bean.cloudDiaryId, content -> {

            DiaryDownloader.getInstance().start(activity, content, bean, () -> {

                MyApp.post(() -> {

                    loadingDialog.dismiss();

                    // The content is set on bean before bean is passed to the DiaryTable
                    // constructor.
                    bean.content = content;

                    DiaryTable diaryTable = new DiaryTable(bean);

                    long currentTimeMillis = System.currentTimeMillis();

                    // createTime, diaryDay (yyyyMMdd) and diaryMonth (yyyyMM) all come from one
                    // timestamp, in the default locale and time zone, so they agree.
                    diaryTable.createTime = currentTimeMillis;

                    diaryTable.diaryDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(currentTimeMillis));

                    diaryTable.diaryMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(currentTimeMillis));

                    // The copy is marked as a draft and given a fresh singleId, which
                    // saveDiaryLocally uses as its folder name, so each download gets its own
                    // folder.
                    diaryTable.diaryType = 2;

                    diaryTable.singleId = AppUtils.generateUid();
                    saveDiaryLocally(diaryTable);
                    ToastUtils.showToast(activity.getString(R.string.diary_save_draft));
                });
            });
        }, loadingDialog::dismiss);
    }


    /**
     * 获取日记的内容，从服务器获取.
     */
    public static void fetchDiaryContent(String diaryId, ContentCallback callback) {

        // Asks the edit endpoint for the current user's diary content, which arrives compressed
        // and is decompressed before the callback. A non-zero code, a decompression error or a
        // request error never reaches the callback.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("diaryId", diaryId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().diaryToEdit(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        try {
                            callback.onResult(CompressUtils.decompress(entity.data.content));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * 获取日记详情，从服务器获取.
     */
    public static void fetchDiaryDetail(String diaryId, DiaryDetailCallback callback) {

        // Unlike the content requests, this sends only diaryId and no user id. Only code "0"
        // reaches the callback; other codes show the message and errors are only printed.
        Map<String, Object> params = new HashMap<>();
        params.put("diaryId", diaryId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().diaryDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        callback.onResult(entity.data);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * @return diary 3分之1的高度
     */
    public static int getThirdDiaryHeight() {
        // A height of 1576 gives 525, because integer division drops the remainder.
        return computeDiaryHeight() / 3;
    }

    public static int computeDiaryHeight() {
        // The height is the screen height times the fixed ratio, truncated: 1000 px gives
        // 1576.9231, stored as 1576. A zero result is not cached and is computed again on the next
        // call.
        float aspectRatio = getAspectRatio();
        if (cachedDiaryHeight == 0) {
            cachedDiaryHeight = (int) (ScreenUtils.getScreenHeight() * aspectRatio);
        }
        return cachedDiaryHeight;
    }

    public static float getAspectRatio() {
        return 1.5769231F;
    }

    public interface DiaryDetailCallback {
        void onResult(DiaryDetailEntity.DataDTO dataDTO);
    }

    public interface ContentCallback {
        void onResult(String s);
    }


    /**
     * 获取云端日记的内容，从服务器获取.
     */
    public static void fetchCloudDiaryContent(String diaryId, ContentCallback callback, Runnable onFail) {

        // Works like fetchDiaryContent but uses the download endpoint and adds a failure hook.
        // onFail, which may be null, runs after a decompression error, after the toast for a
        // non-zero code, or on a request error; callback runs only on success.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("diaryId", diaryId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().downloadDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        try {
                            callback.onResult(CompressUtils.decompress(entity.data.content));
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (onFail != null) onFail.run();
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                        if (onFail != null) onFail.run();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (onFail != null) onFail.run();
                });
    }


    /**
     * Returns the shared field, which is null until syncDiaryBook first runs.
     */
    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }




    public static DiaryBgItem toBgItem(DiaryBgTable bgItem) {
        // Passes each table column by position, so the argument order must match the DiaryBgItem
        // constructor; adding a field means changing both together.
        return new DiaryBgItem(bgItem.author,
                bgItem.backgroundColor,
                bgItem.bodyImageSign,
                bgItem.category,
                bgItem.download,
                bgItem.footImageSign,
                bgItem.footRate,
                bgItem.headImageSign,
                bgItem.headRate,
                bgItem.id,
                bgItem.imageSign,
                bgItem.imageSign2,
                bgItem.intro,
                bgItem.isNew,
                bgItem.name,
                bgItem.onlyId,
                bgItem.price,
                bgItem.size,
                bgItem.sort,
                bgItem.type,
                bgItem.unlockType,
                bgItem.isDownload,
                bgItem.isChecked);
    }

    public static DiaryLaceItem toLaceItem(LaceDetailEntity e) {
        // Builds the item from the network entity by position, under the same ordering rule as
        // toBgItem.
        return new DiaryLaceItem(e.brushCode, e.brushName, e.imageSign, e.imageSign2, e.unlockType, e.iconSign, e.downloadUrl, e.size, e.isNew);
    }

}
