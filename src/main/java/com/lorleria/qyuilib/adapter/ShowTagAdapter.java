/*
 * Feeds tags to a FlowLayout from the flowlayout library, where each TagBean pairs a displayed
 * name with an arbitrary bean, and getView inflates one layout per tag and writes the name into
 * it. The adapter keeps the list passed to its constructor as its data and changes that list in
 * place in each mutator, each of which then calls notifyDataChanged so the layout redraws. Calls
 * with null or empty input change nothing.
 */
package com.lorleria.qyuilib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShowTagAdapter extends TagAdapter<ShowTagAdapter.TagBean> {

    /**
     * This is an inner, non-static class, so each instance needs an enclosing ShowTagAdapter.
     */
    public class TagBean<T> {
        private String tagName;
        private T bean;
        private boolean isCheck;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public T getBean() {
            return bean;
        }

        public void setBean(T bean) {
            this.bean = bean;
        }


    }

    private LayoutInflater inflater;
    private int layoutId;
    private List<TagBean> datas;

    public ShowTagAdapter(Context context, List<TagBean> datas, int layoutId) {
        super(datas);
        this.layoutId = layoutId;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(FlowLayout parent, int position, ShowTagAdapter.TagBean tagBean) {
        // The layout's root must be a TextView or one of its subclasses; CheckedTextView is one,
        // so both branches set the text the same way, and any other root type throws
        // ClassCastException.
        View view = inflater.inflate(layoutId, parent, false);
        if (view instanceof CheckedTextView) {
            ((CheckedTextView)view).setText(tagBean.getTagName());
        } else {
            ((TextView) view).setText(tagBean.getTagName());
        }
        return view;
    }

    /**
     * Takes positions in the list, which pass straight through to the library's selection.
     */
    public void setSelectItem(Set<Integer> selectedList) {
        setSelectedList(selectedList);
    }


    public void setData(List<TagBean> data) {
        if (data != null && data.size() > 0) {
            // Copied first: the caller may pass back the list this adapter shows.
            List<TagBean> tags = new ArrayList<>(data);
            this.datas.clear();
            this.datas.addAll(tags);
            notifyDataChanged();
        }
    }

    public void addData(List<TagBean> data) {
        if (data != null && data.size() > 0) {
            this.datas.addAll(data);
            notifyDataChanged();
        }
    }

    /**
     * Inserts only at an existing index, 0 to getCount() - 1, shifting the tag there and the ones
     * after it right; an index equal to the count is rejected, so appending goes through
     * addItem(TagBean).
     */
    public void addItem(int position, TagBean tagBean) {
        if (position >= 0 && position < getCount()) {
            if (tagBean != null) {
                this.datas.add(position, tagBean);
                notifyDataChanged();
            }
        }
    }

    public void addItem(TagBean tagBean) {
        if (tagBean == null) {
            return;
        }
        this.datas.add(tagBean);
        notifyDataChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < getCount()) {
            this.datas.remove(position);
            notifyDataChanged();
        }
    }

    /**
     * Removes the first element equal to the tag by equals, and redraws even when nothing matched.
     */
    public void removeItem(TagBean tagBean) {
        if (tagBean == null) {
            return;
        }
        this.datas.remove(tagBean);
        notifyDataChanged();
    }

}
