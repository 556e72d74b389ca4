/*
 * Adapts a positionable-or-orientable roller shutter model to the app's TDevice contract by
 * turning a closure percentage and a slat orientation percentage into command labels, a composite
 * state image and a control view. With a null action the values come from the live device state,
 * and otherwise they come from the Action. Labels are built by getCommandLabel and bitmaps by
 * getImageForPositionableOrOrientableRollerShutter. An edited control view returns its values
 * through update, which names them and sends them with setClosureAndOrientation. Every label
 * string is read through Tahoma.CONTEXT resources, so that context must be available before any
 * name is built.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableOrOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableOrOrientableRollerShutterView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableOrOrientableRollerShutter extends PositionableOrOrientableRollerShutter implements TDevice<PositionableOrOrientableRollerShutterView> {

   @SuppressWarnings("hiding")
   public static final String TAG = TPositionableOrOrientableRollerShutter.class.getName();

   /**
    * {@inheritDoc}
    */
   @Override
   public void update(PositionableOrOrientableRollerShutterView view) {
      // The label is built from the same two view values that are sent next, so the logical name
      // matches the command; for example, position 100 with angle 100 is named with the plain
      // close label.
      String logicalName = DeviceHelper.getLabelForDeviceView(this,
            getCommandLabel(view.getPositionPercentRight(), view.getAnglePercent()));
      this.setClosureAndOrientation(view.getPositionPercentRight(), view.getAnglePercent(), logicalName);
   }

   /**
    * @return the command label for the given closure position and slat orientation
    */
   private static String getCommandLabel(int percentageCloseState, int slatesOrientation) {
      // Closure 0 reads as open only with slats at 100. For example, 0 with 40 passes every test
      // below and ends as close followed by orientation 40.
      if (percentageCloseState == 0 && slatesOrientation == 100) {
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
      }
      // closed to 100% with slats at 100: plain "close"
      else if (percentageCloseState == 100 && slatesOrientation == 100) {
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
      }
      else if (slatesOrientation == 100 && percentageCloseState != 95) {
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",
               "" + (percentageCloseState));
      }
      // otherwise "close" followed by the slat orientation
      return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - "
            + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
            .replace("${angle}", "" + (slatesOrientation));
   }


   /**
    * Returns the image representing the button state
    * 
    * @param slatesOrientation orientation of the shutter slats
    * @param percentageCloseState state of the shutter
    * @return the image representing the button state
    */

   private static Bitmap getImageForPositionableOrOrientableRollerShutter(Device device,
         int percentageCloseState, int slatesOrientation) {

      String resName = DeviceImageHelper.getDeviceDefaultResourceName(device);
      // The orientation is inverted before the SlateUtils mapping, so orientation 100 looks up the
      // value for 0 and orientation 30 looks up the value for 70.
      String slateResName = "device_state_slate_"
            + SlateUtils.getValueForPOORSlateStateValue(100 - slatesOrientation);

      // Closure 100 uses the _100 suffix directly, while any other closure is first mapped through
      // DeviceStateUtils; for example, 37 gives resName, an underscore, and the mapped value for
      // 37.
      int deviceResourceId = DeviceImageHelper.getIdentifierForResourceName(percentageCloseState == 100 ? resName
            + "_100" : resName
            + "_" + DeviceStateUtils.getValueForDeviceStateValue(percentageCloseState));
      int deviceSlateResourceId = DeviceImageHelper.getIdentifierForResourceName(slateResName);

      // This device has no image resource associated, default to a standard one
      if (deviceResourceId == 0) {
         // A lookup result of 0 is treated as no matching drawable, and the generic
         // positionable-or-orientable image for state 0 is used instead.
         deviceResourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableororientablerollershutter_0");
      }

      if (deviceSlateResourceId == 100) {
         deviceSlateResourceId = R.drawable.device_state_slate_0;
      }

      // copy with mutable true gives a bitmap that the Canvas can draw into, so the slat overlay
      // lands in the copy and not in the bitmap that getBitmap returned.
      Bitmap deviceBmp = DeviceImageHelper.getBitmap(deviceResourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);

      Bitmap deviceSlateBmp = DeviceImageHelper.getBitmap(deviceSlateResourceId);

      Canvas canvas = new Canvas(deviceBmp);
      // The overlay is centred using integer division: a 120-pixel-wide base with an 80-pixel slat
      // image gives an x offset of 20.
      canvas.drawBitmap(deviceSlateBmp, (deviceBmp.getWidth() - deviceSlateBmp.getWidth()) / 2,
            (deviceBmp.getHeight() - deviceSlateBmp.getHeight()) / 2, TDevice.Companion.getMBitmapPaint());

      return deviceBmp;
   }

   public TPositionableOrOrientableRollerShutter(JSONObject json) {
      super(json);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isImageResource() {
      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int createImageResForAction(Action action, SteerType steerType) {
      return -1;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Bitmap createBitmapForAction(Action action, SteerType steerType) {
      final int orientation, percentageCloseState;
      // A null action means the image should show the current device state; otherwise the image
      // shows the values the action would set.
      if (action == null) {
         orientation = getCurrentSlatesOrientation();
         percentageCloseState = getCurrentClosurePosition();
      }
      else {
         orientation = getSlatesOrientationFromAction(action);
         percentageCloseState = getClosurePositionFromAction(action);
      }
      // Orientation is honoured only at closure 95, and every other closure is drawn with
      // orientation 100. After the inversion above, that means the slat image uses the value for
      // 0.
      return getImageForPositionableOrOrientableRollerShutter(this, percentageCloseState, percentageCloseState != 95 ? 100 : orientation);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public View getControlViewForAction(Context context, Action action, SteerType steerType) {
      PositionableOrOrientableRollerShutterView view = new PositionableOrOrientableRollerShutterView(context);
      view.initializeWithAction(this, action, steerType);
      return view;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isCancelOnlyDevice(SteerType steerType) {
      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getResourceColorId() {
      return R.color.lorvivik_device_orange;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getWarningTextId() {
      return -1;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getActionName(Action action, boolean showLabel, SDeviceExtra sDeviceExtra) {
      int closurePercentage = getClosurePositionFromAction(action);
      int slatePercentage = getSlatesOrientationFromAction(action);

      // The same label rules as update apply here, so a stored action and a command sent from the
      // view get identical names.
      String label = getCommandLabel(closurePercentage, slatePercentage);

      return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isInActionGroup() {
      return true;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isInCalendarDay() {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public TDeviceDataSource getDeviceDataSource() {
      return new DSDefault();
   }

}
