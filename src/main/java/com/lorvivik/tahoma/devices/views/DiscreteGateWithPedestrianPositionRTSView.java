/*
 * Shows a gate control with three positions (open, pedestrian and close) and turns the chosen
 * position into a command and a label. The constructors build one click listener in init.
 * onFinishInflate attaches that listener to the five inflated buttons: left and up mean OPEN,
 * right and down mean CLOSE, and "my" means PEDESTRIAN. Every click and initializeWithAction go
 * through changeState, which stores mCurrentState, highlights the matching buttons and swaps the
 * middle image. getCommand and getLabelActionGroup later read mCurrentState back. The mapping
 * methods must supply positive resource ids first; until then the images stay unchanged and the
 * label is empty.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDiscreteGateWithPedestrianPosition;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DiscreteGateWithPedestrianPositionRTSView extends RelativeLayout implements DeviceView
{
    private static final boolean TOUCH_SENSITIVE = true;

    public enum RTSCommandType
    {
        onOff, upDown, openClose
    }

    public enum RTSViewType
    {
        upDown, upDownMy, leftRight, leftRightMy, unknown
    }


    private View.OnClickListener mOnClickListener;
    private ImageButton mUpButton;
    private ImageButton mDownButton;
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private ImageButton mMyButton;
    private ImageView mMiddleImage;
    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;

    private PortalStates mCurrentState = PortalStates.UNKNOWN;
    private Device oDevice = null;
    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;
    private boolean showTimer = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;
    RTSViewType mType = RTSViewType.leftRightMy;
    int SIZE = 210;

    public DiscreteGateWithPedestrianPositionRTSView(Context context)
    {
        super(context);
        init();
    }

    public DiscreteGateWithPedestrianPositionRTSView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DiscreteGateWithPedestrianPositionRTSView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);

        // init runs in every constructor, before inflation finishes, so mOnClickListener already
        // exists when it is attached here.
        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
    }


    /**
     * Left reuses the up-button image and right reuses the down-button image, matching the click
     * mapping where left acts as open and right acts as close. This needs
     * mapButtonRessourceToState to have run, and it needs inflation to be done, because the
     * buttons are used without null checks.
     */
    private void mapResources()
    {
        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);
        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);
        mMyButton.setImageResource(mRessourceStateMyBtn);
    }

    private void init()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each branch changes the state before notifying the parent. The cast requires
                // this view's parent to be a TouchLinearLayout, or a ClassCastException is thrown.
                switch (v.getId())
                {
                    case R.id.img_rts_down:
                    case R.id.img_rts_right:
                        changeState(PortalStates.CLOSE);

                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                    case R.id.img_rts_left:
                    case R.id.img_rts_up:
                        changeState(PortalStates.OPEN);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                    case R.id.img_rts_my:
                        changeState(PortalStates.PEDESTRIAN);
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;
                }
            }
        };
    }

    /**
     * The state is stored first because setButtonState and onStateChange both receive it from
     * mCurrentState; getState and getCommand later read the same field.
     */
    public void changeState(PortalStates pState)
    {
        mCurrentState = pState;
        setButtonState(mCurrentState);
        onStateChange(mCurrentState);
    }


    /**
     * These label ids are read by getLabelActionGroup. A command is built only for a name that
     * TextUtils.isEmpty accepts as non-empty, so a null or empty name leaves the earlier command
     * for that slot in place.
     */
    public void creatCommand(String pUpCmd, String pMyCmd, String pDownCmd
            , int pResGMiddleStateUp, int pResGMiddleStateMy, int pResGMiddleStateDown)
    {
        mRessourceIdUp = pResGMiddleStateUp;
        mRessourceIdMy = pResGMiddleStateMy;
        mRessourceIdDown = pResGMiddleStateDown;

        if (!TextUtils.isEmpty(pUpCmd))
        {
            mCommandUp = new Command();
            mCommandUp.setCommandName(pUpCmd);
        }
        if (!TextUtils.isEmpty(pMyCmd))
        {
            mCommandMy = new Command();
            mCommandMy.setCommandName(pMyCmd);
        }
        if (!TextUtils.isEmpty(pDownCmd))
        {
            mCommandDown = new Command();
            mCommandDown.setCommandName(pDownCmd);
        }
    }


    /**
     * onStateChange uses an id only if it is greater than zero, so passing 0, or keeping the -1
     * default, leaves the middle image unchanged for that state.
     */
    public void mapRessourceToState(int pResGMiddleNoState, int pResGMiddleStateUp, int pResGMiddleStateMy, int pResGMiddleStateDown)
    {
        mRessourceNoState = pResGMiddleNoState;
        mRessourceStateUp = pResGMiddleStateUp;
        mRessourceStateMy = pResGMiddleStateMy;
        mRessourceStateDown = pResGMiddleStateDown;
    }

    public void mapButtonRessourceToState(int pEmptyBtn, int pStateUpBtn, int pStateSlopMyBtn, int pStateDownBtn)
    {
        mRessourceNoStateBtn = pEmptyBtn;
        mRessourceStateUpBtn = pStateUpBtn;
        mRessourceStateMyBtn = pStateSlopMyBtn;
        mRessourceStateDownBtn = pStateDownBtn;
    }

    /**
     * Picks the label id that matches mCurrentState. For example, PEDESTRIAN reads mRessourceIdMy.
     * UNKNOWN keeps -1, and an id never set through creatCommand is 0, so both give "".
     */
    public String getLabelActionGroup()
    {
        int _stateRessourceId = -1;

        switch (mCurrentState)
        {
            case OPEN:
                _stateRessourceId = mRessourceIdUp;
                break;
            case PEDESTRIAN:
                _stateRessourceId = mRessourceIdMy;
                break;
            case CLOSE:
                _stateRessourceId = mRessourceIdDown;
                break;
        }

        return _stateRessourceId > 0 ? getResources().getString(_stateRessourceId) : "";
    }

    public ArrayList<Command> getCommand()
    {
        // The list holds at most one command. UNKNOWN sets nothing, so it yields an empty list, as
        // does a null result from DeviceCommandUtils.
        final ArrayList<Command> _commandList = new ArrayList<Command>(1);


        Command pCommand = null;

        switch (mCurrentState)
        {
            case OPEN:
                pCommand =  DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case PEDESTRIAN:
                pCommand =  DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
            case CLOSE:
                pCommand =  DeviceCommandUtils.getCommandForState(mCurrentState);
                break;
        }

        if (pCommand != null)
            _commandList.add(pCommand);

        return _commandList;
    }

    public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType)
    {
        mSteerType = pSteerType;

        oDevice = pDevice;

        // The cast requires a TDiscreteGateWithPedestrianPosition. A null action shows the
        // device's current gate state; otherwise the state is taken from the action.
        final TDiscreteGateWithPedestrianPosition _device = (TDiscreteGateWithPedestrianPosition) pDevice;

		final PortalStates _state = (pAction == null) ? _device.getCurrentGateState() : _device.getClosurePositionFromAction(pAction);

		// Needs inflation to be done, because onStateChange sets the middle image without a null
		// check whenever the mapped id is positive.
		changeState(_state);

        return this;
    }

    /**
     * Only these two types hide anything. GONE also removes the buttons from layout, and nothing
     * here makes them visible again.
     */
    private void changeButtonForType(RTSViewType pType)
    {
        switch (pType)
        {
            case leftRightMy:

                hide(mUpButton);
                hide(mDownButton);
                break;
            case leftRight:
            	hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                break;
        }
    }

    /**
     * Images are mapped before buttons are hidden. Both steps need the inflated buttons.
     */
    public void setTypeLeftRightMy(){
    	mType = RTSViewType.leftRightMy;
    	mapResources();
    	changeButtonForType(mType);
    }
    public void setTypeLeftRight(){
    	mType = RTSViewType.leftRight;
    	mapResources();
    	changeButtonForType(mType);
    }
    
    private void hide(View pView){
    	pView.setVisibility(View.GONE);
    	
    }

    /**
     * Every button is cleared first, so afterwards only the buttons for pState stay selected, and
     * UNKNOWN leaves none selected. The null checks let this run before inflation.
     */
    public void setButtonState(PortalStates pState)
    {
        if(mUpButton != null)
            mUpButton.setSelected(false);
        if(mMyButton != null)
            mMyButton.setSelected(false);
        if(mDownButton != null)
            mDownButton.setSelected(false);

        if(mLeftButton != null)
            mLeftButton.setSelected(false);
        if(mRightButton != null)
            mRightButton.setSelected(false);
        switch (pState)
        {
            // Left is selected together with up, because both act as open in the click listener.
            case OPEN:
                if(mUpButton != null)
                    mUpButton.setSelected(true);
                if (mLeftButton != null)
                	mLeftButton.setSelected(true);
                break;
            case PEDESTRIAN:
                if(mMyButton != null)
                    mMyButton.setSelected(true);
                break;

            // Right is selected together with down, because both act as close.
            case CLOSE:
                if(mDownButton != null)
                    mDownButton.setSelected(true);
                
                if(mRightButton != null)
                	mRightButton.setSelected(true);
                
                break;
        }
    }

    /**
     * Loads the bitmap for pState through ImageCacheHelper, puts it in the middle image and keeps
     * it in test. A state whose id is not positive changes nothing.
     */
    public void onStateChange(PortalStates pState)
    {
        switch (pState)
        {
            case OPEN:
                if(mRessourceStateUp > 0)
                {
                    test = ImageCacheHelper.getBitmap(mRessourceStateUp);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case PEDESTRIAN:
                if(mRessourceStateMy > 0)
                {
                    Bitmap _bitmap = ImageCacheHelper.getBitmap(mRessourceStateMy);
                    test = _bitmap;
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case CLOSE:
                if(mRessourceStateDown > 0)
                {
                    Bitmap _bitmap = test = ImageCacheHelper.getBitmap(mRessourceStateDown);
                    mMiddleImage.setImageBitmap(_bitmap);
                }
                break;
            case UNKNOWN:
                if(mRessourceNoState > 0)
                {
                    Bitmap _bitmap = ImageCacheHelper.getBitmap(mRessourceNoState);
                    test = _bitmap;
                    mMiddleImage.setImageBitmap(_bitmap);
                }
                break;
        }
    }


    /**
     * Holds the last bitmap that onStateChange put in the middle image.
     */
    Bitmap test;

    public void clear()
    {

    }

    public PortalStates getState()
    {
        return mCurrentState;
    }

    /**
     * Once set, the flag stays true, since nothing here resets it. isTimerPresent only reports it.
     */
    public void showTimer()
    {
        showTimer = true;
    }

    public boolean isTimerPresent()
    {
        return showTimer;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener pDeviceViewListener)
    {

    }
}
