/*
 * Shows and edits the control settings of a Hitachi swimming pool: a RUN or STOP choice through
 * two radio buttons and a setpoint between 24 and 33 through a bar slider, which it turns into
 * commands and an action-group label. onFinishInflate binds the child views and listeners, and
 * initializeWithAction must run next, because it fills mState and mTemperature and sets pool,
 * which onAttachedToWindow reads. The click listener, the slider listener, setState, getCommand
 * and getLabelActionGroup all share mState and mTemperature. On attach, a confirmation dialog
 * appears unless the main component reports its main control as active.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterMainComponent;
import com.drarefen.epos.device.overkiz.HitachiSwimmingPool;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class HitachiSwimmingPoolView extends LinearLayout implements DeviceView {
    /**
     * MIN_VALUE and MAX_VALUE bound the slider, clamp the shown current temperature and set the
     * range that getPercentageForRange maps from.
     */
    private static final int MIN_VALUE = 24;
    private static final int MAX_VALUE = 33;
    private BarSliderHItachi mBar;
    private BarSliderHItachi.IBarHitachiChangedListener mOnBarChangedListener;
    private TextView mTemp;
    private ImageView mImage;
    private RadioButton mOn, mOff;
    /**
     * The setpoint is written by the slider listener and by initializeWithAction, and it is cut to
     * an int in the label and in getTemperature.
     */
    private float mTemperature;
    private HitachiAirToWaterMainComponent mainCompo;
    private Dialog mDialog;
    /**
     * It stays UNKNOWN until initializeWithAction or a radio click sets it, and while it is
     * UNKNOWN setState changes nothing and the label is empty.
     */
    private EPOSDevicesStates.HitachiSwimmingPoolState mState = EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;
    private HitachiSwimmingPool pool;

    public HitachiSwimmingPoolView(Context context) {
        super(context);
        init();
    }

    public HitachiSwimmingPoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HitachiSwimmingPoolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOnBarChangedListener = new BarSliderHItachi.IBarHitachiChangedListener() {
            @Override
            public void onChanged() {
                // Moving the slider only stores the new setpoint, and the command is built later
                // in getCommand; the cast needs the parent to be a TouchLinearLayout.
                mTemperature = mBar.getPositionInTemperature();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on either radio button sets the state and redraws the widgets, and the
            // parent is notified for every click, whatever its id.
            switch (v.getId()) {
                case R.id.radioButton_on:
                    mState = EPOSDevicesStates.HitachiSwimmingPoolState.RUN;
                    setState();
                    break;
                case R.id.radioButton_off:
                    mState = EPOSDevicesStates.HitachiSwimmingPoolState.STOP;
                    setState();
                    break;
                default:
                    break;
            }
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    };

    public void clear() {

    }

    /**
     * Only RUN and STOP change the widgets: RUN enables the bar and shows its arrow and text,
     * while STOP disables the bar and hides them.
     */
    private void setState() {
        switch (mState) {
            case RUN: {
                mBar.setEnabled(true);
                mBar.hideTextAndArrow(false);
                mOn.setChecked(true);
                mOff.setChecked(false);
                mImage.setImageResource(R.drawable.view_hitachi_swimming_on);
            }
            break;
            case STOP: {
                mBar.setEnabled(false);
                mBar.hideTextAndArrow(true);
                mOn.setChecked(false);
                mOff.setChecked(true);
                mImage.setImageResource(R.drawable.view_hitachi_swimming_off);
            }
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, because initializeWithAction uses mTemp,
        // mBar and mImage without checking them.
        mOn = findViewById(R.id.radioButton_on);
        mOff = findViewById(R.id.radioButton_off);
        mImage = findViewById(R.id.image);
        mTemp = findViewById(R.id.txt_temp);
        mBar = findViewById(R.id.BarSliderHItachi1);
        mBar.setArrow(R.drawable.view_hitachi_indicator_blue_up);
        mBar.invalidate();
        mBar.registerListener(mOnBarChangedListener);
        mOn.setOnClickListener(mOnClickListener);
        mOff.setOnClickListener(mOnClickListener);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public String getLabelActionGroup() {
        String label = "";
        switch (mState) {
            case RUN: {
                float temp;
                // The value -Float.MAX_VALUE is taken as no setpoint and gives 0; otherwise the
                // value is cut, and because temp is a float a setpoint of 27.8 appears in the
                // label as "27.0".
                if (mTemperature == -Float.MAX_VALUE)
                    temp = 0;
                else
                    temp = (int) mTemperature;
                label = getResources().getString(R.string.vendor_hitachi_swpool_sp_js_on)
                        .replace("${temp}", "" + temp);
            }
            break;
            case STOP: {
                label = getResources().getString(R.string.vendor_hitachi_swpool_sp_js_off);
            }
            break;
        }
        return label;
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        // The cast needs a HitachiSwimmingPool.
        pool = (HitachiSwimmingPool) device;
        float temp = pool.getCurrentTemperature();
        // A measured temperature outside 24 to 33 is shown as 24, so 35.2 displays "24 ℃".
        if (temp > MAX_VALUE || temp < MIN_VALUE)
            temp = MIN_VALUE;
        // With no action the view shows the device's live status and setpoint; otherwise it shows
        // the state and setpoint stored in the action being edited.
        if (action == null) {
            mState = pool.getCurrentStatusSwimmingPoolState();
            mTemperature = pool.getCurrentControlTemperature();
        } else {
            mState = pool.getControlSwimmingPoolStateFromAction(action);
            mTemperature = pool.getControlTemperatureFromAction(action);
        }
        setState();
        mTemp.setText((int) temp + " ℃");
        // An UNKNOWN state gets the off image here, because setState left the image unchanged.
        if (mState == EPOSDevicesStates.HitachiSwimmingPoolState.RUN) {
            mImage.setImageResource(R.drawable.view_hitachi_swimming_on);
        } else {
            mImage.setImageResource(R.drawable.view_hitachi_swimming_off);
        }

        mBar.setTemperatureRange(MIN_VALUE, MAX_VALUE);
        mBar.hideTextAndArrow(false);
        mBar.setTrackerEnabled(true);
        // Example: a setpoint of 28.5 gives (4.5 / 9) * 100 = 50, and the filled part and the
        // tracker are both set to 50.
        float a = getPercentageForRange(MIN_VALUE, MAX_VALUE, mTemperature);
        mBar.setArrow(R.drawable.view_hitachi_indicator_blue_up);
        mBar.setFilled(ColorUtils.getColorFromRes(R.color.lorvivik_device_blue));
        mBar.setEmptyColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_blue_light));
        mBar.setPosition((int) a,(int) a);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pool is set only in initializeWithAction, so it must be called before the view is
        // attached.
        mainCompo = pool.getMainComponent();
        if (mainCompo != null) {
            showDialog(getContext(), mainCompo.isMainControlStateActive());
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The list from the library is copied into an ArrayList to match the interface's return
        // type.
        List<Command> commands = DeviceCommandUtils.getCommandForHitachiControlSwimmingPool(mState, mTemperature);
        ArrayList<Command> result = new ArrayList<>(commands.size());
        result.addAll(commands);
        return result;
    }

    public EPOSDevicesStates.HitachiSwimmingPoolState getState() {
        return mState;
    }

    public int getTemperature() {
        return (int) mTemperature;
    }

    public void showDialog(Context mContext, boolean isMainControlActive) {
        // When main control is already active no dialog is built and mDialog stays as it was.
        if (isMainControlActive) {
            return;
        }
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with color 0 gives the dialog window a fully transparent background.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.dialog_custom);
        TextView text = mDialog.findViewById(R.id.txt_dia);
        Button dialogButton = mDialog.findViewById(R.id.btn_yes);
        Button dialogButtonClose = mDialog.findViewById(R.id.btn_no);
        text.setText(R.string.vendor_hitachi_pacairwater_pac_aw_js_alert_warnheatpumpwillstart_text);
        dialogButton.setText(R.string.tahoma_common_js_ok);
        dialogButtonClose.setText(R.string.tahoma_common_js_cancel);

        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control unit string comes out as "<pool label> - <setglobalon text> -
                // AndroidPhone", and userIdentifier is reused for the second part.
                String userIdentifier = Tahoma.CONTEXT.getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setglobalon);
                String service = pool.getLabel() + " - " + userIdentifier;
                userIdentifier = "AndroidPhone";
                String controlUnit = service + " - " + userIdentifier;
                mainCompo.setControlUnit(controlUnit);
                mDialog.dismiss();
            }
        });
        dialogButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes both the dialog and the device detail this view is shown in.
                mDialog.dismiss();
                DeviceViewHelper.dismissDeviceDetail(HitachiSwimmingPoolView.this);
            }
        });
        mDialog.show();

    }

    private int getPercentageForRange(int min, int max, float value) {

        // A value outside min to max is treated as min and gives 0.
        if (value > max || value < min) {
            value = min;
        }

        // The result is cut, not rounded: 30 in 24 to 33 gives (6 / 9) * 100 = 66.67, which
        // becomes 66.
        return (int) (((value - min) / (float) (max - min)) * 100);
    }
}
