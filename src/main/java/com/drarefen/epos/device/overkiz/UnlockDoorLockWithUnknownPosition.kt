/*
 * A separate type that inherits all its behaviour from LockUnlockDoorLockWithUnknownPosition
 * unchanged.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class UnlockDoorLockWithUnknownPosition constructor(json: JSONObject) :
    LockUnlockDoorLockWithUnknownPosition(json)
