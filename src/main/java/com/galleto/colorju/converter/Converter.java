/*
 * Converts SVG path drawings into a compact text format of stroke widths and rounded coordinates,
 * then appends extra fill points found by rendering the result. convert scans the source tree,
 * processes one specifically named subfolder, clears or creates its matching destination folder
 * and passes each .svg file to convertAFile. convertAFile turns each top-level path's d attribute
 * into one output line, joins the lines and hands them to removeUnfillable before writing a .crv
 * file. The three counters are reset by convert and updated by convertAFile for each written file,
 * so convert must run before the summary means anything.
 */
package com.galleto.colorju.converter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.InputMismatchException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Converter {
    private final String sourceFolder = "F:/droid_projects/ColoringApp/coloring_images/";
    private final String destinationFolder = "F:/droid_projects/ColoringApp/Colorju/android/assets/coloring_images/";
    private int totalFiles = 0;
    private int completedFiles = 0;
    /**
     * Accumulated in kilobytes; convert divides by 1024 to report megabytes.
     */
    private float totalSize = 0;
    /**
     * The loader is picked per file by name prefix in removeUnfillable, but its lineColor and blur
     * are used for every file.
     */
    private final Loader loader = new Loader();
    private final LoaderMandala loaderMandala = new LoaderMandala();

    public void convert(ConverterScreen screen) {
        totalFiles = 0;
        completedFiles = 0;
        totalSize = 0;
        try {
            FileHandle[] files = Gdx.files.absolute(sourceFolder).list();
            for (int i = 0; i < files.length; i++) {
                FileHandle file = files[i];
                String folder = file.name();
                if (file.isDirectory()) {
                    // Only a directory with exactly this name is converted; every other entry in
                    // the source folder is skipped.
                    if ("13_dance4.13".equals(folder)) {
                        FileHandle destinationDir = Gdx.files.absolute(destinationFolder + folder);
                        if (destinationDir.exists()) {
                            // Emptying first keeps .crv files from an earlier run out of the
                            // destination folder.
                            destinationDir.emptyDirectory();
                        } else {
                            destinationDir.mkdirs();
                        }
                        FileHandle[] svgFiles = file.list();
                        for (int j = 0; j < svgFiles.length; j++) {
                            FileHandle svgFile = svgFiles[j];
                            if (svgFile.extension().equals("svg")) {
                                System.err.println("converting : +" + folder + "/" + svgFile.nameWithoutExtension() + "." + svgFile.extension());
                                convertAFile(folder, svgFile);
                            }
                        }
                    }
                }
            }
            System.err.println("------------------");
            System.err.println("Total files = " + totalFiles);
            System.err.println("Completed files = " + completedFiles);
            System.err.println("file size = " + (totalSize / 1024f) + "mb");
            // Counts written files whose size came out as zero kilobytes, since completedFiles
            // only grows when fileSize is above zero.
            System.err.println("Empty files = " + (totalFiles - completedFiles));
            System.err.println("done...");
        } catch (IOException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    private void convertAFile(String folder, FileHandle svgFile) throws IOException {
        XmlReader.Element svg = new XmlReader().parse(svgFile);
        Array<XmlReader.Element> pathElements = svg.getChildrenByName("path");
        Array<XmlReader.Element> allPathElements = svg.getChildrenByNameRecursively("path");

        // getChildrenByName only sees direct children, so a path nested deeper, such as inside a
        // group, would be lost; such files are rejected with their name.
        if (pathElements.size != allPathElements.size) {
            throw new InputMismatchException(svgFile.name());
        }
        String fullPathStr = "";
        for (XmlReader.Element element : pathElements) {
            String style = element.getAttribute("style", "");
            String data = element.getAttribute("d");
            float sw = getWidth(style);
            // Tokens are either a single command letter or a number with optional sign, decimal
            // part and exponent; commas and whitespace fall between matches, so "10,-5.5" yields
            // "10" and "-5.5".
            Matcher m = Pattern.compile("([MmLlHhVvAaQqTtCcSsZz])|([-+]?((\\d*\\.\\d+)|(\\d+))([eE][-+]?\\d+)?)").matcher(data);
            // Each output line starts with the stroke width and a colon, e.g. "2.5:" for a 2.5px
            // stroke.
            String pathStr = sw + ":";
            List<String> dataList = new LinkedList<String>();
            while (m.find()) {
                dataList.add(m.group());
            }
            // Exact positions (startX, previousX…) track the true pen, while x and y hold their
            // rounded values, which relative output is measured from.
            char previousCmd = 'Z';
            float startX = 0, startY = 0, previousX = 0, previousY = 0;
            int x = 0, y = 0;
            while (dataList.size() != 0) {
                String str = dataList.remove(0);
                char c = str.charAt(0);
                // Only explicit letters are written to the output; a repeated command just appends
                // more coordinate pairs after the earlier letter.
                if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
                    pathStr += c + " ";
                } else {
                    // implicit repetition of the previous command
                    dataList.add(0, str);
                    c = previousCmd;
                }
                switch (c) {
                    case 'V':
                        throwUnsupportedCommand(c);
                        break;
                    case 'v':
                        throwUnsupportedCommand(c);
                        break;
                    case 'L':
                        previousX = nextFloat(dataList);
                        previousY = nextFloat(dataList);
                        x = MathUtils.round(previousX);
                        y = MathUtils.round(previousY);
                        pathStr += x + "," + y + " ";
                        break;
                    case 'l':
                        previousX += nextFloat(dataList);
                        previousY += nextFloat(dataList);
                        // Emitting the difference between the exact position and the last rounded
                        // one keeps rounding error from building up, e.g. previousX 10.4 (x 10)
                        // plus 0.7 gives 11.1, emits 1 and sets x to 11.
                        pathStr += MathUtils.round(previousX - x) + "," + MathUtils.round(previousY - y) + " ";
                        x = MathUtils.round(previousX);
                        y = MathUtils.round(previousY);
                        break;
                    case 'Z':
                    case 'z':
                        // Closing a subpath moves the pen back to its start point without writing
                        // coordinates.
                        x = MathUtils.round(startX);
                        y = MathUtils.round(startY);
                        previousX = startX;
                        previousY = startY;
                        break;
                    case 'M':
                        startX = nextFloat(dataList);
                        startY = nextFloat(dataList);
                        x = MathUtils.round(startX);
                        y = MathUtils.round(startY);
                        pathStr += x + "," + y + " ";
                        previousX = startX;
                        previousY = startY;
                        // Extra coordinate pairs after a moveto are line segments, so the
                        // remembered command becomes L; the relative case below uses l.
                        c = 'L';
                        break;
                    case 'm':
                        previousX += nextFloat(dataList);
                        previousY += nextFloat(dataList);
                        pathStr += MathUtils.round(previousX - x) + "," + MathUtils.round(previousY - y) + " ";
                        x = MathUtils.round(previousX);
                        y = MathUtils.round(previousY);
                        startX = previousX;
                        startY = previousY;
                        c = 'l';
                        break;
                    case 'H':
                        throwUnsupportedCommand(c);
                        break;
                    case 'h':
                        throwUnsupportedCommand(c);
                        break;
                    case 'A':
                        throwUnsupportedCommand(c);
                        break;
                    case 'a':
                        throwUnsupportedCommand(c);
                        break;
                    case 'F':
                        throwUnsupportedCommand(c);
                        break;
                    case 'T':
                        throwUnsupportedCommand(c);
                        break;
                    case 't':
                        throwUnsupportedCommand(c);
                        break;
                    case 'C':
                        // All three points of an absolute curve are written rounded; only the
                        // endpoint moves the pen.
                        previousX = nextFloat(dataList);
                        previousY = nextFloat(dataList);
                        pathStr += MathUtils.round(previousX) + "," + MathUtils.round(previousY) + " ";
                        previousX = nextFloat(dataList);
                        previousY = nextFloat(dataList);
                        pathStr += MathUtils.round(previousX) + "," + MathUtils.round(previousY) + " ";
                        previousX = nextFloat(dataList);
                        previousY = nextFloat(dataList);
                        x = MathUtils.round(previousX);
                        y = MathUtils.round(previousY);
                        pathStr += x + "," + y + " ";
                        break;
                    case 'c':
                        // Relative control points are written as their own rounded offsets, not as
                        // drift-corrected values; only the endpoint goes through
                        // previousX/previousY.
                        pathStr += MathUtils.round(nextFloat(dataList)) + "," + MathUtils.round(nextFloat(dataList)) + " ";
                        pathStr += MathUtils.round(nextFloat(dataList)) + "," + MathUtils.round(nextFloat(dataList)) + " ";
                        previousX += nextFloat(dataList);
                        previousY += nextFloat(dataList);
                        pathStr += MathUtils.round(previousX - x) + "," + MathUtils.round(previousY - y) + " ";
                        x = MathUtils.round(previousX);
                        y = MathUtils.round(previousY);
                        break;
                    case 'S':
                    case 's':
                        throwUnsupportedCommand(c);
                        break;
                    case 'Q':
                        throwUnsupportedCommand(c);
                        break;
                    case 'q':
                        throwUnsupportedCommand(c);
                        break;
                    default:
                        throw new RuntimeException("Invalid path element");
                }
                // Stored after any M/m rewrite, so implicit pairs use the substituted command.
                previousCmd = c;
            }
            fullPathStr += pathStr.trim() + "\n";
        }

        fullPathStr = fullPathStr.trim();
        // removeUnfillable renders the finished text, so the format must already be complete here.
        fullPathStr = removeUnfillable(fullPathStr, svgFile.nameWithoutExtension());
        FileHandle destinationFile = Gdx.files.absolute(destinationFolder + folder + "/" + svgFile.nameWithoutExtension() + ".crv");
        destinationFile.writeString(fullPathStr, false);

        // File length is in bytes, so this is kilobytes.
        float fileSize = destinationFile.length() / 1024f;
        totalSize += fileSize;
        System.err.println("size = " + fileSize + " kb");
        if (fileSize > 0) {
            completedFiles++;
        }
        totalFiles++;
    }

    private String removeUnfillable(String path, String filename) {
        Pixmap pixmap;
        if (filename.startsWith("mandala")) {
            pixmap = loaderMandala.load(null, path, 1024, 1024);
        } else {
            pixmap = loader.load(null, path, 1024, 1024);
        }
        int size = pixmap.getWidth();
        // rgba8888 packs the colour into one int so it can be written with a single putInt below.
        int outColor = Color.rgba8888(loader.lineColor);
        ByteBuffer pixels = pixmap.getPixels();
        String list2Remove = "";
        while (true) {
            // Each pass takes a fresh mask from the pixmap, which includes pixels painted by
            // earlier passes; true marks a pixel the scan treats as blocked.
            boolean[] mask = loader.blur(pixmap, -1);
            int index = 0;
            String list = "";
            for (int y = 1; y < size; y++) {
                for (int x = 1; x < size; x++) {
                    index = x + y * size;
                    // Candidates are 2x2 blocks ending at (x, y) whose four pixels are all open.
                    if (mask[index] || mask[index - 1] || mask[(y - 1) * size + x] || mask[(y - 1) * size + (x - 1)]) {
                        continue;
                    }
                    // count the blocked neighbours around this open 2x2 block
                    int score = 0;
                    // Neighbours outside the image count as blocked; with x = 1 both left-hand
                    // neighbours score.
                    if (x - 2 < 0 || mask[index - 2]) {
                        score++;
                    }
                    if (x - 2 < 0 || mask[(y - 1) * size + (x - 2)]) {
                        score++;
                    }
                    if (y - 2 < 0 || mask[(y - 2) * size + x]) {
                        score++;
                    }
                    if (y - 2 < 0 || mask[(y - 2) * size + (x - 1)]) {
                        score++;
                    }
                    if (x + 1 < size) {
                        if (mask[index + 1]) score++;
                    } else score++;
                    if (x + 1 < size) {
                        if (mask[(y - 1) * size + (x + 1)]) score++;
                    } else score++;
                    if (y + 1 < size) {
                        if (mask[(y + 1) * size + x]) score++;
                    } else score++;
                    if (y + 1 < size) {
                        if (mask[(y + 1) * size + (x - 1)]) score++;
                    } else score++;
                    // At least 7 of the 8 surrounding pixels must be blocked, so only open spots
                    // walled in on almost every side are listed.
                    if (score >= 7) {
                        // The recorded and painted row is mirrored, e.g. y = 1 in a 1024-pixel
                        // image becomes 1022.
                        int flippedY = size - 1 - y;
                        list += x + "," + flippedY + " ";
                        // Byte offset is four bytes per pixel, matching the int written.
                        pixels.putInt((x + flippedY * size) * 4, outColor);
                    }
                }
            }
            // The loop ends with the first pass that lists no point; points from all earlier
            // passes are kept.
            if (list.equals("")) break;
            list2Remove += list;
        }
        // Collected points become one extra output line with width 1.0 and command F.
        if (!list2Remove.equals("")) path += "\n1.0:F " + list2Remove.trim();
        pixmap.dispose();
        return path;
    }

    private void throwUnsupportedCommand(char cmd) {
        throw new UnsupportedOperationException(cmd + " not supported in loader");
    }

    private float nextFloat(List<String> dataList) {
        // Throws IndexOutOfBoundsException if the tokens run out, and NumberFormatException if the
        // next token is a command letter.
        return Float.parseFloat(dataList.remove(0));
    }

    /**
     * Returns the first style entry starting exactly with "stroke-width:", with its px suffix
     * dropped, e.g. "fill:none;stroke-width:2.5px" gives 2.5; entries with a leading space do not
     * match, and a missing width defaults to 1.
     */
    private float getWidth(String str) {
        for (String item : str.split(";")) {
            if (item.indexOf("stroke-width:") == 0) {
                return Float.valueOf(item.replaceFirst("stroke-width:", "").replaceFirst("px", ""));
            }
        }
        return 1;
    }
}
