package com.lorvivik.protect.sdk.model.api.parameter

/**
 * Set of argument passed to the API when initiating a video stream view.
 */
class ApiParamDeviceActionWebRtcVideo : ApiParamDeviceAction {
    /**
     * Session id of the video stream.
     */
    @DeviceVideoSessionId
    internal var session_id: String? = null

    /**
     * Create a webrtc video stream parameter instance without session id.
     */
    constructor(action: String) : super(action)

    /**
     * Create a webrtc video stream parameter instance with the given [action] and [session_id].
     */
    constructor(@DeviceAction action: String, @DeviceVideoSessionId session_id: String?) : super(action) {
        this.action = action
        // The single-argument constructor leaves the session id null. This one accepts null as
        // well.
        this.session_id = session_id
    }

    /**
     * Device video session id definition.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DeviceVideoSessionId
}
