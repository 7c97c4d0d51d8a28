/*
 * Downloads the files a diary needs, one at a time: its diary image, the head, body and foot
 * backgrounds, and the photos and stickers from the tailor-rule JSON, plus the signs in its laces.
 * start stores a weak activity reference and the callback on the shared singleton. collectImages
 * then fills two parallel lists of URLs and file names and passes them to downloadCurrent as a
 * DownloadItem. Each finished or failed task calls continueDownload, which advances the index,
 * skips files already on disk and, past the last entry, posts success.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.bean.DownloadItem;
import com.lm.journal.an.db.table.DiaryTable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： 下载某一篇日记的模板
 */
public class DiaryDownloader {
    /**
     * Single shared instance, created lazily by getInstance. Each start call overwrites its
     * fields, replacing the state of any earlier run.
     */
    public static DiaryDownloader instance;

    public ArrayList<String> imageUrls;
    /**
     * Weak so this singleton does not hold the activity; get() returns null once the activity is
     * collected.
     */
    public WeakReference<Activity> activityRef;

    public PreloadCallback callback;

    public static DiaryDownloader getInstance() {
        if (instance == null) {
            instance = new DiaryDownloader();
        }
        return instance;
    }

    // 下载日记中相关背景图、照片、贴纸、手写笔迹
    public void start(Activity activity, String tailorRule,
                      DiaryTable diaryTable, PreloadCallback callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        collectImages(tailorRule, diaryTable);
    }

    //通过json获取贴纸、手写笔迹
    private void collectImages(String tailorRule, DiaryTable diaryTable) {
        try {
            // The diary image is queued without checking whether its file is already on disk.
            String diaryImage = AppUtils.getFileNameFromUrl(diaryTable.diaryImg);
            imageUrls = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            if (isInDownloadDir(diaryImage)) {
                imageUrls.add(diaryTable.diaryImg);
                nameList.add(diaryImage);
            }
            JSONObject jsonObject = new JSONObject(tailorRule);
            JSONObject diaryBg = JsonUtil.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JsonUtil.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JsonUtil.getString(diaryBg, "footImageSign", "");
            String headImageSign = JsonUtil.getString(diaryBg, "headImageSign", "");
            //将中间背景 手写顶部背景图底部背景图 加入到需要下载中
            if (!TextUtils.isEmpty(bodyImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + bodyImageSign)) {
                if (bodyImageSign.contains(".jpeg")) {
                    bodyImageSign = FileUtils.removeExtension(bodyImageSign);
                }
                if (isInDownloadDir(bodyImageSign)) {
                    imageUrls.add(AppUtils.toAbsoluteUrl(bodyImageSign));
                    nameList.add(bodyImageSign);
                }
            }
            if (!TextUtils.isEmpty(footImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + footImageSign)) {
                if (footImageSign.contains(".jpeg")) {
                    footImageSign = FileUtils.removeExtension(footImageSign);
                }
                if (isInDownloadDir(footImageSign)) {
                    imageUrls.add(AppUtils.toAbsoluteUrl(footImageSign));
                    nameList.add(footImageSign);
                }
            }
            if (!TextUtils.isEmpty(headImageSign)
                    && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + headImageSign)) {
                if (headImageSign.contains(".jpeg")) {
                    headImageSign = FileUtils.removeExtension(headImageSign);
                }
                if (isInDownloadDir(headImageSign)) {
                    imageUrls.add(AppUtils.toAbsoluteUrl(headImageSign));
                    nameList.add(headImageSign);
                }
            }
            //遍历 data  下载文件至本地
            JSONArray dataJSONArray = JsonUtil.getJSONArray(jsonObject, "data", null);
            // The null check sits in the loop condition, so a missing data array just skips the
            // loop.
            for (int i = 0; dataJSONArray != null && i < dataJSONArray.length(); i++) {
                JSONObject o = dataJSONArray.getJSONObject(i);
                String type = JsonUtil.getString(o, "type", "");
                String image = JsonUtil.getString(o, "image", "");
                // For photos the image field is a full URL, so both the disk check and the saved
                // name use the file name taken from it.
                if ("photo".equals(type)
                        && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir()
                        + AppUtils.getFileNameFromUrl(image))
                        && isInDownloadDir(AppUtils.getFileNameFromUrl(image))) {
                    imageUrls.add(image);
                    nameList.add(AppUtils.getFileNameFromUrl(image));
                } else if ("sticker".equals(type)
                        && !FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + image)) {
                    // The sticker disk check uses the raw image value. The saved name is the URL's
                    // file name when the value contains http, and the raw value otherwise.
                    String stickerName = image.contains("http")
                            ? AppUtils.getFileNameFromUrl(image) : image;
                    if (!isInDownloadDir(stickerName)) {
                        continue;
                    }
                    String absoluteUrl = AppUtils.toAbsoluteUrl(image);
                    if (absoluteUrl.startsWith("http")
                            && absoluteUrl.contains(FileUtils.getDownloadDir())) {
                        // 链接中混入了本地目录时，按文件名重新拼接
                        absoluteUrl = AppUtils.toAbsoluteUrl(AppUtils.getFileNameFromUrl(absoluteUrl));
                    }
                    imageUrls.add(absoluteUrl);
                    nameList.add(stickerName);
                }
            }
            //最后下载手写笔迹
            JSONArray signJSONArray = JsonUtil.getJSONArray(jsonObject, "laces", null);
            // Signs are only path-checked here, not checked on disk; continueDownload checks each
            // entry it moves on to.
            for (int i = 0; signJSONArray != null && i < signJSONArray.length(); i++) {
                JSONArray signs = JsonUtil.getJSONArray(signJSONArray.getJSONObject(i),
                        "signs", null);
                if (signs != null) {
                    for (int f = 0; f < signs.length(); f++) {
                        if (!isInDownloadDir(signs.getString(f))) {
                            continue;
                        }
                        imageUrls.add(AppUtils.toAbsoluteUrl(signs.getString(f)));
                        nameList.add(signs.getString(f));
                    }
                }
            }
            // When nothing was collected, no download starts and success is never called.
            if (imageUrls.size() > 0) {
                DownloadItem item = new DownloadItem("", imageUrls, nameList,
                        0, imageUrls.size());
                downloadCurrent(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests whether a file name, after canonicalisation, resolves strictly inside the download
     * directory: 'a/b.png' passes and '../b.png' resolves outside and fails. An empty name counts
     * as inside, and an IOException counts as outside.
     */
    private static boolean isInDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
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
     * Starts the task for the entry at currentDownloadIndex. An empty URL is skipped by advancing
     * the index and recursing while entries remain.
     */
    private void downloadCurrent(DownloadItem item) {
        int index = item.currentDownloadIndex;
        if (TextUtils.isEmpty(item.needDownloadList.get(index))) {
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size()) {
                downloadCurrent(item);
            }
            return;
        }

        // URL, activity and target name come from the same index of the parallel lists, and the
        // activity may already be null here.
        FileDownloadTask task = new FileDownloadTask(item.needDownloadList.get(index),
                activityRef.get(), item.nameList.get(index));
        task.setListener(new FileDownloadTask.DownloadListener() {
            // FileDownloadTask reports a file once, by onComplete or onFailure; either way the
            // queue moves on.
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
                continueDownload(item);
            }

            @Override
            public void onFailure() {
                continueDownload(item);
            }
        });
        TaskExecutor.executeAlone(task);
    }

    //移到下一个文件：本地已存在则跳过，否则下载；全部完成后回调
    private void continueDownload(DownloadItem item) {
        // Indices walk needDownloadList while names come from nameList, so both lists must keep
        // the same length and order. The equality branch posts success only on the step that
        // reaches the end.
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size()) {
            File file = new File(FileUtils.getDownloadDir()
                    + item.nameList.get(item.currentDownloadIndex));
            if (file.exists() && file.length() > 0) {
                continueDownload(item);
            } else {
                downloadCurrent(item);
            }
        } else if (item.currentDownloadIndex == item.needDownloadList.size()) {
            // Clearing callback afterwards drops the singleton's reference to the caller's
            // listener.
            MyApp.post(() -> {
                callback.success();
                callback = null;
            });
        }
    }

    public interface PreloadCallback {
        void success();
    }
}
