/*
 * Adapts a positionable window to the TDevice contract; the device's metadata decides whether it
 * is a standard or a sliding window. Unlike a bitmap-drawing adapter, it reports its image as a
 * drawable resource identifier, and createBitmapForAction just loads that resource. isTypeSliding
 * decides the image resource, the control view class and how update reads the view. A sliding
 * view's position is sent as the closure unchanged, while a standard view's position is subtracted
 * from 100 first. Labels use the closure scale, where 100 is closed and 0 is open.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableWindowUno;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableWindowSlidingUnoView;
import com.lorvivik.tahoma.devices.views.PositionableWindowView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableWindowUno extends PositionableWindowUno implements TDevice<View> {

    public TPositionableWindowUno(JSONObject descriptor) {
        super(descriptor);
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Without an action there is no position to show, so a fixed drawable is used: the sliding
        // one for sliding windows and the unknown-state one otherwise.
        if (action == null) {
            return !isTypeSliding() ? R.drawable.device_state_positionablewindowuno_unknown : R.drawable.device_state_positionablewindowuno_sliding;
        } else {
            int positionValue = getClosurePositionFromAction(action);
            String deviceResource = DeviceImageHelper.getDeviceDefaultResourceName(this);
            // Sliding windows look up images under the default resource name with a _sliding
            // suffix, and getImageForPosition picks the image for the action's closure value.
            deviceResource += isTypeSliding() ? "_sliding" : "";
            return DeviceImageHelper.getImageForPosition(deviceResource, positionValue);
        }
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, steerType));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // The view class chosen here must match the instanceof check in update, which is how
        // update tells the two position scales apart.
        if(isTypeSliding()) {
            return new PositionableWindowSlidingUnoView(context).initializeWithAction(this, action,steerType);
        } else {
            return new PositionableWindowView(context).initializeWithAction(this, action,steerType);
        }
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        int value = getClosurePositionFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(value), b);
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
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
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
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public void update(View view) {
        // A sliding view already reports a closure value. A standard window view reports the
        // reverse scale, so a reading of 30 there is labelled and sent as closure 70.
        if (view instanceof PositionableWindowSlidingUnoView) {
            PositionableWindowSlidingUnoView control = (PositionableWindowSlidingUnoView) view;
            String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getPosition()));
            setClosurePosition(control.getPosition(), label);
        } else {
            PositionableWindowView control = (PositionableWindowView) view;
            String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(100-control.getPosition()));
            setClosurePosition(100-control.getPosition(), label);
        }
    }

    /**
     * Takes a closure value: 100 is closed, 0 is open, and anything else gives the set-at text
     * with ${pos} set to the value itself.
     */
    private static String getCommandLabel(int positionValue) {
        if (positionValue == 100) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (positionValue == 0) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",""+positionValue);
        }
    }

    /**
     * Produces the JSON text of an object whose type is default, and the sliding variant below
     * differs only in the type value. JSONObject.put declares a checked exception, which is caught
     * and logged so the method still returns text.
     */
    public static String getMetadataForDefaultType() {
        JSONObject tahoma = new JSONObject();
        try {
            tahoma.put("type","default");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tahoma.toString();
    }

    public static String getMetadataForSlidingType() {
        JSONObject tahoma = new JSONObject();
        try {
            tahoma.put("type","slidingWindow");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tahoma.toString();
    }

    public boolean isTypeSliding() {
        return isTypeSliding(getMetadata());
    }

    /**
     * Returns true only when the metadata parses as JSON holding a tahoma object whose type equals
     * slidingWindow. Empty metadata, a parse error, a missing tahoma object or a missing type all
     * give false, so unreadable metadata means a standard window.
     */
    public static boolean isTypeSliding(String metaData) {
        boolean ret = false;
        if (StringUtils.isEmpty(metaData)) return ret;
        try {
            ret = false;
            JSONObject json = new JSONObject(metaData);
            JSONObject tahoma = json.optJSONObject("tahoma");
            if (tahoma == null) return ret;
            // The null default lets an absent type be told apart from a present one, so equals is
            // only called on a real string.
            String typeWindowUno = tahoma.optString("type", null);
            if (typeWindowUno != null) {
                ret = typeWindowUno.equals("slidingWindow");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
