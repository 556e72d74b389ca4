/*
 * Builds a vertical list where each row shows one TEquipmentObject as a grid of its devices. A
 * header with the place image and parent place name appears only on the first row of each run of
 * consecutive equal place types. Callers supply objects into mObject, and setUp copies them into
 * tEquipmentObjects, which the row methods read, flagging header rows as it goes. Each row's grid
 * gets its own TPlaceGridAdapter. A tap on a grid cell travels back through the row holder to the
 * registered PlaceItemClickedListener with the cell's device and its place oid.
 */
package com.lorvivik.tahoma.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.fragment.house.HomeManager;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.models.TEquipmentObject;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class TPlaceAdapter extends BaseAdapter {


    public String TAG = TPlaceAdapter.class.getName();
    /**
     * Place type of the previous object seen by setUp. It is reset before every pass so that a
     * type left over from the last pass cannot hide the first row's header.
     */
    private String oldPlace = "";
    /**
     * Source list filled by callers; tEquipmentObjects holds the grouped copy that getCount,
     * getItem and getView read.
     */
    private List<TEquipmentObject> mObject = new ArrayList<TEquipmentObject>();
    private List<TEquipmentObject> tEquipmentObjects = new ArrayList<>();
    /**
     * Handed to each row's TPlaceGridAdapter. The header title color is chosen from HomeManager's
     * adapter type instead of this field.
     */
    private DeviceAdapterType dayType = DeviceAdapterType.TypeDay;
    private LayoutInflater mInflater;
    private PlaceItemClickedListener mListener = null;

    public TPlaceAdapter(List<TEquipmentObject> equipmentObjects, DeviceAdapterType dayType) {
        this.mObject.addAll(equipmentObjects);
        this.mInflater = LayoutInflater.from(Tahoma.CONTEXT);
        oldPlace="";
        this.dayType = dayType;
        setUp();
    }

    /**
     * Only replaces the source list. Rows keep the previous grouping until notifyDataSetChanged or
     * notifyDataSetInvalidated runs setUp.
     */
    public void newObjects(List<TEquipmentObject> objects) {
        this.mObject.clear();
        this.mObject.addAll(objects);
    }

    /**
     * Regroups before notifying, so observers that call getCount and getView read the rebuilt
     * list.
     */
    @Override
    public void notifyDataSetChanged() {
        oldPlace = "";
        setUp();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        oldPlace = "";
        setUp();
        super.notifyDataSetInvalidated();
    }

    /**
     * Sets the first flag on the caller's own objects. Example: place types A, A, B, A give first
     * = true, false, true, true, so a type that reappears later starts a new header. A null place
     * type never matches oldPlace, so every such object gets its own header.
     */
    private void setUp(){
        tEquipmentObjects.clear();
        for (TEquipmentObject object :this.mObject) {
            String currentPlace = object.getPlaceType();
            if(currentPlace != null && currentPlace.equals(oldPlace)){
                object.setFirst(false);
            }else{
                object.setFirst(true);
                oldPlace = currentPlace;
            }
            tEquipmentObjects.add(object);
        }
    }

    @Override
    public int getCount() {
        return tEquipmentObjects.size();
    }

    @Override
    public TEquipmentObject getItem(int position) {
        return tEquipmentObjects.get(position);
    }

    /**
     * Linear scan by place oid that returns the first match, or null when none matches.
     */
    public TEquipmentObject getItemByOid(String oid) {
        for (TEquipmentObject object : tEquipmentObjects) {
            if(object.getPlaceOid().equals(oid)){
                return object;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // Inflates the row layout only when no recycled view is given; otherwise it reuses the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_grid_equi, parent, false);
            holder = new TViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }
        holder.build(position);

        return convertView;
    }

    public void registerOnItemClickListener(PlaceItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing without a listener. A null device is forwarded as is, with a null place oid.
     */
    private void notify(Device device) {
        if (mListener == null)
            return;
        String placeOid;
        if (device == null)
            placeOid = null;
        else placeOid = device.getPlaceOID();
        mListener.onPlaceItemClicked(device, placeOid);
    }


    public interface PlaceItemClickedListener {
        /**
         * Called when user click on item
         *
         * @param device cell device value
         * @param placeOid oid of the device's place
         */
        void onPlaceItemClicked(final Device device, String placeOid);
    }

    /**
     * Holds one row's views and also listens for clicks on that row's grid cells.
     */
    private class TViewHolder implements AdapterView.OnItemClickListener {
        private GridView grid;
        private TextView title;
        private ImageView titleImage;
        private LinearLayout titleLayout;

        private TViewHolder(View view) {
            grid = (GridView) view.findViewById(R.id.listgrid);
            titleLayout = (LinearLayout) view.findViewById(R.id.title_lay);
            titleImage = (ImageView) view.findViewById(R.id.image_stage);
            title = (TextView) view.findViewById(R.id.text_name);
        }

        /**
         * Header rows show the place image, using the same place-type lookup as the grid adapter,
         * and the parent place name. Other rows hide the header so a recycled view does not keep a
         * stale one. A new grid adapter is created on every bind.
         */
        private void build(int position) {
            final TEquipmentObject object = tEquipmentObjects.get(position);
            Log.d(TAG, "build: "+object);
            if (object.isFirst()) {
                this.show(titleLayout);
                PicassoHelper.load(titleImage, TPlaceGridAdapter.getImageResForPlaceType(object.getPlaceType()));
                this.title.setText(object.getParentPlaceName());
                switch (HomeManager.getInstance().getAdapterType()){
                    case TypeDay:
                        this.title.setTextColor(Color.BLACK);
                        break;
                    case TypeNight:
                        this.title.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                        break;
                }
            } else
                this.hide(titleLayout);
            grid.setAdapter(new TPlaceGridAdapter(object, dayType));
            grid.setOnItemClickListener(this);
            grid.setLayerType( View.LAYER_TYPE_SOFTWARE, null );

        }

        private void hide(View v) {
            v.setVisibility(View.GONE);
        }

        private void show(View v) {
            v.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            // The cast holds because build sets a TPlaceGridAdapter on every row grid.
            final Device device = ((TPlaceGridAdapter) parent.getAdapter()).getItem(position);
            TPlaceAdapter.this.notify(device);
        }
    }

}
