/*
 * Splits a click into three overridable hooks. touchDown calls showDown when the superclass
 * accepts the press, touchUp always calls showUp, and it calls playSound only when the release
 * counts as a click.
 */
package com.calnotra.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnotra.ball.music.SoundPlayer;

/**
 * A ClickListener that calls showDown on press, showUp on release and playSound on each click.
 */
public class ActionClickListener extends ClickListener {
    public static final String CLICK_SOUND = "sound/click.ogg";

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // If the superclass turns the press down (for example, a different button or an existing
        // press), no hook runs.
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }
        showDown(event);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // This is read before super.touchUp, which clears the pressed state; a release off the
        // actor is therefore not a click.
        boolean click = isPressed() && isOver(event.getListenerActor(), x, y);
        super.touchUp(event, x, y, pointer, button);
        // Runs on every release, even after dragging off, so whatever showDown changed is always
        // put back.
        showUp(event);
        if (click) {
            playSound();
        }
    }

    protected void showDown(InputEvent event) {
    }

    protected void showUp(InputEvent event) {
    }

    protected void playSound() {
        // Plays through the shared SoundPlayer. Subclasses may override this to play a different
        // sound or none.
        SoundPlayer.instance.playsound(CLICK_SOUND);
    }
}
