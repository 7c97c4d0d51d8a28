/*
 * Retrofit service for templates under api/res/template: the full list, the collected list,
 * detail, free acquisition and download. Each call posts a raw RequestBody and returns an RxJava
 * Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.TempDataEntity;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TemplateApi {
    @POST("api/res/template/buy-free")
    Observable<Base2Entity> buyFreeTemplate(@Body RequestBody requestBody);

    @POST("api/res/template/download")
    Observable<TempDataEntity> downloadTemplate(@Body RequestBody requestBody);

    /**
     * Uses the same TemplateListEntity type as listTemplates, so the collected list and the full
     * list are parsed into one shape.
     */
    @POST("api/res/template/collect-list")
    Observable<TemplateListEntity> listCollectedTemplates(@Body RequestBody requestBody);

    @POST("api/res/template/list")
    Observable<TemplateListEntity> listTemplates(@Body RequestBody requestBody);

    @POST("api/res/template/detail")
    Observable<TemplateDetailEntity> templateDetail(@Body RequestBody requestBody);
}
