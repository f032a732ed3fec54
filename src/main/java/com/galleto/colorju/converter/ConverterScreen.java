package com.galleto.colorju.converter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Runs the converter once when shown, then closes the app.
 */
public class ConverterScreen extends ScreenAdapter {
    @Override
    public void show() {
        new Converter().convert(this);
        Gdx.app.exit();
    }
}
