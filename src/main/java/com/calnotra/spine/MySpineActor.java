/*
 * Wraps a MySpineStatus in a scene2d actor. act advances and applies the animation state, and draw
 * copies the actor's position, scale and tint onto the skeleton before rendering it.
 */
package com.calnotra.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * An actor that updates a spine skeleton each frame and draws it at the actor's place.
 */
public class MySpineActor extends Actor {
    private final SkeletonRenderer renderer;
    private final MySpineStatus status;

    public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
        this.renderer = renderer;
        this.status = status;
    }

    /**
     * Callers queue animations on this state; act then plays them.
     */
    public AnimationState getAnimationState() {
        return status.animationState;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // First advance the tracks by delta, then pose the skeleton's bones from them.
        status.animationState.update(delta);
        status.animationState.apply(status.skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = status.skeleton.getColor();
        // The actor's colour is copied into the skeleton, and its alpha is multiplied by the
        // parent's. For example, an actor alpha of 0.8 under a parent alpha of 0.5 draws at 0.4.
        color.set(getColor()).a *= parentAlpha;
        status.skeleton.setPosition(getX(), getY());
        status.skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        // Must follow the position and root scale so that every bone's world transform uses them.
        status.skeleton.updateWorldTransform();
        // The renderer may switch the batch's blend function for slot blend modes. Saving and
        // restoring it lets later actors draw with the blending they expect.
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        renderer.draw(batch, status.skeleton);
        batch.setBlendFunction(src, dst);
    }
}
