/*
 * Builds two device views under Robolectric against the application context and checks what they
 * report. A hand-built awning view must report nothing to send before any touch. A controller view
 * inflated from its layout must turn its date picker into an end timestamp only in the holiday
 * mode. Each test first copies the context into the static Tahoma.CONTEXT, the same one the views
 * are given.
 */
package com.lorvivik.tahoma.devices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceViewsLayoutTest
{
    private Context context;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        Tahoma.CONTEXT = context;
    }

    @Test
    public void awningViewOpensAndGivesNoCommandBeforeATouch()
    {
        DynamicAwningUpDownView view = new DynamicAwningUpDownView(context);

        // An empty list, not a default order, is what the untouched view must give, while its
        // label already names the undeploy action.
        assertTrue(view.getCommand().isEmpty());
        assertEquals(context.getString(R.string.vendor_common_common_js_commands_motor_undeploy), view.getLabelActionGroup());
    }

    @Test
    public void evoHomeEndDateCountsOnlyForHolidaysAndDayOff()
    {
        // Inflated from its layout rather than constructed, so the radio group and date picker ids
        // looked up below exist in its tree.
        EvoHomeControllerView view = (EvoHomeControllerView) LayoutInflater.from(context).inflate(R.layout.device_evo_home_controller_view, null, false);
        RadioGroup modes = (RadioGroup) view.findViewById(R.id.evohome_mode_group);

        // Robolectric's clock starts at the epoch, so the picker is set to a day of its own.
        ((DatePicker) view.findViewById(R.id.evohome_end_date)).updateDate(2030, Calendar.MARCH, 15);
        Calendar endDay = Calendar.getInstance();
        // clear() zeroes every field, time of day included, so the expected value is midnight of
        // the picker's day in the default time zone.
        endDay.clear();
        endDay.set(2030, Calendar.MARCH, 15);

        modes.check(R.id.evohome_mode_holidays);
        assertEquals(EPOSDevicesStates.RAMSESModeState.HOLIDAYS, view.getState());
        assertEquals(endDay.getTimeInMillis(), view.getTimeStamp());

        modes.check(R.id.evohome_mode_off);
        assertEquals(EPOSDevicesStates.RAMSESModeState.OFF, view.getState());
        // -1 marks that the off mode has no end date, although the picker still holds its day.
        assertEquals(-1, view.getTimeStamp());
    }
}
