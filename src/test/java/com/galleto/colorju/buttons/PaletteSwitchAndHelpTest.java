/*
 * Checks two scene buttons by driving the app through the runner's run, find and tap helpers. The
 * palette test reads the stored palette, taps the switch button, and then checks the shown
 * palette, the stored value and the button icon. It then starts the app again to see that the
 * choice is kept. The help test opens the help, checks its text and size, and taps it away.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.palettes.HSVChooser;
import com.galleto.colorju.palettes.PencilPalette;
import org.junit.Test;

import static com.galleto.colorju.AppRunner.find;
import static com.galleto.colorju.AppRunner.run;
import static com.galleto.colorju.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PaletteSwitchAndHelpTest {

    /**
     * Exactly one palette actor must be in the tree: a count of 1 for the matching class and 0 for
     * the other.
     */
    private static void assertShows(Stage stage, int palette) {
        assertEquals(palette == NextPaletteButton.PENCIL_PALETTE_ID ? 1 : 0, find(stage.getRoot(), PencilPalette.class).size);
        assertEquals(palette == NextPaletteButton.HSV_PALETTE_ID ? 1 : 0, find(stage.getRoot(), HSVChooser.class).size);
    }

    @Test
    public void aClickSwitchesPaletteAndIconAndTheNextStartShowsTheChoice() {
        // A one-element array lets the lambda record the choice and hands it to the second run,
        // since a lambda cannot assign a local variable.
        final int[] chosen = new int[1];
        run(stage -> {
            NextPaletteButton button = find(stage.getRoot(), NextPaletteButton.class).first();
            int stored = Colorju.getDataAccess().getPalette();
            assertShows(stage, stored);

            tap(button);
            // The expected palette is 1 - stored, so stored 0 expects 1 and stored 1 expects 0.
            // The checks below rely on the two palette ids being those two numbers.
            chosen[0] = 1 - stored;
            assertShows(stage, chosen[0]);
            assertEquals(chosen[0], Colorju.getDataAccess().getPalette());
            // The icon shows the palette that is not displayed.
            String icon = ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) button.getStyle().up).getRegion()).name;
            assertEquals(chosen[0] == NextPaletteButton.PENCIL_PALETTE_ID ? "hsv_palette" : "pencil_palette", icon);
        });
        // A fresh run must come up showing the palette chosen in the first run, read back from
        // stored data.
        run(stage -> assertShows(stage, chosen[0]));
    }

    @Test
    public void theHelpShowsOverTheScreenAndATapClosesIt() {
        run(stage -> {
            tap(find(stage.getRoot(), HelpButton.class).first());
            // The help is taken as the root's last child, which is drawn on top of the others.
            Actor help = stage.getRoot().getChildren().peek();
            assertEquals(Colorju.getLocalizer().getLocalizedString("help"), ((TextButton) help).getText().toString());
            // A delta of 0 requires the help to cover the stage exactly.
            assertEquals(stage.getWidth(), help.getWidth(), 0);
            assertEquals(stage.getHeight(), help.getHeight(), 0);

            tap(help);
            // Tapping the help itself must detach it from the stage.
            assertFalse(help.hasParent());
        });
    }
}
