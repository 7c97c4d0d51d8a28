package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * These paths start with report/ instead of api/ or common/, and all five return Base2Entity.
 */
public interface ReportApi {
    @POST("report/count/data")
    p.g_2<Base2Entity> reportData(@Body RequestBody requestBody);

    @POST("report/count/adv")
    p.g_2<Base2Entity> reportAdv(@Body RequestBody requestBody);

    @POST("report/count/virtual/payment")
    p.g_2<Base2Entity> reportVirtualPayment(@Body RequestBody requestBody);

    @POST("report/count/start")
    p.g_2<Base2Entity> reportStart(@Body RequestBody requestBody);

    @POST("report/count/event/tracking")
    p.g_2<Base2Entity> reportEventTracking(@Body RequestBody requestBody);
}
