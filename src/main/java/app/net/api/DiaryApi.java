/*
 * Retrofit service for single diaries under api/diary: saving in full or base form, download,
 * detail, fetching for editing, collecting, praising, removal, transfer and obtaining a uuid. No
 * method declares per-field parameters, so each call posts a RequestBody that the caller has fully
 * encoded. Each returns an RxJava Observable of its reply entity.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;
import com.lm.journal.an.network.entity.DiaryEditEntity;
import com.lm.journal.an.network.entity.diary.UUidEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DiaryApi {
    @POST("api/diary/save")
    Observable<Base2Entity> saveDiary(@Body RequestBody requestBody);

    @POST("api/diary/download")
    Observable<DiaryDownloadEntity> downloadDiary(@Body RequestBody requestBody);

    @POST("api/diary/save-base")
    Observable<Base2Entity> saveDiaryBase(@Body RequestBody requestBody);

    @POST("api/diary/collect")
    Observable<Base2Entity> collectDiary(@Body RequestBody requestBody);

    /**
     * The method is named delete while its path ends in remove, so searching by method name and
     * searching by path give different results.
     */
    @POST("api/diary/remove")
    Observable<Base2Entity> delete(@Body RequestBody requestBody);

    @POST("api/diary/detail")
    Observable<DiaryDetailEntity> diaryDetail(@Body RequestBody requestBody);

    @POST("api/diary/to-edit")
    Observable<DiaryEditEntity> diaryToEdit(@Body RequestBody requestBody);

    @POST("api/diary/praise")
    Observable<Base2Entity> praiseDiary(@Body RequestBody requestBody);

    @POST("api/diary/uuid")
    Observable<UUidEntity> diaryUuid(@Body RequestBody requestBody);

    @POST("api/diary/transfer")
    Observable<Base2Entity> transferDiary(@Body RequestBody requestBody);
}
