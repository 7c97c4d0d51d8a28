/*
 * A single Retrofit call that posts a RequestBody to api/statis/report and receives the generic
 * Base2Entity reply.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StatisApi {
    @POST("api/statis/report")
    Observable<Base2Entity> reportStatis(@Body RequestBody requestBody);
}
