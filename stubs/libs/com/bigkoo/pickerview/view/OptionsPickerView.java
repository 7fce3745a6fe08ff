// Stand-in for Android-PickerView's option picker (com.bigkoo.pickerview.view.OptionsPickerView):
// a sheet over the decor view with up to three linked NumberPicker columns, cancel and submit.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> items1 = new ArrayList<>();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int select1;
    private int select2;
    private int select3;
    private FrameLayout rootView;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> items1) {
        setPicker(items1, null, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        setPicker(items1, items2, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items1 = items1 == null ? new ArrayList<T>() : items1;
        this.items2 = items2;
        this.items3 = items3;
    }

    /**
     * The options are only stored for the next show, so an open sheet keeps its current wheels;
     * Android-PickerView moves its wheels at once.
     */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    /**
     * While the picker is already showing, Android-PickerView returns early. Here each call adds a
     * new overlay and keeps only the newest in rootView, so dismiss can remove only that one and
     * an earlier overlay stays on screen.
     */
    public void show() {
        final ViewGroup decorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content);
        rootView = new FrameLayout(builder.context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout sheet = new LinearLayout(builder.context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(builder.bgColor);
        sheet.setClickable(true);

        LinearLayout titleBar = new LinearLayout(builder.context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = textView("取消", builder.cancelColor);
        TextView title = textView(builder.titleText, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = textView("确定", builder.submitColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        sheet.addView(titleBar);

        LinearLayout wheels = new LinearLayout(builder.context);
        final NumberPicker picker1 = new NumberPicker(builder.context);
        final NumberPicker picker2 = new NumberPicker(builder.context);
        final NumberPicker picker3 = new NumberPicker(builder.context);
        wheels.addView(picker1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (items2 != null) {
            wheels.addView(picker2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (items3 != null) {
            wheels.addView(picker3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        sheet.addView(wheels);

        fill(picker1, items1, select1);
        fill(picker2, column2(picker1.getValue()), select2);
        fill(picker3, column3(picker1.getValue(), picker2.getValue()), select3);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker2, column2(newVal), 0);
                fill(picker3, column3(newVal, 0), 0);
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker3, column3(picker1.getValue(), newVal), 0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(picker1.getValue(), items2 == null ? 0 : picker2.getValue(),
                            items3 == null ? 0 : picker3.getValue(), v);
                }
            }
        });

        rootView.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay goes at once, without the library's slide-out animation.
     */
    private void dismiss() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private List<T> column2(int index1) {
        return items2 != null && index1 < items2.size() ? items2.get(index1) : null;
    }

    private List<T> column3(int index1, int index2) {
        if (items3 == null || index1 >= items3.size() || items3.get(index1) == null || index2 >= items3.get(index1).size()) {
            return null;
        }
        return items3.get(index1).get(index2);
    }

    private static <E> void fill(NumberPicker picker, List<E> items, int selected) {
        String[] values;
        if (items == null || items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < values.length; i++) {
                // Labels come from String.valueOf alone. Android-PickerView instead asks items
                // that implement its IPickerViewData for getPickerViewText.
                values[i] = String.valueOf(items.get(i));
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    private TextView textView(String text, int color) {
        TextView textView = new TextView(builder.context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, builder.context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
