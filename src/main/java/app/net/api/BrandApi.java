/*
 * Retrofit service for brand and paster resources under api/res. The brand calls cover listing,
 * the user's own set, detail, the paster list of a brand, free acquisition, use, reordering and
 * removal. Two further calls act on pasters: one collects a paster and one lists the collected
 * set. Every method takes a RequestBody that the caller has already encoded and returns an RxJava
 * Observable, so the request runs when that Observable is subscribed.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.lm.journal.an.network.entity.DiaryBranchListEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.network.entity.search.BrandDetailEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BrandApi {
    @POST("api/res/brand/buy-free")
    Observable<Base2Entity> buyFreeBrand(@Body RequestBody requestBody);

    @POST("api/res/paster/collect")
    Observable<Base2Entity> collectPaster(@Body RequestBody requestBody);

    @POST("api/res/brand/sort")
    Observable<Base2Entity> sortBrands(@Body RequestBody requestBody);

    @POST("api/res/paster/collect-list")
    Observable<CollectStickerEntity> listCollectedPasters(@Body RequestBody requestBody);

    /**
     * Uses the same StickerEntity reply type as listBrands, so both replies are parsed into one
     * shape.
     */
    @POST("api/res/brand/my")
    Observable<StickerEntity> brandMy(@Body RequestBody requestBody);

    @POST("api/res/brand/use")
    Observable<Base2Entity> useBrand(@Body RequestBody requestBody);

    @POST("api/res/brand/paster-list")
    Observable<DiaryBranchListEntity> brandPasterList(@Body RequestBody requestBody);

    @POST("api/res/brand/detail")
    Observable<BrandDetailEntity> brandDetail(@Body RequestBody requestBody);

    @POST("api/res/brand/list")
    Observable<StickerEntity> listBrands(@Body RequestBody requestBody);

    @POST("api/res/brand/remove")
    Observable<Base2Entity> removeBrand(@Body RequestBody requestBody);
}
