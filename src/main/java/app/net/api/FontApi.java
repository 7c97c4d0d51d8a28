/*
 * Retrofit service for fonts under api/res/font: the catalogue list, detail, the user's own fonts,
 * free acquisition and download. Each call posts a RequestBody built by the caller and yields an
 * RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.res.FontEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FontApi {
    @POST("api/res/font/buy-free")
    Observable<Base2Entity> buyFreeFont(@Body RequestBody requestBody);

    @POST("api/res/font/download")
    Observable<FontDownloadEntity> downloadFont(@Body RequestBody requestBody);

    /**
     * Its reply type, MyFontListEntity, comes from the bean package, unlike the network.entity
     * types used by the other calls here.
     */
    @POST("api/res/font/my")
    Observable<MyFontListEntity> myFonts(@Body RequestBody requestBody);

    @POST("api/res/font/list")
    Observable<FontEntity> listFonts(@Body RequestBody requestBody);

    @POST("api/res/font/detail")
    Observable<FontDetailEntity> fontDetail(@Body RequestBody requestBody);
}
