/*
 * Defines the cart type string constants and a runtime-retained Type annotation.
 */
package com.lorvivik.protect.sdk.model

class MyfoxCartType {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    companion object {
        const val CHECKOUT = "checkout"
        const val UPSELL = "upsell"
    }
}
