/*
 * Plays a level as GameScreenAds does, and calls hideBanner after the parent's show has finished.
 */
package com.calnotra.ball.screen;

import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;

/**
 * GameScreenAds without the banner.
 */
public class GameScreen5 extends GameScreenAds {

    public GameScreen5(LevelDetail levelDetail) {
        super(levelDetail);
    }

    @Override
    public void show() {
        super.show();
        BallGame.getGame().platformAll.ads.hideBanner();
    }
}
