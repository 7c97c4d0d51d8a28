/*
 * Lets the user pick another diary book and moves the given diary into it, with moveDiary choosing
 * one of three paths. A local diary only has its book fields rewritten and saved. A cloud diary
 * going to a cloud book is moved by one server transfer call. A cloud diary going to a local book
 * takes longer: its content is fetched and decompressed, the images it references are fetched one
 * after another, the cloud copy is deleted, and the resources are copied into a new local diary
 * folder before saving.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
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
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.CompressUtils;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.AppUtils;
import app.util.event.RxBus;
import app.util.event.BookChangedEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryMoveDialog extends Dialog {
    /**
     * Static and single-threaded, so file downloads from every instance of this dialog run one at
     * a time in submission order.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newSingleThreadExecutor();
    public Activity activity;
    public ArrayList<DiaryBookTable> bookList;
    public RecyclerView recyclerView;
    /**
     * Position tapped in the adapter; it starts at 0, so confirming without a tap moves the diary
     * to the first book left after filtering.
     */
    public int selectedIndex;
    public DiaryMoveAdapter adapter;
    /**
     * Set only on the cloud-to-local path; each failure branch and the final delete dismiss it.
     */
    public AlertDialog loadingDialog;
    public DiaryTable diary;
    /**
     * Rebuilt by collectDownloadItems; holds URLs that match the name list built there, index for
     * index.
     */
    public ArrayList<String> needDownloadList;

    public DiaryMoveDialog(@NonNull Activity context, DiaryTable diary, ArrayList<DiaryBookTable> bookList) {
        super(context, R.style.commonDialogStyle);
        this.activity = context;
        this.bookList = bookList;
        this.diary = diary;
    }


    /**
     * Builds two matching lists, the URLs to fetch and the file names they are saved under in the
     * download directory, and then starts the download chain. The cover is always the first entry;
     * background, photo, sticker and lace images follow in that order. Apart from the cover, a
     * name is queued only if it resolves inside the download directory. A JSON error closes the
     * loading dialog and stops the move, so the cloud copy is not deleted.
     */
    private void collectDownloadItems(String contentText, DiaryTable diaryTable) {
        try {
            String coverName = AppUtils.getFileNameFromUrl(diaryTable.diaryImg);
            needDownloadList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            needDownloadList.add(diaryTable.diaryImg);
            nameList.add(coverName);
            JSONObject contentObj = new JSONObject(contentText);
            JSONObject diaryBgObj = JsonUtil.getJSONObject(contentObj, "diaryBg", null);
            String bodyImageSign = JsonUtil.getString(diaryBgObj, "bodyImageSign", "");
            String footImageSign = JsonUtil.getString(diaryBgObj, "footImageSign", "");
            String headImageSign = JsonUtil.getString(diaryBgObj, "headImageSign", "");
            // Background images are queued only when no non-empty file already sits at the target
            // path, unlike photos, stickers and lace signs below, which are queued whenever their
            // name passes the directory check.
            if (!TextUtils.isEmpty(bodyImageSign) && isInsideDownloadDir(bodyImageSign)) {
                String targetPath = FileUtils.getDownloadDir() + bodyImageSign;
                if (!FileUtils.isFileNonEmpty(targetPath)) {
                    // A name containing ".jpeg" has its extension stripped before it becomes both
                    // the URL and the saved name, so the existence check above and the saved file
                    // can use different names.
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = FileUtils.removeExtension(bodyImageSign);
                    }
                    needDownloadList.add(AppUtils.toAbsoluteUrl(bodyImageSign));
                    nameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign) && isInsideDownloadDir(footImageSign)) {
                String targetPath = FileUtils.getDownloadDir() + footImageSign;
                if (!FileUtils.isFileNonEmpty(targetPath)) {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = FileUtils.removeExtension(footImageSign);
                    }
                    needDownloadList.add(AppUtils.toAbsoluteUrl(footImageSign));
                    nameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign) && isInsideDownloadDir(headImageSign)) {
                String targetPath = FileUtils.getDownloadDir() + headImageSign;
                if (!FileUtils.isFileNonEmpty(targetPath)) {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = FileUtils.removeExtension(headImageSign);
                    }
                    needDownloadList.add(AppUtils.toAbsoluteUrl(headImageSign));
                    nameList.add(headImageSign);
                }
            }


            JSONArray contentArray = JsonUtil.getJSONArray(contentObj, "data", null);
            for (int i = 0; contentArray != null && i < contentArray.length(); i++) {
                JSONObject itemObj = contentArray.getJSONObject(i);
                String type = JsonUtil.getString(itemObj, "type","");
                String image = JsonUtil.getString(itemObj, "image", "");

                // Photos use their image value as the URL unchanged, while stickers and lace signs
                // go through toAbsoluteUrl; a sticker value without "http" is treated as a bare
                // file name.
                if ("photo".equals(type)) {
                    String photoName = AppUtils.getFileNameFromUrl(image);
                    if (isInsideDownloadDir(photoName)) {
                        needDownloadList.add(image);
                        nameList.add(photoName);
                    }
                } else if ("sticker".equals(type)) {
                    String stickerName;
                    if (image.contains("http")){
                        stickerName = AppUtils.getFileNameFromUrl(image);
                    }else {
                        stickerName = image;
                    }
                    if (isInsideDownloadDir(stickerName)) {
                        needDownloadList.add(AppUtils.toAbsoluteUrl(image));
                        nameList.add(stickerName);
                    }

                }

            }
            JSONArray laceArray = JsonUtil.getJSONArray(contentObj, "laces", null);

            for (int i = 0; laceArray != null && i < laceArray.length(); i++) {
                JSONArray signArray = JsonUtil.getJSONArray(laceArray.getJSONObject(i), "signs", null);

                for (int j = 0; signArray != null && j < signArray.length(); j++) {
                    String sign = signArray.getString(j);
                    if (isInsideDownloadDir(sign)) {
                        needDownloadList.add(AppUtils.toAbsoluteUrl(sign));
                        nameList.add(sign);
                    }
                }

            }

            //让他下载,再删除
            if (needDownloadList.size() > 0) {
                // The chain reads and advances this item's currentDownloadIndex until it reaches
                // the list size.
                DownloadItem item = new DownloadItem("", needDownloadList, nameList, 0, needDownloadList.size());
                downloadNext(item);
            }

        } catch (JSONException e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }


    }

    /**
     * Makes both the download directory and the joined path canonical and accepts the name only if
     * the result lies strictly below the directory. For example "a.png" passes, "../a.png"
     * resolves to the parent and fails, and an empty name resolves to the directory itself, which
     * lacks the trailing separator and so fails. An IOException while resolving also counts as
     * outside.
     */
    private static boolean isInsideDownloadDir(String name) {
        try {
            File base = new File(FileUtils.getDownloadDir()).getCanonicalFile();
            File target = new File(FileUtils.getDownloadDir() + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Final step of the cloud-to-local path, run once the queued files are handled. Only a busCode
     * of "0" turns the diary local; any other code leaves the record untouched and shows the
     * server message, and a network error only closes both dialogs.
     */
    private void deleteCloudDiary(DiaryTable table) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", UserManager.getUserId());
        bodyMap.put("diaryId", table.cloudDiaryId);
        RequestBody body = JsonUtil.buildRequestBody(bodyMap);

        ServiceFactory.getDiaryApi().delete(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismiss();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if (TextUtils.equals(response.busCode, "0")) {
                        diary.cloudDiaryId = "";
                        diary.cloudBookId = "";
                        diary.isCloudDiary = false;
                        // singleId takes the old diaryId before copyDiaryResources assigns a new
                        // one, and isCloudDiary is already false by then, so copied items are
                        // rewritten to bare file names. Saving comes after the copy so the stored
                        // row has the new id, cover name and content.
                        diary.singleId = diary.diaryId;
                        copyDiaryResources();
                        DiaryTableDao.save(diary);
                        RxBus.getInstance().post(new BookChangedEvent());
                        activity.finish();
                    } else {
                        ToastUtils.showToast(response.busMsg);

                    }


                }, throwable -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Starts the fetch at the current index. An empty URL is skipped without a fetch, and once the
     * index passes the last entry the cloud delete is queued. Unlike advanceDownload, it does not
     * check whether the file already exists.
     */
    private void downloadNext(DownloadItem downloadItem) {
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(downloadItem.currentDownloadIndex))) {
            FileDownloadTask task = new FileDownloadTask(downloadItem.needDownloadList.get(downloadItem.currentDownloadIndex), activity, downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            task.setListener(new FileDownloadTask.DownloadListener() {
                // A fetch reports onComplete, which moves the chain on, or onFailure, which ends the
                // move.
                @Override
                public void onStart() {

                }

                @Override
                public void onTotalLength(int length) {

                }

                @Override
                public void onProgress(final int progress) {

                }

                @Override
                public void onComplete() {
                    advanceDownload(downloadItem);

                }

                @Override
                public void onFailure() {
                    MyApp.post(() -> {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            task.executeOnExecutor(DOWNLOAD_EXECUTOR);
        } else {
            downloadItem.currentDownloadIndex += 1;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downloadNext(downloadItem);
            } else {
                MyApp.post(() -> deleteCloudDiary(diary));
            }
        }
    }


    /**
     * Moves to the next index after a finished fetch and skips entries whose file already exists
     * with a non-zero length. For example, with three entries where the second is already on disk:
     * finishing index 0 skips index 1 and fetches index 2, and finishing that reaches 3, which
     * equals the size and queues the cloud delete.
     */
    private void advanceDownload(DownloadItem downloadItem) {
        downloadItem.currentDownloadIndex += 1;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File nextFile = new File(FileUtils.getDownloadDir() + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            if (nextFile.exists() && nextFile.length() > 0) {
                advanceDownload(downloadItem);
            } else {
                downloadNext(downloadItem);
            }

        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            MyApp.post(() -> deleteCloudDiary(diary));

        }
    }

    /**
     * Fetches the cloud diary's content, decompresses it into diary.content and points the diary
     * at the chosen local book before collecting downloads. These fields change in memory only;
     * nothing is saved until deleteCloudDiary succeeds. A busCode other than "0", a decompression
     * error or a network error closes the loading dialog and ends the move.
     */
    private void fetchDiaryContent(DiaryBookTable targetBook) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", UserManager.getUserId());
        bodyMap.put("diaryId", diary.cloudDiaryId);
        RequestBody body = JsonUtil.buildRequestBody(bodyMap);

        ServiceFactory.getDiaryApi().downloadDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (TextUtils.equals(response.busCode, "0")) {
                        try {
                            diary.content = CompressUtils.decompress(response.data.content);
                            diary.diaryBookId = targetBook.bookId;
                            // diaryDay is built from createTime as an eight-digit year, month and
                            // day string in the default locale.
                            diary.diaryDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(diary.createTime));
                            diary.diaryType = 1;
                            diary.cloudBookId = "";
                            collectDownloadItems(diary.content, diary);

                        } catch (IOException e) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            e.printStackTrace();
                        }

                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(response.busMsg);
                    }


                }, throwable -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Asks the server to move a cloud diary into another cloud book. Any server reply closes this
     * dialog, finishes the activity and posts BookChangedEvent; busCode only decides which toast
     * is shown. A network error is only printed.
     */
    private void moveToCloudBook(DiaryBookTable bookTable) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("uid", UserManager.getUserId());
        bodyMap.put("diaryId", diary.cloudDiaryId);
        bodyMap.put("albumId", bookTable.cloudBookId);

        RequestBody body = JsonUtil.buildRequestBody(bodyMap);

        ServiceFactory.getDiaryApi().transferDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismiss();
                    activity.finish();
                    RxBus.getInstance().post(new BookChangedEvent());
                    if (TextUtils.equals(response.busCode, "0")) {
                        ToastUtils.showToast(activity.getString(R.string.move_success));
                    } else {
                        ToastUtils.showToast(response.busMsg);
                    }


                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Does nothing when the filtered book list is empty. The branch depends on where the diary and
     * the target live: local diary, cloud to cloud, or cloud to local.
     */
    private void moveDiary() {
        if (bookList != null && !bookList.isEmpty()) {
            DiaryBookTable targetBook = bookList.get(selectedIndex);

            if (!diary.isCloudDiary) {
                // a local diary keeps its files and only changes its book
                diary.cloudBookId = targetBook.cloudBookId;
                // The stored book id is the target's cloud id when it has one and its local id
                // otherwise, which matches how onCreate compares books when filtering.
                diary.diaryBookId = TextUtils.isEmpty(targetBook.cloudBookId) ? targetBook.bookId : targetBook.cloudBookId;
                DiaryTableDao.save(diary);
                dismiss();
                activity.finish();
                RxBus.getInstance().post(new BookChangedEvent());
            } else if (!TextUtils.isEmpty(targetBook.cloudBookId)) {
                moveToCloudBook(targetBook);
            } else {
                loadingDialog = LoadingDialogHelper.showCancelableLoading(activity, activity.getString(R.string.move_ing));
                fetchDiaryContent(targetBook);
            }


        }

    }

    /**
     * Gives the diary a new diaryId and copies each item image into a folder named after it under
     * the diary directory. The source is the image path itself, else the item's imagePath, and for
     * an http URL the downloaded file named after the URL. The cover is moved, not copied, out of
     * the download directory, and diaryImg and content are rewritten to local names. A JSON error
     * leaves the new id set but the content unchanged.
     */
    private void copyDiaryResources() {
        try {
            String diaryId = AppUtils.generateUid();
            diary.diaryId = diaryId;
            String targetResDir = FileUtils.getDiaryDir() + "/" + diaryId;
            new File(targetResDir).mkdirs();
            JSONObject contentObj = new JSONObject(diary.content);
            JSONArray data = JsonUtil.getJSONArray(contentObj, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                String image = JsonUtil.getString(obj, "image", "");

                if (!TextUtils.isEmpty(image)) {

                    File targetFile = new File(image);
                    if (!targetFile.exists()) {
                        String imagePath = JsonUtil.getString(obj, "imagePath", "");
                        targetFile = new File(imagePath);
                    }

                    String resName = AppUtils.getFileNameFromUrl(image);
                    if (image.startsWith("http")) {
                        targetFile = new File(FileUtils.getDownloadDir() + resName);
                    }
                    String targetFilePath = targetResDir + "/" + resName;
                    FileUtils.copyFile(targetFile, new File(targetFilePath));
                    obj.remove("image");
                    // A cloud diary keeps the item's full image value; otherwise only the file
                    // name inside the new folder is kept.
                    if (diary.isCloudDiary) {
                        obj.put("image", image);
                    } else {
                        obj.put("image", resName);
                    }
                }
            }
            String diaryImg = AppUtils.getFileNameFromUrl(diary.diaryImg);
            // 从下载目录移动封面图片到日记目录
            FileUtils.moveFile(new File(FileUtils.getDownloadDir() + diaryImg), new File(targetResDir + "/" + diaryImg));
            diary.diaryImg = diaryImg;
            diary.content = contentObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diary_move);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });

        // On the cloud paths moveDiary only starts the move, so this dialog closes at once while
        // the loading dialog and the network callbacks finish the work.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            moveDiary();
            dismiss();
        });


        recyclerView = findViewById(R.id.recyclerView);

        // Removes books from the list passed in, so the caller's list shrinks too. A book with a
        // cloud id is compared with the diary's cloudBookId, and any other book's bookId with
        // diaryBookId, so the diary's current book is not offered.
        if (bookList != null) {
            for (Iterator<DiaryBookTable> iterator = bookList.iterator(); iterator.hasNext(); ) {
                DiaryBookTable table = iterator.next();
                if (!TextUtils.isEmpty(table.cloudBookId)) {
                    if (TextUtils.equals(table.cloudBookId, diary.cloudBookId)) {
                        iterator.remove();
                        continue;
                    }
                } else {
                    if (TextUtils.equals(table.bookId, diary.diaryBookId)) {
                        iterator.remove();
                        continue;
                    }
                }
                //移除摇一摇书籍
                if (table.bookType == 2) {
                    iterator.remove();
                }

            }
        }

        adapter = new DiaryMoveAdapter(activity, bookList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Only records the tapped position; the move starts on confirm.
        adapter.setOnItemClickListener(position -> selectedIndex = position);
    }
}
