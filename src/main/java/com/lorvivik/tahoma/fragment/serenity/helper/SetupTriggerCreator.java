/*
 * Builds two sample setup triggers for fixed device URLs and registers each one through
 * SetupTriggerManager. createAtleastOneTrigger uses one condition over a list of two URLs, while
 * createTrigger joins two per-device conditions under a BLOCK_OR root. Both test core:ClosureState
 * and create a scheduled trigger whose only effect is a local action group. getRandomActionGroup
 * picks that group's single command from the root condition.
 */
package com.lorvivik.tahoma.fragment.serenity.helper;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class SetupTriggerCreator {

    /**
     * Builds one condition that applies GREATER_THAN with the value "0" to core:ClosureState
     * across two device URLs. Passing ATLEAST_ONE to getRandomActionGroup selects the on command.
     */
    static void createAtleastOneTrigger() {
        List<String> oids = new ArrayList<String>();

        oids.add("io://xxxx-xxxx-xxxx/8371175");

        oids.add("io://xxxx-xxxx-xxxx/5773928");


        List<String> values = new ArrayList<String>(2);
        values.add("0");
        StaticDeviceStateCondition cond1 = new StaticDeviceStateCondition(oids, values,
                StaticDeviceStateCondition.Operator.GREATER_THAN, "core:ClosureState");
        cond1.setValueTypeString(false);


        Effects effects = new Effects(Effects.EffectType.ActionGroupEffect);
        effects.setLocalActionGroup(getRandomActionGroup(StaticDeviceStateCondition.RootCondition.ATLEAST_ONE));

        List<Effects> effectList = new ArrayList<Effects>(2);
        effectList.add(effects);

        // Built from the condition and the one-entry effect list; the last argument is null.
        SetupTrigger trigger = new SetupTrigger("Trigger Label", cond1, effectList, null);
        trigger.setMode(SetupTrigger.TriggerMode.scheduled);
        SetupTriggerManager.getInstance().createSetupTrigger(trigger);

    }

    /**
     * Builds two STATIC conditions on core:ClosureState for different devices: one EQUALS 0 and
     * one GREATER_THAN 75. Both are wrapped in a BLOCK_OR condition.
     */
    static void createTrigger() {


        StaticDeviceStateCondition.RootCondition rootCondition = StaticDeviceStateCondition.RootCondition.BLOCK_OR;
        List<String> values1 = new ArrayList<String>(2);
        values1.add("0");
        List<String> values2 = new ArrayList<String>(2);
        values2.add("75");


        StaticDeviceStateCondition cond1 = new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.STATIC,
                "io://xxxx-xxxx-xxxx/8371175", values1,
                StaticDeviceStateCondition.Operator.EQUALS, "core:ClosureState");
        cond1.setValueTypeString(false);


        StaticDeviceStateCondition cond2 = new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.STATIC,
                "io://xxxx-xxxx-xxxx/5773928", values2,
                StaticDeviceStateCondition.Operator.GREATER_THAN, "core:ClosureState");
        cond2.setValueTypeString(false);


        List<StaticDeviceStateCondition> conditionList = new ArrayList<StaticDeviceStateCondition>(2);
        conditionList.add(cond1);
        conditionList.add(cond2);
        StaticDeviceStateCondition orCondition =
                new StaticDeviceStateCondition(rootCondition, conditionList);


        Effects effects = new Effects(Effects.EffectType.ActionGroupEffect);
        // Because the root is BLOCK_OR, getRandomActionGroup gives the off command.
        effects.setLocalActionGroup(getRandomActionGroup(rootCondition));

        List<Effects> effectList = new ArrayList<Effects>(2);
        effectList.add(effects);

        // Unlike the first trigger, this one also allows execution on enable and carries a
        // metadata string.
        SetupTrigger trigger = new SetupTrigger("Trigger Label OR", orCondition, effectList, null);
        trigger.setMode(SetupTrigger.TriggerMode.scheduled);
        trigger.setAllowExecuteOnEnabled(true);
        trigger.setMetaData("Some metadata");

        SetupTriggerManager.getInstance().createSetupTrigger(trigger);
    }

    /**
     * Builds a single-action group for one fixed device URL. For example, ATLEAST_ONE gives the on
     * command, BLOCK_OR or BLOCK_AND gives off, and STATIC falls to the default and gives on.
     */
    private static ActionGroup getRandomActionGroup(StaticDeviceStateCondition.RootCondition rootCondition) {

        ActionGroup.Builder agBuilder = new ActionGroup.Builder();
        Action action = new Action("io://xxxx-xxxx-xxxx/9680439");
        switch (rootCondition) {
            case ATLEAST_ONE:
                action.addCommand(DeviceCommandUtils.getOnCommand());
                break;
            case BLOCK_OR:
            case BLOCK_AND:
                action.addCommand(DeviceCommandUtils.getOffCommand());
                break;
            default:
                action.addCommand(DeviceCommandUtils.getOnCommand());
        }
        agBuilder.addAction(action);
        return agBuilder.build();
    }

}
