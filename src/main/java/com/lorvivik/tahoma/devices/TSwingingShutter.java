/*
 * Adapts the library's swinging shutter to the app's device interface, built around a single
 * closure position. The position comes from the device's current state or from an action. It
 * selects an image resource through DeviceImageHelper and fills the set-at command text. update
 * sends the view's position back as a setClosure command with that text as its label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.SwingingShutter;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.SwingingShutterView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TSwingingShutter extends SwingingShutter implements TDevice<SwingingShutterView> {

    public TSwingingShutter(JSONObject json) {
        super(json);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_gray;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action pAction, SteerType pSteerType) {

        // -1 is only a starting value; both branches overwrite it.
        int position = -1;
        if (pAction == null) {
            position = getCurrentClosurePosition();
        } else {
            position = getClosurePositionFromAction(pAction);
        }
        return DeviceImageHelper.getImageForPosition(this, position);

    }

    @Override
    public Bitmap createBitmapForAction(Action pAction, SteerType pSteerType) {
        // The steer type is replaced by SteerTypeExecution, so the bitmap depends only on the
        // action or the current position.
        return DeviceImageHelper.getBitmap(createImageResForAction(pAction, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context pContext, Action pAction, SteerType pSteerType) {
        SwingingShutterView swingingShutterView = new SwingingShutterView(pContext);
        swingingShutterView.initializeWithAction(this, pAction, pSteerType);
        return swingingShutterView;
    }

    @Override
    public String getActionName(Action pAction, boolean isFromTP, SDeviceExtra deviceExtra) {
        int pos = getClosurePositionFromAction(pAction);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(pos), isFromTP);
    }

    @Override
    public void update(SwingingShutterView paramT) {
        // The label and the command use the same view position, so the text shown always matches
        // the value sent.
        String lCommandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(paramT.getPosition()));
        applySetClosure(paramT.getPosition(), lCommandLabel);
    }

    /**
     * Replaces ${pos} in the set-at text with the number, so 40 puts "40" in its place. No range
     * check is made on the position.
     */
    private static String getCommandLabel(int position) {
        String lCommandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
        return lCommandLabel.replace("${pos}", position + "");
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
    public boolean isCancelOnlyDevice(SteerType paramSteerType) {

        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action paramAction,
                                               SteerType mainSwitchDeviceStateSteerType) {
        return true;
    }
}
