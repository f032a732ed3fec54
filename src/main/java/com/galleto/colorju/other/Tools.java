package com.galleto.colorju.other;

import com.badlogic.gdx.graphics.Color;
import com.galleto.colorju.buttons.GradientEditor;

/**
 * The colour picked in the palettes. A registered gradient editor takes each new colour into the
 * end its colour buttons have chosen.
 */
public class Tools {
    private final Color selectedColor = new Color(Color.WHITE);
    private GradientEditor gradientEditor;

    public void setGradientEditor(GradientEditor gradientEditor) {
        this.gradientEditor = gradientEditor;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color color) {
        selectedColor.set(color);
        if (gradientEditor != null) {
            gradientEditor.applyGradient(true);
        }
    }
}
