/*
 * Returns dawn or dusk as an {hour, minute} pair read from EPSetupManager, optionally shifted by
 * the user location's twilight offset in minutes. Without a location or a stored time, dawn
 * defaults to {0, 0} and dusk to {23, 59}.
 */
package com.lorvivik.tahoma.helper;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.DawnDuskTime;
import com.drarefen.epos.models.UserLocation;

import java.util.Calendar;
import java.util.TimeZone;

public class TimelineHelper
{

    public static int[] getDawnTime()
    {
        return getTime(true, false);
    }

    public static int[] getDuskTime()
    {
        return getTime(false, false);
    }

    public static int[] getDuskTime(boolean addHours)
    {
        return getTime(false, addHours);
    }

    private static int[] getTime(boolean isDawn, boolean addHours)
    {
        UserLocation location = EPSetupManager.getInstance().getCurrentUserLocation();

        if (location == null)
            return isDawn ? new int[]{0, 0} : new int[]{23, 59};

        EPSetupManager setupManager = EPSetupManager.getInstance();
        DawnDuskTime time = isDawn ? setupManager.getDawnTime() : setupManager.getDuskTime();

        if (time == null)
            return isDawn ? new int[]{0, 0} : new int[]{23, 59};

        int hours = time.getHours();
        int minutes = time.getMinutes();
        boolean useOffset = location.isTwilightOffsetEnabled();

        if (!useOffset)
            return new int[]{hours, minutes};

        // The offset string is parsed as whole minutes and throws NumberFormatException if it is
        // not numeric. The GMT calendar has no daylight-saving jumps, so adding minutes simply
        // wraps around midnight. Example: dawn 06:50 with offset -20 gives {6, 30}.
        int offset = Integer.parseInt(isDawn ? location.getDawnOffset() : location.getDuskOffset());
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.add(Calendar.MINUTE, offset);

        int hourInDay = cal.get(Calendar.HOUR_OF_DAY);
        // With addHours, a shifted dusk hour below 12 gets 24 added. Example: dusk 23:30 with
        // offset 45 becomes 00:15 and is returned as {24, 15}.
        if (!isDawn
                && addHours
                && hourInDay < 12)
            hourInDay += 24;

        return new int[]{hourInDay, cal.get(Calendar.MINUTE)};
    }
}
