/*
 * Backs a grid of devices identified by URL strings. getView resolves each URL through
 * DeviceManager, casts the result to TDevice and fills a recycled cell through TViewHolder with an
 * icon, dimming, a title, an overlay and progress state. The showProgress flag is shared by
 * getView and the holder's setProgress. Once hideProgress clears it, neither the overlay image nor
 * the progress bar is updated in cells bound afterwards, and cells already on screen keep their
 * state until they are bound again. selectedPosition is only stored and returned.
 */
package com.lorvivik.tahoma.fragment.serenity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.drarefen.quickaction.QuickAction;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SerenitySensorAdapter
        extends BaseAdapter {

    /**
     * Used only for the debug log written when the failure icon is clicked.
     */
    private final static String TAG = SerenitySensorAdapter.class.getSimpleName();

    /**
     * Starts true, and only hideProgress changes it, so once cleared it stays false for the life
     * of the adapter.
     */
    private boolean showProgress = true;

    /**
     * Holds one device URL per cell. The constructor keeps the caller's list reference, so later
     * changes to that list appear on the next getCount or getView call.
     */
    private List<String> mDevices = new ArrayList<String>();

    private LayoutInflater mInflater;

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of throwing. The
     * inflater comes from the application-wide Tahoma.CONTEXT, not from a caller-supplied context.
     */
    public SerenitySensorAdapter(List<String> devices) {
        mDevices = devices;
        if (mDevices == null) {
            mDevices = new ArrayList<String>();
        }
        mInflater = (LayoutInflater) Tahoma.CONTEXT
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mDevices.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public String getItem(int position) {
        // As with List.get, a position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return mDevices.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // A cell is inflated and its holder stored as the tag only when convertView is null. A
        // recycled cell returns that same holder from getTag, so every view property below must be
        // set again or it keeps the previous item's value.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.cell_grid_defalut_complete_autofit_serenity_sensor,
                            parent, false);
            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }

        // Hidden first because a recycled cell may still show a bar. setProgress at the end shows
        // it again only for an executing device while showProgress is on.
        holder.mProgress.setVisibility(View.INVISIBLE);

        Device device = DeviceManager.getInstance().getDeviceByUrl(getItem(position));

        // Casting null yields null, so an unknown URL reaches the check below instead of throwing
        // here.
        TDevice tDevice = (TDevice) device;

        // For an unknown URL only the icon is set before the cell is returned.
        if (tDevice == null) {
            holder.mIcon.setImageResource(R.drawable.device_unknown);
            return convertView;
        }

        // Each device reports whether its state image is a resource, which is loaded at 60x60
        // through PicassoHelper, or a bitmap set directly. Both paths use the execution steer type
        // with a null action.
        if (tDevice.isImageResource()) {
            PicassoHelper
                    .loadDeviceStateImage(
                            holder.mIcon,
                            tDevice.createImageResForAction(null,
                                    SteerType.SteerTypeExecution), 60, 60);
        } else {
            holder.mIcon
                    .setImageBitmap(tDevice.createBitmapForAction(null,
                            SteerType.SteerTypeExecution
                                    .setImageDimensions(holder.mIcon)));
        }

        // Only a Sensor can be dead. A dead sensor's icon is drawn at 40% opacity and every other
        // device's at 100%. The alpha is set on every bind so that a recycled cell drops the
        // previous item's dimming.
        boolean isDead = (device instanceof Sensor) && ((Sensor) device).isSensorDead();

        float alpha = isDead ? 0.4f : 1.0f;

        holder.mIcon.setAlpha(alpha);

        // Sensors get a different overlay drawable. Its visibility is decided later in
        // setProgress.
        if (showProgress) {
            PicassoHelper.load(holder.mImageAlpha,
                    (device instanceof Sensor) ?
                            R.drawable.cache_selection_sensor : R.drawable.cache_selection);
        }

        // Reset first so that, in a recycled cell, only what handleHueExceptions sets for this
        // device remains.
        holder.mSpecialImg.setVisibility(View.INVISIBLE);

        DeviceHelper.handleHueExceptions(device, holder.mSpecialImg);

        holder.mTitle.setText(device.getWidget());
        holder.mTitle.setText(device.getLabel());
        holder.mTitle.setTextColor(Color.parseColor("#5F5E5E"));

        holder.mFailureIcon.setVisibility(View.GONE);
        // The listener reads the message from the icon's tag and shows it in a QuickAction failure
        // popup. Without a String tag it only logs.
        holder.mFailureIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String message = (String) v.getTag();

                    QuickAction quickAction = new QuickAction(Tahoma.CONTEXT);
                    quickAction.animateTrack(false);
                    quickAction.setAnimStyle(3);
                    quickAction.addFailure(message);
                    quickAction.show(v);
                }
                Log.d(TAG, "new");

            }

        });

        // Runs last because it sets the final visibility of the overlay image and the progress bar
        // for this device.
        holder.setProgress(device);

        return convertView;
    }

    public void setSelected(int position) {
        selectedPosition = position;
    }

    public int getSelected() {
        return selectedPosition;
    }

    /**
     * Caches the cell's child views, looked up once per inflated cell, so recycled cells skip
     * findViewById. As an inner class it reads the adapter's showProgress flag.
     */
    @SuppressWarnings("deprecation")
    private class TViewHolder {
        private TextView mTitle;

        private ImageView mIcon;

        private ImageView mImageAlpha;

        private ImageView mFailureIcon;

        private ImageView mSpecialImg;

        private ProgressBar mProgress;

        public TViewHolder(View view) {
            mTitle = (TextView) view
                    .findViewById(R.id.txt_grid_default);
            mImageAlpha = (ImageView) view
                    .findViewById(R.id.img_grid_aplha);
            mIcon = (ImageView) view
                    .findViewById(R.id.img_grid_default);
            mFailureIcon = (ImageView) view
                    .findViewById(R.id.img_grid_deleteicon);
            mSpecialImg = (ImageView) view
                    .findViewById(R.id.img_grid_default_special);
            mProgress = (ProgressBar) view
                    .findViewById(R.id.progress_device_thumb);
        }

        /**
         * With showProgress on, the overlay image and the progress bar both follow
         * device.isExecuting(): VISIBLE while executing, GONE otherwise. With it off, nothing
         * changes here, so the bar stays INVISIBLE as set in getView.
         */
        private void setProgress(final Device device) {

            if (!showProgress) {
                return;
            }

            final boolean executing = device.isExecuting();
            mImageAlpha.setVisibility(executing ? View.VISIBLE : View.GONE);
            mProgress.setVisibility(executing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One-way switch; the class has no method that turns progress display back on.
     */
    public void hideProgress() {
        showProgress = false;
    }
}
