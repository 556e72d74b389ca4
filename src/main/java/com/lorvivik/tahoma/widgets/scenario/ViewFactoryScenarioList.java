/*
 * Feeds the rows of the scenario list widget from the list stored in preferences. The list is
 * loaded once at construction and again whenever the host reports a data change. Each row shows
 * the scenario label. A tap on the heading fires its own broadcast to WidgetProviderScenarioList
 * carrying the oid and label. A tap elsewhere on the row sends a fill-in intent, which the host
 * merges into the click template that the provider installs.
 */
package com.lorvivik.tahoma.widgets.scenario;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.widgets.manager.WidgetScenarioManager;

import java.util.ArrayList;

public class ViewFactoryScenarioList implements RemoteViewsService.RemoteViewsFactory {

    private Context context = null;
    private int appWidgetId;
    /**
     * Positions from the host index straight into this list, so getCount and getViewAt always read
     * the same snapshot.
     */
    private ArrayList<ListItemWidgetScenario> listItemWidgetScenarioList = new ArrayList<>();

    public ViewFactoryScenarioList(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        populateListItem(context);
    }

    private void populateListItem(Context context) {
        // Clearing first keeps repeated reloads from appending duplicate rows.
        listItemWidgetScenarioList.clear();
        listItemWidgetScenarioList.addAll(WidgetScenarioManager.getInstance().getListFromPref(context));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return listItemWidgetScenarioList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout_scenario_list_row_item);
        ListItemWidgetScenario listItem = listItemWidgetScenarioList.get(position);
        remoteView.setTextViewText(R.id.heading, listItem.label);


        final Bundle extras = new Bundle();
        extras.putInt(WidgetProviderScenarioList.EXTRA_OID, position);
        // This uses the same key as the line above, so the string replaces the int position and
        // the fill-in carries only the oid and label.
        extras.putString(WidgetProviderScenarioList.EXTRA_OID, listItem.oid);
        extras.putString(WidgetProviderScenarioList.EXTRA_LABEL, listItem.label);
        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        // The host merges this fill-in intent into the provider's ACTION_LAUNCH template, so a row
        // tap reaches onReceive with these extras.
        remoteView.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

        PendingIntent triggerIntent = getStopPendingIntent(context, listItem);
        // The heading has its own click intent, so a tap on it sends the broadcast directly
        // instead of going through the template.
        remoteView.setOnClickPendingIntent(R.id.heading, triggerIntent);

        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal row positions.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Reloads from preferences. The host calls this when the widget's data is marked changed,
        // before it asks for rows again.
        populateListItem(context);
    }

    /**
     * Builds the heading's ACTION_LAUNCH broadcast, carrying the scenario's oid and label as
     * direct extras.
     */
    public PendingIntent getStopPendingIntent(Context context, ListItemWidgetScenario listItemWidgetScenario) {
        final Intent intent = new Intent(context, WidgetProviderScenarioList.class);
        intent.setAction(WidgetProviderScenarioList.ACTION_LAUNCH);
        intent.putExtra(WidgetProviderScenarioList.EXTRA_OID, listItemWidgetScenario.oid);
        intent.putExtra(WidgetProviderScenarioList.EXTRA_LABEL, listItemWidgetScenario.label);
        // Every row uses request code 0, so the intent's own URI is set as its data to keep rows
        // with different oids distinct. Without it, FLAG_UPDATE_CURRENT would fold them into one
        // PendingIntent carrying the last row's extras. For example, oids a and b yield two
        // different data URIs and therefore two separate broadcasts.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
