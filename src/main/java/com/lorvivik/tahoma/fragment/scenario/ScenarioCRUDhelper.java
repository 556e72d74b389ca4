/*
 * Singleton working copy of the scenario actions being edited. Actions are keyed by device URL, so
 * each device holds at most one action and a later add replaces the earlier one.
 * CreateScenarioFragment seeds it, reads it back through getAllActions, and clears it on destroy.
 * A separate popNum counter is kept alongside.
 */
package com.lorvivik.tahoma.fragment.scenario;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.extension.CollectionsExtKt;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class ScenarioCRUDhelper
{
	/**
	 * Null until the first addAction and again after clear; each method that reads it checks for
	 * null first.
	 */
	private HashMap<String, Action> actions = null;

	private static ScenarioCRUDhelper sInstance;

	/**
	 * Created lazily on the first call and then reused.
	 */
	public static ScenarioCRUDhelper getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ScenarioCRUDhelper();
		}
		return sInstance;
	}

	/**
	 * Returns any one entry, since HashMap iteration order is unspecified; null when empty.
	 */
	public Action getSingleAction()
	{
		if (actions != null && actions.size() > 0)
		{
			return actions.values().iterator().next();
		}
		return null;
	}

	public void setActions(List<Action> as)
	{
		if (as == null) return;
		for (Action a : as)
		{
			addAction(a);
		}
	}

	public void addAction(Action newAction)
	{
		if (newAction == null)
		{
			return;
		}
		if (actions == null)
		{
			actions = new HashMap<>();
		}
		actions.put(newAction.getDeviceUrl(), newAction);
	}

	public void removeAction(String deviceUrl)
	{
		if (actions == null)
		{
			return;
		}
		actions.remove(deviceUrl);
	}

	public Action getAction(String deviceUrl)
	{
		if (isEmpty())
		{
			return null;
		}

		return actions.get(deviceUrl);
	}

	public boolean isEmpty()
	{
		if (actions == null || actions.size() <= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * With sort, returns only actions whose URL resolves to a device in DeviceManager, ordered by
	 * SortDeviceByLorvivik. Without sort, returns all actions in map order. An empty helper yields
	 * a new empty list.
	 */
	public List<Action> getAllActions(boolean sort)
	{
		if (isEmpty())
		{
			return new ArrayList<>(1);
		}
		List<Action> result = new ArrayList<>();
		if (sort)
		{
			List<Device> mDevicesResult = new ArrayList<>(
					actions.size());
			for (String url : actions.keySet())
			{
				if (DeviceManager.getInstance().getDeviceByUrl(url) != null)
				{
					mDevicesResult.add(DeviceManager.getInstance().getDeviceByUrl(url));

				}
			}
			if (mDevicesResult.size() > 1)
			{
				CollectionsExtKt.sortSafe(mDevicesResult, new SortUtils.SortDeviceByLorvivik());
			}

			for (Device device : mDevicesResult)
			{
				result.add(actions.get(device.getDeviceUrl()));
			}
			return result;
		}
		result.addAll(actions.values());
		return result;
	}

	public void clear()
	{
		if (actions != null)
		{
			actions.clear();
			actions = null;
		}
	}

	/**
	 * Restores popNum to its start value of 1; removeOne and addPopNum change it by one with no
	 * bounds.
	 */
	public void resetPopNum()
	{
		popNum = 1;
	}

	private int popNum = 1;

	public void removeOne()
	{
		popNum--;
	}

	public void addPopNum()
	{
		popNum++;
	}

	public int getPopNum()
	{
		return popNum;
	}
}
