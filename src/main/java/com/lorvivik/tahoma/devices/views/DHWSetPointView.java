/*
 * Shows the current temperature of a DHWSetPoint device in a text view found after XML inflation,
 * and never produces commands.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.DHWSetPoint;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DHWSetPointView extends RelativeLayout implements DeviceView {

    public static final String TAG = DHWSetPointView.class.getName();
    private static final boolean TOUCH_SENSITIVE = true;
    private TextView mTextTemp;
    /**
     * Stored by initializeWithAction and defaults to execution steering.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public DHWSetPointView(Context context) {
        super(context);
        init();
    }

    public DHWSetPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DHWSetPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fills the parent in both dimensions.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The only place mTextTemp is set, so the view must be inflated from a layout containing
        // txt_temperature.
        mTextTemp = (TextView) findViewById(R.id.txt_temperature);
    }

    @Override
    public View initializeWithAction(Device device, Action lastActionOfDevice, SteerType type) {
        mSteerType = type;
        // The device passed in must be a DHWSetPoint for this cast.
        DHWSetPoint dhw = (DHWSetPoint) device;
        // -Float.MAX_VALUE marks a missing reading, shown as a dash. Otherwise the float is
        // printed with the degree Celsius sign, for example 21.5 followed by the sign.
        if (dhw.getCurrentTemperatureCelsius() != -Float.MAX_VALUE) {
            mTextTemp.setText(dhw.getCurrentTemperatureCelsius() + "\u2103");
        } else {
            mTextTemp.setText("-");
        }
        return this;
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void clear() {
        // Releases the text view reference; the view holds no other state to reset.
        mTextTemp = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public ArrayList<Command> getCommand() {
        // The view is display-only, so there is never a command to send.
        return null;
    }
}
