/*
 * Turns heater time programs given as JSON into per-day lists of TimeSlot objects, and tells
 * whether the current clock time falls in a comfort period. parse reads an array of seven
 * single-key day objects stored under keys 0 (monday) to 6 (sunday). parseAutoProgram reads one
 * object of per-day arrays of mode codes, stored under Calendar day constants. Both routes end in
 * mergeTimeSlots, which sorts slots by start minute and joins overlapping ones. The two maps, the
 * raw JSON and the today field are instance state, so the getCurrent methods only see what an
 * earlier parse call left, and today is set only by parse.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.TimeSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTimeProgramParser {

    /**
     * Passed to TimeSlot.isEmpty when parse filters slots; it is public and not final, so a caller
     * can change it before parse runs.
     */
    public static int MIN_TIME_INTERVAL = 30;

    public static final Class<JSONTimeProgramParser> TAG = JSONTimeProgramParser.class;

    private JSONArray mTimeProgramArray = null;
    private JSONObject mAutoProgramJSONObject = null;

    /**
     * Filled by parse, keyed 0 for Monday through 6 for Sunday, matching the positions in the
     * input array.
     */
    private HashMap<Integer, List<TimeSlot>> parsedList = new HashMap<>();

    /**
     * Filled by parseAutoProgram, keyed by Calendar.MONDAY through Calendar.SUNDAY (Sunday is 1,
     * Saturday 7), unlike parsedList.
     */
    private HashMap<Integer, List<TimeSlot>> autoProgParsedList = new HashMap<>();

    /**
     * Calendar day of week (1 = Sunday through 7 = Saturday) taken by the last parse call; it
     * stays -1 until then.
     */
    private int today = -1;

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        today = calendar.get(Calendar.DAY_OF_WEEK);
    }

    public boolean parse(String json) {
        // Cleared before the JSON is checked, so a failed parse still drops the previous day
        // lists.
        parsedList.clear();
        initToday();

        try {
            mTimeProgramArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // Array position decides the day: position 0 must hold a "monday" key, position 1
        // "tuesday", and so on; positions past 6 match no case and are skipped.
        for (int dayOfWeek = 0; dayOfWeek < mTimeProgramArray.length(); dayOfWeek++) {

            JSONObject timeProgramObject = mTimeProgramArray.optJSONObject(dayOfWeek);

            if (timeProgramObject != null) {
                JSONArray daysOfDay = null;

                switch (dayOfWeek) {
                    case 0:
                        daysOfDay = timeProgramObject.optJSONArray("monday");
                        break;
                    case 1:
                        daysOfDay = timeProgramObject.optJSONArray("tuesday");
                        break;
                    case 2:
                        daysOfDay = timeProgramObject.optJSONArray("wednesday");
                        break;
                    case 3:
                        daysOfDay = timeProgramObject.optJSONArray("thursday");
                        break;
                    case 4:
                        daysOfDay = timeProgramObject.optJSONArray("friday");
                        break;
                    case 5:
                        daysOfDay = timeProgramObject.optJSONArray("saturday");
                        break;
                    case 6:
                        daysOfDay = timeProgramObject.optJSONArray("sunday");
                        break;
                }

                if(daysOfDay != null) {
                    TimeSlot timeSlot = new TimeSlot();
                    List<TimeSlot> dayTimeSlots = new ArrayList<>();

                    for (int slotIndex = 0; slotIndex < daysOfDay.length(); slotIndex++) {

                        JSONObject timeSlotObject = daysOfDay.optJSONObject(slotIndex);
                        timeSlot = new TimeSlot();

                        if (timeSlotObject != null) {

                            // A missing key gives an empty string, which splits into one part and
                            // so sets no start time.
                            String startHourString = timeSlotObject.optString("start");

                            if (startHourString != null) {

                                String[] start = startHourString.split(":");

                                // Only an hour:minute shape with exactly one colon is read, e.g.
                                // "07:30" sets start hour 7 and minute 30; non-numeric parts make
                                // Integer.parseInt throw out of parse.
                                if (start.length == 2) {
                                    // Any start hour text containing "??" becomes 00:00 instead of
                                    // being parsed.
                                    if (start[0].contains("??")) {
                                        timeSlot.setStartHour(0);
                                        timeSlot.setStartMinute(0);
                                    } else {
                                        timeSlot.setStartHour(Integer.parseInt(start[0]));
                                        timeSlot.setStartMinute(Integer.parseInt(start[1]));
                                    }
                                }

                                String endHourString = timeSlotObject.optString("end");
                                String[] end = endHourString.split(":");

                                // The slot is only kept when its end splits into two parts, so a
                                // slot with a valid start but no usable end is dropped.
                                if (end.length == 2) {
                                    if (end[0].contains("??")) {
                                        timeSlot.setStopHour(0);
                                        timeSlot.setStopMinute(0);
                                    } else {
                                        timeSlot.setStopHour(Integer.parseInt(end[0]));
                                        timeSlot.setStopMinute(Integer.parseInt(end[1]));
                                    }

                                    // Slots for which TimeSlot.isEmpty(MIN_TIME_INTERVAL) is true
                                    // are left out of the day list.
                                    if (!timeSlot.isEmpty(MIN_TIME_INTERVAL)){
                                        dayTimeSlots.add(timeSlot);
                                    }
                                }
                            }
                        }
                    }

                    // Overlapping or touching slots are merged and relabelled "Comfort" with an
                    // empty description; e.g. 08:00-10:00 and 09:30-12:00 become one 08:00-12:00
                    // slot.
                    dayTimeSlots = mergeTimeSlots(dayTimeSlots, "Comfort", "");
                    parsedList.put(dayOfWeek, dayTimeSlots);
                }
            }
        }

        return true;
    }

    /**
     * Compares the current local hour and minute to the slot with both ends inclusive, e.g.
     * 07:30-09:15 matches 07:30, 08:59 and 09:15 but not 07:29 or 09:16. A slot whose stop time is
     * earlier than its start time, such as one crossing midnight, never matches.
     */
    private boolean nowIsInSlot(TimeSlot slot){
        boolean nowIsInSlot = false;

        Date date = new Date();
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        if(hour >= slot.getStartHour() && hour <= slot.getStopHour()){
            // When start and stop share the same hour both minute bounds apply, so 10:15-10:45
            // matches 10:30 but not 10:50.
            if(hour == slot.getStartHour()){
                nowIsInSlot = min >= slot.getStartMinute()
                        && (hour != slot.getStopHour() || min <= slot.getStopMinute());
            } else if(hour == slot.getStopHour()){
                nowIsInSlot = min <= slot.getStopMinute();
            } else {
                nowIsInSlot = true;
            }
        }

        return nowIsInSlot;
    }

    /**
     * Maps the day stored by parse to a 0..6 index and returns COMFORT if now falls in any slot,
     * ECO if the day has slots but none match, and COMFORT if the day has no list. Before any
     * parse, today is -1 and maps to index 0, but the map is empty, so COMFORT results.
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentProgMode(){
        List<TimeSlot> slots = parsedList.get(indexFroCalendarDay(today));
        if(slots != null){
            for (TimeSlot slot : slots){
                if(nowIsInSlot(slot)){
                    return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
                }
            }
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
    }

    /**
     * Same rule as getCurrentProgMode, but this map is keyed by Calendar constants, so today is
     * used without translation; parseAutoProgram itself does not refresh today.
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentAutoProgMode(){
        List<TimeSlot> slots = autoProgParsedList.get(today);
        if(slots != null){
            for (TimeSlot slot : slots){
                if(nowIsInSlot(slot)){
                    return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
                }
            }
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
    }

    /**
     * Case-insensitive match against the four listed codes.
     */
    private boolean isEcoMode(String mode){
        return mode.equalsIgnoreCase("CONF_3_NIV1")||
                mode.equalsIgnoreCase("CONF_3_NIV2")||
                mode.equalsIgnoreCase("CONF_2")||
                mode.equalsIgnoreCase("CONF_1");
    }

    private boolean isComfortMode(String mode){
        return mode.equalsIgnoreCase("CONF_NIV1")||
                mode.equalsIgnoreCase("CONF_NIV2")||
                mode.equalsIgnoreCase("CONF_NIV3");
    }

    /**
     * Comfort codes are checked first; any code in neither list maps to NONE.
     */
    public AutoProgramMode getMode(String state){
        if(isComfortMode(state)){
            return AutoProgramMode.COMFORT;
        } else if(isEcoMode(state)){
            return AutoProgramMode.ECO;
        }
        return AutoProgramMode.NONE;
    }

    public enum AutoProgramMode {
        ECO,
        COMFORT,
        NONE
    }

    /**
     * Fills autoProgParsedList from one object holding seven arrays named monday through sunday.
     * All seven are fetched before any entry is put, so a missing or non-array day makes
     * getJSONArray throw, the catch returns false, and the map stays empty.
     */
    public boolean parseAutoProgram(String json){
        autoProgParsedList.clear();

        try {
            mAutoProgramJSONObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        try {
            JSONArray mondayArray = mAutoProgramJSONObject.getJSONArray("monday");
            JSONArray tuesdayArray = mAutoProgramJSONObject.getJSONArray("tuesday");
            JSONArray wednesdayArray = mAutoProgramJSONObject.getJSONArray("wednesday");
            JSONArray thursdayArray = mAutoProgramJSONObject.getJSONArray("thursday");
            JSONArray fridayArray = mAutoProgramJSONObject.getJSONArray("friday");
            JSONArray saturdayArray = mAutoProgramJSONObject.getJSONArray("saturday");
            JSONArray sundayArray = mAutoProgramJSONObject.getJSONArray("sunday");

            autoProgParsedList.put(Calendar.MONDAY  , getTimeSlotsFromJSONArray(mondayArray));
            autoProgParsedList.put(Calendar.TUESDAY , getTimeSlotsFromJSONArray(tuesdayArray));
            autoProgParsedList.put(Calendar.WEDNESDAY , getTimeSlotsFromJSONArray(wednesdayArray));
            autoProgParsedList.put(Calendar.THURSDAY, getTimeSlotsFromJSONArray(thursdayArray));
            autoProgParsedList.put(Calendar.FRIDAY  , getTimeSlotsFromJSONArray(fridayArray));
            autoProgParsedList.put(Calendar.SATURDAY, getTimeSlotsFromJSONArray(saturdayArray));
            autoProgParsedList.put(Calendar.SUNDAY  , getTimeSlotsFromJSONArray(sundayArray));

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for a day with no entry; dayOfWeek must be a Calendar constant such as
     * Calendar.MONDAY, not the 0..6 index used by the parse getters.
     */
    public List<TimeSlot> getAutoProgramForDay(int dayOfWeek){
        List<TimeSlot> timeSlotList = new ArrayList<>();
        if(autoProgParsedList != null){
            timeSlotList = autoProgParsedList.get(dayOfWeek);
        }
        return timeSlotList;
    }

    public JSONObject getAutoProgram(){
        return mAutoProgramJSONObject;
    }

    /**
     * Treats each entry as one half-hour step from midnight: index i starts at hour i/2 and minute
     * 0 or 30, so index 15 is 07:30. A run of comfort codes becomes one slot: the first opens it
     * with stop equal to start, and each further comfort entry calls incremente. The first
     * non-comfort entry after the run also calls incremente, then closes the slot with that
     * entry's mode. A run still open at the end is added with the last entry's mode.
     */
    public List<TimeSlot> getTimeSlotsFromJSONArray(JSONArray array){
        List<TimeSlot> slots = new ArrayList<>();

        TimeSlot timeSlot = null;

        AutoProgramMode mode = AutoProgramMode.NONE;

        for (int i = 0; i < array.length(); i++){
            String value = array.optString(i);
            mode = getMode(value);

            if(mode == AutoProgramMode.COMFORT){
                if(timeSlot == null){
                    timeSlot = new TimeSlot();
                    timeSlot.setStartHour(i/2);
                    timeSlot.setStopHour(timeSlot.getStartHour());
                    timeSlot.setStartMinute((i%2==0 ? 0 : 30));
                    timeSlot.setStopMinute(timeSlot.getStartMinute());
                } else {
                    timeSlot.incremente();
                }
            } else {
                if(timeSlot != null){
                    timeSlot.incremente();
                    timeSlot.setAutoProgramMode(mode);
                    slots.add(timeSlot);
                    timeSlot = null;
                }
            }
        }

        if(timeSlot != null){
            timeSlot.setAutoProgramMode(mode);
            slots.add(timeSlot);
        }

        // Merged slots are labelled "AUTO" with an empty description.
        return mergeTimeSlots(slots, "AUTO", "");
    }


    public JSONArray getTimeProgramJSON() {
        return mTimeProgramArray;
    }

    /**
     * Returns the live map, so changes made by callers are seen by getCurrentProgMode.
     */
    public HashMap<Integer, List<TimeSlot>> getTimeProgramSlots() {
        return parsedList;
    }

    /**
     * The day getters use parse's 0..6 keys and return null for a day that had no entry.
     */
    public List<TimeSlot> getMondayTimeProgramSlots() {
        return parsedList.get(0);
    }

    public List<TimeSlot> getTuesdayTimeProgramSlots() {
        return parsedList.get(1);
    }

    public List<TimeSlot> getWednesdayTimeProgramSlots() {
        return parsedList.get(2);
    }

    public List<TimeSlot> getThursdayTimeProgramSlots() {
        return parsedList.get(3);
    }


    public List<TimeSlot> getFridayTimeProgramSlots() {
        return parsedList.get(4);
    }

    public List<TimeSlot> getSaturdayTimeProgramSlots() {
        return parsedList.get(5);
    }

    public List<TimeSlot> getSundayTimeProgramSlots() {
        return parsedList.get(6);
    }

    /**
     * Minutes-since-midnight range used only while merging slots.
     */
    class Interval
    {
       int start, end;
       Interval() { start = 0; end = 0; }
       Interval(int s, int e) { start = s; end = e; }
    }

    class IntervalComparator implements Comparator<Interval> {

        public int compare(Interval interv1, Interval interv2) {
            // Orders by start minute only; Collections.sort is stable, so ties keep their list
            // order.
            return interv1.start - interv2.start;
        }

    }

    /**
     * Converts each slot to minutes since midnight (08:30 becomes 510), merges overlapping ranges,
     * and rebuilds TimeSlots carrying key as label and value as description.
     */
    protected List<TimeSlot> mergeTimeSlots(List<TimeSlot> slots, String key, String value){
        ArrayList<Interval> intervalArray = new ArrayList<>();

        for (TimeSlot slot : slots) {
            int start = getSlotInMinutes(slot.getStartHour(), slot.getStartMinute());
            int end = getSlotInMinutes(slot.getStopHour(),    slot.getStopMinute());
            Interval interval = new Interval(start, end);
            intervalArray.add(interval);
        }
        // merge hands back the same list unchanged when it has fewer than two entries.
        intervalArray = merge(intervalArray);

        return convertIntervalToTimeSlot(slots, intervalArray, key, value);
    }



    private List<TimeSlot> convertIntervalToTimeSlot(List<TimeSlot> slots, ArrayList<Interval> intervalArray, String key, String value) {
        List<TimeSlot> updated = new ArrayList<>();

        for(int i=0; i<intervalArray.size(); i++){
            TimeSlot avSlot = getTimeSlot(intervalArray.get(i), key, value);
            // Each merged slot takes the auto-program mode of the input slot at the same list
            // position, not of the slots it was merged from.
            avSlot.setAutoProgramMode(slots.get(i).getAutoProgramMode());
            updated.add(avSlot);
        }

        return updated;
    }

    /**
     * Splits minutes back into hour and minute, e.g. 510 gives 8 and 30.
     */
    private TimeSlot getTimeSlot(Interval itv, String key, String value) {
        int startHour = itv.start / 60;
        int startMin = itv.start % 60;
        int endHour = itv.end / 60;
        int endMin = itv.end % 60;

        TimeSlot slot = new TimeSlot();
        slot.setStartHour(startHour);
        slot.setStartMinute(startMin);
        slot.setStopHour(endHour);
        slot.setStopMinute(endMin);
        slot.setLabel(key);
        slot.setDescription(value);

        return slot;
    }

    /**
     * Sorts the given list in place, then sweeps once, folding each interval into the current one
     * while its start is not after the current end. Touching ranges join, so 480-540 and 540-600
     * give 480-600. Example: 480-600, 570-660, 700-720 yields 480-660 and 700-720.
     */
    public ArrayList<Interval> merge(ArrayList<Interval> intervals)
    {
        // test if there is less than 2 interval
        if (intervals == null || intervals.size() <= 1)
            return intervals;

        Collections.sort(intervals, new IntervalComparator());

        ArrayList<Interval> result = new ArrayList<>();

        Interval prev = intervals.get(0);

       for (int i = 1; i < intervals.size(); i++) {
            Interval curr = intervals.get(i);
            if (prev.end >= curr.start) {
                // Math.max keeps the later end, so an interval lying inside prev, e.g. 500-520
                // within 480-600, does not shorten it.
                Interval merged = new Interval(prev.start, Math.max(prev.end,
                        curr.end));
                prev = merged;
            } else {
                result.add(prev);
                prev = curr;
            }
        }

        // The last open interval is only added here, after the loop.
        result.add(prev);
        return result;
    }


    private int getSlotInMinutes(int slotHour, int slotMinute){
        return slotHour * 60 + slotMinute;
    }


    /**
     * Maps Calendar constants (Sunday 1 through Saturday 7) to parse's Monday-first 0..6 index;
     * any other value, such as the initial -1, falls back to 0.
     */
    private int indexFroCalendarDay(int day){
        switch (day){
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;

            case Calendar.WEDNESDAY:
                return 2;

            case Calendar.THURSDAY:
                return 3;

            case Calendar.FRIDAY:
                return 4;

            case Calendar.SATURDAY:
                return 5;

            case Calendar.SUNDAY:
                return 6;
        }
        return 0;
    }
}
