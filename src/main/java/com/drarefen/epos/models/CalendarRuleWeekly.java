package com.drarefen.epos.models;

import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Weekly rule. dayMask can only name a single day or all days, so the full bit set lives in
 * parsedDayMask. Any other combination maps dayMask to Unknow.
 */
public class CalendarRuleWeekly extends CalendarRule{

    protected DayMask dayMask;
    protected int parsedDayMask;

    public CalendarRuleWeekly(JSONObject json){
        super(json);

        if(json == null) return;

        // A missing "dayMask" reads as 0 and maps to Unknow.
        parsedDayMask = json.optInt("dayMask");
        dayMask = DayMask.fromInteger(parsedDayMask);
    }

    /**
     * Main constructor.
     */
    public CalendarRuleWeekly() {

    }

    /**
     * Weekly repetition for the given year and day mask, initialised by the
     * {@link CalendarRuleManager}.
     *
     * @param partialYear  the year of the repetition
     * @param dayMask      the days of the repetition
     */
    public CalendarRuleWeekly(int partialYear, DayMask dayMask){
        this.mIsCopy = true;

        CalendarRuleManager.getInstance().setDefaultCalendarRuleWeeklyForYearAndDayMask(partialYear, dayMask, this);
    }

    /**
     * Constructor of the weekly repetition
     * @param pDayMask the day mask for this object
     * @param pOid The Oid of the corresponding Calendar Day object
     */
    public CalendarRuleWeekly(DayMask pDayMask, String pOid) {
        this.mIsCopy=true;

        // Order matters. setParsedDayMask overwrites dayMask with fromInteger(DISABLED), so
        // pDayMask must be set after it. parsedDayMask stays DISABLED, and serialization uses the
        // enum unless pDayMask is Unknow.
        setParsedDayMask(DISABLED);
        setDayMask(pDayMask);

        setCalendarDayOid(pOid);
    }

    /**
     * Constructor of the weekly repetition
     * @param pParsedDayMask the day mask for this object
     * @param pLocalCalendarDay The corresponding Calendar Day object
     */
    public CalendarRuleWeekly(int pParsedDayMask, CalendarDay pLocalCalendarDay) {
        this.mIsCopy=true;

        // setParsedDayMask also derives dayMask from the integer.
        setParsedDayMask(pParsedDayMask);
        setLocalCalendarDay(pLocalCalendarDay);
    }

    /**
     * Constructor of the weekly repetition
     * @param pParsedDayMask the day mask for this object
     * @param pOid The Oid of the corresponding Calendar Day object
     */
    public CalendarRuleWeekly(int pParsedDayMask, String pOid) {
        this.mIsCopy=true;

        setParsedDayMask(pParsedDayMask);
        // This overrides the dayMask just derived, so JSON always writes the raw integer. Example:
        // 4 first yields Wednesday, then Unknow, and 4 is still sent.
        setDayMask(DayMask.Unknow);

        setCalendarDayOid(pOid);
    }



    /**
     * Values needed to define the weekly repetition.
     * <ul>
     *     <li>1 : Monday</li>
     *     <li>2 : Tuesday</li>
     *     <li>4 : Wednesday</li>
     *     <li>8 : Thursday</li>
     *     <li>16 : Friday</li>
     *     <li>32 : Saturday</li>
     *     <li>64 : Sunday</li>
     * </ul>
     */
    public enum DayMask{
        /**
         * Each day is one bit. Unknow is 0 and AllDays 0x7F (127) has all seven bits set.
         */
        Unknow(0),
        Monday(1),
        Tuesday(1<<1),
        Wednesday(1<<2),
        Thursday(1<<3),
        Friday(1<<4),
        Saturday(1<<5),
        Sunday(1<<6),
        AllDays(0x7F);

        private final int id;

        DayMask(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Method that retrieves a list of CalendarDay from the DayMask containing entries
         *
         * @deprecated Use non-static #weekCalendarDayfromDayMask() instead.
         *
         * @param enumDayMask A DayMask with an associated day
         *
         * @return List of Integer sorted in the order of most ancient to the most recent date
         * These numbers follows the classical {@link Calendar} class days number
         * @see Calendar#SUNDAY
         * @see Calendar#MONDAY
         * @see Calendar#TUESDAY
         * @see Calendar#WEDNESDAY
         * @see Calendar#THURSDAY
         * @see Calendar#FRIDAY
         * @see Calendar#SATURDAY
         */
        @Deprecated
        public static List<Integer> weekCalendarDayfromDayMask(DayMask enumDayMask) {
            // A null mask gives an empty list.
            List<Integer> listWeekCalendarDay = new ArrayList<>();

            if(enumDayMask == null) return listWeekCalendarDay;

            // Output order is always Monday to Sunday, so Calendar.SUNDAY (1) comes last. Unknow
            // gives an empty list and AllDays gives all seven days.
            if (Monday.getValue() == (Monday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.MONDAY);
            if (Tuesday.getValue() == (Tuesday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.TUESDAY);
            if (Wednesday.getValue() == (Wednesday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.WEDNESDAY);
            if (Thursday.getValue() == (Thursday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.THURSDAY);
            if (Friday.getValue() == (Friday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.FRIDAY);
            if (Saturday.getValue() == (Saturday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.SATURDAY);
            if (Sunday.getValue() == (Sunday.getValue() & enumDayMask.getValue()))
                listWeekCalendarDay.add(Calendar.SUNDAY);

            return listWeekCalendarDay;
        }

        /**
         * Method that retrieves a list of CalendarDay from the DayMask containing entries
         *
         * @return List of Integer sorted in the order of most ancient to the most recent date
         * These numbers follows the classical {@link Calendar} class days number
         * @see Calendar#SUNDAY
         * @see Calendar#MONDAY
         * @see Calendar#TUESDAY
         * @see Calendar#WEDNESDAY
         * @see Calendar#THURSDAY
         * @see Calendar#FRIDAY
         * @see Calendar#SATURDAY
         */
        public List<Integer> weekCalendarDayfromDayMask() {
            List<Integer> listWeekCalendarDay = new ArrayList<>();

            if (DayMask.Monday.getValue() == (DayMask.Monday.getValue() & id))
                listWeekCalendarDay.add(Calendar.MONDAY);
            if (DayMask.Tuesday.getValue() == (DayMask.Tuesday.getValue() & id))
                listWeekCalendarDay.add(Calendar.TUESDAY);
            if (DayMask.Wednesday.getValue() == (DayMask.Wednesday.getValue() & id))
                listWeekCalendarDay.add(Calendar.WEDNESDAY);
            if (DayMask.Thursday.getValue() == (DayMask.Thursday.getValue() & id))
                listWeekCalendarDay.add(Calendar.THURSDAY);
            if (DayMask.Friday.getValue() == (DayMask.Friday.getValue() & id))
                listWeekCalendarDay.add(Calendar.FRIDAY);
            if (DayMask.Saturday.getValue() == (DayMask.Saturday.getValue() & id))
                listWeekCalendarDay.add(Calendar.SATURDAY);
            if (DayMask.Sunday.getValue() == (DayMask.Sunday.getValue() & id))
                listWeekCalendarDay.add(Calendar.SUNDAY);

            return listWeekCalendarDay;
        }

        /**
         * Find a {@link DayMask} representation of a {@link Calendar} day number
         * @param calendarDay Day number as represented in the class {@link Calendar}
         * @return {@link DayMask} representation or {@link DayMask#Sunday} by default
         */
        public static DayMask fromCalendarDay(int calendarDay){
            // Any value outside Calendar.SUNDAY..SATURDAY silently falls back to Sunday.
            switch (calendarDay) {
                case Calendar.MONDAY: return DayMask.Monday;
                case Calendar.TUESDAY: return DayMask.Tuesday;
                case Calendar.WEDNESDAY: return DayMask.Wednesday;
                case Calendar.THURSDAY: return DayMask.Thursday;
                case Calendar.FRIDAY: return DayMask.Friday;
                case Calendar.SATURDAY: return DayMask.Saturday;
                case Calendar.SUNDAY: return DayMask.Sunday;
                default: return DayMask.Sunday;
            }
        }

        /**
         * Give back list of days from day mask.
         * @param parsedMask input day mask.
         * @return list of days.
         */
        public static List<Integer> getDaysListFromParsedMask(int parsedMask){
            List<Integer> daysList = new ArrayList<>();
            if (Monday.maskContainsDay(parsedMask))
                daysList.add(Calendar.MONDAY);
            if (Tuesday.maskContainsDay(parsedMask))
                daysList.add(Calendar.TUESDAY);
            if (Wednesday.maskContainsDay(parsedMask))
                daysList.add(Calendar.WEDNESDAY);
            if (Thursday.maskContainsDay(parsedMask))
                daysList.add(Calendar.THURSDAY);
            if (Friday.maskContainsDay(parsedMask))
                daysList.add(Calendar.FRIDAY);
            if (Saturday.maskContainsDay(parsedMask))
                daysList.add(Calendar.SATURDAY);
            if (Sunday.maskContainsDay(parsedMask))
                daysList.add(Calendar.SUNDAY);
            return daysList;
        }

        /**
         * Give back list of days from day mask.
         * @param parsedMask input day mask.
         * @return list of days.
         */
        public static List<DayMask> getDayMaskListFromParsedMask(int parsedMask){
            List<DayMask> daysList = new ArrayList<>();
            if (Monday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Monday);
            if (Tuesday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Tuesday);
            if (Wednesday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Wednesday);
            if (Thursday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Thursday);
            if (Friday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Friday);
            if (Saturday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Saturday);
            if (Sunday.maskContainsDay(parsedMask))
                daysList.add(DayMask.Sunday);
            return daysList;
        }

        /**
         * Build a parsed mask from a list of days.
         * @param daysList input days.
         * @return parsed mask.
         */
        public static int fromCalendarDayList(List<Integer> daysList){
            // An empty list gives 0, and duplicates are harmless with OR. Example: [MONDAY,
            // FRIDAY] gives 1 | 16 = 17. An out-of-range day adds the Sunday bit.
            int parsedDayMask = 0;
            for(int currentDay : daysList) {
                parsedDayMask |= fromCalendarDay(currentDay).getValue();
            }
            return parsedDayMask;
        }

        /**
         * Indicates if a parsedMask integer contains the mask
         * @param parsedDayMask to be tested for
         * @param dayMask
         * @return true if the day mask is contained in the parsed value. False otherwise
         * @deprecated Use #maskContainsDay(int parsedDayMask) instead.
         */
        @Deprecated
        public static boolean maskContainsDay(DayMask dayMask, int parsedDayMask){
            // Unknow (0) is contained in every mask, because x & 0 == 0 always holds.
            return (parsedDayMask & dayMask.getValue()) == dayMask.getValue();
        }

        /**
         * Indicates if a parsedMask integer contains the mask
         * @param parsedDayMask to be tested for
         * @return true if the day mask is contained in the parsed value. False otherwise
         */
        public boolean maskContainsDay(int parsedDayMask){
            // Same rule as above: Unknow.maskContainsDay returns true for any input.
            return (parsedDayMask & this.id) == this.id;
        }

        /**
         * Indicates if a parsedMask integer contains the mask
         * @param parsedDayMask to be tested for
         * @param dayMask
         * @return true if the day mask is contained in the parsed value. False otherwise
         * @deprecated Use #maskContainsDay(int parsedDayMask) instead.
         */
        @Deprecated
        public static boolean parsedMaskContainsDay(int parsedDayMask, DayMask dayMask){
            return (parsedDayMask & dayMask.getValue()) == dayMask.getValue();
        }

        /**
         * Only exact single-day values or 127 map to a constant. A combination such as 17 (Monday
         * and Friday) gives Unknow.
         */
        public static DayMask fromInteger(int iD) {
            switch (iD) {
                case 1:
                    return Monday;
                case 2:
                    return Tuesday;
                case 4:
                    return Wednesday;
                case 8:
                    return Thursday;
                case 16:
                    return Friday;
                case 32:
                    return Saturday;
                case 64:
                    return Sunday;
                case 127:
                    return AllDays;
                default:
                    return Unknow;
            }
        }
    }

    /**
     * Set of parameters to define the weekly repetition.
     * @return The new String containing all the needed properties
     */
    @Override
    protected String getJSONAdditionalParameter() {
        String jsonAdditionalParam;
        // Unknow means no single constant fits, so the raw integer is sent. Example: 17 is written
        // as is.
        if(dayMask == DayMask.Unknow){
            jsonAdditionalParam = JSONUtils.formatParam("dayMask", parsedDayMask, false);
        }else {
            jsonAdditionalParam = JSONUtils.formatParam("dayMask", dayMask.getValue(), false);
        }
        return jsonAdditionalParam;
    }

    @Override
    protected String getJSONName() {
        return "weeklyCalendarRule";
    }

    public DayMask getDayMask() {
        return dayMask;
    }

    public void setDayMask(DayMask dayMask) {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.dayMask = dayMask;
    }

    public int getParsedDayMask() {
        return parsedDayMask;
    }

    /**
     * Set the parsed day mask value
     * @param parsedDayMask the value of the parsed day mask
     */
    public void setParsedDayMask(int parsedDayMask) {
        if(!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.parsedDayMask = parsedDayMask;

        //Updated the parsedMask to change
        dayMask = DayMask.fromInteger(parsedDayMask);
    }


    /**
     * Change parsed value by adding a given day to it
     * @param dayMask a day mask addition to the parsed value
     */
    public void addDay(DayMask dayMask){
        // Example: mask 1 plus Friday gives 17, and dayMask becomes Unknow. Adding Unknow changes
        // nothing.
        parsedDayMask |= dayMask.getValue();

        //Updated the parsedMask to change
        this.dayMask = DayMask.fromInteger(parsedDayMask);
    }

    /**
     * Remove the given days from the parsed value.
     * @param daysList Calendar days to remove
     */
    public void removeDays(List<Integer> daysList){
        for (int day : daysList) {
            // The check is needed because XOR would set a missing bit rather than clear it.
            // Example: removing Tuesday from 17 would give 19. An invalid day number removes
            // Sunday.
            boolean daysExistInMask =  DayMask.maskContainsDay(DayMask.fromCalendarDay(day), parsedDayMask);
            if (daysExistInMask) parsedDayMask ^= DayMask.fromCalendarDay(day).getValue();
        }

        //Updated the parsedMask to change
        this.dayMask = DayMask.fromInteger(parsedDayMask);
    }

    /**
     * Add the given days to the parsed value.
     * @param daysList Calendar days to add
     */
    public void addDays(List<Integer> daysList){
        for(int day : daysList){
            addDay(DayMask.fromCalendarDay(day));
        }
    }

    /**
     * Remove the given days from the parsed value.
     * @param dayMask Calendar day to remove
     */
    public void removeDay(DayMask dayMask){
        boolean daysExistInMask =  DayMask.maskContainsDay(dayMask, parsedDayMask);
        // Removing Unknow passes the check, but XOR with 0 leaves the mask unchanged.
        if (daysExistInMask) parsedDayMask ^= dayMask.getValue();

        //Updated the parsedMask to change
        this.dayMask = DayMask.fromInteger(parsedDayMask);
    }

    /**
     * Remove the days of the given parsed mask from the current parsedMask
     * @param parsedDaysToBeRemoved parsedDays to be removed from current parsedMask
     */
    public void removeDays(int parsedDaysToBeRemoved) {
        // Bits above Sunday (64) in the argument are ignored, because only the seven day bits are
        // converted.
        List<Integer> daysList = DayMask.getDaysListFromParsedMask(parsedDaysToBeRemoved);
        removeDays(daysList);
    }

    /**
     * Test whether parsedDayMask contains parsedDays
     * @param dayMask parsedDays which need to be tested
     * @return true if parsedDayMask contains parsedDays, false otherwise
     */
    public boolean containsDay(DayMask dayMask) {
        // containsDay(Unknow) is always true.
        return DayMask.maskContainsDay(dayMask, parsedDayMask);
    }

    /**
     * Test whether the parsed day mask is empty.
     * @return true if parsedDayMask is 0, false otherwise
     */
    public boolean hasEmptyParsedDayMask() {
        return (parsedDayMask == 0);
    }
}
