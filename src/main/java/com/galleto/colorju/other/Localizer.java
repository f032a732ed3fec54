package com.galleto.colorju.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The app's strings, from the bundle i18n/strings in the default locale, and its font.
 */
public class Localizer {
    private final I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"));

    public String getFontFile() {
        return "fonts/DejaVuSans.ttf";
    }

    public String getLocalizedString(String key) {
        return bundle.get(key);
    }
}
