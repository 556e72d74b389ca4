/*
 * Shared parse step for the calendar rule operations. The body is read with
 * JSONCalendarRuleParser, and the weekly, specific-day and daily rules are joined into one list
 * that is searched for the current object id. A parser error is returned as the result, and an
 * unreadable body or a missing match gives null.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.parsers.JSONCalendarRuleParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the calendar rule operations: the fetched rule whose oid is the current object id is
 * stored in the {@link CalendarRuleManager} and given as result.
 */
public abstract class EPAsyncCalendarRuleOperation extends EPAsyncSingleOperation {

    public EPAsyncCalendarRuleOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONCalendarRuleParser parser = new JSONCalendarRuleParser();
        if (parser.parse(new ByteArrayInputStream(bytes))) {
            if (parser.hasError()) {
                return parser.getError();
            }
            // Weekly rules come first, then specific-day rules, then daily rules, so if two kinds
            // shared an oid the weekly rule would be the one stored.
            List<CalendarRule> rules = new ArrayList<>();
            rules.addAll(parser.getParsedCalendarWeeklyRule());
            rules.addAll(parser.getParsedCalendarSpecificDayRule());
            rules.addAll(parser.getParsedCalendarDailyRule());
            for (CalendarRule rule : rules) {
                // Rules without an oid are skipped, and the match ignores letter case.
                if (rule.getOid() != null && rule.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarRuleManager.getInstance().addOrUpdateRule(rule);
                    return rule;
                }
            }
        }
        return null;
    }
}
