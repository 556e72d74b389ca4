/*
 * Adapts the dock device model to the app's TDevice contract. Its icon reflects only the siren
 * state, read from the raw internal:SirenStatusState value. It also offers separate icon lookups
 * for the SIM card and for the RSSI signal level. Those lookups check SIM presence first, then
 * activation, before using the level. The device is offered only for live execution, is
 * cancel-only, and labels every action with a fixed test string.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DockView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDock extends Dock implements TDevice<DockView> {

    public TDock(JSONObject jObj) {
        super(jObj);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The caller's steer type is replaced by SteerTypeExecution, but createImageResForAction
        // does not use it.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType type) {
        // The action is ignored, so the icon always reflects the device's current siren state.
        return getImageForDock(this, getSirenStatusCyclic());
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        final DockView dockView = new DockView(context);
        dockView.initializeWithAction(this, action, steerType);
        return dockView;
    }

    @Override
    public boolean isActionPresentForSteerType(final Action action, SteerType type) {
        // Only live execution offers this device. Scenarios, calendar days and any other steer
        // type do not.
        switch (type) {
            case SteerTypeExecution:
                return true;
            default:
                return false;
        }
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return true;
    }

    @Override
    public String getActionName(Action action, boolean fromHistory, SDeviceExtra extra) {
        // Every action gets the same test label, whatever the action contains.
        return DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT
                        .getString(R.string.config_common_js_actions_test),
                fromHistory);
    }
    
    /**
     * Checks run in order. A SIM status other than OK gives the no-SIM icon before activation is
     * checked. A present but inactive SIM gives the not-activated icon.
     */
    public int getImageResForSimStatus(){
    	boolean simPresent = getSIMCardStatusState() == EPOSDevicesStates.SIMCardStatusState.OK;
    	if(!simPresent)
    		return R.drawable.gsm_no_sim;
    	boolean simActive = isSIMCardAcivated();
    	if(!simActive)
    		return R.drawable.gsm_sim_not_activated;
    	return R.drawable.gsm_sim_present;
    }
    
    /**
     * Without a present, activated SIM the level shows as zero. Otherwise the RSSI is bucketed by
     * strict greater-than thresholds. For example, 60 is above 50 but not above 75, giving
     * gsm_status_75. Exactly 75 also gives gsm_status_75, and 0 or below gives gsm_status_0.
     */
    public int getImageResForRSSILevel(){
    	boolean simPresent = getSIMCardStatusState() == EPOSDevicesStates.SIMCardStatusState.OK;
    	if(!simPresent)
    		return R.drawable.gsm_status_0;
    	boolean simActive = isSIMCardAcivated();
    	if(!simActive)
    		return R.drawable.gsm_status_0;
    	float currentRSSILevel = getCurrentRSSILevel();
    	if(currentRSSILevel > 75)
    		return R.drawable.gsm_status_100;
    	if(currentRSSILevel > 50)
    		return R.drawable.gsm_status_75;
    	if(currentRSSILevel > 25)
    		return R.drawable.gsm_status_50;
    	if(currentRSSILevel > 0)
    		return R.drawable.gsm_status_25;
    	return R.drawable.gsm_status_0;
    }
    
    /**
     * The value "on" in any letter case, or any value containing the lower-case text "cyclic",
     * counts as ON. A missing state or any other value gives UNKNOWN, never OFF.
     */
    private EPOSDevicesStates.OnOffState getSirenStatusCyclic(){
    	String sirenStatus = getValueForDeviceStateName("internal:SirenStatusState");
    	if(sirenStatus!= null){
    		if(sirenStatus.equalsIgnoreCase("on") || sirenStatus.contains("cyclic"))
    			return EPOSDevicesStates.OnOffState.ON;
    	}
    	return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    @Override
    public int getWarningTextId() {
        return 0;
    }

    /**
     * Excluded from action groups and calendar days, matching isActionPresentForSteerType, which
     * allows execution only.
     */
    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public void update(DockView view) {
    }

    @Override
    public boolean isImageResource() {
        return true;
    }
    
    /**
     * Only ON appends "_siren" to the default resource name. UNKNOWN and every other state get the
     * "_off" image.
     */
    private static int getImageForDock(Device device, EPOSDevicesStates.OnOffState state){
    	   	String iconName = DeviceImageHelper.getDeviceDefaultResourceName(device);
    		if(state == EPOSDevicesStates.OnOffState.ON)
    			iconName = iconName + "_siren";
    		else 
    			iconName = iconName + "_off";
    		return DeviceImageHelper.getIdentifierForResourceName(iconName);
    }
}
