/*
 * Offers a second chance for a BallWorldAds: paying diamonds or watching a video leads to
 * world.revive(), giving up calls world.fail(), and every choice then hides the panel. Which
 * picture shows, and whether the diamond button is wired, is decided once from the diamond count
 * at construction.
 */
package com.calnotra.ball.panel;

import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldAds;

/**
 * A brick reached the bottom: continue for diamonds or a video (the world clears the lowest
 * rows), or give up.
 */
public class CheckContinuePanel extends LayoutPanel {
    static final int PRICE = 200;

    public CheckContinuePanel(final BallWorldAds world) {
        super("ball1/CheckView/checkContinue.json");
        setText("text_price", PRICE);
        // Checked only here, so with 150 diamonds pic is hidden, picd is shown and button_diamond
        // never gets a listener, even if diamonds arrive while the panel is open.
        boolean can = LevelDatas.levelDatas.diamond >= PRICE;
        group.findActor("pic").setVisible(can);
        group.findActor("picd").setVisible(!can);
        if (can) {
            button("button_diamond", () -> {
                LevelDatas.levelDatas.addDiamond(-PRICE);
                world.revive();
                hide();
            });
        }
        button("button_video", () -> {
            // revive is handed to showVideoAds as a callback rather than called here, and the
            // panel hides at once without waiting for it.
            BallGame.getGame().platformAll.ads.showVideoAds(world::revive);
            hide();
        });
        button("button_giveup", () -> {
            world.fail();
            hide();
        });
    }
}
