/*
 * An Android view for steering an RTS-style device: it shows up, "my" and down buttons around a
 * middle image and turns the selected state into device commands. The host configures it in order:
 * initSteerButtonResource and initSteerResource, then initViewType, which throws unless both were
 * called, plus initCommandAndLabel for the command names. onFinishInflate binds the child views
 * and the click listener. initializeWithAction then reads the state from a stored action or the
 * device, and button clicks change it. Both paths go through setCurrentState, which keeps
 * mCurrentState, the button highlight, the middle image and the timer in step. getCommand and
 * getLabelActionGroup later read mCurrentState to build commands and a label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.RTSDevice;
import com.drarefen.epos.device.overkiz.RTSDevice4T;
import com.drarefen.epos.device.overkiz.RTSGeneric;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TRTSGeneric;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.DeviceTimer;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds both its configuration (drawables, label ids, command names, view and command types) and
 * its current state, so one instance can be set up, shown, read back through getCommand, and then
 * reset with clear().
 */
public class RTSDeviceView extends RelativeLayout implements DeviceView {

    /**
     * String resource ids for the label of each state; getLabelActionGroup returns an empty string
     * when the chosen id is 0 or less.
     */
    protected int mResourceIdUp;
    protected int mResourceIdMy;
    protected int mResourceIdDown;
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private ImageButton mUpButton;
    private ImageButton mDownButton;
    private ImageButton mMyButton;
    private ImageButton mMyDownButton;
    private ImageButton mMyRightButton;
    private OnClickListener mOnClickListener;
    private ImageView mMiddleImage;
    /**
     * Button drawables per state, where -1 means unset; initViewType applies only those that are
     * not -1.
     */
    private int mResNoStateBtn = -1;
    private int mResStateUpBtn = -1;
    private int mResStateMyBtn = -1;
    private int mResStateDownBtn = -1;
    /**
     * Drawables for the middle image, one per state, loaded in setSteerForState.
     */
    private int mResNoState = -1;
    private int mResStateUp = -1;
    private int mResStateMy = -1;
    private int mResStateDown = -1;
    private DeviceTimer mTimer;
    /**
     * When true, the timer is shown for the timed state and the up and my commands carry the
     * timer's seconds.
     */
    private boolean showTimer = false;
    /**
     * Commands built in initCommandAndLabel that carry only a name; up and down are read as names
     * only, so an "off", "down" or "close" name in the up slot marks the view as inverted.
     */
    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;
    private Device mDevice = null;
    private boolean mDecreaseAlphaForDefault = false;
    /**
     * The selected state, read by getCommand and getLabelActionGroup.
     */
    private EPOSDevicesStates.RTSState mCurrentState = EPOSDevicesStates.RTSState.UNKNOWN;
    /**
     * Picks the concrete commands that getUpCommand and getDownCommand return.
     */
    private RTSCommandType mCommandType = RTSCommandType.upDown;
    private RelativeLayout mMainLayout;
    private CircularProgressBar mProgressbar;
    /**
     * Flag for the two-pass refresh of ELIOT shutters in initializeWithAction: true while a
     * refresh command is in flight and the controls are hidden.
     */
    private boolean waitForRefreshState = false;

    public RTSDeviceView(Context context) {
        super(context, null);
        init();
    }

    public RTSDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public RTSDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the layout params and builds the single click listener shared by all seven buttons.
     */
    private void init() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left and up both mean UP, right and down both mean DOWN, and the three "my"
                // buttons mean MY, or CYCLE when the device is a 4T device.
                switch (v.getId()) {
                    case R.id.img_rts_left:
                    case R.id.img_rts_up:
                        setCurrentState(EPOSDevicesStates.RTSState.UP);
                        break;
                    case R.id.img_rts_right:
                    case R.id.img_rts_down:
                        setCurrentState(EPOSDevicesStates.RTSState.DOWN);
                        break;
                    case R.id.img_rts_my:
                    case R.id.img_rts_my_align:
                    case R.id.img_rts_my_down:
                        setCurrentState(mDevice != null && mDevice.is4TDevice() ?
                                EPOSDevicesStates.RTSState.CYCLE : EPOSDevicesStates.RTSState.MY);
                        break;
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up only after inflation, so the layout must contain every id used
        // here; the listener is then set on all seven buttons.
        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mMyDownButton = (ImageButton) findViewById(R.id.img_rts_my_down);
        mMyRightButton = (ImageButton) findViewById(R.id.img_rts_my_align);
        mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_rts);
        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_container_rts);

        mTimer = (DeviceTimer) findViewById(R.id.rts_timer);

        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
        mMyDownButton.setOnClickListener(mOnClickListener);
        mMyRightButton.setOnClickListener(mOnClickListener);
    }

    /**
     * Reads the state to show from the action, or from the device itself for ELIOT shutters, sets
     * the timer, and applies the state through setCurrentState; it returns this view.
     */
    @Override
    public View initializeWithAction(final Device device, final Action action, SteerType steerType) {
        mDevice = device;

        EPOSDevicesStates.RTSState state;
        int timerValue = 0;
        // With no action the state is UNKNOWN; otherwise the device type picks the decoder: 4T
        // first, then RTSGeneric devices through the TRTSGeneric cast, and otherwise RTSDevice.
        if (action == null) {
            state = EPOSDevicesStates.RTSState.UNKNOWN;
        } else if (device.is4TDevice()) {
            state = ((RTSDevice4T) device).getRTSDeviceStateFromAction(action);
        } else if (device instanceof RTSGeneric) {
            state = ((TRTSGeneric) device).getRTSDeviceStateFromAction(action);
        } else {
            state = ((RTSDevice) device).getRTSDeviceStateFromAction(action);
            // A timer value is read only for plain RTS devices in the MY or UP state with the
            // timer enabled; in every other case it stays 0.
            if (showTimer &&
                    (state == EPOSDevicesStates.RTSState.MY || state == EPOSDevicesStates.RTSState.UP)) {
                timerValue = ((RTSDevice) device).getTimerFromAction(action);
            }
        }

        // An ELIOT UpDownRollerShutter with no action takes its state from its live position:
        // position 0 with OPEN gives UP, 100 with CLOSE gives DOWN, and any other pair gives
        // UNKNOWN. If the open/close state is UNKNOWN, the UNKNOWN set above is kept.
        if (device.isProtocol(Protocol.ELIOT) && action == null && device instanceof UpDownRollerShutter) {
            UpDownRollerShutter udr = (UpDownRollerShutter) device;
            if (udr.getCurrentOpenCloseState() != EPOSDevicesStates.OpenCloseStates.UNKNOWN) {
                state = EPOSDevicesStates.RTSState.UNKNOWN;
                EPOSDevicesStates.OpenCloseStates openClose = udr.getCurrentOpenCloseState();
                int position = udr.getCurrentClosurePosition();
                if (position == 0 && openClose == EPOSDevicesStates.OpenCloseStates.OPEN) {
                    state = EPOSDevicesStates.RTSState.UP;
                } else if (position == 100 && openClose == EPOSDevicesStates.OpenCloseStates.CLOSE) {
                    state = EPOSDevicesStates.RTSState.DOWN;
                }
            }
            // On the first pass the controls are hidden, a progress bar is shown, a refresh-state
            // command is sent, and a listener waits for that execution. When it completes or
            // fails, the listener calls this method again, which takes this branch, clears the
            // flag and shows the controls again.
            if (this.waitForRefreshState) {
                this.waitForRefreshState = false;
                if (mProgressbar != null)
                    mProgressbar.setVisibility(View.GONE);
                if (mMainLayout != null)
                    mMainLayout.setVisibility(View.VISIBLE);
            } else {
                this.waitForRefreshState = true;
                if (mProgressbar != null)
                    mProgressbar.setVisibility(View.VISIBLE);
                if (mMainLayout != null)
                    mMainLayout.setVisibility(View.GONE);
                String execID = udr.applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false);

                ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                    @Override
                    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
                    }

                    @Override
                    public void onExecutionCompleted(String uuid, String executionId) {
                        // The flag guard makes the callback do nothing once clear() or a second
                        // pass has reset it.
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                    @Override
                    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
                        if (waitForRefreshState) {
                            initializeWithAction(device, action, steerType);
                        }
                    }

                }, execID);
            }
        }
        // With the timer disabled it is GONE. With it enabled, DOWN and UNKNOWN make it INVISIBLE,
        // which keeps its space, and any other state shows it set to timerValue.
        if (!showTimer) {
            mTimer.setVisibility(View.GONE);
        } else {
            if (state == EPOSDevicesStates.RTSState.DOWN || state == EPOSDevicesStates.RTSState.UNKNOWN) {
                mTimer.setVisibility(View.INVISIBLE);
            } else {
                mTimer.setTimerTo(timerValue);
                mTimer.setVisibility(View.VISIBLE);
            }
        }

        // For non-4T devices whose up slot holds an off, down or close command, the state is
        // mirrored so the highlighted button matches the button that sends that motion. For
        // example, with up command "close", a decoded DOWN is shown as UP. mCommandUp must be set
        // for non-4T devices because its name is read here; the && skips it for 4T devices.
        setCurrentState(!device.is4TDevice() && (mCommandUp.getCommandName()
                .equalsIgnoreCase("off") || mCommandUp.getCommandName()
                .equalsIgnoreCase("down") || mCommandUp.getCommandName()
                .equalsIgnoreCase("close")) ?
                reverseState(state) : state);
        return this;
    }

    @Override
    public String getLabelActionGroup() {
        // UNKNOWN leaves the id at -1, so the label is empty; CYCLE uses a fixed string instead of
        // a configured id.
        int label = -1;
        switch (mCurrentState) {
            case UP:
                label = mResourceIdUp;
                break;
            case MY:
                label = mResourceIdMy;
                break;
            case DOWN:
                label = mResourceIdDown;
                break;
            case CYCLE:
                label = R.string.vendor_common_common_js_commands_motor_cycle;
                break;
        }
        return label > 0 ? getResources().getString(label) : "";
    }

    /**
     * Resets the resources, commands, device, timer flag and refresh flag for reuse.
     * mCurrentState, mCommandType, mDecreaseAlphaForDefault and button visibility keep their
     * values.
     */
    @Override
    public void clear() {
        mResNoStateBtn = -1;
        mResStateUpBtn = -1;
        mResStateMyBtn = -1;
        mResStateDownBtn = -1;
        mResNoState = -1;
        mResStateUp = -1;
        mResStateMy = -1;
        mResStateDown = -1;
        mCommandUp = null;
        mCommandMy = null;
        mCommandDown = null;
        mDevice = null;
        showTimer = false;
        waitForRefreshState = false;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceListener) {

    }

    /**
     * Returns at most two commands: one for the current state, plus a refresh-state command for
     * ELIOT devices. UNKNOWN, or a command type that maps to null, adds none for the state.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> cmds = new ArrayList<>(1);
        Command cmd = null;
        switch (mCurrentState) {
            case UP:
                // Mirrors the reversal in initializeWithAction: if the up slot holds off, down or
                // close, UP sends the down command. For example, with the "off" name and type
                // onOff, UP sends getOffCommand.
                cmd = mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName()
                        .equalsIgnoreCase("down") || mCommandUp.getCommandName()
                        .equalsIgnoreCase("close") ?
                        getDownCommand() : getUpCommand();
                break;
            case MY:
                // A configured "cycle" name sends the cycle command; otherwise, with the timer
                // shown, it sends my-with-timer using the timer's seconds; otherwise it sends the
                // bare configured command.
                if (mCommandMy.getCommandName().equalsIgnoreCase("cycle")) {
                    cmd = DeviceCommandUtils.getCycleCommand();
                } else if (showTimer) {
                    cmd = DeviceCommandUtils.getMyCommandWithTimer(mTimer.getTimerInSeconds());
                } else {
                    cmd = mCommandMy;
                }
                break;
            case DOWN:
                // DOWN is mirrored the same way when the down slot holds on, up or open, and then
                // sends the up command.
                cmd = mCommandDown.getCommandName().equalsIgnoreCase("on") || mCommandDown.getCommandName()
                        .equalsIgnoreCase("up") || mCommandDown.getCommandName()
                        .equalsIgnoreCase("open") ?
                        getUpCommand() : getDownCommand();
                break;

            case CYCLE:
                cmd = DeviceCommandUtils.getCycleCommand();
                break;
        }
        if (cmd != null) {
            cmds.add(cmd);
        }

        // mDevice must be set, which initializeWithAction does, since its protocol is read here.
        if (this.mDevice.isProtocol(Protocol.ELIOT)) {
            cmds.add(DeviceCommandUtils.getCommandForRefreshState());
        }
        return cmds;
    }

    /**
     * onOff always sends on-with-timer, with 0 seconds when the timer is hidden; upDown sends
     * on-with-timer only when the timer is shown and plain up otherwise; openClose sends open. The
     * cycle type falls through to null.
     */
    private Command getUpCommand() {
        switch (mCommandType) {
            case onOff:
                return DeviceCommandUtils.getOnCommandWithTimer(showTimer ? mTimer.getTimerInSeconds() : 0);
            case upDown:
                return showTimer ?
                        DeviceCommandUtils.getOnCommandWithTimer(mTimer.getTimerInSeconds()) :
                        DeviceCommandUtils.getUpCommand();
            case openClose:
                return DeviceCommandUtils.getOpenCommand();
        }
        return null;
    }

    /**
     * Down commands never carry a timer; the cycle type returns null.
     */
    private Command getDownCommand() {
        switch (mCommandType) {
            case onOff:
                return DeviceCommandUtils.getOffCommand();
            case upDown:
                return DeviceCommandUtils.getDownCommand();
            case openClose:
                return DeviceCommandUtils.getCloseCommand();
        }
        return null;
    }

    /**
     * Sets the button drawables per state. It must run before initViewType, and -1 leaves a
     * button's image as inflated.
     */
    public void initSteerButtonResource(int resNoStateBtn, int resStateUpBtn, int resStateMyBtn, int resStateDownBtn) {
        mResNoStateBtn = resNoStateBtn;
        mResStateUpBtn = resStateUpBtn;
        mResStateMyBtn = resStateMyBtn;
        mResStateDownBtn = resStateDownBtn;
    }

    /**
     * Sets the middle-image drawables per state; it must also run before initViewType.
     */
    public void initSteerResource(int resId, int resUpId, int resMyId, int resDownId) {
        mResNoState = resId;
        mResStateUp = resUpId;
        mResStateMy = resMyId;
        mResStateDown = resDownId;
    }

    /**
     * Label ids are always stored. A null or empty name leaves that command's earlier value
     * untouched rather than clearing it.
     */
    public void initCommandAndLabel(String upCommand, String myCommand, String downCommand, int resUp, int resMy, int resDown) {
        mResourceIdUp = resUp;
        mResourceIdMy = resMy;
        mResourceIdDown = resDown;
        if (!TextUtils.isEmpty(upCommand)) {
            mCommandUp = new Command();
            mCommandUp.setCommandName(upCommand);
        }
        if (!TextUtils.isEmpty(myCommand)) {
            mCommandMy = new Command();
            mCommandMy.setCommandName(myCommand);
        }
        if (!TextUtils.isEmpty(downCommand)) {
            mCommandDown = new Command();
            mCommandDown.setCommandName(downCommand);
        }
    }

    public void initViewType(RTSViewType viewType, RTSCommandType commandType) {
        initViewType(viewType, commandType, false);
    }

    /**
     * Applies one drawable to each pair of buttons for the same state (up and left, down and
     * right, and all three "my" buttons), then hides the buttons the view type does not use.
     */
    public void initViewType(RTSViewType viewType, RTSCommandType commandType, boolean showTimer) {
        mCommandType = commandType;
        this.showTimer = showTimer;
        // Each check throws only when all four of its resources are 0 or less, so one set resource
        // is enough to pass.
        if (mResStateUpBtn <= 0 && mResStateDownBtn <= 0 && mResStateMyBtn <= 0 && mResNoStateBtn <= 0) {
            throw new RuntimeException("Make sure you called the initSteerButtonResource method before calling initViewType");
        }
        if (mResStateUp <= 0 && mResStateDown <= 0 && mResStateMy <= 0 && mResNoState <= 0) {
            throw new RuntimeException("Make sure you called the initSteerResource method before calling initViewType");
        }

        if (mResStateUpBtn != -1) {
            mUpButton.setImageResource(mResStateUpBtn);
            mLeftButton.setImageResource(mResStateUpBtn);
        }

        if (mResStateDownBtn != -1) {
            mDownButton.setImageResource(mResStateDownBtn);
            mRightButton.setImageResource(mResStateDownBtn);
        }

        if (mResStateMyBtn != -1) {
            mMyButton.setImageResource(mResStateMyBtn);
            mMyDownButton.setImageResource(mResStateMyBtn);
            mMyRightButton.setImageResource(mResStateMyBtn);
        }

        initButtonVisibilityForType(viewType);
    }

    /**
     * Buttons are only ever set INVISIBLE, which keeps their layout space; nothing here makes them
     * visible again, so a second call with another type leaves the union of both types hidden.
     */
    private void initButtonVisibilityForType(RTSViewType viewType) {
        switch (viewType) {
            case leftRight:
                UiUtils.viewVisibility(View.INVISIBLE, mUpButton, mDownButton, mMyButton, mMyDownButton, mMyRightButton);
                break;
            case unknown:
                UiUtils.viewVisibility(View.INVISIBLE, mLeftButton, mRightButton, mMyButton, mUpButton, mDownButton,
                        mMyDownButton, mMyRightButton);
                break;
            case upDown:
                UiUtils.viewVisibility(View.INVISIBLE, mLeftButton, mRightButton, mMyButton,
                        mMyDownButton, mMyRightButton);
                break;
            case leftRightMy:
                UiUtils.viewVisibility(View.INVISIBLE, mUpButton, mDownButton, mMyDownButton, mMyRightButton);
                break;
            case upDownMy:
                UiUtils.viewVisibility(View.INVISIBLE, mLeftButton, mRightButton, mMyDownButton, mMyRightButton);
                break;
            case upDownMyDown:
                UiUtils.viewVisibility(View.INVISIBLE, mLeftButton, mRightButton, mMyButton, mMyRightButton);
                break;
            case leftRightMyAlign:
                UiUtils.viewVisibility(View.INVISIBLE, mUpButton, mMyButton, mMyDownButton, mDownButton);
                break;
            case cycle:
                UiUtils.viewVisibility(View.INVISIBLE, mLeftButton, mRightButton, mUpButton, mDownButton, mMyDownButton, mMyRightButton);
                break;
        }
    }

    /**
     * Single entry point for state changes from clicks and initialization. It needs mDevice set,
     * because the timer is updated only for non-4T devices.
     */
    private void setCurrentState(EPOSDevicesStates.RTSState newState) {
        mCurrentState = newState;
        setButtonForState(newState);
        setSteerForState(newState);
        if (!mDevice.is4TDevice())
            setTimerVisibilityForState(newState);

        notifyListener(newState);
    }

    private void setButtonForState(EPOSDevicesStates.RTSState newState) {
        // Every button is deselected first, so only the buttons of the new state stay selected;
        // UNKNOWN leaves none selected.
        setViewSelected(false, mUpButton, mMyButton, mDownButton, mLeftButton, mRightButton, mMyDownButton, mMyRightButton);
        switch (newState) {
            case UP:
                setViewSelected(true, mUpButton, mLeftButton);
                break;
            case DOWN:
                setViewSelected(true, mDownButton, mRightButton);
                break;
            case MY:
            case CYCLE:
                setViewSelected(true, mMyButton, mMyRightButton, mMyDownButton);
                break;
            case UNKNOWN:
                break;
        }
    }

    public void setSteerForState(EPOSDevicesStates.RTSState newState) {
        // Alpha is reset on each change so that the 0.6 dimming applied for UNKNOWN does not
        // persist into other states.
        mMiddleImage.setAlpha(1f);
        switch (newState) {
            case UP:
                PicassoHelper.load(mMiddleImage, mResStateUp);
                break;
            case DOWN:
                PicassoHelper.load(mMiddleImage, mResStateDown);
                break;
            case MY:
            case CYCLE:
                PicassoHelper.load(mMiddleImage, mResStateMy);
                break;
            case UNKNOWN:
                PicassoHelper.load(mMiddleImage, mResNoState);
                if (mDecreaseAlphaForDefault) {
                    mMiddleImage.setAlpha(0.6f);
                }
                break;
        }
    }

    /**
     * MY always shows the timer. Otherwise the timed side depends on the up slot: a normal slot
     * shows the timer on UP, an inverted one (off, down or close) shows it on DOWN, and every
     * other state hides it. For example, with up "close", DOWN shows the timer and UP hides it.
     */
    private void setTimerVisibilityForState(EPOSDevicesStates.RTSState state) {
        if (!showTimer) {
            return;
        }
        if (state == EPOSDevicesStates.RTSState.MY) {
            if (mTimer.getVisibility() == View.VISIBLE)
                return;
            mTimer.setVisibility(View.VISIBLE);
        } else if (!mCommandUp.getCommandName().equalsIgnoreCase("off") && !mCommandUp.getCommandName()
                .equalsIgnoreCase("down") && !mCommandUp.getCommandName().equalsIgnoreCase("close")) {
            switch (state) {
                case UP:
                    if (mTimer.getVisibility() == View.VISIBLE)
                        return;
                    mTimer.setVisibility(View.VISIBLE);
                    break;
                default:
                    mTimer.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            switch (state) {
                case DOWN:
                    if (mTimer.getVisibility() == View.VISIBLE)
                        return;
                    mTimer.setVisibility(View.VISIBLE);
                    break;
                default:
                    mTimer.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Null entries are skipped.
     */
    private void setViewSelected(boolean selected, ImageButton... views) {
        for (int i = 0; i < views.length; i++) {
            ImageButton btn = views[i];
            if (btn != null) {
                btn.setSelected(selected);
            }
        }
    }

    public void setDecreaseAlphaForDefault(boolean decreaseAlphaForDefault) {
        mDecreaseAlphaForDefault = decreaseAlphaForDefault;
    }

    /**
     * Swaps UP and DOWN; MY, CYCLE and UNKNOWN pass through unchanged.
     */
    private EPOSDevicesStates.RTSState reverseState(EPOSDevicesStates.RTSState state) {
        if (state == EPOSDevicesStates.RTSState.UP) {
            return EPOSDevicesStates.RTSState.DOWN;
        } else if (state == EPOSDevicesStates.RTSState.DOWN) {
            return EPOSDevicesStates.RTSState.UP;
        }
        return state;
    }

    private void notifyListener(EPOSDevicesStates.RTSState state) {
        // The view must sit directly in a TouchLinearLayout, or this cast throws
        // ClassCastException.
        TouchLinearLayout systemControllerLayout = (TouchLinearLayout) getParent();
        DeviceHelper.setTouchNotify(systemControllerLayout);
    }

    public EPOSDevicesStates.RTSState getState() {
        return mCurrentState;
    }

    /**
     * Reads the timer view whether or not the timer is enabled.
     */
    public int getTimerValue() {
        return mTimer.getTimerInSeconds();
    }

    public boolean isTimerPresent() {
        return showTimer;
    }

    /**
     * The cycle type makes getUpCommand and getDownCommand return null.
     */
    public enum RTSCommandType {onOff, upDown, openClose, cycle}

    public enum RTSViewType {
        upDown, upDownMy, upDownMyDown, leftRight, leftRightMy, cycle, leftRightMyAlign, unknown
    }


    /**
     * Turns a stored action into a display label without needing a view instance, using the
     * app-wide Tahoma.CONTEXT resources. It returns on the first command it recognizes;
     * "goToMemorized1Position" is matched case-sensitively, unlike the other names.
     */
    public static String getCommandName(Action action, int idLabelUp, int idLabelMy, int idLabelDown) {
        List<Command> cmds = action.getCommands();
        if (cmds == null) {
            return null;
        }
        for (Command command : cmds) {
            String commandName = command.getCommandName();
            if ("up".equalsIgnoreCase(commandName) || "open".equalsIgnoreCase(commandName) || "on".equalsIgnoreCase(commandName)) {
                return Tahoma.CONTEXT.getResources().getString(idLabelUp);
            } else if ("down".equalsIgnoreCase(commandName) || "close".equalsIgnoreCase(commandName) || "off".equalsIgnoreCase(commandName)) {
                return Tahoma.CONTEXT.getResources().getString(idLabelDown);
            } else if ("my".equalsIgnoreCase(commandName) || "cycle".equalsIgnoreCase(commandName) || "goToMemorized1Position".equals(commandName)) {
                return Tahoma.CONTEXT.getResources().getString(idLabelMy);
            } else {
                // For an unrecognized name, null parameters end the search with null, even if
                // later commands would match.
                List<CommandParameter> params = command.getParameters();
                if (params == null) {
                    return null;
                }
                // A setClosure with one parameter maps 0 to the up label and 100 to the down
                // label; any other value moves on to the next command.
                if ("setClosure".equalsIgnoreCase(commandName) && params.size() == 1) {
                    CommandParameter param = params.get(0);
                    if ("0".equalsIgnoreCase(param.getValue())) {
                        return Tahoma.CONTEXT.getResources().getString(idLabelUp);
                    } else if ("100".equalsIgnoreCase(param.getValue())) {
                        return Tahoma.CONTEXT.getResources().getString(idLabelDown);
                    }
                }
                // The seconds come from the first parameter, and parseInt throws on a non-numeric
                // value. They are turned into whole minutes by integer division: 150 becomes 2
                // with the plural word, 90 becomes 1 and 45 becomes 0, both with the singular
                // word. That text replaces ${time}, and the result is prefixed by the up label for
                // onWithTimer or the my label for myWithTimer, joined with " - ".
                if ("onWithTimer".equalsIgnoreCase(commandName) || "myWithTimer".equalsIgnoreCase(commandName)) {
                    int inSeconds = 0;
                    if (params.size() > 0 && params.get(0) != null) {
                        inSeconds = Integer.parseInt(params.get(0).getValue());
                    }

                    String timerCommandOne = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_timer_command);
                    String minute = Tahoma.CONTEXT.getResources().getString(R.string.tahoma_common_js_timepicker_minute);
                    String minutes = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_mode_minutes);

                    timerCommandOne = timerCommandOne.replace("${time}",
                            inSeconds / 60 + " " +
                                    ((inSeconds / 60) > 1 ? minutes : minute));
                    return Tahoma.CONTEXT.getResources().getString("onWithTimer".equalsIgnoreCase(commandName) ?
                            idLabelUp : idLabelMy) + " - " + timerCommandOne;
                }
            }
        }
        // Reached when the list is empty or no command gave a label.
        return null;
    }
}
