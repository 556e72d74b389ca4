/*
 * Shows a garage door control with open, close and partial buttons around a middle state image,
 * and turns the chosen state into one command and a label. The buttons are looked up in
 * onFinishInflate, so the view must be inflated from a layout holding those ids; the click
 * listener is built in the constructor first, so it exists by then. Callers set label, image and
 * button resources with creatCommand, mapRessourceToState and mapButtonRessourceToState before
 * initializeWithAction or setTypeUpDowntMy use them. mCurrentState is set only in changeState,
 * which also updates the selected buttons and the middle image.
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
import com.drarefen.epos.device.overkiz.PositionableGarageDoorWithPartialPosition;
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

public class PositionableGarageDoorWithPartialPositionView extends RelativeLayout implements DeviceView {

    private static final boolean TOUCH_SENSITIVE = true;
    /// ressource image
    private int mRessourceNoState = -1;
    /**
     * String resource ids used as labels per state; they stay 0 until creatCommand runs, and
     * getLabelActionGroup then returns an empty string.
     */
    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;

    /// ressource button
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;

    /**
     * Assigned only in changeState; getCommand and getLabelActionGroup both read it.
     */
    private EPOSDevicesStates.PortalStates mCurrentState = EPOSDevicesStates.PortalStates.UNKNOWN;

    private Device oDevice = null;

    private View.OnClickListener mOnClickListener;
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private ImageButton mUpButton;
    private ImageButton mDownButton;
    private ImageButton mMyButton;
    private ImageView mMiddleImage;
    Bitmap test;
    private Animation anim_top_out;
    private Animation anim_top_in;
    private int SHOW = 1;
    private int HIDE = 0;

    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;

    private boolean showTimer = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * State the view was opened with; onStateChange also uses it to decide the My button's
     * visibility, so initializeWithAction sets it before calling changeState.
     */
    EPOSDevicesStates.PortalStates defaultState = EPOSDevicesStates.PortalStates.UNKNOWN;
    /**
     * Default layout type; changeButtonForType is applied only through setTypeUpDowntMy.
     */
    RTSViewType mType = RTSViewType.leftRightMy;
    int SIZE = 210;
    private boolean showMyAlways = false;


    public enum RTSViewType {
        upDown, upDownMy, leftRight, leftRightMy, unknown
    }

    public enum RTSCommandType {
        onOff, upDown, openClose
    }

    /**
     * Child ids are the same for every layout type; a missing id makes findViewById return null,
     * and the setOnClickListener call on it then throws.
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
     * Must run after mapButtonRessourceToState and after inflation, since it reads the button
     * resources and touches all five buttons.
     */
    private void mapResources() {
        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);
        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);
        mMyButton.setImageResource(mRessourceStateMyBtn);
    }


    /**
     * Stores the label ids for open, partial and close, and builds a named Command for each
     * non-empty name; a null or empty name leaves that command null.
     */
    public void creatCommand(String upCmd, String myCmd, String downCmd, int ressorceIdUp, int ressorceIdMy, int ressorceIdDown) {

        mRessourceIdUp = ressorceIdUp;
        mRessourceIdMy = ressorceIdMy;
        mRessourceIdDown = ressorceIdDown;

        if (!TextUtils.isEmpty(upCmd)) {
            mCommandUp = new Command();
            mCommandUp.setCommandName(upCmd);
        }

        if (!TextUtils.isEmpty(myCmd)) {
            mCommandMy = new Command();
            mCommandMy.setCommandName(myCmd);
        }

        if (!TextUtils.isEmpty(downCmd)) {
            mCommandDown = new Command();
            mCommandDown.setCommandName(downCmd);
        }

    }


    public void mapRessourceToState(int ressourceNoState, int ressourceUp, int ressourceMy, int ressourceDown) {
        this.mRessourceNoState = ressourceNoState;
        this.mRessourceStateUp = ressourceUp;
        this.mRessourceStateMy = ressourceMy;
        this.mRessourceStateDown = ressourceDown;
    }

    public void mapButtonRessourceToState(int ressourceNoStateBtn, int ressourceUpBtn, int ressourceMyBtn, int ressourceDownBtn) {

        this.mRessourceNoStateBtn = ressourceNoStateBtn;
        this.mRessourceStateUpBtn = ressourceUpBtn;
        this.mRessourceStateMyBtn = ressourceMyBtn;
        this.mRessourceStateDownBtn = ressourceDownBtn;
    }

    public PositionableGarageDoorWithPartialPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableGarageDoorWithPartialPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public PositionableGarageDoorWithPartialPositionView(Context context) {
        super(context);
        init();
    }

    /**
     * Match-parent params make the view fill a LinearLayout parent. The listener is created here,
     * before onFinishInflate attaches it to the five buttons.
     */
    private void init() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);


        mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Down and right both close, left and up both open, and My sets the partial state;
                // each then notifies the parent, which must be a TouchLinearLayout for the cast to
                // succeed.
                switch (v.getId()) {
                    case R.id.img_rts_down:
                    case R.id.img_rts_right:
                        changeState(EPOSDevicesStates.PortalStates.CLOSE);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;

                    case R.id.img_rts_left:
                    case R.id.img_rts_up:
                        changeState(EPOSDevicesStates.PortalStates.OPEN);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;

                    case R.id.img_rts_my:
                        changeState(EPOSDevicesStates.PortalStates.PARTIAL);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                }
            }
        };
    }


    /**
     * Single entry point for a state change: stores the state, marks the matching buttons selected
     * and swaps the middle image. Needs an inflated view, since onStateChange touches the My
     * button without a null check.
     */
    public void changeState(EPOSDevicesStates.PortalStates newState) {

        mCurrentState = newState;

        setButtonState(mCurrentState);
        onStateChange(mCurrentState);
    }

    @Override
    public String getLabelActionGroup() {

        // UNKNOWN keeps -1 and unset ids stay 0, so both fall through to the empty label.
        int ressourceLabel = -1;

        switch (mCurrentState) {
            case OPEN:
                ressourceLabel = mRessourceIdUp;
                break;
            case CLOSE:
                ressourceLabel = mRessourceIdDown;
                break;
            case PARTIAL:
                ressourceLabel = mRessourceIdMy;
                break;

        }

        if (ressourceLabel > 0) {
            return getResources().getString(ressourceLabel);
        } else {
            return "";
        }

    }

    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> list = new ArrayList<Command>(1);
        Command tempCommand = null;

        // For UNKNOWN nothing is added and the list is empty; a null result from the command
        // helper also leaves it empty.
        switch (mCurrentState) {
            case OPEN:
                tempCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case CLOSE:
                tempCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case PARTIAL:
                tempCommand = DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
        }

        if (tempCommand != null) {
            list.add(tempCommand);
        }

        return list;
    }


    @Override
    public View initializeWithAction(final Device oDevice, final Action oAction, final SteerType steerType) {

        mSteerType = steerType;
        this.oDevice = oDevice;

        // The device must be this partial-position type, or the cast throws.
        final PositionableGarageDoorWithPartialPosition oRTSDevice = (PositionableGarageDoorWithPartialPosition) oDevice;
        if (oAction == null) {
            /// get to the currentState
            defaultState = oRTSDevice.getCurrentState();
        } else {
            /// get to the input state for the calendar
            defaultState = oRTSDevice.getOpenClosedPartialStateFromAction(oAction);
        }
        // Applying the state here sets the buttons, the image and the My button's visibility for
        // the starting state.
        changeState(defaultState);

        return this;
    }

    /**
     * GONE removes a button from layout. upDown and unknown leave the buttons as inflated. The My
     * visibility set here is overwritten by the next onStateChange, which sets it visible or
     * invisible every time.
     */
    private void changeButtonForType(RTSViewType type) {

        switch (type) {
            case upDownMy:
                hide(mLeftButton);
                hide(mRightButton);
                mMyButton.setVisibility(View.VISIBLE);
                break;
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);
                break;
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                break;
            case upDown: // deja present
                break;
            case unknown: // deja present
                break;
            default:
                break;
        }
    }

    /**
     * Applies the button images first, then hides left and right and shows My.
     */
    public void setTypeUpDowntMy() {
        mType = RTSViewType.upDownMy;
        mapResources();
        changeButtonForType(mType);
    }

    /**
     * Makes later onStateChange calls show the My button whatever the steer type.
     */
    public void showMyAlways() {

        showMyAlways = true;

    }


    private void hide(View v) {
        v.setVisibility(View.GONE);
    }


    /**
     * Clears every button, then selects the pair for the state: up and left for OPEN, down and
     * right for CLOSE, and My alone for PARTIAL; UNKNOWN leaves none selected. The null checks let
     * this run before inflation.
     */
    public void setButtonState(EPOSDevicesStates.PortalStates newState) {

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


        switch (newState) {
            case OPEN:
                if (mUpButton != null) {
                    mUpButton.setSelected(true);
                }
                if (mLeftButton != null) {
                    mLeftButton.setSelected(true);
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
            case PARTIAL:
                if (mMyButton != null) {
                    mMyButton.setSelected(true);
                }
                break;
        }
    }

    public void onStateChange(EPOSDevicesStates.PortalStates newState) {

        float density = getResources().getDisplayMetrics().density;

        boolean hide = false;
        // The My button ends visible in calendar-day or scenario mode, when showMyAlways is set,
        // or in execution mode when the starting state is PARTIAL or CLOSE. In any other case it
        // is made INVISIBLE and keeps its space; for example, execution mode opened in OPEN leaves
        // it unseen.
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario) {
            hide = true;
        }
        if (showMyAlways || (!hide && mSteerType == SteerType.SteerTypeExecution && (defaultState == EPOSDevicesStates.PortalStates.PARTIAL || defaultState == EPOSDevicesStates.PortalStates.CLOSE))) {
            hide = true;
        }
        mMyButton.setVisibility(!hide ? View.INVISIBLE : View.VISIBLE);
        // Each state swaps the middle image only when its resource was set above 0; images come
        // from the shared cache.
        switch (newState) {
            case OPEN:
                if (mRessourceStateUp > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateUp);
                    mMiddleImage.setImageBitmap(test);

                }
                break;
            case CLOSE:
                if (mRessourceStateDown > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateDown);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case PARTIAL:
                if (mRessourceStateMy > 0) {
                    test = ImageCacheHelper.getBitmap(mRessourceStateMy);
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

    /**
     * Only sets the flag read by isTimerPresent; nothing else here uses it.
     */
    public void showTimer() {
        showTimer = true;
    }

    public boolean isTimerPresent() {
        return showTimer;
    }

    @Override
    public void clear() {

    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener rtsSliceDeviceView) {

    }

}
