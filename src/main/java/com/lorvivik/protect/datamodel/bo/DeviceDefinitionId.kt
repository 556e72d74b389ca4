package com.lorvivik.protect.datamodel.bo

import com.lorvivik.protect.datamodel.dto.devices.IoConnectedPlug
import com.lorvivik.protect.datamodel.dto.devices.IoLight
import com.lorvivik.protect.datamodel.dto.devices.IoPlugAsLight
import com.lorvivik.protect.datamodel.dto.devices.IoSlidingWindow
import com.lorvivik.protect.datamodel.dto.devices.IoWindowCovering
import com.lorvivik.protect.datamodel.dto.devices.LinkPremium
import com.lorvivik.protect.datamodel.dto.devices.RtsRemote

// <editor-fold desc="Io Connected Plug Device Id">
var IoConnectedPlug.Companion.deviceDefinitionId: String
    get() = "IoConnectedPlug"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="Io Sliding Window Device Id">
var IoSlidingWindow.Companion.deviceDefinitionId: String
    get() = "IoSlidingWindow"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="Io Window Covering Device Id">
var IoWindowCovering.Companion.deviceDefinitionId: String
    get() = "IoWindowCovering"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="Io Light Device Id">
var IoLight.Companion.deviceDefinitionId: String
    get() = "IoLight"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="Io Plug As Light Device Id">
var IoPlugAsLight.Companion.deviceDefinitionId: String
    get() = "IoPlugAsLight"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="RTS Remote Device Id">
var RtsRemote.Companion.deviceDefinitionId: String
    get() = "RTSRemote"
    set(_) {
        /* do nothing */
    }
// </editor-fold>

// <editor-fold desc="Link Premium Device Id">
var LinkPremium.Companion.deviceDefinitionId: String
    get() = "LinkPremium"
    set(_) {
        /* do nothing */
    }
// </editor-fold>
