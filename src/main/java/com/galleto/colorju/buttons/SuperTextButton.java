/*
 * Builds a text button whose font is generated from a TrueType file at a given pixel size and
 * whose up and pressed backgrounds come from atlas regions, with an optional checked drawable. A
 * static helper makes the style before the superclass constructor runs; then padding is applied
 * and the button takes its preferred size. The generated font belongs to this button and is freed
 * by dispose, while the atlas stays with the asset manager.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;

/**
 * Text button on two atlas regions, its font made from a TTF at fontSize and freed by dispose;
 * checked is drawn while the button is checked and padding surrounds the text. It is as wide as
 * its text, and a click calls onClick.
 */
public abstract class SuperTextButton extends TextButton implements Disposable {
    public SuperTextButton(String fontFile, String text, String atlasPath, String upRegion, String downRegion, int fontSize, Color fontColor, Drawable checked, int padding) {
        // createStyle must be static because the style has to exist before super can be called.
        super(text, createStyle(fontFile, atlasPath, upRegion, downRegion, fontSize, fontColor, checked));
        pad(padding);
        // Sizing after pad makes the button fit its text plus the padding on every side.
        setSize(getPrefWidth(), getPrefHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClick();
            }
        });
    }

    private static TextButtonStyle createStyle(String fontFile, String atlasPath, String upRegion, String downRegion, int fontSize, Color fontColor, Drawable checked) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        BitmapFont font = generator.generateFont(parameter);
        // The generator is needed only to make the font, so it is freed at once.
        generator.dispose();

        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load(atlasPath, TextureAtlas.class);
        assetManager.finishLoadingAsset(atlasPath);
        TextureAtlas atlas = assetManager.get(atlasPath, TextureAtlas.class);
        TextButtonStyle style = new TextButtonStyle(new TextureRegionDrawable(atlas.findRegion(upRegion)),
                new TextureRegionDrawable(atlas.findRegion(downRegion)), checked, font);
        style.fontColor = fontColor;
        return style;
    }

    public abstract void onClick();

    @Override
    public void dispose() {
        // After this the button can no longer draw its text, so it should leave the stage first,
        // as Helper does.
        getStyle().font.dispose();
    }
}
