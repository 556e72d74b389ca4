/*
 * Final UiClass subtype that forwards name and deviceType, so it cannot be subclassed further.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

class GroupConfiguration(name: String, deviceType: DeviceType) :
    UiClass(name, deviceType)
