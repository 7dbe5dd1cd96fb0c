package com.calnotra.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The screens' stage on the shared viewport and batch.
 */
public class ShipeiStage extends Stage {

    public ShipeiStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }
}
