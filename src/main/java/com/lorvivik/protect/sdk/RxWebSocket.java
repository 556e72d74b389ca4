/*
 * Builds RxJava predicates for filtering web socket messages by key, message class, or site and
 * device id.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.websocket.WsMsg;

import io.reactivex.functions.Predicate;

class RxWebSocket {

    static Predicate<WsMsg> filterKey(String key) {
        return wsMyfoxMessage -> wsMyfoxMessage.getKey().equals(key);
    }

    static Predicate<WsMsg> filterKeyClass(String key, Class<? extends WsMsg> clazz) {
        return wsMyfoxMessage -> wsMyfoxMessage.getKey().equals(key) && clazz.isInstance(wsMyfoxMessage);
    }

    /**
     * Matches when the message key equals any of the given keys and the message is an instance of
     * clazz; with no keys it never matches.
     */
    static Predicate<WsMsg> filterKeysClass(Class<? extends WsMsg> clazz, String... keys) {
        return wsMyfoxMessage -> {
            boolean correctClass = false;
            for (String key : keys) {
                correctClass |= wsMyfoxMessage.getKey().equals(key);
            }
            return correctClass && clazz.isInstance(wsMyfoxMessage);
        };
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null siteId or deviceId matches only
     * messages with that id null.
     */
    static Predicate<WsMsg> filterSiteAndDevice(String siteId, String deviceId) {
        return wsMyfoxMessage -> TextUtils.equals(siteId, wsMyfoxMessage.getSiteId())
                && TextUtils.equals(deviceId, wsMyfoxMessage.getDeviceId());
    }
}
