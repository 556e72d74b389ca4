/*
 * Turns a chosen Hitachi air-to-air heat pump state, a target temperature and a fan setting into a
 * one-element command list. OFF becomes a setMainOperation "off" command. Every other state
 * becomes a globalControl command with five parameters in a fixed order: power, temperature, fan,
 * mode and program. In TIMER state, power and mode come from the schedule that best matches the
 * current time, taken from the scheduling trigger found by URL.
 */
package com.lorvivik.tahoma.devices.utils;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.CommandSchedule;
import com.drarefen.epos.models.CommandScheduleWeeklyTime;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TahomaDeviceCommandUtils {
    public static List<Command> getCommandForHitachiAirToAirHeatPump(EPOSDevicesStates.HitachiAirHeatPump powerlineAmortisseurState,
                                                                     int temperatureAcCurrent,
                                                                     EPOSDevicesStates.VentilationState ventilationState,
                                                                     String url) {
        List<Command> commands = new ArrayList<>();

        Command airCommand = new Command();

        if (powerlineAmortisseurState == EPOSDevicesStates.HitachiAirHeatPump.OFF) {
            airCommand.setCommandName("setMainOperation");
            airCommand.addParameter(new CommandParameter("off", CommandParameter.Type.STRING.toString()));
            commands.add(airCommand);
            return commands;
        }

        airCommand.setCommandName("globalControl");

        int param;
        if (powerlineAmortisseurState == EPOSDevicesStates.HitachiAirHeatPump.AUTO) {
            // AUTO sends the offset from 25 rather than the temperature itself: 22 becomes -3 and
            // 27 becomes 2.
            param = temperatureAcCurrent - 25;
        } else {
            param = temperatureAcCurrent;
        }

        CommandSchedule commandSchedule = null;

        if (powerlineAmortisseurState == EPOSDevicesStates.HitachiAirHeatPump.TIMER) {
            GenericCommandSchedulingTrigger trigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(url);

            if (trigger != null) {
                Date mealSelectedSetDate = new Date();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mealSelectedSetDate);

                // Converts Calendar's Sunday-first numbering to Monday-first 1–7: Monday gives 1
                // and Sunday gives 7.
                int currentDay = (calendar.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;

                int commandMinuteOfDay = -1;
                boolean currentFound = false;
                boolean futureFound = false;

                // A trigger parsed without schedules holds a null list, read as no schedule.
                List<CommandSchedule> schedules = trigger.getCommandSchedule() != null ? trigger.getCommandSchedule() : new ArrayList<CommandSchedule>();

                for (CommandSchedule schedule : schedules) {

                    // Disabled schedules never affect the chosen power or mode.
                    if (!schedule.isEnabled()) {
                        continue;
                    }

                    CommandScheduleWeeklyTime weeklyTime;

                    weeklyTime = schedule.weeklyTimeScheduleForDate(mealSelectedSetDate);

                    // A weekly time whose rank equals today's Monday-first number is taken if its
                    // minute is at or after the best minute so far, so the greatest minute wins
                    // and ties go to the later schedule; once the second branch has matched, this
                    // branch is skipped.
                    if ((weeklyTime != null && weeklyTime.getDayRank() == currentDay) && !futureFound) {
                        if (commandMinuteOfDay == -1 || weeklyTime.getMinuteOfDay() >= commandMinuteOfDay) {
                            currentFound = true;
                            commandMinuteOfDay = weeklyTime.getMinuteOfDay();
                            commandSchedule = schedule;
                        }

                    } else if (weeklyTime != null && (commandMinuteOfDay == -1 || weeklyTime.getMinuteOfDay() >= commandMinuteOfDay || currentFound) && weeklyTime.getDayRank() == calendar.get(Calendar.DAY_OF_WEEK)) {
                        futureFound = true;
                        currentFound = false;
                        commandMinuteOfDay = weeklyTime.getMinuteOfDay();
                        commandSchedule = schedule;
                    }
                }

                // The chosen schedule's first parameter decides power: "off" in any case gives
                // off, and anything else, or no chosen schedule, gives on. A chosen schedule must
                // have at least one parameter.
                if (commandSchedule != null && commandSchedule.getParameters().get(0).getValue().equalsIgnoreCase("off")) {
                    airCommand.addParameter(new CommandParameter("off", CommandParameter.Type.STRING.toString()));
                } else {
                    airCommand.addParameter(new CommandParameter("on", CommandParameter.Type.STRING.toString()));
                }

            } else {
                // Without a trigger for the URL, the timer program is sent powered off.
                airCommand.addParameter(new CommandParameter("off", CommandParameter.Type.STRING.toString()));
            }
        } else {
            airCommand.addParameter(new CommandParameter("on", CommandParameter.Type.STRING.toString()));
        }

        airCommand.addParameter(new CommandParameter(param + "", CommandParameter.Type.INTEGER.toString()));
        // ventilationState must not be null here, since its toString is sent as the fan parameter.
        airCommand.addParameter(new CommandParameter(ventilationState.toString(), CommandParameter.Type.STRING.toString()));

        String mode = "";
        switch (powerlineAmortisseurState) {

            case OFF:
                break;
            case COOL:
                mode = "cooling";
                break;
            case HEAT:
            // HOLIDAYS is sent as heating mode, together with the holidays program below.
            case HOLIDAYS:
                mode = "heating";
                break;
            case AUTO:
                mode = "auto";
                break;
            case DEHUMIDIFY:
                mode = "dehumidify";
                break;
            case FAN:
                mode = "fan";
                break;
            case TIMER:

                // The chosen schedule's fourth parameter selects heating; any other value, or no
                // chosen schedule, falls back to cooling. A chosen schedule therefore needs at
                // least four parameters.
                if (commandSchedule != null && commandSchedule.getParameters().get(3).getValue().equalsIgnoreCase("heating")) {
                    mode = "heating";
                } else {
                    mode = "cooling";
                }

                break;
        }

        airCommand.addParameter(new CommandParameter(mode, CommandParameter.Type.STRING.toString()));

        if (powerlineAmortisseurState == EPOSDevicesStates.HitachiAirHeatPump.TIMER) {
            airCommand.addParameter(new CommandParameter("timer", CommandParameter.Type.STRING.toString()));

        } else if (powerlineAmortisseurState == EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS) {
            airCommand.addParameter(new CommandParameter("holidays", CommandParameter.Type.STRING.toString()));
        } else {
            airCommand.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING.toString()));
        }

        commands.add(airCommand);
        return commands;
    }
}
