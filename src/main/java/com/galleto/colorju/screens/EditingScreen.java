package com.galleto.colorju.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.galleto.colorju.buttons.GradientEditor;
import com.galleto.colorju.buttons.HelpButton;
import com.galleto.colorju.buttons.NextPaletteButton;
import com.galleto.colorju.other.Helper;
import com.galleto.colorju.palettes.HSVChooser;
import com.galleto.colorju.palettes.PencilPalette;

/**
 * The editing screen, in window pixels: the palettes from the bottom up to toolBarY, the tool bar
 * above them, and the gradient editor above the tool bar.
 */
public class EditingScreen extends ScreenAdapter {

    /**
     * Set from the window size before any button is made; GradientEditorButton reads UNIT_WIDTH
     * once.
     */
    public static float UNIT_WIDTH;
    public static float toolBarHeight;
    public static float toolBarY;

    private final Stage stage;
    private final HSVChooser hsvChooser;
    private final GradientEditor gradientEditor;

    public EditingScreen() {
        float width = Gdx.graphics.getWidth();
        // Eight units across leave room for the gradient editor's picture and five buttons.
        UNIT_WIDTH = width / 8;
        toolBarHeight = UNIT_WIDTH * 0.8f;
        toolBarY = Gdx.graphics.getHeight() * 0.3f;
        stage = new Stage(new ScreenViewport());

        // The switch button, toolBarY * 0.4 wide, stands right of the palettes.
        Group paletteContainer = new Group();
        stage.addActor(paletteContainer);
        PencilPalette pencilPalette = new PencilPalette(width - toolBarY * 0.4f, toolBarY);
        hsvChooser = new HSVChooser(width - toolBarY * 0.4f, toolBarY);
        stage.addActor(new NextPaletteButton(paletteContainer, pencilPalette, hsvChooser, toolBarY));

        Group toolBar = new Group();
        toolBar.setPosition(0, toolBarY);
        toolBar.addActor(new HelpButton(width, new Helper(stage)));
        stage.addActor(toolBar);

        gradientEditor = new GradientEditor(Gdx.graphics.getHeight() - toolBarY - toolBarHeight);
        gradientEditor.setButtonSelected();
        stage.addActor(gradientEditor);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0.93f, 0.93f, 0.93f, 1);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
        hsvChooser.dispose();
        gradientEditor.dispose();
    }
}
