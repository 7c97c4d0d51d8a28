/*
 * Shows a month calendar that marks days with diaries and, below it, the diaries of the selected
 * day. Selecting a day builds a yyyyMMdd key in mQueryDate and loads that day, while changing
 * month requests the month's written days. When a user is logged in, both come from the calendar
 * API and are merged with local DiaryTableDao rows; otherwise only local rows are used. Marks
 * build up in mMap, and RxBus events for diary changes and deletions refresh the marks and the day
 * list after an edit.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.CalendarAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.CalendarMonthEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;
import com.lm.journal.an.weiget.JournalTextView;

import com.haibin.calendarview.Calendar;
import app.database.dao.DiaryTableDao;
import app.network.ServiceFactory;
import app.util.DateUtils;
import app.util.DiaryHelper;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UserManager;
import com.lm.journal.an.utils.rx.DeleteDiaryEvent;
import app.util.event.DiaryChangeEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class CalendarActivity extends BaseActivity implements CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.calendarLayout)
    public CalendarLayout mCaLenDarLayout;
    @BindView(R.id.calendar_view)
    public CalendarView mCalendarView;
    @BindView(R.id.tv_calendar_year)
    public JournalTextView mDate;
    @BindView(R.id.group_calendar)
    public RecyclerView mGroupView;
    @BindView(R.id.ll_empty_data)
    public LinearLayout mEmptyLayout;

    public CalendarAdapter mCalendarAdapter;
    /**
     * Day list handed to the adapter; showDiaryList refills it in place and sorts it by
     * createTime.
     */
    public List<DiaryTable> mListData = new ArrayList<>();
    /**
     * yyyyMMdd key of the selected day; any day-list response for another key is dropped.
     */
    public String mQueryDate;
    /**
     * Day marks keyed by the Calendar's toString. The map is kept across month changes, so earlier
     * months stay marked, and it is emptied only by the two diary change events.
     */
    public Map<String, Calendar> mMap = new HashMap<>();
    /**
     * Position of the last opened diary; together with mClickedDiary it lets onDeleteDiaryEvent
     * drop that row without reloading.
     */
    public int mClickPos;
    private DiaryTable mClickedDiary;
    /**
     * Month currently on screen, updated by onMonthChange so the change events reload marks for
     * that month.
     */
    private int mShownYear;
    private int mShownMonth;

    @OnClick({R.id.rl_back, R.id.tv_this})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_this:
                onClickThis();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.calendar);
        mDate.setText(mCalendarView.getCurYear() + "." + mCalendarView.getCurMonth());
        initView();
        initCalendar();
        initRxBus();
        mShownYear = mCalendarView.getCurYear();
        mShownMonth = mCalendarView.getCurMonth();
        getMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        showCalendarLayout(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Header reads year.month with no padding, e.g. "2024.3".
        mDate.setText(year + "." + month);
        mShownYear = year;
        mShownMonth = month;
        getMonthData(year, month);
    }

    private void initView() {
        mCalendarAdapter = new CalendarAdapter(this);
        mGroupView.setLayoutManager(new LinearLayoutManager(this));
        mGroupView.setAdapter(mCalendarAdapter);
        mCalendarAdapter.setOnItemClickListener(pos -> onClickItem(pos));
        showCalendarLayout(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    /**
     * Throttled so a quick double tap opens the detail screen once. The chosen row is put in the
     * static DiaryHelper.draftTable before DiaryDetailActivity starts.
     */
    private void onClickItem(int pos) {
        if (AppUtils.isThrottleElapsed()) {
            mClickPos = pos;
            DiaryHelper.draftTable = mListData.get(pos);
            mClickedDiary = DiaryHelper.draftTable;
            startActivity(new Intent(this, DiaryDetailActivity.class));
        }
    }

    private void initCalendar() {
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }

    private void getDiaryList(String date) {
        // Logged out, only local rows for the day are shown.
        if (!UserManager.isLoggedIn()) {
            loadLocalData();
            return;
        }
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("uid", UserManager.getUserId());
        mapParams.put("date", date);
        RequestBody requestBody = JsonUtil.buildRequestBody(mapParams);
        ServiceFactory.getCalendarApi().listCalendarDiaries(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Selection may have moved on while the request ran; without this check a late
                    // answer for an old day would overwrite the current list.
                    if (!date.equals(mQueryDate)) {
                        return;
                    }
                    if (responseOK(result.busCode)) {
                        // Server diaries come first, then local rows for the same day;
                        // showDiaryList sorts the merged list by createTime.
                        List<DiaryTable> listData = new ArrayList<>();
                        if (listNotEmpty(result.list)) {
                            for (DiaryListEntity.ListDTO item : result.list) {
                                listData.add(new DiaryTable(item));
                            }
                        }
                        List<DiaryTable> data = DiaryTableDao.queryByDay(mQueryDate);
                        if (listNotEmpty(data)) {
                            listData.addAll(data);
                        }
                        showDiaryList(listData);
                    } else {
                        // A rejected request still shows local rows, then the server's message.
                        loadLocalData();
                        ToastUtils.showToast(result.busMsg);
                    }
                }, throwable -> {
                    // Network failure falls back to local rows, but only if the day is still
                    // selected.
                    if (date.equals(mQueryDate)) {
                        loadLocalData();
                    }
                    throwable.printStackTrace();
                });
    }


    private void loadLocalData() {
        showDiaryList(DiaryTableDao.queryByDay(mQueryDate));
    }

    private void getMonthData(int year, int month) {
        // Logged out, initDateData marks only local diaries.
        if (!UserManager.isLoggedIn()) {
            initDateData();
            return;
        }
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("uid", UserManager.getUserId());
        // Month key is the year followed by the month without padding, so 2024 and 3 give "20243".
        mapParams.put("month", "" + year + "" + month);
        RequestBody requestBody = JsonUtil.buildRequestBody(mapParams);
        ServiceFactory.getCalendarApi().calendarMonthDays(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed or rejected request leaves mMap and the calendar marks unchanged.
                    if (responseOK(result.busCode)) {
                        showDiaryList(result.list, year, month);
                    } else {
                        ToastUtils.showToast(result.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void showCalendarLayout(int year, int month, int day) {
        Logger.logInfo("year=" + year + ",month=" + month + ",day=" + day);
        // query date is built as yyyyMMdd
        String month1 = month + "";
        // Example: 2024, 3, 7 give "03" and "07", so mQueryDate becomes "20240307".
        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        String day1 = day + "";
        if (day1.length() == 1) {
            day1 = "0" + day1;
        }
        mQueryDate = year + month1 + day1;
        loadData();
    }

    private void loadData() {
        getDiaryList(mQueryDate);
    }

    /**
     * Copies into mListData instead of keeping the given list. Null or empty input gives an empty
     * list and shows the empty view. The sort is ascending, so the oldest diary comes first.
     */
    private void showDiaryList(List<DiaryTable> data) {
        mListData.clear();
        if (null != data && data.size() > 0) {
            mListData.addAll(data);
        }
        Collections.sort(mListData, (o1, o2) -> Long.compare(o1.createTime, o2.createTime));
        mCalendarAdapter.setListData(mListData);
        if (mListData != null && mListData.size() != 0) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showDiaryList(List<CalendarMonthEntity.ListDTO> list, int year, int month) {
        // Adds a mark for each day whose isWrite is 1. initDateData then adds local marks and
        // pushes the whole map to the calendar.
        for (CalendarMonthEntity.ListDTO item : list) {
            if (item.isWrite == 1) {
                mMap.put(getSchemeCalendar(year, month, item.day).toString(), getSchemeCalendar(year, month, item.day));
            }
        }
        initDateData();
    }

    private void initDateData() {
        // Marks the day of every local diary of type 1, whatever month it falls in, by splitting
        // createTime into year, month and day.
        List<DiaryTable> data = DiaryTableDao.queryByType(1);
        for (DiaryTable item : data) {
            long time = item.createTime;
            int year = DateUtils.getYear(time);
            int month = DateUtils.getMonth(time);
            int day = DateUtils.getDay(time);
            mMap.put(getSchemeCalendar(year, month, day).toString(), getSchemeCalendar(year, month, day));
        }
        mCalendarView.setSchemeDate(mMap);
    }

    /**
     * Holds only year, month and day; it serves as the map value and, through toString, as its
     * key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * Subscriptions go into mSubList from BaseActivity. Both change events clear every mark before
     * reloading the shown month, so marks for removed diaries disappear, and then reload the
     * selected day.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(DeleteDiaryEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteDiaryEvent()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangeEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mMap.clear();
                    getMonthData(mShownYear, mShownMonth);
                    loadData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mMap.clear();
                    getMonthData(mShownYear, mShownMonth);
                    loadData();
                }));
    }

    private void onClickThis() {
        // Scrolls the calendar to today's date from the system clock, throttled like item taps.
        if (AppUtils.isThrottleElapsed()) {
            int year = DateUtils.getYear(System.currentTimeMillis());
            int month = DateUtils.getMonth(System.currentTimeMillis());
            int day = DateUtils.getDay(System.currentTimeMillis());
            mCalendarView.scrollToCalendar(year, month, day, true, true);
        }
    }

    private void onDeleteDiaryEvent() {
        // Refreshes marks for the month reported by getCurYear and getCurMonth.
        getMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        // Removes the entry by its remembered position instead of reloading, only while mClickPos
        // still indexes the opened diary in mListData.
        if (mClickPos >= 0 && mClickPos < mListData.size() && mListData.get(mClickPos) == mClickedDiary) {
            mListData.remove(mClickPos);
            mCalendarAdapter.setListData(mListData);
        } else {
            // The list was reloaded since the diary was opened: fetch the day again.
            loadData();
        }
    }


}
