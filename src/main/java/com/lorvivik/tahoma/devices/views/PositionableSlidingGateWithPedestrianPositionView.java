/*
 * Shows a sliding gate with open, close and pedestrian choices and turns the selected choice into
 * a label and a device command. The three gate images are loaded once at construction, and
 * inflation attaches one click listener to the three choice views. initializeWithAction reads the
 * starting state from the device or from an action, and each click calls one state method that
 * updates selection and the centre image together. That starting state also decides whether the
 * pedestrian choice is visible.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableSlidingGateWithPedestrianPosition;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableSlidingGateWithPedestrianPositionView extends RelativeLayout implements DeviceView {

    private View.OnClickListener mOnCLickListener;
    private ImageView mClose;
    private ImageView mOpen;
    private ImageView mPed;
    private ImageView mCentreImage;
    /**
     * Current choice, read by getCommand and getLabelActionGroup.
     */
    private EPOSDevicesStates.PortalStates mState = EPOSDevicesStates.PortalStates.OPEN;
    /**
     * Starting state from initializeWithAction; every state method checks it to set pedestrian
     * visibility.
     */
    private EPOSDevicesStates.PortalStates mOriginalState = EPOSDevicesStates.PortalStates.OPEN;
    private Bitmap mImageOpen;
    private Bitmap mImageClose;
    private Bitmap mImagePedes;

    /**
     * Set when initializeWithAction receives an action.
     */
    private boolean isActionPresent = false;

    private static final boolean TOUCH_SENSITIVE = true;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableSlidingGateWithPedestrianPositionView(Context context) {
        super(context);
        init(context);
    }

    public PositionableSlidingGateWithPedestrianPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PositionableSlidingGateWithPedestrianPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // The gate images come from the shared cache once per instance, and every state change
        // reuses them.
        mImageOpen = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_open);
        mImageClose = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_close);
        mImagePedes = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_pedestrian);

        mOnCLickListener = new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                switch (aView.getId()) {
                    case R.id.img_left:
                        stateOpen();
                        break;
                    case R.id.img_pedes:
                        statePedestrian();
                        break;
                    case R.id.img_right:
                        stateClose();
                        break;
                }
                // Runs after any click, including an unmatched view id; the parent must be a
                // TouchLinearLayout or the cast throws.
                if (TOUCH_SENSITIVE)
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCentreImage = (ImageView) findViewById(R.id.img_center);
        mOpen = (ImageView) findViewById(R.id.img_left);
        mClose = (ImageView) findViewById(R.id.img_right);
        mPed = (ImageView) findViewById(R.id.img_pedes);
        mOpen.setOnClickListener(mOnCLickListener);
        mClose.setOnClickListener(mOnCLickListener);
        mPed.setOnClickListener(mOnCLickListener);
    }

    @Override
    public View initializeWithAction(Device device, Action act, SteerType type) {
        mSteerType = type;
        // The device must be a TPositionableSlidingGateWithPedestrianPosition or the cast throws.
        // A null action means the gate's live state is shown.
        TPositionableSlidingGateWithPedestrianPosition portail = (TPositionableSlidingGateWithPedestrianPosition) device;
        if (act == null) {
            mOriginalState = portail.getCurrentGateState();
        } else {
            mOriginalState = portail.getClosurePositionFromAction(act);
        }
        mState = mOriginalState;

        if (act != null) {
            isActionPresent = true;
        }
        updateState(mState);
        return this;
    }

    private void stateOpen() {
        mState = EPOSDevicesStates.PortalStates.OPEN;
        mOpen.setSelected(true);
        mClose.setSelected(false);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageOpen);
        // The pedestrian choice is hidden only in execution mode when the gate started OPEN; for
        // example, a gate that started CLOSE keeps it visible after OPEN is picked.
        if (mSteerType == SteerType.SteerTypeExecution && mOriginalState == EPOSDevicesStates.PortalStates.OPEN) {
            mPed.setVisibility(View.INVISIBLE);
        } else {
            mPed.setVisibility(View.VISIBLE);
        }
    }

    private void stateClose() {
        mState = EPOSDevicesStates.PortalStates.CLOSE;
        mOpen.setSelected(false);
        mClose.setSelected(true);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageClose);
        if (mSteerType == SteerType.SteerTypeExecution && mOriginalState == EPOSDevicesStates.PortalStates.OPEN) {
            mPed.setVisibility(View.INVISIBLE);
        } else {
            mPed.setVisibility(View.VISIBLE);
        }
    }

    private void statePedestrian() {
        mState = EPOSDevicesStates.PortalStates.PEDESTRIAN;
        mOpen.setSelected(false);
        mClose.setSelected(false);
        mPed.setSelected(true);
        mCentreImage.setImageBitmap(mImagePedes);
        if (mSteerType == SteerType.SteerTypeExecution && mOriginalState == EPOSDevicesStates.PortalStates.OPEN) {
            mPed.setVisibility(View.INVISIBLE);
        } else {
            mPed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only OPEN, CLOSE and PEDESTRIAN redraw the view. For any other state mState keeps that value
     * but the buttons and image stay unchanged.
     */
    private void updateState(EPOSDevicesStates.PortalStates state) {
        switch (state) {
            case OPEN:
                stateOpen();
                break;
            case CLOSE:
                stateClose();
                break;
            case PEDESTRIAN:
                statePedestrian();
                break;
        }
    }

    public EPOSDevicesStates.PortalStates getState() {
        return mState;
    }

    public ArrayList<Command> getCommand() {
        ArrayList<Command> oCommandList = new ArrayList<Command>(1);
        // Builds at most one command, from the current state, and returns an empty list when none
        // is found.
        Command aCommand = DeviceCommandUtils.getCommandForState(mState);
        if (aCommand != null)
            oCommandList.add(aCommand);
        return oCommandList;
    }

    @Override
    public String getLabelActionGroup() {
        // A state other than the three handled ones leaves -1 and gives an empty label.
        int labelRessource = -1;
        switch (mState) {
            case OPEN:
                labelRessource = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case CLOSE:
                labelRessource = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case PEDESTRIAN:
                labelRessource = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
        }
        if (labelRessource == -1)
            return "";
        return getResources().getString(labelRessource);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener v) {
    }


    @Override
    public void clear() {
        // Releases the cached images; a state change after this passes null, so the centre image
        // is cleared.
        mImageOpen = null;
        mImageClose = null;
        mImagePedes = null;
    }
}
