/*
 * Folds a day's triggers into table entries, one per trigger type and timing, and collects each
 * trigger's local actions and referenced group oids into the matching entry. It then returns the
 * entries sorted by getRealExecutionTime in ascending order.
 */
package com.lorvivik.tahoma.fragment.calendar.helper;

import android.text.TextUtils;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TActionTableEntryHelper {

    public static List<TActionTableEntry> dataWithTriggers(List<CalendarDayActionTrigger> trigger) {
        List<TActionTableEntry> tActionTableEntries = new ArrayList<>();
        TActionTableEntry entry;
        for (CalendarDayActionTrigger actionTrigger : trigger) {
            CalendarDayActionTrigger.TriggerType type = CalendarDayActionTrigger.TriggerType.fromString(actionTrigger.getTriggerType().toString());
            // Minutes since midnight, e.g. 7:30 gives 450; only TIME entries are matched on it.
            int exeTime = actionTrigger.getHours() * 60 + actionTrigger.getMinutes();
            int duskOffset = actionTrigger.getDuskOffset();
            int dawnOffset = actionTrigger.getDawnOffset();

            entry = getEntryWithType(type, exeTime, duskOffset, dawnOffset, tActionTableEntries);

            // A trigger with no matching entry starts a new one carrying its own time and offsets.
            if (entry == null) {
                entry = new TActionTableEntry(new ArrayList<>(), new ArrayList<>(),
                        exeTime, type, dawnOffset, duskOffset);
                tActionTableEntries.add(entry);
            }
            if (actionTrigger.getLocalActionGroup() != null) {
                for (Action action : actionTrigger.getLocalActionGroup().getActions()) {
                    entry.addAction(action);
                }
            }
            // Both a null and an empty oid are skipped, so entries only receive non-empty oids.
            if (actionTrigger.getActionGroupOid() != null && !TextUtils.isEmpty(actionTrigger.getActionGroupOid()))
                entry.addActionGroup(actionTrigger.getActionGroupOid());
        }
        return TActionTableEntryHelper.sortEntries(tActionTableEntries, true);
    }

    public static TActionTableEntry getEntryWithType(CalendarDayActionTrigger.TriggerType type,
                                                     int exeTime, int duskOffset, int dawnOffset,
                                                     List<TActionTableEntry> list) {

        // Only the key of the trigger's own type is compared: DAWN by dawn offset, DUSK by dusk
        // offset, TIME by execution time. Two DUSK triggers at offset 30 share an entry even when
        // their hours differ; a type outside these three never matches and always gets its own
        // entry.
        for (TActionTableEntry entry : list) {
            if (type != entry.getType())
                continue;

            if (type == CalendarDayActionTrigger.TriggerType.DAWN && entry.getDawnOffset() == dawnOffset)
                return entry;

            if (type == CalendarDayActionTrigger.TriggerType.DUSK && entry.getDuskOffset() == duskOffset)
                return entry;

            if (type == CalendarDayActionTrigger.TriggerType.TIME && entry.getExecutionTime() == exeTime)
                return entry;
        }

        return null;
    }

    private static List<TActionTableEntry> sortEntries(List<TActionTableEntry> toSort, boolean reverse) {
        Collections.sort(toSort, new Comparator<TActionTableEntry>() {
            @Override
            public int compare(TActionTableEntry o1, TActionTableEntry o2) {
                // Compares instead of subtracting, so large times cannot overflow the result.
                if (o1.getRealExecutionTime() > o2.getRealExecutionTime())
                    return 1;
                else if (o1.getRealExecutionTime() < o2.getRealExecutionTime())
                    return -1;
                else
                    return 0;
            }
        });
        // reverse true keeps ascending order; false reverses it to descending. dataWithTriggers
        // passes true.
        if (!reverse)
            Collections.reverse(toSort);
        return toSort;
    }

}
