/*
 * Lets the user pick one of four RTS thermostat modes, auto, eco, comfort and frost protection,
 * shown as checkable texts that behave like radio buttons. The chosen mode lives in mState, which
 * getCommand, getLabelActionGroup and getStateLabel read to build the command, the action-group
 * label and the button label. A saved action can preselect a mode through initializeWithAction.
 * Picking eco, comfort or frost protection first shows a warning dialog, at most once per view and
 * not at all once the user has ticked the box in that dialog. The click listener is built in init
 * and attached in onFinishInflate, so the option views are wired only when this view is inflated
 * from XML.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.RTSThermostatState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.devices.TRTSThermostat;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class RTSThermostatView extends LinearLayout implements DeviceView {
    public static final String TAG = "RTSThermostatView";

    /**
     * Shared by all four options; it tells them apart by the clicked view id.
     */
    private OnClickListener mOnClickListener;
    private CheckedTextView mTextComfort;
    private CheckedTextView mTextEco;
    private CheckedTextView mTextHorsGel;
    private CheckedTextView mTextProgram;

    /**
     * Stays UNKNOWN until the user picks a mode or an action sets one; in that state no command
     * label is produced.
     */
    private RTSThermostatState mState = RTSThermostatState.UNKNOWN;

    private Context mContext;

    public static final String KEY_RTS_THERMOSTAT_TIP_SHOW = "RTSThermostatTipShow";
    /**
     * Cleared after the first dialog, so later mode changes in the same view stay silent.
     */
    private boolean shouldShowTip = true;

    public RTSThermostatView(Context context) {
        super(context);
        init(context);
    }

    public RTSThermostatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RTSThermostatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Fetched once and captured by the listener; eco, comfort and frost protection share this
        // warning, while auto shows none.
        final String mWarningText = getResources().getString(
                R.string.vendor_lorvivik_rts_thermostat_thermostat_js_warningauto);
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_program:
                        unCheckAllOther(mTextProgram);
                        mState = RTSThermostatState.AUTO;
                        break;
                    case R.id.txt_eco:
                        // The dialog does not block: the mode below is applied at once while the
                        // dialog is still open.
                        showDialog("", mWarningText);
                        unCheckAllOther(mTextEco);
                        mState = RTSThermostatState.ECO;
                        break;
                    case R.id.txt_comfort:
                        showDialog("", mWarningText);
                        unCheckAllOther(mTextComfort);
                        mState = RTSThermostatState.COMFORT;
                        break;
                    case R.id.txt_hors_gel:
                        showDialog("", mWarningText);
                        unCheckAllOther(mTextHorsGel);
                        mState = RTSThermostatState.FREEZE_PROTECTION;
                        break;
                }
                // Every click, including one on the option that is already checked, notifies the
                // parent; the parent must be a TouchLinearLayout or the cast throws.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    /**
     * Unchecks all four options and then checks the given one, so when it is one of the four
     * fields exactly one stays checked.
     */
    private void unCheckAllOther(Checkable checkable) {
        mTextComfort.setChecked(false);
        mTextEco.setChecked(false);
        mTextHorsGel.setChecked(false);
        mTextProgram.setChecked(false);

        checkable.setChecked(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextComfort = (CheckedTextView) findViewById(R.id.txt_comfort);
        mTextEco = (CheckedTextView) findViewById(R.id.txt_eco);
        mTextHorsGel = (CheckedTextView) findViewById(R.id.txt_hors_gel);
        mTextProgram = (CheckedTextView) findViewById(R.id.txt_program);

        mTextComfort.setOnClickListener(mOnClickListener);
        mTextEco.setOnClickListener(mOnClickListener);
        mTextHorsGel.setOnClickListener(mOnClickListener);
        mTextProgram.setOnClickListener(mOnClickListener);
    }

    @Override
    public View initializeWithAction(Device d, Action action, SteerType steer) {
        // With no action, the checks and mState keep their current values, UNKNOWN for a fresh
        // view.
        if (action == null)
            return this;
        // The device must be a TRTSThermostat or the cast throws; the mode is derived from the
        // saved action.
        RTSThermostatState state = ((TRTSThermostat) d).getRTSThermostatStateFromAction(action);

        // A state with no case here, such as UNKNOWN, leaves the checks untouched but is still
        // stored below.
        switch (state) {
            case ECO:
                unCheckAllOther(mTextEco);
                break;
            case COMFORT:
                unCheckAllOther(mTextComfort);
                break;
            case AUTO:
                unCheckAllOther(mTextProgram);
                break;
            case FREEZE_PROTECTION:
                unCheckAllOther(mTextHorsGel);
                break;
        }
        mState = state;
        return this;
    }

    @Override
    public void clear() {
        // Only drops the context reference; mState and the checks keep their values.
        mContext = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> c = new ArrayList<Command>(1);
        // If the utility yields no command for mState, the list is returned empty.
        Command mode = DeviceCommandUtils.getCommandForRTSThermostatMode(mState);
        if (mode != null) {
            c.add(mode);
        }
        return c;
    }

    @Override
    public String getLabelActionGroup() {
        // Uses the command strings and returns null for UNKNOWN, while getStateLabel uses the
        // button strings and returns an empty string.
        String val = null;
        switch (mState) {
            case UNKNOWN:
                break;
            case AUTO:
                val = getResources().getString(
                        R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_auto);
                break;
            case COMFORT:
                val = getResources().getString(
                        R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_comfort);
                break;
            case ECO:
                val = getResources().getString(
                        R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_eco);
                break;
            case FREEZE_PROTECTION:
                val = getResources().getString(
                        R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_freezeprotection);
                break;
        }
        return val;
    }

    public RTSThermostatState getState() {
        return mState;
    }

    /**
     * Shortcut to this view's resources, used by getStateLabel.
     */
    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getStateLabel() {
        String val = "";
        switch (mState) {
            case UNKNOWN:
                break;
            case AUTO:
                val = getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_buttons_auto);
                break;
            case COMFORT:
                val = getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_buttons_comfort);
                break;
            case ECO:
                val = getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_buttons_eco);
                break;
            case FREEZE_PROTECTION:
                val = getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_buttons_frostprotection);
                break;
        }
        return val;
    }

    private void showDialog(String title, String message) {

        // The tip is skipped if this view has already shown it, or if the stored value equals the
        // "11" marker, compared without regard to case.
        String savedChkbxVal = LocalPreferenceManager.getInstance().getCrypt(KEY_RTS_THERMOSTAT_TIP_SHOW);
        if (!shouldShowTip || "11".equalsIgnoreCase(savedChkbxVal))
            return;
        shouldShowTip = false;

        // The dialog is built on mContext, the context passed at construction.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Make dialog box transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Set the dialog box contentView with XML layout
        dialog.setContentView(R.layout.dialog_thermostat);
        TextView txtDia = (TextView) dialog.findViewById(R.id.txt_dia);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        final CheckBox chk_dontShow = (CheckBox) dialog.findViewById(R.id.checkBox_dial);
        txtDia.setText(message);
        btnOk.setText(R.string.tahoma_common_js_continue);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a ticked box stores the marker for later views; closing without it still
                // keeps this view from showing the tip again through shouldShowTip.
                if ((Boolean) (chk_dontShow.isChecked())) {
                    LocalPreferenceManager.getInstance().saveCrypt(KEY_RTS_THERMOSTAT_TIP_SHOW, "11");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
