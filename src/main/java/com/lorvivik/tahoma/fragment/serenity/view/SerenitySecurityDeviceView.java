package com.lorvivik.tahoma.fragment.serenity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.serenity.adapter.SerenitySensorAdapter;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.ui.external.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class presenting the list of sensors affected to all alarm TSK modes.
 * </br>
 *
 */
public class SerenitySecurityDeviceView extends RelativeLayout implements AdapterView.OnItemClickListener, DeviceManagerListener
{
	/**
	 * Interface to inform the view hosting the list item about the events :
	 * <ol>
	 * <li>a device has been clicked</li>
	 * </ol>
	 * <p/>
	 *
	 */
	public interface SerenitySecurityDeviceListener
	{
		/**
		 * Method called when the device is clicked
		 *
		 * @param url device's url clicked
		 */
		void onDeviceClicked(String url);
	}

	/**
	 * The adapter's data: cleared and refilled in place, never reassigned.
	 */
	private List<String> mDevices = new ArrayList<>();
	private TextView mStatusText, mTitleText;

	private HorizontalListView mList;
	private SerenitySecurityDeviceListener mListener;
	private SerenitySensorAdapter mAdapter;


	/**
	 * Create the container view
	 *
	 * @param context context
	 */
	public SerenitySecurityDeviceView(Context context)
	{
		super(context);
		init();
	}


	/**
	 * Create the container view
	 *
	 * @param context context
	 * @param attrs   attributes
	 */
	public SerenitySecurityDeviceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}


	/**
	 * Create the container view
	 *
	 * @param context  context
	 * @param attrs    attributes
	 * @param defStyle custom style
	 */
	public SerenitySecurityDeviceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Initialize the UI components
	 */
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_serenity_sensor, this, true);

		mList = (HorizontalListView) findViewById(R.id.list_serenity_sensor);
		mStatusText = (TextView) findViewById(R.id.txt_sensors_status);
		mTitleText = (TextView) findViewById(R.id.txt_sensors_title);
		mDevices.clear();
	}


	/**
	 * Initialize the host view. This method must be call before displaying this view.
	 *
	 * @param listener listener to receive view's events
	 */
	public void initializeUI(SerenitySecurityDeviceListener listener)
	{
		// In the layout editor preview nothing is wired and no manager is touched.
		if (isInEditMode())
		{
			return;
		}

		mListener = listener;
		// The list is still empty here, so the status text shows until the first sync.
		checkSensorStatusText();

		mAdapter = new SerenitySensorAdapter(mDevices);
		mAdapter.hideProgress();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mStatusText.setText(R.string.tahoma_view_securekit_securekit_js_equipement_empty);
		mTitleText.setText(R.string.tahoma_view_securekit_securekit_js_equipement_title);
		// Fills the list before registering, so the first display does not wait for a device
		// callback.
		syncSensors();

		DeviceManager.getInstance().registerListener(this);
	}


	/**
	 * Clear all the instances and uiltimate reference in the controller
	 */
	public void clear()
	{
		// Counterpart of the registration in initializeUI; without it device callbacks keep
		// reaching this view.
		DeviceManager.getInstance().unregisterListener(this);
	}


	/**
	 * Synchronize the devices with the services devices
	 */
	private void syncSensors()
	{
		// Without an alarm controller the current list is left as it is.
		if (TTSKManager.getInstance().getTSK() == null)
		{
			return;
		}

		List<String> urls = TTSKManager.getInstance().getSerenitySecurityDevices();
		setDevicesAndNotify(urls);
	}


	/**
	 * Set the devices to display
	 *
	 * @param devices devices to display
	 */
	private void setDevicesAndNotify(List<String> devices)
	{
		// A null list empties the display and shows the status text.
		mDevices.clear();

		if (devices != null)
		{
			mDevices.addAll(devices);
		}

		// The adapter exists only after initializeUI; before that, only the list and status text
		// change.
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		checkSensorStatusText();
	}


	/**
	 * Display an disabled text to indicate there is no device to display.
	 */
	private void checkSensorStatusText()
	{
		boolean hasDevice = !(mDevices == null || mDevices.size() == 0);

		mStatusText.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
	}

	//region AdapterView.OnItemClickListener methods


	/**
	 * Callback method to be invoked when an item in this AdapterView has been clicked.
	 *
	 * @param parent The AdapterView where the click happened.
	 * @param view   The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param pos    The position of the view in the adapter.
	 * @param id     rowId The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// Positions past the end of the current list are ignored.
		if (mDevices.size() <= pos)
		{
			return;
		}

		// Devices the DeviceManager no longer knows are not reported.
		Device device = DeviceManager.getInstance().getDeviceByUrl(mDevices.get(pos));
		if (device == null)
		{
			return;
		}

		if (mListener == null)
		{
			return;
		}

		// Reports the url held by the device itself.
		mListener.onDeviceClicked(device.getDeviceUrl());
	}

	//endregion

	//region DeviceManagerListener methods


	@Override
	public void onDeviceCreated(String s)
	{
		// Unused callback
	}


	@Override
	public void onDeviceRemoved(String deviceUrl)
	{
		// Unused callback
	}


	@Override
	public void onDeviceStateChanged(String string, List<DeviceState> list)
	{
		// Any device state change resyncs the whole list, directly on the calling thread.
		syncSensors();
	}


	@Override
	public void onDeviceUpdated(String deviceUrl)
	{
		// Unused callback
	}


	@Override
	public void onDeviceEvent(List<String> list)
	{
		syncSensors();
	}

	//endregion
}
