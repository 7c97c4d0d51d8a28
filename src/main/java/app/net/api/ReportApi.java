/*
 * Retrofit calls that post count data to paths under report/count, outside both api/ and common/.
 * They cover general data, ads, virtual payments, start-up and event tracking, and every one
 * replies with Base2Entity through an RxJava Observable.
 */
package app.net.api;

import com.lm.journal.an.network.entity.Base2Entity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportApi {
    @POST("report/count/data")
    Observable<Base2Entity> reportData(@Body RequestBody requestBody);

    @POST("report/count/adv")
    Observable<Base2Entity> reportAdv(@Body RequestBody requestBody);

    @POST("report/count/virtual/payment")
    Observable<Base2Entity> reportVirtualPayment(@Body RequestBody requestBody);

    @POST("report/count/start")
    Observable<Base2Entity> reportStart(@Body RequestBody requestBody);

    @POST("report/count/event/tracking")
    Observable<Base2Entity> reportEventTracking(@Body RequestBody requestBody);
}
