/*
 * Gives callers one-call entry points to ContactInfoProvider. Each entry point first checks that
 * the needed permissions are held, then runs the provider work on a new background thread. If
 * permissions are missing, it requests them through PermissionUtil with the context cast to
 * Activity; the work starts only from permissionGranted, and a denial shows a short toast and
 * sends nothing to the handler. All results reach the caller as Messages on the given Handler, so
 * they are processed on that Handler's thread rather than the worker thread.
 */
package com.lorleria.qyuilib.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lorleria.qyuilib.permission.PermissionListener;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.util.ToastUtils;

import java.util.List;

public class ContactInfoUtil {

    /**
     * The worker thread reads every page in turn, posting one success message per page and then
     * MESSAGE_CODE_END. The instance is fetched on that thread, so the recount of rows also
     * happens off the caller's thread.
     */
    public static void getAutoPhonePage(final Context context, final Handler handler, final int pageSize){
        if(PermissionUtil.hasPermissions(context,PermissionUtil.contact_permissions)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContactInfoProvider.getInstence(context,pageSize).getAutoPhoneNumberFromMobile(handler);
                }
            }).start();
        }else {
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContactInfoProvider.getInstence(context,pageSize).getAutoPhoneNumberFromMobile(handler);
                        }
                    }).start();
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.contact_permissions);
        }
    }

    /**
     * Reads only the page at pageIndex, counting from 0. getInstence recounts rows first, so a
     * caller stepping through increasing indexes receives END once pageIndex reaches the page
     * count.
     */
    public static void getPhonePage(final Context context, final Handler handler, final int pageSize ,final int pageIndex){

        if(PermissionUtil.hasPermissions(context,PermissionUtil.contact_permissions)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContactInfoProvider.getInstence(context,pageSize).getPhoneNumberFromMobile(handler,pageIndex);
                }
            }).start();
        }else {
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContactInfoProvider.getInstence(context,pageSize).getPhoneNumberFromMobile(handler,pageIndex);
                        }
                    }).start();
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.contact_permissions);
        }
    }

    /**
     * Uses the one-argument getInstence, so no page size is involved and all phone rows come back
     * in one success message.
     */
    public static void getPhone(final Context context, final Handler handler){

        if(PermissionUtil.hasPermissions(context,PermissionUtil.contact_permissions)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContactInfoProvider.getInstence(context).getPhone(handler);
                }
            }).start();
        }else {
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContactInfoProvider.getInstence(context).getPhone(handler);
                        }
                    }).start();
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.contact_permissions);
        }
    }

    public static void addContactInfo(final Context context, final Handler handler, final List<ContactInfoEntity> list){
        // A null or empty list does nothing: no thread starts, no permission is requested and no
        // message is sent.
        if(list != null && list.size() > 0){
            // Adding checks addcontact_permissions, a separate set from the one checked for
            // reading.
            if(PermissionUtil.hasPermissions(context,PermissionUtil.addcontact_permissions)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Contacts are added one at a time on a single thread, each posting
                        // MESSAGE_ADDCODE_LOADING, and END follows only after the last. The list
                        // is read from the worker thread while this runs.
                        for(int i=0;i<list.size();i++){
                            ContactInfoProvider.getInstence(context).addContact(list.get(i).getUserName(),list.get(i).getPhone(),handler);
                        }
                        handler.sendEmptyMessage(ContactInfoProvider.MESSAGE_ADDCODE_END);
                    }
                }).start();
            }else {
                PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for(int i=0;i<list.size();i++){
                                    ContactInfoProvider.getInstence(context).addContact(list.get(i).getUserName(),list.get(i).getPhone(),handler);
                                }
                                handler.sendEmptyMessage(ContactInfoProvider.MESSAGE_ADDCODE_END);
                            }
                        }).start();
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.showToast("请在设置中打开必要权限", Toast.LENGTH_SHORT);
                    }
                }, PermissionUtil.addcontact_permissions);
            }
        }
    }
}
