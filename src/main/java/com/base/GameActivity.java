package com.base;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.platform.StandInAds;
import com.calnotra.ball.platform.StandInPay;

/**
 * The program's own start: registers the SDKs, then runs BallGame with the ad and billing stand-ins.
 */
public class GameActivity extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSDK();
        PlatformAll platformAll = new PlatformAll();
        platformAll.ads = new StandInAds();
        platformAll.pay = new StandInPay();
        initialize(new BallGame(platformAll), new AndroidApplicationConfiguration());
    }

    /** Registers the vendor SDKs before the game starts; MainActivity fills it. */
    protected void initSDK() {
    }
}
