/*
 * Retrofit calls for the recycle area: listing, removing and recovering entries. Each posts a raw
 * RequestBody under api/recycle, and only the list call has its own reply entity.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecyclerEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RecycleApi {
    @POST("api/recycle/list")
    Observable<RecyclerEntity> listRecycled(@Body RequestBody requestBody);

    @POST("api/recycle/remove")
    Observable<Base2Entity> removeRecycled(@Body RequestBody requestBody);

    @POST("api/recycle/recover")
    Observable<Base2Entity> recoverRecycled(@Body RequestBody requestBody);
}
