package com.calnotra.ball.panel;

import com.calnotra.ball.screen.GameScreenClassic2;

/**
 * Classic game over: the score and the best, then play again or home.
 */
public class CheckClassicPanel extends LayoutPanel {

    public CheckClassicPanel(int score, int best) {
        super("ball1/CheckView/checkClassic.json");
        setText("text_score", score);
        setText("text_best", best);
        button("button_again", () -> go(() -> new GameScreenClassic2(true)));
        button("button_home", this::home);
    }
}
