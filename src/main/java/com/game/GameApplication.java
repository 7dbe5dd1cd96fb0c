/*
 * Starts the Xiaomi SDK initialization when the process is created and sets the static isInitOK
 * flag once its callback reports completion; SplashActivity polls that flag.
 */
package com.game;

import android.app.Application;

import com.xiaomi.base.OnMiInitListener;
import com.xiaomi.base.XiaomiAccount;

public class GameApplication extends Application {
    public static boolean isInitOK;

    @Override
    public void onCreate() {
        super.onCreate();
        isInitOK = false;
        XiaomiAccount.initMiSDK(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", new OnMiInitListener() {
            @Override
            public void onInitFinish() {
                isInitOK = true;
            }
        });
    }

}
