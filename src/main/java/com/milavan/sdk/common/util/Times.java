/*
 * Formats timestamps and durations as short Chinese labels for display. Times are epoch
 * milliseconds read in the device's default time zone through Calendar. Day labels come from
 * comparing the year and day of year with the current date. described and the range formatters
 * join a day label from dayOfMonthDescription with an HH:mm-HH:mm range.
 */
package com.milavan.sdk.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关
 */
public class Times {

    public final static String TAG = "Times";
    /**
     * One hour is 3,600,000 ms and one day is 86,400,000 ms.
     */
    public static final long A_HOUR = 60 * 60 * 1000;
    public static final long A_DAY = 24 * A_HOUR;


    /** 解析服务器速需要接口时间
     * 为客户端运行界面显示 使用
     *
     * @param starttime
     * @param endtime
     * @return
     */
    public static String described(final long starttime, final long endtime) {
        return formattedWithSomeDayHHmmRange(starttime, endtime);
    }

    /**
     *  如果时间是当天的 显示格式为 10点前
     * @param starttime
     * @param endtime
     * @return
     */
    public static String describedAndIfTodayShowBeforeHour(final long starttime, final long endtime) {
        // Example: an end of 14:30 today returns "14点前", while an end on another day falls back to
        // the day label and time range.
        if(isToday(endtime)){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endtime);
            return calendar.get(Calendar.HOUR_OF_DAY) + "点前";
        } else {
            return described(starttime,endtime);
        }
    }

    /**
     * 格式化后没有秒的时间
     * 2015-01-12 14:47:37 -> 2015-01-12 14:47
     */
    @Deprecated
    public static String formattedWithoutSecond(final String dateTime) {
        if (dateTime != null) {
            int lastColon = dateTime.lastIndexOf(":");
            // Only a 19-character value, like the one in the comment above, is trimmed at its last
            // colon; anything else is logged and replaced by an error text.
            if (dateTime.length() == 19 && lastColon != -1) {
                return dateTime.substring(0, lastColon);
            }
        }

        Log.e(TAG, "[3801]" + dateTime);

        return "服务端时间格式错误";
    }


    @SuppressLint("SimpleDateFormat")
    public static String formattedWithHHmmRange(final long begin, final long end) {
        // A new formatter is built on each call, so no SimpleDateFormat is shared; that class is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return String.format("%s-%s", sdf.format(new Date(begin)), sdf.format(new Date(end)));
    }

    public static String formattedWithSomeDayHHmmRange(final long begin, final long end) {
        // Example: a begin of 09:00 tomorrow and an end of 11:00 give "明天 09:00-11:00".
        return dayOfMonthDescription(begin, end) + " " + formattedWithHHmmRange(begin, end);
    }

    public static boolean isToday(final long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);

        Calendar todayCal = Calendar.getInstance();

        return targetCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                && targetCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTomorrow(final long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);

        Calendar tomorrowCal = (Calendar) Calendar.getInstance().clone();
        // Adding to DAY_OF_YEAR rolls the year over, so on December 31 a time on January 1 of the
        // next year counts as tomorrow.
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);

        return tomorrowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)
                && tomorrowCal.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR);
    }

    @SuppressLint("DefaultLocale")
    public static String somedayMorningOrAfternoon(final long begin, final long end) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);

        // Hours up to 13, which means until 13:59, count as morning, and later ones as afternoon.
        if (endCalendar.get(Calendar.HOUR_OF_DAY) <= 13) {
            return dayOfMonthDescription(begin, end) + "上午";
        } else {
            return dayOfMonthDescription(begin, end) + "下午";
        }
    }

    public static String dayOfMonthDescription(final long begin, final long end) {
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(begin);

        // Only begin decides the label; a day that is neither today nor tomorrow yields the day of
        // month, such as "15日" for the 15th.
        if (isTomorrow(begin)) {
            return "明天";
        } else if (isToday(begin)) {
            return "今天";
        } else {
            return beginCalendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
    }

    /**
     *  格式化时间
     */
    public static String formatLeftTime(final long left) {
        // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, which become 2 min and 5 s, so
        // "01:02:05". Hours are not wrapped into days, so 100 hours gives "100:00:00".
        int sec = (int) (left / 1000);
        int min = sec /60;
        int hour = min /60;
        min = min - hour*60;
        sec = sec %60;
        String res = "";
        if(hour > 9)
        {
            res = res + hour;
        }
        else
        {
            res = res + "0" + hour;
        }
        if(min > 9)
        {
            res = res +":" + min;
        }
        else
        {
            res = res +":" + "0" + min;
        }
        if(sec > 9)
        {
            res = res +":" + sec;
        }
        else
        {
            res = res +":" + "0" + sec;
        }
        return res;
    }
}
