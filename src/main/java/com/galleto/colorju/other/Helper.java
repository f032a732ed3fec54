/*
 * Covers the whole stage with a text button showing the localized help text; a tap removes it and
 * frees its font.
 */
package com.galleto.colorju.other;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.buttons.SuperTextButton;
import com.galleto.colorju.screens.EditingScreen;

/**
 * Shows the help text over the whole stage; a tap on it closes it.
 */
public class Helper {
    private final Stage stage;

    public Helper(Stage stage) {
        this.stage = stage;
    }

    public void start() {
        // The font size is 40% of toolBarHeight, which EditingScreen sets in its constructor.
        SuperTextButton help = new SuperTextButton(Colorju.getLocalizer().getFontFile(), Colorju.getLocalizer().getLocalizedString("help"), "buttons/buttons.atlas",
                "button_two", "button_on", (int) (EditingScreen.toolBarHeight * 0.4f), Color.WHITE, null, 0) {
            @Override
            public void onClick() {
                // The button is removed before its font is freed, so it is never drawn without
                // one.
                remove();
                dispose();
            }
        };
        help.setBounds(0, 0, stage.getWidth(), stage.getHeight());
        stage.addActor(help);
    }
}
