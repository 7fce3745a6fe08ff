/*
 * Shows a bottom sheet with a price and three choices. Show builds it with the bottom style and
 * the dialog_pay layout, and OnBindViewHolder writes the price and attaches one Choice to each
 * option view. Each Choice closes the sheet and reports its fixed type code together with the same
 * price.
 */
package com.quadevan.artpainting.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.quadevan.artpainting.R;

/**
 * Bottom sheet that shows the price and lets the user choose how to pay: OnEvent(1, price) for
 * Alipay, OnEvent(2, price) for WeChat, OnEvent(0, price) for cancel.
 */
public class PayDialog extends BaseDialog {
    private double price;
    private OnEventLisner onEventLisner;

    public PayDialog(Context context, int themeResId, int layoutId, double price, OnEventLisner onEventLisner) {
        super(context, themeResId, layoutId);
        this.price = price;
        this.onEventLisner = onEventLisner;
    }

    public static void Show(Context context, double price, OnEventLisner onEventLisner) {
        PayDialog payDialog = new PayDialog(context, R.style.bottom_dialog, R.layout.dialog_pay, price, onEventLisner);
        payDialog.setGravity(Gravity.BOTTOM);
        payDialog.show();
    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        // Adding a double to a string uses Double.toString, so 12.5 shows as ¥12.5 and 30 shows as
        // ¥30.0, with no fixed two decimals.
        holder.setText(R.id.tv_pay_price, "¥" + price);
        holder.setOnClickListener(R.id.tv_alipay, new Choice(1));
        holder.setOnClickListener(R.id.tv_wechat, new Choice(2));
        holder.setOnClickListener(R.id.tv_cancel, new Choice(0));
    }

    /**
     * One listener class serves all three views, told apart only by the type code passed to its
     * constructor.
     */
    private class Choice implements View.OnClickListener {
        private int type;

        Choice(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The sheet closes before the listener runs. If the listener is null, the tap just
            // closes it.
            dismiss();
            if (onEventLisner != null) {
                onEventLisner.OnEvent(type, price);
            }
        }
    }

    public interface OnEventLisner {
        void OnEvent(int type, double price);
    }
}
