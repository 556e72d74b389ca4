package com.lorvivik.tahoma.fragment.serenity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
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
 * Class displaying devices for the target TSK alarm mode
 * </br>
 *
 */
public class SerenitySensorView extends RelativeLayout implements DeviceManagerListener
{
	/**
	 * The adapter's data: cleared and refilled in place, never reassigned.
	 */
	private List<String> mDevices = new ArrayList<>();
	private TextView mStatusText;
	private Handler mHandler = new Handler();

	private HorizontalListView mList;
	private SerenitySensorAdapter mAdapter;


	/**
	 * Create the container view
	 *
	 * @param context context
	 */
	public SerenitySensorView(Context context)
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
	public SerenitySensorView(Context context, AttributeSet attrs)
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
	public SerenitySensorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Inialize the UI components
	 */
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_serenity_sensor, this, true);

		mList = (HorizontalListView) findViewById(R.id.list_serenity_sensor);
		mStatusText = (TextView) findViewById(R.id.txt_sensors_status);
		mDevices.clear();
	}


	/**
	 * Initialize the host view. This method must be call before displaying this view.
	 */
	public void initializeUI()
	{
		checkSensorStatusText();

		mAdapter = new SerenitySensorAdapter(mDevices);
		mList.setAdapter(mAdapter);
		mList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Loads the target mode's sensors before listening for changes.
		syncSensors();

		DeviceManager.getInstance().registerListener(this);
	}


	/**
	 * Clear all the instances and ultimate reference in the controller
	 */
	public void clear()
	{
		DeviceManager.getInstance().unregisterListener(this);
	}


	/**
	 * Synchronize the devices with the services devices
	 */
	private void syncSensors()
	{
		// Without an alarm controller the displayed list is kept.
		TSKAlarmController tsk = TTSKManager.getInstance().getTSK();
		if (tsk == null)
		{
			return;
		}

		// The sensors shown are those selected for the controller's target alarm mode.
		setSensors(tsk.getTargetAlarmMode());
	}


	/**
	 * Set the devices to display
	 *
	 * @param mode alarm mode whose sensors are displayed
	 */
	private void setSensors(EPOSDevicesStates.TSKAlarmMode mode)
	{
		// Devices for the given mode
		List<String> urls = TTSKManager.getInstance().getSensorsSelectedForTSKmode(mode);
		setDevicesAndNotify(urls);
	}


	/**
	 * Set the devices to display
	 *
	 * @param devices devices to display
	 */
	public void setDevicesAndNotify(List<String> devices)
	{
		// A list set here from outside is replaced at the next sync from the alarm controller.
		mDevices.clear();

		if (devices != null)
		{
			mDevices.addAll(devices);
		}

		// Null before initializeUI; the list and status text are still updated.
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		checkSensorStatusText();
	}


	/**
	 * Display an disabled text to indicate there is no device to display.
	 *
	 */
	private void checkSensorStatusText()
	{
		boolean hasDevice = !(mDevices == null || mDevices.size() == 0);

		// The status text shows only when the list is empty.
		mStatusText.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
	}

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


	/**
	 * Refresh the view
	 *
	 * @param deviceUrl device url
	 */
	@Override
	public void onDeviceStateChanged(final String deviceUrl, List<DeviceState> list)
	{
		// Posted to the handler of the thread that built this view before any view is touched.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				TSKAlarmController tsk = TTSKManager.getInstance().getTSK();
				if (tsk == null)
				{
					return;
				}
				// Only the alarm controller's own changes refresh, because the target mode is read
				// from it.
				if (deviceUrl.equals(tsk.getDeviceUrl()))
				{
					syncSensors();
				}

			}
		});
	}


	@Override
	public void onDeviceUpdated(String deviceUrl)
	{
		// Unused callback
	}


	@Override
	public void onDeviceEvent(List<String> list)
	{
		// Unused callback
	}

	//endregion
}
