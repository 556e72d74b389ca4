/*
 * A RelativeLayout control that lets the user pick open, pedestrian or close for a gate, and
 * reports that choice as a command and a label. The constructors create the click listener.
 * onFinishInflate then finds the five buttons and the middle image and attaches that listener to
 * them. Each click, and initializeWithAction, goes through changeState, which stores
 * mCurrentState, highlights the matching buttons and swaps the middle image. getCommand,
 * getLabelActionGroup and getState all read mCurrentState. Callers set the resource ids and the
 * view type after inflation and before the first state change, or the buttons and image stay
 * unset.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvivik.tahoma.devices.TPositionableGateWithPedestrianPosition;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/**
 * Left and up both mean open, right and down both mean close, and the My button means pedestrian.
 */
public class PositionableGateWithPedestianPositionRTSView extends RelativeLayout implements DeviceView {

    public enum RTSCommandType {
        onOff,
        upDown,
        openClose
    }

    /**
     * Only leftRight and leftRightMy change which buttons are shown; the other values leave every
     * button as inflated.
     */
    public enum RTSViewType {
        upDown,
        upDownMy,
        leftRight,
        leftRightMy,
        unknown
    }

    private static final boolean TOUCH_SENSITIVE = true;
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private ImageButton mUpButton;
    private ImageButton mDownButton;
    private ImageButton mMyButton;

    private Animation anim_top_in;
    private Animation anim_top_out;

    private ImageView mMiddleImage;
    private View.OnClickListener mOnClickListener;
    /**
     * -1 marks an unmapped image; onStateChange draws only ids above zero, so with -1 the middle
     * image keeps whatever it showed before.
     */
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;
    /**
     * These start at 0 until mapButtonRessourceToState is called; mapResources applies them to the
     * buttons.
     */
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;
    /**
     * The single state that getCommand, getLabelActionGroup and getState read; only changeState
     * writes it.
     */
    private EPOSDevicesStates.PortalStates mCurrentState = EPOSDevicesStates.PortalStates.UNKNOWN;


    /**
     * Every constructor calls init, so mOnClickListener already exists when onFinishInflate
     * attaches it.
     */
    public PositionableGateWithPedestianPositionRTSView(Context context) {
        super(context);
        init();

    }
    public PositionableGateWithPedestianPositionRTSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableGateWithPedestianPositionRTSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Device oDevice = null;
    private int SHOW = 1;
    private int HIDE = 0;
    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;
    private boolean showTimer = false;

    /**
     * The inflated layout must contain all five button ids and the middle image, because the
     * listener calls below would throw on a missing view.
     */
    @Override
    protected void onFinishInflate() {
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
     * Left reuses the up drawable and right reuses the down drawable, so the horizontal pair
     * mirrors the vertical pair; the no-state drawable is not applied here.
     */
    private void mapResources() {
        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);
        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);
        mMyButton.setImageResource(mRessourceStateMyBtn);
    }

    private void init() {
        // Makes the view fill its parent in both directions.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the state changes, the parent is cast to TouchLinearLayout and notified,
                // so this view must sit directly inside a TouchLinearLayout or the click throws
                // ClassCastException.
                switch (v.getId()) {
                    case R.id.img_rts_up:
                    case R.id.img_rts_left:
                        changeState(PortalStates.OPEN);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                    case R.id.img_rts_down:
                    case R.id.img_rts_right:
                        changeState(PortalStates.CLOSE);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                    case R.id.img_rts_my:
                        changeState(PortalStates.PEDESTRIAN);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The state is stored first so that code reading mCurrentState sees the new value.
     * onStateChange uses mMyButton without a null check, so this must run after inflation.
     */
    public void changeState(EPOSDevicesStates.PortalStates state) {
        mCurrentState = state;
        setButtonState(state);
        onStateChange(state);
    }

    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;

    /**
     * The three ids are string resources that getLabelActionGroup shows for open, pedestrian and
     * close. A null or empty command name skips its field and leaves any earlier Command in place
     * rather than clearing it.
     */
    public void creatCommand(String commandUp, String commandMy, String commandDown,
                             int ressourceUp, int ressourceMy, int ressourceDown) {
        mRessourceIdUp = ressourceUp;
        mRessourceIdMy = ressourceMy;
        mRessourceIdDown = ressourceDown;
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
     * Middle-image drawables per state; a value of zero or less means that state leaves the
     * current image unchanged.
     */
    public void mapRessourceToState(int noState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoState = noState;
        mRessourceStateUp = stateUp;
        mRessourceStateMy = stateMy;
        mRessourceStateDown = stateDown;
    }

    /**
     * Button drawables per state; mapResources reads the up, My and down values when a setType
     * method runs.
     */
    public void mapButtonRessourceToState(int noState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoStateBtn = noState;
        mRessourceStateUpBtn = stateUp;
        mRessourceStateMyBtn = stateMy;
        mRessourceStateDownBtn = stateDown;
    }


    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }

    /**
     * For UNKNOWN, or when the matching id is not above zero (creatCommand never called leaves 0),
     * the label is the empty string. For example, PEDESTRIAN with mRessourceIdMy set returns that
     * string.
     */
    @Override
    public String getLabelActionGroup() {
        int resourceID = -1;
        switch (mCurrentState) {
            case OPEN:
                resourceID = mRessourceIdUp;

                break;
            case PEDESTRIAN:
                resourceID = mRessourceIdMy;
                break;
            case CLOSE:
                resourceID = mRessourceIdDown;

                break;
            case UNKNOWN:
                break;
            default:
                break;
        }

        String label = "";
        if (resourceID > 0) {
            label = getResources().getString(resourceID);
        }
        return label;
    }

    @Override
    public void clear() {
    }

    /**
     * Always returns a list, never null: one command from DeviceCommandUtils for open, pedestrian
     * or close, and an empty list for UNKNOWN.
     */
    @Override
    public ArrayList<Command> getCommand() {
        Command command = null;
        ArrayList<Command> mm = new ArrayList<Command>(1);
        switch (mCurrentState) {
            case OPEN:
                command = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case PEDESTRIAN:
                command = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case CLOSE:
                command = DeviceCommandUtils.getCommandForState(mCurrentState);

                break;
            case UNKNOWN:
                break;
            default:
                break;
        }
        if (command != null) {
            mm.add(command);
        }
        return mm;
    }

    /**
     * Records the chosen layout; changeButtonForType acts on its argument, not on this field.
     */
    RTSViewType mType = RTSViewType.leftRightMy;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    @Override
    public View initializeWithAction(Device device, Action actionState, SteerType steerType) {
        mSteerType = steerType;
        oDevice = device;
        TPositionableGateWithPedestrianPosition oDevice = (TPositionableGateWithPedestrianPosition) device;
        if (actionState == null) {
            defaultState = oDevice.getCurrentGateState();
            changeState(defaultState);
        } else {
            defaultState = oDevice.getClosurePositionFromAction(actionState);
            changeState(defaultState);
        }
        return this;
    }

    /**
     * The state at initialization. Clicks do not change it, so in execution mode the My button's
     * visibility stays tied to how the view started.
     */
    PortalStates defaultState = PortalStates.UNKNOWN;

    /**
     * This only hides buttons, using GONE, and never shows them again. onStateChange later resets
     * the My button's visibility on every state change, so hiding My here lasts only until the
     * next changeState.
     */
    private void changeButtonForType(RTSViewType mType) {
        switch (mType) {
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);
                break;
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                break;
            case upDown:
            case unknown:
            case upDownMy:
                break;
            default:
                break;
        }
    }


    /**
     * Needs the buttons inflated and mapButtonRessourceToState called first, because mapResources
     * applies those drawables.
     */
    public void setTypeLeftRight() {
        mType = RTSViewType.leftRight;
        mapResources();
        changeButtonForType(PositionableGateWithPedestianPositionRTSView.RTSViewType.leftRight);
    }

    public void setTypeLeftRightMy() {
        mType = RTSViewType.leftRightMy;
        mapResources();
        changeButtonForType(PositionableGateWithPedestianPositionRTSView.RTSViewType.leftRightMy);
    }

    /**
     * GONE takes the button out of the layout, so it uses no space.
     */
    private void hide(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * All five buttons are cleared first, so exactly the buttons for the new state stay selected:
     * up and left for OPEN, My for PEDESTRIAN, down and right for CLOSE, and none for UNKNOWN. The
     * null checks let this run before inflation.
     */
    public void setButtonState(PortalStates state) {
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
            case PEDESTRIAN:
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
            default:
                break;
        }


    }

    /**
     * The My button is visible for calendar-day and scenario steering. In execution steering it is
     * visible only when defaultState was PEDESTRIAN or CLOSE, and otherwise INVISIBLE, which keeps
     * its space. For example, execution mode initialized as OPEN keeps My invisible even after the
     * user clicks close.
     */
    public void onStateChange(EPOSDevicesStates.PortalStates state) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;

        boolean show = false;
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            show = true;
        }
        if (!show && mSteerType == SteerType.SteerTypeExecution) {
            if (defaultState == EPOSDevicesStates.PortalStates.PEDESTRIAN || defaultState == EPOSDevicesStates.PortalStates.CLOSE) {
                show = true;
            }
        }
        mMyButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case OPEN:
                // Skipped when the open image is unmapped, so the previous bitmap stays.
                if (mRessourceStateUp > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateUp);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case PEDESTRIAN:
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
            default:
                break;
        }
    }

    public EPOSDevicesStates.PortalStates getState() {
        return mCurrentState;
    }

    /**
     * Holds the bitmap most recently set on the middle image.
     */
    Bitmap test;
    int SIZE = 210;

    /**
     * Only raises the flag that isTimerPresent reports; nothing in this class clears it.
     */
    public void showTimer() {
        showTimer = true;
    }

    public boolean isTimerPresent() {
        return showTimer;
    }
}
