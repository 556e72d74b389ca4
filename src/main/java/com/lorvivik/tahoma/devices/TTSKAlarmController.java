/*
 * Adapts the alarm controller device model to the app's device interface, supplying a button
 * bitmap, a red colour and a localized action label for alarm modes. createBitmapForAction and
 * getActionName both read the mode carried by an action through getAlarmModeFromAction, and
 * getActionName passes the text from getLabelForState to DeviceHelper to build the final label.
 * Most other interface methods return fixed values: no image resource id, no control view, no
 * action-group or calendar use, and no warning text.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TTSKAlarmController extends TSKAlarmController implements TDevice<View> {

    public TTSKAlarmController(final JSONObject json) {
        super(json);
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createImageResForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public int createImageResForAction(final Action action, final SteerType steerType) {
        // -1 means no drawable id is offered; isImageResource returns false to match, so the image
        // comes from createBitmapForAction instead.
        return -1;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createBitmapForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public Bitmap createBitmapForAction(final Action action, final SteerType steerType) {
        // A null action yields no bitmap rather than a default image, so callers must handle a
        // null result.
        if (action == null) {
            return null;
        }
        final EPOSDevicesStates.TSKAlarmMode alarmModeAction = getAlarmModeFromAction(action);
        // The name is built as prefix, then mode, then "_on"; for PARTIAL_1 it becomes
        // button_remote_tsk_partial1_on, which DeviceImageHelper then resolves by name.
        String resourceName = "button_remote_tsk_";
        switch (alarmModeAction) {
            case OFF:
                resourceName += "off";
                break;
            case PARTIAL_1:
                resourceName += "partial1";
                break;
            case PARTIAL_2:
                resourceName += "partial2";
                break;
            case TOTAL:
                resourceName += "total";
                break;
            default:
                break;
        }
        resourceName += "_on";

        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getDeviceDataSource()
     */
    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getControlViewForAction(android.content.Context, com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public View getControlViewForAction(final Context context, final Action action, final SteerType steerType) {
        return null;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isActionPresentForSteerType(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public boolean isActionPresentForSteerType(final Action action, final SteerType steerType) {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInActionGroup()
     */
    @Override
    public boolean isInActionGroup() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInCalendarDay()
     */
    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getResourceColorId()
     */
    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isImageResource()
     */
    @Override
    public boolean isImageResource() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getActionName(com.drarefen.epos.models.Action, boolean, com.lorvivik.tahoma.core.device.SDeviceExtra)
     */
    @Override
    public String getActionName(final Action action, final boolean isAStrategy, final SDeviceExtra deviceInfo) {
    	// The mode comes from the action itself, not from the device's current state, so each
    	// action gets a label for the mode it sets.
    	return DeviceHelper.getLabelForDeviceView(
                this,
                getLabelForState(getAlarmModeFromAction(action)), 
                isAStrategy);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public void update(View view) {
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

	/**
	 * Substitutes the localized mode name for the ${mode} placeholder in the change-mode template,
	 * so the template text must contain that placeholder exactly or it comes back unchanged. Modes
	 * outside the five handled cases leave stringId at -1 and give an empty string rather than the
	 * bare template.
	 */
	public String getLabelForState(final EPOSDevicesStates.TSKAlarmMode mode, boolean forSession) {
        String actionLabel = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_actions_changemode);
        int stringId = -1;
        
        switch (mode) {
            case TOTAL:
                stringId = R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_total;
                break;
            case PARTIAL_1:
                stringId = R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_partial1;
                break;
            case PARTIAL_2:
                stringId = R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_partial2;
                break;
            case OFF:
                stringId = R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_disabled;
                break;
            case SOS:
                stringId = R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_sos;
                break;
            default:
                break;
        }
        if (stringId == -1) {
            return "";
        } else {
            final String modeLabel = Tahoma.CONTEXT.getString(stringId);
            final String value = actionLabel.replace("${mode}", modeLabel);
            // When forSession is true the fixed suffix " - AndroidPhone" is appended to the filled
            // template, e.g. the TOTAL label followed by " - AndroidPhone".
            return forSession ? value + " - AndroidPhone" : value;
        }
    }

    /**
     * Overload used by getActionName; it never adds the session suffix.
     */
    public String getLabelForState(final EPOSDevicesStates.TSKAlarmMode mode) {
        return getLabelForState(mode, false);
	}

}
