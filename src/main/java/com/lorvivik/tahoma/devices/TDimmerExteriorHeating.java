/*
 * Adapts a dimmable exterior heater to the TDevice contract, with its icon given as a drawable
 * resource id. createBitmapForAction decodes the id from createImageResForAction, which takes the
 * level from the action or, with no action, from the current state. It then maps that level to a
 * resource name suffix. The control view is a DimmerExteriorHeatingView; update reads its level,
 * builds a label and sends it through applySetLevel.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.DimmerExteriorHeating;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DimmerExteriorHeatingView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDimmerExteriorHeating extends DimmerExteriorHeating implements TDevice<DimmerExteriorHeatingView> {
    private static final String TAG = "TDimmerExteriorHeating";

    public TDimmerExteriorHeating(JSONObject obj) {
        super(obj);
    }


    @Override
    public Bitmap createBitmapForAction(Action action, SteerType expectedSteerType) {
        // Always passes SteerTypeExecution, which has no effect because createImageResForAction
        // ignores the steer type.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType expectedSteerType) {
        DimmerExteriorHeatingView view = new DimmerExteriorHeatingView(context);
        // Returns whatever view initializeWithAction hands back, not necessarily the instance
        // created above.
        return view.initializeWithAction(this, action, expectedSteerType);
    }

    // Accessors
    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean cropPrefix, SDeviceExtra extra) {
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(getLevelFromAction(action)), cropPrefix);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_green;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        // True because the icon is identified by a resource id from createImageResForAction.
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType expectedSteerType) {
        return getImageForPosition(this,
                ((action==null)?getCurrentLevel():getLevelFromAction(action)));
    }

    // Boolean methods
    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType expectedSteerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType expectedSteerType) {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public void update(DimmerExteriorHeatingView controlView) {
        String statement = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(controlView.getLevel()));
        // The same view level is used for both the label and the command, so the two stay
        // consistent.
        applySetLevel(controlView.getLevel(), statement);
    }


    private static int getImageForPosition(Device dev, int level) {
        String imageName = DeviceImageHelper.getDeviceDefaultResourceName(dev);
        // An unknown level of -1 is treated as 50 before DeviceStateUtils normalizes it. A
        // normalized 100 selects the "_off" image; any other value is added as a suffix, so a
        // normalized 25 gives the default name followed by "_25".
        int normalizePosition = DeviceStateUtils.getValueForDeviceStateValue((level == -1) ? 50 : level);
        if (normalizePosition == 100) {
            return DeviceImageHelper.getIdentifierForResourceName(imageName + "_off");
        }
        return DeviceImageHelper.getIdentifierForResourceName(imageName + "_" + normalizePosition);
    }

    // The level is inverted: 100 means off, 0 means fully on
    private static String getCommandLabel(final int currentLevel) {
        // Only the exact values 100 and 0 get the off and on texts. Any other level is shown as an
        // intensity of 100 minus the level, so level 30 reads as intensity 70.
        String resInfos = "";
        if (currentLevel == 100) {
            resInfos = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        } else if (currentLevel == 0) {
            resInfos = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        } else {
            resInfos = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_setat)
                    .replace("${intensity}", "" + (100 - currentLevel));
        }
        return resInfos;
    }



}
