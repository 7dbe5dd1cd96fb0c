package com.calnotra.ball;

/**
 * Build settings. ad picks the level screen with the banner (GameScreenAds) over GameScreen5.
 */
public class BGSettings {
    public static boolean ad = true;
}
