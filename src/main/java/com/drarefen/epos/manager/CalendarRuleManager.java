/*
 * Singleton that keeps the rules in three copy-on-write lists, one per rule kind, and hands out
 * either copies or the live lists. Edits made here run as EPAsyncManager operations and reach
 * listeners through onOperationSuccess. A rule event from the poll that no running operation owns
 * starts a full rules request. The answer goes to InitParserManager, and the remembered event is
 * replayed to listeners only if that succeeds. initialize must run first, since it registers with
 * the poll and request managers.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleUpdateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the calendar rules of the setup (weekly, specific day and daily rules), each giving the
 * calendar day that applies over a period. Of several rules covering a date, the one of highest
 * priority applies. Rules are created, updated and deleted through asynchronous operations that
 * wait for the poll to confirm the change; changes made elsewhere make the rules fetched again.
 */
public class CalendarRuleManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    /** Start year of a rule that holds on any day. */
    private static final int ANY_YEAR = -1;

    private static CalendarRuleManager sInstance;

    /**
     * Copy-on-write, so loops such as the one in getCalendarRuleForDate run on a snapshot and
     * never throw ConcurrentModificationException while rules are added or removed.
     */
    private List<CalendarRuleWeekly> mWeeklyRules = new CopyOnWriteArrayList<>();
    private List<CalendarRuleSpecificDay> mSpecificRules = new CopyOnWriteArrayList<>();
    private List<CalendarRuleDaily> mDailyRules = new CopyOnWriteArrayList<>();

    /**
     * Copy-on-write, so a listener can unregister itself inside a callback without disturbing the
     * notify loop; being final, clear empties it in place.
     */
    private final List<CalendarRuleManagerListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Id of the rules request started by a poll event, or -1 when there is none; onRequestComplete
     * and onRequestError ignore every other id.
     */
    private int mRequestRulesId = -1;
    /**
     * There is a single slot: a second event before the answer overwrites the name, the oid and
     * the request id, so only the latest answer is acted on.
     */
    private String mPendingEventName = null;
    private String mPendingRuleOid = null;

    public static synchronized CalendarRuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new CalendarRuleManager();
        }
        return sInstance;
    }

    private CalendarRuleManager() {
    }

    // region stored rules

    public List<CalendarRuleWeekly> getAllCalendarRuleWeekly() {
        // Returns a new list on each call, so callers may edit it without touching the stored
        // rules, unlike getWeeklyRules and its siblings.
        return new ArrayList<>(mWeeklyRules);
    }

    public List<CalendarRuleSpecificDay> getAllCalendarRuleSpecificDay() {
        return new ArrayList<>(mSpecificRules);
    }

    public List<CalendarRuleDaily> getAllCalendarRuleDaily() {
        return new ArrayList<>(mDailyRules);
    }

    /**
     * Hands out the live list: the caller's edits change the stored rules, and a later setter
     * swaps in a new list object that an earlier caller no longer sees.
     */
    public List<CalendarRuleWeekly> getWeeklyRules() {
        return mWeeklyRules;
    }

    public List<CalendarRuleSpecificDay> getSpecificRules() {
        return mSpecificRules;
    }

    public List<CalendarRuleDaily> getDailyRules() {
        return mDailyRules;
    }

    public void setWeeklyRules(List<CalendarRuleWeekly> rules) {
        mWeeklyRules = new CopyOnWriteArrayList<>(rules != null ? rules : new ArrayList<CalendarRuleWeekly>());
    }

    public void setSpecificRules(List<CalendarRuleSpecificDay> rules) {
        mSpecificRules = new CopyOnWriteArrayList<>(rules != null ? rules : new ArrayList<CalendarRuleSpecificDay>());
    }

    public void setDailyRules(List<CalendarRuleDaily> rules) {
        mDailyRules = new CopyOnWriteArrayList<>(rules != null ? rules : new ArrayList<CalendarRuleDaily>());
    }

    /**
     * Replaces every stored rule.
     */
    public void setRules(List<CalendarRule> rules) {
        // Sorts each rule into the list for its kind, then swaps in all three lists; a
        // CalendarRule of any other subtype is dropped, and rules must not be null.
        List<CalendarRuleWeekly> weekly = new ArrayList<>();
        List<CalendarRuleSpecificDay> specific = new ArrayList<>();
        List<CalendarRuleDaily> daily = new ArrayList<>();
        for (CalendarRule rule : rules) {
            if (rule instanceof CalendarRuleWeekly) {
                weekly.add((CalendarRuleWeekly) rule);
            } else if (rule instanceof CalendarRuleSpecificDay) {
                specific.add((CalendarRuleSpecificDay) rule);
            } else if (rule instanceof CalendarRuleDaily) {
                daily.add((CalendarRuleDaily) rule);
            }
        }
        setWeeklyRules(weekly);
        setSpecificRules(specific);
        setDailyRules(daily);
    }

    /**
     * Merged in a fixed order: specific day rules, then weekly, then daily; getCalendarRuleByOID
     * and priority ties in getCalendarRuleForDate both favour the earlier kind.
     */
    private List<CalendarRule> getAllRules() {
        List<CalendarRule> rules = new ArrayList<>();
        rules.addAll(mSpecificRules);
        rules.addAll(mWeeklyRules);
        rules.addAll(mDailyRules);
        return rules;
    }

    /**
     * Adds the rule, in place of a stored rule with the same oid.
     */
    public void addOrUpdateRule(CalendarRule rule) {
        // Removing by oid first leaves one rule per oid, so a rule whose kind changed moves
        // instead of being duplicated; a rule with a null oid is simply appended.
        localDeleteRule(rule.getOid());
        if (rule instanceof CalendarRuleWeekly) {
            mWeeklyRules.add((CalendarRuleWeekly) rule);
        } else if (rule instanceof CalendarRuleSpecificDay) {
            mSpecificRules.add((CalendarRuleSpecificDay) rule);
        } else if (rule instanceof CalendarRuleDaily) {
            mDailyRules.add((CalendarRuleDaily) rule);
        }
    }

    /**
     * Removes the rule of that oid from the stored rules, without any request.
     */
    public void localDeleteRule(String oid) {
        if (oid == null) {
            return;
        }
        // Loops over a merged copy, so removals cannot disturb the loop; every rule with that oid
        // goes, not only the first.
        for (CalendarRule rule : getAllRules()) {
            if (oid.equals(rule.getOid())) {
                mWeeklyRules.remove(rule);
                mSpecificRules.remove(rule);
                mDailyRules.remove(rule);
            }
        }
    }

    public CalendarRule getCalendarRuleByOID(String oid) {
        if (oid == null) {
            return null;
        }
        for (CalendarRule rule : getAllRules()) {
            if (oid.equals(rule.getOid())) {
                return rule;
            }
        }
        return null;
    }

    /**
     * @return the highest priority of the stored rules, 0 without rules.
     */
    public int getAllRuleHighestPriority() {
        int highest = 0;
        for (CalendarRule rule : getAllRules()) {
            highest = Math.max(highest, rule.getPriority());
        }
        return highest;
    }

    /**
     * Gives the rule a priority above every stored rule, so that it applies over them.
     */
    public void setHighestPriorityForRule(CalendarRule rule) {
        // Example: with stored priorities 2, 5 and 3, the rule gets 6 and so wins in
        // getCalendarRuleForDate. Only the object changes; nothing is sent or stored.
        rule.setPriority(getAllRuleHighestPriority() + 1);
    }

    /**
     * @return the rule of highest priority covering that date (a weekly rule only on its days),
     * null when no rule covers it.
     */
    public CalendarRule getCalendarRuleForDate(Date date) {
        // Calendar.getInstance uses the default time zone, so the date is split into year, month
        // and day as seen on this device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months start at 0, hence the +1 to match the 1 to 12 months the rules use.
        int day = dateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        CalendarRuleWeekly.DayMask weekDay = CalendarRuleWeekly.DayMask.fromCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));

        CalendarRule found = null;
        for (CalendarRule rule : getAllRules()) {
            if (rule instanceof CalendarRuleSpecificDay) {
                // A specific day rule holds on its own day; its start and end dates are disabled.
                CalendarRuleSpecificDay specificDay = (CalendarRuleSpecificDay) rule;
                // Year, month and day must all match; such a rule skips the range checks below but
                // still competes on priority.
                if (dateValue(specificDay.getYear(), specificDay.getMonth(), specificDay.getDayOfMonth()) != day) {
                    continue;
                }
            } else if (rule.getStartYear() == CalendarRule.DISABLED) {
                // The rule is never enabled.
                continue;
            } else if (rule.getStartYear() != ANY_YEAR) {
                // Bounds are inclusive. Example: a rule from month 3 day 1 to month 6 day 30 of
                // year Y gives start Y*10000+301 and end Y*10000+630, so every April day of Y lies
                // between them.
                int start = dateValue(rule.getStartYear(), rule.getStartMonth(), rule.getStartDay());
                int end = dateValue(rule.getEndYear(), rule.getEndMonth(), rule.getEndDay());
                // An end year equal to DATE_INFINIT lifts the upper bound, so the rule holds from
                // its start on; end is then computed but not compared.
                if (day < start || (rule.getEndYear() != CalendarRule.DATE_INFINIT && day > end)) {
                    continue;
                }
            }
            // A weekly rule that passed the date checks must also contain the date's weekday in
            // its mask; daily rules have no such check.
            if (rule instanceof CalendarRuleWeekly && !((CalendarRuleWeekly) rule).containsDay(weekDay)) {
                continue;
            }
            // Strictly greater, so among equal priorities the rule that comes first in getAllRules
            // order stays chosen.
            if (found == null || rule.getPriority() > found.getPriority()) {
                found = rule;
            }
        }
        return found;
    }

    /**
     * Packs a date into one integer whose order is date order: year Y, month 3, day 15 gives
     * Y*10000 + 315. This holds while month and day stay below 100.
     */
    private static int dateValue(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Sets up the rule as the weekly repetition of that year for those days: it covers the whole
     * year and takes the calendar day and priority of the stored weekly rule of highest priority
     * covering those days in that year.
     */
    public void setDefaultCalendarRuleWeeklyForYearAndDayMask(int year, CalendarRuleWeekly.DayMask dayMask, CalendarRuleWeekly rule) {
        // The rule always spans the whole year; its calendar day and priority are replaced only
        // when a model is found below, otherwise it keeps its own.
        rule.setStartYear(year);
        rule.setStartMonth(1);
        rule.setStartDay(1);
        rule.setEndYear(year);
        rule.setEndMonth(12);
        rule.setEndDay(31);
        rule.setDayMask(dayMask);

        CalendarRuleWeekly model = null;
        // A model must match the mask through containsDay and span the year by start and end years
        // alone, with months and days unchecked; the highest priority wins, and the first one on
        // ties.
        for (CalendarRuleWeekly weekly : mWeeklyRules) {
            if (weekly.containsDay(dayMask) && weekly.getStartYear() <= year && weekly.getEndYear() >= year
                    && (model == null || weekly.getPriority() > model.getPriority())) {
                model = weekly;
            }
        }
        if (model != null) {
            rule.setCalendarDayOid(model.getCalendarDayOid());
            rule.setPriority(model.getPriority());
        }
    }

    // endregion

    // region requests

    private static String newOperationId() {
        // The UUID text without its four dashes, 32 hex characters, used as the operation id.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public void createCalendarRule(CalendarRule rule) {
        // Queued with no completion runnable, so callers learn of success only through the
        // listeners notified from onOperationSuccess.
        addOperation(new EPAsyncCalendarRuleCreateOperation(newOperationId(), rule, this), null);
    }

    public void createCalendarRuleWeekly(CalendarRuleWeekly rule) {
        createCalendarRule(rule);
    }

    public void createCalendarRuleSpecific(CalendarRuleSpecificDay rule) {
        createCalendarRule(rule);
    }

    public void updateCalendarRuleWeekly(CalendarRuleWeekly rule) {
        addOperation(new EPAsyncCalendarRuleUpdateOperation(newOperationId(), rule, this), null);
    }

    public void updateCalendarRuleSpecific(CalendarRuleSpecificDay rule) {
        addOperation(new EPAsyncCalendarRuleUpdateOperation(newOperationId(), rule, this), null);
    }

    public void deleteCalendarRule(String oid) {
        addOperation(new EPAsyncCalendarRuleDeleteOperation(newOperationId(), oid, this), null);
    }

    /**
     * Tells the listeners of a rule change confirmed by the poll. Offline, the request itself
     * tells them.
     */
    @Override
    public void onOperationSuccess(EPAsyncSingleOperation operation, Object result) {
        super.onOperationSuccess(operation, result);
        if (EPOSAgent.isOffLine()) {
            return;
        }
        // The operation's current object id is the oid passed on; the kind-specific callback comes
        // first, then onCalendarRuleEvent, in the same order as onRequestComplete.
        String oid = operation.getCurrentObjectId();
        if (operation instanceof EPAsyncCalendarRuleCreateOperation) {
            notifyCalendarRuleCreatedListener(oid);
        } else if (operation instanceof EPAsyncCalendarRuleUpdateOperation) {
            notifyCalendarRuleUpdatedListener(oid);
        } else if (operation instanceof EPAsyncCalendarRuleDeleteOperation) {
            notifyCalendarRuleDeletedListener(oid);
        }
        notifyCalendarRuleEventListener();
    }

    // endregion

    // region listeners

    public void registerListener(CalendarRuleManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(CalendarRuleManagerListener listener) {
        mListeners.remove(listener);
    }

    public void notifyCalendarRuleCreatedListener(String oid) {
        for (CalendarRuleManagerListener listener : mListeners) {
            listener.onCalendarRuleCreatedEvent(oid);
        }
    }

    public void notifyCalendarRuleUpdatedListener(String oid) {
        for (CalendarRuleManagerListener listener : mListeners) {
            listener.onCalendarRuleUpdatedEvent(oid);
        }
    }

    public void notifyCalendarRuleDeletedListener(String oid) {
        for (CalendarRuleManagerListener listener : mListeners) {
            listener.onCalendarRuleDeletedEvent(oid);
        }
    }

    public void notifyCalendarRuleEventListener() {
        for (CalendarRuleManagerListener listener : mListeners) {
            listener.onCalendarRuleEvent();
        }
    }

    // endregion

    // region manager

    @Override
    public void initialize() {
        // Both registrations must be in place before a poll event can start a rules request and
        // before its answer can be received.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        mWeeklyRules.clear();
        mSpecificRules.clear();
        mDailyRules.clear();
        mListeners.clear();
        mRequestRulesId = -1;
        mPendingEventName = null;
        mPendingRuleOid = null;
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        String eventName = eventPoll.getEventName();
        if ("CalendarRuleCreatedEvent".equals(eventName)
                || "CalendarRuleUpdatedEvent".equals(eventName)
                || "CalendarRuleDeletedEvent".equals(eventName)) {
            // A change made by an operation of this manager is reported by the operation.
            if (!canHandleObjectOID(eventPoll.getCalendarRuleOid())) {
                return;
            }
            // Remembered because the request returns only an id; onRequestComplete replays this
            // event once the rules are parsed.
            mPendingEventName = eventName;
            mPendingRuleOid = eventPoll.getCalendarRuleOid();
            // Fetches the whole rule list instead of applying the single change; the returned id
            // ties the answer to this event.
            mRequestRulesId = EPCalendarRequest.getCalendarRules();
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {
        // Answers to any other request are ignored, including an older rules request that a newer
        // event replaced.
        if (requestId != mRequestRulesId) {
            return;
        }
        mRequestRulesId = -1;
        // Listeners are told only when InitParserManager reports the data as processed; the
        // pending event is cleared either way, so a failed parse is not retried.
        if (InitParserManager.getInstance().processCalendarDayRules(data, headers)) {
            if ("CalendarRuleCreatedEvent".equals(mPendingEventName)) {
                notifyCalendarRuleCreatedListener(mPendingRuleOid);
            } else if ("CalendarRuleUpdatedEvent".equals(mPendingEventName)) {
                notifyCalendarRuleUpdatedListener(mPendingRuleOid);
            } else if ("CalendarRuleDeletedEvent".equals(mPendingEventName)) {
                notifyCalendarRuleDeletedListener(mPendingRuleOid);
            }
            notifyCalendarRuleEventListener();
        }
        mPendingEventName = null;
        mPendingRuleOid = null;
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // Only a failure of the pending rules request resets state; the remembered event is then
        // dropped and listeners are not told.
        if (error.getRequestId() == mRequestRulesId) {
            mRequestRulesId = -1;
            mPendingEventName = null;
            mPendingRuleOid = null;
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details, EPError epError) {

    }

    // endregion
}
