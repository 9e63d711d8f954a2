package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.DataFormatException;

/**
 * Message times: today's check and formatting of millisecond times.
 */
public class DateTimeUtil {

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Hour and minute of the date; a null date cannot be formatted. */
    public static String formatDateString(Date date) throws DataFormatException {
        if (date == null) {
            throw new DataFormatException("no date");
        }
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }
}
