package com.calnotra.ball.panel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.shop.ShopPanel;

/**
 * Super aim: for this level with diamonds, or for ever through billing (sku 1).
 */
public class AimBuyPanel extends LayoutPanel {
    static final int PRICE = 300;

    public AimBuyPanel() {
        super("ball1/AimView/aimBuy.json");
        setText("text_price", PRICE);
        button("button_level", () -> {
            if (LevelDatas.levelDatas.diamond >= PRICE) {
                LevelDatas.levelDatas.addDiamond(-PRICE);
                LevelDatas.levelDatas.buyTmpAim();
                hide();
            } else {
                getStage().addActor(new ShopPanel("ruby"));
            }
        });
        button("button_forever", () -> BallGame.getGame().platformAll.pay.doBill(LevelDatas.levelDatas.shop_sku_ids[1]));
        button("button_close", this::hide);
        // a paid bill arrives later on the render thread; the panel closes once it is granted
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.super_aim) {
                    hide();
                }
                return LevelDatas.levelDatas.super_aim;
            }
        });
    }
}
