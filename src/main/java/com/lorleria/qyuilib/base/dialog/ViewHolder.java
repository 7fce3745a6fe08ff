/*
 * Wraps one root view and caches its children by id in a SparseArray, so each id is looked up with
 * findViewById only once. Every setter fetches its view through getView, so the cache is filled
 * lazily as ids are first used.
 */
package com.lorleria.qyuilib.base.dialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Title:ViewHolder
 * <p>
 * Description:此holder 可以很简洁方便设置view的文字,颜色,背景图,背景颜色,点击事件
 * <p>
 */
public class ViewHolder {


    private SparseArray<View> views;
    private View convertView;

    private ViewHolder(View contentView) {
        this.convertView = contentView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View contentView) {
        return new ViewHolder(contentView);
    }

    /**
     * The cast is unchecked: asking for the wrong view type throws ClassCastException at the
     * caller. An id that is not found stores null, so it is searched again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public void setText(@IdRes int viewId, String msg) {
        TextView tv = getView(viewId);
        tv.setText(msg);
    }

    /**
     * The int is used as a color value, not as a color resource id.
     */
    public void setTextColor(@IdRes int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setBackgroundResource(@IdRes int viewId, int imgId) {
        View v = getView(viewId);
        v.setBackgroundResource(imgId);
    }

    public void setBackgroundColor(@IdRes int viewId, int color) {
        View v = getView(viewId);
        v.setBackgroundColor(color);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        // A null listener leaves any existing click listener in place instead of clearing it.
        if (listener != null) {
            v.setOnClickListener(listener);
        }
    }

}
