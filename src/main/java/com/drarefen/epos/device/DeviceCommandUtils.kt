/*
 * Builds the command objects sent to devices: each public function maps typed arguments, such as
 * enums, booleans and numbers, to a command name plus an ordered list of typed parameters. All of
 * them go through the private command helper and the parameter helpers, which turn each value into
 * its string form tagged with a wire type: integer, float, string, boolean or JSON. Nearly every
 * builder is a pure function that can be called in any order; only the air-to-water zone builder
 * reads shared state, the device manager, to find the zone. Functions returning lists give
 * commands meant to go out together in list order.
 */
package com.drarefen.epos.device

import com.drarefen.epos.device.overkiz.AtlanticMultiMeterElectricHeatPump
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone
import com.drarefen.epos.device.overkiz.PositionableCurtain
import com.drarefen.epos.device.overkiz.ZWaveTransceiver
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Builds the commands sent to devices: each helper gives the command name and its parameters in
 * the order the device expects them.
 */
object DeviceCommandUtils {

    /**
     * Every public builder funnels through here and the spread passes the parameters on in the
     * given order, so swapping two arguments in any builder changes the meaning of the command
     * sent.
     */
    private fun command(name: String, vararg parameters: CommandParameter): Command = Command(name, *parameters)

    /**
     * Integers travel as their decimal text, so 42 becomes "42" and -5 becomes "-5", tagged
     * INTEGER.
     */
    private fun intParameter(value: Int): CommandParameter = CommandParameter(value.toString(), CommandParameter.Type.INTEGER)

    /**
     * Long values share the INTEGER tag with Int, so a value such as 5000000000, too large for an
     * Int, still goes out as that digit string.
     */
    private fun longParameter(value: Long): CommandParameter = CommandParameter(value.toString(), CommandParameter.Type.INTEGER)

    /**
     * Uses Kotlin's Float.toString, so 21.5f becomes "21.5" and 20f becomes "20.0", whole values
     * always keeping a decimal point; very large or very small values come out in exponent form
     * such as "1.0E10".
     */
    private fun floatParameter(value: Float): CommandParameter = CommandParameter(value.toString(), CommandParameter.Type.FLOAT)

    private fun stringParameter(value: String): CommandParameter = CommandParameter(value, CommandParameter.Type.STRING)

    /**
     * Gives "true" or "false" tagged BOOLEAN, unlike onOffParameter below, which sends the words
     * on and off tagged STRING.
     */
    private fun booleanParameter(value: Boolean): CommandParameter = CommandParameter(value.toString(), CommandParameter.Type.BOOLEAN)

    private fun onOffParameter(value: Boolean): CommandParameter = stringParameter(if (value) "on" else "off")

    //region Simple commands
    @JvmStatic fun getOnCommand(): Command = command(DeviceCommandName.ON)
    /**
     * JvmStatic exposes each builder to Java as a static method, so Java code calls
     * DeviceCommandUtils.getOffCommand() without going through INSTANCE; the builders in this
     * group carry no parameters.
     */
    @JvmStatic fun getOffCommand(): Command = command(DeviceCommandName.OFF)
    @JvmStatic fun getOpenCommand(): Command = command(DeviceCommandName.OPEN)
    @JvmStatic fun getCloseCommand(): Command = command(DeviceCommandName.CLOSE)
    @JvmStatic fun getUpCommand(): Command = command(DeviceCommandName.UP)
    @JvmStatic fun getDownCommand(): Command = command(DeviceCommandName.DOWN)
    @JvmStatic fun getMyCommand(): Command = command(DeviceCommandName.MY)
    @JvmStatic fun getCommandForStop(): Command = command(DeviceCommandName.STOP)
    @JvmStatic fun getCommandForCancel(): Command = command(DeviceCommandName.CANCEL)
    /**
     * Builds the same command as getCycleCommand just below; either name may be used.
     */
    @JvmStatic fun getCommandCycle(): Command = command(DeviceCommandName.CYCLE)
    @JvmStatic fun getCycleCommand(): Command = command(DeviceCommandName.CYCLE)
    @JvmStatic fun getDeployCommand(): Command = command(DeviceCommandName.DEPLOY)
    @JvmStatic fun getUnDeployCommand(): Command = command(DeviceCommandName.UNDEPLOY)
    @JvmStatic fun getTiltCommand(): Command = command(DeviceCommandName.TILT)
    @JvmStatic fun getRightCommand(): Command = command(DeviceCommandName.RIGHT)
    @JvmStatic fun getAutoModeCommand(): Command = command(DeviceCommandName.AUTOMODE)
    @JvmStatic fun getCommandForLock(): Command = command(DeviceCommandName.LOCK)
    @JvmStatic fun getCommandForUnlock(): Command = command(DeviceCommandName.UNLOCK)
    @JvmStatic fun getCommandForIdentify(): Command = command(DeviceCommandName.IDENTIFY)
    @JvmStatic fun getCommandForGetName(): Command = command(DeviceCommandName.GET_NAME)
    /**
     * The new name is sent as it is, as a single string parameter; an empty string is not rejected
     * here.
     */
    @JvmStatic fun getNameCommand(name: String): Command = command(DeviceCommandName.NAME_COMMAND, stringParameter(name))
    @JvmStatic fun getCommandForUpdate(): Command = command(DeviceCommandName.UPDATE)
    @JvmStatic fun getCommandForRefreshState(): Command = command(DeviceCommandName.REFRESH_STATE)
    @JvmStatic fun getCommandForReverseDirection(): Command = command(DeviceCommandName.REVERSE_DIRECTION)
    @JvmStatic fun getCommandForResetFactoryDefaults(): Command = command(DeviceCommandName.RESET_FACTORY_DEFAULTS)
    @JvmStatic fun getCommandForRecord(): Command = command(DeviceCommandName.START_JSW_RECORDING)
    /**
     * Returns a one-element ArrayList rather than a single command, so the caller gets a mutable
     * list it can append to before sending.
     */
    @JvmStatic fun getCommandForGenericCamera(sequence: Int): ArrayList<Command> =
        arrayListOf(command(DeviceCommandName.TAKE_PICTURE_SEQUENCE, intParameter(sequence)))
    @JvmStatic fun getCommandForOnWithInternalTimer(): Command = command(DeviceCommandName.ON_WITH_INTERNAL_TIMER)
    /**
     * Unlike the internal-timer command above, this one carries the timer value as its only
     * integer parameter.
     */
    @JvmStatic fun getOnCommandWithTimer(timer: Int): Command = command(DeviceCommandName.ON_WITH_TIMER, intParameter(timer))
    @JvmStatic fun getMyCommandWithTimer(timer: Int): Command = command(DeviceCommandName.MY_WITH_TIMER, intParameter(timer))
    @JvmStatic fun getCommandForCheckEventTrigger(value: String): Command =
        command(DeviceCommandName.CHECK_EVENT_TRIGGER, stringParameter(value))
    @JvmStatic fun getStartCalibrationCommand(calibrationType: String): Command =
        command(DeviceCommandName.START_CALIBRATION, stringParameter(calibrationType))
    @JvmStatic fun getStopCalibrationCommand(): Command = command(DeviceCommandName.STOP_CALIBRATION)
    /**
     * The orientation is passed through unchecked as one integer.
     */
    @JvmStatic fun getCommandForMoveOf(orientation: Int): Command = command(DeviceCommandName.COMMAND_MOVE_OF, intParameter(orientation))
    /**
     * The value comes first, then the duration; the negative variant below uses the same layout
     * under another command name.
     */
    @JvmStatic fun getCommandForTiltPositive(value: Int, duration: Int): Command =
        command(DeviceCommandName.TILT_POSITIVE_COMMAND, intParameter(value), intParameter(duration))
    @JvmStatic fun getCommandForTiltNegative(value: Int, duration: Int): Command =
        command(DeviceCommandName.TILT_NEGATIVE_COMMAND, intParameter(value), intParameter(duration))
    /**
     * Same two-integer layout as the tilt pair: the step value, then the time.
     */
    @JvmStatic fun getCommandForStepPositive(value: Int, time: Int): Command =
        command(DeviceCommandName.STEP_POSITIVE_COMMAND, intParameter(value), intParameter(time))
    @JvmStatic fun getCommandForStepNegative(value: Int, time: Int): Command =
        command(DeviceCommandName.STEP_NEGATIVE_COMMAND, intParameter(value), intParameter(time))
    /**
     * The two bounds go as INTEGER-tagged longs followed by groupBy as a string; nothing checks
     * that from precedes to.
     */
    @JvmStatic fun getCommandForGetHistory(from: Long, to: Long, groupBy: String): Command =
        command(DeviceCommandName.GET_HISTORY, longParameter(from), longParameter(to), stringParameter(groupBy))
    //endregion

    //region States
    @JvmStatic fun getCommandForState(state: EPOSDevicesStates.OnOffState): Command? = when (state) {
        // Only ON and OFF map to commands; any other OnOffState value falls to null, so callers
        // must handle a missing command, including the timed overload below, which delegates here.
        EPOSDevicesStates.OnOffState.ON -> getOnCommand()
        EPOSDevicesStates.OnOffState.OFF -> getOffCommand()
        else -> null
    }

    /**
     * A timer of zero or less switches without timer; otherwise "on" becomes onWithTimer.
     */
    @JvmStatic fun getCommandForState(state: EPOSDevicesStates.OnOffState, timer: Int): Command? =
        if (state == EPOSDevicesStates.OnOffState.ON && timer > 0) getOnCommandWithTimer(timer) else getCommandForState(state)

    /**
     * The state is nullable: a null, like any unlisted portal state, reaches the else branch and
     * gives null. Open and close reuse the plain commands, while pedestrian and partial use their
     * own position commands with no parameter.
     */
    @JvmStatic fun getCommandForState(state: EPOSDevicesStates.PortalStates?): Command? = when (state) {
        EPOSDevicesStates.PortalStates.OPEN -> getOpenCommand()
        EPOSDevicesStates.PortalStates.CLOSE -> getCloseCommand()
        EPOSDevicesStates.PortalStates.PEDESTRIAN -> command(DeviceCommandName.PEDESTRIAN_POSITION_COMMAND)
        EPOSDevicesStates.PortalStates.PARTIAL -> command(DeviceCommandName.PARTIAL_POSITION_COMMAND)
        else -> null
    }

    /**
     * Both secure states share one lock command and are told apart only by the state's string form
     * sent as its parameter; a null or any other state gives null.
     */
    @JvmStatic fun getCommandForState(state: EPOSDevicesStates.WindowLockState?): Command? = when (state) {
        EPOSDevicesStates.WindowLockState.OPEN -> getOpenCommand()
        EPOSDevicesStates.WindowLockState.HOME_SECURE, EPOSDevicesStates.WindowLockState.SECURED ->
            command(DeviceCommandName.LOCK_POSITION_COMMAND, stringParameter(state.toString()))
        else -> null
    }

    /**
     * Sends the state's toString, so the wire value depends on how OnOffState renders itself; the
     * light and siren builders below follow the same pattern under other command names.
     */
    @JvmStatic fun getCommandForOnOffState(onOff: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_ON_OFF, stringParameter(onOff.toString()))

    @JvmStatic fun getCommandForOnOffLight(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_ON_OFF_LIGHT, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSirenStatus(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_SIREN_STATUS, stringParameter(state.toString()))
    //endregion

    //region Positions
    @JvmStatic fun getCommandForClosure(closure: Int): Command = command(DeviceCommandName.CLOSURE_COMMAND, intParameter(closure))

    /**
     * 0 is fully open and 100 fully closed: both ends are sent as open and close.
     */
    @JvmStatic fun getCommandForClosureOrOpenClose(closure: Int): Command = when (closure) {
        // Worked cases: 0 sends open, 100 sends close and 37 sends the closure command with 37;
        // values outside 0 to 100 are not clamped and also go through the closure command.
        0 -> getOpenCommand()
        100 -> getCloseCommand()
        else -> getCommandForClosure(closure)
    }

    /**
     * Closure first, projection second.
     */
    @JvmStatic fun getCommandForClosureAndProjection(closure: Int, projection: Int): Command =
        command(DeviceCommandName.CLOSURE_AND_PROJECTION_COMMAND, intParameter(closure), intParameter(projection))

    @JvmStatic fun getCommandForProjectionAngle(projection: Int): Command =
        command(DeviceCommandName.SET_PROJECTION_ANGLE, intParameter(projection))

    @JvmStatic fun getCommandForClosureAndSlatesOrientation(closure: Int, orientation: Int): Command =
        command(DeviceCommandName.CLOSURE_AND_ORIENTATION_COMMAND, intParameter(closure), intParameter(orientation))

    /**
     * Gives exactly the same command as getCommandForClosureAndSlatesOrientation.
     */
    @JvmStatic fun getClosureAndOrientationCommandForPOPORS(closure: Int, orientation: Int): Command =
        getCommandForClosureAndSlatesOrientation(closure, orientation)

    /**
     * Differs from the closure-and-orientation command only in its command name; both send the
     * closure, then the orientation.
     */
    @JvmStatic fun getCommandForClosureOrOrientation(closure: Int, orientation: Int): Command =
        command(DeviceCommandName.CLOSURE_OR_ORIENTATION_COMMAND, intParameter(closure), intParameter(orientation))

    @JvmStatic fun getCommandForOrientation(orientation: Int): Command =
        command(DeviceCommandName.ORIENTATION_COMMAND, intParameter(orientation))

    /**
     * The speed is always the fixed string lowspeed; only the closure varies.
     */
    @JvmStatic fun getCommandForClosurePositionAndLinearSpeed(closure: Int): Command =
        command(DeviceCommandName.CLOSURE_AND_LINEAR_SPEED_COMMAND, intParameter(closure), stringParameter("lowspeed"))

    @JvmStatic fun getCommandForDeployement(deployment: Int): Command =
        command(DeviceCommandName.DEPLOYMENT_COMMAND, intParameter(deployment))

    @JvmStatic fun getCommandForUpperAndLowerPosition(upper: Int, lower: Int): Command =
        command(DeviceCommandName.SET_UPPER_AND_LOWER_CLOSURE, intParameter(upper), intParameter(lower))

    /**
     * A step whose value is null is sent as an empty string instead of failing; the position goes
     * as a float, so 0.5f becomes "0.5".
     */
    @JvmStatic fun getCommandForSetPositionByStep(step: PositionableCurtain.Step, position: Float): Command =
        command(DeviceCommandName.SET_POSITION_BY_STEP, stringParameter(step.value ?: ""), floatParameter(position))

    @JvmStatic fun getCommandForLevel(level: Int): Command = command(DeviceCommandName.LEVEL_COMMAND, intParameter(level))

    /**
     * Ventilation reuses the plain closure command, so the position follows the same integer rules
     * as getCommandForClosure.
     */
    @JvmStatic fun getCommandForVentilation(position: Int): Command = getCommandForClosure(position)

    @JvmStatic fun getCommandForMyPositionWP2(): Command = command(DeviceCommandName.GO_TO_MEMORIZED_1_POSITION)

    /**
     * Builds the same command as getMyCommand; the no-argument memorized position is reached
     * through the my command.
     */
    @JvmStatic fun getMemorizedPositionCommand(): Command = command(DeviceCommandName.MY)

    /**
     * Moves to the memorized position of that slot, 1 to 3.
     */
    @JvmStatic fun getMemorizedPositionCommand(slot: Int): Command = command("goToMemorized${slot}Position")

    /**
     * This overload always writes to slot 1. The slot overloads instead build the name by
     * inserting the number, so slot 2 gives setMemorized2Position; nothing checks the range, and 4
     * would still build goToMemorized4Position or setMemorized4Position.
     */
    @JvmStatic fun setMemorizedPositionCommand(position: Int): Command =
        command(DeviceCommandName.SET_MEMORIZED_1_POSITION, intParameter(position))

    /**
     * Memorizes [position] in that slot, 1 to 3.
     */
    @JvmStatic fun setMemorizedPositionCommand(slot: Int, position: Int): Command =
        command("setMemorized${slot}Position", intParameter(position))

    @JvmStatic fun getCommandForPositionableAndStretchablePergolaScreen(
        state: EPOSDevicesStates.PergolaScreenState,
        closure: Int
    ): Command = when (state) {
        // Stretched and loosened send one command with the closure and then the word tight or
        // loose; every other screen state falls back to the plain closure command with no tension
        // word.
        EPOSDevicesStates.PergolaScreenState.STRETCHED -> command(DeviceCommandName.CLOSURE_OR_TIGHT_COMMAND, intParameter(closure), stringParameter("tight"))
        EPOSDevicesStates.PergolaScreenState.LOOSENED -> command(DeviceCommandName.CLOSURE_OR_TIGHT_COMMAND, intParameter(closure), stringParameter("loose"))
        else -> getCommandForClosure(closure)
    }
    //endregion

    //region Lights
    @JvmStatic fun getCommandForIntensity(intensity: Int): Command =
        command(DeviceCommandName.SET_INTENSITY, intParameter(intensity))

    /**
     * Alias of getCommandForIntensity, with the same command and single parameter.
     */
    @JvmStatic fun getCommandForIntensityOnly(intensity: Int): Command = getCommandForIntensity(intensity)

    /**
     * Uses the on-intensity command name rather than the plain set-intensity one.
     */
    @JvmStatic fun getCommandForI2GLightIntensity(intensity: Int): Command =
        command(DeviceCommandName.SET_ON_INTENSITY, intParameter(intensity))

    /**
     * Three integers in order: the intensity, the timer, then the intensity to settle at once the
     * timer ends.
     */
    @JvmStatic fun getCommandForSetIntensityWithTime(intensity: Int, timer: Int, intensityAfterTimer: Int): Command =
        command(DeviceCommandName.SET_INTENSITY_WITH_TIMER, intParameter(intensity), intParameter(timer), intParameter(intensityAfterTimer))

    /**
     * Alias with renamed arguments; seconds is passed on unchanged as the timer.
     */
    @JvmStatic fun getCommandForSetIntensityWithTimer(intensity: Int, seconds: Int, endIntensity: Int): Command =
        getCommandForSetIntensityWithTime(intensity, seconds, endIntensity)

    /**
     * Without timer the plain intensity command is sent. Z-Wave and Yokis dimmers take the timer
     * as a second parameter; the others take setIntensityWithTimer, ending at 0.
     */
    @JvmStatic fun getCommandForDimmerLightIntensity(intensity: Int, timer: Int, isZWave: Boolean, isYokis: Boolean): Command = when {
        // A negative timer counts as no timer. For example 80 with timer 0 gives the intensity
        // command with 80; 80 with timer 30 on a flagged dimmer gives the same command with 80 and
        // 30; otherwise it becomes the timer command with 80, 30 and 0.
        timer <= 0 -> getCommandForIntensity(intensity)
        isZWave || isYokis -> command(DeviceCommandName.SET_INTENSITY, intParameter(intensity), intParameter(timer))
        else -> getCommandForSetIntensityWithTime(intensity, timer, 0)
    }

    /**
     * With a positive duration the on-with-timer command carries the duration first and the
     * intensity second, the reverse of the intensity-first layouts above; a duration of 0 or less
     * sends the plain intensity command.
     */
    @JvmStatic fun getCommandForDimmerOnOff(intensity: Int, duration: Int): Command =
        if (duration > 0) command(DeviceCommandName.ON_WITH_TIMER, intParameter(duration), intParameter(intensity))
        else getCommandForIntensity(intensity)

    /**
     * The first parameter here is the memorized level's string form instead of a number, under the
     * same command name as the numeric timer command above.
     */
    @JvmStatic fun getCommandForIntensityWithMemorizedPosition(intensity: EPOSDevicesStates.MemorizeLightIntensity, time: Int): Command =
        command(DeviceCommandName.SET_INTENSITY_WITH_TIMER, stringParameter(intensity.toString()), intParameter(time))

    @JvmStatic fun getCommandForRefreshIntensity(): Command = command(DeviceCommandName.REFRESH_INTENSITY)

    @JvmStatic fun getCommandForRefreshRemainingtime(): Command = command(DeviceCommandName.REFRESH_REMAINING_TIME)

    @JvmStatic fun getCommandForLightTemperature(temperature: Int): Command =
        command(DeviceCommandName.LIGHT_TEMPERATURE_COMMAND, intParameter(temperature))

    /**
     * Three integers in order: temperature, intensity, timer.
     */
    @JvmStatic fun getCommandForLightTemperatureAndIntensity(temperature: Int, intensity: Int, timer: Int): Command =
        command(DeviceCommandName.TEMPERATURE_AND_INTENSITY_LIGHT_COMMAND, intParameter(temperature), intParameter(intensity), intParameter(timer))

    /**
     * A positive timer adds a fourth parameter under the timed command name; 0 or a negative timer
     * sends only the three channels, such as 255, 128 and 0.
     */
    @JvmStatic fun getCommandForRGB(red: Int, green: Int, blue: Int, timer: Int): Command =
        if (timer > 0) command(DeviceCommandName.COMMAND_SET_RGB_WITH_TIMER, intParameter(red), intParameter(green), intParameter(blue), intParameter(timer))
        else command(DeviceCommandName.COMMAND_SET_RGB, intParameter(red), intParameter(green), intParameter(blue))

    /**
     * Always the untimed form, since it passes a timer of 0.
     */
    @JvmStatic fun getCommandForRGBIntensity(red: Int, green: Int, blue: Int): Command = getCommandForRGB(red, green, blue, 0)

    @JvmStatic fun getCommandForRedIntensity(intensity: Int): Command =
        command(DeviceCommandName.COMMAND_SET_RED_COLOR_INTENSITY, intParameter(intensity))

    @JvmStatic fun getCommandForGreenIntensity(intensity: Int): Command =
        command(DeviceCommandName.COMMAND_SET_GREEN_COLOR_INTENSITY, intParameter(intensity))

    @JvmStatic fun getCommandForBlueIntensity(intensity: Int): Command =
        command(DeviceCommandName.COMMAND_SET_BLUE_COLOR_INTENSITY, intParameter(intensity))

    /**
     * Wrapped in a one-element list; the timer is always sent, even when it is 0.
     */
    @JvmStatic fun getCommandsForHueSaturationLight(hue: Int, saturation: Int, brightness: Int, timer: Int): List<Command> =
        listOf(command(DeviceCommandName.HUE_SATURATION_BRIGHTNESS_COMMAND, intParameter(hue), intParameter(saturation), intParameter(brightness), intParameter(timer)))

    @JvmStatic fun getCommandsForHueAndSaturation(hue: Int, saturation: Int): List<Command> =
        listOf(command(DeviceCommandName.SET_HUE_AND_SATURATION, intParameter(hue), intParameter(saturation)))

    /**
     * x then y as floats, so 0.25f and 0.4f go out as "0.25" and "0.4".
     */
    @JvmStatic fun getCommandForSetCieColorSpaceXY(x: Float, y: Float): Command =
        command(DeviceCommandName.SET_CEI_COLOR_SPACE_XY, floatParameter(x), floatParameter(y))
    //endregion

    //region Alarms
    @JvmStatic @JvmOverloads fun getCommandForArm(authentication: String = Command.DEFAULT_AUTHENTICATION): Command =
        Command(DeviceCommandName.ARM, Command.DEFAULT_PARAMETERS, authentication = authentication)

    /**
     * JvmOverloads gives Java a form without arguments that uses the default authentication. Arm
     * and disarm build Command directly with its default parameters so that they can pass the
     * authentication as a named argument, which the command helper cannot do.
     */
    @JvmStatic @JvmOverloads fun getCommandForDisarm(authentication: String = Command.DEFAULT_AUTHENTICATION): Command =
        Command(DeviceCommandName.DISARM, Command.DEFAULT_PARAMETERS, authentication = authentication)

    @JvmStatic fun getCommandForArmAnnex(): Command = command(DeviceCommandName.ARM_ANNEX)
    @JvmStatic fun getCommandForDisarmAnnex(): Command = command(DeviceCommandName.DISARM_ANNEX)
    @JvmStatic fun getCommandForArmPartialDay(): Command = command(DeviceCommandName.ARM_PARTIAL_DAY)
    @JvmStatic fun getCommandForArmPartialNight(): Command = command(DeviceCommandName.ARM_PARTIAL_NIGHT)
    @JvmStatic fun getCommandForArmPerimeter(): Command = command(DeviceCommandName.ARM_PERIMETER)
    /**
     * The alarm-off command is also what getCommandForAlarmState returns for the state "off",
     * which ignores the zones.
     */
    @JvmStatic fun getCommandForAlarmOn(): Command = command(DeviceCommandName.ALARM_ON)
    @JvmStatic fun getCommandForAlarmOff(): Command = command(DeviceCommandName.ALARM_OFF)
    @JvmStatic fun getCommandForPartial(): Command = command(DeviceCommandName.PARTIAL)
    @JvmStatic fun getCommandForPartial1(): Command = command(DeviceCommandName.ALARM_PARTIAL_1)
    @JvmStatic fun getCommandForPartial2(): Command = command(DeviceCommandName.ALARM_PARTIAL_2)

    /**
     * "on" arms the listed zones, "off" disarms; any other state gives no command.
     */
    @JvmStatic fun getCommandForAlarmState(alarmState: String?, zones: String?): Command? = when (alarmState) {
        "on" -> command(DeviceCommandName.ALARM_ZONE_ON_COMMAND, stringParameter(zones ?: ""))
        "off" -> getCommandForAlarmOff()
        else -> null
    }

    @JvmStatic fun getCommandForIntrusionDetection(state: EPOSDevicesStates.TSKIntrusionState): Command =
        command(DeviceCommandName.SET_INTRUSION_DETECTED_COMMAND, stringParameter(state.toString()))

    /**
     * The siren number first, then the counter number.
     */
    @JvmStatic fun getCommandForIncreasingFrequencyBip(sirenNumber: Int, counterNumber: Int): Command =
        command(DeviceCommandName.INCREASING_FREQUENCY_BIP, intParameter(sirenNumber), intParameter(counterNumber))

    /**
     * A siren is silenced with the generic off command.
     */
    @JvmStatic fun getCommandForOffSiren(): Command = getOffCommand()

    @JvmStatic fun getCommandForMemorizedVolume(volume: EPOSDevicesStates.SirenVolumeType): Command =
        command(DeviceCommandName.SET_MEMORIZED_SIMPLE_VOLUME, stringParameter(volume.toString()))

    /**
     * The returned list puts pause before repetition, unlike the argument order, giving duration,
     * pause, repetition, volume; it is meant for the overload just below that takes a name and a
     * parameter list.
     */
    @JvmStatic fun getCommandParametersForRingWithSequence(
        duration: Int,
        repetition: Int,
        pause: Int,
        volume: String
    ): List<CommandParameter> = listOf(intParameter(duration), intParameter(pause), intParameter(repetition), stringParameter(volume))

    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach the
     * command.
     */
    @JvmStatic fun getCommandForRingWithSequence(name: String, parameters: List<CommandParameter>): Command =
        Command(name, parameters.toMutableList())

    /**
     * The duration and the repetition are sent as their names, such as "defaultDuration".
     */
    @JvmStatic fun getCommandForRingWithSequence(
        name: String,
        duration: EPOSDevicesStates.SirenDurationType,
        pause: Int,
        repetition: EPOSDevicesStates.SirenRepetitionType,
        volume: EPOSDevicesStates.SirenVolumeType
    ): Command = command(name, stringParameter(duration.toString()), intParameter(pause), stringParameter(repetition.toString()), stringParameter(volume.toString()))

    /**
     * Same layout as the parameter list above: duration, pause, repetition, volume.
     */
    @JvmStatic fun getCommandForRingWithSingleSequence(duration: Int, pause: Int, repetition: Int, volume: String): Command =
        command(DeviceCommandName.RING_SINGLE_SIMPLE_SEQUENCE, intParameter(duration), intParameter(pause), intParameter(repetition), stringParameter(volume))
    //endregion

    //region Heating
    @JvmStatic fun getCommandForTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_TARGET_TEMPERATURE, floatParameter(temperature))

    /**
     * The comfort and eco setters here send the same commands that getCommandForActiveMode builds
     * when given a temperature.
     */
    @JvmStatic fun getCommandForComfortTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_COMFORT_TEMPERATURE, floatParameter(temperature))

    @JvmStatic fun getCommandForComfortRoomTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_COMFORT_ROOM_TEMPERATURE_COMMAND, floatParameter(temperature))

    @JvmStatic fun getCommandForEcoTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_ECO_TEMPERATURE, floatParameter(temperature))

    @JvmStatic fun getCommandForReducedTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_REDUCED_TEMPERATURE_COMMAND, floatParameter(temperature))

    @JvmStatic fun getCommandForFrostProtectionTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_FROST_PROTECTION_TEMPERATURE_COMMAND, floatParameter(temperature))

    @JvmStatic fun getCommandForSecuredPositionTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_SECURED_TEMPERATURE_COMMAND, floatParameter(temperature))

    @JvmStatic fun getCommandForDerogatedTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.DEROGATED_TARGET_TEMPERATURE_COMMAND, floatParameter(temperature))

    /**
     * Same command as the single-float version above, plus the on/off state as a second parameter.
     */
    @JvmStatic fun getCommandForDerogatedTargetTemperatureState(temperature: Float, state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.DEROGATED_TARGET_TEMPERATURE_COMMAND, floatParameter(temperature), stringParameter(state.toString()))

    /**
     * The duration goes as an INTEGER-tagged long after the temperature.
     */
    @JvmStatic fun getCommandForDerogatedTargetRoomTemperature(temperature: Float, duration: Long): Command =
        command(DeviceCommandName.SET_DEROGATED_TARGET_ROOM_TEMPERATURE, floatParameter(temperature), longParameter(duration))

    @JvmStatic fun getCommandForExitDerogation(): Command = command(DeviceCommandName.EXIT_DEROGATION)

    /**
     * Sends the mode's name; the two-argument overload below instead sets that mode's temperature
     * without naming the mode.
     */
    @JvmStatic fun getCommandForActiveMode(mode: EPOSDevicesStates.LorvivikHeatingMode): Command =
        command(DeviceCommandName.SET_ACTIVEMODE, stringParameter(mode.toString()))

    /** The temperature of the comfort or eco mode; the other modes have none (null). */
    @JvmStatic fun getCommandForActiveMode(mode: EPOSDevicesStates.LorvivikHeatingMode, temperature: Float): Command? = when (mode) {
        // Choosing COMFORT with 21f gives the same command as
        // getCommandForComfortTemperature(21f).
        EPOSDevicesStates.LorvivikHeatingMode.COMFORT -> command(DeviceCommandName.SET_COMFORT_TEMPERATURE, floatParameter(temperature))
        EPOSDevicesStates.LorvivikHeatingMode.ECONOMY -> command(DeviceCommandName.SET_ECO_TEMPERATURE, floatParameter(temperature))
        else -> null
    }

    @JvmStatic fun getCommandForHeatPumpRefresh(): Command = command(DeviceCommandName.REFRESH_ACTIVE_MODE)

    @JvmStatic fun getCommandForHeatingLevel(mode: EPOSDevicesStates.LorvivikHeatingMode): Command =
        command(DeviceCommandName.SET_HEATING_LEVEL_COMMAND, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForSetPointMode(mode: EPOSDevicesStates.LorvivikHeatingMode): Command =
        command(DeviceCommandName.SET_POINT_MODE_COMMAND, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForLorvivikHeatingMode(mode: EPOSDevicesStates.LorvivikHeatingMode): Command =
        command(DeviceCommandName.SET_HEATING_MODE_COMMAND, stringParameter(mode.toString()))

    /**
     * The action-group flag picks the trigger variant of the heating-level command; both send the
     * mode's string form.
     */
    @JvmStatic fun getCommandForHeatingMode(mode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, isActionGroup: Boolean): Command =
        if (isActionGroup) command(DeviceCommandName.SET_HEATING_LEVEL_FOR_TRIGGER_COMMAND, stringParameter(mode.toString()))
        else command(DeviceCommandName.SET_HEATING_LEVEL_COMMAND, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForCancelHeatingMode(mode: EPOSDevicesStates.AtlanticElectricalHeaterModeState): Command =
        command(DeviceCommandName.CANCEL_HEATING_LEVEL_COMMAND, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForTimerForTransitoryState(timer: Long): Command =
        command(DeviceCommandName.SET_TIMER_FOR_TRANSITORY_STATE_COMMAND, longParameter(timer))

    /**
     * The mode's string first, then the scheduling type.
     */
    @JvmStatic fun getCommandForOperatingMode(mode: EPOSDevicesStates.AtlanticOperatingModeState, schedulingType: String): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, stringParameter(mode.toString()), stringParameter(schedulingType))

    /**
     * The command name here is a literal string rather than a DeviceCommandName constant.
     */
    @JvmStatic fun getCommandForNativeFunctionalLevel(level: String): Command =
        command("setNativeFunctionalLevel", stringParameter(level))

    /**
     * These booleans go as the strings on and off, not as true or false.
     */
    @JvmStatic fun getCommandForOccupancyActivation(active: Boolean): Command =
        command(DeviceCommandName.SET_OCCUPANCY_ACTIVATION_COMMAND, onOffParameter(active))

    @JvmStatic fun getCommandForOpenWindowDetectionActivationState(active: Boolean): Command =
        command(DeviceCommandName.SET_OPEN_WINDOW_DETECTION_ACTIVATION_COMMAND, onOffParameter(active))

    /**
     * The program text goes through unparsed and is only tagged INTEGER; the time-program-state
     * builder below tags its text JSON instead.
     */
    @JvmStatic fun getCommandForActiveTimeProgram(program: String): Command =
        command(DeviceCommandName.SET_ACTIVE_TIME_PROGRAM_COMMAND, CommandParameter(program, CommandParameter.Type.INTEGER))

    @JvmStatic fun getCommandForTimeProgramState(program: String): Command =
        command(DeviceCommandName.SET_TIME_PROGRAM_STATE_COMMAND, CommandParameter(program, CommandParameter.Type.JSON))

    /**
     * Two overloads share this name, and the state's type picks the command: the heating
     * derogation state sends the general derogation command, the other type sends the DHW one.
     */
    @JvmStatic fun getCommandForDHWDerogationMode(state: EPOSDevicesStates.HeatingDerogationModeState): Command =
        command(DeviceCommandName.SET_DEROGATION_MODE_COMMAND, stringParameter(state.toString()))

    @JvmStatic fun getCommandForDHWDerogationMode(state: EPOSDevicesStates.DHWDerogationModeState): Command =
        command(DeviceCommandName.SET_DHW_DEROGATION_MODE_COMMAND, stringParameter(state.toString()))

    @JvmStatic fun getCommandForDWHForcedChargingState(forced: Boolean): Command =
        command(DeviceCommandName.SET_DHW_FORCED_CHARGING_COMMAND, onOffParameter(forced))

    /**
     * Shares the operating-mode command name with several builders in this group; only the
     * parameter differs, here on or off.
     */
    @JvmStatic fun getCommandForLPBDWHOperatingModeState(on: Boolean): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, onOffParameter(on))

    @JvmStatic fun getCommandForLPBDWHPushState(on: Boolean): Command =
        command(DeviceCommandName.SET_DHW_PUSH_COMMAND, onOffParameter(on))

    /**
     * Same command name again, this time with an integer mode.
     */
    @JvmStatic fun getCommandForLPBOperatingMode(operatingMode: Int): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, intParameter(operatingMode))

    @JvmStatic fun getCommandForForceHeating(on: Boolean): Command =
        command(DeviceCommandName.SET_FORCE_HEATING_COMMAND, onOffParameter(on))

    @JvmStatic fun getRefreshForceHeatingModeCommand(): Command = command(DeviceCommandName.REFRESH_FORCE_HEATING_STATE)

    /**
     * Every non-empty result starts with the auto command, followed by at most one step command;
     * any other state gives an empty list, so nothing is sent.
     */
    @JvmStatic fun getCommandForDimplexVentilation(state: EPOSDevicesStates.DimplexVentilationState): List<Command> {
        val auto = command(DeviceCommandName.AUTO_COMMAND)
        return when (state) {
            EPOSDevicesStates.DimplexVentilationState.STATE_AUTO -> listOf(auto)
            // For example STATE_TWO gives auto, then increase by 2, while STATE_EXHAUST further
            // down gives auto, then decrease by 2.
            EPOSDevicesStates.DimplexVentilationState.STATE_ONE -> listOf(auto, command(DeviceCommandName.INC_COMMAND, intParameter(1)))
            EPOSDevicesStates.DimplexVentilationState.STATE_TWO -> listOf(auto, command(DeviceCommandName.INC_COMMAND, intParameter(2)))
            EPOSDevicesStates.DimplexVentilationState.STATE_THREE -> listOf(auto, command(DeviceCommandName.INC_COMMAND, intParameter(3)))
            EPOSDevicesStates.DimplexVentilationState.STATE_FOUR -> listOf(auto, command(DeviceCommandName.INC_COMMAND, intParameter(4)))
            EPOSDevicesStates.DimplexVentilationState.STATE_OFF -> listOf(auto, command(DeviceCommandName.DEC_COMMAND, intParameter(1)))
            EPOSDevicesStates.DimplexVentilationState.STATE_EXHAUST -> listOf(auto, command(DeviceCommandName.DEC_COMMAND, intParameter(2)))
            EPOSDevicesStates.DimplexVentilationState.STATE_SUPPLY -> listOf(auto, command(DeviceCommandName.DEC_COMMAND, intParameter(3)))
            else -> emptyList()
        }
    }

    /**
     * The state's string form is itself the command name, with no parameter; UNKNOWN gives null.
     */
    @JvmStatic fun getCommandForRTSThermostatMode(state: EPOSDevicesStates.RTSThermostatState): Command? =
        if (state == EPOSDevicesStates.RTSThermostatState.UNKNOWN) null else command(state.toString())

    @JvmStatic fun getCommandForAristonOperatingModeState(mode: EPOSDevicesStates.AristonOperatingMode): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForAristonSetHeatingMode(mode: EPOSDevicesStates.AristonZoneHeatingMode): Command =
        command(DeviceCommandName.SET_HEATING_MODE_COMMAND, stringParameter(mode.toString()))

    /**
     * Alias of getCommandForTargetTemperature.
     */
    @JvmStatic fun getCommandForAristonSetTargetTemperature(temperature: Float): Command = getCommandForTargetTemperature(temperature)

    /**
     * The state first, then the number of days.
     */
    @JvmStatic fun getCommandForHolidayModeWithTimer(state: EPOSDevicesStates.OnOffState, numberOfDays: Int): Command =
        command(DeviceCommandName.SET_HOLIDAY_ON_OFF_WITH_TIMER, stringParameter(state.toString()), intParameter(numberOfDays))

    /**
     * Four parameters in order: mode, derogation type, temperature, duration; the overload below
     * takes the thermostat enums and builds the same layout.
     */
    @JvmStatic fun getCommandForSetDerogation(
        mode: EPOSDevicesStates.LorvivikValveHeatingMode,
        type: EPOSDevicesStates.LorvivikValveDerogatedType,
        temperature: Float,
        duration: Int
    ): Command = command(DeviceCommandName.SET_DEROGATION, stringParameter(mode.toString()), stringParameter(type.toString()), floatParameter(temperature), intParameter(duration))

    @JvmStatic fun getCommandForSetDerogation(
        mode: EPOSDevicesStates.LorvivikThermostatMode,
        type: EPOSDevicesStates.LorvivikThermostatDerogatedType,
        temperature: Float,
        duration: Int
    ): Command = command(DeviceCommandName.SET_DEROGATION, stringParameter(mode.toString()), stringParameter(type.toString()), floatParameter(temperature), intParameter(duration))

    @JvmStatic fun getCommandForSetThermalConfigurationMode(mode: EPOSDevicesStates.HeatingInterfaceConfigurationMode): Command =
        command(DeviceCommandName.SET_THERMAL_CONFIGURATION_MODE, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForSetThermalOperatingMode(mode: EPOSDevicesStates.HeatingInterfaceOperatingMode): Command =
        command(DeviceCommandName.SET_THERMAL_OPERATING_MODE, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForNestOperatingMode(mode: EPOSDevicesStates.NestOperatingMode): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, stringParameter(mode.toString()))

    /**
     * The refresh builders carry no parameters and differ only in the command name.
     */
    @JvmStatic fun getCommandForRefreshSystemStatus(): Command = command(DeviceCommandName.REFRESH_SYSTEM_STATUS)
    @JvmStatic fun getCommandForRefreshTargetTemperature(): Command = command(DeviceCommandName.REFRESH_TARGET_TEMPERATURE)
    @JvmStatic fun getCommandForRefreshTargetRoomTemperature(): Command = command(DeviceCommandName.REFRESH_TARGET_ROOM_TEMPERATURE)
    @JvmStatic fun getCommandForRefreshThermalAvailability(): Command = command(DeviceCommandName.REFRESH_THERMAL_CONFIGURATION_AVAILABILITY)
    @JvmStatic fun getCommandForRefreshThermalConfiguration(): Command = command(DeviceCommandName.REFRESH_THERMAL_CONFIGURATION_CONFIGURATION)
    @JvmStatic fun getCommandForRefreshOperatingMode(): Command = command(DeviceCommandName.REFRESH_OPERATING_MODE)
    @JvmStatic fun getCommandForRefreshComfortRoomTemperature(): Command = command(DeviceCommandName.REFRESH_COMFORT_ROOM_TEMPERATURE_COMMAND)
    @JvmStatic fun getCommandForRefreshComfortTemperature(): Command = command(DeviceCommandName.REFRESH_COMFORT_TEMPERATURE)
    @JvmStatic fun getCommandForRefreshReducedTemperature(): Command = command(DeviceCommandName.REFRESH_REDUCED_TEMPERATURE)
    @JvmStatic fun getCommandForRefreshActiveTimeProgram(): Command = command(DeviceCommandName.REFRESH_ACTIVE_TIME_PROGRAM)
    @JvmStatic fun getCommandForRefreshDerogationMode(): Command = command(DeviceCommandName.REFRESH_DEROGATION_MODE)
    @JvmStatic fun getCommandForRefreshDHWDerogationMode(): Command = command(DeviceCommandName.REFRESH_DHW_DEROGATION_MODE)
    @JvmStatic fun getCommandForRefreshDerogationRemainingtime(): Command = command(DeviceCommandName.REFRESH_DEROGATION_REMAINING_TIME)
    @JvmStatic fun getCommandForRefreshHumidity(): Command = command(DeviceCommandName.REFRESH_RELATIVE_HUMIDITY_COMMAND)
    @JvmStatic fun getCommandForRefreshClosure(): Command = command(DeviceCommandName.REFRESH_CLOSURE)
    @JvmStatic fun getCommandForRefreshLockedUnlocked(): Command = command(DeviceCommandName.REFRESH_LOCKED_UNLOCKED)
    @JvmStatic fun getCommandForRefreshAllThermostatStates(): Command = command(DeviceCommandName.REFRESH_ALL_THERMOSTAT_STATES)

    @JvmStatic fun getCommandForPersonInside(): Command = command(DeviceCommandName.PERSON_INSIDE_COMMAND)
    @JvmStatic fun getCommandForNoPersonInside(): Command = command(DeviceCommandName.NO_PERSON_INSIDE_COMMAND)

    @JvmStatic fun getCommandForCancelNetatmoDerogatedTargetTemperature(): Command =
        command(DeviceCommandName.COMMAND_FOR_CANCEL_NETATMO_DEROGATED_TARGET_TEMPERATURE)

    /**
     * The temperature as a float, then the end time as an integer.
     */
    @JvmStatic fun getCommandForNetatmoDerogatedTargetRoomTemperature(temperature: Float, endTime: Int): Command =
        command(DeviceCommandName.COMMAND_SET_NETATMO_DEROGATED_TARGET_ROOM_TEMPERATURE, floatParameter(temperature), intParameter(endTime))

    @JvmStatic fun getCommandForNetatmoOperatingMode(state: EPOSDevicesStates.NetatmoOperatingModeState): Command =
        command(DeviceCommandName.COMMAND_SET_NETATMO_OPERATING_MODE, stringParameter(state.toString()))

    /**
     * Adds the end time as a second parameter to the one-argument form above.
     */
    @JvmStatic fun getCommandForNetatmoOperatingMode(state: EPOSDevicesStates.NetatmoOperatingModeState, endTime: Int): Command =
        command(DeviceCommandName.COMMAND_SET_NETATMO_OPERATING_MODE, stringParameter(state.toString()), intParameter(endTime))

    @JvmStatic fun getCommandForNetatmoPilotWireMode(state: EPOSDevicesStates.NetatmoPilotWireModeState): Command =
        command(DeviceCommandName.SET_PILOT_WIRE_MODE, stringParameter(state.toString()))

    /**
     * Takes the same state type as the operating-mode builders above but sends the generic
     * operating-mode command name.
     */
    @JvmStatic fun getCommandForOperationModeState(state: EPOSDevicesStates.NetatmoOperatingModeState): Command =
        command(DeviceCommandName.SET_OPERATING_MODE, stringParameter(state.toString()))
    //endregion

    //region Atlantic Pass APC
    @JvmStatic fun getCommandForSetHeatingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_HEATING_TARGET_TEMPERATURE, floatParameter(temperature))

    @JvmStatic fun getCommandForSetCoolingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_COOLING_TARGET_TEMPERATURE, floatParameter(temperature))

    @JvmStatic fun getCommandForSetComfortHeatingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_COMFORT_HEATING_TARGET_TEMPERARTURE, floatParameter(temperature))

    @JvmStatic fun getCommandForSetEcoHeatingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_ECO_HEATING_TARGET_TEMPERATURE, floatParameter(temperature))

    @JvmStatic fun getCommandForSetComfortCoolingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_COMFORT_COOLING_TARGET_TEMPERARTURE, floatParameter(temperature))

    @JvmStatic fun getCommandForSetEcoCoolingTargetTemperature(temperature: Float): Command =
        command(DeviceCommandName.SET_ECO_COOLING_TARGET_TEMPERATURE, floatParameter(temperature))

    /**
     * The absence builders return one-element lists so they can be joined, as the start-and-end
     * builder below does.
     */
    @JvmStatic fun getCommandForSetAbsenceHeatingTargetTemperature(temperature: Float): List<Command> =
        listOf(command(DeviceCommandName.SET_ABSENCE_HEATING_TARGET_TEMPERATURE, floatParameter(temperature)))

    @JvmStatic fun getCommandForSetAbsenceCoolingTargetTemperature(temperature: Float): List<Command> =
        listOf(command(DeviceCommandName.SET_ABSENCE_COOLING_TARGET_TEMPERATURE, floatParameter(temperature)))

    @JvmStatic fun getCommandForSetAbsenceStartDateTimeState(start: Long): List<Command> =
        listOf(command(DeviceCommandName.SET_ABSENCE_START_DATE_TIME, longParameter(start)))

    @JvmStatic fun getCommandForSetAbsenceEndDateTimeState(end: Long): List<Command> =
        listOf(command(DeviceCommandName.SET_ABSENCE_END_DATE_TIME, longParameter(end)))

    /**
     * List concatenation keeps the order: the start command, then the end command.
     */
    @JvmStatic fun getCommandForSetAbsenceStartAndEndDateTimeState(start: Long, end: Long): List<Command> =
        getCommandForSetAbsenceStartDateTimeState(start) + getCommandForSetAbsenceEndDateTimeState(end)

    @JvmStatic fun getCommandForCancelPassAPCAbsence(): Command = command(DeviceCommandName.CANCEL_ABSENCE)

    @JvmStatic fun getCommandForSetPassAPCOperatingMode(state: EPOSDevicesStates.PassAPCOperatingModeState): Command =
        command(DeviceCommandName.SET_PASS_APC_OPERATING_MODE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetHeatingCoolingAutoSwitch(state: EPOSDevicesStates.OnOffState): List<Command> =
        listOf(command(DeviceCommandName.SET_HEATING_COOLING_AUTO_SWITCH, stringParameter(state.toString())))

    @JvmStatic fun getCommandForSetDerogationOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_DEROGATION_ON_OFF_STATE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetHeatingOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_HEATING_ON_OFF_STATE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetCoolingOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_COOLING_ON_OFF_STATE, stringParameter(state.toString()))

    /**
     * The flag picks the heating or the cooling command name; the state goes as its string form in
     * both cases.
     */
    @JvmStatic fun getCommandForSetHeatingCoolingOnOffState(isHeating: Boolean, state: EPOSDevicesStates.OnOffState): Command =
        command(if (isHeating) DeviceCommandName.SET_HEATING_ON_OFF_STATE else DeviceCommandName.SET_COOLING_ON_OFF_STATE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetPassAPCHeatingModeState(mode: EPOSDevicesStates.PassAPCModeState): Command =
        command(DeviceCommandName.SET_PASS_APC_HEATING_MODE, stringParameter(mode.toString()))

    @JvmStatic fun getCommandForSetPassAPCCoolingModeState(mode: EPOSDevicesStates.PassAPCModeState): Command =
        command(DeviceCommandName.SET_PASS_APC_COOLING_MODE, stringParameter(mode.toString()))

    /**
     * Delegates by flag to the heating or the cooling mode builder above.
     */
    @JvmStatic fun getCommandForSetPassAPCHeatingCoolingModeState(isHeating: Boolean, mode: EPOSDevicesStates.PassAPCModeState): Command =
        if (isHeating) getCommandForSetPassAPCHeatingModeState(mode) else getCommandForSetPassAPCCoolingModeState(mode)

    @JvmStatic fun getCommandForSetPassAPCDHWMode(state: EPOSDevicesStates.PassAPCDHWModeState): Command =
        command(DeviceCommandName.SET_PASS_APC_DHW_MODE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetDHWOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_DHW_ON_OFF_STATE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetBoostOnOffState(state: EPOSDevicesStates.OnOffState): Command =
        command(DeviceCommandName.SET_BOOST_ON_OFF_STATE, stringParameter(state.toString()))

    @JvmStatic fun getCommandForSetDerogationTime(duration: Int): Command =
        command(DeviceCommandName.SET_DEROGATION_TIME, intParameter(duration))

    /**
     * The program index goes as an integer, with no range check here.
     */
    @JvmStatic fun getCommandForSetZoneActiveHeatingTimeProgram(index: Int): Command =
        command(DeviceCommandName.SET_ACTIVE_HEATING_TIME_PROGRAM, intParameter(index))

    @JvmStatic fun getCommandForSetZoneActiveCoolingTimeProgram(index: Int): Command =
        command(DeviceCommandName.SET_ACTIVE_COOLING_TIME_PROGRAM, intParameter(index))

    @JvmStatic fun getCommandForRefreshPassAPCHeatingMode(): Command = command(DeviceCommandName.REFRESH_PASS_APC_HEATING_MODE)
    @JvmStatic fun getCommandForRefreshPassAPCCoolingMode(): Command = command(DeviceCommandName.REFRESH_PASS_APC_COOLING_MODE)
    @JvmStatic fun getCommandForRefreshPassAPCHeatingProfile(): Command = command(DeviceCommandName.REFRESH_PASS_APC_HEATING_PROFILE)
    @JvmStatic fun getCommandForRefreshPassAPCCoolingProfile(): Command = command(DeviceCommandName.REFRESH_PASS_APC_COOLING_PROFILE)

    /**
     * true refreshes the zones' heating profiles, false their cooling profiles.
     */
    @JvmStatic fun getCommandForRefreshZonesPassAPCProfile(heating: Boolean): List<Command> =
        listOf(command(if (heating) DeviceCommandName.REFRESH_ZONES_PASS_APC_HEATING_PROFILE else DeviceCommandName.REFRESH_ZONES_PASS_APC_COOLING_PROFILE))

    /**
     * One refresh command wrapped in a list, like the zones profile refresh above.
     */
    @JvmStatic fun getCommandForRefreshZonesTargetTemperatures(): List<Command> =
        listOf(command(DeviceCommandName.REFRESH_ZONES_TARGET_TEMPERATURE))

    @JvmStatic fun getCommandForActivateHeatPumpMode(): Command = command(DeviceCommandName.ACTIVATE_HEAT_PUMP_MODE)

    /**
     * The configuration's string form is the only parameter.
     */
    @JvmStatic fun getCommandForSetConfigurationServices(config: AtlanticMultiMeterElectricHeatPump.Config): Command =
        command(DeviceCommandName.SET_CONFIGURATION_SERVICES, stringParameter(config.toString()))
    //endregion

    //region Hitachi
    /**
     * Sets the unit mode, heating or cooling, which circuits run and, for the zone [deviceUrl]
     * names (zone 1 when it names none), its mode and, when [temperature] is 0 or more, its
     * temperature: the room temperature with a room sensor, the water temperature otherwise.
     */
    @JvmStatic fun getCommandForHitachiAirToWaterZone(
        state: EPOSDevicesStates.HitachiAirToWaterState,
        zoneState: EPOSDevicesStates.HitachiAirToWaterState,
        isHeating: Boolean,
        hasSensor: Boolean,
        zone1Running: Boolean,
        zone2Running: Boolean,
        temperature: Int,
        deviceUrl: String?
    ): List<Command> {
        // The zone number comes from the shared device manager: a heating-zone device at deviceUrl
        // gives 1 when it is zone 1 and 2 otherwise; when the lookup yields nothing or a device of
        // another type, zone 1 is used.
        val zone = (DeviceManager.getInstance().getDeviceByUrl(deviceUrl) as? HitachiAirToWaterHeatingZone)
            ?.let { if (it.isZone1()) 1 else 2 } ?: 1
        // These four always come first and in this order: unit mode, heat or cool, circuit 1 on or
        // off, circuit 2 on or off.
        val commands = mutableListOf(
            command(DeviceCommandName.SET_CONTROL_UNIT_MODE_COMMAND, stringParameter(state.toString())),
            command(DeviceCommandName.SET_CONTROL_UNIT, stringParameter(if (isHeating) "heat" else "cool")),
            command(DeviceCommandName.SET_CONTROL_CIRCUIT_1_COMMAND, onOffParameter(zone1Running)),
            command(DeviceCommandName.SET_CONTROL_CIRCUIT_2_COMMAND, onOffParameter(zone2Running))
        )
        // UNKNOWN skips the zone mode command; otherwise the name is built from the zone number,
        // such as setThermostatSettingControlZone2.
        if (zoneState != EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN) {
            commands.add(command("setThermostatSettingControlZone$zone", stringParameter(zoneState.toString())))
        }
        // A negative temperature leaves out the temperature command, while 0 still sends one.
        if (temperature >= 0) {
            // The sensor check comes before the heating check, so with a room sensor the room
            // temperature is set whatever the heating flag; zone 2 heating without a sensor at 45
            // gives setWaterHeatingSettingTemperatureControlZone2 with 45.
            val name = when {
                hasSensor -> "setRoomAmbientTemperatureControlZone$zone"
                isHeating -> "setWaterHeatingSettingTemperatureControlZone$zone"
                else -> "setWaterCoolingSettingTemperatureControlZone$zone"
            }
            commands.add(command(name, intParameter(temperature)))
        }
        // The list holds four to six commands, depending on the zone state and the temperature.
        return commands
    }

    /**
     * The state command first, then its temperature.
     */
    @JvmStatic fun getCommandForHitachiControlSwimmingPool(state: EPOSDevicesStates.HitachiSwimmingPoolState, temperature: Float): List<Command> =
        listOf(
            command(DeviceCommandName.SET_CONTROL_SWIMMING_POOL_COMMAND, stringParameter(state.toString())),
            command(DeviceCommandName.SET_CONTROL_SWIMMING_POOL_TEMPERATURE_COMMAND, floatParameter(temperature))
        )

    /**
     * Same shape as the pool builder: the state command, then the setting temperature.
     */
    @JvmStatic fun getCommandForHitachiDHW(state: EPOSDevicesStates.HitachiDHWState, temperature: Float): List<Command> =
        listOf(
            command(DeviceCommandName.SET_CONTROL_DHW_COMMAND, stringParameter(state.toString())),
            command(DeviceCommandName.SET_CONTROL_DHW_SETTING_TEMPERATURE_COMMAND, floatParameter(temperature))
        )
    //endregion

    //region Media
    @JvmStatic fun getCommandForMediaRenderer(action: EPOSDevicesStates.MediaRendererAction): Command = command(action.toString())

    /**
     * Builds the set-group-volume command with the volume as its only parameter.
     */
    @JvmStatic fun getCommandForGetGroupVolume(volume: Int): Command = command(DeviceCommandName.SET_GROUP_VOLUME, intParameter(volume))

    /**
     * A null uri or metadata is sent as an empty string, so the command always has two parameters.
     */
    @JvmStatic fun getCommandForPlayURI(uri: String?, metadata: String?): Command =
        command(DeviceCommandName.PLAY_URI_COMMAND, stringParameter(uri ?: ""), stringParameter(metadata ?: ""))
    //endregion

    //region Pod, network and configuration
    @JvmStatic fun getCommandForPodRefresh(): Command = command(DeviceCommandName.REFRESH_POD_MODE)
    @JvmStatic fun getCommandForPodLedOn(): Command = command(DeviceCommandName.SET_POD_LED_ON)
    @JvmStatic fun getCommandForPodLedOff(): Command = command(DeviceCommandName.SET_POD_LED_OFF)
    @JvmStatic fun getCommandForSetCountryCode(countryCode: String): Command =
        command(DeviceCommandName.SET_COUNTRY_CODE, stringParameter(countryCode))

    @JvmStatic fun getCommandForSetWifiMode(state: EPOSDevicesStates.WifiModeState): Command =
        command(DeviceCommandName.SET_WIFI_MODE, stringParameter(state.toString()))

    /**
     * The SSID, then the password, both as plain string parameters.
     */
    @JvmStatic fun getCommandForSetTargetInfraConfig(ssid: String, password: String): Command =
        command(DeviceCommandName.SET_TARGET_INFRA_CONFIG, stringParameter(ssid), stringParameter(password))

    @JvmStatic fun getCommandForSetFanSpeed(fanSpeed: String): Command = command(DeviceCommandName.SET_FAN_SPEED, stringParameter(fanSpeed))

    /**
     * Command id, payload text and sequence number, in that order.
     */
    @JvmStatic fun getCommandForSendOpaqueCommand(commandId: Int, payload: String, sequence: Int): Command =
        command(DeviceCommandName.SEND_OPAQUE_COMMAND, intParameter(commandId), stringParameter(payload), intParameter(sequence))

    /**
     * The endpoints text is tagged JSON rather than STRING; bind and unbind share this layout.
     */
    @JvmStatic fun getCommandForBind(cluster: String, endpoints: String): Command =
        command(DeviceCommandName.BIND, stringParameter(cluster), CommandParameter(endpoints, CommandParameter.Type.JSON))

    @JvmStatic fun getCommandForUnbind(cluster: String, endpoints: String): Command =
        command(DeviceCommandName.UNBIND, stringParameter(cluster), CommandParameter(endpoints, CommandParameter.Type.JSON))

    @JvmStatic fun getCommandForLeaveNetwork(): Command = command(DeviceCommandName.LEAVE_NETWORK)
    @JvmStatic fun getCommandForJoinNetwork(): Command = command(DeviceCommandName.JOIN_NETWORK)
    @JvmStatic fun getCommandShareNetwork(): Command = command(DeviceCommandName.SHARE_NETWORK)
    @JvmStatic fun getCommandForRefreshBindingTable(): Command = command(DeviceCommandName.REFRESH_BINDING_TABLE)
    @JvmStatic fun getCommandForRefreshRoutingTable(): Command = command(DeviceCommandName.REFRESH_ROUTING_TABLE)
    @JvmStatic fun getCommandForSendIOKey(): Command = command(DeviceCommandName.SEND_IO_KEY)
    @JvmStatic fun getCommandForKeepOneWayControllersAndDeleteNode(): Command = command(DeviceCommandName.KEEP_ONE_WAY_CONTROLLERS_AND_DELETE_NODE)

    @JvmStatic fun getCommandForDiscoverSensors(type: String): Command = command(DeviceCommandName.DISCOVER_SENSORS, stringParameter(type))
    @JvmStatic fun getCommandForDiscoverActuators(type: String): Command = command(DeviceCommandName.DISCOVER_ACTUATORS, stringParameter(type))
    @JvmStatic fun getCommandForDiscoverLorvivikUnsetActuators(): Command = command(DeviceCommandName.DISCOVER_LORVIVIK_UNSET_ACTUATORS)

    /**
     * Deactivation takes no level; the two activation builders pick level 1 or 2 only by command
     * name.
     */
    @JvmStatic fun deactivateRepeater(): Command = command(DeviceCommandName.DEACTIVATE_REPEATER)
    @JvmStatic fun getActivateRepeaterLevel1(): Command = command(DeviceCommandName.ACTIVATE_REPEATER_LEVEL1)
    @JvmStatic fun getActivateRepeaterLevel2(): Command = command(DeviceCommandName.ACTIVATE_REPEATER_LEVEL2)

    /**
     * The learn builders all end with the timeout, after whatever address, profile and subtype
     * they take.
     */
    @JvmStatic fun getCommandForLearnWithTimeout(timeout: Int): Command = command(DeviceCommandName.LEARN_WITH_TIMEOUT, intParameter(timeout))
    @JvmStatic fun getCommandForLearnWithAddress(address: Int, timeout: Int): Command =
        command(DeviceCommandName.LEARN_WITH_ADDRESS, intParameter(address), intParameter(timeout))
    @JvmStatic fun getCommandForLearnWithProfile(profile: Int, timeout: Int): Command =
        command(DeviceCommandName.LEARN_WITH_PROFILE, intParameter(profile), intParameter(timeout))
    @JvmStatic fun getCommandForLearnWithProfileAndSubtype(profile: Int, subtype: Int, timeout: Int): Command =
        command(DeviceCommandName.LEARN_WITH_PROFILE_AND_SUBTYPE, intParameter(profile), intParameter(subtype), intParameter(timeout))
    @JvmStatic fun getCommandForLearnWithProfileAndSubtypeAndAddress(profile: Int, subtype: Int, address: Int, timeout: Int): Command =
        command(DeviceCommandName.LEARN_WITH_PROFILE_AND_SUBTYPE_AND_ADDRESS, intParameter(profile), intParameter(subtype), intParameter(address), intParameter(timeout))

    /**
     * The exclusion, inclusion and learn builders put the timeout first, then the string value of
     * the mode and of the security level where given.
     */
    @JvmStatic fun getCommandForStartExclusion(timeout: Int): Command = command(DeviceCommandName.START_EXCLUSION, intParameter(timeout))
    @JvmStatic fun getCommandForStartExclusionWithMode(timeout: Int, mode: ZWaveTransceiver.Mode): Command =
        command(DeviceCommandName.START_EXCLUSION_WITH_MODE, intParameter(timeout), stringParameter(mode.value))
    @JvmStatic fun getCommandForStopExclusion(timeout: Int): Command = command(DeviceCommandName.STOP_EXCLUSION, intParameter(timeout))
    @JvmStatic fun getCommandForStartInclusion(timeout: Int): Command = command(DeviceCommandName.START_INCLUSION, intParameter(timeout))
    @JvmStatic fun getCommandForStartInclusionWithMode(timeout: Int, mode: ZWaveTransceiver.Mode): Command =
        command(DeviceCommandName.START_INCLUSION_WITH_MODE, intParameter(timeout), stringParameter(mode.value))
    @JvmStatic fun getCommandForStartInclusionWithModeAndSecurityLevel(timeout: Int, mode: ZWaveTransceiver.Mode, security: ZWaveTransceiver.Security): Command =
        command(DeviceCommandName.START_INCLUSION_WITH_MODE_AND_SECURITY_LEVEL, intParameter(timeout), stringParameter(mode.value), stringParameter(security.value))
    /**
     * Stopping inclusion or learning takes no timeout, while stopping exclusion does.
     */
    @JvmStatic fun getCommandForStopInclusion(): Command = command(DeviceCommandName.STOP_INCLUSION)
    @JvmStatic fun getCommandForStartLearn(timeout: Int): Command = command(DeviceCommandName.START_LEARN, intParameter(timeout))
    @JvmStatic fun getCommandForStartLearnWithMode(timeout: Int, mode: ZWaveTransceiver.LearnMode): Command =
        command(DeviceCommandName.START_LEARN_WITH_MODE, intParameter(timeout), stringParameter(mode.value))
    @JvmStatic fun getCommandForStopLearn(): Command = command(DeviceCommandName.STOP_LEARN)
    /**
     * The node id is the only parameter of the three failed-node commands.
     */
    @JvmStatic fun getCommandForIsFailedDevice(nodeId: Int): Command = command(DeviceCommandName.IS_FAILED_DEVICE, intParameter(nodeId))
    @JvmStatic fun getCommandForRemoveFailedNode(nodeId: Int): Command = command(DeviceCommandName.REMOVE_FAILED_NODE, intParameter(nodeId))
    @JvmStatic fun getCommandForReplaceFailedDevice(nodeId: Int): Command = command(DeviceCommandName.REPLACE_FAILED_DEVICE, intParameter(nodeId))

    /**
     * The refresh and reset builders for button settings carry no parameters; the set builders
     * below send one value each.
     */
    @JvmStatic fun getCommandForRefreshSlideFunctionActivation(): Command = command(DeviceCommandName.REFRESH_BUTTON_SLIDE_FUNCTION_ACTIVATION)
    @JvmStatic fun getCommandForRefreshLowBatteryThreshold(): Command = command(DeviceCommandName.REFRESH_LOW_BATTERY_THRESHOLD)
    @JvmStatic fun getCommandForRefreshReportSentOnPressingButtonConfiguration(): Command = command(DeviceCommandName.REFRESH_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION)
    @JvmStatic fun getCommandForRefreshTouchSoundActivation(): Command = command(DeviceCommandName.REFRESH_TOUCH_SOUND_ACTIVATION)
    @JvmStatic fun getCommandForRefreshTouchVibrationActivation(): Command = command(DeviceCommandName.REFRESH_TOUCH_VIBRATION_ACTIVATION)
    @JvmStatic fun getCommandForResetButtonSlideFunctionActivation(): Command = command(DeviceCommandName.RESET_BUTTON_SLIDE_FUNCTION_ACTIVATION)
    @JvmStatic fun getCommandForResetLowBatteryThreshold(): Command = command(DeviceCommandName.RESET_LOW_BATTERY_THRESHOLD)
    @JvmStatic fun getCommandForResetReportSentOnPressingButtonConfigurationn(): Command = command(DeviceCommandName.RESET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION)
    @JvmStatic fun getCommandForResetTouchSoundActivation(): Command = command(DeviceCommandName.RESET_TOUCH_SOUND_ACTIVATION)
    @JvmStatic fun getCommandForResetTouchVibrationActivation(): Command = command(DeviceCommandName.RESET_TOUCH_VIBRATION_ACTIVATION)
    /**
     * Enabled flags go as BOOLEAN-tagged true or false, unlike the on/off strings used by the
     * heating builders.
     */
    @JvmStatic fun getCommandForSetButtonSlideFunctionActivation(enabled: Boolean): Command =
        command(DeviceCommandName.SET_BUTTON_SLIDE_FUNCTION_ACTIVATION, booleanParameter(enabled))
    @JvmStatic fun getCommandForSetLowBatteryThreshold(range: Int): Command = command(DeviceCommandName.SET_LOW_BATTERY_THRESHOLD, intParameter(range))
    @JvmStatic fun getCommandForSetReportSentOnPressingButtonConfiguration(enabled: Boolean): Command =
        command(DeviceCommandName.SET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION, booleanParameter(enabled))
    @JvmStatic fun getCommandForSetTouchSoundActivation(enabled: Boolean): Command =
        command(DeviceCommandName.SET_TOUCH_SOUND_ACTIVATION, booleanParameter(enabled))
    @JvmStatic fun getCommandForSetTouchVibrationActivation(enabled: Boolean): Command =
        command(DeviceCommandName.SET_TOUCH_VIBRATION_ACTIVATION, booleanParameter(enabled))

    @JvmStatic fun getCommandForSetInput1SwitchTypeConfiguration(mode: EPOSDevicesStates.SwitchModeState): Command =
        command(DeviceCommandName.SET_INPUT_1_SWITCH_TYPE_CONFIGURATION, stringParameter(mode.toString()))
    @JvmStatic fun getCommandForSetQubinoRollerShutterOperatingModeState(mode: EPOSDevicesStates.QubinoRollerShutterOperatingModeState): Command =
        command(DeviceCommandName.SET_QUBINO_ROLLER_SHUTTER_OPERATING_MODE_STATE, stringParameter(mode.toString()))
    @JvmStatic fun getCommandForRefreshQubinoRollerShutterOperatingMode(): Command = command(DeviceCommandName.REFRESH_QUBINO_ROLLER_SHUTTER_OPERATING_MODE)
    /**
     * The unit first, then the mode, both as strings.
     */
    @JvmStatic fun getCommandForUnitMeasurementGroupConfiguration(unit: String, mode: String): Command =
        command(DeviceCommandName.SET_UNIT_MEASUREMENT_GROUP_CONFIGURATION, stringParameter(unit), stringParameter(mode))
    //endregion
}
