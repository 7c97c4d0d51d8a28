package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc    : 模板相关网络请求
 */

public interface TemplateService {

    /**
     * 模板列表
     */
    @POST("res/temp/list")
    Observable<TemplateListEntity> getTemplateList(@Body RequestBody body);

    /**
     * 模板详情
     */
    @POST("res/temp/detail")
    Observable<TemplateDetailEntity> getTemplateDetail(@Body RequestBody body);

}
