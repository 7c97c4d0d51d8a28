/*
 * A single Retrofit call that posts a RequestBody to common/sys/key-value and emits the reply as
 * OnlineEntity.
 */
package app.net.api;

import com.lm.journal.an.network.entity.OnlineEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface KeyValueApi {
    @POST("common/sys/key-value")
    Observable<OnlineEntity> getKeyValue(@Body RequestBody requestBody);
}
