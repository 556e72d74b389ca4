package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Video add-on device with definition id "v_addon".
 */
@JsonClass(generateAdapter = true)
open class LorvivikProtectVideophone : LorvivikProtectDeviceVideo {
    companion object {
        const val DEFINITION_ID = "v_addon"
    }

    /**
     * Fixed at construction. Both constructors give "SD" unless a mode is passed.
     */
    final override val videoMode: String

    constructor() : this("SD")

    /**
     * @param videoMode Defaults to "SD"
     */
    constructor(videoMode: String = "SD") : super() {
        this.videoMode = videoMode
    }
}
