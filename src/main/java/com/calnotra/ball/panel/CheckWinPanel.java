/*
 * Shows a won level: three star actors coloured gold up to the stars earned and grey beyond, the
 * formatted score, and buttons that go to the next level or replay through LayoutPanel.playLevel.
 * getDependencies lets the same layout be queued for loading ahead of time.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BallGame;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Level won: the stars earned, the score, and next level, replay or home.
 */
public class CheckWinPanel extends LayoutPanel {
    private static final String uipath = "ball1/CheckView/checkWin.json";

    public CheckWinPanel(int stars, int score) {
        super(uipath);
        // With stars = 2, star1 and star2 get FFD700FF and star3 gets 4A5468FF; 0 greys all three,
        // and anything above 3 golds all three.
        for (int i = 1; i <= 3; i++) {
            group.findActor("star" + i).setColor(i <= stars ? Color.valueOf("FFD700FF") : Color.valueOf("4A5468FF"));
        }
        setText("text_score", score);
        // nowlevel + 1 may equal levelPath.size; playLevel wraps it back to level 0.
        button("button_next", () -> playLevel(BallGame.getGame().nowlevel + 1, false));
        button("button_replay", () -> playLevel(BallGame.getGame().nowlevel, true));
        button("button_home", this::home);
    }

    public static Array<AssetDescriptor> getDependencies() {
        Array<AssetDescriptor> a = new Array<AssetDescriptor>();
        // Same path, type and "ball1/" parameter as the load in LayoutPanel's constructor.
        a.add(new AssetDescriptor<ManagerUIEditor>(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/")));
        return a;
    }
}
