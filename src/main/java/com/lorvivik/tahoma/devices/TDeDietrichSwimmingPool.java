/*
 * Adapts a pool heating device to the app's TDevice contract: it draws the current temperature
 * onto the device icon, inflates a control view, labels actions as auto mode or a set temperature,
 * and sends commands. When the control view is applied, update sends a comfort-temperature command
 * and then an auto-mode command in one call, and registers this object with ExecutionManager for
 * the returned execution id. When that execution completes, the listener is unregistered and a
 * batch of refresh commands is sent so the device states are read again. On failure it only
 * unregisters.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DeDietrichSwimmingPool;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DeDietrichSwimmingPoolView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TDeDietrichSwimmingPool extends DeDietrichSwimmingPool implements TDevice<DeDietrichSwimmingPoolView>, ExecutionManagerListener{

    public TDeDietrichSwimmingPool(JSONObject obj) {
        super(obj);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType expectedSteerType) {
        // The action and steer type are ignored, so the icon always shows the device's current
        // temperature state, not the temperature an action would set.
        return getImageForDeDietrichSwimmingPool(this, getTemperatureState());
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType expectedSteerType) {
        // Inflated with a null parent and attachToRoot false, so the view comes back unattached;
        // the cast needs the layout's root to be a DeDietrichSwimmingPoolView, otherwise it throws
        // ClassCastException.
        DeDietrichSwimmingPoolView swimmingPoolView = (DeDietrichSwimmingPoolView) LayoutInflater.from(context).inflate(R.layout
                .device_dedietrich_swimming_pool_view, null, false);
        swimmingPoolView.initializeWithAction(this, action, expectedSteerType);
        return swimmingPoolView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean cropPrefix, SDeviceExtra extra) {
        // The same action temperature is read again inside isAutoMode; the label is the auto-mode
        // text when it is zero or below, and the set-temperature text otherwise.
        float temperature = getComfortRoomTemperatureFromAction(action);
        boolean isAutoMode = isAutoMode(action);
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(temperature, isAutoMode), cropPrefix);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        // Paired with createImageResForAction returning -1: this device supplies its icon as a
        // drawn bitmap from createBitmapForAction, not as a resource id.
        return false;
    }

    @Override
    public int createImageResForAction(Action action, SteerType expectedSteerType) {
        return -1;
    }

    /**
     * Any temperature of zero or below counts as auto mode, including -Float.MAX_VALUE, the
     * unknown marker that getCommandLabel checks for.
     */
    private boolean isAutoMode(Action action) {
        return getComfortRoomTemperatureFromAction(action) <= 0;
    }

    @Override
    public void update(DeDietrichSwimmingPoolView controlView) {
        // Auto mode is passed as false because the view always sends an explicit temperature, so
        // the label shows that temperature.
        String statement = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(controlView.getTemperature(), false));

        // Both commands go out in a single applyWithCommand call, with the comfort temperature
        // first and the auto-mode command after it.
        List<Command> commands = new ArrayList<>(2);
        commands.add(DeviceCommandUtils.getCommandForComfortTemperature(controlView.getTemperature()));
        commands.add(DeviceCommandUtils.getAutoModeCommand());
        String execId = applyWithCommand(commands, statement, false);
        // The listener is registered only when an execution id comes back; with null, no
        // completion callback is wired and no refresh follows.
        if (execId != null) {
            ExecutionManager.getInstance().registerListener(this, execId);
        }
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType expectedSteerType) {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType expectedSteerType) {
        return false;
    }

    /**
     * State changes are ignored; only completion and failure matter to this device.
     */
    @Override
    public void onExecutionChangeState(String execid, String urlDevice, EPExecutionState newState) {

    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    private static String getCommandLabel(final float temperature, boolean isAutoMode) {
        if (isAutoMode) {
            return Tahoma.CONTEXT.getString(R.string.automode);
        }

        // -Float.MAX_VALUE marks an unknown temperature
        float displayedTemp = (temperature == -Float.MAX_VALUE) ? 0 : (int) temperature;
        // The temperature is truncated to an int and then widened back to float, so 21.7 becomes
        // 21.0 and the label shows "21.0"; an unknown temperature shows "0.0".
        String label = Tahoma.CONTEXT
                .getString(R.string.vendor_dedietrich_dedietrich_js_swpool_commands_settemperature)
                .replace("${temp}", "" + displayedTemp);

        return label;
    }

    /**
     * Called after a completed update. It wraps four refresh commands (time program, comfort
     * temperature, operating mode, reduced temperature) in one Action and applies it under the
     * refresh label. Its execution id is not registered, so finishing the refresh does not trigger
     * another refresh.
     */
    private void refreshAllStates() {
        ArrayList<Command> commands = new ArrayList<>(5);
        commands.add(DeviceCommandUtils.getCommandForRefreshActiveTimeProgram());
        commands.add(DeviceCommandUtils.getCommandForRefreshComfortTemperature());
        commands.add(DeviceCommandUtils.getCommandForRefreshOperatingMode());
        commands.add(DeviceCommandUtils.getCommandForRefreshReducedTemperature());
        Action action = getAction(commands);
        String cmdStatement = Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh);
        String text = DeviceHelper.getLabelForDeviceView(this, cmdStatement);
        apply(action, text, false, true);
    }

    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        // Failure only drops the registration; unlike completion, no refresh of the states is
        // sent.
        ExecutionManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        // Unregisters before refreshing, so this object stops receiving callbacks for the finished
        // update.
        ExecutionManager.getInstance().unregisterListener(this);
        refreshAllStates();
    }

    /**
     * Only a temperature above zero gets text drawn on the icon; zero or a negative value returns
     * the plain bitmap for the device's default resource name.
     */
    private static Bitmap getImageForDeDietrichSwimmingPool(Device dev, float currentTemp) {
        String deviceResource = DeviceImageHelper.getDeviceDefaultResourceName(dev);
        if (currentTemp > 0) {
            //noinspection ConstantConditions
            int resId = DeviceImageHelper.getIdentifierForResourceName(deviceResource);
            // An identifier below 1 means the resource name did not resolve, so the generic
            // unknown-device bitmap is returned instead.
            if (resId < 1) {
                return DeviceImageHelper.getBitmapForUnknown();
            }

            //noinspection ConstantConditions
            Bitmap bm = DeviceImageHelper.getBitmap(resId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
            // The text baseline sits at one sixth of the icon height and 5 density units from the
            // left edge, at 10 units in size. For example, a 120 px icon at density 2 gives
            // baseline y 20, x 10 and a 20 px text size.
            int heightHeat=bm.getHeight()/6;
            float densityFactor = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint textPaint=new TextPaint();
            textPaint.setTextSize(10f * densityFactor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            Canvas canvas = new Canvas(bm);
            float temperature = currentTemp;
            String displayedTemp;
            if(temperature == -Float.MAX_VALUE){
                displayedTemp = " - ";
            } else {
                // The float is printed as is, so 25.5 shows as "25.5℃" and 26 as "26.0℃".
                displayedTemp = temperature+"℃";
            }
            canvas.drawText(displayedTemp, 5*densityFactor,heightHeat,textPaint);
            return bm;
        } else {
            return DeviceImageHelper.getBitmapForResourceName(deviceResource);
        }

    }
}
