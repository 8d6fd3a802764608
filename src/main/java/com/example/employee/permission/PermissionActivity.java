/*
 * Runs an operation only once its runtime permissions are granted. initPermission collects the
 * permissions that are not yet granted. If none are missing it calls doOperation at once;
 * otherwise it asks the system for just those, tagged with PERMISSION_CODE.
 * onRequestPermissionsResult handles only that code and calls doOperation only when every answer
 * is granted; any other outcome shows a short toast.
 */
package com.example.employee.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that needs runtime permissions for an operation: initPermission asks for those not yet
 * granted, then doOperation runs once all are granted.
 */
public abstract class PermissionActivity extends Activity {

    /**
     * Tags requests from initPermission so that answers to other permission requests are passed
     * over.
     */
    private static final int PERMISSION_CODE = 1001;

    public void initPermission(String... permissions) {
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        // With no arguments the list is also empty, so doOperation runs directly.
        if (need.isEmpty()) {
            doOperation();
        } else {
            ActivityCompat.requestPermissions(this, need.toArray(new String[need.size()]), PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE) {
            return;
        }
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            doOperation();
        } else {
            Toast.makeText(this, "未获得所需权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 权限都已获得后执行
     */
    public abstract void doOperation();
}
