/*
 * Static table built once at class load that maps the video fragment's layout key to its layout
 * resource id.
 */
package com.lorvivik.protect.sdk;

import java.util.HashMap;

@SuppressWarnings("unused")
public abstract class BindingLayouts {
    public static final HashMap layoutIds = new HashMap(1);

    static {
        layoutIds.put("layout/myfox_sdk_fragment_video_0", R.layout.myfox_sdk_fragment_video);
    }
}
