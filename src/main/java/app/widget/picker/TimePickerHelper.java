package app.widget.picker;

import android.app.Activity;

import com.lm.journal.an.weiget.pickerview.TimePickerView;

import java.util.Calendar;

/**
 * Builds the diary date picker. One shared instance until release().
 */
public class TimePickerHelper {

    public static TimePickerHelper instance;

    public static TimePickerHelper getInstance() {
        if (instance == null) {
            instance = new TimePickerHelper();
        }
        return instance;
    }

    /**
     * A year/month/day picker preset to now, from January 1st thirty years back up to today.
     * The picked date goes to listener; show() on the result opens it.
     */
    public TimePickerView createPicker(Activity activity, TimePickerView.OnTimeSelectListener listener) {
        // 设置选择日期
        Calendar selectedDate = Calendar.getInstance();
        // 设置开始时间
        Calendar startDate = Calendar.getInstance();
        // 设置结束时间
        Calendar endDate = Calendar.getInstance();
        startDate.set(endDate.get(Calendar.YEAR) - 30, 0, 1);
        return new TimePickerView(activity, selectedDate, startDate, endDate, listener);
    }

    /**
     * Drops the shared instance; called from the hosting activity's onDestroy.
     */
    public static void release() {
        instance = null;
    }
}
