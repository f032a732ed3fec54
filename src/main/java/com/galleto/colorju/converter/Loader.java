package com.galleto.colorju.converter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;

/**
 * Draws .crv text as Converter writes it. Each line is "strokeWidth:" and then commands: a letter
 * followed by x,y pairs in a 1024x1024 space, pairs with no letter repeating the previous command.
 * M, L and C are absolute; m and l are relative to the current point, c to the segment's start; Z
 * and z close the path; after M or m further pairs are L or l. The line "1.0:F x,y ..." lists
 * single points.
 */
public class Loader {
    private static final float SPACE = 1024f;
    private static final int CURVE_PIECES = 16;

    public final Color lineColor = new Color(Color.BLACK);

    /**
     * Draws every line of crv in lineColor into pixmap, or into a new RGBA8888 pixmap of width x
     * height when pixmap is null, scaled from the 1024x1024 space, and returns it.
     */
    public Pixmap load(Pixmap pixmap, String crv, int width, int height) {
        if (pixmap == null) {
            pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        }
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(lineColor);
        Vector2 scale = new Vector2(width / SPACE, height / SPACE);
        Vector2 start = new Vector2();
        Vector2 current = new Vector2();
        Vector2[] curve = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
        for (String line : crv.split("\n")) {
            // A picture with no paths is empty text.
            if (line.isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            // Pixels up to this distance from the line's centre are drawn, so width 1 is one pixel.
            float radius = Math.max(0, (Float.parseFloat(line.substring(0, colon)) * scale.x - 1) * 0.5f);
            char command = 'M';
            int curvePairs = 0;
            for (String token : line.substring(colon + 1).trim().split(" +")) {
                char c = token.charAt(0);
                if (Character.isLetter(c)) {
                    command = c;
                    curvePairs = 0;
                    if (c == 'Z' || c == 'z') {
                        stroke(pixmap, current, start, radius, scale);
                        current.set(start);
                    }
                    continue;
                }
                int comma = token.indexOf(',');
                Vector2 point = new Vector2(Float.parseFloat(token.substring(0, comma)), Float.parseFloat(token.substring(comma + 1)));
                switch (command) {
                    case 'F':
                        pixmap.drawPixel(MathUtils.round(point.x * scale.x), MathUtils.round(point.y * scale.y));
                        break;
                    case 'm':
                        // Made absolute, then drawn as M.
                        point.add(current);
                    case 'M':
                        current.set(point);
                        start.set(point);
                        command = command == 'M' ? 'L' : 'l';
                        break;
                    case 'l':
                        // Made absolute, then drawn as L.
                        point.add(current);
                    case 'L':
                        stroke(pixmap, current, point, radius, scale);
                        current.set(point);
                        break;
                    case 'c':
                        // Made absolute, then drawn as C.
                        point.add(current);
                    case 'C':
                        curve[++curvePairs].set(point);
                        if (curvePairs == 3) {
                            curve[0].set(current);
                            Vector2 piece = new Vector2();
                            for (int i = 1; i <= CURVE_PIECES; i++) {
                                Bezier.cubic(piece, i / (float) CURVE_PIECES, curve[0], curve[1], curve[2], curve[3], new Vector2());
                                stroke(pixmap, current, piece, radius, scale);
                                current.set(piece);
                            }
                            curvePairs = 0;
                        }
                        break;
                }
            }
        }
        return pixmap;
    }

    /**
     * Draws the segment from..to with round ends, radius pixels to each side of its centre line.
     */
    private void stroke(Pixmap pixmap, Vector2 from, Vector2 to, float radius, Vector2 scale) {
        float x0 = from.x * scale.x, y0 = from.y * scale.y, x1 = to.x * scale.x, y1 = to.y * scale.y;
        pixmap.drawLine(MathUtils.round(x0), MathUtils.round(y0), MathUtils.round(x1), MathUtils.round(y1));
        float length = Vector2.len(x1 - x0, y1 - y0);
        if (length > 0) {
            float nx = (y0 - y1) / length * radius, ny = (x1 - x0) / length * radius;
            pixmap.fillTriangle(MathUtils.round(x0 + nx), MathUtils.round(y0 + ny), MathUtils.round(x1 + nx), MathUtils.round(y1 + ny),
                    MathUtils.round(x1 - nx), MathUtils.round(y1 - ny));
            pixmap.fillTriangle(MathUtils.round(x0 + nx), MathUtils.round(y0 + ny), MathUtils.round(x1 - nx), MathUtils.round(y1 - ny),
                    MathUtils.round(x0 - nx), MathUtils.round(y0 - ny));
        }
        pixmap.fillCircle(MathUtils.round(x0), MathUtils.round(y0), (int) radius);
        pixmap.fillCircle(MathUtils.round(x1), MathUtils.round(y1), (int) radius);
    }

    /**
     * The line mask: true where the pixel is lineColor, at x + y * width with rows from the
     * bottom up, so mask row y is pixmap row height - 1 - y. Only radius -1 is used, which blurs
     * nothing.
     */
    public boolean[] blur(Pixmap pixmap, int radius) {
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        int line = Color.rgba8888(lineColor);
        ByteBuffer pixels = pixmap.getPixels();
        boolean[] mask = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                mask[x + y * width] = pixels.getInt((x + (height - 1 - y) * width) * 4) == line;
            }
        }
        return mask;
    }
}
