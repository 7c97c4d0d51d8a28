package app.net.api;

import com.lm.journal.an.network.entity.OssUploadTokenEntity;
import com.lm.journal.an.network.entity.SegmentPicEntity;
import com.lm.journal.an.network.entity.cutout.CutoutInfoEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SegmentApi {
    /**
     * The token comes back as OssUploadTokenEntity, a different type from the TokenEntity of
     * MemberApi.qiniuToken.
     */
    @POST("api/res/segment/token")
    p.g_2<OssUploadTokenEntity> segmentToken(@Body RequestBody requestBody);

    @POST("api/res/segment/info")
    p.g_2<CutoutInfoEntity> segmentInfo(@Body RequestBody requestBody);

    @POST("api/res/segment/image")
    p.g_2<SegmentPicEntity> segmentImage(@Body RequestBody requestBody);
}
