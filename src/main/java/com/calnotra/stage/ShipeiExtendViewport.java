package com.calnotra.stage;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * An ExtendViewport of the 720x1280 design area that keeps that area at 0..720 x 0..1280 in the
 * middle of the screen; the extra world lies evenly on both sides.
 */
public class ShipeiExtendViewport extends ExtendViewport {

    public ShipeiExtendViewport() {
        super(720, 1280);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        super.update(screenWidth, screenHeight, false);
        getCamera().position.set(getMinWorldWidth() / 2, getMinWorldHeight() / 2, 0);
        getCamera().update();
    }

    /** The extra world on the left and on the right of the design area. */
    public float getXmore() {
        return (getWorldWidth() - getMinWorldWidth()) / 2;
    }

    /** The extra world below and above the design area. */
    public float getYmore() {
        return (getWorldHeight() - getMinWorldHeight()) / 2;
    }
}
