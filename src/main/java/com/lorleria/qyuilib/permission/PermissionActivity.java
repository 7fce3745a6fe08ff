/*
 * Reads a listener key and a permission list from its intent and asks for them once. On the answer
 * it finishes and passes the outcome back to PermissionUtil by key.
 */
package com.lorleria.qyuilib.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Invisible screen that asks for the permissions PermissionUtil hands it and reports the answer.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_KEY = "qy_permission_key";
    static final String EXTRA_PERMISSIONS = "qy_permissions";
    private static final int REQUEST_CODE = 64;

    private String key;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(EXTRA_KEY);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Without both extras there is nothing to ask or report, so the screen closes at once.
        if (key == null || permissions == null) {
            finish();
            return;
        }
        // A screen recreated after a configuration change waits for the pending answer rather than
        // asking again.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        finish();
        // The outcome is checked again against the whole list, so granted means every permission
        // is held, not just some.
        PermissionUtil.onResult(key, this.permissions, PermissionUtil.hasPermissions(this, this.permissions));
    }
}
