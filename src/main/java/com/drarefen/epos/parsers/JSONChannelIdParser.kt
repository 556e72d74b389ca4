/*
 * Pulls one channel id out of a response object by checking "rtsChannelId", "rtwChannelId",
 * "rtlChannelId" and "deviceAddress" in that order.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONChannelIdParser : JSONDefaultParser() {

    var channelId: String = ""
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        if (mResponseObject != null) {
            // The first key present wins, even if its value is empty. If none is present, or there
            // is no response object, channelId keeps its previous value, which starts as an empty
            // string.
            when {
                mResponseObject!!.has("rtsChannelId") -> {
                    channelId = mResponseObject!!.optString("rtsChannelId")
                }
                mResponseObject!!.has("rtwChannelId") -> {
                    channelId = mResponseObject!!.optString("rtwChannelId")
                }
                mResponseObject!!.has("rtlChannelId") -> {
                    channelId = mResponseObject!!.optString("rtlChannelId")
                }
                mResponseObject!!.has("deviceAddress") -> {
                    channelId = mResponseObject!!.optString("deviceAddress")
                }
            }

        }
        return true
    }
}
