/*
 * Models one timed trigger of a calendar day: either a clock time (hours, minutes and an optional
 * random offset) or a dawn or dusk trigger with offsets, pointing at an action group by oid or
 * carrying a local ActionGroup. The JSON constructor reads the inner object that CalendarDay takes
 * from under "startActionGroupTimeTrigger". toJSON writes the fields back by hand under that same
 * wrapper key. Setters store values without checks.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class CalendarDayActionTrigger implements Sendable
{
    public enum TriggerType
    {
        /**
         * Each value is the upper-case name, so fromString matches "TIME" but not "time". The
         * empty value of UNKNOWN matches the empty string that optString returns for a missing
         * triggerType.
         */
        DAWN("DAWN".toUpperCase(Locale.ROOT)), DUSK("DUSK".toUpperCase(Locale.ROOT)), TIME("time".toUpperCase(Locale.ROOT)), UNKNOWN(""); //$NON-NLS-1$

        private String value;

        TriggerType(String value)
        {
            this.value = value;
        }

        /**
         * The match is case-sensitive. Any unmatched string, null included since equals(null) is
         * false, gives UNKNOWN.
         */
        public static TriggerType fromString(String value)
        {
            for (TriggerType t : values())
            {
                if (t.value.equals(value))
                {
                    return t;
                }
            }

            return UNKNOWN;
        }

        @Override
        public String toString()
        {
            return this.value;
        }
    }

    private TriggerType triggerType;
    private String actionGroupOid;
    private String formattedTime;
    private int hours;
    private int minutes;
    private String oid;
    private String metadata;
    private ActionGroup localActionGroup;
    
    private boolean enabled = true;
    private int m_dawn_offset = 0;
    private int m_dusk_offset = 0;

    /**
     * -1 means no random offset is set, and toJSON then leaves the field out.
     */
    private int m_random_time_offset = -1;

    public CalendarDayActionTrigger()
    {
        super();
    }

    public CalendarDayActionTrigger(JSONObject jsonObject)
    {
        super();
        if(jsonObject == null)
        {
            return;
        }
        // optString returns "" for a missing key, so actionGroupOid can be "" rather than null;
        // toJSON then falls back to the local action group.
        metadata = jsonObject.optString("metadata");
        actionGroupOid = jsonObject.optString("actionGroupOID");
        formattedTime = jsonObject.optString("formattedTime");
        hours = jsonObject.optInt("hours");
        minutes = jsonObject.optInt("minutes");

        triggerType = TriggerType.fromString(jsonObject.optString("triggerType"));
        oid = jsonObject.optString("oid");
        // optBoolean gives false when "enabled" is absent, unlike the default of true kept by the
        // no-argument constructor.
        enabled = jsonObject.optBoolean("enabled");
        
        // A missing offset reads as 0, the same value toJSON uses to leave an offset out.
        m_dawn_offset = jsonObject.optInt("dawnOffset");
        m_dusk_offset = jsonObject.optInt("duskOffset");
        
        // The explicit -1 default keeps a missing key as "unused" rather than 0.
        m_random_time_offset = jsonObject.optInt("randomTimeOffset", -1);

        JSONObject jsonLocalAG = jsonObject.optJSONObject("localActionGroup");
        if(jsonLocalAG != null)
        {
            localActionGroup = new JSONActionGroupParser().parseFromJSONObject(jsonLocalAG);
        }
    }

    public void setDawnOffset(int new_dawn_offset)
    {
        m_dawn_offset = new_dawn_offset;
    }

    public int getDawnOffset()
    {
        return m_dawn_offset;
    }

    public void setDuskOffset(int new_dusk_offset)
    {
        m_dusk_offset = new_dusk_offset;
    }

    public int getDuskOffset()
    {
        return m_dusk_offset;
    }

    public void setEnabled(boolean new_enabled)
    {
        enabled = new_enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public TriggerType getTriggerType()
    {
        return triggerType;
    }

    public void setTriggerType(TriggerType triggerType)
    {
        this.triggerType = triggerType;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public void setMinutes(int minutes)
    {
        this.minutes = minutes;
    }

    public int getHours()
    {
        return hours;
    }

    public void setHours(int hours)
    {
        this.hours = hours;
    }

    public String getActionGroupOid()
    {
        return actionGroupOid;
    }

    public void setActionGroupOid(String actionGroupOid)
    {
        this.actionGroupOid = actionGroupOid;
    }

    public String getFormattedTime()
    {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime)
    {
        this.formattedTime = formattedTime;
    }

    public String getOid()
    {
        return oid;
    }

    public void setOid(String oid)
    {
        this.oid = oid;
    }

    public ActionGroup getLocalActionGroup()
    {
        return localActionGroup;
    }

    public void setLocalActionGroup(ActionGroup localActionGroup)
    {
        this.localActionGroup = localActionGroup;
    }

    public int getRandomTimeOffset()
    {
        return m_random_time_offset;
    }

    public void setRandomTimeOffset(int interval)
    {
        m_random_time_offset = interval;
    }
    
    public String getMetadata()
    {
        return metadata;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    public Action getFirstAction()
    {

        // Returns the first action of the local group only; a trigger known only by
        // actionGroupOid, or a group with no actions, gives null.
        if(localActionGroup != null && localActionGroup.getActions() != null && !localActionGroup.getActions().isEmpty())
        {
            return localActionGroup.getActions().get(0);
        }
        else
        {
            return null;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.drarefen.epos.sendable.Sendable#toJSON()
     */
    @Override
    public String toJSON()
    {
        StringBuffer jsonString = new StringBuffer();
        // Opens the wrapper key and the inner object, which are closed together at the end.
        jsonString.append(String.format("{ \"startActionGroupTimeTrigger\" : %s \n", "{"));
        
        // A null type is treated like TIME, so hours and minutes are written; DAWN, DUSK and
        // UNKNOWN leave them and the random offset out.
        if(triggerType == null || (triggerType != null && triggerType == TriggerType.TIME) )
        {
            jsonString.append(String.format(" \"minutes\" : %s ,\n", minutes));
            jsonString.append(String.format(" \"hours\" : %s ,\n", hours));

            if(m_random_time_offset != -1)
            {
                // only send it if it is used
                jsonString.append(String.format(" \"randomTimeOffset\" : %s ,\n", m_random_time_offset));
            }
        }

        // enabled is written as a quoted string, for example "true", not as a JSON boolean.
        jsonString.append(String.format(" \"enabled\" : \"%s\" ,\n", enabled));
        if (metadata != null)
        {
            try
            {
                String regexp =  "\"";
                String strToReplace = "\\\"";

                // Metadata is reparsed and its quotes escaped so that it travels as a JSON string
                // holding JSON text; {"a":1} becomes "{\"a\":1}". Text that does not parse, such
                // as the "" read for a missing key, is written as it is.
                jsonString.append(String.format(" \"metadata\" : \"%s\" ,\n", new JSONObject(metadata).toString().replace(regexp, strToReplace)));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                jsonString.append(String.format(" \"metadata\" : \"%s\" ,\n", metadata));
            }
        }
        
        // Check if the trigger type is handled or not
        if(triggerType != null && triggerType != TriggerType.UNKNOWN)
        {
            // UNKNOWN and null types are left out.
            jsonString.append(String.format("\"triggerType\" : \"%s\",\n", triggerType.value));
        }

        // append (dawn | dusk) if needed
        if(m_dawn_offset != 0)
        {
            jsonString.append(" \"dawnOffset\" : "+ m_dawn_offset +" ,\n");
        }

        if(m_dusk_offset != 0)
        {
            jsonString.append(" \"duskOffset\" : "+ m_dusk_offset +" ,\n");
        }
        
        // Append the actionGroup: its oid if known, else the local actionGroup
        if (actionGroupOid != null && !TextUtils.isEmpty(actionGroupOid))
        {
            // The action group field comes last and carries no trailing comma because it closes
            // the inner object; a non-empty oid wins over a local group.
            jsonString.append(String.format("\"actionGroupOID\" : \"%s\" \n", actionGroupOid));
        }
        else if (localActionGroup != null)
        {
            jsonString.append(String.format(" \"localActionGroup\" : %s", localActionGroup.toJSON()));
        }

        // Closes the inner trigger object and then the wrapper object opened at the start.
        jsonString.append(" } }");
        return jsonString.toString();

    }

    @Override
    public String toString()
    {
        if(localActionGroup != null)
        {
            // For hours 7 and minutes 30 this gives "[7h30] ", then the group text, then the
            // metadata in brackets. Without a local group, Object.toString is used instead.
            return "[" + getHours() + "h" + getMinutes() + "] " + this.localActionGroup.toString() + "[" + getMetadata() + "]";
        }
        return super.toString();
    }
}
