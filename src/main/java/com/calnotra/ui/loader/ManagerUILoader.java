/*
 * Asset manager loader for layout files. getDependencies parses the JSON and asks for every
 * texture its image nodes name, plus the white texture. loadSync then wraps a fresh parse in a
 * ManagerUIEditor holding the same image folder, so createGroup finds each texture already loaded.
 */
package com.calnotra.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectSet;
import com.calnotra.ui.ManagerUIEditor;

/**
 * Loads a layout file (JSON) into a ManagerUIEditor; the images it names are its dependencies.
 */
public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        // The file is parsed here for dependencies and parsed again in loadSync.
        JsonValue json = new JsonReader().parse(file);
        ObjectSet<String> images = new ObjectSet<String>();
        // The white texture is added to every layout, even one with no image node. The set removes
        // any duplicates.
        images.add(ManagerUIEditor.WHITE);
        collect(json, folder(parameter), images);
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (String image : images) {
            dependencies.add(new AssetDescriptor<Texture>(image, Texture.class));
        }
        return dependencies;
    }

    /**
     * Walks the children of each node, whatever its type. A node without a type counts as a group,
     * as in ManagerUIEditor.
     */
    private void collect(JsonValue node, String folder, ObjectSet<String> images) {
        if ("image".equals(node.getString("type", "group"))) {
            // Uses the same path rule as ManagerUIEditor. With folder "ball1/", an image "bg.png"
            // becomes "ball1/bg.png", and an image node with no image gives the white texture.
            images.add(ManagerUIEditor.imagePath(node, folder));
        }
        JsonValue children = node.get("children");
        if (children != null) {
            for (JsonValue child : children) {
                collect(child, folder, images);
            }
        }
    }

    private String folder(ManagerUIParameter parameter) {
        // With no parameter, image names are taken relative to the asset root.
        return parameter == null ? "" : parameter.folder;
    }

    /**
     * Does nothing: all the work happens in loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        // Passing the same folder makes createGroup ask for exactly the paths listed as
        // dependencies.
        return new ManagerUIEditor(new JsonReader().parse(file), folder(parameter));
    }

    /**
     * Carries the image folder from the load call to both getDependencies and loadSync.
     */
    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        /** The folder of the layout's images. */
        public final String folder;

        public ManagerUIParameter(String folder) {
            this.folder = folder;
        }
    }
}
