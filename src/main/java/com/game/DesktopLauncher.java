/*
 * Desktop entry point. It fills a PlatformAll with ad and payment objects, hands it to BallGame,
 * and opens a titled 360x640 LWJGL3 window.
 */
package com.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.platform.StandInAds;
import com.calnotra.ball.platform.StandInPay;

/**
 * Opens the game in a desktop window: the 720x1280 world shown at 360x640.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ball");
        // This is half the 720x1280 design size in each direction, so the aspect ratio is kept.
        config.setWindowedMode(360, 640);
        PlatformAll platformAll = new PlatformAll();
        // Both fields are set before BallGame is built from this PlatformAll.
        platformAll.ads = new StandInAds();
        platformAll.pay = new StandInPay();
        new Lwjgl3Application(new BallGame(platformAll), config);
    }
}
