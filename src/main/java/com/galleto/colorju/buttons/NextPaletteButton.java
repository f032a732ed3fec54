/*
 * Provides a toolbar button that switches a container between the pencil palette and the HSV
 * chooser. Each switch removes one palette, animates and adds the other, swaps the button icon to
 * the palette not shown and saves the choice through the data access, which the constructor reads
 * back to restore the last palette.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;
import com.galleto.colorju.palettes.HSVChooser;
import com.galleto.colorju.palettes.PencilPalette;

public class NextPaletteButton extends SuperImageButton {


    /**
     * These ids are the values saved by setPalette and matched in the constructor.
     */
    public static final int HSV_PALETTE_ID = 0;
    public static final int PENCIL_PALETTE_ID = 1;

    private final Group container;
    private final PencilPalette pencilPalette;
    private final HSVChooser hsvChooser;
    private final Drawable hsvDrawable;
    private final Drawable pencilDrawable;

    public NextPaletteButton(Group container, PencilPalette pencilPalette, HSVChooser hsvChooser, float height) {
        super("buttons/buttons.atlas", "pencil_palette", "next_palette_on", height * 0.4f, height * 0.8f);
        // The up drawable from the base class is captured before any swap, so it can be restored
        // later as the pencil icon.
        pencilDrawable = getStyle().up;
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load("buttons/buttons.atlas",TextureAtlas.class);
        assetManager.finishLoadingAsset("buttons/buttons.atlas");
        TextureAtlas atlas = assetManager.get("buttons/buttons.atlas", TextureAtlas.class);
        hsvDrawable = new TextureRegionDrawable(atlas.findRegion("hsv_palette"));

        // Right-aligned on the screen and centered vertically within height.
        setPosition(Gdx.graphics.getWidth() - getWidth(), (height - getHeight()) * 0.5f);

        this.container = container;
        this.pencilPalette = pencilPalette;
        this.hsvChooser = hsvChooser;
        // A saved value other than these two ids shows neither palette until the first click.
        switch (Colorju.getDataAccess().getPalette()) {
            case HSV_PALETTE_ID:showHsvChooser();
                break;
            case PENCIL_PALETTE_ID:showPencilPalette();
                break;
        }
    }

    @Override
    public void onClick() {
        // Whether the pencil palette has a parent decides the current mode, so the click switches
        // to the other one.
        if (pencilPalette.hasParent()) {
            showHsvChooser();
        } else {
            showPencilPalette();
        }
    }


    public void showPencilPalette() {
        hsvChooser.remove();
        pencilPalette.addAddingAnimation(0.4f);
        container.addActor(pencilPalette);
        // The button shows the icon of the palette a click would switch to.
        getStyle().up = hsvDrawable;
        Colorju.getDataAccess().setPalette(PENCIL_PALETTE_ID);
    }

    public void showHsvChooser() {
        pencilPalette.remove();
        addAnimation(hsvChooser);
        container.addActor(hsvChooser);
        getStyle().up = pencilDrawable;
        Colorju.getDataAccess().setPalette(HSV_PALETTE_ID);
    }

    /**
     * Clearing earlier actions keeps an unfinished fade from fighting the new one, and the actor
     * starts fully transparent and fades in over 0.4 seconds.
     */
    private void addAnimation(Actor actor) {
        actor.clearActions();

        actor.setColor(1,1,1,0);
        AlphaAction action = Actions.fadeIn(0.4f);
        action.setInterpolation(Interpolation.fade);
        actor.addAction(action);
    }

}
