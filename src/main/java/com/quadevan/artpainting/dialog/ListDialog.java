/*
 * Builds a bottom-anchored sheet from a list of strings. Show creates the dialog with the bottom
 * style and the dialog_list layout, sets bottom gravity and shows it. OnBindViewHolder then adds
 * one row per string into ll_list and wires up the cancel view. Every tap goes through send, which
 * closes the sheet and then passes an index and a value to the listener, if there is one.
 */
package com.quadevan.artpainting.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.quadevan.artpainting.R;

import java.util.List;

/**
 * Bottom sheet listing strings. A tapped entry reports OnEvent(1, entry); the cancel row reports
 * OnEvent(2, null).
 */
public class ListDialog extends BaseDialog {
    /**
     * The list is read only when the views are bound, so it must be non-null by then.
     */
    private List<String> datas;
    private OnEventLisener onEventLisener;

    public ListDialog(Context context, int themeResId, int layoutId, List<String> datas, OnEventLisener onEventLisener) {
        super(context, themeResId, layoutId);
        this.datas = datas;
        this.onEventLisener = onEventLisener;
    }

    public static void Show(Context context, List<String> datas, OnEventLisener onEventLisener) {
        ListDialog listDialog = new ListDialog(context, R.style.bottom_dialog, R.layout.dialog_list, datas, onEventLisener);
        listDialog.setGravity(Gravity.BOTTOM);
        listDialog.show();
    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        LinearLayout ll_list = holder.getView(R.id.ll_list);
        // Rows are added in list order. An empty list leaves only the cancel row, and a null list
        // makes the for-each throw NullPointerException.
        for (final String data : datas) {
            // Passing attachToRoot false returns the row itself, so it can be cast to TextView and
            // set up before addView. The cast needs item_list_dialog's root view to be a TextView.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_list_dialog, ll_list, false);
            item.setText(data);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(1, data);
                }
            });
            ll_list.addView(item);
        }
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(2, null);
            }
        });
    }

    /**
     * In both paths dismiss runs before the callback. With a null listener, a tap only closes the
     * sheet.
     */
    private void send(int index, String data) {
        dismiss();
        if (onEventLisener != null) {
            onEventLisener.OnEvent(index, data);
        }
    }

    public interface OnEventLisener {
        void OnEvent(int index, String data);
    }
}
