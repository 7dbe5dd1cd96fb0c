/*
 * Reuses the GameView layout, hiding group_score2 rather than group_score inside ui_up, then moves
 * the layout group to the origin.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GameViewLevel extends GameView {

    public GameViewLevel() {

        Group ui_up = ccsg.findActor("ui_up");

        Group group_score = ui_up.findActor("group_score2");

        group_score.setVisible(false);

        ccsg.setPosition(0, 0);
    }


}
