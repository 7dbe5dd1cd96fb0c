package com.calnotra.ball.panel;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.stage.ShipeiExtendViewport;

/**
 * Dialog base: a dark backdrop over the whole extended world that takes touches, and maindia, the
 * 720x1280 design area that holds the dialog. show() runs when the panel is first added to a
 * stage; hide() fades it out, removes it and disposes it when it is Disposable.
 */
public class Panel extends Group {
    protected Group maindia;
    private boolean shown;

    public Panel() {
        ShipeiExtendViewport viewport = BallGame.getShipeiExtendViewport();
        Image back = new Image(MyAssets.getManager().get("tongyong/white.png", Texture.class));
        back.setBounds(-viewport.getXmore(), -viewport.getYmore(), viewport.getWorldWidth(), viewport.getWorldHeight());
        back.setColor(0, 0, 0, 0.6f);
        addActor(back);
        maindia = new Group();
        maindia.setSize(720, 1280);
        maindia.setTouchable(Touchable.childrenOnly);
        addActor(maindia);
        setSize(720, 1280);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null && !shown) {
            shown = true;
            show();
        }
    }

    public void show() {
        maindia.setOrigin(Align.center);
        maindia.setScale(0.8f);
        maindia.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
    }

    public void hide() {
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.alpha(0, 0.15f), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
                if (Panel.this instanceof Disposable) {
                    ((Disposable) Panel.this).dispose();
                }
            }
        })));
    }
}
