/*
 * Pairs a device action or an action group with a time of day and fixes a display title once, when
 * the object is built. The getters tell which kind it holds and split totalMinutes into hour and
 * minute. totalMinutes and dawnDuskTime stay public and can be changed later; changing them does
 * not touch the title.
 */
package com.lorvivik.tahoma.models

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.DawnDuskTime
import com.lorvivik.tahoma.interfaces.device.TDevice

/**
 * One entry of a programmed day: a device action or a scenario, run at totalMinutes after
 * midnight, or at an offset (dawnDuskTime) from dawn or dusk.
 */
class CalendarCreationObject private constructor(
    private val action: Action?,
    private val actionGroup: ActionGroup?,
    @JvmField var totalMinutes: Int,
    @JvmField var dawnDuskTime: DawnDuskTime?,
    private val dawn: Boolean
) {
    constructor(action: Action?, totalMinutes: Int, dawnDuskTime: DawnDuskTime?, isDawn: Boolean) :
        this(action, null, totalMinutes, dawnDuskTime, isDawn)

    constructor(actionGroup: ActionGroup?, totalMinutes: Int, dawnDuskTime: DawnDuskTime?, isDawn: Boolean) :
        this(null, actionGroup, totalMinutes, dawnDuskTime, isDawn)

    /**
     * The action's name with its device, or the scenario's label.
     */
    @JvmField
    var title: String? = if (action != null) {
        (DeviceManager.getInstance().getDeviceByUrl(action.deviceUrl) as? TDevice<*>)?.getActionName(action, true, null)
    } else {
        // Used only when action is null. The title is also null when there is no group, or when
        // the action's device is not found as a TDevice.
        actionGroup?.actionGroupName
    }

    fun getAction(): Action? = action

    fun getActionGroup(): ActionGroup? = actionGroup

    fun isTypeDevice(): Boolean = action != null

    fun isDawn(): Boolean = dawn

    /**
     * totalMinutes 605 gives hour 10, and getMinutes gives minute 5.
     */
    fun getHour(): Int = totalMinutes / 60

    fun getMinutes(): Int = totalMinutes % 60
}
