// Stand-in for haibin CalendarView's Calendar (not served for the Support Library): one day of the month
// grid, with its weekday (0 = Sunday) and Chinese lunar day text (from cn.6tail lunar).
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;

import java.util.Locale;

public class Calendar {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int year;
    private final int month;
    private final int day;
    private final int week;
    private final long timeInMillis;
    private final String lunar;

    /** month is 1-12. */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        this.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        this.timeInMillis = c.getTimeInMillis();
        this.lunar = lunarText(c.getTime());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public String getLunar() {
        return lunar;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    boolean sameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** The lunar day ("初五", "廿一"), or on its first day the lunar month ("正月", "闰四月"). */
    private static String lunarText(java.util.Date date) {
        Lunar lunar = Lunar.fromDate(date);
        int lunarDay = lunar.getDay();
        if (lunarDay == 1) {
            // a leap month is negative
            return (lunar.getMonth() < 0 ? "闰" : "") + LUNAR_MONTHS[Math.abs(lunar.getMonth()) - 1];
        }
        if (lunarDay <= 10) {
            return "初" + LUNAR_DIGITS[lunarDay - 1];
        }
        if (lunarDay < 20) {
            return "十" + LUNAR_DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay < 30) {
            return "廿" + LUNAR_DIGITS[lunarDay - 21];
        }
        return "三十";
    }
}
