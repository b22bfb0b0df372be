// Stand-in for haibin CalendarView's CalendarView (not served for the Support Library): a month grid of
// day cells (day number over its lunar day) with ‹ › to change month, and a year page of 12 months.
// The day rows share the height left under the header (or take their text's height when the view wraps its
// content). Tapping a day selects it. Setting an OnCalendarRangeSelectListener switches it to range selection
// (first tap = start, next tap on or after it = end); otherwise one day is selected (today at first).
// Each day cell's content description is its date, "yyyy-MM-dd"; each month cell's is "yyyy-MM".
// Reads no XML attributes of its own.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.parseColor("#3F8CFF");
    private static final int IN_RANGE_COLOR = Color.parseColor("#D6E6FF");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private int yearPageYear;
    private boolean yearPageShown;

    private boolean rangeMode;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;

    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;

    private final TextView title;
    private final LinearLayout weekRow;
    private final LinearLayout dayPage;
    private final LinearLayout yearPage;
    private final TextView[] dayCells = new TextView[42];
    private final Calendar[] cellDays = new Calendar[42];
    private final TextView[] monthCells = new TextView[12];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = new Calendar(curYear, curMonth, curDay);

        // The ‹ › header with its year and month title exists only in this stub, because the
        // library's CalendarView has no built-in title bar.
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell("‹", 20);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        title = cell("", 16);
        TextView next = cell("›", 20);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        header.addView(previous, new LayoutParams(dp(48), dp(40)));
        header.addView(title, new LayoutParams(0, dp(40), 1f));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        weekRow = new LinearLayout(context);
        for (String label : WEEK_LABELS) {
            weekRow.addView(cell(label, 12), new LayoutParams(0, dp(28), 1f));
        }
        addView(weekRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dayPage = new LinearLayout(context);
        dayPage.setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                final int index = row * 7 + column;
                TextView day = cell("", 14);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellDays[index] != null) {
                            onDayTapped(cellDays[index]);
                        }
                    }
                });
                dayCells[index] = day;
                line.addView(day, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            dayPage.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(dayPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        yearPage = new LinearLayout(context);
        yearPage.setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                final int month = row * 3 + column + 1;
                TextView cell = cell(month + "月", 15);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMonthTapped(month);
                    }
                });
                monthCells[month - 1] = cell;
                line.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            yearPage.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        yearPage.setVisibility(GONE);
        addView(yearPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        refresh();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** Also switches the view to range selection. */
    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
        // Range mode starts from this setter here, whereas the library chooses its selection mode
        // through the select_mode attribute or setSelectRangeMode and leaves the mode unchanged
        // when this listener is set.
        rangeMode = true;
        selected = null;
        refresh();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Every day from the range's start to its end; empty until both are chosen. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (rangeStart == null || rangeEnd == null) {
            return days;
        }
        java.util.Calendar walk = java.util.Calendar.getInstance();
        walk.setTimeInMillis(rangeStart.getTimeInMillis());
        while (walk.getTimeInMillis() <= rangeEnd.getTimeInMillis()) {
            days.add(new Calendar(walk.get(java.util.Calendar.YEAR), walk.get(java.util.Calendar.MONTH) + 1,
                    walk.get(java.util.Calendar.DAY_OF_MONTH)));
            walk.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Shows the 12 months of the given year; tapping one shows that month. */
    public void showYearSelectLayout(int year) {
        yearPageYear = year;
        yearPageShown = true;
        refresh();
    }

    /** Shows the current month. */
    public void scrollToCurrent() {
        yearPageShown = false;
        // Only the current month is shown, and the selection stays as it was, while the library's
        // scrollToCurrent also selects today and, in default mode, calls onCalendarSelect with
        // isClick false.
        showMonth(curYear, curMonth);
    }

    private void step(int delta) {
        if (yearPageShown) {
            yearPageYear += delta;
            refresh();
            if (yearListener != null) {
                yearListener.onYearChange(yearPageYear);
            }
            return;
        }
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        refresh();
        if (changed && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    private void onMonthTapped(int month) {
        yearPageShown = false;
        int year = yearPageYear;
        if (year == shownYear && month == shownMonth) {
            refresh();
        } else {
            showMonth(year, month);
        }
    }

    private void onDayTapped(Calendar day) {
        // No min or max date is enforced, so none of the out-of-range callbacks is ever called,
        // unlike the library, which reports taps outside its range through them.
        if (!rangeMode) {
            selected = day;
            refresh();
            if (selectListener != null) {
                selectListener.onCalendarSelect(day, true);
            }
            return;
        }
        boolean isEnd = rangeStart != null && rangeEnd == null && day.getTimeInMillis() >= rangeStart.getTimeInMillis();
        if (isEnd) {
            rangeEnd = day;
        } else {
            rangeStart = day;
            rangeEnd = null;
        }
        refresh();
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(day, isEnd);
        }
    }

    private void refresh() {
        weekRow.setVisibility(yearPageShown ? GONE : VISIBLE);
        dayPage.setVisibility(yearPageShown ? GONE : VISIBLE);
        yearPage.setVisibility(yearPageShown ? VISIBLE : GONE);
        if (yearPageShown) {
            title.setText(yearPageYear + "年");
            for (int m = 1; m <= 12; m++) {
                TextView cell = monthCells[m - 1];
                cell.setContentDescription(String.format(Locale.US, "%04d-%02d", yearPageYear, m));
                boolean current = yearPageYear == shownYear && m == shownMonth;
                cell.setBackgroundColor(current ? SELECTED_COLOR : Color.TRANSPARENT);
                cell.setTextColor(current ? Color.WHITE : TEXT_COLOR);
            }
            return;
        }
        title.setText(shownYear + "年" + shownMonth + "月");
        Calendar first = new Calendar(shownYear, shownMonth, 1);
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.setTimeInMillis(first.getTimeInMillis());
        int length = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            int dayNumber = i - first.getWeek() + 1;
            // Days of the previous and next month are left blank and cannot be tapped, while the
            // library by default shows them in the grid.
            if (dayNumber < 1 || dayNumber > length) {
                cellDays[i] = null;
                cell.setText("");
                cell.setContentDescription(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar day = new Calendar(shownYear, shownMonth, dayNumber);
            cellDays[i] = day;
            String number = String.valueOf(dayNumber);
            SpannableString text = new SpannableString(number + "\n" + day.getLunar());
            text.setSpan(new RelativeSizeSpan(0.65f), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cell.setText(text);
            cell.setContentDescription(day.toString());
            cell.setClickable(true);
            boolean chosen = day.sameDay(selected) || day.sameDay(rangeStart) || day.sameDay(rangeEnd);
            boolean inside = rangeStart != null && rangeEnd != null
                    && day.getTimeInMillis() > rangeStart.getTimeInMillis()
                    && day.getTimeInMillis() < rangeEnd.getTimeInMillis();
            cell.setBackgroundColor(chosen ? SELECTED_COLOR : inside ? IN_RANGE_COLOR : Color.TRANSPARENT);
            boolean today = shownYear == curYear && shownMonth == curMonth && dayNumber == curDay;
            cell.setTextColor(chosen ? Color.WHITE : today ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    private TextView cell(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
