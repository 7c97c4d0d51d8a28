package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.BgDetailEntity;
import com.lm.journal.an.network.entity.BgListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :背景替换接口
 */

public interface BgService {

    /**
     * 替换背景的列表
     */
    @POST("res/bg/list")
    Observable<BgListEntity> getBgList(@Body RequestBody requestBody);

    /**
     * 替换背景的详情
     */
    @POST("res/bg/detail")
    Observable<BgDetailEntity> getBgDetail(@Body RequestBody requestBody);
}
