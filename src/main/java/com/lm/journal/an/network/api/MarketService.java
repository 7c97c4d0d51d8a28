package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.EffectListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :市场请求
 */

public interface MarketService {
    /**
     * 动效获取
     */
    @POST("res/dynamic/list")
    Observable<EffectListEntity> getEffectList(@Body RequestBody body);

}
