/*
 * Builds a row of equal slots, each holding the atlas's pencil region tinted with one of ten fixed
 * colours. Touching a pencil hands its colour to the shared Tools, which passes it on to a
 * registered gradient editor. addAddingAnimation fades the whole row in.
 */
package com.galleto.colorju.palettes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;

/**
 * A row of pencils of fixed colours; touching one makes its colour the tool's.
 */
public class PencilPalette extends Group {
    private static final Color[] COLORS = {Color.RED, Color.ORANGE, Color.YELLOW, Color.LIME, Color.FOREST,
            Color.CYAN, Color.BLUE, Color.PURPLE, Color.BROWN, Color.BLACK};

    public PencilPalette(float width, float height) {
        setSize(width, height);
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load("buttons/buttons.atlas", TextureAtlas.class);
        assetManager.finishLoadingAsset("buttons/buttons.atlas");
        TextureAtlas atlas = assetManager.get("buttons/buttons.atlas", TextureAtlas.class);
        float step = width / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            final Color color = COLORS[i];
            Image pencil = new Image(atlas.findRegion("pencil"));
            pencil.setColor(color);
            // Each pencil fills the middle 80% of its slot in both directions. With width 420 the
            // step is 42, so pencil 0 spans x 4.2 to 37.8 and pencil 1 starts at 46.2.
            pencil.setBounds(step * (i + 0.1f), height * 0.1f, step * 0.8f, height * 0.8f);
            pencil.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    Colorju.getTools().setSelectedColor(color);
                    // Returning true claims the touch for this pencil, so the stage sends it the
                    // rest of that gesture.
                    return true;
                }
            });
            addActor(pencil);
        }
    }

    /**
     * Starts the palette transparent and fades it in over duration seconds.
     */
    public void addAddingAnimation(float duration) {
        // Clearing first stops an earlier fade, so a second call restarts from transparent.
        clearActions();
        setColor(1, 1, 1, 0);
        addAction(Actions.fadeIn(duration, Interpolation.fade));
    }
}
