/*
 * Adapts the DHWSetPoint device to the TDevice contract. It draws the device image at runtime with
 * its current Celsius temperature written across the middle, and builds a DHWSetPointView from a
 * layout for control. Because the bitmap is generated rather than taken from a resource,
 * createImageResForAction returns -1 and isImageResource returns false. update is empty, and the
 * action name is null.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.DHWSetPoint;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DHWSetPointView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDHWSetPoint extends DHWSetPoint implements TDevice<DHWSetPointView>
{
	public TDHWSetPoint(JSONObject jsonDevice)
	{
		super(jsonDevice);
	}

	@Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType)
	{
		// Action and steer type are ignored; the image reflects the temperature read at the moment
		// of the call.
		return getImageForDHWSetPoint(this, getCurrentTemperatureCelsius());
	}

	@Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType)
	{
		// The view is inflated with no parent and not attached. The cast requires the layout's
		// root element to be a DHWSetPointView.
		DHWSetPointView dhwSetPointView = (DHWSetPointView) LayoutInflater.from(context).inflate(R.layout.device_dhw_setpoint_view, null, false);
		dhwSetPointView.initializeWithAction(this, action, steerType);
		return dhwSetPointView;
	}

	@Override
	public void update(DHWSetPointView dhwSetPointView)
	{

	}

	@Override
	public TDeviceDataSource getDeviceDataSource()
	{
		return new DSDefault();
	}

	/**
	 * Three cases are handled. -1 returns the plain resource bitmap, -Float.MAX_VALUE draws " - ",
	 * and any other value is drawn as text, for example 55.5 becomes "55.5℃".
	 */
	private static Bitmap getImageForDHWSetPoint(Device dhwSetPoint, float temperature)
	{
		String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(dhwSetPoint);

        // -1 means no temperature is set: plain device image
        if (temperature != -1.0F)
        {
            Bitmap baseBitmap = DeviceImageHelper.getBitmap(DeviceImageHelper.getIdentifierForResourceName(resourceName));
            // A mutable copy is made because a Canvas can only draw onto a mutable bitmap.
            baseBitmap = baseBitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            String stringTemperature;
            final float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint textPaint = new TextPaint();
            // The 12 text units are scaled by screen density, so a density of 2.0 gives 24 px.
            textPaint.setTextSize(12f * density);
            textPaint.setColor(Color.RED);
            textPaint.setTypeface(Typeface.SANS_SERIF);

            Canvas canvas = new Canvas(baseBitmap);

            // -Float.MAX_VALUE marks an unavailable temperature
            if(temperature == -3.4028235E38F)
            {
                stringTemperature = " - ";
            }
            else
            {
                stringTemperature = temperature + "℃";
            }

            // The x value centres the text: width 96 and text width 30 give 33. y is the baseline
            // at integer half height, for example 97 gives 48, so the glyphs sit above the
            // vertical middle.
            canvas.drawText(stringTemperature, (canvas.getWidth() - textPaint.measureText(stringTemperature)) / 2.0F, canvas.getHeight() /2, textPaint);

            return baseBitmap;
        }
        else
        {
            return DeviceImageHelper.getBitmapForResourceName(resourceName);
        }
	}

	@Override
	public int createImageResForAction(Action action, SteerType steerType)
	{
		// This gives no resource id; createBitmapForAction builds the image instead.
		return -1;
	}

	@Override
	public String getActionName(Action action, boolean startAction, SDeviceExtra sDeviceExtra)
	{
		return null;
	}

	@Override
	public int getResourceColorId()
	{
		return R.color.lorvivik_device_violet;
	}

	@Override
	public int getWarningTextId()
	{
		return -1;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType)
	{
		// Every steer type is accepted, calendar day included.
		return true;
	}

	@Override
	public boolean isCancelOnlyDevice(SteerType steerType)
	{
		return true;
	}

	@Override
	public boolean isImageResource()
	{
		return false;
	}

	@Override
	public boolean isInActionGroup()
	{
		// The device is kept out of action groups, unlike the gate openers.
		return false;
	}

	@Override
	public boolean isInCalendarDay()
	{
		return false;
	}
}
