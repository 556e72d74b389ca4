/*
 * Factories of Rx filters for websocket messages: by key, by key and message class, by any of
 * several keys plus class, or by site and device id.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.websocket.WsMsg;

import io.reactivex.rxjava3.functions.Predicate;

public abstract class WsMsgPredicates {
    public static Predicate<WsMsg> withKey(final String key) {
        // Calls equals on the message key, so a null key throws. withSiteAndDevice uses
        // TextUtils.equals and accepts nulls on either side.
        return msg -> msg.getKey().equals(key);
    }

    public static Predicate<WsMsg> withKeyAndType(final String key, final Class<? extends WsMsg> type) {
        return msg -> msg.getKey().equals(key) && type.isInstance(msg);
    }

    public static Predicate<WsMsg> withAnyKeyAndType(
        final Class<? extends WsMsg> type, String... keys
    ) {
        return msg -> {
            boolean isOfType = type.isInstance(msg);

            boolean isMatchingKey = false;
            // There is no early exit, so every key is compared even after a match. With no keys,
            // the predicate always returns false.
            for (String key: keys) {
                isMatchingKey |= msg.getKey().equals(key);
            }
            return isMatchingKey && isOfType;
        };
    }

    public static Predicate<WsMsg> withSiteAndDevice(final String siteId, final String deviceId) {
        return msg -> TextUtils.equals(siteId, msg.getSiteId())
            && TextUtils.equals(deviceId, msg.getDeviceId());
    }
}
