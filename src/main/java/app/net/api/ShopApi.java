/*
 * Retrofit calls under common/eshop: listing goods as GoodEntity and two payment requests, pay/ali
 * and pay/wx, which both reply with BonusEntity. Each posts the caller's RequestBody.
 */
package app.net.api;

import com.lm.journal.an.network.entity.bonus.BonusEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShopApi {
    @POST("common/eshop/pay/ali")
    Observable<BonusEntity> payAli(@Body RequestBody requestBody);

    @POST("common/eshop/goods/list")
    Observable<GoodEntity> listGoods(@Body RequestBody requestBody);

    @POST("common/eshop/pay/wx")
    Observable<BonusEntity> payWx(@Body RequestBody requestBody);
}
