// Stand-in for FlowLayout's tag container (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout
// that shows one view per tag of its TagAdapter, marks the adapter's selected positions as checked
// (or selected, for views that can't be checked) and rebuilds itself when the adapter changes.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                build();
            }
        });
        build();
    }

    @SuppressWarnings("unchecked")
    private void build() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            boolean selected = adapter.getSelectedList().contains(i);
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(selected);
            } else {
                view.setSelected(selected);
            }
            addView(view);
        }
    }
}
