/*
 * Starts a classic round with no level file, passing null to GameScreenAds, and sets mode 3 and
 * the restart flag in BallGame. Its view ties world pausing to the pause dialog. The challenge
 * screen also uses showScore.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.views.GameView;
import com.calnotra.ball.views.GameViewClassic;

/**
 * Classic mode (3): endless rows without a level file, on GameScreenAds with the classic HUD.
 */
public class GameScreenClassic2 extends GameScreenAds {

    public GameScreenClassic2(boolean restart) {
        super(null);
        BallGame.getGame().nowmode = 3;
        // The caller supplies restart: CheckClassicPanel passes true and the menu's classic button
        // passes false.
        BallGame.getGame().isRestart = restart;
    }

    @Override
    protected GameView newGameView() {
        return new GameViewClassic() {
            @Override
            public void pause() {
                super.pause();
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
        showScore(this);
    }

    /** Keeps text_score2 (group_score2, shown by the challenge and classic HUDs) on the board's score. */
    static void showScore(final GameScreenAds screen) {
        // Searches the whole stage, so the HUD must already be on it; super.show() runs first in
        // both callers.
        final Label text_score2 = screen.stage.getRoot().findActor("text_score2");
        text_score2.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                text_score2.setText(screen.ballWorld3.totalscore + "");
                // Returning false keeps the action attached, so the label gets the total again on
                // every act.
                return false;
            }
        });
    }
}
