/*
 * Two connection states reported for the websocket service: connected or disconnected.
 */
package com.lorvivik.protect.sdk

enum class WSServiceState {
    CONNECTED, DISCONNECTED;
}
