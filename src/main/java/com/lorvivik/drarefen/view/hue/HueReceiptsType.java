package com.lorvivik.drarefen.view.hue;

/**
 * Enum type for lighting receipt
 */

public enum HueReceiptsType{
    /**
     * typeUnknown is last, so new constants added before it shift its ordinal.
     */
    typeRelax,
    typeConcentrate,
    typeReading,
    typeEnergise,
    typeUnknown
}
