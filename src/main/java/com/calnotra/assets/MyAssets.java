/*
 * Creates one shared AssetManager on first use and hands back the same one after that. It reads
 * internal files and has extra loaders for UI layouts (ManagerUIEditor) and spine skeletons. The
 * skeleton loader is changed so that a skeleton loaded without a parameter pulls in its atlas as a
 * dependency, found by file name.
 */
package com.calnotra.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The one AssetManager of the game, on internal files, with the layout and spine loaders.
 */
public class MyAssets {
    private static AssetManager manager;

    /**
     * Builds the manager and registers its loaders on the first call, so loaders are in place
     * before any asset is queued.
     */
    public static AssetManager getManager() {
        if (manager == null) {
            InternalFileHandleResolver resolver = new InternalFileHandleResolver();
            manager = new AssetManager(resolver);
            // Registers the loader that turns layout files into ManagerUIEditor instances, sharing
            // the internal resolver.
            manager.setLoader(ManagerUIEditor.class, new ManagerUILoader(resolver));
            manager.setLoader(SkeletonData.class, new SkeletonDataLoader(resolver) {
                // Without a parameter the skeleton's atlas is the file of the same name: load it first.
                @Override
                public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
                    // An explicit parameter keeps the stock dependency lookup, which uses the
                    // parameter's own atlas settings.
                    if (parameter != null) {
                        return super.getDependencies(fileName, file, parameter);
                    }
                    Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
                    // The atlas sits beside the skeleton file with the extension swapped:
                    // "spine/hero.json" depends on "spine/hero.atlas".
                    dependencies.add(new AssetDescriptor<TextureAtlas>(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
                    return dependencies;
                }
            });
        }
        return manager;
    }
}
