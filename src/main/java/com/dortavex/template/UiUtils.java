package com.dortavex.template;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by the menu, the level grid and the game sprites.
 */
public final class UiUtils {

    private static Random randomGenerator = new Random();

    private UiUtils() {
    }

    /**
     * percent of value, rounded down: percentOf(240, 25) is 60.
     */
    public static int percentOf(int value, int percent) {
        return (value * percent) / 100;
    }

    /**
     * Nearest-neighbour resize that keeps each pixel's alpha. A width or height of 0 is taken from
     * the other side so the source's aspect ratio stays.
     */
    public static Image resizeImage(Image source, int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (width == 0) {
            width = (srcWidth * height) / srcHeight;
        }
        if (height == 0) {
            height = (srcHeight * width) / srcWidth;
        }
        int[] srcPixels = new int[srcWidth * srcHeight];
        source.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int srcRow = ((y * srcHeight) / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                pixels[(y * width) + x] = srcPixels[srcRow + ((x * srcWidth) / width)];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * A random int with min <= r < max.
     */
    public static int random(int min, int max) {
        return min + randomGenerator.nextInt(max - min);
    }

    /**
     * Splits text into lines no wider than width, breaking at spaces. A '\n' or '#' always starts
     * a new line; a single word wider than width stands on a line of its own.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            char c = (i < text.length()) ? text.charAt(i) : '\n';
            if (c == ' ' || c == '\n' || c == '#') {
                String word = text.substring(start, i);
                start = i + 1;
                if (word.length() > 0) {
                    String joined = (line.length() == 0) ? word : line + " " + word;
                    if (line.length() > 0 && font.stringWidth(joined) > width) {
                        lines.addElement(line);
                        joined = word;
                    }
                    line = joined;
                }
                if (c != ' ' && line.length() > 0) {
                    lines.addElement(line);
                    line = "";
                }
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
