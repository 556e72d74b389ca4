/*
 * Turns user choices into calendar rules and calendar days, and hands them to CalendarRuleManager
 * and CalendarDayManager, which hold the stored data. Specific-day and weekly rules take dates
 * from java.util.Calendar, shift the 0-based month to 1-based and mark the rule final. Each rule
 * then gets a priority one above the highest existing rule before it is created. Action table
 * entries from the UI are expanded into CalendarDayActionTrigger objects and wrapped in a
 * CalendarDay. That day is updated if it has an OID and created if not. The only state is the
 * lazily built singleton.
 */
package com.lorvivik.tahoma.manager;

import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TCalendarManager extends TahomaManager {

    public static String TAG = TCalendarManager.class.getName();

    private static TCalendarManager sInstance;

    /**
     * Builds the instance on first call; after clear() the next call builds a fresh one.
     */
    public static TCalendarManager getInstance() {
        if (sInstance == null) {
            sInstance = new TCalendarManager();
        }

        return sInstance;
    }

    @Override
    public void initialize() {

    }

    /////////////////////////////////////////////
    // 		specific days	  		      		//
    ///////////////////////////////////////////


    /**
     * @param year             year
     * @param monthOfYearBy0   : 0-11
     * @param dayOfMonth       (1-31)
     * @param calendarDayLabel : calendar day to link to the rule
     */
    public void createSpecifDay(final int year, final int monthOfYearBy0, final int dayOfMonth, final CalendarDay calendarDayLabel) {
        // The rule stores 1-based months, so a monthOfYearBy0 of 11 is stored as 12. No label
        // string is passed because the day is linked through the CalendarDay object set just
        // below.
        CalendarRuleSpecificDay rule = new CalendarRuleSpecificDay(dayOfMonth, monthOfYearBy0 + 1, year, null);
        rule.setFinalRule(true);

        rule.setLocalCalendarDay(calendarDayLabel);
        // The priority must be set before creation so the new rule carries a number larger than
        // every rule already stored.
        setHighestPriority(rule);
        CalendarRuleManager.getInstance().createCalendarRuleSpecific(rule);
    }

    /**
     * Same as the overload above, except the calendar day is given as a string passed straight to
     * the rule constructor instead of a local CalendarDay object.
     */
    public void createSpecifDay(final int year, final int monthOfYearBy0, final int dayOfMonth, final String calendarDayLabel) {
        CalendarRuleSpecificDay rule = new CalendarRuleSpecificDay(dayOfMonth, monthOfYearBy0 + 1, year, calendarDayLabel);
        rule.setFinalRule(true);
        setHighestPriority(rule);
        CalendarRuleManager.getInstance().createCalendarRuleSpecific(rule);
    }

    /////////////////////////////////////////////
    // 		weekly or monthly				  //
    ///////////////////////////////////////////

    public void createWeeklyRule(final Calendar calendarStart, final Calendar calendarEnd, final String calendarDayLabel, final int recurrence) {
        createWeeklyRuleForDate(calendarStart, calendarEnd, calendarDayLabel, recurrence);
    }

    /**
     * Copies the day, month and year of calendarStart into the rule as its start date and, if
     * present, those of calendarEnd as its end date. A null end makes the rule open-ended.
     */
    private void createWeeklyRuleForDate(final Calendar calendarStart, final Calendar calendarEnd, final String calendarDayLabel, final int recurrence) {

        final int day = calendarStart.get(Calendar.DAY_OF_MONTH);
        final int month = calendarStart.get(Calendar.MONTH);
        final int year = calendarStart.get(Calendar.YEAR);

        // An end earlier than the start only logs an error: no rule is created and the caller gets
        // no signal. Equal timestamps pass this check.
        if (null != calendarEnd && calendarEnd.getTimeInMillis() < calendarStart.getTimeInMillis()) {
            Log.e(TAG, "End date should be greater than start day");
        } else {
            // The recurrence value goes straight to the rule constructor, while the period is
            // fixed at 1.
            CalendarRuleWeekly rule = new CalendarRuleWeekly(recurrence, calendarDayLabel);
            rule.setFinalRule(true);
            rule.setPeriod(1);
            rule.setStartMonth(month + 1);
            rule.setStartDay(day);
            rule.setStartYear(year);
            if (null != calendarEnd) {
                final int dayEnd = calendarEnd.get(Calendar.DAY_OF_MONTH);
                final int monthEnd = calendarEnd.get(Calendar.MONTH);
                final int yearEnd = calendarEnd.get(Calendar.YEAR);
                rule.setEndMonth(monthEnd + 1);
                rule.setEndDay(dayEnd);
                rule.setEndYear(yearEnd);
            } else {
                // infinit
                rule.setEndMonth(CalendarRule.DATE_INFINIT);
                rule.setEndDay(CalendarRule.DATE_INFINIT);
                rule.setEndYear(CalendarRule.DATE_INFINIT);
            }
            setHighestPriority(rule);
            CalendarRuleManager.getInstance().createCalendarRuleWeekly(rule);
        }
    }

    /**
     * Reads the highest priority among all stored rules and adds one: if the highest is 7 the rule
     * gets 8. A null rule is ignored. The lookup happens at call time, so call it just before
     * creating each rule; two rules prepared before either is created would get the same number.
     */
    public void setHighestPriority(CalendarRule rule) {
        if (null == rule) {
            return;
        }
        int newRulePriority = CalendarRuleManager.getInstance().getAllRuleHighestPriority() + 1;
        rule.setPriority(newRulePriority);
    }


    /**
     * Deletes by OID, so the rule must be non-null.
     */
    public void deleteSpecificDay(CalendarRule rule) {
        CalendarRuleManager.getInstance().deleteCalendarRule(rule.getOid());
    }

    /**
     * Skips one date of a weekly series without changing the weekly rule. It creates a final
     * specific-day rule for that date with no calendar day attached and a priority above all
     * existing rules, so on that date it outranks the weekly one.
     */
    public void deleteSingleWeekly(Calendar date, CalendarRule weekly) {
        final int day = date.get(Calendar.DAY_OF_MONTH);
        final int month = date.get(Calendar.MONTH);
        final int year = date.get(Calendar.YEAR);
        CalendarRuleSpecificDay rule = new CalendarRuleSpecificDay(day, month + 1, year, null);
        // create new rule with high priority for REST
        rule.setFinalRule(true);
        setHighestPriority(rule);
        CalendarRuleManager.getInstance().createCalendarRuleSpecific(rule);
    }

    /**
     * Removes the whole weekly series by deleting the rule through its OID.
     */
    public void deleteAllWeekly(CalendarRule rule) {
        CalendarRuleManager.getInstance().deleteCalendarRule(rule.getOid());
    }

    @Override
    public void clear() {
        // Only the singleton needs resetting, since the class keeps no other state.
        sInstance = null;
    }

    /**
     * Updates a weekly rule by linking a copy of it, starting today, to the given calendar day.
     *
     * @param currentRule    rule to update
     * @param addCalendarDay calendar day to assign to the rule
     */
    public void updateWeeklyRule(String currentRule, String addCalendarDay) {

        // An unknown OID leaves everything unchanged.
        final CalendarRule calendarRuleByOID = CalendarRuleManager.getInstance().getCalendarRuleByOID(currentRule);
        if (null == calendarRuleByOID) {
            return;
        } else {
            try {
                // weekly
                final CalendarRuleWeekly newWeeklyCalendarRule = (CalendarRuleWeekly) calendarRuleByOID.clone();
                // The local CalendarDay reference is cleared so the rule is linked only through
                // the new OID.
                newWeeklyCalendarRule.setCalendarDayOid(addCalendarDay);
                newWeeklyCalendarRule.setLocalCalendarDay(null);
                // Only the start date is replaced, with its month shifted to 1-based. The end
                // date, recurrence and priority come unchanged from the clone.
                final Calendar calendar = Calendar.getInstance();
                newWeeklyCalendarRule.setStartDay(calendar.get(Calendar.DAY_OF_MONTH));
                newWeeklyCalendarRule.setStartMonth(calendar.get(Calendar.MONTH) + 1);
                newWeeklyCalendarRule.setStartYear(calendar.get(Calendar.YEAR));
                CalendarRuleManager.getInstance().updateCalendarRuleWeekly(newWeeklyCalendarRule);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                Log.e(TAG, "can't update");
            }
        }

    }

    ///////////////////////////////////////////////////
    //		Action actions								//
    /////////////////////////////////////////////////

    private List<CalendarDayActionTrigger> getTriggersWithEntries(final List<TActionTableEntry> entries) {
        // virutal calendarDay where each scheduled action and its triggers will be put
        final List<CalendarDayActionTrigger> calendarDayTriggers = new ArrayList<>();
        // fill calendarDayTrigger with tableActionEntries
        for (TActionTableEntry tableActionEntry : entries) {
            // Each entry yields triggers in three batches, in this order: one per non-RTS action,
            // one shared trigger for all RTS actions, then one per referenced action group OID.
            // For example, an entry with two RTS actions, one other action and one group OID gives
            // three triggers.
            if (tableActionEntry.getActions().size() > 0) {
                List<Action> ungroupedActions = new ArrayList<>();

                for (final Action action : tableActionEntry.getActions()) {
                    // grouping all RTS actions together
                    Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                    // RTS actions are held back and merged into one group after the loop, while
                    // every other action gets its own group and trigger at once.
                    if (device.isProtocol(Protocol.RTS)) {
                        ungroupedActions.add(action);
                    } else {
                        final ActionGroup.Builder actionsBuilderTecTecos = new ActionGroup.Builder();
                        actionsBuilderTecTecos.addAction(action);

                        // name each action group with the name of the device
                        actionsBuilderTecTecos.name(((TDevice) device).getActionName(action, false, null));

                        CalendarDayActionTrigger triggerTecTecos = new CalendarDayActionTrigger();
                        triggerTecTecos.setLocalActionGroup(actionsBuilderTecTecos.build());
                        triggerTecTecos.setTriggerType(tableActionEntry.getType());
                        // Execution time is counted in minutes, so 450 gives hours 7 and minutes
                        // 30. Trigger types other than TIME, DAWN or DUSK get only the type and no
                        // timing fields.
                        if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.TIME) {
                            triggerTecTecos.setMinutes(tableActionEntry.getExecutionTime() % 60);
                            triggerTecTecos.setHours(tableActionEntry.getExecutionTime() / 60);
                        } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DAWN) {
                            triggerTecTecos.setDawnOffset(tableActionEntry.getDawnOffset());
                        } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DUSK) {
                            triggerTecTecos.setDuskOffset(tableActionEntry.getDuskOffset());
                        }
                        calendarDayTriggers.add(triggerTecTecos);
                    }
                }

                // All RTS actions of this entry share one group with an empty name, and so one
                // trigger with the entry's timing.
                if (ungroupedActions.size() > 0) {
                    final ActionGroup.Builder actionsBuilderRts = new ActionGroup.Builder();
                    for (Action action : ungroupedActions) {
                        actionsBuilderRts.name("");
                        actionsBuilderRts.addAction(action);
                    }

                    CalendarDayActionTrigger triggerRTS = new CalendarDayActionTrigger();
                    triggerRTS.setLocalActionGroup(actionsBuilderRts.build());
                    triggerRTS.setTriggerType(tableActionEntry.getType());
                    if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.TIME) {
                        triggerRTS.setMinutes(tableActionEntry.getExecutionTime() % 60);
                        triggerRTS.setHours(tableActionEntry.getExecutionTime() / 60);
                    } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DAWN) {
                        triggerRTS.setDawnOffset(tableActionEntry.getDawnOffset());
                    } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DUSK) {
                        triggerRTS.setDuskOffset(tableActionEntry.getDuskOffset());
                    }

                    calendarDayTriggers.add(triggerRTS);
                }
            }

            // These triggers point to action groups already stored, so they carry only the OID and
            // no local group. This branch runs even when the entry has no actions.
            if (tableActionEntry.getActionGroupsOIDs().size() > 0) {
                for (String actionGroupOid : tableActionEntry.getActionGroupsOIDs()) {
                    CalendarDayActionTrigger actionTrigger = new CalendarDayActionTrigger();
                    actionTrigger.setActionGroupOid(actionGroupOid);
                    actionTrigger.setTriggerType(tableActionEntry.getType());
                    if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.TIME) {
                        actionTrigger.setMinutes(tableActionEntry.getExecutionTime() % 60);
                        actionTrigger.setHours(tableActionEntry.getExecutionTime() / 60);
                    } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DAWN) {
                        actionTrigger.setDawnOffset(tableActionEntry.getDawnOffset());
                    } else if (tableActionEntry.getType() == CalendarDayActionTrigger.TriggerType.DUSK) {
                        actionTrigger.setDuskOffset(tableActionEntry.getDuskOffset());
                    }

                    calendarDayTriggers.add(actionTrigger);
                }
            }
        }

        // An empty entries list gives an empty trigger list, and the day is then saved with no
        // actions.
        return calendarDayTriggers;
    }

    /**
     * A non-empty calendarDayOid updates that day, while a null or empty one creates a new day.
     */
    public void createOrUpdateCalendarDayWithTriggers(List<TActionTableEntry> entries,
                                                      String calendarType,
                                                      String calendarLabel,
                                                      String calendarDayOid,
                                                      String metadataAssociatedOfCalendarDay) {

        // Built first so the CalendarDay carries the full trigger list in entry order.
        List<CalendarDayActionTrigger> calendarDayTriggers = getTriggersWithEntries(entries);

        // create calendarDay model
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setType(calendarType);
        calendarDay.setListActions(calendarDayTriggers);
        calendarDay.setLabel(calendarLabel);
        // A null or empty OID is stored as is, and below it decides that the day is created rather
        // than updated.
        calendarDay.setOid(calendarDayOid);
        // The metadata is kept as is; CalendarDay.toJSON escapes it when the day is sent.
        calendarDay.setMetadata(metadataAssociatedOfCalendarDay);

        if (!TextUtils.isEmpty(calendarDayOid)) {
            CalendarDayManager.getInstance().updateCalendarDay(calendarDay);
        } else {
            CalendarDayManager.getInstance().createCalendarDay(calendarDay);
        }
    }

}
