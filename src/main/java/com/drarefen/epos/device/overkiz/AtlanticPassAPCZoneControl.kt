/*
 * Declares a heat pump subtype that adds no members and passes its JSON straight to
 * AtlanticPassAPCHeatPump.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Being an AtlanticPassAPCHeatPump, it can be returned by AtlanticPassAPCDHW.getMainComponent.
 */
internal open class AtlanticPassAPCZoneControl(json: JSONObject) : AtlanticPassAPCHeatPump(json)
