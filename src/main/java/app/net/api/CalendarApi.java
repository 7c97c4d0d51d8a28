/*
 * Retrofit calls for the calendar. One fetches the diary list for the posted request and the other
 * fetches month-day data as CalendarMonthEntity; both post a raw RequestBody.
 */
package app.net.api;

import com.lm.journal.an.network.entity.CalendarMonthEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CalendarApi {
    @POST("api/calendar/diary-list")
    Observable<DiaryListEntity> listCalendarDiaries(@Body RequestBody requestBody);

    @POST("api/calendar/month-day")
    Observable<CalendarMonthEntity> calendarMonthDays(@Body RequestBody requestBody);
}
