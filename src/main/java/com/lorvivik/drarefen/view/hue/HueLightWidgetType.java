package com.lorvivik.drarefen.view.hue;

/**
 * Enum defining the type of widgets for controllable hue light
 */

public enum HueLightWidgetType {
    /**
     * Constant order sets each ordinal, so reordering changes ordinal() values.
     */
    DimmerHueSatOrCTLight,
    DimmerHueSaturationLight,
    DimmerColorTemperatureLight,
    DimmerLight,
    DimmerRGBColouredLight
}
