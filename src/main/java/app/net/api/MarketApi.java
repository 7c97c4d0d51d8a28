/*
 * Retrofit service for the resource market. Search, categories, hot words and tags sit under
 * api/res/market, alongside brush listing and the buy-video call. Each method posts a raw
 * RequestBody and returns an RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.LaceListEntity;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.lm.journal.an.network.entity.search.ShopCateEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketApi {
    @POST("api/res/market/search")
    Observable<SearchResultEntity> searchMarket(@Body RequestBody requestBody);

    @POST("api/res/brush/list")
    Observable<LaceListEntity> listBrushes(@Body RequestBody requestBody);

    @POST("api/res/market/cate")
    Observable<ShopCateEntity> marketCate(@Body RequestBody requestBody);

    /**
     * Hot words are returned as SearchHotWordEntity, whereas marketTag returns the search-package
     * HotWordEntity, so the two replies are parsed into different types.
     */
    @POST("api/res/market/hot-word")
    Observable<SearchHotWordEntity> marketHotWord(@Body RequestBody requestBody);

    @POST("api/res/market/buy-video")
    Observable<Base2Entity> buyMarketVideo(@Body RequestBody requestBody);

    @POST("api/res/market/tag")
    Observable<HotWordEntity> marketTag(@Body RequestBody requestBody);
}
