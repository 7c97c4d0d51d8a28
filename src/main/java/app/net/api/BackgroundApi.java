/*
 * Retrofit declarations for background resources: listing, detail lookup and the buy-free call,
 * each posting a raw RequestBody under api/res/bg and returning an RxJava Observable of the parsed
 * reply.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.BgDetailEntity;
import com.lm.journal.an.network.entity.BgListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BackgroundApi {
    @POST("api/res/bg/buy-free")
    Observable<Base2Entity> buyBackground(@Body RequestBody requestBody);

    @POST("api/res/bg/list")
    Observable<BgListEntity> listBackgrounds(@Body RequestBody requestBody);

    @POST("api/res/bg/detail")
    Observable<BgDetailEntity> backgroundDetail(@Body RequestBody requestBody);
}
