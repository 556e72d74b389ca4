/*
 * Shows an indoor siren through a SirenView and makes the device beep when that view reports it
 * was switched on. initializeWithAction stores the device and starts the SirenView in OFF with the
 * indoor drawables and the device's battery state. It also registers this object as the
 * SirenView's listener. onStateChanged acts only on ON and uses mSiren, so initialization must
 * come first.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.RTDIndoorSiren;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TIOSiren;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.controllable.SirenView;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class RTDIndoorSirenView extends RelativeLayout implements DeviceView, SirenView.SirenViewListener {

   private RTDIndoorSiren mSiren;

   private SirenView mSirenView;

   public RTDIndoorSirenView(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public RTDIndoorSirenView(final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
      init(context);
   }

   public RTDIndoorSirenView(final Context context) {
      super(context);
      init(context);
   }

   /**
    * Initialize the view
    *
    * @param context
    *        the context
    */
   private void init(final Context context) {
      // attachToRoot is true, so the inflated views become children of this RelativeLayout and
      // R.id.siren can be found right away.
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.device_siren_io_view, this, true);

      mSirenView = (SirenView) findViewById(R.id.siren);
   }

   @Override
   public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
      // device must be an RTDIndoorSiren, or the cast throws.
      mSiren = (RTDIndoorSiren) device;

      EPOSDevicesStates.BatteryState batteryState = mSiren.getCurrentBatteryState();
      mSirenView.initializeWithAction(EPOSDevicesStates.OnOffState.OFF, batteryState,
          R.drawable.view_siren_indoor_off, R.drawable.view_siren_indoor_on, this);
      mSirenView.initBatteryStateForRTD(batteryState);

      return this;
   }

   @Override
   public void registerDeviceViewListener(final IDeviceViewListener deviceViewListener) {}

   /**
    * Called by SirenView: it notifies the parent, which must be a TouchLinearLayout, and then
    * beeps only for ON, passing the action label.
    */
   @Override
   public void onStateChanged(final EPOSDevicesStates.OnOffState newState) {
      DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

      switch (newState) {
      case ON:
         mSiren.bip(getLabelActionGroup());
         break;
      default:
         break;
      }
   }

   @Override
   public String getLabelActionGroup() {
      return DeviceHelper.getLabelForDeviceView(mSiren, TIOSiren.getCommandLabel(EPOSDevicesStates.OnOffState.ON, true), true);
   }

   @Override
   public void clear() {

   }

   /**
    * Always an empty list, since the beep goes out from onStateChanged rather than as a returned
    * command.
    */
   @Override
   public ArrayList<Command> getCommand() {
      return new ArrayList<Command>(1);
   }
}
