/*
 * A grouped RTS control view that turns button taps into a selected state, and that state into the
 * command list and label an action group needs. onFinishInflate binds the buttons and timer, so
 * the view must come from its layout. Callers then set commands, images, view type and timer.
 * After that, initializeWithAction derives the starting state from a stored action. Taps and
 * initialization both go through changeState, which updates button selection, the middle image,
 * timer visibility and the parent, while getCommand and getLabelActionGroup later read the stored
 * state. When the configured up command is named off, down or close, up and down are swapped.
 */
package com.lorvivik.tahoma.devices.group.views;

import static com.drarefen.epos.device.EPOSDevicesStates.RTSState.CYCLE;
import static com.drarefen.epos.device.EPOSDevicesStates.RTSState.DOWN;
import static com.drarefen.epos.device.EPOSDevicesStates.RTSState.MY;
import static com.drarefen.epos.device.EPOSDevicesStates.RTSState.UNKNOWN;
import static com.drarefen.epos.device.EPOSDevicesStates.RTSState.UP;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.RTSState;
import com.drarefen.epos.device.overkiz.RTSDevice;
import com.drarefen.epos.device.overkiz.RTSDevice4T;
import com.drarefen.epos.device.overkiz.RTSGeneric;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TRTSGeneric;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.DeviceTimer;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;

public class VirtualRTSView extends RelativeLayout implements DeviceView {

    private ImageView mMiddleImage;
    /**
     * Label string ids set by creatCommand and chosen by state in getLabelActionGroup; left at 0
     * they yield an empty label.
     */
    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;
    /**
     * Button images set by mapButtonRessourceToState and applied by mapResources when setType
     * runs.
     */
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;
    /**
     * Middle-image ids per state; -1 means no image, and onStateChange loads only ids above 0.
     */
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;
    /**
     * The selected state; getCommand and getLabelActionGroup build their results from it.
     */
    private RTSState mCurrentState = RTSState.UNKNOWN;
    private ImageButton mLeftButton;
    private ImageButton mDownButton;
    private ImageButton mMyButton;
    private ImageButton mRightButton;
    private OnClickListener mOnClickListener;
    /**
     * Set by initializeWithAction; changeState calls is4TDevice on it, so it must be set before
     * any state change.
     */
    private Device oDevice = null;
    /**
     * Bound in onFinishInflate; its tag holds SHOW or HIDE so the slide animation is not restarted
     * while the timer is already shown.
     */
    public DeviceTimer mTimer;
    /**
     * Loaded in initializeWithAction and used by checkTimerVisibility, so they exist only after
     * initialization.
     */
    private Animation anim_top_out;
    private Animation anim_top_in;
    /**
     * Stored as boxed Integer tags on mTimer and compared with equals.
     */
    private int SHOW = 1;
    private int HIDE = 0;
    /**
     * Built by creatCommand only for non-empty names. The up and down ones are read by name to
     * detect swapped directions; the my one is sent as is.
     */
    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;
    private ImageButton mUpButton;
    /**
     * Turned on only by showTimer() and never turned off; it gates timer values in commands and
     * all timer visibility changes.
     */
    private boolean showTimer = false;
    RTSViewType mType = RTSViewType.unknown;
    /**
     * Picks the command family used by getUpCommand and getDownCommand.
     */
    private RTSCommandType mCommandType = RTSCommandType.upDown;
    int SIZE = 210;
    private boolean inverseSLider = false;
    Bitmap test;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualRTSView(Context context) {
        super(context);
        init();
    }

    public VirtualRTSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualRTSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Buttons are only hidden here, never made visible, so calling it again with another type
     * leaves the earlier hidden buttons gone; unknown hides all five.
     */
    private void changeButtonForType(RTSViewType rtsViewType) {
        switch (rtsViewType) {
            case upDown:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                break;
            case upDownMy:
                hide(mLeftButton);
                hide(mRightButton);
                break;
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                break;
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);
                break;
            case unknown:
            default:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                hide(mUpButton);
                hide(mDownButton);
                break;
        }
    }

    /**
     * Selection and middle image are updated first, then timer visibility (skipped for 4T devices,
     * whose down button means cycle), then the parent is notified.
     */
    public void changeState(RTSState state) {
        mCurrentState = state;
        setButtonState(mCurrentState);
        onStateChange(mCurrentState);
        if (!oDevice.is4TDevice()) {
            checkTimerVisibility(mCurrentState);
        }
        notifyListener(mCurrentState);
    }

    /**
     * Shows the timer for MY, and for whichever of UP or DOWN stands for up; any other state
     * slides it away. Example: with up command "close" and state DOWN, the timer slides in.
     */
    private void checkTimerVisibility(RTSState state) {

        if (state == RTSState.MY) {

            // The HIDE tag check keeps a shown timer from replaying the slide-out animation on
            // repeated taps.
            if (isTimerPresent() && mTimer.getTag().equals(HIDE)) {
                if (mTimer.getVisibility() != VISIBLE) {
                    mTimer.setVisibility(VISIBLE);
                }
                mTimer.startAnimation(anim_top_out);
                mTimer.setTag(SHOW);
                anim_top_out.start();
            }

        } else {

            // A reversed up command means the DOWN state is the one that carries the timer, so it
            // returns before the normal UP handling.
            if (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down")
                    || mCommandUp.getCommandName().equalsIgnoreCase("close")) {
                switch (state) {
                    case DOWN:
                        if (isTimerPresent() && mTimer.getTag().equals(HIDE)) {
                            if (mTimer.getVisibility() != VISIBLE) {
                                mTimer.setVisibility(VISIBLE);
                            }
                            mTimer.startAnimation(anim_top_out);
                            mTimer.setTag(SHOW);
                            anim_top_out.start();
                        }
                        break;

                    default:
                        // Hiding only retags and animates; the visibility flag stays VISIBLE,
                        // which is why the show path tests the tag rather than visibility.
                        if (isTimerPresent() && mTimer.getVisibility() == VISIBLE) {
                            mTimer.setTag(HIDE);
                            mTimer.startAnimation(anim_top_in);
                        }
                        break;
                }
                return;
            }

            switch (state) {
                case UP:
                    if (isTimerPresent() && mTimer.getTag().equals(HIDE)) {
                        if (mTimer.getVisibility() == INVISIBLE) {
                            mTimer.setVisibility(VISIBLE);
                        }
                        mTimer.startAnimation(anim_top_out);
                        mTimer.setTag(SHOW);
                        anim_top_out.start();
                    }
                    break;

                default:
                    if (isTimerPresent() && mTimer.getVisibility() == VISIBLE) {
                        mTimer.setTag(HIDE);
                        mTimer.startAnimation(anim_top_in);
                    }
                    break;
            }
        }

    }

    /**
     * Label ids are always overwritten, but an empty command name leaves the matching command
     * field at its previous value, null on first use. Non-4T initialization and getCommand read
     * the up and down names, so those should be given.
     */
    public void creatCommand(String commandUp, String commandMy, String commandDown, int resUp, int resMy, int resDown) {
        mRessourceIdUp = resUp;
        mRessourceIdMy = resMy;
        mRessourceIdDown = resDown;

        if (!TextUtils.isEmpty(commandUp)) {
            mCommandUp = new Command();
            mCommandUp.setCommandName(commandUp);
        }
        if (!TextUtils.isEmpty(commandMy)) {
            mCommandMy = new Command();
            mCommandMy.setCommandName(commandMy);
        }
        if (!TextUtils.isEmpty(commandDown)) {
            mCommandDown = new Command();
            mCommandDown.setCommandName(commandDown);
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();
        Command command = null;
        switch (mCurrentState) {
            case MY:
                // With the timer enabled, MY sends a timed my command using the timer's seconds
                // instead of the stored one.
                if (showTimer) {
                    int seconds = mTimer.getTimerInSeconds();
                    command = DeviceCommandUtils.getMyCommandWithTimer(seconds);
                } else {
                    command = mCommandMy;
                }
                break;
            case DOWN:
                // A down command named on, up or open means directions are swapped, so the DOWN
                // state sends the up command.
                if (mCommandDown.getCommandName().equalsIgnoreCase("on") || mCommandDown.getCommandName().equalsIgnoreCase("up")
                        || mCommandDown.getCommandName().equalsIgnoreCase("open")) {
                    command = getUpCommand();
                } else {
                    command = getDownCommand();
                }
                break;
            case UP:
                if (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down")
                        || mCommandUp.getCommandName().equalsIgnoreCase("close")) {
                    command = getDownCommand();
                } else {
                    command = getUpCommand();
                }
                break;
            case CYCLE:
                command = DeviceCommandUtils.getCycleCommand();
                break;
            default:
                break;
        }
        if (command != null) {
            commands.add(command);
        }
        return commands;
    }

    /**
     * Has no timed variant. The switch has no default, so a null type would throw, but every
     * RTSCommandType value is handled.
     */
    private Command getDownCommand() {
        Command command = null;
        switch (mCommandType) {
            case upDown:
                command = DeviceCommandUtils.getDownCommand();
                break;
            case onOff:
                command = DeviceCommandUtils.getOffCommand();
                break;
            case openClose:
                command = DeviceCommandUtils.getCloseCommand();
        }
        return command;
    }

    @Override
    public String getLabelActionGroup() {

        // Stays -1 for UNKNOWN; like an unset 0 id, it fails the check below and gives an empty
        // string instead of a resource lookup.
        int resourceId = -1;
        switch (mCurrentState) {
            case MY:
                resourceId = mRessourceIdMy;
                break;
            case DOWN:
                resourceId = mRessourceIdDown;
                break;
            case UP:
                resourceId = mRessourceIdUp;
                break;
            case CYCLE:
                resourceId = R.string.vendor_common_common_js_commands_motor_cycle;
                break;

            default:
                break;
        }
        String toReturn;
        if (resourceId > 0) {
            toReturn = getResources().getString(resourceId);
        } else {
            toReturn = "";
        }
        return toReturn;
    }

    public RTSState getState() {
        return mCurrentState;
    }

    public int getTimerValue() {
        return mTimer.getTimerInSeconds();
    }

    /**
     * The timer adds a timed on command for both upDown and onOff types; openClose always sends a
     * plain open.
     */
    private Command getUpCommand() {
        Command command = null;
        switch (mCommandType) {
            case upDown:
                if (showTimer) {
                    int seconds = mTimer.getTimerInSeconds();
                    command = DeviceCommandUtils.getOnCommandWithTimer(seconds);
                } else {
                    command = DeviceCommandUtils.getUpCommand();
                }
                break;
            case onOff:
                if (showTimer) {
                    int seconds = mTimer.getTimerInSeconds();
                    command = DeviceCommandUtils.getOnCommandWithTimer(seconds);
                } else {
                    command = DeviceCommandUtils.getOnCommand();
                }
                break;
            case openClose:
                command = DeviceCommandUtils.getOpenCommand();
                break;
        }
        return command;
    }

    private void hide(View v) {
        v.setVisibility(GONE);
    }

    /**
     * Runs from every constructor, so the click listener exists before inflation finishes and
     * onFinishInflate attaches it. Left acts as up and right as down.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.img_rts_left:
                    case R.id.img_rts_up:
                        changeState(UP);
                        break;
                    case R.id.img_rts_my:
                        changeState(MY);
                        break;
                    case R.id.img_rts_right:
                    case R.id.img_rts_down:
                        if (oDevice != null) {
                            // On 4T devices the down or right button selects CYCLE rather than
                            // DOWN.
                            if (oDevice.is4TDevice()) {
                                changeState(CYCLE);
                            } else {
                                changeState(DOWN);
                            }
                        } else {
                            changeState(DOWN);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public View initializeWithAction(Device device, final Action action, SteerType mSteerType) {
        this.mSteerType = mSteerType;
        RTSState state = UNKNOWN;
        int timerValue = 0;
        this.oDevice = device;
        if (action == null) {
            state = UNKNOWN;
        } else {
            // The stored action decides the state; a null action gives UNKNOWN. A timer value is
            // read only for plain RTS devices, with the timer enabled and the state MY or UP.
            if (device.is4TDevice()) {
                state = ((RTSDevice4T) device).getRTSDeviceStateFromAction(action);
            } else if (device instanceof RTSGeneric) {
                state = ((TRTSGeneric) device).getRTSDeviceStateFromAction(action);
            } else {
                RTSDevice rtsDevice = (RTSDevice) device;
                state = rtsDevice.getRTSDeviceStateFromAction(action);
                if (action != null) {
                    if (showTimer && (state == RTSState.MY || state == RTSState.UP)) {
                        timerValue = rtsDevice.getTimerFromAction(action);
                    }
                }
            }
        }

        anim_top_out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        anim_top_in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        mTimer.setTimerTo(timerValue);
        // Need a tag to avoid updating timer animation while animating
        mTimer.setTag(HIDE);

        // The device must also implement TDevice, or this cast throws.
        final TDevice tDevice = ((TDevice) oDevice);
        final int warning = tDevice.getWarningTextId();

        // Uses the state before any swap. Example: timer enabled and state DOWN gives an INVISIBLE
        // timer tagged HIDE, ready for a later slide-in; timer disabled always gives GONE.
        if (showTimer && (state == RTSState.MY || state == RTSState.UP)) {
            mTimer.setVisibility(VISIBLE);
        } else if (showTimer && (state == RTSState.DOWN || state == RTSState.UNKNOWN)) {
            mTimer.setVisibility(INVISIBLE);
            mTimer.setTag(HIDE);
        } else if (!showTimer) {
            mTimer.setVisibility(GONE);
        } else {
            mTimer.setVisibility(VISIBLE);
        }

        // Applied after the visibility choice and before changeState, so checkTimerVisibility and
        // button selection see the swapped state.
        if (!oDevice.is4TDevice()) {
            if (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down")
                    || mCommandUp.getCommandName().equalsIgnoreCase("close")) {
                state = reverseState(state);
            }
        }

        changeState(state);

        return this;
    }

    public boolean isTimerPresent() {
        return showTimer;
    }

    public void mapButtonRessourceToState(int nostate_buttons, int up_buttons, int my_buttons, int down_buttons) {
        mRessourceNoStateBtn = nostate_buttons;
        mRessourceStateUpBtn = up_buttons;
        mRessourceStateMyBtn = my_buttons;
        mRessourceStateDownBtn = down_buttons;
    }

    /**
     * Left shares the up image and right the down image, matching how taps on them are mapped.
     */
    private void mapResources() {
        PicassoHelper.load(mUpButton, mRessourceStateUpBtn);
        PicassoHelper.load(mLeftButton, mRessourceStateUpBtn);
        PicassoHelper.load(mDownButton, mRessourceStateDownBtn);
        PicassoHelper.load(mRightButton, mRessourceStateDownBtn);
        PicassoHelper.load(mMyButton, mRessourceStateMyBtn);
    }

    public void mapRessourceToState(int nostate, int up, int my, int down) {
        mRessourceNoState = nostate;
        mRessourceStateUp = up;
        mRessourceStateMy = my;
        mRessourceStateDown = down;
    }

    /**
     * The parent view is cast to TouchLinearLayout, so the view must be attached to one when a
     * state change occurs.
     */
    private void notifyListener(RTSState state) {
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);
        mTimer = (DeviceTimer) findViewById(R.id.rts_timer);

        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
    }

    /**
     * An id of 0 or -1 leaves the current middle image unchanged.
     */
    public void onStateChange(RTSState state) {
        switch (state) {
            case MY:
                if (mRessourceStateMy > 0) {
                    PicassoHelper.load(mMiddleImage, mRessourceStateMy);
                }
                break;
            case CYCLE:
                // Cycle has no icon of its own, the down one is used
            case DOWN:
                if (mRessourceStateDown > 0) {
                    PicassoHelper.load(mMiddleImage, mRessourceStateDown);
                }
                break;
            case UP:
                if (mRessourceStateUp > 0) {
                    PicassoHelper.load(mMiddleImage, mRessourceStateUp);
                }
                break;
            case UNKNOWN:
                if (mRessourceNoState > 0) {
                    PicassoHelper.load(mMiddleImage, mRessourceNoState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only UP and DOWN swap; MY, CYCLE and UNKNOWN pass through unchanged.
     */
    private RTSState reverseState(RTSState state) {
        if (state == RTSState.UP)
            return RTSState.DOWN;
        if (state == RTSState.DOWN)
            return RTSState.UP;
        return state;
    }

    /**
     * All buttons are cleared first, so exactly one direction pair, or none for UNKNOWN, stays
     * selected. The null checks allow calls before inflation.
     */
    public void setButtonState(RTSState state) {
        if (mUpButton != null) {
            mUpButton.setSelected(false);
        }

        if (mMyButton != null) {
            mMyButton.setSelected(false);
        }

        if (mDownButton != null) {
            mDownButton.setSelected(false);
        }

        if (mLeftButton != null) {
            mLeftButton.setSelected(false);
        }
        if (mRightButton != null) {
            mRightButton.setSelected(false);
        }
        switch (state) {
            case CYCLE:
            case DOWN:
                if (mDownButton != null) {
                    mDownButton.setSelected(true);
                }
                if (mRightButton != null) {
                    mRightButton.setSelected(true);
                }
                break;
            case UP:
                if (mUpButton != null) {
                    mUpButton.setSelected(true);
                }
                if (mLeftButton != null) {
                    mLeftButton.setSelected(true);
                }
                break;
            case MY:
                if (mMyButton != null) {
                    mMyButton.setSelected(true);
                }

                break;
        }

    }

    public void setCommandType(RTSCommandType commandType) {
        mCommandType = commandType;
    }

    /**
     * Loads the button images from mapButtonRessourceToState, so that method must be called first
     * or the buttons get id 0.
     */
    public void setType(RTSViewType type) {
        mType = type;
        mapResources();
        changeButtonForType(mType);
    }

    /**
     * Must be called before initializeWithAction for the stored timer value and visibility to be
     * applied.
     */
    public void showTimer() {
        showTimer = true;
    }

    public enum RTSViewType {
        upDown, upDownMy, leftRight, leftRightMy, unknown
    }

    public enum RTSCommandType {
        onOff, upDown, openClose
    }

    @Override
    public void clear() {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener eventListener) {
    }
}
