/*
 * Shows a garage door with open, partial and close controls, and turns the chosen control into the
 * state, label and device command for that choice. Construction builds the click listener,
 * inflation attaches it to the five buttons, and a click goes through changeState, which stores
 * the state, updates button selection and redraws the middle image. Callers must supply images and
 * labels through mapRessourceToState, mapButtonRessourceToState and creatCommand, then call
 * initializeWithAction to load the starting state. The state set by that call, together with the
 * steer type, decides whether the partial button is shown.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoorWithPartialPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableSlidingGarageDoorWithPartialPositionView extends RelativeLayout implements DeviceView {

    /**
     * When true, each handled click also notifies the parent layout of the touch.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    private ImageButton mUpButton;
    private ImageButton mMyButton;
    private ImageButton mDownButton;
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private View.OnClickListener mOnClickListener;
    private ImageView mMiddleImage;
    private Animation anim_top_in;
    private Animation anim_top_out;

    /**
     * Middle-image drawables per state; -1 means none, and onStateChange then keeps the current
     * image.
     */
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;

    /**
     * Button drawables applied by mapResources; left reuses the up image and right reuses the down
     * image.
     */
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;
    private EPOSDevicesStates.PortalStates mCurrentState = EPOSDevicesStates.PortalStates.UNKNOWN;
    private Device oDevice = null;
    /**
     * Starts UNKNOWN; the click handler and initializeWithAction always replace it with a concrete
     * state.
     */
    private int SHOW = 1;
    private int HIDE = 0;

    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;

    Bitmap test;
    private boolean showTimer = false;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * State recorded by initializeWithAction; onStateChange uses it, not the current state, to
     * choose whether the partial button is visible.
     */
    EPOSDevicesStates.PortalStates defaultState = EPOSDevicesStates.PortalStates.UNKNOWN;

    public enum RTSViewType {
        upDown, upDownMy, leftRight, leftRightMy, unknown
    }

    public enum RTSCommandType {
        onOff, upDown, openClose
    }

    /**
     * Button layout for this view; setTypeLeftRightMy sets it and hides the buttons that layout
     * does not use.
     */
    RTSViewType mType = RTSViewType.leftRightMy;
    /**
     * Label string ids used by getLabelActionGroup; they stay 0 until creatCommand runs, which
     * yields an empty label.
     */
    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;
    int SIZE = 210;
    private boolean showMyAlways = false;

    public PositionableSlidingGarageDoorWithPartialPositionView(Context context) {
        super(context);
        init();
    }

    public PositionableSlidingGarageDoorWithPartialPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableSlidingGarageDoorWithPartialPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        // The listener built in init already exists here because every constructor calls init
        // before inflation finishes.
        super.onFinishInflate();
        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);
        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
    }

    /**
     * Button images must be mapped first, since unmapped fields are still 0 when they are applied
     * here.
     */
    private void mapResources() {
        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);
        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);
        mMyButton.setImageResource(mRessourceStateMyBtn);
    }

    private void init() {
        // Fills the parent by default; a layout inflated with its own params can replace this.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Left and up both mean open, and right and down both mean close, so either button
                // layout gives the same states.
                switch (v.getId()) {
                    case R.id.img_rts_left:
                    case R.id.img_rts_up:
                        changeState(EPOSDevicesStates.PortalStates.OPEN);
                        if (TOUCH_SENSITIVE) {
                            // Works only when the parent is a TouchLinearLayout; any other parent
                            // throws ClassCastException on the cast.
                            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        }
                        break;
                    case R.id.img_rts_right:
                    case R.id.img_rts_down:
                        changeState(EPOSDevicesStates.PortalStates.CLOSE);
                        if (TOUCH_SENSITIVE) {
                            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        }
                        break;
                    case R.id.img_rts_my:
                        changeState(EPOSDevicesStates.PortalStates.PARTIAL);
                        if (TOUCH_SENSITIVE) {
                            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        }
                        break;
                }
            }

        };
    }

    /**
     * Order matters: the state is stored first, then selection and image are refreshed from it.
     */
    public void changeState(EPOSDevicesStates.PortalStates state) {
        mCurrentState = state;
        setButtonState(mCurrentState);
        onStateChange(mCurrentState);
    }

    /**
     * labelIdUp, labelIdMy and labelIdDown are the string labels that getLabelActionGroup shows
     * for OPEN, PARTIAL and CLOSE. A null or empty command name leaves that command as it was.
     */
    public void creatCommand(String commandUp, String commandMy, String commandDown, int labelIdUp, int labelIdMy, int labelIdDown) {
        mRessourceIdUp = labelIdUp;
        mRessourceIdMy = labelIdMy;
        mRessourceIdDown = labelIdDown;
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

    /**
     * Pass -1 or 0 for a state that should not change the middle image, since onStateChange draws
     * only ids above zero.
     */
    public void mapRessourceToState(int noState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoState = noState;
        mRessourceStateUp = stateUp;
        mRessourceStateMy = stateMy;
        mRessourceStateDown = stateDown;
    }

    public void mapButtonRessourceToState(int noState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoStateBtn = noState;
        mRessourceStateUpBtn = stateUp;
        mRessourceStateMyBtn = stateMy;
        mRessourceStateDownBtn = stateDown;
    }

    /**
     * UNKNOWN keeps res at -1 and an unset label id is 0, so both return an empty string rather
     * than a failed lookup.
     */
    public String getLabelActionGroup() {
        int res = -1;
        switch (mCurrentState) {
            case OPEN:
                res = mRessourceIdUp;
                break;
            case PARTIAL:
                res = mRessourceIdMy;
                break;
            case CLOSE:
                res = mRessourceIdDown;
                break;
            case UNKNOWN:
                break;
        }
        if (res > 0) {
            return getResources().getString(res);
        } else return "";
    }

    /**
     * The returned list holds at most one command, built from the current state; UNKNOWN or a null
     * result gives an empty list.
     */
    public ArrayList<Command> getCommand() {

        ArrayList<Command> oListCommand = new ArrayList<Command>(1);
        Command oCommand = null;

        switch (mCurrentState) {
            case OPEN:
                oCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case PARTIAL:
                oCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case CLOSE:
                oCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
        }
        if (oCommand != null) {
            oListCommand.add(oCommand);
        }
        return oListCommand;
    }

    /**
     * The device must be a PositionableSlidingGarageDoorWithPartialPosition or the cast throws.
     * With no action the device's live state is shown; with an action the state is read from that
     * action. Both paths store defaultState before changeState, because onStateChange reads it.
     */
    public View initializeWithAction(Device paramDevice, Action paramAction, SteerType type) {
        mSteerType = type;
        oDevice = paramDevice;
        final PositionableSlidingGarageDoorWithPartialPosition portailAvecVuePartielle = (PositionableSlidingGarageDoorWithPartialPosition) paramDevice;

        if (paramAction == null) {
            defaultState = portailAvecVuePartielle.getCurrentState();
            changeState(defaultState);
        } else {
            defaultState = portailAvecVuePartielle.getOpenClosedPartialStateFromAction(paramAction);
            changeState(defaultState);
        }
        return this;
    }

    /**
     * GONE removes the hidden buttons from the layout, and other layout types leave every button
     * as it is.
     */
    private void changeButtonForType(RTSViewType aType) {
        switch (aType) {
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                break;
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);
                break;
            default:
                break;
        }
    }

    /**
     * Call after inflation and after mapButtonRessourceToState, since this sets images on the
     * buttons and hides up and down.
     */
    public void setTypeLeftRightMy() {
        mType = RTSViewType.leftRightMy;
        mapResources();
        changeButtonForType(mType);
    }

    /**
     * Takes effect at the next state change, so call it before initializeWithAction to affect the
     * first display.
     */
    public void showMyAlways() {
        showMyAlways = true;
    }

    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * All five buttons are cleared before the matching pair is selected, so exactly one choice
     * appears selected. The null checks let this run before inflation.
     */
    public void setButtonState(EPOSDevicesStates.PortalStates state) {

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
            case OPEN:
                if (mUpButton != null) {
                    mUpButton.setSelected(true);
                }
                if (mLeftButton != null) {
                    mLeftButton.setSelected(true);
                }
                break;
            case PARTIAL:
                if (mMyButton != null) {
                    mMyButton.setSelected(true);
                }
                break;
            case CLOSE:
                if (mDownButton != null) {
                    mDownButton.setSelected(true);
                }
                if (mRightButton != null) {
                    mRightButton.setSelected(true);
                }
                break;
            case UNKNOWN:
                break;
        }
    }

    public void onStateChange(EPOSDevicesStates.PortalStates state) {
        final float scale = getResources().getDisplayMetrics().density;
        boolean forced = false;
        // Calendar-day and scenario steering always show the partial button.
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            forced = true;
        }

        // In execution mode the partial button is shown only if the starting state was PARTIAL or
        // CLOSE, or showMyAlways was set. For example, execution mode with a starting state of
        // OPEN gives forced false, so the button turns INVISIBLE.
        if (showMyAlways || (!forced && mSteerType == SteerType.SteerTypeExecution
                && (defaultState == EPOSDevicesStates.PortalStates.PARTIAL
                || defaultState == EPOSDevicesStates.PortalStates.CLOSE))) {
            forced = true;
        }
        // INVISIBLE keeps the button's space in the layout; unlike the setButtonState calls, this
        // line needs the button to be inflated.
        mMyButton.setVisibility(forced ? View.VISIBLE : View.INVISIBLE);

        switch (state) {
            case OPEN:
                if (mRessourceStateUp > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateUp);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case PARTIAL:
                if (mRessourceStateMy > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateMy);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case CLOSE:
                if (mRessourceStateDown > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateDown);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case UNKNOWN:
                if (mRessourceNoState > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceNoState);
                    mMiddleImage.setImageBitmap(test);
                }
                break;

        }
    }

    public EPOSDevicesStates.PortalStates getState() {
        return mCurrentState;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {
    }

    public void showTimer() {
        showTimer = true;
    }

    /**
     * Reports only the flag set by showTimer; nothing in this view draws a timer.
     */
    public boolean isTimerPresent() {
        return showTimer;
    }
}
