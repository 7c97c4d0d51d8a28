/*
 * Declares the album endpoints as a Retrofit service. Each method posts a RequestBody built by the
 * caller to a path under api/album and exposes the reply as an RxJava 1 Observable of the mapped
 * entity. The paths are relative, so they resolve against the base URL of the Retrofit instance
 * that creates this service.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.lm.journal.an.network.entity.DiaryCoverEntity;
import com.lm.journal.an.network.entity.DiaryInfoEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AlbumApi {
    @POST("api/album/save")
    Observable<DiaryInfoEntity> saveAlbum(@Body RequestBody requestBody);

    @POST("api/album/diary-list")
    Observable<DiaryListEntity> listAlbumDiaries(@Body RequestBody requestBody);

    @POST("api/album/cover-list")
    Observable<DiaryCoverEntity> listAlbumCovers(@Body RequestBody requestBody);

    @POST("api/album/list")
    Observable<DiaryAlbumEntity> listAlbums(@Body RequestBody requestBody);

    @POST("api/album/remove")
    Observable<Base2Entity> removeAlbum(@Body RequestBody requestBody);

    /**
     * Shares the generic Base2Entity reply with removeAlbum, while each list call has its own
     * entity type.
     */
    @POST("api/album/sort")
    Observable<Base2Entity> sortAlbums(@Body RequestBody requestBody);
}
