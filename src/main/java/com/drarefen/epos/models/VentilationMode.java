/*
 * Holds the flags and the date sent to a ventilation unit (program, end-of-line test, test,
 * cooling, leap year and day/night) and serializes them as JSON text. Booleans go out as
 * "on"/"off" strings and day/night as "day"/"night", while month and day stay numbers. The
 * no-argument constructor takes the date from the device clock, the full constructor takes every
 * value from the caller, and each setter can change one value afterwards.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.sendable.Sendable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VentilationMode implements Sendable {

    private boolean mProg = false;
    private boolean mTest = false;
    private boolean mIsDay = false;
    private boolean mCooling = false;
    /**
     * Has no initializer: the no-argument constructor computes it from the current year, and the
     * full constructor takes it as given.
     */
    private boolean mLeapYear;
    private boolean mEndOfLineTest = false;
    private int mDay;
    private int mMonth;

    /**
     * The argument order differs from the field order (eolTest second, month fourth, day seventh,
     * isday last), so callers must follow this signature and not the field list.
     */
    public VentilationMode(boolean prog, boolean eolTest, boolean test, int month, boolean cooling, boolean leapYear, int day, boolean isday) {
        this.mProg = prog;
        this.mEndOfLineTest = eolTest;
        this.mTest = test;
        this.mMonth = month;
        this.mCooling = cooling;
        this.mLeapYear = leapYear;
        this.mDay = day;
        this.mIsDay = isday;
    }

    /**
     * Fills only the date fields, from today's local calendar; all mode flags stay false.
     */
    public VentilationMode() {
        GregorianCalendar today = new GregorianCalendar();

        this.mDay = today.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December; a
        // date in July has MONTH 6, and mMonth becomes 7.
        this.mMonth = today.get(Calendar.MONTH) + 1;
        // True when the current calendar year is a leap year under the Gregorian rules.
        this.mLeapYear = today.isLeapYear(today.get(Calendar.YEAR));
    }

    public boolean isProg() {
        return mProg;
    }

    public void setProg(boolean mProg) {
        this.mProg = mProg;
    }

    public boolean isEndOfLineTest() {
        return mEndOfLineTest;
    }

    public void setEndOfLineTest(boolean mEOLTest) {
        this.mEndOfLineTest = mEOLTest;
    }

    public boolean isTest() {
        return mTest;
    }

    public void setTest(boolean test) {
        this.mTest = test;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public boolean isCooling() {
        return mCooling;
    }

    public void setCooling(boolean mCooling) {
        this.mCooling = mCooling;
    }

    public boolean ismLeapYear() {
        return mLeapYear;
    }

    public void setLeapYear(boolean mLeapYear) {
        this.mLeapYear = mLeapYear;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public boolean isDay() {
        return mIsDay;
    }

    public void setIsDay(boolean isDay) {
        this.mIsDay = isDay;
    }

    /**
     * example json image
     *
     * @code{.json}
     * {
     * "prog": "off",           // Test de programmation
     * "endOfLineTest": "off",    // Test de fin de ligne pour affecter les sous réseaux
     * "test": "on",            	// Mode de test
     * "month": 7,              // Mois
     * "day":19,              	// jour
     * "cooling": "on",         // Mode ventilation
     * "leapYear": "off",       // Absence
     * "dayNight": "day"         // Jour ou nuit
     * }
     * @endcode
     */
    @Override
    public String toJSON() {
        // A JSONException is printed, and the text of whatever keys were already added is
        // returned.
        JSONObject json = new JSONObject();

        try {
            json.put("prog", (isProg()) ? "on" : "off");
            json.put("endOfLineTest", (isEndOfLineTest()) ? "on" : "off");
            json.put("test", (isTest()) ? "on" : "off");
            // Month and day go out as JSON numbers, unlike the flags, which become strings.
            json.put("month", mMonth);
            json.put("day", mDay);
            json.put("cooling", (isCooling()) ? "on" : "off");
            json.put("leapYear", (ismLeapYear()) ? "on" : "off");
            json.put("dayNight", (isDay()) ? "day" : "night");

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return json.toString();
    }
}
