/*
 * Adapts the heating-only Pass APC zone device to the app's TDevice contract, with the same helper
 * delegation as the heating-and-cooling zone. The difference is in getActionName, which always
 * reads the action's heating mode. isActionPresentForSteerType still lets
 * AtlanticPASSAPCHelper.isHeating(this) pick the reading. Labels come from an integer command type
 * and the absence end time, passed through AtlanticPASSAPCHelper and then DeviceHelper.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCModeState
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingZone
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.AtlanticPASSAPCHelper
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.AtlanticPassAPCZone.AtlanticPassAPCZoneView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAtlanticPassAPCHeatingZone(jsonObject: JSONObject)
    : AtlanticPassAPCHeatingZone(jsonObject), TDevice<AtlanticPassAPCZoneView> {

    override fun isInActionGroup() = true

    override fun isInCalendarDay() = true

    override fun getControlViewForAction(context: Context, action: Action?,
                                         type: SteerType): View =
            AtlanticPassAPCZoneView(context).initializeWithAction(this, action, type)

    /**
     * The steer type is ignored; only actions whose mode is STOP or INTERNAL_SCHEDULING count as
     * present.
     */
    override fun isActionPresentForSteerType(action: Action,
                                              type: SteerType): Boolean {
        val isHeating = AtlanticPASSAPCHelper.isHeating(this)
        val modeState: PassAPCModeState = AtlanticPASSAPCHelper.getModeState(isHeating, this, action)
        return modeState == PassAPCModeState.STOP ||
                (modeState == PassAPCModeState.INTERNAL_SCHEDULING)
    }
    override fun getResourceColorId() = R.color.lorvivik_device_violet

    override fun update(view: AtlanticPassAPCZoneView) {
            AtlanticPASSAPCHelper.update(this,view)
    }

    override fun getActionName(action: Action,
                               shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // A null mode falls past both mode branches to the absence check.
        val mode: PassAPCModeState? = getPassAPCHeatingModeFromAction(action)
        getDerogationRemainingTimeFromAction(action)
        val derogatedTargetTemp: Double = getDerogatedTargetTemperatureFromAction(action).toDouble()
        val absenceRemainingTime: Long = getAbsenceEndTimeFromAction(action).toLong()
        // Command type passed to AtlanticPASSAPCHelper.getCommandLabelForMode
        val typeOfAction: Int = if(mode == PassAPCModeState.STOP) {
            // STOP is checked first, so the absence time cannot change its type 3.
            3
        }else if(mode == PassAPCModeState.INTERNAL_SCHEDULING) {
            // Gives type 1 only when derogation is ON and the widened target differs from
            // Float.MAX_VALUE, otherwise 0.
            if((getDerogationOnOffStateFromAction(action) == OnOffState.ON) &&
                    (derogatedTargetTemp != Float.MAX_VALUE.toDouble())) 1 else 0
        }else if(absenceRemainingTime != 0L){
            // Applies to other modes, including null, when the absence value is not 0; an absence
            // of 0 there gives -1.
            2
        }else{
            -1
        }

        return DeviceHelper.getLabelForDeviceView(this,
                AtlanticPASSAPCHelper.getCommandLabelForMode(typeOfAction, absenceRemainingTime), shouldIncludeDeviceName)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return AtlanticPASSAPCHelper.createImageResForAction(this, action, steerType)
    }

}
