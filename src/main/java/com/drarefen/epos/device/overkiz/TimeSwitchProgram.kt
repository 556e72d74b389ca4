/*
 * Handles the programme one day at a time. The day's name builds its state name, and
 * SCHEDULE_COMMANDS gives the day's schedule command. The getters parse the day's state into
 * TimeSlots, and the setters send the schedule text unparsed as a JSON parameter. Predictions run
 * the map backwards: a command's name finds its day, and the command's first parameter becomes
 * that day's predicted state, so reading and predicting use the same state name.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.TimeSlot
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The weekly time switch programme of an LPB heating circuit: for each day, the slots during which
 * the circuit is on. A day's slots travel as a JSON array of
 * {"on":{"hour","minute"},"off":{"hour","minute"},"active"} objects.
 */
open class TimeSwitchProgram(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Each day's schedule command predicts that day's programme state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.mapNotNull { command ->
            val day = SCHEDULE_COMMANDS.entries.firstOrNull { it.value == command.commandName }?.key ?: return@mapNotNull null
            // For example, the Monday command predicts lpb:MondayTimeSwitchProgramState with the
            // schedule text exactly as sent, and a null value becomes an empty text.
            command.parameters.firstOrNull()?.let { DeviceState(programState(day), CommandParameter.Type.JSON, it.value ?: "") }
        }

    fun getSundayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(SUNDAY)
    fun getMondayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(MONDAY)
    fun getTuesdayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(TUESDAY)
    fun getWednesdayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(WEDNESDAY)
    fun getThursdayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(THURSDAY)
    fun getFridayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(FRIDAY)
    fun getSaturdayTimeSwitchProgramSlots(): List<TimeSlot> = slotsOf(SATURDAY)

    fun setSundayTimeSwitchSchedule(schedule: String): String? = setSchedule(SUNDAY, schedule)
    fun setMondayTimeSwitchSchedule(schedule: String): String? = setSchedule(MONDAY, schedule)
    fun setTuesdayTimeSwitchSchedule(schedule: String): String? = setSchedule(TUESDAY, schedule)
    fun setWednesdayTimeSwitchSchedule(schedule: String): String? = setSchedule(WEDNESDAY, schedule)
    fun setThursdayTimeSwitchSchedule(schedule: String): String? = setSchedule(THURSDAY, schedule)
    fun setFridayTimeSwitchSchedule(schedule: String): String? = setSchedule(FRIDAY, schedule)
    fun setSaturdayTimeSwitchSchedule(schedule: String): String? = setSchedule(SATURDAY, schedule)

    /**
     * getValue cannot miss here, because only the seven day constants reach this method and each
     * is a key of the map.
     */
    private fun setSchedule(day: String, schedule: String): String? =
        applyWithCommand(Command(SCHEDULE_COMMANDS.getValue(day), CommandParameter(schedule, CommandParameter.Type.JSON)), label)

    /**
     * The day's slots; none when the programme state is missing or not a valid array.
     */
    private fun slotsOf(day: String): List<TimeSlot> {
        val array = try {
            // Text that is not a JSON array makes the constructor throw JSONException, which
            // yields no slots.
            JSONArray(programState(day).stateValue(this))
        } catch (e: JSONException) {
            return emptyList()
        }
        // Elements that are not objects are skipped, so [1, {...}] yields one slot.
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { slot ->
            val on = slot.optJSONObject("on") ?: JSONObject()
            val off = slot.optJSONObject("off") ?: JSONObject()
            TimeSlot(on.optInt("hour"), on.optInt("minute"), off.optInt("hour"), off.optInt("minute")).apply {
                // A slot with no "active" key counts as active.
                setActive(slot.optBoolean("active", true))
            }
        }
    }

    /**
     * For example, "Sunday" gives "lpb:SundayTimeSwitchProgramState".
     */
    private fun programState(day: String): String = "lpb:${day}TimeSwitchProgramState"

    companion object {
        /**
         * These texts build the state names and also key SCHEDULE_COMMANDS, so changing one
         * changes the state that is read and predicted.
         */
        private const val SUNDAY = "Sunday"
        private const val MONDAY = "Monday"
        private const val TUESDAY = "Tuesday"
        private const val WEDNESDAY = "Wednesday"
        private const val THURSDAY = "Thursday"
        private const val FRIDAY = "Friday"
        private const val SATURDAY = "Saturday"
        private val SCHEDULE_COMMANDS = mapOf(
            SUNDAY to DeviceCommandName.SET_SUNDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            MONDAY to DeviceCommandName.SET_MONDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            TUESDAY to DeviceCommandName.SET_TUESDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            WEDNESDAY to DeviceCommandName.SET_WEDNESDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            THURSDAY to DeviceCommandName.SET_THURSDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            FRIDAY to DeviceCommandName.SET_FRIDAY_TIME_SWITCH_SCHEDULE_COMMAND,
            SATURDAY to DeviceCommandName.SET_SATURDAY_TIME_SWITCH_SCHEDULE_COMMAND
        )
    }
}
