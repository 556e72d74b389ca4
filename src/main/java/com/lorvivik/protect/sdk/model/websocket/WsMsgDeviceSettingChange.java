/*
 * Websocket message reporting changed device settings. Each field starts null when the message
 * does not carry that setting, and each getter passes that null on to the caller.
 */
package com.lorvivik.protect.sdk.model.websocket;

import androidx.annotation.Nullable;

import com.lorvivik.protect.sdk.model.NullableString;

public class WsMsgDeviceSettingChange extends WsMsg {

    public static final String KEY = "device.setting.change";

    @NullableString
    private String sound_recording_enabled = null;
    private Boolean hdvideo_enabled = null;
    @NullableString
    private String video_mode = null;

    /**
     * Null when the message does not carry the sound recording setting.
     */
    @Nullable
    public Boolean getSoundRecordingEnabledAsBoolean() {
        // Boolean.valueOf gives true only for "true" in any letter case: "TRUE" gives true, while
        // "1" or "yes" give false. A null field stays null instead of becoming false.
        return sound_recording_enabled == null ? null : Boolean.valueOf(sound_recording_enabled);
    }

    @Nullable
    public Boolean isHdVideoEnabled() {
        return hdvideo_enabled;
    }

    @Nullable
    public String getVideoMode() {
        return video_mode;
    }
}
