package com.lm.journal.an.network.api;

import com.lm.journal.an.bean.FontDownloadUrlEntity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.TempDataEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :日记资源处理-旧的，字体、模板
 */

public interface DiaryResOldService {
    /**
     * 获取我的字体列表
     */
    @FormUrlEncoded
    @POST("diary-web/font/my.do")
    Observable<MyFontListEntity> getMyFontList(@FieldMap Map<String, String> map);

    /**
     * 字体下载url
     */
    @FormUrlEncoded
    @POST("diary-web/font/load.do")
    Observable<FontDownloadUrlEntity> getFontDownloadUrl(@FieldMap Map<String, String> map);

    /**
     * 模板下载
     */
    @FormUrlEncoded
    @POST("diary-web/res/downlocad_temp.do")
    Observable<TempDataEntity> downTemp(@Field("id") String id);

}
