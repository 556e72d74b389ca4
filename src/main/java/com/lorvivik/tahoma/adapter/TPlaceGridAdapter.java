/*
 * Fills the grid inside one TEquipmentObject row, where each cell shows either a device or, for a
 * null device entry, the place whose oid the object carries. getView recycles cells through a view
 * holder whose build sets the icon, title, failure marker, progress bar and overlay. build also
 * returns whether the cell should accept touch, and getView uses that only in doc mode, to dim
 * disabled cells to half opacity. The static getImageResForPlaceType is also used by TPlaceAdapter
 * to pick place images.
 */
package com.lorvivik.tahoma.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Place;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TEquipmentObject;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class TPlaceGridAdapter extends BaseAdapter {

    public static String TAG  = TPlaceGridAdapter.class.getName();
    /**
     * The very list the object returns from getDevices, read directly by getCount, getItem and
     * getView.
     */
    private List<Device> devices = new ArrayList<>();
    private TEquipmentObject obj;
    private DeviceAdapterType dayType = DeviceAdapterType.TypeDay;

    private LayoutInflater mInflater;

    /**
     * While false, getView leaves the cell's alpha untouched and build reports every cell as
     * touchable.
     */
    private boolean isDocModeOn = false;

    public TPlaceGridAdapter(TEquipmentObject obj, DeviceAdapterType dayType) {
        this.obj = obj;
        this.devices = obj.getDevices();
        this.mInflater = LayoutInflater.from(Tahoma.CONTEXT);
        this.dayType = dayType;
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Device getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_grid_defalut_complete, parent, false);
            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (TViewHolder) convertView.getTag();
        boolean isTouchEnable = holder.build(devices.get(position), this.obj.getPlaceOid());

        // Alpha is set in both branches because the view may be recycled from a dimmed cell.
        if(isDocModeOn){
            if(!isTouchEnable){
                convertView.setAlpha(0.5f);
            }else{
                convertView.setAlpha(1f);
            }
        }

        return convertView;
    }

    private class TViewHolder {
        private boolean hasBatteryLow;
        private ImageView mIcon, mFailureIcon, mSpecialImg;
        private ImageView mImageAlpha;
        private ProgressBar mProgress;
        private TextView mTitle;


        public TViewHolder(View view) {
            this.mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
            this.mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
            this.mFailureIcon = (ImageView) view.findViewById(R.id.img_grid_deleteicon);
            this.mProgress = (ProgressBar) view.findViewById(R.id.progress_device_thumb);
            this.mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);
            this.mImageAlpha = (ImageView) view.findViewById(R.id.img_grid_aplha);
        }

        /**
         * Returns true unless doc mode is on and TTSKManager refuses touch for the device's URL;
         * place cells always return true. The special image is hidden first so a recycled cell
         * does not keep it from a previous device.
         */
        private boolean build(Device device, String placeOid) {

            this.mSpecialImg.setVisibility(View.INVISIBLE);
            // Place device
            if (device == null) {
                mProgress.setVisibility(View.INVISIBLE);
                mFailureIcon.setVisibility(View.INVISIBLE);
                mImageAlpha.setVisibility(View.INVISIBLE);

                // If no place matches the oid, the method returns before setting the icon and
                // title, so they keep whatever the recycled view showed.
                Place place = TPlaceManager.getInstance().getPlaceManager().getPlaceById(placeOid);
                if (place == null)
                    return true;
                String placeType = place.getPlaceType();
                // Place type "57" is looked up as "0".
                if (placeType.equals("57")) {
                    placeType = "0";
                }
                PicassoHelper.load(mIcon, getImageResForPlaceType(placeType));
                mTitle.setText(place.getPlaceName());
                switch (dayType){
                    case TypeDay:
                        mTitle.setTextColor(android.graphics.Color.BLACK);
                        break;
                    case TypeNight:
                        mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                        break;
                }
                return true;
            }


            // Subdevice
            PicassoHelper.load(mImageAlpha, device instanceof Sensor ? R.drawable.cache_selection_sensor : R.drawable.cache_selection);

            setImage(device);
            setText(device);
            setFailure(device);

            // The overlay and progress bar show only while the device is executing. Sensors get a
            // different overlay drawable, loaded just above.
            if (!device.isExecuting()) {
                mImageAlpha.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
            } else  {
                mImageAlpha.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
            }

            return !( isDocModeOn && !TTSKManager.getInstance().activateTouchOnDocMode(isDocModeOn, device.getDeviceUrl()));

        }

        /**
         * Every device here must implement TDevice, or the cast throws. Devices flagged as image
         * resources load a resource sized to the icon's current width and height, and the others
         * get a bitmap set directly. Dead sensors are dimmed to 0.4 and all other devices are
         * reset to full opacity for recycled cells.
         */
        private void setImage(Device device) {
            TDevice tdevice = (TDevice) device;

            if (tdevice.isImageResource())
                PicassoHelper.loadDeviceStateImage(mIcon, tdevice.createImageResForAction(null, SteerType.SteerTypeExecution), this.mIcon.getWidth(), this.mIcon.getHeight());
            else
                this.mIcon.setImageBitmap(tdevice.createBitmapForAction(null, SteerType.SteerTypeExecution.setImageDimensions(this.mIcon)));

            if (device instanceof Sensor && ((Sensor) device).isSensorDead())
                this.mIcon.setAlpha(0.4f);
            else
                this.mIcon.setAlpha(1.0f);

            DeviceHelper.handleHueExceptions(device, mSpecialImg);
        }

        private void setText(Device device) {
            this.mTitle.setText(device.getLabel());
            // Only group devices are underlined. The else branch clears just the underline, so a
            // recycled title loses it.
            if (device instanceof TGroupDevice)
                this.mTitle.setPaintFlags(this.mTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            else
                this.mTitle.setPaintFlags(this.mTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            // Only the day and night types set a color; any other value keeps the color from the
            // previous bind.
            switch (dayType){
                case TypeDay:
                    this.mTitle.setTextColor(ColorUtils.textGreyToLightGrey());
                    break;
                case TypeNight:
                    this.mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                    break;
            }
        }

        /**
         * The failure marker's state is decided entirely by DeviceHelper.
         */
        private void setFailure(Device device) {
            DeviceHelper.setDeviceStateFailure(device, this.mFailureIcon);
        }
    }

    /**
     * Returns an int representing the drawable image to be used for the given place type
     * Can be used outside of this adapter
     */
    public static int getImageResForPlaceType(String placeType) {
        // Example: place type "3" resolves the resource named by PLACE_TYPE followed by "3".
        String identifier = ImageCacheHelper.PLACE_TYPE + placeType;
        return ImageCacheHelper.getIdentifierForResourceName(identifier);
    }
}
