package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Board skin with 35-unit bricks, from gameSkin.json. ccsg is not drawn: BallWorldAds copies the
 * looks of its named actors (brick_0..brick_2, brick_text, ball_1..ball_10, pickup, aim_dot, back,
 * line). The layout stays loaded, as the board draws with its textures.
 */
public class GameSkin {
    public Group ccsg;

    public GameSkin() {
        this("ball1/GameView/gameSkin.json");
    }

    protected GameSkin(String uipath) {
        if (!MyAssets.getManager().isLoaded(uipath)) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath)).createGroup();
    }
}
