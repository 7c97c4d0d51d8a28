/*
 * Moves selected diaries into a diary book chosen from a two-column grid, restoring cloud diaries
 * along the way. onCreate splits the diaries into local and cloud lists and drops books of type 2;
 * confirm calls startMove, which shows loadingDialog and picks a path. For a logged-in user and a
 * book with a cloud id, local rows are repointed and the server recovers the cloud ids into that
 * album. Otherwise local rows are repointed, and each cloud diary is downloaded, its images
 * fetched one at a time through a shared DownloadItem cursor, recovered on the server, copied into
 * a new folder and saved.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryMoveAdapter;
import com.lm.journal.an.bean.DownloadItem;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.database.dao.DiaryTableDao;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.CompressUtils;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 移动/恢复日记对话框
 */
public class DiaryMoveDialog2 extends Dialog {

    public RecyclerView recyclerView;
    public DiaryMoveAdapter adapter;
    public ArrayList<DiaryBookTable> books;
    public Activity activity;
    /**
     * Index into books after the type-2 books are removed; it stays 0 until an item is tapped, so
     * confirming without a tap moves into the first remaining book.
     */
    public int selectedIndex;
    public SuccessCallback callback;
    /**
     * Filled in the same loop as cloudDiaries, so both hold the same diaries in the same order;
     * moveDiaries sends this list as one batch.
     */
    public List<String> cloudDiaryIds = new ArrayList<>();
    public List<DiaryTable> cloudDiaries = new ArrayList<>();
    public List<DiaryTable> diaries;
    /**
     * Diaries with isCloudDiary false; on either path only their rows are updated, with no network
     * call.
     */
    public List<DiaryTable> localDiaries = new ArrayList<>();
    /**
     * Created in startMove and dismissed at the end or failure of whichever path runs, so every
     * method here that dismisses it depends on startMove having run first.
     */
    public AlertDialog loadingDialog;

    public DiaryMoveDialog2(@NonNull Activity activity, List<DiaryTable> selectedDiaries, ArrayList<DiaryBookTable> diaryBooks) {
        super(activity, R.style.commonDialogStyle);
        this.activity = activity;
        this.books = diaryBooks;
        this.diaries = selectedDiaries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_move);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        findViewById(R.id.close).setOnClickListener(view -> dismiss());
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
        // startMove only launches the work; the dialog closes at once while loadingDialog and the
        // network callbacks carry on, using activity rather than this dialog's views.
        findViewById(R.id.confirm).setOnClickListener(view -> {
            startMove();
            dismiss();
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Example: three selected diaries, two cloud and one local, give cloudDiaryIds and
        // cloudDiaries of size 2 and localDiaries of size 1.
        if (diaries != null && diaries.size() > 0) {
            for (DiaryTable diary : diaries) {
                if (diary.isCloudDiary) {
                    cloudDiaryIds.add(diary.cloudDiaryId);
                    cloudDiaries.add(diary);
                } else {
                    localDiaries.add(diary);
                }
            }
        }

        // Iterator.remove edits the list passed to the constructor, so the caller's list also
        // loses its type-2 books; removing inside a for-each loop would throw
        // ConcurrentModificationException instead.
        if (books != null) {
            Iterator<DiaryBookTable> bookItr = books.iterator();
            while (bookItr.hasNext()) {
                if (bookItr.next().bookType == 2) {
                    bookItr.remove();
                }
            }
        }
        adapter = new DiaryMoveAdapter(activity, books);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        // Only records the tapped position; nothing moves until confirm.
        adapter.setOnItemClickListener(position -> selectedIndex = position);
    }

    public void setCallback(SuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * 移动到云端日记本
     */
    private void restoreDiaryBook(DiaryBookTable curBook) {

        // Local diaries take the book's cloudBookId as both diaryBookId and cloudBookId, with
        // cloudDiaryId cleared and isDelete reset to 0.
        for (DiaryTable item : localDiaries) {
            item.diaryBookId = item.cloudBookId = curBook.cloudBookId;
            item.cloudDiaryId = "";
            item.isDelete = 0;
            DiaryTableDao.updateIfExists(item);
        }

        // The cloud diaries are then recovered server-side straight into the album, without
        // downloading their content.
        moveDiaries(curBook);
    }

    /**
     * 移动本地日记本
     */
    private void moveLocalDiaryBook(DiaryBookTable curBook) {

        // Points local diaries at the local bookId and clears both cloud ids, so they no longer
        // refer to any cloud book or cloud diary.
        for (DiaryTable item : localDiaries) {
            item.diaryBookId = curBook.bookId;
            item.cloudDiaryId = "";
            item.cloudBookId = "";
            item.isDelete = 0;
            DiaryTableDao.updateIfExists(item);
        }
        // On this path cloud diaries are downloaded and rebuilt as local diaries rather than
        // recovered into an album.
        restoreDiaryBookContent(curBook);
    }

    private void restoreDiaryBookContent(DiaryBookTable curBook) {
        // With no cloud diaries the local updates were all the work, so the flow finishes here:
        // loading closed, success toast, onSuccess.
        if (cloudDiaries.isEmpty()) {
            loadingDialog.dismiss();
            ToastUtils.showToast(activity.getString(R.string.restore_success));
            if (null != callback) {
                callback.onSuccess();
            }
            return;
        }
        // Each diary starts its own request and download chain; the chains run side by side, each
        // dismisses loadingDialog when it ends, and each successful one calls onSuccess, so
        // onSuccess can fire once per cloud diary.
        for (DiaryTable diary : cloudDiaries) {
            loadDiaryDetails(diary, curBook);
        }
    }

    private void moveDiaries(DiaryBookTable curBook) {

        // Same early finish as restoreDiaryBookContent when only local diaries were selected.
        if (cloudDiaryIds.isEmpty()) {
            ToastUtils.showToast(activity.getString(R.string.restore_success));
            if (null != callback) {
                callback.onSuccess();
            }
            loadingDialog.dismiss();
            return;
        }

        // The whole id list goes out in one request, with albumId naming the target cloud book.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserManager.getUserId());
        paramsMap.put("diaryIds", cloudDiaryIds);
        paramsMap.put("albumId", curBook.cloudBookId);
        RequestBody body = JsonUtil.buildRequestBody(paramsMap);
        ServiceFactory.getRecycleApi()
                .recoverRecycled(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(restoreDiaryEntity -> {

                    // busCode "0" is treated as success; any other code shows the server's busMsg
                    // instead.
                    if (TextUtils.equals(restoreDiaryEntity.busCode, "0")) {
                        ToastUtils.showToast(activity.getString(R.string.restore_success));
                        loadingDialog.dismiss();
                    } else {
                        ToastUtils.showToast(restoreDiaryEntity.busMsg);
                        loadingDialog.dismiss();
                    }
                    // onSuccess runs for both business outcomes, but not when the request itself
                    // fails and lands in the error handler below.
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }, throwable -> {
                    loadingDialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    private void startMove() {
        // Returns before the loading dialog is shown, so nothing is left to dismiss.
        if (books == null || books.isEmpty()) {
            return;
        }
        // Shown before the path is chosen because each path ends by dismissing it.
        loadingDialog = LoadingDialogHelper.showCancelableLoading(activity, activity.getString(R.string.restore_ing));
        DiaryBookTable curBook = books.get(selectedIndex);

        // A logged-out user always takes the local path; a logged-in user takes the cloud path
        // only when the chosen book has a non-empty cloudBookId.
        if (!UserManager.isLoggedIn()) {
            moveLocalDiaryBook(curBook);
        } else {
            if (!TextUtils.isEmpty(curBook.cloudBookId)) {
                restoreDiaryBook(curBook);
            } else {
                moveLocalDiaryBook(curBook);
            }
        }
    }

    private void loadDiaryDetails(DiaryTable curDiary, DiaryBookTable curBook) {
        // Asks for the full content of one diary by its cloud id.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserManager.getUserId());
        paramsMap.put("diaryId", curDiary.cloudDiaryId);
        RequestBody body = JsonUtil.buildRequestBody(paramsMap);
        ServiceFactory.getDiaryApi()
                .downloadDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(restoreDiaryResultEntity -> {

                    // On a non-zero busCode or a request error, this diary's chain stops here
                    // after closing loadingDialog, and its row is not saved.
                    if (TextUtils.equals(restoreDiaryResultEntity.busCode, "0")) {
                        try {
                            // The content arrives compressed. After this block the diary points at
                            // the local bookId with cloudBookId cleared, while singleId keeps the
                            // old cloud id. A decompression failure is logged and the loading
                            // dialog dismissed.
                            String diaryContent = CompressUtils.decompress(restoreDiaryResultEntity.data.content);
                            curDiary.content = diaryContent;
                            curDiary.diaryBookId = curBook.bookId;
                            curDiary.singleId = curDiary.cloudDiaryId;
                            curDiary.cloudBookId = "";
                            curDiary.diaryType = 1;
                            curDiary.isDelete = 0;
                            // collectImages carries the chain on; the row is saved only in
                            // restoreCloudDiary, after every image entry has been handled.
                            collectImages(diaryContent, curDiary);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    } else {
                        ToastUtils.showToast(restoreDiaryResultEntity.busMsg);
                        loadingDialog.dismiss();
                    }
                }, throwable -> {
                    loadingDialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * 收集日记中的图片并开始下载
     */
    private void collectImages(String diaryContent, DiaryTable diary) {
        // The cover is queued first, so it is fetched before any content image. A parse error here
        // is printed and the loading dialog dismissed; the diary then never reaches the download chain.
        try {
            String cover = AppUtils.getFileNameFromUrl(diary.diaryImg);
            ArrayList<String> needDownloadList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            // needDownloadList and nameList stay index-aligned: entry i is fetched from
            // needDownloadList.get(i) and stored under nameList.get(i) in the download directory.
            needDownloadList.add(diary.diaryImg);
            nameList.add(cover);
            JSONObject jsonObject = new JSONObject(diaryContent);
            JSONObject diaryBg = JsonUtil.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JsonUtil.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JsonUtil.getString(diaryBg, "footImageSign", "");
            String headImageSign = JsonUtil.getString(diaryBg, "headImageSign", "");

            // A background image is queued only if it is named and not already present as a
            // non-empty file; the presence check uses the name before any ".jpeg" strip, while the
            // URL and stored name use the stripped one.
            if (!TextUtils.isEmpty(bodyImageSign) && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + bodyImageSign)) {
                // contains rather than endsWith, so any name holding ".jpeg" anywhere goes through
                // removeExtension.
                if (bodyImageSign.contains(".jpeg")) {
                    bodyImageSign = FileUtils.removeExtension(bodyImageSign);
                }
                needDownloadList.add(AppUtils.toAbsoluteUrl(bodyImageSign));
                nameList.add(bodyImageSign);
            }

            if (!TextUtils.isEmpty(footImageSign) && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + footImageSign)) {
                if (footImageSign.contains(".jpeg")) {
                    footImageSign = FileUtils.removeExtension(footImageSign);
                }
                needDownloadList.add(AppUtils.toAbsoluteUrl(footImageSign));
                nameList.add(footImageSign);
            }

            if (!TextUtils.isEmpty(headImageSign) && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + headImageSign)) {
                if (headImageSign.contains(".jpeg")) {
                    headImageSign = FileUtils.removeExtension(headImageSign);
                }
                needDownloadList.add(AppUtils.toAbsoluteUrl(headImageSign));
                nameList.add(headImageSign);
            }

            JSONArray dataArray = JsonUtil.getJSONArray(jsonObject, "data", null);
            // The null check in the loop condition turns a missing "data" array into zero
            // iterations; the lace loop below does the same.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                String type = JsonUtil.getString(dataObject, "type", "");
                String image = JsonUtil.getString(dataObject, "image", "");
                // Photos use their image value as the URL unchanged; stickers go through
                // toAbsoluteUrl, and a sticker value without "http" doubles as its stored file
                // name. Items of any other type are not downloaded.
                if ("photo".equals(type)) {
                    needDownloadList.add(image);
                    nameList.add(AppUtils.getFileNameFromUrl(image));
                } else if ("sticker".equals(type)) {
                    needDownloadList.add(AppUtils.toAbsoluteUrl(image));
                    if (image.contains("http")) {
                        nameList.add(AppUtils.getFileNameFromUrl(image));
                    } else {
                        nameList.add(image);
                    }
                }
            }

            // Each lace adds every entry of its "signs" array, used as the stored name and,
            // through toAbsoluteUrl, as the URL.
            JSONArray laceArray = JsonUtil.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; laceArray != null && i < laceArray.length(); i++) {
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray signArray = JsonUtil.getJSONArray(laceObject, "signs", null);
                for (int j = 0; signArray != null && j < signArray.length(); j++) {
                    needDownloadList.add(AppUtils.toAbsoluteUrl(signArray.getString(j)));
                    nameList.add(signArray.getString(j));
                }
            }

            // The cover entry is added unconditionally above, so this holds whenever parsing
            // reaches here; the DownloadItem starts at index 0 with the list size as its total.
            if (needDownloadList.size() > 0) {
                DownloadItem item = new DownloadItem("", needDownloadList, nameList, 0, needDownloadList.size());
                downloadItem(item, diary);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    private void downloadItem(DownloadItem item, DiaryTable diary) {
        // currentDownloadIndex is the cursor shared with advanceDownload: this method fetches the
        // entry at the cursor, and advanceDownload moves it forward.
        int position = item.currentDownloadIndex;
        // An entry whose name resolves outside the download directory is skipped instead of
        // written.
        if (!TextUtils.isEmpty(item.needDownloadList.get(position))
                && isInsideDownloadDir(item.nameList.get(position))) {
            FileDownloadTask fileDownloadTask = new FileDownloadTask(item.needDownloadList.get(position), activity, item.nameList.get(position));
            fileDownloadTask.setListener(new FileDownloadTask.DownloadListener() {
                // A fetch reports onComplete or onFailure once, and either moves the chain on.
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onTotalLength(int length) {

                }

                @Override
                public void onComplete() {
                    finishDownload(DiaryMoveDialog2.this, item, diary);
                }

                @Override
                public void onFailure() {
                    finishDownload(DiaryMoveDialog2.this, item, diary);
                }
            });
            // The next fetch starts only from this task's onComplete or onFailure, so files are
            // fetched one after another, not in parallel.
            TaskExecutor.executeAlone(fileDownloadTask);
        } else {
            // Skip entries without a URL or without a file name inside the download directory
            ++item.currentDownloadIndex;
            // A skipped entry moves straight to the next index; past the last one the restore is posted.
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downloadItem(item, diary);
            } else {
                // Example: two entries where index 1 has an empty URL; the skip raises the cursor
                // to 2, equal to the size, so loadingDialog closes and restoreCloudDiary runs
                // through MyApp.post.
                MyApp.post(() -> {
                    loadingDialog.dismiss();
                    restoreCloudDiary(diary);
                });
            }
        }
    }

    /**
     * Both paths are made canonical, collapsing ".." segments and symlinks before the comparison;
     * appending the separator stops a sibling directory whose name merely starts with the base
     * path from passing. An empty name or an IOException gives false, so the entry is skipped.
     */
    private static boolean isInsideDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            String basePath = new File(FileUtils.getDownloadDir()).getCanonicalPath();
            String targetPath = new File(FileUtils.getDownloadDir() + name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载完成回调
     */
    public static void finishDownload(DiaryMoveDialog2 dialog, DownloadItem item, DiaryTable diary) {
        // Static entry point used by the download listener; it only forwards to advanceDownload on
        // the given dialog.
        dialog.advanceDownload(item, diary);
    }

    private void advanceDownload(DownloadItem item, DiaryTable diary) {
        // Example with three entries: finishing index 0 moves to 1; if file 1 already exists and
        // is non-empty the recursion skips to 2; if file 2 is missing, downloadItem fetches it and
        // its completion moves to 3, which equals the size and posts the restore.
        ++item.currentDownloadIndex;

        // Existing non-empty files are skipped before downloadItem is reached, so an image already
        // fetched for an earlier entry with the same name is not fetched again.
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            File imgFile = new File(FileUtils.getDownloadDir() + item.nameList.get(item.currentDownloadIndex));
            if (imgFile.exists()
                    && imgFile.length() > 0) {
                advanceDownload(item, diary);
            } else {
                downloadItem(item, diary);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            // The equality check posts the restore once, at the step that reaches the end of the
            // list.
            MyApp.post(() -> {
                loadingDialog.dismiss();
                restoreCloudDiary(diary);
            });
        }
    }

    private void restoreCloudDiary(DiaryTable diary) {
        // Recovers only this one diary's id, with no albumId, unlike the batch request in
        // moveDiaries.
        List<String> diaryIds = new ArrayList<>();
        diaryIds.add(diary.cloudDiaryId);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserManager.getUserId());
        paramsMap.put("diaryIds", diaryIds);
        RequestBody body = JsonUtil.buildRequestBody(paramsMap);
        ServiceFactory.getRecycleApi()
                .recoverRecycled(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(restoreEntity -> {

                    dismiss();
                    if (TextUtils.equals(restoreEntity.busCode, "0")) {
                        // Cleared before saving so the stored row no longer carries a cloud diary
                        // id; copyDiaryFiles must run before save because it assigns the new
                        // diaryId, cover name and rewritten content.
                        diary.cloudDiaryId = "";
                        copyDiaryFiles(diary);
                        DiaryTableDao.save(diary);
                        ToastUtils.showToast(activity.getString(R.string.restore_success));
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        ToastUtils.showToast(restoreEntity.busMsg);
                    }
                }, throwable -> {
                    dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * 把日记图片和封面复制到新的日记目录
     */
    private void copyDiaryFiles(DiaryTable diary) {

        try {
            // A fresh diaryId names the destination folder, built as FileUtils.getDiaryDir() + "/"
            // + that id.
            diary.diaryId = AppUtils.generateUid();
            String destFolder = FileUtils.getDiaryDir() + "/" + diary.diaryId;
            File destDir = new File(destFolder);
            destDir.mkdirs();
            JSONObject diaryDetailJson = new JSONObject(diary.content);
            JSONArray diaryDetailArray = JsonUtil.getJSONArray(diaryDetailJson, "data", null);
            for (int i = 0; diaryDetailArray != null && i < diaryDetailArray.length(); i++) {
                JSONObject item = diaryDetailArray.getJSONObject(i);
                String image = JsonUtil.getString(item, "image", "");
                if (TextUtils.isEmpty(image)) continue;

                // Source file: the image value as a path if that exists, else the item's
                // imagePath; an image starting with "http" overrides both with the downloaded copy
                // named by its URL's file name.
                File fromFile = new File(image);
                if (!fromFile.exists()) {
                    fromFile = new File(JsonUtil.getString(item, "imagePath", ""));
                }
                String name = AppUtils.getFileNameFromUrl(image);
                if (image.startsWith("http")) {
                    fromFile = new File(FileUtils.getDownloadDir() + name);
                }
                File toFile = new File(destFolder + "/" + name);
                FileUtils.copyFile(fromFile, toFile);
                // Diaries placed in cloudDiaries by onCreate take the else branch and keep their
                // original image value; only non-cloud diaries switch to the bare file name.
                item.remove("image");
                if (!diary.isCloudDiary) {
                    item.put("image", name);
                } else {
                    item.put("image", image);
                }
            }

            // The cover is moved, not copied, out of the download directory, and diaryImg keeps
            // only its file name.
            String coverImage = AppUtils.getFileNameFromUrl(diary.diaryImg);
            File coverFrom = new File(FileUtils.getDownloadDir() + coverImage);
            FileUtils.moveFile(coverFrom, new File(destFolder + "/" + coverImage));
            diary.diaryImg = coverImage;
            // Serialized after the loop so the edited items are written back into content.
            diary.content = diaryDetailJson.toString();
        } catch (JSONException jsonException) {
            // A parse failure is only printed; fields already set, such as the new diaryId,
            // remain, and restoreCloudDiary still saves the diary.
            jsonException.printStackTrace();
        }
    }

    public static interface SuccessCallback {
        void onSuccess();
    }
}
