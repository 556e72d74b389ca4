package com.lorvivik.protect.sdk.model

/**
 * The choice is fixed at construction and cannot be reassigned.
 */
class MyfoxHumanDetectStatus(
        /**
         * The selected human detection setting.
         */
        val choice: String
)
