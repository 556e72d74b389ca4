/*
 * Mirrors the action group list held by ActionGroupManager into the default SharedPreferences and
 * tells the scenario list widgets to redraw. A single shared instance registers itself as the
 * manager's listener in initialize and saves the current list. It then rebuilds and saves the
 * whole list on every create, delete or update event. Each save stores a JSON array, broadcasts a
 * refresh to WidgetProviderScenarioList, records the refresh time and marks the widgets' list view
 * data as changed. getListFromPref reads the stored array back into ListItemWidgetScenario
 * objects.
 */
package com.lorvivik.tahoma.widgets.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.widgets.scenario.ListItemWidgetScenario;
import com.lorvivik.tahoma.widgets.scenario.WidgetProviderScenarioList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetScenarioManager implements ActionGroupManagerListener {
	private static WidgetScenarioManager sInstance;
	private static final String KEY_SCENARIO_LIST = "scenarioList";
	private static final String KEY_SCENARIO_LIST_LAST_REFRESH = "scenarioListLastRefreshTime";

	/**
	 * Creates the instance on first use; after clear(), the next call builds a fresh instance that
	 * is not a listener until initialize runs again.
	 */
	public static WidgetScenarioManager getInstance() {
		if (sInstance == null) {
			sInstance = new WidgetScenarioManager();
		}
		return sInstance;
	}

	/**
	 * Registering before the first save means any later change to the action groups triggers
	 * another save.
	 */
	public void initialize(Context context) {
		ActionGroupManager.getInstance().registerListener(this);
		saveListToPref(context, ActionGroupManager.getInstance().getActionGroups());
	}

	/**
	 * Stored preference data is kept; only the listener link and the shared instance are dropped.
	 */
	public void clear() {
		ActionGroupManager.getInstance().unregisterListener(this);
		sInstance = null;
	}

	/**
	 * Only the list key is removed, so the last refresh time stays.
	 */
	public void clearPref(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(KEY_SCENARIO_LIST);
        editor.apply();
	}

	public void saveListToPref(Context context, List<ActionGroup> scenariosToList) {
		// A null list leaves the stored data and the widgets untouched, while an empty list wipes
		// the key and still notifies.
		if (scenariosToList == null)
			return;

		if (scenariosToList.size() == 0) {
			clearPref(context);
			notifyList(context);
			return;
		}

		List<ListItemWidgetScenario> scenarioList = new ArrayList<>(scenariosToList.size());

		for (ActionGroup actionGroup : scenariosToList) {
			ListItemWidgetScenario scenario = new ListItemWidgetScenario(
					actionGroup.getActionGroupName(), actionGroup.getActionGroupOID());
			scenarioList.add(scenario);

		}
		// Each item is stored as a JSON string rather than a nested object, giving an array of
		// strings; getListFromPref parses every string back with new JSONObject.
		Iterator<ListItemWidgetScenario> iter = scenarioList.iterator();
		JSONArray array = new JSONArray();
		while (iter.hasNext()) {
			String object = iter.next().toJson();
			array.put(object);
		}

		saveKey(context, KEY_SCENARIO_LIST, array.toString());
		notifyList(context);
	}

	public List<ListItemWidgetScenario> getListFromPref(Context context) {
		String listJson = getKey(context, KEY_SCENARIO_LIST);
		// A missing key becomes "[]", which yields an empty list.
		if (StringUtils.isEmpty(listJson)) {
			listJson = "[]";
		}

		List<ListItemWidgetScenario> scenarioList = new ArrayList<>();
		JSONArray jArray;

		// A parse error ends the loop, but items parsed before it are still returned.
		try {
			jArray = new JSONArray(listJson);
			for (int i = 0; i < jArray.length(); i++) {
				ListItemWidgetScenario scenario = new ListItemWidgetScenario(new JSONObject(
						jArray.getString(i)));
				scenarioList.add(scenario);
				Log.d("your JSON Array", "" + jArray.getString(i));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return scenarioList;
	}

	private void saveKey(Context context, String key, String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		System.out.println(value);
        editor.apply();
	}

	private String getKey(Context context, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(key, null);
	}

	/**
	 * Returns milliseconds since the epoch as decimal text, written by notifyList, or null if no
	 * notify has run.
	 */
	public String getLastRefreshTime(Context context) {
		return getKey(context, KEY_SCENARIO_LIST_LAST_REFRESH);
	}

	@Override
	public void onActionGroupEvent() {

	}

	/**
	 * Every event reloads the full list from the manager, whatever the OID. The app-wide
	 * Tahoma.CONTEXT is used because callbacks receive no Context.
	 */
	@Override
	public void onActionGroupCreated(String actionsGroupOID) {
		saveListToPref(com.lorvivik.tahoma.Tahoma.CONTEXT, ActionGroupManager.getInstance()
				.getActionGroups());
	}

	@Override
	public void onActionGroupDeleted(String actionsGroupOID) {
		saveListToPref(com.lorvivik.tahoma.Tahoma.CONTEXT, ActionGroupManager.getInstance()
				.getActionGroups());
	}

	@Override
	public void onActionGroupUpdated(String actionsGroupOID) {
		saveListToPref(com.lorvivik.tahoma.Tahoma.CONTEXT, ActionGroupManager.getInstance()
				.getActionGroups());
	}

	/**
	 * The explicit intent reaches only WidgetProviderScenarioList and carries the ids of every
	 * placed widget of that provider.
	 */
	private void notifyList(Context context) {
		Intent updateAllWidgetsIntent = new Intent(com.lorvivik.tahoma.Tahoma.CONTEXT,
				WidgetProviderScenarioList.class);
		updateAllWidgetsIntent.setAction("com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.ACTION_REFRESH");
		updateAllWidgetsIntent.putExtra("com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.EXTRA_REFRESH_TIME",
				System.currentTimeMillis());
		updateAllWidgetsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				AppWidgetManager.getInstance(context).getAppWidgetIds(
						new ComponentName(context, WidgetProviderScenarioList.class)));
		context.sendBroadcast(updateAllWidgetsIntent);

		saveKey(context, WidgetScenarioManager.KEY_SCENARIO_LIST_LAST_REFRESH, "" + System.currentTimeMillis());

		// notifyAppWidgetViewDataChanged makes each widget's listViewWidget collection fetch its
		// items again, so it shows the list just saved.
		AppWidgetManager ag = AppWidgetManager.getInstance(context);
		ag.notifyAppWidgetViewDataChanged(ag.getAppWidgetIds(new ComponentName(context,
				WidgetProviderScenarioList.class)), R.id.listViewWidget);

	}
}
