/*
 * Adapts a positionable-or-progressive-orientable roller shutter model to the TDevice contract by
 * turning a closure percentage and an orientation percentage into labels, a composite image and a
 * control view. With a null action the values come from the current device state, and otherwise
 * they come from the Action. Labels come from getCommandLabel and bitmaps from
 * getImageForPositionableOrProgressiceOrientable, which overlays a slat image on a base state
 * image. The control view hands its position and orientation back through update, which names them
 * and sends them with setClosureAndOrientation. All label strings are read through Tahoma.CONTEXT
 * resources.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableOrProgressiveOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableOrProgressiveOrientableRollerShutterView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableOrProgressiveOrientableRollerShutter extends PositionableOrProgressiveOrientableRollerShutter
      implements TDevice<PositionableOrProgressiveOrientableRollerShutterView> {

   @SuppressWarnings("hiding")
   public static final String TAG = TPositionableOrProgressiveOrientableRollerShutter.class.getName();

   /**
    * {@inheritDoc}
    */
   @Override
   public void update(PositionableOrProgressiveOrientableRollerShutterView view) {
      // The name is derived from the same position and orientation values that are sent next, so
      // the logical name describes the exact command issued.
      String logicalName = DeviceHelper.getLabelForDeviceView(this,
            getCommandLabel(view.getPosition(), view.getOrientationPosition()));
      this.setClosureAndOrientation(view.getPosition(), view.getOrientationPosition(), logicalName);
   }

   /**
    * @return the command label for the given closure position and slat orientation
    */
   private static String getCommandLabel(int closurePercentage, int orientationPercentage) {
      // The orientation text is built once and reused by both branches that show an angle.
      String angleVGString = orientationPercentage + "";
      //Default stops
      if (closurePercentage == 0) {
         // Closure 0 reads as open whatever the orientation, so 0 with 40 still gives open.
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
      }
      else if (closurePercentage == 100 && orientationPercentage == 100) {
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
      }
      else if (closurePercentage == 100 || closurePercentage == 98 || closurePercentage == 95) {
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close)
               + " - "
               + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
               .replace("${angle}", angleVGString);

      }
      else {
         // Any other closure combines set-at with orientation, so 50 with 20 gives set-at 50 -
         // orientation 20.
         return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",
               "" + closurePercentage)
               + " - "
               + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
               .replace("${angle}", angleVGString);
      }
   }


   /**
    * Returns the image representing the button state
    * 
    * @param device
    *           the shutter
    * @param closurePercentage
    *           closure position of the shutter
    * @param orientationPercentage
    *           orientation of the shutter slats
    * @return the image representing the button state
    */

   private static Bitmap getImageForPositionableOrProgressiceOrientable(PositionableOrProgressiveOrientableRollerShutter device,
         int closurePercentage,
         int orientationPercentage) {

      String resName = DeviceImageHelper.getDeviceDefaultResourceName(device);
      String slateResName = "device_state_slate_";
      // The slat overlay is one of two names: _0 when closure is 100 or 0 or the orientation is
      // 100, and _25 otherwise. For example, closure 50 with orientation 40 picks _25.
      if (closurePercentage == 100 || closurePercentage == 0 || orientationPercentage == 100) {
         slateResName += "0";
      }
      else {
         slateResName += "25";
      }
      // Closures 100 and 95 share the _100_ family keyed by the mapped orientation. Other closures
      // use the mapped closure followed by _100 when orientation is 100 and _0 otherwise; for
      // example, closure 40 with orientation 10 gives resName_<mapped 40>_0.
      int deviceResourceId = DeviceImageHelper
            .getIdentifierForResourceName(closurePercentage == 100 || closurePercentage == 95 ? resName + "_100_"
                  + DeviceStateUtils.getValueForDeviceStateValue(orientationPercentage)
                  : resName + "_" + DeviceStateUtils.getValueForDeviceStateValue(closurePercentage) + "_"
                        + (orientationPercentage == 100 ? 100 : 0));
      // Both 0 and -1 are treated as a failed lookup, and in either case the identifier of the
      // _0_0 image replaces the result.
      if (deviceResourceId == 0) {
         deviceResourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableorprogressiveorientablerollershutter_0_0");
      }
      if (deviceResourceId == -1) {
         deviceResourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableorprogressiveorientablerollershutter_0_0");

      }

      int deviceSlateResourceId = DeviceImageHelper.getIdentifierForResourceName(slateResName);

      // No slate image found, default to a standard one
      if (deviceSlateResourceId == 0) {
         // The slat overlay gets the same handling for 0 and -1, but substitutes the R.drawable
         // constant directly instead of looking up a name.
         deviceSlateResourceId = R.drawable.device_state_slate_0;
      }
      if (deviceSlateResourceId == -1) {
         deviceSlateResourceId = R.drawable.device_state_slate_0;
      }

      // A mutable copy is needed because Canvas draws into its bitmap, and the overlay must go
      // into the copy rather than the bitmap that getBitmap returned.
      Bitmap deviceBmp = DeviceImageHelper.getBitmap(deviceResourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);

      Bitmap deviceSlateBmp = DeviceImageHelper.getBitmap(deviceSlateResourceId);

      Canvas canvas = new Canvas(deviceBmp);
      // The slat image is centred using integer division: a base 121 pixels high with a 60-pixel
      // overlay gives a y offset of 30.
      canvas.drawBitmap(deviceSlateBmp, (deviceBmp.getWidth() - deviceSlateBmp.getWidth()) / 2,
            (deviceBmp.getHeight() - deviceSlateBmp.getHeight()) / 2, TDevice.Companion.getMBitmapPaint());

      return deviceBmp;
   }

   public TPositionableOrProgressiveOrientableRollerShutter(JSONObject json) {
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
      // A null action draws the live device state, and otherwise the image shows what the action
      // would set.
      if (action == null) {
         orientation = getCurrentSlatesOrientation();
         percentageCloseState = getCurrentClosurePosition();
      }
      else {
         orientation = getSlateOrientationFromAction(action);
         percentageCloseState = getClosurePositionFromAction(action);
      }
      // The orientation is passed through unchanged at every closure, and the image method chooses
      // the slat and base names from it.
      return getImageForPositionableOrProgressiceOrientable(this, percentageCloseState, orientation);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public View getControlViewForAction(Context context, Action action, SteerType steerType) {
      PositionableOrProgressiveOrientableRollerShutterView view = new PositionableOrProgressiveOrientableRollerShutterView(context);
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
      int slatePercentage = getSlateOrientationFromAction(action);

      // Actions are labelled by the same getCommandLabel as update, so stored actions and sent
      // commands read alike.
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
