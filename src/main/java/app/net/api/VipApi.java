/*
 * Two Retrofit calls under api/vip. One lists VIP resources as VipResourceEntity and the other
 * lists records as VipRecordEntity, both from a posted RequestBody.
 */
package app.net.api;

import com.lm.journal.an.network.entity.vip.VipRecordEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VipApi {
    @POST("api/vip/res-list")
    Observable<VipResourceEntity> listVipResources(@Body RequestBody requestBody);

    @POST("api/vip/record-list")
    Observable<VipRecordEntity> listVipRecords(@Body RequestBody requestBody);
}
