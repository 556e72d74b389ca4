/*
 * Wraps an inflated venetian-blind widget and a stop button into a device view, passing position,
 * label and command through to the widget. init registers this view as the widget's listener, so
 * onChanged reports each change to the enclosing TouchLinearLayout. initializeWithAction hands
 * device, action and steering mode to the widget and sets up the stop button.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicVenetianBlind;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.views.extras.VenetianBlindView;
import com.lorvivik.tahoma.devices.views.extras.VenetianListener;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DynamicVenetianView extends RelativeLayout implements DeviceView, VenetianListener {

    private VenetianBlindView mShutter;
    private Button mStop;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public DynamicVenetianView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public DynamicVenetianView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DynamicVenetianView(Context context) {
        super(context);

        init();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(R.string.vendor_common_common_js_positionmotorwarn);
        builder.setPositiveButton(R.string.config_common_js_ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_dynamic_venetian_view, this, true);

        mShutter = (VenetianBlindView) findViewById(R.id.shutter);
        // Registered right after inflation, so the listener is in place for every later widget
        // change; the layout must contain the shutter view or this call throws.
        mShutter.setListener(this);
        mStop = (Button) findViewById(R.id.btn_stop);
    }

    /**
     * {@inheritDoc}
     */
    public String getLabelActionGroup() {
        // The label comes wholly from the widget rather than being derived from a position here.
        return mShutter.getLabelActionGroup();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType stype) {
        mSteerType = stype;
        if(mShutter != null) {
            // The widget is initialized for any device type; only the stop-button setup needs a
            // TDynamicVenetianBlind.
            mShutter.initializeWithAction(device, action, stype);
        }
        if(device instanceof TDynamicVenetianBlind) {
            final TDynamicVenetianBlind rollerShutter = (TDynamicVenetianBlind) device;
            rollerShutter.getClosurePositionCalculated(action);


            if(mSteerType == SteerType.SteerTypeExecution) {
                // In execution mode with the "stop" feature, a click sends a stop; in every other
                // case the button becomes invisible.
                if (rollerShutter.hasFeature("stop")) {
                    mStop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollerShutter.applyStop("");
                        }
                    });
                } else {
                    mStop.setVisibility(View.INVISIBLE);
                }
            }

            else{
                mStop.setVisibility(View.INVISIBLE);
            }

        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<Command> getCommand() {
        // Whatever the widget returns is passed on unchanged.
        return mShutter.getCommand();
    }


    @Override
    public void clear() {
        if (mShutter != null) {
            mShutter.clear();
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public void onChanged(int positionLeft, int positionRight)
    {
        // Both positions are ignored; only the interaction is reported, and the parent must be a
        // TouchLinearLayout.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
    }

    public int getPosition() {
        // Reports only the right-hand percentage, or -1 without a widget.
        return mShutter==null ? -1 : mShutter.getPositionPercentRight();
    }
}
