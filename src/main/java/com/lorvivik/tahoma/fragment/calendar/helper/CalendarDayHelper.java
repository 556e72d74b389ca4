/*
 * Static helpers for calendar days: picking an icon for a day's type, testing whether a label is
 * already taken by a stored day, and showing a dismissable dialog saying an action cannot be used.
 */
package com.lorvivik.tahoma.fragment.calendar.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

import java.util.List;

public class CalendarDayHelper {


    public static int getImageResForDayType(CalendarDay day) {
        int imageRes = R.drawable.button_calendar_day_manage_big;
        String type = day.getType();
        // An empty type, or one matching no case below, keeps the generic manage icon; the switch
        // matches case-sensitively, unlike the type checks in DayTypeSelectView.
        if (StringUtils.isEmpty(type))
            return imageRes;

        switch (type) {
            case "WORK_DAY":
                imageRes = R.drawable.day_icon_work;
                break;
            case "DAY_OFF_AT_HOME":
                imageRes = R.drawable.day_icon_rest;
                break;
            case "HOLIDAY":
                imageRes = R.drawable.day_icon_holiday;
                break;
        }

        return imageRes;
    }

    public static boolean checkIfLabelExist(String label) {
        // An empty label is never reported as taken, and no days are loaded for it.
        if (TextUtils.isEmpty(label)) return false;

        List<CalendarDay> listCalendarDay = CalendarDayManager.getInstance().getAllCalendarDay();
        if (listCalendarDay != null && listCalendarDay.size() > 0) {
            for (CalendarDay calendarDay : listCalendarDay) {

                // The three tests accept progressively more whitespace: stored "Home " matches
                // label "Home" at the second test, and label " Home" at the third.
                if (calendarDay.getLabel().equals(label))
                    return true;

                if (calendarDay.getLabel().trim().equals(label))
                    return true;

                if (calendarDay.getLabel().trim().equals(label.trim()))
                    return true;
            }
        }
        return false;
    }

    public static void showActionUnusableDialog(String title, String action, Context context) {
        // The ${action} placeholder in the string resource is replaced by the action followed by
        // one space.
        String message = Tahoma.CONTEXT.getString(R.string.tahoma_common_js_invalidusage).replace("${action}", action + " ");
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(message);
        builder1.setCancelable(true);
        builder1.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}
