package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class CalendarDay holds the timed action triggers that calendar rules refer to.
 */
public class CalendarDay implements Sendable
{
    private String metadata;
    private String oid;
    private String setupOid;
    private String label;

    private String type;
    private boolean local = false;
    private String actionGroupProviderType;
    private String actionGroupProviderIdRoot;
    private boolean empty;

    /**
     * setListActions replaces this list by reference, so later addActionTrigger calls also change
     * the list the caller passed in.
     */
    private List<CalendarDayActionTrigger> listActions = new ArrayList<CalendarDayActionTrigger>();

    public CalendarDay()
    {
        super();
    }

    /**
     * A null object leaves every field at its default and the trigger list empty. optString
     * returns an empty string, not null, for a missing key, and optBoolean returns false. setupOid
     * is not read here.
     */
    public CalendarDay(JSONObject jsonObject)
    {
        if(jsonObject == null)
        {
            return;
        }
        metadata = jsonObject.optString("metadata");
        oid = jsonObject.optString("oid");
        label = jsonObject.optString("label");
        type = jsonObject.optString("type");
        actionGroupProviderIdRoot = jsonObject.optString("actionGroupProviderIdRoot");
        actionGroupProviderType = jsonObject.optString("actionGroupProviderType");
        empty= jsonObject.optBoolean("empty");
        local = jsonObject.optBoolean("local");

        JSONArray jsonArray = jsonObject.optJSONArray("dayTimeTriggers");

        if(jsonArray != null)
        {
            // Each entry must wrap its trigger under startActionGroupTimeTrigger. Entries that are
            // not objects, or that lack that wrapper, are skipped without error.
            for(int i =0;i<jsonArray.length();i++)
            {
                JSONObject jsonDayTimeTrigger = jsonArray.optJSONObject(i);

                if(jsonDayTimeTrigger != null && jsonDayTimeTrigger.optJSONObject("startActionGroupTimeTrigger") != null)
                {
                    addActionTrigger(new CalendarDayActionTrigger(jsonDayTimeTrigger.optJSONObject("startActionGroupTimeTrigger")));
                }

            }
        }

    }

    public String getMetadata()
    {
        return metadata;
    }

    public String getOid()
    {
        return oid;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    public void setOid(String oid)
    {
        this.oid = oid;
    }

    public String getSetupOid()
    {
        return setupOid;
    }

    public void setSetupOid(String setupOid)
    {
        this.setupOid = setupOid;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isLocal()
    {
        return local;
    }

    public void setLocal(boolean local)
    {
        this.local = local;
    }

    public String getActionGroupProviderType()
    {
        return actionGroupProviderType;
    }

    public void setActionGroupProviderType(String actionGroupProviderType)
    {
        this.actionGroupProviderType = actionGroupProviderType;
    }

    public String getActionGroupProviderIdRoot()
    {
        return actionGroupProviderIdRoot;
    }

    public void setActionGroupProviderIdRoot(String actionGroupProviderIdRoot)
    {
        this.actionGroupProviderIdRoot = actionGroupProviderIdRoot;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }

    public List<CalendarDayActionTrigger> getListActions()
    {
        return listActions;
    }

    public void setListActions(List<CalendarDayActionTrigger> listActions)
    {
        this.listActions = listActions;
    }

    // ======================================================================
    /**
     * Add an action to the created or edited <strong>CalendarDay</strong>
     *
     * @param actionTrigger Action to add
     */
    public void addActionTrigger(CalendarDayActionTrigger actionTrigger)
    {
        // Null triggers and triggers already in the list are ignored. CalendarDayActionTrigger
        // does not override equals, so only the same instance counts as a duplicate, and two
        // triggers parsed from identical JSON are both kept.
        if (actionTrigger != null && !listActions.contains(actionTrigger))
        {
            listActions.add(actionTrigger);
        }
    }

    // ======================================================================
    /*
     * (non-Javadoc)
     * @see com.drarefen.epos.sendable.Sendable#toJSON()
     */
    @Override public String toJSON()
    {
        // Only label and metadata go through JSONObject.quote. type and oid are written between
        // plain quotes, so they must not contain a double quote or a backslash. Every field before
        // dayTimeTriggers ends with a comma, which is why that field is always written last.
        // setupOid, empty and the provider fields are never sent.
        String bodyContent = "{";
        if(label != null)
        {
            bodyContent += String.format("\"label\" : %s ,\n", JSONObject.quote(label));
        }
        if(type != null)
        {
            bodyContent += String.format(" \"type\" : \"%s\" ,\n", type);
        }
        bodyContent += String.format("\"local\" : %s ,\n", local);
        // An empty oid or metadata is left out, whereas an empty label is still sent.
        if (!TextUtils.isEmpty(oid))
        {
            bodyContent += String.format(" \"oid\" : \"%s\" ,\n", oid);
        }
        if (!TextUtils.isEmpty(metadata))
        {
            bodyContent += String.format(" \"metadata\" : %s ,\n", JSONObject.quote(metadata));
        }

        bodyContent += " \"dayTimeTriggers\" : "
                + JSONEncoder.encodeJSON(SendableHelper.formatSendables(listActions))
                        + " }";
        return bodyContent;
    }

    // ======================================================================
    /**
     * Check whether the weekday mask in the metadata contains a given day.
     *
     * @param day the day mask to look for. See {@link com.drarefen.epos.models.CalendarRuleWeekly}.
     * @return true if the calendarDay is active for the given day.
     */
    public boolean metadataContainsDay(CalendarRuleWeekly.DayMask day)
    {
        return maskContainsDay(day, getDayMaskFromCalendarMetada(metadata));
    }

    /**
     * Every bit of the day value must be set in the mask. With mask 5 (binary 101), day values 1
     * and 4 match and 2 does not.
     */
    private Boolean maskContainsDay(final CalendarRuleWeekly.DayMask day, final int mask)
    {

        return ((mask & day.getValue()) == day.getValue()) ? true : false;
    }
    // ======================================================================
    /**
     * Get the weekdays associate to the JSONObject. Metada is a string formatted to {"weekDayMask" : xx }
     * with xx = actionGroup weekday mask, see {@link com.drarefen.epos.models.CalendarRuleWeekly} to format it.
     *
     * @param jsonCalendarDayMetadata a JSONObject that represents the weekday of the calendarDay. Must be a String with the format : {"weekDayMask" : xx } with xx = action group weekDayMask
     * @return the actionGroup weekday mask (0 if there is an error in the conversion)
     */
    public static int getDayMaskFromCalendarMetada(String jsonCalendarDayMetadata)
    {
        int masks = 0;
        try
        {
            // Any failure, including null or malformed metadata or a missing weekDayMask, is
            // caught and leaves the result at 0. The mask is read as a string and then parsed, so
            // a JSON number and a numeric string both work.
            JSONObject jsonObject = new JSONObject(jsonCalendarDayMetadata);

            masks = Integer.parseInt(jsonObject.optString("weekDayMask"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return masks;
    }
}
