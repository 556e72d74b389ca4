package com.drarefen.epos.uiclass

import com.drarefen.epos.enums.DeviceType

/**
 * Builds the [UiClass] that stands for a ui class name.
 */
abstract class UiClassFactory {
    /**
     * @param name the ui class name, as the devices give it.
     * @param deviceType the type of the devices of that ui class.
     * @return the ui class built for that name.
     */
    @Throws(Exception::class)
    abstract fun getUiClass(name: String, deviceType: DeviceType): UiClass
}
