/*
 * Each failure reason carries a distinct negative codeIndex, from -1 to -4.
 */
package com.lorvivik.protect.sdk.model.websocket

enum class KeypadCodeSaveFailureErrorCode(val codeIndex: Int) {
    TOO_MANY_CODES(-1),
    ALREADY_KNOWN(-2),
    INDEX_CONFLICT(-3),
    INVALID_FORMAT(-4)
}
