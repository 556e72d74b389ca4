package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The class represents the general calendar rule model.
 * Subclasses provide the JSON name and their additional parameters.
 */
public abstract class CalendarRule implements Comparable<CalendarRule>, Sendable, Cloneable
{

    /**
     * DATE_END_NEVER and DATE_INFINIT share the value -1, and isDeprecated tests DATE_INFINIT on
     * the end fields. DISABLED (-66) makes getJSONBody leave out the date fields and priority, but
     * period is sent even when it holds DISABLED.
     */
    public static int DATE_END_NEVER = -1;
    public static int DATE_INFINIT = -1;
    public static int DISABLED = -66;

    protected static String sExceptionMessage = "Can't directly modify a rule in the manager. You should create a copy of it. Call the clone method first";

    protected String oid;
    protected String setupOid;

    /**
     * The defaults of 1 for priority and period apply only to the no-argument constructor. The
     * JSON constructor sets both to 0 when the key is missing.
     */
    protected int priority = 1;
    protected String dayType;
    protected String calendarDayOid;
    protected boolean finalRule = true;
    protected boolean remote;
    protected String presenceFilter;
    
    /**
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.
     */
    protected int startYear;
    /**
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.<br />
     * [1...12] in any other cases
     */
    protected int startMonth;
    /**
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.<br />
     * [1...31] in any other cases
     */
    protected int startDay;
    /**
     * -1 if the rule never exists<br />
     * -66 if it will never be enabled.
     */
    protected int endYear;
    /**
     * -1 if the rule never exists<br />
     * -66 if it will never be enabled.<br />
     * [1...12] in any other cases
     */
    protected int endMonth;
    /**
     * -1 if the rule never exists<br />
     * -66 if it will never be enabled.<br />
     * [1...31] in any other cases
     */
    protected int endDay;
    
    
    /**
     * -1 means no time. These fields are then left out of the JSON, and the JSON constructor keeps
     * -1 for missing keys.
     */
    protected int startTimeHours = -1;
    protected int startTimeMinutes = -1;
    protected int endTimeHours = -1;
    protected int endTimeMinutes = -1;

    /**
     * -66 if it will never be enabled.
     */
    protected int period = 1;

    protected String metadata;

    /**
     * Set only by clone. Every guarded setter throws IllegalStateException while this is false.
     * setMetadata and setLocalCalendarDay are not guarded.
     */
    protected boolean mIsCopy = false;
    
    /**
     * the calendar day object that is attached to the calendar rule
     */
    protected CalendarDay localCalendarDay = null;

    /**
     * The oid is left out of the JSON unless sendOID(true) has been called.
     */
    protected boolean sendOID = false;

    /**
     * -1 leaves randomTimeRange out of the JSON, and the JSON constructor keeps -1 for a missing
     * key.
     */
    protected int randomTimeRange = -1;

    // ======================================================================
    /**
     * Sets the random time range.
     *
     * @param randomTimeRange
     *     the random time range to be set
     */
    public void setRandomTimeRange(int randomTimeRange)
    {
        this.randomTimeRange = randomTimeRange;
    }

    public CalendarRule()
    {
        super();
    }

    /**
     * Missing strings become empty strings, and missing dates become 0, not -1. localCalendarDay
     * is always created, even without a localCalendarDay key, so a parsed rule sends its local
     * calendar day and never its calendarDayOID. metadata and presenceFilter become non-null empty
     * strings and are sent as such.
     */
    public CalendarRule(JSONObject jsonObject)
    {
        if(jsonObject == null)
        {
            return;
        }
        metadata = jsonObject.optString("metadata");
        setupOid = jsonObject.optString("setupOID");
        dayType = jsonObject.optString("dayType");
        oid = jsonObject.optString("oid");
        priority = jsonObject.optInt("priority");
        calendarDayOid = jsonObject.optString("calendarDayOID");
        finalRule = jsonObject.optBoolean("finalRule");
        remote = jsonObject.optBoolean("remote");
        presenceFilter = jsonObject.optString("presenceFilter");
        startYear = jsonObject.optInt("startYear");
        startMonth = jsonObject.optInt("startMonth");
        startDay = jsonObject.optInt("startDay");
        startTimeHours = jsonObject.optInt("startTimeHours", -1);
        startTimeMinutes = jsonObject.optInt("startTimeMinutes", -1);
        endYear = jsonObject.optInt("endYear");
        endMonth = jsonObject.optInt("endMonth");
        endDay = jsonObject.optInt("endDay");
        endTimeHours = jsonObject.optInt("endTimeHours", -1);
        endTimeMinutes = jsonObject.optInt("endTimeMinutes", -1);
        period = jsonObject.optInt("period");
        localCalendarDay = new CalendarDay(jsonObject.optJSONObject("localCalendarDay"));
        randomTimeRange = jsonObject.optInt("randomTimeRange", -1);
    }

    /**
     * Creates the JSON code for all the calendar rule.
     * Setup ID is never displayed; the unique ID only when sendOID is set.
     * <p>
     * The param list is displayed as following:
     * PARAM_NAME : PARAM_VALUE,
     * PARAM_NAME : PARAM_VALUE
     *
     * @return the JSON String of the content of the calendar object
     */
    protected String getJSONBody()
    {
        // Fields are written in a fixed order. finalRule is always last and is the only one passed
        // false, while every earlier call passes true. toJSON adds its own comma before anything
        // it appends after this body.
        String retour = "";
        if(sendOID)
        {
            retour += JSONUtils.formatParam("oid", oid, true);
        }

        if(metadata != null)
        {
            // Double quotes are escaped so the metadata JSON can sit inside a string value. Other
            // characters pass through unchanged.
            retour += JSONUtils.formatParam("metadata", metadata.replace("\"", "\\\""), true);
        }

        // A local calendar day takes precedence. calendarDayOID is sent only when there is none
        // and the oid is non-empty.
        if(localCalendarDay == null && calendarDayOid != null && !TextUtils.isEmpty(calendarDayOid))
        {
            retour += JSONUtils.formatParam("calendarDayOID", calendarDayOid, true);
        }

        // DISABLED date fields are omitted, while -1 (any day, or no end) is sent as is.
        if (startYear != DISABLED)
        {
            retour += JSONUtils.formatParam("startYear", startYear, true);
        }
        if (startMonth != DISABLED)
        {
            retour += JSONUtils.formatParam("startMonth", startMonth, true);
        }
        if (startDay != DISABLED)
        {
            retour += JSONUtils.formatParam("startDay", startDay, true);
        }
        
        if(startTimeHours != -1)
        {
            retour += JSONUtils.formatParam("startTimeHours", startTimeHours, true);
        }
        if(startTimeMinutes != -1)
        {
            retour += JSONUtils.formatParam("startTimeMinutes", startTimeMinutes, true);
        }
        if (endYear != DISABLED)
        {
            retour += JSONUtils.formatParam("endYear", endYear, true);
        }
        if (endMonth != DISABLED)
        {
            retour += JSONUtils.formatParam("endMonth", endMonth, true);
        }
        if (endDay != DISABLED)
        {
            retour += JSONUtils.formatParam("endDay", endDay, true);
        }

        
        if(endTimeHours != -1)
        {
            retour += JSONUtils.formatParam("endTimeHours", endTimeHours, true);
        }
        if(endTimeMinutes != -1)
        {
            retour += JSONUtils.formatParam("endTimeMinutes", endTimeMinutes, true);
        }
        // period is always sent, even when it holds DISABLED.
        retour += JSONUtils.formatParam("period", period, true);
        if (priority != DISABLED)
        {
            retour += JSONUtils.formatParam("priority", priority, true);
        }
        // dayType is omitted when null or empty, whereas presenceFilter is omitted only when null.
        if(!TextUtils.isEmpty(dayType))
        {
            retour += JSONUtils.formatParam("dayType", dayType, true);
        }
        if(presenceFilter != null)
        {
            retour += JSONUtils.formatParam("presenceFilter", presenceFilter, true);
        }
        if(randomTimeRange != -1)
        {
            retour += JSONUtils.formatParam("randomTimeRange", randomTimeRange, true);
        }
        retour += JSONUtils.formatParam("finalRule", finalRule, false);
        return retour;
    }

    /**
     * Implementations return their extra parameters without a leading comma, because toJSON adds
     * it. Null or empty adds nothing.
     */
    protected abstract String getJSONAdditionalParameter();

    /**
     * The key that wraps the body: a name N gives {"N": {...}}.
     */
    protected abstract String getJSONName();

    /**
     * Sets the send calendar OID.
     * 
     * @param send
     *            <code>true</code> if calendar OID is to be sent
     */
    public void sendOID(boolean send)
    {
        sendOID = send;
    }
    /**
     * The method is calling automatically the getJSONName and getJSONAdditionalParameter. They must be implemented in the child classes.
     *
     * @return the JSON String of the body.
     */
    @Override public String toJSON()
    {

        String retour = "{\"" + getJSONName() + "\"";
        retour += ": {";
        retour += getJSONBody();

        String additionalParam = getJSONAdditionalParameter();
        // put the comma to separate the parameter and create the JSON correctly
        if (!TextUtils.isEmpty(additionalParam))
        {
            retour += ",";
            retour += additionalParam;
        }
        // The local calendar day is appended after the additional parameters, so it is the last
        // member of the inner object.
        if(localCalendarDay != null)
        {
            retour += ",";
            retour += JSONUtils.formatList("localCalendarDay", localCalendarDay.toJSON(), false);
        }
        retour += "}";
        retour += "}";
        return retour;
    }

    // ======================================================================
    /**
     * Gets the calendar rule oid.
     *
     * @return the calendar rule oid
     */
    public String getOid()
    {
        return oid;
    }

    // ======================================================================
    /**
     * Sets the calendar rule oid.
     *
     * @param oid
     *            the calendar rule oid to be set
     */
    public void setOid(String oid)
    {
        // Throws unless this instance has been through clone.
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.oid = oid;
    }

    // ======================================================================
    /**
     * Gets the setup oid.
     *
     * @return the setup oid
     */
    public String getSetupOid()
    {
        return setupOid;
    }

    // ======================================================================
    /**
     * Sets the setup oid.
     *
     * @param setupOid
     *            the setup oid to be set
     */
    public void setSetupOid(String setupOid)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.setupOid = setupOid;
    }

    // ======================================================================
    /**
     * Gets the priority of the calendar rule.
     *
     * @return the priority of the calendar rule.
     */
    public int getPriority()
    {
        return priority;
    }

    // ======================================================================
    /**
     * Sets the priority of the calendar rule.
     *
     * @param priority
     *            the priority of the calendar rule to be set.
     */
    public void setPriority(int priority)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.priority = priority;
    }

    // ======================================================================
    /**
     * Gets the calendar day oid.
     *
     * @return the calendar day oid
     */
    public String getCalendarDayOid()
    {
        return calendarDayOid;
    }

    // ======================================================================
    /**
     * Sets the calendar day oid.
     *
     * @param calendarDayOid
     *            the calendar day oid to be set
     */
    public void setCalendarDayOid(String calendarDayOid)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.calendarDayOid = calendarDayOid;
    }

    // ======================================================================
    /**
     * Checks if the calendar rule is final.
     *
     * @return true if the rule is final, false otherwise
     */
    public boolean isFinalRule()
    {
        return finalRule;
    }

    // ======================================================================
    /**
     * Sets if the calendar rule is final.
     *
     * @param finalRule
     *            true if the rule is final, false otherwise
     */
    public void setFinalRule(boolean finalRule)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.finalRule = finalRule;
    }

    // ======================================================================
    /**
     * Checks if a calendar rule is remote or not.
     *
     * @return true if a calendar rule is remote, false otherwise
     */
    public boolean isRemote()
    {
        return remote;
    }

    // ======================================================================
    /**
     * Sets if a calendar rule is remote or not.
     *
     * @param remote
     *            true if a calendar rule is remote, false otherwise
     */
    public void setRemote(boolean remote)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.remote = remote;
    }

    // ======================================================================
    /**
     * Gets the presence detection filter of a calendar rule.
     *
     * @return The presence detection filter
     */
    public String getPresenceFilter()
    {
        return presenceFilter;
    }

    // ======================================================================
    /**
     * Sets presence detection filter of the calendar rule.
     *
     * @param presenceFilter
     *            the presence detection filter to be set
     */
    public void setPresenceFilter(String presenceFilter)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.presenceFilter = presenceFilter;
    }

    // ======================================================================
    /**
     * Gets the start year of the calendar rule.
     *
     * @return start year of the calendar rule.
     */
    public int getStartYear()
    {
        return startYear;
    }

    // ======================================================================
    /**
     * Sets the start year of the calendar rule.
     *
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.
     *
     * @param startYear
     *            the start year of the calendar rule.
     */
    public void setStartYear(int startYear)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.startYear = startYear;
    }

    // ======================================================================
    /**
     * Gets the start month of the calendar rule.
     *
     * @return start month of the calendar rule.
     */
    public int getStartMonth()
    {
        return startMonth;
    }

    // ======================================================================
    /**
     * Sets the start month of the calendar rule.
     *
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.<br />
     * [1..12] in any other cases
     *
     * @param startMonth
     *            the start month of the calendar rule.
     */
    public void setStartMonth(int startMonth)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.startMonth = startMonth;
    }

    // ======================================================================
    /**
     * Gets the start day of the calendar rule.
     *
     * @return start day of the calendar rule.
     */
    public int getStartDay()
    {
        return startDay;
    }

    // ======================================================================
    /**
     * Sets the start day of the calendar rule.
     *
     * -1 if the rule can exists for any day<br />
     * -66 if it will never be enabled.<br />
     * [1...31] in any other cases
     *
     * @param startDay
     *            the start day of the calendar rule.
     */
    public void setStartDay(int startDay)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.startDay = startDay;
    }
    
    // ======================================================================
    /**
     * Gets the end year of the calendar rule.
     *
     * @return end year of the calendar rule.
     */
    public int getEndYear()
    {
        return endYear;
    }

    // ======================================================================
    /**
     * Sets the end year of the calendar rule.
     *
     * -66 if it will never be enabled.
     *
     * @param endYear
     *            the end year of the calendar rule.
     */
    public void setEndYear(int endYear)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.endYear = endYear;
    }

    // ======================================================================
    /**
     * Gets the end month of the calendar rule.
     *
     * @return end month of the calendar rule.
     */
    public int getEndMonth()
    {
        return endMonth;
    }

    // ======================================================================
    /**
     * Sets the end month of the calendar rule.
     *
     * -66 if it will never be enabled.<br />
     * [1..12] in any other cases
     *
     * @param endMonth
     *            the end month of the calendar rule
     */
    public void setEndMonth(int endMonth)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.endMonth = endMonth;
    }

    // ======================================================================
    /**
     * Gets the end day of the calendar rule.
     *
     * @return end day of the calendar rule.
     */
    public int getEndDay()
    {
        return endDay;
    }

    // ======================================================================
    /**
     * Sets the end day of the calendar rule.
     *
     * -66 if it will never be enabled.<br />
     * [1...31] in any other cases
     *
     * @param endDay
     *            the end day of the calendar rule
     */
    public void setEndDay(int endDay)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.endDay = endDay;
    }

    // ======================================================================
    /**
     * Gets the start time hours of the calendar rule.
     *
     * @return start time hours of the calendar rule.
     */
    public int getStartTimeHours()
    {
        return startTimeHours;
    }

    // ======================================================================
    /**
     * Sets the start time hours of the calendar rule.
     *
     * @param startTimeHours
     *            the start time hours of the calendar rule to set
     */
    public void setStartTimeHours(int startTimeHours)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.startTimeHours = startTimeHours;
    }

    // ======================================================================
    /**
     * Gets the start time minutes of the calendar rule.
     *
     * @return  the start time minutes of the calendar rule.
     */
    public int getStartTimeMinutes()
    {
        return startTimeMinutes;
    }

    // ======================================================================
    /**
     * Sets the start time minutes.
     *
     * @param startTimeMinutes
     *            the start time minutes of the calendar rule
     */
    public void setStartTimeMinutes(int startTimeMinutes)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.startTimeMinutes = startTimeMinutes;
    }

    // ======================================================================
    /**
     * Gets the end time hours of the calendar rule.
     *
     * @return the end time hours of the calendar rule.
     */
    public int getEndTimeHours()
    {
        return endTimeHours;
    }

    // ======================================================================
    /**
     * Sets the end time hours of the calendar rule.
     *
     * @param endTimeHours
     *            the end time hours of the calendar rule to set
     */
    public void setEndTimeHours(int endTimeHours)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.endTimeHours = endTimeHours;
    }

    // ======================================================================
    /**
     * Gets the end time minutes of the calendar rule.
     *
     * @return the end time minutes of the calendar rule.
     */
    public int getEndTimeMinutes()
    {
        return endTimeMinutes;
    }

    // ======================================================================
    /**
     * Sets the end time minutes of the calendar rule.
     *
     * @param endTimeMinutes
     *            the end time minutes of the calendar rule
     */
    public void setEndTimeMinutes(int endTimeMinutes)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.endTimeMinutes = endTimeMinutes;
    }

    // ======================================================================
    /**
     * Gets the period of the calendar rule.
     *
     * @return  the period of the calendar rule.
     */
    public int getPeriod()
    {
        return period;
    }

    // ======================================================================
    /**
     * Sets the period of the calendar rule.
     *
     * -66 if it will never be enabled.
     *
     * @param period
     *            the period of the calendar rule
     */
    public void setPeriod(int period)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.period = period;
    }

    // ======================================================================
    /**
     * Gets the day type.
     *
     * @return the day type
     */
    public String getDayType()
    {
        return dayType;
    }

    // ======================================================================
    /**
     * Sets the day type.
     *
     * @param dayType
     *            the day type
     */
    public void setDayType(String dayType)
    {
        if (!mIsCopy)
        {
            throw new IllegalStateException(sExceptionMessage);
        }
        this.dayType = dayType;
    }

    // ======================================================================
    /**
     * Gets the metadata.
     *
     * @return the metadata
     */
    public String getMetadata()
    {
        return metadata;
    }

    // ======================================================================
    /**
     * Sets the metadata.
     *
     * @param metadata
     *            JSON string
     */
    public void setMetadata(String metadata)
    {
        // Unlike the other setters, this one works without a prior clone.
        this.metadata = metadata;
    }

    // ======================================================================
    /**
     * Getter of the attached Local calendarDay object.
     *
     * @return the local calendarDay
     */
    public CalendarDay getLocalCalendarDay()
    {
        return localCalendarDay;
    }

    // ======================================================================
    /**
     * Setter of the attached Local calendarDay object.
     *
     * @param localCalendarDay
     *            the local calendarDay to set
     */
    public void setLocalCalendarDay(CalendarDay localCalendarDay)
    {
        this.localCalendarDay = localCalendarDay;
    }

    // ======================================================================
    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override public int compareTo(CalendarRule calendarRule)
    {
        // Rules are ordered by oid, ignoring case. A rule with a null oid sorts before one that
        // has an oid.
        if (calendarRule.getOid() != null && oid != null)
        {
            return oid.toLowerCase().compareTo(calendarRule.getOid().toLowerCase());
        }
        else if (oid == null)
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The flag is set on this object before copying, so the copy inherits true and the source
        // also accepts setters from then on. Object.clone copies shallowly, so both rules share
        // the same localCalendarDay.
        mIsCopy = true;

        return super.clone();
    }
    // ======================================================================
    /**
     * Checks if a calendar rule is deprecated. Meaning if if the date is passed and it corresponds to an obsolete schedule.
     *
     * @return true if a calendar rule is deprecated
     */
    public boolean isDeprecated()
    {
        //Case where there is no end date => never deprecated
        if (endDay == CalendarRule.DATE_INFINIT &&
            endMonth == CalendarRule.DATE_INFINIT &&
            endYear == CalendarRule.DATE_INFINIT)
        {
            return false;
        }
        
        // Only all three end fields at DATE_INFINIT mean "no end". Otherwise the values go
        // straight into a lenient Calendar, where out-of-range values roll over rather than throw.
        // endMonth 3 becomes Calendar.MONTH 2, because Calendar months start at 0.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, getEndDay());
        c.set(Calendar.MONTH, getEndMonth() - 1);
        c.set(Calendar.YEAR, getEndYear());
        // With neither end time set, hours, minutes, seconds and milliseconds keep their
        // getInstance values, which are never earlier than date. The rule then becomes deprecated
        // only from the day after its end day.
        if (getEndTimeHours() != -1)
        {
            c.set(Calendar.HOUR_OF_DAY, getEndTimeHours());
        }
        if (getEndTimeMinutes() != -1)
        {
            c.set(Calendar.MINUTE, getEndTimeMinutes());
        }

        return date.after(c.getTime());

    }
}
