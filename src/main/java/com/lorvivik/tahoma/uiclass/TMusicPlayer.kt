/*
 * Combines the shared MusicPlayer UI class with TUIClass and adds nothing else.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.MusicPlayer

class TMusicPlayer(name: String, deviceType: DeviceType) : MusicPlayer(name, deviceType), TUIClass
