/*
 * Adapts the drop arm awning model. The awning is drawn from a closure position, and a position
 * chosen in DropArmAwningView is sent back as a setClosurePosition command. One static
 * getCommandLabel turns a position into the localized deploy, undeploy or set-at text. That label
 * serves both stored actions and executed changes.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.DropArmAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DropArmAwningView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDropArmAwning extends DropArmAwning implements TDevice<DropArmAwningView> {
    public TDropArmAwning(JSONObject deviceAsJSON) {
        super(deviceAsJSON);
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A position of -1, whether from the current state or the action, is treated as unknown
        // and drawn as 50.
        int positionValue = action == null ? getCurrentClosurePosition() : getClosurePositionFromAction(action);
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(this);
        String nameWithStateSuffix = resourceName + "_orange";
        if (positionValue == -1) {
            positionValue = 50;
        }
        // The name is built as default resource name + _orange_ + the value DeviceStateUtils
        // derives from the position. Because of the substitution above, a missing position still
        // yields a name built from 50.
        nameWithStateSuffix += "_" + DeviceStateUtils.getValueForDeviceStateValue(positionValue);
        return DeviceImageHelper.getIdentifierForResourceName(nameWithStateSuffix);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, steerType));
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        final DropArmAwningView view = new DropArmAwningView(context);
        // The method returns whatever initializeWithAction returns rather than the local view
        // reference.
        return view.initializeWithAction(this, action, steerType);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean updateOptions, SDeviceExtra tDeviceExtra) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action)), updateOptions);
    }

    @Override
    public void update(DropArmAwningView dropArmAwningView) {
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(dropArmAwningView.getPosition()));
        // The same view position drives both the label and the command sent with it.
        setClosurePosition(dropArmAwningView.getPosition(), label);
    }

    /**
     * 100 gives the deploy text, 0 gives undeploy, and any other value goes into the set-at text.
     * For example, 40 replaces ${pos} with "40". Values outside 0..100, including -1, are not
     * checked and are formatted the same way.
     */
    public static String getCommandLabel(int position) {
        String label = "";
        if(position == 100){
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (position == 0){
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", position + "");
        }
        return label;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }
}
