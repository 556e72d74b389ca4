/*
 * Turns a ventilation schedule response into a program choice for each weekday and two custom slot
 * programs, and supplies fixed slot lists and JSON definitions for the preset programs. parse
 * reads "daymode" into a map keyed by Calendar day. It also turns the first two entries of
 * "programs" into sorted, gap-free, merged slot lists through getPartialSortedTimeSlots,
 * parseProgramObject and mergeList. The two custom lists are static, so all instances share them
 * and the latest parse replaces them. The day getters resolve a day's program through
 * getTimeSlotsForMode, which needs parse to have run first.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.models.VentilTimeSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTimeProgramForVentilationParser {

    public static final String TAG = "JSONTimeProgramForVentilationParser";

    /**
     * Root of the last response that parsed as JSON; it is kept when parse later returns false for
     * missing keys, and left unchanged when the text itself fails to parse.
     */
    private JSONObject mResponseObject = null;
    private JSONObject mProg1JSONObject = null;
    private JSONObject mProg2JSONObject = null;

    /**
     * Static, so all parser instances share these lists; each parse that gets past the key checks
     * replaces both, and getTimeSlotsForMode hands out these exact list objects.
     */
    private static List<VentilTimeSlot> mProgram1Slots = new ArrayList<>();
    private static List<VentilTimeSlot> mProgram2Slots = new ArrayList<>();

    /**
     * Keyed by Calendar.MONDAY through Calendar.SUNDAY; emptied at the start of every parse, so
     * after a failed parse it has no entries.
     */
    private HashMap<Integer, VentilProgram> parsedProgram = new HashMap<>();


    public boolean parse(String responseString) {
        parsedProgram.clear();

        try {
            // On malformed text the method returns false before the slot lists are touched, so
            // they keep the previous parse's data.
            mResponseObject = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        JSONArray programsJSON = mResponseObject.optJSONArray("programs");

        JSONObject daymodeJSONObject = mResponseObject.optJSONObject("daymode");

        // Both keys are required; with either missing, the day map stays empty and the custom
        // lists keep their earlier contents.
        if (programsJSON == null || daymodeJSONObject == null) {
            return false;
        }

        // optJSONObject yields null for a missing index, and getPartialSortedTimeSlots turns null
        // into an empty list, so a one-element "programs" array leaves program 2 empty.
        mProgram1Slots = parseProgramObject(programsJSON.optJSONObject(0));
        mProgram2Slots = parseProgramObject(programsJSON.optJSONObject(1));

        // optString gives an empty string for a missing day, which matches no program value and so
        // maps to UNKNOWN.
        String mondayVal = daymodeJSONObject.optString("monday");
        String tuesdayVal = daymodeJSONObject.optString("tuesday");
        String wednesdayVal = daymodeJSONObject.optString("wednesday");
        String thursdayVal = daymodeJSONObject.optString("thursday");
        String fridayVal = daymodeJSONObject.optString("friday");
        String saturdayVal = daymodeJSONObject.optString("saturday");
        String sundayVal = daymodeJSONObject.optString("sunday");

        parsedProgram.put(Calendar.MONDAY, getVentilModeFromString(mondayVal));
        parsedProgram.put(Calendar.TUESDAY, getVentilModeFromString(tuesdayVal));
        parsedProgram.put(Calendar.WEDNESDAY, getVentilModeFromString(wednesdayVal));
        parsedProgram.put(Calendar.THURSDAY, getVentilModeFromString(thursdayVal));
        parsedProgram.put(Calendar.FRIDAY, getVentilModeFromString(fridayVal));
        parsedProgram.put(Calendar.SATURDAY, getVentilModeFromString(saturdayVal));
        parsedProgram.put(Calendar.SUNDAY, getVentilModeFromString(sundayVal));

        return true;
    }

    /**
     * Builds one slot per definition with only its start time and mode set, then sorts by start;
     * stop times are filled in later by parseProgramObject. A null program or a missing "slots"
     * object gives an empty list.
     */
    private List<VentilTimeSlot> getPartialSortedTimeSlots(JSONObject program) {
        List<VentilTimeSlot> timeSlots = new ArrayList<>();

        JSONObject slotsJSONObject = program == null ? null : program.optJSONObject("slots");
        if (slotsJSONObject == null) {
            return timeSlots;
        }
        // The loop runs to count, not to the array length; optInt gives 0 when count is absent,
        // which yields no slots.
        int slotsCount = slotsJSONObject.optInt("count");
        JSONArray definitionsJSONArray = slotsJSONObject.optJSONArray("definitions");

        for (int i = 0; i < slotsCount; i++) {
            JSONObject crtJSONObject = definitionsJSONArray.optJSONObject(i);

            // A start value without exactly one colon gives -1 for both hour and minute.
            int startHour = getHourFormJSON(crtJSONObject.optString("start"));
            int startMinute = getMinuteFormJSON(crtJSONObject.optString("start"));

            VentilTimeSlot slot = new VentilTimeSlot();
            slot.setStartHour(startHour);
            slot.setStartMinute(startMinute);

            // Mode text is matched case-insensitively, so "Away" and "AWAY" both give AWAY; any
            // other text becomes UNKNOWN.
            if (crtJSONObject.opt("mode").toString().equalsIgnoreCase(VentilProgramMode.AWAY.getValue())) {
                slot.setVentilProgramMode(VentilProgramMode.AWAY);
            } else if (crtJSONObject.opt("mode").toString().equalsIgnoreCase(VentilProgramMode.PRESENCE.getValue())) {
                slot.setVentilProgramMode(VentilProgramMode.PRESENCE);
            } else if (crtJSONObject.opt("mode").toString().equalsIgnoreCase(VentilProgramMode.PRESENCE_PLUS.getValue())) {
                slot.setVentilProgramMode(VentilProgramMode.PRESENCE_PLUS);
            } else {
                slot.setVentilProgramMode(VentilProgramMode.UNKNOWN);
            }

            timeSlots.add(slot);

        }

        Collections.sort(timeSlots, new SlotComparator());

        return timeSlots;
    }

    // Each slot ends where the next one starts; the last one ends at midnight.
    private List<VentilTimeSlot> parseProgramObject(JSONObject program) {
        List<VentilTimeSlot> correctedSlotsList = new ArrayList<>();
        // Sorting first is what makes next-start-as-stop correct: starts 00:00 presence, 08:00
        // away, 12:00 presence give 00:00-08:00, 08:00-12:00 and 12:00-24:00.
        List<VentilTimeSlot> timeSlots = getPartialSortedTimeSlots(program);
        VentilTimeSlot prevSlot = new VentilTimeSlot();

        if (timeSlots.isEmpty()) {
            return correctedSlotsList;
        }

        // The first slot gets no stop here; it is closed when the second slot is reached.
        boolean first = true;

        for (VentilTimeSlot crtSlot : timeSlots) {
            if (first) {
                first = false;
                prevSlot = crtSlot;

            } else {
                prevSlot.setStopHour(crtSlot.getStartHour());
                prevSlot.setStopMinute(crtSlot.getStartMinute());

                // Slots that isEmpty reports as empty are dropped and never reach mergeList.
                if (!prevSlot.isEmpty())
                    correctedSlotsList.add(prevSlot);
                prevSlot = crtSlot;
            }
        }

        prevSlot.setStopHour(24);
        prevSlot.setStopMinute(0);

        if (!prevSlot.isEmpty())
            correctedSlotsList.add(prevSlot);

        // Merging runs after all stops are set, because a merged slot takes its end from a later
        // slot.
        return mergeList(correctedSlotsList);
    }

    /**
     * Joins runs of neighbouring slots with the same mode into one slot. It ends at the start of
     * the next slot with a different mode, or at the last slot's stop for the final run. Stop
     * times are written onto the input slot objects themselves. Example: presence 00:00-08:00,
     * presence 08:00-12:00, away 12:00-24:00 becomes presence 00:00-12:00 and away 12:00-24:00.
     */
    private List<VentilTimeSlot> mergeList(List<VentilTimeSlot> correctedSlotsList) {
        List<VentilTimeSlot> resultList = new ArrayList<>();
        VentilTimeSlot currentSlot = new VentilTimeSlot();
        int i;

        for (i = 0; i < correctedSlotsList.size(); i++) {
            if (i == 0) {
                currentSlot = correctedSlotsList.get(i);
            } else {
                // Compares with the previous element rather than with currentSlot, so a run
                // continues only while each neighbour shares the mode.
                if (correctedSlotsList.get(i).getVentilProgramMode() == correctedSlotsList.get(i - 1).getVentilProgramMode()) {
                    continue;
                } else if (currentSlot.isEmpty()) {
                    currentSlot = correctedSlotsList.get(i);
                } else {
                    currentSlot.setStopHour(correctedSlotsList.get(i).getStartHour());
                    currentSlot.setStopMinute(correctedSlotsList.get(i).getStartMinute());
                    resultList.add(currentSlot);

                    currentSlot = correctedSlotsList.get(i);
                }
            }
        }

        // The last run is still open after the loop and takes the stop of the final input slot,
        // which is 24:00 when the list comes from parseProgramObject.
        if (!currentSlot.isEmpty()) {
            VentilTimeSlot lastSlot = correctedSlotsList.get(correctedSlotsList.size() - 1);
            currentSlot.setStopHour(lastSlot.getStopHour());
            currentSlot.setStopMinute(lastSlot.getStopMinute());
            resultList.add(currentSlot);
        }

        return resultList;
    }

    /**
     * Orders by start time through TimeSlot.isAfter; it returns only 1 or -1, never 0, so slots
     * with equal starts have no defined order.
     */
    public class SlotComparator implements Comparator<TimeSlot> {
        @Override
        public int compare(TimeSlot slot1, TimeSlot slot2) {
            return slot1.isAfter(slot2.getStartHour(), slot2.getStartMinute()) ? 1 : -1;
        }
    }

    /**
     * Reads the hour from "HH:MM": "08:30" gives 8, while "8" or "08:30:00" give -1; a non-numeric
     * part makes Integer.parseInt throw NumberFormatException.
     */
    private int getHourFormJSON(String date) {
        String splittedDate[] = date.split(":");

        if (splittedDate.length == 2) {
            return Integer.parseInt(splittedDate[0]);
        }
        return -1;
    }

    /**
     * Same split as getHourFormJSON, taking the part after the colon: "08:30" gives 30.
     */
    private int getMinuteFormJSON(String date) {
        String splittedDate[] = date.split(":");

        if (splittedDate.length == 2) {
            return Integer.parseInt(splittedDate[1]);
        }
        return -1;
    }

    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public JSONObject getProg1JSONObject() {
        return mProg1JSONObject;
    }

    public JSONObject getProg2JSONObject() {
        return mProg2JSONObject;
    }

    /**
     * Returns the program parsed for a Calendar day constant; any other number gives UNKNOWN, and
     * a valid day before a successful parse gives null because the map has no entry for it.
     */
    public VentilProgram getModeForDay(int day) {

        switch (day) {
            case Calendar.MONDAY:
                return parsedProgram.get(Calendar.MONDAY);
            case Calendar.TUESDAY:
                return parsedProgram.get(Calendar.TUESDAY);
            case Calendar.WEDNESDAY:
                return parsedProgram.get(Calendar.WEDNESDAY);
            case Calendar.THURSDAY:
                return parsedProgram.get(Calendar.THURSDAY);
            case Calendar.FRIDAY:
                return parsedProgram.get(Calendar.FRIDAY);
            case Calendar.SATURDAY:
                return parsedProgram.get(Calendar.SATURDAY);
            case Calendar.SUNDAY:
                return parsedProgram.get(Calendar.SUNDAY);
            default:
                return VentilProgram.UNKNOWN;
        }


    }

    /**
     * Expands the parsed Monday program into slots; the other day getters do the same for their
     * day. Without a successful parse the lookup is null, and the switch in getTimeSlotsForMode
     * throws NullPointerException on null.
     */
    public List<VentilTimeSlot> getMondayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.MONDAY));
    }

    public List<VentilTimeSlot> getTuesdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.TUESDAY));
    }

    public List<VentilTimeSlot> getWednesdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.WEDNESDAY));
    }

    public List<VentilTimeSlot> getThursdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.THURSDAY));
    }

    public List<VentilTimeSlot> getFridayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.FRIDAY));
    }

    public List<VentilTimeSlot> getSaturdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.SATURDAY));
    }

    public List<VentilTimeSlot> getSundayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.SUNDAY));
    }

    public List<VentilTimeSlot> getProgram1Slots() {
        return mProgram1Slots;
    }

    public List<VentilTimeSlot> getProgram2Slots() {
        return mProgram2Slots;
    }

    /**
     * Matches exactly and case-sensitively against VentilProgram values, unlike slot modes, so
     * "Prog1" gives UNKNOWN.
     */
    private VentilProgram getVentilModeFromString(String ventilationJSONMode) {
        if (ventilationJSONMode.equals(VentilProgram.MORNING_AWAY.getValue())) {
            return VentilProgram.MORNING_AWAY;
        } else if (ventilationJSONMode.equals(VentilProgram.AFTERNOON_AWAY.getValue())) {
            return VentilProgram.AFTERNOON_AWAY;
        } else if (ventilationJSONMode.equals(VentilProgram.DAY_AWAY.getValue())) {
            return VentilProgram.DAY_AWAY;
        } else if (ventilationJSONMode.equals(VentilProgram.DAY_PRESENCE.getValue())) {
            return VentilProgram.DAY_PRESENCE;
        } else if (ventilationJSONMode.equals(VentilProgram.DAY_PRESENCE_PLUS.getValue())) {
            return VentilProgram.DAY_PRESENCE_PLUS;
        } else if (ventilationJSONMode.equals(VentilProgram.PROG_1.getValue())) {
            return VentilProgram.PROG_1;
        } else if (ventilationJSONMode.equals(VentilProgram.PROG_2.getValue())) {
            return VentilProgram.PROG_2;
        } else {
            return VentilProgram.UNKNOWN;
        }
    }

    /**
     * Presets get new lists holding only their presence slots, and the away period is the gap
     * between them; for example, MORNING_AWAY leaves 08:00-12:00 uncovered. UNKNOWN matches no
     * case and gives an empty list.
     */
    public static List<VentilTimeSlot> getTimeSlotsForMode(VentilProgram program) {
        List<VentilTimeSlot> slotList = new ArrayList<>();

        switch (program) {
            case MORNING_AWAY:
                slotList.add(new VentilTimeSlot(0, 0, 8, 0, VentilProgramMode.PRESENCE));
                slotList.add(new VentilTimeSlot(12, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;

            case AFTERNOON_AWAY:
                slotList.add(new VentilTimeSlot(0, 0, 14, 0, VentilProgramMode.PRESENCE));
                slotList.add(new VentilTimeSlot(17, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;

            case DAY_PRESENCE:
                slotList.add(new VentilTimeSlot(0, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;

            case DAY_PRESENCE_PLUS:
                slotList.add(new VentilTimeSlot(0, 0, 24, 0, VentilProgramMode.PRESENCE_PLUS));
                break;

            case DAY_AWAY:
                slotList.add(new VentilTimeSlot(0, 0, 8, 0, VentilProgramMode.PRESENCE));
                slotList.add(new VentilTimeSlot(17, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;

            // Returns the shared static list itself, so changes a caller makes are seen by every
            // later caller until the next parse.
            case PROG_1:
                return mProgram1Slots;

            case PROG_2:
                return mProgram2Slots;

        }

        return slotList;
    }


    /**
     * Builds an object whose single key is the program value, mapping to an ordered array of
     * start/mode definitions; unlike getTimeSlotsForMode it lists the away period too. A
     * JSONException is printed and the partly built object is returned.
     */
    public static JSONObject getMorningAwayJSON() {
        JSONObject program = new JSONObject();
        JSONArray definitions = new JSONArray();
        JSONObject def1 = new JSONObject();
        JSONObject def2 = new JSONObject();
        JSONObject def3 = new JSONObject();

        try {
            def1.put("start", "00:00");
            def1.put("mode", "presence");

            definitions.put(def1);

            def2.put("start", "08:00");
            def2.put("mode", "away");

            definitions.put(def2);

            def3.put("start", "12:00");
            def3.put("mode", "presence");

            definitions.put(def3);

            program.put(VentilProgram.MORNING_AWAY.getValue(), definitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return program;
    }

    /**
     * Same shape as getMorningAwayJSON, with away from 14:00 to 17:00.
     */
    public static JSONObject getAfternoonAwayJSON() {
        JSONObject program = new JSONObject();
        JSONArray definitions = new JSONArray();
        JSONObject def1 = new JSONObject();
        JSONObject def2 = new JSONObject();
        JSONObject def3 = new JSONObject();

        try {
            def1.put("start", "00:00");
            def1.put("mode", "presence");

            definitions.put(def1);

            def2.put("start", "14:00");
            def2.put("mode", "away");

            definitions.put(def2);

            def3.put("start", "17:00");
            def3.put("mode", "presence");

            definitions.put(def3);

            program.put(VentilProgram.AFTERNOON_AWAY.getValue(), definitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return program;
    }

    /**
     * Same shape as getMorningAwayJSON, with away from 08:00 to 17:00.
     */
    public static JSONObject getDayAwayJSON() {
        JSONObject program = new JSONObject();
        JSONArray definitions = new JSONArray();
        JSONObject def1 = new JSONObject();
        JSONObject def2 = new JSONObject();
        JSONObject def3 = new JSONObject();

        try {
            def1.put("start", "00:00");
            def1.put("mode", "presence");

            definitions.put(def1);

            def2.put("start", "08:00");
            def2.put("mode", "away");

            definitions.put(def2);

            def3.put("start", "17:00");
            def3.put("mode", "presence");

            definitions.put(def3);

            program.put(VentilProgram.DAY_AWAY.getValue(), definitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return program;
    }

    /**
     * A single presence definition from 00:00, covering the whole day.
     */
    public static JSONObject getDayPresenceJSON() {
        JSONObject program = new JSONObject();
        JSONArray definitions = new JSONArray();
        JSONObject def1 = new JSONObject();

        try {
            def1.put("start", "00:00");
            def1.put("mode", "presence");

            definitions.put(def1);

            program.put(VentilProgram.DAY_PRESENCE.getValue(), definitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return program;
    }

    /**
     * A single presence-plus definition from 00:00, covering the whole day.
     */
    public static JSONObject getDayPresencePlusJSON() {
        JSONObject program = new JSONObject();
        JSONArray definitions = new JSONArray();
        JSONObject def1 = new JSONObject();

        try {
            def1.put("start", "00:00");
            def1.put("mode", "presence-plus");

            definitions.put(def1);

            program.put(VentilProgram.DAY_PRESENCE_PLUS.getValue(), definitions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return program;
    }

    /**
     * Slot-level modes; value holds the JSON text, compared case-insensitively both here and in
     * getPartialSortedTimeSlots.
     */
    public enum VentilProgramMode {
        PRESENCE("presence"),
        PRESENCE_PLUS("presence-plus"),
        AWAY("away"),
        UNKNOWN("");


        private final String value;

        private VentilProgramMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null or unmatched text, including the empty string, gives UNKNOWN.
         */
        public static VentilProgramMode fromString(String valueString) {
            if (valueString != null) {
                if (valueString.equalsIgnoreCase(PRESENCE.getValue())) {
                    return PRESENCE;
                }

                if (valueString.equalsIgnoreCase(PRESENCE_PLUS.getValue())) {
                    return PRESENCE_PLUS;
                }

                if (valueString.equalsIgnoreCase(AWAY.getValue())) {
                    return AWAY;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Day-level program choices; value is the text expected in "daymode", and index is the number
     * that getModeFromIndex maps back.
     */
    public enum VentilProgram {
        DAY_PRESENCE(0, "day-presence"),
        DAY_PRESENCE_PLUS(1, "day-presence-plus"),
        MORNING_AWAY(2, "morning-away"),
        AFTERNOON_AWAY(3, "afternoon-away"),
        DAY_AWAY(4, "day-away"),
        PROG_1(5, "prog1"),
        PROG_2(6, "prog2"),
        UNKNOWN(-1, "unknown");

        private final int index;
        private final String value;

        private VentilProgram(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Inverse of getIndex: 0 to 6 give the matching program, while -1 and any other number
         * give UNKNOWN.
         */
        public static VentilProgram getModeFromIndex(int index) {
            switch (index) {
                case -1:
                    return UNKNOWN;
                case 0:
                    return DAY_PRESENCE;
                case 1:
                    return DAY_PRESENCE_PLUS;
                case 2:
                    return MORNING_AWAY;
                case 3:
                    return AFTERNOON_AWAY;
                case 4:
                    return DAY_AWAY;
                case 5:
                    return PROG_1;
                case 6:
                    return PROG_2;
                default:
                    return UNKNOWN;
            }
        }
    }
}
