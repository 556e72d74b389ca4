/*
 * Lists a sensor's state history as one text line per value: the full date, optionally the sensor
 * label, then the value string that the sensor produces. build casts the sensor to
 * ISensorWithStates, so only sensors implementing it can be used. Call addName before the list
 * draws, because it is read during each bind.
 */
package com.lorvivik.tahoma.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SensorDataAdapter extends BaseAdapter {

    public static final String TAG = SensorDataAdapter.class.getName();

    private Sensor mSensor;
    private List<DeviceStateHistoryValue> mHistoryValues = new ArrayList<DeviceStateHistoryValue>();
    private LayoutInflater mInflater;
    /**
     * When true, the sensor label is inserted between the date and the value.
     */
    private boolean addName = false;


    public SensorDataAdapter(List<DeviceStateHistoryValue> values, Sensor sensor) {
        mSensor = sensor;
        // Stores the given list directly; changes to it show on the next redraw.
        mHistoryValues = values;
        mInflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    public void addName(boolean add){
        addName = add;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        if (mHistoryValues == null) {
            return 0;
        }
        return mHistoryValues.size();
    }

    @Override
    public Object getItem(int i) {
        return mHistoryValues.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_sensorlist_text, viewGroup, false);
            viewHolder = new TViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (TViewHolder) view.getTag();
        }


        viewHolder.build(position);

        return view;
    }

    private class TViewHolder {
        private TextView text;

        private TViewHolder(View view) {

            text = (TextView) view.findViewById(R.id.text_list);

        }

        private void build(int position) {
            DeviceStateHistoryValue value = mHistoryValues.get(position);

            // The value text comes from the sensor's own formatting of each history value.
            ISensorWithStates sensor = (ISensorWithStates) mSensor;
            // Null entries skip binding entirely.
            if (value != null) {

                String data = sensor.getStringLocale(value);


                // Example: with addName set, a row reads "date - label - value"; without it, "date
                // - value".
                String time = DateUtils.getFormattedDateFull(value.getWhen()) + " - " ;

                if(addName){
                    time +=mSensor.getLabel() + " - "; // name sensor
                }

                time += data;
                text.setText(time);
            }
        }


    }
}
