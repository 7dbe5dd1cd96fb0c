package com.calnotra.ball.panel;

import com.calnotra.ball.BallGame;

/**
 * Level failed: retry the same level or go home.
 */
public class CheckFailPanel extends LayoutPanel {

    public CheckFailPanel() {
        super("ball1/CheckView/checkFail.json");
        button("button_retry", () -> playLevel(BallGame.getGame().nowlevel, true));
        button("button_home", this::home);
    }
}
