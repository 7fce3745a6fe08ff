/*
 * Reads two attributes once in the constructor and installs a GridLayoutManager built from them;
 * the span count is kept for getRowCount.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorleria.qyuilib.R;

/**
 * RecyclerView that makes its own GridLayoutManager from qy_recycler_row_count (span count,
 * default 1) and qy_recycler_orientation (default vertical).
 */
public class QyRecyclerView extends RecyclerView {

    private int rowCount;

    public QyRecyclerView(Context context) {
        this(context, null);
    }

    public QyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QyRecyclerView);
        // A zero or negative count becomes 1, since GridLayoutManager rejects a span count below
        // 1.
        rowCount = Math.max(1, ta.getInt(R.styleable.QyRecyclerView_qy_recycler_row_count, 1));
        int orientation = ta.getInt(R.styleable.QyRecyclerView_qy_recycler_orientation, VERTICAL);
        ta.recycle();
        // The final false keeps item order unreversed. A layout manager set later replaces this
        // one, while getRowCount still returns the attribute value.
        setLayoutManager(new GridLayoutManager(context, rowCount, orientation, false));
    }

    /**
     * The span count of the grid.
     */
    public int getRowCount() {
        return rowCount;
    }
}
