/*
 * Drives the real editing screen in a window through AppRunner and checks the gradient editor by
 * reading texels back from its texture after simulated taps. assertColor compares only RGB, with a
 * loose tolerance. The tests cover the starting gradient and button selection, rotation by the
 * text buttons and by tapping the picture, and which gradient end a palette colour reaches.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.palettes.HSVChooser;
import com.galleto.colorju.palettes.PencilPalette;
import org.junit.Test;

import java.util.HashSet;

import static com.galleto.colorju.AppRunner.find;
import static com.galleto.colorju.AppRunner.run;
import static com.galleto.colorju.AppRunner.tap;
import static com.galleto.colorju.AppRunner.texel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class GradientEditorTest {

    private static GradientEditor editor(Stage stage) {
        // EditingScreen adds a single GradientEditor, so the first match is the one on screen.
        return find(stage.getRoot(), GradientEditor.class).first();
    }

    /**
     * The left and right ends of the picture's middle row.
     */
    private static Color left(GradientEditor editor) {
        return texel(editor.getTexture(), 0, 512);
    }

    private static Color right(GradientEditor editor) {
        return texel(editor.getTexture(), 1023, 512);
    }

    /**
     * Texels near the four sides and the middle of the picture.
     */
    private static String sample(GradientEditor editor) {
        // Joining the five Color strings gives a key that changes whenever any sampled texel
        // changes, so pictures can be compared as strings.
        return "" + left(editor) + right(editor) + texel(editor.getTexture(), 512, 24)
                + texel(editor.getTexture(), 512, 1000) + texel(editor.getTexture(), 512, 512);
    }

    /**
     * The gradient is larger than the picture, so the picture's edges hold up to 15% of the other
     * end's colour.
     */
    private static void assertColor(Color expected, Color actual) {
        // Alpha is not compared, and the 0.2 margin covers the edge bleed described above.
        assertEquals(expected.r, actual.r, 0.2f);
        assertEquals(expected.g, actual.g, 0.2f);
        assertEquals(expected.b, actual.b, 0.2f);
    }

    @Test
    public void opensOnGradientOneAndEachButtonDrawsItsOwn() {
        run(stage -> {
            GradientEditor editor = editor(stage);
            // Gradient 1 turned 180 degrees: the second colour at the left, the first at the right.
            assertColor(Color.LIME, left(editor));
            assertColor(Color.PINK, right(editor));

            Array<GradientEditorButton> gradientButtons = find(editor, GradientEditorButton.class);
            HashSet<String> pictures = new HashSet<>();
            // After each tap, only the tapped button may carry the ring, and its picture is added
            // to the set of samples.
            for (int i = 0; i < 5; i++) {
                tap(gradientButtons.get(i));
                pictures.add(sample(editor));
                for (int j = 0; j < 5; j++) {
                    // A selected button holds its ring as a third child.
                    assertEquals(i == j ? 3 : 2, gradientButtons.get(j).getChildren().size);
                }
            }
            assertEquals(5, pictures.size());
        });
    }

    @Test
    public void rotateRotateBackAndThePictureTurnByThirtyDegrees() {
        run(stage -> {
            GradientEditor editor = editor(stage);
            Array<SuperTextButton> textButtons = find(editor, SuperTextButton.class);
            // By drawing order, the first Image under the editor is the picture and the second is
            // the rotation indicator.
            Image picture = find(editor, Image.class).get(0);
            Image indicator = find(editor, Image.class).get(1);
            String start = sample(editor);

            tap(textButtons.get(0));
            // Text button 0 turns the indicator from its start by +30 degrees to -330, and button
            // 1 turns it back to -360.
            assertEquals(-330, indicator.getRotation(), 0);
            assertNotEquals(start, sample(editor));
            tap(textButtons.get(1));
            assertEquals(-360, indicator.getRotation(), 0);
            assertColor(Color.LIME, left(editor));
            assertColor(Color.PINK, right(editor));
            // Each tap on the picture adds 30 degrees, so six taps take the indicator from -360 to
            // -180, half a turn, which swaps the two end colours.
            for (int i = 0; i < 6; i++) {
                tap(picture);
            }
            assertEquals(-180, indicator.getRotation(), 0);
            assertColor(Color.PINK, left(editor));
            assertColor(Color.LIME, right(editor));
        });
    }

    @Test
    public void colourButtonsChooseTheEndThatEachPaletteColours() {
        run(stage -> {
            GradientEditor editor = editor(stage);
            NextPaletteButton switchButton = find(stage.getRoot(), NextPaletteButton.class).first();
            // The palette chosen on the last run is kept in preferences, so the test switches to
            // the pencils only if they are not showing.
            if (find(stage.getRoot(), PencilPalette.class).size == 0) {
                tap(switchButton);
            }

            tap(editor.getFirstColorButton());
            tap(find(stage.getRoot(), PencilPalette.class).first().getChild(0));
            // The first colour shows at the right end, matching the half-turned start seen in the
            // first test.
            assertColor(Color.RED, right(editor));
            assertColor(Color.LIME, left(editor));
            Texture swatch = ((TextureRegionDrawable) ((Image) editor.getFirstColorButton().getChild(0)).getDrawable()).getRegion().getTexture();
            assertColor(Color.RED, texel(swatch, 0, 0));

            // Selecting the second colour button moves the ring to it, giving it three children
            // and leaving the first with two.
            tap(editor.getSecondColorButton());
            assertEquals(3, editor.getSecondColorButton().getChildren().size);
            assertEquals(2, editor.getFirstColorButton().getChildren().size);
            tap(switchButton);
            // The tap lands at the chooser's centre, so this colour replaces the left end while
            // the right end stays red.
            tap(find(stage.getRoot(), HSVChooser.class).first());
            // The middle of the chooser is cyan, full saturation and value.
            assertColor(Color.CYAN, Colorju.getTools().getSelectedColor());
            assertColor(Color.CYAN, left(editor));
            assertColor(Color.RED, right(editor));
        });
    }
}
