/*
 * Provides a square toolbar button that sits just left of a given x and starts the given helper
 * when clicked.
 */
package com.galleto.colorju.buttons;

import com.galleto.colorju.other.Helper;
import com.galleto.colorju.screens.EditingScreen;

public class HelpButton extends SuperImageButton {
    private final Helper helper;

    public HelpButton(float x,Helper helper){
        super("buttons/buttons.atlas", "help", "help_on", EditingScreen.toolBarHeight,EditingScreen.toolBarHeight);
        this.helper = helper;
        // The right edge ends 0.05 toolbar heights before x.
        setPosition(x - getWidth() - 0.05f * EditingScreen.toolBarHeight, 0);
    }

    @Override
    public void onClick() {
        helper.start();
    }
}
