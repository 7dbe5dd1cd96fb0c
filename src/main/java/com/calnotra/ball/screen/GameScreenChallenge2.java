/*
 * Sets up a challenge round. The constructor marks the game as mode 2, and the game view pauses
 * the world with its pause and resumes it when the pause dialog hides. show starts the live score
 * readout that classic mode also uses.
 */
package com.calnotra.ball.screen;

import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.views.GameView;
import com.calnotra.ball.views.GameViewChallenge;

/**
 * Challenge mode (2): a challenge file played on GameScreenAds with the challenge HUD.
 */
public class GameScreenChallenge2 extends GameScreenAds {

    public GameScreenChallenge2(LevelDetail levelDetail) {
        super(levelDetail);
        BallGame.getGame().nowmode = 2;
    }

    @Override
    protected GameView newGameView() {
        return new GameViewChallenge() {
            @Override
            public void pause() {
                super.pause();
                // The world stays stopped until onhidepause runs unpauseWorld.
                pauseWorld();
            }

            @Override
            public void onhidepause() {
                super.onhidepause();
                unpauseWorld();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        GameScreenClassic2.showScore(this);
    }
}
