/*
 * Asks whether a given device detail dialog action may proceed.
 */
package com.lorvivik.tahoma.interfaces.device

import com.lorvivik.tahoma.dialogs.IDeviceDetailDialog

interface IDeviceDetail {
    fun canProceedWithAction(action: IDeviceDetailDialog.DeviceDetailAction): Boolean
}
