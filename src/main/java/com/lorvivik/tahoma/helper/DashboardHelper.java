/*
 * Turns history executions into what the dashboard shows: a status icon, a one-line title and one
 * HTML-styled line per command. getIconForState sends completed runs to getSuccessIcon and failed
 * runs to getFailureIconForExecution. getChildren rebuilds each history command as an Action
 * through getActionForHistoryCommand, then looks the device up in the shared DeviceManager
 * registry to name it. It appends failure text and an RTS tag to that name. The type tests
 * (scenario, smart, calendar, delayed) each read only the execution's type, subtype or source
 * strings.
 */
package com.lorvivik.tahoma.helper;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.RTSDevice4T;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryDetailedStatus;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.extension.ActionExtKt;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DashboardHelper {

    /**
     * Prefix joined with the lower-cased failure type to find a string resource, e.g. failure
     * "CMDCANCELLED" looks up "core_errors_js_protocolerrors_cmdcancelled".
     */
    public static final String ERROR_RESOURCE = "core_errors_js_protocolerrors_";
    /**
     * These strings are resolved once, when the class is first loaded, through Tahoma.CONTEXT, so
     * that context must already be set before any method here runs.
     */
    private static final String DEFAULT_ERROR = Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_gateway_technical_error);
    private static String DEFAULT_ERROR_STRING = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_cmdcancelled);
    private static String DEFAULT_ERROR_GATEWAY = Tahoma.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_gateway_technical_error);

    private static final String TAG_TYPE_PLANNING = "Planning";
    private static final String SUB_TYPE_ACTIONGROUP = "ACTION_GROUP";
    private static final String SUB_TYPE_IFT_CONDITION = "IFT_CONDITION";
    private static final String TYPE_DELAYED_EXECUTION = "Delayed execution";
    private static final String SUB_TYPE_DASH = "-";
    private static final String TAG_COMPLETED = "COMPLETED";
    private static final String FAILURE_NO_FAILURE = "NO_FAILURE";
    private static final String TAG_FAILED = "FAILED";


    private static final String FAILURE_CANCELED = "CANCELLED";
    private static final String FAILURE_CMD_CANCEL = "CMDCANCELLED";
    private static final String ACCESS_DENIED = "ACCESS_DENIED";

    /**
     * True only for subtype "-" or "ACTION_GROUP"; a null subtype counts as not a scenario.
     */
    public static Boolean isScenario(HistoryExecution execution) {
        String type = execution.getSubType();
        if (type != null && (type.equals(SUB_TYPE_DASH) || type.equals(SUB_TYPE_ACTIONGROUP))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Green unless the subtype is non-null, is neither IFT_CONDITION nor a scenario, and the
     * device of the first command is RTS or an RTSDevice4T; then grey. A null subtype or an empty
     * command list stays green. The execution must be non-null.
     */
    public static int getSuccessIcon(HistoryExecution execution) {
        int image = R.drawable.drawable_dashboard_green;

        String type = execution.getSubType();
        if (type != null) {
            if (type.equals(SUB_TYPE_IFT_CONDITION) || isScenario(execution))
                return image;
            List<HistoryCommand> listHist = execution.getHistoryCommand();
            if (listHist != null && listHist.size() > 0) {
                HistoryCommand historyCommand = listHist.get(0);
                Device device = DeviceManager.getInstance().getDeviceByUrl(historyCommand.getDeviceUrl());
                if (device != null && (device.isProtocol(Protocol.RTS) || device instanceof RTSDevice4T)) {
                    image = R.drawable.drawable_dashboard_grey;
                }
            }
        }
        return image;
    }


    public static int getFailureIconForExecution(HistoryExecution execution) {
        if (execution == null) {
            return R.drawable.drawable_dashboard_red;
        }
        // The last command of the execution decides the icon
        int image = R.drawable.drawable_dashboard_red;
        // CANCELLED and CMDCANCELLED give red; any other failure type, NO_FAILURE included, gives
        // the warning icon. An empty command list keeps red.
        for (HistoryCommand historyCommand : execution.getHistoryCommand()) {
            switch (historyCommand.getFailureType()) {
                case FAILURE_CMD_CANCEL:
                case FAILURE_CANCELED:
                    image = R.drawable.drawable_dashboard_red;
                    break;
                case FAILURE_NO_FAILURE:
                default:
                    image = R.drawable.puce_warning;
                    break;
            }
        }
        return image;
    }

    /**
     * Grey for null or for any state other than COMPLETED or FAILED, which go to the success and
     * failure icon helpers.
     */
    public static int getIconForState(HistoryExecution execution) {
        if (execution == null) {
            return R.drawable.drawable_dashboard_grey;
        }
        int image = R.drawable.drawable_dashboard_grey;
        String state = execution.getState();
        if (state.equals(TAG_COMPLETED)) {
            image = getSuccessIcon(execution);
        } else if (state.equals(TAG_FAILED)) {
            image = getFailureIconForExecution(execution);
        }

        return image;
    }

    /**
     * True only when the source is exactly "trigger:gateway" and the type contains "Delayed
     * execution".
     */
    public static boolean getIsDelayedExecution(HistoryExecution execution) {
        if (execution == null) {
            return false;
        }

        if (StringUtils.isEmpty(execution.getSource())) {
            return false;
        }
        if (!execution.getSource().equals("trigger:gateway")) {
            return false;
        }
        String type = execution.getType();
        return type != null && type.contains(TYPE_DELAYED_EXECUTION);
    }

    public static boolean getIsSmart(HistoryExecution execution) {
        if (execution == null) {
            return false;
        }
        String subTypeSmart = execution.getSubType();


        return subTypeSmart != null && subTypeSmart.equals(SUB_TYPE_IFT_CONDITION);
    }

    public static boolean getIsCalendar(HistoryExecution execution) {
        if (execution == null) {
            return false;
        }
        String type = execution.getType();
        return type != null && type.equals(TAG_TYPE_PLANNING);
    }

    /**
     * Title is label, optional source name, then formatted time, e.g. label "Morning" launched
     * from the Android app with an action group oid gives "Morning - <android source text> -
     * <time>". Without an oid, or with an unknown source, the middle part is dropped.
     */
    public static String getLabelForExecution(HistoryExecution execution, TimeZone timeZone) {
        if (execution == null) {
            return "";
        }
        String mainLabel = execution.getLabel();
        StringBuilder stringBuilder = new StringBuilder();
        // The || short-circuits, so getSourceLabel is only reached when the action group oid is
        // non-empty.
        if (StringUtils.isEmpty(execution.getActionGroupOid()) || getSourceLabel(execution.getSource()) == null) {
            stringBuilder.append(mainLabel);
        } else {

            stringBuilder.append(mainLabel).append(" - ").append(getSourceLabel(execution.getSource()));
        }
        stringBuilder.append(" - ").append(DateUtils.getFormattedTime(execution.getTime(), timeZone));

        return stringBuilder.toString();
    }

    /**
     * Matches the four known mobile sources case-insensitively and returns their localized name;
     * any other value gives null. The source must not be null.
     */
    public static String getSourceLabel(String source) {
        int idSource = -1;
        if (source.equalsIgnoreCase("mobile:pc")) {
            idSource = R.string.tahoma_view_dashboard_dashboard_js_source_mobile_pc;
        } else if (source.equalsIgnoreCase("mobile:tahoma:android")) {
            idSource = R.string.tahoma_view_dashboard_dashboard_js_source_mobile_android;
        } else if (source.equalsIgnoreCase("mobile:tahoma:iphone")) {
            idSource = R.string.tahoma_view_dashboard_dashboard_js_source_mobile_iphone;
        } else if (source.equalsIgnoreCase("mobile:tahoma:ipad")) {
            idSource = R.string.tahoma_view_dashboard_dashboard_js_source_mobile_ipad;
        }
        return idSource == -1 ? null : Tahoma.CONTEXT.getString(idSource);
    }

    /** ## Method: getChildren
     For a HistoryExecution object, get the list of corresponding labels for each device in the parameters.
     @param execution The current execution.
     @return List<String>, or null when no action could be found.*/
    public static List<String> getChildren(HistoryExecution execution) {
        // A null execution yields an empty list, not null, so the caller cannot tell it apart from
        // an execution with no commands.
        List<String> results = new ArrayList<>();
        if (execution == null) {
            return results;
        }

        boolean actionFound = false;
        // Shared extra carrying the execution time, passed to every getActionName call so action
        // names can depend on when the run happened.
        SDeviceExtra deviceExtra = new SDeviceExtra();
        deviceExtra.executionTime = execution.getTime();
        if (isScenario(execution)) {
            try {
                // Scenario branch: stops at the first device that is missing or not a TDevice,
                // keeping the lines built so far.
                for (HistoryCommand command : execution.getHistoryCommand()) {
                    Device device = DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl());
                    if (device == null || !(device instanceof TDevice)) {
                        break;
                    }

                    TDevice TDevice = (TDevice) device;
                    Action action = getActionForHistoryCommand(command);
                    String label = device.getLabel();
                    if (action != null) {
                        // Stop actions get the device label with the localized stop text;
                        // otherwise the action name replaces the device label when it is
                        // non-empty. Only these two paths set actionFound.
                        if (ActionExtKt.isStopAction(action)) {
                            label = DeviceHelper.getLabelForDeviceView(DeviceManager.getInstance().getDeviceByUrl(
                                    action.getDeviceUrl()), Tahoma.CONTEXT.getResources().getString(R.string.tahoma_view_scenario_scenario_js_stop), false);
                            actionFound = true;

                        } else if (!StringUtils.isEmpty(TDevice.getActionName(action, false, deviceExtra))) {
                            label = TDevice.getActionName(action, false, deviceExtra);
                            actionFound = true;

                        }
                    }
                    String failureMessage = command.getFailureType();
                    // Known failure types show their localized text in orange; unknown ones fall
                    // back to the red gateway technical error.
                    if (failureMessage != null && !failureMessage.equalsIgnoreCase(FAILURE_NO_FAILURE)) {
                        int resId = Tahoma.CONTEXT.getResources().getIdentifier(ERROR_RESOURCE + failureMessage.toLowerCase(), "string", Tahoma.PACKAGE_NAME);
                        if (resId > 0) {
                            label += " : " + "<font color='#F18619'>" + Tahoma.CONTEXT.getString(resId) + "</font>";
                        } else {
                            label += " : " + "<font color='#E52C14'>" + DEFAULT_ERROR + "</font>";
                        }
                    }
                    if (label == null) {
                        label = "";
                    } else {
                        // RTS devices get a bold " RTS" suffix after any failure text.
                        if (device.isProtocol(Protocol.RTS)) {
                            label += "<font color='#0000' ><strong>" + " RTS" + "</strong></font>";
                        }
                    }


                    results.add(label);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (HistoryCommand command : execution.getHistoryCommand()) {
                if (command == null) {
                    continue;
                }
                // Identify, test, rest and setName commands, or an unknown or non-TDevice device,
                // return the list at once. That return skips the actionFound check below, so it is
                // never turned into null.
                if (!StringUtils.isEmpty(command.getCommand()) && (command.getCommand().equals("identify") || command.getCommand().equals("test") || command.getCommand().equals("rest") || command.getCommand().equals("setName"))) {
                    return results;
                }
                String url = command.getDeviceUrl();
                Device device = DeviceManager.getInstance().getDeviceByUrl(url);
                if (device == null || !(device instanceof TDevice)) {
                    return results;
                }
                TDevice TDevice = (TDevice) device;
                Action action = getActionForHistoryCommand(command);
                String label = device.getLabel();
                if (action != null) {
                    if (ActionExtKt.isStopAction(action)) {
                        actionFound = true;
                        label = DeviceHelper.getLabelForDeviceView(DeviceManager.getInstance().getDeviceByUrl(
                                action.getDeviceUrl()), Tahoma.CONTEXT.getResources().getString(R.string.tahoma_view_scenario_scenario_js_stop), false);

                    } else if (!StringUtils.isEmpty(TDevice.getActionName(action, false, deviceExtra))) {
                        actionFound = true;
                        label = TDevice.getActionName(action, false, deviceExtra);

                    }
                }
                Log.d("tag", command.getFailureType());

                String message;
                // ACCESS_DENIED prefers the server's detailed status message. CMDCANCELLED and
                // progress time-outs use fixed texts. Every other type, and ACCESS_DENIED without
                // a detailed status, uses the device failure message only when the execution icon
                // is red or warning, and "" otherwise.
                switch (command.getFailureType()) {
                    case ACCESS_DENIED:
                        HistoryDetailedStatus historyDetailedStatus = command.getDetailedStatus();
                        if (historyDetailedStatus != null) {
                            message = historyDetailedStatus.getMessage();
                        } else {
                            int resId = getIconForState(execution);
                            if (resId == R.drawable.drawable_dashboard_red || resId == R.drawable.puce_warning) {
                                if (resId == R.drawable.drawable_dashboard_red) {
                                    message = DeviceHelper.getFailureMessage(device);
                                } else {
                                    message = DeviceHelper.getFailureMessage(device);
                                }
                            } else {
                                message = "";
                            }
                        }
                        break;
                    case FAILURE_CMD_CANCEL:
                        message = DEFAULT_ERROR_STRING;
                        break;
                    case "TIME_OUT_ON_COMMAND_PROGRESS":
                        message = DEFAULT_ERROR_GATEWAY;
                        break;
                    default:
                        int resId = getIconForState(execution);
                        if (resId == R.drawable.drawable_dashboard_red || resId == R.drawable.puce_warning) {
                            if (resId == R.drawable.drawable_dashboard_red) {
                                message = DeviceHelper.getFailureMessage(device);
                            } else {
                                message = DeviceHelper.getFailureMessage(device);
                            }
                        } else {
                            message = "";
                        }
                }
                if (!StringUtils.isEmpty(message)) {
                    // Red when the message contains the cancelled text and the failure type is not
                    // CANCELLED; orange in every other case.
                    if (message.contains(DEFAULT_ERROR_STRING) && !command.getFailureType().equals(FAILURE_CANCELED)) {
                        label += " : " + "<font color='#E52C14'>" + message + "</font>";
                    } else {
                        label += " : " + "<font color='#F18619'>" + message + "</font>";
                    }
                }

                if (label == null) {
                    label = "";
                } else {
                    if (device.isProtocol(Protocol.RTS)) {
                        label += "<font color='#0000' ><strong>" + " RTS" + "</strong></font>";

                    }
                }

                results.add(label);
            }
        }
        // Whole result is null when no command produced a stop label or an action name, so callers
        // must handle null as well as an empty list.
        if (!actionFound) {
            results = null;
        }
        return results;
    }

    /**
     * Rebuilds a one-command Action aimed at the registered device's URL. Every history parameter
     * is added as a STRING parameter whatever its original type. Returns null when the device URL
     * is not in DeviceManager.
     */
    public static Action getActionForHistoryCommand(HistoryCommand command) {
        String url = command.getDeviceUrl();
        Device device = DeviceManager.getInstance().getDeviceByUrl(url);
        if (device == null) {
            return null;
        }
        Action action = new Action(device.getDeviceUrl());
        Command commandAction = new Command();
        commandAction.setCommandName(command.getCommand());
        List<HistoryCommandParameter> historyCommandParameters = command.getParameters();
        if (historyCommandParameters != null && historyCommandParameters.size() != 0) {
            for (HistoryCommandParameter historyCommandParameter : historyCommandParameters) {
                commandAction.addParameter(new CommandParameter(historyCommandParameter.getValue(), CommandParameter.Type.STRING.toString()));
            }
        }
        action.addCommand(commandAction);
        return action;
    }

    /**
     * Null for a null location or an empty zone id. Java's TimeZone.getTimeZone returns GMT for an
     * id it does not recognize.
     */
    public static TimeZone getTimeZone(UserLocation userLocation) {
        if (userLocation == null) {
            return null;
        }
        String timezone = userLocation.getTimeZone();

        TimeZone timeZone = null;
        if (!StringUtils.isEmpty(timezone)) {
            timeZone = TimeZone.getTimeZone(timezone);
        }
        return timeZone;
    }
}
