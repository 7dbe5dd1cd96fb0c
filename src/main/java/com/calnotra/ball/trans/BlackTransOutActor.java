/*
 * Covers the whole extended world with a black image that fades in over 0.3 seconds. It then posts
 * the given runnable to run on the next frame and removes itself. A caller can thus switch screens
 * behind a fully black overlay.
 */
package com.calnotra.ball.trans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;

public class BlackTransOutActor extends Group implements Disposable{

    private final boolean lazyload=false;
    String uipath="tongyong/white.png";
    private boolean unloaded=false;

    public BlackTransOutActor(final Runnable runnable){

        NinePatch patch=new NinePatch((Texture) MyAssets.getManager().get(uipath),1,1,1,1);
        Image image=new Image(patch);
        image.setSize(BallGame.getShipeiExtendViewport().getWorldWidth(),BallGame.getShipeiExtendViewport().getWorldHeight());

        image.setColor(0,0,0,0);
        // The custom action returns true on its first act, so it posts the runnable exactly once
        // before the sequence moves on to removal.
        image.addAction(Actions.sequence(Actions.alpha(1f,0.3f),new Action() {
            @Override
            public boolean act(float delta) {
                // A null runnable is allowed and just skips the callback.
                if(runnable!=null) {
                    Gdx.app.postRunnable(runnable);
                }
                return true;
            }
        },Actions.removeActor(this)));

        // With bad set, the fade is skipped, the runnable is posted right away and the overlay
        // removes itself on its first act.
        if(BallGame.getGame().bad){
            if(runnable!=null) {
                Gdx.app.postRunnable(runnable);
            }
            addAction(Actions.removeActor());
        }else {
            addActor(image);
        }
        // Same offset as the fade-in overlay: half the width and height beyond the viewport
        // minimum, moving the image over both margins.
        setPosition(-(BallGame.getShipeiExtendViewport().getWorldWidth()- BallGame.getShipeiExtendViewport().getMinWorldWidth())/2, -(BallGame.getShipeiExtendViewport().getWorldHeight()- BallGame.getShipeiExtendViewport().getMinWorldHeight())/2);
    }

    @Override
    public void dispose() {
    }

}
