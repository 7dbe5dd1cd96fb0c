package com.calnotra.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws an atlas region at its original size, putting back the whitespace that packing stripped.
 */
public class MyAtlasDrawer {

    public static void drawAtlas(Batch batch, TextureAtlas.AtlasRegion re, float x, float y, float originX, float originY,
                                 float width, float height, float scaleX, float scaleY, float rotation) {
        float sx = width / re.originalWidth;
        float sy = height / re.originalHeight;
        batch.draw(re, x + re.offsetX * sx, y + re.offsetY * sy, originX - re.offsetX * sx, originY - re.offsetY * sy,
                re.packedWidth * sx, re.packedHeight * sy, scaleX, scaleY, rotation);
    }
}
