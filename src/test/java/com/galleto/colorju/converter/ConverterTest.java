/*
 * Tests the converter that turns each SVG in the source folder into a .crv file in the destination
 * folder. The helpers write small SVG files whose paths carry a style and data, and the source
 * folder is emptied before each test. Each .crv line holds a stroke width, a colon and the path
 * data, and a small enclosed pocket also gets an F line.
 */
package com.galleto.colorju.converter;

import com.badlogic.gdx.files.FileHandle;
import com.galleto.colorju.AppRunner;
import com.galleto.colorju.Colorju;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the converter as the launcher's "convert" does, from surefire's working folder, which holds
 * the converter's source and destination folders.
 */
public class ConverterTest {
    /**
     * These fixed folders are both written by the test and read or written by the converter.
     */
    private static final String SOURCE = "F:/droid_projects/ColoringApp/coloring_images/13_dance4.13/";
    private static final String DESTINATION = "F:/droid_projects/ColoringApp/Colorju/android/assets/coloring_images/13_dance4.13/";

    /**
     * Each SVG is a 1024 by 1024 canvas, and the path elements are appended in the order given.
     */
    private static void svg(String name, String... paths) {
        String text = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"1024\" height=\"1024\">";
        for (String path : paths) {
            text += path;
        }
        new FileHandle(SOURCE + name).writeString(text + "</svg>", false);
    }

    private static String path(String style, String data) {
        return "<path style=\"" + style + "\" d=\"" + data + "\"/>";
    }

    @Before
    public void clearSource() {
        // Without this, SVG files left by another test would be converted too.
        new FileHandle(SOURCE).emptyDirectory();
    }

    @Test
    public void eachSvgBecomesACrvAndOnlyASmallPocketGivesAnFLine() {
        // A square of one pixel lines around a 2x2 pocket, its corners as implicit L's, and a large
        // closed shape.
        svg("pocket.svg", path("fill:none;stroke-width:1px", "M 100,100 103,100 103,103 100,103 Z"),
                path("stroke-width:4", "m 200.4,200 l 300,0 c 50,0 100,50 100,100 l 0,300 z"));
        svg("open.svg", path("stroke-width:8", "M 100,100 C 100,900 900,900 900,100 Z"));
        // This file has no SVG source, so the check below can only pass if the converter clears
        // old output.
        new FileHandle(DESTINATION + "stale.crv").writeString("stale", false);

        // The true flag starts the app in its converting run.
        AppRunner.run(new Colorju(true));

        assertFalse(new FileHandle(DESTINATION + "stale.crv").exists());
        String[] pocket = new FileHandle(DESTINATION + "pocket.crv").readString().split("\n");
        assertEquals(3, pocket.length);
        assertEquals("1.0:M 100,100 103,100 103,103 100,103 Z", pocket[0]);
        // The 4.0 comes from stroke-width:4, and the 200.4 is written as 200.
        assertEquals("4.0:m 200,200 l 300,0 c 50,0 100,50 100,100 l 0,300 z", pocket[1]);
        // The square from 100 to 103 has inner pixels 101 and 102 on each axis. The F point must
        // be one of them, and it uses the square's width of 1.0.
        assertTrue(pocket[2], pocket[2].matches("1\\.0:F 10[12],10[12]"));
        // The large closed shape has no pocket, so the file holds a single line with no trailing
        // newline.
        assertEquals("8.0:M 100,100 C 100,900 900,900 900,100 Z", new FileHandle(DESTINATION + "open.crv").readString());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void anUnsupportedCommandStopsTheConverter() {
        // The H command is not handled, so the run must throw instead of writing output.
        svg("horizontal.svg", path("stroke-width:1", "M 10,10 H 50"));
        AppRunner.run(new Colorju(true));
    }
}
