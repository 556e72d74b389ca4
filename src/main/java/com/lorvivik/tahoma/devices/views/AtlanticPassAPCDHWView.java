/*
 * Shows a three-button mode selector (boost, on, off) for an AtlanticPassAPCDHW device and turns
 * the chosen mode into two on/off commands. initializeWithAction reads the device state, or the
 * state stored in an action, and picks a starting mode through updateMode, which also redraws the
 * buttons and labels. A click on a button goes through onClick to updateMode, marks the view as
 * touched and notifies the parent layout. getCommand and getLabelActionGroup both map the same
 * mode to a pair of DHW and boost on/off flags. clear resets only the touched flag.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCDHW;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TAtlanticPassAPCDHW;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class AtlanticPassAPCDHWView extends RelativeLayout implements DeviceView, View.OnClickListener {
    private ImageView mBoost;
    private TextView mBoostText;
    private ImageView mOn;
    private TextView mOnText;
    private ImageView mOff;
    private TextView mOffText;
    private ImageView mModeImage;


    /**
     * Current mode, one of the MODE_ constants; written only by updateMode and read back through
     * getCurrentMode. It starts as MODE_BOOST until initializeWithAction runs.
     */
    private @DHWPMode
    int mMode = MODE_BOOST;
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Text colours for the label of the selected mode and for the two other labels.
     */
    private int colorSelected = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet);
    private int colorNotSelected = ColorUtils.getColorFromRes(R.color.lorvivik_device_violet_light);

    /**
     * Set by onClick and reset by clear. getCommand returns null while it is false, so a view the
     * user never touched yields no commands.
     */
    private boolean isFirstTouchDone = false;

    //STATIC FIELDS

    public static final int MODE_BOOST = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_OFF = 2;


    /**
     * Source retention means the annotation is dropped after compilation. It only labels int
     * fields and parameters as mode values and carries no list of allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DHWPMode {

    }


    /**
     * Every constructor calls init, so the child views exist before any other method touches them.
     */
    public AtlanticPassAPCDHWView(Context context) {
        super(context);
        init();
    }

    public AtlanticPassAPCDHWView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtlanticPassAPCDHWView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true makes the layout's children children of this
        // view, which is why the findViewById calls below find them.
        inflater.inflate(R.layout.device_atlantic_pass_apcdhw_view, this, true);
        mBoost = (ImageView) findViewById(R.id.img_boost);
        mOn = (ImageView) findViewById(R.id.img_on);
        mOff = (ImageView) findViewById(R.id.img_off);
        mModeImage = (ImageView) findViewById(R.id.img_main);

        // Only the three button images get this listener. The text views are only recoloured by
        // updateMode.
        mBoost.setOnClickListener(this);
        mOn.setOnClickListener(this);
        mOff.setOnClickListener(this);

        mBoostText = (TextView) findViewById(R.id.txt_boost);
        mOnText = (TextView) findViewById(R.id.txt_on);
        mOffText = (TextView) findViewById(R.id.txt_off);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        AtlanticPassAPCDHW apcDHW = (AtlanticPassAPCDHW) device;
        // Starts from the device's live states. A non-null action overrides both flags with the
        // states stored in that action.
        boolean isBoostTouched = apcDHW.getBoostOnOffState() == EPOSDevicesStates.OnOffState.ON;
        boolean isOnTouched = apcDHW.getDhwOnOffState() == EPOSDevicesStates.OnOffState.ON;

        if (action != null) {
            isBoostTouched = (apcDHW.getBoostOnOffStateFromAction(action) == EPOSDevicesStates.OnOffState.ON);
            isOnTouched = (apcDHW.getDHWOnOffStateFromAction(action) == EPOSDevicesStates.OnOffState.ON);
        }

        // DHW off wins over boost, so DHW OFF with boost ON still gives MODE_OFF. DHW ON with
        // boost OFF gives MODE_ON. This does not set isFirstTouchDone, so getCommand stays null
        // until a click.
        if (!isOnTouched) {
            updateMode(MODE_OFF);
        } else {
            if (isBoostTouched) {
                updateMode(MODE_BOOST);
            } else {
                updateMode(MODE_ON);
            }
        }
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Returns null rather than an empty list when there has been no click since construction
        // or the last clear.
        if (!isFirstTouchDone) return null;
        ArrayList<Command> commands = new ArrayList<>(2);

        int mode = getCurrentMode();

        boolean isBoostSelected;
        boolean isOnSelected;

        // Boost implies DHW on, ON is DHW only, and OFF clears both. An unknown mode is treated
        // like OFF.
        switch (mode) {
            case MODE_BOOST:
                isOnSelected = true;
                isBoostSelected = true;
                break;
            case MODE_ON:
                isOnSelected = true;
                isBoostSelected = false;
                break;
            case MODE_OFF:
                isOnSelected = false;
                isBoostSelected = false;
                break;
            default:
                isOnSelected = false;
                isBoostSelected = false;
        }

        // The list always holds exactly two commands in this order: the DHW on/off state first,
        // then the boost state.
        commands.add(DeviceCommandUtils.getCommandForSetDHWOnOffState(isOnSelected ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF));
        commands.add(DeviceCommandUtils.getCommandForSetBoostOnOffState(isBoostSelected ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF));

        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Unlike getCommand, this does not check isFirstTouchDone, so it labels the current mode
        // even for an untouched view.
        int mode = getCurrentMode();

        boolean isBoostSelected;
        boolean isOnSelected;

        switch (mode) {
            case MODE_BOOST:
                isOnSelected = true;
                isBoostSelected = true;
                break;
            case MODE_ON:
                isOnSelected = true;
                isBoostSelected = false;
                break;
            case MODE_OFF:
                isOnSelected = false;
                isBoostSelected = false;
                break;
            default:
                isOnSelected = false;
                isBoostSelected = false;
        }
        return TAtlanticPassAPCDHW.getCommandLabel(isBoostSelected, isOnSelected);
    }

    @Override
    public void clear() {
        // Only the touched flag is reset. The mode and the drawn buttons keep their last state.
        isFirstTouchDone = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_boost:
                updateMode(MODE_BOOST);
                break;
            case R.id.img_on:
                updateMode(MODE_ON);
                break;
            case R.id.img_off:
                updateMode(MODE_OFF);
                break;
        }
        // The flag is set after any click delivered here, even if the id matched no case.
        isFirstTouchDone = true;
        // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    private void updateMode(@DHWPMode int mode) {
        mMode = mode;
        // Defaults are the unselected drawable for each button plus the boost background. Each
        // case below swaps in the selected drawable for its own button and, for ON and OFF, its
        // own background.
        int selectedBoost = R.drawable.button_hitachi_high_off;
        int selectedOn = R.drawable.button_hitachi_standard_off;
        int selectedOff = R.drawable.button_hitachi_off_off;
        int background = R.drawable.ic_bg_atlantic_pass_dwh_boost;


        // Every branch of the switch overwrites this initial true. The default branch leaves all
        // three labels in the unselected colour.
        boolean isBoostSelected = true;
        boolean isOnSelected = false;
        boolean isOffSelected = false;

        switch (mode) {
            case MODE_BOOST:
                isBoostSelected = true;
                isOnSelected = false;
                isOffSelected = false;
                selectedBoost = R.drawable.ic_atlantic_pass_dhw_boost_on;
                break;
            case MODE_ON:
                isBoostSelected = false;
                isOnSelected = true;
                isOffSelected = false;
                background = R.drawable.ic_bg_atlantic_pass_dwh_on;
                selectedOn = R.drawable.ic_atlantic_pass_dhw_on_on;
                break;
            case MODE_OFF:
                isBoostSelected = false;
                isOnSelected = false;
                isOffSelected = true;
                selectedOff = R.drawable.ic_atlantic_pass_dhw_off_on;
                background = R.drawable.ic_bg_atlantic_pass_dwh_off;
                break;
            default:
                isBoostSelected = false;
                break;
        }




        // Loads the background and the three button drawables through PicassoHelper, then
        // recolours the labels so exactly one is highlighted for a known mode.
        PicassoHelper.load(mModeImage,background);
        PicassoHelper.load(mBoost, selectedBoost);
        PicassoHelper.load(mOn, selectedOn);
        PicassoHelper.load(mOff, selectedOff);
        mBoostText.setTextColor(isBoostSelected ? colorSelected : colorNotSelected);
        mOnText.setTextColor(isOnSelected ? colorSelected : colorNotSelected);
        mOffText.setTextColor(isOffSelected ? colorSelected : colorNotSelected);


    }

    public int getCurrentMode() {
        return mMode;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }
}
