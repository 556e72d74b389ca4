/*
 * Colour presets and four light recipes, each recipe given as a display colour, a brightness and a
 * colour temperature that HueHelper matches exactly.
 */
package com.lorvivik.drarefen.view.hue;

public interface HueConstants {
    String PRESET_ONE = "#81FF3F";
    String PRESET_TWO = "#35BBFE";
    String PRESET_THREE = "#FF74F2";
    String PRESET_FOUR = "#FC311C";
    String PRESET_FIVE = "#FC7505";
    String PRESET_SIX = "#FCDE09";

    /**
     * Hue and saturation values kept alongside PRESET_TWO.
     */
    int PRESET_TWO_HUE = 197;
    int PRESET_TWO_SAT = 95;


    /** Light recipe colors */
    String COLOR_READING = "#FFFCF8";
    String COLOR_CONCENTRATE = "#E3EBFF";
    String COLOR_ENERGISE = "#D5E1FF";
    String COLOR_RELAX = "#FEE0C7";

    int BRIGHTNESS_READING = 94;
    int BRIGHTNESS_CONCENTRATE = 86;
    int BRIGHTNESS_ENERGISE = 80;
    int BRIGHTNESS_RELAX = 56;

    int TEMP_READING = 4034;
    int TEMP_CONCENTRATE = 5447;
    int TEMP_ENERGISE = 6473;
    int TEMP_RELAX = 2428;
}
