package com.xiaomi.base;

/** Stand-in for the Xiaomi SDK's init callback. */
public interface OnMiInitListener {
    void onInitFinish();
}
