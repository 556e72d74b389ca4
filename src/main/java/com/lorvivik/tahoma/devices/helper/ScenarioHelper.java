/*
 * Helpers for scenario editing. They check whether a label is already used by an action group,
 * show a warning dialog for a used label, and turn a delay slider value into a start timestamp and
 * a "start at" label.
 */
package com.lorvivik.tahoma.devices.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.DashboardHelper;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class ScenarioHelper {

    /**
     * Empty or null labels never count as taken. Matching is case-sensitive but ignores
     * surrounding spaces on both sides, so an existing "Morning " matches the label " Morning".
     */
    public static boolean checkIfLabelExist(String label) {
        if (TextUtils.isEmpty(label)) {
            return false;
        }
        List<ActionGroup> actionGroupList = ActionGroupManager.getInstance().getActionGroups();
        if (!actionGroupList.isEmpty()) {
            for (ActionGroup actionGroup : actionGroupList) {
                if (actionGroup.getActionGroupName().equals(label)) {
                    return true;
                }
                if (actionGroup.getActionGroupName().trim().equals(label)) {
                    return true;
                }
                if (actionGroup.getActionGroupName().trim().equals(label.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Displays a warning message if label already used
     */
    public static void showLabelExistDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.tahoma_common_js_label_rename_alreadyused);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.tahoma_common_js_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    public static long setTimeText(int dur, TextView txt) {
        int delayMillis;

        // Maps the slider value to a delay in milliseconds, with coarser steps for higher values
        if (dur < 60 || (dur > 59 && dur < 121))
        {
            // Below 121 the value is seconds: 90 gives 90000 ms.
            delayMillis = (dur * 1000);
        } else if (dur > 120 && dur < 181)
        {
            // Values from 121 to 180 start at two minutes and add 2880 ms per step: 150 gives 30 ×
            // 2880 + 120000 = 206400 ms.
            delayMillis = (int) ((((dur - 120) * .048f * 1000f) * 60f) + (120 * 1000f));
        } else if (dur > 180 && dur < 300)
        {
            // Values from 181 to 299 start at five minutes and add 4980 ms per step: 240 gives
            // 298800 + 300000 = 598800 ms.
            delayMillis = (int) ((((dur - 180) * .083f * 1000f) * 60f) + (300 * 1000f));
        } else if (dur > 299 && dur < 480)
        {
            // Values from 300 to 479 start at 15 minutes and add 15 s per step: 400 gives 2400000
            // ms, or 40 minutes.
            delayMillis = (int) ((((dur - 300) * .25f * 1000f) * 60f) + (900 * 1000f));
        } else if (dur > 479 && dur < 600)
        {
            // Values from 480 to 599 start at one hour and add 30 s per step: 540 gives 5400000
            // ms, or 90 minutes.
            delayMillis = (int) ((((dur - 480) * .5f * 1000f) * 60f) + (3600 * 1000f));
        } else {
            // At 600 and above the delay is capped at two hours.
            delayMillis = 7200000;
        }

        long startTime;
        // Zero means start now: the label says so, and 0 is returned instead of a timestamp.
        if (dur == 0) {
            txt.setText(R.string.startnowkey);
            startTime = 0L;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MILLISECOND, delayMillis);
            startTime = cal.getTimeInMillis();
            // The start instant is shown in the user location's time zone as hours and minutes,
            // for example 14h05.
            String formatedTime = DateUtils.getFormattedTime("HH'h'mm", cal.getTimeInMillis(),
                    DashboardHelper.getTimeZone(EPSetupManager.getInstance().getCurrentUserLocation()));
            txt.setText(Tahoma.CONTEXT.getResources().getString(R.string.tahoma_actiongroup_v2_start_at) + " " + formatedTime);
        }

        return startTime;
    }

    private static float round(float value) {
        return Math.round(value * 100) / 100.0f;
    }
}
