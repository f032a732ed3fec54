/*
 * Tests the loader that draws .crv text into a 1024 by 1024 Pixmap and builds a mask from it. Each
 * case loads one crv string and checks single pixels against the loader's line colour. The last
 * case also checks the row order of the boolean mask that blur returns.
 */
package com.galleto.colorju.converter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoaderTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own loader.
     */
    private final Loader loader = new Loader();

    @BeforeClass
    public static void loadNatives() {
        // Pixmap needs the native libraries, so they are loaded once before any test.
        GdxNativesLoader.load();
    }

    private Pixmap load(String crv) {
        return loader.load(null, crv, 1024, 1024);
    }

    private boolean drawn(Pixmap pixmap, int x, int y) {
        // A pixel counts as drawn only if it equals the line colour packed as RGBA8888.
        return pixmap.getPixel(x, y) == Color.rgba8888(loader.lineColor);
    }

    @Test
    public void linesAreAsWideAsTheirStroke() {
        Pixmap pixmap = load("9.0:M 100,500 L 900,500\n1.0:M 100,600 L 900,600");
        // A 9-wide stroke centred on y 500 covers 496 to 504, which is 500 ± 4.
        for (int y = 496; y <= 504; y++) {
            assertTrue(drawn(pixmap, 500, y));
        }
        assertFalse(drawn(pixmap, 500, 494));
        assertFalse(drawn(pixmap, 500, 506));
        assertTrue(drawn(pixmap, 500, 600));
        // A 1-wide stroke fills only row 600.
        assertFalse(drawn(pixmap, 500, 599));
        assertFalse(drawn(pixmap, 500, 601));
    }

    @Test
    public void relativeCommandsAndRepeatsFollowTheCurrentPointAndZCloses() {
        // m, an implicit l to 150,100, l to 150,150, z back to 100,100.
        Pixmap pixmap = load("1.0:m 100,100 50,0 l 0,50 z");
        assertTrue(drawn(pixmap, 125, 100));
        assertTrue(drawn(pixmap, 150, 125));
        assertTrue(drawn(pixmap, 125, 125));
        // The point 140,110 lies inside the triangle, so only the outline is drawn and nothing is
        // filled.
        assertFalse(drawn(pixmap, 140, 110));
    }

    @Test
    public void curvesFollowTheirControlPointsAndCIsRelativeToTheSegmentStart() {
        Pixmap absolute = load("1.0:M 100,100 C 100,900 900,900 900,100");
        // The curve's middle, not its control points nor the chord.
        assertTrue(drawn(absolute, 500, 700));
        assertFalse(drawn(absolute, 500, 900));
        assertFalse(drawn(absolute, 500, 100));
        // Starting from 100,100, the relative offsets 0,800, 800,800 and 800,0 give the same
        // absolute points, so the pixels must match exactly.
        assertEquals(absolute.getPixels(), load("1.0:M 100,100 c 0,800 800,800 800,0").getPixels());
    }

    @Test
    public void fPointsAreSetAndTheMaskRunsBottomUp() {
        Pixmap pixmap = load("1.0:F 10,20 30,40");
        assertTrue(drawn(pixmap, 10, 20));
        assertTrue(drawn(pixmap, 30, 40));
        boolean[] mask = loader.blur(pixmap, -1);
        // Mask row r holds pixmap row 1023 - r, so pixmap y 20 lands at index 10 + 1003 * 1024.
        assertTrue(mask[10 + (1023 - 20) * 1024]);
        assertTrue(mask[30 + (1023 - 40) * 1024]);
        assertFalse(mask[10 + 20 * 1024]);
    }
}
