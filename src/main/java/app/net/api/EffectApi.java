/*
 * Retrofit calls for effect resources: listing effects and acquiring a free one. Both post a raw
 * RequestBody under api/res/effect and return an RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.EffectListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface EffectApi {
    @POST("api/res/effect/buy-free")
    Observable<Base2Entity> buyFreeEffect(@Body RequestBody requestBody);

    @POST("api/res/effect/list")
    Observable<EffectListEntity> listEffects(@Body RequestBody requestBody);
}
