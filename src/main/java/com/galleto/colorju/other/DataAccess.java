/*
 * Reads and writes the chosen palette id in the app's preferences, so the choice survives
 * restarts.
 */
package com.galleto.colorju.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galleto.colorju.buttons.NextPaletteButton;

/**
 * What the app keeps between starts, in libGDX Preferences.
 */
public class DataAccess {
    private static final String PALETTE = "palette";
    private final Preferences preferences = Gdx.app.getPreferences("colorju");

    public int getPalette() {
        // Before any palette has been saved, this falls back to the pencil palette.
        return preferences.getInteger(PALETTE, NextPaletteButton.PENCIL_PALETTE_ID);
    }

    public void setPalette(int palette) {
        preferences.putInteger(PALETTE, palette);
        preferences.flush();
    }
}
