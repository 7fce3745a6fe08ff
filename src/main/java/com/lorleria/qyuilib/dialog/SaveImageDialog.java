/*
 * Shows a bottom dialog with confirm and cancel buttons and tells a listener which one was tapped.
 * It is shown only once the file permissions are held. Show checks them first; if they are
 * missing, it requests them, shows the dialog when they are granted, and shows a toast asking the
 * user to enable them in settings when they are denied. Each button dismisses the dialog before it
 * reports CONFIRM_KEY or CANCEL_KEY.
 */
package com.lorleria.qyuilib.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.lorleria.qyuilib.permission.PermissionListener;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.util.ToastUtils;

public class SaveImageDialog extends BaseDialog {
    private OnEvenetLisener onEvenetLisener;
    /**
     * Codes that OnEvent receives: 1 for the confirm button and 2 for the cancel button.
     */
    public static final int CONFIRM_KEY=1;
    public static final int CANCEL_KEY=2;

    public SaveImageDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId, layoutId);

    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closing while the listener runs; with
                // no listener set, a tap only dismisses.
                dismiss();
                if(onEvenetLisener!=null){
                    onEvenetLisener.OnEvent(CONFIRM_KEY);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onEvenetLisener!=null){
                    onEvenetLisener.OnEvent(CANCEL_KEY);
                }
            }
        });
    }

    /**
     * When the permissions are missing, context must be an Activity, because it is cast for the
     * permission request.
     */
    public static void Show(final Context context,final OnEvenetLisener onEvenetLisener){
        if(PermissionUtil.hasPermissions(context,PermissionUtil.file_permissions)){
            SaveImageDialog saveImageDialog=new SaveImageDialog(context,R.style.bottom_dialog,R.layout.save_image_dialog);
            saveImageDialog.onEvenetLisener=onEvenetLisener;
            saveImageDialog.setGravity(Gravity.BOTTOM);
            saveImageDialog.show();
        }else{
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // Builds and shows the dialog the same way as the branch above, but only after
                    // the permissions are granted.
                    SaveImageDialog saveImageDialog=new SaveImageDialog(context,R.style.bottom_dialog,R.layout.save_image_dialog);
                    saveImageDialog.onEvenetLisener=onEvenetLisener;
                    saveImageDialog.setGravity(Gravity.BOTTOM);
                    saveImageDialog.show();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.file_permissions);
        }
    }

    /**
     * Receives CONFIRM_KEY or CANCEL_KEY after the dialog has been dismissed.
     */
    public interface OnEvenetLisener{
        public void OnEvent(int keyCode);
    }
}
