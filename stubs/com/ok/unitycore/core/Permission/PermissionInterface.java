package com.ok.unitycore.core.Permission;

/** Stand-in for the vendor's permission callback: what to ask for and the answer. */
public interface PermissionInterface {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
