/*
 * Builds ui classes by reflection so that each name maps to the app's T-prefixed subclass, for
 * example "Siren" to TSiren.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass
import com.drarefen.epos.uiclass.UiClassFactory

class TUIClassFactory : UiClassFactory() {
    // Instantiates the app-specific subclass named "T" + the ui class name
    @Throws(Exception::class)
    override fun getUiClass(name: String, deviceType: DeviceType): UiClass {
        // Throws ClassNotFoundException when no T class exists for the name. Each target class
        // needs a public (String, DeviceType) constructor, or getConstructor throws.
        val clazz = Class.forName(UI_CLASS_PREFIX + name)
        val constructor = clazz.getConstructor(
            String::class.java,
            DeviceType::class.java
        )
        return constructor.newInstance(name, deviceType) as UiClass
    }

    companion object {
        private const val UI_CLASS_PREFIX: String = "com.lorvivik.tahoma.uiclass.T"
    }
}
