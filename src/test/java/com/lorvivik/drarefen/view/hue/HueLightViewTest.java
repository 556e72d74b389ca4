/*
 * Tests HueLightViewI placed inside a TouchLinearLayout. onBulbClicked swaps the compact widget
 * for the detail panel. A colour picked in the panel's colour widget then sets hue and saturation
 * and switches the colour state to HS, while intensity stays the same. The pick is also reported
 * to the enclosing layout's listener, which is counted in touches. The second test checks that a
 * colour picked after a colour temperature is the one kept.
 */
package com.lorvivik.drarefen.view.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.dialogs.IDeviceDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HueLightViewTest {

    private int touches;

    /** A Hue light view in a dialog's touch layout, at 40 % intensity with a 300 s timer. */
    private HueLightViewI hueLightAt40PercentFor300Seconds() {
        Context context = RuntimeEnvironment.getApplication();
        Tahoma.CONTEXT = context;
        TouchLinearLayout dialogLayout = new TouchLinearLayout(context);
        HueLightViewI view = new HueLightViewI(context);
        dialogLayout.addView(view);
        // The colour change reaches this listener, as the first test's count of 1 shows.
        dialogLayout.setOnInterceptTouchListener(() -> touches++);
        view.setType(HueLightWidgetType.DimmerHueSatOrCTLight, EPOSDevicesStates.HueLampType.HUE_LAMP);
        // The last two arguments are the intensity and the timer, which getIntensity and
        // getTimeInSeconds read back as 40 and 300.
        view.initData(0, 0, 40, 300);
        return view;
    }

    @Test
    public void colourPickedInTheDetailPanelBecomesTheLightsHueAndNotifiesTheDialog() {
        HueLightViewI view = hueLightAt40PercentFor300Seconds();
        assertEquals(40, view.getIntensity());
        assertEquals(300, view.getTimeInSeconds());

        view.onBulbClicked();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hueLightDetail).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.hueWidget).getVisibility());

        HueLightColorWidget colorWidget = view.findViewById(R.id.hue_detail_color);
        // Pure blue, RGB (0, 0, 255), has an HSV hue of 240° and a saturation of 1.0, which is
        // reported as 100.
        colorWidget.onColorChanged(Color.rgb(0, 0, 255));

        assertEquals(240, view.getHue());
        assertEquals(100, view.getSaturation());
        assertEquals(EPOSDevicesStates.HueColorState.HS, view.getColorState());
        // The brightness stays at 40 even though blue's HSV value is at its maximum, so picking a
        // colour leaves the intensity alone.
        assertEquals(40, view.getIntensity());
        assertEquals(1, touches);
    }

    @Test
    public void colourPickedAfterAWhiteLightIsTheOneKeptWhenTheDialogIsConfirmed() {
        HueLightViewI view = hueLightAt40PercentFor300Seconds();
        view.onBulbClicked();

        HueLightDetailWidget detailWidget = view.findViewById(R.id.hueLightDetail);
        // A 4000 K white is chosen first, then replaced by the blue picked next.
        detailWidget.onColorTemperatureChanged(4000, Color.rgb(255, 214, 170));
        HueLightColorWidget colorWidget = view.findViewById(R.id.hue_detail_color);
        colorWidget.onColorChanged(Color.rgb(0, 0, 255));

        // The view returns false for ACTION_OK, and the state it holds is still the last pick, HS
        // with hue 240, not the earlier temperature.
        assertFalse(view.canProceedWithAction(IDeviceDetailDialog.DeviceDetailAction.ACTION_OK));
        assertEquals(EPOSDevicesStates.HueColorState.HS, view.getColorState());
        assertEquals(240, view.getHue());
    }
}
