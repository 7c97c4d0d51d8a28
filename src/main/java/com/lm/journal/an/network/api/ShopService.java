package com.lm.journal.an.network.api;

import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.search.BrandDetailEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.lm.journal.an.network.entity.search.SearchShopEntity;
import com.lm.journal.an.network.entity.search.ShopCateEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc   :市场请求
 */

public interface ShopService {

    /**
     * 搜索列表
     */
    @POST("market/search")
    Observable<SearchShopEntity> getSearchList(@Body RequestBody requestBody);

    /**
     * 关键字列表
     */
    @POST("market/keyword")
    Observable<HotWordEntity> getHotList(@Body RequestBody requestBody);


    /**
     * 商城分类
     */
    @POST("market/cate")
    Observable<ShopCateEntity> getShopCate(@Body RequestBody requestBody);


    /**
     * 品牌详情
     */
    @POST("res/brand/detail")
    Observable<BrandDetailEntity> getBrandDetailById(@Body RequestBody requestBody);
    /**
     * 字体详情
     */
    @POST("res/font/detail")
    Observable<FontDetailEntity> getFontDetail(@Body RequestBody requestBody);

}
