/*
 * Each enum constant is one shared instance, so the image size stored here belongs to the constant
 * and not to one call. Every setImageDimensions call overwrites it for all later readers of that
 * steer type.
 */
package com.lorvivik.tahoma.core.enums

import android.view.View

/**
 * The context a device is steered from: a direct execution, a scenario, a calendar day, an
 * if-then trigger, an intrusion alert or its history, or a security device of the serenity
 * screen. It also carries the size of the image view the device icon is drawn in.
 */
enum class SteerType {
    SteerTypeExecution,
    SteerTypeScenario,
    SteerTypeCalendarDay,
    SteerTypeIfThenTrigger,
    SteerTypeAlertIntrusion,
    SteerTypeAlertIntrusionHistory,
    SteerTypeSerenitySecurityDevice;

    var imageWidth = 0
        private set
    var imageHeight = 0
        private set

    /**
     * Takes the size of the view the icon will be drawn in and returns this steer type.
     */
    fun setImageDimensions(view: View): SteerType {
        // A view that has not been laid out yet reports 0 for both.
        imageWidth = view.width
        imageHeight = view.height
        return this
    }
}
