package com.ok.unitycore.core.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the vendor's permission helper: asks the interface's permissions through the
 * activity; all granted -> requestPermissionsSuccess, else requestPermissionsFail. The three ints
 * are the vendor's dialog options, unused here.
 */
public class PermissionHelper {
    private final Activity activity;
    private final PermissionInterface callback;

    public PermissionHelper(Activity activity, PermissionInterface callback, int option1, int option2, int option3) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions() {
        String[] permissions = callback.getPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, callback.getPermissionsRequestCode());
                return;
            }
        }
        callback.requestPermissionsSuccess();
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissionsRequestCode()) {
            return;
        }
        // An empty answer means the request was interrupted: treated as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.requestPermissionsSuccess();
        } else {
            callback.requestPermissionsFail();
        }
    }
}
