package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc    : 上报业务相关网络请求
 */

public interface ReportService {

    /**
     * 心跳上报
     */
    @POST("report/count/data")
    Observable<BaseEntity> heartReport(@Body RequestBody body);

    /**
     * 点击统计 PHOTO_REPORT
     */
    @POST("report/count/event/tracking")
    Observable<BaseEntity> photoReport(@Body RequestBody body);

    /**
     * 启动上报
     */
    @POST("report/count/start")
    Observable<BaseEntity> startupReport(@Body RequestBody body);

    /**
     * 支付上报
     */
    @POST("report/count/virtual/payment")
    Observable<BaseEntity> payReport(@Body RequestBody body);


}
