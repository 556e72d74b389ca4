/*
 * Draws a sliding gate with open, close and pedestrian buttons around a central picture that
 * mirrors the selected position. The position lives in mState. Both clicks and
 * initializeWithAction go through the state methods, which set the selected flags on the three
 * buttons and swap the central bitmap; getCommand and getLabelActionGroup then read mState back.
 * Click listeners are attached in onFinishInflate, so the buttons are wired only when the view is
 * inflated from XML, and initializeWithAction must come after that because it may hide the
 * pedestrian button.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TSlidingDiscreteGateWithPedestrianPosition;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class SlidingDiscreteGateWithPedestrianPositionView extends RelativeLayout implements
        DeviceView {

    private Bitmap mImageClose;
    private Bitmap mImageOpen;
    private Bitmap mImagePed;
    private ImageView mCentreImage;
    private ImageView mOpen;
    private ImageView mClose;
    private ImageView mPed;
    private View.OnClickListener mOnCLickListener;
    /**
     * Starts at OPEN until initializeWithAction loads the current or saved position.
     */
    private EPOSDevicesStates.PortalStates mState = EPOSDevicesStates.PortalStates.OPEN;
    /**
     * Always true, so every click notifies the parent layout.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Set once the view is used in scenario or calendar-day mode; nothing in this class resets it
     * to false.
     */
    private boolean isActionPresent = false;
    /**
     * Defaults to execution; initializeWithAction replaces it with the caller's mode.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public SlidingDiscreteGateWithPedestrianPositionView(Context context) {
        super(context);
        init();
    }

    public SlidingDiscreteGateWithPedestrianPositionView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlidingDiscreteGateWithPedestrianPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // All three bitmaps are decoded once here, so state changes only swap references instead
        // of decoding again.
        mImageOpen = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.view_rts_sliding_gate_open);
        mImageClose = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.view_rts_sliding_gate_close);
        mImagePed = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.view_rts_sliding_gate_pedestrian);

        mOnCLickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The left image opens and the right image closes; this mapping is fixed here
                    // by view id.
                    case R.id.img_ped:
                        statePed();
                        break;
                    case R.id.img_left:
                        stateOpen();
                        break;
                    case R.id.img_right:
                        stateClose();
                        break;
                }
                if (TOUCH_SENSITIVE) {
                    // The parent must be a TouchLinearLayout or this cast throws.
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCentreImage = (ImageView) findViewById(R.id.img_center);
        mOpen = (ImageView) findViewById(R.id.img_left);
        mClose = (ImageView) findViewById(R.id.img_right);
        mPed = (ImageView) findViewById(R.id.img_ped);

        mOpen.setOnClickListener(mOnCLickListener);
        mClose.setOnClickListener(mOnCLickListener);
        mPed.setOnClickListener(mOnCLickListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabelActionGroup() {
        // -1 stands for no label, so any position other than open, close and pedestrian yields an
        // empty string.
        int ressourceId = -1;
        switch (mState) {
            case OPEN:
                ressourceId = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case CLOSE:
                ressourceId = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case PEDESTRIAN:
                ressourceId = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
            default:
                break;
        }
        if (ressourceId == -1)
            return "";
        return getResources().getString(ressourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType mSteer) {
        mSteerType = mSteer;
        initializeWithAction(device, action);
        return this;
    }

    private void initializeWithAction(Device device, Action action) {
        // The device must be a TSlidingDiscreteGateWithPedestrianPosition or the cast throws.
        TSlidingDiscreteGateWithPedestrianPosition gate = (TSlidingDiscreteGateWithPedestrianPosition) device;
        // Without an action the gate's current position is shown; with one, the position stored in
        // the action.
        mState = (action == null) ? gate.getCurrentGateState() : gate.getClosurePositionFromAction(action);
        if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay)
            isActionPresent = true;
        // For a gate whose controllable name lacks this component, the pedestrian button is hidden
        // only when the gate is open and the mode is neither scenario nor calendar day; for
        // example, an open gate in execution mode loses the button, while the same gate in a
        // scenario keeps it.
        if (!gate.getControllable().contains("SlidingDiscreteFullyPedestriableGateOpenerIOComponent")) {
            if (mState == PortalStates.OPEN && !isActionPresent)
                hidePedestrian();
        }
        updateState(mState);
    }

    private void hidePedestrian() {
        // INVISIBLE keeps the button's space in the layout, so the other buttons do not shift.
        mPed.setVisibility(View.INVISIBLE);
    }

    private void stateOpen() {
        mState = EPOSDevicesStates.PortalStates.OPEN;
        mOpen.setSelected(true);
        mClose.setSelected(false);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageOpen);
    }

    private void statePed() {
        mState = EPOSDevicesStates.PortalStates.PEDESTRIAN;
        mOpen.setSelected(false);
        mClose.setSelected(false);
        mPed.setSelected(true);
        mCentreImage.setImageBitmap(mImagePed);
    }

    private void stateClose() {
        mState = EPOSDevicesStates.PortalStates.CLOSE;
        mOpen.setSelected(false);
        mClose.setSelected(true);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageClose);
    }

    /**
     * A position outside these three cases leaves the buttons and image as they were, although
     * mState already holds it.
     */
    private void updateState(PortalStates state) {
        switch (state) {
            case OPEN:
                stateOpen();
                break;
            case CLOSE:
                stateClose();
                break;
            case PEDESTRIAN:
                statePed();
                break;
        }
    }

    public PortalStates getState() {
        return mState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> c = new ArrayList<Command>(1);
        // If the utility returns no command for mState, the list stays empty.
        Command mode = DeviceCommandUtils.getCommandForState(mState);
        if (mode != null) {
            c.add(mode);
        }
        return c;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Drops the open and close bitmap references so they can be reclaimed if nothing else
        // holds them.
        mImageOpen = null;
        mImageClose = null;
    }
}
