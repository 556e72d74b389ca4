/*
 * Applies an action by handing it, with its label and force flag, to the given device.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action

fun Action.apply(device: Device, label: String?, force: Boolean): String? {
    return device.apply(this, label, force)
}
