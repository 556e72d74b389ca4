/*
 * Monthly calendar rule holding one day number, read from the JSON key "day" and written back as
 * its only extra parameter.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.utils.JSONUtils;

import org.json.JSONObject;

public class CalendarRuleMonthly extends CalendarRule {
    private int day;

    public CalendarRuleMonthly(JSONObject json) {
        super(json);
        if(json == null) return;

        // optInt yields 0 when "day" is absent or not numeric.
        day = json.optInt("day");
    }

    @Override
    protected String getJSONName() {
        return "monthlyCalendarRule";
    }

    @Override
    protected String getJSONAdditionalParameter() {
        String jsonAdditionalParam;

        jsonAdditionalParam = JSONUtils.formatParam("day", day, false);

        return jsonAdditionalParam;
    }
}
