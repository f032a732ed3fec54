/*
 * Makes a square selectable button for the gradient editor, showing either a loaded image or a
 * given image framed by a circle. A click passes the button's id to GradientEditor.setGradientId,
 * which calls setSelected back. setSelected removes the indicator from every button in the shared
 * list and then adds it to this button, so only one button in a list shows it.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;
import com.galleto.colorju.other.Util;
import com.galleto.colorju.screens.EditingScreen;

public class GradientEditorButton extends Group {
    
    /**
     * Button side, 0.7 of a screen unit; GradientEditor also uses it to stack the two color
     * buttons.
     */
    public static final float imageWidth = 0.7f * EditingScreen.UNIT_WIDTH;
    /**
     * Loads the texture synchronously with linear filtering and wraps it in an image.
     */
    private static Image getImage(String path) {
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load(path, Texture.class, Util.getTextureParamLinear());
        assetManager.finishLoadingAsset(path);
        return new Image(assetManager.get(path, Texture.class));
    }

    private final Array<GradientEditorButton> unclickingButtons;
    private final Image indicator;
    private int id;
    private final GradientEditor gradientEditor;

    /**
     * Loads the picture from filePath and defers to the image constructor.
     */
    public GradientEditorButton(int id, String filePath, GradientEditor gradientEditor, Array<GradientEditorButton> unclickingButtons) {
        this(id, getImage(filePath), gradientEditor, unclickingButtons);
    }
    public GradientEditorButton(final int id, Image image, final GradientEditor gradientEditor, Array<GradientEditorButton> unclickingButtons) {
        this.id = id;
        this.gradientEditor = gradientEditor;
        this.unclickingButtons = unclickingButtons;

        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load("buttons/buttons.atlas",TextureAtlas.class);
        assetManager.finishLoadingAsset("buttons/buttons.atlas");

        image.setSize(imageWidth, imageWidth);
        image.setPosition(0, 0);
        addActor(image);
        setSize(imageWidth, imageWidth);
        // The circle is added after the image, so it draws on top and overhangs it by one padding
        // on each side.
        Image backCircle = new Image(new TextureRegion(assetManager.get("buttons/buttons.atlas",TextureAtlas.class).findRegion("gradient_circle")));
        float pad = EditingScreen.UNIT_WIDTH * 0.01f;
        backCircle.setSize(image.getWidth() + pad *2,image.getHeight() + pad * 2);
        backCircle.setPosition(image.getX() - pad,image.getY() - pad);
        addActor(backCircle);

        float spaceEx = EditingScreen.UNIT_WIDTH * 0.08f;
        // The indicator is built here but is only added as a child by onClick.
        indicator = new Image(new TextureRegion(assetManager.get("buttons/buttons.atlas",TextureAtlas.class).findRegion("effect_circle_selected")));
        indicator.setSize(image.getWidth() + 2 * spaceEx,image.getHeight() + 2 * spaceEx);
        // The indicator is offset downward by 1.8 spacings instead of 1, so it is not centered
        // vertically on the image.
        indicator.setPosition(image.getX() - spaceEx,image.getY() - spaceEx * 1.8f);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClickAction();
            }
        });
    }



    public void onClickAction(){

        gradientEditor.setGradientId(id);
    }

    public void setSelected() {
        onClick();
    }

    private void unclick() {
        indicator.remove();
    }

    /**
     * Clears the indicator from every button in the list, including this one, and then adds it
     * here last, so it draws above the image and circle.
     */
    private void onClick() {
        for (int i = 0; i < unclickingButtons.size; i++)
            unclickingButtons.get(i).unclick();
        addActor(indicator);

    }
}
