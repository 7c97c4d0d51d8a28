package com.lm.journal.an.weiget.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器（年/月/日）。show() opens a dialog limited to [startDate, endDate] and preset to the
 * selected date; confirming reports the picked day, keeping the time of day of the selected date.
 * The pick becomes the new selection, so the next show() starts from it.
 */
public class TimePickerView {

    public Context context;
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    public OnTimeSelectListener listener;

    public TimePickerView(Context context, Calendar selectedDate, Calendar startDate, Calendar endDate, OnTimeSelectListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.listener = listener;
    }

    public void show() {
        DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(startDate.getTimeInMillis());
        datePicker.setMaxDate(endDate.getTimeInMillis());
        datePicker.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH), null);
        new AlertDialog.Builder(context)
                .setView(datePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selectedDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (listener != null) {
                        listener.onTimeSelect(selectedDate.getTime());
                    }
                })
                .show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
