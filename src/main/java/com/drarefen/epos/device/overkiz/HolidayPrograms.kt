/*
 * Models a holiday programme device whose two setters turn a Date into a day command, while
 * getStateFromCommandList maps those same commands back to the state each will set. dayCommand
 * splits the date into calendar fields in the default time zone, wraps them in a HolidayDay and
 * sends its JSON as the only parameter. The prediction copies that parameter's value unchanged
 * under FIRST_DAY_STATE or LAST_DAY_STATE, so predicted and reported days share one JSON shape.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.HolidayDay
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

/**
 * The holiday programme of an LPB heating circuit: the first and last day of its holiday period.
 * Days travel as {"day","month","year","hour","minute","second","summertime"} objects.
 */
open class HolidayPrograms(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Each day command predicts its day state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            val stateName = when (command.commandName) {
                DeviceCommandName.SET_HOLIDAYS_PERIOD1_FIRST_DAY_COMMAND -> FIRST_DAY_STATE
                DeviceCommandName.SET_HOLIDAYS_PERIOD1_LAST_DAY_COMMAND -> LAST_DAY_STATE
                else -> return@mapNotNull null
            }
            // Only the first parameter is read. A command with no parameters predicts no state,
            // and a null value becomes an empty string.
            command.parameters.firstOrNull()?.let { DeviceState(stateName, CommandParameter.Type.JSON, it.value ?: "") }
        }

    fun setHolidaysPeriod1FirstDay(date: Date, label: String?): String? =
        applyWithCommand(dayCommand(DeviceCommandName.SET_HOLIDAYS_PERIOD1_FIRST_DAY_COMMAND, date), label)

    fun setHolidaysPeriod1LastDayState(date: Date, label: String?): String? =
        applyWithCommand(dayCommand(DeviceCommandName.SET_HOLIDAYS_PERIOD1_LAST_DAY_COMMAND, date), label)

    private fun dayCommand(commandName: String, date: Date): Command {
        // Calendar.getInstance() uses the default time zone, the same zone whose daylight flag
        // fills summertime. MONTH is zero-based, so a date in March gives month 3 after the +1.
        val calendar = Calendar.getInstance().apply { time = date }
        val day = HolidayDay(
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND),
            TimeZone.getDefault().inDaylightTime(date)
        )
        // The JSON day travels as the only parameter, the one getStateFromCommandList reads back.
        return Command(commandName, CommandParameter(day.toJSON(), CommandParameter.Type.JSON))
    }

    companion object {
        const val FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
        const val LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    }
}
