/*
 * The fast path answers synchronously when all permissions are already held. Otherwise the
 * listener is parked in a static map under a fresh numeric key, and the key and permissions go to
 * PermissionActivity. onResult later takes the listener out by that key and calls it.
 */
package com.lorleria.qyuilib.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

/**
 * Checks runtime permissions and asks for the missing ones through PermissionActivity, which
 * hands the user's answer to the listener.
 */
public class PermissionUtil {

    /**
     * Ready-made groups for callers to pass as the permissions argument.
     */
    public static final String[] camera_permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] file_permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] contact_permissions = {Manifest.permission.READ_CONTACTS};
    public static final String[] addcontact_permissions = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    /**
     * Removing on result means each parked listener is called at most once; a key with no entry is
     * ignored.
     */
    private static final HashMap<String, PermissionListener> listeners = new HashMap<>();
    private static int nextKey;

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty list counts as all held.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls permissionGranted at once when every permission is held; otherwise asks the user and
     * reports the answer on the main thread.
     */
    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        // Pre-increment gives 1 for the first request and 2 for the next, so no two pending
        // requests share a key.
        String key = String.valueOf(++nextKey);
        listeners.put(key, listener);
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_KEY, key);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }

    static void onResult(String key, String[] permissions, boolean granted) {
        PermissionListener listener = listeners.remove(key);
        if (listener == null) {
            return;
        }
        if (granted) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(permissions);
        }
    }
}
