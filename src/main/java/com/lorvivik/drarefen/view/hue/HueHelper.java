package com.lorvivik.drarefen.view.hue;

public class HueHelper implements HueConstants{
    /***
     * Read, Concentrate, Energise, Relax light recipes for ease of use
     * @param brightness
     * @param colorTemperature
     * @return the matching recipe type, or typeUnknown if none matches
     */
    public static HueReceiptsType isHueRecette(int brightness, int colorTemperature) {
        if (brightness == HueConstants.BRIGHTNESS_ENERGISE && colorTemperature == HueConstants.TEMP_ENERGISE) {
            return HueReceiptsType.typeEnergise;
        } else if (brightness == HueConstants.BRIGHTNESS_READING && colorTemperature == HueConstants.TEMP_READING) {
            return HueReceiptsType.typeReading;
        } else if (brightness == HueConstants.BRIGHTNESS_CONCENTRATE && colorTemperature == HueConstants.TEMP_CONCENTRATE) {
            return HueReceiptsType.typeConcentrate;
        } else if (brightness == HueConstants.BRIGHTNESS_RELAX && colorTemperature == HueConstants.TEMP_RELAX) {
            return HueReceiptsType.typeRelax;
        } else {
            return HueReceiptsType.typeUnknown;
        }
    }
}
