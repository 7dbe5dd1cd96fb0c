/*
 * Overrides the press hooks of ActionClickListener so the target actor grows to the given scale
 * while pressed and returns to 1 on release.
 */
package com.calnotra.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

/**
 * Scales the given actor about its centre while it is pressed.
 */
public class BiggerClickListener extends ActionClickListener {
    private final Actor actor;
    private final float scale;

    public BiggerClickListener(Actor actor, float scale) {
        this.actor = actor;
        this.scale = scale;
    }

    @Override
    protected void showDown(InputEvent event) {
        // The origin is set on each press, so scaling follows the actor's current size.
        actor.setOrigin(Align.center);
        actor.setScale(scale);
    }

    @Override
    protected void showUp(InputEvent event) {
        // Resets to 1, not to any scale the actor had before the press.
        actor.setScale(1);
    }
}
