/*
 * HueLightDetailWidget implements this and keeps each pair so that reqNotifyTempValues can send
 * the last one again.
 */
package com.lorvivik.drarefen.view.hue;

/**
 * Called for each touch on the white-light bar with the colour temperature (in kelvin) under the
 * finger and the colour that stands for it.
 */
public interface HueLightTemperatureWidgetListener {
    public void onColorTemperatureChanged(int temperature, int color);
}
