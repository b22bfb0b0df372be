// Stand-in for Android-PickerView's TimePickerView (not served for the Support Library): show() opens a
// dialog with a NumberPicker for each shown field (year, month, day, hours, minutes, seconds), starting at
// the last confirmed date (at first the builder's date, else now); "确定" gives the chosen date, kept
// inside the builder's range, to the listener. Date fields not shown keep the starting value, time
// fields not shown are 0.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar current;

    /**
     * The library's TimePickerView is built from a PickerOptions object that TimePickerBuilder
     * fills in, while this stub takes the type flags, the range and the starting date as plain
     * arguments.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar startDate, Calendar endDate, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
    }

    /**
     * Each call builds a new AlertDialog of platform NumberPickers, whereas the library draws its
     * own wheel views.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, 0);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Only the year picker keeps to the range here, so a month or day beyond either end
            // can be picked and is only clamped on confirm; the library's wheels narrow the months
            // and days they offer at the range ends.
            picker.setMinValue(min(i));
            picker.setMaxValue(max(i));
            picker.setValue(Math.max(min(i), Math.min(max(i), valueOf(current, i))));
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            row.addView(label);
        }
        if (pickers[2] != null && (pickers[0] != null || pickers[1] != null)) {
            NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    pickers[2].setMaxValue(chosen(pickers).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            if (pickers[0] != null) pickers[0].setOnValueChangedListener(days);
            if (pickers[1] != null) pickers[1].setOnValueChangedListener(days);
            pickers[2].setMaxValue(chosen(pickers).getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = chosen(pickers);
                        if (startDate != null && chosen.before(startDate)) {
                            chosen = (Calendar) startDate.clone();
                        }
                        if (endDate != null && chosen.after(endDate)) {
                            chosen = (Calendar) endDate.clone();
                        }
                        current = chosen;
                        listener.onTimeSelect(chosen.getTime(),
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                })
                .show();
    }

    /** The date the pickers show now: day clamped to the chosen month's length. */
    private Calendar chosen(NumberPicker[] pickers) {
        Calendar c = (Calendar) current.clone();
        int day = pickers[2] != null ? pickers[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) c.set(Calendar.YEAR, pickers[0].getValue());
        if (pickers[1] != null) c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            c.set(FIELDS[i], pickers[i] != null ? pickers[i].getValue() : 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private int valueOf(Calendar c, int i) {
        return i == 1 ? c.get(Calendar.MONTH) + 1 : c.get(FIELDS[i]);
    }

    private int min(int i) {
        switch (i) {
            case 0: return startDate != null ? startDate.get(Calendar.YEAR) : Math.min(1900, current.get(Calendar.YEAR));
            case 1:
            case 2: return 1;
            default: return 0;
        }
    }

    private int max(int i) {
        switch (i) {
            case 0: return endDate != null ? endDate.get(Calendar.YEAR) : Math.max(2100, current.get(Calendar.YEAR));
            case 1: return 12;
            case 2: return 31;
            case 3: return 23;
            default: return 59;
        }
    }
}
