/*
 * Adapts a positionable window to the TDevice contract: it renders the window with a slat overlay,
 * builds its control view, labels actions and turns control changes into a closure position. The
 * control view works on the reverse of the closure scale, where 100 means open. Because of that,
 * update and getActionName both pass view-scale values to getCommandLabel, and update sends 100
 * minus the view position as the closure.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableWindow;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableWindowView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableWindow extends PositionableWindow implements TDevice<PositionableWindowView> {

    public TPositionableWindow(JSONObject descriptor) {
        super(descriptor);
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
    public boolean isImageResource() {
        return false;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action draws the current closure, and otherwise the action's closure is
        // previewed; either way the value passed on stays on the closure scale.
        return getImageForPositionableWindow(this, action == null ? getCurrentClosurePosition() : getClosurePositionFromAction(action));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableWindowView view = new PositionableWindowView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        // The action's closure value is converted to the view scale before labelling, since the
        // label's 0/100 rules are inverted relative to closure values (see getCommandLabel).
        int value = getClosurePositionFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(100 - value), b);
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
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public void update(PositionableWindowView control) {
        // The label uses the view value directly while setClosurePosition receives its complement,
        // so a view position of 100 is labelled open and sent as closure 0.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getPosition()));
        setClosurePosition(100 - control.getPosition(), label);
    }

    /**
     * Expects a view-scale value: 100 is open, 0 is closed, and anything in between is shown as a
     * closure. For example, 70 produces the set-at text with ${pos} set to 30.
     */
    private static String getCommandLabel(int positionValue) {
        String label;
        if (positionValue == 100) {
            label =  Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (positionValue == 0) {
            label =  Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",""+(100 - positionValue));
        }
        return label;
    }

    private static Bitmap getImageForPositionableWindow(Device device, int position) {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // -1 is treated as 50 here, so it shares the slat_25 overlay with every other value below
        // 100; only a closure of exactly 100 uses slat_0.
        int slatePosition = position == -1 ? 50 : position;
        String slateResourceName = slatePosition == 100 ? "device_state_slate_0" : "device_state_slate_25";
        int baseResourceID = DeviceImageHelper.getIdentifierForResourceName(resourceName);
        int slateResourceID = DeviceImageHelper.getIdentifierForResourceName(slateResourceName);
        if (slateResourceID == 0) {
            slateResourceID = R.drawable.device_state_slate_0;
        }
        Bitmap base = DeviceImageHelper.getBitmap(baseResourceID);
        // Copied into a mutable bitmap so the Canvas can draw on it; the overlay is painted onto
        // the copy rather than the bitmap getBitmap returned.
        base = base.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slate = DeviceImageHelper.getBitmap(slateResourceID);
        Canvas canvas = new Canvas(base);
        // Centring offsets are half the size difference on each axis, so a base 120 pixels wide
        // with a slat 80 pixels wide gives 20.
        int left = (base.getWidth() - slate.getWidth()) / 2;
        int top = (base.getHeight() - slate.getHeight()) / 2;
        canvas.drawBitmap(slate, left, top, TDevice.Companion.getMBitmapPaint());
        return base;
    }
}
