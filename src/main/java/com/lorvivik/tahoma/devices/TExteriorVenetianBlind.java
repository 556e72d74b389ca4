/*
 * Adapts an exterior venetian blind to the app's device interface by turning an action, or the
 * current state, into a composed bitmap, a label and a control view. Closure and slat orientation
 * come from the action when one is given, otherwise from the device state. For Zigbee devices the
 * orientation is mirrored as 100 minus the value before it is drawn, labelled or applied. The
 * image comes from getImageForPositionableExteriorVenetianBlind, which centres a slat icon, picked
 * with the help of getPreferenceValue, over a closure image. update reads closure and angle back
 * from the control view and applies them together with a label built from them.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ExteriorVenetianBlind;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableExteriorVenetianBlindView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class TExteriorVenetianBlind.
 */
public class TExteriorVenetianBlind extends ExteriorVenetianBlind implements TDevice<PositionableExteriorVenetianBlindView>
{
    public static final String TAG = TExteriorVenetianBlind.class.getCanonicalName();


    /**
     * Instantiates a new TExteriorVenetianBlind.
     *
     * @param jsonObject the corresponding json object which allow to deserialize the key object
     */
    public TExteriorVenetianBlind( final JSONObject jsonObject )
    {
        super( jsonObject );
    }


    @Override
    public Bitmap createBitmapForAction( final Action action, final SteerType steerType )
    {
        int closure;
        getCurrentSlatesOrientation();
        getCurrentClosurePosition();
        int orientation;

        // A null action means the image shows the device's current state rather than a planned
        // command.
        if ( action == null )
        {
            orientation = getCurrentSlatesOrientation();
            closure = getCurrentClosurePosition();
        }
        else
        {
            orientation = getSlatesOrientationFromAction( action );
            closure = getClosurePositionFromAction( action );
        }

        // Zigbee orientation runs the other way, so 30 becomes 70 before drawing, and the same
        // protocol check is passed on as the reversed flag so the overshoot range is only tested
        // for Zigbee.
        if ( this.isProtocol( Protocol.ZIGBEE ) )
        {
            orientation = 100 - orientation;
        }
        return getImageForPositionableExteriorVenetianBlind("device_state_positionableexteriorvenetianblind", this, closure, orientation, this.isProtocol( Protocol.ZIGBEE ) );
    }


    /**
     * Returns -1 because the picture is composed as a bitmap in createBitmapForAction, which
     * matches isImageResource returning false.
     */
    @Override
    public int createImageResForAction( final Action action, final SteerType steerType )
    {
        // no image defined for action
        return -1;
    }


    @Override
    public View getControlViewForAction( final Context context, final Action action,
            final SteerType steerType )
    {
        // The view is built in code rather than inflated, and it is filled from this device and
        // the action before it is returned.
        final PositionableExteriorVenetianBlindView elem = new PositionableExteriorVenetianBlindView( context);
        elem.initializeWithAction( this, action, steerType );
        return elem;
    }


    @Override
    public int getResourceColorId()
    {
        return R.color.lorvivik_device_orange;
    }


    @Override
    public TDeviceDataSource getDeviceDataSource()
    {
        return new DSPositionableExteriorVenetianBlind();
    }


    @Override
    public String getActionName( final Action action, final boolean needToTrunkName,
            final SDeviceExtra extra )
    {
        int closure = this.getClosurePositionFromAction( action );
        int orientation = this.getSlatesOrientationFromAction( action );

        // Same Zigbee mirroring as in createBitmapForAction, so the label describes the
        // orientation the same way the image draws it.
        if ( this.isProtocol( Protocol.ZIGBEE ) )
        {
            orientation = 100 - orientation;
        }

        return DeviceHelper.getLabelForDeviceView( this, getCommandLabel( closure, orientation ), needToTrunkName );
    }


    @Override
    public boolean isActionPresentForSteerType( final Action action, final SteerType steerType )
    {
        // all action are available
        return true;
    }


    @Override
    public boolean isCancelOnlyDevice( final SteerType steerType )
    {
        // it's not a cancelable action
        return false;
    }


    @Override
    public void update( final PositionableExteriorVenetianBlindView view )
    {
        int orientation = view.getAnglePercent();
        // The label is built from the angle as the view shows it, before the Zigbee mirroring
        // below, while the applied orientation is the mirrored one; moving the mirroring above
        // this line would change the label for Zigbee devices.
        String label = DeviceHelper.getLabelForDeviceView( this, getCommandLabel( view.getPositionPercentRight(), orientation ) );

        if ( this.isProtocol( Protocol.ZIGBEE ) )
        {
            orientation = 100 - orientation;
        }

        // Closure, orientation and label go out in one call, so the applied command carries its
        // own display text.
        applyClosureAndSlatesOrientation(view.getPositionPercentRight(), orientation, label );
    }


    /**
     * Closure 0 gives the open text, closure 100 with orientation 0 gives the plain close text,
     * and any other pair gives a position or close text followed by an orientation text whose
     * angle is 100 minus orientation; for closure 50 and orientation 30 the set-at text gets
     * ${pos} replaced by 50, then " - ", then the orientation text with ${angle} replaced by 70.
     */
    private static String getCommandLabel( final int closure, final int orientation )
    {
        if ( closure == 0 )
        {
            return Tahoma.CONTEXT.getResources().getString( R.string.vendor_common_common_js_commands_motor_open );
        }
        else if( closure == 100 && 100 - orientation == 100)
        {
            return Tahoma.CONTEXT.getResources().getString( R.string.vendor_common_common_js_commands_motor_close );
        }
        else
        {
            String angle = 100 - orientation + "";
            String situation =
                    ( closure == 100 ) ? Tahoma.CONTEXT.getResources().getString( R.string.vendor_common_common_js_commands_motor_close )
                                       : Tahoma.CONTEXT.getResources().getString( R.string.vendor_common_common_js_commands_motor_setat ).replace( "${pos}", closure + "" );
            return situation + " - " + Tahoma.CONTEXT.getResources().getString( R.string.vendor_common_common_js_commands_motor_orientation ).replace( "${angle}", angle );
        }
    }


    @Override
    public boolean isImageResource()
    {
        return false;
    }


    // return the slateOrientationPreference in metadata
    // get the preference in field "metadata"
    // "{"childId": 69, "tahoma":{"slateOrientationPreference": "180" }}"
    // Fallback on UserPreferencesManager when the metadata can't be parsed
    private static String getPreferenceValue(final Device device)
    {

        String result;
        String metadata = device.getMetadata();
        try
        {
            // optJSONObject returns null and optString returns "" for missing keys, so only
            // metadata that cannot be parsed reaches the catch block.
            JSONObject tahoma = new JSONObject( metadata ).optJSONObject( "tahoma" );
            result = ( tahoma == null ) ? "" : tahoma.optString( "slateOrientationPreference" );
            if ( StringUtils.isEmpty( result ) )
            {
                // An empty preference makes the caller fall back to the slat icon
                // device_state_slate_0.
                return "";
            }
        }
        catch ( JSONException jsone )
        {
            jsone.printStackTrace();
            // On a parse failure the stored user preference for this device URL is used instead,
            // and a missing preference yields "".
            UserPreference preference = UserPreferencesManager.getInstance().getUserPreference( device.getDeviceUrl(), ":slateMaxOrientation" );
            return ( preference == null ) ? "" : preference.getValue();
        }
        return result;
    }


    private static Bitmap getImageForPositionableExteriorVenetianBlind(final String baseResourceId, final Device device, final int closure, final int orientation, final boolean reversed )
    {
        final String iconName;

        int intClosure = closure;


        String iconCode = getPreferenceValue( device );
        // An orientation of -1 or an empty preference skips the slat lookup and uses
        // device_state_slate_0.
        if (orientation != -1 && ! TextUtils.isEmpty( iconCode ))
        {
            // With the preference "180" the orientation is mapped as is; any other non-empty value
            // halves it with integer division first, so 75 becomes 37.
            if( "180".equals(iconCode))
            {
                iconName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation);
            }
            else
            {
                iconName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue((orientation / 2));
            }

        }
        else
        {
            iconName = "device_state_slate_0";
        }

        // for zigbee, returns a rocker between 92 and 99%
        boolean isOverShoot = false;
        if (reversed)
        {
            // The overshoot range is 92 to 99 inclusive, so 91 or 100 take the normal closure
            // image.
            if ( closure >= 92 && closure <= 99 )
            {
                isOverShoot = true;
            }
        }

        int middleImageId;
        // if the product is overshooted, we display the rocker image
        if(isOverShoot)
        {
            middleImageId = DeviceImageHelper.getIdentifierForResourceName( baseResourceId + "_rocker" );
        }
        else
        {
            // The closure image name is the base name, an underscore and the closure value as
            // mapped by DeviceStateUtils.
            middleImageId = DeviceImageHelper.getIdentifierForResourceName( baseResourceId + "_" + DeviceStateUtils.getValueForDeviceStateValue( intClosure ) );
        }
        int slateId = DeviceImageHelper.getIdentifierForResourceName( iconName );

        // Force the rocker if the angle is not 0
        if(DeviceStateUtils.getValueForDeviceStateValue( intClosure ) == 100 && orientation != 0 )
        {
            // This check runs after the overshoot choice, so a closure mapped to 100 with any
            // non-zero orientation replaces whichever closure image was picked above.
            middleImageId = DeviceImageHelper.getIdentifierForResourceName( baseResourceId + "_rocker" );
        }

        // An identifier of 0 means no resource matched the name; the closure image then falls back
        // to a roller-shutter image and the slat to device_state_slate_0.
        if ( middleImageId == 0 )
        {
            middleImageId = DeviceImageHelper.getIdentifierForResourceName(
                    "device_state_positionableororientablerollershutter_0" );
        }
        if ( slateId == 0 )
        {
            slateId = R.drawable.device_state_slate_0;
        }

        // The base bitmap is copied as mutable because a Canvas can only draw onto a mutable
        // bitmap, and drawing on the copy leaves the bitmap returned by getBitmap unchanged.
        final Bitmap image = DeviceImageHelper.getBitmap( middleImageId ).copy(
                DeviceImageHelper.BITMAP_CONFIG, true );
        final Bitmap drawable = DeviceImageHelper.getBitmap( slateId );

        final Canvas canvas = new Canvas( image );

        // The offsets centre the slat icon; a base 100 pixels wide with an icon 60 pixels wide
        // gives a left offset of 20.
        canvas.drawBitmap( drawable, ( image.getWidth() - drawable.getWidth() ) / 2,
                ( image.getHeight() - drawable.getHeight() ) / 2, TDevice.Companion.getMBitmapPaint() );
        return image;
    }



    @Override
    public int getWarningTextId()
    {
        return -1;
    }


    /**
     * The blind is offered in calendar days and, through isInActionGroup below, in action groups.
     */
    @Override
    public boolean isInCalendarDay()
    {
        return true;
    }


    @Override
    public boolean isInActionGroup()
    {
        return true;
    }
}
