/*
 * Extends the libGDX asset manager with a synchronous loader that reads a whole file as UTF-8 and
 * wraps it in Text. Text files thus load through the same queue and cache as textures and atlases.
 */
package com.galleto.colorju.other;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * The app's asset manager: the internal files, plus a loader for Text.
 */
public class MyAssetManager extends AssetManager {

    public MyAssetManager() {
        setLoader(Text.class, new SynchronousAssetLoader<Text, AssetLoaderParameters<Text>>(getFileHandleResolver()) {
            @Override
            public Text load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
                return new Text(file.readString("UTF-8"));
            }

            @Override
            public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
                // A text file depends on no other asset, so no dependencies are queued.
                return null;
            }
        });
    }
}
