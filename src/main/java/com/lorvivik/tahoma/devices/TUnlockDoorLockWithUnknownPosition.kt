/*
 * Device class that joins TLockUnlockDoorLockWithUnknownPosition with TDevice, typed to the
 * lock/unlock view, and adds no members of its own.
 */
package com.lorvivik.tahoma.devices

import com.lorvivik.tahoma.devices.views.LockUnlockDoorLockWithUnknownPositionView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TUnlockDoorLockWithUnknownPosition(
    jsonObject: JSONObject
) : TLockUnlockDoorLockWithUnknownPosition(
    jsonObject
), TDevice<LockUnlockDoorLockWithUnknownPositionView> {
}
