package com.lorvivik.drarefen.view.hue;

import com.drarefen.epos.device.EPOSDevicesStates;

/**
 * Called when a light setting is chosen in the detail panel.
 */
public interface HueLightDetailWidgetListener {
    /**
     * @param hue         hue in degrees (0..360), 0 for a white light
     * @param saturation  saturation in percent (0..100), 0 for a white light
     * @param color       the colour shown for the setting
     * @param temp        colour temperature in kelvin, -1 for a colour setting
     * @param isFavorites true when the setting is one of the user's favourites
     * @param mode        HS for a colour, CT for a white light
     * @param intensity   intensity in percent the setting goes with
     */
    public void onHueLightChanged(int hue, int saturation, int color, int temp, boolean isFavorites, EPOSDevicesStates.HueColorState mode, int intensity);
}
