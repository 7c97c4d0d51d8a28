/*
 * Uploads a notebook's local diaries to the cloud one at a time, through a shared singleton.
 * startUpload loads the book's diaries and walks them with one iterator. For each diary, uploadOne
 * gets a cloud id if needed, then uploads the rendered page image and each local photo. It
 * rewrites the content JSON with the returned URLs and saves the diary; on success it deletes the
 * local copy. Every step reports to the shared listener, which either starts the next diary or
 * ends the run by posting an RxBus event and calling finishCallback. autoUpload chains several
 * books by giving each run a finishCallback that starts the next book.
 */
package app.util;

import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.TokenEntity;
import com.lm.journal.an.network.entity.topic.TopicListEntity;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.network.ServiceFactory;
import app.util.event.RxBus;
import app.util.event.UploadCancelEvent;
import app.util.event.UploadCompleteEvent;
import app.util.event.UploadStartEvent2;
import app.util.event.UploadStartEvent;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryUploader {

    public interface UrlCallback { void get(String url); }

    public interface UploadListener {
        void success();
        void onFailure(boolean toUpdate, String code);
    }

    public interface FinishCallback { void onFinished(); }

    /**
     * Created on the first getInstance call; autoUpload's chain also reaches the object through
     * getInstance.
     */
    public static DiaryUploader instance;
    /**
     * Iterator over the current book's diaries. The listener advances it after each diary
     * finishes, so the diaries upload strictly one after another.
     */
    public Iterator<DiaryTable> remainingDiaries;
    public String bookId;
    /**
     * Diary count of the current run. It is set only while idle, so a startUpload during an active
     * run keeps the earlier count.
     */
    public int total;
    public boolean running;
    /**
     * idle turns false when a run takes its count and true when the run ends. running turns true
     * only once the first diary starts uploading.
     */
    public boolean idle = true;
    public int index;
    /**
     * One entry per finished diary, true for success and false for failure. This class only
     * appends to it.
     */
    public List<Boolean> results = new ArrayList<>();
    /**
     * Called when a run ends, whether every diary succeeded, the last one failed or the run was
     * stopped.
     */
    public FinishCallback finishCallback;

    public DiaryBookTable getDiaryBook() { return DiaryBookDao.query(bookId); }
    /**
     * True only while a run is active for exactly this id. bookId is set at once by startUpload,
     * but running is set later on the posted task.
     */
    public boolean isUploading(String id) { return TextUtils.equals(id, bookId) && running; }
    /** A book without a bookId uploads under its cloudBookId, as startBookUpload is given. */
    public boolean isUploading(DiaryBookTable book) {
        return isUploading(!TextUtils.isEmpty(book.bookId) ? book.bookId : book.cloudBookId);
    }
    public int getTotal() { return total; }
    public static DiaryUploader getInstance() {
        if (instance == null) instance = new DiaryUploader();
        return instance;
    }

    /**
     * bookId and the callback are stored immediately. The diary query and the first upload run
     * later, inside MyApp.post.
     */
    public void startUpload(String bookId, FinishCallback callback) {
        this.finishCallback = callback;
        this.bookId = bookId;
        final String bid = bookId;
        MyApp.post(new Runnable() {
            @Override public void run() {
                List<DiaryTable> list = DiaryTableDao.queryByBookId(bid);
                // A missing or empty list returns here without calling finishCallback, so a chain
                // started by uploadBookChain stops at this book.
                if (list == null || list.size() <= 0) return;
                if (idle) { total = list.size(); idle = false; }
                // This replaces any earlier iterator, so the listener then continues with this
                // book's diaries.
                remainingDiaries = list.iterator();
                Logger.logError("开始上传");
                if (remainingDiaries.hasNext()) {
                    RxBus.getInstance().post(new UploadStartEvent());
                    running = true;
                    Logger.logError("开始上传第一篇手帐");
                    uploadOne(remainingDiaries.next(), listener);
                }
            }
        });
    }

    public void startBookUpload(String bookId) { startUpload(bookId, null); }

    public UploadListener listener = new UploadListener() {
        // Called once per diary after its saveDiary succeeds, which is after its local files and
        // row have been deleted.
        @Override public void success() {
            Logger.logError("上传成功");
            RxBus.getInstance().post(new UploadStartEvent2());
            results.add(true);
            // If remainingDiaries is null the call records the result and does nothing more, so no
            // event or callback fires.
            if (remainingDiaries != null) {
                if (remainingDiaries.hasNext()) {
                    Logger.logError("有下一个，开始上传下一个");
                    uploadOne(remainingDiaries.next(), listener);
                } else {
                    Logger.logError("所有手帐上传成功");
                    // This event is posted whenever the last diary succeeds, even if earlier ones
                    // failed.
                    RxBus.getInstance().post(new UploadCompleteEvent());
                    running = false; idle = true;
                    if (finishCallback != null) finishCallback.onFinished();
                }
            }
        }
        @Override public void onFailure(boolean toUpdate, String code) {
            Logger.logError("上传失败");
            results.add(false);
            // toUpdate is true for failures that only affect this diary, so the run moves on. It
            // is false for a saveDiary code "2002" or a saveDiary network error, which stop the
            // whole run.
            if (toUpdate) {
                if (remainingDiaries != null) {
                    if (remainingDiaries.hasNext()) {
                        Logger.logError("上传失败，接着上传下一个");
                        uploadOne(remainingDiaries.next(), listener);
                    } else {
                        Logger.logError("所有手帐上传完毕，有失败手帐");
                        // A run whose last diary failed ends with the cancel event instead of the
                        // complete event.
                        RxBus.getInstance().post(new UploadCancelEvent());
                        running = false; idle = true;
                        if (finishCallback != null) finishCallback.onFinished();
                    }
                }
            } else {
                // The remaining diaries are skipped. finishCallback still runs, so an autoUpload
                // chain goes on to the next book.
                RxBus.getInstance().post(new UploadCancelEvent());
                running = false; idle = true;
                if (finishCallback != null) finishCallback.onFinished();
            }
        }
    };

    public void uploadOne(DiaryTable diaryTable, UploadListener uploadListener) {
        // A diary with no cloud id first gets one from the server. The new id is set on this
        // in-memory object before anything is uploaded, because both image uploads and saveDiary
        // use it.
        if (TextUtils.isEmpty(diaryTable.cloudDiaryId)) {
            fetchCloudId(nid -> {
                diaryTable.cloudDiaryId = nid;
                renderAndUpload(diaryTable, uploadListener);
            }, uploadListener);
        } else {
            renderAndUpload(diaryTable, uploadListener);
        }
    }

    private void fetchCloudId(UrlCallback callback, UploadListener uploadListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().diaryUuid(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                if (TextUtils.equals(entity.busCode, "0")) {
                    // Business code "0" hands over the id from entity.data. Any other code, or a
                    // request error, counts as a failure of this diary only.
                    callback.get(entity.data.diaryId);
                } else {
                    uploadListener.onFailure(true, "-1");
                    ToastUtils.showToast(entity.busMsg);
                }
            }, t -> { uploadListener.onFailure(true, "-1"); t.printStackTrace(); ToastUtils.showNetworkError(); });
    }

    /**
     * Requests an upload token, then uploads the file under the diary's cloud id. Callers pass
     * type 1 for the rendered page and 0 for a photo. The token's imgUrl is joined to the returned
     * key with a slash, so base "b" and key "k" give "b/k".
     */
    private void uploadImage(DiaryTable diaryTable, final int type, final String filePath, final UrlCallback callback, final UploadListener uploadListener) {
        ImageUploader.requestToken(new ImageUploader.TokenCallback() {
            @Override public void onFailure() { uploadListener.onFailure(true, "-1"); }
            @Override public void onTokenReceived(final TokenEntity entity) {
                ImageUploader.uploadDiaryImage(new File(filePath), type, diaryTable.cloudDiaryId, entity.token, new ImageUploader.UploadCallback() {
                    @Override public void onFailure(ResponseInfo apiError) {
                        Logger.logError(apiError.toString());
                        Logger.logError("失败手帐url = " + filePath);
                        uploadListener.onFailure(true, "-1");
                    }
                    @Override public void onSuccess(String url) {
                        String imgUrl = entity.imgUrl + "/" + url;
                        callback.get(imgUrl);
                    }
                });
            }
        });
    }

    private void renderAndUpload(DiaryTable diaryTable, UploadListener uploadListener) {
        String content = diaryTable.content;
        Logger.logError("cloudDiaryId = " + diaryTable.cloudDiaryId);
        // A render image that already starts with "http" was uploaded before and is reused as-is.
        if (!TextUtils.isEmpty(diaryTable.diaryImg) && diaryTable.diaryImg.startsWith("http")) {
            uploadContent(diaryTable, uploadListener, content, diaryTable.diaryImg);
        } else {
            // A local render image is read from the diary's own folder, named by diaryId, under
            // the diary directory.
            String renderUrl = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            Logger.logError("renderUrl" + renderUrl);
            uploadImage(diaryTable, 1, renderUrl, imgUrl -> {
                uploadContent(diaryTable, uploadListener, content, imgUrl);
            }, uploadListener);
        }
    }

    private void uploadContent(final DiaryTable diaryTable, final UploadListener uploadListener, String content, String finalRenderImg) {
        // A diary's failure is reported once, however many of its photo uploads fail.
        final AtomicBoolean failed = new AtomicBoolean();
        final UploadListener photoListener = new UploadListener() {
            @Override public void success() { uploadListener.success(); }
            @Override public void onFailure(boolean toUpdate, String code) {
                if (failed.compareAndSet(false, true)) uploadListener.onFailure(toUpdate, code);
            }
        };
        try {
            final AtomicInteger uploadImgCount = new AtomicInteger();
            // The render URL is stored before the JSON is parsed, so uploadDiary sends it as
            // renderImg.
            diaryTable.diaryImg = finalRenderImg;
            Logger.logError("url = " + finalRenderImg);
            final JSONObject page = new JSONObject(content);
            JSONArray elements = JsonUtil.getJSONArray(page, "data", null);
            // The first pass counts the photo elements whose image is not yet a URL. The upload
            // callbacks compare against this count to know when the last photo has finished.
            int needUploadSize = 0;
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                // A missing "type", "image" or "imagePath" key throws JSONException. That lands in
                // the catch below and reports one failure that lets the run continue.
                String type = (String) element.get("type");
                String image = (String) element.get("image");
                if (TextUtils.equals(type, "photo")) {
                    if (!image.startsWith("http")) needUploadSize++;
                }
            }
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                String type = (String) element.get("type");
                String imagePath = (String) element.get("imagePath");
                String image = (String) element.get("image");
                if (TextUtils.equals(type, "sticker")) {
                    // Sticker images get a fixed URL prefix written into the element.
                    element.put("image", "http://img.stickers.example/" + (String) element.get("image"));
                } else if (TextUtils.equals(type, "photo")) {
                    if (!image.startsWith("http")) {
                        // the diary is uploaded once every local photo has been uploaded
                        final int expectedCount = needUploadSize;
                        // All photo uploads start at once. Each success writes its URL into its
                        // element and counts up. For example, with 3 local photos, only the third
                        // callback serializes the page into content and saves the diary. If any
                        // photo fails, the count never reaches 3 and the diary is not saved.
                        uploadImage(diaryTable, 0, imagePath, imgPath -> {
                            try {
                                uploadImgCount.getAndIncrement();
                                element.put("image", imgPath);
                                Logger.logError("imagePath = " + imgPath);
                                if (expectedCount == uploadImgCount.get()) {
                                    diaryTable.content = page.toString();
                                    uploadDiary(diaryTable, uploadListener);
                                }
                            } catch (JSONException e) { e.printStackTrace(); }
                        }, photoListener);
                    }
                }
            }
            // With no local photos the diary is saved straight away, with content left as it was.
            if (needUploadSize == 0) {
                uploadDiary(diaryTable, uploadListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            photoListener.onFailure(true, "-1");
        }
    }

    private void uploadDiary(DiaryTable diaryTable, UploadListener uploadListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        // The diary is saved under its cloud id. The book is sent as albumId from cloudBookId.
        params.put("diaryId", diaryTable.cloudDiaryId);
        params.put("showTime", diaryTable.createTime);
        params.put("title", diaryTable.diaryName);
        params.put("brief", diaryTable.diaryDesc);
        params.put("renderImg", diaryTable.diaryImg);
        params.put("totalHeight", diaryTable.totalHeight);
        params.put("pageHeight", diaryTable.diaryHeight);
        params.put("pageWidth", diaryTable.diaryWidth);
        params.put("albumId", diaryTable.cloudBookId);
        params.put("templateId", diaryTable.tempId);
        params.put("isVip", diaryTable.isVip ? 1 : 0);
        params.put("isRecom", diaryTable.isRecommendPool ? 1 : 0);
        List<String> topicIds = new ArrayList<>();
        List<TopicListEntity.ListDTO> topicList = diaryTable.topicList;
        // A null topic list sends an empty topicIds list.
        if (topicList != null) {
            for (TopicListEntity.ListDTO l : topicList) topicIds.add(l.topicId);
        }
        params.put("topicIds", topicIds);
        Logger.logError(diaryTable.content);
        // Content is sent compressed, and compressFlag 1 marks it that way.
        params.put("content", CompressUtils.compress(diaryTable.content));
        params.put("compressFlag", 1);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().saveDiary(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                if (TextUtils.equals(entity.busCode, "0")) {
                    // Once the save succeeds, the local folder is removed before the row. Type 1
                    // diaries keep files under diaryId, and the others keep them under singleId.
                    String filePath = diaryTable.diaryType == 1 ? FileUtils.getDiaryDir() + "/" + diaryTable.diaryId : FileUtils.getDiaryDir() + "/" + diaryTable.singleId;
                    FileUtils.deleteFile(filePath);
                    DiaryTableDao.delete(diaryTable);
                    uploadListener.success();
                } else if (TextUtils.equals(entity.busCode, "2002")) {
                    // Code "2002" stops the whole run, and any other failing code only skips this
                    // diary.
                    uploadListener.onFailure(false, "2002");
                    ToastUtils.showToast(entity.busMsg);
                } else {
                    uploadListener.onFailure(true, "-1");
                    ToastUtils.showToast(entity.busMsg);
                }
            }, t -> {
                // A request error stops the run, not just this diary.
                uploadListener.onFailure(false, "-1");
                t.printStackTrace();
                ToastUtils.showNetworkError();
            });
    }

    /** Auto-upload: uploads the first book, then the others one after another */
    public void autoUpload() {
        // Runs on TaskExecutor. Both cloud switches default to true when unset, and nothing
        // happens unless the user is logged in.
        TaskExecutor.execute(() -> {
            boolean isOpenCloud = PrefsHelper.getBoolean("SP_SWITCH_OPEN_CLOUD", true);
            boolean isAutoUpload = PrefsHelper.getBoolean("SP_SWITCH_OPEN_COPY", true);
            Logger.logError("isOpenCloud=" + isOpenCloud + ", isAutoUpload=" + isAutoUpload);
            if (isOpenCloud && isAutoUpload && UserManager.isLoggedIn()) {
                try {
                    // Only type 1 diaries that already have a cloudBookId are considered. Each
                    // one's diaryBookId becomes a book to upload.
                    List<DiaryTable> tables = DiaryTableDao.queryByType(1);
                    List<String> bookIds = new ArrayList<>();
                    for (DiaryTable t : tables) {
                        // Each book is listed once: a run uploads all of a book's diaries, and a
                        // second entry for it would find none and end the chain before the other
                        // books.
                        if (!TextUtils.isEmpty(t.cloudBookId) && !bookIds.contains(t.diaryBookId)) {
                            bookIds.add(t.diaryBookId);
                        }
                    }
                    Logger.logError("auto_upload size = " + bookIds.size());
                    if (bookIds.size() > 0) {
                        // The shared index is reset so the chain starts from the first book.
                        index = 0;
                        uploadBookChain(bookIds.get(0), bookIds);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Each book's run ends by calling this callback, which moves the shared index on and starts
     * the next book. The chain ends after the last book, or earlier if a book's startUpload finds
     * no diaries and never calls back.
     */
    private void uploadBookChain(String firstBookId, List<String> bookIds) {
        DiaryUploader.getInstance().startUpload(firstBookId, () -> {
            index++;
            if (index < bookIds.size()) {
                uploadBookChain(bookIds.get(index), bookIds);
            }
        });
    }
}
