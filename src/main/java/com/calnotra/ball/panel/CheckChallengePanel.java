package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreenChallenge2;

/**
 * Challenge over: the score, then another challenge or home.
 */
public class CheckChallengePanel extends LayoutPanel {

    public CheckChallengePanel(int score) {
        super("ball1/CheckView/checkChallenge.json");
        setText("text_score", score);
        button("button_again", () -> {
            // a random challenge other than the one just played (challengePath holds at least two)
            int i;
            do {
                i = MathUtils.random(0, LevelDatas.levelDatas.challengePath.size - 1);
            } while (i == BallGame.getGame().nowlevel);
            LevelDetail level = new LevelDetail(Gdx.files.internal("challenge/" + LevelDatas.levelDatas.challengePath.get(i) + ".txt"));
            BallGame.getGame().nowlevel = i;
            BallGame.getGame().isRestart = true;
            go(() -> new GameScreenChallenge2(level));
        });
        button("button_home", this::home);
    }
}
