/*
 * Converts between the editor's flat list of CalendarCreationObjects and a calendar day's
 * CalendarDayActionTrigger list. getTriggers sorts the objects and buckets them by totalMinutes
 * with groupAllObjects. It then splits each bucket into RTS device actions and everything else,
 * and turns each part into triggers through createAndGroupTriggers. getCalCreateObjects goes the
 * other way, unpacking each trigger into one object per local action or one object for a
 * referenced action group. The TIME, DAWN and DUSK strings are shared by the is*Trigger tests and
 * the trigger-type parsing.
 */
package com.lorvivik.tahoma.fragment.calendar.helper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.DawnDuskTime;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.models.CalendarCreationObject;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DayTriggerHelper {

    static final String TRIGGER_TYPE_TIME = "TIME";
    static final String TRIGGER_TYPE_DAWN = "DAWN";
    static final String TRIGGER_TYPE_DUSK = "DUSK";

    public static HashMap<Integer, List<CalendarCreationObject>> groupAllObjects(List<CalendarCreationObject> objects) {
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(objects, new SortUtils.SortCalCreateObjByTime());
        HashMap<Integer, List<CalendarCreationObject>> sortedObject = new HashMap<>();

        // Starts at 0, so a first object with totalMinutes 0 takes the first branch and still gets
        // a fresh list because the map lookup returns null.
        int previousTotalMinutes = 0;
        for (CalendarCreationObject calendarCreationObject : objects) {
            // Equal totals extend the current list only when adjacent; a total that reappears
            // after a different one starts a new list under the same key, replacing the old one.
            // Trace: totals 0, 30, 30, 45 give keys 0, 30 and 45 with lists of one, two and one
            // objects.
            if (calendarCreationObject.totalMinutes == previousTotalMinutes) {
                List<CalendarCreationObject> tmp = sortedObject.get(calendarCreationObject.totalMinutes);
                if (tmp == null)
                    tmp = new ArrayList<>();
                // Removing before adding keeps a single copy of objects equal by equals, moved to
                // the end of the list.
                if (tmp.contains(calendarCreationObject))
                    tmp.remove(calendarCreationObject);
                tmp.add(calendarCreationObject);
                sortedObject.put(calendarCreationObject.totalMinutes, tmp);
            } else {
                List<CalendarCreationObject> tmp = new ArrayList<>();
                tmp.add(calendarCreationObject);
                sortedObject.put(calendarCreationObject.totalMinutes, tmp);
            }
            previousTotalMinutes = calendarCreationObject.totalMinutes;
        }

        return sortedObject;
    }

    /**
     * Builds triggers per time bucket: the RTS device actions of a bucket are merged into one
     * trigger per timing, and every other object gets its own. A device object whose URL resolves to no
     * device is dropped.
     */
    public static List<CalendarDayActionTrigger> getTriggers(List<CalendarCreationObject> actions) {
        //create triggers
        //Sort the action groups in the same trigger by time
        HashMap<Integer, List<CalendarCreationObject>> calendarCreationObjectMap = groupAllObjects(actions);
        DeviceManager deviceManager = DeviceManager.getInstance();
        List<CalendarDayActionTrigger> calendarDayActionTriggers = new ArrayList<>();
        // HashMap iteration order is unspecified, so the returned triggers are not in time order.
        for (List<CalendarCreationObject> calendarCreationObjects : calendarCreationObjectMap.values()) {
            if (calendarCreationObjects == null)
                continue;
            List<CalendarCreationObject> rtsList = new ArrayList<>(calendarCreationObjects.size());
            List<CalendarCreationObject> otherProtocolList = new ArrayList<>(calendarCreationObjects.size());
            for (CalendarCreationObject calendarCreationObject : calendarCreationObjects) {
                // Non-device objects, which reference action groups, skip the device lookup and
                // never go to the RTS list.
                if (!calendarCreationObject.isTypeDevice()) {
                    otherProtocolList.add(calendarCreationObject);
                    continue;
                }
                Device device = deviceManager.getDeviceByUrl(calendarCreationObject.getAction().getDeviceUrl());
                if (device == null)
                    continue;
                // RTS device actions are merged per timing; actions of any other protocol get one
                // trigger each.
                if (device.isProtocol(Protocol.RTS))
                    rtsList.add(calendarCreationObject);
                else
                    otherProtocolList.add(calendarCreationObject);
            }

            // The RTS part is added before the other part, so within one bucket RTS triggers come
            // first.
            if (rtsList.size() != 0) {
                calendarDayActionTriggers.addAll(createAndGroupTriggers(rtsList, true));
            }
            if (otherProtocolList.size() != 0) {
                calendarDayActionTriggers.addAll(createAndGroupTriggers(otherProtocolList, false));
            }
        }
        return calendarDayActionTriggers;
    }

    /**
     * Each of these three tests ignores case and gives false for an empty type.
     */
    public static boolean isTimeTrigger(String triggerType) {
        return !StringUtils.isEmpty(triggerType) && triggerType.equalsIgnoreCase(TRIGGER_TYPE_TIME);
    }

    public static boolean isDawnTrigger(String triggerType) {
        return !StringUtils.isEmpty(triggerType) && triggerType.equalsIgnoreCase(TRIGGER_TYPE_DAWN);
    }

    public static boolean isDuskTrigger(String triggerType) {
        return !StringUtils.isEmpty(triggerType) && triggerType.equalsIgnoreCase(TRIGGER_TYPE_DUSK);
    }

    /**
     * An RTS list becomes one trigger named RTS per distinct timing, each holding every action
     * with that timing. Other lists give one trigger per object: a device object
     * carries a one-action local group named after the action label, and any other object
     * references its action group by oid.
     */
    private static List<CalendarDayActionTrigger> createAndGroupTriggers(List<CalendarCreationObject> calendarCreationObjectList, boolean isRTS) {
        // Null or empty input yields an empty list, which also ends the RTS recursion once
        // otherTiming is empty.
        List<CalendarDayActionTrigger> calendarDayActionTriggerList = new ArrayList<>();
        if (calendarCreationObjectList == null || calendarCreationObjectList.size() == 0)
            return calendarDayActionTriggerList;
        if (isRTS) {
            // Create one trigger with all RTS actions sharing the first one's timing
            List<CalendarCreationObject> sameTiming = new ArrayList<>();
            List<CalendarCreationObject> otherTiming = new ArrayList<>();
            for (CalendarCreationObject calendarCreationObject : calendarCreationObjectList) {
                if (hasSameTiming(calendarCreationObjectList.get(0), calendarCreationObject))
                    sameTiming.add(calendarCreationObject);
                else
                    otherTiming.add(calendarCreationObject);
            }
            // The merged group is always named RTS and holds the actions in their bucket order.
            ActionGroup.Builder actionGroupBuilder = new ActionGroup.Builder();
            actionGroupBuilder.name("RTS");
            for (CalendarCreationObject calendarCreationObject : sameTiming) {
                actionGroupBuilder.addAction(calendarCreationObject.getAction());
            }
            CalendarDayActionTrigger calendarDayActionTrigger = new CalendarDayActionTrigger();
            calendarDayActionTrigger.setLocalActionGroup(actionGroupBuilder.build());
            // Dawn and dusk triggers store 0 hours and minutes; their timing lives in the offset
            // instead.
            calendarDayActionTrigger.setMinutes(calendarCreationObjectList.get(0).dawnDuskTime != null ? 0 : calendarCreationObjectList.get(0).getMinutes());
            calendarDayActionTrigger.setHours(calendarCreationObjectList.get(0).dawnDuskTime != null ? 0 : calendarCreationObjectList.get(0).getHour());
            if (calendarCreationObjectList.get(0).dawnDuskTime != null) {
                calendarDayActionTrigger.setTriggerType(calendarCreationObjectList.get(0).isDawn() ? CalendarDayActionTrigger.TriggerType.DAWN : CalendarDayActionTrigger.TriggerType.DUSK);
                if (calendarCreationObjectList.get(0).isDawn())
                    calendarDayActionTrigger.setDawnOffset(calendarCreationObjectList.get(0).dawnDuskTime.getHours() * 60 + calendarCreationObjectList.get(0).dawnDuskTime.getMinutes());
                else
                    calendarDayActionTrigger.setDuskOffset(calendarCreationObjectList.get(0).dawnDuskTime.getHours() * 60 + calendarCreationObjectList.get(0).dawnDuskTime.getMinutes());
            } else {
                calendarDayActionTrigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
            }
            calendarDayActionTriggerList.add(calendarDayActionTrigger);
            calendarDayActionTriggerList.addAll(createAndGroupTriggers(otherTiming, true));
        } else {
            for (CalendarCreationObject calendarCreationObject : calendarCreationObjectList) {
                if (calendarCreationObject == null)
                    continue;
                // Create trigger for independent action group
                ActionGroup actionGroup = null;
                // The local group's name comes from getLabelForAction and is null when the device
                // cannot be resolved.
                if (calendarCreationObject.isTypeDevice()) {
                    ActionGroup.Builder actionGroupBuilder = new ActionGroup.Builder();
                    actionGroupBuilder.name(getLabelForAction(calendarCreationObject));
                    actionGroupBuilder.addAction(calendarCreationObject.getAction());
                    actionGroup = actionGroupBuilder.build();
                }
                CalendarDayActionTrigger calendarDayActionTrigger = new CalendarDayActionTrigger();
                // As in the RTS branch, dawn and dusk timing goes into the offset, with hours and
                // minutes set to 0.
                calendarDayActionTrigger.setMinutes(calendarCreationObject.dawnDuskTime != null ? 0 : calendarCreationObject.getMinutes());
                calendarDayActionTrigger.setHours(calendarCreationObject.dawnDuskTime != null ? 0 : calendarCreationObject.getHour());
                if (calendarCreationObject.isTypeDevice())
                    calendarDayActionTrigger.setLocalActionGroup(actionGroup);
                else
                    calendarDayActionTrigger.setActionGroupOid(calendarCreationObject.getActionGroup().getActionGroupOID());
                if (calendarCreationObject.dawnDuskTime != null) {
                    calendarDayActionTrigger.setTriggerType(calendarCreationObject.isDawn() ? CalendarDayActionTrigger.TriggerType.DAWN : CalendarDayActionTrigger.TriggerType.DUSK);
                    if (calendarCreationObject.isDawn())
                        calendarDayActionTrigger.setDawnOffset(calendarCreationObject.dawnDuskTime.getHours() * 60 + calendarCreationObject.dawnDuskTime.getMinutes());
                    else
                        calendarDayActionTrigger.setDuskOffset(calendarCreationObject.dawnDuskTime.getHours() * 60 + calendarCreationObject.dawnDuskTime.getMinutes());

                } else {
                    calendarDayActionTrigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
                }
                calendarDayActionTriggerList.add(calendarDayActionTrigger);
            }
        }
        return calendarDayActionTriggerList;
    }

    private static boolean hasSameTiming(CalendarCreationObject a, CalendarCreationObject b) {
        // A TIME object never matches a dawn or dusk one. Two TIME objects compare hour and
        // minute, and two dawn or dusk objects compare direction and offset in minutes, so 1 h 0
        // and 0 h 60 both count as 60.
        if (a.dawnDuskTime == null || b.dawnDuskTime == null)
            return a.dawnDuskTime == null && b.dawnDuskTime == null && a.getHour() == b.getHour() && a.getMinutes() == b.getMinutes();
        return a.isDawn() == b.isDawn()
                && a.dawnDuskTime.getHours() * 60 + a.dawnDuskTime.getMinutes() == b.dawnDuskTime.getHours() * 60 + b.dawnDuskTime.getMinutes();
    }

    private static String getLabelForAction(CalendarCreationObject calendarCreationObject) {
        // Resolves the device from the action's URL; a null object, null action or unknown device
        // gives a null label, otherwise the device's own name for the action.
        if (calendarCreationObject == null || calendarCreationObject.getAction() == null)
            return null;
        Action action = calendarCreationObject.getAction();
        TDevice device = (TDevice) DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
        if (device == null)
            return null;
        return device.getActionName(action, false, null);
    }

    public static List<CalendarCreationObject> getCalCreateObjects(CalendarDay calDay) {
        List<CalendarCreationObject> result = new ArrayList<>();
        // A day without triggers yields an empty list.
        List<CalendarDayActionTrigger> listT = calDay.getListActions();
        if (listT == null || listT.size() == 0) {
            return result;
        }
        for (CalendarDayActionTrigger calendarDayActionTrigger : listT) {
            // The type is read through its string form and compared with the constants ignoring
            // case.
            String triggerType = calendarDayActionTrigger.getTriggerType().toString();
            int minutes = calendarDayActionTrigger.getMinutes();
            int hours = calendarDayActionTrigger.getHours();
            int dawnOffset = calendarDayActionTrigger.getDawnOffset();
            int duskOffset = calendarDayActionTrigger.getDuskOffset();
            String actionGroupOID = calendarDayActionTrigger.getActionGroupOid();
            ActionGroup actionGroup = calendarDayActionTrigger.getLocalActionGroup();
            // Hours and minutes combine into totalTime, e.g. 7:30 gives 450.
            int totalTime = hours * 60 + minutes;

            // Offsets are split back into hours and minutes, e.g. 75 becomes 1 h 15; both are
            // built first and the type below decides which one is kept.
            DawnDuskTime dawnDuskTime = new DawnDuskTime(dawnOffset / 60, dawnOffset % 60, 0L);
            DawnDuskTime duskTime = new DawnDuskTime(duskOffset / 60, duskOffset % 60, 0L);
            boolean isDawn = false;
            // TIME and unknown types keep no DawnDuskTime; DAWN keeps the dawn offset with isDawn
            // true; DUSK swaps in the dusk offset with isDawn false.
            if (triggerType.equalsIgnoreCase(TRIGGER_TYPE_TIME)) {
                dawnDuskTime = null;
            } else if (triggerType.equalsIgnoreCase(TRIGGER_TYPE_DAWN)) {
                isDawn = true;
            } else if (triggerType.equalsIgnoreCase(TRIGGER_TYPE_DUSK)) {
                dawnDuskTime = duskTime;
            } else {
                dawnDuskTime = null;
            }


            // A trigger with no group oid holds its actions locally and yields one object per
            // action, each sharing the trigger's timing; otherwise one object is made for the
            // group found by that oid.
            if (StringUtils.isEmpty(actionGroupOID)) {
                List<Action> localActions = actionGroup.getActions();
                if (localActions != null)
                    for (Action action : localActions) {
                        result.add(new CalendarCreationObject(action, totalTime, dawnDuskTime, isDawn));
                    }
            } else {
                ActionGroupManager actionGroupManager = ActionGroupManager.getInstance();
                result.add(new CalendarCreationObject(actionGroupManager.getActionGroupById(actionGroupOID), totalTime, dawnDuskTime, isDawn));
            }
        }
        return result;
    }

}
