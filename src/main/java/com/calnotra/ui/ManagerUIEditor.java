package com.calnotra.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.calnotra.assets.MyAssets;

/**
 * A loaded layout: createGroup() builds a new actor tree from it on each call. Nodes are groups,
 * images (a file under the folder, or the white texture tinted with color) and labels.
 */
public class ManagerUIEditor {
    public static final String WHITE = "tongyong/white.png";
    /** Latin and CJK: WenQuanYi Micro Hei, from Debian's fonts-wqy-microhei (licence beside it). */
    public static final String FONT = "fonts/wqy-microhei.ttc";
    private static BitmapFont font;
    private final JsonValue root;
    private final String folder;

    public ManagerUIEditor(JsonValue root, String folder) {
        this.root = root;
        this.folder = folder;
    }

    /** The file that a node's image stands for. */
    public static String imagePath(JsonValue node, String folder) {
        String image = node.getString("image", null);
        return image == null ? WHITE : folder + image;
    }

    /**
     * The one font of all labels, 40 px, each glyph made when a text first needs it; a 1 px border in
     * the glyphs' white keeps thin strokes whole in small labels.
     */
    public static BitmapFont getFont() {
        if (font == null) {
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = 40;
            parameter.incremental = true;
            parameter.borderWidth = 1;
            parameter.borderColor = Color.WHITE;
            parameter.genMipMaps = true;
            // A glyph added later marks its page for a whole upload, so that the mipmaps (small
            // labels) take it too: packing straight into the texture would fill level 0 alone.
            parameter.packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 4, false, new PixmapPacker.GuillotineStrategy()) {
                @Override
                public void setPackToTexture(boolean packToTexture) {
                }
            };
            parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            parameter.magFilter = Texture.TextureFilter.Linear;
            font = new FreeTypeFontGenerator(Gdx.files.internal(FONT)).generateFont(parameter);
        }
        return font;
    }

    public Group createGroup() {
        Group group = (Group) build(root);
        group.setPosition(0, 0);
        return group;
    }

    private Actor build(JsonValue node) {
        String type = node.getString("type", "group");
        Actor actor;
        if (type.equals("image")) {
            actor = new Image(MyAssets.getManager().get(imagePath(node, folder), Texture.class));
            actor.setTouchable(Touchable.disabled);
        } else if (type.equals("label")) {
            Label label = new Label(node.getString("text", ""), new Label.LabelStyle(getFont(), Color.WHITE));
            label.setAlignment(Align.center);
            label.setFontScale(node.getFloat("scale", 1));
            actor = label;
            actor.setTouchable(Touchable.disabled);
        } else {
            Group group = new Group();
            group.setTouchable(Touchable.childrenOnly);
            JsonValue children = node.get("children");
            if (children != null) {
                for (JsonValue child : children) {
                    group.addActor(build(child));
                }
            }
            actor = group;
        }
        actor.setName(node.getString("name", null));
        actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0), node.getFloat("w", 0), node.getFloat("h", 0));
        // Like the editor's nodes, every actor scales and turns about its centre.
        actor.setOrigin(Align.center);
        if (node.has("color")) {
            actor.setColor(Color.valueOf(node.getString("color")));
        }
        actor.setVisible(node.getBoolean("visible", true));
        return actor;
    }
}
