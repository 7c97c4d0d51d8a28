package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;
import com.lm.journal.an.network.entity.DiaryEditEntity;
import com.lm.journal.an.network.entity.diary.UUidEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Diary calls, all POST. The paths have no leading slash, so they stay relative to the base URL.
 */
public interface DiaryApi {
    @POST("api/diary/save")
    p.g_2<Base2Entity> saveDiary(@Body RequestBody requestBody);

    @POST("api/diary/download")
    p.g_2<DiaryDownloadEntity> downloadDiary(@Body RequestBody requestBody);

    /**
     * save-base is a separate path from save, though both return Base2Entity.
     */
    @POST("api/diary/save-base")
    p.g_2<Base2Entity> saveDiaryBase(@Body RequestBody requestBody);

    @POST("api/diary/collect")
    p.g_2<Base2Entity> collectDiary(@Body RequestBody requestBody);

    /**
     * The method is named delete, but it posts to the remove path.
     */
    @POST("api/diary/remove")
    p.g_2<Base2Entity> delete(@Body RequestBody requestBody);

    @POST("api/diary/detail")
    p.g_2<DiaryDetailEntity> diaryDetail(@Body RequestBody requestBody);

    @POST("api/diary/to-edit")
    p.g_2<DiaryEditEntity> diaryToEdit(@Body RequestBody requestBody);

    @POST("api/diary/praise")
    p.g_2<Base2Entity> praiseDiary(@Body RequestBody requestBody);

    @POST("api/diary/uuid")
    p.g_2<UUidEntity> diaryUuid(@Body RequestBody requestBody);

    @POST("api/diary/transfer")
    p.g_2<Base2Entity> transferDiary(@Body RequestBody requestBody);
}
