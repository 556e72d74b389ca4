package com.drarefen.epos.device.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Marks a class, function or property as not verified, with an optional reason.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.CLASS
)
/**
 * SOURCE retention drops this marker and its reason at compile time, so reflection cannot read
 * them.
 */
annotation class NotVerified(val reason: String = "")
