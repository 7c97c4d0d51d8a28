/*
 * A single Retrofit call that lists photo frames by posting a RequestBody to api/res/frame/list.
 */
package app.net.api;

import com.lm.journal.an.network.entity.PhotoFrameEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FrameApi {
    @POST("api/res/frame/list")
    Observable<PhotoFrameEntity> listFrames(@Body RequestBody requestBody);
}
