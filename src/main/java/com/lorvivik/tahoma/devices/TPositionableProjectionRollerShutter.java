/*
 * Adapts a positionable projection roller shutter model to the TDevice contract, where each state
 * combines a closure percentage with a projection value. Images are resource identifiers:
 * createImageResForAction picks a name from the closure and projection, and createBitmapForAction
 * loads the bitmap for that identifier. Names come from getCommandLabel, which joins a closure
 * part and a folded or unfolded part. The control view sends edits back through update, which
 * sends only the closure when the view reports the projection unchanged, and otherwise sends
 * closure and projection together.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableProjectionRollerShutterView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableProjectionRollerShutter extends PositionableProjectionRollerShutter implements
        TDevice<PositionableProjectionRollerShutterView> {

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The bitmap is loaded through the resource-id path, and SteerTypeExecution is passed
        // there whatever steerType the caller gave.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    /**
     * @return the closure command label followed by the folded/unfolded projection label
     */
    private static String getCommandLabel(int closurePercentage, int projection) {
        String closureString;
        //Default stops
        if (closurePercentage == 0) {
            closureString = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else if (closurePercentage == 100) {
            closureString = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else {
            closureString = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", "" + (closurePercentage));
        }
        // Projection 0 reads as folded and any non-zero projection as unfolded. The two parts are
        // joined with " - ", so closure 100 with projection 0 gives close - folded.
        String projectionString = projection == 0 ? Tahoma.CONTEXT.getResources().getString(
                R.string.vendor_common_common_js_commands_motor_folded) : Tahoma.CONTEXT.getResources()
                .getString(R.string.vendor_common_common_js_commands_motor_unfolded);
        return closureString + " - " + projectionString;
    }

    private static int getImageForProjectionRollerShutter(PositionableProjectionRollerShutter device,
            int closurePercentageState, int projectionState) {
        String resName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // The name is the default name plus the mapped closure, and _100 is appended only when
        // projection is 0; for example, closure 0 with projection 0 gives resName_<mapped 0>_100.
        resName = resName + "_" + DeviceStateUtils.getValueForDeviceStateValue(closurePercentageState);
        if (projectionState == 0) {
            resName = resName + "_100";
        }

        // No fallback identifier is substituted here, unlike the orientable shutters; the lookup
        // result is returned as it comes.
        return DeviceImageHelper.getIdentifierForResourceName(resName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        final int projection, closurePercentage;
        // A null action uses the current closure and projection, and otherwise the action's values
        // are used.
        if (action == null) {
            closurePercentage = getCurrentClosurePosition();
            projection = getCurrentProjection();
        }
        else {
            closurePercentage = getClosurePositionFromAction(action);
            projection = getProjectionFromAction(action);
        }
        return getImageForProjectionRollerShutter(this, closurePercentage, projection);
    }


    public TPositionableProjectionRollerShutter(JSONObject json) {
        super(json);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isImageResource() {
        // Returns true because this device supplies its images as resource identifiers from
        // createImageResForAction.
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableProjectionRollerShutterView view = new PositionableProjectionRollerShutterView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getWarningTextId() {
        // Returns a projection fine-print string as this device's warning text, where the
        // orientable shutters return -1.
        return R.string.vendor_lorvivik2_rs_rs_js_projectionfineprint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra sDeviceExtra) {
        int closurePercentage = getClosurePositionFromAction(action);
        int projection = getProjectionFromAction(action);
        String label = getCommandLabel(closurePercentage, projection);

        return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInActionGroup() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(PositionableProjectionRollerShutterView view) {
        // The label always includes the view's projection part, even when only the closure is sent
        // below.
        String logicalName = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPosition(),
                view.getProjection()));
        // When the view reports the projection as unchanged, only setClosure is sent; otherwise
        // closure and projection go out together.
        if (view.hasSameProjectionState()) {
            this.setClosure(view.getPosition(), logicalName);
        }
        else {
            this.setClosureAndProjection(view.getPosition(), view.getProjection(), logicalName);
        }

    }

}
