package com.lorvivik.tahoma.interfaces.device

import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.tahoma.core.enums.SteerType
import java.util.ArrayList

interface DeviceView {
    /**
     * Builds the view for the device; action may be null, and type selects the user mode.
     */
    fun initializeWithAction(device: Device, action: Action?, type: SteerType): View

    fun clear()

    /** Get the commands of the view  */
    fun getCommand(): ArrayList<Command>

    /** get the name of the action group  */
    fun getLabelActionGroup(): String?

    fun registerDeviceViewListener(listener: IDeviceViewListener?)
}
