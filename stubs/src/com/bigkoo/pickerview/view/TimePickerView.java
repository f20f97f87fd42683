package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for Android-PickerView: picks a time with one wheel for each of year, month, day,
 * hours, minutes and seconds that the type turns on. Fields without a wheel keep the starting
 * date's value; the result is kept within the range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheelOf = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar initial;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2101);
        if (options.endDate == null) {
            end.add(Calendar.MILLISECOND, -1);
        }
        initial = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());
        boolean[] type = options.type;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && type[i]) {
                wheelOf[i] = addWheel();
                wheelOf[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        refillDays();
                    }
                });
            }
        }
        if (wheelOf[0] != null) {
            int first = start.get(Calendar.YEAR);
            String[] years = new String[end.get(Calendar.YEAR) - first + 1];
            for (int y = 0; y < years.length; y++) {
                years[y] = (first + y) + UNITS[0];
            }
            fill(wheelOf[0], years, initial.get(Calendar.YEAR) - first);
        }
        fillRange(1, 12, initial.get(Calendar.MONTH) + 1, 1);
        refillDays();
        fillRange(3, 24, initial.get(Calendar.HOUR_OF_DAY), 0);
        fillRange(4, 60, initial.get(Calendar.MINUTE), 0);
        fillRange(5, 60, initial.get(Calendar.SECOND), 0);
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen().getTime(), v);
        }
    }

    private Calendar chosen() {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheelOf[0] != null) {
            c.set(Calendar.YEAR, start.get(Calendar.YEAR) + wheelOf[0].getValue());
        }
        if (wheelOf[1] != null) {
            c.set(Calendar.MONTH, wheelOf[1].getValue());
        }
        int day = wheelOf[2] != null ? wheelOf[2].getValue() + 1 : initial.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheelOf[i] != null) {
                c.set(FIELDS[i], wheelOf[i].getValue());
            }
        }
        return clamp(c);
    }

    private void refillDays() {
        if (wheelOf[2] == null) {
            return;
        }
        Calendar month = (Calendar) initial.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (wheelOf[0] != null) {
            month.set(Calendar.YEAR, start.get(Calendar.YEAR) + wheelOf[0].getValue());
        }
        if (wheelOf[1] != null) {
            month.set(Calendar.MONTH, wheelOf[1].getValue());
        }
        int selected = wheelOf[2].getDisplayedValues() != null
                ? wheelOf[2].getValue() : initial.get(Calendar.DAY_OF_MONTH) - 1;
        String[] days = new String[month.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int d = 0; d < days.length; d++) {
            days[d] = (d + 1) + UNITS[2];
        }
        fill(wheelOf[2], days, selected);
    }

    private void fillRange(int index, int count, int selected, int firstLabel) {
        if (wheelOf[index] == null) {
            return;
        }
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.format(Locale.ROOT, "%02d", i + firstLabel) + UNITS[index];
        }
        fill(wheelOf[index], labels, selected - firstLabel);
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }
}
