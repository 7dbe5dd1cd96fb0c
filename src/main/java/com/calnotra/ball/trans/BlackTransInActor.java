/*
 * Covers the whole extended world with a black image that fades to transparent over 0.3 seconds,
 * then removes the overlay from its stage, giving a fade-in when a screen opens.
 */
package com.calnotra.ball.trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;

public class BlackTransInActor extends Group implements Disposable{

    private final boolean lazyload=false;
    String uipath="tongyong/white.png";
    private boolean unloaded=false;

    public BlackTransInActor(){
        // The 1-pixel nine-patch borders let the texture stretch to the full world size; setColor
        // then tints it black.
        NinePatch patch=new NinePatch((Texture) MyAssets.getManager().get(uipath),1,1,1,1);
        Image image=new Image(patch);
        image.setSize(BallGame.getShipeiExtendViewport().getWorldWidth(), BallGame.getShipeiExtendViewport().getWorldHeight());

        image.setColor(0,0,0,1);
        // removeActor(this) targets the group, not the image, so the whole overlay leaves the
        // stage.
        image.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.removeActor(this)));
        // With bad set, no image is added, so nothing fades, and the overlay removes itself on its
        // first act.
        if(BallGame.getGame().bad){
            addAction(Actions.removeActor());
        }else {
            addActor(image);
        }
        // Shifts left and down by half the world beyond the minimum, e.g. width 960 against
        // minimum 800 gives x = -80, so the image covers both margins.
        setPosition(-(BallGame.getShipeiExtendViewport().getWorldWidth()- BallGame.getShipeiExtendViewport().getMinWorldWidth())/2, -(BallGame.getShipeiExtendViewport().getWorldHeight()- BallGame.getShipeiExtendViewport().getMinWorldHeight())/2);
    }

    @Override
    public void dispose() {
    }


}
