/*
 * Holds one named calendar-day action: a day type, a linked calendar-day OID, a list of
 * TActionTableEntry rows, and an action OID that round-trips through a JSON metadata string. The
 * parsing constructor reads the OID from metadata under tahoma.internalId, and getMetadata writes
 * the same shape back, so an OID survives being saved and reloaded.
 */
package com.lorvivik.tahoma.fragment.calendar.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TActionDay {

    public enum DayType {
        work("WORK_DAY"),
        at_home("DAY_OFF_AT_HOME"),
        holiday("HOLIDAY");

        private String m_value;

        DayType(String s) {
            m_value = s;
        }

        public String toString() {
            return m_value;
        }

        /**
         * Matches against the stored strings such as WORK_DAY, not the constant names; any unknown
         * or null string yields work.
         */
        public static final DayType fromString(String s) {
            for (DayType type : values()) {
                if (type.toString().equals(s)) {
                    return type;
                }
            }
            return work;
        }

    }

    private String m_action_oid;
    private String m_calendar_day_oid;
    private String m_name;
    private DayType m_type;

    private List<TActionTableEntry> m_table_actions;
    private JSONObject m_metadata;

    public TActionDay() {
        m_action_oid = UUID.randomUUID().toString();
        m_calendar_day_oid = "";
        m_name = "";
        m_type = DayType.work;
        m_table_actions = new ArrayList<>();
        m_metadata = new JSONObject();
    }

    public TActionDay(String calendar_day_oid, String name, DayType type, List<TActionTableEntry> actions, String metadata) {

        m_calendar_day_oid = calendar_day_oid;
        m_name = name;
        m_type = type;
        // The given list is stored, not copied, so later addTableAction calls also change the
        // caller's list.
        m_table_actions = actions;

        try {
            m_metadata = new JSONObject(metadata);

            JSONObject json = m_metadata.optJSONObject("tahoma");

            // If a tahoma object exists but lacks internalId, optString returns its default
            // instead of a new UUID.
            m_action_oid = json != null ? json.optString("internalId") : UUID.randomUUID().toString();
        } catch (JSONException e) {
            // Unparsable metadata, such as "{", falls back to a new random OID and empty metadata.
            m_action_oid = UUID.randomUUID().toString();
            m_metadata = new JSONObject();
        }
    }

    public String getActionOID() {
        return m_action_oid;
    }

    public String getName() {
        return m_name;
    }

    public DayType getType() {
        return m_type;
    }

    public String getCalendarDayOid() {
        return m_calendar_day_oid;
    }

    public List<TActionTableEntry> getTableActions() {
        return m_table_actions;
    }

    public void setName(String name) {
        m_name = name;
    }

    public void setType(DayType type) {
        m_type = type;
    }

    public void setCalendarDayOid(String oid) {
        m_calendar_day_oid = oid;
    }

    public void addTableAction(TActionTableEntry actionTableEntry) {
        m_table_actions.add(actionTableEntry);
    }

    public void setTableActions(List<TActionTableEntry> entries) {
        m_table_actions = entries;
    }

    public String getMetadata() {
        // Rebuilds the metadata from scratch on each call, so any other keys read by the
        // constructor are dropped; the result is {"tahoma":{"internalId":<oid>}}.
        m_metadata = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("internalId", m_action_oid);
            m_metadata.put("tahoma", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m_metadata.toString();
    }

}
