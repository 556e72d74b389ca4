/*
 * Shows a domestic hot water tank as an on/off image plus a boost radio button, and turns the
 * boost choice into at most one force-heating command. The button's listener copies its checked
 * state into isBoostChecked, which getCommand and getLabelActionGroup read instead of querying the
 * button. initializeWithAction loads the tank's current state and whether force heating is
 * allowed, then enables or disables the button. mCenter and mBoost are looked up only in
 * onFinishInflate, so the view must be inflated from a layout before initializeWithAction is
 * called.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDomesticHotWaterTank;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DomesticHotWaterTankView extends RelativeLayout implements DeviceView
{
  /**
   * Constant true, so every boost toggle notifies the parent TouchLinearLayout.
   */
  private static final boolean TOUCH_SENSITIVE = true;

  private ImageView mCenter;
  private RadioButton mBoost;
  private EPOSDevicesStates.OnOffState mState = EPOSDevicesStates.OnOffState.UNKNOWN;
  private CompoundButton.OnCheckedChangeListener mOnCheckChangedListener;

  /**
   * Kept in step with the radio button by the listener; it is not reset when the button is
   * disabled.
   */
  private boolean isBoostChecked = false;
  private SteerType mSteerType = SteerType.SteerTypeExecution;
  private boolean boostEnabled;

  public DomesticHotWaterTankView(Context context)
  {
    super(context);
    init();
  }

  public DomesticHotWaterTankView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public DomesticHotWaterTankView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    // Fills the parent in both directions, whichever constructor is used.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    mOnCheckChangedListener = new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        isBoostChecked = isChecked;
        // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
        if (TOUCH_SENSITIVE)
          DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
      }
    };
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    mCenter = (ImageView) findViewById(R.id.img_center);
    mBoost = (RadioButton) findViewById(R.id.img_boost);
    mBoost.setOnCheckedChangeListener(mOnCheckChangedListener);
  }

  @Override
  public View initializeWithAction(Device device, Action a, SteerType steerType)
  {
    mSteerType = steerType;
    // The device must be a TDomesticHotWaterTank, otherwise this cast throws ClassCastException.
    TDomesticHotWaterTank tDomesticHotWaterTank = (TDomesticHotWaterTank) device;
    mState = tDomesticHotWaterTank.getCurrentState();
    boostEnabled = tDomesticHotWaterTank.getAllowForceHeatingState();
    mBoost.setEnabled(boostEnabled);

    updateState(mState);
    return this;
  }

  private void updateState(EPOSDevicesStates.OnOffState state)
  {
    int id;
    // Only ON shows the "on" image; OFF, UNKNOWN and any other state fall through to the "off"
    // image.
    switch (state)
    {
    case ON:
      id = R.drawable.steer_view_atlantic_dhw_on;
      break;

    case OFF:
    default:
      id = R.drawable.steer_view_atlantic_dhw_off;
      break;
    }

    PicassoHelper.load(mCenter, id);
  }

  @Override
  public ArrayList<Command> getCommand()
  {
    // Capacity one: the list ends up with either the force-heating command or nothing.
    ArrayList<Command> commands = new ArrayList<>(1);

    // The command is built for both checked states, but only kept when boost is checked and the
    // helper returned a non-null command.
    Command forceHeatingCommand = DeviceCommandUtils.getCommandForForceHeating(isBoostChecked);
    if (isBoostChecked && forceHeatingCommand != null)
      commands.add(forceHeatingCommand);

    return commands;
  }

  @Override
  public String getLabelActionGroup()
  {
    // The force-heating label is returned only while boost is checked; otherwise the label is an
    // empty string.
    String label = getResources().getString(R.string.vendor_lorvivik2_dhw_dhw_js_commands_forceheating);
    if (isBoostChecked)
      return label;
    return "";
  }

  public boolean getForceHeating()
  {
    // Unlike isBoostChecked, this also requires the button to be enabled, so a checked but
    // disabled button reports false.
    return mBoost.isEnabled() && mBoost.isChecked();
  }

  @Override
  public void registerDeviceViewListener(IDeviceViewListener IDeviceViewListener)
  {
    //nothing to do
  }

  @Override
  public void clear()
  {
    // nothing to do

  }
}
