/*
 * Shows a tappable door-lock image that toggles between open and closed and produces the matching
 * command. initializeWithAction stores the DoorLock, records whether it uses the OpenDoors
 * protocol, and derives a PortalStates either from the given action or from the device's current
 * state. OpenDoors devices read lock states, which are mapped onto portal states, and send lock or
 * unlock commands. Other devices read door lock positions directly and send close or open
 * commands. update sets mIsClose and mIsUnknown, which getCommand and getLabelActionGroup later
 * read.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.overkiz.DoorLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/**
 * DoorLockView
 * <ul>
 * <li>Lock</li>
 * <li>Doorlock</li>
 * <li>OpenDoor</li>
 * </ul>
 */
public class DoorLockView extends RelativeLayout implements DeviceView, View.OnClickListener
{
  private ImageView mImage;
  private Button mInfo;
  private DoorLock lock;
  private boolean mIsClose = false;
  private PortalStates mState = PortalStates.UNKNOWN;
  /**
   * Chooses both where the state is read from and which image set update draws; it must be set
   * before either runs.
   */
  private boolean isOpenDoorsDevice = false;

  /**
   * Shows the OpenDoors info dialog; the button that triggers it is visible only for OpenDoors
   * devices.
   */
  private View.OnClickListener mInfoClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      showDialog();
    }
  };

  public DoorLockView(Context context)
  {
    super(context);
    init();
  }

  private void init()
  {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the layout's children become children of this view and the
    // findViewById calls below can find them.
    inflater.inflate(R.layout.device_door_lock_view, this, true);
    mImage = (ImageView) findViewById(R.id.image_center);
    mInfo = (Button) findViewById(R.id.info);

    mImage.setOnClickListener(this);

    // Hidden until initializeWithAction finds an OpenDoors device.
    mInfo.setVisibility(View.GONE);
    mInfo.setOnClickListener(mInfoClickListener);
  }

  private void showDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(R.string.config_protocol_othersomfy_workflow_js_opendoors_info);
    // A null listener means the positive button only dismisses the dialog.
    builder.setPositiveButton(R.string.config_common_js_ok, null);
    builder.create().show();

  }

  @Override
  public View initializeWithAction(Device device, Action action, SteerType steerType)
  {
    lock = (DoorLock) device;
    // This has to come before getEquivalentPortalStates, which branches on this flag.
    isOpenDoorsDevice = lock.isProtocol(Protocol.OPENDOORS);
    mState = getEquivalentPortalStates(lock, action);
    if (isOpenDoorsDevice)
      mInfo.setVisibility(View.VISIBLE);

    update(mState);
    return this;

  }

  /**
   * With a null action the device's current state is used; otherwise the state the action would
   * produce is used.
   */
  private PortalStates getEquivalentPortalStates(DoorLock lock, Action action)
  {
    PortalStates result = PortalStates.UNKNOWN;

    if (isOpenDoorsDevice)
    {
      EPOSDevicesStates.LockStates state = action == null ? lock.getCurrentLockState()
          : lock.getLockStateFromAction(action);

      // Maps LOCKED to CLOSE, UNLOCKED to OPEN and UNKNOWN to UNKNOWN.
      switch (state)
      {
      case LOCKED:
        result = PortalStates.CLOSE;
        break;
      case UNLOCKED:
        result = PortalStates.OPEN;
        break;
      case UNKNOWN:
        result = PortalStates.UNKNOWN;
        break;
      }
    }
    else
    {
      result = action == null ? lock.getCurrentDoorLockPosition() : lock.getDoorLockStateFromAction(action);
    }
    return result;
  }

  @Override
  public ArrayList<Command> getCommand()
  {
    // Returns null rather than an empty list while the state is unknown, including before the
    // first call to update.
    if (mIsUnknown)
      return null;

    ArrayList<Command> commands = new ArrayList<>(1);
    // Example: when mIsClose is true, an OpenDoors device gets the lock command and any other
    // device gets the close command.
    if (lock.isProtocol(Protocol.OPENDOORS))
    {
      commands.add(mIsClose ? DeviceCommandUtils.getCommandForLock() : DeviceCommandUtils.getCommandForUnlock());
    }
    else
    {
      commands.add(mIsClose ? DeviceCommandUtils.getCloseCommand() : DeviceCommandUtils.getOpenCommand());
    }
    return commands;
  }

  @Override
  public void clear()
  {
    // nothing to do
  }

  @Override
  public String getLabelActionGroup()
  {
    // Any state that is not closed, including unknown, gets the unlock label.
    return mIsClose ? getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock) : getResources()
        .getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
  }

  public boolean isDoorClosed()
  {
    return mIsClose;
  }

  /**
   * Starts true, so getCommand returns null until update has run with a known state.
   */
  boolean mIsUnknown = true;

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.image_center:
      // Only OPEN becomes CLOSE; both CLOSE and UNKNOWN become OPEN, so a tap always leaves the
      // state known.
      if (mState == PortalStates.OPEN)
        mState = PortalStates.CLOSE;
      else
        mState = PortalStates.OPEN;

      update(mState);
      // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
      DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
      break;
    }

  }

  public void update(PortalStates state)
  {
    // Both flags are reset first, so each case below only sets what differs from "open and known".
    mIsClose = false;
    mIsUnknown = false;
    switch (state)
    {
    case CLOSE:
      PicassoHelper.load(mImage,
          isOpenDoorsDevice ? R.drawable.view_steer_opendoors_locked : R.drawable.view_doorlock_closed);
      mIsClose = true;
      break;
    case OPEN:
      PicassoHelper.load(mImage,
          isOpenDoorsDevice ? R.drawable.view_steer_opendoors_unlocked : R.drawable.view_doorlock_opened);
      break;
    case UNKNOWN:
      mIsUnknown = true;
      PicassoHelper.load(mImage,
          isOpenDoorsDevice ? R.drawable.view_steer_opendoors_unknown : R.drawable.view_doorlock_unknown);
      break;
    }
  }

  @Override
  public void registerDeviceViewListener(IDeviceViewListener listener)
  {
    //nothing to do
  }
}
