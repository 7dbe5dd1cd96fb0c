package com.calnotra.ball.platform;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the ad network (not rebuilt): no ad shows. Banner visibility is tracked, a
 * rewarded video is always ready and "plays" by running its reward on the render thread,
 * interstitials do nothing, and flurry writes the event to the log.
 */
public class StandInAds extends Ads {
    private boolean bannerVisible;

    @Override
    public void showBanner() {
        bannerVisible = true;
    }

    @Override
    public void hideBanner() {
        bannerVisible = false;
    }

    @Override
    public boolean isBannerVisible() {
        return bannerVisible;
    }

    @Override
    public void hideMiddleBanner() {
    }

    @Override
    public void showMiddleBanner() {
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void showVideoAds() {
    }

    @Override
    public void showVideoAds(Runnable after) {
        Gdx.app.postRunnable(after);
    }

    @Override
    public boolean isVideoAdsReady() {
        return true;
    }

    @Override
    public void showFullScreenAds() {
    }

    @Override
    public void flurry(String key, String item, String... log) {
        Gdx.app.log("flurry", key + " " + item + " " + String.join(",", log));
    }

    @Override
    public void share() {
        Gdx.app.log("ads", "share");
    }

    @Override
    public void downloadApk() {
        Gdx.app.log("ads", "downloadApk");
    }

    @Override
    public void showAdOnLevelPass(int levelId) {
    }

    @Override
    public void showAdOnLevelFail(int levelId) {
    }

    @Override
    public void showAdOnPause(int reason) {
    }
}
