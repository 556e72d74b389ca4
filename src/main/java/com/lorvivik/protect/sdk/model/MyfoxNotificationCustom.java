package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.SdkConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Data related to a Notification event
 *
 */
public class MyfoxNotificationCustom {
    private String siteId = "";

    private String deviceId = "";

    private String url = "";

    private String globalEventId = "";

    /**
     * Starts as an empty list. getMedia returns this same list, not a copy.
     */
    private List<MyfoxNotificationMedia> media = new ArrayList<>();

    /**
     * Returns null for a null input or when Moshi throws an IOException, so callers must handle a
     * missing custom block.
     */
    @Nullable
    static MyfoxNotificationCustom fromJson(@Nullable String customJson) {

        if (customJson == null) {
            return null;
        }

        try {
            return SdkConfig.MOSHI.adapter(MyfoxNotificationCustom.class).fromJson(customJson);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return the notification sender device ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the notification sender's global event ID
     */
    public String getGlobalEventId() {
        return globalEventId;
    }

    /**
     * @return the list medias including mediaId, mediaTypeId and links
     */
    public List<MyfoxNotificationMedia> getMedia() {
        return media;
    }

    /**
     * @return the notification site ID
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * @return the data url of the notification
     */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "MyfoxNotificationCustom{" +
                "siteId='" + siteId + "'" +
                ", url='" + url + "'" + ", globalEventId='" + globalEventId + "'" + "}";
    }
}
