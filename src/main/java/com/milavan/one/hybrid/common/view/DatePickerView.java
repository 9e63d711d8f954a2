/*
 * Static helpers that show date and time pickers and report through OnPickListener, either (true,
 * value) or (false, null) on cancel. pickDate decides between year-month and year-month-day
 * columns from the number of dash-separated parts in startDate. It parses the start, end and
 * selected dates, limits the picker to that range, and formats the chosen date. pickTime wraps the
 * platform TimePickerDialog and reports zero-padded HH:mm. parseDate and parseTime each keep one
 * cached SimpleDateFormat in a static field, rebuild it when the pattern changes, and fall back to
 * the current moment when parsing fails.
 */
package com.milavan.one.hybrid.common.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.pickview.TimePickerView;
import com.taobao.weex.utils.WXLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerView {

    public static final String DATA = "data";
    public static final String FINISH = "didFinish";
    public static final String CANCEL = "didCancel";
    public static final String ERROR = "error";

    public static final String RESULT = "result";
    public static final String SUCCESS = "success";

    public static final String KEY_AUTOHIDE = "autohide";

    //默认
    public static String DEFAULT_DATE_FORMATTER = "yyyy-MM-dd";
    public static String DEFAULT_TIME_FORMATTER = "HH:mm";
    public static String TWO_COLUMN_DATE_FORMATTER = "yyyy-MM";
    /**
     * Bounds used when the page gives none; they have three parts, so defaulted bounds always mean
     * three columns.
     */
    public static final String DEFAULT_START_YEAR = "1900-01-01";
    public static final String DEFAULT_END_YEAR = "2200-01-01";

    public static final String KEY_VALUE = "selectedDate";
    public static final String KEY_TITLE = "title";
    public static final String KEY_FORMAT = "dateFormat";
    public static final String KEY_MIN = "startDate";
    public static final String KEY_MAX = "endDate";
    public static final String KEY_INDEX = "index";

    /**
     * Shared cache for parseDate and parseTime; every caller reuses the same instance while the
     * pattern stays the same.
     */
    public static SimpleDateFormat dateFormatter;
    public static SimpleDateFormat timeFormatter;

    public interface OnPickListener{
        void onPick(boolean hasResult,@Nullable String result);
    }

    /**
     * Missing bounds are filled in first, so every later step sees a non-empty startDate and
     * endDate.
     */
    public static void pickDate(@NonNull Context context,String title, String selectDate,String endDate,String startDate,String dateFormat,boolean isAutoHidden, @NonNull OnPickListener listener){
        if(TextUtils.isEmpty(endDate)){
            endDate=DEFAULT_END_YEAR;
        }

        if(TextUtils.isEmpty(startDate)){
            startDate=DEFAULT_START_YEAR;
        }

        // A yyyy-MM start gives 2 columns and a year-month picker; yyyy-MM-dd gives 3. Any other
        // count keeps the three-column type, but no range is set later.
        int numberOfColumns = getColumn(startDate);
        String defaultFormatter = DEFAULT_DATE_FORMATTER;
        TimePickerView.Type pickType = TimePickerView.Type.YEAR_MONTH_DAY;
        if(numberOfColumns == 2){
            defaultFormatter = TWO_COLUMN_DATE_FORMATTER;
            pickType = TimePickerView.Type.YEAR_MONTH;
        }else if(getColumn(startDate) == 3 ){
            defaultFormatter = DEFAULT_DATE_FORMATTER;
            pickType = TimePickerView.Type.YEAR_MONTH_DAY;
        }
        // selectDate and the result are in the page's dateFormat when it gives one
        final String pageFormatter = TextUtils.isEmpty(dateFormat) ? defaultFormatter : dateFormat;
        Calendar calendar = Calendar.getInstance();

        //开始日期处理
        calendar.setTime(parseDate(selectDate, defaultFormatter));
        // Bounds are parsed with the column format, not the page format, so they must be written
        // as yyyy-MM or yyyy-MM-dd. Calendar.MONTH is zero-based, hence the +1: a yyyy-MM start
        // with month 05 yields startMonth 5 and startDay 1.
        int startYear = 0;
        int startMonth = 0;
        int startDay = 0;
        // Always true after the defaults above.
        if (!TextUtils.isEmpty(startDate)) {
            calendar.setTime(parseDate(startDate,defaultFormatter));
            startYear = calendar.get(Calendar.YEAR);
            startMonth = 1 + calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
        }


        //结束日期处理
        int endYear = 0;
        int endMonth = 0;
        int endDay = 0;
        if (!TextUtils.isEmpty(endDate)) {
            calendar.setTime(parseDate(endDate,defaultFormatter));
            endYear = calendar.get(Calendar.YEAR);
            endMonth = 1 +  calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        TimePickerView pvTime = new TimePickerView(context, pickType);
        pvTime.setTitle(title);
        // The range gets either four or six values depending on the columns.
        if(getColumn(startDate) == 2){
            pvTime.setRange(startYear,endYear,startMonth,endMonth);
        } else if(getColumn(startDate) == 3 ){
            pvTime.setRange(startYear,endYear,startMonth,endMonth,startDay,endDay);
        }
        // The initial value uses the page format; if parsing fails, parseDate returns the current
        // date and the picker opens there.
        pvTime.setTime(parseDate(selectDate,pageFormatter));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(date);


                // Month and day are zero-padded, e.g. month 6 becomes "06" and day 5 becomes "05".
                String month=(1 + timeCalendar.get(Calendar.MONTH))<10?"0"+(1 + timeCalendar.get(Calendar.MONTH)):String.valueOf((1 + timeCalendar.get(Calendar.MONTH)));
                String day=(timeCalendar.get(Calendar.DAY_OF_MONTH))<10?"0"+(timeCalendar.get(Calendar.DAY_OF_MONTH)):String.valueOf((timeCalendar.get(Calendar.DAY_OF_MONTH)));

                String nowTimeValue = ""+timeCalendar.get(Calendar.YEAR)+"-"+month;

                // The day is appended only in three-column mode, giving yyyy-MM or yyyy-MM-dd.
                if(numberOfColumns == 3){
                    nowTimeValue = nowTimeValue+"-"+day;
                }
                // A page-supplied format overrides the value built above and formats the selected
                // Date directly.
                if (!TextUtils.isEmpty(dateFormat)) nowTimeValue = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
                listener.onPick(true,nowTimeValue);
            }
        });
        pvTime.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false, null);
            }
        });

        // isAutoHidden decides whether back or an outside tap can cancel; a cancel reports (false,
        // null).
        pvTime.setCancelable(isAutoHidden);
        pvTime.show();
    }

    /**
     * An empty string counts as 3 columns; otherwise the result is the number of dash-separated
     * parts.
     */
    public static int getColumn(String date){
        if(TextUtils.isEmpty(date)){
            return 3;
        }
        return  date.split("-").length;
    }

    /**
     * The format is used only to parse the initial value; the result is always 24-hour,
     * zero-padded HH:mm, e.g. 9 and 5 give "09:05", even though the dialog shows a 12-hour picker.
     */
    public static void pickTime(@NonNull Context context,String value, String timeFromat, @NonNull OnPickListener listener){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseTime(value,timeFromat));
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                String hour=i<10?"0"+i:String.valueOf(i);
                String min=i1<10?"0"+i1:String.valueOf(i1);
                String valueString = hour+":"+min;
                listener.onPick(true,valueString);
            }
        },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false,null);
            }
        });
        timePickerDialog.show();
    }


    /**
     * Empty format falls back to yyyy-MM-dd. A null date raises NullPointerException, which is
     * caught like a parse error, and the current date is returned.
     */
    public static Date parseDate(String date,String dataFormat){
        if(TextUtils.isEmpty(dataFormat)){
            dataFormat = DEFAULT_DATE_FORMATTER;
        }
        // 格式变化时重新创建，避免沿用上次的格式
        if(dateFormatter == null || !dataFormat.equals(dateFormatter.toPattern())){
            dateFormatter = new SimpleDateFormat(dataFormat, Locale.getDefault());
        }
        try {
            return dateFormatter.parse(date);
        } catch (ParseException | NullPointerException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
        }
        return new Date();
    }

    /**
     * Empty format falls back to HH:mm; on a parse failure the current time is returned.
     */
    public static Date parseTime(String date,String timeFormat){
        if(TextUtils.isEmpty(timeFormat)){
            timeFormat = DEFAULT_TIME_FORMATTER;
        }
        // 格式变化时重新创建，避免沿用上次的格式
        if(timeFormatter == null || !timeFormat.equals(timeFormatter.toPattern())){
            timeFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        }
        try {
            return timeFormatter.parse(date);
        } catch (ParseException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
        }
        return new Date();
    }

}
