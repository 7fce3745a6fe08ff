/*
 * Builds and shows an options wheel picker from the pickerview library with one, two or three
 * linked levels, styled from the timePicker color resources. Every overload creates a fresh
 * OptionsPickerBuilder around the caller's OnOptionsSelectListener and sets the host view, title
 * and five colors. It then builds the view, loads the option lists, applies the initial selection
 * and shows it; nothing is kept between calls. The first three overloads attach the picker to the
 * Activity content view found from context, and the last three attach it to a ViewGroup the caller
 * passes.
 */
package com.lorleria.qyuilib.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lorleria.qyuilib.R;

import java.util.List;

public class OptionsPickerSelectUtil {

    /**
     * Single wheel: items are listed in display order, and selectedItem is the index shown first;
     * the listener receives the chosen indices when the user confirms.
     */
    public static <T> void  OptionsPickerSelect(Context context, String title, int selectedItem, List<T> items, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        // context must be an Activity, or this cast throws ClassCastException.
        // android.R.id.content is the frame holding the Activity's own layout, so the picker is
        // drawn over it.
        ViewGroup viewGroup = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        // All five colors come from resources, so editing those resources restyles every overload
        // at once.
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        // build comes after every builder setter; the data and the selection are then set on the
        // built view.
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(items);
        optionsPickerView.setSelectOptions(selectedItem);
        optionsPickerView.show();
    }
    /**
     * Two linked wheels: items2.get(i) lists the second-level options shown when items1.get(i) is
     * chosen, so items2 needs one list per entry of items1. E.g. items1 [A, B] and items2 [[A1,
     * A2], [B1]] with selections 1 and 0 open on B and B1.
     */
    public static <T> void  OptionsPickerSelect(Context context, String title, int selectedItem1, int selectedItem2, List<T> items1,List<List<T>> items2, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        ViewGroup viewGroup = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(items1,items2);
        // selectedItem2 indexes into items2.get(selectedItem1), not into a flat list.
        optionsPickerView.setSelectOptions(selectedItem1,selectedItem2);
        optionsPickerView.show();
    }
    /**
     * Three linked wheels: items3.get(i).get(j) holds the third-level options for items1.get(i)
     * and items2.get(i).get(j).
     */
    public static <T> void  OptionsPickerSelect(Context context, String title,int selectedItem1,int selectedItem2,int selectedItem3, List<T> items1,List<List<T>> items2,List<List<List<T>>> items3, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        ViewGroup viewGroup = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        // The lists are loaded before setSelectOptions, so the three indices refer to the data
        // just set.
        optionsPickerView.setPicker(items1,items2,items3);
        optionsPickerView.setSelectOptions(selectedItem1,selectedItem2,selectedItem3);
        optionsPickerView.show();
    }

    /**
     * Same as the one-level overload but with a caller-supplied host; no Activity cast is made
     * here, and context is used only for the builder and color lookups.
     */
    public static <T> void  OptionsPickerSelect(Context context,ViewGroup viewGroup, String title, int selectedItem, List<T> items, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        // The picker is added to viewGroup instead of the Activity content frame.
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(items);
        optionsPickerView.setSelectOptions(selectedItem);
        optionsPickerView.show();
    }

    /**
     * Two-level version with a caller-supplied viewGroup; the same
     * one-list-in-items2-per-items1-entry rule applies.
     */
    public static <T> void  OptionsPickerSelect(Context context,ViewGroup viewGroup, String title, int selectedItem1, int selectedItem2, List<T> items1,List<List<T>> items2, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(items1,items2);
        optionsPickerView.setSelectOptions(selectedItem1,selectedItem2);
        optionsPickerView.show();
    }

    /**
     * Three-level version with a caller-supplied viewGroup; list nesting and selection indices
     * follow the three-level overload above.
     */
    public static <T> void  OptionsPickerSelect(Context context,ViewGroup viewGroup, String title,int selectedItem1,int selectedItem2,int selectedItem3, List<T> items1,List<List<T>> items2,List<List<List<T>>> items3, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context,onOptionsSelectListener);
        optionsPickerBuilder.setDecorView(viewGroup);
        optionsPickerBuilder.setTitleText(title);
        optionsPickerBuilder.setTitleColor(context.getResources().getColor(R.color.timePickerTitleColor));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.timePickerSubmitColor));
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.timePickerCancelColor));
        optionsPickerBuilder.setTitleBgColor(context.getResources().getColor(R.color.timePickerTitleBgColor));
        optionsPickerBuilder.setBgColor(context.getResources().getColor(R.color.timePickerBgColor));
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(items1,items2,items3);
        optionsPickerView.setSelectOptions(selectedItem1,selectedItem2,selectedItem3);
        // show is the last step; nothing is returned, so the caller only learns of a choice
        // through onOptionsSelectListener.
        optionsPickerView.show();
    }
}
