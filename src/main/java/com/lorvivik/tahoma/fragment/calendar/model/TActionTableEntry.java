/*
 * Describes one scheduled row of a day's actions: a trigger type (TIME, DAWN or DUSK), a minute
 * value for TIME triggers or per-type offsets, and the device Actions and action-group OIDs to
 * run. The execution-time helpers turn the trigger into minutes of the day, using the dawn and
 * dusk times from EPSetupManager. The index helpers treat the groups, then the actions, as one
 * combined list. addActionsFromActionEntry merges another entry into this one when both would fire
 * at the same moment.
 */
package com.lorvivik.tahoma.fragment.calendar.model;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CalendarDayActionTrigger.TriggerType;
import com.drarefen.epos.models.DawnDuskTime;
import com.lorvivik.tahoma.extension.DawnDuskExtKt;

import java.util.ArrayList;
import java.util.List;

public class TActionTableEntry {

    private List<Action> m_actions;
    private List<String> m_action_group_OIDs;
    /**
     * Only read for TIME triggers, in the same minute units the getters return for dawn and dusk.
     */
    private int m_execution_time;
    private TriggerType m_type;
    private int m_dusk_offset;
    private int m_dawn_offset;

    public TActionTableEntry() {
        m_actions = new ArrayList<>();
        m_action_group_OIDs = new ArrayList<>();
        m_execution_time = 0;
        m_type = TriggerType.TIME;
        m_dusk_offset = 0;
        m_dawn_offset = 0;
    }

    public TActionTableEntry(int dawnoffset, int duskoffset, TriggerType type, int executiontime) {
        this();
        m_execution_time = executiontime;
        m_type = type;
        m_dusk_offset = duskoffset;
        m_dawn_offset = dawnoffset;
    }

    public TActionTableEntry(List<Action> actions, List<String> action_group_OIDs, int executiontime, TriggerType type, int dawnoffset, int duskoffset) {
        // The given lists are copied into the fresh lists created by this(), so they stay separate
        // from the caller's.
        this(dawnoffset, duskoffset, type, executiontime);
        m_actions.addAll(actions);
        m_action_group_OIDs.addAll(action_group_OIDs);
    }

    // return 0 if no dawn/dusk time is known to show nothing
    public int getRealExecutionTime() {
        int result = 0;

        // Example: DAWN with dawn at 7:30, an extension offset of 10 and m_dawn_offset of -5 gives
        // 450 + 10 - 5 = 455 minutes.
        switch (m_type) {
            case TIME:
                return m_execution_time;
            case DAWN:
                DawnDuskTime dawnTime = EPSetupManager.getInstance().getDawnTime();
                if (dawnTime != null) {
                    return dawnTime.getHours() * 60 + dawnTime.getMinutes() + DawnDuskExtKt.getDawnOffset(dawnTime) + m_dawn_offset;
                }
                // no dawn time: falls through to the dusk time
            case DUSK:
                // A DAWN entry that reaches here uses the dusk time plus m_dusk_offset, not its
                // own dawn offset.
                DawnDuskTime duskTime = EPSetupManager.getInstance().getDuskTime();
                if (duskTime != null) {
                    result = duskTime.getHours() * 60 + duskTime.getMinutes() + DawnDuskExtKt.getDuskOffset(duskTime) + m_dusk_offset;
                }
                return result;
            default:
                return 0;
        }
    }

    /**
     * Like getRealExecutionTime but without the entry's own dawn or dusk offset, giving the base
     * sun time plus the extension offset; TIME still returns the stored minutes.
     */
    public int getDawnDuskExecutionTime() {
        switch (m_type) {
            case TIME:
                return m_execution_time;
            case DAWN:
                EPSetupManager.getInstance().getCurrentUserLocation();
                DawnDuskTime dawnTime = EPSetupManager.getInstance().getDawnTime();
                if (dawnTime != null) {
                    return dawnTime.getHours() * 60 + dawnTime.getMinutes() + DawnDuskExtKt.getDawnOffset(dawnTime);
                }
                // no dawn time: falls through to the dusk time
            case DUSK:
                DawnDuskTime duskTime = EPSetupManager.getInstance().getDuskTime();
                return duskTime != null ? duskTime.getHours() * 60 + duskTime.getMinutes() + DawnDuskExtKt.getDuskOffset(duskTime) : 0;
            default:
                return 0;
        }
    }

    public List<Action> getActions() {
        return m_actions;
    }

    public List<String> getActionGroupsOIDs() {
        return m_action_group_OIDs;
    }

    public int getExecutionTime() {
        return m_execution_time;
    }

    public TriggerType getType() {
        return m_type;
    }

    public int getDuskOffset() {
        return m_dusk_offset;
    }

    public int getDawnOffset() {
        return m_dawn_offset;
    }


    // Action / Action Groups Management

    public void addAction(Action action) {
        // Replaces any existing action for the same device, keeping one action per known device;
        // if the URL maps to no known device, nothing is removed before adding.
        removeActionForDevice(DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl()));
        m_actions.add(action);
    }

    public void removeActionForDevice(Device device) {
        if (device != null) {
            Action action = getActionForDevice(device.getDeviceUrl());
            m_actions.remove(action);
        }
    }

    public void removeAllAction() {
        m_actions.clear();
    }

    public void addActionGroup(String action_group_oid) {
        // Removing first moves an existing OID to the end instead of adding a duplicate.
        removeActionGroup(action_group_oid);
        m_action_group_OIDs.add(action_group_oid);
    }

    public void removeActionGroup(String action_group_oid) {
        m_action_group_OIDs.remove(action_group_oid);
    }

    public void removeAllActionGroups() {
        m_action_group_OIDs.clear();
    }

    public void setDawnOffset(int dawnOffset) {
        m_dawn_offset = dawnOffset;
    }

    public void setDuskOffset(int duskOffset) {
        m_dusk_offset = duskOffset;
    }

    public void setExecutionTime(int executionTime) {
        m_execution_time = executionTime;
    }

    public void setType(TriggerType type) {
        m_type = type;
    }

    // utility

    public Action getActionForDevice(String deviceUrl) {
        for (Action action : m_actions) {
            if (action.getDeviceUrl().equals(deviceUrl)) {
                return action;
            }
        }
        return null;
    }

    public Action getActionAtIndex(int index) {
        if (index < 0)
            return null;
        // Actions come after the groups: with 2 groups, index 2 maps to action 0, while indexes 0
        // and 1 return null here.
        index -= m_action_group_OIDs.size();
        if (index >= 0 && index < m_actions.size())
            return m_actions.get(index);

        return null;
    }

    public String getActionGroupOIDAtIndex(int index) {
        if (index < 0)
            return null;
        // Groups occupy indexes 0 to size-1 of the combined list counted by getItemCount.
        if (index < m_action_group_OIDs.size())
            return m_action_group_OIDs.get(index);

        return null;
    }

    public int getItemCount() {
        return m_actions.size() + m_action_group_OIDs.size();
    }

    /**
     * Appends without removing duplicates, so a device or group may appear twice after a merge.
     */
    private void mergeWithEntry(TActionTableEntry entry) {
        m_action_group_OIDs.addAll(entry.getActionGroupsOIDs());
        m_actions.addAll(entry.getActions());
    }

    public boolean addActionsFromActionEntry(TActionTableEntry entry) {
        // Entries merge only when the types match and that type's own key is equal: execution time
        // for TIME, dawn offset for DAWN, dusk offset for DUSK. For example, two TIME entries at
        // 480 merge, but 480 and 485 do not.
        if (entry.getType() != this.getType()) {
            return false;
        } else {
            switch (getType()) {
                case TIME:
                    if (this.getExecutionTime() == entry.getExecutionTime()) {
                        mergeWithEntry(entry);
                        return true;
                    }
                    break;
                case DAWN:
                    if (this.getDawnOffset() == entry.getDawnOffset()) {
                        mergeWithEntry(entry);
                        return true;
                    }
                    break;
                case DUSK:
                    if (this.getDuskOffset() == entry.getDuskOffset()) {
                        mergeWithEntry(entry);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
