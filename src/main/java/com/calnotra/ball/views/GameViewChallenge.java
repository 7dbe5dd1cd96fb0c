/*
 * Reuses the GameView layout, hiding ui_up's group_score and moving the layout group to the
 * origin.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GameViewChallenge extends GameView {

    public GameViewChallenge() {

        Group ui_up = ccsg.findActor("ui_up");

        Group group_score = ui_up.findActor("group_score");

        group_score.setVisible(false);

        ccsg.setPosition(0, 0);
    }


}
