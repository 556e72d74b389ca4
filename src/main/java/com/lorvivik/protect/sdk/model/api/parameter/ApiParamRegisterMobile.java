/*
 * Request body for registering a phone for push. The constructor sets the push and phone ids. The
 * type and provider are fixed to android and fireBase, and rich push is marked compatible. The
 * caller fills the public fields with app, device, codec and watch details.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import com.lorvivik.protect.sdk.Utils;

public class ApiParamRegisterMobile {
    private static final String ANDROID_OS_TYPE = "android";
    private static final String FIREBASE_PUSH_PROVIDER = "fireBase";

    String push_id;
    String phone_id;
    String type = ANDROID_OS_TYPE;
    String type_push_provider = FIREBASE_PUSH_PROVIDER;
    boolean rich_push_compatible = true;
    String last_seen_at;
    public String version_app;
    public String buildcode_app;
    public String app_variant;
    public String branding_app;
    public String model;
    public String manufacturer;
    public String version_os;
    public String hevc_codec;
    public String h264_codec;
    public String vp8_codec;
    public String vp9_codec;
    public String av1_codec;
    public String soc_manufacturer;
    public String soc_model;
    public boolean has_watch;

    public ApiParamRegisterMobile(String pushId, String phoneId) {
        push_id = pushId;
        phone_id = phoneId;
        // The timestamp is taken when the object is built, so reusing the object later sends that
        // earlier time.
        last_seen_at = Utils.nowAsIso8601();
    }
}
