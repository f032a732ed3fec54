/*
 * Builds a clickable button whose up and pressed looks are two regions of a texture atlas, fetched
 * through the app's shared asset manager; each subclass supplies onClick. The atlas is loaded in
 * the constructor, so Colorju.create must have made the asset manager before any such button is
 * built.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;

/**
 * Button drawn with two regions of an atlas, up and pressed, in a style of its own; a click calls
 * onClick.
 */
public abstract class SuperImageButton extends Button {

    public SuperImageButton(String atlasPath, String upRegion, String downRegion, float width, float height) {
        super(new ButtonStyle());
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load(atlasPath, TextureAtlas.class);
        // This call blocks until this one atlas is loaded, so the get below can return it in the
        // same call.
        assetManager.finishLoadingAsset(atlasPath);
        TextureAtlas atlas = assetManager.get(atlasPath, TextureAtlas.class);
        getStyle().up = new TextureRegionDrawable(atlas.findRegion(upRegion));
        getStyle().down = new TextureRegionDrawable(atlas.findRegion(downRegion));
        setSize(width, height);
        // ClickListener only reports a press and release over the button, so a drag that ends
        // outside it never reaches onClick.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClick();
            }
        });
    }

    public abstract void onClick();
}
