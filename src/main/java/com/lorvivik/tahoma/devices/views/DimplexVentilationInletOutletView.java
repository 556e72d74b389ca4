/*
 * A LinearLayout that lets the user pick one of eight Dimplex ventilation settings (supply,
 * exhaust, off, auto, or levels 1 to 4) with radio buttons, shows a matching picture and turns the
 * pick into commands and a label. init inflates the layout and routes every button click to
 * onClick. onClick and initializeWithAction only set mState and then call updateState, which
 * redraws the picture, the checked button and mLabelActionGroup. getCommand and
 * getLabelActionGroup read that shared state, so they reflect the last updateState call.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimplexVentilationInletOutlet;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.List;

public class DimplexVentilationInletOutletView extends LinearLayout implements DeviceView, View.OnClickListener {

    public static final String TAG = DimplexVentilationInletOutletView.class.getCanonicalName();

    /**
     * Written only by updateState: a string resource for the four modes, a literal " 1 " to " 4 "
     * for the levels. It stays null until the first known state, and UNKNOWN leaves the previous
     * value in place.
     */
    private String mLabelActionGroup = null;

    /**
     * Left column of four mode buttons; the code keeps at most one of all eight buttons checked
     * through unChekcAllOther.
     */
    private RadioButton mIn;
    private RadioButton mOut;
    private RadioButton mOff;
    private RadioButton mAuto;

    /**
     * Right column of four level buttons, mapped to STATE_ONE through STATE_FOUR.
     */
    private RadioButton mRight1;
    private RadioButton mRight2;
    private RadioButton mRight3;
    private RadioButton mRight4;

    private ImageView mCenterImage;

    /**
     * Starts as UNKNOWN, so initializing with a null action shows the unknown picture with no
     * button checked.
     */
    private EPOSDevicesStates.DimplexVentilationState mState = EPOSDevicesStates.DimplexVentilationState.UNKNOWN;

    public DimplexVentilationInletOutletView(Context context) {
        super(context);
        init();
    }

    public DimplexVentilationInletOutletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DimplexVentilationInletOutletView(Context context, AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById finds them; every field used later is null until this runs.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_dimplex_ventilation_view, this, true);
        mIn = findViewById(R.id.chk_comfort_dimplex);
        mOut = findViewById(R.id.chk_eco_dimplex);
        mOff = findViewById(R.id.chk_holidays_dimplex);
        mAuto = findViewById(R.id.chk_dayof_dimplex);

        mRight1 = findViewById(R.id.chk_comfort_dimplex_right);
        mRight2 = findViewById(R.id.chk_eco_dimplex_right_two);
        mRight3 = findViewById(R.id.chk_holidays_dimplex_right_three);
        mRight4 = findViewById(R.id.chk_dayof_dimplex_right_four);
        mCenterImage = findViewById(R.id.imgdimplex);

        mIn.setOnClickListener(this);
        mOut.setOnClickListener(this);
        mOff.setOnClickListener(this);
        mAuto.setOnClickListener(this);

        mRight1.setOnClickListener(this);
        mRight2.setOnClickListener(this);
        mRight3.setOnClickListener(this);
        mRight4.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device device, Action action,
                                     SteerType steerType) {
        // Throws ClassCastException if the device is of any other type.
        DimplexVentilationInletOutlet dimplexVentilation = (DimplexVentilationInletOutlet) device;
        // A null action keeps the current mState rather than reading the device's live state.
        if (action != null) {
            mState = dimplexVentilation.getDimplexStateFromAction(action);
        }
        // Runs even when the action is null, so the picture and buttons match mState.
        updateState();
        return this;
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to a state. For example, tapping mOut (id chk_eco_dimplex) sets
        // STATE_EXHAUST, and updateState then loads the exhaust picture and leaves only mOut
        // checked.
        switch (v.getId()) {
            case R.id.chk_comfort_dimplex:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_SUPPLY;
                updateState();
                break;
            case R.id.chk_comfort_dimplex_right:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_ONE;
                updateState();
                break;
            case R.id.chk_dayof_dimplex:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_AUTO;
                updateState();
                break;
            case R.id.chk_dayof_dimplex_right_four:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_FOUR;
                updateState();
                break;
            case R.id.chk_eco_dimplex:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_EXHAUST;
                updateState();
                break;
            case R.id.chk_eco_dimplex_right_two:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_TWO;
                updateState();
                break;
            case R.id.chk_holidays_dimplex:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_OFF;
                updateState();
                break;
            case R.id.chk_holidays_dimplex_right_three:
                mState = EPOSDevicesStates.DimplexVentilationState.STATE_THREE;
                updateState();
                break;

            default:
                break;
        }
        // Runs for every click, including unmatched ids, and needs the parent to be a
        // TouchLinearLayout or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * Clears all eight buttons and then checks b, which is needed because a tap only checks the
     * tapped button and never unchecks the others. A null b leaves every button unchecked, as used
     * for UNKNOWN.
     */
    private void unChekcAllOther(RadioButton b) {
        mIn.setChecked(false);
        mOut.setChecked(false);
        mOff.setChecked(false);
        mAuto.setChecked(false);

        mRight1.setChecked(false);
        mRight2.setChecked(false);
        mRight3.setChecked(false);
        mRight4.setChecked(false);
        if (b != null) {
            b.setChecked(true);
        }
    }

    /**
     * Each known state loads its picture, checks its one button and sets the label.
     */
    private void updateState() {
        switch (mState) {
            case STATE_SUPPLY:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_in);
                unChekcAllOther(mIn);
                mLabelActionGroup =
                        getResources().getString(R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_supply);
                break;
            case STATE_EXHAUST:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_out);
                unChekcAllOther(mOut);
                mLabelActionGroup =
                        getResources().getString(R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_exhaust);
                break;
            case STATE_OFF:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_off);
                unChekcAllOther(mOff);
                mLabelActionGroup =
                        getResources().getString(R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_off);
                break;
            case STATE_AUTO:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_auto);
                unChekcAllOther(mAuto);
                mLabelActionGroup =
                        getResources().getString(R.string.vendor_lorvivik_enocean_ventilation_dimplex_js_auto);
                break;
            case STATE_ONE:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_1);
                unChekcAllOther(mRight1);
                mLabelActionGroup = " 1 ";
                break;
            case STATE_TWO:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_2);
                unChekcAllOther(mRight2);
                mLabelActionGroup = " 2 ";
                break;
            case STATE_THREE:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_3);
                unChekcAllOther(mRight3);
                mLabelActionGroup = " 3 ";
                break;
            case STATE_FOUR:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_4);
                unChekcAllOther(mRight4);
                mLabelActionGroup = " 4 ";
                break;
            // Unchecks everything but leaves mLabelActionGroup as it was.
            case UNKNOWN:
                PicassoHelper.load(mCenterImage, R.drawable.steer_dimplex_house_unknown);
                unChekcAllOther(null);
                break;
            // Any other state value leaves the view unchanged.
            default:
                break;
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    /**
     * Only the image field is dropped; mState is kept, so getCommand and getState still answer
     * after clear.
     */
    @Override
    public void clear() {
        mCenterImage = null;
    }

    public EPOSDevicesStates.DimplexVentilationState getState() {
        return mState;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The utility returns a List while the interface needs an ArrayList, so the commands are
        // copied into one presized to the list's length.
        List<Command> commandsList = DeviceCommandUtils.getCommandForDimplexVentilation(mState);
        ArrayList<Command> commands = new ArrayList<>(commandsList.size());
        commands.addAll(commandsList);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        return mLabelActionGroup;
    }

}
