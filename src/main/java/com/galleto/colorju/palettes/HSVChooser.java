package com.galleto.colorju.palettes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.galleto.colorju.Colorju;

/**
 * A picture of every hue from left to right, fading to white toward the top and to black toward
 * the bottom; touching it makes the colour under the finger the tool's.
 */
public class HSVChooser extends Group implements Disposable {
    private static final int PIXMAP_WIDTH = 128;
    private static final int PIXMAP_HEIGHT = 64;
    private final Texture texture;

    public HSVChooser(float width, float height) {
        setSize(width, height);
        Pixmap pixmap = new Pixmap(PIXMAP_WIDTH, PIXMAP_HEIGHT, Pixmap.Format.RGBA8888);
        for (int x = 0; x < PIXMAP_WIDTH; x++) {
            for (int y = 0; y < PIXMAP_HEIGHT; y++) {
                // Pixmap rows run downward, the chooser's y upward.
                pixmap.drawPixel(x, y, Color.rgba8888(colorAt((x + 0.5f) / PIXMAP_WIDTH, 1 - (y + 0.5f) / PIXMAP_HEIGHT)));
            }
        }
        texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        Image image = new Image(texture);
        image.setSize(width, height);
        addActor(image);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Colorju.getTools().setSelectedColor(colorAt(x / getWidth(), y / getHeight()));
                return true;
            }
        });
    }

    /**
     * Hue follows u; from v 0.5 up the saturation falls to white, below it the value to black.
     */
    private static Color colorAt(float u, float v) {
        Color color = new Color(Color.WHITE);
        if (v >= 0.5f) {
            return color.fromHsv(u * 360, (1 - v) * 2, 1).clamp();
        }
        return color.fromHsv(u * 360, 1, v * 2).clamp();
    }

    @Override
    public void dispose() {
        texture.dispose();
    }
}
