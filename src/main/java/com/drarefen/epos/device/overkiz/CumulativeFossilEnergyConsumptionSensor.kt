/*
 * Models a fossil energy consumption sensor that reads its instant consumption from FOSSIL_STATE
 * and classifies its controllable string into a ControllableType. addState stores each state and
 * keeps a private timestamp of the last FOSSIL_STATE update. FOSSIL_STATE also serves as the
 * history state for HistoryValuesDevice. Command lists never produce states here.
 */
package com.drarefen.epos.device.overkiz

import android.text.TextUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeFossilEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject), HistoryValuesDevice {
    /**
     * Set at construction and refreshed in addState each time a FOSSIL_STATE update arrives.
     */
    private var mLastStateConsumptionModification: Long = System.currentTimeMillis()
    val instantConsumptionInWatt: Float
        get() = FOSSIL_STATE.stateValue<Number>(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    /**
     * Recomputed on every call from the current controllable value.
     */
    fun getControllableType(): ControllableType {
        return ControllableType.getType(controllable)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override val historyState: String
        get() = FOSSIL_STATE

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && FOSSIL_STATE == state.name) {
            mLastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * Each constant holds the exact controllable string it matches.
     */
    enum class ControllableType(private val mControllable: String) {
        HEATING("io:HeatingRelatedFossilEnergyConsumptionSensor"),
        TOTAL("io:TotalFossilEnergyConsumptionSensor"),
        DHW("io:DHWRelatedFossilEnergyConsumptionSensor"),
        UNKNOWN("");

        companion object {
            /**
             * An empty controllable returns UNKNOWN at once. Otherwise the values are scanned in
             * declaration order for an exact, case-sensitive match, and no match also gives
             * UNKNOWN. Example: "io:TotalFossilEnergyConsumptionSensor" gives TOTAL, while
             * "io:totalfossilenergyconsumptionsensor" gives UNKNOWN.
             */
            fun getType(controllable: String): ControllableType {
                if (TextUtils.isEmpty(controllable)) {
                    return UNKNOWN
                }
                for (type in values()) {
                    if (type.mControllable == controllable) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    companion object {
        const val FOSSIL_STATE = "core:FossilEnergyConsumptionState"
    }
}
