/*
 * Helpers for the Zigbee group configurator that turn manager events into one result each. Each
 * listener helper registers an anonymous listener on a singleton manager and ignores events for
 * other ids or URLs. On the matching event it unregisters itself and calls the callback once. A
 * further helper turns an Int into hex digits, padded to a power-of-two length, and then into
 * Base64 text.
 */
@file:JvmName("ZigbeeGroupConfiguratorKt")

package com.drarefen.epos.configurator

import android.util.Base64
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.utils.Hex
import java.io.ByteArrayInputStream
import java.util.Collections
import kotlin.math.max

/**
 * Calls the callback with true when the execution completes and false when it fails. State changes
 * are ignored.
 */
internal fun listenToExecution(
    executionId: String, callback: (Boolean) -> Unit
) {
    ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
        override fun onExecutionFailed(
            executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?, error: EPError?
        ) {
            callback(false)
            ExecutionManager.getInstance().unregisterListener(this)
        }

        override fun onExecutionChangeState(
            executionUUID: String, eposId: String, state: EPExecutionState
        ) {
            // No need to redefine
        }

        override fun onExecutionCompleted(
            executionUUID: String, eposId: String
        ) {
            callback(true)
            ExecutionManager.getInstance().unregisterListener(this)
        }
    }, executionId)
}

internal fun listenToCreatedEvent(
    expectedDeviceUrl: String?, callback: (Boolean) -> Unit
) {
    // A null or empty URL answers false at once and registers no listener. Otherwise the listener
    // stays until a device with exactly that URL is created, so this path can only report true.
    if (expectedDeviceUrl.isNullOrEmpty()) callback(false)
    else DeviceManager.getInstance().registerListener(object : DeviceManagerListener {
        override fun onDeviceCreated(
            deviceUrl: String
        ) {
            if (expectedDeviceUrl == deviceUrl) {
                DeviceManager.getInstance().unregisterListener(this)
                callback(true)
            }
        }
    })
}

/**
 * Only the request with the expected id counts. A completed body is parsed into device URLs, and a
 * network error gives an empty list.
 */
internal fun parseResult(expectedRequestId: Int, callback: (List<String>) -> Unit) {
    EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
        override fun onRequestStarted(requestId: Int, path: String?) {
            // No need to redefine
        }

        override fun onRequestComplete(
            requestId: Int, content: ByteArray?, path: String?, headers: MutableMap<String, String>?
        ) {
            if (expectedRequestId == requestId) {
                EPRequestManager.getInstance().unregisterListener(this)
                val parserCreateGroup = ParserCreateGroup()
                parserCreateGroup.parse(ByteArrayInputStream(content))
                callback(parserCreateGroup.parsedDeviceUrls.toList())
            }
        }

        override fun onRequestError(eposError: EposError.Network) {
            if (expectedRequestId == eposError.requestId) {
                EPRequestManager.getInstance().unregisterListener(this)
                callback(Collections.emptyList())
            }
        }
    })
}

private fun String.base64ToHexToDecimal(): Long = Hex.encode(Base64.decode(this, Base64.DEFAULT))!!.toLong(16)
private fun Int.toHex(
    radix: Int = 16, minLength: Int = -1
): String {
    val hexString = toString(radix)
    // Pads to the next power of two at or above the digit count. For example, "abc" has 3 digits:
    // highestOneBit(2) is 2, shifted gives 4, so the result is "0abc". A single digit stays at
    // length 1.
    val minStrLength = if (minLength == -1) max(1, Integer.highestOneBit(hexString.length - 1) shl 1) else minLength
    return hexString.padStart(minStrLength, '0')
}

internal fun Int.hexToBase64ToString(): String {
    val toHex = toHex()
    // Odd length happens only for one hex digit, such as 5 giving "5", because longer strings are
    // padded to an even width. In that case "0" is returned in place of Base64.
    if (toHex.length % 2 != 0) return "0"
    // trim drops the trailing newline that Base64.DEFAULT appends.
    val base64 = Base64.encode(Hex.decode(toHex), Base64.DEFAULT)!!
    return String(base64).trim()
}
