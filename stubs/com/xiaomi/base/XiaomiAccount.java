package com.xiaomi.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi account SDK (not rebuilt): init finishes at once and reports back on the
 * main thread.
 */
public class XiaomiAccount {
    public boolean isAutoLogin;

    public static void initMiSDK(Application application, String appId, String appKey, final OnMiInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish();
            }
        });
    }
}
