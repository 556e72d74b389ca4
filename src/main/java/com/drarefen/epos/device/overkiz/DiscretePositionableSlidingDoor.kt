/*
 * A sliding door type that keeps all BFTGeneric behaviour unchanged.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class DiscretePositionableSlidingDoor(json: JSONObject) : BFTGeneric(json)
