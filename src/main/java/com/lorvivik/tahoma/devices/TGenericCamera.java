/*
 * Exposes a generic camera as a device whose actions take one picture or a sequence of pictures,
 * with the count coming from getSequenceForAction. That count drives the label chosen in
 * getCommandLabel and the image, whose resource name gets the count as a suffix in
 * getImageForGenericCamera. The control view is inflated from a layout and initialised with the
 * action, and update asks it to refresh its image.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.GenericCamera;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.GenericCameraView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TGenericCamera extends GenericCamera implements TDevice<GenericCameraView>
{

    /**
     * Instantiates a new generic camera.
     *
     * @param jsonObject the corresponding json internal device which allow to deserialize the key
     *                   object
     */
    public TGenericCamera( final JSONObject jsonObject )
    {
        super( jsonObject );
    }


    @Override
    public Bitmap createBitmapForAction( final Action action, final SteerType steerType )
    {
        return DeviceImageHelper.getBitmap(
                createImageResForAction( action, SteerType.SteerTypeExecution ) );
    }


    @Override
    public int createImageResForAction( final Action action, final SteerType steerType )
    {
        // A null action uses a count of 0, which selects the unsuffixed default image.
        return getImageForGenericCamera(
                this, action != null ? getSequenceForAction( action ) : 0 );
    }


    @Override
    public View getControlViewForAction( final Context context, final Action action,
            final SteerType steerType )
    {
        // The layout is inflated with no parent and is not attached, and its root must be a
        // GenericCameraView or the cast throws a ClassCastException.
        final GenericCameraView elem = (GenericCameraView) LayoutInflater.from( context ).inflate(
                R.layout.device_generic_camera_view, null, false );
        elem.initializeWithAction( this, action, steerType );
        return elem;
    }


    @Override
    public int getResourceColorId()
    {
        return R.color.lorvivik_device_red;
    }


    @Override
    public TDeviceDataSource getDeviceDataSource()
    {
        return new DSDefault();
    }


    @Override
    public String getActionName( final Action action, final boolean needToTrunkName,
            final SDeviceExtra extra )
    {
        // The picture count from the action chooses between the single-picture and sequence
        // labels.
        final int attempts = getSequenceForAction( action );
        return DeviceHelper.getLabelForDeviceView( this, getCommandLabel( attempts ),
                 needToTrunkName );
    }


    @Override
    public boolean isActionPresentForSteerType( final Action action, final SteerType steerType )
    {
        // action are always present
        return true;
    }


    @Override
    public boolean isCancelOnlyDevice( final SteerType steerType )
    {
        // it's not a cancelable action
        return false;
    }


    @Override
    public void update( final GenericCameraView elem )
    {
        // refresh image
        elem.refresh();
    }


    private static String getCommandLabel( final int attempts )
    {
        // Exactly 1 gives the single-picture text; any other count, 0 included, gives the sequence
        // text with ${count} replaced, so 5 puts "5" in the label.
        if ( attempts == 1 )
        {
            return Tahoma.CONTEXT.getResources()
                                 .getString( R.string.tahoma_view_camera_camera_js_takepicture );
        }
        else
        {
            return Tahoma.CONTEXT.getResources().getString( R.string.
                    tahoma_view_camera_camera_js_takepicturesequence ).replace(
                    "${count}", attempts + "" );
        }
    }


    private static int getImageForGenericCamera( final Device device, final int attempts )
    {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName( device );

        // A count of 0 keeps the default name; any other count is appended, so 3 gives the default
        // name followed by "_3".
        if ( attempts != 0 )
        {
            // to open incremental image
            resourceName += "_" + attempts;
        }

        return DeviceImageHelper.getIdentifierForResourceName( resourceName );
    }


    @Override
    public int getWarningTextId()
    {
        return -1;
    }


    @Override
    public boolean isImageResource()
    {
        return true;
    }


    /**
     * The camera is offered in calendar days and, through isInActionGroup below, in action groups.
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
