package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of epoch-millisecond times in the device time zone.
 */
public class DateUtils {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 2024-01-31
     */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 2024-01-31_08-05-09 (used in file names, so no colons)
     */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd_HH-mm-ss");
    }

    /**
     * 08:05
     */
    public static String formatTime(long time) {
        return format(time, "HH:mm");
    }

    /**
     * Day of month, "31"
     */
    public static String formatDay(long time) {
        return format(time, "dd");
    }

    /**
     * 星期几
     */
    public static String formatWeek(long time) {
        return format(time, "EEEE");
    }

    /**
     * 2024年01月
     */
    public static String formatYearMonth(long time) {
        return format(time, "yyyy年MM月");
    }

    /**
     * 2024-01-31 08:05
     */
    public static String formatCreateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Remaining time as "N天", counting a started day as a whole one; 0 or less gives "0天".
     */
    public static String formatCountdown(long remainTime) {
        return getRemainDays(remainTime) + "天";
    }

    /**
     * Whole days left, rounded up: 1 ms to 24 h gives 1.
     */
    public static int getRemainDays(long remainTime) {
        if (remainTime <= 0) {
            return 0;
        }
        return (int) ((remainTime + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 1..12
     */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
