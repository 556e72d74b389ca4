/*
 * Declares a parameterless marker annotation limited to functions; having no members, it only tags
 * a function and leaves calling it to code that reads annotations at runtime.
 */
package com.drarefen.epos.device.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Marks the feature function that turns a list of commands into the device states they predict.
 * OGPDevice looks it up by reflection, so it is kept at runtime.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
annotation class DeviceStateFromCommand
