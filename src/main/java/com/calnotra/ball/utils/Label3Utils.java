package com.calnotra.ball.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label helpers.
 */
public class Label3Utils {

    /** Sets the font scale, shrunk so that the text fits maxWidth. */
    public static void ensureWidth(Label label, float maxWidth, float scale) {
        label.setFontScale(scale);
        float width = label.getPrefWidth();
        if (width > maxWidth) {
            label.setFontScale(scale * maxWidth / width);
        }
    }
}
