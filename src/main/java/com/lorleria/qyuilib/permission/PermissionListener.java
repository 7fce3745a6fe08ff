/*
 * Receives the requested permissions once, through the method that matches the outcome.
 */
package com.lorleria.qyuilib.permission;

import android.support.annotation.NonNull;

public interface PermissionListener {
    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
