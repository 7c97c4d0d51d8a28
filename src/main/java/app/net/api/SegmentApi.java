/*
 * Retrofit calls under api/res/segment. They fetch a token as OssUploadTokenEntity, fetch segment
 * info as CutoutInfoEntity and request a segment image as SegmentPicEntity. Each posts a
 * RequestBody built by the caller.
 */
package app.net.api;

import com.lm.journal.an.network.entity.OssUploadTokenEntity;
import com.lm.journal.an.network.entity.SegmentPicEntity;
import com.lm.journal.an.network.entity.cutout.CutoutInfoEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SegmentApi {
    @POST("api/res/segment/token")
    Observable<OssUploadTokenEntity> segmentToken(@Body RequestBody requestBody);

    @POST("api/res/segment/info")
    Observable<CutoutInfoEntity> segmentInfo(@Body RequestBody requestBody);

    @POST("api/res/segment/image")
    Observable<SegmentPicEntity> segmentImage(@Body RequestBody requestBody);
}
