/*
 * Builds the two setup triggers that arm a TSK alarm mode, using the controller and dock held by
 * TTSKManager. The detect trigger combines, under BLOCK_AND, the current mode, an intrusion state
 * of notDetected and the caller's OR condition. Its action group sends the controller an intrusion
 * command with DETECTION_PENDING and sends the dock an increasing-frequency bip command. The siren
 * trigger combines an intrusion state of pending, with an activation delay of 45, and the current
 * mode. It sends DETECTION_DETECTED and runs the caller's actions. Both triggers and their action
 * groups carry JSON metadata strings built by the two private helpers.
 */
package com.lorvivik.tahoma.fragment.serenity.helper;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.manager.TTSKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class building the alarm triggers of the TSK
 */
public class TSKHelper {

    /**
     * Wraps the given list, unchanged, in a BLOCK_OR root. The result fits the orCondition
     * parameter of getSetUpTriggerForTSKAlarmMode.
     */
    public static StaticDeviceStateCondition getDeviceOrConditions(List<StaticDeviceStateCondition> list) {

        StaticDeviceStateCondition or = new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.BLOCK_OR, list);

        return or;
    }

    /**
     * Returns null for a null, OFF, SOS or UNKNOWN mode. Otherwise it returns exactly two
     * triggers, detect then siren, in a fixed-size list from Arrays.asList. TTSKManager must
     * return both a controller and a dock here; if either is null, a NullPointerException is
     * thrown.
     */
    public static List<SetupTrigger> getSetUpTriggerForTSKAlarmMode(EPOSDevicesStates.TSKAlarmMode mode, StaticDeviceStateCondition orCondition, List<Action> actionList) {

        if (mode == null || mode == EPOSDevicesStates.TSKAlarmMode.OFF
                || mode == EPOSDevicesStates.TSKAlarmMode.SOS || mode == EPOSDevicesStates.TSKAlarmMode.UNKNOWN) {
            return null;
        }

        TSKAlarmController tskAlarmController = TTSKManager.getInstance().getTSK();
        String tskURL = tskAlarmController.getDeviceUrl();
        Dock dock = TTSKManager.getInstance().getDock();

        List<String> oList = new ArrayList<String>(1);
        // The expected value is the mode's string from the two-argument toString(mode, true), not
        // the one-argument form used for labels and metadata.
        oList.add(EPOSDevicesStates.TSKAlarmMode.toString(mode, true));
        StaticDeviceStateCondition currentModeCond = new StaticDeviceStateCondition(tskURL, oList,
                StaticDeviceStateCondition.Operator.EQUALS, "internal:CurrentAlarmModeState");
        currentModeCond.setValueTypeString(true);

        List<String> eList = new ArrayList<String>(1);
        eList.add("notDetected");
        StaticDeviceStateCondition notDetectedToCCond = new StaticDeviceStateCondition(tskURL, eList,
                StaticDeviceStateCondition.Operator.EQUALS, "internal:IntrusionDetectedState");
        notDetectedToCCond.setValueTypeString(true);

        List<StaticDeviceStateCondition> notDetectedAndCurrentModeConds =
                new ArrayList<StaticDeviceStateCondition>(3);
        // currentModeCond is added to both triggers' AND blocks, so the same object sits in two
        // condition trees.
        notDetectedAndCurrentModeConds.add(currentModeCond);
        notDetectedAndCurrentModeConds.add(notDetectedToCCond);
        notDetectedAndCurrentModeConds.add(orCondition);
        StaticDeviceStateCondition notDetectedTOCAndCurrentAndOrConditionCond =
                new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.BLOCK_AND,
                        notDetectedAndCurrentModeConds);

        Effects effects = new Effects(Effects.EffectType.ActionGroupEffect);
        // Passing true selects DETECTION_PENDING and adds the dock action, so 45 and 5 become the
        // two arguments of the bip command.
        effects.setLocalActionGroup(getActionGroupForType(tskAlarmController.getDeviceUrl(), dock.getDeviceUrl(), mode,
                45, 5, true));

        List<Effects> effectList = new ArrayList<Effects>(2);
        effectList.add(effects);

        SetupTrigger detectTrigger = new SetupTrigger("", notDetectedTOCAndCurrentAndOrConditionCond, effectList, null);
        detectTrigger.setMode(SetupTrigger.TriggerMode.active);
        detectTrigger.setMetaData(getMetaDataForTSKAlarmMode(mode, true));

        List<String> pList = new ArrayList<String>(1);
        pList.add("pending");
        StaticDeviceStateCondition pendingSirenCond = new StaticDeviceStateCondition(tskURL, pList,
                StaticDeviceStateCondition.Operator.EQUALS, "internal:IntrusionDetectedState");
        pendingSirenCond.setActivationDelay(45);
        List<StaticDeviceStateCondition> detectedAndCurrentModeConds =
                new ArrayList<StaticDeviceStateCondition>(3);
        // Only two conditions here: the caller's OR condition is not part of the siren trigger.
        detectedAndCurrentModeConds.add(pendingSirenCond);
        detectedAndCurrentModeConds.add(currentModeCond);
        StaticDeviceStateCondition detectedSirenTOCAndCurrentCond =
                new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.BLOCK_AND,
                        detectedAndCurrentModeConds);

        Effects pendingEffects = new Effects(Effects.EffectType.ActionGroupEffect);
        // Passing false selects DETECTION_DETECTED and skips the dock action, so 45 and 5 have no
        // effect in this call.
        pendingEffects.setLocalActionGroup(getActionGroupForType(tskAlarmController.getDeviceUrl(),
                dock.getDeviceUrl(), mode, 45, 5, false)
        );

        Effects securityEffects = new Effects(Effects.EffectType.ActionGroupEffect);
        // The siren group's actions are exactly the caller's actionList.
        securityEffects.setLocalActionGroup(getActionGroupForSiren(dock.getDeviceUrl(), mode,
                90, 5, actionList)
        );

        List<Effects> effectList1 = new ArrayList<Effects>(2);
        effectList1.add(pendingEffects);
        effectList1.add(securityEffects);

        SetupTrigger sirenTrigger = new SetupTrigger("", detectedSirenTOCAndCurrentCond, effectList1, null);
        sirenTrigger.setMode(SetupTrigger.TriggerMode.active);
        sirenTrigger.setMetaData(getMetaDataForTSKAlarmMode(mode, false));

        detectTrigger.setUsingTriggerModeFlag(false);
        sirenTrigger.setUsingTriggerModeFlag(false);

        return Arrays.asList(detectTrigger, sirenTrigger);
    }


    /**
     * Names the group with the localized detect-mode string, replacing ${mode} with the mode name.
     * It marks the metadata as non-internal and sets the given actions as they are.
     */
    private static ActionGroup getActionGroupForSiren(String dockOID, EPOSDevicesStates.TSKAlarmMode mode, int sirenVolume,
                                                      int counterNumberForSiren, List<Action> actions) {

        ActionGroup.Builder agBuilder = new ActionGroup.Builder();
        String type = EPOSDevicesStates.TSKAlarmMode.toString(mode);
        agBuilder.name(Tahoma.CONTEXT
                .getString(R.string.tahoma_view_securekit_securekit_js_actions_detectmodeaction)
                .replace("${mode}", type));
        // Set meta data
        agBuilder.metadata(getMetaDataForLocalActionGroup(false));

        agBuilder.setActions(actions);

        return agBuilder.build();
    }

    /**
     * When intrusionDetectionOption is true, the group holds two actions: the controller's
     * intrusion command with DETECTION_PENDING, then the dock's bip command built from the two
     * numbers. Its name also gets an "internal:" prefix. When false, the group holds only the
     * controller command with DETECTION_DETECTED and keeps the plain label.
     */
    private static ActionGroup getActionGroupForType(String mySkUrl, String dockUrl, EPOSDevicesStates.TSKAlarmMode mode,
                                                     int sirenNumberForType, int counterNumberForType, boolean intrusionDetectionOption) {

        ActionGroup.Builder agBuilder = new ActionGroup.Builder();
        String type = EPOSDevicesStates.TSKAlarmMode.toString(mode);
        String actionGroupLabel = Tahoma.CONTEXT
                .getString(R.string.tahoma_view_securekit_securekit_js_actions_detectmodeaction)
                .replace("${mode}", type);

        EPOSDevicesStates.TSKIntrusionState tskIntrusionState = (intrusionDetectionOption
                ? EPOSDevicesStates.TSKIntrusionState.DETECTION_PENDING
                : EPOSDevicesStates.TSKIntrusionState.DETECTION_DETECTED);

        Command commandSecureKit = DeviceCommandUtils.getCommandForIntrusionDetection(tskIntrusionState);

        agBuilder.name(actionGroupLabel);
        // Set meta data
        agBuilder.metadata(getMetaDataForLocalActionGroup(true));

        Action actionSecureKitConfiguration = new Action(mySkUrl);
        actionSecureKitConfiguration.addCommand(commandSecureKit);
        agBuilder.addAction(actionSecureKitConfiguration);

        if (intrusionDetectionOption) {
            // Called after the earlier name call, so this prefixed label is the last name given to
            // the builder.
            agBuilder.name("internal:" + actionGroupLabel);

            Action actionSirenConfiguration = new Action(dockUrl);

            Command commandSiren = DeviceCommandUtils.getCommandForIncreasingFrequencyBip(sirenNumberForType,
                    counterNumberForType);

            actionSirenConfiguration.addCommand(commandSiren);

            agBuilder.addAction(actionSirenConfiguration);
        }

        return agBuilder.build();
    }

    /**
     * Returns null for the same modes that getSetUpTriggerForTSKAlarmMode rejects. Otherwise it
     * returns a JSON object under "tahoma" with hideProgrammation, intent securityKit, the mode
     * name and a type of detect or siren. For example, isDetect false ends with "type" : "siren".
     * Because %s sits inside quotes, true is written as the string "true".
     */
    private static String getMetaDataForTSKAlarmMode(EPOSDevicesStates.TSKAlarmMode mode, boolean isDetect) {
        if (mode == null || mode == EPOSDevicesStates.TSKAlarmMode.OFF || mode == EPOSDevicesStates.TSKAlarmMode.SOS ||
                mode == EPOSDevicesStates.TSKAlarmMode.UNKNOWN) {
            return null;
        }

        String INTENT_SECURITY_KIT = "securityKit";

        StringBuilder sb = new StringBuilder()
                .append("{  ").append("\"tahoma\"").append(" : ").append("{ ")
                .append(String.format(" \"hideProgrammation\"  : \"%s\" ,", true))
                .append(String.format(" \"intent\"             : \"%s\" ,", INTENT_SECURITY_KIT))
                .append(String.format(" \"mode\"               : \"%s\" ,",
                        EPOSDevicesStates.TSKAlarmMode.toString(mode)))
                .append(String.format(" \"type\"               : \"%s\" ",
                        (isDetect ? "detect" : "siren")))
                .append("} ").append("}");

        return sb.toString();
    }

    /**
     * Builds JSON with intent securityKit. Only when isInternal is true does it add an "internal"
     * : "true" entry, whose leading comma keeps the object well formed. The embedded newlines are
     * just whitespace to a JSON parser.
     */
    private static String getMetaDataForLocalActionGroup(boolean isInternal) {
        String INTENT_SECURITY_KIT = "securityKit";

        StringBuffer sb = new StringBuffer().append("{").append(" \n ").append("\"tahoma\"").append(" : ");
        sb.append("{")
                .append(String.format("\"intent\"             : \"%s\" \n", INTENT_SECURITY_KIT));


        if (isInternal) {
            sb.append(String.format(", \n \"internal\"               : \"%s\" \n", true));
        }

        sb.append("}").append(" \n").append("}");

        return sb.toString();
    }

}
