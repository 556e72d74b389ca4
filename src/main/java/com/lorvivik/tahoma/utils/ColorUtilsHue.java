/*
 * Names a color by finding the nearest of a fixed list of reference colors, measured by the mean
 * squared difference of the red, green and blue channels. Hex and Android color ints are split
 * into channels and passed to the RGB lookup. That lookup builds a fresh list on each call and
 * returns the winner's localized string resource when it has one, or its English name when not.
 * One shared instance is handed out through getInstance.
 */
package com.lorvivik.tahoma.utils;

import android.graphics.Color;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

import java.util.ArrayList;

/**
 * Class to retrieve a color name from RGB information.
 */

public class ColorUtilsHue {


    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ColorUtilsHue sInstance = null;

    public static ColorUtilsHue getInstance() {
        if (sInstance == null) {
            sInstance = new ColorUtilsHue();
        }
        return sInstance;
    }


    public class ColorName {
        public int r, g, b, res;
        public String name;

        public ColorName(String name, int r, int g, int b, int res) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.name = name;
            this.res = res;
        }
        public ColorName(String name, int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.name = name;
            // The value -1 marks an entry with no string resource, so getName returns the literal
            // name.
            this.res = -1;
        }

        public int computeMSE(int pixR, int pixG, int pixB) {
            // Integer mean of the three squared channel differences; for pixel (250, 10, 10)
            // against Red (255, 0, 0) it gives (25 + 100 + 100) / 3 = 75.
            return (((pixR - r) * (pixR - r) + (pixG - g) * (pixG - g)
                    + (pixB - b) * (pixB - b)) / 3);
        }

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }

        public String getName() {
            if (res == -1) {
                return name;
            } else {
                return Tahoma.CONTEXT.getString(res);
            }
        }
    }

    /**
     * Several shades share one resource: BlueViolet reads as the blue string, and DeepPink,
     * Fuchsia, HotPink, LightPink and Pink all read as the pink string.
     */
    private ArrayList<ColorName> initColorList() {
        ArrayList<ColorName> cNames;
        cNames = new ArrayList<ColorName>();
        cNames.add(new ColorName("Black", 0, 0, 0));
        cNames.add(new ColorName("Blue", 0, 0, 255, R.string.vendor_common_common_js_color_blue));
        cNames.add(new ColorName("BlueViolet", 138, 43, 226, R.string.vendor_common_common_js_color_blue));
        cNames.add(new ColorName("Cyan", 0, 255, 255, R.string.vendor_common_common_js_color_cyan));
        cNames.add(new ColorName("DeepPink", 255, 20, 147, R.string.vendor_common_common_js_color_pink));
        cNames.add(new ColorName("Fuchsia", 255, 0, 255, R.string.vendor_common_common_js_color_pink));
        cNames.add(new ColorName("Gold", 255, 215, 0, R.string.vendor_common_common_js_color_yellow));
        cNames.add(new ColorName("Gray", 128, 128, 128));
        cNames.add(new ColorName("Green", 0, 128, 0, R.string.vendor_common_common_js_color_green));
        cNames.add(new ColorName("HotPink", 255, 105, 180, R.string.vendor_common_common_js_color_pink));
        cNames.add(new ColorName("LightPink", 255, 182, 193, R.string.vendor_common_common_js_color_pink));
        cNames.add(new ColorName("Orange", 255, 165, 0));
        cNames.add(new ColorName("Pink", 255, 192, 203, R.string.vendor_common_common_js_color_pink));
        cNames.add(new ColorName("Purple", 128, 0, 128, R.string.vendor_common_common_js_color_purple));
        cNames.add(new ColorName("Red", 255, 0, 0, R.string.vendor_common_common_js_color_red));
        cNames.add(new ColorName("Violet", 238, 130, 238));
        cNames.add(new ColorName("White", 255, 255, 255));
        cNames.add(new ColorName("Yellow", 255, 255, 0, R.string.vendor_common_common_js_color_yellow));
        return cNames;
    }

    /**
     * Retrieve color name from RGB values
     *
     * @param R Red of RGB
     * @param G Green of RGB
     * @param B Blue of RGB
     * @return String color name
     */
    public String getColorNameFromRgb(int R, int G, int B) {
        final ArrayList<ColorName> colorlist = initColorList();
        ColorName closestMatch = null;
        int minMSE = Integer.MAX_VALUE;
        int mse;

        for (ColorName c : colorlist) {
            mse = c.computeMSE(R, G, B);
            // Strict less-than keeps the earlier entry on a tie, so list order decides between
            // equally close colors.
            if (mse < minMSE) {
                minMSE = mse;
                closestMatch = c;
            }
        }

        if (closestMatch != null) {
            return closestMatch.getName();
        } else {
            return "";
        }
    }


    /**
     * Retrieve color name from a hexadecimal color
     *
     * @param hexColorRGB Color into hexadecimal
     * @return String color name
     */
    public String getColorNameFromHex(int hexColorRGB) {
        // Keeps only the low 24 bits; for 0x8A2BE2 this gives 138, 43 and 226, an exact BlueViolet
        // match with error 0.
        int R = (hexColorRGB & 0xFF0000) >> 16;
        int G = (hexColorRGB & 0xFF00) >> 8;
        int B = (hexColorRGB & 0xFF);
        return getColorNameFromRgb(R, G, B);
    }

    /**
     * Retrieve color name from an integer Android color
     *
     * @param rgb Color into android Integer format
     * @return String color name
     */
    public String getColorNameFromColor(int rgb) {
        // Takes the same channels as the hex path from an ARGB int; alpha is ignored.
        int R = Color.red(rgb);
        int G = Color.green(rgb);
        int B = Color.blue(rgb);
        return getColorNameFromRgb(R, G, B);
    }
}
