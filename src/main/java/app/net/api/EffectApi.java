package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.EffectListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EffectApi {
    /**
     * The result type is Base2Entity, the same as the buy-free calls in the other interfaces.
     */
    @POST("api/res/effect/buy-free")
    p.g_2<Base2Entity> buyFreeEffect(@Body RequestBody requestBody);

    @POST("api/res/effect/list")
    p.g_2<EffectListEntity> listEffects(@Body RequestBody requestBody);
}
