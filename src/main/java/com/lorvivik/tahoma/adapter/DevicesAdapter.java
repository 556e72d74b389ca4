/*
 * Feeds a grid of device cells from a list of DeviceGridObject entries and can insert a migration
 * tile at the front. The constructors and initDevices decide on that insertion. getView recycles
 * cells through TViewHolder, whose build first resets the overlay views to GONE and then sets
 * progress, label, failure icon and image from the device. The adapter type picks the label color
 * for day or night, and clear nulls the list so the grid reports zero items until new data
 * arrives. The caller's list is modified in place when the tile is added.
 */
package com.lorvivik.tahoma.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.helper.DeviceGridObject;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.migration.TaHomaMigrationManager;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the device grid views.
 */
public class DevicesAdapter extends BaseAdapter {
    /**
     * Alpha applied to the icon of a sensor that reports itself dead; other cells get 1.0.
     */
    public static final float DEAD_SENSOR_OPAQUE = 0.4f;
    private static final String TAG = "DevicesAdapter";

    private DeviceAdapterType mAdapterType;
    private LayoutInflater mInflater;
    private List<DeviceGridObject> mObjects = new ArrayList<>();
    private SteerType mSteerType;
    /**
     * Read by initDevices; when true and migration is supported or was clicked, a migration tile
     * goes to index 0.
     */
    private Boolean addTahomaMigrationButton = false;
    /**
     * One shared migration device instance; its bitmap is rebuilt for each inserted tile.
     */
    private TaHomaMigrationDevice tahomaMigrationDevice = new TaHomaMigrationDevice();

    /**
     * The inflater comes from the application-wide context, so the adapter needs no activity
     * reference; initDevices runs last so the list is ready before the first getCount.
     */
    public DevicesAdapter(List<DeviceGridObject> objects) {
        mObjects = objects;
        mAdapterType = DeviceAdapterType.TypeDay;
        mSteerType = SteerType.SteerTypeExecution;
        mInflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initDevices();
    }

    /**
     * The flag is stored before initDevices so this constructor can insert the migration tile at
     * once.
     */
    public DevicesAdapter(List<DeviceGridObject> objects, Boolean addTahomaMigrationButton) {
        this.addTahomaMigrationButton = addTahomaMigrationButton;
        mObjects = objects;
        mAdapterType = DeviceAdapterType.TypeDay;
        mSteerType = SteerType.SteerTypeExecution;
        mInflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initDevices();
    }


    /**
     * Sets the flag and reruns insertion; each run that meets the conditions adds one tile at
     * index 0, with no check for a tile already present.
     */
    public void initDevices(Boolean addTahomaMigrationButton) {
        this.addTahomaMigrationButton = addTahomaMigrationButton;
        initDevices();
    }

    public void initDevices() {
        // A null list is swapped for an empty one and no tile is added, so getCount returns 0
        // rather than failing.
        if (mObjects == null) {
            mObjects = new ArrayList<>();
            return;
        }

        if (this.addTahomaMigrationButton && (TaHomaMigrationManager.INSTANCE.supportsMigration() || TaHomaMigrationManager.INSTANCE.wasMigrateClicked())) {
            // The tile's bitmap is created with a null action and the current steer type, the same
            // arguments build uses for ordinary devices.
            mObjects.add(0, new DeviceGridObject(tahomaMigrationDevice, this.tahomaMigrationDevice.createBitmapForAction(null, mSteerType)));
        }
    }

    @Override
    public int getCount() {
        // Returns 0 after clear has nulled the list.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Device inside the grid entry, not the DeviceGridObject itself.
        return mObjects == null ? null : mObjects.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows its slot, not the device in it.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        TViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_grid_defalut_complete_autofit, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new TViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the children views.
            holder = (TViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.build(position);

        convertView.setAlpha(1); //just making sure it is visible
        return convertView;
    }

    /**
     * Only the label color depends on this; cells already bound keep their color until they are
     * bound again.
     */
    public void setType(DeviceAdapterType type) {
        mAdapterType = type;
    }

    public void clear() {
        // Nulls the list so getCount returns 0 and getItem returns null; a later initDevices
        // replaces it with an empty list.
        mObjects = null;
    }

    public DeviceAdapterType getType() {
        return mAdapterType;
    }

    /**
     * Caches the six child views of a cell so each rebinding skips the lookups.
     */
    private class TViewHolder {
        private ImageView mIcon;
        private ImageView mImageAlpha;
        private ImageView mSpecialImg;
        private TextView mTitle;
        private ProgressBar mProgress;
        private ImageView mFailureIcon;

        public TViewHolder(View convertView) {
            mIcon = (ImageView)convertView.findViewById(R.id.img_grid_default);
            mTitle = (TextView)convertView.findViewById(R.id.txt_grid_default);
            mFailureIcon = (ImageView)convertView.findViewById(R.id.img_grid_deleteicon);
            mProgress = (ProgressBar)convertView.findViewById(R.id.progress_device_thumb);
            mSpecialImg = (ImageView)convertView.findViewById(R.id.img_grid_default_special);
            mImageAlpha = (ImageView)convertView.findViewById(R.id.img_grid_aplha);
        }

        private void build(int position) {
            //always hidding this from start. Then setting it depending on the bitmap and other stuff.
            mSpecialImg.setVisibility(View.GONE);
            mFailureIcon.setVisibility(View.GONE);
            mImageAlpha.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);

            // Every device in the list must implement TDevice, or this cast throws.
            Device d = mObjects.get(position).getDevice();
            TDevice item = (TDevice)d;

            // Loads the selection overlay: sensors get a different drawable than other devices.
            PicassoHelper.load(mImageAlpha, d instanceof Sensor?R.drawable.cache_selection_sensor:R.drawable.cache_selection);

            // setProgress compares against the current visibility. It only works because
            // mImageAlpha was set to GONE just above.
            setProgress(d); //will set the visibility... careful
            setText(d);
            setFailure(d);//will set the visibility... careful

            // Image-resource devices are loaded through Picasso at the icon's current size; others
            // produce a bitmap, and a null bitmap falls back to the unknown-device drawable in
            // setImage.
            if (item.isImageResource()) {

                PicassoHelper.loadDeviceStateImage(mIcon, item.createImageResForAction(null,
                        mSteerType.setImageDimensions(mIcon)), mIcon.getWidth(), mIcon.getHeight());
            } else {
                setImage(item.createBitmapForAction(null,
                        mSteerType.setImageDimensions(mIcon)), d);
            }

            // The alpha is set in both branches because a recycled cell may still carry 0.4 from a
            // dead sensor.
            if (d instanceof Sensor && ((Sensor)d).isSensorDead()) {
                mIcon.setAlpha(DEAD_SENSOR_OPAQUE);
            } else {
                mIcon.setAlpha(1.0f);
            }
            mIcon.setBackgroundColor(Color.TRANSPARENT);
        }

        private void setFailure(Device d) {
            DeviceHelper.setDeviceStateFailure(d, mFailureIcon);
        }

        private void setProgress(Device d) {
            // An executing device shows both the overlay and the spinner; otherwise both are
            // hidden. The overlay's visibility is the only thing tested, so the spinner changes
            // only together with it.
            if (d.isExecuting()) {
                if (mImageAlpha.getVisibility() != View.VISIBLE) {
                    mImageAlpha.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                }
            } else {
                if (mImageAlpha.getVisibility() != View.GONE) {
                    mImageAlpha.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }
        }

        private void setImage(Bitmap bp, Device d) {
            if (bp == null) {
                // A null bitmap shows the unknown-device drawable; in both cases DeviceHelper then
                // gets the special image view for its device-specific handling.
                mIcon.setImageResource(R.drawable.device_unknown);
            } else {
                mIcon.setImageBitmap(bp);
            }

            DeviceHelper.handleHueExceptions(d, mSpecialImg);
        }

        private void setText(Device d) {
            // Strips trailing whitespace only, e.g. "Kitchen  " becomes "Kitchen"; when the
            // force-widget-name flag is set, the widget string is shown instead.
            String label = d.getLabel().replaceAll("\\s+$", "");
            String finalLabel;
            if (EnvironmentConstants.INSTANCE.getSForceWidgetName()) {
                finalLabel = d.getWidget();
            } else {
                finalLabel = label;
            }

            mTitle.setText(finalLabel);
            if (d instanceof TGroupDevice) {
                // Group devices are marked by an underlined label.
                mTitle.setPaintFlags(mTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                // Clears the underline flag, which removes the underline left by a recycled
                // group cell.
                mTitle.setPaintFlags(mTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

            //setting the textcolor depending on the type of theme of the activity
            switch (mAdapterType) {
                // Only TypeDay and TypeNight set a color; any other type keeps the color the
                // recycled view already had.
                case TypeDay:
                    mTitle.setTextColor(ColorUtils.textGreyToLightGrey());
                    break;
                case TypeNight:
                    mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                    break;
            }
        }
    }
}
