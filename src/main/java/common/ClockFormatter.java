/*
 * Keeps one process-wide formatter that holds a stored moment, a locale and a pattern for each
 * clock and date field, and renders each field on demand. Callers call init to take the locale
 * from the configuration and refresh to take the current time. Every getter then formats that same
 * stored moment, so all fields read for one draw agree even if a minute boundary passes between
 * the reads.
 */
package common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the moment taken by refresh(); patterns apply when read, so any order sets them. */
public class ClockFormatter {
    private static final ClockFormatter instance = new ClockFormatter();

    private String hourFormat = "HH";
    private String minuteFormat = "mm";
    private String monthFormat = "MMMM";
    private String dayFormat = "d";
    private String yearFormat = "yyyy";
    private String weekdayFormat = "EEEE";
    /**
     * Until init runs, this is the JVM default locale at class load.
     */
    private Locale locale = Locale.getDefault();
    private Date time = new Date();

    public static ClockFormatter getInstance() {
        return instance;
    }

    public void setTimeFormat(String hour, String minute) {
        hourFormat = hour;
        minuteFormat = minute;
    }

    public void setDateFormat(String month, String day, String year) {
        monthFormat = month;
        dayFormat = day;
        yearFormat = year;
    }

    public void setWeekdayFormat(String weekday) {
        weekdayFormat = weekday;
    }

    public void init(Context context) {
        // Only the first locale in the configuration's list is used.
        locale = context.getResources().getConfiguration().getLocales().get(0);
    }

    public void refresh() {
        time = new Date();
    }

    // A new format each read, so it takes the current default time zone.
    private String format(String pattern) {
        return new SimpleDateFormat(pattern, locale).format(time);
    }

    public String getHour() {
        return format(hourFormat);
    }

    public String getMinute() {
        return format(minuteFormat);
    }

    public String getMonth() {
        return format(monthFormat);
    }

    public String getDay() {
        return format(dayFormat);
    }

    public String getYear() {
        return format(yearFormat);
    }

    public String getWeekday() {
        return format(weekdayFormat);
    }
}
