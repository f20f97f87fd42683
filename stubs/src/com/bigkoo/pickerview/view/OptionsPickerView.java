package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView: picks one option on up to three linked levels; the second
 * level's list depends on the first choice and the third on the first two.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> level1 = Collections.emptyList();
    private List<List<T>> level2;
    private List<List<List<T>>> level3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        level1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        level2 = options2Items;
        level3 = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel();
        wheel2 = level2 != null ? addWheel() : null;
        wheel3 = level3 != null ? addWheel() : null;
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(newVal, 0, 0);
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select(wheel1.getValue(), newVal, 0);
                }
            });
        }
        select(0, 0, 0);
    }

    /** Chooses these positions (each clamped to its list). */
    public void setSelectOptions(int option1, int option2, int option3) {
        if (wheel1 != null) {
            select(option1, option2, option3);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null && wheel1 != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), v);
        }
    }

    private void select(int option1, int option2, int option3) {
        fill(wheel1, labels(level1), option1);
        int first = wheel1.getValue();
        if (wheel2 != null) {
            fill(wheel2, labels(item(level2, first)), option2);
        }
        if (wheel3 != null) {
            List<List<T>> thirdLists = item(level3, first);
            fill(wheel3, labels(item(thirdLists, wheel2 == null ? 0 : wheel2.getValue())), option3);
        }
    }

    private static <E> E item(List<E> list, int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }
}
