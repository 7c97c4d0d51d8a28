/*
 * A single Retrofit call that posts a RequestBody to api/message/unread-num and emits
 * UnReadMessageEntity through an RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.message.UnReadMessageEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {
    @POST("api/message/unread-num")
    Observable<UnReadMessageEntity> unreadMessageNum(@Body RequestBody requestBody);
}
