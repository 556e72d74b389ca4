package com.lorvivik.tahoma.fragment.serenity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Class handling the display of the history
 * </br>
 *
 */
public class SensorHistoryView extends RelativeLayout implements ListItemSerenityHistory.SerenityHistoryListener, DashboardManagerListener, DeviceManagerListener
{
	/**
	 * Interface to inform the view hosting the list item about the events :
	 * <ol>
	 * <li>a TTSKIntrusionAlert has been clicked</li>
	 * </ol>
	 * <p/>
	 *
	 */
	public interface SerenityHistoryViewListener
	{
		/**
		 * Method called when the TTSKIntrusionAlert is clicked
		 *
		 * @param item the TTSKIntrusionAlert clicked
		 */
		void onAlertClicked(TTSKIntrusionAlert item);
	}

	private LinearLayout mListContainer;
	/**
	 * OID of the alert at the top after the last refresh. Null means the next refresh adds every
	 * alert.
	 */
	private String lastFirstAlert = null;
	/**
	 * Bound to the looper of the thread that builds this view; manager callbacks are posted here
	 * before touching views.
	 */
	private Handler mHandler = new Handler();
	private TextView mStatusText;
	private List<TTSKIntrusionAlert> mData = new ArrayList<>();
	private SerenityHistoryViewListener mListener = null;


	/**
	 * Create the container view
	 *
	 * @param context context
	 */
	public SensorHistoryView(Context context)
	{
		super(context);
		init(context);
	}


	/**
	 * Create the container view
	 *
	 * @param context  context
	 * @param attrs    attributes
	 * @param defStyle custom style
	 */
	public SensorHistoryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}


	/**
	 * Create the container view
	 *
	 * @param context context
	 * @param attrs   attributes
	 */
	public SensorHistoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}


	/**
	 * Initialize the UI components
	 *
	 * @param context context
	 */
	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_serenity_history, this, true);

		mStatusText = (TextView) findViewById(R.id.txt_sensors_status);
		mListContainer = (LinearLayout) findViewById(R.id.lv_serenity_history_container);
	}


	//region Public methods

	/**
	 * Initialize the host view. This method must be call before displaying this view.
	 *
	 * @param listener listener to receive view's events
	 */
	public void initialize(SerenityHistoryViewListener listener)
	{
		mListener = listener;
		setLinearLayoutImplementation();

		// From here on, history events and alarm controller state changes rerun
		// setLinearLayoutImplementation.
		DashboardManager.getInstance().registerListener(this);
		DeviceManager.getInstance().registerListener(this);
	}


	/**
	 * Clear all the instances and uiltimate reference in the controller
	 */
	public void clear()
	{
		mListener = null;
		// Reset so the next refresh treats the alert list as new.
		lastFirstAlert = null;
		DashboardManager.getInstance().unregisterListener(this);
		DeviceManager.getInstance().unregisterListener(this);
	}


	/**
	 * Refresh the UI
	 */
	private void setLinearLayoutImplementation()
	{
		mData = TTSKManager.getInstance().getAllAlerts(14);

		// Read before the empty check; it only decides the color of the top row.
		boolean isIntOrSos = TTSKManager.getInstance().isIntrusionDetected() || TTSKManager.getInstance().isSosAlarmMode();

		if (showPlaceHOlder())
		{
			// Reset the last displayed alert
			lastFirstAlert = null;
			return;
		}

		// First build: every alert is added in list order and the top one is remembered.
		if (StringUtils.isEmpty(lastFirstAlert))
		{
			mListContainer.removeAllViews();
			for (TTSKIntrusionAlert item : mData)
			{
				mListContainer.addView(new ListItemSerenityHistory(Tahoma.CONTEXT).init(item, this));
			}
			lastFirstAlert = mData.get(0).OID;
			refreshViewsForIntrusion(isIntOrSos);
			return;
		}
		else
		{
			// Counts the alerts ahead of the previous top one. If it is now at index 2, alerts 0
			// and 1 are inserted at positions 0 and 1 above the existing rows. If it is gone,
			// every alert replaces the rows. Rows beyond the fetched alerts are dropped.
			int nbAlerts = 0;
			for (TTSKIntrusionAlert item : mData)
			{
				if (lastFirstAlert.equalsIgnoreCase(item.OID))
				{
					break;
				}
				nbAlerts += 1;
			}
			if (nbAlerts >= mData.size())
			{
				mListContainer.removeAllViews();
			}
			int i = 0;
			for (TTSKIntrusionAlert item : mData)
			{
				if (i < nbAlerts)
				{
					mListContainer.addView(new ListItemSerenityHistory(Tahoma.CONTEXT).init(item, this), i);
					i++;
				}
				else
					break;
			}
			while (mListContainer.getChildCount() > mData.size())
			{
				mListContainer.removeViewAt(mListContainer.getChildCount() - 1);
			}
			refreshViewsForIntrusion(isIntOrSos);
		}

		// The new top alert is the reference for the next incremental refresh.
		lastFirstAlert = mData.get(0).OID;
	}


	/**
	 * Refresh all the views for Intrusion.
	 *
	 * @param isIntOrSos , check if it is intrusion or SOS.
	 */
	private void refreshViewsForIntrusion(boolean isIntOrSos)
	{
		if (mListContainer.getChildCount() <= 0)
		{
			return;
		}

		for (int i = 0; i < mListContainer.getChildCount(); i++)
		{
			// Only the top row can take the alarm color, and only while an intrusion or SOS is
			// active.
			boolean isFirstAlert = (isIntOrSos && i == 0);
			((ListItemSerenityHistory) mListContainer.getChildAt(i)).refreshColorIfInt(isFirstAlert);
		}
	}


	/**
	 * Display an disabled text to indicate there no alert fired.
	 */
	private boolean showPlaceHOlder()
	{
		// Shows the status text when there are no alerts, and returns whether it is shown.
		boolean show = (mData == null || mData.size() == 0);

		mStatusText.setVisibility(show ? View.VISIBLE : View.GONE);
		return show;
	}

	//endregion

	//region ListItemSerenityHistory.SerenityHistoryListener methods


	/**
	 * Method called when the TTSKIntrusionAlert is clicked
	 *
	 * @param item TTSKIntrusionAlert clicked
	 */
	@Override
	public void onAlertClicked(TTSKIntrusionAlert item)
	{
		// Null items and a cleared listener are ignored.
		if (mListener != null && item != null)
		{
			mListener.onAlertClicked(item);
		}
	}

	//endregion

	//region DashboardManagerListener methods


	/**
	 * A new TTSKIntrusionAlert has been received. Update the UI
	 */
	@Override
	public void onHistoryEvent()
	{
		// Posted so the rebuild runs on the handler's thread.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				setLinearLayoutImplementation();
			}
		});
	}


	@Override
	public void onScheduledEvent()
	{
		// Unused callback
	}

	//endregion


	//region DeviceManagerListener methods


	@Override
	public void onDeviceCreated(String deviceUrl)
	{
		// Unused callback
	}


	@Override
	public void onDeviceRemoved(String deviceUrl)
	{
		// Unused callback
	}


	@Override
	public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
				// Only alarm controller changes trigger a refresh; instanceof is also false for an
				// unknown, null device.
				if (device != null && device instanceof TSKAlarmController)
				{
					setLinearLayoutImplementation();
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
	public void currentExecutionChange()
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
