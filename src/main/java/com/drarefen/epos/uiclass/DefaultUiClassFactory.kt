/*
 * Builds a UiClass by reflection, loading the class with the given simple name from the overkiz
 * subpackage and invoking its (String, DeviceType) constructor. Lookup, constructor and cast
 * failures propagate to the caller.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.enums.DeviceType

class DefaultUiClassFactory : UiClassFactory() {
    @Throws(Exception::class)
    override fun getUiClass(name: String, deviceType: DeviceType): UiClass {
        val constructor = Class
            .forName("com.drarefen.epos.uiclass.overkiz.${name}")
            .getConstructor(String::class.java, DeviceType::class.java)

        return constructor.newInstance(name, deviceType) as UiClass
    }
}
