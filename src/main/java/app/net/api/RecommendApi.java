/*
 * Retrofit calls under api/recom. One lists recommended diaries as RecommendListEntity; the other
 * posts to recom/self and receives the generic Base2Entity reply.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecommendListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RecommendApi {
    @POST("api/recom/diary-list")
    Observable<RecommendListEntity> listRecommendDiaries(@Body RequestBody requestBody);

    @POST("api/recom/self")
    Observable<Base2Entity> recommendSelf(@Body RequestBody requestBody);
}
