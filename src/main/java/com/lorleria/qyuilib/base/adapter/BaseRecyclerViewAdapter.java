/*
 * A RecyclerView adapter that shows a list of T either in one layout or, given an
 * OnItemViewTypeLayout, in a layout chosen per item, and shows a single empty-view row when the
 * list is empty and the empty view is enabled. Binding is handed to callbacks, OnItemBindView or
 * OnMultiItemBindView, which get a BaseViewHolder whose helpers find a child by id and set its
 * text, image or listeners. getItemViewType records each view type's layout id in a map that
 * onCreateViewHolder later reads, so a type must be looked up before its holder is created, which
 * is the order RecyclerView uses. The default empty layout can be given a colour or drawable, an
 * icon and a message through setDefaultEmptyViewData, while a custom empty layout is passed whole
 * to OnEmptyEventLisener.
 */
package com.lorleria.qyuilib.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * Holds the row view and the context used for image loading; each helper looks its child up by
     * id on every call rather than caching it.
     */
    static public class BaseViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View itemView;

        public BaseViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
        }

        /**
         * Null or empty text shows as an empty string, and an id that is not found or is not a
         * TextView is skipped without error.
         */
        public void setText(int viewId, String data) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(TextUtils.isEmpty(data) ? "" : data);
                }
            }
        }

        /**
         * Null or empty text shows defalutData instead.
         */
        public void setText(int viewId, String data, String defalutData) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(TextUtils.isEmpty(data) ? defalutData : data);
                }
            }
        }

        /**
         * Image loading is left to ImageLoadUtil, with the two resources as fallbacks.
         */
        public void setImageView(int viewId, String url, int onErrorResId, int loadFailResId) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof ImageView) {
                    ImageLoadUtil.showImage(context, url, onErrorResId, loadFailResId, (ImageView) view);
                }
            }
        }

        /**
         * The single resource fills both fallback slots.
         */
        public void setImageView(int viewId, String url, int defaultResId) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof ImageView) {
                    ImageLoadUtil.showImage(context, url, defaultResId, defaultResId, (ImageView) view);
                }
            }
        }

        public void setImageView(int viewId, int resId) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                }
            }
        }

        public void setImageView(int viewId, String url) {
            View view = itemView.findViewById(viewId);
            if (view != null) {
                if (view instanceof ImageView) {
                    ImageLoadUtil.showImage(context, url, (ImageView) view);
                }
            }
        }


        /**
         * The view's type is the one the caller assigns it to; the wrong type throws
         * ClassCastException at the caller.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = itemView.findViewById(viewId);
            return (V) view;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Each id must be present in the row, because the found view is used without a null check.
         */
        public void setOnClickLisener(View.OnClickListener onClickLisener, int... viewIds) {
            for (int viewId : viewIds) {
                View view = itemView.findViewById(viewId);
                view.setOnClickListener(onClickLisener);
            }
        }

        public void setOnClickLisener(int viewId, View.OnClickListener onClickLisener) {
            View view = itemView.findViewById(viewId);
            view.setOnClickListener(onClickLisener);
        }

        public void setItemOnCliclLisener(View.OnClickListener onClickLisener) {
            itemView.setOnClickListener(onClickLisener);
        }

        public void setOnLongClickLisener(View.OnLongClickListener onLongClickLisener, int... viewIds) {
            for (int viewId : viewIds) {
                View view = itemView.findViewById(viewId);
                view.setOnLongClickListener(onLongClickLisener);
            }
        }

        public void setOnLongClickLisener(int viewId, View.OnLongClickListener onLongClickLisener) {
            View view = itemView.findViewById(viewId);
            view.setOnLongClickListener(onLongClickLisener);
        }

        public void setItemOnLongCliclLisener(View.OnLongClickListener onLongClickLisener) {
            itemView.setOnLongClickListener(onLongClickLisener);
        }
    }

    protected List<T> mData;
    private int layoutId;
    private int empty_layoutId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These are the view types for the empty row and for rows in single-layout mode; in
     * multi-layout mode the types come from the callback.
     */
    private final int NOT_DATA_TYPE = 100;
    private final int NORMAL_DATA_TYPE = 101;
    /**
     * Maps each view type seen in getItemViewType to its layout id, for use in onCreateViewHolder.
     */
    private HashMap<Integer, Integer> multiLayoutList = new HashMap<>();
    /**
     * Every constructor sets this to true; when it is false, an empty list shows no rows.
     */
    private boolean isShowEmptyView;
    private boolean multiLayout;
    private OnMultiItemBindView<T> onMultiItemBindView;
    private OnItemBindView<T> onItemBindView;
    private OnItemViewTypeLayout<T> onItemViewTypeLayout;
    private OnDefaultEmptyEventLisener onDefaultEmptyEventLisener;
    private OnEmptyEventLisener onEmptyEventLisener;
    private int default_empty_bg_color;
    private String default_empty_message;
    private int default_empty_imag_icon;
    private int default_empty_bg_drawble;

    /**
     * Single-layout mode, using the library's default empty layout.
     */
    public BaseRecyclerViewAdapter(Context context, int layoutId) {
        mData = new ArrayList<>();
        this.layoutId = layoutId;
        this.context = context;
        this.multiLayout = false;
        inflater = LayoutInflater.from(context);
        this.empty_layoutId = R.layout.item_default_recycler_empty_layout;
        isShowEmptyView = true;
    }

    public BaseRecyclerViewAdapter(Context context, int layoutId, int empty_layoutId) {
        mData = new ArrayList<>();
        this.layoutId = layoutId;
        this.context = context;
        this.multiLayout = false;
        inflater = LayoutInflater.from(context);
        this.isShowEmptyView = true;
        // An id of 0 or below falls back to the default empty layout.
        if (empty_layoutId <= 0) {
            this.empty_layoutId = R.layout.item_default_recycler_empty_layout;
        } else {
            this.empty_layoutId = empty_layoutId;
        }
    }

    /**
     * Multi-layout mode, in which onItemViewTypeLayout decides each row's type and layout.
     */
    public BaseRecyclerViewAdapter(Context context, OnItemViewTypeLayout<T> onItemViewTypeLayout) {
        mData = new ArrayList<>();
        this.multiLayout = true;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.onItemViewTypeLayout = onItemViewTypeLayout;
        this.isShowEmptyView = true;
        empty_layoutId = R.layout.item_default_recycler_empty_layout;
    }

    public BaseRecyclerViewAdapter(Context context, OnItemViewTypeLayout<T> onItemViewTypeLayout, int empty_layoutId) {
        mData = new ArrayList<>();
        this.multiLayout = true;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.onItemViewTypeLayout = onItemViewTypeLayout;
        this.isShowEmptyView = true;
        if (empty_layoutId <= 0) {
            this.empty_layoutId = R.layout.item_default_recycler_empty_layout;
        } else {
            this.empty_layoutId = empty_layoutId;
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller who changes it must also call a notify
     * method.
     */
    public List<T> getData() {
        return mData;
    }

    public void setShowEmptyView(boolean isShowEmptyView) {
        this.isShowEmptyView = isShowEmptyView;
    }

    /**
     * Replaces the contents, so data must not be null since addAll is called on it.
     */
    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemBindViewHolder(OnItemBindView<T> onItemBindView) {
        this.onItemBindView = onItemBindView;
    }

    public void setOnMultiItemBindView(OnMultiItemBindView<T> onMultiItemBindView) {
        this.onMultiItemBindView = onMultiItemBindView;
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnDefaultEmptyEventLisener(OnDefaultEmptyEventLisener onDefaultEmptyEventLisener) {
        this.onDefaultEmptyEventLisener = onDefaultEmptyEventLisener;
    }

    public void setOnEmptyEventLisener(OnEmptyEventLisener onEmptyEventLisener) {
        this.onEmptyEventLisener = onEmptyEventLisener;
    }

    /**
     * These values apply only to the default empty layout; values of 0 or an empty message leave
     * that layout's own look, and a drawable takes precedence over a colour.
     */
    public void setDefaultEmptyViewData(int default_empty_bg_color, int default_empty_bg_drawble, int default_empty_imag_icon, String default_empty_message) {
        this.default_empty_bg_color = default_empty_bg_color;
        this.default_empty_bg_drawble = default_empty_bg_drawble;
        this.default_empty_imag_icon = default_empty_imag_icon;
        this.default_empty_message = default_empty_message;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with an empty list and the empty view on, getItemCount is 1 and position 0
        // gets NOT_DATA_TYPE.
        if (mData.size() <= 0 && isShowEmptyView) {// empty
            return NOT_DATA_TYPE;
        }
        if (mData.size() > 0) {
            if (multiLayout && onItemViewTypeLayout != null) {//multiLayout
                // The callback returns {viewType, layoutId} and is called twice per lookup, once
                // for each entry; for example, returning {1, R.layout.x} records 1 mapped to
                // R.layout.x and yields type 1.
                int viewType = onItemViewTypeLayout.setItemViewType(mData.get(position), position)[0];
                int layoutId = onItemViewTypeLayout.setItemViewType(mData.get(position), position)[1];
                multiLayoutList.put(viewType, layoutId);
                return viewType;
            } else {
                return NORMAL_DATA_TYPE;//normal
            }
        } else {
            // Reached only with an empty list and the empty view off, which is when getItemCount
            // is 0.
            return super.getItemViewType(position);
        }
    }

    public void removeData(int position) {
        if (position < getData().size() && position >= 0) {
            getData().remove(position);
            // The rows after it are rebound too, so their click handlers get their new positions.
            notifyItemRemoved(position);
            // The empty view's row comes in as the last row goes.
            if (getData().isEmpty() && isShowEmptyView) {
                notifyItemInserted(0);
            }
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Unlike removeData, this redraws the whole list at once, without item animations.
     */
    public void deleteData(int position) {
        if (position < getData().size() && position >= 0) {
            getData().remove(position);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View view;
        switch (viewType) {
            case NOT_DATA_TYPE: {
                view = inflater.inflate(empty_layoutId, parent, false);
                baseViewHolder = new BaseViewHolder(view, context);
                break;
            }
            default: {
                if (multiLayout) {
                    // Relies on getItemViewType having already stored this type's layout in
                    // multiLayoutList.
                    view = inflater.inflate(multiLayoutList.get(viewType), parent, false);
                    baseViewHolder = new BaseViewHolder(view, context);
                } else {
                    view = inflater.inflate(layoutId, parent, false);
                    baseViewHolder = new BaseViewHolder(view, context);
                }

            }
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {

        // The type is looked up again here, so in multi-layout mode the callback runs once more
        // for this position.
        switch (getItemViewType(position)) {
            case NOT_DATA_TYPE:
                // The default empty layout's views are filled from the values given to
                // setDefaultEmptyViewData, while any other empty layout is handed whole to
                // onEmptyEventLisener.
                if (empty_layoutId == R.layout.item_default_recycler_empty_layout) {
                    if (default_empty_bg_drawble != 0) {
                        baseViewHolder.setImageView(R.id.default_empty_bg_imag, default_empty_bg_drawble);
                    } else if (default_empty_bg_color != 0) {
                        baseViewHolder.getView(R.id.default_empty_bg_imag).setBackgroundColor(default_empty_bg_color);
                    }
                    if (default_empty_imag_icon != 0) {
                        baseViewHolder.setImageView(R.id.default_im_empty_icon, default_empty_imag_icon);
                    }
                    if (!TextUtils.isEmpty(default_empty_message)) {
                        baseViewHolder.setText(R.id.default_tv_empty_message, default_empty_message);
                    }
                    if (onDefaultEmptyEventLisener != null) {
                        baseViewHolder.setOnClickLisener(R.id.default_ll_empty_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDefaultEmptyEventLisener.DefaultEmptyOnClick();
                            }
                        });
                    }
                } else {
                    if (onEmptyEventLisener != null) {
                        onEmptyEventLisener.EmptyView(baseViewHolder.itemView);
                    }
                }
                break;
            case NORMAL_DATA_TYPE:
                if (multiLayout) {
                    if (onMultiItemBindView != null) {
                        onMultiItemBindView.setMultiItemBindViewHolder(baseViewHolder, mData.get(position), getItemViewType(position), baseViewHolder.getLayoutPosition());
                    }
                } else {
                    if (onItemBindView != null) {
                        onItemBindView.setItemBindViewHolder(baseViewHolder, mData.get(position), baseViewHolder.getLayoutPosition());
                    }
                }
                break;
            // Types returned by the multi-layout callback land here, and the item is bound
            // together with its type and the holder's layout position.
            default: {
                if (multiLayout) {
                    if (onMultiItemBindView != null) {
                        onMultiItemBindView.setMultiItemBindViewHolder(baseViewHolder, mData.get(position), getItemViewType(position), baseViewHolder.getLayoutPosition());
                    }
                } else {
                    if (onItemBindView != null) {
                        onItemBindView.setItemBindViewHolder(baseViewHolder, mData.get(position), baseViewHolder.getLayoutPosition());
                    }
                }

                break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // For example, 3 items give 3 whether or not the empty view is on, while 0 items give 1
        // with the empty view on and 0 with it off.
        return isShowEmptyView ?(mData.size() == 0 ? 1 : mData.size()):(mData.size() == 0 ? 0 : mData.size());

    }

    public interface OnDefaultEmptyEventLisener {
        void DefaultEmptyOnClick();
    }

    public interface OnEmptyEventLisener {
        void EmptyView(View itemView);
    }

    public interface OnMultiItemBindView<T> {
        void setMultiItemBindViewHolder(BaseViewHolder baseViewHolder, T bean, int type, int position);
    }

    public interface OnItemBindView<T> {
        void setItemBindViewHolder(BaseViewHolder baseViewHolder, T bean, int position);
    }

    /**
     * Must return at least two values: index 0 is the view type and index 1 is the layout id for
     * that type.
     */
    public interface OnItemViewTypeLayout<T> {
        int[] setItemViewType(T bean, int position);
    }

}
