package com.drarefen.epos.device.overkiz;

import org.json.JSONObject;

/**
 * Exterior venetian blind, WP2 variant, for JSON deserialization.
 */
public class PositionableExteriorVenetianBlindWithWP2 extends PositionableExteriorVenetianBlind
{
    /**
     * Adds nothing to PositionableExteriorVenetianBlind; all behavior is inherited.
     */
    public PositionableExteriorVenetianBlindWithWP2(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }
}
