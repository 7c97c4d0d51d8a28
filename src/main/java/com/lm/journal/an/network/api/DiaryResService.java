package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.BrandListEntity;
import com.lm.journal.an.network.entity.DiaryBranchListEntity;
import com.lm.journal.an.network.entity.LaceListEntity;
import com.lm.journal.an.network.entity.PhotoFrameEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :日记资源处理
 */

public interface DiaryResService {

    /**
     * 相框信息请求
     */
    @POST("res/frame/list")
    Observable<PhotoFrameEntity> getDiaryFrame(@Body RequestBody body);

    /**
     * 贴纸分类
     */
    @POST("res/paster/pack/list")
    Observable<BrandListEntity> getStickerPackList(@Body RequestBody body);

    /**
     * 获取贴纸列表
     */
    @POST("res/paster/list/under/pack")
    Observable<DiaryBranchListEntity> getStickerListById(@Body RequestBody body);


    /**
     * 获取笔刷列表
     */
    @POST("res/brush/list")
    Observable<LaceListEntity> getBrushList(@Body RequestBody body);
}
