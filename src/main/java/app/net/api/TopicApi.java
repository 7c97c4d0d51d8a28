/*
 * A single Retrofit call that posts a RequestBody to api/topic/list and emits TopicListEntity
 * through an RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.topic.TopicListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TopicApi {
    @POST("api/topic/list")
    Observable<TopicListEntity> listTopics(@Body RequestBody requestBody);
}
