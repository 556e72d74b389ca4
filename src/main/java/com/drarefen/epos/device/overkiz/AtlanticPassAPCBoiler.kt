/*
 * Adds nothing to AtlanticPassAPCHeatPump and inherits all of its behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class AtlanticPassAPCBoiler(json: JSONObject) : AtlanticPassAPCHeatPump(json)
