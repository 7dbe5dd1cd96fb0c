package com.calnotra.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor with a draw origin: anchorX and anchorY are the point that scale and rotation turn
 * about.
 */
public class AnchorActor extends Actor {
    protected float anchorX;
    protected float anchorY;
}
